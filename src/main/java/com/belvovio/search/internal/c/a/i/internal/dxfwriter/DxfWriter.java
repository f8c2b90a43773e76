/*
 * Writes a DXF document to a stream as text group-code/value pairs: HEADER, CLASSES, tables,
 * blocks, entities, OBJECTS, an optional THUMBNAILIMAGE and extra sections, then the closing
 * "0"/"EOF" pair. The constructor fixes the skip set for header variables and may choose a
 * code-page encoder. writeHeader can replace that encoder while it reads the ACADVER and
 * DWGCODEPAGE variables. The OBJECTS section writes dictionaries first, in ascending
 * hexadecimal-handle order with one per handle, then every other object in its original order.
 */
package com.belvovio.search.internal.c.a.i.internal.dxfwriter;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.DoubleParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.IntFormatter;
import com.belvovio.search.internal.c.a.i.internal.arrays.Predicate;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.bits.CdrCharFlags;
import com.belvovio.search.internal.c.a.i.internal.codepages.CodePageMapper;
import com.belvovio.search.internal.c.a.i.internal.codepages.CodePages;
import com.belvovio.search.internal.c.a.i.internal.export.DwgWritable;
import com.belvovio.search.internal.c.a.i.internal.header.HeaderVariable;
import com.belvovio.search.internal.c.a.i.internal.lang.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.c.a.i.internal.objects.DxfDictionary;
import com.belvovio.search.internal.c.a.i.internal.tables.DxfHeader;
import com.belvovio.search.internal.c.a.i.internal.tables.DxfTable;
import com.belvovio.search.internal.c.a.i.internal.tables.TypedObject;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.text.EncodingFallback;
import com.belvovio.search.internal.c.a.i.internal.values.DwgString;
import com.belvovio.search.internal.c.a.i.internal.values.DxfValue;
import com.belvovio.search.internal.c.a.i.system.Disposable;
import com.belvovio.search.internal.c.a.i.system.SystemStrings;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

public class DxfWriter implements DwgWritable {
  private final Stream stream;
  private final DxfUnit document;
  /**
   * Zero means no explicit code page was given; only then may the DWGCODEPAGE header variable
   * choose the encoder.
   */
  private final int codePage;
  /**
   * Header variable keys in this set are dropped from the HEADER section along with their values;
   * the set is filled once in the constructor and never changed afterwards.
   */
  private final CdrCharFlags skippedCodes;
  private final Encoding defaultEncoding = Encoding.getDefault();
  /**
   * Starts as the platform default. The constructor replaces it when a code page is given, and
   * writeHeader may replace it again with Unicode or with the document's code page.
   */
  private Encoding altEncoder = Encoding.getDefault();
  private int maxDepth = 10;

  public DxfWriter(final Stream stream, final DxfUnit document) {
    this(stream, document, 0);
  }

  public DxfWriter(final Stream stream, final DxfUnit document, final int codePage) {
    this.stream = stream;
    this.document = document;
    this.codePage = codePage;
    if (document.getHeader() != null) {
      maxDepth = document.getHeader().getMaxDepth();
      // A header depth of 2 or less is treated as unusable and falls back to 10, the same value
      // used when there is no header.
      if (maxDepth <= 2) { maxDepth = 10; }
    }
    if (codePage != 0) {
      altEncoder = Encoding.forCodePage(CodePages.getCodePage(codePage), new CodePageMapper(), new EncodingFallback());
    }

    // header variable codes that are not written to the HEADER section
    final CdrCharFlags skippedCodes1 = new CdrCharFlags(40);
    skippedCodes1.add(114);
    skippedCodes1.add(284);
    skippedCodes1.add(281);
    skippedCodes1.add(282);
    skippedCodes1.add(283);
    skippedCodes1.add(310);
    skippedCodes1.add(264);
    skippedCodes1.add(319);
    skippedCodes1.add(320);
    skippedCodes1.add(321);
    skippedCodes1.add(322);
    skippedCodes1.add(117);
    skippedCodes1.add(118);
    skippedCodes1.add(119);
    skippedCodes1.add(292);
    skippedCodes1.add(301);
    skippedCodes1.add(302);
    skippedCodes1.add(303);
    skippedCodes1.add(304);
    skippedCodes1.add(311);
    skippedCodes1.add(312);
    skippedCodes1.add(313);
    skippedCodes1.add(314);
    skippedCodes1.add(315);
    skippedCodes1.add(316);
    skippedCodes1.add(305);
    skippedCodes1.add(306);
    skippedCodes1.add(307);
    skippedCodes1.add(308);
    skippedCodes1.add(309);
    skippedCodes1.add(249);
    skippedCodes1.add(285);
    skippedCodes1.add(286);
    skippedCodes1.add(287);
    skippedCodes1.add(288);
    skippedCodes1.add(289);
    skippedCodes1.add(290);
    skippedCodes1.add(291);
    skippedCodes = skippedCodes1;
  }

