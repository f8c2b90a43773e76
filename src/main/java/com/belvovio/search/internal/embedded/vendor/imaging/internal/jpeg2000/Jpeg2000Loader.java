/*
 * Decodes a JPEG 2000 codestream region by region into packed 32-bit pixels and pushes them to a
 * PixelSink. Jpeg2000Loader keeps the stream buffer, record helper, decode options and a weak
 * reference to the image, and loadRegion wraps them in a DecodeTask that it runs through
 * Pipeline.run. For each region, decode rereads the header from the image's base stream, may
 * narrow decoding to the overlap, decodes the tiles and adjusts the colour-space type. It then
 * turns the components into pixels through fillRgb, fillRgba or an inline gray loop, may apply an
 * ICC profile converter, and streams the raster chunks out. Elapsed time is checked between these
 * stages against the options' timeout, and raw-data access is not supported.
 */
package com.belvovio.search.internal.embedded.vendor.imaging.internal.jpeg2000;

import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.embedded.vendor.imaging.internal.loading.RegionCallback;
import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.ImageLoadParams;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.embedded.vendor.imaging.imageloadoptions.DecodeOptions;
import com.belvovio.search.internal.embedded.vendor.imaging.fileformats.jpeg2000.Jpeg2000Exception;
import com.belvovio.search.internal.embedded.vendor.imaging.fileformats.jpeg2000.Jpeg2000Image;
import com.belvovio.search.internal.embedded.vendor.imaging.coreexceptions.imageformats.ImageFormatException;
import com.belvovio.search.internal.embedded.vendor.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.embedded.vendor.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.embedded.vendor.imaging.internal.codec.Component;
import com.belvovio.search.internal.embedded.vendor.imaging.internal.codec.Codestream;
import com.belvovio.search.internal.embedded.vendor.imaging.internal.codec.StreamBuffer;
import com.belvovio.search.internal.embedded.vendor.imaging.internal.codec.RegionBounds;
import com.belvovio.search.internal.embedded.vendor.imaging.internal.codec.TileHelper;
import com.belvovio.search.internal.components.ported.imaging.internal.streams.SyncOffsetStream;
import com.belvovio.search.internal.buffers.IInt32Collection;
import com.belvovio.search.internal.embedded.vendor.imaging.internal.pixels.PixelBuffer;
import com.belvovio.search.internal.embedded.vendor.imaging.internal.pixels.PixelChunk;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.DateTime;
import com.belvovio.search.internal.embedded.vendor.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.embedded.vendor.imaging.internal.icc.IccProfileReader;
import com.belvovio.search.internal.embedded.vendor.imaging.internal.colormanagement.ColorConverter;
import com.belvovio.search.internal.embedded.vendor.imaging.internal.colormanagement.GrayProfileConverter;
import com.belvovio.search.internal.embedded.vendor.imaging.internal.colormanagement.RgbProfileConverter;
import com.belvovio.search.internal.embedded.vendor.imaging.system.Disposable;
import com.belvovio.search.internal.embedded.vendor.imaging.system.io.ByteStream;
import com.belvovio.search.internal.embedded.vendor.imaging.system.io.Stream;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Of the ImageLoadParams members, only loadRegion does any work; the raw-data members report that
 * raw access is not supported.
 */
public class Jpeg2000Loader extends DisposableBase implements ImageLoadParams {
  /**
   * Passed to each DecodeTask, but decode replaces the task's copy with a new buffer over a
   * freshly wrapped stream.
   */
  private final StreamBuffer streamBuffer;
  /**
   * Supplies the output bounds that decode writes for every region it handles.
   */
  private final RecordHelper recordHelper;
  /**
   * Held weakly so the loader does not keep the image alive; setImage must be called before
   * loadRegion, because otherwise this field is null and get() throws NullPointerException.
   */
  private WeakReference<Jpeg2000Image> imageRef;
  /**
   * May stay null; the task's timeout check then falls back to DecodeOptions.getDefaultTimeout().
   */
  private DecodeOptions options;

  public Jpeg2000Loader(StreamBuffer streamBuffer, RecordHelper recordHelper) {
    this.streamBuffer = streamBuffer;
    this.recordHelper = recordHelper;
  }

