/*
 * Composites a stack of drawing layers pixel by pixel into the bitmap of the top layer. The
 * constructor seeds the stack with a root LayerState for the given bitmap and canvas. addLayer
 * pushes further states, each with a new or recycled bitmap and canvas. removeLayer pops a state
 * and runs compositeLayers over the union of the rectangles that beginRegion recorded for it.
 * Between beginRegion and applyEffect, getOutputCanvas may hand out a lazily built overlay canvas,
 * which applyEffect then blends over the dirty rectangle. Per pixel, resolveSlots chooses
 * background and foreground slots, an optional mask layer scales alpha, and blendSlotPixel
 * dispatches on the cYS value of renderContext to one of sixteen numbered channel formulas.
 */
package com.belvovio.layers.blend;

import com.belvovio.a.c.a.a.h.g.N.c;
import com.belvovio.a.c.a.a.h.g.N.h;
import com.belvovio.a.c.a.a.h.g.N.o;
import com.belvovio.a.c.a.a.h.g.aX.b;
import com.belvovio.a.c.a.a.h.g.aX.f;
import com.belvovio.a.c.a.a.h.g.aX.j;
import com.belvovio.a.c.a.a.h.g.aX.k;
import com.belvovio.a.c.a.a.h.g.aX.m;
import com.belvovio.a.c.a.a.h.g.aY.s;
import com.belvovio.a.c.a.a.h.g.eE.g;
import com.belvovio.a.c.a.a.h.g.eK.a.Q;
import com.belvovio.a.c.a.a.h.g.eK.a.U;
import com.belvovio.a.c.a.a.h.g.eK.a.a.a.d;
import com.belvovio.a.c.a.a.h.g.eK.a.aJ;
import com.belvovio.a.c.a.a.h.g.eK.a.t;
import com.belvovio.a.c.a.a.h.g.el.a_2;
import com.belvovio.a.c.a.a.h.g.i.p;
import com.belvovio.a.c.a.a.h.g.p.u;
import com.belvovio.a.c.a.a.h.g.u.i;

import java.awt.image.DataBufferByte;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * Implements layer blending.
 * Provides compositing between layers during drawing operations.
 */
public class LayerBlender implements t {
  private static final Logger LOG = Logger.getLogger(LayerBlender.class.getName());

  /**
   * Bitmap passed to the constructor. Its Btg() is used as the pixel count per row and its AUv()
   * as the row count. These size every new layer and overlay bitmap and bound the x and y range of
   * compositeLayers. dispose releases it.
   */
  private b sourceBitmap;
  /**
   * Canvas passed to the constructor. Every canvas built by wrapOverlayCanvas or wrapLayerCanvas
   * copies its BDj, AUv, Btg and AUL values and its CZB() value, and applyClip applies clipRegion
   * to it first.
   */
  private f sourceSurface;
  /**
   * Read through Dym(): cYS() picks the blend formula and, while capturing, switches compositing
   * on. BNv() is multiplied into the source alpha in blendSlotPixel and compared with 1 in
   * resolveSlots.
   */
  private g renderContext;
  /**
   * Overlay canvas and bitmap are built together by ensureOverlay on the first call that needs
   * compositing. They are kept until dispose.
   */
  private f overlayCanvas;
  private b overlayBitmap;
  /**
   * Set once drawBackdropOnce has filled the overlay for the current region. beginRegion clears
   * it, and applyEffect composites only when it is set.
   */
  private boolean backdropDrawn;
  /**
   * True between beginRegion and applyEffect. Combined with a nonzero cYS it makes
   * needsCompositing true.
   */
  private boolean capturing;
  /**
   * Receives a(layer) on every push and b(layer) on every pop. compositeLayers sizes its slot
   * array as Bje() + 1 and fills it from layers, so the two counts have to stay in step. The + 1
   * covers the root state, which is added without going through addLayer.
   */
  private u layerHistory = new u();
  /**
   * Always the last entry of layers. It is refreshed after every push and pop, and getOutputCanvas
   * returns its canvas when no compositing is needed.
   */
  private LayerState currentLayer;
  /**
   * Index 0 holds the root state from the constructor, and the last index holds the layer being
   * drawn into.
   */
  private d<LayerState> layers = new d<LayerState>();
  /**
   * Region of the current beginRegion. When it equals j.abVr, callers treat the whole image as the
   * region. applyEffect resets it after compositing.
   */
  private j dirtyRect = j.abVr.Dah();
  /**
   * A single bitmap and canvas kept from a removed layer, for reuse by the next prepareLayer.
   * pendingRect is the area that must be refilled before reuse.
   */
  private f pendingCanvas = null;
  private b pendingBitmap = null;
  private j pendingRect = j.abVr.Dah();
  /**
   * Set by setMaskLayer or detachLayer. When non-null and not suspended, its pixels scale the
   * alpha of each composited pixel.
   */
  private LayerState maskLayer = null;
  private boolean suspended = false;
  private boolean forceRender = false;
  /**
   * Both are created lazily in blendRowPixel. rgbToHsl and hslToRgb call them without a null
   * check, so they must exist before either of those runs.
   */
  private h hslConverter = null;
  private o colorMapper = null;
  /**
   * Clip is applied lazily by applyClip. clipApplied stays true until setClipRegion stores a new
   * region.
   */
  private m clipRegion = null;
  private boolean clipApplied = false;

  /**
   * Bit flags. With value 1 set, addLayer and removeAndComposite do nothing; with value 2 set,
   * beginRegion and applyEffect do nothing. This is separate from the local 0/1 blendMode used
   * inside compositeLayers.
   */
  private int blendMode = 0;
  /**
   * A 4-byte and a 5-byte pixel with every byte 0xFF. blendSlotPixel uses them as fully opaque
   * source and destination for the 4-byte and 5-byte layouts.
   */
  private byte[] opaquePixel = {-1, -1, -1, -1};
  private byte[] opaquePixelWithAlpha = {-1, -1, -1, -1, -1};

  public int getBlendMode() { return blendMode; }
  public void setBlendMode(int value) { blendMode = value; }

  // Layer state wrapper
  public static class LayerState {
    /**
     * The pushed layer object. It stays null for the root state, and resolveSlots and blendPixel
     * take their null-source branches for that state.
     */
    public p source = null;
    public b bitmap;
    public f canvas;
    /**
     * beginRegion adds a copy of each region's bounds to every state on the stack.
     * removeAndComposite unions these copies to find the area to composite.
     */
    public d<j> dirtyRects = new d<j>();

    /**
     * Builds a state from a raw bitmap and canvas, as for the root. source stays null.
     */
    public LayerState(b bmp, f canvas) {
      this.bitmap = bmp;
      this.canvas = canvas;
    }

    /**
     * Takes the bitmap from layer.CHr(). The canvas stays null until initLayerBitmap or
     * setMaskLayer assigns one.
     */
    public LayerState(p layer) {
      source = layer;
      bitmap = layer.CHr();
    }
  }

  /**
   * While suspendCompositing is in effect, the mask is hidden, so compositeLayers runs without
   * mask scaling.
   */
  public LayerState getMaskLayer() {
    if (!suspended) {
      return maskLayer;
    }
    return null;
  }

  public boolean isForceRender() { return forceRender; }
  public void setForceRender(boolean value) { forceRender = value; }

  static {
    // With parent handlers off, records sent to this logger are not forwarded to the root logger's
    // console handler.
    LOG.setUseParentHandlers(false);
  }

  public LayerBlender(g context, b bitmap, f canvas) {
    sourceBitmap = bitmap;
    sourceSurface = canvas;
    renderContext = context;
    // The root state keeps layers non-empty, so getTopLayer can always index size() - 1.
    LayerState rootLayer = new LayerState(bitmap, canvas);
    layers.addItem(rootLayer);
    currentLayer = getTopLayer();
  }

  /**
   * Applies any pending clip before handing out a canvas, so whichever canvas is returned already
   * carries it. While compositing is needed, drawing goes to the overlay, which is filled once per
   * region; otherwise it goes straight to the top layer's canvas.
   */
  public f getOutputCanvas() {
    applyClip();
    if (needsCompositing()) {
      ensureOverlay();
      drawBackdropOnce();
      return overlayCanvas;
    }
    return currentLayer.canvas;
  }

  private LayerState getTopLayer() {
    return layers.get_Item(layers.size() - 1);
  }

  /**
   * Single-element arrays act as out parameters for prepareLayer. The chosen bitmap is also given
   * to the layer object through source.a, so this needs a state with a non-null source.
   */
  private void initLayerBitmap(LayerState layer) {
    b bmp = null;
    f surf = null;
    b[] bmpOut = new b[] { bmp };
    f[] surfOut = new f[] { surf };
    prepareLayer(bmpOut, surfOut);
    b result = bmpOut[0];
    f surface = surfOut[0];
    layer.bitmap = result;
    layer.source.a(result);
    layer.canvas = surface;
  }

  /**
   * When dirtyRect equals j.abVr, the whole overlay is filled. Otherwise the clip is saved via
   * CZB(), narrowed to a copy of dirtyRect, filled, and restored, so pixels outside the region
   * keep what earlier regions drew.
   */
  private void drawBackdropOnce() {
    if (!backdropDrawn) {
      if (j.c(dirtyRect, j.abVr)) {
        overlayCanvas.b(com.belvovio.a.c.a.a.h.g.aX.a_2.dr(0, 255, 255, 255).CZq());
      } else {
        m saved = overlayCanvas.CZB();
        overlayCanvas.b(new m(dirtyRect.Dah()));
        overlayCanvas.b(com.belvovio.a.c.a.a.h.g.aX.a_2.dr(0, 255, 255, 255).CZq());
        overlayCanvas.b(saved);
      }
      backdropDrawn = true;
    }
  }

