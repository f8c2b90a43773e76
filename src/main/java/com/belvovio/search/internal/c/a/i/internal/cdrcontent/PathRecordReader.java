/*
 * Parses a group record whose header points to two parallel arrays, one of entry offsets and one
 * of entry types, then visits each entry and acts on its type. Some entry types become nested
 * child records read by their own RecordReader. Others set the group's bounds, origin, rotation or
 * path matrix, or the current group id. The group id and the pending layers live in the shared
 * CdrReadContext and document, so their values depend on the order in which records are read.
 * After a full parse the stream is left at the record start plus the first header field.
 */
package com.belvovio.search.internal.c.a.i.internal.cdrcontent;

import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrContainer;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrGroup;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrPathData;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrStyledRecord;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.readers.CdrReaderFactory;
import com.belvovio.search.internal.imaging.internal.cdr.CdrReadContext;
import com.belvovio.search.internal.imaging.internal.cdr.StreamReader;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.thirdparty.graphics.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.thirdparty.graphics.imaging.system.io.Stream;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;

import java.util.SortedMap;

// Reads a group record together with the child records it lists.
public class PathRecordReader extends RecordReader
{
    @Override
    protected void readRecord(StreamReader reader, CdrReadContext context, CdrRecord rec, int limit)
    {
        CdrGroup group = TypeUtils.as(rec, CdrGroup.class);
        if (group == null)
        {
          return;
        }
    
        Stream stream = reader.getStream();
        // position is the record start, and every array and entry offset below is measured from
        // it.
        long position = stream.getPosition();
        long endPosition = stream.getLength();
    
        if (position >= endPosition)
        {
          return;
        }
    
        // Clamps the limit so that position plus limit never passes the stream end: at position
        // 900 of a 1000-byte stream, a limit of 300 becomes 100.
        if (limit > endPosition || endPosition - limit < position)
        {
          limit = (int) (endPosition - position);
        }
    
        // This is the distance from the record start to the next object. It is used for the final
        // seek and as the limit handed to nested records.
        int offset0x36 = reader.<Integer> readSizedValue(context.getSizeMode());
    
        int childCount = reader.<Integer> readSizedValue(context.getSizeMode());
        int arrayOffset1 = reader.<Integer> readSizedValue(context.getSizeMode());
    
        // An array offset at or past the limit would point outside the record, so the whole group
        // is left unread.
        if (arrayOffset1 < 0 || arrayOffset1 >= limit)
        {
          return;
        }
    
        int arrayOffset2 = reader.<Integer> readSizedValue(context.getSizeMode());
        if (arrayOffset2 < 0 || arrayOffset2 >= limit)
        {
          return;
        }
    
        if (childCount < 0)
        {
          childCount = 0;
        }
    
        // Each array entry counts as 4 bytes here whatever the size mode: with a limit of 100 and
        // the offset array at 60, at most 10 children are kept.
        if (childCount > (limit - arrayOffset1) / 4)
        {
          childCount = (limit - arrayOffset1) / 4;
        }
    
        // 0x26 marks the group as clipped
        int curveClosedMaybe = reader.<Integer> readSizedValue(context.getSizeMode());
        if (curveClosedMaybe == 38)
        {
          group.setClipped(true);
        }
    
        int oX = 0;
        int oY = 0;
        int oW = 0;
    
        // offsets[i] and objectType[i] describe the same entry.
        int[] offsets = new int[childCount];
        int[] objectType = new int[childCount];
    
        int counter = 0;
    
        // read entry offsets
        stream.seek(position + arrayOffset1, 0);
        while (counter < childCount)
        {
          offsets[counter++] = reader.<Integer> readSizedValue(context.getSizeMode());
        }
    
        // read record ids, stored in reverse order
        stream.seek(position + arrayOffset2, 0);
        // counter equals childCount after the first loop, so this loop fills objectType from the
        // last slot down to 0.
        while (counter > 0)
        {
          objectType[--counter] = reader.<Integer> readSizedValue(context.getSizeMode());
        }
    
        short unkShort1 = 0, unkShort2 = 0;
    
        // tail is the last nested record created. Later nested records go into it when it is a
        // container, and otherwise into the group.
        CdrRecord tail = group;
    
        for (int i = 0; i < objectType.length; i++)
        {
          // An entry pointing outside the record is skipped on its own rather than ending the
          // group.
          if (offsets[i] < 0 || offsets[i] >= limit)
          {
            continue;
          }
          stream.seek(position + offsets[i], 0);
          // When readNestedRecord returned null or a non-container, nesting falls back to the
          // group itself.
          CdrContainer container = (tail instanceof CdrContainer ? (CdrContainer) tail : group);
          switch (objectType[i])
          {
            case 30:
              // The nested record's type is the header value held in curveClosedMaybe, so a
              // clipped group asks the factory for type 38.
              tail = readNestedRecord(reader, context, container, offset0x36, curveClosedMaybe);
              break;
    
            case 11000:
              tail = readNestedRecord(reader, context, container, offset0x36, 11000);
              break;
    
            // Entries 10, 20 and 200 supply the right, left and bottom values applied after the
            // loop. Before version 400 only entry 200 is read.
            case 10:
              if (context.getVersion() < 400)
              {
                DebugTrace.writeDebug("WaldoFill");
              }
              else
              {
                oX = reader.readInt();
              }
              break;
    
            case 20:
              if (context.getVersion() < 400)
              {
                DebugTrace.writeDebug("WaldoFill");
              }
              else
              {
                oY = reader.readInt();
              }
              break;
    
            // The path matrix is read only for files older than version 400.
            case 100: // path
              if (context.getVersion() < 400)
              {
                readPathSegment(reader, context, group);
              }
              break;
    
            case 200:
              oW = reader.<Integer> readSizedValue(context.getSizeMode());
              break;
    
            // Sets the group id kept in the context. At the end of readRecord, this record and
            // those read after it are attached under that id until a later entry clears it.
            case 3500:
              context.setGroupId(reader.readShort());
              break;
    
            case 8005:
              // The value read plus one becomes a style id for tail and is queued as a pending
              // layer. Once there are as many pending layers as groups, the current group id is
              // cleared.
              if (!context.isSkipping())
              {
                unkShort1 = (short) (reader.readInt() + 1);
                context.getDocument().getPendingLayers().addItem(unkShort1);
                if (context.getDocument().getPendingLayers().size() >= context.getDocument().getGroups().size())
                {
                  context.setGroupId((short) 0);
                }
              }
              break;
    
            case 19130: //POSITION
              group.setOriginX(reader.<Double> readCoordinate(context.getSizeMode()));
              group.setOriginY(reader.<Double> readCoordinate(context.getSizeMode()));
              break;
    
            case 8500:
            case 19201:
            case 40050:
              if (!context.isSkipping())
              {
                context.setGroupId((short) 0);
              }
              break;
    
            case 8000:
              if (context.getVersion() < 1300)
              {
                stream.seek(10, 1);
                // Rotation is stored in thousandths, so a short of 1500 gives 1.5.
                group.setRotation((double) (reader.readShort()) / 1000);
              }
              else
              {
                stream.seek(4, 1);
                int value = reader.readInt();
                stream.seek(6, 1);
                group.setRotation((double) (reader.readShort()) / 1000);
                // Records whose header value is above 106 carry more fields. These are a fallback
                // rotation, scaled by scaleToPercent and used only when the short gave 0, and the
                // short later used as the top bound.
                if (value > 106)
                {
                  stream.seek(57, 1);
                  value = reader.readInt();
                  if (group.getRotation() == 0)
                  {
                    group.setRotation(scaleToPercent(value));
                  }
                  stream.seek(36, 1);
                  unkShort2 = reader.readShort();
                }
              }
              break;
          }
        }
    
        // Bounds are applied only when an entry set left, right or bottom. Top comes from the 8000
        // entry and stays 0 otherwise.
        if (oY != 0 || oX != 0 || oW != 0)
        {
          group.setLeft(oY);
          group.setTop(unkShort2);
          group.setRight(oX);
          group.setBottom(oW);
        }
    
        if (!context.isSkipping())
        {
          // unkShort1 stays 0 unless an 8005 entry was read, so only then does the last nested
          // record get a style id.
          if (unkShort1 != 0 && tail instanceof CdrStyledRecord)
          {
            ((CdrStyledRecord) tail).setStyleId(unkShort1);
          }
    
          short groupId = context.getGroupId();
          // A group id of 0 means no current group, and the record is not attached anywhere.
          if (groupId != 0)
          {
            SortedMap groups = context.getDocument().getGroups();
            if (groups.containsKey(groupId))
            {
              ((CdrGroup) groups.get(groupId)).getChildren().insertItem(0, rec);
            }
            else
            {
              // The first record for an id creates that id's group in the document map.
              CdrGroup group1 = new CdrGroup();
              group1.getChildren().addItem(rec);
              groups.put(groupId, group1);
            }
            group.setModified(true);
          }
        }
    
        // seek to next obj
        stream.seek(position + offset0x36, 0);
    
      }
    
