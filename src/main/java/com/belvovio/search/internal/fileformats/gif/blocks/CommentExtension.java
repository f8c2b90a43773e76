/*
 * Serializes a GIF comment extension: the 0x21 extension introducer, the 0xFE comment label, then
 * the comment text encoded with the default encoding and passed to the kind-0 data writer.
 */
package com.belvovio.search.internal.fileformats.gif.blocks;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.gif.GifBlock;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.blockdata.DataWriters;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.vendor.graphics.imaging.system.io.Stream;

/**
 * The GIF Comment Extension Block
 */
public class CommentExtension extends GifBlock {
    /**
     * Starts as a single space, so a block made with the default constructor still writes one
     * character of text.
     */
    private String comment = " ";

    /*
     * Default constructor
     */
    public CommentExtension() {
    }

    /*
     * Constructor supplied with parameters.
     */
    public CommentExtension(String comment) {
        // No check is made here; the value is only encoded when writeTo runs.
        this.comment = comment;
    }

    @Override
    public void writeTo(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        // Intro
        stream.writeByte((byte) 0x21);
        stream.writeByte((byte) 0xfe);
        // Comment
        final byte[] data = Encoding.getDefault().getBytes(this.comment);
        DataWriters.forKind(0).write(data, stream);
    }
}
