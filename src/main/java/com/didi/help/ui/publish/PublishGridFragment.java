/*
 * Shows the publish choices in a three-column grid and closes the activity from the back button.
 * The spacing is set later in a posted SpacingRunnable, and the enter animation plays only on a
 * fresh start, not when saved state is being restored.
 */
package com.didi.help.ui.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.didi.help.R;
import com.didi.help.ui.browse.BaseSettingFragment;

public class PublishGridFragment extends BaseSettingFragment
		implements View.OnClickListener {
	public static final String TAG = PublishGridFragment.class.getSimpleName();

	GridView gridView;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_publish_grid;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		PublishGridAdapter menuAdapter = new PublishGridAdapter(this);
		
		findView(R.id.publish_back).setOnClickListener(this);

		gridView = (GridView) findView(R.id.publish_grid);
		gridView.setCacheColorHint(0);
		gridView.setNumColumns(3);
		gridView.setAdapter(menuAdapter);
		gridView.post(new SpacingRunnable(this));

		if (savedInstanceState == null) {
			startEnterAnimation(R.anim.in_scale_alpha_center);
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.publish_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}
}
