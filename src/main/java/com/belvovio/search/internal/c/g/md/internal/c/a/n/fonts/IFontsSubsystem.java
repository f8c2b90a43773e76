package com.belvovio.search.internal.c.g.md.internal.c.a.n.fonts;

import java.awt.Font;

/**
 * Font lookup by family name. Implementations answer an unknown name with their default font
 * instead of failing.
 */
public interface IFontsSubsystem {
	/**
	 * Gets the fullname of the font by its family name.
	 *
	 * @param fontFamilyName
	 *            A string that represents font family name.
	 * @return A system font object or default font.
	 */
	java.awt.Font getFontFamily(String fontFamilyName);
}
