/*
 * Composites layered images. The static a blends two packed ARGB colors. Nested type d walks a
 * layer array and draws each visible layer, group and clipping set onto a back buffer. Nested type
 * c adapts d to a per-region pipeline stage, b feeds a weakly held layered source into c, and a_2
 * paints or stores one layer's pixels. Data flows from b to c to d, then to per-layer painters and
 * pixel-sink chains (aG.i) wrapped in bf stages that aq.a runs. d has two modes fixed at
 * construction: an RGB mode that ends by pushing its back buffer through a mask source, and a raw
 * mode that converts the back buffer bytes and writes them through a raw loader.
 */
package com.belvovio.search.internal.c.a.i.internal.ba;

import com.belvovio.search.internal.imaging.aB;
import com.belvovio.search.internal.imaging.ac;
import com.belvovio.search.internal.imaging.ak;
import com.belvovio.search.internal.imaging.am;
import com.belvovio.search.internal.imaging.ar;
import com.belvovio.search.internal.imaging.as;
import com.belvovio.search.internal.imaging.at;
import com.belvovio.search.internal.bytes.aq;
import com.belvovio.search.internal.bytes.bf;
import com.belvovio.search.internal.bytes.bg;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert.aN;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert.aO;
import com.belvovio.search.internal.c.a.i.internal.transform.aa;
import com.belvovio.search.internal.c.a.i.internal.transform.al;
import com.belvovio.search.internal.c.a.i.internal.transform.an;
import com.belvovio.search.internal.c.a.i.internal.transform.ao;
import com.belvovio.search.internal.c.a.i.internal.txt2.Y;
import com.belvovio.search.internal.c.a.i.internal.txt2.ai;
import com.belvovio.search.internal.c.a.i.internal.arrays.W;

import java.lang.ref.WeakReference;

/**
 * Provides methods for compositing multi-layer images.
 * Blends colors, renders layer stacks with layer groups, clipping groups, layer masks and layer effects,
 * and converts raw layer bytes into the target pixel format.
 */
public final class h
{
    /**
     * Combines two ARGB-packed pixel colors according to the overlay's alpha scaled by the given opacity.
     * Color channels are mixed as:
     *   result = background * (1 - alpha) + overlay * alpha
     * and rounded back to byte precision. A fully transparent background yields the overlay,
     * a fully transparent (scaled) overlay yields the background.
     */
    public static int a(int background, int overlay, float opacity)
    {
        // The alpha is the top byte, and masking with 0xff keeps it unsigned even when the packed
        // int is negative, as it is for any alpha of 128 or more. A background with alpha 0
        // returns the overlay unchanged, so opacity is not applied in that case.
        byte backgroundAlpha = (byte)((background >> 24) & 0xff);
        if ((backgroundAlpha & 0xFF) == 0) return overlay;

        // Opacity scales only the overlay alpha before c.b turns it into a byte; e.g. overlay
        // alpha 200 at opacity 0.5 hands 100.0 to c.b. If the scaled alpha is 0, the background is
        // returned untouched.
        byte overlayAlpha = com.belvovio.search.internal.c.a.i.internal.qh.c.b((((overlay >> 24) & 0xff)) * opacity);
        if ((overlayAlpha & 0xFF) == 0) return background;

        // The result alpha comes from W.a over both alphas, while the color channels below use
        // only the scaled overlay alpha as their weight.
        byte destAlpha = W.a(backgroundAlpha, overlayAlpha);

        byte backgroundRed = (byte)((background >> 16) & 0xff);
        byte backgroundGreen = (byte)((background >> 8) & 0xff);
        byte backgroundBlue = (byte)(background & 0xff);

        byte overlayRed = (byte)((overlay >> 16) & 0xff);
        byte overlayGreen = (byte)((overlay >> 8) & 0xff);
        byte overlayBlue = (byte)(overlay & 0xff);

        // The weight is the scaled overlay alpha as a fraction; e.g. alpha 128 gives about 0.502,
        // so background red 0 and overlay red 255 mix to 128.0 before c.b.
        float overlayAlphaPercentage = (float)(overlayAlpha & 0xFF) / 255f;
        byte destRed = com.belvovio.search.internal.c.a.i.internal.qh.c.b((backgroundRed & 0xFF) * (1 - overlayAlphaPercentage) + (overlayRed & 0xFF) * overlayAlphaPercentage);
        byte destGreen = com.belvovio.search.internal.c.a.i.internal.qh.c.b((backgroundGreen & 0xFF) * (1 - overlayAlphaPercentage) + (overlayGreen & 0xFF) * overlayAlphaPercentage);
        byte destBlue = com.belvovio.search.internal.c.a.i.internal.qh.c.b((backgroundBlue & 0xFF) * (1 - overlayAlphaPercentage) + (overlayBlue & 0xFF) * overlayAlphaPercentage);

        // Repack in ARGB order: alpha in bits 24–31, red in 16–23, green in 8–15 and blue in 0–7.
        // Each byte is masked so that sign extension cannot spill into higher bits.
        return (destAlpha & 0xFF) << 24
                | (destRed & 0xFF) << 16
                | (destGreen & 0xFF) << 8
                | (destBlue & 0xFF);
    }

    // region Nested type: d
    /**
     * Renders a sequence of layers onto a shared back buffer, handling layer groups, clipping groups
     * and the conversion of raw layer bytes.
     */
    public static class d extends com.belvovio.search.internal.c.a.i.o implements com.belvovio.search.internal.imaging.N
    {
        /**
         * Raw-surface state, set only by the raw constructor and read for its pixel format (KRV)
         * and line size, so it stays null in RGB mode.
         */
        private as aqrr;
        /**
         * Layers in drawing order; the group and clipping logic advances and skips indices into
         * this array.
         */
        private final al[] aqro;
        /**
         * Both constructors assign aqrs and aqrt the same gn.b buffer. Drawing goes through aqrs,
         * while aqrt receives the region and output array at the start of a(...).
         */
        private final ar aqrs;
        private final ar aqrt;
        private final com.belvovio.search.internal.c.a.i.internal.jl.c aqru;
        /**
         * Raw layer loader, created lazily at the start of a(...) and only when aqrw is set; the
         * painter factory re-points it at each layer.
         */
        private com.belvovio.search.internal.c.a.i.internal.gs.g aqrv;
        /**
         * Context object from vP, forwarded to the buffers and, in raw mode, to the color-space
         * change and the pixel converter.
         */
        private Object n;
        private com.belvovio.search.internal.imaging.P aqrw;
        /**
         * Source stream for the raw color-space change; while it is null, that step is skipped and
         * the bytes go straight to the pixel converter.
         */
        private com.belvovio.search.internal.c.a.i.sources.c apzm;
        /**
         * Size of the render bounds, copied in both constructors; it sizes the raw conversion
         * buffers and the vector path updates.
         */
        private final aB aqrp = new aB();
        /**
         * Final output stage, created only by the RGB constructor, so whether it is null decides
         * between the RGB output and the raw loader path in a(...).
         */
        private bf aqrq;
        private com.belvovio.search.internal.imaging.N aqcQ;
        /**
         * Second source stream, passed along with apzm to the color-space change.
         */
        private com.belvovio.search.internal.c.a.i.sources.c aqrj;

        // For RGB image
        /**
         * Constructs a renderer that writes the composed pixels into the given pixel sink.
         */
        public d(al[] layers, at bounds, com.belvovio.search.internal.c.a.i.internal.gV.h colorProfile,
                 com.belvovio.search.internal.imaging.N maskSource, com.belvovio.search.internal.c.a.i.internal.jl.c progress)
        {
            // hold reference on layers that will be rendered
            this.aqro = layers;

            // initialize common fields
            bounds.KQM().c(this.aqrp);

            // The back buffer spans from the origin to the bounds' right and bottom edges, so
            // layer coordinates can be used directly; e.g. bounds at (10, 5) sized 100×50 give a
            // 110×55 surface at (0, 0).
            final at surfaceBounds = new at(0, 0, bounds.getWidth() + bounds.getLeft(), bounds.getHeight() + bounds.getTop());
            this.aqrx = colorProfile;

            // create back buffer
            this.aqrt = new com.belvovio.search.internal.c.a.i.internal.gn.b(surfaceBounds);
            this.aqrs = this.aqrt;

            this.aqcQ = maskSource;
            this.aqru = progress;

            // Joining the back buffer to the mask source here is what makes a(...) take the RGB
            // output path at its end.
            this.aqrq = new bf(this.aqrs, this.aqcQ);
        }

