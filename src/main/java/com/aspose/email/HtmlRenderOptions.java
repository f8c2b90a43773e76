/*
 * Packs seven on/off render settings into one int bit mask; each setter changes only its own bit
 * through set, and getFlags returns the combined mask.
 */
package com.aspose.email;

/**
 * What the HTML save of a message strips from the body it renders: flags 1 normalize (take the
 * body of a whole document), 2 scripts, 4 styles, 8 images, 16 links, 32 frames, 64 forms.
 */
final class HtmlRenderOptions
{
	private int flags;

	private void set(int flag, boolean value)
	{
		// OR sets the bit and AND with its complement clears it, leaving other bits untouched; for
		// example flags 6 with set(2, false) gives 4.
		flags = value ? flags | flag : flags & ~flag;
	}

	void setNormalize(boolean value)
	{
		set(1, value);
	}

	void setStripScripts(boolean value)
	{
		set(2, value);
	}

	void setStripStyles(boolean value)
	{
		set(4, value);
	}

	void setStripImages(boolean value)
	{
		set(8, value);
	}

	void setStripLinks(boolean value)
	{
		set(16, value);
	}

	void setStripFrames(boolean value)
	{
		set(32, value);
	}

	void setStripForms(boolean value)
	{
		set(64, value);
	}

	int getFlags()
	{
		return flags;
	}
}
