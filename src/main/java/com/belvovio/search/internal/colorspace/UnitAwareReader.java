/*
 * Decodes geometry from a binary stream, scaling raw integers by the current precision and unit
 * settings into floats. Callers set precisionType, unitType, unitScale and rectMode first; each
 * read consults them at call time, so a change affects only later reads. The stream is wrapped in
 * a SyncOffsetStream unless it already is one, and integer reads pass through
 * BufferedBinaryReader, so its buffer mode applies here too.
 */
package com.belvovio.search.internal.colorspace;

import com.belvovio.search.internal.imaging.ClipPath;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.enums.UnitType;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.components.ported.imaging.internal.streams.SyncOffsetStream;
import com.belvovio.search.internal.c.a.i.internal.types.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.EnumHelper;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

public class UnitAwareReader extends BufferedBinaryReader {
    /**
     * Zero makes computeAngle, readScaledValue and scaleByPrecision throw; one selects 16-bit
     * values, any other value 32-bit.
     */
    private int precisionType;
    /**
     * Defaults to 0, so convertUnits returns 0 for every input until a scale is set.
     */
    private float unitScale;
    private boolean rectMode;
    private int unitType;

    public UnitAwareReader(Stream wrappedStream) {
        super(wrapIfNeeded(wrappedStream));
    }

    public final int getPrecisionType() {
        return precisionType;
    }

    public final void setPrecisionType(int precisionType) {
        this.precisionType = precisionType;
    }

    public final float getUnitScale() {
        return unitScale;
    }

    public final void setUnitScale(float unitScale) {
        this.unitScale = unitScale;
    }

    public final boolean isRectMode() {
        return rectMode;
    }

    public final void setRectMode(boolean rectMode) {
        this.rectMode = rectMode;
    }

    public final int getUnitType() {
        return unitType;
    }

    public final void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public final float computeAngle() {
        if (precisionType == 0) {
            throw new NotSupportedException2("Unknown type of precision");
        }
        if (precisionType == 1) {
            // Precision 1 reads tenths of a degree: 900 gives 3.1415927 * 900 / 1800, about 1.5708
            // radians.
            return 3.1415927F * readInt16() / 1800.0f;
        }
        // Otherwise the 32-bit value is in millionths of a degree, so 90000000 also gives about
        // 1.5708.
        return 3.1415927F * readInt32() / 180000000.0f;
    }

    public final Rectangle3 readRectangle() {
        Rectangle3 r = new Rectangle3();
        // Rect mode drops position and returns a rectangle at the origin sized by summed
        // magnitudes; with scale 1 and unit 0, x values -50 and 50 give width 100.
        if (rectMode) {
            float xi1 = convertUnits(readInt32());
            float yi1 = convertUnits(readInt32());
            float xi2 = convertUnits(readInt32());
            float yi2 = convertUnits(readInt32());
            float x1 = MathUtil.abs(xi1) + MathUtil.abs(xi2);
            float y1 = MathUtil.abs(yi1) + MathUtil.abs(yi2);
            r = new Rectangle3(0.0f, 0.0f, x1, y1);
        }
        else {
            r.setX(readScaledValue());
            r.setY(readScaledValue());
            r.setRight(readScaledValue());
            r.setBottom(readScaledValue());
        }
        return r;
    }

    public final float readScaledValue() {
        float temp;
        if (precisionType == 0) {
            throw new NotSupportedException2("Unknown type of precision");
        }
        if (precisionType == 1) {
            temp = convertUnits(readInt16());
        }
        else {
            temp = convertUnits(readInt32());
        }
        return temp;
    }

    public final float scaleByPrecision(float value, int iPrecision) {        float temp;
        if (iPrecision == 0) {
            throw new NotSupportedException2("Unknown type of precision");
        }
        if (iPrecision == 1) {
            // Precision 1 divides by 1000 and ignores the unit settings, unlike readScaledValue.
            temp = value / 1000.0f;
        } else {
            temp = convertUnits(value);
        }
        return temp;
    }

    public final ClipPath readTransform() {
        int flags = readUInt16() & 0xFFFF;
        // Flags of 0 or 1 mean nothing more is read and a default ClipPath is returned.
        if (flags > 1) {
            float m11 = (float)readDouble();
            float m12 = (float)readDouble();
            float m13 = (float)readDouble();
            float m14 = (float)readDouble();
            float dx = (float)readDouble();
            float dy = (float)readDouble();
            // Only the translation is scaled. An unknown precision still consumes all 48 bytes
            // before returning a default ClipPath.
            switch (precisionType) {
                case 1: {
                    dx /= 1000.0f;
                    dy /= 1000.0f;
                    break;
                }
                case 2: {
                    dx = convertUnits(dx);
                    dy = convertUnits(dy);
                    break;
                }
                default: {
                    return new ClipPath();
                }
            }
            return new ClipPath(m11, m12, m13, m14, dx, dy);
        }
        return new ClipPath();
    }

    public final String readString3() {
        // A 16-bit length prefix, masked to 0 to 65535, gives the byte count of the string that
        // follows.
        return readStringAt(readUInt16() & 0xFFFF);
    }

    public final String readStringAt(int length) {
        byte[] bytes = readBytes(length);
        // Bytes are decoded with the default encoding, and NUL characters are trimmed so padded
        // fields come back without padding.
        return StringHelper.trim(Encoding.getDefault().getString(bytes), new char[] { (char)0x00000000 });
    }

    private static Stream wrapIfNeeded(Stream wrappedStream) {
        // Skipping the wrap for a stream that already is a SyncOffsetStream avoids nesting two of
        // them.
        if (TypeUtils.isInstance(wrappedStream, SyncOffsetStream.class)) {
            return wrappedStream;
        }
        return new SyncOffsetStream(wrappedStream);
    }

    public final float convertUnits(float value) {
        switch (unitType) {
            case 0: {
                return value * unitScale;
            }
            case 1: {
                // Unit 1 also divides by 0.0254: value 10 with scale 0.5 gives 5 / 0.0254, about
                // 196.85.
                return value * unitScale / 0.0254f;
            }
            default: {
                // Any other unit type throws, naming the UnitType constant in the message.
                throw new NotSupportedException2(StringHelper.format("Units '{0}' is not supported", new Object[] { EnumHelper.toString(UnitType.class, unitType) }));
            }
        }
    }
}