  /**
   * Same fill as drawBackdropOnce, but for any target and bounds and without the once-per-region
   * flag. prepareLayer uses it to reset a new or recycled layer bitmap.
   */
  private void drawBackdropRegion(f target, j bounds) {
    if (j.c(bounds, j.abVr)) {
      target.b(com.belvovio.a.c.a.a.h.g.aX.a_2.dr(0, 255, 255, 255).CZq());
    } else {
      m saved = target.CZB();
      target.b(new m(bounds.Dah()));
      target.b(com.belvovio.a.c.a.a.h.g.aX.a_2.dr(0, 255, 255, 255).CZq());
      target.b(saved);
    }
  }

  public b getSourceBitmap() { return sourceBitmap; }

  /**
   * Starts a capture region unless flag 2 is set. dirtyRect is handed to bounds.g for applyEffect
   * to read later. backdropDrawn is cleared so the next getOutputCanvas refills the overlay, and
   * every state on the stack, top first, records its own copy of the bounds.
   */
  public void beginRegion(j bounds) {
    if ((getBlendMode() & 2) == 0) {
      bounds.g(dirtyRect);
      capturing = true;
      backdropDrawn = false;
      for (int i = layers.size() - 1; i >= 0; i--) {
        layers.get_Item(i).dirtyRects.addItem(bounds.Dah());
      }
    }
  }

  /**
   * Ends the region started by beginRegion unless flag 2 is set. It composites the overlay into
   * the top layer only if getOutputCanvas built and filled the overlay during this region.
   */
  public void applyEffect(com.belvovio.a.c.a.a.h.g.N.a_2 renderingAttr) {
    if ((getBlendMode() & 2) == 0) {
      if (needsCompositing()) {
        // This local shadows the field. Value 1 selects the 5-byte pixel path in compositeLayers.
        // It is chosen when the attribute is an o, or a c whose CNY() is an o.
        int blendMode = 0;
        if (renderingAttr instanceof o) {
          blendMode = 1;
        } else if (renderingAttr instanceof c) {
          if (((c) renderingAttr).CNY() instanceof o) {
            blendMode = 1;
          }
        }
        if (backdropDrawn && overlayBitmap != null) {
          // A dirtyRect equal to j.abVr means the whole source bitmap, from (0, 0) with Btg() by
          // AUv().
          if (j.c(dirtyRect, j.abVr)) {
            compositeLayers(false, blendMode, overlayBitmap,
                new j(0.0F, 0.0F, sourceBitmap.Btg(), sourceBitmap.AUv()));
          } else {
            compositeLayers(false, blendMode, overlayBitmap, dirtyRect.Dah());
          }
        }
      }
      // Capture ends and dirtyRect is reset even when nothing was composited.
      capturing = false;
      j.abVr.g(dirtyRect);
    }
  }

  /**
   * Only stores the region. The canvases pick it up on the next getOutputCanvas.
   */
  public void setClipRegion(m region) {
    clipRegion = region;
    clipApplied = false;
  }

  /**
   * Applies the clip once to the source surface, to the overlay if it exists, and to every state's
   * canvas present at that moment. Canvases created afterwards are not covered until setClipRegion
   * is called again.
   */
  private void applyClip() {
    if (!clipApplied && clipRegion != null) {
      sourceSurface.b(clipRegion);
      if (overlayCanvas != null) {
        overlayCanvas.b(clipRegion);
      }
      Iterator<LayerState> it = layers.DyP();
      while (it.hasNext()) {
        it.next().canvas.b(clipRegion);
      }
      clipApplied = true;
    }
  }

  private void ensureOverlay() {
    if (overlayBitmap == null) {
      overlayBitmap = createBlankBitmap();
      overlayCanvas = wrapOverlayCanvas(overlayBitmap);
    }
  }

  /**
   * A pending bitmap from a removed layer takes priority. Only its pendingRect area is refilled,
   * and the pending slot is then emptied so the same bitmap is not handed out twice. Otherwise a
   * new bitmap sized like sourceBitmap is created, given sourceBitmap's DaF() and eyI() values,
   * wrapped, and filled over j.abVr.Dah().
   */
  private void prepareLayer(b[] bmpOut, f[] surfOut) {
    if (pendingBitmap != null) {
      bmpOut[0] = pendingBitmap;
      surfOut[0] = pendingCanvas;
      drawBackdropRegion(surfOut[0], pendingRect.Dah());
      pendingCanvas = null;
      pendingBitmap = null;
      j.abVr.g(pendingRect);
      return;
    }

    // Create new blank layer
    bmpOut[0] = com.belvovio.a.c.a.a.h.g.by.b.gh(sourceBitmap.Btg(), sourceBitmap.AUv(), 0x26200A);
    bmpOut[0].dl(sourceBitmap.DaF(), sourceBitmap.eyI());
    surfOut[0] = wrapLayerCanvas(bmpOut[0]);
    drawBackdropRegion(surfOut[0], j.abVr.Dah());
  }

  /**
   * Same construction as the new-bitmap path of prepareLayer, used for the overlay.
   */
  private b createBlankBitmap() {
    b blank = com.belvovio.a.c.a.a.h.g.by.b.gh(sourceBitmap.Btg(), sourceBitmap.AUv(), 0x26200A);
    blank.dl(sourceBitmap.DaF(), sourceBitmap.eyI());
    return blank;
  }

  /**
   * The two wrappers differ only in the value passed to Hm: 1 here for the overlay, 0 for layer
   * canvases.
   */
  private f wrapOverlayCanvas(b bmp) {
    f surface = f.a(bmp);
    surface.Hs(sourceSurface.BDj());
    surface.He(sourceSurface.AUv());
    surface.Hz(sourceSurface.Btg());
    surface.If(sourceSurface.AUL());
    surface.Hm(1);
    surface.b(sourceSurface.CZB());
    return surface;
  }

  private f wrapLayerCanvas(b bmp) {
    f surface = f.a(bmp);
    surface.Hs(sourceSurface.BDj());
    surface.He(sourceSurface.AUv());
    surface.Hz(sourceSurface.Btg());
    surface.If(sourceSurface.AUL());
    surface.Hm(0);
    surface.b(sourceSurface.CZB());
    return surface;
  }

  /**
   * forceRender turns compositing on regardless of capture state. Otherwise it needs an open
   * region and a nonzero cYS().
   */
  private boolean needsCompositing() {
    return (capturing && renderContext.Dym().cYS() != 0) || forceRender;
  }

  /**
   * Row y starts at U.b(region.DbB()) plus y * region.ATI(), and exactly ATI() bytes are passed.
   * With ATI() of 400, row 3 starts 1200 bytes past the base. readRow uses the same addressing
   * with source and destination swapped.
   */
  public static void writeRow(s region, byte[] data, int y) {
    com.belvovio.a.c.a.a.h.g.ba.b.a(new U(U.b(region.DbB()) + y * region.ATI()), data, 0, region.ATI());
  }

  public static void readRow(byte[] dest, s region, int y) {
    com.belvovio.a.c.a.a.h.g.ba.b.a(dest, 0, new U(U.b(region.DbB()) + y * region.ATI()), region.ATI());
  }

  // Per-layer pixel data and cached row used while compositing
  private static class LayerSlot {
    /**
     * backdrop holds the whole bitmap's bytes. stride is one row's byte count, width * 4. row is
     * the working copy of a single row, and cachedRow names which row it holds, with -1 for none
     * yet.
     */
    public LayerState layer;
    public byte[] backdrop;
    public int stride = 0;
    public int cachedRow = -1;
    public byte[] row = null;

    public LayerSlot(LayerState state) {
      layer = state;
    }
  }

