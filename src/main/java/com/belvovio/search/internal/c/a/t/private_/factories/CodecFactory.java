/*
 * Chooses a Codec from the strip size in the given TIFF options. A strip size of 0 gives
 * FirstCodec, 1 gives SecondCodec, and any other value gives DefaultCodec. Null options throw
 * ArgumentNullException before anything is built.
 */
package com.belvovio.search.internal.c.a.t.private_.factories;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentNullException;
import com.belvovio.search.internal.private_.tiff.TiffOptions;
import com.belvovio.search.internal.c.a.t.private_.codecs.Codec;
import com.belvovio.search.internal.c.a.t.private_.codecs.DefaultCodec;
import com.belvovio.search.internal.c.a.t.private_.codecs.FirstCodec;
import com.belvovio.search.internal.c.a.t.private_.codecs.SecondCodec;

public class CodecFactory
{
    public static Codec createCodec(TiffOptions options)
    {
        if (options == null)
        {
            throw new ArgumentNullException("options");
        }

        Codec codec;
        switch (options.getStripSize())
        {
            case 0:
                codec = new FirstCodec();
                break;
            case 1:
                codec = new SecondCodec();
                break;
            // Any strip size other than 0 or 1, including negative values, falls back to
            // DefaultCodec.
            default:
                codec = new DefaultCodec();
                break;
        }

        return codec;
    }
}
