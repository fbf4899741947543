/*
 * Keeps one shared camera session for the app: it opens a hardware camera by facing, picks a
 * preview size close to a wanted aspect ratio, starts the preview and turns a single preview frame
 * into a rotated Bitmap on request. Callers open through openBackCamera or openFrontCamera, which
 * set displayOrientation before startPreview applies it. requestCapture then sets a flag that
 * onPreviewFrame reads on the next frame. The camera, parameters, callback and flags all live in
 * the singleton, so a new open replaces the old session and release clears it.
 */
package com.jaltevia.android.webApp.ui.widget.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.SurfaceHolder;

import com.jaltevia.android.webApp.utils.camera.CameraOrientation;
import com.jaltevia.android.webApp.util.BitmapUtils;
import com.jaltevia.android.webApp.util.CommonUtil;
import com.jaltevia.android.webApp.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraManager implements Camera.PreviewCallback {
	/**
	 * Created lazily by getInstance; every caller shares this one object and its camera state.
	 */
	private static CameraManager instance;
	
	private Camera camera;
	public CameraCallback callback;

	/**
	 * Holds the facing constant passed to openCamera; onPreviewFrame compares it with
	 * CAMERA_FACING_FRONT to choose the front-camera handling.
	 */
	private int cameraId = -1;
	public int cameraType = 0;

	// 实际预览尺寸
	public int previewWidth, previewHeight;
	public int previewFormat;
	
	public int expectedWidth = 1440;
	public int expectedHeight = 1080;
	Rect previewRect;

	private Context context;
	private Camera.Parameters parameters;
	private boolean previewing = false;
	private float lastFocusValue = -1;

	private boolean stopRequested = false;
	private boolean saveRequested = false;
	private boolean captureRequested = false;

	private int displayOrientation;

	public interface CameraCallback {
		void onBytesCaptured(byte[] data);
		void onBitmapCaptured(Bitmap bitmap);
		void onPreviewStarted();
	}

	/**
	 * Largest gap allowed in isRatioAcceptable between a size's width/height ratio and the wanted
	 * ratio.
	 */
	private float ratioTolerance = 0.14f;
	
	/**
	 * Orders sizes by ascending width, so getBestPreviewSize picks the narrowest acceptable one.
	 */
	PreviewSizeComparator sizeComparator = new PreviewSizeComparator();
	
	public void setExpectedSize(int width, int height)
	{
		expectedWidth = width;
		expectedHeight = height;
	}
	
	public void setRatioTolerance(float tolerance)
	{
		ratioTolerance = tolerance;
	}

	public static synchronized CameraManager getInstance() {
		if (instance == null)
			instance = new CameraManager();
		return instance;
	}

	private CameraManager() {
	}

	/**
	 * Any previous camera is stopped and released before the new one is opened, so this object
	 * holds at most one camera; the facing constant is used directly as the camera index.
	 */
	public void openCamera(CameraCallback callback, int cameraId) {
		this.callback = callback;
		this.cameraId = cameraId;

		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
			previewing = false;
		}
		camera = Camera.open(cameraId);
	}

	/**
	 * 打开后置摄像头
	 *
	 * @param mContext
	 * @param callback
	 * @param previewDisplay
	 * @param expectedWidth
	 * @param expectedHeight
	 * @param minSize
	 */
	public void openBackCamera(final Context mContext, CameraCallback callback, @Nullable SurfaceHolder previewDisplay, int expectedWidth, int expectedHeight, int minSize) {
		this.callback = callback;
		openCamera(callback, android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK);
		// mContext must be an Activity, because the next line casts it and a plain Context throws
		// ClassCastException.
		final WeakReference<Context> weakReferenceContext = new WeakReference<Context>(mContext);
		//根据手机当前的方向确定Camera预览的角度
		displayOrientation = CameraOrientation.getCameraDisplayOrientation((Activity) weakReferenceContext.get(), android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK);
		// The orientation is computed first because startPreview passes displayOrientation to
		// setDisplayOrientation.
		startPreview(previewDisplay, expectedWidth, expectedHeight, minSize);
		weakReferenceContext.clear();
		this.context = mContext;
	}

	/**
	 * 打开前置摄像头
	 *
	 * @param mContext
	 * @param callback
	 * @param previewDisplay
	 * @param expectedWidth
	 * @param expectedHeight
	 * @param minSize
	 */
	public void openFrontCamera(final Context mContext, CameraCallback callback, @Nullable SurfaceHolder previewDisplay, int expectedWidth, int expectedHeight, int minSize) {
		this.callback = callback;
		openCamera(callback, android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
		final WeakReference<Context> weakReferenceContext = new WeakReference<Context>(mContext);
		//根据手机当前的方向确定Camera预览的角度
		displayOrientation = CameraOrientation.getCameraDisplayOrientation((Activity) weakReferenceContext.get(), Camera.CameraInfo.CAMERA_FACING_FRONT);
		// Same order as the back camera: the orientation is set before startPreview reads it.
		startPreview(previewDisplay, expectedWidth, expectedHeight, minSize);
		weakReferenceContext.clear();
		this.context = mContext;
	}

	/**
	 * 打开预览
	 * @param previewDisplay
	 * @param expectedWidth
	 * @param expectedHeight
	 * @param minSize
	 */
	public void startPreview(@Nullable SurfaceHolder previewDisplay, int expectedWidth, int expectedHeight, int minSize) {
		Log.e("debug", "CameraManager.startPreview() ");
		// If a preview is already running, the call only stops it and returns, and previewing
		// stays true; if no camera is open, nothing happens.
		if (previewing) {
			camera.stopPreview();
			return;
		}
		if (camera != null) {
			parameters = camera.getParameters();
			// Registering this object sends every preview frame to onPreviewFrame, where capture
			// requests are served.
			camera.setPreviewCallback(this);
			previewFormat = parameters.getPreviewFormat();
			// The size comes from this method's own arguments, not from the expectedWidth and
			// expectedHeight fields.
			Camera.Size size = getBestPreviewSize(parameters,
					expectedWidth, expectedHeight, minSize);
			previewWidth = size.width;
			previewHeight = size.height;
			parameters.setPreviewSize(size.width, size.height);
			camera.setDisplayOrientation(displayOrientation);

			if (parameters.getSupportedFocusModes().contains(
					Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {//开启自动聚焦
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}
			// All changes are written back in one setParameters call before the preview starts.
			camera.setParameters(parameters);

			try {
				if (previewDisplay != null) {
					camera.setPreviewDisplay(previewDisplay);
				}
				camera.startPreview();
				previewing = true;
				// callback must be non-null here; it is the one stored by the open call.
				callback.onPreviewStarted();
				Log.e("debug", "最终预览  imageWidth :" + parameters.getPreviewSize().width + "  imageHeight :" + parameters.getPreviewSize().height + " 比例 :: " + (float) parameters.getPreviewSize().width / (parameters.getPreviewSize().height));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * The preview callbacks are cleared before stopping so that no frame reaches onPreviewFrame
	 * during release; the camera, callback and parameters are then dropped, so any later use needs
	 * a new open call.
	 */
	public void release()
	{
		previewing = false;
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			lastFocusValue = -1;
			camera.release();
		}
		camera = null;
		callback = null;
		parameters = null;
		stopRequested = false;
	}

	public Camera getCamera() {
		return camera;
	}

	public Camera.Parameters getParameters() {
		return parameters;
	}

	public int getCameraId() {
		return cameraId;
	}

	public void markStopRequested() {
		stopRequested = true;
	}

	/**
	 * 进行拍照
	 */
	public void requestCapture() {
		// Only the next frame delivered to onPreviewFrame is captured; onPreviewFrame clears the
		// flag.
		captureRequested = true;
	}

	/**
	 * 保存拍照
	 */
	public void requestSave() {
		saveRequested = true;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames with no pending request are ignored. A captured frame is compressed to JPEG over
		// its whole area in its own preview format, then decoded back into a Bitmap.
		if (captureRequested) {
			//获取相机相关参数
			Camera.Parameters paramters = camera.getParameters();
			int imageFormat = paramters.getPreviewFormat();
			int imageWidth = paramters.getPreviewSize().width;
			int imageHeight = paramters.getPreviewSize().height;

			Rect rect = new Rect(0, 0, imageWidth, imageHeight);

			YuvImage yuvImage = new YuvImage(data, imageFormat, imageWidth, imageHeight, null);

			try {
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				//以100%的质量压缩成JPEG
				yuvImage.compressToJpeg(rect, 100, outputStream);
				Bitmap bitmap = BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, outputStream.size());
				// Front frames are turned by a fixed 270 degrees and then flipped horizontally;
				// back frames are turned by displayOrientation.
				if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					//旋转270度后再镜像翻转
					Bitmap before = BitmapUtils.rotateBitmap(bitmap, 270);
					callback.onBitmapCaptured(mirrorBitmap(before));
				} else {
					callback.onBitmapCaptured(BitmapUtils.rotateBitmap(bitmap, displayOrientation));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// The flag is cleared even when conversion throws, so a failure is not retried on
			// every later frame.
			captureRequested = false;
		}
	}

	/**
	 * 镜面翻转
	 * @param sourceBitmap
	 * @return
	 */
	public Bitmap mirrorBitmap(Bitmap sourceBitmap) {
		int imageWidth = sourceBitmap.getWidth();
		int imageHeight = sourceBitmap.getHeight();

		// Scaling x by -1 flips the image; createBitmap places the result in a bitmap of the same
		// width and height, with filtering on.
		Matrix matrix = new Matrix();
		matrix.postScale(-1, 1); // 镜像水平翻转
		return Bitmap.createBitmap(sourceBitmap, 0, 0, imageWidth, imageHeight, matrix, true);
	}

	/**
	 * 	计算最适合的相机尺寸用于特定的设备屏幕。
	 * 		按宽度排序后，取第一个不小于最小尺寸且比例在误差范围内的尺寸。
	 * @param previewWidth
	 * @param previewHeight
	 * @param minSize
	 * @return
	 *
	 */
	public Camera.Size getBestPreviewSize(Camera.Parameters parameters,
														int previewWidth, int previewHeight, int minSize)
	{
		// The wanted ratio is always the long side over the short side. For example, 1440x1080
		// gives 1.333, and with tolerance 0.14 any size whose width/height falls in 1.193 to 1.473
		// passes.
		boolean isPortrait = false;
		float ratio;

		if (previewHeight > previewWidth)
		{
			isPortrait = true;
			ratio = (float) previewHeight / previewWidth;
		}
		else
		{
			ratio = (float) previewWidth / previewHeight;
		}

		Log.e("debug","ppreviewWidth :" +previewWidth+"  previewHeight :"+previewHeight+" ratio :: "+ratio);
		int index = 0;
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		// Sorts the list returned by getSupportedPreviewSizes in place, by ascending width, so the
		// first match is the narrowest acceptable size.
		Collections.sort(sizes, sizeComparator);
		for (Camera.Size size : sizes)
		{
			// A portrait target tests minSize against the width; a landscape target tests it
			// against the height.
			if (isPortrait)
			{
				if (size.width >= minSize
						&& isRatioAcceptable(size, ratio))
				{
					break;
				}
			}
			else
			{
				if (size.height >= minSize
						&& isRatioAcceptable(size, ratio))
				{
					break;
				}
			}
			index++;
		}	

		// When no size qualifies, index equals the list length, and the narrowest size is returned
		// instead.
		if (index == sizes.size())
			index = 0;
		return sizes.get(index);
	}

	public void logPreviewSizes(List<Camera.Size> sizes)
	{
		for (Camera.Size size : sizes)
		{
			Log.e("debug", "PreviewSize:w = " + size.width + "  h = " + size.height + "ratio : " + (float) size.width / size.height);
		}
	}
	
	private boolean isRatioAcceptable(Camera.Size size, float ratio)
	{		
		float sizeRatio = (float) size.width / size.height;	
		
		return (Math.abs(sizeRatio - ratio) <= ratioTolerance);
	}
	private class PreviewSizeComparator implements Comparator<Camera.Size>
	{

		@Override
		public int compare(Camera.Size lhs, Camera.Size rhs) {
			
			return compareWidth(lhs, rhs);
		}
				
		/**
		 * Returns only a sign. Because Collections.sort is stable, sizes of equal width keep their
		 * relative order.
		 */
		public int compareWidth(Camera.Size lhs, Camera.Size rhs)
		{
			if (lhs.width == rhs.width)
			{
				return 0;
			}
			else if (lhs.width > rhs.width)
			{
				return 1;
			}
			else
				return -1;
		}	
	}

	/**
	 * Makes sure a folder exists under external storage, names the file with
	 * CommonUtil.buildFileName and writes the bitmap there; any exception gives an empty path.
	 */
	private String saveBitmap(Bitmap bitmap) {
		String path = "";
		try {
			path = Environment.getExternalStorageDirectory() + "/jkx_app/cammera";
			FileUtils.ensureFile(path, true);
			path = path + "/" + CommonUtil.buildFileName(0);
			BitmapUtils.saveBitmap(bitmap, path);
		} catch (Exception e) {
			e.printStackTrace();
			path = "";
		}
		return path;
	}
}
