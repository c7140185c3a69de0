/*
 * Composes and publishes a post made of a notice of up to 140 characters plus an optional image,
 * taken either from a file path or from a drawable resource. onActivityCreated reads the arguments
 * that newInstance packed, wires the buttons and shows the starting image. The photo menu's
 * listeners write fromSource and start the paint pad or the gallery picker through this fragment's
 * package fields. On publish, onClick picks type 2 or 3, and publishArtwork inserts an artwork
 * through ArtworkRepository and a linked draft through GraffitiManager, then broadcasts
 * INTENT_PUBLISH_GRAFFITI.
 */
package com.didi.help.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.colorpaint.activity.PaintPadActivity;
import com.didi.help.colorpaint.util.DensityUtil;
import com.didi.help.image.ThumbnailDecoder;
import com.didi.help.model.data.ArtworkRepository;
import com.didi.help.model.data.GraffitiManager;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.ArtworkDTO;
import com.didi.help.model.dto.GraffitiDraftDTO;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.ui.browse.BaseSettingFragment;
import com.didi.help.ui.browse.FullImageFragment;
import com.didi.help.ui.widget.GifView;
import com.didi.help.ui.widget.PopupDialog;
import com.didi.help.util.EventTracker;
import com.didi.help.util.FileCache;
import com.didi.help.util.Logger;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

public class PaintPublishFragment extends BaseSettingFragment implements View.OnClickListener {
	public static final String TAG = PaintPublishFragment.class.getSimpleName();
	
	private View publishButton;
	private View cancelButton;
	private View deleteButton;
	private View addButton;
	
	/**
	 * Path of the file image on show; null or empty means none, and it is what publish and the
	 * full-screen view use.
	 */
	private String imagePath;
	/**
	 * Drawable id of a preset image, where 0 means none; when the screen opens, a positive id is
	 * shown instead of imagePath.
	 */
	private int resourceId;
	/**
	 * The one decoded preview this fragment owns; it is recycled before being replaced and again
	 * in onDestroyView.
	 */
	private Bitmap bitmap;
	private String initialText;
	private ImageView imageView;
	private GifView gifView;
	/**
	 * Source of the next image as written by the menu listeners: 0 is the paint pad, 1 the
	 * gallery.
	 */
	int fromSource;

	Activity activity;
	/**
	 * Limit used both to trim the initial text and to compute the counter.
	 */
	final int maxLength = 140;
	TextView maxInputView;
	private EditText noticeEdit;
	private Handler handler = new PublishHandler(this);
	/**
	 * Built on the first showPhotoMenu call and reused afterwards; every menu listener dismisses
	 * it first.
	 */
	PopupDialog menuDialog;
	
