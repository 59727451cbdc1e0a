/*
 * Picks a camera preview or picture size from the sizes the camera reports, matched against the
 * screen's aspect ratio. Each finder copies the supported list and sorts it largest first by pixel
 * count. It then drops candidates whose ratio, after turning them to the requested orientation, is
 * more than 0.15 away from the screen ratio. It returns the largest survivor, or the camera's
 * current size when none survive. Screen dimensions come from DisplayHelper through the Context
 * given to the constructor.
 */
package com.jalvirex.fxc.open.base.util;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraSizeMatcher
{

	private Context context;
	/**
	 * Values for the orientation argument of both finders; any value other than
	 * ORIENTATION_PORTRAIT is treated as landscape.
	 */
	public static int ORIENTATION_PORTRAIT = 0;
	public static int ORIENTATION_LANDSCAPE = 1;

	public CameraSizeMatcher(Context context)
	{
		super();
		this.context = context;
	}

	/***
	 * 优先选择与屏幕分辨率相同的或比例相同的最优分辨率
	 * @param camera 获取的
	 * @param orientation 方向
     * @return Camera.Size
     */
	public Camera.Size findBestPreviewResolution(Camera camera, int orientation)
	{
		// The current preview size is kept as the fallback for when no supported size passes the
		// filters.
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size defaultPreviewResolution = parameters.getPreviewSize();
		List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
		if (rawSupportedSizes == null)
		{
			return defaultPreviewResolution;
		}
		// Sort by size, descending
		List<Camera.Size> supportedPreviewResolutions = new ArrayList<Camera.Size>(rawSupportedSizes);
		Collections.sort(supportedPreviewResolutions, new Comparator<Camera.Size>()
		{
			@Override
			public int compare(Camera.Size a, Camera.Size b)
			{
				// Sorts in descending order: the candidate with more pixels gets -1 and so comes
				// first. Equal counts keep their order because Collections.sort is stable, so
				// index 0 is always the largest remaining size.
				int aPixels = a.height * a.width;
				int bPixels = b.height * b.width;
				if (bPixels < aPixels)
				{
					return -1;
				}
				if (bPixels > aPixels)
				{
					return 1;
				}
				return 0;
			}
		});

		StringBuilder previewResolutionSb = new StringBuilder();
		for (Camera.Size supportedPreviewResolution : supportedPreviewResolutions)
		{
			previewResolutionSb.append(supportedPreviewResolution.width).append('x').append(supportedPreviewResolution.height).append(' ');
		}
		Log.v("CameraSizeMatcher", "Supported preview resolutions: " + previewResolutionSb);

		String width = DisplayHelper.getInstance(context).getScreenWidth() + "";
		String height = DisplayHelper.getInstance(context).getScreenHeight() + "";
		Logger.e("asos", "findBestPreviewResolution screen:" + "width = " + width + "height = " + height);
		// 取屏幕宽高比
		double screenAspectRatio = DisplayHelper.getInstance(context).getScreenWidth() / (double) DisplayHelper.getInstance(context).getScreenHeight();
		// 移除不符合条件的分辨率
		Iterator<Camera.Size> it = supportedPreviewResolutions.iterator();
		while (it.hasNext())
		{
			Camera.Size supportedPreviewResolution = it.next();
			int realWidth = supportedPreviewResolution.width;
			int realHeight = supportedPreviewResolution.height;
			// Candidates below 153600 pixels are discarded before the ratio test; for example
			// 400x300 (120000 pixels) is removed.
			if (realWidth * realHeight < 153600)
			{
				// 移除低于下限的分辨率
				it.remove();
				continue;
			}

			// In portrait mode a candidate wider than tall is swapped, and in landscape mode one
			// taller than wide is swapped, before it is compared with the screen ratio. For
			// example, a portrait request turns 1280x720 into 720x1280.
			boolean isCandidatePortrait = orientation == ORIENTATION_PORTRAIT ? realWidth > realHeight : realWidth < realHeight;
			int maybeFlippedWidth = isCandidatePortrait ? realHeight : realWidth;
			int maybeFlippedHeight = isCandidatePortrait ? realWidth : realHeight;
			double aspectRatio = maybeFlippedWidth / (double) maybeFlippedHeight;
			// Example for a portrait 1080x1920 screen (ratio 0.5625): 1920x1080 turns into
			// 1080x1920, giving distortion 0 and an exact screen match. 1600x1200 turns into
			// 1200x1600, giving ratio 0.75 and distortion 0.1875, so it is removed.
			double distortion = Math.abs(aspectRatio - screenAspectRatio);
			// 保证宽高比相应的差距最大为0.15
			if (distortion > 0.15)
			{
				it.remove();
				continue;
			}
			// 当存在和屏幕分辨率相同的即返回
			if (maybeFlippedWidth == DisplayHelper.getInstance(context).getScreenWidth() && maybeFlippedHeight == DisplayHelper.getInstance(context).getScreenHeight())
			{
				// An exact match returns at once, even if later candidates have not been filtered
				// yet. The object returned keeps its raw, unflipped width and height.
				return supportedPreviewResolution;
			}
		}
		// 取最大的预览尺寸
		if (!supportedPreviewResolutions.isEmpty())
		{
			// After the full pass, the list holds only sizes that passed both filters, and the
			// sort puts the biggest first.
			return supportedPreviewResolutions.get(0);
		}

		// 分辨率有问题
		return defaultPreviewResolution;
	}

	/***
	 * 设置相片大小
	 * @param camera 照相机
	 * @param orientation 方向
     */
	public Camera.Size findBestPictureResolution(Camera camera, int orientation)
	{
		// 获取所有支持的图片尺寸
		Camera.Parameters parameters = camera.getParameters();
		// Unlike the preview finder, there is no null check and no minimum pixel count here. Only
		// the aspect ratio filter is applied.
		List<Camera.Size> rawSupportedSizes = parameters.getSupportedPictureSizes();
		StringBuilder pictureResolutionSb = new StringBuilder();
		for (Camera.Size supportedPictureResolution : rawSupportedSizes)
		{
			pictureResolutionSb.append(supportedPictureResolution.width).append('x').append(supportedPictureResolution.height).append(" ");
		}
		Log.d("CameraSizeMatcher", "Supported picture resolutions: " + pictureResolutionSb);

		Camera.Size defaultPictureResolution = parameters.getPictureSize();
		Log.d("CameraSizeMatcher", "default picture resolution " + defaultPictureResolution.width + "x" + defaultPictureResolution.height);

		// Sort by size, descending
		List<Camera.Size> supportedPictureResolutions = new ArrayList<Camera.Size>(rawSupportedSizes);
		Collections.sort(supportedPictureResolutions, new Comparator<Camera.Size>()
		{
			@Override
			public int compare(Camera.Size a, Camera.Size b)
			{
				int aPixels = a.height * a.width;
				int bPixels = b.height * b.width;
				if (bPixels < aPixels)
				{
					return -1;
				}
				if (bPixels > aPixels)
				{
					return 1;
				}
				return 0;
			}
		});

		String width = DisplayHelper.getInstance(context).getScreenWidth() + "";
		String height = DisplayHelper.getInstance(context).getScreenHeight() + "";
		Logger.e("findBestPictureResolution " + "screen:" + "width = " + width + "height = " + height);
		// 取屏幕宽高比
		double screenAspectRatio = DisplayHelper.getInstance(context).getScreenWidth() / (double) DisplayHelper.getInstance(context).getScreenHeight();
		// 移除不符合条件的分辨率
		Iterator<Camera.Size> it = supportedPictureResolutions.iterator();
		// There is no early return on an exact screen match, so the result is always the largest
		// picture size that passes the ratio filter.
		while (it.hasNext())
		{
			Camera.Size supportedPictureResolution = it.next();
			int realWidth = supportedPictureResolution.width;
			int realHeight = supportedPictureResolution.height;
			boolean isCandidatePortrait = orientation == ORIENTATION_PORTRAIT ? realWidth > realHeight : realWidth < realHeight;
			int maybeFlippedWidth = isCandidatePortrait ? realHeight : realWidth;
			int maybeFlippedHeight = isCandidatePortrait ? realWidth : realHeight;
			double aspectRatio = maybeFlippedWidth / (double) maybeFlippedHeight;
			double distortion = Math.abs(aspectRatio - screenAspectRatio);
			// 保证宽高比相应的差距最大为0.15
			if (distortion > 0.15)
			{
				it.remove();
				continue;
			}

		}
		// 取最大的尺寸
		if (!supportedPictureResolutions.isEmpty())
		{
			return supportedPictureResolutions.get(0);
		}

		// 分辨率有问题
		return defaultPictureResolution;
	}

}