      /**
       * Builds a single-segment path from six transform values and replaces the group's path data.
       * From version 300 the values start at an offset read 10 bytes into the entry and measured
       * from the entry start. Older files store an origin point first and add it to the
       * translations. Translations are in thousandths: a raw 2500 with an origin x of 4 gives c =
       * 6.5.
       */
      private static void readPathSegment(StreamReader reader, CdrReadContext context, CdrGroup group)
      {
        // Callers already check the version, and this guard returns before anything is read for
        // files from 400 on.
        if (context.getVersion() >= 400)
        {
          return;
        }
    
        double a, b, c, d, e, f;
    
        CdrPathData ps = new CdrPathData();
    
        if (context.getVersion() >= 300)
        {
          long origin = reader.getStream().getPosition();
          reader.getStream().seek(10, 1);
          int offset = reader.<Integer> readSizedValue(context.getSizeMode());
          reader.getStream().seek(origin + offset, 0);
          a = reader.readFixedPoint();
          b = reader.readFixedPoint();
          c = (double) reader.readInt() / 1000;
          d = reader.readFixedPoint();
          e = reader.readFixedPoint();
          f = (double) reader.readInt() / 1000;
        }
        else
        {
          // legacy cdr code:
          double x0 = reader.<Double> readCoordinate(context.getSizeMode());
          double y0 = reader.<Double> readCoordinate(context.getSizeMode());
          a = reader.readFixedPoint();
          b = reader.readFixedPoint();
          c = x0 + (double) reader.readFixedPoint() / 1000;
          d = reader.readFixedPoint();
          e = reader.readFixedPoint();
          f = y0 + (double) reader.readFixedPoint() / 1000;
        }
        ps.setSegments(new ObjectList<AffineMatrix>());
        ps.getSegments().addItem(new AffineMatrix((float) a, (float) b, (float) d, (float) e, (float) c, (float) f));
        group.setPathData(ps);
    
      }
    
