/*
 * Composites the layers of a page image into a pixel region. CompositeRenderer is the entry point:
 * it runs a RenderPass with a TileRenderer, which clips each region to its own bounds and builds a
 * fresh LayerRenderer for it. LayerRenderer writes the incoming pixels into a back buffer. Under
 * the page's locks it walks the layer array, drawing each renderable layer on its own or, when the
 * next layer clips to it, as a group. It then hands the region either to a LayerProcessor or,
 * after colour conversion, to a RawLoader. EffectLayer supplies one layer's pixels, runs its layer
 * effect chain and blends the result, while blendColors is a standalone per-pixel alpha blend.
 */
package com.belvovio.internal.libs.imaging.core.drawing.engine.compositing;

import com.belvovio.internal.libs.imaging.core.drawing.ColorMode;
import com.belvovio.internal.libs.imaging.core.drawing.Extent;
import com.belvovio.internal.libs.imaging.core.drawing.ImageSource;
import com.belvovio.internal.libs.imaging.core.drawing.PixelSource;
import com.belvovio.internal.libs.imaging.core.drawing.Point;
import com.belvovio.internal.libs.imaging.core.drawing.RasterSink;
import com.belvovio.internal.libs.imaging.core.drawing.RawLoader;
import com.belvovio.internal.libs.imaging.core.drawing.RenderOptions;
import com.belvovio.internal.libs.imaging.core.drawing.Renderer;
import com.belvovio.internal.libs.imaging.core.drawing.engine.cache.ImageCache;
import com.belvovio.internal.libs.imaging.core.drawing.engine.conversion.RasterConverter;
import com.belvovio.internal.libs.imaging.core.drawing.engine.conversion.RasterConverterFactory;
import com.belvovio.internal.libs.imaging.core.drawing.engine.effects.LayerEffects;
import com.belvovio.internal.libs.imaging.core.drawing.engine.effects.PropertyValue;
import com.belvovio.internal.libs.imaging.core.drawing.engine.effects.VectorEffect;
import com.belvovio.internal.libs.imaging.core.drawing.engine.exceptions.RenderException;
import com.belvovio.internal.libs.imaging.core.drawing.engine.filters.EffectStep;
import com.belvovio.internal.libs.imaging.core.drawing.engine.fx.EffectUtils;
import com.belvovio.internal.libs.imaging.core.drawing.engine.layers.CachedLayerData;
import com.belvovio.internal.libs.imaging.core.drawing.engine.layers.CanvasSource;
import com.belvovio.internal.libs.imaging.core.drawing.engine.layers.Compositor;
import com.belvovio.internal.libs.imaging.core.drawing.engine.layers.Effect;
import com.belvovio.internal.libs.imaging.core.drawing.engine.layers.EffectBuffer;
import com.belvovio.internal.libs.imaging.core.drawing.engine.layers.Layer;
import com.belvovio.internal.libs.imaging.core.drawing.engine.layers.LayerDataConverter;
import com.belvovio.internal.libs.imaging.core.drawing.engine.layers.MaskSource;
import com.belvovio.internal.libs.imaging.core.drawing.engine.layers.Pipeline;
import com.belvovio.internal.libs.imaging.core.drawing.engine.layers.RawLayerLoader;
import com.belvovio.arrays.PageIndexMath;
import com.belvovio.internal.libs.imaging.core.drawing.engine.memory.ArrayPool;
import com.belvovio.internal.libs.imaging.core.drawing.engine.pixels.Canvas;
import com.belvovio.internal.libs.imaging.core.drawing.engine.pixels.Pair;
import com.belvovio.internal.libs.imaging.core.drawing.engine.pixels.PixelOps;
import com.belvovio.internal.libs.imaging.core.drawing.engine.processing.MaskProcessor;
import com.belvovio.internal.libs.imaging.core.drawing.engine.processing.RegularProcessor;
import com.belvovio.internal.libs.imaging.core.drawing.engine.properties.BooleanProperty;
import com.belvovio.shaded.vendor.imaging.core.api.internal.psd.PsdImage;
import com.belvovio.internal.libs.imaging.core.drawing.engine.rendering.CanvasRenderer;
import com.belvovio.internal.libs.imaging.core.drawing.engine.rendering.LayerProcessor;
import com.belvovio.internal.libs.imaging.core.drawing.engine.rendering.RegionRenderer;
import com.belvovio.internal.libs.imaging.core.drawing.engine.rendering.RenderPass;
import com.belvovio.internal.libs.imaging.core.drawing.engine.smartobjects.SmartLayer;
import com.belvovio.internal.libs.imaging.core.drawing.engine.smartobjects.SmartObjectSource;
import com.belvovio.internal.libs.imaging.core.drawing.engine.utils.TypeUtils;
import com.belvovio.internal.libs.imaging.core.drawing.system.collections.generic.EffectList;

/**
 * Holder of the static colour blend helper and of the nested renderers that cooperate during one
 * composite pass.
 */
public final class RowSink {