  /**
   * compositeAll is true when called from removeAndComposite, letting resolveSlots search the
   * stack per pixel; applyEffect passes false, so the top slot is both background and destination.
   * blendMode 1 switches the pixel layout to 5 bytes. target supplies the source pixels, and the
   * results land in the top slot's bitmap.
   */
  private void compositeLayers(boolean compositeAll, int blendMode, b target, j bounds) {
    final int BYTES_PER_PIXEL = 4;
    final int BYTES_PER_PIXEL_WITH_ALPHA = 5;

    int pixelStride = BYTES_PER_PIXEL;
    if (blendMode == 1) {
      pixelStride = BYTES_PER_PIXEL_WITH_ALPHA;
    }

    // One slot per state, root first and top last, in the iteration order of layers.
    LayerSlot[] layerSlots = new LayerSlot[layerHistory.Bje() + 1];
    LayerState maskLayerState = null;
    byte[] maskPixelData = null;
    maskLayerState = getMaskLayer();

    try {
      int slotIdx = 0;
      Iterator<LayerState> iter = layers.DyP();
      while (iter.hasNext()) {
        LayerState current = iter.next();
        layerSlots[slotIdx] = new LayerSlot(current);
        slotIdx = slotIdx + 1;
      }

      LayerSlot topSlot = lastSlot(layerSlots);
      // The top slot is read with mode 3 and every other slot with mode 1. A slot whose bitmap is
      // null gets no backdrop and keeps a stride of 0.
      for (LayerSlot slot : layerSlots) {
        if (slot.layer.bitmap != null) {
          boolean captureWithAlpha = ((slot != topSlot));
          int captureMode = 2;
          if (captureWithAlpha) {
            captureMode = 1;
          } else {
            captureMode = 3;
          }
          slot.backdrop = readBitmap(slot.layer.bitmap,
              new k(0, 0, slot.layer.bitmap.Btg(), slot.layer.bitmap.AUv()),
              captureMode, 0x26200A);
          slot.stride = slot.layer.bitmap.Btg() * BYTES_PER_PIXEL;
        }
      }

      // The target's bytes act as the source pixels. Byte 0 of each 4-byte pixel is read as that
      // pixel's alpha.
      byte[] outputPixels = readBitmap(target,
          new k(0, 0, target.Btg(), target.AUv()), 1, 0x26200A);

      if (maskLayerState != null) {
        maskPixelData = readBitmap(maskLayerState.bitmap,
            new k(0, 0, maskLayerState.bitmap.Btg(), maskLayerState.bitmap.AUv()), 1, 0x26200A);
      }

      // One row of the target, 4 bytes per pixel. This is also the row length used to locate row y
      // inside outputPixels.
      byte[] rowBuffer = new byte[target.Btg() * BYTES_PER_PIXEL];
      byte[] maskRowBuffer = null;
      if (maskLayerState != null)
        maskRowBuffer = new byte[maskLayerState.bitmap.Btg() * BYTES_PER_PIXEL];

      // Bounds are widened to whole pixels and clamped to the source bitmap. For example, left
      // -3.2 becomes 0, and right 20.4 becomes 21, capped at Btg() - 1. Both ends are inclusive.
      int xStart = Math.max((int) Math.floor(bounds.BMd()), 0);
      int yStart = Math.max((int) Math.floor(bounds.BMg()), 0);
      int xEnd = Math.min((int) Math.ceil(bounds.BMf()), sourceBitmap.Btg() - 1);
      int yEnd = Math.min((int) Math.ceil(bounds.AYg()), sourceBitmap.AUv() - 1);

      for (int y = yStart; y <= yEnd; y++) {
        // Row y of outputPixels starts at byte y * rowBuffer.length, so with width 100 row 5
        // starts at byte 2000.
        Q.a(Q.ss(outputPixels), y * rowBuffer.length, Q.ss(rowBuffer), 0, rowBuffer.length);

        if (maskLayerState != null) {
          Q.a(Q.ss(maskPixelData), y * maskRowBuffer.length, Q.ss(maskRowBuffer), 0, maskRowBuffer.length);
        }
        byte[] tempPixel = new byte[BYTES_PER_PIXEL];
        boolean outputPixelModified = false;

        for (int x = xStart; x <= xEnd; x++) {
          int idx = x * BYTES_PER_PIXEL;
          // Source pixels whose first byte is 0 are skipped entirely. The mask is only consulted
          // for pixels that pass this test.
          byte maskAlpha = rowBuffer[idx];

          // A mask pixel with first byte 0 removes the source pixel. Otherwise the source alpha is
          // scaled by mask byte idx + 1 over 255; for example, 128 and 200 give 100. When the
          // mask's source has an AQR() value, computeMaskAlpha may replace that result.
          if (maskLayerState != null && maskAlpha != (byte) 0) {
            if (maskRowBuffer[idx] == 0) {
              maskAlpha = 0;
            } else {
              byte scaledAlpha = a_2.bx(
                  (a_2.bA(maskRowBuffer[idx + 1], 6) * a_2.bA(maskAlpha, 6)) / 255, 9);
              if (maskLayerState.source.AQR() != null) {
                byte[] bgrPixel = new byte[] {
                    maskRowBuffer[idx + 3],
                    maskRowBuffer[idx + 2],
                    maskRowBuffer[idx + 1]
                };
                rowBuffer[idx] = computeMaskAlpha(maskLayerState.source.AQR(), bgrPixel, scaledAlpha);
              } else {
                rowBuffer[idx] = scaledAlpha;
              }
            }
          }

          // maskAlpha holds the pre-mask value or 0, so pixels the mask kept still enter blending
          // with rowBuffer[idx] rewritten by the mask step.
          if (maskAlpha != 0) {
            outputPixelModified = true;
            int backgroundProcessingMode = pixelStride;

            LayerSlot backgroundSlot = null;
            LayerSlot foregroundSlot = null;
            LayerSlot[] bgRef = new LayerSlot[]{backgroundSlot};
            LayerSlot[] fgRef = new LayerSlot[]{foregroundSlot};
            // compositeAll decides whether the background is searched for per pixel or fixed to
            // the top slot. The returned foreground is either the background slot itself or null.
            resolveSlots(compositeAll, layerSlots, x, y, backgroundProcessingMode, bgRef, fgRef);
            backgroundSlot = bgRef[0];
            foregroundSlot = fgRef[0];
            prepareSlotRow(backgroundSlot, y);

            if ((foregroundSlot != backgroundSlot) && foregroundSlot != null) {
              prepareSlotRow(foregroundSlot, y);
            }

            blendPixel(blendMode, backgroundProcessingMode, layerSlots, backgroundSlot, foregroundSlot, idx, rowBuffer, idx, tempPixel);

            // The blended pixel overwrites the top slot's cached row at the same x, replacing all
            // four bytes.
            prepareSlotRow(topSlot, y);
            int compositePixelIdx = idx;
            topSlot.row[compositePixelIdx] = tempPixel[0];
            topSlot.row[compositePixelIdx + 1] = tempPixel[1];
            topSlot.row[compositePixelIdx + 2] = tempPixel[2];
            topSlot.row[compositePixelIdx + 3] = tempPixel[3];
          }
        }

        // Rows with no drawn pixel are not written back. Because readBitmap returns the bitmap's
        // own array, copying into topSlot.backdrop changes the top layer's bitmap directly.
        if (outputPixelModified) {
          Q.a(Q.ss(topSlot.row), 0, Q.ss(topSlot.backdrop),
              y * topSlot.row.length, topSlot.row.length);
        }

        // Dropping the row buffers makes prepareSlotRow allocate and reload fresh ones for the
        // next y.
        for (LayerSlot slot : layerSlots) {
          slot.row = null;
        }
      }

    } finally {
      // Runs even when blending throws, releasing this call's references to the bitmap arrays.
      for (LayerSlot slot : layerSlots) {
        if (slot.backdrop != null) {
          slot.backdrop = null;
        }
      }
    }
  }

  /**
   * Returns baseAlpha unchanged unless attribute S exists and reads Luminosity. The luminance uses
   * weights 0.3, 0.59 and 0.11 on the three bytes passed in, which the caller takes from mask
   * offsets 3, 2 and 1. With a TR attribute, the function built from it is evaluated at that
   * luminance and the first result times 255 is returned. Otherwise the result is luminance *
   * baseAlpha / 255; for example, 200 and 255 give 200.
   */
  private byte computeMaskAlpha(com.belvovio.a.c.a.a.h.g.bz.f extAttr,
                                 byte[] pixelBgr, byte baseAlpha) {
    if (!extAttr.bVF("S"))
      return baseAlpha;
    if (!"Luminosity".equals(extAttr.bWT("S").Dla().toString()))
      return baseAlpha;

    double luminance = 0.3 * a_2.bF(pixelBgr[0], 6) +
                       0.59 * a_2.bF(pixelBgr[1], 6) +
                       0.11 * a_2.bF(pixelBgr[2], 6);
    if (extAttr.bVF("TR")) {
      double[] result = com.belvovio.a.c.a.a.h.g.da.a_2.C(extAttr.bWT("TR").Dld())
          .aR(new double[] { luminance });
      if (result.length > 0) {
        return a_2.bx(result[0] * 255.0, 14);
      }
    }
    return a_2.bx(luminance * a_2.bF(baseAlpha, 6) / 255.0, 14);
  }

  /**
   * The last slot belongs to the top layer, which compositeLayers writes into.
   */
  private LayerSlot lastSlot(LayerSlot[] slots) {
    return slots[slots.length - 1];
  }

  /**
   * The slot arguments pass to blendRowPixel in the order received. The blend formula is 0 only
   * when the top state's source has both APr() and cUf() true; every other case, including a null
   * source for the root, uses cYS().
   */
  private void blendPixel(int blendMode,
                          int pixelStride,
                          LayerSlot[] slots,
                          LayerSlot fgSlot,
                          LayerSlot bgSlot,
                          int compIdx,
                          byte[] buf,
                          int bufIdx,
                          byte[] outPixel) {
    p topAttr = slots[(slots.length - 1)].layer.source;
    if (topAttr != null) {
      if (topAttr.APr()) {
        if (topAttr.cUf()) {
          blendRowPixel(blendMode, pixelStride, 0, buf, bufIdx, fgSlot, bgSlot, compIdx, outPixel);
        } else {
          blendRowPixel(blendMode, pixelStride, renderContext.Dym().cYS(), buf, bufIdx, fgSlot, bgSlot, compIdx, outPixel);
        }
      } else {
        if (topAttr.cUf()) {
          blendRowPixel(blendMode, pixelStride, renderContext.Dym().cYS(), buf, bufIdx, fgSlot, bgSlot, compIdx, outPixel);
        } else {
          blendRowPixel(blendMode, pixelStride, renderContext.Dym().cYS(), buf, bufIdx, fgSlot, bgSlot, compIdx, outPixel);
        }
      }
    } else {
      blendRowPixel(blendMode, pixelStride, renderContext.Dym().cYS(), buf, bufIdx, fgSlot, bgSlot, compIdx, outPixel);
    }
  }

