package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.saving;

/**
* Represents options for saving Html into Markdown format.
* 
*/
public class MarkdownSaveOptions extends SaveOptions
{
	private int formatter;
	private int extendedSupportedFeatures;
	private int codeBlocksStyles;
	private int blockquoteStyle;
	
	
	/**
	 * Initializes a new instance of the {@link MarkdownSaveOptions} class.
	 */
	public MarkdownSaveOptions()
	{
		// Features are not set here, so a plain constructor leaves the stored feature set at 0,
		// meaning no features. getDefault and getGit fill it in.
		setCodeBlocksStyles(0);
		setBlockquoteStyle(1);
		// 1 is MarkdownFormatter.Default.
		setFormatter(1);
	}
	
	/**
	 * Gets default Markdown options with primary Markdown features and strong support.
	 * 
	 * @return default Markdown options 
	 */
	public static MarkdownSaveOptions getDefault()
	{
		MarkdownSaveOptions markdownSaveOptions = new MarkdownSaveOptions();
		// The value is built in the extended encoding, so Strong is written as 0x20000 rather than
		// MarkdownFeatures.Strong. The primary bits give 0xFFF, and with Strong the total is
		// 0x20FFF.
		markdownSaveOptions.setExtendedSupportedFeatures(MarkdownFeatures.InlineHTML | MarkdownFeatures.AutomaticParagraph |
			/* Primary Markdown features */
			MarkdownFeatures.Header | MarkdownFeatures.Blockquote | MarkdownFeatures.List | MarkdownFeatures.CodeBlock |
			MarkdownFeatures.HorizontalRule | MarkdownFeatures.Link | MarkdownFeatures.Emphasis | MarkdownFeatures.InlineCode |
			MarkdownFeatures.Image | MarkdownFeatures.LineBreak |
			/* Strong in the extended encoding */
			0x20000);
		return markdownSaveOptions;
	}
	
	/**
	 * Gets Markdown options for GitHub Md with strong support
	 * 
	 * @return Markdown options for GitHub Md with strong support
	 */
	public static MarkdownSaveOptions getGit()
	{
		// Starts from a new default instance and adds Video, Table, TaskList and Strikethrough:
		// 0x20FFF | 0xF000 = 0x2FFFF. Each call builds its own instance, so one caller's changes
		// never reach another's.
		MarkdownSaveOptions gitOptions = getDefault();
		gitOptions.setExtendedSupportedFeatures(
			gitOptions.getExtendedSupportedFeatures() | MarkdownFeatures.Video | MarkdownFeatures.Table | MarkdownFeatures.TaskList | MarkdownFeatures.Strikethrough);
		gitOptions.setFormatter(MarkdownFormatter.Git);
		return gitOptions;
	}
	
	/**
	 * Gets the features to support.
	 * 
	 */
	public int getFeatures()
	{
		// Returns the public encoding, with Strong moved back to 0x10000.
		return fromExtended(getExtendedSupportedFeatures());
	}
	
	/**
	 * Sets the features to support.
	 * 
	 */
	public void setFeatures(int value)
	{
		// Takes the public encoding and moves Strong to 0x20000 before storing. Example: Header |
		// Strong = 0x10004 is stored as 0x20004.
		setExtendedSupportedFeatures(toExtended(value));
	}
	
	
	/**
	 * Gets the Markdown formatter.
	 * 
	 * @return The Markdown formatter.
	 */
	public int getFormatter()
	{
		return formatter;
	}
	
	/**
	 * Sets the Markdown formatter.
	 * 
	 */
	public void setFormatter(int value)
	{
		formatter = value;
	}
	
	
	/**
	 * Gets the Markdown supported features to support.
	 * 
	 * @return The Markdown supported features to support.
	 */
	public int getExtendedSupportedFeatures()
	{
		return extendedSupportedFeatures;
	}
	
	/**
	 * Sets the Markdown supported features to support.
	 * 
	 */
	public void setExtendedSupportedFeatures(int value)
	{
		// Stored as given, in the extended encoding. A 0x10000 bit here does not mean Strong, and
		// getFeatures drops it.
		extendedSupportedFeatures = value;
	}
	
	
	/**
	 * Gets the code blocks styles to support.
	 * 
	 * @return The code blocks styles to support.
	 */
	public int getCodeBlocksStyles()
	{
		return codeBlocksStyles;
	}
	
	/**
	 * Sets the code blocks styles to support.
	 * 
	 */
	public void setCodeBlocksStyles(int value)
	{
		codeBlocksStyles = value;
	}
	
	
	/**
	 * Gets the Blockquote style
	 * 
	 * @return The Blockquote style
	 */
	public int getBlockquoteStyle()
	{
		return blockquoteStyle;
	}
	
	/**
	 * Sets the Blockquote style
	 * 
	 */
	public void setBlockquoteStyle(int value)
	{
		blockquoteStyle = value;
	}
	
