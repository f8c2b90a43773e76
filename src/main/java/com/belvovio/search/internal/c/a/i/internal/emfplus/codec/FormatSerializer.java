/*
 * Reads a format object as a signed 32-bit size followed by a data block of that size, which
 * ColorReader.readData reads.
 */
package com.belvovio.search.internal.c.a.i.internal.emfplus.codec;

import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.FormatObject;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.wmf.io.ColorReader;

public final class FormatSerializer {
    public static FormatObject readFormat(BinaryReader binaryReader) {
        FormatObject value = new FormatObject();
        // The size must be stored on the object before the next line, because getDataSize supplies
        // the length for the data read.
        value.setDataSize(binaryReader.readInt32());
        value.setData(ColorReader.readData(value.getDataSize(), binaryReader));
        return value;
    }
}