  /**
   * Walks from the top slot down. The first qualifying slot becomes the background and later slots
   * cannot replace it. A null-source slot always qualifies, as does one whose source has APr()
   * true while BNv() is exactly 1; any other slot qualifies when byte 0 of its pixel at x is
   * nonzero, but a top slot whose source has cUf() true is skipped. The foreground becomes the
   * background when that byte is nonzero. For example, with a top slot at 0 and a middle slot at
   * 0x80 at x, both results are the middle slot.
   */
  private void resolveSlots(boolean findTopMost,
                            LayerSlot[] slots,
                            int x,
                            int y,
                            int pixelStride,
                            LayerSlot[] bgOut,
                            LayerSlot[] fgOut) {
    bgOut[0] = null;
    fgOut[0] = null;

    LayerSlot topSlot = slots[(slots.length - 1)];
    if (findTopMost) {
      int i, slotIdx;
      i = Q.ss(slots).AUb() - 1;
      while (i >= 0) {
        slotIdx = i;
        LayerSlot slot = slots[slotIdx];
        if (bgOut[0] == null) {
          if (slot.layer.source != null) {
            if (slot.layer.source.APr() && Float.compare(renderContext.Dym().BNv(), 1f) == 0) {
              prepareSlotRow(slot, y);
              bgOut[0] = slot;
            } else if (slot == topSlot && !topSlot.layer.source.cUf() || slot != topSlot) {
              prepareSlotRow(slot, y);
              // Guards x past the end of this slot's row; the byte is then treated as 0.
              byte alphaVal = (slot.row.length > x * BYTES_PER_PIXEL) ? slot.row[x * BYTES_PER_PIXEL] : 0;
              if (alphaVal != 0) {
                bgOut[0] = slot;
              }
            }
          } else {
            prepareSlotRow(slot, y);
            bgOut[0] = slot;
          }
          if (bgOut[0] != null) {
            prepareSlotRow(slot, y);
            if (slot.row[x * BYTES_PER_PIXEL] != 0) {
              fgOut[0] = bgOut[0];
            }
          }
        }
        i = slotIdx - 1;
      }
    } else {
      // Without the search, the top slot is the background, and the check below sets the
      // foreground to it only where its pixel's byte 0 is nonzero.
      bgOut[0] = topSlot;
    }

    if (bgOut[0] != null && fgOut[0] == null) {
      prepareSlotRow(bgOut[0], y);
      if (bgOut[0].row[x * BYTES_PER_PIXEL] != 0) {
        fgOut[0] = bgOut[0];
      }
    }
  }

  /**
   * Allocates a row on first use and reloads it only when a different y is requested. Repeated
   * calls for one pixel therefore cost a single copy, from offset rowY * stride of the backdrop.
   * The slot must have a backdrop, since its bytes are read here.
   */
  private void prepareSlotRow(LayerSlot slot, int rowY) {
    if (slot.row == null) {
      slot.row = new byte[slot.stride];
    }
    if (slot.cachedRow != rowY) {
      Q.a(Q.ss(slot.backdrop), rowY * slot.row.length,
                       Q.ss(slot.row), 0, slot.row.length);
      slot.cachedRow = rowY;
    }
  }

  /**
   * Treats the source as fully opaque on the 0xFF side of the argument list. blendMode is passed
   * through without affecting the result.
   */
  private byte mixChannel(int blendMode, byte srcVal, byte alphaVal, byte dstVal) {
    return mixChannelWithAlpha(blendMode, srcVal, alphaVal, dstVal, (byte) 0xFF);
  }

  /**
   * Linear mix by alphaVal: 0 returns dst and 255 returns src. For example, src 200, dst 100 and
   * alpha 128 give (25600 + 12700) / 255 = 150.
   */
  private byte mixChannelWithAlpha(int blendMode, byte srcVal, byte alphaVal, byte dstVal, byte srcAlpha) {
    if ((alphaVal & 0xFF) == 0) {
      return dstVal;
    }
    if ((alphaVal & 0xFF) == 0xFF) {
      return srcVal;
    }
    return (byte) ((((srcVal & 0xFF) * (alphaVal & 0xFF)) + ((dstVal & 0xFF) * (255 - (alphaVal & 0xFF)))) / 255);
  }

  /**
   * With compositing mode 1 and formula 1 or 4, the three pixels go through rgbToHsl into 5-byte
   * buffers, since mode is 5 on this path. The first four bytes of each become 255 minus their
   * a_2.bA value, and then they are blended. The result is mapped back the same way and converted
   * with hslToRgb. Every other combination blends the raw 4-byte pixels with compositing mode 0.
   */
  private void blendRowPixel(int blendMode, int mode, int blendFunc,
                             byte[] rowData, int rowIdx,
                             LayerSlot bgSlot, LayerSlot fgSlot,
                             int resultIdx, byte[] outPixel) {
    if (blendMode == 1 && (blendFunc == 4 || blendFunc == 1)) {
      byte[] buf1 = new byte[mode];
      byte[] buf2 = new byte[mode];
      byte[] buf3 = null;
      byte[] buf4 = new byte[mode];

      // Lazy creation here is what rgbToHsl and hslToRgb rely on, since neither checks for null.
      if (hslConverter == null) hslConverter = new h();
      if (colorMapper == null) colorMapper = new o();

      rgbToHsl(rowData, rowIdx, buf1);
      rgbToHsl(bgSlot.row, resultIdx, buf2);
      if (fgSlot != null) {
        buf3 = new byte[mode];
        rgbToHsl(fgSlot.row, resultIdx, buf3);
      }

      for (int i = 0; i < 4; i++) {
        buf1[i] = a_2.bx(255 - a_2.bA(buf1[i], 6), 9);
        buf2[i] = a_2.bx(255 - a_2.bA(buf2[i], 6), 9);
        if (buf3 != null) {
          buf3[i] = a_2.bx(255 - a_2.bA(buf3[i], 6), 9);
        }
      }

      blendSlotPixel(blendMode, mode, blendFunc, buf1, 0, buf2, buf3, 0, buf4);

      for (int i = 0; i < 4; i++) {
        buf4[i] = a_2.bx(255 - a_2.bA(buf4[i], 6), 9);
      }

      hslToRgb(buf4, 0, outPixel);
    } else {
      blendSlotPixel(0, BYTES_PER_PIXEL, blendFunc, rowData, rowIdx, bgSlot.row,
          fgSlot != null ? fgSlot.row : null, resultIdx, outPixel);
    }
  }

  /**
   * The first byte at offset, read as alpha, is parked at outBuffer[4], so outBuffer needs at
   * least 5 bytes. The three following bytes are read in reverse order, from offset + 3 down to
   * offset + 1, scaled to 0..1, and passed through hslConverter.H. Its four values are written
   * back reversed and scaled by 255, so outBuffer[0] takes buf2[3].
   */
  private void rgbToHsl(byte[] rgb, int offset, byte[] outBuffer) {
    int i;
    double[] buf1 = new double[3];
    double[] buf2 = new double[4];
    double[] buf3 = new double[3];

    outBuffer[RGB_ALPHA_OFFSET] = rgb[offset];
    i = 0;
    while (i < 3) {
      buf1[i] = a_2.bE(rgb[(offset + 3) - i], 6) / 255.0f;
      i = i + 1;
    }

    hslConverter.H(buf1, buf2);
    colorMapper.m(buf2, buf3);

    for (i = 0; i < 4; i++) {
      outBuffer[i] = a_2.bx(buf2[3 - i] * 255, 14);
    }
  }

  /**
   * Restores the alpha that rgbToHsl parked at offset + 4 into outBuffer[0]. The four values are
   * read back in reverse order and passed through colorMapper.m, and its three results fill bytes
   * 1 to 3 in reverse order.
   */
  private void hslToRgb(byte[] hsl, int offset, byte[] outBuffer) {
    double[] buf1 = new double[4];
    double[] buf2 = new double[3];

    outBuffer[0] = hsl[offset + 4];

    for (int i = 0; i < 4; i++) {
      buf1[i] = a_2.bE(hsl[(offset + 3) - i], 6) / 255.0f;
    }

    colorMapper.m(buf1, buf2);

    for (int i = 0; i < 3; i++) {
      outBuffer[i + 1] = a_2.bx(buf2[2 - i] * 255, 14);
    }
  }

