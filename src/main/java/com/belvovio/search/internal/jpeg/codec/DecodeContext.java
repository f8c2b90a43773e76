/*
 * Holds the mutable state shared while one JPEG stream is decoded: the frame header, the Huffman
 * table set, two byte-array caches, the marker reader, the list of scan headers and a few
 * counters. Callers fill it through setters as segments are parsed and read it back through
 * getters. getCurrentScan ties the scan list to the public currentScanIndex, so the list must hold
 * an entry at that index before the current scan is requested.
 */
package com.belvovio.search.internal.jpeg.codec;

import com.belvovio.search.internal.c.a.i.internal.kY.ByteArrayCache;
import com.belvovio.search.internal.imaging.engine.core.internal.huffman.HuffmanTableSet;
import com.belvovio.search.internal.imaging.engine.core.system.collections.Generic.ObjectList;

/**
 * Jpeg decode context.
 */
public class DecodeContext {
    private int index;
    private ByteArrayCache<HuffmanTable> dataBuffer;
    private int tileCount;
    private FrameHeader frameHeader;
    private HuffmanTableSet huffmanTables;
    private ByteArrayCache<QuantTable> coefficients;
    private JpegBitWriter markerReader;
    /**
     * Starts as an empty list, so a scan header has to be added before getCurrentScan is used.
     */
    private ObjectList<JpegScanHeader> scans = new ObjectList<JpegScanHeader>();
    /**
     * Public and read directly by getCurrentScan; it stays at 0, the first scan, until a caller
     * moves it.
     */
    public int currentScanIndex = 0;
    private int componentCount;
    private int restartCount;
    private int lastMarker;

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    public JpegScanHeader getCurrentScan() {
        return scans.get_Item(this.currentScanIndex);
    }

    public ByteArrayCache<HuffmanTable> getDataBuffer() {
        return dataBuffer;
    }

    public void setDataBuffer(ByteArrayCache<HuffmanTable> value) {
        dataBuffer = value;
    }

    public int getTileCount() {
        return tileCount;
    }

    public void setTileCount(int value) {
        tileCount = value;
    }

    public FrameHeader getFrameHeader() {
        return frameHeader;
    }

    public void setFrameHeader(FrameHeader value) {
        frameHeader = value;
    }

    public HuffmanTableSet getHuffmanTables() {
        return huffmanTables;
    }

    public void setHuffmanTables(HuffmanTableSet value) {
        huffmanTables = value;
    }

    public void setComponentCount(int value) {
        componentCount = value;
    }

    public ByteArrayCache<QuantTable> getCoefficients() {
        return coefficients;
    }

    public void setCoefficients(ByteArrayCache<QuantTable> value) {
        coefficients = value;
    }

    public JpegBitWriter getMarkerReader() {
        return markerReader;
    }

    public void setMarkerReader(JpegBitWriter value) {
        markerReader = value;
    }

    public int getRestartCount() {
        return restartCount;
    }

    public ObjectList<JpegScanHeader> getScans() {
        return scans;
    }

    /**
     * Swaps the whole list; currentScanIndex is not reset, so it must still be in range for the
     * new list.
     */
    public void setScans(ObjectList<JpegScanHeader> value) {
        scans = value;
    }

    public int getLastMarker() {
        return lastMarker;
    }

    public void setLastMarker(int value) {
        lastMarker = value;
    }
}
