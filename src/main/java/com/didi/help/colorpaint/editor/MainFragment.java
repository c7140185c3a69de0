/*
 * Hosts the drawing editor: a background image, a paint pad and a sticker panel under sliding
 * controls, with bottom bars whose buttons depend on the start type read from the arguments.
 * Drawing hides the controls, and a delayed handler message brings them back. Sending animates the
 * drawing layer toward the pressed button while SaveThread captures and saves the image, then
 * hands the path back through the handler to publishPath. publishPath either returns the path as a
 * result or stores it as a draft, and then the screen finishes. The static cache fields let a
 * repeated save reuse the last saved path until a new background is set.
 */
package com.didi.help.colorpaint.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.help.R;
import com.didi.help.colorpaint.activity.PaintPadActivity;
import com.didi.help.colorpaint.activity.PaintShowActivity;
import com.didi.help.colorpaint.util.DensityUtil;
import com.didi.help.colorpaint.view.ColorSelectView;
import com.didi.help.colorpaint.view.PaintEventListener;
import com.didi.help.colorpaint.view.PaintPad;
import com.didi.help.colorpaint.view.PaintStickersPanel;
import com.didi.help.colorpaint.view.SizePopupWindow;
import com.didi.help.colorpaint.view.SlideAnimationHelper;
import com.didi.help.colorpaint.view.StickerPopupWindow;
import com.didi.help.model.data.GraffitiManager;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.GraffitiDraftDTO;
import com.didi.help.ui.activity.PaintPublishActivity;
import com.didi.help.ui.browse.BaseSettingFragment;
import com.didi.help.util.EventTracker;

import java.util.ArrayList;

