/*
 * Hosts a SurfaceView inside a LinearLayout and drives an android.hardware.Camera preview into it.
 * openCamera opens the back camera and switchCamera moves to the next camera id; each releases any
 * open device first, records the supported sizes and binds the camera to the surface holder.
 * surfaceChanged stores the surface size and calls configureCamera, which picks the preview and
 * picture sizes closest to the surface and starts the preview with autofocus. The camera field is
 * shared by every method, and isCapturing makes takePicture skip while an open or capture call is
 * in progress.
 */
package com.didi.help.colorpaint.view;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.didi.help.util.Logger;

import java.util.List;

public class PaintCamera extends LinearLayout implements
        SurfaceHolder.Callback{

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Camera camera = null;


    private int surfaceWidth;
    private int surfaceHeight;

    private List supportedPreviewSizes;
    private List supportedPictureSizes;
    private Camera.Size previewSize;
    private Camera.Size pictureSize;

    private boolean isCapturing = false;

    private boolean isFrontCamera = false;

    public int cameraCount;
    /**
     * Holds the last back-facing id found by detectCameras, and stays 0 if none is found.
     */
    private int backCameraIndex;		// cameraId
    int currentCameraIndex;
    Context context;

    public PaintCamera(Context context) {
        super(context);
        init(context);
    }

    public PaintCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        this.context = context;

        surfaceView = new SurfaceView(context);
        addView(surfaceView);

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        detectCameras();
        setOnClickListener(new CameraClickListener(this));
    }

    private Camera.Size findBestSize(List sizes, int width, int height) {
        double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) width / height;
        if (sizes == null)
            return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = height;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : (List<Camera.Size>)sizes) {
            // Candidates whose aspect ratio is more than 0.1 away from the target are skipped. For
            // a 1920x1080 target (ratio about 1.78), 1440x1080 (1.33) is skipped and 1920x1080
            // wins with a height difference of 0 over 1280x720.
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            // The comparison is strict, so among sizes with equal height differences the first one
            // in the list is kept.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            // The fallback ignores aspect ratio and picks the closest height, so null comes back
            // only for a null or empty list.
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : (List<Camera.Size>)sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    final void autoFocus() {
        // Autofocus is requested only for a camera not marked as front-facing, and any exception
        // from the call, including one from a null camera, is dropped.
        if(!isFrontCamera) {
            try {
                camera.autoFocus(null);
            } catch (Exception e) {
            }
        }
    }

    private void setCamera(Camera cam) {
        camera = cam;
        if(camera != null) {
            // Rotates the preview 90 degrees for a portrait layout. configureCamera relies on this
            // when it swaps width and height.
            camera.setDisplayOrientation(90);
            supportedPreviewSizes = camera.getParameters()
                    .getSupportedPreviewSizes();
            supportedPictureSizes = camera.getParameters()
                    .getSupportedPictureSizes();
        }
    }

    public void detectCameras() {
        cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            // Each back-facing match overwrites the last one, so the highest such id is kept.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                backCameraIndex = i;
        }
    }

    public void takePicture(BitmapCallback callback) {
        // isCapturing is cleared as soon as camera.takePicture returns, before the picture
        // callback runs, so the flag blocks only overlapping calls to this method.
        if (!isCapturing) {
            isCapturing = true;
            try {
                // A null camera or a failing capture ends here, and the callback's onError is
                // called instead.
                camera.takePicture(null, null, new PictureTakenCallback(this, callback));
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError();
                }
            }
            isCapturing = false;
        }
    }

    public boolean openCamera() {
        boolean opened = true;
        releaseCamera();
        try {
            isCapturing = true;
            // Camera.open() with no id opens the first back-facing camera, and that is why
            // backCameraIndex is recorded as the current index.
            camera = Camera.open();
            currentCameraIndex = backCameraIndex;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(currentCameraIndex, info);
            isFrontCamera = ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)?true:false);

            setCamera(camera);
            camera.setPreviewDisplay(surfaceHolder);
            isCapturing = false;
        } catch (Exception e) {
            // Any failure, including a missing camera or a failed setPreviewDisplay, is reported
            // to the caller as false.
            opened = false;
        }
        return opened;
    }

    public void releaseCamera() {
        try {
            if (camera != null) {
                // The preview is stopped before release, and the field is nulled so later null
                // checks see that no camera is held.
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }
    }


    public void switchCamera() {
        if (cameraCount == 1)
            return;
        releaseCamera();
        // Ids cycle in order. With two cameras, 0 goes to 1 and back to 0.
        currentCameraIndex = (currentCameraIndex + 1) % cameraCount;
        try {
            isCapturing = true;
            camera = Camera.open(currentCameraIndex);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(currentCameraIndex, info);
            isFrontCamera = ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)?true:false);

            setCamera(camera);
            camera.setPreviewDisplay(surfaceHolder);
            // switchCamera configures and starts the preview itself from the stored surface size,
            // while openCamera leaves that to surfaceChanged.
            configureCamera();
            isCapturing = false;
        } catch (Exception e) {
        }
    }

    public void configureCamera() {
        if (camera != null) {
            // The surface height is passed as the width and the surface width as the height,
            // because the camera sizes are compared in the orientation before the 90-degree
            // display rotation.
            previewSize =findBestSize(supportedPreviewSizes, surfaceHeight, surfaceWidth);
            pictureSize = findBestSize(supportedPictureSizes, surfaceHeight, surfaceWidth);
            Camera.Parameters params = camera.getParameters();
            params.setPreviewSize(previewSize.width, previewSize.height);
            params.setPictureSize(pictureSize.width, pictureSize.height);
            params.setPictureFormat(ImageFormat.JPEG);
            camera.setParameters(params);
            startPreview();
        }

    }

    public void startPreview() {
        if (camera != null) {
            try {
                camera.startPreview();
            } catch (Exception e) {
            }
        }
        // autoFocus runs even when no camera is open, and the exception that follows is caught
        // inside it.
        autoFocus();
    }

    public Camera getCamera() {
        return camera;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        try {
            // Errors during configuration, such as an empty size list, are logged and otherwise
            // ignored.
            configureCamera();
        } catch (Exception e) {
            Logger.logDebug("info", "surfaceChanged err " + e.toString());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // This covers a camera opened before the surface existed by binding it now.
            if (camera != null)
                camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            Logger.logDebug("info", "surfaceCreated err " + e.toString());
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops here. The camera stays open until releaseCamera is called.
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                Logger.logDebug("info", "surfaceDestroyed err " + e.toString());
            }
        }
    }

}