        // For CMYK surface
        /**
         * Constructs a renderer that hands raw channel data to a raw data loader.
         */
        public d(al[] layers, at bounds, com.belvovio.search.internal.c.a.i.internal.gV.h colorProfile,
                 com.belvovio.search.internal.imaging.P rawLoader, as state,
                 com.belvovio.search.internal.c.a.i.sources.c sourceStream,
                 com.belvovio.search.internal.c.a.i.sources.c secondarySourceStream,
                 com.belvovio.search.internal.c.a.i.internal.jl.c progress)
        {
            // hold reference on layers that will be rendered
            this.aqro = layers;
            this.aqrx = colorProfile;

            // initialize common fields
            bounds.KQM().c(this.aqrp);

            // initialize raw-surface fields
            this.aqrr = state;
            // Setting the raw loader makes a(...) build the raw layer loader; aqrq stays null, so
            // the output goes through the raw conversion.
            this.aqrw = rawLoader;
            this.apzm = sourceStream;
            this.aqrj = secondarySourceStream;

            this.aqru = progress;

            // create back buffer
            aqrt = new com.belvovio.search.internal.c.a.i.internal.gn.b(bounds);
            // Unlike the RGB constructor, this back buffer uses the bounds as given rather than
            // extending them to the origin.
            aqrs = this.aqrt;
        }

        /**
         * Passes the context object to both buffers.
         */
        public final void vP(Object context)
        {
            // Stored for the raw conversion steps, which pass n on. Both buffer fields point at
            // one buffer, so that buffer receives the context twice.
            this.n = context;

            this.aqrt.a(context);
            this.aqrs.a(context);
        }

        /**
         * Renders all layers for the given region. Layer groups and clipping groups are processed
         * and progress is reported per layer. Raw surfaces are converted and written through the raw loader.
         */
        @Override
        public final void a(at clippedRoi, int[] outBuffer, am location, am size)
        {
            clippedRoi = clippedRoi.KSb();

            this.aqrt.c(clippedRoi, outBuffer);

            // obtain pixel format
            ak pf1 = null;
            // Read the pixel format up front; it is read again after the loop if it is still null.
            if (aqrr != null)
            {
                pf1 = aqrr.KRV();
            }

            // Build the raw layer loader once, seeded with the first layer and its MqH data, so
            // raw mode needs at least one layer; painter creation in the loop then re-points the
            // loader at each layer.
            if (this.aqrw != null && this.aqrv == null)
            {
                // create raw layer data loader
                this.aqrv = new com.belvovio.search.internal.c.a.i.internal.gs.g(clippedRoi);
                this.aqrv.a(this.aqro[0]);
                this.aqrv.a(this.aqro[0].MqH());
            }

            // Only the raw path reaches this; the 2 matches the two progress reports it makes
            // after the layer loop, before conversion and before writing.
            if (this.aqrq == null)
            {
                com.belvovio.search.internal.c.a.i.internal.jl.d.a(this.aqru, 2);
            }

            // Holds the number of child layers to skip
            int[] clippedLayerGroupLength = { 0 };

            // render layers on a pixel buffer
            for (int i = 0; i < this.aqro.length; i++)
            {
                // A painter is created for every layer, groups included, because creating it also
                // points the raw loader at that layer.
                al layer = this.aqro[i];
                com.belvovio.search.internal.c.a.i.internal.bc.a_2 layerPainter = this.a(layer, clippedRoi);

                // some layers are groups
                final com.belvovio.search.internal.c.a.i.internal.transform.D rlg = com.belvovio.search.internal.c.a.i.internal.qh.c.a(layer, com.belvovio.search.internal.c.a.i.internal.transform.D.class);
                // Related layer groups (transform.D) are handled as a block: their children follow
                // them in aqro and are flattened, clipped or, for pass-through, drawn one by one.
                if (rlg != null)
                {
                    final ao rlgLayer = rlg.MpU();
                    if (rlgLayer == null)
                    {
                        // A related group without its group layer cannot be sized or drawn, so
                        // rendering stops with an exception.
                        throw new com.belvovio.search.internal.c.a.i.internal.Exceptions.d("RelatedLayerGroup");
                    }

                    com.belvovio.search.internal.c.a.i.internal.jl.d.a(this.aqru, com.belvovio.search.internal.c.a.i.progressmanagement.a_2.RelativeProgress);

                    // total length of group
                    int groupLength = i + rlgLayer.Mrk().length + 1;

                    // groupLength is the index just past the group's children; e.g. a group at
                    // index 3 with 4 children gives 8, and setting i to 8 lets the loop resume at
                    // 9. Clipping is then checked on the layer after that index.
                    final boolean isClipped = b(groupLength);
                    // 1885434739 is the 'pass' (pass through) blend mode key
                    if (rlgLayer.E() == 1885434739L && !isClipped)
                    {
                        // An unclipped pass-through group does not advance i, so its children are
                        // drawn one at a time onto the surface in the next passes; continue also
                        // skips the progress report at the bottom of the loop body.
                        continue;
                    }
                    else if (isClipped)
                    {
                        // Holds the number of child layers to skip.
                        clippedLayerGroupLength[0] = 0;
                        // The group acts as a clipping base: the layers clipped to it are drawn
                        // into it and then skipped by adding their count to groupLength.
                        this.a(i, this.aqrs, clippedLayerGroupLength);
                        i = groupLength + clippedLayerGroupLength[0];
                    }
                    else
                    {
                        // Flatten the whole group into a temporary image, then skip past its
                        // children.
                        this.a(rlgLayer, this.aqrs, clippedRoi);
                        i = groupLength;
                    }
                }
                else if (e(layer))
                {
                    // Path and fill bounds are brought up to date at the render bounds size before
                    // the layer is drawn.
                    a(layer, this.aqrp);

                    // check is next layer clipped
                    if (b(i))
                    {
                        // process clipping
                        clippedLayerGroupLength[0] = 0;
                        // The count written into the array is how many following layers are
                        // clipped to this one; e.g. with 2, i moves ahead by 2 and the loop
                        // resumes after them.
                        this.a(i, this.aqrs, clippedLayerGroupLength);

                        // skip clipped layers
                        i += clippedLayerGroupLength[0];
                    }
                    else
                    {
                        // render single layer
                        this.a(i, layerPainter, this.aqrs, clippedRoi, location, size);
                    }
                }

                // Reported once per loop pass; passes that take a group or clipping branch still
                // report once, even though they cover several layers.
                com.belvovio.search.internal.c.a.i.internal.jl.d.a(this.aqru, com.belvovio.search.internal.c.a.i.progressmanagement.a_2.RelativeProgress);
            }

            // obtain pixel format
            if (pf1 == null && aqrr != null)
            {
                pf1 = aqrr.KRV();
            }

            // RGB mode: run the final stage that carries the back buffer to the mask source for
            // this region.
            if (this.aqrq != null)
            {
                // execute filter
                this.aqrq.b(clippedRoi);
            }
            else
            {
                if (this.aqrv == null)
                {
                    // The raw path needs both loaders; aqrv is built at the start of this method
                    // only when aqrw is set.
                    throw new com.belvovio.search.internal.c.a.i.internal.Exceptions.d("The Rawlayerloader is null");
                }

                if (this.aqrw == null)
                {
                    throw new com.belvovio.search.internal.c.a.i.internal.Exceptions.d("The Rawloader is null");
                }

                // get back buffer as byte array
                byte[] bytes = this.aqrv.b();

                // update the line size of the raw settings
                if (this.aqrr != null)
                {
                    // The raw line size is channel count times region width; e.g. 5 channels over
                    // a 200-pixel region give 1000 bytes per row.
                    int lineSize = this.aqrr.KRV().getChannelsCount() * clippedRoi.getWidth();
                    this.aqrr.setLineSize(lineSize);
                }

                com.belvovio.search.internal.c.a.i.internal.jl.d.a(this.aqru, com.belvovio.search.internal.c.a.i.progressmanagement.a_2.RelativeProgress);

                // convert to target color space
                byte[][] bytesRef = new byte[][] { bytes };
                // The conversion replaces the array, so it goes in a one-element holder and is
                // read back. The source format is always ak.KRp() and the target is the state's
                // format.
                this.a(clippedRoi, ak.KRp(), pf1, bytesRef);
                bytes = bytesRef[0];

                com.belvovio.search.internal.c.a.i.internal.jl.d.a(this.aqru, com.belvovio.search.internal.c.a.i.progressmanagement.a_2.RelativeProgress);

                // write bytes
                this.aqrw.a(clippedRoi, bytes, location, size);
            }
        }

        // Dispose of the buffers
        @Override
        protected void releaseManagedResources()
        {
            // dispose runs only while KQq() is false; since both fields hold one buffer, the
            // second check sees the state left by the first.
            if (this.aqrs != null && !this.aqrs.KQq())
            {
                this.aqrs.dispose();
            }

            if (this.aqrt != null && !this.aqrt.KQq())
            {
                this.aqrt.dispose();
            }

            super.releaseManagedResources();
        }

