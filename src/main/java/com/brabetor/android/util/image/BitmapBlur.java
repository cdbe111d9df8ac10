package com.brabetor.android.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Bitmap effects of the special-event views: round icon, blurred background strip and masked tab
 * background.
 */
public class BitmapBlur {

	/** Radius in pixels of the box blur applied by scaleAndBlur. */
	private static final int BLUR_RADIUS = 4;

	/**
	 * The bitmap scaled to a size x size square and cut to the circle inside it.
	 */
	public static Bitmap roundBitmap(Bitmap bitmap, int size) {
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * The bitmap scaled to this height (keeping its ratio) and blurred.
	 */
	public static Bitmap scaleAndBlur(Bitmap bitmap, int height) {
		int width = Math.max(1, Math.round(bitmap.getWidth() * (height / (float) bitmap.getHeight())));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, Math.max(1, height), true);
		return boxBlur(scaled, BLUR_RADIUS);
	}

	/**
	 * The bitmap scaled to the mask drawable's size, keeping only the pixels where the mask is
	 * opaque.
	 */
	public static Bitmap applyMask(Bitmap bitmap, Context context, int maskResId) {
		Bitmap mask = BitmapFactory.decodeResource(context.getResources(), maskResId);
		Bitmap output = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				new Rect(0, 0, mask.getWidth(), mask.getHeight()), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(mask, 0, 0, paint);
		return output;
	}

	/**
	 * Horizontal then vertical running-average blur over each channel.
	 */
	private static Bitmap boxBlur(Bitmap source, int radius) {
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		blurPass(pixels, tmp, w, h, radius, 1, w);
		blurPass(tmp, pixels, h, w, radius, w, 1);
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		output.setPixels(pixels, 0, w, 0, 0, w, h);
		return output;
	}

	/**
	 * Blurs "lines" lines of "length" pixels each; step is the distance between two pixels of a
	 * line and lineStep the distance between two lines.
	 */
	private static void blurPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int p = in[base + k * step];
					a += (p >>> 24);
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