  /**
   * rowData is the source pixel, bufRow2 the background row and bufRow3 the foreground row or
   * null. Without a foreground, the output alpha is source alpha times BNv(), and the source color
   * is copied, because the source alpha is first forced to 0xFF. With a foreground, the source
   * alpha is scaled in place, which writes into the caller's buffer. The output alpha byte is then
   * set to 0xFF, and the switch on blendFunc applies unless the background alpha byte is 0.
   */
  private void blendSlotPixel(int blendMode, int mode, int blendFunc,
                              byte[] rowData, int rowIdx,
                              byte[] bufRow2, byte[] bufRow3,
                              int resultIdx, byte[] outPixel) {

    // 4 for the 5-byte layout and 0 for the 4-byte layout.
    final int ALPHA_OFFSET = alphaChannelOffset(mode);
    byte[] opaqueSrc = blendMode == 0 ? opaquePixel : opaquePixelWithAlpha;
    byte[] opaqueDst = opaqueSrc;

    if (bufRow3 == null) {
      outPixel[ALPHA_OFFSET] = a_2.bx(
          a_2.bE(rowData[rowIdx + ALPHA_OFFSET], 6) * renderContext.Dym().BNv(), 13);
      rowData[rowIdx + ALPHA_OFFSET] = (byte) 0xFF;
      blendNormal(blendMode, mode, rowData, rowIdx, opaqueSrc, opaqueDst, 0, 0, outPixel);
    } else {
      rowData[rowIdx + ALPHA_OFFSET] = a_2.bx(
          a_2.bE(rowData[rowIdx + ALPHA_OFFSET], 6) * renderContext.Dym().BNv(), 13);
      if (a_2.bA(bufRow3[resultIdx + ALPHA_OFFSET], 6) != 0xFF &&
          a_2.bA(rowData[rowIdx + ALPHA_OFFSET], 6) != 255) {
        outPixel[ALPHA_OFFSET] = (byte) 0xFF;
      } else {
        outPixel[ALPHA_OFFSET] = (byte) 0xFF;
      }

      if (bufRow2[resultIdx + ALPHA_OFFSET] == 0) {
        blendNormal(blendMode, mode, rowData, rowIdx, opaqueSrc, bufRow3, 0, resultIdx, outPixel);
      } else {
        switch (blendFunc) {
          case 0: blendNormal(blendMode, mode, rowData, rowIdx, bufRow2, bufRow3, resultIdx, resultIdx, outPixel); break;
          case 1: blendMultiply(blendMode, mode, rowData, rowIdx, bufRow2, bufRow3, resultIdx, resultIdx, outPixel); break;
          case 2: blendScreen(blendMode, mode, rowData, rowIdx, bufRow2, bufRow3, resultIdx, resultIdx, outPixel); break;
          case 3: blendHardLight(blendMode, mode, rowData, rowIdx, bufRow2, bufRow3, resultIdx, resultIdx, outPixel); break;
          case 4: blendDarken(blendMode, mode, rowData, rowIdx, bufRow2, bufRow3, resultIdx, resultIdx, outPixel); break;
          case 5: blendLighten(blendMode, mode, rowData, rowIdx, bufRow2, bufRow3, resultIdx, resultIdx, outPixel); break;
          case 6: blendAdd(blendMode, mode, rowData, rowIdx, bufRow2, bufRow3, resultIdx, resultIdx, outPixel); break;
          case 7: blendColorBurn(blendMode, mode, rowData, rowIdx, bufRow2, bufRow3, resultIdx, resultIdx, outPixel); break;
          case 8: blendOverlay(blendMode, mode, rowData, rowIdx, bufRow2, bufRow3, resultIdx, resultIdx, outPixel); break;
          case 9: blendSoftLight(blendMode, mode, rowData, rowIdx, bufRow2, bufRow3, resultIdx, resultIdx, outPixel); break;
          case 10: blendDifference(blendMode, mode, rowData, rowIdx, bufRow2, bufRow3, resultIdx, resultIdx, outPixel); break;
          case 11: blendDifferenceClamped(blendMode, mode, rowData, rowIdx, bufRow2, bufRow3, resultIdx, resultIdx, outPixel); break;
          case 12: blendHue(blendMode, mode, rowData, rowIdx, bufRow2, bufRow3, resultIdx, resultIdx, outPixel); break;
          case 13: blendSaturation(blendMode, mode, rowData, rowIdx, bufRow2, bufRow3, resultIdx, resultIdx, outPixel); break;
          case 14: blendColor(blendMode, mode, rowData, rowIdx, bufRow2, bufRow3, resultIdx, resultIdx, outPixel); break;
          case 15: blendLuminosity(blendMode, mode, rowData, rowIdx, bufRow2, bufRow3, resultIdx, resultIdx, outPixel); break;
          default: blendNormal(blendMode, mode, rowData, rowIdx, bufRow2, bufRow3, resultIdx, resultIdx, outPixel); break;
        }

        // When the foreground alpha is below 255, the result is pulled toward a plain copy of the
        // source by that alpha: opaque + (out - opaque) * fgA / 255. For example, opaque 100, out
        // 200 and fgA 128 give 100 + 50 = 150.
        if (a_2.bA(bufRow3[resultIdx + ALPHA_OFFSET], 6) != 255) {
          byte[] opaqueLayer = new byte[mode];
          blendNormal(blendMode, mode, rowData, rowIdx, opaqueSrc, opaqueDst, 0, 0, opaqueLayer);

          int colBound = colorChannelStart(mode);
          for (int i = colBound; i < 4; i++) {
            int delta = (a_2.bA(outPixel[i], 6) - a_2.bA(opaqueLayer[i], 6));
            int deltaSum = a_2.bA(delta * (a_2.bF(bufRow3[resultIdx + ALPHA_OFFSET], 6) / 255.0), 14);
            outPixel[i] = com.belvovio.a.c.a.a.h.g.ez.a_2.eiF(a_2.bA(opaqueLayer[i], 6) + deltaSum);
          }
        }
      }
    }
  }

  /**
   * Mixes each color channel of the source over the same channel of ptr2, weighted by the source
   * alpha byte. The 4-byte layout covers channels 1 to 3; the 5-byte layout covers 0 to 3. The
   * other formulas below share this loop and differ only in the source value they compute.
   */
  private void blendNormal(int blendType, int mode,
                           byte[] ptr0, int ofs0,
                           byte[] ptr1, byte[] ptr2,
                           int ofs1, int ofs2,
                           byte[] result) {
    int end = 4;
    int start = colorChannelStart(mode);
    int alphaOfs = alphaChannelOffset(mode);
    for (int i = start; i < end; ++i) {
      result[i] = mixChannel(
          blendType,
          ptr0[ofs0 + i],
          ptr0[ofs0 + alphaOfs],
          ptr2[ofs2 + i]);
    }
  }

  /**
   * Back times source shifted right by 8, which divides by 256. For example, 200 and 100 give 78,
   * and 255 and 255 give 254.
   */
  private void blendMultiply(int blendType, int mode,
                             byte[] ptr0, int ofs0,
                             byte[] ptr1, byte[] ptr2,
                             int ofs1, int ofs2,
                             byte[] result) {
    int end = 4;
    int start = colorChannelStart(mode);
    int alphaOfs = alphaChannelOffset(mode);
    for (int i = start; i < end; ++i) {
      result[i] = mixChannel(
          blendType,
          a_2.bx((a_2.bA(ptr1[ofs1 + i], 6) * a_2.bA(ptr0[ofs0 + i], 6)) >> 8, 9),
          ptr0[ofs0 + alphaOfs],
          ptr2[ofs2 + i]);
    }
  }

  /**
   * Computes back + source - back * source / 256 in fixed point. For example, 100 and 200 give
   * (25600 + 51200 - 20000) >> 8 = 221.
   */
  private void blendScreen(int blendType, int mode,
                           byte[] ptr0, int ofs0,
                           byte[] ptr1, byte[] ptr2,
                           int ofs1, int ofs2,
                           byte[] result) {
    int end = 4;
    int start = colorChannelStart(mode);
    int alphaOfs = alphaChannelOffset(mode);

    for (int i = start; i < end; ++i) {
      byte backColor = ptr1[ofs1 + i];
      result[i] = mixChannel(
          blendType,
          a_2.bx((((a_2.bA(backColor, 6) << 8) + (a_2.bA(ptr0[ofs0 + i], 6) << 8)) - (a_2.bA(backColor, 6) * a_2.bA(ptr0[ofs0 + i], 6))) >> 8, 9),
          ptr0[ofs0 + alphaOfs],
          ptr2[ofs2 + i]);
    }
  }

  /**
   * Absolute difference of back and source per channel; for example, 60 and 200 give 140.
   */
  private void blendDifference(int blendType, int mode,
                               byte[] ptr0, int ofs0,
                               byte[] ptr1, byte[] ptr2,
                               int ofs1, int ofs2,
                               byte[] result) {
    int end = 4;
    int start = colorChannelStart(mode);
    int alphaOfs = alphaChannelOffset(mode);

    for (int i = start; i < end; ++i) {
      byte backColor = ptr1[ofs1 + i];
      result[i] = mixChannel(
          blendType,
          a_2.bx(a_2.bA(backColor, 6) < a_2.bA(ptr0[ofs0 + i], 6) ?
              (a_2.bA(ptr0[ofs0 + i], 6) - a_2.bA(backColor, 6)) :
              (a_2.bA(backColor, 6) - a_2.bA(ptr0[ofs0 + i], 6)), 9),
          ptr0[ofs0 + alphaOfs],
          ptr2[ofs2 + i]);
    }
  }

  /**
   * Branches on the background channel. Below 128 it returns 2 * source * back >> 8; otherwise it
   * applies the screen formula with 2 * back - 255. For example, source 100 and back 200 give
   * (25600 + 37120 - 14500) >> 8 = 188.
   */
  private void blendHardLight(int blendType, int mode,
                              byte[] ptr0, int ofs0,
                              byte[] ptr1, byte[] ptr2,
                              int ofs1, int ofs2,
                              byte[] result) {
    int end = 4;
    int start = colorChannelStart(mode);
    int alphaOfs = alphaChannelOffset(mode);

    for (int i = start; i < end; ++i) {
      byte backColor = ptr1[ofs1 + i];
      result[i] = mixChannel(
          blendType,
          a_2.bx(a_2.bA(backColor, 6) < 128 ?
              (((a_2.bA(ptr0[ofs0 + i], 6) * 2) * a_2.bA(backColor, 6)) >> 8) :
              ((((a_2.bA(ptr0[ofs0 + i], 6) << 8) + (((2 * a_2.bA(backColor, 6)) - 255) << 8)) - (a_2.bA(ptr0[ofs0 + i], 6) * ((2 * a_2.bA(backColor, 6)) - 255))) >> 8), 9),
          ptr0[ofs0 + alphaOfs],
          ptr2[ofs2 + i]);
    }
  }

