/*
 * Parses an extended header whose fields follow an 8-byte prefix the caller has already consumed.
 * Any bytes left within the declared header size are read as a UTF-8 description.
 */
package com.belvovio.search.internal.wmf.io;

import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.WmfExtendedHeader;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;

public final class WmfExtendedHeaderCodec {

	public static WmfExtendedHeader readExtendedHeader(BinaryReader r)
	{
		// Starting 8 bytes back makes the prefix count toward headerSize.
		long startPosition = r.getStream().getPosition() - 8;

		WmfExtendedHeader header = new WmfExtendedHeader();

		header.setSignature(r.readInt32());
		header.setVersion(r.readInt32());
		int headerSize = r.readInt32();
		header.setHeaderSize(headerSize);
		header.setFileSize(r.readInt32());

		header.setTransform(WmfTransformIO.readTransform(r));

		header.setObjectCount(r.readInt32());
		header.setMaxRecordSize(r.readInt32());
		header.setParameterCount(r.readInt32());

		// Bytes left in the header after the fixed fields; zero or less leaves the description
		// unset.
		int memoSize = headerSize - (int) (r.getStream().getPosition() - startPosition);
		if (memoSize > 0)
		{
			byte[] memo = r.readBytes(memoSize);
			header.setDescription(Encoding.getUtf8().getString(memo));
		}

		return header;
	}

}