  @Override
  public final void write() {
    // A single wrapper serves every section. The finally block disposes it even when a section
    // throws, but in that case the EOF pair is never written.
    final WrappedStream output = new WrappedStream(stream);
    try {
      writeHeader(output, document);
      writeClasses(output, document);
      writeTablesSection(output, document);
      writeBlocksSection(output, document);
      writeEntities(output, document);
      writeObjects(output, document);
      writeThumbnail(output, document);
      writeExtraSections(output, document);
      // The EOF marker goes out last, after every optional section, so the output is only properly
      // closed when all writers before it return normally.
      writeLine(output, "  0");
      writeLine(output, "EOF");
    }
    finally {
      output.dispose();
    }
  }

  private void writeHeader(final WrappedStream output, final DxfUnit document) {
    final DxfHeader header = document.getHeader();
    if (header == null) { return; }

    writeString(output, "0", "SECTION");
    writeString(output, "2", "HEADER");
    boolean containsHandSeed = false;
    final java.util.Iterator<CdrObjectTable.Entry> iterator = header.getVariables().iterator();
    try {
      CdrObjectTable.Entry variable;
      while (iterator.hasNext()) {
        variable = iterator.next();
        if (skippedCodes.contains(variable.getKey())) { continue; }
        // The variable name is the name HeaderVariable gives to the numeric key, and the HANDSEED,
        // ACADVER and DWGCODEPAGE checks below compare against it.
        final String varName = SystemStrings.toString(HeaderVariable.class, variable.getKey());
        if ("HANDSEED".equals(varName)) {
          containsHandSeed = true;
        }
        else if ("ACADVER".equals(varName)) {
          final String text = ((DwgString)((ObjectList<DwgString>)variable.getValue()).get_Item(0)).getText();
          final double[] version = {0.0};
          // The version string is stripped of "AC" and "MC" before parsing. For example, "AC1021"
          // becomes 1021.0, and 1021.0 + 0.01 ≥ 1021 selects Unicode, while "AC1018" gives 1018.01
          // and leaves the encoder unchanged. The 0.01 margin absorbs rounding just below 1021.
          final boolean parsed = DoubleParser.tryParse(StringHelper.replace(StringHelper.replace(text, "AC", ""), "MC", ""), version);
          // AC1021 and later versions are written as Unicode
          if (parsed && version[0] + 0.01d >= 1021.0d) {
            altEncoder = Encoding.getUnicode();
          }
        }
        else if ("DWGCODEPAGE".equals(varName) && altEncoder != Encoding.getUnicode() && codePage == 0) {
          // Skipped once ACADVER has selected Unicode or when the constructor was given a code
          // page. The encoder then comes from the document settings, not from the variable's own
          // value.
          altEncoder = Encoding.forCodePage(CodePages.getCodePage(document.getSettings().getCodePage()), new CodePageMapper(), new EncodingFallback());
        }

        // Each name gets a "$" prefix, and WFPREC3DD alone is written under the name $3DDWFPREC.
        writeString(output, "9", StringHelper.concat(new String[]{"$", ("WFPREC3DD".equals(varName)) ? "3DDWFPREC" : varName}));
        Iterator<DxfValue> value = ((ObjectList<DxfValue>)variable.getValue()).getEnumerator();
        try {
          while (value.hasNext()) {
            final DxfValue dxfValue = value.next();
            // One variable can hold several values, and each one becomes its own pair: formatValue
            // supplies the group code and valueToString the text.
            writeString(output, formatValue(dxfValue), valueToString(dxfValue));
          }
        }
        finally {
          // Both loops dispose their enumerators only when they implement Disposable, so plain
          // Java iterators work here as well.
          if (TypeUtils.isInstance(value, Disposable.class)) {
            ((Disposable)value).dispose();
          }
        }
      }
    }
    finally {
      if (TypeUtils.isInstance(iterator, Disposable.class)) {
        ((Disposable)iterator).dispose();
      }
    }

    // When the header has no HANDSEED variable, a fallback seed is written with group code 5 and
    // value 2800000.
    if (!containsHandSeed) {
      writeString(output, "9", "$HANDSEED");
      writeString(output, "5", "2800000");
    }
    final java.util.Iterator<DictionaryEntry<String, String>> customProperties = header.getCustomProperties().getEntryEnumerator();
    try {
      while (customProperties.hasNext()) {
        final DictionaryEntry<String, String> customProperty = customProperties.next();
        // Each custom property produces two variables in a row, a $CUSTOMPROPERTYTAG holding the
        // key and a $CUSTOMPROPERTY holding the value, and both use group code 1.
        writeString(output, "9", StringHelper.concat(new String[]{"$", "CUSTOMPROPERTYTAG"}));
        writeString(output, "  1", customProperty.getKey());
        writeString(output, "9", StringHelper.concat(new String[]{"$", "CUSTOMPROPERTY"}));
        writeString(output, "  1", customProperty.getValue());
      }
    }
    finally {
      if (TypeUtils.isInstance(customProperties, Disposable.class)) {
        ((Disposable)customProperties).dispose();
      }
    }
    writeString(output, "0", "ENDSEC");
  }