        /**
         * Creates a pipeline that combines the layer source, the given layer masks and a pixel writer into the bitmap.
         */
        public static com.belvovio.search.internal.c.a.i.internal.aG.y a(com.belvovio.search.internal.imaging.N layerSource,
                                                                           com.belvovio.search.internal.c.a.i.internal.gn.b bitmap,
                                                                           at interestRect,
                                                                           com.belvovio.search.internal.c.a.i.internal.gs.a_2... masks)
        {
            // The chain runs the source, then one mask stage per mask in the given order, then a
            // writer into the bitmap; with no masks, the source writes straight into the bitmap.
            com.belvovio.search.internal.c.a.i.system.collections.Generic.i<com.belvovio.search.internal.imaging.N> list = new com.belvovio.search.internal.c.a.i.system.collections.Generic.i<com.belvovio.search.internal.imaging.N>();
            // Insert layer source
            list.addItem(layerSource);

            // Insert layer mask stages
            for (com.belvovio.search.internal.c.a.i.internal.gs.a_2 mask : masks)
            {
                list.addItem(new com.belvovio.search.internal.c.a.i.internal.gs.d(mask, interestRect));
            }

            // Insert pixel sinks
            list.addItem(new bg(bitmap));

            com.belvovio.search.internal.c.a.i.internal.aG.i layerChain = new com.belvovio.search.internal.c.a.i.internal.aG.i((com.belvovio.search.internal.imaging.N[]) list.toArray(new com.belvovio.search.internal.imaging.N[0]));
            // The returned bf stage ties the chain to the bitmap; callers run it over a region
            // with aq.a.
            bf stage = new bf(bitmap, layerChain);

            return stage;
        }

        /**
         * Collects the layer masks of pass-through child layers, last child first.
         */
        public static com.belvovio.search.internal.c.a.i.internal.gs.a_2[] d(al layer)
        {
            // Only pass-through children that have a mask contribute, and inserting at index 0
            // reverses their order; e.g. children A (pass, mask), B (normal, mask), C (pass, mask)
            // give [mask of C, mask of A]. A layer without such children gives an empty array.
            com.belvovio.search.internal.c.a.i.system.collections.Generic.i<com.belvovio.search.internal.c.a.i.internal.gs.a_2> list = new com.belvovio.search.internal.c.a.i.system.collections.Generic.i<com.belvovio.search.internal.c.a.i.internal.gs.a_2>();

            com.belvovio.search.internal.c.a.i.system.collections.Generic.i childLayers = layer.Mra();

            for (int i = 0; i < childLayers.size(); i++)
            {
                // 1885434739 is the 'pass' (pass through) blend mode key
                if (((al) childLayers.get_Item(i)).MqP() != null && ((al) childLayers.get_Item(i)).E() == 1885434739L)
                {
                    list.insertItem(0, ((al) childLayers.get_Item(i)).MqP());
                }
            }

            return (com.belvovio.search.internal.c.a.i.internal.gs.a_2[]) list.toArray(new com.belvovio.search.internal.c.a.i.internal.gs.a_2[0]);
        }

        /**
         * Applies changed vector path data to the layer and updates the fill bounds before compositing.
         */
        private static void a(al layer, aB size)
        {
            // Path data is looked up on the layer and may be null; then only a mask or the initial
            // bounds feed the fill update.
            ai pathData = (ai) layer.g(com.belvovio.search.internal.c.a.i.internal.qh.c.dv(ai.class));

            // Actual size
            at clipBounds = at.KRZ();

            // A layer mask provides the clip bounds. Path data that Mto() reports as changed is
            // first applied to the layer at the given size, and Mtp() is called right after.
            if (layer.MqP() != null)
            {
                // Apply changes to the bitmap
                if (pathData != null && pathData.Mto())
                {
                    // Apply only when the path data is changed
                    com.belvovio.search.internal.c.a.i.internal.gV.f.a(layer, pathData, size.getWidth(), size.getHeight());
                    pathData.Mtp();
                }

                clipBounds = layer.MqP().MpF();
            }
            else if (pathData != null && com.belvovio.search.internal.c.a.i.internal.qh.c.b(layer, com.belvovio.search.internal.c.a.i.internal.gu.b.class))
            {
                // Without a mask, a fill layer with path data takes its bounds from the path at
                // the given size.
                clipBounds = new com.belvovio.search.internal.c.a.i.internal.gO.a_2(pathData, size.getWidth(), size.getHeight()).Mnm();
            }

            com.belvovio.search.internal.c.a.i.internal.gu.b fill = com.belvovio.search.internal.c.a.i.internal.qh.c.a(layer, com.belvovio.search.internal.c.a.i.internal.gu.b.class);
            // If neither branch set clipBounds, whether the fill is updated depends on whether
            // at.KRZ() is empty.
            if (fill != null && !clipBounds.isEmpty())
            {
                // The size comparison is taken before ai(...) replaces the fill's rectangle; a new
                // gu.c renderer is installed only when the old and new sizes match.
                boolean sameSize = aB.b(fill.MqT().KQM(), clipBounds.KQM());
                fill.ai(clipBounds);
                // refresh the fill renderer depending on the size comparison
                if (sameSize)
                {
                    fill.c(new com.belvovio.search.internal.c.a.i.internal.gu.c(fill));
                }
            }
        }

        /**
         * Searches for the nearest earlier layer that has a non-empty size.
         */
        private static al a(int currentIndex, al[] layers)
        {
            // Index 0 has no earlier layer, so null is returned only for indices of 0 or less.
            if (currentIndex <= 0)
            {
                return null;
            }

            al backLayer = null;
            // Walk backward and stop at the first layer with positive width and height. If none
            // has one, the loop ends on layers[0], which is returned even when it is empty; e.g.
            // index 4 with layers 3 and 2 empty and layer 1 sized returns layer 1.
            for (int i = currentIndex - 1; i >= 0; i--)
            {
                backLayer = layers[i];
                if (backLayer.getWidth() > 0 && backLayer.getHeight() > 0)
                {
                    break;
                }
            }

            return backLayer;
        }

        /**
         * Checks whether the layer is visible and has something to draw.
         */
        private static boolean e(al layer)
        {
            // All of these must hold: MqS() and P() are true and the layer is not a group (ao). It
            // must also have positive width and height, or be an adjustment/filter layer (gt.a_2)
            // or a fill layer (gu.b).
            return layer.MqS()
                    && layer.P()
                    && !com.belvovio.search.internal.c.a.i.internal.qh.c.b(layer, ao.class)
                    && (layer.getWidth() > 0 && layer.getHeight() > 0
                    || com.belvovio.search.internal.c.a.i.internal.qh.c.b(layer, com.belvovio.search.internal.c.a.i.internal.gt.a_2.class)
                    || com.belvovio.search.internal.c.a.i.internal.qh.c.b(layer, com.belvovio.search.internal.c.a.i.internal.gu.b.class));
        }

        /**
         * Flattens a nested layer group into a temporary image and merges the result with the parent pixel buffer.
         */
        private void a(ao groupLayer, ar bitmap, at clippedRoi)
        {
            // The temporary image is sized to the region, not to the group's bounds, and is closed
            // in the finally block whatever happens.
            com.belvovio.search.internal.c.a.i.internal.gn.b innerBuffer = new com.belvovio.search.internal.c.a.i.internal.gn.b(groupLayer, clippedRoi.getWidth(), clippedRoi.getHeight());
            try
            {
                // write pixels into the inner buffer
                bg pixelWriter = new bg(innerBuffer);

                // create buffer
                final int[] buffer = new int[clippedRoi.getWidth() * clippedRoi.getHeight()];

                // render children
                final al[] children = groupLayer.Mrk();
                // A nested RGB-mode renderer draws the children, with a writer into innerBuffer as
                // its mask source, so its final stage copies the children's composite into the
                // temporary image; it shares this renderer's progress object.
                d renderer = new d(children, clippedRoi, groupLayer.MqU(), pixelWriter, this.aqru);
                try
                {
                    // The size argument is the region's right/bottom corner, not its width and
                    // height; e.g. a region at (10, 20) sized 100×50 passes (10, 20) and (110,
                    // 70).
                    renderer.a(clippedRoi, buffer, clippedRoi.KSa(), new am(clippedRoi.getRight(), clippedRoi.getBottom()));
                }
                finally
                {
                    renderer.close();
                }

                // compose and draw generated bitmap
                if (clippedRoi.a())
                {
                    // The group's own mask is applied to the flattened image before the image is
                    // blended.
                    d.a(groupLayer.MqP(), innerBuffer, clippedRoi);

                    com.belvovio.search.internal.imaging.N[] layers = new com.belvovio.search.internal.imaging.N[2];
                    // The flattened image is blended with the group's blend mode E() and opacity
                    // MqV(), offset by the negated W.b(0, …) of the region's left and top.
                    layers[0] = new com.belvovio.search.internal.c.a.i.internal.gs.n((com.belvovio.search.internal.imaging.Q) innerBuffer, clippedRoi, groupLayer.E(), groupLayer.MqV(), new am(-W.b(0, clippedRoi.getLeft()), -W.b(0, clippedRoi.getTop())));
                    layers[1] = new bg(bitmap);

                    com.belvovio.search.internal.c.a.i.internal.aG.i sinkChain = new com.belvovio.search.internal.c.a.i.internal.aG.i(layers);

                    // create stage of pipeline
                    bf pipelineStage = new bf(bitmap, sinkChain);

                    // render with mask
                    aq.a(clippedRoi, pipelineStage);
                }
            }
            finally
            {
                innerBuffer.close();
            }
        }

