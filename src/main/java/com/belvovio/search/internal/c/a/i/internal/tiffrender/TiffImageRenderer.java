/*
 * Renders TIFF rows by picking a decoder for tiled or stripped layout and running it through
 * Pipeline.run over the requested rectangle with the converter's data source. readRows delivers
 * decoded pixels to a handler. readRowsWithPalette converts into a destination raw format and
 * color space, then closes its buffer.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffrender;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.bytes.RasterSource;
import com.belvovio.search.internal.raster.AbstractRasterBuffer;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiffstrip.ByteStripDecoder;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiffstrip.FaxStripDecoder;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiffstrip.PredictorStripDecoder;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiffstrip.StripDecoder;
import com.belvovio.search.internal.tiff.codec.RawDataConverterBase;

public class TiffImageRenderer extends RawDataConverterBase {
    public TiffImageRenderer(final TiffOptions tiffInfo, final int bitsPerSample, final int samplesPerPixel, final LoadOptions loadOptions) {
        super(tiffInfo, bitsPerSample, samplesPerPixel, loadOptions);
    }

    @Override
    public void readRows(final TiffDataReader dataReader, final Rectangle2 inRect, final PixelSink handler) {
        RasterSource reader;
        // Tiled decoders get a crop of one full tile at the origin, for example 256 by 256 for
        // 256-pixel tiles, while strip decoders get the requested rectangle directly.
        final Rectangle2 cropRect = isTiled() ? new Rectangle2(0, 0, getTileWidth(), getTileLength()) : inRect;
        if (isTiled()) {
            reader = new FaxStripDecoder(this, dataReader, handler, cropRect);
        } else {
            reader = new StripDecoder(this, dataReader, handler, inRect);
        }

        // The TIFF settings are handed to the decoder as its callback before the run starts.
        final TiffOptions tiffInfo = getTiffInfo();
        reader.setCallback(tiffInfo.getSettings());
        Pipeline.run(inRect, reader, getDataSource());
    }

    @Override
    public void readRowsWithPalette(final TiffDataReader dataReader, final Rectangle2 inRect, final RawDataSettings destRawSettings, final ColorSpace2 destColorSpace) {
        AbstractRasterBuffer reader;
        final Rectangle2 cropRect = isTiled() ? new Rectangle2(0, 0, getTileWidth(), getTileLength()) : inRect;
        if (isTiled()) {
            reader = new PredictorStripDecoder(this, dataReader, destRawSettings, destColorSpace, cropRect);
        } else {
            reader = new ByteStripDecoder(this, dataReader, destRawSettings, destColorSpace, inRect);
        }

        // close runs in finally, so the raster buffer is released even when the pipeline throws.
        try {
            Pipeline.run(inRect, reader, getDataSource());
        } finally {
            reader.close();
        }
    }
}