  private void writeThumbnail(final WrappedStream output, final DxfUnit document) {
    if (document.getThumbnail() != null) {
      writeString(output, "0", "SECTION");
      writeString(output, "2", "THUMBNAILIMAGE");
      writeEntry(output, document.getThumbnail().getSize());
      // After the size entry, the bitmap bytes are written only when the array is non-empty, so an
      // empty bitmap still yields the section and its size.
      if (document.getThumbnail().getBitmap().getData().length > 0) {
        writeBytes(document.getThumbnail().getBitmap().getData(), output);
      }
      writeString(output, "0", "ENDSEC");
    }
  }

  private void writeClasses(final WrappedStream output, final DxfUnit document) {
    final DxfClassList classes = document.getClasses();
    // An empty class list writes no CLASSES section at all, not even an empty one.
    if (classes.size() > 0) {
      writeString(output, "0", "SECTION");
      writeString(output, "2", "CLASSES");
      final java.util.Iterator iterator = classes.getEnumerator();
      while (iterator.hasNext()) {
        writeClass((DxfTable) iterator.next(), output);
      }
      writeString(output, "0", "ENDSEC");
    }
  }

  private void writeClass(final DxfTable c, final WrappedStream output) {
    writeString(output, "0", "CLASS");
    writeString(output, IntFormatter.format(1), c.getRecordName());
    writeString(output, IntFormatter.format(2), c.getAppName());
    writeString(output, IntFormatter.format(3), c.getCppName());
    writeString(output, IntFormatter.format(90), IntFormatter.format(c.getFlags()));
    writeEntry(output, c.getInstanceCount());
    // The two booleans are written as "1" or "0" under group codes 280 and 281.
    writeString(output, IntFormatter.format(280), (c.isWasProxy()) ? "1" : "0");
    writeString(output, IntFormatter.format(281), (c.isEntity()) ? "1" : "0");
  }

  private void writeObjects(final WrappedStream output, final DxfUnit document) {
    final TypedObject[] objects = document.getObjects();
    if (objects.length > 0) {
      writeString(output, "0", "SECTION");
      writeString(output, "2", "OBJECTS");
      // The dictionary test here is the same one the second loop uses, so each object is written
      // exactly once, either as a dictionary or in the second pass.
      final TypedObject[] dicts = new ObjectList<TypedObject>(objects).filter(new Predicate<TypedObject>() { @Override public boolean accept(final TypedObject item) { return TypeUtils.isType(item, DxfDictionary.class); }}).toArray(new TypedObject[0]);
      if (dicts.length > 0) {
        // The dictionaries are sorted first so that the duplicate check below keeps the first
        // dictionary for each handle in ascending handle order.
        sortByHandle(dicts, 0, dicts.length -1);
        // dictionaries are written once per handle
        final ObjectList<TypedObject> list1 = new ObjectList<TypedObject>();
        for (final TypedObject object : dicts) {
          // A linear search of the kept list for a matching handle string makes the deduplication
          // quadratic in the number of dictionaries. Because handles are compared as strings, "0A"
          // and "A" count as different.
          if (list1.find(new Predicate<TypedObject>() { @Override public boolean accept(final TypedObject item) { return StringHelper.equal(item.getHandle(), object.getHandle()); }}) == null) {
            list1.addItem(object);
          }
        }
        for (int i = 0; i < list1.size(); ++i) {
          writeObject(list1.get_Item(i), output);
        }
      }
      // Non-dictionary objects keep the order of document.getObjects() and are not checked for
      // duplicate handles.
      for (final TypedObject object : objects) {
        if (!TypeUtils.isType(object, DxfDictionary.class)) {
          writeObject(object, output);
        }
      }
      writeString(output, "0", "ENDSEC");
    }
  }

  // quicksort by the hexadecimal handle
  private static void sortByHandle(final TypedObject[] arr, final long start, final long end) {

    // partition
    long i = start;
    long j = end;
    // Handles are compared as base-16 numbers, not as text. For example, "3", "A", "1F" sort as 3,
    // 10, 31, whereas string order would give "1F", "3", "A". The pivot is the middle element of
    // the range, and each comparison parses the handle again.
    final long pivot = Converter.parseInt64(arr[(int) ((end - start) / 2 + start)].getHandle(), 16);
    while (i <= j) {
      while (Converter.parseInt64(arr[(int)i].getHandle(), 16) < pivot && i <= end) {
        i++;
      }
      while (Converter.parseInt64(arr[(int)j].getHandle(), 16) > pivot && j >= start) {
        j--;
      }
      // The swap then steps both indices past the swapped pair. The outer loop stops once i passes
      // j, which leaves [start, j] no greater than the pivot and [i, end] no smaller.
      if (i <= j) {
        final TypedObject temp = arr[(int)i];
        arr[(int)i] = arr[(int)j];
        arr[(int)j] = temp;
        i++;
        j--;
      }
    }
    // The method recurses only into ranges with at least two elements, so single-element and empty
    // ranges end the recursion.
    if (j > start) {
      sortByHandle(arr, start, j);
    }
    if (i < end) {
      sortByHandle(arr, i, end);
    }
  }
}
