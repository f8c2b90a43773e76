/*
 * Serializes a GIF plain text extension from fields fixed in the constructor. writeTo emits the
 * 0x21 introducer, the 0x01 plain text label and a block size of 12. It then writes the fields
 * that size covers: four grid values through a ShortWriter and four single bytes. The text follows
 * through the kind-0 data writer.
 */
package com.belvovio.search.internal.fileformats.gif.blocks;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.gif.GifBlock;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.blockdata.DataWriters;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.writers.ShortWriter;
import com.belvovio.search.internal.vendor.graphics.imaging.system.io.Stream;

/**
 * The GIF Plain Text Extension Block
 */
public class PlainTextExtension extends GifBlock {
    private int left;
    private int top;
    private int width;
    private int height;
    private byte cellWidth;
    private byte cellHeight;
    private byte foregroundColor;
    private byte backgroundColor;
    /**
     * Defaults to one space character so a block from the default constructor has text to write.
     */
    private byte[] text = {0x20};

    /*
     * Default constructor
     */
    public PlainTextExtension() {
    }

    /*
     * Constructor supplied with parameters.
     */
    public PlainTextExtension(int left, int top, int width, int height, byte cellWidth, byte cellHeight, byte foregroundColor, byte backgroundColor, byte[] text) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        // The array reference is kept as passed, so later changes to it by the caller appear in
        // the next write.
        this.text = text;
    }

    @Override
    public void writeTo(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        stream.writeByte((byte) 0x21);
        stream.writeByte((byte) 0x01);
        // 0x0c is 12: in the GIF format, left, top, width and height take two bytes each (8), plus
        // four one-byte fields (4), written below in that order.
        stream.writeByte((byte) 0x0c);
        final ShortWriter shortWriter = new ShortWriter(stream);
        shortWriter.write(this.left);
        shortWriter.write(this.top);
        shortWriter.write(this.width);
        shortWriter.write(this.height);
        stream.writeByte(this.cellWidth);
        stream.writeByte(this.cellHeight);
        // In the GIF format these two bytes are color table indexes, not color values.
        stream.writeByte(this.foregroundColor);
        stream.writeByte(this.backgroundColor);
        // Write the data
        DataWriters.forKind(0).write(this.text, stream);
    }
}
