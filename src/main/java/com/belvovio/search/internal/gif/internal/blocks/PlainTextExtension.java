/*
 * Serializes a GIF plain text extension. writeTo emits the introducer, label 1 and a fixed 12-byte
 * header holding the text grid position and size, the two color indices and the cell size. It then
 * passes the text bytes to GifDataWriter as sub-blocks. Fields are set only by the constructors
 * and are written without range checks.
 */
package com.belvovio.search.internal.gif.internal.blocks;

import com.belvovio.search.internal.vendor.lib.graphics.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.vendor.lib.graphics.internal.gif.GifBlockBase;
import com.belvovio.search.internal.vendor.lib.graphics.internal.gif.GifDataWriter;
import com.belvovio.search.internal.vendor.lib.graphics.system.io.Stream;

/**
 * Represents Plain Text Extension in GIF format.
 *
 */
public class PlainTextExtension extends GifBlockBase
{
	private int left;
	private int top;
    private int textWidth;
    private int textHeight;
    private byte foregroundIndex;
    private byte backgroundIndex;
    private byte cellWidth;
    private byte cellHeight;
    
    /**
     * Defaults to a single space character, so a default-constructed instance still writes one
     * byte of text.
     */
    private byte[] text = new byte[]
    {
        32
    };
	
	public PlainTextExtension()
	{
	}
	
	public PlainTextExtension(int left, int top, int textWidth, int textHeight, byte foregroundIndex, byte backgroundIndex, byte cellWidth, byte cellHeight, byte[] text)
	{
		this.left = left;
		this.top = top;
		this.textWidth = textWidth;
		this.textHeight = textHeight;
		this.foregroundIndex = foregroundIndex;
		this.backgroundIndex = backgroundIndex;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.text = text;
	}
	
	/**
	 * Writes the extension to Stream.
	 *
	 * @param stream The stream to write to.
	 */
	@Override
	public void writeTo(Stream stream)
	{	
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}	

		stream.writeByte((byte) 0x21);
		stream.writeByte((byte) 1);
		// The header size of 12 counts the bytes written before the text: four two-byte grid
		// values plus four one-byte fields.
		stream.writeByte((byte) 0xC);
		// This buffer is never filled; only its length of 2 is used. Each int therefore
		// contributes only the first two bytes of its BitConverter.getBytes array, and the rest
		// are dropped.
		byte[] buffer = new byte[2];
		stream.write(BitConverter.getBytes(left), 0, buffer.length);
		stream.write(BitConverter.getBytes(top), 0, buffer.length);
		stream.write(BitConverter.getBytes(textWidth), 0, buffer.length);
		stream.write(BitConverter.getBytes(textHeight), 0, buffer.length);

		stream.writeByte(foregroundIndex);
		stream.writeByte(backgroundIndex);
		stream.writeByte(cellWidth);
		stream.writeByte(cellHeight);

		GifDataWriter.writeSubBlocks(this.text, stream);
	}
}
