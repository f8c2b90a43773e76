/*
 * Decodes zlib-compressed strips. init creates a ZlibDecoder with the data-recovery flag given at
 * construction, and readTile decompresses each strip into the target buffer from offset 0.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffrender;

import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.c.a.i.internal.compression.ZlibDecoder;
import com.belvovio.search.internal.c.a.i.internal.pipeline.TileData;
import com.belvovio.search.internal.c.a.i.internal.streams.StreamSource;

public class TiffDecoderRenderer extends TileRendererBase {
    /**
     * Kept so readTile can read the recovery mode on every call.
     */
    private final LoadOptions options;
    private final boolean dataRecovery;
    private ZlibDecoder decoder;

    public TiffDecoderRenderer(final TiffOptions tiffInfo, final int bitsPerSample, final int samplesPerPixel, final LoadOptions loadOptions, final boolean dataRecovery) {
        super(tiffInfo, bitsPerSample, samplesPerPixel, loadOptions);
        this.dataRecovery = dataRecovery;
        this.options = loadOptions;
    }

    @Override
    public void init(final StreamSource source) {
        this.decoder = new ZlibDecoder(source, dataRecovery);
    }

    @Override
    public TileData readTile(final ByteSource targetBuffer, final int strip) {
        // Missing data is filled only when load options exist and their recovery mode is 0, so
        // null options leave it false.
        boolean fillMissingData = false;
        if (options != null)
        {
            fillMissingData =  options.getDataRecoveryMode() == 0;
        }

        return decoder.decompress(targetBuffer, 0, strip, fillMissingData);
    }
}
