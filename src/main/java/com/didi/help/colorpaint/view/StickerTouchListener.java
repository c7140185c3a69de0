/*
 * Routes touches on a PaintStickerView. Selection is decided first through the stickers panel, and
 * then, while the sticker is selected, drag, click and the two corner handles are handled. Hit
 * tests use the offsets and scaled size from the view's last constrainTranslation. Touches off the
 * sticker return false. Touches handled while selected push the matrix to the view, redraw it and
 * return true.
 */
package com.didi.help.colorpaint.view;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class StickerTouchListener implements View.OnTouchListener{

	final PaintStickerView stickerView;

	StickerTouchListener(PaintStickerView stickerView){
		super();
		this.stickerView=stickerView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event){

		com.didi.help.colorpaint.editor.MainFragment.touching=false;

		boolean inOkBox,inCancelBox;

		final float x=event.getX();
		final float y=event.getY();

		// Both handle tests run before any selection change, because a touch inside a handle box
		// must not change the selection.
		inCancelBox=stickerView.isCancelHit(x, y);
		inOkBox=stickerView.isOkHit(x, y);
		int action=event.getAction();

		// a touch on a handle leaves the selection as it is
		if(!inCancelBox&&!inOkBox){
			// Outside the body and both handles, a selected sticker asks the panel to clear the
			// selection.
			if(!stickerView.isBodyHit(x, y)){
				if(stickerView.selected)
					stickerView.stickersPanel.setSelectStickers(null);
				return false;
			}
			if(!stickerView.selected)
				stickerView.stickersPanel.setSelectStickers(stickerView);
		}

		if(stickerView.selected){
			// The scale detector sees every event before the switch, so a second finger can set
			// modeZoom and stop dragging.
			stickerView.scaleDetector.onTouchEvent(event);
			PointF curr =new PointF(x,y);
			switch(action){
			case MotionEvent.ACTION_DOWN:

				stickerView.cancelPressed=stickerView.isCancelHit(x,y);
				stickerView.okPressed=stickerView.isOkHit(x,y);
				// The ok test comes after the cancel test. On a sticker small enough for the two
				// boxes to overlap, ok wins.
				if(stickerView.cancelPressed)
					stickerView.activeHandle=1;
				if(stickerView.okPressed)
					stickerView.activeHandle=2;

				stickerView.lastPoint.set(curr);
				stickerView.downPoint.set(stickerView.lastPoint);
				// drag mode
				stickerView.touchMode=stickerView.modeDrag;
				break;


			case MotionEvent.ACTION_MOVE:

				// A press is cancelled once the finger leaves its box. activeHandle then falls to
				// 0, so the release triggers nothing.
				if(stickerView.activeHandle==1){
					stickerView.cancelPressed= stickerView.isCancelHit(x,y);
					if(!stickerView.cancelPressed)stickerView.activeHandle=0;
				}
				if(stickerView.activeHandle==2){
					stickerView.okPressed= stickerView.isOkHit(x,y);
					if(!stickerView.okPressed)stickerView.activeHandle=0;
				}

				if (stickerView.touchMode==stickerView.modeDrag) {

					float	dx=curr.x- stickerView.lastPoint.x;
					float dy= curr.y- stickerView.lastPoint.y;
					stickerView.matrix.postTranslate(dx, dy);

					stickerView.constrainTranslation();
					stickerView.lastPoint.set(curr.x, curr.y);

				}
				break;

			case MotionEvent.ACTION_UP:
				// no mode
				stickerView.touchMode=stickerView.modeNone;
				int dX=(int) Math.abs(curr.x- stickerView.downPoint.x);
				int dY=(int) Math.abs(curr.y- stickerView.downPoint.y);
				// A release within touchSlop of the down point on both axes counts as a click.
				if(dX<stickerView.touchSlop&&dY<stickerView.touchSlop){
					stickerView.performClick();
				}
				// Releasing inside the cancel handle reports false to the listener, and the panel
				// then removes the sticker. Releasing inside the ok handle reports true, and the
				// panel then clears the selection.
				if(stickerView.activeHandle==1&&stickerView.isCancelHit(x, y)){
					if(stickerView.stickerListener!=null)
						stickerView.stickerListener.onSelectedChanged(false);
					stickerView.stickersPanel.removeSticker(stickerView);
				}
				if(stickerView.activeHandle==2&&stickerView.isOkHit(x, y)){
					if(stickerView.stickerListener!=null)
						stickerView.stickerListener.onSelectedChanged(true);
					stickerView.stickersPanel.setSelectStickers(null);
				}
				// Cleared on every release so onDraw goes back to the normal handle bitmaps.
				stickerView.cancelPressed=false;
				stickerView.okPressed=false;
				break;

			case MotionEvent.ACTION_POINTER_UP:
				stickerView.touchMode=stickerView.modeNone;
				break;

			}

			stickerView.setImageMatrix(stickerView.matrix);
			stickerView.invalidate();
			return true;
		}

		return false;

	}

}