	/**
	 * Packs the three values into the arguments Bundle, which onActivityCreated reads back under
	 * the same keys.
	 */
	public static PaintPublishFragment newInstance(String initialText, String path, int resourceId) {
		Bundle args = new Bundle();
		args.putString("path", path);
		args.putString("text", initialText);
		args.putInt("resource_id", resourceId);
		PaintPublishFragment fragment = new PaintPublishFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Recycles the held bitmap, skipping one already recycled, before storing the new one; passing
	 * null just releases it.
	 */
	private void replaceBitmap(Bitmap replaced) {
		if(bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = replaced;
	}
	
	/**
	 * Builds an ArtworkDTO from the user's profile and cached location, inserts it, saves a
	 * GraffitiDraftDTO pointing at the returned id, then broadcasts. With no cached location it
	 * shows a toast and saves nothing. Any exception after that is logged and swallowed, so the
	 * caller cannot tell whether publishing succeeded.
	 */
	private void publishArtwork(final String path, final int resourceId, final String content, final int type) {
		final ArtworkRepository artworkRepository = ArtworkRepository.getInstance();
		final GraffitiManager graffitiManager = GraffitiManager.getInstance();
		final UserRepository userRepository = UserRepository.getInstance();
		final String userId = userRepository.getUserId();
		final JSONObject lbs = userRepository.getLbsCache();
		if(lbs == null) {
			Toast.makeText(getActivity(), "Lbs Is Empty!", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			final UserDTO user = userRepository.loadUserFromDb(userId);
			
			ArtworkDTO artwork = new ArtworkDTO();
			artwork.setArtId("unknown");
			artwork.setType(type);
			artwork.setContent(content);
			// A file path takes precedence over resourceId, and with neither, largePath stays
			// the given null or empty path.
			String largePath = path;
			if(!DensityUtil.isEmpty(path)) {
				// The picked file is copied to a temp file for the artwork, while the draft keeps
				// the original path, because largePath is left unchanged in this branch.
				File file = File.createTempFile(UUID.randomUUID().toString(), null);
				FileCache.copyFile(path, file.getPath());
				artwork.setLargeImage(file.getPath());
			} else if(resourceId > 0) {
				// the resource image is written out twice: one copy for the artwork, one for the draft
				File file = File.createTempFile(UUID.randomUUID().toString(), null);
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
				ThumbnailDecoder.saveBitmap(bitmap, file);
				largePath = file.getPath();
				
				file = File.createTempFile(UUID.randomUUID().toString(), null);
				ThumbnailDecoder.saveBitmap(bitmap, file);
				
				artwork.setLargeImage(largePath);
				// From here largePath names the second copy, which becomes the draft path.
				largePath = file.getPath();
				// The decoded resource bitmap is recycled only after both copies have been written
				// from it.
				bitmap.recycle();
			}
			artwork.setCommentsCount(0);
			artwork.setUpVoteCount(0);
			
			String province = lbs.optString("province");
			String city = lbs.optString("city");
			String district = lbs.optString("county");
			// Equal province and city are written once: "A", "A", "B" gives "AB", while "A", "C",
			// "B" gives "ACB".
			if(province.equals(city)) {
				artwork.setAddress(city + district);
			} else {
				artwork.setAddress(province + city + district);
			}
			artwork.setCreatorId(userId);
			artwork.setCreatorType(user.getUserType());
			artwork.setNickname(user.getNickname());
			artwork.setPhotoUrl(user.getPhotoUrl());
			artwork.setGender(user.getGender());
			artwork.setAction(0);
			artwork.setBogus(1);
			// This id links the draft to the artwork through the draft's artworkId field.
			long artworkId = artworkRepository.insertArtwork(userId, artwork);
			artwork.setArtworkId(artworkId);
			
			GraffitiDraftDTO graffitiDraft = new GraffitiDraftDTO();
			graffitiDraft.setFriendIds(userId);
			graffitiDraft.setType(type);
			graffitiDraft.setPath(largePath);
			graffitiDraft.setContent(content);
			graffitiDraft.setArtworkId(String.valueOf(artworkId));
			graffitiManager.saveGraffitiDraft(userId, graffitiDraft);
			
			// Sent only after both the artwork and the draft have been saved, so listeners can
			// rely on both records.
			Intent intent = new Intent("INTENT_PUBLISH_GRAFFITI");
			getActivity().sendBroadcast(intent);
		} catch(Exception ex) {
			Logger.logError(TAG, "publish artwork failed!", ex);
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_paintpublish;
	}
	
	/**
	 * Starts the paint pad with request code 0 and startType 0; REORDER_TO_FRONT brings a running
	 * instance forward instead of stacking a new one. The result goes to the given activity's
	 * onActivityResult.
	 */
	public void launchPaintPad(Activity activity) {
		Intent intent = new Intent(activity, PaintPadActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("startType", 0);
		activity.startActivityForResult(intent, 0);
	}
	
	/**
	 * Opens the media store picker limited to images with request code 2, and the choice comes
	 * back to the activity's onActivityResult.
	 */
	public void pickImage(Activity activity) {
		EventTracker.onEvent(this.activity, "event_colortalk_016");
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 2);
	}
	
	/**
	 * Stores the path and switches the views: an empty path shows only the add button, a GIF plays
	 * in gifView, and anything else is decoded into bitmap. In every case exactly one of the
	 * delete and add buttons is visible.
	 */
	public void showPreview(String path) {
		imagePath = path;
		if(DensityUtil.isEmpty(path)) {
			imageView.setImageBitmap(null);
			deleteButton.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			gifView.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
		} else {
			if(DensityUtil.isGif(path)) {
				imageView.setVisibility(View.GONE);
				gifView.setVisibility(View.VISIBLE);
				gifView.setGifPath(path);
				deleteButton.setVisibility(View.VISIBLE);
				addButton.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				gifView.setVisibility(View.GONE);
				// The old preview is recycled before decoding, and the view receives the new
				// bitmap before anything is drawn again on this thread.
				if(bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				
				final int maxWidth = 480;
				final int maxHeight = 800;
				// The 480x800 bounds are passed to ThumbnailDecoder so the preview is decoded as a
				// sampled image rather than at full size.
				bitmap = ThumbnailDecoder.decodeSampled(path, maxWidth, maxHeight);
				imageView.setImageBitmap(bitmap);
				deleteButton.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.VISIBLE);
				addButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The view loads the drawable itself, so the held bitmap is recycled but left assigned, and
	 * imagePath is not touched. Later recycles check isRecycled first.
	 */
	public void showResourceImage(int resourceId) {
		imageView.setVisibility(View.VISIBLE);
		gifView.setVisibility(View.GONE);
		if(bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		imageView.setImageResource(resourceId);
		deleteButton.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.VISIBLE);
		addButton.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		activity = getActivity();
		imagePath = getArguments().getString("path");
		initialText = getArguments().getString("text");
		resourceId = getArguments().getInt("resource_id");
		// newInstance puts no "from" key, and getInt returns 0 for a missing key.
		fromSource = getArguments().getInt("from");
		imageView = (ImageView) findView(R.id.paintimage);
		gifView = (GifView) findView(R.id.browsegif);
		
		noticeEdit = (EditText) findView(R.id.paintnotice);
		maxInputView = (TextView) findView(R.id.maxinput);
		if(!DensityUtil.isEmpty(initialText)) {
			// Preset text is cut to 140 characters, and the counter is set here by hand because
			// the watcher is attached only after setText.
			if(initialText.length() > maxLength) {
				initialText = initialText.substring(0, maxLength);
			}
			noticeEdit.setText(initialText);
			maxInputView.setVisibility(View.VISIBLE);
			maxInputView.setText("" + (maxLength - initialText.length()));
		}
		noticeEdit.addTextChangedListener(new NoticeTextWatcher(this));
		
		publishButton = findView(R.id.publish);
		publishButton.setOnClickListener(this);
		
		cancelButton = findView(R.id.cancel);
		cancelButton.setOnClickListener(this);
		
		deleteButton = findView(R.id.del);
		deleteButton.setOnClickListener(this);
		
		addButton = findView(R.id.add);
		addButton.setOnClickListener(this);

		// Starts from the empty state; the call below then shows either the resource or the path
		// image, with a positive resource id winning.
		deleteButton.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
		addButton.setVisibility(View.VISIBLE);
		imageView.setOnClickListener(this);
		if(resourceId > 0) {
			showResourceImage(resourceId);
		} else {
			showPreview(imagePath);
		}
	}

	/**
	 * Inflates the bottom menu once and then reuses it; each of its listeners holds this fragment
	 * and uses its package fields.
	 */
	private void showPhotoMenu() {
		if(menuDialog == null) {
			View view = LayoutInflater.from(activity).inflate(R.layout.dialog_setting_photo_menu, null);
			view.findViewById(R.id.menu_photo_camera).setOnClickListener(new CameraClickListener(this));
			view.findViewById(R.id.menu_photo_gallery).setOnClickListener(new GalleryClickListener(this));
			view.findViewById(R.id.menu_photo_cancel).setOnClickListener(new CancelClickListener(this));

			menuDialog = new PopupDialog(activity, view);
			menuDialog.setGravity(Gravity.BOTTOM);
		}
		menuDialog.show();
	}
	
	@Override
	public void onClick(View view) {
		// Content is trimmed first, so text made only of whitespace shows a toast and publishes
		// nothing.
		if(view == publishButton) {
			String content = noticeEdit.getText().toString().trim();
			if(content.isEmpty()) {
				Toast.makeText(getActivity(), R.string.publish_content_empty, Toast.LENGTH_SHORT).show();
			} else {
				int type = 0;
				String eventId = null;
				// type 2: text only, type 3: with an image
				if((imagePath == null || imagePath.isEmpty()) && resourceId == 0) {
					type = 2;
					eventId = "event_colortalk_029";
				} else {
					type = 3;
					eventId = "event_colortalk_031";
				}
				EventTracker.onEvent(getActivity(), eventId);
				
				publishArtwork(imagePath, resourceId, content, type);
				// Finishes right after publishArtwork returns, whether the post was saved, failed,
				// or was stopped for lack of a location.
				getActivity().finish();
			}
		} else if(view == cancelButton) {
			// Pops back to the grid when a back stack entry exists, as it does when
			// PublishItemClickListener added this fragment; otherwise it closes the activity.
			if(getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			} else {
				getActivity().finish();
			}
			EventTracker.onEvent(getActivity(), "event_colortalk_017");
		} else if(view == deleteButton) {
			// Clears both sources, since showPreview(null) also empties imagePath, so a later
			// publish is type 2.
			resourceId = 0;
			showPreview(null);
		} else if(view == addButton) {
			showPhotoMenu();
		} else if(view == imageView) {
			// Only a file path opens the full-screen view; it hides this fragment and goes on the
			// back stack, so back returns here. A resource image has no path, so tapping it does
			// nothing.
			if(!DensityUtil.isEmpty(imagePath)) {
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				FullImageFragment fullImageFragment = FullImageFragment.newInstance(imagePath);
				transaction.add(R.id.fragment_container, fullImageFragment);
				transaction.hide(this);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the preview bitmap together with the view.
		replaceBitmap(null);
	}
}