    // Blends foreColor over backColor, scaling the alpha of foreColor by opacity.
    public static int blendColors(int backColor, int foreColor, float opacity) {
        // A fully transparent background returns foreColor as it is, so opacity is not applied in
        // that case: back 0x00FFFFFF with fore 0x80FF0000 at opacity 0.5 yields 0x80FF0000.
        byte backAlpha = (byte) ((backColor >> 24) & 0xFF);
        if ((backAlpha & 0xFF) == 0) {
            return foreColor;
        }
        // The foreground alpha is scaled by opacity and clamped to a byte, so alpha 200 at opacity
        // 0.5 gives 100; a scaled alpha of 0 leaves the background untouched.
        byte foreAlpha = TypeUtils.clampToByte(((foreColor >> 24) & 0xFF) * opacity);
        if ((foreAlpha & 0xFF) == 0) {
            return backColor;
        }
        // The result alpha comes from PageIndexMath.blendAlpha of the two alphas, while the colour
        // channels below depend only on the scaled foreground alpha.
        byte alpha = PageIndexMath.blendAlpha(backAlpha, foreAlpha);
        byte backRed = (byte) ((backColor >> 16) & 0xFF);
        byte backGreen = (byte) ((backColor >> 8) & 0xFF);
        byte backBlue = (byte) ((backColor >> 0) & 0xFF);
        byte foreRed = (byte) ((foreColor >> 16) & 0xFF);
        byte foreGreen = (byte) ((foreColor >> 8) & 0xFF);
        byte foreBlue = (byte) ((foreColor >> 0) & 0xFF);
        // Each channel is interpolated linearly by the scaled foreground alpha: back red 0, fore
        // red 255 and foreAlpha 100 give weight 100/255 ≈ 0.39 and red ≈ 100.
        float weight = ((float) ((int) ((foreAlpha) & 0xFF)) / 255f);
        byte red = TypeUtils
                .clampToByte(((int) (backRed & 0xFF)) * (1f - weight) + ((int) (foreRed & 0xFF)) * weight);
        byte green = TypeUtils
                .clampToByte(((int) (backGreen & 0xFF)) * (1f - weight) + ((int) (foreGreen & 0xFF)) * weight);
        byte blue = TypeUtils
                .clampToByte(((int) (backBlue & 0xFF)) * (1f - weight) + ((int) (foreBlue & 0xFF)) * weight);
        // Each byte is masked with 0xFF before shifting so that sign extension of a negative byte
        // cannot spill into the higher channels of the packed ARGB value.
        return ((alpha & 0xFF) << 24) | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | ((blue & 0xFF));
    }

    /**
     * Draws every layer of one page into a page-sized back buffer for a requested region. The
     * constructor used decides the output path: the renderer constructor sets layerProcessor, and
     * the loader constructor sets rawLoader and options instead.
     */
    public static class LayerRenderer implements Renderer {
        private Renderer sourceRenderer;
        private LayerProcessor layerProcessor;
        private RawLoader rawLoader;
        private Layer baseLayer;
        private final PsdImage page;
        private RenderOptions options;
        private RegularProcessor regularProcessor;
        private RawLayerLoader rawLayerLoader;
        private final Canvas canvas;
        /**
         * In both constructors canvas and backBuffer refer to the same Canvas, so layers drawn to
         * canvas land in the buffer that the final processor reads.
         */
        private final Canvas backBuffer;
        private MaskProcessor maskProcessor;

        /**
         * Renderer-driven mode: the LayerProcessor built here over the back buffer produces the
         * output at the end of render, and the base layer is picked while holding the page sync
         * root.
         */
        public LayerRenderer(PsdImage image, Renderer renderer) {
            this.page = image;
            this.backBuffer = new Canvas(image.getWidth(), image.getHeight());
            this.canvas = this.backBuffer;
            this.sourceRenderer = renderer;
            this.layerProcessor = new LayerProcessor(this.backBuffer, this.sourceRenderer);

            synchronized (this.page.getSyncRoot2()) {
                Layer[] layers = image.getLayers();
                if (layers != null && layers.length > 0) {
                    this.baseLayer = layers[0];
                    // An empty first layer is replaced by the second one.
                    if (this.baseLayer.getWidth() == 0 && this.baseLayer.getHeight() == 0 && layers.length > 1) {
                        this.baseLayer = layers[1];
                    }
                }
            }
        }

        /**
         * Raw-loader mode leaves layerProcessor null, so render takes the conversion branch;
         * convertLayerData reads the palette from the base layer's container, so a page with no
         * layers leaves baseLayer null.
         */
        LayerRenderer(PsdImage image, RawLoader loader, RenderOptions renderOptions) {
            this.page = image;
            this.rawLoader = loader;
            this.options = renderOptions;
            this.backBuffer = new Canvas(image.getWidth(), image.getHeight());
            this.canvas = this.backBuffer;

            synchronized (this.page.getSyncRoot2()) {
                Layer[] layers = image.getLayers();
                if (layers != null && layers.length > 0) {
                    this.baseLayer = layers[0];
                    // An empty first layer is replaced by the second one.
                    if (this.baseLayer.getWidth() == 0 && this.baseLayer.getHeight() == 0 && layers.length > 1) {
                        this.baseLayer = layers[1];
                    }
                }
            }
        }

