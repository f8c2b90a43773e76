/*
 * Turns packed ARGB pixels into four CMYK bytes each for the EntropyEncoder base, and sets that
 * base up with a destination sink and a 32-bit CMYK color model. When the constructor gets both
 * ICC profiles, it builds a ProfileTransform and convert sends every pixel through it. Otherwise
 * profileTransform stays null and convert uses a plain arithmetic formula. Both paths ignore the
 * alpha byte and write channels inverted, so a full amount is stored as 0 and none as 255.
 */
package com.belvovio.search.internal.c.a.t.private_.colorconvert;

import com.belvovio.search.internal.imaging.private_.pipeline.ColorProfiles;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.bundled.imaging.core.private_.errors.ProfileException;
import com.belvovio.search.internal.bundled.imaging.core.private_.icc.IccProfile;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EntropyEncoder;
import com.belvovio.search.internal.bundled.imaging.core.private_.sink.DataSink;
import com.belvovio.search.internal.bundled.imaging.core.private_.transform.ProfileTransform;
import com.belvovio.search.internal.bundled.imaging.core.private_.util.TypeUtil;

/**
 * Converts RGB data to CMYK, with or without ICC profiles.
 */
public class CmykConverter extends EntropyEncoder
{
	/**
	 * Null unless both profiles were given; convert checks this to pick its path.
	 */
	private ProfileTransform profileTransform;

	public CmykConverter(
			DataSink dest,
			IccProfile sourceProfile,
			IccProfile destinationProfile) {
		destination = dest;

		colorModel = ColorModel2.getCmyk32();

		// Creates ICC-color provide for ICC-based colorspace
		if (sourceProfile != null && destinationProfile != null) {
			profileTransform = new ProfileTransform();
			try {
				// The source profile goes in before the destination profile because the transform
				// is fed RGB and fills four amounts. Each profile falls back on its own, so an
				// invalid source alone still keeps the given destination.
				profileTransform.addProfile(sourceProfile);
			}
			catch (ProfileException exception)
			{
				// use SRGB if source profile is invalid
				profileTransform.addProfile(ColorProfiles.createSrgbProfile().getProfile());
			}

			try {
				profileTransform.addProfile(destinationProfile);
			}
			catch (ProfileException exception) {
				// use SWOP CMYK if destination profile is invalid
				profileTransform.addProfile(ColorProfiles.createRswopProfile().getProfile());
			}
		}
	}


	/**
	 * 将 ARGB 数据转换为 CMYK 数据，有 ICC 配置文件时使用它
	 */
	@Override
	protected byte[] convert(int[] argb) {
		if (profileTransform != null) {
			return convertWithProfile(argb, profileTransform);
		}

		return convertWithoutProfile(argb);
	}

	/**
	 * 使用 ICC 配置文件将 RGB 数据转换为 CMYK 数据
	 */
	private byte[] convertWithProfile(int[] argb, ProfileTransform profile) {
		int position = 0;
		// Holds four bytes per pixel in C, M, Y, K order; empty input gives an empty array.
		byte[] cmyk = new byte[argb.length * 4];

		double[] rgb = new double[3];
		double[] cmykAmounts = new double[4];

		for (int i = 0; i < argb.length; i++) {
			int rgbValue = argb[i];

			rgb[0] = ((rgbValue >> 16) & 0xFF) / 255.0;    //r
			rgb[1] = ((rgbValue >> 8) & 0xFF) / 255.0;    //g
			rgb[2] = (rgbValue & 0xFF) / 255.0;    //b

			profile.transform(rgb, cmykAmounts);

			// The code treats the transform output as amounts from 0 to 1. 255 times (1.0 minus
			// the amount) stores the amount inverted, and clamp catches any amount outside that
			// range.
			double cV = cmykAmounts[0], mV = cmykAmounts[1], yV = cmykAmounts[2], kV = cmykAmounts[3];
			double colorMax = 255.0;

			cmyk[position++] = TypeUtil.toByte(clamp(colorMax * (1.0 - cV), 0.0, 255.0), 14);
			cmyk[position++] = TypeUtil.toByte(clamp(colorMax * (1.0 - mV), 0.0, 255.0), 14);
			cmyk[position++] = TypeUtil.toByte(clamp(colorMax * (1.0 - yV), 0.0, 255.0), 14);
			cmyk[position++] = TypeUtil.toByte(clamp(colorMax * (1.0 - kV), 0.0, 255.0), 14);
		}

		return cmyk;
	}

	/**
	 * 不使用 ICC 配置文件将 RGB 数据转换为 CMYK 数据
	 */
	private byte[] convertWithoutProfile(int[] argb) {
		int position = 0;
		byte[] cmyk = new byte[argb.length * 4];

		for (int i = 0; i < argb.length; i++) {
			int rgbValue = argb[i];

			double r = ((rgbValue >> 16) & 0xFF) / 255.0;    //r
			double g = ((rgbValue >> 8) & 0xFF) / 255.0;    //g
			double b = (rgbValue & 0xFF) / 255.0;    //b

			// K is one minus the brightest channel. Pure red (1, 0, 0) gives k = 0, c = 0, m = 1
			// and y = 1, written as bytes 255, 0, 0, 255.
			double k = 1.0 - MathClamp.max(b, MathClamp.max(r, g));
			double c, m, y;
			// Only pure black reaches this branch, because the smallest nonzero channel is 1/255
			// and leaves k about 0.004 away from 1. Setting c, m and y to 0 avoids dividing by 1 -
			// k = 0, and black is written as 255, 255, 255, 0.
			if (MathClamp.abs(k - 1.0) < 0.001) {
				c = m = y = 0.0;
			} else {
				c = (1.0 - r - k) / (1.0 - k);
				m = (1.0 - g - k) / (1.0 - k);
				y = (1.0 - b - k) / (1.0 - k);
			}

			double cV = c, mV = m, yV = y, kV = k;
			double colorMax = 255.0;

			cmyk[position++] = TypeUtil.toByte(clamp(colorMax * (1.0 - cV), 0.0, 255.0), 14);
			cmyk[position++] = TypeUtil.toByte(clamp(colorMax * (1.0 - mV), 0.0, 255.0), 14);
			cmyk[position++] = TypeUtil.toByte(clamp(colorMax * (1.0 - yV), 0.0, 255.0), 14);
			cmyk[position++] = TypeUtil.toByte(clamp(colorMax * (1.0 - kV), 0.0, 255.0), 14);
		}

		return cmyk;
	}

	/**
	 * Clamps {@code values} within {@code lowerBound} and {@code upperBound}.
	 * @param lowerBound  Min value
	 * @param upperBound  Max value
	 */
	private static double clamp(double values, double lowerBound, double upperBound) {
		return values < lowerBound ? lowerBound : (values > upperBound ? upperBound : values);
	}
}