  public final void setImage(Jpeg2000Image image) {
    this.imageRef = new WeakReference<Jpeg2000Image>(image);
  }

  /**
   * Always false, which matches getRawDataSettings and loadRawRegion, both of which throw
   * NotSupportedException.
   */
  @Override
  public final boolean isRawDataAvailable() {
    return false;
  }

  @Override
  public final RawDataSettings getRawDataSettings() {
    throw new NotSupportedException();
  }

  /**
   * Used by the pipeline run and by the task's timeout check, starting with the next loadRegion
   * call.
   */
  public final void setOptions(DecodeOptions value) {
    this.options = value;
  }

  @Override
  public final void loadRegion(Rectangle2 bounds, PixelSink destination) {
    Rectangle2 internalBounds = bounds;
    PixelSink internalDestination = destination;
    // The weak reference gives null once the image has been collected, and that null is passed
    // into DecodeTask unchecked.
    Jpeg2000Image inImageRef = imageRef.get();

    DecodeTask task = new DecodeTask(inImageRef, streamBuffer, recordHelper, options, internalBounds, internalDestination);
    // The task is the RegionCallback handed to Pipeline.run; dispose runs in finally even when
    // decoding throws, though DecodeTask.dispose is empty.
    try {
      Pipeline.run(internalBounds, task, options);
    } finally {
      task.dispose();
    }

  }

  @Override
  public final void loadRawRegion(Rectangle2 bounds, RawDataSettings settings, ColorSpace2 colorSpace) {
    throw new NotSupportedException();
  }

  /**
   * A single decode job: it keeps the requested bounds in tracked and, on each region callback,
   * runs the whole decode for the overlap of that region with tracked.
   */
  private static class DecodeTask implements RegionCallback, Disposable {
    /**
     * Linked to the requested bounds through subscribe in the constructor; decode intersects it
     * with each callback region.
     */
    private final Rectangle2 tracked = new Rectangle2();
    private final PixelSink pixelSink;
    private final RecordHelper recordHelper;
    /**
     * Not final, because decode overwrites it with a buffer that reads through the wrapped base
     * stream.
     */
    private StreamBuffer streamBuffer;
    private final Jpeg2000Image image;
    private final DecodeOptions decodeOptions;

    DecodeTask(Jpeg2000Image image, StreamBuffer streamBuffer, RecordHelper recordHelper, DecodeOptions options, Rectangle2 bounds, PixelSink destination) {
      this.image = image;
      this.streamBuffer = streamBuffer;
      this.recordHelper = recordHelper;
      bounds.subscribe(this.tracked);
      this.pixelSink = destination;
      this.decodeOptions = options;
    }