        /**
         * Applies the layer mask to the bitmap.
         */
        private static void a(com.belvovio.search.internal.c.a.i.internal.gs.a_2 mask,
                              com.belvovio.search.internal.c.a.i.internal.gn.b bitmap, at outerClip)
        {
            // A null mask leaves the bitmap unchanged. Otherwise the bitmap is both source and
            // target of the mask pipeline, so masking happens in place.
            if (mask != null)
            {
                com.belvovio.search.internal.c.a.i.internal.aG.y filter = d.a(bitmap, bitmap, outerClip, mask);
                aq.a(outerClip, filter);
            }
        }

        /**
         * Measures the number of following layers that are clipped to the layer at the given index.
         */
        private int a(int startIndex)
        {
            // Callers use this only after b(...) found the next layer clipped, so the layer at
            // startIndex + 1 cannot end the scan.
            int totalGroup = 0;
            boolean lastLayerIsGroup = false;
            for (int i = startIndex + 1; i < this.aqro.length; i++)
            {
                al currentLayer = this.aqro[i];

                boolean isGroup = com.belvovio.search.internal.c.a.i.internal.qh.c.b(currentLayer, ao.class);
                // The scan stops at the first later layer whose low MqK byte is 0 and which is not
                // a group. The count is the number of layers in between, less one when the layer
                // just before the stop is a group; e.g. a base at 0, clipped layers at 1 and 2 and
                // a normal layer at 3 give 2, and with a group at 2 instead the count is 1.
                if (((currentLayer.MqK() & 0xFF) == 0x0) && !isGroup)
                {
                    totalGroup = i - startIndex - 1;
                    if (lastLayerIsGroup)
                    {
                        totalGroup -= 1;
                    }

                    break;
                }

                lastLayerIsGroup = isGroup;
            }

            // the clipped layers reach the last layer
            if (totalGroup == 0)
            {
                // A count of 0 here means the scan found no stop, so every remaining layer is
                // counted; e.g. 6 layers and startIndex 2 give 3.
                totalGroup = this.aqro.length - 1 - startIndex;
            }

            return totalGroup;
        }

        /**
         * Prepares raw layer bytes and converts them into the target pixel format expected by the surface.
         */
        private void a(at rawBounds, ak laysFormat, ak pf, byte[][] lays)
        {
            // isArgb is taken from the incoming format before laysFormat may be replaced below; it
            // decides whether alpha is copied after the color-space change.
            final boolean isArgb = ak.b(laysFormat, ak.KRp());
            // The conversion branch runs when ak.a holds for pf against both KRo() and KRp();
            // otherwise the raw bytes are inverted in place.
            if (ak.a(pf, ak.KRo()) && ak.a(pf, ak.KRp()))
            {
                // With a source stream present, the bytes first go through a color-space change
                // from KRp() to KRz(). The result lands in a buffer of 4 bytes per pixel, sized
                // from the full render bounds rather than from rawBounds.
                if (this.apzm != null)
                {
                    // change color space
                    byte[] temp = new byte[4 * this.aqrp.getWidth() * this.aqrp.getHeight()];
                    an.a(rawBounds, lays[0], temp, this.apzm,
                            this.aqrj, ak.KRp(), ak.KRz(),
                            this.n, this.aqrx);
                    laysFormat = ak.KRz();
                    // copy alpha channel
                    if (isArgb)
                    {
                        int alphaIndex = 4;
                        // The incoming data is read in five-byte steps, with the alpha at the
                        // fifth byte, and each alpha goes into the fourth byte of a converted
                        // pixel. Pixel 0 takes byte 4 into temp[3], pixel 1 takes byte 9 into
                        // temp[7], and so on.
                        for (int y = 3; y < temp.length; y += 4, alphaIndex += 5)
                        {
                            temp[y] = lays[0][alphaIndex];
                        }
                    }

                    lays[0] = temp;
                }

                // create converter to the target pixel format
                aN pixelConverterArgb = aO.b(this.aqrp.getWidth(),
                        this.aqrp.getHeight(),
                        laysFormat.getChannelsCount() * this.aqrp.getWidth(),
                        null, laysFormat, rawBounds, null, pf,
                        pf.getChannelsCount() * this.aqrp.getWidth(),
                        0, null, null, 0, this.n);

                // convert to the target pixel format
                byte[] toCmyk = new byte[pf.getChannelsCount() * this.aqrp.getWidth() * this.aqrp.getHeight()];
                // The input and output strides are channel count times bounds width; e.g. a
                // 4-channel source and a 5-channel target at width 200 give 800 and 1000 bytes per
                // row, and the output then holds 5 × 200 × height bytes.
                pixelConverterArgb.a(rawBounds, lays[0], 0, toCmyk, 0);
                lays[0] = toCmyk;
            }
            else
            {
                // invert the first four bytes of every five-byte pixel
                for (int i = 0; i < lays[0].length; i += 5)
                {
                    // Each of the first four bytes of a five-byte group becomes 255 minus its
                    // value, so 0x10 becomes 0xEF; the fifth byte is left as it is.
                    lays[0][i + 0] = (byte)~(lays[0][i + 0] & 0xFF);
                    lays[0][i + 1] = (byte)~(lays[0][i + 1] & 0xFF);
                    lays[0][i + 2] = (byte)~(lays[0][i + 2] & 0xFF);
                    lays[0][i + 3] = (byte)~(lays[0][i + 3] & 0xFF);
                }
            }
        }

