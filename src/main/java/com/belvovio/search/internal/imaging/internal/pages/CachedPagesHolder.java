/*
 * Gives access to the drawing contexts a page has loaded and cached.
 */
package com.belvovio.search.internal.imaging.internal.pages;

import com.belvovio.search.internal.imaging.fileformats.opendocument.DrawingContext;

public interface CachedPagesHolder {
	DrawingContext[] getCachedPages();
}
