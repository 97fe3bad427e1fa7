/*
 * Bitmap sizing helpers. One computes the height an image takes when stretched to screen width
 * minus padding on both sides; the other resizes an icon to 96 by 96 pixels.
 */
package com.lannolia.kuaijianfeizao.d;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片缩放
 *
 */
public class ImageUtils {

	public static float getScaledHeight(Bitmap b, Context context, int padding) {
		int width = ScreenSize.getInstance((Activity)context).getWidth() - padding * 2;
		int height = b.getHeight();
		// Example: a screen width of 1080 with padding 20 gives 1040, so a 520 by 300 bitmap
		// scales by 2.0 to a height of 600. The context must be an Activity.
		float scale = (float) width / b.getWidth();
		return height * scale;
	}

	public static Bitmap scaleIcon(Bitmap bitmap) {		
		Matrix matrix = new Matrix();
		// Each axis is scaled separately, so aspect ratio is not kept. For example, 192 by 144
		// scales by 0.5 and about 0.667, and both sides become 96.
		float wScale = (float)96 / bitmap.getWidth();
		float hScale = (float)96 / bitmap.getHeight();
		matrix.postScale(wScale, hScale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
