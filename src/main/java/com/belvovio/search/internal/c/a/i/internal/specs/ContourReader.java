/*
 * Reads a contour record into a ContourSpec and emits it on finish. The whole-value path and
 * option 1 both call the inherited applyFlags before any fields are read, and option 2 reads the
 * geometry. The path segments are not stored in the record. They are looked up by a 16-bit key
 * among the path lists the drawing context already holds, so segments appear only if that list was
 * stored earlier.
 */
package com.belvovio.search.internal.c.a.i.internal.specs;

import com.belvovio.search.internal.c.a.i.internal.fills.AbstractFillHandler;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.RecordContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.readers.RecordReader;
import com.belvovio.search.internal.vendor.graphics.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.colorspace.UnitAwareReader;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.ContourSpec;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.PathSegment;

public class ContourReader extends AbstractFillHandler implements RecordReader<ContourSpec> {
    @Override
    public final void readValue(RecordContext context, ContourSpec handle) {
        applyFlags(context);
        readContourFields(context, handle);
    }

    @Override
    public final void readOption(RecordContext context, ContourSpec handle, byte option, int recordSize) {
        // Any option other than 1 or 2 is ignored.
        if (option == 1) {
            applyFlags(context);
        } else if (option == 2) {
            readContourFields(context, handle);
        }
    }

    @Override
    public final void finish(RecordContext context, ContourSpec handle, int recordSize) {
        context.getOutput().emit(handle);
    }

    private static void readContourFields(RecordContext context, ContourSpec handle) {
        UnitAwareReader reader = context.getUnitReader();
        // Two rectangles, a transform and 16-bit flags come before the path key. The key is read
        // even when no list matches it, so the stream position is the same either way.
        handle.setBounds(reader.readRectangle());
        handle.setClipBounds(reader.readRectangle());
        handle.setTransform(reader.readTransform());
        handle.setFlags(reader.readUInt16());
        int key = reader.readUInt16();
        ObjectList path = (ObjectList) context.getDrawingContext().getPathLists().findList(key);
        // A key with no matching list leaves the segments unset rather than failing; a found list
        // is turned into a PathSegment array.
        if (path != null)
            handle.setSegments((PathSegment[]) path.toArray(new PathSegment[0]));
    }

}
