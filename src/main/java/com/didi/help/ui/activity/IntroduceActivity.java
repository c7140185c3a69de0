/*
 * Runs the introduction screens. A ViewPager is filled by IntroducePagerAdapter, and an IndexView
 * follows the selected page. The skip button is always shown, while the enter button is shown only
 * on page 1, and both simply finish the activity. The activity owns the BitmapLruCache that the
 * adapter reads its images from. onDestroy empties that cache, so every cached bitmap gets
 * recycled.
 */
package com.didi.help.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.didi.help.R;
import com.didi.help.ui.widget.IndexView;

public class IntroduceActivity extends Activity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    /**
     * Package-visible so the adapter can read it. It must exist before setAdapter, because
     * instantiateItem reads from it.
     */
    BitmapLruCache bitmapCache;
    private IndexView indexView;
    private View enterButton;
    private View skipButton;

    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.introduce_skip:
            case R.id.introduce_enter:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);

        // The cap is half the VM's maximum heap in bytes, the same unit sizeOf returns. For
        // example, a 64 MB heap allows 32 MB of bitmaps.
        bitmapCache = new BitmapLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 2));

        enterButton = findViewById(R.id.introduce_enter);
        enterButton.setOnClickListener(this);
        enterButton.setVisibility(View.GONE);

        skipButton = findViewById(R.id.introduce_skip);
        skipButton.setOnClickListener(this);

        indexView = (IndexView) findViewById(R.id.introduce_index_view);
        indexView.setCurrentSelect(0);
        ViewPager page = (ViewPager) findViewById(R.id.introduce_page);
        page.setOnPageChangeListener(this);
        IntroducePagerAdapter adapter = new IntroducePagerAdapter(this);
        page.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bitmapCache.evictAll();
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // Index 1 is the last of the adapter's two pages, so enter appears only on the final page.
        if (position == 1) {
            enterButton.setVisibility(View.VISIBLE);
        } else {
            enterButton.setVisibility(View.GONE);
        }
        indexView.setCurrentSelect(position);
    }
}