        /**
         * Renders a clipping layer (or group) at the given index together with the layers clipped to it.
         */
        private void a(int layerIndex, ar surface, int[] clippedLayerGroupLength)
        {
            // clippingLayer is the base that the following layers are clipped to; maskRect starts
            // as its bounds and becomes the group bounds when the base is a group.
            al clippingLayer = this.aqro[layerIndex];
            at maskRect = clippingLayer.MqT();

            // create source bitmap
            com.belvovio.search.internal.c.a.i.internal.gn.b backBuffer = null;

            try
            {
                // A plain layer as base is copied into its own buffer and drawn through its mask,
                // while a group base is flattened into a buffer instead.
                if (!com.belvovio.search.internal.c.a.i.internal.qh.c.b(clippingLayer, com.belvovio.search.internal.c.a.i.internal.transform.D.class)
                        && !com.belvovio.search.internal.c.a.i.internal.qh.c.b(clippingLayer, ao.class))
                {
                    // clone layer
                    backBuffer = new com.belvovio.search.internal.c.a.i.internal.gn.b(clippingLayer, clippingLayer.KQG());

                    // The drawable part is the surface bounds intersected with the base bounds,
                    // moved into base-local coordinates; e.g. a 500×400 surface and a 100×100 base
                    // at (450, 350) give (0, 0) sized 50×50.
                    at renderRect = at.a(surface.KQG(), maskRect);
                    // calculate render ROI
                    renderRect = new at(
                            renderRect.getLeft() - maskRect.getLeft(),
                            renderRect.getTop() - maskRect.getTop(),
                            renderRect.getWidth(),
                            renderRect.getHeight());

                    // Render all masked(clipped) layers
                    clippedLayerGroupLength[0] = a(layerIndex);

                    // if the layer does not help painting the layer group
                    if (!renderRect.a())
                    {
                        // No part of the base lies on the surface, so the clipped layers are not
                        // drawn. Their negated count goes to the progress helper, the caller still
                        // skips them using the count already stored, and the finally block
                        // disposes the buffer.
                        com.belvovio.search.internal.c.a.i.internal.jl.d.a(this.aqru, -clippedLayerGroupLength[0]);
                        return;
                    }

                    // create pixel sink
                    com.belvovio.search.internal.imaging.N maskLayerPaining = new a_2(clippingLayer);

                    // The base layer is read by a one-argument a_2 painter, passed through its own
                    // mask and written into backBuffer over the local render rectangle.
                    com.belvovio.search.internal.c.a.i.internal.aG.y filter = d.a(maskLayerPaining, backBuffer, maskRect, clippingLayer.MqP());
                    aq.a(renderRect, filter);
                }
                else
                {
                    ao groupLayer = null;
                    if (com.belvovio.search.internal.c.a.i.internal.qh.c.b(clippingLayer, com.belvovio.search.internal.c.a.i.internal.transform.D.class))
                    {
                        // related layer group
                        groupLayer = ((com.belvovio.search.internal.c.a.i.internal.transform.D) clippingLayer).MpU();
                    }
                    else if (com.belvovio.search.internal.c.a.i.internal.qh.c.b(clippingLayer, ao.class))
                    {
                        // group
                        groupLayer = ((ao) clippingLayer);
                    }

                    if (groupLayer == null)
                    {
                        throw new UnsupportedOperationException("Unknown type of layerForMask!");
                    }

                    // create mask bitmap with mask bounds
                    at bounds = groupLayer.Mrl();
                    // The group buffer spans from the origin to the group's right/bottom edges, so
                    // group coordinates map directly into it.
                    final at groupBounds = new at(0, 0, bounds.getRight(), bounds.getBottom());
                    backBuffer = new com.belvovio.search.internal.c.a.i.internal.gn.b(groupLayer, groupBounds);

                    // render group to mask bitmap with mask bounds
                    this.a(groupLayer, backBuffer, surface.KQG());

                    // Move past the group's children so the clipped-layer count and the child loop
                    // start after them; e.g. a group at 3 with 4 children moves layerIndex to 8.
                    layerIndex += groupLayer.Mrk().length + 1;

                    // Render all masked layers
                    clippedLayerGroupLength[0] = a(layerIndex);

                    maskRect = groupBounds;
                }

                // Stack of children layers with mask
                com.belvovio.search.internal.c.a.i.internal.gs.d stackMask = new com.belvovio.search.internal.c.a.i.internal.gs.d(backBuffer, backBuffer.KQG());
                // Render children of the layer mask
                for (int i = layerIndex; i < layerIndex + clippedLayerGroupLength[0]; i++)
                {
                    // Clipped layers sit right after layerIndex, hence i + 1; e.g. layerIndex 3
                    // with a count of 2 draws layers 4 and 5.
                    al child = this.aqro[i + 1];

                    com.belvovio.search.internal.c.a.i.internal.jl.d.a(this.aqru, com.belvovio.search.internal.c.a.i.progressmanagement.a_2.RelativeProgress);

                    // Hidden layers and groups inside the clipped run are skipped after their
                    // progress step has already been reported.
                    if (!child.MqS() || com.belvovio.search.internal.c.a.i.internal.qh.c.b(child, ao.class))
                    {
                        continue;
                    }

                    final at childBounds = child.MqT();

                    com.belvovio.search.internal.c.a.i.internal.gt.a_2 imageFilter = com.belvovio.search.internal.c.a.i.internal.qh.c.a(child, com.belvovio.search.internal.c.a.i.internal.gt.a_2.class);
                    // Adjustment/filter layers process the whole base buffer in place: the effect
                    // runs first, then the base layer's mask, then a write back into backBuffer.
                    if (imageFilter != null)
                    {
                        // Create effect composition
                        com.belvovio.search.internal.c.a.i.internal.gt.b effectSink = new com.belvovio.search.internal.c.a.i.internal.gt.b(imageFilter);

                        // Insert pixel sinks
                        com.belvovio.search.internal.imaging.N[] layers = new com.belvovio.search.internal.imaging.N[3];

                        layers[0] = effectSink;
                        layers[1] = new com.belvovio.search.internal.c.a.i.internal.gs.d(clippingLayer.MqP(), backBuffer.KQG(), true);
                        layers[2] = new bg(backBuffer);

                        com.belvovio.search.internal.c.a.i.internal.aG.i layerChain = new com.belvovio.search.internal.c.a.i.internal.aG.i(layers);

                        bf stage = new bf(backBuffer, layerChain);

                        aq.a(backBuffer.KQG(), stage);
                    }
                    else
                    {
                        // calculate intersection area
                        am dstLocation = new am(maskRect.getLeft() - childBounds.getLeft(), maskRect.getTop() - childBounds.getTop());

                        // create pixel sinks
                        com.belvovio.search.internal.imaging.N[] layers = new com.belvovio.search.internal.imaging.N[4];

                        // Ordinary clipped layers are read through a_2 and blended with their
                        // blend mode and opacity (MqV). stackMask, which reads backBuffer, limits
                        // them, then their own mask does, before they are written into backBuffer.
                        // dstLocation is the base origin minus the child origin; e.g. a base at
                        // (100, 50) and a child at (120, 60) give (-20, -10).
                        layers[0] = new com.belvovio.search.internal.c.a.i.internal.gs.n(new a_2(child), child.KQG(), child.E(), child.MqV(), dstLocation);
                        layers[1] = stackMask;
                        layers[2] = new com.belvovio.search.internal.c.a.i.internal.gs.d(child.MqP(), childBounds);
                        layers[3] = new bg(backBuffer);

                        com.belvovio.search.internal.c.a.i.internal.aG.i sinkChain = new com.belvovio.search.internal.c.a.i.internal.aG.i(layers);

                        // create stage of pipeline
                        bf pipelineStage = new bf(backBuffer, sinkChain);

                        // execute pipeline
                        aq.a(backBuffer.KQG(), pipelineStage);
                    }
                }

                // create composition with surface bitmap
                com.belvovio.search.internal.c.a.i.internal.gs.n clippingLayerPainter = new com.belvovio.search.internal.c.a.i.internal.gs.n((com.belvovio.search.internal.imaging.Q) backBuffer, maskRect, clippingLayer.E(), clippingLayer.MqJ());

                // Insert pixel painter(compositor) to surface
                com.belvovio.search.internal.imaging.N clippingLayerDstPainter = new com.belvovio.search.internal.c.a.i.internal.gw.h(clippingLayer, surface.KQG());

                // The base composite is blended onto the surface with the base's blend mode and
                // MqJ(). When pass-through children of the base have masks, the destination
                // painter first runs through those masks into a copy of the surface, and that copy
                // becomes the destination input.
                com.belvovio.search.internal.c.a.i.internal.gn.b outerBitmap = null;
                try
                {
                    com.belvovio.search.internal.c.a.i.internal.gs.a_2[] maskLayers = d(clippingLayer);

                    // push masks to layers with layer stack
                    if (maskLayers.length > 0)
                    {
                        // The masked destination is written into this copy, not into the surface,
                        // so the surface stays unchanged until the final composite.
                        outerBitmap = new com.belvovio.search.internal.c.a.i.internal.gn.b(surface, surface.KQG());

                        com.belvovio.search.internal.c.a.i.internal.aG.y filter = d.a(clippingLayerDstPainter, outerBitmap, surface.KQG(), maskLayers);
                        aq.a(surface.KQG(), filter);
                        clippingLayerDstPainter = outerBitmap;
                    }

                    bg layer4 = new bg(surface);

                    // Insert pixel sinks
                    com.belvovio.search.internal.imaging.N[] layers = new com.belvovio.search.internal.imaging.N[3];

                    // The chain runs the base composite as source, then the current destination
                    // pixels, then the writer to the surface.
                    layers[0] = clippingLayerPainter;
                    layers[1] = clippingLayerDstPainter;
                    layers[2] = layer4;

                    com.belvovio.search.internal.c.a.i.internal.aG.i sinkChain = new com.belvovio.search.internal.c.a.i.internal.aG.i(layers);

                    // create stage of pipeline
                    bf pipelineStage = new bf(surface, sinkChain);

                    // execute pipeline
                    aq.a(surface.KQG(), pipelineStage);
                }
                finally
                {
                    // dispose temp back buffer
                    if (outerBitmap != null)
                    {
                        if (!outerBitmap.KQq())
                        {
                            outerBitmap.dispose();
                        }
                    }
                }
            }

            finally
            {
                // backBuffer is disposed here on every exit path, including the early return.
                if (backBuffer != null)
                {
                    // dispose temp back buffer
                    if (!backBuffer.KQq())
                    {
                        backBuffer.dispose();
                    }
                }
            }
        }

