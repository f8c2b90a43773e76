/*
 * Reads and writes a ListRecord whose whole body is a color list. ColorReader alone decides the
 * list layout in both directions, so this codec only moves the record between its generic and
 * concrete forms.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.ListRecord;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.typeutil.TypeUtils;
import com.belvovio.search.internal.wmf.io.ColorReader;

public class ListRecordCodec extends com.belvovio.search.internal.c.a.i.internal.codecbase.RecordCodec {

  @Override
  public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context) {
    // The generic record in slot 0 is wrapped as a ListRecord, and the wrapper is put back in the
    // same slot for the caller.
    ListRecord concreteObject = new ListRecord(record[0]);
    concreteObject.setColors(ColorReader.readColors(reader));
    record[0] = concreteObject;
    return true;
  }

  @Override
  public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
    ListRecord concreteRecord = TypeUtils.cast(record, ListRecord.class);
    ColorReader.writeColors(writer, concreteRecord.getColors());
  }
}
