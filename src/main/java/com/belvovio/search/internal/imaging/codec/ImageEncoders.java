/*
 * Saves images as JPEG at a given quality, finding the encoder by scanning all registered encoders
 * for one whose format matches the JPEG format id. If the first save throws anything, the stream
 * is truncated back to its starting position to discard partial output. The save is then repeated
 * from a bitmap copy of the image.
 */
package com.belvovio.search.internal.imaging.codec;

import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.CodecMatcher;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.collections.AttributeMap;
import com.belvovio.search.internal.core.api.imaging.internal.encoding.Encoder;
import com.belvovio.search.internal.core.api.imaging.internal.encoding.EncoderParameter;
import com.belvovio.search.internal.core.api.imaging.internal.encoding.EncoderParameterKind;
import com.belvovio.search.internal.core.api.imaging.internal.encoding.EncoderParameters;
import com.belvovio.search.internal.core.api.imaging.internal.encoding.ImageFormat;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.c.a.i.internal.graphics.ImageBase;
import com.belvovio.search.internal.core.api.imaging.system.io.Stream;

public final class ImageEncoders {
    private static final AttributeMap codecIdMap;

    public static void saveAsJpeg(final ImageBase image, final Stream stream, final int jpegQuality) {
        final Encoder codec = findCodec(ImageFormat.getJpeg());
        final EncoderParameters encoderParameters = new EncoderParameters();
        // The quality goes into the first parameter slot, and the same parameters object is reused
        // for the retry.
        encoderParameters.getParameters()[0] = new EncoderParameter(EncoderParameterKind.QUALITY, jpegQuality);
        final long startPosition = stream.getPosition();
        try {
            image.save(stream, codec, encoderParameters);
        }
        catch (final Throwable exc) {
            // Retry from the start through a bitmap copy of the image.
            stream.setPosition(startPosition);
            // Truncating as well as rewinding keeps bytes from the failed attempt from trailing
            // after a shorter retry output.
            stream.setLength(startPosition);
            // The retry writes from where the first attempt started.
            final Bitmap bitmap = new Bitmap(image);
            try {
                bitmap.save(stream, codec, encoderParameters);
            }
            finally {
                // The copy is disposed even when the retry throws, and that second failure
                // propagates to the caller.
                bitmap.dispose();
            }
        }
    }
    private static Encoder findCodec(final ImageFormat format) {
        for (final Encoder codec : Encoder.getAll()) {
            if (CodecMatcher.matches(codec.getFormat(), format.getId())) {
                return codec;
            }
        }
        // Reached only when no encoder matches; otherwise the first match in getAll order is
        // returned.
        throw new InvalidArgumentException(StringHelper.concat(new Object[] { "Cannot find a codec for ", format, "." }));
    }
    static {
        codecIdMap = new AttributeMap();
        ImageEncoders.codecIdMap.add(1, 6);
        ImageEncoders.codecIdMap.add(2, 5);
        ImageEncoders.codecIdMap.add(5, 2);
        ImageEncoders.codecIdMap.add(3, 3);
        ImageEncoders.codecIdMap.add(4, 4);
    }
}