        @Override
        public final void render(RasterSink rect, int[] pixels, Point from, Point to) {
            // The caller's pixels become the starting back buffer content, and a copy is kept so
            // the array can be restored to these values after the layer loop.
            this.backBuffer.writePixels(rect, pixels);
            int[] savedPixels = new int[pixels.length];
            System.arraycopy(pixels, 0, savedPixels, 0, pixels.length);

            // A colour mode set in the render options takes precedence; otherwise the mode is
            // derived from the page header.
            ColorMode cm = null;
            if (this.options != null) {
                cm = this.options.getColorMode();
            }

            if (cm == null) {
                cm = this.page.getPsdHeader().toColorMode();
            }

            Layer[] layers = this.page.getLayers();
            // With no layer array, render returns after writing the back buffer and neither
            // processor nor loader is run.
            if (layers == null) {
                return;
            }

            // The raw layer loader is created only once per renderer and starts on the first layer
            // and its offset; the same field is later handed to both processors by
            // prepareProcessors.
            if ((this.rawLoader != null) && (this.rawLayerLoader == null)) {
                this.rawLayerLoader = new RawLayerLoader(rect);
                this.rawLayerLoader.setLayer(layers[0]);
                this.rawLayerLoader.setOffset(layers[0].getOffset());
            }

            // Locks are nested as sync root, then publicLock, for the layer loop; the final output
            // step runs under the sync root only.
            synchronized (this.page.getSyncRoot2()) {
                synchronized (this.page.publicLock) {
                    for (int i = 0; i < layers.length; i++) {
                        Layer layer = layers[i];
                        // Processors are prepared for every layer, including ones that are then
                        // skipped as not renderable.
                        prepareProcessors(layer, rect);

                        if (isRenderable(layer)) {
                            // A masked layer with a vector effect regenerates its mask at page
                            // size only when the effect reports that it needs an update, and then
                            // marks it updated so later passes skip that work.
                            if (layer.getMask() != null) {
                                VectorEffect vectorEffect = EffectUtils.getEffect(layer);
                                if (vectorEffect != null) {
                                    if (vectorEffect.needsUpdate()) {
                                        EffectUtils.applyEffect(layer.getMask(), vectorEffect,
                                                this.page.getWidth(), this.page.getHeight());
                                        vectorEffect.markUpdated();
                                    }
                                }
                            }

                            // n counts the extra layers a group consumed; adding it to i makes the
                            // loop skip them. For a base at index 2 with 3 clipped layers, i
                            // becomes 5 and the loop resumes at 6.
                            int n = 0;

                            if (isClippingNext(i)) {
                                // Render the clipping group and skip its clipped layers.
                                int[] groupHandle = new int[] { 0 };
                                renderGroup(i, this.canvas, groupHandle);
                                n = groupHandle[0];
                            } else {
                                renderLayer(i, this.canvas, rect, from, to);
                            }

                            i += n;
                        }
                    }

                    System.arraycopy(savedPixels, 0, pixels, 0, pixels.length);
                }

                // The renderer path delegates to layerProcessor. The raw path needs
                // regularProcessor, rawLayerLoader and rawLoader, and throws RenderException if
                // any one of them is missing.
                if (this.layerProcessor != null) {
                    this.layerProcessor.render(rect);
                } else {
                    if (this.regularProcessor == null) {
                        throw new RenderException("The regular layer processor is null");
                    }

                    RawLayerLoader loader = this.rawLayerLoader;
                    if (loader == null) {
                        throw new RenderException("The Rawlayerloader is null");
                    }

                    if (this.rawLoader == null) {
                        throw new RenderException("The Rawloader is null");
                    }

                    // The stride stored on the options is bytes per pixel of the colour mode times
                    // region width, so 4 bytes at 256 pixels gives 1024.
                    byte[] data = loader.readBytes();

                    if (this.options != null) {
                        this.options.setStride(cm.getBytesPerPixel() * rect.getWidth());
                    }

                    // The one-element array acts as an out parameter, letting convertLayerData
                    // replace the byte buffer with a converted one.
                    byte[][] dataHolder = new byte[][] { data };
                    convertLayerData(rect, ColorMode.getRgbMode(), cm, dataHolder);
                    data = dataHolder[0];
                    this.rawLoader.load(rect, data, from, to);
                }
            }
        }

        // Counts the layers clipped to the layer at index n.
        private int findGroupSize(int n) {
            int j = 0;
            Layer[] layers = this.page.getLayerArray();
            // Scanning stops at the first later layer whose low flag byte is 0. With n = 2 and
            // that layer at index 6, the group holds layers 3 to 5, so j = 3.
            for (int i = n + 1; i < layers.length; i++) {
                if ((layers[i].getFlags() & 0xFF) == 0) {
                    j = i - n - 1;
                    break;
                }
            }

            // When no terminating layer is found, the group runs to the end of the array: 8 layers
            // and n = 2 give 5.
            if (j == 0) {
                j = layers.length - n - 1;
            }

            return j;
        }

