/*
 * Turns an 8-bit gray level into three output bytes by running it through a ColorTransform built
 * from two profile streams. Results are memoised per gray value in a cache, so repeated values
 * skip the transform. inputBuffer and outputBuffer are reused by every call, so one instance must
 * not convert on two threads at once.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.c.a.i.internal.colormanagement.ColorTransform;
import com.belvovio.search.internal.c.a.i.internal.kY.ByteArrayCache;
import com.belvovio.search.internal.c.a.i.internal.utils.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

public class GrayToRgbConverter {
    private ColorTransform colorTransform;
    private double[] inputBuffer = new double[1];
    private double[] outputBuffer = new double[3];
    /**
     * Keyed by the gray byte, so it holds at most 256 entries.
     */
    private final ByteArrayCache<byte[]> cache = new ByteArrayCache<byte[]>();

    /**
     * The two profiles are added in argument order, value1 first; the boolean arguments go
     * straight to the ColorTransform constructor.
     */
    public GrayToRgbConverter(Stream value1, Stream value2, boolean value3, boolean value4) {
        colorTransform = new ColorTransform(true, value3, value4);
        colorTransform.addProfile(value1);
        colorTransform.addProfile(value2);
    }

    public void convertGray(byte value1, byte[] value2) {
        byte[][] refValue1 = new byte[][]{null};
        // The flag is true when tryGetValue reports no entry, which sends the call into the branch
        // that computes and stores the triple.
        boolean cached = !cache.tryGetValue(value1, refValue1);
        byte[] cachedBuffer = refValue1[0];

        if (cached) {
            cachedBuffer = new byte[3];

            // Scales the gray value to 0..1 before the transform, e.g. 128 becomes about 0.502.
            inputBuffer[0] = (value1 & 0xFF) / 255.0f;
            colorTransform.transform(inputBuffer, outputBuffer);

            int a = TypeUtils.toInt(outputBuffer[0] * 255 + 0.5);
            int b = TypeUtils.toInt(outputBuffer[1] * 255 + 0.5);
            int c = TypeUtils.toInt(outputBuffer[2] * 255 + 0.5);

            // Each channel is scaled back by 255, shifted by 0.5 and converted, then clamped so
            // that values above 255 become 0xFF and negatives become 0.
            if (a > 255) cachedBuffer[0] = (byte) -1;
            else if (a < 0) cachedBuffer[0] = 0;
            else cachedBuffer[0] = (byte) a;

            if (b > 255) cachedBuffer[1] = (byte) -1;
            else if (b < 0) cachedBuffer[1] = 0;
            else cachedBuffer[1] = (byte) b;

            if (c > 255) cachedBuffer[2] = (byte) -1;
            else if (c < 0) cachedBuffer[2] = 0;
            else cachedBuffer[2] = (byte) c;

            cache.put(value1, cachedBuffer);
        }

        // value2 must have room for at least three bytes; it receives a copy, so the cached array
        // itself is never handed out.
        value2[0] = cachedBuffer[0];
        value2[1] = cachedBuffer[1];
        value2[2] = cachedBuffer[2];
    }
}
