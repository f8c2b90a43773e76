/*
 * Strip decoder that treats each strip's bytes as zlib data. initDecoder creates an inflater over
 * the given bit reader with the strict flag, and decodeStrip decompresses the first length bytes
 * of the buffer into a raster.
 */
package com.belvovio.search.internal.imaging.internal.of;

import com.belvovio.search.internal.ext.core.imaging.internal.ccitt.BitReader;
import com.belvovio.search.internal.compression.deflate2.ZlibInflater;
import com.belvovio.search.internal.ext.core.imaging.internal.primitives.DecodeOptions;
import com.belvovio.search.internal.ext.core.imaging.internal.primitives.DecodedRaster;
import com.belvovio.search.internal.tiff.options.TiffOptions;

public class FaxDecoder extends StripDecoder {

    private final boolean strictMode;
    private ZlibInflater inflater;
    public FaxDecoder(TiffOptions tiffOptions,
                      int bufferOffset, int rowsPerStrip,
                      DecodeOptions options,
                      boolean strictMode
    ) {
        super(tiffOptions, bufferOffset, rowsPerStrip, options);
        this.strictMode = strictMode;
    }

    @Override
    protected void initDecoder(BitReader reader){
        // A new inflater is created and reset on each initDecoder call; decodeStrip relies on this
        // having run first, since the field starts out null.
        inflater = new ZlibInflater(reader, strictMode);
        this.inflater.reset();
    }

    @Override
    protected DecodedRaster decodeStrip(byte[] data, int length){
        return this.inflater.decompress(data, 0, length);
    }
}