    @Override
    public final void decode(Rectangle2 bounds) {
      Rectangle2 currentBounds = bounds;

      // Declared outside the try so that the outer finally can free component data even when a
      // later step fails.
      Codestream externalCodestream = null;
      try {
        image.setDecodeStart(DateTime.now());

        // An empty overlap skips all work, so a region outside tracked produces no pixels and no
        // stream reads.
        Rectangle2 internalBounds = Rectangle2.intersect(tracked, currentBounds);

        if (!internalBounds.isEmpty()) {
          externalCodestream = new Codestream();
          // Rewinds the image's base stream to offset zero so that every region call reads the
          // header from the start.
          image.getDataSource().getBaseStream().seek((long) (int) (0L), 0);

          Stream currentBaseStream = new SyncOffsetStream(image.getDataSource().getBaseStream());
          try {
            // The new buffer replaces the field, so the later readHeader, decodeTiles and release
            // calls all read through the SyncOffsetStream wrapper.
            this.streamBuffer = new StreamBuffer(currentBaseStream, 1048576L);

            // A new RecordHelper for each call supplies the decoder; readHeader, copyRegion,
            // decodeTiles and release all share its coding context.
            RecordHelper decoder = new RecordHelper(currentBaseStream, image.getDecodeContext(), decodeOptions);

            {
              // Single-element arrays act as out parameters: the decoder may store a different
              // Codestream in slot 0, which is copied back before the result is checked.
              Codestream[] cs_refout = new Codestream[] {externalCodestream};
              int cs_refres = decoder.getDecoder().readHeader(this.streamBuffer, decoder.getDecoder().getCodingContext(), cs_refout) ? 1 : 0;
              externalCodestream = cs_refout[0];
              if (cs_refres == 0) {
                throw new Jpeg2000Exception("ERROR : failed to read the header");
              }
            }

            // These bounds belong to the loader's recordHelper, not to the per-call decoder; right
            // and bottom are exclusive, so left 10 with width 20 gives right 30.
            RegionBounds bounds0 = recordHelper.getOutputBounds();
            int left = internalBounds.getLeft();
            int height = internalBounds.getHeight();
            int top = internalBounds.getTop();
            int width = internalBounds.getWidth();
            bounds0.setLeft(left);
            bounds0.setTop(top);
            bounds0.setRight(left + width);
            bounds0.setBottom(top + height);

            // When the callback region equals tracked, the whole image is decoded; otherwise
            // copyRegion limits the coding context to the overlap rectangle.
            if (!tracked.equals(currentBounds)) {
              TileHelper.copyRegion(decoder.getDecoder().getCodingContext(), externalCodestream, bounds0.getLeft(), bounds0.getTop(), bounds0.getRight(), bounds0.getBottom());
            }

            // Timeout is checked before the costly tile decode, after finish and after the pixels
            // are filled; each check throws ImageFormatException once the limit has passed.
            checkTimeout(image);
            {
              Codestream[] cs_refout = new Codestream[] {externalCodestream};
              int cs_refres = decoder.getDecoder().decodeTiles(decoder.getDecoder().getCodingContext(), this.streamBuffer, cs_refout, image.getDecodeContext()) ? 1 : 0;
              externalCodestream = cs_refout[0];
              if (cs_refres == 0) {
                throw new Jpeg2000Exception("ERROR : failed to decode image");
              }
            }

            // finish and release end the decoder's use of the coding context and buffer, while the
            // decoded samples stay in externalCodestream's components.
            decoder.getDecoder().finish();
            checkTimeout(image);
            decoder.getDecoder().release(decoder.getDecoder().getCodingContext(), this.streamBuffer);

            // The palette test comes before the reclassification below, so a type changed to 3
            // there does not trigger applyPalette in this call; of the types set there, only 5 is
            // read again later, where, with no active profile converter, it sends matching colour
            // components to fillRgba instead of fillRgb.
            Component[] componentArray = externalCodestream.getComponents();

            // Apply palette
            if (externalCodestream.getColorSpaceType() == 3) {
              externalCodestream.applyPalette(image.getDecodeContext());
            }

            // Detect indexed colors
            if (externalCodestream.getColorSpaceType() != 3 && (externalCodestream.getComponentCount() & 0xFFFFFFFFL) == 3 && ((componentArray[0].getX0() == componentArray[0].getX1()) && ((componentArray[1].getX0() & 0xFFFFFFFFL) != 1))) {
              externalCodestream.setColorSpaceType(3);
            } else if ((externalCodestream.getComponentCount() & 0xFFFFFFFFL) <= 2) {
              externalCodestream.setColorSpaceType(2);
            } else if ((externalCodestream.getComponentCount() & 0xFFFFFFFFL) >= 4 && externalCodestream.getColorSpaceType() == -1) {
              externalCodestream.setColorSpaceType(5);
            }

            ByteStream profile = null;
            boolean isRgb = false;
            boolean isGray = false;
            ColorConverter converter_r = null;
            // Without an embedded ICC profile, converter_r stays null and both flags stay false,
            // so the colour-space type alone picks the fill routine.
            if (externalCodestream.getIccProfile() != null) {
              profile = new ByteStream(externalCodestream.getIccProfile());
              boolean[] isRgb_refout = new boolean[] {false};
              boolean[] isGray_refout = new boolean[] {false};
              converter_r = createColorConverter(profile, currentBounds, decodeOptions, isRgb_refout, isGray_refout);
              isRgb = isRgb_refout[0];
              isGray = isGray_refout[0];
            }

            // The raster covers only internalBounds, and every fill path writes indices relative
            // to that rectangle rather than to the full component.
            PixelBuffer raster = image.getDecodeContext().createRaster(internalBounds);
            try {
              // Component 0's width is the row stride for every component, so sample (x, y) is
              // read at y * stride + x.
              int stride = (int) componentArray[0].getWidth();
              int componentHeight = (int) componentArray[0].getHeight();
              // Three or more components whose first three match in X0, X1 and precision take the
              // colour path; anything else with at least one component takes the gray path, which
              // uses component 0 and also component 1 as alpha when there are exactly two.
              if ((externalCodestream.getComponentCount() & 0xFFFFFFFFL) >= 3
                  && componentArray[0].getX0() == componentArray[1].getX0() && componentArray[1].getX0() == componentArray[2].getX0()
                  && componentArray[0].getX1() == componentArray[1].getX1() && componentArray[1].getX1() == componentArray[2].getX1()
                  && componentArray[0].getPrecision() == componentArray[1].getPrecision()
                  && componentArray[1].getPrecision() == componentArray[2].getPrecision()) {
                // createColorConverter only returns a converter for RGB or gray profiles; with a
                // valid converter, a gray profile uses fillRgb and an RGB profile uses fillRgba
                // with premultAlpha true, while without one, type 5 picks fillRgba and any other
                // type picks fillRgb.
                boolean hasConverter = converter_r != null && converter_r.isValid();
                boolean validColorSpace = hasConverter ? isRgb : externalCodestream.getColorSpaceType() == 5;
                if (hasConverter ? isGray : externalCodestream.getColorSpaceType() != 5) {
                  fillRgb(internalBounds, stride, raster, externalCodestream);
                } else {
                  if (!validColorSpace) {
                    throw new ImageFormatException("The embedded ICC profile has an invalid color space");
                  }
                  fillRgba(internalBounds, stride, hasConverter, raster, externalCodestream);
                }
                // After filling, and before the output loop sends the chunks to the sink, each
                // raster chunk's pixels and bounds are passed to the converter.
                if (hasConverter) {
                  Iterator iterator = raster.getChunks(false).iterator();
                  try {
                    while (iterator.hasNext()) {
                      PixelChunk chunk = (PixelChunk) iterator.next();
                      converter_r.initialize(chunk.getPixels(), chunk.bounds);
                    }
                  } finally {
                    // The iterator is disposed only if it implements Disposable.
                    if (TypeUtils.isInstance(iterator, Disposable.class)) {
                      ((Disposable) iterator).dispose();
                    }
                  }
                }
              } else if ((externalCodestream.getComponentCount() & 0xFFFFFFFFL) > 0) {
                int shiftGray = 0;
                // Samples wider than 8 bits are scaled down by dropping precision - 8 low bits, so
                // 12-bit samples use a shift of 4.
                if ((componentArray[0].getPrecision() & 0xFFFFFFFFL) > 8) {
                  shiftGray = (int) componentArray[0].getPrecision() - 8;
                }
                int shiftAlpha = 0;
                boolean hasAlpha = (externalCodestream.getComponentCount() & 0xFFFFFFFFL) == 2;
                if (hasAlpha && (componentArray[1].getPrecision() & 0xFFFFFFFFL) > 8) {
                  shiftAlpha = (int) componentArray[1].getPrecision() - 8;
                }
                int sizeY = internalBounds.getBottom();
                int sizeX = internalBounds.getRight();
                IInt32Collection grayData = componentArray[0].getData();
                IInt32Collection alphaData = null;
                if (hasAlpha) {
                  alphaData = componentArray[1].getData();
                }
                for (int y = internalBounds.getTop(); y < sizeY; y++) {
                  int rowStart = y * stride;
                  for (int x = internalBounds.getLeft(); x < sizeX; x++) {
                    // With stride 10 and componentHeight 4, x 3 at y 2 gives index 23 and
                    // sourceIndex 40 - 30 + 3 = 13, which is row 1 column 3, so rows are mirrored
                    // inside the component.
                    int index = rowStart + x;
                    // Source rows are read bottom-up
                    int sourceIndex = stride * componentHeight - (index / stride + 1) * stride + index % stride;
                    // Signed components are moved into the unsigned range by adding
                    // 2^(precision-1); for example, an 8-bit signed -128 becomes 0.
                    int sum = grayData.get(sourceIndex) + (((componentArray[0].getSignFlags() & 0xFFFFFFFFL) > 0) ? 1 << ((int) componentArray[0].getPrecision() - 1) : 0);
                    // The second term adds the highest dropped bit, which rounds to nearest: with
                    // shift 4, 2055 gives 128 + 0 = 128, while 2056 gives 128 + 1 = 129.
                    int gray = (sum >> shiftGray) + (sum >> (shiftGray - 1)) % 2;
                    if (gray > 0xFF) {
                      gray = 0xFF;
                    } else if (gray < 0) {
                      gray = 0;
                    }
                    // Fully opaque unless a second component supplies alpha in the top byte.
                    int a = 0xFF000000;
                    if (hasAlpha) {
                      int alphaSum = alphaData.get(sourceIndex) + (((componentArray[1].getSignFlags() & 0xFFFFFFFFL) > 0) ? 1 << ((int) componentArray[1].getPrecision() - 1) : 0);
                      a = ((alphaSum >> shiftAlpha) + (alphaSum >> (shiftAlpha - 1)) % 2) << 24;
                    }
                    int argb = a | (gray << 16) | (gray << 8) | gray;
                    int column = x - internalBounds.getLeft();
                    // The destination row is flipped as well: with bounds top 0, bottom 4 and
                    // width 10, y 2 writes row 1, starting at raster index 10.
                    raster.set((internalBounds.getBottom() - y - 1) * internalBounds.getWidth() + column, argb);
                  }
                }
              }
              checkTimeout(image);
              // Each chunk goes to the sink with its bounds and pixels, its top-left corner as the
              // start point and its right-bottom corner as the end point.
              Iterator iterator = raster.getChunks(true).iterator();
              try {
                while (iterator.hasNext()) {
                  PixelChunk chunk = (PixelChunk) iterator.next();
                  pixelSink.process(chunk.bounds, chunk.getPixels(), chunk.bounds.getLocation(),
                      new Point2(chunk.bounds.getRight(), chunk.bounds.getBottom()));
                }
              } finally {
                if (TypeUtils.isInstance(iterator, Disposable.class)) {
                  ((Disposable) iterator).dispose();
                }
              }
            } finally {
              // The raster is disposed even if filling or the sink throws.
              if (raster != null) {
                raster.dispose();
              }
            }
            if (profile != null) {
              profile.dispose();
            }
            if (converter_r != null) {
              converter_r.dispose();
            }

          } finally {
            // The SyncOffsetStream wrapper is disposed on every exit from the non-empty path.
            currentBaseStream.dispose();
          }
        }
      } catch (RuntimeException ex) {
        // Any runtime failure that happens after the time limit is reported as a timeout, and the
        // image's decode state is set first; other failures are rethrown unchanged.
        if (isTimedOut(this.image)) {
          this.image.setDecodeState(DateTime.timeout.getValue());
          throw new ImageFormatException("Decoding timeout has expired");
        }
        throw ex;
      } finally {
        // Once the codestream exists, its component sample collections are disposed whatever the
        // outcome; components whose getData is null are skipped.
        if ((externalCodestream != null)) {
          if ((externalCodestream.getComponents() != null)) {
            {
              Component[] tempVar = externalCodestream.getComponents();
              Component[] tempVar2 = (Component[]) ((tempVar instanceof Component[]) ? tempVar : null);
              for (Component component : tempVar2) {
                if (component.getData() != null) {
                  component.getData().dispose();
                }
              }
            }
          }
        }
      }
    }

