/*
 * Places strip data and tag entries into sourceReader, each only when that reader implements the
 * matching interface, StripDecoder or TiffPage. An explicit data or tags argument is used first.
 * When it is null, the value is taken from destinationReader if that reader has the same
 * interface; otherwise null is set.
 */
package com.belvovio.search.internal.c.a.t.private_.tiffmeta;

import com.belvovio.search.internal.c.a.t.private_.tiff.TiffImageReaderBase;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffTag;
import com.belvovio.search.internal.c.a.t.private_.tiff3.StripDecoder;
import com.belvovio.search.internal.c.a.t.private_.tiff3.TiffPage;
import com.belvovio.search.internal.c.a.t.private_.types.TypeUtil;

public class MetadataCopier {
    public static void copyMetadata(TiffImageReaderBase sourceReader, TiffImageReaderBase destinationReader, byte[] data, TiffTag[] tags) {
        StripDecoder sourceStripDecoder = TypeUtil.tryCast(sourceReader, StripDecoder.class);
        if (sourceStripDecoder != null) {
            // copy strip data
            byte[] newData = data;
            // If data is null and destinationReader is not a StripDecoder, newData stays null and
            // setStripData receives null.
            if (newData == null && TypeUtil.isInstance(destinationReader, StripDecoder.class)) {
                newData = ((StripDecoder) destinationReader).getStripData();
            }
            sourceStripDecoder.setStripData(newData);
        }

        TiffPage sourcePage = TypeUtil.tryCast(sourceReader, TiffPage.class);
        if (sourcePage != null) {
            // copy tags
            TiffTag[] oldTags = tags;
            if (oldTags == null && TypeUtil.isInstance(destinationReader, TiffPage.class)) {
                oldTags = ((TiffPage) destinationReader).getEntries();
            }
            sourcePage.setEntries(oldTags);
        }
    }
}
