/*
 * Hosts a main fragment and a paint fragment in one container and switches between them by showing
 * one and hiding the other. The int extra startType picks the first one shown: 0 or 1 opens
 * painting. It also sets where back leads: with 2, back from painting returns to the main fragment
 * and back from the main fragment closes the activity; otherwise the reverse.
 */
package com.didi.help.colorpaint.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.didi.help.R;
import com.didi.help.colorpaint.editor.MainFragment;
import com.didi.help.colorpaint.editor.PaintFragment;
import com.didi.help.ui.activity.BaseActivity;

import java.util.List;

public class PaintPadActivity extends BaseActivity {
	private String bgPath, sendFriend;
	private int startType;
	/**
	 * True while the paint fragment is the one shown; onKeyDown reads it to decide where back
	 * leads.
	 */
	private boolean inPaintMode;
	private PaintFragment paintFragment;
	private MainFragment mainFragment;
	public int getStartType() {
		return startType;
	}
	public void showPaintFragment() {
		inPaintMode = true;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(paintFragment);
        transaction.hide(mainFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        // Cleared before a new PaintPadThread is started for this activity. The field is static,
        // so one flag is shared by the whole process rather than held per activity.
        bitmapPending = false;
        (new PaintPadThread(this)).start();
	}

	public void showMainFragment() {
		inPaintMode = false;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(mainFragment);
        transaction.hide(paintFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        paintFragment.handleBackPressed();
	}
	
	public MainFragment getMainFragment() {
		return this.mainFragment;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);

		Intent intent = getIntent();
		startType = intent.getIntExtra("startType", 0);
		bgPath = intent.getStringExtra("bgPath");
		sendFriend = intent.getStringExtra("sendFriend");

		// After recreation the fragment manager restores the old fragments. Removing them keeps
		// the fresh pair added below from being stacked on top of them in the same container.
		if (savedInstanceState != null) {
			// drop the fragments restored from the saved state
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			List<Fragment> oldFragments = getSupportFragmentManager().getFragments();
			for (Fragment f : oldFragments) {
				ft.remove(f);
			}
			ft.commit();
		}
		mainFragment = MainFragment.newInstance(startType, bgPath, sendFriend);
        paintFragment = new PaintFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, mainFragment);
        transaction.add(R.id.fragment_container, paintFragment);
        // Both fragments are added visible; the show call below hides one of them.
        transaction.commit();

        if (startType == 0 || startType == 1) {
        	showPaintFragment();
        } else {
        	showMainFragment();
        }
	}
    @Override
    public void onDestroy() {
    	paintFragment.recycleBitmap();
    	mainFragment.releaseResources();
    	super.onDestroy();
    }
    public static Bitmap sharedBitmap;
    public static boolean bitmapPending;
    /**
     * Back is handled here and returns true, so the default back behaviour, popping the back stack
     * that the show methods fill, never runs. In paint mode the paint fragment may consume back
     * first, and then false is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
    		if (inPaintMode) {
    			if (paintFragment.handleBackPressed()) {
    				return false;
    			}
    			if (startType == 2) {
    				showMainFragment();
    			} else finish();
    		} else {
    			if (startType == 2) {
    				finish();
    			} else showPaintFragment();
    		}
    		return true;
    	}
    	return super.onKeyDown(keyCode,event);
    }
}
