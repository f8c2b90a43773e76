/*
 * Converts pixels between two ICC color profiles through an LcmsTransform built once in the
 * constructor. The source profile and then the destination profile are added to the transform;
 * when adding either raises ProfileException, the matching default sRGB profile from
 * SrgbProfileSource is added instead. convertLine normalizes every source byte to 0..1, passes one
 * pixel at a time to the transform and scales the results back to bytes, taking channel counts
 * from the inherited source and destination palettes.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.codec.adapters.imaging.internal.colormanagement.ColorTransform;
import com.belvovio.search.internal.codec.adapters.imaging.internal.colormanagement.LcmsTransform;
import com.belvovio.search.internal.codec.adapters.imaging.internal.colormanagement.ProfileException;
import com.belvovio.search.internal.c.a.i.internal.imaging.IccProfile;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.imaging.SrgbProfileSource;
import com.belvovio.search.internal.codec.adapters.imaging.system.collections.Generic.Dictionary2;

public class IccProfileConverter extends PixelConverter {

    private Dictionary2<Object, double[]> transformCache = new Dictionary2<Object, double[]>();
    /**
     * Shared by all rows and pixels; it holds the profiles the constructor added.
     */
    protected ColorTransform colorTransform;

    public IccProfileConverter(int width, int height, int bitsPerPixel, PixelFormat sourcePixelFormat,
                               Rectangle2 crop, PixelFormat destinationPixelFormat,
                               int destinationBitsPerPixel, IccProfile sourceProfile,
                               IccProfile destinationProfile) {
        super(width, height, bitsPerPixel, sourcePixelFormat, crop.copy(),
                destinationPixelFormat, destinationBitsPerPixel);

        colorTransform = new LcmsTransform();

        // The source profile is added before the destination profile through the same addProfile
        // call, so swapping these two blocks changes which profile is which.
        try {
            colorTransform.addProfile(sourceProfile.getProfileData());
        } catch (ProfileException e) {
            colorTransform.addProfile(SrgbProfileSource.getDefaultSourceProfile().getData());
        }

        try {
            colorTransform.addProfile(destinationProfile.getProfileData());
        } catch (ProfileException e) {
            colorTransform.addProfile(SrgbProfileSource.getDefaultDestinationProfile().getData());
        }
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int sourceOffset, int x, int sourceLineWidth,
                               int destinationLineWidth, byte[] destinationBuffer,
                               int destinationOffset, int destinationLineSize) {
        int inComponents = sourcePalette.getChannelCount();
        int outComponents = destinationPalette.getChannelCount();
        for (int i = 0; i < destinationLineWidth; i++) {
            int sourcePosition = sourceOffset + sourceLineSize * i;
            int destinationPosition = destinationOffset + destinationLineSize * i;

            // Buffers are allocated once per row and reused for every pixel in it; the code reads
            // bOutput after transform, relying on the call to fill it in place.
            double[] bInput = new double[inComponents];
            double[] bOutput = new double[outComponents];

            int sourcePixelPosition = sourcePosition;
            for (int j = 0; j < sourceLineWidth; j++) {
                for (int k = 0; k < inComponents; k++) {
                    int a = sourceBuffer[sourcePixelPosition++];
                    // Example: byte 204 becomes 0.8; masking with 0xFF stops bytes above 127 from
                    // turning negative.
                    bInput[k] = ((a & 0xFF) / 255d);
                }

                colorTransform.transform(bInput, bOutput);

                for (int k = 0; k < outComponents; k++) {
                    // Scaling truncates: an output of 0.5 gives 127.5 and is stored as 127.
                    destinationBuffer[destinationPosition++] = (byte) (bOutput[k] * 255d);
                }
            }
        }
    }
}
