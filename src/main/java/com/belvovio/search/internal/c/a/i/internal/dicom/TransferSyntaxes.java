/*
 * Maps the compression chosen in DicomOptions to the transfer syntax UID string that the header
 * builder writes into the file meta group. The outer switch picks by DICOM compression type and
 * hands JPEG to a second switch on the JPEG compression type. An unknown value at either level
 * throws NotSupportedException naming the enum constant.
 */
package com.belvovio.search.internal.c.a.i.internal.dicom;

import com.belvovio.search.internal.c.a.i.fileformats.dicom.DicomCompression;
import com.belvovio.search.internal.imaging.fileformats.jpeg.JpegCompression;
import com.belvovio.search.internal.c.a.i.imageoptions.DicomOptions;
import com.belvovio.search.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.system.EnumHelper;

/**
 * Gets transfer syntax for specified dicom options
 */
public final class TransferSyntaxes {

	/**
	 * Gets transfer syntax for specified options
	 * 
	 * @param options The DICOM options
	 * @return The transfer syntax UID for the compression of the options
	 */
	public static String getTransferSyntax(DicomOptions options)
	
	{
		if (options == null)
		{
			throw new ArgumentNullException("options");
		}
		
		int compressionType;

		compressionType = options.getCompression().getCompressionType();

		switch (compressionType)
		{
			case 0:
				return "1.2.840.10008.1.2.1";
			// JPEG needs its own lookup because the UID depends on the compression type set in the
			// JPEG options.
			case 1:
				return getJpegTransferSyntax(options.getCompression().getJpegOptions());
			case 2:
				return "1.2.840.10008.1.2.4.91";
			// Type 3 is the compression that ColorEncodingFactory encodes as YBR_FULL with planar
			// configuration 1.
			case 3:
				return "1.2.840.10008.1.2.5";
			default:
				throw new NotSupportedException(StringHelper.format("Compression type '{0}' is not supported", new Object[] { EnumHelper.toString(DicomCompression.class, compressionType) }));
		}

	}

	private static String getJpegTransferSyntax(JpegOptions jpegOptions)
	
	{
		switch (jpegOptions.getCompressionType())
		{
			case 0:
				return "1.2.840.10008.1.2.4.50";
			// JPEG types 1 and 2 fall through to the same UID.
			case 1:
			case 2:
				return "1.2.840.10008.1.2.4.70";
			case 3:
				return "1.2.840.10008.1.2.4.81";
			default:
				throw new NotSupportedException(StringHelper.format("Compression type '{0}' is not supported", new Object[] { EnumHelper.toString(JpegCompression.class, jpegOptions.getCompressionType()) }));
		}

	}
}
