/*
 * Loads images into ImageViews through the Universal Image Loader singleton, using either one
 * prebuilt set of display options or options whose placeholder is chosen per call. Avatars are
 * fetched as bitmaps instead. Each one is passed twice through BitmapUtils.getRoundedCornerBitmap
 * and set on the view by hand, with default_icon used when the URL is empty or loading fails. The
 * loader singleton is only obtained here, so it must already be initialised before any method is
 * called.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.veltavel.microPos.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.apache.commons.lang.StringUtils;

/**
 * imageLoader,加载工具类
 * 
 *
 */
public class ImageLoaderHelper {

	/**
	 * Built once at class load and shared by both disPlayImage overloads, so a change here affects
	 * every call that uses the default placeholder.
	 */
	public static DisplayImageOptions mOptions=createDefaultOptions();

	/**
	 * 创建完成默认options
	 * 
	 * @return
	 */
	private static DisplayImageOptions createDefaultOptions() {
		// Disk caching is on and loaded images fade in over 200 ms. EXACTLY decodes down to the
		// target size, and RGB_565 keeps no alpha, using two bytes per pixel.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.default_img)// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.default_img)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.default_img)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(200))
				.build();
	}
	
	/**
	 * 创建完成带图片options
	 * 
	 * @return
	 */
	private static DisplayImageOptions createOptions(int image) {
		// Uses the same settings as the default options, but the loading, empty-URI and failure
		// placeholders all use the given drawable id. A new instance is built on every
		// displayImage call.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(image)// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(image)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(image)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(200))
				.build();
	}
	


	/**
	 * 加载图片
	 * 
	 * @param dataUrl
	 * @param thumbnail
	 */
	public static void disPlayImage(String dataUrl, ImageView thumbnail) {
		ImageLoader.getInstance().displayImage(dataUrl, thumbnail, mOptions);
	}
	public static void disPlayImage(String dataUrl, ImageView thumbnail,ImageLoadingListener animateFirstDisplayListener) {
		ImageLoader.getInstance().displayImage(dataUrl, thumbnail, mOptions, animateFirstDisplayListener);
	}
	/**
	 * 加载图片
	 * 
	 * @param dataUrl
	 * @param thumbnail
	 */
	public static void displayImage(String dataUrl, ImageView thumbnail,
			int image) {
		ImageLoader.getInstance().displayImage(dataUrl, thumbnail, createOptions(image));
	}
	/**
	 * 加载圆角图片，地址为空或加载失败时显示默认头像
	 * 
	 * @param userIconUrl
	 * @param mContext
	 * @param logoImg
	 */
	public static void loadImgBitmap(String userIconUrl, final Context mContext,
			final ImageView logoImg) {

		// StringUtils.isEmpty treats both null and "" as empty. In that case no request is made,
		// and the default icon is rounded and shown at once.
		if (StringUtils.isEmpty(userIconUrl)) {
			Bitmap m = BitmapFactory.decodeResource(mContext.getResources(),
					R.mipmap.default_icon);
			Bitmap corner = BitmapUtils.getRoundedCornerBitmap(m, mContext);
			corner = BitmapUtils.getRoundedCornerBitmap(corner, mContext);
			logoImg.setImageBitmap(corner);
		} else {
			// loadImage is not tied to logoImg, so the placeholders in these options never appear
			// on it. The view changes only when a callback below sets the finished bitmap.
			ImageLoader.getInstance().loadImage(userIconUrl,
					createDefaultOptions(),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							Bitmap m = BitmapFactory
									.decodeResource(mContext.getResources(),
											R.mipmap.default_icon);
							Bitmap corner = BitmapUtils.getRoundedCornerBitmap(
									m, mContext);
							corner = BitmapUtils.getRoundedCornerBitmap(corner,
									mContext);
							logoImg.setImageBitmap(corner);
							// Recycled only after both rounding calls have read it.
							m.recycle();
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// A successful load goes through the same two rounding passes as the
							// fallback icon before it is set on the view.
							loadedImage = BitmapUtils.getRoundedCornerBitmap(
									loadedImage, mContext);
							loadedImage = BitmapUtils.getRoundedCornerBitmap(
									loadedImage, mContext);
							logoImg.setImageBitmap(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}
	}
}