    /**
     * Empty; decode frees its own streams, raster and component data.
     */
    @Override
    public final void dispose() {
    }

    /**
     * Fills slot 0 of each out array from the profile reader's RGB and gray tests and then
     * releases the reader; a null stream throws ArgumentNullException.
     */
    private static void readColorProfile(Stream srcProfile, boolean[] isRgb, boolean[] isGray) {
      if (srcProfile == null) {
        throw new ArgumentNullException("srcProfile");
      }

      IccProfileReader profileReader = new IccProfileReader();
      profileReader.readFrom(srcProfile);

      isRgb[0] = profileReader.isRgb();
      isGray[0] = profileReader.isGray();

      profileReader.release();
    }

    /**
     * Returns null when there is no profile, when the profile is neither RGB nor gray, or when any
     * Throwable is raised while reading it or building the converter; the flags are reset to false
     * first, so they stay false whenever no profile was read.
     */
    private ColorConverter createColorConverter(Stream profile, Rectangle2 bounds, LoadOptions options, boolean[] isRgb, boolean[] isGray) {
      ColorConverter converter = null;
      isRgb[0] = false;
      isGray[0] = false;
      if (profile != null) {
        try {
          readColorProfile(profile, isRgb, isGray);

          if (isRgb[0]) {
            // The decode context's mirrored flag is passed negated to both kinds of converter.
            converter = new RgbProfileConverter(profile, options, bounds, !image.getDecodeContext().isMirrored());
          } else if (isGray[0]) {
            converter = new GrayProfileConverter(profile, options, bounds, !image.getDecodeContext().isMirrored());
          }
          if (converter != null) {
            // A 1x1 trial call makes a converter that fails on data throw here, inside the catch,
            // so the caller gets null instead of a failure later on the raster.
            converter.initialize(new int[1], new Rectangle2(0, 0, 1, 1));
          }
        } catch (Throwable ex) {
          if (converter != null) {
            converter.dispose();
          }
          return null;
        }
      }
      return converter;
    }