        /**
         * Renders a single non-clipped layer. Adjustment layers are applied to the composed surface
         * through the layer masks of the nearest earlier layer with pixels.
         */
        private void a(int layerIndex, com.belvovio.search.internal.c.a.i.internal.bc.a_2 layerPainter, ar bitmap,
                       at clippedRoi, am pt, am size)
        {
            // Text layers, and every layer that is not an adjustment/filter layer, are drawn by
            // the painter chosen in a(al, at).
            al layer = this.aqro[layerIndex];

            com.belvovio.search.internal.c.a.i.internal.transform.E textLayer = (com.belvovio.search.internal.c.a.i.internal.transform.E) com.belvovio.search.internal.c.a.i.internal.qh.c.a(layer, com.belvovio.search.internal.c.a.i.internal.transform.E.class);
            if (textLayer != null)
            {
                layerPainter.a(clippedRoi, bitmap, pt, size);
            }
            else if (com.belvovio.search.internal.c.a.i.internal.qh.c.b(layer, com.belvovio.search.internal.c.a.i.internal.gt.a_2.class))
            {
                // apply effect / adjustment layer to previous layer
                al backLayer = null;

                // An adjustment layer at index 0 has nothing beneath it and falls back to the
                // painter.
                if (layerIndex >= 1)
                {
                    // The bounds of backLayer limit where the adjustment and its masks apply.
                    backLayer = d.a(layerIndex, this.aqro);
                    if (backLayer == null)
                    {
                        throw new com.belvovio.search.internal.c.a.i.internal.Exceptions.d("layerIndex");
                    }

                    // prepare sink for layer with mask
                    com.belvovio.search.internal.c.a.i.internal.gs.d layerSink = new com.belvovio.search.internal.c.a.i.internal.gs.d(layer.MqP(), backLayer.KQG());

                    // create stack of pixel sinks/ layers
                    com.belvovio.search.internal.c.a.i.system.collections.Generic.i<com.belvovio.search.internal.imaging.N> stack = new com.belvovio.search.internal.c.a.i.system.collections.Generic.i<com.belvovio.search.internal.imaging.N>();

                    // The stack runs the composed surface as source, then the layer's filter
                    // (Mro), then the adjustment layer's own mask over backLayer's bounds, then
                    // one stage per mask from d(layer).
                    com.belvovio.search.internal.c.a.i.internal.transform.C layerSource = new com.belvovio.search.internal.c.a.i.internal.transform.C(bitmap);
                    stack.addItem(layerSource);
                    // insert image filter effect
                    stack.addItem(((com.belvovio.search.internal.c.a.i.internal.gt.a_2) layer).Mro());
                    stack.addItem(layerSink);

                    com.belvovio.search.internal.c.a.i.internal.gs.a_2[] layerMaskLayers = d(layer);

                    // enum layers with layer mask
                    for (com.belvovio.search.internal.c.a.i.internal.gs.a_2 maskBuffer : layerMaskLayers)
                    {
                        final com.belvovio.search.internal.c.a.i.internal.gs.d layerMaskSource = new com.belvovio.search.internal.c.a.i.internal.gs.d(maskBuffer, backLayer.KQG());
                        stack.addItem(layerMaskSource);
                    }

                    // compose layers with layer mask
                    com.belvovio.search.internal.c.a.i.internal.aG.i stackMaker = new com.belvovio.search.internal.c.a.i.internal.aG.i((com.belvovio.search.internal.imaging.N[]) stack.toArray(new com.belvovio.search.internal.imaging.N[0]));

                    // create pixel sinks
                    com.belvovio.search.internal.imaging.N[] layers = new com.belvovio.search.internal.imaging.N[2];

                    // The filtered stack is blended back onto the same surface over backLayer's
                    // MqT() rectangle, with the layer's blend mode and opacity (MqV); the stage
                    // runs over clippedRoi.
                    layers[0] = new com.belvovio.search.internal.c.a.i.internal.gs.n(stackMaker, backLayer.MqT(), layer.E(), layer.MqV(), new am(), false);
                    layers[1] = new bg(bitmap);

                    com.belvovio.search.internal.c.a.i.internal.aG.i sinkChain = new com.belvovio.search.internal.c.a.i.internal.aG.i(layers);

                    // create stage of pipeline
                    bf pipelineStage = new bf(bitmap, sinkChain);

                    // execute pipeline
                    aq.a(clippedRoi, pipelineStage);
                }
                else
                {
                    layerPainter.a(clippedRoi, bitmap, pt, size);
                }
            }
            else
            {
                layerPainter.a(clippedRoi, bitmap, pt, size);
            }
        }

        /**
         * Selects the layer painter for a layer and points the raw layer loader at it.
         */
        private com.belvovio.search.internal.c.a.i.internal.bc.a_2 a(al layer, at clippedRoi)
        {
            // aqrv is non-null whenever aqrw is, because a(...) builds it before the layer loop.
            // Here MqH data is set before the layer, the reverse of that initial setup.
            if (this.aqrw != null)
            {
                this.aqrv.a(layer.MqH());
                this.aqrv.a(layer);
            }

            // Text layers (transform.E) get the bc.c painter and all other layers get bc.b; both
            // take the bounds size, the raw state and the raw loader.
            if (com.belvovio.search.internal.c.a.i.internal.qh.c.b(layer, com.belvovio.search.internal.c.a.i.internal.transform.E.class))
            {
                return new com.belvovio.search.internal.c.a.i.internal.bc.c(layer, aqrp, aqrr, this.aqrv);
            }

            return new com.belvovio.search.internal.c.a.i.internal.bc.b(layer, aqrp, aqrr, this.aqrv);
        }

        /**
         * Checks whether the next layer is clipped to the layer at the given index.
         */
        private boolean b(int currentIndex)
        {
            // check is next layer clipped
            if (currentIndex + 1 < this.aqro.length)
            {
                // A clipped layer has 1 in the low byte of MqK(); the last layer has no next
                // layer, so the check returns false.
                return (this.aqro[currentIndex + 1].MqK() & 0xFF) == 0x1;
            }

            return false;
        }

        /**
         * Color profile from the constructor, passed to the raw color-space change.
         */
        private final com.belvovio.search.internal.c.a.i.internal.gV.h aqrx;
    }


    // endregion

    // region Nested type: c
    /**
     * Renders a layer stack through a {@link d} instance.
     */
    public static class c extends com.belvovio.search.internal.c.a.i.o implements com.belvovio.search.internal.c.a.i.internal.aG.y
    {
        /**
         * Render bounds, copied in by both constructors; requested regions are clipped to them.
         */
        private final at aqrh = new at();
        /**
         * A non-null source selects the RGB renderer in a(); otherwise the raw loader fields are
         * used.
         */
        private com.belvovio.search.internal.imaging.N apnM;
        private com.belvovio.search.internal.imaging.P apRP;
        private as aqri;

        private final al[] aqrg;

        /**
         * Renderer created once during construction and reused for every region.
         */
        private d aqrm;

        private final com.belvovio.search.internal.c.a.i.internal.jl.c aqrl;
        private final com.belvovio.search.internal.c.a.i.internal.gV.h aqrn;
        private com.belvovio.search.internal.c.a.i.sources.c aqrj;
        private com.belvovio.search.internal.c.a.i.sources.c aqrk;

        // For RGB image
        public c(al[] layers, at bounds, com.belvovio.search.internal.c.a.i.internal.gV.h colorProfile,
                 com.belvovio.search.internal.imaging.N source1, com.belvovio.search.internal.c.a.i.internal.jl.c progress)
        {
            bounds.k(this.aqrh);

            this.apnM = source1;
            this.aqrl = progress;
            this.aqrg = layers;
            this.aqrn = colorProfile;

            this.a();
        }

        // For CMYK
        public c(al[] layers, at bounds, com.belvovio.search.internal.c.a.i.internal.gV.h colorProfile,
                 com.belvovio.search.internal.imaging.P rawLoader,
                 as state, com.belvovio.search.internal.c.a.i.sources.c sourceStream,
                 com.belvovio.search.internal.c.a.i.sources.c secondarySourceStream,
                 com.belvovio.search.internal.c.a.i.internal.jl.c progress)
        {
            bounds.k(this.aqrh);

            this.apRP = rawLoader;
            this.aqri = state;

            this.aqrg = layers;
            this.aqrj = sourceStream;
            this.aqrk = secondarySourceStream;

            this.aqrl = progress;

            this.aqrn = colorProfile;

            this.a();
        }

        @Override
        public final void b(at propertyValue)
        {
            // Only the part of the request inside the bounds is drawn; an empty overlap or a null
            // layer array does nothing.
            at clippedRoi = at.a(this.aqrh, propertyValue);
            if (clippedRoi.isEmpty() || this.aqrg == null)
            {
                return;
            }

            // The buffer is sized from the requested rectangle, not the clipped one, and the width
            // × height product is formed as a long, so it does not overflow int first.
            int[] outBuffer = (int[]) com.belvovio.search.internal.imaging.internal.memory.C.foT(2).c(int.class, (long) propertyValue.getWidth() * propertyValue.getHeight());

            // The location is the clipped region's corner and the size is its right/bottom corner,
            // the form that d and a_2 expect.
            this.aqrm.a(clippedRoi, outBuffer, clippedRoi.KSa(), new am(clippedRoi.getRight(), clippedRoi.getBottom()));
        }

