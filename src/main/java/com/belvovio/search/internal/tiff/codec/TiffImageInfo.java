/*
 * Captures the TIFF option values that the converter factories read. Each value is copied from the
 * TiffOptions once, in the constructor, into public final fields. sampleFormat is the only field
 * left non-final and package-private.
 */
package com.belvovio.search.internal.tiff.codec;

import com.belvovio.search.internal.shaded.vendor.imaging.ColorPalette;
import com.belvovio.search.internal.shaded.vendor.imaging.imageoptions.TiffOptions;
import com.belvovio.search.internal.shaded.vendor.imaging.system.io.ByteStream;
import com.belvovio.search.internal.fileformats.tiff.LongRational;

public class TiffImageInfo {
    public final int alphaStorage;
    public final int byteOrder;
    public final int photometric;
    int[] sampleFormat;
    public final String inkNames;
    public final int bitsPerPixel;
    public final int samplesPerPixel;
    public final long dataOffset;
    public final long imageWidth;
    public final int predictor;
    public final int planarConfiguration;
    public final ByteStream dataStream;
    public final int[] bitsPerSample;
    public final LongRational[] entries;
    public final int[] tagValues;
    public final ColorPalette colorMap;
    public final int fillOrder;

    /**
     * Reads each getter once, so later changes to the options do not reach the scalar fields.
     * Array and stream fields hold whatever references the getters return. Four fields take values
     * whose getter names differ from their own: dataOffset gets the extra-samples count,
     * dataStream the ICC profile stream, entries the YCbCr coefficients, and tagValues the YCbCr
     * subsampling.
     */
    public TiffImageInfo(TiffOptions extension) {
        alphaStorage = extension.getAlphaStorage();
        byteOrder = extension.getByteOrder();
        photometric = extension.getPhotometric();
        inkNames = extension.getInkNames();
        bitsPerPixel = extension.getBitsPerPixel();
        sampleFormat = extension.getSampleFormat();
        samplesPerPixel = extension.getSamplesPerPixel();
        dataOffset = extension.getExtraSamplesCount();
        imageWidth = extension.getImageWidth();
        predictor = extension.getPredictor();
        planarConfiguration = extension.getPlanarConfiguration();
        dataStream = extension.getIccProfileStream();
        bitsPerSample = extension.getBitsPerSample();
        entries = extension.getYCbCrCoefficients();
        tagValues = extension.getYCbCrSubsampling();
        colorMap = extension.getColorPalette();
        fillOrder = extension.getFillOrder();
    }
}
