/*
 * Result of a friend request refresh: the fetched list, or the error.
 */
package com.didi.help.model.sync;

import java.util.ArrayList;

public interface RequestListCallback {
	void onSuccess(ArrayList res);
	
	void onError(Throwable e);
}