        private void a()
        {
            // The RGB constructor sets apnM from its source argument; the raw constructor leaves
            // it null, which selects the raw renderer.
            if (this.apnM != null)
            {
                // create renderer for RGB surface
                this.aqrm = new d(this.aqrg, this.aqrh, this.aqrn, this.apnM, this.aqrl);
            }
            else
            {
                // create renderer for raw surface (CMYK)
                this.aqrm = new d(this.aqrg, this.aqrh, this.aqrn,
                                  this.apRP, this.aqri,
                                  this.aqrj, this.aqrk,
                                  this.aqrl);
            }
        }

        @Override
        protected void releaseManagedResources()
        {
            // dispose renderer
            if (this.aqrm != null && !this.aqrm.KQq())
            {
                this.aqrm.dispose();
            }

            super.releaseManagedResources();
        }

        public final void vO(Object context)
        {
            // Forwards the context to the renderer built at construction; callers set it before
            // running the stage.
            this.aqrm.vP(context);
        }
    }

    // endregion

    // region Nested type: b

    /**
     * Bridges a layered image with the rendering pipeline.
     */
    public static class b implements com.belvovio.search.internal.imaging.Q
    {
        /**
         * Held weakly, so each method first checks the source and, once it has been collected,
         * does nothing or reports no raw data.
         */
        private final WeakReference<com.belvovio.search.internal.c.a.i.internal.gm.e> aqrf;
        /**
         * Raw state returned by KQJ(); it starts as a fresh default until a raw render call
         * replaces it.
         */
        private as apyh = new as();

        public b(com.belvovio.search.internal.c.a.i.internal.gm.e source)
        {
            this.aqrf = new WeakReference<>(source);
        }

        @Override
        public final boolean isRawDataAvailable()
        {
            com.belvovio.search.internal.c.a.i.internal.gm.e source = aqrf.get();
            if (source == null)
            {
                return false;
            }

            // color mode 4 is CMYK
            return source.Moz().i() == 4;
        }

        @Override
        public final as KQJ()
        {
            return this.apyh;
        }

        /**
         * Flattens the layers into the provided pixel sink.
         */
        @Override
        public final void a(at clippedRoi, com.belvovio.search.internal.imaging.N pixelSink)
        {
            com.belvovio.search.internal.c.a.i.internal.gm.e sourceType = aqrf.get();
            if (sourceType == null)
            {
                return;
            }

            // Flattening locks on the source's MoA() object, so two flattening calls on the same
            // source run one at a time.
            synchronized (sourceType.MoA())
            {
                // get root layers
                al[] layers = sourceType.Mou();
                try
                {
                    // get progress callback
                    com.belvovio.search.internal.c.a.i.internal.jl.e progress = com.belvovio.search.internal.c.a.i.internal.jl.e.a(
                            layers.length, sourceType.Moy().MnL());
                    // get color space
                    com.belvovio.search.internal.c.a.i.internal.gV.h header = sourceType.Moz();
                    // create group renderer
                    c renderer = new c(
                            layers, clippedRoi, header, pixelSink, progress);
                    // The renderer receives the source context before it runs and is closed even
                    // if rendering fails.
                    try
                    {
                        // execute renderer
                        renderer.vO(this.a());
                        aq.a(clippedRoi, renderer);
                    }
                    finally
                    {
                        renderer.close();
                    }
                }
                finally
                {
                    // clean temporary resources
                    for (al layer : layers)
                    {
                        // Text layers may hold a temporary Mqa() resource after rendering; it is
                        // closed and the reference cleared even when rendering failed. Only root
                        // layers are checked.
                        com.belvovio.search.internal.c.a.i.internal.transform.E text = com.belvovio.search.internal.c.a.i.internal.qh.c.a(layer, com.belvovio.search.internal.c.a.i.internal.transform.E.class);
                        if (text != null && text.Mqa() != null)
                        {
                            text.Mqa().close();
                            text.i(null);
                        }
                    }
                }
            }
        }

        /**
         * Delivers raw layer data (before color conversion) through the raw loader.
         */
        @Override
        public final void a(at clippedRoi, as state, com.belvovio.search.internal.imaging.P rawLoader)
        {
            com.belvovio.search.internal.c.a.i.internal.gm.e sourceType = aqrf.get();
            if (sourceType == null)
            {
                return;
            }

            // The given state is kept so that KQJ() reports it afterwards.
            this.apyh = state;
            // get root layers
            al[] layers = sourceType.Mou();

            // get color space
            com.belvovio.search.internal.c.a.i.internal.gV.h header = sourceType.Moz();

            ac loadOptions = sourceType.Moy().MnL();

            // get progress callback
            com.belvovio.search.internal.c.a.i.internal.jl.e progress = com.belvovio.search.internal.c.a.i.internal.jl.e.a(
                    sourceType.Mou().length, loadOptions);

            // Raw-mode renderer: the source's Mor() and Moq() streams feed the color-space change
            // in d.
            c renderer = new c(layers, clippedRoi, header, rawLoader, state,
                               sourceType.Mor(), sourceType.Moq(), progress);

            // execute pipeline
            try
            {
                renderer.vO(this.a());
                aq.a(clippedRoi, renderer);
            }

            finally
            {
                renderer.close();
            }
        }

        private Object a()
        {
            com.belvovio.search.internal.c.a.i.internal.gm.e sourceType = aqrf.get();
            if (sourceType != null)
            {
                // Context object handed to the renderer; it becomes null once the source has been
                // collected.
                return sourceType.i();
            }

            return null;
        }
    }

    // endregion

    // region Nested type: a_2
    /**
     * Draws layer content into shared buffers during compositing, or stores rendered pixels back into
     * the layer's color channels.
     */
    public static class a_2 implements com.belvovio.search.internal.imaging.N
    {
        private final al aqra;
        /**
         * Surface set by the two surface constructors; when present, a(...) takes the surface path
         * in b(...) instead of reading the layer directly.
         */
        private ar apnN;
        private int[] c_3;
        private final am aqrd = new am();
        /**
         * Clip bounds, intersected into the drawn area and passed to effect rendering on the
         * surface path.
         */
        private final at aqrb = new at();
        /**
         * Rectangle whose left/top shift the requested area on the direct path; it holds the layer
         * bounds, or the given intersection rectangle in the five-argument constructor.
         */
        private final at aqre = new at();
        /**
         * Channel builders, set only by the channel-saving constructor; their presence switches
         * the surface path from drawing to storing.
         */
        private aa[] aqrc;

        public a_2(al layer)
        {
            this.aqra = layer;
            layer.MqT().k(this.aqre);
        }

        // For RGB images
        public a_2(ar surface, al layer, int[] maskIndices, at clipBounds)
        {
            this.apnN = surface;
            this.aqra = layer;
            this.c_3 = maskIndices;
            clipBounds.k(this.aqrb);

            layer.MqT().k(this.aqre);
        }

        // For RGB images
        public a_2(al layer, at clipBounds, am clippedOffset,
                   at rectIntersect, int[] maskIndices)
        {
            this.aqra = layer;
            clipBounds.k(this.aqrb);
            this.c_3 = maskIndices;
            clippedOffset.c(this.aqrd);

            rectIntersect.k(this.aqre);
        }

        // For saving the rendered layer in color channels

        public a_2(ar surface, al layer)
        {
            this.apnN = surface;
            this.aqra = layer;
            // Four channel builders in A, R, G, B order, each holding a byte array of width ×
            // height.
            aa[] colorBytesBuilder = new aa[4];
            colorBytesBuilder[0] = new aa();
            colorBytesBuilder[1] = new aa();
            colorBytesBuilder[2] = new aa();
            colorBytesBuilder[3] = new aa();

            int channelLength = this.aqra.getWidth() * this.aqra.getHeight();

            byte[] channelA = new byte[channelLength];
            byte[] channelR = new byte[channelLength];
            byte[] channelG = new byte[channelLength];
            byte[] channelB = new byte[channelLength];

            colorBytesBuilder[0].a(channelA);
            colorBytesBuilder[1].a(channelR);
            colorBytesBuilder[2].a(channelG);
            colorBytesBuilder[3].a(channelB);

            // Channels must be in Photoshop format
            for (int i = 0; i < colorBytesBuilder.length; i++)
            {
                // Builder i gets id i - 1, so alpha gets -1, red 0, green 1 and blue 2.
                colorBytesBuilder[i].b((short)(i - 1));
            }

            this.aqrc = colorBytesBuilder;
        }

        public final aa[] LxK()
        {
            return this.aqrc;
        }

        @Override
        public final void a(at clippedRoi, int[] outPixels, am location, am size)
        {
            if (this.apnN != null)
            {
                // write for RGB images with surface
                this.b(clippedRoi, outPixels, location, size);
            }
            else
            {
                // write for RGB images
                this.a(outPixels, location, size);
            }
        }

        // Render one selected layer to a bitmap

