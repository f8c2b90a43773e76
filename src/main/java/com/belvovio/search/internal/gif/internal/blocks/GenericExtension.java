/*
 * Serializes a GIF extension block with a label and payload chosen by the caller. writeTo emits
 * the extension introducer and the label byte. It then writes the payload as sub-blocks through
 * GifDataWriter, or a lone zero terminator when no payload is set.
 */
package com.belvovio.search.internal.gif.internal.blocks;

import com.belvovio.search.internal.vendor.lib.graphics.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.lib.graphics.internal.gif.GifBlockBase;
import com.belvovio.search.internal.vendor.lib.graphics.internal.gif.GifDataWriter;
import com.belvovio.search.internal.vendor.lib.graphics.system.io.Stream;

/**
 * Represents Generic Extension in GIF format.
 */
public class GenericExtension extends GifBlockBase
{
	private byte label;
	private byte[] data;
	
	public GenericExtension()
	{
	}
	
	public GenericExtension(byte label, byte[] data)
	{
		this.label = label;
		this.data = data;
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
		stream.writeByte(this.label);
		if (this.data != null)
		{
			GifDataWriter.writeSubBlocks(this.data, stream); 
		}
		else
		{
			// With no payload, only the block terminator follows the label. A default-constructed
			// instance has label 0 and null data, so it writes 0x21 0x00 0x00.
			stream.writeByte((byte) 0);
		}
	}
}
