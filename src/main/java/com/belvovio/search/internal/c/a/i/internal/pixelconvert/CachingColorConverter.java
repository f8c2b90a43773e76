/*
 * Converts 8-bit pixels through a color transform one pixel at a time. Each byte sample is scaled
 * to 0..1, passed as a float array to a per-pixel delegate, and scaled back to a byte.
 * configureConverter builds the transform and must run before convert or convertPlanar, which
 * otherwise throw ArgumentNullException. getConverter supplies the delegate, which either calls
 * the transform directly or goes through convertCached. convertCached memoizes the output for each
 * distinct input color in paletteCache. convert reads interleaved samples, while convertPlanar
 * reads one plane per channel.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import java.lang.ref.WeakReference;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.components.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.components.graphics.imaging.internal.colormanagement.ColorTransform;
import com.belvovio.search.internal.components.graphics.imaging.internal.colormanagement.ProfileException;
import com.belvovio.search.internal.bytes.DefaultProfiles;
import com.belvovio.search.internal.components.graphics.imaging.internal.delegates.actions.ResourceSchema;
import com.belvovio.search.internal.components.graphics.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.components.graphics.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.components.graphics.imaging.system.collections.Generic.RecordHelper;

public class CachingColorConverter extends PixelConverter {

  /**
   * Keys are compared by content, bit for bit, so 0.0f and -0.0f are different keys. Entries are
   * only dropped when configureConverter replaces the map, so it grows with every distinct input color.
   */
  private Dictionary2<float[], float[]> paletteCache = new Dictionary2<float[], float[]>(1000, new FloatArrayComparer());
  /**
   * Selects which delegate getConverter builds; configureConverter sets it back to true.
   */
  private boolean cacheEnabled = true;
  private ColorTransform converter;
  /**
   * Held weakly, so the delegate can be collected when no conversion holds it and is then rebuilt
   * on demand.
   */
  private WeakReference<ResourceSchema<float[], float[]>> converterRef = new WeakReference<ResourceSchema<float[], float[]>>(null);
  // Holder for the value found by tryGetValue.
  private final float[][] cachedOutput = new float[][] {null};

  public final void setCacheEnabled(boolean value) {
    cacheEnabled = value;
    // Emptying the reference makes the next getConverter build a delegate for the new setting; a
    // delegate already held by a running conversion keeps its old behaviour.
    converterRef = new WeakReference<ResourceSchema<float[], float[]>>(null);
  }

  /**
   * Returns the remembered delegate while it is still reachable; otherwise it builds a caching or
   * direct delegate according to cacheEnabled and remembers it weakly.
   */
  protected final ResourceSchema<float[], float[]> getConverter() {
    ResourceSchema<float[], float[]> converter = converterRef.get();
    if (converter != null)
      return converter;
    if (cacheEnabled)
      converter = new ResourceSchema<float[], float[]>() {
      @Override
      public void invoke(float[] input, float[] output) {
        convertCached(input, output);
      }
    };
    else
      converter = new ResourceSchema<float[], float[]>() {
      @Override
      public void invoke(float[] input, float[] output) {
        // Reads the converter field on every call, so a transform replaced by configureConverter
        // is used without rebuilding this delegate.
        CachingColorConverter.this.converter.transform(input, output);
      }
    };
    converterRef = new WeakReference<ResourceSchema<float[], float[]>>(converter);
    return converter;
  }

  /**
   * The source profile is added before the target profile. If either stream raises
   * ProfileException, the matching default profile is added in its place.
   */
  public final void configureConverter(WrappedStream sourceProfileStream, WrappedStream targetProfileStream, boolean useRelativeColorimetric, boolean enableBlackPointCompensation) {
    converter = new ColorTransform(true, useRelativeColorimetric, enableBlackPointCompensation);
    try {
      converter.addProfile(sourceProfileStream.getBaseStream());
    } catch (ProfileException ignored) {
      converter.addProfile(DefaultProfiles.getDefaultSourceProfile().getStream());
    }

    try {
      converter.addProfile(targetProfileStream.getBaseStream());
    } catch (ProfileException ignored) {
      converter.addProfile(DefaultProfiles.getDefaultTargetProfile().getStream());
    }
    // A fresh map is needed because outputs cached under the previous transform would no longer be
    // correct.
    paletteCache = new Dictionary2<float[], float[]>(1000, new FloatArrayComparer());
    cacheEnabled = true;
  }

  @Override
  protected void convert(byte[] src, int srcOffset, int lookupOffset, int srcBytes, int rows, byte[] dst, int destOffset, int destStride) {
    if (converter == null)
      throw new ArgumentNullException("converter");
    int srcSamples = sourcePixelFormat.getChannelsCount();
    int dstSamples = destinationPixelFormat.getChannelsCount();
    float[] srcInput = new float[srcSamples];
    float[] dstOutput = new float[dstSamples];
    int rowSrc = srcOffset;
    int rowDst = destOffset;
    // Fetched once and kept in a local, which keeps the weakly held delegate alive for the whole
    // call.
    ResourceSchema<float[], float[]> converter = getConverter();
    // Each of the srcBytes pixels in a row reads srcSamples bytes and writes dstSamples bytes.
    // Rows advance by the field sourceStride in src and by destStride in dst.
    for (int r = 0; r < rows; r++) {
      int pxSrc = rowSrc;
      int pxDst = rowDst;
      for (int x = 0; x < srcBytes; x++) {
        for (int i = 0; i < srcSamples; i++)
          srcInput[i] = (src[pxSrc++] & 0xFF) / 255.0f;
        converter.invoke(srcInput, dstOutput);
        for (int i = 0; i < dstSamples; i++)
          dst[pxDst++] = TypeUtils.toByte(dstOutput[i] * 255.0f);
      }
      rowSrc += sourceStride;
      rowDst += destStride;
    }
  }

  @Override
  protected void convertPlanar(Rectangle2 area, byte[][] src, int bgOffset, int srcOffset, int srcBytes, int rows, byte[] dst, int destOffset, int destStride, int srcStride) {
    if (converter == null)
      throw new ArgumentNullException("The converter is null");
    int srcChannels = sourcePixelFormat.getChannelsCount();
    int dstChannels = destinationPixelFormat.getChannelsCount();
    float[] srcInput = new float[srcChannels];
    float[] dstOutput = new float[dstChannels];
    // Every plane shares one layout: a row starts at bgOffset plus area top times srcStride. Pixel
    // x sits at that start plus x, for x from area left up to, but not including, area right.
    int rowSrc = bgOffset + (area.getTop() * srcStride);
    int rowDst = destOffset;
    int end = area.getRight();
    int start = area.getLeft();
    ResourceSchema<float[], float[]> converter = getConverter();
    for (int y = 0; y < rows; y++) {
      int pxDst = rowDst;
      for (int x = start; x < end; x++) {
        int pxSrc = rowSrc + x;

        // one plane per channel
        for (int i = 0; i < srcChannels; i++)
          srcInput[i] = (src[i][pxSrc] & 0xFF) / 255.0f;

        converter.invoke(srcInput, dstOutput);

        for (int i = 0; i < dstChannels; i++)
          dst[pxDst++] = TypeUtils.toByte(dstOutput[i] * 255.0f);
      }

      rowSrc += srcStride;
      rowDst += destStride;
    }
  }

  /**
   * On a hit, the stored output is copied into dst. On a miss, the transform runs and the
   * input/output pair is stored.
   */
  private void convertCached(float[] src, float[] dst) {
    if (paletteCache.tryGetValue(src, cachedOutput)) {
      float[] cachedDst = cachedOutput[0];
      System.arraycopy(cachedDst, 0, dst, 0, cachedDst.length);
    } else {
      converter.transform(src, dst);
      // Clones are stored because convert and convertPlanar reuse one input and one output array
      // for every pixel. Storing them directly would let the next pixel overwrite both key and
      // value.
      paletteCache.set_Item(src.clone(), dst.clone());
    }
  }

  /**
   * Equality and hashing both go through Float.floatToIntBits, so NaN inputs with identical bits
   * match. The plain and T-suffixed methods share the same two helpers, so they always agree.
   */
  private static class FloatArrayComparer implements RecordHelper<float[]>
  {
      @Override
      public boolean equals(Object first, Object second)
      {
        final float[] firstArr = (float[])first;
        final float[] secondArr = (float[])second;
        return arraysEqual(firstArr, secondArr);
      }

      @Override
      public int hashCode(Object obj)
      {
        return hashArray((float[])obj);
      }

      public final boolean arraysEqual(float[] a, float[] b)
      {
        // Arrays of different length never match, so inputs with different channel counts get
        // separate entries.
        if (a.length != b.length) return false;

        for (int i = 0; i < a.length; i++)
        {
          if (Float.floatToIntBits(a[i]) != Float.floatToIntBits(b[i]))
          {
            return false;
          }
        }
        return true;
      }

      public final int hashArray(float[] source)
      {
        int result = 1;
        for (float f : source)
        {
          // Same formula as Arrays.hashCode(float[]); for {1.0f} it gives 31 + 1065353216 =
          // 1065353247.
          result = 31 * result + Float.floatToIntBits(f);
        }
        return result;
      }

      @Override
      public int hashCodeT(Object value) {
        return hashArray((float[]) value);
      }

      @Override
      public boolean equalsT(Object x, Object y) {
        return arraysEqual((float[]) x, (float[]) y);
      }
  }
}
