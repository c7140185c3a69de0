package com.didi.help.model.sync;

import android.content.Context;
import android.content.Intent;

import com.didi.help.AppContext;
import com.didi.help.R;
import com.didi.help.exception.MessageException;
import com.didi.help.model.data.ArtworkRepository;
import com.didi.help.model.data.CommentDraftManager;
import com.didi.help.model.data.GraffitiManager;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.GraffitiDraftDTO;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.util.FileCache;
import com.didi.help.util.Logger;
import com.didi.help.util.NetworkUtils;

import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * Background thread that sends the signed-in user's graffiti drafts. It uploads the image once,
 * then either publishes at the sender's own cached location or messages each receiver and pushes a
 * notification.
 */
public class GraffitiSender extends Thread {
	public static final String tag = GraffitiSender.class.getSimpleName();

	private static GraffitiSender instance;

	private Context context;
	private UserRepository store;
	private GraffitiManager graffitiStore;
	private ArtworkRepository artworkStore;
	private CommentDraftManager commentStore;

	private boolean running;
	/** Set by a wakeUp that finds the thread busy, so the pass that follows does not wait. */
	private boolean woken;

	private GraffitiSender() {
		context = AppContext.getAppContext();
		store = UserRepository.getInstance();
		graffitiStore = GraffitiManager.getInstance();
		artworkStore = ArtworkRepository.getInstance();
		commentStore = CommentDraftManager.getInstance();
		running = false;
	}

	public static GraffitiSender getInstance() {
		if (instance == null) {
			instance = new GraffitiSender();
		}

		return instance;
	}

	public synchronized void wakeUp() {
		// The first call starts the thread. A Thread can only start once, so later calls notify it
		// instead.
		if (running) {
			synchronized (this) {
				woken = true;
				notify();
			}
		} else {
			running = true;
			start();
		}
	}

	@Override
	public void run() {
		running = true;

		try {
			while (true) {
				String userId = store.getUserId();
				if (userId != null && NetworkUtils.isNetworkAvailable()) {

					GraffitiDraftDTO draftDto = null;
					while (true) {
						draftDto = graffitiStore.getGraffitiDraft(userId);
						if (draftDto == null) {
							break;
						}
						try {
							// friendIds holds the receiver id, or a comma-separated list of
							// receivers.
							String friendId = draftDto.getFriendIds();
							switch (draftDto.getType()) {
							case 1:
							case 3: {
								// A non-null imageUrl means an earlier attempt already uploaded the
								// image, so a retry skips the upload.
								if (draftDto.getImageUrl() == null) {
									String picPath = draftDto.getPath();
									if (picPath == null || picPath.isEmpty()) {
										// The catch below deletes the draft on a MessageException
										// rather than retrying it.
										throw new MessageException("Graffiti Image Path Must Not Be Null!");
									}

									// Upload Image
									String[] uploadRes = graffitiStore
											.uploadGraffitiImage(picPath);

									// Update Image Url And Thumb Url of Graffiti Draft
									draftDto.setImageUrl(uploadRes[0]);
									draftDto.setThumbUrl(uploadRes[1]);
									// The draft is saved with its imageUrl and thumbUrl before the
									// local image is deleted, so a later failure does not upload
									// again.
									graffitiStore.updateGraffitiDraft(draftDto);

									// Delete Graffiti Image
									FileCache.deleteFile(draftDto.getPath());
								}
								break;
							}
							}

							// Sending to oneself publishes at the cached location instead of
							// messaging.
							if (userId.equals(friendId)) {
								JSONObject lbs = store.getLbsCache();
								if (lbs == null) {
									// Thrown as a MessageException, so the catch drops the draft.
									throw new MessageException("LBS Must Not Be Null!");
								}
								
								// Publish Graffiti To Himself
								String id = graffitiStore.addGraffiti(userId,
										draftDto, lbs);
								
								// Delete Graffiti in Draft box
								graffitiStore.deleteGraffitiDraft(draftDto.getDraftId());
								
								// For Publish Artwork to Self
								artworkStore.setArtworkId(
										Long.parseLong(draftDto.getArtworkId()), id);

								// For Update Artwork Tag When Publish Artwork
								commentStore.updateComment(id, draftDto.getArtworkId());

								Intent intent = new Intent("INTENT_UPDATE_ARTWORK");
								context.sendBroadcast(intent);
								
								// Skips the message and push steps below.
								continue;
							}

							UserDTO userDto = store.loadUserFromDb(userId);

							JSONObject param = new JSONObject();
							param.put("type", 1);
							param.put("nickName", userDto.getNickname());
							param.put("url", draftDto.getImageUrl());
							graffitiStore.sendMessage(userId,
									draftDto.getFriendIds(), param.toString());
							// The draft is deleted right after the message is sent and before the
							// pushes, so a push failure does not resend the message.
							graffitiStore
									.deleteGraffitiDraft(draftDto.getDraftId());

							// For example, friendIds "a,b" pushes to aliases a and b.
							String[] receivers = draftDto.getFriendIds().split(",");

							JSONObject json = new JSONObject();
							json.put("user", userId);
							json.put("code", 1);
							
							for (String receiver : receivers) {
								new YunBaPublisher(receiver,
										json.toString(),
										context.getString(
												R.string.new_graffiti_msg,
												userDto.getNickname()),
										1)
										.publish();
							}
						} catch (Throwable e) {
							Logger.logError(tag, "Send Graffiti Error!", e);
							
							// Message errors and missing-file errors drop the draft; any other
							// error keeps it for a retry after wakeUp.
							if (e instanceof MessageException || e instanceof FileNotFoundException) {
								graffitiStore.deleteGraffitiDraft(draftDto.getDraftId());
							}
							
							synchronized (this) {
								this.wait();
							}
						}

					} // End of Graffiti Submit Task
				}

				synchronized (this) {
					if (!woken) this.wait();
					woken = false;
				}

			} // Check Wakeup when Send Graffiti Failed

		} catch (InterruptedException e) {
			running = false;
			return;
		}
	}

}