	// The extended encoding keeps Strong at 0x20000 instead of 0x10000.
	private int fromExtended(int features)
	{
		// Bits that sit at the same position in both encodings are copied, then 0x20000 becomes
		// Strong. Every other bit, including 0x10000, is dropped. Example: 0x20004 gives 0x10004.
		int _features = 0;
		if ((features & MarkdownFeatures.InlineHTML) == MarkdownFeatures.InlineHTML)
		{
			_features |= MarkdownFeatures.InlineHTML;
		}
		if ((features & MarkdownFeatures.AutomaticParagraph) == MarkdownFeatures.AutomaticParagraph)
		{
			_features |= MarkdownFeatures.AutomaticParagraph;
		}
		if ((features & MarkdownFeatures.Header) == MarkdownFeatures.Header)
		{
			_features |= MarkdownFeatures.Header;
		}
		if ((features & MarkdownFeatures.Blockquote) == MarkdownFeatures.Blockquote)
		{
			_features |= MarkdownFeatures.Blockquote;
		}
		if ((features & MarkdownFeatures.List) == MarkdownFeatures.List)
		{
			_features |= MarkdownFeatures.List;
		}
		if ((features & MarkdownFeatures.CodeBlock) == MarkdownFeatures.CodeBlock)
		{
			_features |= MarkdownFeatures.CodeBlock;
		}
		if ((features & MarkdownFeatures.HorizontalRule) == MarkdownFeatures.HorizontalRule)
		{
			_features |= MarkdownFeatures.HorizontalRule;
		}
		if ((features & MarkdownFeatures.Link) == MarkdownFeatures.Link)
		{
			_features |= MarkdownFeatures.Link;
		}
		if ((features & MarkdownFeatures.Emphasis) == MarkdownFeatures.Emphasis)
		{
			_features |= MarkdownFeatures.Emphasis;
		}
		if ((features & MarkdownFeatures.InlineCode) == MarkdownFeatures.InlineCode)
		{
			_features |= MarkdownFeatures.InlineCode;
		}
		if ((features & MarkdownFeatures.Image) == MarkdownFeatures.Image)
		{
			_features |= MarkdownFeatures.Image;
		}
		if ((features & MarkdownFeatures.LineBreak) == MarkdownFeatures.LineBreak)
		{
			_features |= MarkdownFeatures.LineBreak;
		}
		if ((features & MarkdownFeatures.Video) == MarkdownFeatures.Video)
		{
			_features |= MarkdownFeatures.Video;
		}
		if ((features & MarkdownFeatures.Table) == MarkdownFeatures.Table)
		{
			_features |= MarkdownFeatures.Table;
		}
		if ((features & MarkdownFeatures.TaskList) == MarkdownFeatures.TaskList)
		{
			_features |= MarkdownFeatures.TaskList;
		}
		if ((features & MarkdownFeatures.Strikethrough) == MarkdownFeatures.Strikethrough)
		{
			_features |= MarkdownFeatures.Strikethrough;
		}
		if ((features & 0x20000) == 0x20000)
		{
			_features |= MarkdownFeatures.Strong;
		}
		return _features;
	}
	
	/**
	 * Inverse of fromExtended: only known feature bits survive, and Strong moves from 0x10000 to
	 * 0x20000. A new feature constant needs a branch here and in fromExtended, or setFeatures and
	 * getFeatures will lose it.
	 */
	private int toExtended(int features)
	{
		int extendedFeatures = 0;
		if ((features & MarkdownFeatures.InlineHTML) == MarkdownFeatures.InlineHTML)
		{
			extendedFeatures |= MarkdownFeatures.InlineHTML;
		}
		if ((features & MarkdownFeatures.AutomaticParagraph) == MarkdownFeatures.AutomaticParagraph)
		{
			extendedFeatures |= MarkdownFeatures.AutomaticParagraph;
		}
		if ((features & MarkdownFeatures.Header) == MarkdownFeatures.Header)
		{
			extendedFeatures |= MarkdownFeatures.Header;
		}
		if ((features & MarkdownFeatures.Blockquote) == MarkdownFeatures.Blockquote)
		{
			extendedFeatures |= MarkdownFeatures.Blockquote;
		}
		if ((features & MarkdownFeatures.List) == MarkdownFeatures.List)
		{
			extendedFeatures |= MarkdownFeatures.List;
		}
		if ((features & MarkdownFeatures.CodeBlock) == MarkdownFeatures.CodeBlock)
		{
			extendedFeatures |= MarkdownFeatures.CodeBlock;
		}
		if ((features & MarkdownFeatures.HorizontalRule) == MarkdownFeatures.HorizontalRule)
		{
			extendedFeatures |= MarkdownFeatures.HorizontalRule;
		}
		if ((features & MarkdownFeatures.Link) == MarkdownFeatures.Link)
		{
			extendedFeatures |= MarkdownFeatures.Link;
		}
		if ((features & MarkdownFeatures.Emphasis) == MarkdownFeatures.Emphasis)
		{
			extendedFeatures |= MarkdownFeatures.Emphasis;
		}
		if ((features & MarkdownFeatures.InlineCode) == MarkdownFeatures.InlineCode)
		{
			extendedFeatures |= MarkdownFeatures.InlineCode;
		}
		if ((features & MarkdownFeatures.Image) == MarkdownFeatures.Image)
		{
			extendedFeatures |= MarkdownFeatures.Image;
		}
		if ((features & MarkdownFeatures.LineBreak) == MarkdownFeatures.LineBreak)
		{
			extendedFeatures |= MarkdownFeatures.LineBreak;
		}
		if ((features & MarkdownFeatures.Video) == MarkdownFeatures.Video)
		{
			extendedFeatures |= MarkdownFeatures.Video;
		}
		if ((features & MarkdownFeatures.Table) == MarkdownFeatures.Table)
		{
			extendedFeatures |= MarkdownFeatures.Table;
		}
		if ((features & MarkdownFeatures.TaskList) == MarkdownFeatures.TaskList)
		{
			extendedFeatures |= MarkdownFeatures.TaskList;
		}
		if ((features & MarkdownFeatures.Strikethrough) == MarkdownFeatures.Strikethrough)
		{
			extendedFeatures |= MarkdownFeatures.Strikethrough;
		}
		if ((features & MarkdownFeatures.Strong) == MarkdownFeatures.Strong)
		{
			extendedFeatures |= 0x20000;
		}
		return extendedFeatures;
	}
}
