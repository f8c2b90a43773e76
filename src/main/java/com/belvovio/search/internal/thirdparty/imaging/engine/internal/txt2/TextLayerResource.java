/*
 * Text layer record that holds a transform matrix, style, alignment, size, label, two class keys,
 * two descriptor lists and bounds. getSize predicts the body length and writeTo emits the body in
 * a fixed order. Both then apply RecordHelper padding and finishing.
 */
package com.belvovio.search.internal.thirdparty.imaging.engine.internal.txt2;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.c.a.i.internal.nodes.IntField;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.resources.LayerResource;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.runtime.TypeUtils;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.strings.UnicodeStrings;

public class TextLayerResource extends LayerResource {
    private PsKey classId;
    private PsKey warpClassId;
    private String label;
    private int size;
    private short align;
    private double[] matrix;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private short style;
    private int weight;
    private short flags;
    private String name;
    private PsDescriptor[] firstItems;
    private PsDescriptor[] secondItems;

    /**
     * Both keys are required, since getSize and writeTo call them without null checks.
     */
    public TextLayerResource(PsKey psKey, PsKey warpPsKey) {
        if (psKey == null)
            throw new ArgumentNullException("classID");
        if (warpPsKey == null)
            throw new ArgumentNullException("warpClassID");

        classId = psKey;
        warpClassId = warpPsKey;
    }

    public PsDescriptor[] getFirstItems() {
        return firstItems;
    }

    public void setName(String value) {
        name = value;
    }

    public void setFlags(short value) {
        flags = value;
    }

    public void setStyle(short value) {
        style = value;
    }

    public double[] getMatrix() {
        return matrix;
    }

    public void setMatrix(double[] value) {
        matrix = value;
    }

    public void setAlign(short value) {
        align = value;
    }

    public void setSize(int value) {
        size = value;
    }

    public void setLabel(String value) {
        label = value;
    }

    @Override
    public int getTypeIdA() {
        return 943868237;
    }

    @Override
    public int getTypeIdB() {
        return 1417237352;
    }

    @Override
    public int getSize() {
        // 78 fixed bytes = style 2 + matrix 48 + align 2 + size 4 + flags 2 + weight 4 + four
        // bounds 16; each added 4 is a descriptor-list count.
        int size = 78 + UnicodeStrings.unicodeStringSize(label) + 4 + classId.getSize()
                + UnicodeStrings.unicodeStringSize(name) + 4 + warpClassId.getSize();
        // Null arrays and null entries add nothing to the size.
        if (getSecondItems() != null)
            for (PsDescriptor r : getSecondItems())
                if (r != null)
                    size += r.getSize();
        if (getFirstItems() != null)
            for (PsDescriptor r : getFirstItems())
                if (r != null)
                    size += r.getSize();
        // The raw sum is padded to the record boundary that finishRecord also uses when writing.
        return RecordHelper.padToBoundary(size);
    }

    /**
     * Returns the value of the first integer field in secondItems whose key is named TextIndex, or
     * -1 when there is none. secondItems must be set first.
     */
    public final int findTextIndex() {
        int result = -1;
        for (PsDescriptor descriptor : getSecondItems()) {
            IntField field = TypeUtils.castTo(descriptor, IntField.class);
            if ((field != null) && ("TextIndex".equals(field.getKey().getName()))) {
                result = field.getValue();
                break;
            }
        }
        return result;
    }

    public PsDescriptor[] getSecondItems() {
        return secondItems;
    }

    public void setSecondItems(PsDescriptor[] value) {
        secondItems = value;
    }

    @Override
    public void writeTo(WrappedStream output, int formatRev) {
        writeHeaderPrefix(output);
        // The position after the header prefix marks where the body starts, so finishRecord can
        // measure and complete the record.
        long mark = output.getPosition();
        output.write(ByteConverter.shortToBytes(style));
        // Only a matrix of exactly six doubles is written; otherwise 48 zero bytes (6 × 8) take
        // its place, so the layout does not change.
        if ((getMatrix() != null) && (getMatrix().length == 6)) {
            for (double matrixItem : getMatrix())
                output.write(ByteConverter.doubleToBytes(matrixItem));
        } else {
            output.write(new byte[48]);
        }
        output.write(ByteConverter.shortToBytes(align));
        output.write(ByteConverter.intToBytes(size));
        UnicodeStrings.writeLengthPrefixedUtf16(output, label);

        classId.writeTo(output);

        if (getSecondItems() != null) {
            output.write(ByteConverter.intToBytes(getSecondItems().length));
            for (PsDescriptor item : getSecondItems())
                item.writeTo(output);
        } else {
            // A null list is written as a zero count with no items.
            output.write(new byte[4]);
        }

        output.write(ByteConverter.shortToBytes(flags));
        output.write(ByteConverter.intToBytes(weight));
        UnicodeStrings.writeLengthPrefixedUtf16(output, name);

        warpClassId.writeTo(output);

        if (getFirstItems() != null) {
            output.write(ByteConverter.intToBytes(getFirstItems().length));
            for (PsDescriptor item : getFirstItems())
                item.writeTo(output);
        } else {
            output.write(new byte[4]);
        }
        // Bounds are written in the order bottom, right, top, left.
        output.write(ByteConverter.intToBytes(bottom));
        output.write(ByteConverter.intToBytes(right));
        output.write(ByteConverter.intToBytes(top));
        output.write(ByteConverter.intToBytes(left));
        RecordHelper.finishRecord(output, mark);
    }
}
