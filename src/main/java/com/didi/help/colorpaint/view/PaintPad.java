/*
 * Draws strokes into an offscreen ARGB bitmap through a PaintEngine and copies that bitmap to the
 * screen in onDraw. One finger opens a stroke on ACTION_DOWN, extends it on MOVE and closes it on
 * UP. A MOVE with two or more pointers within multiTouchWindow ms of the last single-finger down
 * closes any open stroke and enters multiTouchMode, in which the span between the first two
 * pointers goes to DotBrush and is flushed on UP or CANCEL. Brush color and thickness are loaded
 * from PrefUtil when the view is built and saved on every change.
 */
package com.didi.help.colorpaint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.didi.help.colorpaint.activity.PaintPadActivity;
import com.didi.help.colorpaint.editor.MainFragment;
import com.didi.help.colorpaint.paint.PaintEngine;
import com.didi.help.colorpaint.paint.brush.DotBrush;
import com.didi.help.colorpaint.util.DensityUtil;
import com.didi.help.colorpaint.util.PrefUtil;

public class PaintPad extends View {
    /**ms，超过这个时间不做多指检测**/
    private final long multiTouchWindow = 1000;
    private final int minTouchPointers = 1;
    /**
     * While true, onDraw draws nothing and further startUndo calls are ignored.
     */
    boolean undoing; // 撤销进行中标记
    /**
     * Guards createBuffers against re-entry, and also makes onDraw skip drawing while it is true.
     */
    boolean initializing; // 初始化标记
    private final String colorKey = "PAINT_PAINTCOLOR";
    private final String thicknessKey = "PAINT_PAINTTHICKNESS";
    private boolean paintStopped; // 画笔停止标记
    /**
     * Strokes reach this bitmap through drawCanvas, and onDraw copies it to the screen.
     */
    private Bitmap drawBitmap = null;
    Canvas drawCanvas = null;
    Bitmap cacheBitmap = null;
    Canvas cacheCanvas = null;
    private boolean multiTouchMode;
    private Context context;
    private float density = 1;
    PaintEngine drawControl;
    private boolean drawing;
    private long downTime;
    /**
     * True between startStroke and endStroke. Every path that leaves single-finger drawing checks
     * it, so endStroke is called once per stroke.
     */
    private boolean strokeOpen;
    private PaintEventListener drawStateListener;
    private DotBrush multiTouchPainter;
    // 刷新机制
    Handler handler = new PadHandler(this);

    public PaintPad(Context context) {
        super(context);
        this.context = context;
        loadPreferences();
    }