  /**
   * Returns back - (255 - source), floored at 0. For example, back 200 and source 100 give 45, and
   * back 100 with source 100 gives 0.
   */
  private void blendColorBurn(int blendType, int mode,
                              byte[] ptr0, int ofs0,
                              byte[] ptr1, byte[] ptr2,
                              int ofs1, int ofs2,
                              byte[] result) {
    int end = 4;
    int start = colorChannelStart(mode);
    int alphaOfs = alphaChannelOffset(mode);

    for (int i = start; i < end; ++i) {
      int burnValue = (a_2.bA(ptr1[ofs1 + i], 6) - (255 - a_2.bA(ptr0[ofs0 + i], 6)));
      result[i] = mixChannel(
          blendType,
          a_2.bx(burnValue >= 0 ? burnValue : 0, 9),
          ptr0[ofs0 + alphaOfs],
          ptr2[ofs2 + i]);
    }
  }

  /**
   * Sum of back and source, capped at 255; for example, 200 and 100 give 255.
   */
  private void blendAdd(int blendType, int mode,
                        byte[] ptr0, int ofs0,
                        byte[] ptr1, byte[] ptr2,
                        int ofs1, int ofs2,
                        byte[] result) {
    int end = 4;
    int start = colorChannelStart(mode);
    int alphaOfs = alphaChannelOffset(mode);

    for (int i = start; i < end; ++i) {
      int addValue = (a_2.bA(ptr1[ofs1 + i], 6) + a_2.bA(ptr0[ofs0 + i], 6));
      result[i] = mixChannel(
          blendType,
          a_2.bx(addValue <= 255 ? addValue : 255, 9),
          ptr0[ofs0 + alphaOfs],
          ptr2[ofs2 + i]);
    }
  }

  /**
   * Keeps whichever raw byte compares lower through a_2.bA. blendLighten below keeps the higher
   * one.
   */
  private void blendDarken(int blendType, int mode,
                           byte[] ptr0, int ofs0,
                           byte[] ptr1, byte[] ptr2,
                           int ofs1, int ofs2,
                           byte[] result) {
    int end = 4;
    int start = colorChannelStart(mode);
    int alphaOfs = alphaChannelOffset(mode);

    for (int i = start; i < end; ++i) {
      byte backColor = ptr1[ofs1 + i];
      result[i] = mixChannel(
          blendType,
          a_2.bA(backColor, 6) < a_2.bA(ptr0[ofs0 + i], 6) ? backColor : ptr0[ofs0 + i],
          ptr0[ofs0 + alphaOfs],
          ptr2[ofs2 + i]);
    }
  }

  private void blendLighten(int blendType, int mode,
                            byte[] ptr0, int ofs0,
                            byte[] ptr1, byte[] ptr2,
                            int ofs1, int ofs2,
                            byte[] result) {
    int end = 4;
    int start = colorChannelStart(mode);
    int alphaOfs = alphaChannelOffset(mode);

    for (int i = start; i < end; ++i) {
      byte backColor = ptr1[ofs1 + i];
      result[i] = mixChannel(
          blendType,
          a_2.bA(backColor, 6) > a_2.bA(ptr0[ofs0 + i], 6) ? backColor : ptr0[ofs0 + i],
          ptr0[ofs0 + alphaOfs],
          ptr2[ofs2 + i]);
    }
  }

  /**
   * Uses the same absolute-difference arithmetic as blendDifference; it is selected by formula 11
   * instead of 10.
   */
  private void blendDifferenceClamped(int blendType, int mode,
                                      byte[] ptr0, int ofs0,
                                      byte[] ptr1, byte[] ptr2,
                                      int ofs1, int ofs2,
                                      byte[] result) {
    int end = 4;
    int start = colorChannelStart(mode);
    int alphaOfs = alphaChannelOffset(mode);

    for (int i = start; i < end; ++i) {
      byte backColor = ptr1[ofs1 + i];
      result[i] = mixChannel(
          blendType,
          a_2.bx(a_2.bA(backColor, 6) < a_2.bA(ptr0[ofs0 + i], 6) ?
              (a_2.bA(ptr0[ofs0 + i], 6) - a_2.bA(backColor, 6)) :
              (a_2.bA(backColor, 6) - a_2.bA(ptr0[ofs0 + i], 6)), 9),
          ptr0[ofs0 + alphaOfs],
          ptr2[ofs2 + i]);
    }
  }

  /**
   * Branches on the source channel. Below 128 it returns back - (255 - 2s) * back * (255 - back) /
   * 65025; for example, s 64 and back 128 give 128 - 31 = 97. Otherwise it moves back toward d by
   * (2s - 255) / 255, where d comes from a cubic for back below 64 and from aJ.BN otherwise. The
   * largest product, 255^3, still fits an int.
   */
  private void blendSoftLight(int blendType, int mode,
                              byte[] ptr0, int ofs0,
                              byte[] ptr1, byte[] ptr2,
                              int ofs1, int ofs2,
                              byte[] result) {
    int end = 4;
    int start = colorChannelStart(mode);
    int alphaOfs = alphaChannelOffset(mode);

    for (int i = start; i < end; ++i) {
      byte backColor = ptr1[ofs1 + i];
      byte channelResult;

      if (a_2.bA(ptr0[ofs0 + i], 6) < 128) {
        channelResult = a_2.bx(
            a_2.bA(backColor, 6) - (((255 - (2 * a_2.bA(ptr0[ofs0 + i], 6))) * a_2.bA(backColor, 6)) * (255 - a_2.bA(backColor, 6)) / 65025),
            9);
      } else {
        int d;
        if (a_2.bA(backColor, 6) < 64) {
          d = ((((16 * a_2.bA(backColor, 6) - 3060) * a_2.bA(backColor, 6)) / 255 + 1020) * a_2.bA(backColor, 6)) / 255;
        } else {
          d = a_2.bA(aJ.BN(255.0 * a_2.bF(backColor, 6)), 14);
        }
        channelResult = a_2.bx(
            a_2.bA(backColor, 6) + ((((2 * a_2.bA(ptr0[ofs0 + i], 6)) - 255) * (d - a_2.bA(backColor, 6))) / 255),
            9);
      }
      result[i] = mixChannel(
          blendType,
          channelResult,
          ptr0[ofs0 + alphaOfs],
          ptr2[ofs2 + i]);
    }
  }

  /**
   * Branches on the source channel, unlike blendHardLight, which branches on the background. For
   * example, source 200 and back 100 give 255 - (155 * 111 >> 8) = 255 - 67 = 188.
   */
  private void blendOverlay(int blendType, int mode,
                            byte[] ptr0, int ofs0,
                            byte[] ptr1, byte[] ptr2,
                            int ofs1, int ofs2,
                            byte[] result) {
    int end = 4;
    int start = colorChannelStart(mode);
    int alphaOfs = alphaChannelOffset(mode);

    for (int i = start; i < end; ++i) {
      byte backColor = ptr1[ofs1 + i];
      result[i] = mixChannel(
          blendType,
          a_2.bx(a_2.bA(ptr0[ofs0 + i], 6) < 128 ?
              ((a_2.bA(backColor, 6) * (a_2.bA(ptr0[ofs0 + i], 6) * 2)) >> 8) :
              (255 - ((255 - a_2.bA(backColor, 6)) * (511 - (a_2.bA(ptr0[ofs0 + i], 6) * 2)) >> 8)),
              9),
          ptr0[ofs0 + alphaOfs],
          ptr2[ofs2 + i]);
    }
  }

  /**
   * With blendType 1, result is left untouched. Otherwise the source HSV is read in byte order and
   * the background's three bytes in reverse order. The source hue is then combined with the
   * background saturation and value, and each channel is mixed over ptr2 with the source alpha.
   */
  private void blendHue(int blendType, int mode,
                        byte[] ptr0, int ofs0,
                        byte[] ptr1, byte[] ptr2,
                        int ofs1, int ofs2,
                        byte[] result) {
    if (blendType == 1) {
      return;
    }
    int colBound = colorChannelStart(mode);
    int hSrc = 0, sSrc = 0, vSrc = 0;
    int hDst = 0, sDst = 0, vDst = 0;
    int[] hSrcRef = new int[] { hSrc };
    int[] sSrcRef = new int[] { sSrc };
    int[] vSrcRef = new int[] { vSrc };
    rgbToHsv(
        ptr0[ofs0 + colBound],
        ptr0[ofs0 + colBound + 1],
        ptr0[ofs0 + colBound + 2],
        hSrcRef, sSrcRef, vSrcRef);
    hSrc = hSrcRef[0]; sSrc = sSrcRef[0]; vSrc = vSrcRef[0];
    int[] hDstRef = new int[] { hDst };
    int[] sDstRef = new int[] { sDst };
    int[] vDstRef = new int[] { vDst };
    rgbToHsv(
        ptr1[ofs1 + colBound + 2],
        ptr1[ofs1 + colBound + 1],
        ptr1[ofs1 + colBound],
        hDstRef, sDstRef, vDstRef);
    hDst = hDstRef[0]; sDst = sDstRef[0]; vDst = vDstRef[0];
    byte[] r0 = new byte[] { result[colBound] };
    byte[] r1 = new byte[] { result[colBound + 1] };
    byte[] r2 = new byte[] { result[colBound + 2] };
    hsvToRgb(
        hSrc,
        sDst,
        vDst,
        r0, r1, r2);
    result[colBound] = r0[0];
    result[colBound + 1] = r1[0];
    result[colBound + 2] = r2[0];
    result[colBound] = mixChannel(
        blendType,
        result[colBound],
        ptr0[ofs0 + alphaChannelOffset(mode)],
        ptr2[ofs2 + colBound]);
    result[colBound + 1] = mixChannel(
        blendType,
        result[colBound + 1],
        ptr0[ofs0 + alphaChannelOffset(mode)],
        ptr2[ofs2 + colBound + 1]);
    result[colBound + 2] = mixChannel(
        blendType,
        result[colBound + 2],
        ptr0[ofs0 + alphaChannelOffset(mode)],
        ptr2[ofs2 + colBound + 2]);
  }

