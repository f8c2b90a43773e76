/*
 * Reads and writes a file header made of fixed 32-bit fields around a transform. An ASCII
 * description takes whatever bytes remain within the declared header size. readHeader expects the
 * stream to be 8 bytes past the header's start; writeHeader emits the fields from the signature
 * on, in the same order.
 */
package com.belvovio.search.internal.wmf.io;

import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.WmfFileHeader;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public final class WmfHeaderCodec {

    public static WmfFileHeader readHeader(BinaryReader r) {
        long startPosition = r.getStream().getPosition() - 8;

        WmfFileHeader header = new WmfFileHeader();

        header.setSignature(r.readInt32());
        header.setVersion(r.readInt32());
        header.setHeaderSize(r.readInt32());
        header.setFileSize(r.readInt32());
        header.setTransform(WmfTransformIO.readTransform(r));

        header.setObjectCount(r.readInt32());
        header.setMaxRecordSize(r.readInt32());
        header.setParameterCount(r.readInt32());

        /* read memo */
        int memoSize = (int) (header.getHeaderSize() - (r.getStream().getPosition() - startPosition));
        if (memoSize > 0) {
            byte[] memo = r.readBytes(memoSize);
            header.setDescription(Encoding.getAscii().getString(memo));
        }

        return header;
    }

	public static void writeHeader(BinaryWriter writer, WmfFileHeader header)
	{
		writer.writeInt(header.getSignature());
		writer.writeInt(header.getVersion());
		writer.writeInt(header.getHeaderSize());
		writer.writeInt(header.getFileSize());
		WmfTransformIO.writeTransform(writer, header.getTransform());
		writer.writeInt(header.getObjectCount());
		writer.writeInt(header.getMaxRecordSize());
		writer.writeInt(header.getParameterCount());

		byte[] buf = Encoding.getAscii().getBytes(header.getDescription());
		// The description bytes are written raw, with no length or terminator, so on reading they
		// are recovered only through headerSize.
		if (buf != null)
			writer.writeBytes(buf, 0, buf.length);
	}


}
