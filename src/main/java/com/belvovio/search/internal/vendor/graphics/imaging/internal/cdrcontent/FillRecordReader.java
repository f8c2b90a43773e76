/*
 * Reads one fill record into a CdrFill and adds it to the document's fill table under the index
 * read first. After a version-dependent skip, a 16-bit fill type selects how the rest of the
 * record is parsed. One branch reads a single color, one builds a container of colored elements,
 * and the others read scale, offset and rotation into a CdrTransform, with types 7 and 8 also
 * reading two colors. Every seek is relative to the current position, so each skip must match the
 * layout for the document version or all later reads shift.
 */
package com.belvovio.search.internal.vendor.graphics.imaging.internal.cdrcontent;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cdr.objects.CdrFill;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.fileformats.cdr.types.CdrColor;
import com.belvovio.search.internal.fileformats.cdr.types.CdrContainer;
import com.belvovio.search.internal.fileformats.cdr.types.CdrElement;
import com.belvovio.search.internal.fileformats.cdr.types.CdrTransform;
import com.belvovio.search.internal.color.ColorConverter;
import com.belvovio.search.internal.imaging.internal.cdr.CdrReadContext;
import com.belvovio.search.internal.imaging.internal.cdr.StreamReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.vendor.graphics.imaging.system.io.Stream;

public class FillRecordReader extends RecordReader {

