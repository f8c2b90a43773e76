/*
 * A font source whose bytes come from decoding its path value as Base64 into an in-memory stream.
 * Its name is what FontRepository matches registered fonts against.
 */
package com.belvovio.search.internal.font.table;

import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.external.shaded.core.system.io.ByteStream;
import com.belvovio.search.internal.external.shaded.core.system.io.Stream;

/**
 * File font source.
 */
public class FileFontSource extends FontData {
    private String path;

    /**
     * Sets the path.
     */
    public void setPath(String value) {
        this.path = value;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    /**
     * Opens stream.
     */
    @Override
    public Stream openStream() {
        // The path value is decoded as Base64 text, so the stream holds the decoded bytes and no
        // file is opened.
        return new ByteStream(Converter.fromBase64String(this.path));
    }

    /**
     * Returns exists flag.
     */
    @Override
    public boolean exists() {
        // Only checks that a value was set; it does not decode it.
        return !StringHelper.isNullOrEmpty(this.path);
    }

    private String name;
}
