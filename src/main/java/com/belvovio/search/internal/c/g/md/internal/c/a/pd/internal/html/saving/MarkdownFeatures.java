package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.saving;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Flags;

/**
* List of supported features by the Markdown implementation
* 
*/
@Flags
public final class MarkdownFeatures extends EnumBase {
	
	/**
	 * The Inline HTML
	 * 
	 */
	public static final int InlineHTML = 0x00001;
	
	/**
	 * The Automatic paragraph
	 * 
	 */
	public static final int AutomaticParagraph = 0x00002;
	
	/**
	 * The Header
	 * 
	 */
	public static final int Header = 0x00004;
	
	/**
	 * The Blockquote
	 * 
	 */
	public static final int Blockquote = 0x00008;
	
	/**
	 * The List
	 * 
	 */
	public static final int List = 0x00010;
	
	/**
	 * The Code block
	 * 
	 */
	public static final int CodeBlock = 0x00020;
	
	/**
	 * The Horizontal rule
	 * 
	 */
	public static final int HorizontalRule = 0x00040;
	
	/**
	 * The Link
	 * 
	 */
	public static final int Link = 0x00080;
	
	/**
	 * The Emphasis
	 * 
	 */
	public static final int Emphasis = 0x00100;
	
	/**
	 * The Inline code
	 * 
	 */
	public static final int InlineCode = 0x00200;
	
	/**
	 * The Image
	 * 
	 */
	public static final int Image = 0x00400;
	
	/**
	 * The Line break
	 * 
	 */
	public static final int LineBreak = 0x00800;
	
	/**
	 * The Video
	 * 
	 */
	public static final int Video = 0x01000;
	
	/**
	 * The Table
	 * 
	 */
	public static final int Table = 0x02000;
	
	/**
	 * The Task list
	 * 
	 */
	public static final int TaskList = 0x04000;
	
	/**
	 * The Strikethrough
	 * 
	 */
	public static final int Strikethrough = 0x08000;
	
	/**
	 * The Strong
	 * 
	 */
	public static final int Strong = 0x10000;
	
	
	private MarkdownFeatures()
	{
	}
	
	
	static {
		// Each constant is one bit, from 0x1 to 0x10000, so sets are built with OR and tested with
		// AND. Strong sits at 0x10000 here, while MarkdownSaveOptions stores its set with Strong
		// at 0x20000, and its getFeatures and setFeatures convert between the two.
		EnumBase.register(new EnumBase.FlagsEnum(MarkdownFeatures.class, Integer.class) {{
			addConstant("InlineHTML", 1L);
			addConstant("AutomaticParagraph", 2L);
			addConstant("Header", 4L);
			addConstant("Blockquote", 8L);
			addConstant("List", 16L);
			addConstant("CodeBlock", 32L);
			addConstant("HorizontalRule", 64L);
			addConstant("Link", 128L);
			addConstant("Emphasis", 256L);
			addConstant("InlineCode", 512L);
			addConstant("Image", 1024L);
			addConstant("LineBreak", 2048L);
			addConstant("Video", 4096L);
			addConstant("Table", 8192L);
			addConstant("TaskList", 16384L);
			addConstant("Strikethrough", 32768L);
			addConstant("Strong", 65536L);
		}});
	}
}
