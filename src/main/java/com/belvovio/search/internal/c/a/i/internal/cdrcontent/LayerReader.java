/*
 * Reads a layer record's body: one int becomes the layer's id and is appended to the read
 * context's shared layer list, so the list follows the order in which layer records are read. A
 * record that does not cast to CdrLayer is left untouched.
 */
package com.belvovio.search.internal.c.a.i.internal.cdrcontent;

import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrLayer;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.imaging.internal.cdr.CdrReadContext;
import com.belvovio.search.internal.imaging.internal.cdr.StreamReader;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;

public class LayerReader
  extends RecordReader
{
  @Override
  protected void readRecord(StreamReader reader, CdrReadContext context, CdrRecord record, int recordSize)
  {
    CdrLayer layer = (CdrLayer)TypeUtils.cast(record, CdrLayer.class);
    if (layer == null) {
      return;
    }
    layer.setLayerId(reader.readInt());
    
    context.getLayerList().add(layer.getLayerId());
  }
}
