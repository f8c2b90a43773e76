/*
 * A stream is accepted only when JpegDetector both recognises a JPEG start and finds an
 * end-of-image marker; each createParser call returns a new JpegLoader.
 */
package com.belvovio.search.internal.codec.jpeg;

import com.belvovio.search.internal.shaded.libs.imaging.private_.imageio.ImageParser;
import com.belvovio.search.internal.shaded.libs.imaging.private_.imageio.ImageParserFactory;
import com.belvovio.search.internal.imaging.private_.pipeline.DataStream;
import com.belvovio.search.internal.imaging.private_.pipeline.DecodeOptions;

public class TiffFilterFactory implements ImageParserFactory {

    @Override
    public final boolean canParse(DataStream input, DecodeOptions decodeOptions) {
        return JpegDetector.isJpeg(input) && JpegDetector.findEndOfImage(input);
    }

    @Override
    public final ImageParser createParser() {
        return new com.belvovio.search.internal.shaded.libs.imaging.private_.jpeg.JpegLoader();
    }
}