        private void convertLayerData(RasterSink rect, ColorMode sourceMode, ColorMode targetMode, byte[][] data) {
            // Checked before sourceMode can be reassigned below, so the flag reflects the mode
            // passed in.
            boolean is_rgbSource = ColorMode.matches(sourceMode, ColorMode.getRgbMode());

            // For targets that are neither RGBA- nor RGB-compatible, no converter runs; the bytes
            // are inverted in place in groups of five, with the fifth byte of each group left
            // untouched.
            if (!ColorMode.isCompatible(targetMode, ColorMode.getRgbaMode())
                    && !ColorMode.isCompatible(targetMode, ColorMode.getRgbMode())) {
                for (int m = 0; m < data[0].length; m += 5) {
                    data[0][m] = (byte) ~(data[0][m] & 0xFF);
                    data[0][m + 1] = (byte) ~(data[0][m + 1] & 0xFF);
                    data[0][m + 2] = (byte) ~(data[0][m + 2] & 0xFF);
                    data[0][m + 3] = (byte) ~(data[0][m + 3] & 0xFF);
                }
            } else {
                // When secondary channel data exists, the data is first expanded into a page-sized
                // 4-byte-per-pixel buffer, and conversion then starts from the target mode.
                if (this.page.getSecondaryChannelData() != null) {
                    byte[] rgbaData = new byte[4 * this.page.getWidth() * this.page.getHeight()];
                    LayerDataConverter.convert(rect, data[0],
                            rgbaData, this.page.getSecondaryChannelData(), this.page.getPrimaryChannelData(),
                            ColorMode.getRgbMode(), ColorMode.getTargetMode(), this.page.getPalette(),
                            this.page.getPsdHeader());
                    sourceMode = ColorMode.getTargetMode();
                    if (is_rgbSource) {
                        // Copies the fifth byte of each 5-byte source pixel into the alpha slot of
                        // the matching 4-byte pixel: the pairs (k, n) are (3, 4), (7, 9), (11, 14)
                        // and so on.
                        for (int k = 3, n = 4; k < rgbaData.length; k += 4, n += 5) {
                            rgbaData[k] = data[0][n];
                        }
                    }

                    data[0] = rgbaData;
                }

                // The converter is sized for the whole page, with strides of bytes per pixel times
                // page width, and uses the base layer's container palette.
                RasterConverter converter = RasterConverterFactory
                        .create(this.page.getWidth(), this.page.getHeight(), sourceMode.getBytesPerPixel()
                                * this.page.getWidth(), null, sourceMode, rect, null,
                                targetMode, targetMode.getBytesPerPixel() * this.page.getWidth(), 0,
                                null, null, 0,
                                this.baseLayer.getContainer().getPalette());

                // The output buffer covers the full page in the target mode whatever the size of
                // rect, so loaders always receive page-sized data.
                byte[] result = new byte[targetMode.getBytesPerPixel() * this.page.getWidth() * this.page.getHeight()];
                converter.convert(rect, data[0], 0, result, 0);
                data[0] = result;
            }
        }

        /**
         * Dispatches by layer kind: layers carrying CachedLayerData go to maskProcessor, smart
         * layers after the first go through a pipeline, and everything else goes to
         * regularProcessor.
         */
        private void renderLayer(int n, Canvas target, RasterSink rect, Point from, Point to) {
            Layer[] layers = this.page.getLayerArray();
            Layer layer = layers[n];
            CachedLayerData attribute = (CachedLayerData) TypeUtils.getAttribute(layer, CachedLayerData.class);
            if (attribute == null) {
                if (TypeUtils.hasAttribute(layer, SmartLayer.class)) {
                    // Apply the layer mask after running the smart object source.
                    if (n >= 1) {
                        // A smart layer positions its mask and compositor with the previous
                        // layer's bounds and rect, not its own.
                        Layer previousLayer = layers[n - 1];
                        MaskSource maskSource = new MaskSource(layer.getMask(), previousLayer.getBounds());
                        // The first pipeline reads the target canvas, runs the smart object and
                        // then the mask; the second composites that result with the layer's blend
                        // mode and opacity and writes it back into the target.
                        Renderer[] sourceRenderers = new Renderer[] {
                                new CanvasSource(target),
                                ((SmartLayer) layer).getSmartObject(), maskSource };
                        Pipeline pipeline = new Pipeline(sourceRenderers);
                        Renderer[] compositeRenderers = new Renderer[] {
                                new Compositor(pipeline,
                                        previousLayer.getRect(), layer.getBlendMode(), layer.getOpacity(),
                                        new Point(), false),
                                new CanvasRenderer(target) };
                        pipeline = new Pipeline(compositeRenderers);
                        LayerProcessor processor = new LayerProcessor(target, pipeline);
                        RenderPass.run(rect, processor, this.page);
                    } else {
                        // A smart layer at index 0 has no previous layer, so it falls back to the
                        // regular processor.
                        this.regularProcessor.process(n, rect, target, from, to);
                    }
                } else {
                    this.regularProcessor.process(n, rect, target, from, to);
                }
            } else {
                this.maskProcessor.process(n, rect, target, from, to);
            }
        }

