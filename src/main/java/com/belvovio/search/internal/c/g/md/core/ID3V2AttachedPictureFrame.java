/*
 * Represents an ID3v2 APIC frame holding an embedded picture, storing each field as a named value
 * on the base frame and rebuilding the frame body on demand. getDataBytes writes the fields in a
 * fixed order, and isDuplicateOf decides when two pictures count as the same frame.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.ArrayHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.StringHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.List;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

public final class ID3V2AttachedPictureFrame extends ID3V2TagFrame {
	public ID3V2AttachedPictureFrame(ID3V2EncodingType encoding, String mimeType, ID3V2AttachedPictureType pictureType, String description, byte[] pictureData) {
		super("APIC");
		setValue("ApicEncoding", encoding.getRawValue());
		setValue("ApicMimeType", mimeType);
		setValue("ApicPictureType", pictureType.getRawValue());
		setValue("ApicDescription", description);
		setValue("ApicPictureData", pictureData);
	}

	public ID3V2AttachedPictureFrame(ID3V2AttachedPictureType pictureType, String description, byte[] pictureData) {
		// Uses ISO-8859-1 and the MIME text "image/" when only the type, description and data are
		// given.
		this(ID3V2EncodingType.Iso88591, "image/", pictureType, description, pictureData);
	}

	public ID3V2AttachedPictureFrame(byte[] pictureData) {
		// Defaults to picture type Other with no description.
		this(ID3V2AttachedPictureType.Other, null, pictureData);
	}

	public final ID3V2EncodingType getDescriptionEncoding() {
		// When toInteger falls back to its default, the encoding reads as ISO-8859-1.
		return ID3V2EncodingType.getByRawValue(getValue("ApicEncoding").toInteger(ID3V2EncodingType.Iso88591.getRawValue()).intValue());
	}

	public final String getMimeType() {
		return getValue("ApicMimeType").toClass(String.class);
	}

	public final ID3V2AttachedPictureType getAttachedPictureType() {
		return ID3V2AttachedPictureType.getByRawValue(getValue("ApicPictureType").toInteger(ID3V2AttachedPictureType.Other.getRawValue()).intValue());
	}

	public final String getDescription() {
		return getValue("ApicDescription").toClass(String.class);
	}

	public final byte[] getPictureData() {
		return ArrayUtils.toPrimitive(getValue("ApicPictureData").toArray(Byte.class));
	}

	@Override
	byte[] getDataBytes() {
		// The body is laid out as: encoding byte, MIME type in ISO-8859-1 ended by one zero byte,
		// picture type byte, description in the chosen encoding followed by that encoding's
		// terminator, then the raw picture bytes.
		List<Byte> output = new List<Byte>();

		// Encoding type
		output.addItem((byte)getDescriptionEncoding().getRawValue());

		// MIME type
		output.addRange(ArrayHelper.toEnumerable(ArrayHelper.fromByteArray(ID3V2EncodingHelper.getBytes(getMimeType(), ID3V2EncodingType.Iso88591))));
		// The MIME type is always written as ISO-8859-1 whatever the description encoding is, so
		// its terminator is a single zero byte.
		output.addItem((byte)0);

		// Type
		output.addItem((byte)getAttachedPictureType().getRawValue());

		// Description
		output.addRange(ArrayHelper.toEnumerable(ArrayHelper.fromByteArray(ID3V2EncodingHelper.getBytes(getDescription(), getDescriptionEncoding()))));

		// Terminator bytes
		output.addRange(ArrayHelper.toEnumerable(ArrayHelper.fromByteArray(ID3V2EncodingHelper.getTerminator(getDescriptionEncoding()))));

		// Picture data
		if (getPictureData() != null) output.addRange(ArrayHelper.toEnumerable(ArrayHelper.fromByteArray(getPictureData())));

		return ArrayUtils.toPrimitive((Byte[])output.toArray(new Byte[0]));
	}

	@Override
	boolean isDuplicateOf(ID3V2TagFrame frame) {
		// This cast requires frame to be an ID3V2AttachedPictureFrame whenever the base check
		// returns true.
		if (super.isDuplicateOf(frame)) {
			ID3V2AttachedPictureFrame apicFrame = (ID3V2AttachedPictureFrame)frame;
			boolean equalDescription = StringHelper.equals(getDescription(), apicFrame.getDescription());
			// A match on description alone is enough; otherwise both frames must share a type that
			// is one of the two icon types. For example, two CoverFront frames described "a" and
			// "b" are distinct, while two FileIcon32X32 frames with different descriptions are
			// duplicates.
			return equalDescription || (getAttachedPictureType() == apicFrame.getAttachedPictureType() && (getAttachedPictureType() == ID3V2AttachedPictureType.FileIcon32X32 || getAttachedPictureType() == ID3V2AttachedPictureType.OtherFileIcon));
		}
		return false;
	}
}