  /**
   * Same steps as blendHue, but both pixels are read in byte order and the result combines
   * background hue, source saturation and background value.
   */
  private void blendSaturation(int blendType, int mode,
                               byte[] ptr0, int ofs0,
                               byte[] ptr1, byte[] ptr2,
                               int ofs1, int ofs2,
                               byte[] result) {
    if (blendType == 1) {
      return;
    }
    int colBound = colorChannelStart(mode);
    int hSrc = 0, sSrc = 0, vSrc = 0;
    int hDst = 0, sDst = 0, vDst = 0;
    int[] hSrcRef = new int[] { hSrc };
    int[] sSrcRef = new int[] { sSrc };
    int[] vSrcRef = new int[] { vSrc };
    rgbToHsv(
        ptr0[ofs0 + colBound],
        ptr0[ofs0 + colBound + 1],
        ptr0[ofs0 + colBound + 2],
        hSrcRef, sSrcRef, vSrcRef);
    hSrc = hSrcRef[0]; sSrc = sSrcRef[0]; vSrc = vSrcRef[0];
    int[] hDstRef = new int[] { hDst };
    int[] sDstRef = new int[] { sDst };
    int[] vDstRef = new int[] { vDst };
    rgbToHsv(
        ptr1[ofs1 + colBound],
        ptr1[ofs1 + colBound + 1],
        ptr1[ofs1 + colBound + 2],
        hDstRef, sDstRef, vDstRef);
    hDst = hDstRef[0]; sDst = sDstRef[0]; vDst = vDstRef[0];
    byte[] r0 = new byte[] { result[colBound] };
    byte[] r1 = new byte[] { result[colBound + 1] };
    byte[] r2 = new byte[] { result[colBound + 2] };
    hsvToRgb(
        hDst,
        sSrc,
        vDst,
        r0, r1, r2);
    result[colBound] = r0[0];
    result[colBound + 1] = r1[0];
    result[colBound + 2] = r2[0];
    result[colBound] = mixChannel(
        blendType,
        result[colBound],
        ptr0[ofs0 + alphaChannelOffset(mode)],
        ptr2[ofs2 + colBound]);
    result[colBound + 1] = mixChannel(
        blendType,
        result[colBound + 1],
        ptr0[ofs0 + alphaChannelOffset(mode)],
        ptr2[ofs2 + colBound + 1]);
    result[colBound + 2] = mixChannel(
        blendType,
        result[colBound + 2],
        ptr0[ofs0 + alphaChannelOffset(mode)],
        ptr2[ofs2 + colBound + 2]);
  }

  /**
   * Reads the background in reverse byte order, as blendHue does, and combines source hue and
   * saturation with the background value.
   */
  private void blendColor(int blendType, int mode,
                          byte[] ptr0, int ofs0,
                          byte[] ptr1, byte[] ptr2,
                          int ofs1, int ofs2,
                          byte[] result) {
    if (blendType == 1) {
      return;
    }
    int colBound = colorChannelStart(mode);
    int hSrc = 0, sSrc = 0, vSrc = 0;
    int hDst = 0, sDst = 0, vDst = 0;
    int[] hSrcRef = new int[] { hSrc };
    int[] sSrcRef = new int[] { sSrc };
    int[] vSrcRef = new int[] { vSrc };
    rgbToHsv(
        ptr0[ofs0 + colBound],
        ptr0[ofs0 + colBound + 1],
        ptr0[ofs0 + colBound + 2],
        hSrcRef, sSrcRef, vSrcRef);
    hSrc = hSrcRef[0]; sSrc = sSrcRef[0]; vSrc = vSrcRef[0];
    int[] hDstRef = new int[] { hDst };
    int[] sDstRef = new int[] { sDst };
    int[] vDstRef = new int[] { vDst };
    rgbToHsv(
        ptr1[ofs1 + colBound + 2],
        ptr1[ofs1 + colBound + 1],
        ptr1[ofs1 + colBound],
        hDstRef, sDstRef, vDstRef);
    hDst = hDstRef[0]; sDst = sDstRef[0]; vDst = vDstRef[0];
    byte[] r0 = new byte[] { result[colBound] };
    byte[] r1 = new byte[] { result[colBound + 1] };
    byte[] r2 = new byte[] { result[colBound + 2] };
    hsvToRgb(
        hSrc,
        sSrc,
        vDst,
        r0, r1, r2);
    result[colBound] = r0[0];
    result[colBound + 1] = r1[0];
    result[colBound + 2] = r2[0];
    result[colBound] = mixChannel(
        blendType,
        result[colBound],
        ptr0[ofs0 + alphaChannelOffset(mode)],
        ptr2[ofs2 + colBound]);
    result[colBound + 1] = mixChannel(
        blendType,
        result[colBound + 1],
        ptr0[ofs0 + alphaChannelOffset(mode)],
        ptr2[ofs2 + colBound + 1]);
    result[colBound + 2] = mixChannel(
        blendType,
        result[colBound + 2],
        ptr0[ofs0 + alphaChannelOffset(mode)],
        ptr2[ofs2 + colBound + 2]);
  }

  /**
   * Reads both pixels in byte order and combines background hue and saturation with the source
   * value.
   */
  private void blendLuminosity(int blendType, int mode,
                               byte[] ptr0, int ofs0,
                               byte[] ptr1, byte[] ptr2,
                               int ofs1, int ofs2,
                               byte[] result) {
    if (blendType == 1) {
      return;
    }
    int colBound = colorChannelStart(mode);
    int hSrc = 0, sSrc = 0, vSrc = 0;
    int hDst = 0, sDst = 0, vDst = 0;
    int[] hSrcRef = new int[] { hSrc };
    int[] sSrcRef = new int[] { sSrc };
    int[] vSrcRef = new int[] { vSrc };
    rgbToHsv(
        ptr0[ofs0 + colBound],
        ptr0[ofs0 + colBound + 1],
        ptr0[ofs0 + colBound + 2],
        hSrcRef, sSrcRef, vSrcRef);
    hSrc = hSrcRef[0]; sSrc = sSrcRef[0]; vSrc = vSrcRef[0];
    int[] hDstRef = new int[] { hDst };
    int[] sDstRef = new int[] { sDst };
    int[] vDstRef = new int[] { vDst };
    rgbToHsv(
        ptr1[ofs1 + colBound],
        ptr1[ofs1 + colBound + 1],
        ptr1[ofs1 + colBound + 2],
        hDstRef, sDstRef, vDstRef);
    hDst = hDstRef[0]; sDst = sDstRef[0]; vDst = vDstRef[0];
    byte[] r0 = new byte[] { result[colBound] };
    byte[] r1 = new byte[] { result[colBound + 1] };
    byte[] r2 = new byte[] { result[colBound + 2] };
    hsvToRgb(
        hDst,
        sDst,
        vSrc,
        r0, r1, r2);
    result[colBound] = r0[0];
    result[colBound + 1] = r1[0];
    result[colBound + 2] = r2[0];
    result[colBound] = mixChannel(
        blendType,
        result[colBound],
        ptr0[ofs0 + alphaChannelOffset(mode)],
        ptr2[ofs2 + colBound]);
    result[colBound + 1] = mixChannel(
        blendType,
        result[colBound + 1],
        ptr0[ofs0 + alphaChannelOffset(mode)],
        ptr2[ofs2 + colBound + 1]);
    result[colBound + 2] = mixChannel(
        blendType,
        result[colBound + 2],
        ptr0[ofs0 + alphaChannelOffset(mode)],
        ptr2[ofs2 + colBound + 2]);
  }