    /**
     * Elapsed time is measured from the image's start time; when decodeOptions is null, the
     * default timeout is used.
     */
    private boolean isTimedOut(Jpeg2000Image decodeImage) {
      return DateTime.now().subtract(decodeImage.getStartTime()).totalMilliseconds()
          > (decodeOptions != null ? decodeOptions.getTimeoutMs() : DecodeOptions.getDefaultTimeout());
    }

    private void checkTimeout(Jpeg2000Image decodeImage) {
      if (isTimedOut(decodeImage)) {
        throw new ImageFormatException("The decoding timeout has expired");
      }
    }

    /**
     * Writes one packed alpha-red-green-blue int per pixel of region into output, in order from
     * index 0; it returns early, leaving the rest unwritten, once y * stride + x reaches the
     * smallest of the R, G and B sample counts.
     */
    private static void fillRgb(Rectangle2 region, int stride, IInt32Collection output, Codestream image) {
      // A fourth component, when present, is read as alpha into the top byte.
      boolean alpha = (image.getComponentCount() & 0xFFFFFFFFL) > 3;
      int shiftR = 0;
      int shiftG = 0;
      int shiftB = 0;
      int shiftA = 0;

      Component[] componentArray = image.getComponents();

      if ((componentArray[0].getPrecision() & 0xFFFFFFFFL) > 8) {
        shiftR = (int) componentArray[0].getPrecision() - 8;
      }
      if ((componentArray[1].getPrecision() & 0xFFFFFFFFL) > 8) {
        shiftG = (int) componentArray[1].getPrecision() - 8;
      }
      if ((componentArray[2].getPrecision() & 0xFFFFFFFFL) > 8) {
        shiftB = (int) componentArray[2].getPrecision() - 8;
      }
      if (alpha) {
        shiftA = (int) componentArray[3].getPrecision() - 8;
      }

      int x, y, r, g, b, a, pos, sum;
      pos = 0;
      IInt32Collection R = componentArray[0].getData();
      IInt32Collection G = componentArray[1].getData();
      IInt32Collection B = componentArray[2].getData();
      IInt32Collection A = null;
      if (alpha) {
        A = componentArray[3].getData();
      }

      int sizeY = region.getBottom();
      int sizeX = region.getRight();

      int firstR = 0;
      // For example, with stride 100 and 5000 samples per channel, row y 50 starts at index 5000
      // and triggers the early return.
      int maxFirst = MathUtil.min(R.size(), MathUtil.min(G.size(), B.size()));

      int x0 = region.getLeft();
      for (y = region.getTop(); y < sizeY; y++) {
        int k = y * stride;
        for (x = x0; x < sizeX; x++) {
          a = 0xFF000000;
          firstR = k + x;
          if (firstR >= maxFirst) {
            return;
          }
          if (alpha) {
            sum = A.get(firstR) + (((componentArray[3].getSignFlags() & 0xFFFFFFFFL) > 0) ? 1 << ((int) componentArray[3].getPrecision() - 1) : 0);
            // Same scaling as the other channels: shift away the extra bits, then add the highest
            // dropped bit to round.
            sum = (sum >> shiftA) + (sum >> (shiftA - 1)) % 2;

            a = (sum << 24);

          }
          sum = R.get(firstR) + (((componentArray[0].getSignFlags() & 0xFFFFFFFFL) > 0) ? 1 << ((int) componentArray[0].getPrecision() - 1) : 0);
          r = (sum >> shiftR) + (sum >> (shiftR - 1)) % 2;

          sum = G.get(firstR) + (((componentArray[1].getSignFlags() & 0xFFFFFFFFL) > 0) ? 1 << ((int) componentArray[1].getPrecision() - 1) : 0);
          g = (sum >> shiftG) + (sum >> (shiftG - 1)) % 2;

          sum = B.get(firstR) + (((componentArray[2].getSignFlags() & 0xFFFFFFFFL) > 0) ? 1 << ((int) componentArray[2].getPrecision() - 1) : 0);
          b = (sum >> shiftB) + (sum >> (shiftB - 1)) % 2;

          if (r > 0xFF) {
            r = 0xFF;
          } else if (r < 0) {
            r = 0;
          }
          if (g > 0xFF) {
            g = 0xFF;
          } else if (g < 0) {
            g = 0;
          }
          if (b > 0xFF) {
            b = 0xFF;
          } else if (b < 0) {
            b = 0;
          }
          // Red, green and blue are clamped to 0..255 before being packed from high byte to low
          // byte after the alpha byte.
          output.set(pos++, a | (r << 16) | (g << 8) | b);

        }
      }
    }

