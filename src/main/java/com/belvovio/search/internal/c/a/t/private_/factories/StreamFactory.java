/*
 * Builds the ImageStream for one frame of a raster image from its TIFF options. A
 * DefaultImageStream is the starting result. Only when the strip size is 0 is the value from
 * TiffHelper.getCompression consulted, and then compression values 1 to 4 replace it with a
 * specific stream type. Every constructor receives the image, the options and the result of
 * frame.copy(). Only options is null-checked: a null frame fails with a NullPointerException at
 * the first frame.copy() call.
 */
package com.belvovio.search.internal.c.a.t.private_.factories;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.private_.elements.ChecksumTag;
import com.belvovio.search.internal.c.a.t.private_.elements.DefaultImageStream;
import com.belvovio.search.internal.c.a.t.private_.elements.FourthImageStream;
import com.belvovio.search.internal.c.a.t.private_.elements.ImageStream;
import com.belvovio.search.internal.c.a.t.private_.elements.SecondImageStream;
import com.belvovio.search.internal.c.a.t.private_.elements.ThirdImageStream;
import com.belvovio.search.internal.private_.tiff.TiffOptions;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.helpers.TiffHelper;
import com.belvovio.search.internal.imaging.private_.pipeline.RasterImage;

public class StreamFactory
{
    public static ImageStream createStream(TiffOptions options, RasterImage image, IntRect frame)
    {
        if (options == null)
        {
            throw new ArgumentNullException("options");
        }

        // This stream is returned unchanged when the strip size is not 0, or when the compression
        // value is outside 1 to 4.
        ImageStream stream = new DefaultImageStream(image, options, frame.copy());
        // With strip size 0 and compression 3 the result is a ThirdImageStream. With strip size 5
        // it stays a DefaultImageStream whatever the compression is.
        if (options.getStripSize() == 0)
        {
            switch (TiffHelper.getCompression(options))
            {
                // Compression 1 selects ChecksumTag, which is used here as an ImageStream.
                case 1:
                    stream = new ChecksumTag(image, options, frame.copy());
                    break;

                case 2:
                    stream = new SecondImageStream(image, options, frame.copy());
                    break;

                case 3:
                    stream = new ThirdImageStream(image, options, frame.copy());
                    break;

                case 4:
                    stream = new FourthImageStream(image, options, frame.copy());
                    break;
            }
        }

        return stream;
    }
}
