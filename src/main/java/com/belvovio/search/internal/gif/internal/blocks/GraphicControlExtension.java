package com.belvovio.search.internal.gif.internal.blocks;

import com.belvovio.search.internal.vendor.lib.graphics.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.vendor.lib.graphics.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.lib.graphics.internal.gif.GifBlockBase;
import com.belvovio.search.internal.vendor.lib.graphics.system.io.Stream;

/**
 * Represents Graphic Control Extension in GIF format.
 *
 */
public class GraphicControlExtension  extends GifBlockBase
{
    /**
     * Bit 0 is the transparency flag, bit 1 is the user input flag, and bits 2 to 4 hold the
     * disposal method.
     */
    private byte packedFlags;

    /**
     * Specifies delay time between frames.
     */
    private int delay;

    /**
     * Index of color in color table which used as transparent color.
     */
    private byte transparentIndex;    
    
	public GraphicControlExtension()
	{
	}
	
	public GraphicControlExtension(byte packedFlags, int delay, byte transparentIndex)
	{
		this.packedFlags = packedFlags;
		this.delay = delay;
		this.transparentIndex = transparentIndex;
	}
	
	public GraphicControlExtension(int delay, boolean isTransparent, byte transparentIndex, boolean isUserInput, int disposalMethod)
	{
		this.packedFlags = GraphicControlExtension.packFlags(isTransparent, isUserInput, disposalMethod);
		this.delay = delay;
        this.transparentIndex = transparentIndex;
	}
	
	/**
	 * Gets transparent color index.
	 * @return Index of color in color table which used as transparent one.
	 */
	public byte getTransparentIndex()
	{
		return this.transparentIndex;
	}
	
	/**
	 * Gets a value indicating whether this <see cref="GraphicControlExtension"/> is transparent.
	 */
	public boolean isTransparent()
	{
		return (this.packedFlags & 1) > 0;
	}
	
	/**
	 * Sets a value indicating whether this <see cref="GraphicControlExtension"/> is transparent.
	 * @param transparent - if set to <c>true</c> [is transparent].
	 */
	public void setTransparent(boolean transparent)
	{
        byte flags = this.packedFlags;
        
		if (transparent)
        {
			// Only bit 0 is changed. The user input and disposal bits are kept.
			flags = (byte) (flags & 0xFF | 1);
        }
		else
        {
			flags = (byte) (flags & 0xFE);
        }
		
		// The block is marked as changed only when the flags actually differ.
		if (this.packedFlags != flags)
		{
			this.packedFlags = flags; 
			this.markChanged(true);
		}
	}

	/**
	 * Packs graphic extension flags.
	 *
	 * @return {@link GraphicControlExtension} packed flags.
	 */
	public static byte packFlags(boolean IsTransparent, boolean IsUserInput, int DisposalMethod)
	{
        byte flags = 0;
        
		if (IsTransparent)
        {
			flags = (byte) 1;
        }
		
		if (IsUserInput)
		{
        	flags = (byte) (flags & 0xFF | 2);
		}
		
		// The disposal method is narrowed to a byte before the range check, so 8 throws but 257
		// becomes 1 and is accepted. A value of 2 packs to 0x08.
		byte disposal = (byte)DisposalMethod;
		if ((disposal & 0xFF) > 7)
		{
			throw new ArgumentException("disposalMethod", "The disposal method value is not supported.");
		}

		return (byte) (flags & 0xFF | ((disposal & 0xFF) << 2 & 0xFF));

	}

	/**
	 * Writes the element to Stream.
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

		// The GIF extension introducer 0x21 and the graphic control label 0xF9 come before a block
		// size of 4.
		stream.writeByte((byte) 0x21);
		stream.writeByte((byte) 0xF9);
		stream.writeByte((byte) 4);
		stream.writeByte(this.packedFlags);

		// The delay is written as two bytes, least significant byte first.
		stream.writeByte((byte) (this.delay & 0xFF));
		stream.writeByte((byte) ((this.delay >> 8) & 0xFF));

		stream.writeByte(this.transparentIndex);
		// A zero byte terminates the extension.
		stream.writeByte((byte) 0);
	}
}