  /**
   * Sorts the channels to find max, mid and min and a 60-degree sector from 0 to 5. Odd sectors
   * interpolate with max - mid and even ones with mid - min. For example, (255, 128, 0) lands in
   * sector 0 with h = 128 * 60 / 255 = 30, s = 255 and v = 255. Equal channels give hue and
   * saturation 0. Hue stays within 0 to 359.
   */
  public static void rgbToHsv(byte red, byte green, byte blue,
                              int[] hOut, int[] sOut, int[] vOut) {
    int max, mid, min, ofs;
    if (a_2.bA(red, 6) >= a_2.bA(green, 6)) {
      if (a_2.bA(green, 6) >= a_2.bA(blue, 6)) {
        ofs = 0; max = a_2.bA(red, 6); mid = a_2.bA(green, 6); min = a_2.bA(blue, 6);
      } else if (a_2.bA(blue, 6) >= a_2.bA(red, 6)) {
        ofs = 4; max = a_2.bA(blue, 6); mid = a_2.bA(red, 6); min = a_2.bA(green, 6);
      } else {
        ofs = 5; max = a_2.bA(red, 6); mid = a_2.bA(blue, 6); min = a_2.bA(green, 6);
      }
    } else if (a_2.bA(red, 6) >= a_2.bA(blue, 6)) {
      ofs = 1; max = a_2.bA(green, 6); mid = a_2.bA(red, 6); min = a_2.bA(blue, 6);
    } else if (a_2.bA(green, 6) >= a_2.bA(blue, 6)) {
      ofs = 2; max = a_2.bA(green, 6); mid = a_2.bA(blue, 6); min = a_2.bA(red, 6);
    } else {
      ofs = 3; max = a_2.bA(blue, 6); mid = a_2.bA(green, 6); min = a_2.bA(red, 6);
    }

    if (max == min) {
      hOut[0] = 0;
      sOut[0] = 0;
    } else {
      hOut[0] = ofs * 60;
      if ((ofs & 1) != 0) {
        hOut[0] += ((max - mid) * 60) / (max - min);
      } else {
        hOut[0] += ((mid - min) * 60) / (max - min);
      }
      sOut[0] = ((255 * (max - min)) / max);
    }
    vOut[0] = max;
  }

  /**
   * Inverse of rgbToHsv, using >> 8 for scaling. For example, h 30, s 255 and v 255 give mid = 255
   * * 128 >> 8 = 127 and low 0, which is (255, 127, 0). For h of 360 or more, no case matches and
   * the three outputs keep their incoming values.
   */
  public static void hsvToRgb(int h, int s, int v, byte[] r, byte[] g, byte[] b) {
    if (s == 0) {
      byte gray = a_2.bx(v, 9);
      b[0] = gray;
      g[0] = gray;
      r[0] = gray;
    } else {
      int hDiv60 = h / 60;
      int hMod60 = h % 60;

      byte vClamped = a_2.bx(v, 9);
      byte mid;
      if ((hDiv60 & 1) != 0) {
        mid = a_2.bx((v * (255 - ((s * hMod60) / 60))) >> 8, 9);
      } else {
        mid = a_2.bx((v * (255 - (((s * (60 - hMod60)) / 60)))) >> 8, 9);
      }
      byte low = a_2.bx((v * (255 - s)) >> 8, 9);

      switch (hDiv60) {
        case 0: r[0] = vClamped; g[0] = mid; b[0] = low; break;
        case 1: g[0] = vClamped; r[0] = mid; b[0] = low; break;
        case 2: g[0] = vClamped; b[0] = mid; r[0] = low; break;
        case 3: b[0] = vClamped; g[0] = mid; r[0] = low; break;
        case 4: b[0] = vClamped; r[0] = mid; g[0] = low; break;
        case 5: r[0] = vClamped; b[0] = mid; g[0] = low; break;
      }
    }
  }

  /**
   * Releases the overlay, the constructor's canvas and bitmap, and any pending recycled pair. Each
   * is checked for null first, since the overlay and pending pair may never have been created.
   */
  @Override
  public void dispose() {
    if (overlayCanvas != null)
      overlayCanvas.dispose();
    if (overlayBitmap != null)
      overlayBitmap.dispose();
    if (sourceSurface != null)
      sourceSurface.dispose();
    if (sourceBitmap != null)
      sourceBitmap.dispose();
    if (pendingBitmap != null)
      pendingBitmap.dispose();
    if (pendingCanvas != null)
      pendingCanvas.dispose();
  }

  /**
   * Wraps the layer's own CHr() bitmap with a fresh layer canvas. Passing null clears the mask.
   */
  public void setMaskLayer(i layer) {
    if (layer != null) {
      p layerInst = (p) layer;
      maskLayer = new LayerState(layerInst);
      // Create canvas for mask layer bitmap
      maskLayer.canvas = wrapLayerCanvas(maskLayer.bitmap);
    } else {
      maskLayer = null;
    }
  }

  public void pushLayer(i layer) {
    addLayer(layer);
  }

  /**
   * Pops the layer without compositing and keeps its state as the mask. If flag 1 is set or the
   * layer is not on the stack, the mask becomes null.
   */
  public void detachLayer(i layer) {
    maskLayer = removeAndComposite(layer, true);
  }

  public void suspendCompositing() {
    suspended = true;
  }

  public void resumeCompositing() {
    suspended = false;
  }

  /**
   * Ignored while flag 1 is set. Registration with layerHistory, bitmap preparation and the push
   * happen together, keeping the slot count in compositeLayers matching the stack.
   */
  public void addLayer(i layer) {
    if ((getBlendMode() & 1) == 0) {
      p layerInst = (p) layer;
      layerHistory.a(layer);
      LayerState layerRef = new LayerState(layerInst);
      initLayerBitmap(layerRef);
      layers.addItem(layerRef);
      currentLayer = getTopLayer();
    }
  }

  public void removeLayer(i layer) {
    removeAndComposite(layer, false);
  }

  /**
   * Finds the state by identity, searching from the top, and removes only the first match. Unless
   * detaching, it unions that state's recorded regions into bounds, falling back to the rectangle
   * from sourceSurface.CZC() when the union equals j.abVr. It then composites the new stack into
   * the layer's CHr() bitmap. The finally block hands the removed bitmap and canvas to
   * storePending even if compositing throws. For a non-detach call the result is null.
   */
  private LayerState removeAndComposite(i layer, boolean detach) {
    LayerState removedLayer = null;

    if ((getBlendMode() & 1) == 0) {
      p layerBounds = (p) layer;
      j bounds = j.abVr.Dah();

      layerHistory.b(layer);
      int i = layers.size() - 1;
      while (i >= 0) {
        LayerState currentLayer = layers.get_Item(i);
        if (currentLayer.source == layer) {
          removedLayer = currentLayer;
          layers.removeItem(removedLayer);
          break;
        }
        i = i - 1;
      }

      if (!detach) {
        try {
          if (layerBounds.CHr() != null) {
            if (removedLayer != null && removedLayer.dirtyRects.size() > 0) {
              j[] dirtyRectArray = removedLayer.dirtyRects.toArray(new j[0]);
              if (dirtyRectArray.length > 0) {
                // The first recorded region seeds bounds, and each further one is merged in
                // through j.b. For example, regions (0,0)-(10,10) and (5,5)-(20,20) are merged
                // into a single bounds value.
                dirtyRectArray[0].g(bounds);

                if (dirtyRectArray.length > 1) {
                  int rectIdx = 1;
                  while (rectIdx < dirtyRectArray.length) {
                    j.b(bounds.Dah(), dirtyRectArray[rectIdx].Dah())
                        .g(bounds);
                    rectIdx = rectIdx + 1;
                  }
                }
              }
            }

            if (j.c(bounds, j.abVr)) {
              bounds = new j(
                  sourceSurface.CZC().BMd(),
                  sourceSurface.CZC().BMg(),
                  sourceSurface.CZC().eyI(),
                  sourceSurface.CZC().BLZ());
            }

            int compositeBlendMode = 0;
            // Selects the 5-byte compositing path when a_2.C accepts the layer's CIl() value
            // together with o.class.
            if (a_2.C(layerBounds.CIl(), o.class)) {
              compositeBlendMode = 1;
            }

            long ts = 0;
            compositeLayers(true, compositeBlendMode,
                layerBounds.CHr(), bounds.Dah());
          }
        } finally {
          if (removedLayer != null) {
            storePending(removedLayer.bitmap, removedLayer.canvas,
                bounds.Dah());
          }
        }
        removedLayer = null;
      }

      // Refreshed even when no state matched, so currentLayer is always the current last entry of
      // layers.
      currentLayer = getTopLayer();
    }
    return removedLayer;
  }

  /**
   * Keeps at most one recycled pair; a second one arriving while the slot is full is disposed
   * immediately. The bounds become the area prepareLayer refills before reuse.
   */
  private void storePending(b bitmap, f canvas, j bounds) {
    if (pendingBitmap == null) {
      pendingBitmap = bitmap;
      pendingCanvas = canvas;
      bounds.g(pendingRect);
    } else {
      canvas.dispose();
      bitmap.dispose();
    }
  }

  /**
   * For example, stride 5 puts alpha at byte 4 with colors at 0 to 3, and stride 4 puts alpha at
   * byte 0 with colors at 1 to 3.
   */
  private int alphaChannelOffset(int pixelStride) {
    return pixelStride == 5 ? 4 : 0;
  }

  private int colorChannelStart(int pixelStride) {
    return pixelStride == 5 ? 0 : 1;
  }

  private static final int BYTES_PER_PIXEL = 4;
  /**
   * Index where rgbToHsl stores the alpha byte, which is why its output buffer needs 5 bytes.
   */
  private static final int RGB_ALPHA_OFFSET = 4;

  /**
   * Returns the bitmap's own backing array from its raster's DataBufferByte, so writes to it
   * change the bitmap. Calls are synchronized on this instance.
   */
  public synchronized byte[] readBitmap(b src, k imgRect, int mode, int pixelFormat) {
    return ((DataBufferByte) src.CZr().getRaster().getDataBuffer()).getData();
  }
}
