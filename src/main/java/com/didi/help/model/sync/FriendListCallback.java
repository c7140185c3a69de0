/*
 * Result of a friend list refresh: the fetched list, or the error.
 */
package com.didi.help.model.sync;

import java.util.ArrayList;

public interface FriendListCallback {
	void onSuccess(ArrayList res);
	
	void onError(Throwable e);
}
