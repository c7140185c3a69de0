/*
 * Runs the camera screen that supplies the editor's background, either a camera photo or an image
 * picked from the gallery. A picked image is first shown in a preview layer with OK and cancel
 * buttons, and OK copies what the preview draws. Each route to the editor ends in showBitmap,
 * which stores the bitmap in PaintPadActivity.sharedBitmap, sets it as MainFragment's background,
 * and posts msgDone so PaintPadHandler switches to the editor. The camera opens in onResume and is
 * released in onPause.
 */
package com.didi.help.colorpaint.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.colorpaint.activity.PaintPadActivity;
import com.didi.help.colorpaint.share.ImageShare;
import com.didi.help.colorpaint.util.BitmapDecoder;
import com.didi.help.colorpaint.util.DensityUtil;
import com.didi.help.colorpaint.view.BitmapCallback;
import com.didi.help.colorpaint.view.PaintCamera;
import com.didi.help.ui.activity.PaintPublishActivity;
import com.didi.help.ui.browse.BaseSettingFragment;
import com.didi.help.util.EventTracker;
import com.didi.help.util.Logger;

public class PaintFragment extends BaseSettingFragment implements View.OnClickListener,
        BitmapCallback {

    /**
     * Handled by PaintPadHandler, which shows the main fragment.
     */
    private final int msgDone = 1;

    /**
     * Request code for the gallery pick, checked in onActivityResult.
     */
    private final int requestPick = 2;

    private ImageView touchView;

    private RelativeLayout cameraLayout;

    private RelativeLayout pictureLayout;

    /**
     * The gallery image held while it is previewed; it is recycled once OK copies it or when
     * recycleBitmap runs.
     */
    private Bitmap bitmap;

    PaintPadActivity activity;

    private PaintCamera camera;

    private Button backButton;

    private Button takePictureButton;

    private Button switchButton;

    private Button pictureButton;

    private Button okButton;

    private Button cancelButton;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the constructing thread.
     */
    private Handler handler = new PaintPadHandler(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (PaintPadActivity) getActivity();
        camera = (PaintCamera) findView(R.id.cameraview);
        backButton = (Button) findView(R.id.btn_back);
        backButton.setOnClickListener(this);
        takePictureButton = (Button) findView(R.id.btn_takepicture);
        takePictureButton.setOnClickListener(this);
        switchButton = (Button) findView(R.id.btn_switch);
        switchButton.setOnClickListener(this);
        pictureButton = (Button) findView(R.id.btn_picture);
        pictureButton.setOnClickListener(this);
        okButton = (Button) findView(R.id.btn_picok);
        okButton.setOnClickListener(this);
        cancelButton = (Button) findView(R.id.btn_piccancel);
        cancelButton.setOnClickListener(this);
        touchView = (ImageView) findView(R.id.touchview);
        pictureLayout = (RelativeLayout) findView(R.id.piclay);
        cameraLayout = (RelativeLayout) findView(R.id.cameralay);
        pictureLayout.setVisibility(View.GONE);
        // With only one camera there is nothing to switch to, so the switch button is disabled.
        if (camera.cameraCount == 1)
            switchButton.setEnabled(false);
    }

    /**
     * A null bitmap leaves the previous shared bitmap in place, so the editor gets the last
     * background again.
     */
    private void showBitmap(Bitmap bitmap, boolean isCamera) {
        if (bitmap != null)
            PaintPadActivity.sharedBitmap = bitmap;
        activity.getMainFragment().setBackgroundBitmap(
                PaintPadActivity.sharedBitmap, isCamera);
        // Posted instead of called, so the switch to the editor happens after this call returns.
        handler.sendEmptyMessage(msgDone);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) { // backButton
            activity.finish();
        } else if (view == takePictureButton) { // takePictureButton
            // A picture is taken only while PaintPadActivity.bitmapPending is true, and
            // onBitmapReady or onError reports the result.
            if (PaintPadActivity.bitmapPending)
                camera.takePicture(this);
        } else if (view == switchButton) { // switchButton
            camera.switchCamera();
        } else if (view == pictureButton) { // pictureButton
            pickImage();
            EventTracker.onEvent(activity, "event_colortalk_016");
        } else if (view == cancelButton) { // cancelButton
            // Cancel only acts during the preview, where it returns to the live camera.
            if (pictureLayout.getVisibility() == View.VISIBLE) {
                setCameraVisible(true);
                cameraLayout.setVisibility(View.VISIBLE);
                pictureLayout.setVisibility(View.GONE);
            }
        } else if (view == okButton) { // okButton
            // The shown picture is read through the drawing cache. The copy is taken before that
            // cache is recycled and turned off.
            touchView.setDrawingCacheEnabled(true);
            Bitmap drawingCache = touchView.getDrawingCache();
            // createBitmap copies the cache. A null cache gives a null copy, and showBitmap then
            // reuses the previous shared bitmap.
            Bitmap copy = drawingCache != null ? Bitmap.createBitmap(drawingCache) : null;
            if (drawingCache != null && !drawingCache.isRecycled()) {
                drawingCache.recycle();
            }
            touchView.setDrawingCacheEnabled(false);
            // The preview lets go of the picked bitmap before that bitmap is recycled.
            touchView.setImageBitmap(null);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            showBitmap(copy, false);
        }
    }

    private void setCameraVisible(boolean visible) {
        camera.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void openCamera() {
        // Does nothing before the camera view is bound; a failed open only shows a toast.
        if (camera != null) {
            if (!camera.openCamera()) {
                Toast.makeText(activity, "相机打开失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called from onPause; openCamera reopens the camera on resume.
     */
    public void pauseCamera() {
        if (camera != null) {
            camera.releaseCamera();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_paintcamera;
    }

    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public boolean handleBackPressed() {
        // Returns true when back leaves the preview for the live camera, and false when the caller
        // must handle back itself.
        boolean result = false;
        if (pictureLayout != null
                && pictureLayout.getVisibility() == View.VISIBLE) {
            setCameraVisible(true);
            cameraLayout.setVisibility(View.VISIBLE);
            pictureLayout.setVisibility(View.GONE);
            result = true;
        }
        return result;
    }

    public void pickImage() {
        // The reply comes back to onActivityResult under requestPick.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        this.startActivityForResult(galleryIntent, requestPick);
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        showBitmap(bitmap, true);
    }

    @Override
    public void onError() {
        camera.startPreview();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == android.app.Activity.RESULT_OK
                && requestCode == requestPick) {
            try {
                Uri uri = data.getData();
                // For start type 0, a GIF is copied and returned straight to the caller as the
                // activity result, skipping the editor. If the copy gives an empty path, the GIF
                // is decoded below like any other image.
                if (activity.getStartType() == 0) {
                    String path = DensityUtil.getPath(activity, uri);
                    if (path != null && DensityUtil.isGif(path)) {
                        String dest = ImageShare.copyFile(path, ".gif");
                        if (!DensityUtil.isEmpty(dest)) {
                            Intent intent = new Intent(activity,
                                    PaintPublishActivity.class);
                            intent.putExtra("path", dest);
                            activity.setResult(Activity.RESULT_OK, intent);
                            EventTracker.onEvent(getActivity(), "event_colortalk_023");
                            activity.finish();
                            return;
                        }
                    }
                }
                // Other images are decoded and shown in the preview, which hides the camera until
                // OK or cancel.
                Bitmap b = BitmapDecoder.decodeUri(activity, uri);
                pictureLayout.setVisibility(View.VISIBLE);
                setCameraVisible(false);
                cameraLayout.setVisibility(View.GONE);
                bitmap = b;
                touchView.setImageBitmap(bitmap);
            } catch (Exception e) {
                // Any failure, including a null data intent, posts msgDone and so moves to the
                // editor with the current shared background.
                handler.sendEmptyMessage(msgDone);
            } catch (OutOfMemoryError e) {
                // An out-of-memory decode is handled the same way and is also logged.
                handler.sendEmptyMessage(msgDone);
                Logger.logDebug("info", "OutOfMemoryError");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        Logger.logDebug("info", "onPause");
        // The camera is released before the base pause and reopened after the base resume.
        pauseCamera();
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.logDebug("info", "onResume");
        super.onResume();
        openCamera();
    }
}
