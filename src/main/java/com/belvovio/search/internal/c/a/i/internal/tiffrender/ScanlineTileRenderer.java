/*
 * Adapts a ScanlineDecoder to the tile renderer interface. init builds and initializes the decoder
 * for the stored page index, and readTile forwards each strip request to it. setPageIndex has to
 * be called before init, because the index is read only when the decoder is built.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffrender;

import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.c.a.i.internal.compression.ScanlineDecoder;
import com.belvovio.search.internal.c.a.i.internal.pipeline.TileData;
import com.belvovio.search.internal.c.a.i.internal.streams.StreamSource;

public class ScanlineTileRenderer extends TileRendererBase {
    private int pageIndex;
    private ScanlineDecoder reader;

    public ScanlineTileRenderer(final TiffOptions tiffInfo, final int bitsPerSample, final int samplesPerPixel, final LoadOptions loadOptions) {
        super(tiffInfo, bitsPerSample, samplesPerPixel, loadOptions);
    }

    public final void setPageIndex(final int value) {
        pageIndex = value;
    }

    @Override
    public void init(final StreamSource source) {
        reader = new ScanlineDecoder(source, pageIndex);
        reader.init();
    }

    @Override
    public TileData readTile(final ByteSource targetBuffer, final int strip) {
        return reader.readTile(targetBuffer, strip);
    }
}
