/*
 * Reads a color-profile record into a CdrColorRef and registers it in the document's color table
 * under the id read from the stream. The name is a zero-terminated string whose character width
 * depends on the document version. When the stored code is zero, a code is derived from fragments
 * of that name instead.
 */
package com.belvovio.search.internal.vendor.graphics.imaging.internal.cdrcontent;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cdr.objects.CdrColorRef;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.collections.LinkedMap;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.imaging.internal.cdr.CdrReadContext;
import com.belvovio.search.internal.imaging.internal.cdr.StreamReader;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.utils.TypeUtils;

public class ColorProfileReader extends RecordReader {

  @Override
  protected void readRecord(StreamReader reader, CdrReadContext context, CdrRecord record, int size) {
    CdrColorRef colorRef = TypeUtils.tryCast(record, CdrColorRef.class);
    if (colorRef == null)
      return; 
    short id = reader.readShort();
    short code = reader.readShort();
    // Skips 14 bytes relative to the current position, so the name starts right after them.
    reader.getStream().seek(14L, 1);
    String stringData = StringHelper.EMPTY;
    if (context.getVersion() >= 1200) {
      short charCode;
      // From version 1200 on, each character is a 16-bit value whose low byte goes first in the
      // array given to the Unicode decoder. The terminating zero is not appended.
      while ((charCode = reader.readShort()) != 0) {
        stringData = StringHelper.concat(stringData, Encoding.getUnicode().getString(new byte[] { (byte)(charCode & 0xFF), (byte)(charCode >> 8) }));
      } 
    } else {
      byte charCode;
      // Older versions store one byte per character, decoded with the default encoding. A zero
      // first byte leaves the name empty.
      while ((charCode = reader.readByte()) != 0) {
        stringData = StringHelper.concat(stringData, Encoding.getDefault().getString(new byte[] { charCode }));
      } 
    } 
    // A nonzero stored code is kept as is; findColorModelCode may still return 0.
    if (code == 0)
      code = findColorModelCode(stringData); 
    colorRef.setName(stringData);
    colorRef.setCode(code);
    CdrObjectTable colorTable = context.getDocument().getColorTable();
    // An id already in the table is overwritten, so the last record with a given id wins.
    if (colorTable.containsKey(id)) {
      colorTable.set(id, colorRef);
    } else {
      colorTable.add(id, colorRef);
    } 
  }

  // Picks the code of the first listed fragment found in the name; 0 when none matches.
  private static short findColorModelCode(String profileName) {
    // The map is rebuilt on every call, and its insertion order decides which fragment is tested
    // first.
    LinkedMap<String, Short> colorCodeMap = new LinkedMap<>();
    colorCodeMap.add("EC ", (short)238);
    colorCodeMap.add("cilliryC ", (short)204);
    colorCodeMap.add("ryC ", (short)204);
    colorCodeMap.add("RYC ", (short)204);
    colorCodeMap.add("citlaB ", (short)186);
    colorCodeMap.add("keerG ", (short)161);
    colorCodeMap.add("ruT ", (short)162);
    colorCodeMap.add("RUT ", (short)162);
    colorCodeMap.add("werbeH ", (short)177);
    colorCodeMap.add("cibarA ", (short)178);
    colorCodeMap.add("iahT ", (short)222);
    for (LinkedMap.Entry<String, Short> item : colorCodeMap) {
      if (StringHelper.indexOf(profileName, item.getKey(), (short)4) >= 0)
        return item.getValue(); 
    } 
    // The "GOST" check runs only after every mapped fragment has failed to match.
    return (StringHelper.indexOf(profileName, "GOST", (short)4) >= 0) ? (short)204 : 0;
  }
}