public class MainFragment extends BaseSettingFragment implements View.OnClickListener,
        PaintEventListener {

    /**
     * Path of the last saved capture, which SaveThread reuses while cacheReady is true.
     */
    public static String cachedPath;

    /**
     * Set by SaveThread after a save and cleared by setBackgroundBitmap, so a new background
     * forces a fresh capture.
     */
    public static boolean cacheReady;

    public static boolean stickerSelected;

    public static boolean touching;

    /**
     * Read directly by ColorPickListener and EditorHandler in this package.
     */
    PaintPad paintPad;

    private ColorSelectView colorSelectView;

    private PaintStickersPanel stickersPanel;

    private ImageView backgroundView;

    private Bitmap background;

    private float density = 1;

    private Button thicknessButton;

    private SizePopupWindow thicknessPopup;

    private Button stickersButton;

    /**
     * Replaced each time the stickers popup opens; StickerHoverListener clears its cache when it
     * closes.
     */
    StickerPopupWindow stickersPopup;

    /**
     * Keeps a second stickers popup from opening; StickerHoverListener resets it when the popup
     * closes.
     */
    boolean stickersOpen;

    private View graffitiLayer;

    private View bottomLayer1;

    private View bottomLayer2;

    private Button sendAllButton;

    Button deleteButton;

    private Button sendFriendButton;

    Button deleteButton2;

    private Button cameraButton;

    /**
     * Cast from getActivity in onActivityCreated and null before that.
     */
    PaintPadActivity activity;

    /**
     * Selects the bottom bar and the branch in publishPath: 0 returns the path as a result, and
     * any other value stores a draft.
     */
    private int startType;

    private String sendFriendId;

    private SlideAnimationHelper colorPanelAnim;

    private SlideAnimationHelper leftAnim;

    private SlideAnimationHelper bottomAnim1;

    private SlideAnimationHelper bottomAnim2;

    /**
     * Allows one send while true; onSendClicked clears it, and readArguments or the finish message
     * sets it again.
     */
    boolean resultPending;

    private TextView draftToast;

    private SlideAnimationHelper toastAnim;

    /**
     * Mirrors whether the draft toast is shown, so setControlsVisible animates the toast only when
     * drafts exist.
     */
    private boolean hasDrafts;

    /**
     * Broadcast actions this fragment receives; onBroadcast reloads the drafts for this one.
     */
    private final String[] actions = new String[]{"INTENT_UPDATE_GRAFFITI_MSG"};

    /**
     * These codes must match the cases EditorHandler switches on.
     */
    private final int msgShowControls = 1;

    private final int msgRefreshRevoke = 2;

    private final int msgFinish = 3;

    /**
     * Package-visible so SaveThread can tag its result message.
     */
    final int msgSendPath = 4;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * constructs the fragment.
     */
    Handler handler = new EditorHandler(this);

    /**
     * Packs the arguments that readArguments unpacks, so the keys must match on both sides.
     */
    public static MainFragment newInstance(int startType, String backgroundPath, String sendFriendId) {
        Bundle bundle = new Bundle();
        bundle.putString("bgPath", backgroundPath);
        bundle.putInt("startType", startType);
        bundle.putString("sendFriend", sendFriendId);
        MainFragment mainFragment = new MainFragment();
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paintpad;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (PaintPadActivity) getActivity();
        density = DensityUtil.getDensity(activity);
        // A density of zero or less falls back to 1, so scaled values such as 70 * density never
        // become zero or negative.
        if (density <= 0)
            density = 1;
        draftToast = (TextView) findView(R.id.tv_msg_toast);
        draftToast.setOnClickListener(this);
        // The last argument is scaled by density, so 70 becomes 140 at density 2.
        toastAnim = new SlideAnimationHelper(activity, draftToast,
                4, 70 * density);
        thicknessButton = (Button) findView(R.id.btn_thickness);
        thicknessButton.setOnClickListener(this);
        stickersButton = (Button) findView(R.id.btn_sickers);
        stickersButton.setOnClickListener(this);
        paintPad = (PaintPad) findView(R.id.paintpad);
        paintPad.setDrawStateListener(this);
        colorSelectView = (ColorSelectView) findView(R.id.colorselect);
        colorSelectView
                .setOnColorChangedListener(new ColorPickListener(this));
        colorPanelAnim = new SlideAnimationHelper(activity, colorSelectView,
                1, 50 * density);
        stickersPanel = (PaintStickersPanel) findView(R.id.stickerspanel);
        backgroundView = (ImageView) findView(R.id.graffitibg);
        backgroundView.setBackgroundColor(0x00000000);
        // The message is only queued here. When the handler runs on this same thread, the delete
        // buttons bound below are already set by the time it is handled.
        refreshRevokeState();
        RelativeLayout leftLayer = (RelativeLayout) findView(R.id.leftbuttonlay);
        leftAnim = new SlideAnimationHelper(activity, leftLayer,
                3, 70 * density);
        graffitiLayer = findView(R.id.graffitilay);
        sendAllButton = (Button) findView(R.id.btn_sendall1);
        sendAllButton.setOnClickListener(this);
        deleteButton = (Button) findView(R.id.btn_senddel1);
        deleteButton.setOnClickListener(this);
        bottomLayer1 = findView(R.id.bottombuttonlay1);
        bottomAnim1 = new SlideAnimationHelper(activity, bottomLayer1,
                2, 150 * density);
        sendFriendButton = (Button) findView(R.id.btn_sendfriend2);
        sendFriendButton.setOnClickListener(this);
        deleteButton2 = (Button) findView(R.id.btn_senddel2);
        deleteButton2.setOnClickListener(this);
        cameraButton = (Button) findView(R.id.btn_sendcamera2);
        cameraButton.setOnClickListener(this);
        bottomLayer2 = findView(R.id.bottombuttonlay2);
        bottomAnim2 = new SlideAnimationHelper(activity, bottomLayer2,
                2, 150 * density);
        // Runs last because it needs the bottom bars, buttons and draft toast bound above.
        readArguments();
    }

    /**
     * Provide controls visibility animating.
     */
    public void setControlsVisible(boolean visible) {
        leftAnim.setVisible(visible);
        colorPanelAnim.setVisible(visible);
        if (hasDrafts)
            toastAnim.setVisible(visible);
        // Types 0 and 1 animate the first bottom bar; every other type animates the second, as
        // updateSendButtons shows.
        if (startType != 0 && startType != 1) {
            bottomAnim2.setVisible(visible);
        } else {
            bottomAnim1.setVisible(visible);
        }
    }

    /**
     * Read intent arguments and update controls.
     */
    private void readArguments() {
        Bundle data = getArguments();
        // A missing startType key reads as 0, which is the result-returning type.
        startType = data.getInt("startType");
        sendFriendId = data.getString("sendFriend");
        String path = data.getString("bgPath");
        // If the decode fails, the bitmap is null, and setBackgroundBitmap still recycles the old
        // background and shows no image.
        if (!DensityUtil.isEmpty(path)) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            setBackgroundBitmap(bitmap, false);
        }
        updateSendButtons();
        refreshDrafts();
        // Enables the first send.
        resultPending = true;
    }

    @Override
    public void onClick(View view) {
        if (view == thicknessButton) {
            showThicknessPopup(thicknessButton);
            EventTracker.onEvent(getActivity(), "event_colortalk_019");
        } else if (view == stickersButton) {
            showStickersPopup(stickersButton);
            EventTracker.onEvent(getActivity(), "event_colortalk_020");
        } else if (view == draftToast) {
            startActivity(new Intent(activity, PaintShowActivity.class));
        } else if (view == deleteButton) {
            // With strokes present, delete starts the pad's undo. An empty pad goes back to
            // the camera screen, while deleteButton2 finishes instead.
            if (paintPad.getDrawControl().getStrokeCount() > 0) {
                paintPad.startUndo();
                EventTracker.onEvent(getActivity(), "event_colortalk_021");
            } else {
                activity.showPaintFragment();
                EventTracker.onEvent(getActivity(), "event_colortalk_022");
            }
        } else if (view == deleteButton2) {
            if (paintPad.getDrawControl().getStrokeCount() > 0) {
                paintPad.startUndo();
                EventTracker.onEvent(getActivity(), "event_colortalk_021");
            } else {
                activity.finish();
            }
        } else if (view == cameraButton) {
            activity.showPaintFragment();
        } else if (view == sendAllButton || view == sendFriendButton) {
            onSendClicked(view);
        }
    }

    /**
     * Sends only once until the send has finished.
     */
    private void onSendClicked(View sendView) {
        // Taps after the first one are ignored until the finish message re-arms the gate, so only
        // one SaveThread starts per send.
        if (resultPending) {
            resultPending = false;
            animateAndSave(sendView);
        }
    }

    /**
     * Adds a sticker to the stickers panel.
     */
    public void addSticker(Bitmap sticker) {
        stickersPanel.addSticker(sticker);
    }

    /**
     * Captures the whole paint pad as a single bitmap.
     */
    public Bitmap captureBitmap() {
        backgroundView.setDrawingCacheEnabled(true);
        // The capture takes the background view's size, so a 720x1280 background gives a 720x1280
        // ARGB_8888 bitmap; the layers are drawn into it in order.
        Bitmap capture = Bitmap.createBitmap(backgroundView.getWidth(), backgroundView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(capture);
        canvas.drawARGB(0, 0, 0, 0);
        backgroundView.draw(canvas);
        backgroundView.setDrawingCacheEnabled(false);
        // The pad draws in its own coordinates, so the canvas is shifted to the pad's left and top
        // and shifted back before the stickers are drawn.
        canvas.translate(paintPad.getLeft(), paintPad.getTop());
        paintPad.draw(canvas);
        canvas.translate(-paintPad.getLeft(), -paintPad.getTop());
        // The sticker selection is cleared before the panel is drawn into the capture.
        stickersPanel.setSelectStickers(null);
        stickersPanel.draw(canvas);
        return capture;
    }

    /**
     * The send button clicked, animate before operation.
     */
    public void animateAndSave(View sendView) {
        // The animation and the save start together; the save does not wait for the 500 ms
        // animation.
        AnimationSet set = createAnimation(graffitiLayer, sendView);
        graffitiLayer.startAnimation(set);
        startSaveThread();
    }

    /**
     * Shrinks the layer to nothing while moving it from its own left and top to the horizontal
     * middle of the target and 10 density-scaled pixels below the target's top, with deceleration.
     * For a target 100 px wide at window position (200, 1500) at density 2, it ends at x 250 and y
     * 1520. The halving is integer division, so a 101 px target also gives 50.
     */
    private AnimationSet createAnimation(View fromView, View toView) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1, 0, 1, 0, 0.5f, 0.5f));
        int toWidth = toView.getWidth();
        int[] position = new int[2];
        toView.getLocationInWindow(position);
        float fromX = fromView.getLeft();
        float toX = toWidth / 2 + position[0];
        float fromY = fromView.getTop();
        float toY = position[1] + 10 * DensityUtil.getDensity(activity);
        set.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, fromX, Animation.ABSOLUTE, toX,
                Animation.ABSOLUTE, fromY, Animation.ABSOLUTE, toY));
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(500);
        return set;
    }

    /**
     * Asynchronously save action.
     */
    private void startSaveThread() {
        // The thread posts its result back through the handler, so publishPath runs on the
        // handler's thread rather than the save thread.
        new SaveThread(this).start();
    }

    /**
     * Publish a bitmap's path.
     */
    void publishPath(String path) {
        // Type 0 returns the path to the caller as the activity result; every other type saves it
        // as a draft for the current user. Both branches post the finish message with zero delay,
        // so finishing happens in a later turn of the handler.
        if (startType == 0) {
            Intent data = new Intent(activity, PaintPublishActivity.class);
            data.putExtra("path", path);
            activity.setResult(Activity.RESULT_OK, data);
            EventTracker.onEvent(getActivity(), "event_colortalk_023");
            handler.sendEmptyMessageDelayed(msgFinish, 0);
        } else {
            GraffitiDraftDTO gdd = new GraffitiDraftDTO();
            // The friend id is stored as friendIds; a null id becomes the text "null".
            gdd.setFriendIds("" + sendFriendId);
            gdd.setPath(path);
            gdd.setType(1);
            GraffitiManager gm = GraffitiManager.getInstance();
            gm.saveGraffitiDraft(UserRepository.getInstance().getUserId(), gdd);
            EventTracker.onEvent(getActivity(), "event_colortalk_024");
            handler.sendEmptyMessageDelayed(msgFinish, 0);
        }
    }

    @Override
    protected void onBroadcast(Context context, Intent intent) {
        super.onBroadcast(context, intent);
        String action = intent.getAction();
        // Only the draft-update action refreshes the toast; other actions go to the base class
        // only.
        if ("INTENT_UPDATE_GRAFFITI_MSG".equals(action)) {
            refreshDrafts();
        }
    }

    /**
     * Set a bitmap as the background cross all.
     */
    public void setBackgroundBitmap(Bitmap bitmap, boolean isCamera) {
        // A new background invalidates the cached capture, so the next send captures again.
        cacheReady = false;
        // The view lets go of the old bitmap before that bitmap is recycled, so it never draws a
        // recycled bitmap.
        backgroundView.setImageBitmap(null);
        if (background != null && !background.isRecycled()) {
            background.recycle();
            background = null;
        }
        background = bitmap;
        // Camera shots are cropped to fill the view, while other images are stretched to fit it.
        if (isCamera) {
            backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        backgroundView.setImageBitmap(background);
    }

    /**
     * Updates the icons of the two delete buttons.
     */
    public void refreshRevokeState() {
        // The icon change is posted to the handler instead of being made here.
        handler.sendEmptyMessage(msgRefreshRevoke);
    }

    @Override
    public void onDrawStart() {
        // The controls are hidden and any pending show is dropped, so they only come back 600 ms
        // after the last stroke ends. If strokes end at 0 ms and 500 ms, the first show is
        // cancelled and the controls return at 1100 ms.
        setControlsVisible(false);
        handler.removeMessages(msgShowControls);
    }

    /**
     * After 600ms to show menus
     */
    @Override
    public void onDrawEnd() {
        handler.sendEmptyMessageDelayed(msgShowControls, 600);
    }

    @Override
    public void onRefresh() {
        // Acts like onDrawStart: the controls are hidden and any pending show is cancelled.
        setControlsVisible(false);
        handler.removeMessages(msgShowControls);
    }

    /**
     * Release the cache for any bitmaps.
     */
    public void releaseResources() {
        // This recycles the bitmap shared with PaintFragment, the pad's bitmaps and the stickers
        // popup's shared cache. None of these bitmaps can be drawn after this.
        if (PaintPadActivity.sharedBitmap != null && !PaintPadActivity.sharedBitmap.isRecycled()) {
            PaintPadActivity.sharedBitmap.recycle();
        }
        paintPad.recycleBitmaps();
        StickerPopupWindow.clearSharedCache();
    }

    /**
     * Show the thickness popup.
     */
    private void showThicknessPopup(View anchorView) {
        thicknessPopup = SizePopupWindow.show(activity, anchorView);
        thicknessPopup.setPad(paintPad);
        // The hover listener swaps the button icon while the popup is open.
        thicknessPopup.setCallback(new ThicknessHoverListener(this, anchorView));
    }

    /**
     * Show the stickers popup.
     */
    private void showStickersPopup(View anchorView) {
        // stickersOpen stays true until StickerHoverListener.onClose, so taps while the popup is
        // open do nothing.
        if (!stickersOpen) {
            stickersOpen = true;
            stickersPopup = StickerPopupWindow.show(activity, anchorView);
            stickersPopup.setSelector(this);
            stickersPopup.setCallback(new StickerHoverListener(this, anchorView));
        }
    }

    /**
     * Asks the stickers panel whether it is full.
     */
    public boolean isStickersFull() {
        return stickersPanel.isFull();
    }

    /**
     * Types 0 and 1 use the first bar, and the send icon is chosen by type; every other type uses
     * the second bar. The hidden bar's animation is cleared before it is set to GONE.
     */
    private void updateSendButtons() {
        switch (startType) {
            case 0:
            case 1:
                bottomLayer2.clearAnimation();
                bottomLayer2.setVisibility(View.GONE);
                bottomLayer1.setVisibility(View.VISIBLE);
                if (startType == 1) {
                    sendAllButton.setBackgroundResource(R.drawable.paint_sendfriend);
                } else {
                    sendAllButton.setBackgroundResource(R.drawable.paint_sendall);
                }
                break;
            default:
                bottomLayer1.clearAnimation();
                bottomLayer1.setVisibility(View.GONE);
                bottomLayer2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Update the top-left draft messages toast prompt.
     */
    private void refreshDrafts() {
        UserRepository userRepository = UserRepository.getInstance();
        String userId = userRepository.getUserId();
        GraffitiManager manager = GraffitiManager.getInstance();
        ArrayList drafts = manager.getGraffitis(userId);
        // A null list counts as zero drafts.
        int count = drafts == null ? 0 : drafts.size();
        if (count > 0) {
            draftToast.setVisibility(View.VISIBLE);
            hasDrafts = true;
        } else {
            // The toast's animation is cleared when it is hidden, and hasDrafts stops
            // setControlsVisible from animating it back.
            draftToast.clearAnimation();
            draftToast.setVisibility(View.GONE);
            hasDrafts = false;
        }
    }

    @Override
    protected String[] getActions() {
        return actions;
    }
}