    /**
     * Reads four components, plus a fifth as alpha when present, into one int per pixel starting
     * at index 0 of output. With premultAlpha, the four channels are packed as bytes from high to
     * low with the fourth in the low byte, for the profile converter; otherwise they are combined
     * into red, green and blue.
     */
    private static void fillRgba(Rectangle2 region, int stride, boolean premultAlpha, IInt32Collection output, Codestream image) {
      boolean alpha = (image.getComponentCount() & 0xFFFFFFFFL) > 4;

      int shiftR = 0;
      int shiftG = 0;
      int shiftB = 0;
      int shiftC = 0;
      int shiftA = 0;
      Component[] componentArray = image.getComponents();

      IInt32Collection C = componentArray[0].getData();
      IInt32Collection M = componentArray[1].getData();
      IInt32Collection Y = componentArray[2].getData();
      IInt32Collection K = componentArray[3].getData();
      IInt32Collection A = null;

      if (alpha) {
        A = componentArray[4].getData();
      }

      if ((componentArray[0].getPrecision() & 0xFFFFFFFFL) > 8) {
        shiftR = (int) componentArray[0].getPrecision() - 8;
      }
      if ((componentArray[1].getPrecision() & 0xFFFFFFFFL) > 8) {
        shiftG = (int) componentArray[1].getPrecision() - 8;
      }
      if ((componentArray[2].getPrecision() & 0xFFFFFFFFL) > 8) {
        shiftB = (int) componentArray[2].getPrecision() - 8;
      }
      if ((componentArray[3].getPrecision() & 0xFFFFFFFFL) > 8) {
        shiftC = (int) componentArray[3].getPrecision() - 8;
      }
      if (alpha) {
        shiftA = (int) componentArray[4].getPrecision() - 8;
      }

      int x, y, r, g, b, c, m, k, a, pos, tempV;

      pos = 0;

      int sizeY = region.getBottom();
      int sizeX = region.getRight();
      int x0 = region.getLeft();
      // decode reaches this branch only when an RGB profile converter is active, because it passes
      // hasConverter as premultAlpha.
      if (premultAlpha) {
        for (y = region.getTop(); y < sizeY; y++) {
          k = y * stride;
          for (x = x0; x < sizeX; x++) {
            c = k + x;
            tempV = C.get(c) + (((componentArray[0].getSignFlags() & 0xFFFFFFFFL) > 0) ? 1 << ((int) componentArray[0].getPrecision() - 1) : 0);
            r = (tempV >> shiftR) + (tempV >> (shiftR - 1)) % 2;
            tempV = M.get(c) + (((componentArray[1].getSignFlags() & 0xFFFFFFFFL) > 0) ? 1 << ((int) componentArray[1].getPrecision() - 1) : 0);
            g = (tempV >> shiftG) + (tempV >> (shiftG - 1)) % 2;

            tempV = Y.get(c) + (((componentArray[2].getSignFlags() & 0xFFFFFFFFL) > 0) ? 1 << ((int) componentArray[2].getPrecision() - 1) : 0);
            b = (tempV >> shiftB) + (tempV >> (shiftB - 1)) % 2;

            tempV = K.get(c) + (((componentArray[3].getSignFlags() & 0xFFFFFFFFL) > 0) ? 1 << ((int) componentArray[3].getPrecision() - 1) : 0);
            a = (tempV >> shiftC) + (tempV >> (shiftC - 1)) % 2;

            if (r > 0xFF) {
              r = 0xFF;
            } else if (r < 0) {
              r = 0;
            }
            if (g > 0xFF) {
              g = 0xFF;
            } else if (g < 0) {
              g = 0;
            }
            if (b > 0xFF) {
              b = 0xFF;
            } else if (b < 0) {
              b = 0;
            }
            if (a > 0xFF) {
              a = 0xFF;
            } else if (a < 0) {
              a = 0;
            }
            output.set(pos++, (r << 24) | (g << 16) | (b << 8) | a);
          }
        }
      } else {
        for (y = region.getTop(); y < sizeY; y++) {
          k = y * stride;
          for (x = x0; x < sizeX; x++) {
            a = 0xFF000000;
            c = k + x;
            if (alpha) {
              tempV = A.get(c) + (((componentArray[4].getSignFlags() & 0xFFFFFFFFL) > 0) ? 1 << ((int) componentArray[3].getPrecision() - 1) : 0);
              tempV = (tempV >> shiftA) + (tempV >> (shiftA - 1)) % 2;
              a = (tempV << 24);
            }

            tempV = C.get(c) + (((componentArray[0].getSignFlags() & 0xFFFFFFFFL) > 0) ? 1 << ((int) componentArray[0].getPrecision() - 1) : 0);
            r = (tempV >> shiftR) + (tempV >> (shiftR - 1)) % 2;
            tempV = M.get(c) + (((componentArray[1].getSignFlags() & 0xFFFFFFFFL) > 0) ? 1 << ((int) componentArray[1].getPrecision() - 1) : 0);
            g = (tempV >> shiftG) + (tempV >> (shiftG - 1)) % 2;

            tempV = Y.get(c) + (((componentArray[2].getSignFlags() & 0xFFFFFFFFL) > 0) ? 1 << ((int) componentArray[2].getPrecision() - 1) : 0);
            b = (tempV >> shiftB) + (tempV >> (shiftB - 1)) % 2;

            tempV = K.get(c) + (((componentArray[3].getSignFlags() & 0xFFFFFFFFL) > 0) ? 1 << ((int) componentArray[3].getPrecision() - 1) : 0);
            m = (tempV >> shiftC) + (tempV >> (shiftC - 1)) % 2;

            // Each output channel is (255 - channel) scaled by (255 - fourth) / 255 using integer
            // division; for example, r 55 with a fourth value of 51 gives 200 * 204 / 255 = 160.
            int outR = ((0xFF - r) * (0xFF - m) / 0xFF);
            int outG = ((0xFF - g) * (0xFF - m) / 0xFF);
            int outB = ((0xFF - b) * (0xFF - m) / 0xFF);

            if (outR > 0xFF) {
              outR = 0xFF;
            } else if (outR < 0) {
              outR = 0;
            }
            if (outG > 0xFF) {
              outG = 0xFF;
            } else if (outG < 0) {
              outG = 0;
            }
            if (outB > 0xFF) {
              outB = 0xFF;
            } else if (outB < 0) {
              outB = 0;
            }
            output.set(pos++, a | (outR << 16) | (outG << 8) | outB);
          }
        }
      }
    }

  }

}