    public PaintPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadPreferences();
    }

    private void loadPreferences() {

        density = DensityUtil.getDensity(context);
        if (density <= 0.0f) {
            density = 1.0f;
        }
        // The context must be a PaintPadActivity, since the engine is built from its MainFragment;
        // any other context makes this cast throw.
        PaintPadActivity activity = (PaintPadActivity) context;
        MainFragment mainFragment = activity.getMainFragment();
        drawControl = new PaintEngine(mainFragment);

        drawControl.setScale(density);

        // When nothing has been saved yet, the thickness falls back to PaintEngine.strokeWidth and
        // the color to white.
        float thickness = PrefUtil.getFloat(context, thicknessKey,
                PaintEngine.strokeWidth);
        drawControl.setMode(1, thickness);

        int color = PrefUtil.getInt(context, colorKey, Color.WHITE);
        drawControl.setColor(color);
        // This must come after the engine is created, because DotBrush is built from it.
        initPainter();
    }

    private void initPainter() {
        multiTouchPainter = new DotBrush(drawControl);
    }

    final void sendRefreshMessage() {
        // Posts message code 1 to the handler, but only while a handler is set.
        if (handler != null) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * 初始化/重置画布
     */
    public void createBuffers() {
        // Existing bitmaps and canvases are kept as they are, so after a size change they keep
        // their old size until recycleBitmaps clears them.
        if (initializing) {
            return;
        }
        initializing = true;
        int width = getWidth();
        int height = getHeight();
        // While the view has no size, nothing is allocated and a later call tries again.
        if (width <= 0 || height <= 0) {
            initializing = false;
            return;
        }
        if (drawBitmap == null) {
            drawBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        if (drawCanvas == null) {
            drawCanvas = new Canvas(drawBitmap);
        }
        if (this.cacheBitmap == null) {
            cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        if (this.cacheCanvas == null) {
            cacheCanvas = new Canvas(cacheBitmap);
        }
        initializing = false;
    }

    public void recycleBitmaps() {
        // A field is nulled only if its bitmap was not already recycled. Its canvas goes with it,
        // so createBuffers gives new bitmaps new canvases.
        if (this.cacheBitmap != null) {
            if (!cacheBitmap.isRecycled()) {
                cacheBitmap.recycle();
                cacheBitmap = null;
                cacheCanvas = null;
            }
        }
        if (drawBitmap != null) {
            if (!drawBitmap.isRecycled()) {
                drawBitmap.recycle();
                drawBitmap = null;
                drawCanvas = null;
            }
        }
    }

    public boolean isTouchBlocked() {
        return false;
    }

    /**
     * 撤销上一笔
     */
    public void startUndo(){
        // The undo work runs on a PadDrawThread started here, and repeat calls are ignored while
        // undoing is true.
        if (undoing) {
            return;
        }
        undoing = true;
        new PadDrawThread(this).start();
    }

    /**
     * 重绘
     */
    public void refresh() {
        invalidate();
    }

    public PaintEngine getDrawControl() {
        return drawControl;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing is skipped while buffers are being built and after an undo has started.
        if (undoing || initializing) {
            return;
        }
        super.onDraw(canvas);
        // The buffers are built lazily on the first draw once the view has a size.
        if (drawBitmap == null) {
            createBuffers();
        }

        canvas.drawBitmap(drawBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTouchBlocked())
        {
            return false;
        }
        super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        int pointerCount = event.getPointerCount();
        // A second pointer stops single-finger extension at once, even before multiTouchMode is
        // decided.
        if(pointerCount>1)
        {
            drawing = false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(drawStateListener!=null)
                {
                    drawStateListener.onDrawStart();
                }
                if(pointerCount>1)
                {
                    long now = System.currentTimeMillis();
                    // For example, a second finger 600 ms after the first one enters
                    // multiTouchMode, but one at 1200 ms does not.
                    if(now - downTime < multiTouchWindow)
                    {
                        multiTouchMode = true;
                        multiTouchPainter.drawSegment(drawControl, drawCanvas, event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        if(strokeOpen)
                        {
                            // The open stroke is closed at the primary pointer's position before
                            // the two-pointer work takes over.
                            drawControl.endStroke(x, y, drawCanvas);
                            strokeOpen = false;
                        }

                    }
                    refresh();
                }
                else
                {
                    downTime = System.currentTimeMillis();
                    drawing = true;
                    drawControl.startStroke(x, y, drawCanvas);
                    strokeOpen = true;
                    refresh();
                }
                break;
            case MotionEvent.ACTION_UP:
                if(drawStateListener!=null)
                {
                    drawStateListener.onDrawEnd();
                }
                // A two-finger gesture is flushed through DotBrush instead of ending a stroke.
                // Both flags are then reset so the next gesture starts fresh.
                if(multiTouchMode)
                {
                    multiTouchPainter.flush(drawControl, drawCanvas);
                    refresh();
                }
                else if(drawing)
                {
                    drawControl.endStroke(x, y, drawCanvas);
                    strokeOpen = false;
                    refresh();
                }
                drawing = false;
                multiTouchMode = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if(drawStateListener!=null)
                {
                    drawStateListener.onRefresh();
                }

                if(pointerCount>1)
                {
                    long now = System.currentTimeMillis();
                    if(now - downTime < multiTouchWindow)
                    {
                        multiTouchMode = true;
                        if(strokeOpen)
                        {
                            drawControl.endStroke(x, y, drawCanvas);
                            strokeOpen = false;
                        }
                    }
                    // Once multiTouchMode is set in a gesture, later multi-pointer moves keep
                    // drawing even after the time window has passed.
                    if (multiTouchMode) {
                        multiTouchPainter.drawEraserSegment(drawControl, drawCanvas, event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        refresh();
                    }
                }
                else
                {
                    if(drawing)
                    {
                        // drawing was cleared when a second pointer appeared, so a single pointer
                        // left after a two-finger phase extends nothing.
                        drawControl.moveStroke(x, y, drawCanvas);
                        refresh();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Cancel takes the same cleanup as UP but without notifying the listener, and it
                // closes any stroke still open.
                if(multiTouchMode)
                {
                    multiTouchPainter.flush(drawControl, drawCanvas);
                    refresh();
                }
                multiTouchMode = false;
                if(strokeOpen)
                {
                    drawControl.endStroke(x, y, drawCanvas);
                    strokeOpen = false;
                    refresh();
                }
                break;
        }

        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setDrawStateListener(PaintEventListener listener) {
        this.drawStateListener = listener;
    }


    public void setPaintColor(int color) {
        drawControl.setColor(color);
        // The color is saved on every call, so the next PaintPad starts with it.
        PrefUtil.setInt(context, colorKey, color);
    }


    public void setStopPaint(boolean stop) {
        paintStopped = stop;
    }


    public void setThickness(float thickness) {
        // Uses the same mode 1 as the constructor and saves the thickness so it is restored next
        // time.
        drawControl.setMode(1, thickness);
        PrefUtil.setFloat(context, thicknessKey, thickness);
    }
}