        /**
         * The regular processor is rebuilt when it is absent or, in raw mode only, when it belongs
         * to a different layer; in renderer mode the first one is kept. The mask processor is
         * created once.
         */
        private void prepareProcessors(Layer layer, RasterSink rect) {
            if (this.regularProcessor == null
                    || ((this.regularProcessor.getLayer() != layer) && this.rawLoader != null)) {
                if (this.rawLoader != null) {
                    RawLayerLoader loader;
                    // An existing processor's loader is reused; otherwise a new one is made for
                    // rect, and either one is pointed at this layer and its offset.
                    if (this.regularProcessor != null) {
                        loader = (RawLayerLoader) this.regularProcessor.getRawLoader();
                    } else {
                        loader = new RawLayerLoader(rect);
                    }

                    loader.setOffset(layer.getOffset());
                    loader.setLayer(layer);
                }

                // The new processor receives the rawLayerLoader field, the same loader instance
                // that the mask processor gets.
                this.regularProcessor = new RegularProcessor(this.page,
                        this.options, this.rawLayerLoader, layer);
            }

            if (this.maskProcessor == null) {
                this.maskProcessor = new MaskProcessor(this.page,
                        this.options, this.rawLayerLoader);
            }
        }

        /**
         * Renders a base layer with its mask into a layer-sized backdrop canvas, composites each
         * visible clipped layer into that backdrop, then composites the backdrop onto the target
         * with the base layer's blend and clip modes. The clipped layer count is returned through
         * groupSize[0].
         */
        private void renderGroup(int n, Canvas target, int[] groupSize) {
            Layer[] layers = this.page.getLayerArray();
            Layer layer = layers[n];
            Canvas backdropCanvas = new Canvas(layer.getWidth(), layer.getHeight());
            RasterSink rect = layer.getRect();
            // rect2 is the part of the base layer that lies on the target; rect3 keeps that size
            // but moves its origin by the leading and trailing offsets PageIndexMath derives from
            // the layer's left and top.
            RasterSink rect2 = RasterSink.intersection(target.getBounds(), layer.getRect());
            RasterSink rect3 = new RasterSink(
                    rect2.getLeft()
                            - PageIndexMath.getLeadingOffset(0, rect.getLeft())
                            - PageIndexMath.getTrailingOffset(0, rect.getLeft()),
                    rect2.getTop()
                            - PageIndexMath.getLeadingOffset(0, rect.getTop())
                            - PageIndexMath.getTrailingOffset(0, rect.getTop()),
                    rect2.getWidth(), rect2.getHeight());
            Renderer[] groupRenderers = new Renderer[] {
                    new MaskSource(layer.getMask(), layer.getRect()),
                    new CanvasRenderer(backdropCanvas) };
            Pipeline groupPipeline = new Pipeline(groupRenderers);
            LayerProcessor groupProcessor = new LayerProcessor(layer, groupPipeline);

            // The group size is reported before the empty-area return, so the caller still skips
            // the clipped layers when nothing is drawn.
            groupSize[0] = findGroupSize(n);
            if (!rect3.hasArea()) {
                return;
            }

            // Render group background
            RenderPass.run(rect3.copy(), groupProcessor, this.page);

            groupSize[0] = findGroupSize(n);
            if (!rect3.hasArea()) {
                return;
            }

            RenderPass.run(rect3.copy(), groupProcessor, this.page);

            rect2.setWidth(layer.getWidth());
            rect2.setHeight(layer.getHeight());
            rect3.setWidth(layer.getWidth());
            rect3.setHeight(layer.getHeight());
            // Built from the backdrop after the base layer has been drawn, so the clipped layers
            // below are limited to the base layer's pixels.
            MaskSource backdropMask = new MaskSource(backdropCanvas, backdropCanvas.getBounds());

            // i runs from n to n + groupSize - 1, so the layers read are n + 1 through n +
            // groupSize.
            for (int i = n; i < (n + groupSize[0]); i++) {
                Layer clippedLayer = layers[i + 1];
                if (clippedLayer.isVisible()) {
                    RasterSink rect4 = clippedLayer.getRect();
                    if (TypeUtils.hasAttribute(clippedLayer, SmartLayer.class)) {
                        // A smart clipped layer is masked by the base layer's mask and bounds
                        // instead of the backdrop mask.
                        MaskSource mask2 = new MaskSource(layer.getMask(), layer.getBounds(), true);
                        Renderer[] smartRenderers = new Renderer[] {
                                new SmartObjectSource((SmartLayer) clippedLayer),
                                mask2, new CanvasRenderer(backdropCanvas) };
                        Pipeline smartPipeline = new Pipeline(smartRenderers);
                        LayerProcessor smartProcessor = new LayerProcessor(backdropCanvas, smartPipeline);
                        RenderPass.run(backdropCanvas.getBounds(), smartProcessor, this.page);
                    } else {
                        MaskSource mask3 = new MaskSource(clippedLayer.getMask(), clippedLayer.getRect());
                        RasterSink rect5 = RasterSink.intersection(clippedLayer.getRect(), layer.getRect());
                        // rect6 starts at the base layer's left and top shifted by offsets derived
                        // from the clipped layer's position, and takes the size of the two layers'
                        // overlap; its origin is passed to the compositor.
                        RasterSink rect6 = new RasterSink(
                                layer.getRect().getLeft()
                                        - PageIndexMath.getLeadingOffset(0, rect4.getLeft())
                                        - PageIndexMath.getTrailingOffset(0, rect4.getLeft()),
                                layer.getRect().getTop()
                                        - PageIndexMath.getLeadingOffset(0, rect4.getTop())
                                        - PageIndexMath.getTrailingOffset(0, rect4.getTop()),
                                rect5.getWidth(), rect5.getHeight());
                        // Order matters: the clipped layer is composited with its own blend mode
                        // and opacity, then cut by the backdrop mask and by its own mask, and only
                        // then written into the backdrop.
                        Renderer[] clippedRenderers = new Renderer[] {
                                new Compositor(new EffectLayer(clippedLayer),
                                        clippedLayer.getBounds().copy(), clippedLayer.getBlendMode(),
                                        clippedLayer.getOpacity(), new Point(rect6.getLeft(), rect6.getTop())),
                                backdropMask, mask3,
                                new CanvasRenderer(backdropCanvas) };
                        Pipeline clippedPipeline = new Pipeline(clippedRenderers);
                        LayerProcessor clippedProcessor = new LayerProcessor(backdropCanvas, clippedPipeline);
                        RenderPass.run(backdropCanvas.getBounds(), clippedProcessor, this.page);
                    }
                }
            }

            CanvasRenderer targetRenderer = new CanvasRenderer(target);
            // The finished backdrop is composited over the whole target using the base layer's
            // rect, blend mode and clip mode.
            Compositor groupCompositor = new Compositor(
                    (ImageSource) backdropCanvas, layer.getRect(), layer.getBlendMode(), layer.getClipMode());
            Renderer[] finalRenderers = new Renderer[] { groupCompositor, targetRenderer };
            Pipeline finalPipeline = new Pipeline(finalRenderers);
            LayerProcessor finalProcessor = new LayerProcessor(target, finalPipeline);
            RenderPass.run(target.getBounds(), finalProcessor);
        }

