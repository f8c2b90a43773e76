/*
 * Reads and writes a record whose payload is a single 32-bit integer. readRecord wraps the base
 * record from records[0] into an IntegerValueRecord and stores the value. writeRecord writes that
 * same four-byte value back, so a record that is read and then written produces the same payload
 * bytes.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.IntegerValueRecord;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.codec.RecordCodec;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.reflection.TypeUtils;

/**
 * Integer value record reader
 */
public class IntegerValueReader extends RecordCodec {
    /**
     * Reads a record of the specified type from the binary reader
     *
     * @param records An array of records to add new record to
     * @param reader  The binary reader to use
     * @param context ReadContext
     * @return Returns true if record is read successfully
     */
    @Override
    public boolean readRecord(EmfRecord[] records, BinaryReader reader, ReadContext context) {
        // The base record in element 0 is wrapped so the typed record keeps its existing data, and
        // the typed record then replaces it in the array.
        IntegerValueRecord rec = new IntegerValueRecord(records[0]);
        rec.setValue(reader.readInt32());
        records[0] = rec;

        return true;
    }

    /**
     * Writes a record to the binary writer
     *
     * @param record EMF record instance to write
     * @param writer Binary writer to use
     * @param context Write context
     */
    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {

        // Only the four value bytes are written; the cast expects an IntegerValueRecord such as
        // readRecord produces, and the base fields are not written here.
        writer.writeInt(TypeUtils.<IntegerValueRecord>cast(record, IntegerValueRecord.class).getValue());
    }
}
