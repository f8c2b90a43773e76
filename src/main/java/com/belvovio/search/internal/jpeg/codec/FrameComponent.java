package com.belvovio.search.internal.jpeg.codec;

import com.belvovio.search.internal.imaging.engine.core.internal.quantization.ComponentQuantTable;

/**
 * JPEG frame component.
 */
public class FrameComponent {
    public int index;
    private byte componentId;
    /**
     * Holds vertical sampling in the high nibble and the AC table id in the low nibble;
     * FrameHeader reads and writes this byte raw. For example, 0x21 means vertical 2 and AC table
     * 1.
     */
    byte packedFactors;
    private byte dcTableId;
    /**
     * The low nibble holds the quantization table id, and the bits above it hold horizontal
     * sampling.
     */
    private int packedQuant;
    private int dcOffset;
    private int blockWidth;
    private int blockHeight;
    private int pixelOffset;
    private int planeSize;
    private int stride;
    private int rowCount;
    private int mcuCount;
    private ComponentQuantTable quantTable;
    private int blockCount;

    public FrameComponent() {
    }

    /**
     * Creates a frame component.
     *
     * @param componentId The id.
     * @param flags       The vertical sampling.
     * @param acTableId   The AC table id.
     * @param dcTableId   The DC table id.
     * @param sampling    The horizontal sampling.
     * @param quantId     The quantization table id.
     */
    public FrameComponent(byte componentId, byte flags, byte acTableId, byte dcTableId, byte sampling, byte quantId) {
        // For values 0–15, each setter keeps the other nibble of its packed field, so on a fresh
        // instance the call order does not change the result.
        this.componentId = componentId;
        this.setVerticalSampling(flags);
        this.setAcTableId(acTableId);
        this.dcTableId = dcTableId;
        this.setHorizontalSampling(sampling);
        this.setQuantTableId(quantId);
    }

    public byte getQuantTableId() {
        return (byte)(this.packedQuant & 0xF);
    }

    /**
     * Sets the quantization table id.
     *
     * @param value The value.
     */
    public void setQuantTableId(byte value) {
        // Keeps only bits 4–7; the id must be 0–15 or it spills into the sampling bits.
        this.packedQuant &= 0xF0;
        this.packedQuant |= value & 0xff;
    }

    public byte getHorizontalSampling() {
        return (byte)(this.packedQuant >> 4);
    }

    /**
     * Sets the horizontal sampling.
     *
     * @param value The value.
     */
    public void setHorizontalSampling(byte value) {
        // ORs without clearing first, so a second call merges with the earlier sampling instead of
        // replacing it; setFlags resets the whole field.
        this.packedQuant |= (value & 0xff) << 4;
    }

    public void setFlags(int value) {
        this.packedQuant = value;
    }

    public byte getVerticalSampling() {
        // Masks to 0–255 first so a set top bit does not sign-extend into the result.
        return (byte)((this.packedFactors & 0xff) >> 4);
    }

    /**
     * Sets the vertical sampling.
     *
     * @param value The value.
     */
    public void setVerticalSampling(byte value) {
        // Also ORs without clearing; the byte cast drops bits shifted past bit 7, so values above
        // 15 are truncated.
        this.packedFactors = (byte)((this.packedFactors & 0xff) | (value & 0xff) << 4);
    }

    public int getBlockCount() {
        return blockCount;
    }

    /**
     * Sets the data unit count.
     *
     * @param value The value.
     */
    public void setBlockCount(int value) {
        this.blockCount = value;
    }

    public byte getComponentId() {
        return componentId;
    }

    /**
     * Sets the id.
     *
     * @param value The value.
     */
    public void setComponentId(byte value) {
        this.componentId = value;
    }

    public void setDcOffset(int value) {
        this.dcOffset = value;
    }

    public int getBlockWidth() {
        return blockWidth;
    }

    /**
     * Sets the data unit columns count.
     *
     * @param value The value.
     */
    public void setBlockWidth(int value) {
        this.blockWidth = value;
    }

    public int getBlockHeight() {
        return blockHeight;
    }

    public void setBlockHeight(int value) {
        this.blockHeight = value;
    }

    public int getMcuCount() {
        return mcuCount;
    }

    public void setMcuCount(int value) {
        this.mcuCount = value;
    }

    public int getStride() {
        return stride;
    }

    public void setStride(int value) {
        this.stride = value;
    }

    public byte getDcTableId() {
        return dcTableId;
    }

    public void setDcTableId(byte value) {
        this.dcTableId = value;
    }

    public byte getAcTableId() {
        return (byte)(this.packedFactors & 0xF);
    }

    /**
     * Sets the acTableId
     *
     * @param value The value.
     */
    public void setAcTableId(byte value) {
        // Clears the low nibble while keeping vertical sampling; ids must be 0–15 or they
        // overwrite it.
        this.packedFactors &= 0xff;
        this.packedFactors &= 0xF0;
        this.packedFactors |= value & 0xff;
    }

    public int getPixelOffset() {
        return pixelOffset;
    }

    /**
     * Sets the pixel offset in the super MCU buffer.
     *
     * @param value The value.
     */
    public void setPixelOffset(int value) {
        this.pixelOffset = value;
    }

    public void setRowCount(int value) {
        this.rowCount = value;
    }

    public int getPlaneSize() {
        return planeSize;
    }

    public void setPlaneSize(int value) {
        planeSize = value;
    }

    public ComponentQuantTable getQuantTable() {
        return quantTable;
    }

    public void setQuantTable(ComponentQuantTable value) {
        quantTable = value;
    }
}
