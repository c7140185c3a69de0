/*
 * Shows the app's About screen: a back button that pops the fragment back stack, a version label
 * filled from SystemInfo, and a logo that reveals build details. Three logo clicks within 3
 * seconds of the first click show a toast with the channel meta-data value and the version code.
 * The click counter and first-click time are kept in fields across clicks.
 */
package com.didi.help.ui.browse;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.util.SystemInfo;

public class AboutFragment extends BaseSettingFragment implements View.OnClickListener {

    /**
     * Counts logo clicks in the current burst, from 0 to 2. It is reset to 0 on the third click
     * whether or not that click shows the toast.
     */
    private int clickCount = 0;
    private long firstClickTime = 0;
    
    // 3秒内连续点击三次显示渠道和版本号
    private void handleLogoClick() {
        // Trace: clicks at 0 ms, 1000 ms and 2500 ms raise the count to 1, then 2, and the third
        // shows the toast. If the third click comes at 3500 ms, nothing shows and the next click
        // starts a new burst.
        if(clickCount == 2) {
            clickCount = 0;
            if(System.currentTimeMillis() - firstClickTime < 3000) {
                firstClickTime = System.currentTimeMillis();
                // The channel comes from manifest meta-data under the shown key, and "LS_unknown"
                // is used when it is absent.
                String info = String.format("%s: %s", SystemInfo.getMetaDataString("UMENG_CHANNEL", "LS_unknown"), SystemInfo.getVersionCode());
                Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
            }
        } else {
            if(clickCount == 0) {
                firstClickTime = System.currentTimeMillis();
            }
            clickCount++;
        }
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_about;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView(R.id.about_back).setOnClickListener(this);
        findView(R.id.about_logo).setOnClickListener(this);
        TextView version = (TextView) findView(R.id.about_version);
        version.setText(getString(R.string.about_version, SystemInfo.getVersionName()));
        // The enter animation runs only on a first creation, not when the fragment is restored
        // from saved state.
        if(savedInstanceState == null) {
            startEnterAnimation(R.anim.in_scale_alpha_center);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.about_logo:
                handleLogoClick();
                break;
            default:
                break;
        }
    }
}
