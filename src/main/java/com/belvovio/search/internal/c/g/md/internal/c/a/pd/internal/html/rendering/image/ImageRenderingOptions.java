package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.image;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Resolution;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.RenderingOptions;

/**
* Represents options for rendering Html into image.
* 
*/
public class ImageRenderingOptions extends RenderingOptions {
	
	private int format;
	private int compression;
	private TextOptions text;
	private int smoothingMode;
	
	
	/**
	 * Initializes a new instance of the {@link ImageRenderingOptions} class.
	 * 
	 */
	public ImageRenderingOptions()
	{
		// The no-argument form renders to PNG.
		this(ImageFormat.Png);
	}
	
	
	/**
	 * Initializes a new instance of the {@link ImageRenderingOptions} class.
	 * 
	 * @param format The image format.
	 */
	public ImageRenderingOptions(int format)
	{
		setFormat(format);
		// LZW is set whatever format was chosen, so callers who want another method call
		// setCompression after construction.
		setCompression(Compression.LZW);
		// Every instance gets its own TextOptions, and setText is private, so this object lasts
		// for the instance's life and is changed through getText.
		setText(new TextOptions());
		setSmoothingMode(0);
	}
	
	
	/**
	 * Gets horizontal resolution of the image.
	 * 
	 * @return Horizontal resolution of the image.
	 */
	@Override
	public Resolution getHorizontalResolution()
	{
		// These resolution overrides only delegate to the base class, so they change no behaviour.
		return super.getHorizontalResolution();
	}
	
	/**
	 * Sets horizontal resolution of the image.
	 * 
	 * @param value Horizontal resolution of the image.
	 */
	@Override
	public void setHorizontalResolution(Resolution value)
	{
		super.setHorizontalResolution(value);
	}
	
	/**
	 * Gets vertical resolution of the image.
	 * 
	 * @return Vertical resolution of the image.
	 */
	@Override
	public Resolution getVerticalResolution()
	{
		return super.getVerticalResolution();
	}
	
	/**
	 * Sets vertical resolution of the image.
	 * 
	 * @param value Vertical resolution of the image.
	 */
	@Override
	public void setVerticalResolution(Resolution value)
	{
		super.setVerticalResolution(value);
	}

	
	/**
	 * Gets the format of the result image.
	 * 
	 * @return The format of the result image.
	 */
	public int getFormat()
	{
		return format;
	}
	
	/**
	 * Sets the format of the result image.
	 * 
	 * @param value The format of the result image.
	 */
	public void setFormat(int value)
	{
		// Format and compression setters store any int without checking it against ImageFormat or
		// Compression.
		format = value;
	}
	
	
	/**
	 * Gets the method used to compress the image.
	 * Possible values are: None, LZW, CCITT3, CCITT4, Rle.
	 * 
	 * @return The method used to compress the image.
	 */
	public int getCompression()
	{
		return compression;
	}
	
	/**
	 * Sets the method used to compress the image.
	 * Possible values are: None, LZW, CCITT3, CCITT4, Rle.
	 * 
	 * @param value The method used to compress the image.
	 */
	public void setCompression(int value)
	{
		compression = value;
	}
	
	
	/**
	 * Gets the Text rendering options.
	 * 
	 * @return The Text rendering options.
	 */
	public TextOptions getText()
	{
		return text;
	}
	
	/**
	 * Sets the Text rendering options.
	 * 
	 * @param value The Text rendering options.
	 */
	private void setText(TextOptions value)
	{
		text = value;
	}
	
	
	/**
	 * Gets the smoothing mode.
	 * 
	 * @return The smoothing mode.
	 */
	public int getSmoothingMode()
	{
		return smoothingMode;
	}
	
	/**
	 * Sets the smoothing mode.
	 * 
	 * @param value The smoothing mode.
	 */
	public void setSmoothingMode(int value)
	{
		smoothingMode = value;
	}
}
