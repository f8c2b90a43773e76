/*
 * Reads a record made of a color value, a 32-bit length and that many raw bytes into an
 * ExtraDataRecord, replacing the base record in records[0].
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.ExtraDataRecord;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.codec.RecordCodec;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.wmf.io.ColorReader;

/**
 * Extra data record reader
 */
public class ExtraDataReader extends RecordCodec {
    /**
     * Reads a record
     *
     * @param records An array of records to add new record to
     * @param reader  The binary reader to use
     * @param context read context
     * @return Returns true if record is read successfully
     */
    @Override
    public boolean readRecord(EmfRecord[] records, BinaryReader reader, ReadContext context) {
        ExtraDataRecord rec = new ExtraDataRecord(records[0]);
        rec.setColorSpace(ColorReader.readColor(reader));
        // The length must be stored before the data because readBytes takes its count from it; for
        // example, a stored length of 12 consumes the next 12 bytes.
        rec.setDataLength(reader.readInt32());
        rec.setData(reader.readBytes(rec.getDataLength()));

        records[0] = rec;

        return true;
    }
}
