package com.belvovio.search.internal.c.a.i.internal.dicom;

import com.belvovio.search.internal.c.a.i.fileformats.dicom.ColorType;
import com.belvovio.search.internal.c.a.i.imageoptions.DicomOptions;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

/**
 * Create an instance of ColorEncoding via the create method
 */
public final class ColorEncodingFactory {

	/**
	 * Creates a new instance of ColorEncoding for specified DICOM options
	 * 
	 * @param options The DicomOptions to encode
	 * @return The color encoding matching the color type of the options
	 */
	public static ColorEncoding create(DicomOptions options)

	{
		if (options == null)
		{
			throw new ArgumentNullException("options");
		}
		
		int colorType;

		colorType = options.getColorType();

		// Color type 0 gives one 8-bit MONOCHROME2 sample. Type 1 gives one 16-bit MONOCHROME2
		// sample. Type 2 gives three 8-bit samples. Any other value throws NotSupportedException.
		switch (colorType)
		{
			case 0:
				return createMonochrome8();
			case 1:
				return createMonochrome16();
			case 2:
				return createColor(options);
			default:
				throw new NotSupportedException(StringHelper.format("Color type '{0}' is not supported", new Object[] { ColorType.toString(ColorType.class, colorType) }));
		}
	}

	private static ColorEncoding createMonochrome8()
	{
		return new ColorEncoding("MONOCHROME2", 0, 0, 1, 8, 8, 7);
	}

	private static ColorEncoding createMonochrome16()
	{
		return new ColorEncoding("MONOCHROME2", 0, 0, 1, 16, 16, 15);
	}

	private static ColorEncoding createColor(DicomOptions dicomOptions)
	{
		String interpretation;
		int compressionType = dicomOptions.getCompression().getCompressionType();
		
		// Only compression type 3 changes the color output. It switches the interpretation to
		// YBR_FULL.
		boolean isRleCompression = (compressionType == 3);

		if (isRleCompression)
		{
			interpretation = "YBR_FULL";
		}
		else
		{
			interpretation = "RGB";
		}

		// Planar configuration follows the same test: 1 for compression type 3 and 0 otherwise.
		// Pixel representation is always 0, with three 8-bit samples.
		return new ColorEncoding(interpretation, isRleCompression ? 1 : 0, 0, 3, 8, 8, 7);
	}
}
