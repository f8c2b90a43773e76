/*
 * Maps the inherited indexed entry storage onto three named directories, IFD0, IFD1 and IFD2,
 * which are slots 0, 1 and 2 of getEntries and setEntries. It also holds a modified flag that
 * callers set directly.
 */
package com.belvovio.search.internal.thirdparty.lib.imaging.internal.tiff;

import com.belvovio.search.internal.thirdparty.lib.imaging.internal.format.TiffEntry;

public class TiffDirectories extends TiffTagStore
{
    private boolean useDefault = true;

    public void setModified(boolean value) {
        modified = value;
    }

    private boolean modified;

    public TiffEntry[] getIfd0Entries() {
        return getEntries(0);
    }

    public void setIfd0Entries(TiffEntry[] value) {
        setEntries(0, value);
    }

    public TiffEntry[] getIfd1Entries() {
        return getEntries(1);
    }

    public void setIfd1Entries(TiffEntry[] value) {
        setEntries(1, value);
    }

    public TiffEntry[] getIfd2Entries() {
        return getEntries(2);
    }

    public void setIfd2Entries(TiffEntry[] value) {
        setEntries(2, value);
    }
}