        /**
         * The next layer clips to this one when its low flag byte is 1; the last layer never
         * starts a group.
         */
        private boolean isClippingNext(int n) {
            Layer[] layers = this.page.getLayerArray();

            if (n + 1 < layers.length) {
                return (layers[n + 1].getFlags() & 0xFF) == 1;
            } else {
                return false;
            }
        }

        /**
         * Smart layers bypass the positive-size test, so a smart layer with zero width and height
         * still renders when it is visible and has content.
         */
        private static boolean isRenderable(Layer layer) {
            return layer.isVisible() && layer.hasContent()
                    && ((layer.getWidth() > 0 && layer.getHeight() > 0) || TypeUtils.hasAttribute(layer,
                            SmartLayer.class));
        }
    }

    /**
     * Renders only the part of each requested region that falls inside the bounds fixed at
     * construction; the constructor used picks renderer or raw-loader mode.
     */
    public static class TileRenderer implements RegionRenderer {
        private Renderer sourceRenderer;
        private RawLoader rawLoader;
        private final RasterSink bounds = new RasterSink();
        private final PsdImage page;
        private RenderOptions options;

        TileRenderer(PsdImage image, RasterSink region, Renderer renderer) {
            region.copyTo(this.bounds);
            this.sourceRenderer = renderer;
            this.page = image;
        }

        TileRenderer(PsdImage image, RasterSink region, RawLoader loader,
                     RenderOptions renderOptions) {
            region.copyTo(this.bounds);
            this.rawLoader = loader;
            this.page = image;
            this.options = renderOptions;
        }

        @Override
        public final void render(RasterSink region) {
            // Returns without drawing when the region misses the bounds or the page has no layers.
            RasterSink rect = RasterSink.intersection(this.bounds, region);
            if (rect.isEmpty()) {
                return;
            }

            if (this.page.getLayers() == null) {
                return;
            }

            if (this.page.getLayers().length <= 0) {
                return;
            }

            // A new LayerRenderer is built for every call, so processor and loader state do not
            // carry over between regions.
            LayerRenderer renderer = null;
            if (this.sourceRenderer != null) {
                renderer = new LayerRenderer(this.page, this.sourceRenderer);
            } else {
                renderer = new LayerRenderer(this.page, this.rawLoader, this.options);
            }
            // The pixel buffer comes from pool 2 and is sized width times height of the whole
            // region as a long, for example 512 × 512 = 262144; from is the clipped rect's origin
            // and to is its offset point.
            renderer.render(rect, (int[]) ArrayPool.getPool(2)
                            .allocate(int.class,
                                    ((long) region.getWidth()) * region.getHeight()),
                    rect.toPoint(), new Point(rect.getOffsetX(), rect.getOffsetY()));
        }
    }

    /**
     * ImageSource entry point that starts a tiled render of a page in either renderer or
     * raw-loader mode.
     */
    public static class CompositeRenderer implements ImageSource {
        private final PsdImage page;
        private RenderOptions options = new RenderOptions();

        public CompositeRenderer(PsdImage image) {
            this.page = image;
        }

        @Override
        public final boolean isSupported() {
            // Support depends only on the header mode being 4.
            return this.page.getPsdHeader().getMode() == 4;
        }

        @Override
        public final RenderOptions getOptions() {
            return this.options;
        }

        @Override
        public final void render(RasterSink region, Renderer renderer) {
            // The whole renderer-driven pass runs under the page sync root; the finally block
            // disposes and clears every layer's cached image, even when rendering throws.
            synchronized (this.page.getSyncRoot2()) {
                try {
                    RenderPass.run(region, new TileRenderer(this.page, region, renderer), this.page);
                } finally {
                    Layer[] layers = this.page.getLayerArray();
                    for (Layer layer : layers) {
                        CachedLayerData attribute = TypeUtils.getAttribute(layer, CachedLayerData.class);
                        if (attribute != null && attribute.getCache() != null) {
                            attribute.getCache().dispose();
                            attribute.setCache((ImageCache) null);
                        }
                    }
                }
            }
        }

