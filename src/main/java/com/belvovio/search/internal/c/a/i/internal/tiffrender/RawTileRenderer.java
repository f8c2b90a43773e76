/*
 * Reads uncompressed TIFF raster data. It chooses a region reader for tiled or stripped layout,
 * then hands that reader, the requested bounds and the converter's data source to Pipeline.run.
 * The byte array held by data is passed as it stands to every reader built here.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffrender;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.search.internal.c.a.i.internal.configuration.OptionsAware;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.c.a.i.internal.pipeline.RegionRenderer;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;
import com.belvovio.search.internal.tiff.codec.RawDataConverterBase;
import com.belvovio.search.internal.c.a.i.internal.tiffraster.MaskedTileReader;
import com.belvovio.search.internal.c.a.i.internal.tiffraster.StripRasterReader;
import com.belvovio.search.internal.c.a.i.internal.tiffraster.StripTileReader;
import com.belvovio.search.internal.c.a.i.internal.tiffraster.TileReader;

public class RawTileRenderer extends RawDataConverterBase {
    /**
     * Shared with the readers created in both read methods, and null until setData is called.
     */
    private byte[] data;

    public RawTileRenderer(final TiffOptions tiffInfo, final int bitsPerSample, final int samplesPerPixel, final LoadOptions loadOptions) {
        super(tiffInfo, bitsPerSample, samplesPerPixel, loadOptions);
    }

    public final byte[] getData() {
        return data;
    }

    public final void setData(final byte[] value) {
        data = value;
    }

    /**
     * Tiled images use TileReader and others use StripRasterReader, and both deliver rows to the
     * handler.
     */
    @Override
    public void readRows(final TiffDataReader dataReader, final Rectangle2 inRect, final PixelSink handler) {
        RegionRenderer reader;
        if (isTiled()) {
            reader = new TileReader(this, dataReader, handler, data);
        } else {
            reader = new StripRasterReader(this, dataReader, handler, data);
        }

        // Only readers implementing OptionsAware receive the TIFF settings, and other readers run
        // without them.
        if (TypeUtils.isInstanceOf(reader, OptionsAware.class)) {
            final TiffOptions tiffInfo = getTiffInfo();
            ((OptionsAware) reader).setOptions(tiffInfo.getSettings());
        }

        Pipeline.run(inRect.getBounds(), reader, getDataSource());
    }

    /**
     * In the palette variant only the tiled reader gets getPalette(). Both readers convert to the
     * destination raw settings and color space using the TIFF settings.
     */
    @Override
    public void readRowsWithPalette(final TiffDataReader dataReader, final Rectangle2 inRect, final RawDataSettings destRawSettings, final ColorSpace2 destColorSpace) {
        RegionRenderer reader;
        if (isTiled()) {
            reader = new MaskedTileReader(this, dataReader, data, getPalette(), destRawSettings, destColorSpace, getTiffInfo().getSettings());
        } else {
            reader = new StripTileReader(this, dataReader, data, destRawSettings, destColorSpace, getTiffInfo().getSettings());
        }

        Pipeline.run(inRect.getBounds(), reader, getDataSource());
    }
}
