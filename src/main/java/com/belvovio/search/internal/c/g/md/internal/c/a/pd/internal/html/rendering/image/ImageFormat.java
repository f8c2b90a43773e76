package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.image;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;

/**
* Specifies an image file format.
* 
*/
public final class ImageFormat extends EnumBase {
	
	/**
	 * Specifies the Joint Photographic Experts Group (JPEG) image format. 
	 * 
	 */
	public static final int Jpeg = 0x1;
	
	/**
	 * Specifies the W3C Portable Network Graphics (PNG) image format.
	 * 
	 */
	public static final int Png = 0x2;
	
	/**
	 * Specifies the Windows bitmap (BMP) image format.
	 * 
	 */
	public static final int Bmp = 0x3;
	
	/**
	 * Specifies the Graphics Interchange Format (GIF) image format.
	 * 
	 */
	public static final int Gif = 0x4;
	
	/**
	 * Specifies the Tagged Image File Format (tiff) image format.
	 * 
	 */
	public static final int Tiff = 0x5;
	
	
	private ImageFormat()
	{
	}
	
	
	static {
		// Names and values here must stay in step with the int fields above. Numbering starts at
		// 1, so a zero format value matches no constant.
		EnumBase.register(new EnumBase.SimpleEnum(ImageFormat.class, Integer.class) {{
			addConstant("Jpeg", 1L);
			addConstant("Png", 2L);
			addConstant("Bmp", 3L);
			addConstant("Gif", 4L);
			addConstant("Tiff", 5L);
		}});
	}
}
