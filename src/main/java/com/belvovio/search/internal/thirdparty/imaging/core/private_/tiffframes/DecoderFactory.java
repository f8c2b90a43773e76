/*
 * Maps the TIFF Compression value in a TiffOptions to an ImageDecoder for a frame of the given
 * width and height. For LZW and Deflate it also sets per-row sizes read from the same options. Any
 * value without a case throws NotSupportedException, so the method never returns null.
 */
package com.belvovio.search.internal.thirdparty.imaging.core.private_.tiffframes;

import com.belvovio.search.internal.thirdparty.imaging.core.exceptions.NotSupportedException;
import com.belvovio.search.internal.thirdparty.imaging.core.private_.tiff.ImageDecoder;
import com.belvovio.search.internal.thirdparty.imaging.core.private_.enums.CodecType;
import com.belvovio.search.internal.c.a.t.private_.codecs.ScanlineDecoder;
import com.belvovio.search.internal.c.a.t.private_.codecs.FaxEncoder;
import com.belvovio.search.internal.c.a.t.private_.codecs.StripDecoder;
import com.belvovio.search.internal.c.a.t.private_.codecs.PackBitsDecoder;
import com.belvovio.search.internal.imaging.graphics.engine.private_.tiffloaders.PassThroughLoader;
import com.belvovio.search.internal.imaging.graphics.engine.private_.tiffloaders.CompressedRgbLoader;
import com.belvovio.search.internal.c.a.t.private_.convert.TypeNameUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.private_.tiff.TiffOptions;

public class DecoderFactory {
    public static ImageDecoder createDecoder(TiffOptions tiffOptions, int width, int height) {
        ImageDecoder decoder = null;
        switch (tiffOptions.getCompression()) {
            // Compression 1 is uncompressed data, loaded by a pass-through loader.
            case 1:
                decoder = new PassThroughLoader(tiffOptions, width, height);
                break;
            // Values 2, 3 and 4 are the CCITT fax variants; all three are built as the same class
            // from the same options.
            case 2:
            case 3:
            case 4: {
                decoder = new FaxEncoder(tiffOptions, width, height);
                break;
            }
            case 5: {
                // LZW gets the predictor, the samples per pixel and the first sample's bit count.
                // Masking with 0xFFFF reads the 16-bit fields as unsigned.
                final ScanlineDecoder scanlineDecoder = new ScanlineDecoder(tiffOptions, width, height);
                scanlineDecoder.setOffset(tiffOptions.getPredictor());
                scanlineDecoder.setColumn(tiffOptions.getSamplesPerPixel() & 0xFFFF);
                // Only the first BitsPerSample entry is read, so an empty array throws here.
                scanlineDecoder.setStride(tiffOptions.getBitsPerSample()[0] & 0xFFFF);
                // Samples per row is width times samples per pixel; for example, 100 pixels with 3
                // samples each gives 300.
                scanlineDecoder.setPending(width * (tiffOptions.getSamplesPerPixel() & 0xFFFF));
                scanlineDecoder.setThreshold(8);
                decoder = scanlineDecoder;
                break;
            }
            // Old-style JPEG (6) and JPEG (7) share one decoder class.
            case 6:
            case 7: {
                decoder = new StripDecoder(tiffOptions, width, height);
                break;
            }
            // Deflate (8) and the older Deflate code (32946) get the same per-row sizing as LZW,
            // but no predictor or threshold.
            case 8:
            case 32946: {
                final CompressedRgbLoader compressedRgbLoader = new CompressedRgbLoader(tiffOptions, width, height, true);
                compressedRgbLoader.setPlaneOffset(tiffOptions.getSamplesPerPixel() & 0xFFFF);
                compressedRgbLoader.setPixelOffset(tiffOptions.getBitsPerSample()[0] & 0xFFFF);
                compressedRgbLoader.setLineOffset(width * (tiffOptions.getSamplesPerPixel() & 0xFFFF));
                decoder = compressedRgbLoader;
                break;
            }
            case 32773: {
                decoder = new PackBitsDecoder(tiffOptions, width, height);
                break;
            }
            // The message names the code through the CodecType enum lookup rather than printing
            // the raw number.
            default: {
                throw new NotSupportedException(StringMethods.concatObjects(new String[] { "codec not supported - Codec #", TypeNameUtil.getEnumName(CodecType.class, tiffOptions.getCompression()) }));
            }
        }
        return decoder;
    }
}