  @Override
  protected void readRecord(StreamReader reader, CdrReadContext context, CdrRecord record, int version) {
    CdrFill fill = TypeUtils.tryCast(record, CdrFill.class);
    if (fill == null)
      return; 
    int fillIndex = reader.readInt();
    int unknown = 0;
    Stream stream = reader.getStream();
    int ver = context.getVersion();
    // From version 1300 on, 8 extra bytes sit between the index and the fill type.
    if (ver >= 1300)
      stream.seek(8L, 1); 
    short fillType = reader.readShort();
    CdrColor fillFirstColor = new CdrColor();
    CdrColor fillSecondColor = new CdrColor();
    CdrTransform transform = null;
    CdrContainer fillContainer = new CdrContainer();
    // Types not listed fall to the default branch and keep two fresh colors, an empty container
    // and a null transform.
    switch (fillType) {
      case 1:
        stream.seek((ver >= 1300) ? 13L : 2L, 1);
        fillFirstColor = reader.readColor(ver);
        break;
      case 2:
        stream.seek((ver >= 1300) ? 8L : 2L, 1);
        // The byte is masked with 0xFF, so values above 127 stay positive.
        fillContainer.setType(reader.readByte() & 0xFF);
        // The layer is a short from 1300 on, an int from 600 to 1299 and a short below 600, and
        // each form is preceded by a different skip.
        if (ver >= 1300) {
          stream.seek(17L, 1);
          fillContainer.setLayer(reader.readShort());
        } else if (ver >= 600) {
          stream.seek(19L, 1);
          fillContainer.setLayer(reader.readInt());
        } else {
          stream.seek(11L, 1);
          fillContainer.setLayer(reader.readShort());
        } 
        fillContainer.setWidth(reader.readAngle(context.getPrecision()));
        fillContainer.setZOrder(reader.readSizedInt(context.getPrecision()));
        fillContainer.setGroupId(reader.readSizedInt(context.getPrecision()));
        if (ver >= 600)
          stream.seek(2L, 1); 
        fillContainer.setFlags((byte)(reader.readSizedValue(context.getPrecision()) & 0xFF) & 0xFF);
        // The byte is read unsigned and divided by 100, so 50 gives 0.5.
        fillContainer.setHeight((reader.readByte() & 0xFF) / 100.0D);
        stream.seek(1L, 1);
        // Only the low 16 bits are kept in a short, so a count at or above 32768 turns negative
        // and, like zero, skips the loop.
        short elementsCount = (short)(reader.readSizedValue(context.getPrecision()) & 0xFFFF);
        if (ver >= 1300)
          stream.seek(3L, 1); 
        for (int i = 0; i < elementsCount; i++) {
          CdrElement el = new CdrElement();
          CdrColor elColor = reader.readColor(ver);
          el.setStyle(elColor);
          // Each element color gets its ARGB value, computed with the context's color settings,
          // stored through setBlue.
          elColor.setBlue(ColorConverter.toArgbColor(elColor, context.getColorSettings()));
          if (ver >= 1400) {
            stream.seek(26L, 1);
          } else if (ver >= 1300) {
            stream.seek(5L, 1);
          } 
          // Opacity is the low 16 bits divided by 100, so 75 gives 0.75.
          el.setOpacity((reader.readSizedValue(context.getPrecision()) & 0xFFFF) / 100.0D);
          if (ver >= 1300)
            stream.seek(3L, 1); 
          fillContainer.getChildren().addItem(el);
        } 
        break;
      // Types 8 and 7 share one layout, and the fill flags read first become the transform's first
      // argument.
      case 8:
      case 7:
        if (ver >= 1300) {
          stream.seek(8L, 1);
        } else {
          stream.seek(2L, 1);
        } 
        int fillFlags = reader.readInt();
        int imageWidth = reader.readSizedInt(context.getPrecision());
        int imageHeight = reader.readSizedInt(context.getPrecision());
        double XOffset = 0.0D;
        double YOffset = 0.0D;
        // Offsets are stored in hundredths only before version 900, so 1250 gives 12.5. From 900
        // on the 4 bytes are skipped and both offsets stay 0.
        if (ver < 900) {
          XOffset = reader.readShort() / 100.0D;
          YOffset = reader.readShort() / 100.0D;
        } else {
          stream.seek(4L, 1);
        } 
        double imageAngle = reader.readShort() / 100.0D;
        byte imageProperties = reader.readByte();
        // Sizes are divided by 1000 before version 600 and by 254000 after, so 2000 at version 500
        // and 508000 at version 700 both give 2.0.
        double xScaling = imageWidth / ((ver < 600) ? 1000.0D : 254000.0D);
        double yScaling = imageHeight / ((ver < 600) ? 1000.0D : 254000.0D);
        boolean isFillSize = false;
        // Before version 900, the 0x4 bit of the property byte switches to hundredths, so a width
        // of 250 gives 2.5, and it sets isFillSize.
        if ((imageProperties & 0xFF & 0x4) != 0 && ver < 900) {
          isFillSize = true;
          xScaling = imageWidth / 100.0D;
          yScaling = imageHeight / 100.0D;
        } 
        // The gap before the first color is 6 bytes from version 1300 on and 1 byte before.
        stream.seek((ver >= 1300) ? 6L : 1L, 1);
        fillFirstColor = reader.readColor(ver);
        if (ver >= 1300) {
          if (unknown == 148 || (ver >= 1600 && unknown == 140)) {
            stream.seek(31L, 1);
          } else {
            stream.seek(10L, 1);
          } 
        } 
        fillSecondColor = reader.readColor(ver);
        transform = new CdrTransform(fillFlags, xScaling, yScaling, isFillSize, XOffset, YOffset, imageAngle, imageProperties);
        break;
      case 9:
        // Before version 600, type 9 is stored as type 10, but parsing still follows the type 9
        // layout.
        if (ver < 600)
          fillType = 10; 
        stream.seek(2L, 1);
        int patternId = reader.readSizedValue(context.getPrecision());
        if (ver >= 1600) {
          stream.seek(26L, 1);
        } else if (ver >= 1300) {
          stream.seek(2L, 1);
        } 
        int tileWidth = reader.readSizedValue(context.getPrecision());
        int tileHeight = reader.readSizedValue(context.getPrecision());
        double y0 = 0.0D;
        double y1 = 0.0D;
        if (ver < 900) {
          y0 = reader.readShort() / 100.0D;
          y1 = reader.readShort() / 100.0D;
        } else {
          stream.seek(4L, 1);
        } 
        double ang = reader.readShort() / 100.0D;
        byte tileFlags = reader.readByte();
        double num1 = tileWidth / ((ver < 600) ? 1000.0D : 254000.0D);
        double num2 = tileHeight / ((ver < 600) ? 1000.0D : 254000.0D);
        boolean fillAbsolute = false;
        if ((tileFlags & 0xFF & 0x4) != 0 && ver < 900) {
          fillAbsolute = true;
          num1 = tileWidth / 100.0D;
          num2 = tileHeight / 100.0D;
        } 
        stream.seek((ver >= 1300) ? 17L : 21L, 1);
        // From version 600 on, the id read after the skip replaces the one read at the start of
        // the branch.
        if (ver >= 600)
          patternId = reader.readSizedValue(context.getPrecision()); 
        transform = new CdrTransform(patternId, num1, num2, fillAbsolute, y0, y1, ang, tileFlags);
        break;
      case 10: {
        if (ver >= 1300) {
          // The marker blocks are skipped, then the stream moves back 4 more bytes, so the next
          // read begins 4 bytes before the first non-marker value.
          skipVersionBlocks(context, reader);
          stream.seek(-4L, 1);
        } else {
          stream.seek(2L, 1);
        } 
        int textureId = reader.readSizedValue(context.getPrecision());
        int textureWidth = reader.readSizedValue(context.getPrecision());
        int textureHeight = reader.readSizedValue(context.getPrecision());
        double offsetX = 0.0D;
        double offsetY = 0.0D;
        if (ver < 900) {
          offsetX = reader.readShort() / 100.0D;
          offsetY = reader.readShort() / 100.0D;
        } else {
          stream.seek(4L, 1);
        } 
        double rotation = reader.readShort() / 100.0D;
        byte textureFlags = reader.readByte();
        double textureScaleX = textureWidth / ((ver < 600) ? 1000.0D : 254000.0D);
        double textureScaleY = textureHeight / ((ver < 600) ? 1000.0D : 254000.0D);
        boolean textureAbsolute = false;
        if ((textureFlags & 0xFF & 0x4) != 0 && ver < 900) {
          textureAbsolute = true;
          textureScaleX = textureWidth / 100.0D;
          textureScaleY = textureHeight / 100.0D;
        } 
        stream.seek((ver >= 1300) ? 17L : 21L, 1);
        if (ver >= 600)
          textureId = reader.readSizedValue(context.getPrecision()); 
        transform = new CdrTransform(textureId, textureScaleX, textureScaleY, textureAbsolute, offsetX, offsetY, rotation, textureFlags);
        break;
      }
      case 11:
        // As with type 9, type 11 is stored as type 10 before version 600.
        if (ver < 600)
          fillType = 10; 
        if (ver >= 1300) {
          stream.seek((unknown == 398) ? 36L : 1L, 1);
        } else {
          stream.seek(2L, 1);
        } 
        int fillIndex2 = reader.readInt();
        double scalingX = 1.0D;
        double scalingY = 1.0D;
        boolean patternAbsolute = true;
        double x0 = 0.0D;
        double x1 = 0.0D;
        double angle = 0.0D;
        byte property = 0;
        // Before version 600 only the int index is read, and the transform keeps scale 1.0,
        // absolute true, zero offsets and angle, and property 0.
        if (ver >= 600) {
          int patternWidth = reader.readSizedValue(context.getPrecision());
          int patternHeight = reader.readSizedValue(context.getPrecision());
          if (ver < 900) {
            x0 = reader.readShort() / 100.0D;
            x1 = reader.readShort() / 100.0D;
          } else {
            stream.seek(4L, 1);
          } 
          angle = reader.readShort() / 100.0D;
          property = reader.readByte();
          scalingX = patternWidth / 254000.0D;
          scalingY = patternHeight / 254000.0D;
          patternAbsolute = false;
          if ((property & 0xFF & 0x4) != 0 && ver < 900) {
            patternAbsolute = true;
            scalingX = patternWidth / 100.0D;
            scalingY = patternHeight / 100.0D;
          } 
          stream.seek((ver >= 1300) ? 17L : 21L, 1);
          // The sized value read after the skip replaces the int index read at the start of the
          // branch.
          fillIndex2 = reader.readSizedValue(context.getPrecision());
        } 
        transform = new CdrTransform(fillIndex2, scalingX, scalingY, patternAbsolute, x0, x1, angle, property);
        break;
      default:
        break;
    } 
    fill.setIndex(fillIndex);
    fill.setType(fillType);
    fill.setFirstColor(fillFirstColor);
    // Both colors get their ARGB value from the context's color settings through setBlue,
    // including the default colors of branches that read none.
    fill.getFirstColor().setBlue(ColorConverter.toArgbColor(fillFirstColor, context.getColorSettings()));
    fill.setSecondColor(fillSecondColor);
    fill.getSecondColor().setBlue(ColorConverter.toArgbColor(fillSecondColor, context.getColorSettings()));
    fill.setContainer(fillContainer);
    fill.setTransform(transform);
    context.getDocument().getFillTable().add(fillIndex, fill);
  }

  // Skips the 1300 and 1600 marker blocks, then rewinds over the first value that is not a marker.
  private void skipVersionBlocks(CdrReadContext context, StreamReader reader) {
    if (context.getVersion() < 1300)
      return; 
    boolean done = false;
    while (!done) {
      switch (reader.readInt()) {
        case 1300:
          // A 1300 marker is followed by 4 bytes that are skipped before the next value is tested.
          reader.getStream().seek(4L, 1);
          break;
        case 1600:
          int blockSize = reader.readInt();
          // A negative size is not skipped. The stream moves back over the size so it sits just
          // after the 1600 marker, and the loop ends.
          if (blockSize < 0) {
            reader.getStream().seek(-4L, 1);
            done = true;
            break;
          } 
          reader.getStream().seek(blockSize, 1);
          break;
        default:
          reader.getStream().seek(-4L, 1);
          done = true;
          break;
      } 
    } 
  }
}