        @Override
        public final void render(RasterSink region, RenderOptions renderOptions, RawLoader loader) {
            // The raw path stores the options for getOptions; it takes no page lock and does not
            // dispose layer caches.
            this.options = renderOptions;
            RenderPass.run(region, new TileRenderer(this.page, region, loader, renderOptions), this.page);
        }
    }

    /**
     * Supplies one layer's pixels to a pipeline: with a pixel source it works through
     * applyEffects, otherwise it reads the layer directly and applies its effect chain.
     */
    public static class EffectLayer implements Renderer {
        private final Layer layer;
        private PixelSource pixelSource;
        private final RasterSink clipBounds = new RasterSink();
        private EffectBuffer[] effectBuffers;
        private final Point origin = new Point();
        /**
         * Offset added to destination rects in compositeLayer; it defaults to the layer's own rect
         * unless a constructor supplies one.
         */
        private final RasterSink layerOffset = new RasterSink();

        public EffectLayer(Layer sourceLayer) {
            this.layer = sourceLayer;
            sourceLayer.getRect().copyTo(this.layerOffset);
        }

        public EffectLayer(PixelSource source, Layer sourceLayer, RasterSink clip) {
            this.pixelSource = source;
            this.layer = sourceLayer;
            clip.copyTo(this.clipBounds);
            sourceLayer.getRect().copyTo(this.layerOffset);
        }

        public EffectLayer(Layer sourceLayer, RasterSink clip, Point start,
                           RasterSink offset) {
            this.layer = sourceLayer;
            clip.copyTo(this.clipBounds);
            start.copyTo(this.origin);
            offset.copyTo(this.layerOffset);
        }

        public final EffectBuffer[] getEffectBuffers() {
            return this.effectBuffers;
        }

        @Override
        public final void render(RasterSink region, int[] pixels, Point from, Point to) {
            if (this.pixelSource != null) {
                applyEffects(region, pixels, from, to);
            } else {
                renderDirect(pixels, from, to);
            }
        }

        private void renderDirect(int[] pixels, Point from, Point to) {
            // Nothing is drawn when the low byte of opacity or clip mode is 0. The size is to
            // minus from, so (10, 20) to (74, 36) gives a 64 × 16 rect.
            if ((this.layer.getOpacity() & 0xFF) > 0 && (this.layer.getClipMode() & 0xFF) > 0) {
                int width = to.getX() - from.getX();
                int height = to.getY() - from.getY();
                RasterSink dstRect = new RasterSink(from.getX(), from.getY(), width, height);
                compositeLayer(pixels, dstRect, from, to, this.layer);
            }
        }

        private void applyEffects(RasterSink region, int[] pixels, Point from, Point to) {
            RasterSink lr = new RasterSink(from,
                    new Extent(to.getX() - from.getX(),
                            to.getY() - from.getY()));
            RasterSink rect = RasterSink.intersection(lr, region);
            // There are three cases: with no effect buffers and visible opacity, the effect output
            // is blended into pixels; with effect buffers, pixels are written into them; otherwise
            // nothing happens.
            if (getEffectBuffers() == null && (this.layer.getOpacity() & 0xFF) > 0) {
                // The rect moves into layer coordinates and is clipped to the layer area and to
                // clipBounds; x 5 with offset X -3 becomes 2.
                rect.setX(rect.getX() + this.layer.getOffsetX());
                rect.setY(rect.getY() + this.layer.getOffsetY());
                rect.intersectWith(new RasterSink(this.layer.getOffsetX(),
                        this.layer.getOffsetY(), this.layer.getWidth(),
                        this.layer.getHeight()));
                rect.intersectWith(this.clipBounds);
                // Negative layer offsets also move the from point by the same amount.
                if (this.layer.getOffsetX() < 0) {
                    from.setX(from.getX() + this.layer.getOffsetX());
                }
                if (this.layer.getOffsetY() < 0) {
                    from.setY(from.getY() + this.layer.getOffsetY());
                }

                // The working buffer covers the pixel source's full bounds, and the layer mask is
                // applied to it when one exists.
                int[] working = this.pixelSource.createBuffer(this.pixelSource.getBounds());
                if (this.layer.getMask() != null) {
                    PixelOps.applyMask(this.layer.getRect(), this.layer.getMask(), working);
                }
                PixelOps.copyPixels(pixels, this.clipBounds, working, this.layer.getRect());
                Pair effectLayerPixels = runEffectChain(pixels, this.clipBounds, from, to,
                        this.layer);
                // A null result means effects are disabled, and in that case this branch blends
                // nothing into pixels.
                if (effectLayerPixels != null) {
                    PixelOps.blendPixels(pixels, region, (int[]) effectLayerPixels.getFirst(),
                            (RasterSink) effectLayerPixels.getSecond(), this.layer.getBlendMode(),
                            this.layer.getClipMode());
                }
            } else if (getEffectBuffers() != null) {
                byte[] alphaBuffer;
                byte[] redBuffer;
                byte[] greenBuffer;
                byte[] blueBuffer;
                EffectBuffer[] buffers = getEffectBuffers();
                alphaBuffer = buffers[0].getData();
                redBuffer = buffers[1].getData();
                greenBuffer = buffers[2].getData();
                blueBuffer = buffers[3].getData();
                int pixel = 0;
                // The start index is row-major in layer width: left 10, top 2 and width 100 give p
                // = 210; q, taken from the rect's offset Y, is capped at width × height.
                int p = rect.getLeft() + rect.getTop() * this.layer.getWidth();
                int q = rect.getLeft() + rect.getOffsetY() * this.layer.getWidth();
                if (q > this.layer.getWidth() * this.layer.getHeight()) {
                    q = this.layer.getWidth() * this.layer.getHeight();
                }

                // Splits each ARGB pixel into four byte planes; the source index advances only
                // through pixel++ on the alpha line, so that line must stay last.
                for (int i = p; i < q; i++) {
                    redBuffer[i] = (byte) ((pixels[pixel] >> 16) & 0xFF);
                    greenBuffer[i] = (byte) ((pixels[pixel] >> 8) & 0xFF);
                    blueBuffer[i] = (byte) ((pixels[pixel] >> 0) & 0xFF);
                    alphaBuffer[i] = (byte) ((pixels[pixel++] >> 24) & 0xFF);
                }

                // The filled buffers are returned to the layer, its dirty state is cleared, and
                // the pixels are also written through the layer for the rect.
                this.layer.setEffectBuffers(buffers);
                this.layer.clearDirty();
                this.layer.writePixels(rect, pixels);
            }
        }

