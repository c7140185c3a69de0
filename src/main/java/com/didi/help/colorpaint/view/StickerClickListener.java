/*
 * Click handler for one sticker cell: unless the selector's stickers are full, it takes the
 * sticker bitmap from the static shared cache, decoding and caching it on a miss, and adds it to
 * the selector. Exceptions are ignored, and the popup is dismissed after every tap.
 */
package com.didi.help.colorpaint.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

class StickerClickListener implements View.OnClickListener
{
	final StickerGridAdapter adapter;
	final int resId;

    StickerClickListener(StickerGridAdapter adapter, int resId) {
        this.adapter = adapter;
		this.resId = resId;
    }

	@Override
	public void onClick(View v)
	{
		try
		{
			// While the stickers panel is full, the tap adds nothing, but the popup still dismisses.
			if (!adapter.owner.selector.isStickersFull())
			{
				// Keys are the resource id as a string. This static cache keeps decoded stickers
				// across popups until clearSharedCache, while the grid cells use the popup's own
				// cache.
				Bitmap bmp = (Bitmap) StickerPopupWindow.sharedCache.get(resId + "");
				if (bmp == null)
				{
					bmp = BitmapFactory.decodeResource(adapter.resources, resId);
					StickerPopupWindow.sharedCache.put(resId + "", bmp);
				}
				adapter.owner.selector.addSticker(bmp);
			}
		}
		catch (Exception ex)
		{
			// ignore 
		}
		adapter.owner.dismiss();
	}
}
