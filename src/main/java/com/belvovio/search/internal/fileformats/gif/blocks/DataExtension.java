/*
 * Writes a generic GIF extension block: the 0x21 introducer, a caller-chosen label byte, then the
 * payload through the kind-0 data writer.
 */
package com.belvovio.search.internal.fileformats.gif.blocks;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.gif.GifBlock;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.blockdata.DataWriters;
import com.belvovio.search.internal.vendor.graphics.imaging.system.io.Stream;

/**
 * The GIF Data Extension Block
 */
public class DataExtension extends GifBlock {
    /**
     * Written verbatim after the introducer, so any label value is emitted unchanged.
     */
    private byte label;
    private byte[] data;

    /*
     * Default constructor
     */
    public DataExtension() {
    }

    /*
     * Constructor supplied with parameters.
     */
    public DataExtension(byte label, byte[] data) {
        this.label = label;
        this.data = data;
    }

    @Override
    public void writeTo(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        stream.writeByte((byte) 0x21);
        stream.writeByte(this.label);
        // A null payload yields just a 0x00 byte, which in GIF is the block terminator, so the
        // block stays well formed with no sub-blocks.
        if (this.data != null) {
            DataWriters.forKind(0).write(this.data, stream);
        } else {
            stream.writeByte((byte) 0x00);
        }
    }
}
