/*
 * Runs one long scenario on a pad opened for a friend. It picks a colour from the colour bar and
 * the second thickness, draws a stroke, erases part of it with two fingers, and drags and then
 * removes a sticker. It also shows the panel holds at most six stickers, then presses delete until
 * the camera view returns. The last block checks that a new pad for another friend starts with the
 * same stroke colour and width, so the stroke paint outlives a single pad.
 */
package com.didi.help.colorpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.colorpaint.view.PaintPad;

import org.junit.Test;

public class DrawingTest extends PadCase {

    @Test
    public void strokesEraserColourSizeStickersUndoAndDelete() throws Exception {
        PaintPadActivity pad = padForFriend("friend_1");
        shoot(pad);
        PaintPad paint = pad.findViewById(R.id.paintpad);
        View colours = pad.findViewById(R.id.colorselect);
        touch(colours, MotionEvent.ACTION_DOWN, 40, 5); // an eighth along: 7/8 of red
        touch(colours, MotionEvent.ACTION_UP, 40, 5);
        pad.findViewById(R.id.btn_thickness).performClick();
        popup().findViewById(R.id.btn_size2).performClick();
        // The stroke runs along y=100. At 8 px wide its half-width is 4, so (60, 103) is inside
        // it. 0xdf is 223, which is 255 × 7/8 rounded down, from the colour pick.
        line(paint, 100);
        assertEquals(1, paint.getDrawControl().getStrokeCount());
        assertEquals(0xffdf0000, screen(paint).getPixel(60, 103)); // 8 px wide

        // a second finger within a second: the circle between the fingers is erased
        touch(paint, MotionEvent.ACTION_DOWN, 50, 90);
        // The second pointer is 20 px right of and below the first. Their midpoint (60, 100) must
        // come out cleared while (150, 100), outside the circle, stays red, and the erase counts
        // as a second stroke.
        touch(paint, MotionEvent.ACTION_MOVE, 50, 90, 70, 110);
        touch(paint, MotionEvent.ACTION_MOVE, 50, 90, 70, 110);
        touch(paint, MotionEvent.ACTION_UP, 50, 90, 70, 110);
        assertEquals(2, paint.getDrawControl().getStrokeCount());
        assertEquals(0, screen(paint).getPixel(60, 100));
        assertEquals(0xffdf0000, screen(paint).getPixel(150, 100));

        ViewGroup stickers = pad.findViewById(R.id.stickerspanel);
        sticker(pad, 0);
        ImageView first = (ImageView) stickers.getChildAt(0);
        float[] at = new float[9];
        first.getImageMatrix().getValues(at);
        // The sticker's top-left corner in the panel is read from its image matrix translation, so
        // the touches below are placed relative to wherever it landed.
        float x = at[Matrix.MTRANS_X], y = at[Matrix.MTRANS_Y];
        touch(stickers, MotionEvent.ACTION_DOWN, x + 20, y + 20);
        touch(stickers, MotionEvent.ACTION_MOVE, x + 30, y + 40);
        // A drag from (x+20, y+20) to (x+30, y+40) must move the translation by the same (10, 20).
        touch(stickers, MotionEvent.ACTION_UP, x + 30, y + 40);
        first.getImageMatrix().getValues(at);
        assertEquals(x + 10, at[Matrix.MTRANS_X], 0.01);
        assertEquals(y + 20, at[Matrix.MTRANS_Y], 0.01);
        // 16 px up-left of the moved corner: past the 24 px cancel handle, within its 10 dp margin
        touch(stickers, MotionEvent.ACTION_DOWN, x - 6, y + 4);
        touch(stickers, MotionEvent.ACTION_UP, x - 6, y + 4);
        assertEquals(0, stickers.getChildCount());
        // Seven taps cycling through stickers 0 to 5 leave six children, so the seventh tap adds
        // no view.
        for (int i = 0; i < 7; i++) {
            sticker(pad, i % 6);
        }
        assertEquals(6, stickers.getChildCount());

        // Each delete press steps back one change, newest first: the erase, then the stroke. With
        // nothing left, the third press shows the camera view again. runUntil is used because the
        // redraw may come on a later loop turn.
        pad.findViewById(R.id.btn_senddel1).performClick();
        assertTrue(Host.runUntil(() -> screen(paint).getPixel(60, 103) == 0xffdf0000)); // erasing undone
        assertEquals(1, paint.getDrawControl().getStrokeCount());
        pad.findViewById(R.id.btn_senddel1).performClick();
        assertTrue(Host.runUntil(() -> paint.getDrawControl().getStrokeCount() == 0));
        pad.findViewById(R.id.btn_senddel1).performClick();
        idle();
        assertTrue(pad.findViewById(R.id.cameraview).isShown());

        // The new pad is never shot. Only its stroke paint is read, which must still hold
        // 0xffdf0000 and 8 px.
        PaintPadActivity next = padForFriend("friend_2");
        Paint kept = ((PaintPad) next.findViewById(R.id.paintpad)).getDrawControl().getStrokePaint();
        assertEquals(0xffdf0000, kept.getColor());
        assertEquals(8, kept.getStrokeWidth(), 0);
    }
}
