/*
 * Carries a JPEG decoder's configuration and working data between the stages that parse and decode
 * a stream: the reader it was built with, the frame and scan headers, the target stream, load
 * options, restart interval, sample planes and an x/y offset. Only the reader is set at
 * construction, and every other field keeps its Java default (null, false or 0) until a setter
 * runs. The Huffman and quantization tables live in two object tables that are created with the
 * state and exposed only through getters, so users fill those same instances rather than replacing
 * them.
 */
package com.belvovio.search.internal.jpeg.codec;

import com.belvovio.search.internal.imaging.engine.core.fileformats.jpeg.JpegDecoder;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.jpeg.scan.ScanLine;
import com.belvovio.search.internal.imaging.engine.core.internal.loadoptions.AdvancedLoadOptions;
import com.belvovio.search.internal.imaging.engine.core.system.io.ByteStream;

/**
 * Jpeg decoder state and configuration.
 */
public class DecoderState {
    /**
     * Created eagerly and never reassigned, so getPageMap never returns null and all callers share
     * one table of Huffman entries for the life of this state.
     */
    private CdrObjectTable<HuffmanTable> pageMap = new CdrObjectTable<HuffmanTable>();
    private boolean flag;
    private ByteStream stream;
    private boolean enabled;
    private FrameHeader frameHeader;
    private AdvancedLoadOptions colorModel;
    private JpegScanHeader scanState;
    private JpegDecoder jpegDecoder;
    private int width;
    private int restartInterval;
    private int[][] samples;
    /**
     * Same arrangement as pageMap, holding quantization tables; getWorkItems hands out this single
     * instance.
     */
    private CdrObjectTable<QuantTable> workItems = new CdrObjectTable<QuantTable>();
    private ScanLine source;
    private JpegStreamReader reader;
    private int offsetX;
    private int offsetY;

    /**
     * Creates a new decoder state.
     *
     * @param reader The reader.
     */
    public DecoderState(JpegStreamReader reader) {
        this.reader = reader;
    }

    public CdrObjectTable<HuffmanTable> getPageMap() {
        return this.pageMap;
    }

    public void setFlag(boolean value) {
        this.flag = value;
    }

    public ByteStream getStream() {
        return stream;
    }

    public void setStream(ByteStream value) {
        this.stream = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public FrameHeader getFrameHeader() {
        return frameHeader;
    }

    public void setFrameHeader(FrameHeader value) {
        frameHeader = value;
    }

    public AdvancedLoadOptions getColorModel() {
        return colorModel;
    }

    public void setColorModel(AdvancedLoadOptions value) {
        colorModel = value;
    }

    public JpegScanHeader getScanState() {
        return scanState;
    }

    public void setScanState(JpegScanHeader value) {
        scanState = value;
    }

    public JpegDecoder getJpegDecoder() {
        return jpegDecoder;
    }

    public void setJpegDecoder(JpegDecoder value) {
        jpegDecoder = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getRestartInterval() {
        return restartInterval;
    }

    public void setRestartInterval(int value) {
        restartInterval = value;
    }

    public int[][] getSamples() {
        return samples;
    }

    /**
     * Stores the array reference as given with no copy, so changes made through either reference
     * are shared.
     */
    public void setSamples(int[][] value) {
        samples = value;
    }

    public CdrObjectTable<QuantTable> getWorkItems() {
        return workItems;
    }

    public void setSource(ScanLine value) {
        source = value;
    }

    public JpegStreamReader getReader() {
        return reader;
    }

    /**
     * Replaces the reader given to the constructor; later calls to getReader see the new one.
     */
    public void setReader(JpegStreamReader value) {
        reader = value;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int value) {
        offsetX = value;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int value) {
        offsetY = value;
    }
}
