/*
 * Converts an EMF+ path record into a PathCommand made of converted points and one type byte per
 * point. convertPalette reads the point types, the point list and bit 0x00000800 of the record
 * flags, and passes that bit to PointConverter.fromList as its second argument. toByteArray turns
 * each point-type object into its byte.
 */
package com.belvovio.search.internal.imaging.graphics.engine.private_.emfplusconvert;

import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.c.a.t.private_.lt.PathCommand;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.EmfPlusPath;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.PathPointType;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.RlePointType;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.SimplePointType;
import com.belvovio.search.internal.imaging.graphics.engine.private_.geometry.PointConverter;

public class EmfPlusColorTableConverter
{
    public static PathCommand convertPalette(EmfPlusPath item) {
        final byte[] colorFlags = toByteArray(item.getPointTypes());
        final SystemArray colors = item.getPoints();
        final boolean shareUseAlpha = (item.getFlags() & 0x00000800) > 0;
        return new PathCommand(PointConverter.fromList(colors, shareUseAlpha, false), colorFlags);
    }

    private static byte[] toByteArray(PathPointType[] flags) {
        byte[] channels = new byte[flags.length];
        for (int i = 0; i < channels.length; i++) {
            PathPointType flagBase = flags[i];
            // Each entry is either run-length or simple, and an entry of any other PathPointType
            // subclass reaches the SimplePointType cast and throws ClassCastException. Only the
            // low 8 bits of the value are kept.
            if(flagBase instanceof RlePointType) {
                channels[i] = (byte) (((RlePointType)flags[i]).getPointType() & 0xFF);
            } else {
                channels[i] = (byte) (((SimplePointType)flags[i]).getTypeValue() & 0xFF);
            }
        }

        return channels;
    }
}
