/*
 * Collects a ColorStyle from options and, on finish, stores it as the drawing context's fill
 * settings instead of emitting it; a later PolygonReader finish picks it up from there. readValue
 * is rejected, option 4 sets alpha, option 5 sets the four components, and other options are
 * ignored.
 */
package com.belvovio.search.internal.c.a.i.internal.specs;

import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.RecordContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.readers.RecordReader;
import com.belvovio.search.internal.colorspace.UnitAwareReader;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.styles.ColorStyle;

public class StyleReader implements RecordReader<ColorStyle> {
    @Override
    public final void readValue(RecordContext context, ColorStyle handle) {
        throw new NotSupportedException2();
    }

    @Override
    public final void readOption(RecordContext context, ColorStyle handle, byte option, int recordSize) {
        UnitAwareReader reader = context.getUnitReader();
        if (option == 4) {
            // The byte is masked to its unsigned value, giving an alpha from 0 to 255; 0xFF reads
            // as 255 rather than -1.
            handle.setAlpha(reader.readByte() & 0xFF);
        } else if (option == 5) {
            // components are stored as unsigned values scaled by 10000
            handle.setComponent1((reader.readUInt32() & 0xFFFFFFFFL) / 10000.0F);
            handle.setComponent2((reader.readUInt32() & 0xFFFFFFFFL) / 10000.0F);
            handle.setComponent3((reader.readUInt32() & 0xFFFFFFFFL) / 10000.0F);
            handle.setComponent4((reader.readUInt32() & 0xFFFFFFFFL) / 10000.0F);
        }
    }

    @Override
    public final void finish(RecordContext context, ColorStyle handle, int recordSize) {
        context.getDrawingContext().setFillSettings(handle);
    }
}
