package com.didi.help.model.sync;

import com.didi.help.exception.MessageException;
import com.didi.help.model.data.ArtworkRepository;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.ArtworkDTO;
import com.didi.help.util.FileCache;
import com.didi.help.util.Logger;
import com.didi.help.util.NetworkUtils;

/**
 * Background thread that drains pending artworks for the signed-in user, or for the device id when
 * there is none. wakeUp() starts the thread or resumes its wait.
 */
public class ArtworkSender extends Thread {
	public static final String tag = ArtworkSender.class.getSimpleName();
	
	private static ArtworkSender instance;
	
	private UserRepository store;
	
	private ArtworkRepository artworkStore;
	
	private boolean sending;
	/** Set by a wakeUp that finds the thread busy, so the pass that follows does not wait. */
	private boolean woken;
	
	private ArtworkSender() {
		store = UserRepository.getInstance();
		artworkStore = ArtworkRepository.getInstance();
		sending = false;
	}
	
	public static ArtworkSender getInstance() {
		if (instance == null) {
			instance = new ArtworkSender();
		}
		
		return instance;
	}
	
	private void removeArtwork(ArtworkDTO dto) {
		artworkStore.deleteArtwork(dto.getArtworkId());
		FileCache.deleteFile(dto.getLargeImage());
	}
	
	public synchronized void wakeUp() {
		// The first call starts the thread. A Thread can only be started once, so later calls
		// notify it instead.
		if (sending) {
			synchronized (this) {
				woken = true;
				notify();
			}
		} else {
			sending = true;
			start();
		}
	}
	
	@Override
	public void run() {
		sending = true;
		
		try {
			while (true) {
				if (NetworkUtils.isNetworkAvailable()) {
					int userType = 0;
					String userId = store.getUserId();
					// With no signed-in user, it sends as the device, using userType 1 instead of
					// 0.
					if (userId == null) {
						userId = store.getDeviceId();
						userType = 1;
					}
					
					ArtworkDTO artworkDto = null;
					while (true) {
						artworkDto = artworkStore.getPendingArtwork(userId);
						if (artworkDto == null) {
							break;
						}
						try {
							// Artworks whose creatorId equals the sender id send nothing but are
							// still removed.
							if (!artworkDto.getCreatorId().equals(userId)) {
								// Codes 1, 2 and 3 map to top, step and skip; other values send
								// nothing.
								switch (artworkDto.getAction()) {
								case 1: {
									artworkStore.sendTopStep(userId, userType, artworkDto.getArtId(), "top");
									break;
								}
								case 2: {
									artworkStore.sendTopStep(userId, userType, artworkDto.getArtId(), "step");
									break;
								}
								case 3: {
									artworkStore.sendTopStep(userId, userType, artworkDto.getArtId(), "skip");
									break;
								}
								}
								
							}
							
							removeArtwork(artworkDto);
						} catch (Throwable e) {
							Logger.logError(tag, "Send Artwork Failed!", e);
							
							// A MessageException drops the artwork; other errors keep it for the
							// next wakeUp.
							if (e instanceof MessageException) {
								removeArtwork(artworkDto);
							}
							
							// After a failure, the thread parks until wakeUp and then rescans the
							// whole pending list.
							synchronized (this) {
								this.wait();
							}						
						}
				

					} // End of Artwork Submit Task
				}
				
				// After a pass, or when there is no network, waits for wakeUp, unless one came during
				// the pass.
				synchronized (this) {
					if (!woken) this.wait();
					woken = false;
				}		
			
			} // Check Wakeup when Send Artwork Failed

		} catch (InterruptedException e) {
			sending = false;
			return;
		}
	}

}
