/*
 * Shows received graffiti one at a time in a pager and deletes each one from GraffitiManager once
 * it has been viewed. Images download through DownloadWorker, and DownloadCallback posts each
 * outcome to PaintShowHandler, which fills the page and records the local file.
 * GraffitiPageListener advances the list on swipes. The shared fields currentGraffiti, currentUrl,
 * currentGraffitiPath and downloadedPaths track the graffiti on screen and the file the forward
 * button sends.
 */
package com.didi.help.colorpaint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.help.R;
import com.didi.help.colorpaint.adapter.ViewListPagerAdapter;
import com.didi.help.colorpaint.share.ImageShare;
import com.didi.help.colorpaint.util.DensityUtil;
import com.didi.help.colorpaint.view.MyViewPager;
import com.didi.help.model.data.GraffitiManager;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.GraffitiDTO;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.model.sync.DownloadWorker;
import com.didi.help.util.Logger;
import com.didi.help.util.NotificationHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PaintShowActivity extends BasePaintActivity implements View.OnClickListener {
	MyViewPager			viewPager;
	ViewListPagerAdapter	pagerAdapter;
	Handler					handler;
	private Button			closeButton;
	private TextView		toastText, sexText, timeText;
	private Button			forwardButton;
	GraffitiDTO				currentGraffiti;
	String					currentGraffitiPath;
	/** Downloaded file of each url, so the next page's picture is known once it is shown. */
	final HashMap<String, String>	downloadedPaths = new HashMap<String, String>();
	String					currentUrl;
	private RelativeLayout	toastLayout;
	private RelativeLayout	bottomLayout;
	private LayoutInflater	inflater;
	/**
	 * Message codes. PaintShowHandler switches on the literals 1 and 2, so these must stay equal
	 * to them.
	 */
	final int				downloadSuccessWhat;
	final int				downloadErrorWhat;

	public PaintShowActivity() {
		downloadSuccessWhat = 1;
		downloadErrorWhat = 2;
		// Created in the constructor, before onCreate, so the handler exists before any download
		// is enqueued.
		handler = new PaintShowHandler(this);
	}

	View createItemView(String graffitiUrl) {
		View view = inflater.inflate(R.layout.item_paintshow, null);
		// Each page starts with its error layout hidden and begins its own download at once; the
		// retry button re-downloads into this same view.
		view.findViewById(R.id.error_layout).setVisibility(View.GONE);
		view.findViewById(R.id.reload).setOnClickListener(new RetryClickListener(this, view, graffitiUrl));
		view.setOnClickListener(new ToggleClickListener(this));
		loadImage(view, graffitiUrl);
		return view;
	}

	final void toggleBottomBar() {
		// Only the toast bar's visibility is tested and both bars are set together, so they stay
		// in step.
		if (toastLayout.getVisibility() == View.VISIBLE) {
			toastLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		} else {
			toastLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	private void loadGraffiti(Intent intent) {
		ArrayList<GraffitiDTO> graffitis = GraffitiManager.getInstance().getGraffitis(
				UserRepository.getInstance().getUserId());
		if (graffitis == null || graffitis.size() <= 0) {
			// finish() does not return from this method, so setupPager still runs. With a null
			// list it does nothing; with an empty one it installs an empty adapter.
			this.finish();
		}
		setupPager(graffitis);
	}

	final void loadImage(View view, String url) {
		DownloadWorker.getInstance().enqueue(url, new DownloadCallback(this, view, url), false);
	}

	void showInfo(GraffitiDTO graffiti) {
		// A graffiti without a user clears both labels, so the previous sender's text does not
		// stay on screen.
		UserDTO user = graffiti.getUser();
		if (user != null) {
			toastText.setText("来自 " + user.getNickname());
			String sex = "男";
			// Any gender value other than 2, 3 or 4 keeps the default label.
			if (user.getGender() == 2) sex = "女";
			else if (user.getGender() == 3) sex = "基";
			else if (user.getGender() == 4) sex = "蕾丝";
			sexText.setText(sex);
		} else {
			toastText.setText("");
			sexText.setText("");
		}
		Date date = new Date(graffiti.getTimestamp());
		timeText.setText(DensityUtil.formatDate("yyyy-MM-dd", date));
	}

	private void setupPager(ArrayList graffitis) {
		if (graffitis != null) {
			List views = new ArrayList();
			// Only the first two graffiti get views, the current one and the next. E.g. with five
			// graffiti, views are made for indexes 0 and 1, and GraffitiPageListener builds the
			// rest later.
			for (int i = 0, n = Math.min(2, graffitis.size()); i < n; i++) {
				String url = ((GraffitiDTO) graffitis.get(i)).getGraffitiUrl();
				views.add(createItemView(url));
				if (i == 0) {
					currentGraffiti = (GraffitiDTO) graffitis.get(0);
					if (currentGraffiti != null) {
						currentUrl = currentGraffiti.getGraffitiUrl();
					}
					// currentGraffitiPath is left unset here; it is filled in when the first
					// page's download result reaches PaintShowHandler.
					showInfo(currentGraffiti);
				}
			}
			pagerAdapter = new ViewListPagerAdapter(views);
			viewPager.setAdapter(pagerAdapter);
			// The listener gets this same list object and removes entries from it as pages are
			// passed.
			viewPager.setOnPageChangeListener(new GraffitiPageListener(this, graffitis));
		}
	}

	final void removeGraffiti(GraffitiDTO graffiti) {
		if (graffiti != null) GraffitiManager.getInstance().deleteGraffiti(graffiti.getGraffitiId());
	}

	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			finish();
		} else if (view == forwardButton) {
			Logger.logDebug("info", "forward " + currentGraffitiPath);
			// currentGraffitiPath is null until the shown image has downloaded, and "" after its
			// download failed; without a downloaded picture there is nothing to forward.
			if (currentGraffiti == null || currentGraffiti.getUser() == null
					|| DensityUtil.isEmpty(currentGraffitiPath)) return;
			ImageShare.startPaintPadWithBackground(this, currentGraffitiPath, currentGraffiti.getUser().getUuid());
			// Finishing runs onDestroy, which deletes the graffiti just forwarded.
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paintshow);

		NotificationHelper.cancelNotification(this, 100);
		inflater = LayoutInflater.from(this);
		viewPager = (MyViewPager) findViewById(R.id.paint_viewpager);
		toastLayout = (RelativeLayout) findViewById(R.id.toastlay);
		closeButton = (Button) findViewById(R.id.paint_close);
		closeButton.setOnClickListener(this);
		toastText = (TextView) findViewById(R.id.paint_toast);
		timeText = (TextView) findViewById(R.id.paint_time);
		sexText = (TextView) findViewById(R.id.paint_sex);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomlay);
		forwardButton = (Button) findViewById(R.id.btn_forward);
		forwardButton.setOnClickListener(this);

		toastLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);

		loadGraffiti(getIntent());
	}

	@Override
	protected void onDestroy() {
		// Paging deletes only the graffiti swiped past, so the one on screen is deleted here;
		// after that an INTENT_RECEIVE_MSG broadcast is sent.
		removeGraffiti(currentGraffiti);
		sendBroadcast(new Intent("INTENT_RECEIVE_MSG"));
		super.onDestroy();
	}
}
