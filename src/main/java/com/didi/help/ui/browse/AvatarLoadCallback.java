/*
 * Receives the result of loading the stored avatar for ModifyInfoFragment and shows it, unless the
 * fragment is detached or a cropped bitmap already sits in avatarBitmap. On completion it asks the
 * loader again for a 200 by 200 thumbnail of that path, with no callback; progress and errors are
 * ignored.
 */
package com.didi.help.ui.browse;

import com.didi.help.image.ThumbnailCallback;

// 加载头像数据
class AvatarLoadCallback implements ThumbnailCallback {
	// --------------------------------Constructors----------------------------------//

	final ModifyInfoFragment fragment;
	AvatarLoadCallback(ModifyInfoFragment fragment) {
		this.fragment = fragment;
	}

	// ---------------------------------Callbacks------------------------------------//

	@Override
	public void onProgress(String imagePath, int progress) {
	}

	@Override
	public void onComplete(String imagePath, String thumbPath) {
		// 读取如果已经设置了头像则忽略
		if (!fragment.isAdded() || fragment.avatarBitmap != null) {
			return;
		}

		// 加载图片
		fragment.headImage.setImageBitmap(fragment.imageLoader.loadThumb(imagePath, 200, 200, null));
	}

	@Override
	public void onError(String imagePath, Throwable exception) {
		// Do Nothing
	}
}
