/*
 * Models a JPEG frame header segment: a frame type byte, a sample precision that is 8 unless set
 * otherwise, two 16-bit size fields and one three-byte record per component. read parses the
 * segment body in stream order into a new header and its FrameComponent array. write emits the
 * marker and the same fields in the same order, so a header that is read and written back keeps
 * its layout. Height, width and sample count are separate fields that neither read nor write
 * touches.
 */
package com.belvovio.search.internal.jpeg.codec;

/**
 * JPEG frame header.
 */
public class FrameHeader {
    private byte frameType;
    private FrameComponent[] components;
    private byte precision = 8;
    private int height;
    private int width;
    private int lineCount;
    private int planeCount;
    private int sampleCount;

    public FrameHeader(byte frameType, FrameComponent[] components) {
        this.frameType = frameType;
        this.components = components;
    }

    public byte getPrecision() {
        return precision;
    }

    public void setPrecision(byte value) {
        precision = value;
    }

    public FrameComponent[] getComponents() {
        return components;
    }

    public byte getFrameType() {
        return frameType;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public void setSampleCount(int value) {
        sampleCount = value;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int value) {
        lineCount = value;
    }

    public int getPlaneCount() {
        return planeCount;
    }

    public void setPlaneCount(int value) {
        planeCount = value;
    }

    /**
     * The four constants are the signed byte forms of 0xC2, 0xC6, 0xCA and 0xCE, because frameType
     * is a Java byte; any other type counts as not progressive.
     */
    public boolean isProgressive() {
        return this.frameType == -62 || this.frameType == -58 || this.frameType == -54 || this.frameType == -50;
    }

    /**
     * Reads the frame header from the reader.
     *
     * @param reader    The reader.
     * @param frameType Type of the frame.
     * @return Frame Header info.
     */
    public static FrameHeader read(JpegStreamReader reader, byte frameType) {
        // The stored length is skipped and not checked; the component count read below alone
        // decides how many component records are consumed.
        reader.skipBytes(2); //segment length

        //read precision
        int buf = 0;
        // readByte and readUInt16 return their value through a one-element array, so each field
        // gets a fresh array whose first slot is copied out after the call.
        int[] ar = new int[] {buf};
        reader.readByte(ar);
        buf = ar[0];
        int precision = buf;

        //read plane count
        buf = 0;
        ar = new int[] {buf};
        // The first 16-bit field goes into planeCount and the second into lineCount; write emits
        // them in that same order.
        reader.readUInt16(ar);
        buf = ar[0];
        int planeCount = buf;

        //read line count
        buf = 0;
        ar = new int[] {buf};
        reader.readUInt16(ar);
        buf = ar[0];
        int lineCount = buf;

        //read component count
        buf = 0;
        ar = new int[] {buf};
        reader.readByte(ar);
        buf = ar[0];
        int componentCount = buf;
        FrameComponent[] components = new FrameComponent[componentCount];
        int componentId = 0;
        byte quantTableId = 0;
        byte quantFlags = 0;

        //read and fill components
        for (int i = 0; i < componentCount; i++) {
            FrameComponent component = new FrameComponent();
            buf = 0;
            ar = new int[] {buf};
            reader.readByte(ar);
            buf = ar[0];
            componentId = buf;
            buf = 0;
            ar = new int[] {buf};
            reader.readByte(ar);
            buf = ar[0];
            quantFlags = (byte) buf;
            buf = 0;
            ar = new int[] {buf};
            reader.readByte(ar);
            buf = ar[0];
            quantTableId = (byte) buf;

            component.setComponentId((byte) componentId);
            // The second byte is stored raw; FrameComponent reads its high nibble as the vertical
            // sampling and its low nibble as the AC table id.
            component.packedFactors = quantFlags;
            component.setDcTableId(quantTableId);
            components[i] = component;
        }

        //create and initialize Frame Header info
        FrameHeader info = new FrameHeader(frameType, components);
        info.precision = (byte) precision;
        info.lineCount = lineCount;
        info.planeCount = planeCount;
        info.components = components;
        return info;
    }

    /**
     * Writes the frame header to writer.
     *
     * @param writer The writer.
     * @param info   The frame info.
     */
    public static void write(JpegStreamWriter writer, FrameHeader info) {
        writer.writeByte((byte) 0xFF);
        writer.writeByte(info.frameType);
        // The length counts itself and the fixed fields (2 + 1 + 2 + 2 + 1 = 8) plus three bytes
        // per component, so three components give 17.
        writer.writeUInt16((info.getComponents().length * 3) + 8);
        writer.writeByte(info.precision);
        writer.writeUInt16(info.planeCount);
        writer.writeUInt16(info.lineCount);
        writer.writeByte((byte) info.getComponents().length);
        for (FrameComponent component : info.getComponents()) {
            writer.writeByte(component.getComponentId());
            writer.writeByte(component.packedFactors);
            writer.writeByte(component.getDcTableId());
        }
    }
}
