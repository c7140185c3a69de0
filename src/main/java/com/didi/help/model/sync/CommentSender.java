/*
 * Posts saved comment drafts on one background thread. wakeUp starts the thread on its first call
 * and after that sets woken and notifies it. On each pass, when a user id is stored and a network
 * is available, it posts drafts one at a time and deletes each one once it has posted. The thread
 * then waits for the next wakeUp, and an interrupt ends it.
 */
package com.didi.help.model.sync;

import android.content.Context;

import com.didi.help.AppContext;
import com.didi.help.exception.MessageException;
import com.didi.help.model.data.CommentDraftManager;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.CommentDraftDTO;
import com.didi.help.util.Logger;
import com.didi.help.util.NetworkUtils;

public class CommentSender extends Thread {
	public static final String tag = CommentSender.class.getSimpleName();
	
	private static CommentSender instance;
	
	private Context context;
	private UserRepository store;
	private CommentDraftManager commentStore;
	
	private boolean running;
	/** Set by a wakeUp that finds the thread busy, so the pass that follows does not wait. */
	private boolean woken;
	
	private CommentSender() {
		context = AppContext.getAppContext();
		store = UserRepository.getInstance();
		commentStore = CommentDraftManager.getInstance();
		running = false;
	}
	
	public static CommentSender getInstance() {
		if (instance == null) {
			instance = new CommentSender();
		}
		
		return instance;
	}
	
	public synchronized void wakeUp() {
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

					CommentDraftDTO draftDto = null;
					while (true) {
						draftDto = commentStore.getDraft(userId);
						if (draftDto == null) {
							break;
						}
						try {
							commentStore.postComment(userId, draftDto.getArtId(), draftDto.getContent());
							commentStore.deleteDraft(draftDto.getDraftId());
						} catch (Throwable e) {
							Logger.logError(tag, "Submit Comment Error!", e);
							
							// A MessageException drops the draft; any other error keeps it for a
							// later attempt.
							if (e instanceof MessageException) {
								commentStore.deleteDraft(draftDto.getDraftId());
							}
							
							// After any failure the thread waits here for a wakeUp, then asks
							// getDraft again, which can return the same draft if it was not
							// deleted.
							synchronized (this) {
								this.wait();
							}						
						}
				

					} // End of Comment Submit Task
				}
				
				synchronized (this) {
					if (!woken) this.wait();
					woken = false;
				}		
			
			} // Check Wakeup when Submit Comment Failed

		} catch (InterruptedException e) {
			running = false; 
			return;
		}
	}
	
	
}
