/*
 * Chooses a decoder for TIFF image data from the compression code in the options, sizes it to the
 * given width and height, and attaches the caller's memory scope before returning it. Codes 5, 8
 * and 32946 also get sample-layout values copied from the options, read as unsigned 16-bit numbers
 * through & 0xffff. Any code not listed raises ArgumentException2, whose message names the code
 * through TiffCompressions.
 */
package com.belvovio.search.internal.tiff.codec;

import com.belvovio.search.internal.core.lib.imaging.fileformats.tiff.enums.TiffCompressions;
import com.belvovio.search.internal.core.lib.imaging.imageoptions.TiffOptions;
import com.belvovio.search.internal.core.lib.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.lib.imaging.internal.ccitt.CcittDecoderBase;
import com.belvovio.search.internal.core.lib.imaging.internal.ccitt.CcittFaxDecoder;
import com.belvovio.search.internal.c.a.i.internal.ccitt.HuffmanDecoder;
import com.belvovio.search.internal.core.lib.imaging.internal.ccitt.JpegDecoder;
import com.belvovio.search.internal.c.a.i.internal.ccitt.PassThroughDecoder;
import com.belvovio.search.internal.c.a.i.internal.ccitt.RunLengthEncoder;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;

public final class DecoderFactory {
    public static AbstractRawDataRenderer createDecoder(TiffOptions options, int width, int height, MemoryScope scope) {
        AbstractRawDataRenderer codec;

        // Several codes share a decoder: 2, 3 and 4 all go to CcittFaxDecoder, 6 and 7 go to
        // JpegDecoder, and 8 and 32946 go to the same configured CcittDecoderBase.
        switch (options.getCompression()) {
            case 1:
                codec = new PassThroughDecoder(options, width, height);
                break;
            case 2:
            case 3:
            case 4:
                codec = new CcittFaxDecoder(options, width, height);
                break;
            case 5:
                HuffmanDecoder decoder = new HuffmanDecoder(options, width, height);
                decoder.setHeight(options.getPredictor());
                decoder.setBitDepth(options.getSamplesPerPixel() & 0xffff);
                decoder.setRowCount(options.getBitsPerSample()[0] & 0xffff);
                // The value is width times samples per pixel, so a 100-pixel row with 3 samples
                // gives 300.
                decoder.setStripCount(width * (options.getSamplesPerPixel() & 0xffff));
                decoder.setWidth(8);
                codec = decoder;
                break;
            case 6:
            case 7:
                codec = new JpegDecoder(options, width, height);
                break;
            case 8:
            case 32946:
                CcittDecoderBase inflateDecoder = new CcittDecoderBase(options, width, height, true);
                inflateDecoder.setSamplesPerPixel(options.getSamplesPerPixel() & 0xffff);
                inflateDecoder.setColumns(options.getBitsPerSample()[0] & 0xffff);
                inflateDecoder.setRows(width * (options.getSamplesPerPixel() & 0xffff));
                codec = inflateDecoder;
                break;
            case 32773:
                codec = new RunLengthEncoder(options, width, height);
                break;
            default:
                throw new ArgumentException2(StringHelper.concat(new String[]{"Compression codec is not supported: ",
                        TiffCompressions.toString(TiffCompressions.class, options.getCompression())}));
        }

        // The scope is set after the switch so the decoder from every branch gets it. The default
        // branch throws before reaching this point, so the method never returns null.
        codec.setMemoryScope(scope);
        return codec;
    }
}
