/*
 * Precomputes integer lookup tables for RGB to YCbCr conversion from three luma weights. The
 * weights come from the TIFF YCbCr coefficients when present, otherwise from the defaults 0.299,
 * 0.587 and 0.114. All entries are 16.16 fixed point, so a row writer can add three table entries
 * per output component.
 */
package com.belvovio.search.internal.c.a.i.internal.colorconversion;

import com.belvovio.search.internal.libs.graphics.imaging.coreexceptions.imageformats.ImageDecodeException;
import com.belvovio.search.internal.fileformats.tiff.LongRational;
import com.belvovio.search.internal.libs.graphics.imaging.imageoptions.TiffOptions;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.ccitt.BaseTiffLoader;
import com.belvovio.search.internal.libs.graphics.imaging.internal.conversion.TypeUtils;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;

/**
 * a channel of a native color type is converted into the YCbCr
 * format, which represents (Y) luminance, (Cb) the blue-difference, and (Cr) red-difference
 */
public abstract class YCbCrConverter extends BaseTiffLoader.RowWriterBase
{
	protected double redWeight = 0.299;
	protected double greenWeight = 0.587;
	protected double blueWeight = 0.114;

	protected int[] lookupTable;

	protected YCbCrConverter(int depth, int height, int width, int bitsPerSample, TiffOptions tiffOptions, MemoryScope startScope)
	{
		super(tiffOptions, depth, height, width, bitsPerSample, startScope);
		// A null array keeps the default weights.
		double[] values = null;
		LongRational[] coefficients = tiffOptions.getYCbCrCoefficients();
		if ( coefficients != null )
		{
			values = new double[coefficients.length];
			for ( int i = 0; i < coefficients.length; i++ )
			{
				values[i] = coefficients[i].getValueD();
			}
		}

		setCoefficients(values);
	}

	private void setCoefficients(double[] coefficients)
	{
		if ( coefficients != null )
		{
			// Exactly three coefficients are required: red, green and blue.
			if ( coefficients.length != 3 )
			{
				throw new ImageDecodeException(StringHelper.format("Invalid length of yCbCrCoefficients={0}. The length must be equal to 3.",
						new Object[]{coefficients.length}));
			}
			redWeight = coefficients[0];
			greenWeight = coefficients[1];
			blueWeight = coefficients[2];
		}
		buildLookupTables();
	}

	private void buildLookupTables()
	{
		// Cb = (B - Y) / (2 - 2·Kb), so red and green get negative factors and blue gets (1 - Kb)
		// / (2 - 2·Kb). Cr is built the same way around red.
		double mCbR = redWeight / (double)(2 - (2 * blueWeight));
		double mCbG = greenWeight / (double)(2 - (2 * blueWeight));
		double mCbB = (1 - blueWeight) / (double)(2 - (2 * blueWeight));

		double mCrR = (1 - redWeight) / (double)(2 - (2 * redWeight));
		double mCrG = greenWeight / (double)(2 - (2 * redWeight));
		double mCrB = blueWeight / (double)(2 - (2 * redWeight));

		// Nine blocks of 256 entries: blocks 0-2 are the Y terms for R, G and B, blocks 3-5 the Cr
		// terms, and blocks 6-8 the Cb terms.
		lookupTable = new int[3 * 3 * 256];

		for ( int i = 0; i < 256; i++ )
		{
			lookupTable[i + 0 * 256] = toFixedPoint(redWeight) * i;
			lookupTable[i + 1 * 256] = toFixedPoint(greenWeight) * i;
			lookupTable[i + 2 * 256] = toFixedPoint(blueWeight) * i;

			lookupTable[i + 6 * 256] = -toFixedPoint(mCbR) * i;
			lookupTable[i + 7 * 256] = -toFixedPoint(mCbG) * i;
			// The 128 chroma offset lives in one block only, so adding the three entries counts it
			// exactly once.
			lookupTable[i + 8 * 256] = toFixedPoint(mCbB) * i + (128 << 16);

			lookupTable[i + 3 * 256] = toFixedPoint(mCrR) * i;
			lookupTable[i + 4 * 256] = -toFixedPoint(mCrG) * i;
			lookupTable[i + 5 * 256] = -toFixedPoint(mCrB) * i + (128 << 16);
		}
	}

	private static int toFixedPoint(double value)
	{
		// Scales by 65536 and adds 0.5 for rounding, so 0.299 becomes about 19595.
		return TypeUtils.toInt(value * (1 << 16) + 0.5);
	}
}
