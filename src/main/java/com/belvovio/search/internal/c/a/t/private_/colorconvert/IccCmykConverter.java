/*
 * Turns packed ARGB pixels into four YCCK bytes each for the EntropyEncoder base, always through
 * an ICC transform built in the constructor. Each pixel goes from RGB to CMYK through the
 * transform. The inverted C, M and Y are then treated as R, G and B and run through the Rec. 601
 * YCbCr matrix, while K passes through unchanged. All four results are inverted again on output,
 * and the alpha byte is ignored.
 */
package com.belvovio.search.internal.c.a.t.private_.colorconvert;

import com.belvovio.search.internal.imaging.private_.pipeline.ColorProfiles;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.bundled.imaging.core.private_.errors.ProfileException;
import com.belvovio.search.internal.bundled.imaging.core.private_.icc.IccProfile;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EntropyEncoder;
import com.belvovio.search.internal.bundled.imaging.core.private_.sink.DataSink;
import com.belvovio.search.internal.bundled.imaging.core.private_.transform.ProfileTransform;
import com.belvovio.search.internal.bundled.imaging.core.private_.util.TypeUtil;

public class IccCmykConverter extends EntropyEncoder
{
	private final ProfileTransform profileTransform;

	public IccCmykConverter(
			DataSink dest,
			IccProfile sourceProfile,
			IccProfile destinationProfile) {
		destination = dest;

		colorModel = ColorModel2.getYcck();

		// Unlike the CMYK converter, this one builds the transform even when a profile argument is
		// null. The source is added before the destination, and each invalid profile is replaced
		// independently of the other.
		profileTransform = new ProfileTransform();
		try
		{
			profileTransform.addProfile(sourceProfile);
		}
		catch (ProfileException exception)
		{
			// use SRGB if source profile is invalid
			profileTransform.addProfile(ColorProfiles.createSrgbProfile().getProfile());
		}

		try
		{
			profileTransform.addProfile(destinationProfile);
		}
		catch (ProfileException exception)
		{
			// use SWOP CMYK if destination profile is invalid
			profileTransform.addProfile(ColorProfiles.createRswopProfile().getProfile());
		}
	}

	/**
	 * 使用 ICC 配置文件将 ARGB 数据转换为 YCCK 数据
	 */
	@Override
	protected byte[] convert(int[] argb) {
		int position = 0;
		byte[] ycck = new byte[argb.length * 4];

		double[] rgb = new double[3];
		double[] cmyk = new double[4];

		for (int i = 0; i < argb.length; i++) {
			int sample = argb[i];

			rgb[0] = ((sample >> 16) & 0xFF) / 255.0;
			rgb[1] = ((sample >> 8) & 0xFF) / 255.0;
			rgb[2] = (sample & 0xFF) / 255.0;

			// ToCmyk
			profileTransform.transform(rgb, cmyk);

			// The transform output is treated as amounts from 0 to 1, so multiplying by 255 puts
			// them on the byte scale.
			double c = cmyk[0] * 255, m = cmyk[1] * 255, y = cmyk[2] * 255, k = cmyk[3] * 255;

			// take values inverted
			c = 255 - clamp(c, 0, 0xFF);
			m = 255 - clamp(m, 0, 0xFF);
			y = 255 - clamp(y, 0, 0xFF);

			// When all four amounts are 0, c, m and y become 255, which gives luma 255 and both
			// chroma values 128. The stored bytes are then 0, 127, 127 and 255.
			double luma =   0.299 * c + 0.587 * m + 0.114 * y + 0;
			double cbCh = 128 - 0.16874 * c - 0.33126 * m + 0.5 * y;
			double crCh = 128 + 0.5 * c - 0.41869 * m - 0.08131 * y;

			// Each value is clamped to 0..255 before inversion, so every byte holds 255 minus an
			// in-range value.
			ycck[position++] = TypeUtil.toByte((255 - clamp(luma, 0, 0xFF)), 14);
			ycck[position++] = TypeUtil.toByte((255 - clamp(cbCh, 0, 0xFF)), 14);
			ycck[position++] = TypeUtil.toByte((255 - clamp(crCh, 0, 0xFF)), 14);
			ycck[position++] = TypeUtil.toByte((255 - clamp(k, 0, 0xFF)), 14);
		}

		return ycck;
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
