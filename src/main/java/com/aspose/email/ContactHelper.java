/*
 * Maps the first four bytes of image data to a numeric photo format by testing fixed signatures in
 * a fixed order.
 */
package com.aspose.email;

/** Helpers of the MAPI contact photo. */
final class ContactHelper
{
	private ContactHelper()
	{
	}

	/** The contact photo format of image data from its signature: 0 JPEG, 1 GIF, 2 WMF, 3 BMP, 4 TIFF, -1 unknown. */
	static int detectImageFormat(byte[] data)
	{
		// Null or fewer than four bytes give -1, even where two bytes would identify JPEG or BMP.
		if (data == null || data.length < 4)
			return -1;
		// Masking with 0xff turns signed bytes into 0–255, so they compare correctly with the hex
		// and character constants.
		int b0 = data[0] & 0xff, b1 = data[1] & 0xff, b2 = data[2] & 0xff, b3 = data[3] & 0xff;
		if (b0 == 0xFF && b1 == 0xD8)
			return 0;
		if (b0 == 'G' && b1 == 'I' && b2 == 'F' && b3 == '8')
			return 1;
		if ((b0 == 0xD7 && b1 == 0xCD && b2 == 0xC6 && b3 == 0x9A) || (b0 == 0x01 && b1 == 0x00 && b2 == 0x09 && b3 == 0x00))
			return 2;
		if (b0 == 'B' && b1 == 'M')
			return 3;
		if ((b0 == 'I' && b1 == 'I' && b2 == 0x2A && b3 == 0) || (b0 == 'M' && b1 == 'M' && b2 == 0 && b3 == 0x2A))
			return 4;
		return -1;
	}
}