        private void compositeLayer(int[] pixels, RasterSink rect,
                                    Point from, Point to,
                                    Layer sourceLayer) {
            // The destination rect is shifted by layerOffset: rect (0, 0, 64, 16) with offset left
            // 100 and top 50 becomes (100, 50, 64, 16).
            RasterSink layerRect = new RasterSink(rect.getLeft() + this.layerOffset.getLeft(),
                    rect.getTop() + this.layerOffset.getTop(), rect.getWidth(), rect.getHeight());
            int[] layerPixels = PixelOps.readPixels(layerRect, sourceLayer);
            Pair effectLayerPixels = runEffectChain(layerPixels, layerRect, from, to, sourceLayer);
            // Without effects, the layer pixels are copied straight across; otherwise the effect
            // output is cropped to its overlap with layerRect and then blended with the layer's
            // blend and clip modes.
            if (effectLayerPixels == null) {
                PixelOps.copyPixels(pixels, layerRect, layerPixels, layerRect);
            } else {
                RasterSink clipped = RasterSink.intersection((RasterSink) effectLayerPixels.getSecond(), layerRect);
                PixelOps.blendPixels(pixels, layerRect,
                        PixelOps.cropPixels((int[]) effectLayerPixels.getFirst(),
                                (RasterSink) effectLayerPixels.getSecond(), clipped),
                        clipped, sourceLayer.getBlendMode(), sourceLayer.getClipMode());
            }
        }

        private Pair<int[], RasterSink> runEffectChain(int[] pixels,
                                                       RasterSink rect,
                                                       Point from,
                                                       Point to, Layer targetLayer) {
            // Every effect is scanned and the last LayerEffects found wins, while masterSwitch
            // changes only when that effect has the property. Both the enabled flag and the master
            // switch must be true for the chain to run.
            Effect[] effects = this.layer.getEffects();
            boolean enabled = false;
            LayerEffects layerEffects = null;
            boolean masterSwitch = false;

            if (effects != null) {
                for (Effect effect : effects) {
                    LayerEffects candidate = TypeUtils.getAttribute(effect, LayerEffects.class);
                    if (candidate != null) {
                        enabled = candidate.isEnabled();
                        layerEffects = candidate;
                        PropertyValue masterSwitchProperty = candidate.getNamedProperty("masterFXSwitch");
                        if (masterSwitchProperty != null) {
                            masterSwitch = ((BooleanProperty) masterSwitchProperty).getValue();
                        }
                    }
                }
            }

            if (enabled && masterSwitch) {
                layerEffects.setLayer(targetLayer);
                // Copies of rect and both points are passed, so the steps work on their own
                // objects.
                return applyEffectChain(pixels, layerEffects, rect.copy(), from.copy(),
                        to.copy(), targetLayer);
            }

            return null;
        }

        // Applies the effects from the last to the first one.
        private static Pair<int[], RasterSink> applyEffectChain(int[] pixels,
                                                                LayerEffects layerEffects,
                                                                RasterSink rect,
                                                                Point from,
                                                                Point to, Layer targetLayer) {
            EffectList effectList = layerEffects.getEffectList();
            int n = effectList.size();
            // Each step receives the pixels and rect produced by the step before it; an empty list
            // returns the input pair unchanged.
            Pair p = new Pair<>(pixels, rect);

            for (int i = n - 1; i >= 0; i--) {
                EffectStep step = (EffectStep) effectList.get_Item(i);
                p = step.apply((int[]) p.getFirst(), layerEffects, (RasterSink) p.getSecond(),
                        from, to, targetLayer);
            }

            return p;
        }
    }
}