        private void a(int[] outBuffer, am location, am size)
        {
            // check opacity
            if ((this.aqra.MqV() & 0xFF) <= 0)
            {
                // Masking to the low byte makes <= 0 the same as == 0, so only a zero MqV() or
                // MqJ() skips the layer.
                return;
            }

            // skip invisible layers
            if ((this.aqra.MqJ() & 0xFF) <= 0)
            {
                return;
            }

            // calculate intersection area
            at rectIntersect = new at(location.getX(), location.getY(), size.getX() - location.getX(), size.getY() - location.getY());

            // write to given destination pixels
            this.a(outBuffer, rectIntersect, location, size, this.aqra);
        }

        private void b(at clippedRoi, int[] outBuffer, am location, am size)
        {
            // size is an end point; e.g. location (10, 20) and size (110, 70) give a 100×50
            // rectangle, which is then intersected with clippedRoi.
            at rectIntersect = at.a(new at(location, new aB(size.getX() - location.getX(), size.getY() - location.getY())), clippedRoi);

            // check layer mode
            if (this.LxK() == null && (this.aqra.MqV() & 0xFF) > 0)
            {
                // move the intersection area into layer coordinates
                rectIntersect.setX(rectIntersect.getX() + this.aqra.MqD());
                rectIntersect.setY(rectIntersect.getY() + this.aqra.MqC());

                // calculate mutual intersection area
                rectIntersect.i(new at(this.aqra.MqD(), this.aqra.MqC(), this.aqra.getWidth(), this.aqra.getHeight()));
                rectIntersect.i(this.aqrb);

                // calculate offset for given source point
                if (this.aqra.MqD() < 0)
                {
                    // Negative offsets shift location, which is the caller's am object, so the
                    // change is visible to the caller after this call.
                    location.setX(location.getX() + this.aqra.MqD());
                }

                if (this.aqra.MqC() < 0)
                {
                    location.setY(location.getY() + this.aqra.MqC());
                }

                // Pixels of the whole surface; the layer mask, if any, is applied to this array
                // before it is copied into outBuffer.
                int[] layerBitmap = this.apnN.d(this.apnN.KQG());

                if ((this.aqra.MqP()) != null)
                {
                    com.belvovio.search.internal.c.a.i.internal.gn.d.a(this.aqra.MqT(), this.aqra.MqP(), layerBitmap);
                }

                // copy buffer region
                com.belvovio.search.internal.c.a.i.internal.gn.d.a(outBuffer, clippedRoi, layerBitmap, this.aqra.MqT());

                // blend back buffer (outBuffer) with layer effect pixels
                com.belvovio.search.internal.c.a.i.internal.gn.g<int[], at> erasePixels = this.b(outBuffer, this.aqrb, location, size, this.aqra);
                // Effect pixels are produced against aqrb rather than the intersection computed
                // above, and blended with the layer's blend mode and MqJ().
                if (erasePixels != null)
                {
                    com.belvovio.search.internal.c.a.i.internal.gn.d.a(outBuffer, clippedRoi, (int[]) erasePixels.Mpt(), (at) erasePixels.Mpu(), this.aqra.E(), this.aqra.MqJ());
                }
            }
            else if (this.LxK() != null)
            {
                // Storing path: outBuffer is split into the channel arrays, then the layer takes
                // the channels and its pixels are rewritten.
                aa[] channelBytes = this.LxK();

                byte[] alpha = channelBytes[0].d();
                byte[] red = channelBytes[1].d();
                byte[] green = channelBytes[2].d();
                byte[] blue = channelBytes[3].d();

                // Channel indices run row by row through the layer, from the rectangle's left on
                // its top row to its left on its bottom row, capped at width × height; e.g. width
                // 100, left 10, top 5 and bottom 8 give 510 to 810. outBuffer is read from index 0
                // in step with them.
                int startIndex = rectIntersect.getLeft() + rectIntersect.getTop() * aqra.getWidth();
                int endIndex = rectIntersect.getLeft() + rectIntersect.getBottom() * aqra.getWidth();

                if (endIndex > aqra.getWidth() * aqra.getHeight())
                {
                    endIndex = aqra.getWidth() * aqra.getHeight();
                }

                int dstIndex = 0;
                for (int i = startIndex ; i < endIndex; i++)
                {
                    // Bits 16–23 are red, 8–15 green, 0–7 blue and 24–31 alpha; dstIndex advances
                    // once per pixel, on the alpha read.
                    red[i] = (byte)((outBuffer[dstIndex] >> 16) & 0xFF);
                    green[i] = (byte)((outBuffer[dstIndex] >> 8) & 0xFF);
                    blue[i] = (byte)(outBuffer[dstIndex] & 0xFF);
                    alpha[i] = (byte)((outBuffer[dstIndex++] >> 24) & 0xFF);
                }

                // define channels
                aqra.b(channelBytes);

                aqra.Mrc();

                // write changed layer pixels
                aqra.c(rectIntersect, outBuffer);
            }
        }

        private void a(int[] outPixels, at rectIntersect, am location, am size, al layer)
        {
            // Shift the requested area by aqre's left/top, so with the one-argument constructor
            // the area coordinates are relative to the layer's bounds.
            rectIntersect = new at(rectIntersect.getLeft() + this.aqre.getLeft(),
                                   rectIntersect.getTop() + this.aqre.getTop(),
                                   rectIntersect.getWidth(), rectIntersect.getHeight());

            // read the layer pixels of the area
            int[] resultBuffer = com.belvovio.search.internal.c.a.i.internal.gn.d.a(rectIntersect, layer);

            // check for layer effects
            com.belvovio.search.internal.c.a.i.internal.gn.g<int[], at> erasePixels = this.b(resultBuffer, rectIntersect,
                                                                                               location, size, layer);
            // Without effect pixels, the layer pixels are copied as read. Otherwise the effect
            // output is cropped to its overlap with the area and blended with the layer's blend
            // mode and MqJ().
            if (erasePixels == null)
            {
                // copy buffer region
                com.belvovio.search.internal.c.a.i.internal.gn.d.a(outPixels, rectIntersect, resultBuffer, rectIntersect);
            }
            else
            {
                // Calculate actual intersection of the rectIntersect and result buffer area
                at targetArea = at.a((at) erasePixels.Mpu(), rectIntersect);

                // blend the cropped effect pixels into the buffer
                com.belvovio.search.internal.c.a.i.internal.gn.d.a(
                        outPixels, rectIntersect,
                        com.belvovio.search.internal.c.a.i.internal.gn.d.a((int[]) erasePixels.Mpt(), (at) erasePixels.Mpu(), targetArea),
                        targetArea,
                        layer.E(), layer.MqJ());
            }
        }

        private com.belvovio.search.internal.c.a.i.internal.gn.g<int[], at> b(
                int[] outPixels, at rectIntersect, am location, am size, al layer)
        {
            com.belvovio.search.internal.c.a.i.internal.gn.g<int[], at> erasePixels = null;
            // apply changes to layer
            com.belvovio.search.internal.c.a.i.internal.gx.i lfx2 = null;
            // Holds master FX switch
            boolean masterSwitch = false;
            // Every resource is checked, and the last gx.i found decides the changed flag;
            // masterSwitch keeps an earlier value when that resource has no masterFXSwitch entry.
            com.belvovio.search.internal.c.a.i.internal.gs.h[] resources = this.aqra.Mqx();
            boolean hasChangedFx = false;
            if (resources != null)
            {
                // find the layer effects resource
                for (com.belvovio.search.internal.c.a.i.internal.gs.h resource : resources)
                {
                    com.belvovio.search.internal.c.a.i.internal.gx.i resourceFx = com.belvovio.search.internal.c.a.i.internal.qh.c.a(resource, com.belvovio.search.internal.c.a.i.internal.gx.i.class);
                    if (resourceFx != null)
                    {
                        hasChangedFx = resourceFx.m();
                        lfx2 = resourceFx;
                        Y masterFXSwitch = lfx2.cSA("masterFXSwitch");
                        if (masterFXSwitch != null)
                        {
                            // Get value
                            masterSwitch = ((com.belvovio.search.internal.c.a.i.internal.gD.a_2) masterFXSwitch).e();
                        }
                    }
                }
            }
            // Effects are rendered only when both the changed flag and the master switch are true;
            // otherwise null tells callers to use the plain layer pixels.
            if (hasChangedFx && masterSwitch)
            {
                // If changed set source image
                lfx2.a(layer);
                // The effect renderer returns pixels together with the rectangle they cover, which
                // callers read through Mpt() and Mpu().
                erasePixels = com.belvovio.search.internal.c.a.i.internal.gw.h.a(outPixels, lfx2, rectIntersect, location, size, layer);
            }
            return erasePixels;
        }

    }

    // endregion
}
