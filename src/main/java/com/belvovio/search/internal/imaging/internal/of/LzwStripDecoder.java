/*
 * Supplies decoded strip bytes to StripDecoder through a DeflateReader that is built from the
 * strip layout and the predictor value.
 */
package com.belvovio.search.internal.imaging.internal.of;

import com.belvovio.search.internal.c.a.i.internal.deflate.DeflateReader;
import com.belvovio.search.internal.c.a.i.internal.imaging.BackgroundFill;
import com.belvovio.search.internal.c.a.i.internal.imaging.StripResult;
import com.belvovio.search.internal.c.a.i.internal.options.TiffOptions;
import com.belvovio.search.internal.c.a.i.internal.strips.StripLayout;

public class LzwStripDecoder extends StripDecoder {

    /**
     * Read only when initDecoder builds a reader, so setPredictor must be called before decoding
     * for it to take effect; until then it is 0.
     */
    private int predictor;
    private DeflateReader decoder;

    public LzwStripDecoder( TiffOptions options, int width, int height, BackgroundFill indexedColorPalette ) {
        super(options, width, height, indexedColorPalette);
    }

    public void setPredictor(int value) {
        this.predictor = value;
    }

    @Override
    protected void initDecoder(StripLayout info) {
        decoder = new DeflateReader(info, predictor);
        decoder.readAll();
    }

    @Override
    protected StripResult decodeStrip(byte[] buffer, int count) {
        return decoder.decodeStrip(buffer, count);
    }
}
