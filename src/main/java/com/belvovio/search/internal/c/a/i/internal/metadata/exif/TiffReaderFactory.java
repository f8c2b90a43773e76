/*
 * Plugs the TIFF reader into reader selection: it reports format code 32, accepts a stream when
 * ExifParser can build a reader over it, and creates TiffReader instances.
 */
package com.belvovio.search.internal.c.a.i.internal.metadata.exif;

import com.belvovio.search.internal.imaging.ImageReader2;
import com.belvovio.search.internal.imaging.ImageReaderFactory;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.external.vendor.imaging.coreexceptions.ImageException;
import com.belvovio.search.internal.external.vendor.imaging.fileformats.tiff.filemanagement.TiffDataReader;

public class TiffReaderFactory implements ImageReaderFactory {
    @Override
    public long getSupportedFormat() {
        return 32L;
    }

    @Override
    public boolean isSupported(WrappedStream streamContainer, LoadOptions loadOptions) {
        boolean supported = false;
        try {
            long pos = streamContainer.getBaseStream().getPosition();
            try {
                TiffDataReader reader = ExifParser.readExifFromStream(streamContainer, false);
                if (reader != null) {
                    supported = true;
                }
            }
            finally {
                // The position is restored in finally, so probing never moves the stream. An
                // ImageException counts as unsupported, while other exceptions propagate.
                streamContainer.getBaseStream().setPosition(pos);
            }
        }
        catch (ImageException err) {
            supported = false;
        }
        return supported;
    }

    @Override
    public ImageReader2 createReader() {
        return new TiffReader();
    }
}