      // creates the child record of the given type, reads it and adds it to the container
      private static CdrRecord readNestedRecord(StreamReader reader, CdrReadContext context, CdrContainer container, int limit, int recordType)
      {
        // The factory may return null for an unknown type. The caller then treats tail as a
        // non-container and falls back to the group.
        CdrRecord child = context.getRecordFactory().createRecord(recordType);
        if (child != null)
        {
          child.setOwner(container.getOwner());
          RecordReader childReader = CdrReaderFactory.getReader(child);
          // A child with no reader is returned to the caller but is neither read nor added to the
          // container.
          if (childReader != null)
          {
            // The child reads within the given limit, which the caller passes as the group's
            // next-object distance.
            childReader.readAt(reader, context, child, limit);
            container.addChild(child);
          }
        }
        return child;
      }
    
      // maps a raw scale value onto 0..100, in steps of ten per range
      private static int scaleToPercent(int input)
      {
        // Zero maps to 0 and the exact lower bound of the first band maps to 1. Any value below
        // that bound, including negatives, or from the last band's top upward maps to 100.
        if (input == 0) return 0;
    
        if (input >= 1072693248 && input < 1076101120)
        {
          if (input == 1072693248)
          {
            return 1;
          }
          else
          {
            return interpolate(67043328, 1076101120, 9, input);
          }
        }
        else if (input >= 1076101120 && input < 1077149696)
        {
          // Each band adds its tens value to up to ten interpolated steps: 1076625408, halfway
          // through this band, gives 10 + 5 = 15.
          return 10 + interpolate(1076101120, 1077149696, 10, input);
        }
        else if (input >= 1077149696 && input < 1077805056)
        {
          return 20 + interpolate(1077149696, 1077805056, 10, input);
        }
        else if (input >= 1077805056 && input < 1078198272)
        {
          return 30 + interpolate(1077805056, 1078198272, 10, input);
        }
        else if (input >= 1078198272 && input < 1078525952)
        {
          return 40 + interpolate(1078198272, 1078525952, 10, input);
        }
        else if (input >= 1078525952 && input < 1078853632)
        {
          return 50 + interpolate(1078525952, 1078853632, 10, input);
        }
        else if (input >= 1078853632 && input < 1079083008)
        {
          return 60 + interpolate(1078853632, 1079083008, 10, input);
        }
        else if (input >= 1079083008 && input < 1079246848)
        {
          return 70 + interpolate(1079083008, 1079246848, 10, input);
        }
        else if (input >= 1079246848 && input < 1079410688)
        {
          return 80 + interpolate(1079246848, 1079410688, 10, input);
        }
        else if (input >= 1079410688 && input < 1079574528)
        {
          return 90 + interpolate(1079410688, 1079574528, 10, input);
        }
        else
        {
          return 100;
        }
      }
    
      /**
       * Splits max - min into steps equal parts and rounds how many parts lie between min and
       * queryValue. A value close to the top of a band can round to steps and so reach the next
       * band's tens value.
       */
      private static int interpolate(int min, int max, int steps, int queryValue)
      {
        return TypeUtils.toInt(MathUtil.round((double) (queryValue - min) / ((double) (max - min) * 1.0 / (double) steps)));
      }
}
