/*
 * Abstract supplier of font data: subclasses open a Stream over the data and report whether it is
 * valid.
 */
package com.belvovio.search.internal.imaging.internal.fonts;

import com.belvovio.search.internal.imaging.system.io.Stream;

/**
 *  Font source.
 */
public abstract class FontSource {
    public abstract Stream openStream();

    public abstract boolean isValid();
}
