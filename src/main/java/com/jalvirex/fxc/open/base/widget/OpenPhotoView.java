/*
 * Shows a live camera preview on a SurfaceView, choosing the first front camera it finds. Opening
 * needs two things: startPreView() records that a preview is wanted, and surfaceCreated() records
 * that the surface exists. Whichever of the two happens second opens the camera. close() releases
 * the camera and clears the wish. Losing the surface also releases the camera but keeps the wish,
 * so the preview reopens when the surface comes back. The preview size comes from
 * CameraSizeMatcher for portrait, and the display rotation comes from cameraOrientation.
 */
package com.jalvirex.fxc.open.base.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalvirex.fxc.open.base.util.CameraSizeMatcher;
import com.jalvirex.fxc.open.base.util.Logger;

/**
 * 摄像头预览: the front camera when there is one. A machine without a camera, or a camera that
 * cannot be opened, leaves the view empty.
 */
public class OpenPhotoView extends SurfaceView implements SurfaceHolder.Callback {
	/** 竖屏预览的旋转角度 */
	public static int CAMERA_ORIENTATION = 90;

	private Camera camera;
	/**
	 * Copied from the static value when the view is constructed, so changing CAMERA_ORIENTATION
	 * later affects only views created afterwards.
	 */
	private int cameraOrientation = CAMERA_ORIENTATION;
	private boolean surfaceReady;
	private boolean previewWanted;

	public OpenPhotoView(Context context) {
		this(context, null);
	}

	public OpenPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setCameraOrientation(int orientation) {
		cameraOrientation = orientation;
	}

	/** Starts the preview now, or as soon as the surface exists. */
	public void startPreView() {
		previewWanted = true;
		// The null check stops a second call from opening the camera again while it is already
		// open.
		if (surfaceReady && camera == null) {
			openCamera();
		}
	}

	public void close() {
		previewWanted = false;
		if (camera != null) {
			try {
				camera.stopPreview();
			} catch (RuntimeException e) {
				Logger.e("camera stop failed: " + e.getMessage());
			}
			camera.release();
			camera = null;
		}
	}

	private void openCamera() {
		int count = Camera.getNumberOfCameras();
		if (count == 0) {
			Logger.e("no camera");
			return;
		}
		// Stays 0 when no camera faces front, so a device with only a back camera shows camera 0.
		int id = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < count; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				id = i;
				break;
			}
		}
		try {
			camera = Camera.open(id);
			Camera.Size size = new CameraSizeMatcher(getContext()).findBestPreviewResolution(camera,
					CameraSizeMatcher.ORIENTATION_PORTRAIT);
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPreviewSize(size.width, size.height);
			camera.setParameters(parameters);
			camera.setDisplayOrientation(cameraOrientation);
			camera.setPreviewDisplay(getHolder());
			camera.startPreview();
		} catch (Exception e) {
			Logger.e("camera preview failed: " + e.getMessage());
			// On any failure the half-set-up camera is released. The wish is then restored so the
			// next surfaceCreated tries again.
			close();
			previewWanted = true;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if (previewWanted && camera == null) {
			openCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		// close() clears previewWanted, so its value is saved here and restored afterwards to let
		// the preview restart on the next surfaceCreated.
		boolean wanted = previewWanted;
		close();
		previewWanted = wanted;
	}
}
