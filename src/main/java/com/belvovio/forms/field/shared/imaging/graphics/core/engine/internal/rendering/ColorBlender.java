/*
 * Composites the layers of a PSD document into pixels for a requested rectangle. DocumentRenderer
 * is the entry point: it runs RegionIterator with a GroupRenderer. For each tile, GroupRenderer
 * clips to the request and builds a LayerRenderer, which draws every layer that passes
 * shouldRender onto a document-size PixelCanvas. The canvas then goes either to a RasterSink
 * through a CanvasProcessor or, on the raw path, through a CMYK-with-alpha byte conversion into
 * the requested PixelFormat. A layer followed by clipped layers is composited as a group on a
 * temporary canvas, and LayerEffectRenderer applies a layer's effects when its effects resource is
 * enabled and its master switch is on; blend is a standalone alpha mix of two packed ARGB ints.
 */
package com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.rendering;

import com.belvovio.forms.field.shared.imaging.graphics.core.engine.Dimensions;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.IntRect;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.PixelFormat;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.RasterImage;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.RasterSink;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.RasterSource;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.RawDataSettings;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.RawDataSink;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.Size;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.fileformats.psd.PsdImage;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.fileformats.psd.layers.ChannelData;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.fileformats.psd.layers.Layer;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.fileformats.psd.layers.LayerResource;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.fileformats.psd.layers.MaskLayer;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.fileformats.psd.layers.resources.DescriptorItem;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.fileformats.psd.layers.resources.EffectsResource;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.fileformats.psd.layers.resources.LayerMaskData;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.fileformats.psd.layers.resources.items.BooleanItem;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.fileformats.psd.layers.text.TextLayer;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.buffers.Pair;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.buffers.PixelCanvas;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.buffers.PixelOperations;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.conversion.PixelConverter;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.conversion.PixelConverterFactory;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.drawing.CachedImage;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.effects.LayerEffect;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.exceptions.RenderException;
import com.belvovio.a.c.a.a.h.g.c.l.layers.LayerParser;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.mathematics.MathHelper;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.pooling.ArrayPool;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.processing.CanvasProcessor;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.processing.CanvasWriter;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.processing.RectProcessor;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.processing.RegionIterator;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.processors.MaskLayerProcessor;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.processors.RegularLayerProcessor;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.sinks.BlendingSink;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.sinks.CanvasSink;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.sinks.ColorProfileConverter;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.sinks.MaskSink;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.sinks.RawLayerLoader;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.sinks.SequentialSink;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.textrendering.TextLayerSink;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.internal.utils.Operators;
import com.belvovio.forms.field.shared.imaging.graphics.core.engine.runtime.collections.generic.ObjectList;

public final class ColorBlender
{
    /**
     * Mixes two packed ARGB ints channel by channel, using the overlay alpha after opacity scaling
     * as the weight. For example, a scaled overlay alpha of 51 gives a weight of 0.2, so a base
     * red of 100 and an overlay red of 200 mix to roughly 100*0.8 + 200*0.2 = 120. The result
     * alpha comes from MathHelper.combineAlpha.
     */
    public static int blend(int baseColor, int overlayColor, float opacity)
    {
        // Each channel is masked with 0xff before comparing or multiplying, because Java bytes are
        // signed and a raw byte above 127 would read as negative.
        byte baseAlpha = (byte) (baseColor >> 24 & 0xff);
        // A fully transparent base returns the overlay exactly as given, so opacity is not applied
        // in this case.
        if ((baseAlpha & 0xff) == 0)
        {
            return overlayColor;
        }
        // Opacity scales only the overlay's alpha; when that scaled alpha comes out as zero, the
        // base passes through untouched.
        byte overlayAlpha = Operators.castToByte((float) (overlayColor >> 24 & 0xff) * opacity);
        if ((overlayAlpha & 0xff) == 0)
        {
            return baseColor;
        }
        byte resultAlpha = MathHelper.combineAlpha(baseAlpha, overlayAlpha);
        byte baseRed = (byte) (baseColor >> 16 & 0xff);
        byte baseGreen = (byte) (baseColor >> 8 & 0xff);
        byte baseBlue = (byte) (baseColor & 0xff);
        byte overlayRed = (byte) (overlayColor >> 16 & 0xff);
        byte overlayGreen = (byte) (overlayColor >> 8 & 0xff);
        byte overlayBlue = (byte) (overlayColor & 0xff);
        // Only the overlay's scaled alpha sets the mix weight; the base alpha does not affect the
        // colour channels, only the combined alpha.
        float weight = (float) (overlayAlpha & 0xff) / 255.0F;
        return (resultAlpha & 0xff) << 24| (Operators.castToByte((baseRed & 0xff) * (1.0F - weight) + (overlayRed & 0xff) * weight) & 0xff) << 16| (Operators.castToByte((baseGreen & 0xff) * (1.0F - weight) + (overlayGreen & 0xff) * weight) & 0xff) << 8| Operators.castToByte((baseBlue & 0xff) * (1.0F - weight) + (overlayBlue & 0xff) * weight) & 0xff;
    }

    /**
     * RasterSource over a whole PsdImage: render sends the pixels to a RasterSink, and renderRaw
     * sends converted bytes to a RawDataSink.
     */
    public static class DocumentRenderer implements RasterSource
    {
        private PsdImage document;

        /**
         * Starts as an empty settings object and is replaced by each renderRaw call, so
         * getRawDataSettings reports the settings of the last raw render.
         */
        private RawDataSettings colorInfo = new RawDataSettings();

        public DocumentRenderer(PsdImage image)
        {
            document = image;
        }

        @Override
        public final boolean isCmyk()
        {
            return document.getHeader().getColorMode() == 4;
        }

        @Override
        public final RawDataSettings getRawDataSettings()
        {
            return colorInfo;
        }

        @Override
        public final void render(IntRect rect, RasterSink rasterSink)
        {
            // The whole pass holds the document's sync root; LayerRenderer takes the same monitor
            // again per tile, which Java allows for the same thread.
            synchronized (document.getSyncRoot())
            {
                try
                {
                    RegionIterator.run(rect, new GroupRenderer(document, rect, rasterSink), document);
                }
                finally
                {
                    // Release the images held by mask layers once rendering is done
                    Layer[] layers = document.getLayerArray();
                    // This runs in the finally block, so cached mask images are disposed and
                    // cleared even when RegionIterator throws partway through.
                    for (Layer layer : layers)
                    {
                        MaskLayer maskLayer = Operators.as(layer, MaskLayer.class);
                        if (maskLayer != null && maskLayer.getCachedImage() != null)
                        {
                            maskLayer.getCachedImage().dispose();
                            maskLayer.setCachedImage((CachedImage) null);
                        }
                    }
                }
            }
        }

        @Override
        public final void renderRaw(IntRect rect, RawDataSettings settings, RawDataSink rawDataSink)
        {
            // The settings are stored before iterating, so later getRawDataSettings calls return
            // them; each tile's LayerRenderer takes the sync root itself.
            colorInfo = settings;
            RegionIterator.run(rect, new GroupRenderer(document, rect, rawDataSink, settings), document);
        }
    }

    /**
     * RectProcessor called once per tile by RegionIterator. Exactly one of sink or rawLoader is
     * set, depending on the constructor, and a null sink selects the raw path.
     */
    public static class GroupRenderer implements RectProcessor
    {
        private IntRect groupRect = new IntRect();
        private PsdImage document;
        private RasterSink sink;

        private RawDataSink rawLoader;
        private RawDataSettings colorInfo;

        GroupRenderer(PsdImage image, IntRect rect, RasterSink rasterSink)
        {
            // The requested rectangle is copied into groupRect and used to clip every tile passed
            // to processRect.
            rect.copyTo(groupRect);
            sink = rasterSink;
            document = image;
        }

        GroupRenderer(PsdImage image, IntRect rect, RawDataSink rawDataSink, RawDataSettings settings)
        {
            rect.copyTo(groupRect);
            rawLoader = rawDataSink;
            document = image;
            colorInfo = settings;
        }

        @Override
        public final void processRect(IntRect rect)
        {
            // Tiles outside the request, and documents with a null or empty layer array, produce
            // no output at all.
            IntRect area = IntRect.intersect(groupRect, rect);
            if (!area.isEmpty() && document.getLayers() != null && document.getLayers().length > 0)
            {
                // A fresh LayerRenderer is built for each tile, so each tile allocates its own
                // document-size canvas.
                LayerRenderer layerRenderer = sink != null ? new LayerRenderer(document, sink) : new LayerRenderer(document, rawLoader, colorInfo);
                // The rented buffer is sized to the full tile (width times height), which is at
                // least the clipped area. The end Size holds the area's right and bottom edges as
                // absolute coordinates, not as a width and height.
                layerRenderer.process(area, (int[]) ArrayPool.get(2).rent(int.class, rect.getWidth() * rect.getHeight()), area.getLocation(), new Size(area.getRight(), area.getBottom()));
            }
        }
    }

    /**
     * RasterSink that writes one layer's pixels, with effects, into the buffer it is given. When
     * built with an owner image it instead loads from that owner and blends effects over the
     * buffer, or writes the buffer back into channel data. The one-argument constructor is the
     * form renderGroup uses.
     */
    public static class LayerEffectRenderer implements RasterSink
    {
        private Layer layer;
        private RasterImage owner;
        private int[] indices;
        private IntRect clipRect = new IntRect();

        private ChannelData[] channels;

        private Size offset = new Size();

        /**
         * Layer position that blendLayer adds to incoming tile coordinates before reading the
         * layer's own pixels.
         */
        private IntRect layerOffset = new IntRect();

        public LayerEffectRenderer(Layer sourceLayer)
        {
            layer = sourceLayer;
            sourceLayer.getLayerBounds().copyTo(layerOffset);
        }

        public LayerEffectRenderer(RasterImage ownerImage, Layer sourceLayer, int index, int[] layerIndices, IntRect clip)
        {
            owner = ownerImage;
            layer = sourceLayer;
            indices = layerIndices;
            clip.copyTo(clipRect);
            sourceLayer.getLayerBounds().copyTo(layerOffset);
        }

        public LayerEffectRenderer(Layer sourceLayer, IntRect clip, Size shift, IntRect layerRect, int[] layerIndices)
        {
            layer = sourceLayer;
            clip.copyTo(clipRect);
            indices = layerIndices;
            shift.copyTo(offset);
            layerRect.copyTo(layerOffset);
        }

        public final ChannelData[] getChannels()
        {
            return channels;
        }

        @Override
        public final void process(IntRect rect, int[] pixels, Size start, Size end)
        {
            if (owner != null)
            {
                // The start and end Sizes are turned into a rectangle (end minus start gives the
                // size) and intersected with the tile.
                IntRect area = IntRect.intersect(new IntRect(start, new Dimensions(end.getX() - start.getX(), end.getY() - start.getY())), rect);
                // This branch runs only when no channel data is held and the layer's opacity is
                // above zero. The area is moved into document space by the layer offset, then
                // clipped to the layer and to clipRect.
                if (getChannels() == null && (layer.getOpacity() & 255) > 0)
                {
                    area.setX(area.getX() + layer.getLeft());
                    area.setY(area.getY() + layer.getTop());
                    area.intersectWith(new IntRect(layer.getLeft(), layer.getTop(), layer.getWidth(), layer.getHeight()));
                    area.intersectWith(clipRect);
                    // A layer that starts left of or above the document origin shifts start by the
                    // same amount; for example, a left of -10 moves a start x of 0 to -10.
                    if (layer.getLeft() < 0)
                    {
                        start.setX(start.getX() + layer.getLeft());
                    }
                    if (layer.getTop() < 0)
                    {
                        start.setY(start.getY() + layer.getTop());
                    }
                    // All of the owner's pixels are loaded, and the mask is applied to that buffer
                    // before it is copied into the sink's pixels.
                    int[] buffer = owner.loadPixels(owner.getBounds());
                    if (layer.getMask() != null)
                    {
                        PixelOperations.applyMask(layer.getLayerBounds(), layer.getMask(), buffer);
                    }

                    PixelOperations.copyPixels(pixels, clipRect, buffer, layer.getLayerBounds());
                    // Effects are computed on the copied pixels over clipRect; a null result means
                    // no enabled master effect was found, so the copy is left as it is.
                    Pair<int[], IntRect> effectResult = applyMasterEffect(pixels, clipRect, start, end, layer);
                    if (effectResult != null)
                    {
                        // The effect output is blended over the tile using the layer's blend mode
                        // and fill opacity, not its plain opacity.
                        PixelOperations.blendPixels(pixels, rect.copy(), effectResult.getFirst(), effectResult.getSecond(), layer.getBlendMode(), layer.getFillOpacity());
                    }

                }
                else if (getChannels() != null)
                {
                    // Channel arrays are read in the order alpha, red, green, blue, at indices 0
                    // to 3.
                    ChannelData[] channelData = getChannels();
                    byte[] alphaChannel = channelData[0].getBytes();
                    byte[] redChannel = channelData[1].getBytes();
                    byte[] greenChannel = channelData[2].getBytes();
                    byte[] blueChannel = channelData[3].getBytes();
                    // The first and last linear indices walk the layer's row-major channel arrays
                    // as one contiguous run. For example, a width of 100 with left 5, top 2 and
                    // bottom 4 gives 205 to 405, filling 200 pixels from pixels[0] onward. The
                    // last index is clamped to width times height so the arrays are not overrun.
                    int first = area.getLeft() + area.getTop() * layer.getWidth();
                    int last = area.getLeft() + area.getBottom() * layer.getWidth();
                    if (last > layer.getWidth() * layer.getHeight())
                    {
                        last = layer.getWidth() * layer.getHeight();
                    }
                    int pixelIndex = 0;
                    for (int i = first; i < last; ++i)
                    {
                        redChannel[i] = (byte) (pixels[pixelIndex] >> 16 & 255);
                        greenChannel[i] = (byte) (pixels[pixelIndex] >> 8 & 255);
                        blueChannel[i] = (byte) (pixels[pixelIndex] & 255);
                        alphaChannel[i] = (byte) (pixels[pixelIndex++] >> 24 & 255);
                    }
                    // The updated channels are stored back, then the layer is refreshed and the
                    // same pixels saved over the area.
                    layer.setChannelData(channelData);
                    layer.refresh();
                    layer.savePixels(area, pixels);
                }
            }
            else
            {
                // Without an owner, a layer whose opacity or fill opacity is zero adds nothing, so
                // no blending work is done.
                if ((layer.getOpacity() & 255) > 0 && (layer.getFillOpacity() & 255) > 0)
                {
                    blendLayer(pixels, new IntRect(start.getX(), start.getY(), end.getX() - start.getX(), end.getY() - start.getY()), start, end, layer);
                }
            }
        }

        /**
         * Reads the layer's pixels for the tile shifted by layerOffset. With no master effect they
         * are copied straight into the buffer; otherwise the effect result is cropped to its
         * overlap with the area and blended with the target's blend mode and fill opacity.
         */
        private void blendLayer(int[] pixels, IntRect rect, Size start, Size end, Layer target)
        {
            IntRect area = new IntRect(rect.getLeft() + layerOffset.getLeft(), rect.getTop() + layerOffset.getTop(), rect.getWidth(), rect.getHeight());
            int[] layerPixels = PixelOperations.readLayerPixels(area, target);
            Pair<int[], IntRect> effectResult = applyMasterEffect(layerPixels, area, start, end, target);
            if (effectResult == null)
            {
                PixelOperations.copyPixels(pixels, area, layerPixels, area);
            }
            else
            {
                IntRect newAlignmentRect = IntRect.intersect(effectResult.getSecond(), area);
                PixelOperations.blendPixels(pixels, area, PixelOperations.cropPixels(effectResult.getFirst(), effectResult.getSecond(), newAlignmentRect), newAlignmentRect, target.getBlendMode(), target.getFillOpacity());
            }

        }

        /**
         * Scans the resources of the layer field, not the target, for EffectsResource entries. The
         * last one found decides enabled, while masterFx is updated only by resources that carry a
         * masterFXSwitch item. Effects run only when both are true, after the resource is attached
         * to the target; otherwise the result is null.
         */
        private Pair<int[], IntRect> applyMasterEffect(int[] pixels, IntRect rect, Size start, Size end, Layer target)
        {
            LayerResource[] effects = layer.getResources();
            Pair<int[], IntRect> effectResult = null;
            boolean enabled = false;
            EffectsResource effectsResource = null;
            boolean masterFx = false;
            if (effects != null)
            {
                for (int i = 0; i < effects.length; ++i)
                {
                    EffectsResource candidate = Operators.as(effects[i], EffectsResource.class);
                    if (candidate != null)
                    {
                        enabled = candidate.isEnabled();
                        effectsResource = candidate;

                        DescriptorItem switchItem = candidate.getItem("masterFXSwitch");
                        if (switchItem != null)
                        {
                            // The switch item is cast to BooleanItem, so an item of any other type
                            // throws ClassCastException.
                            masterFx = ((BooleanItem) switchItem).getValue();
                        }
                    }
                }
            }

            if (enabled && masterFx)
            {
                effectsResource.attachLayer(target);
                // Copies of the rectangle and the start and end sizes are passed, so the effect
                // chain works on its own instances rather than the caller's.
                effectResult = applyEffects(pixels, effectsResource, rect.copy(), start.copy(), end.copy(), target);
            }

            return effectResult;
        }

        /**
         * Applies the effect list from last to first, each effect taking the previous pixels and
         * rectangle and returning a new pair. An empty list returns the input pixels and rectangle
         * unchanged.
         */
        private static Pair<int[], IntRect> applyEffects(int[] pixels, EffectsResource effectsResource, IntRect rect, Size start, Size end, Layer target)
        {
            ObjectList effects = effectsResource.getEffects();
            int masterEffectIndex = effects.size();
            Pair<int[], IntRect> baseBuffer = new Pair<int[], IntRect>(pixels, rect);
            for (int i = masterEffectIndex - 1; i >= 0; --i)
            {
                LayerEffect transformRule = (LayerEffect) effects.get_Item(i);
                baseBuffer = transformRule.apply(baseBuffer.getFirst(), effectsResource, baseBuffer.getSecond(), start, end, target);
            }

            return baseBuffer;
        }

    }

    /**
     * RasterSink that draws the layers onto a document-size canvas for each tile it processes. The
     * two constructors choose the output: layerProcessor for a RasterSink, or rawLoader with
     * colorInfo for raw bytes.
     */
    public static class LayerRenderer implements RasterSink
    {
        private final PsdImage document;

        private final PixelCanvas canvasBuffer;

        /**
         * Holds the same canvas object as canvasBuffer; both names refer to one buffer.
         */
        private final PixelCanvas canvas;

        private MaskLayerProcessor maskProcessor;

        private RegularLayerProcessor regularProcessor;

        private RawLayerLoader rawLayerLoader;

        /**
         * The first layer, or the second when the first has zero width and height. Its raster
         * options provide the conversion flags in convertPixels, and it stays null when the
         * document has no layers.
         */
        private Layer firstLayer;

        /**
         * Set only by the RasterSink constructor; process uses it being non-null to choose sink
         * output over the raw path.
         */
        private CanvasProcessor layerProcessor;

        private RawDataSink rawLoader;

        private RawDataSettings colorInfo;

        private RasterSink sink;

        public LayerRenderer(PsdImage image, RasterSink rasterSink)
        {
            document = image;
            canvasBuffer = new PixelCanvas(image.getWidth(), image.getHeight());
            canvas = canvasBuffer;
            sink = rasterSink;
            layerProcessor = new CanvasProcessor(canvasBuffer, sink);
            synchronized (document.getSyncRoot())
            {
                Layer[] layers = image.getLayers();
                if (layers != null && layers.length > 0)
                {
                    firstLayer = layers[0];
                    // A zero-by-zero first layer is passed over in favour of the next one, when
                    // one exists.
                    if (firstLayer.getWidth() == 0 && firstLayer.getHeight() == 0 && layers.length > 1)
                    {
                        firstLayer = layers[1];
                    }

                }

            }

        }

        LayerRenderer(PsdImage image, RawDataSink rawDataSink, RawDataSettings settings)
        {
            document = image;
            rawLoader = rawDataSink;
            colorInfo = settings;
            canvasBuffer = new PixelCanvas(image.getWidth(), image.getHeight());
            canvas = canvasBuffer;
            synchronized (document.getSyncRoot())
            {
                Layer[] layers = image.getLayers();
                if (layers != null && layers.length > 0)
                {
                    firstLayer = layers[0];
                    if (firstLayer.getWidth() == 0 && firstLayer.getHeight() == 0 && layers.length > 1)
                    {
                        firstLayer = layers[1];
                    }

                }

            }

        }

        @Override
        public final void process(IntRect rect, int[] pixels, Size start, Size end)
        {
            // The incoming tile is saved into the canvas first, and a copy of the array is kept so
            // the caller's pixels can be restored once drawing ends.
            canvasBuffer.savePixels(rect, pixels);
            int[] canvasCopy = new int[pixels.length];
            System.arraycopy(pixels, 0, canvasCopy, 0, pixels.length);
            // The output format comes from the raw settings when they name one, and otherwise from
            // the document header's default format.
            PixelFormat colorSpace = null;
            if (colorInfo != null)
            {
                colorSpace = colorInfo.getPixelFormat();
            }

            if (colorSpace == null)
            {
                colorSpace = document.getHeader().getDefaultPixelFormat();
            }

            Layer[] allLayers = document.getLayers();
            if (allLayers == null)
            {
                return;
            }

            // On the raw path the loader is created once, on the first tile, and bound to the
            // first layer and its channel infos.
            if (rawLoader != null && rawLayerLoader == null)
            {
                rawLayerLoader = new RawLayerLoader(rect);
                rawLayerLoader.setLayer(allLayers[0]);
                rawLayerLoader.setChannelInfos(allLayers[0].getChannelInfos());
            }

            synchronized (document.getSyncRoot())
            {
                // Layers are walked while holding both the sync root and layersLock, so the layer
                // array and mask data are read under both monitors.
                synchronized (document.layersLock)
                {
                    for (int i = 0; i < allLayers.length; ++i)
                    {
                        Layer layer = allLayers[i];

                        // Processors are prepared for every layer, including ones shouldRender
                        // then skips.
                        prepareProcessors(layer, rect);

                        if (shouldRender(layer))
                        {
                            // Mask data is reapplied only when marked modified, and the flag is
                            // cleared so later renders do not apply it again.
                            if (layer.getMask() != null)
                            {
                                LayerMaskData lmd = LayerParser.getMaskData(layer);
                                if (lmd != null && lmd.isModified())
                                {
                                    LayerParser.applyMaskData(layer.getMask(), lmd, document.getWidth(), document.getHeight());
                                    lmd.clearModified();
                                }

                            }

                            // A layer followed by a clipped layer is drawn as a group. The out
                            // parameter returns how many clipped layers were consumed so the loop
                            // skips them; for example, i = 3 with two clipped layers becomes 5,
                            // and the loop's increment then moves to 6.
                            if (isGroupStart(i))
                            {
                                int[] hl = new int[1];
                                renderGroup(i, canvas, hl);
                                i += hl[0];
                            }
                            else
                            {
                                renderLayer(i, canvas, rect, start, end);
                            }

                        }

                    }

                    // The drawn result stays in the canvas; the caller's pixels array goes back to
                    // the values it had on entry.
                    System.arraycopy(canvasCopy, 0, pixels, 0, pixels.length);
                }

                if (layerProcessor != null)
                {
                    layerProcessor.processRect(rect);
                }
                else
                {
                    if (regularProcessor == null)
                    {
                        throw new RenderException("The regular layer processor is null");
                    }

                    RawLayerLoader loader = rawLayerLoader;
                    if (loader == null)
                    {
                        throw new RenderException("The Rawlayerloader is null");
                    }

                    if (rawLoader == null)
                    {
                        throw new RenderException("The Rawloader is null");
                    }

                    // The loader's bytes are treated as CMYK with alpha and converted into the
                    // chosen output format.
                    byte[] buffer = loader.getData();
                    if (colorInfo != null)
                    {
                        // The line size is bytes per pixel times the tile width; for example, 4
                        // bytes over 64 columns gives 256.
                        colorInfo.setLineSize(colorSpace.getBytesPerPixel() * rect.getWidth());
                    }

                    // The buffer is wrapped in a one-element array so convertPixels can swap in a
                    // buffer of a different size.
                    byte[][] converted = new byte[][]{buffer};
                    convertPixels(rect, PixelFormat.getCmykAlpha(), colorSpace, converted);
                    rawLoader.processRaw(rect, converted[0], start, end);
                }
            }
        }

        /**
         * Counts the layers after groupIndex up to the first whose clipping byte is 0. For
         * example, with groupIndex 2, layers 3 and 4 clipped and layer 5 not, the result is 5 - 2
         * - 1 = 2. When no such layer is found, or the loop yields zero, it counts every layer to
         * the end.
         */
        private int countGroupedLayers(int groupIndex)
        {
            int result = 0;
            Layer[] layers = document.getLayerArray();

            for (int i = groupIndex + 1; i < layers.length; ++i)
            {
                if ((layers[i].getClipping() & 255) == 0)
                {
                    result = i - groupIndex - 1;
                    break;
                }
            }

            if (result == 0)
            {
                result = layers.length - groupIndex - 1;
            }

            return result;
        }

        private void convertPixels(IntRect rect, PixelFormat sourceFormat, PixelFormat targetFormat, byte[][] data)
        {
            // True when the source is CMYK with alpha, which means each pixel has a fifth byte
            // that may be carried over as alpha.
            boolean hasAlphaMax = PixelFormat.areEqual(sourceFormat, PixelFormat.getCmykAlpha());
            // Profile and format conversion run only when the target is not a CMYK format. A CMYK
            // target gets its first four bytes inverted, and a plain CMYK target drops the fifth.
            if (PixelFormat.areNotEqual(targetFormat, PixelFormat.getCmyk()) && PixelFormat.areNotEqual(targetFormat, PixelFormat.getCmykAlpha()))
            {
                if (document.getColorProfile() != null)
                {
                    // The RGB-with-alpha buffer uses four bytes per pixel across the whole
                    // document, not just the tile.
                    byte[] extendedData = new byte[4 * document.getWidth() * document.getHeight()];
                    ColorProfileConverter.convert(rect, data[0], extendedData, document.getColorProfile(), document.getProfileData(), PixelFormat.getCmykAlpha(), PixelFormat.getRgbAlpha(), document.getConversionSettings(), document.getHeader());
                    sourceFormat = PixelFormat.getRgbAlpha();
                    if (hasAlphaMax)
                    {
                        // Carry the fifth byte of each source pixel over as the alpha of the four-byte result
                        for (int i = 4, j = 3; j < extendedData.length; j += 4, i += 5)
                        {
                            extendedData[j] = data[0][i];
                        }

                    }

                    data[0] = extendedData;
                }

                // Strides and sizes are based on the full document width and height, and the
                // rectangle limits the region converted. The flags are read from firstLayer, so a
                // document without layers cannot reach this line.
                PixelConverter converter = PixelConverterFactory.create(document.getWidth(), document.getHeight(), sourceFormat.getBytesPerPixel() * document.getWidth(), null, sourceFormat, rect, null, targetFormat, targetFormat.getBytesPerPixel() * document.getWidth(), 0, null, null, 0, firstLayer.getRasterOptions().getConversionFlags());
                byte[] result = new byte[targetFormat.getBytesPerPixel() * document.getWidth() * document.getHeight()];
                converter.convert(rect, data[0], 0, result, 0);
                data[0] = result;
            }
            else
            {
                boolean dropAlpha = PixelFormat.areEqual(targetFormat, PixelFormat.getCmyk());
                // A plain CMYK target gets a new buffer of four bytes per pixel; for example, 10
                // source bytes (two pixels) become 8. A CMYK-with-alpha target is inverted in
                // place.
                byte[] packed = dropAlpha ? new byte[data[0].length / 5 * 4] : data[0];
                // Invert the first four bytes of every five-byte pixel
                for (int i = 0, j = 0; i < data[0].length; i += 5, j += dropAlpha ? 4 : 5)
                {
                    // Storing ~(b & 255) as a byte gives 255 - b, so 0x20 becomes 0xDF. The fifth
                    // byte is kept for a CMYK alpha target and dropped for plain CMYK. The buffer
                    // length must be a multiple of five, or the last pass reads past the end.
                    packed[j] = (byte) ~ (data[0][i] & 255);
                    packed[j + 1] = (byte) ~ (data[0][i + 1] & 255);
                    packed[j + 2] = (byte) ~ (data[0][i + 2] & 255);
                    packed[j + 3] = (byte) ~ (data[0][i + 3] & 255);
                }

                data[0] = packed;
            }

        }

        /**
         * Chooses how one layer is drawn. Mask layers go to maskProcessor. A text layer with a
         * layer below it is drawn through a chain that writes to the canvas, renders the text,
         * masks it to the lower layer's bounds, blends it with the text layer's mode and opacity,
         * and writes the result. Every other layer goes to regularProcessor.
         */
        private void renderLayer(int index, PixelCanvas target, IntRect rect, Size start, Size end)
        {
            Layer[] layers = document.getLayerArray();
            Layer layer = layers[index];
            MaskLayer maskSettings = (MaskLayer) Operators.as(layer, MaskLayer.class);
            if (maskSettings == null)
            {
                if (Operators.is(layer, TextLayer.class))
                {
                    if (index >= 1)
                    {
                        Layer backgroundLayer = layers[index - 1];
                        MaskSink backgroundText = new MaskSink(layer.getMask(), backgroundLayer.getBounds());
                        SequentialSink sink = new SequentialSink(new RasterSink[]
                        {
                            new CanvasSink(target),
                            ((TextLayer) layer).getTextSink(),
                            backgroundText
                        });
                        // Blending is bounded by the layer below, not by the text layer itself.
                        BlendingSink gradientLayer = new BlendingSink(sink, backgroundLayer.getLayerBounds(), layer.getBlendMode(), layer.getOpacity(), new Size(), false);
                        SequentialSink sink2 = new SequentialSink(new RasterSink[]
                        {
                            gradientLayer,
                            new CanvasWriter(target)
                        });
                        RegionIterator.run(rect, new CanvasProcessor(target, sink2), document);
                    }
                    else
                    {
                        regularProcessor.render(index, rect, target, start, end);
                    }

                }
                else
                {
                    regularProcessor.render(index, rect, target, start, end);
                }

            }
            else
            {
                maskProcessor.render(index, rect, target, start, end);
            }

        }

        /**
         * Java binds && before ||, so the regular processor is rebuilt when it is null, or on the
         * raw path when it belongs to a different layer; on the raster path it is built once. The
         * local loader is configured with the layer's channel infos, while the processor is built
         * with the rawLayerLoader field.
         */
        private void prepareProcessors(Layer layer, IntRect rect)
        {
            if (regularProcessor == null || regularProcessor.getLayer() != layer && rawLoader != null)
            {
                if (rawLoader != null)
                {
                    RawLayerLoader loader;
                    if (regularProcessor != null)
                    {
                        loader = (RawLayerLoader) regularProcessor.getLoader();
                    }
                    else
                    {
                        loader = new RawLayerLoader(rect);
                    }

                    loader.setChannelInfos(layer.getChannelInfos());
                    loader.setLayer(layer);
                }

                regularProcessor = new RegularLayerProcessor(document, colorInfo, rawLayerLoader, sink, layer);
            }

            // The mask processor does not depend on any one layer, so it is built once per
            // LayerRenderer.
            if (maskProcessor == null)
            {
                maskProcessor = new MaskLayerProcessor(document, colorInfo, rawLayerLoader, sink);
            }

        }

        /**
         * Composites a clipping group on a temporary canvas the size of the base layer. The base
         * layer is drawn through its mask, then each visible clipped layer is added, limited to
         * the base's pixels, and finally the temporary canvas is blended onto the target with the
         * base's blend mode and fill opacity. The count is stored before the validity check, so
         * the caller skips the group even when nothing is drawn.
         */
        private void renderGroup(int index, PixelCanvas target, int[] groupedCount)
        {
            Layer[] layers = document.getLayerArray();
            Layer layer = layers[index];
            PixelCanvas temputGroupCanvas = new PixelCanvas(layer.getWidth(), layer.getHeight());
            IntRect layerRect = layer.getLayerBounds();
            IntRect rawRect = IntRect.intersect(target.getBounds(), layer.getLayerBounds());
            // Subtracting max(0, L) and then min(0, L) amounts to subtracting L, which moves the
            // overlap into the layer's own coordinates. For example, L = 30 maps an overlap left
            // of 30 to 0, and L = -20 maps an overlap left of 0 to 20.
            IntRect groupRenderedArea = new IntRect(rawRect.getLeft() - MathHelper.max(0, layerRect.getLeft()) - MathHelper.min(0, layerRect.getLeft()), rawRect.getTop() - MathHelper.max(0, layerRect.getTop()) - MathHelper.min(0, layerRect.getTop()), rawRect.getWidth(), rawRect.getHeight());
            SequentialSink sink = new SequentialSink(new RasterSink[]
                    {
                            new MaskSink(layer.getMask(), layer.getLayerBounds()),
                            new CanvasWriter(temputGroupCanvas)
                    });
            CanvasProcessor tempGroupProcessor = new CanvasProcessor(layer, sink);
            groupedCount[0] = countGroupedLayers(index);
            if (!groupRenderedArea.isValid())
            {
                return;
            }

            // The base layer's processor writes through its mask into the temporary canvas, and
            // this pass runs twice over the same area.
            RegionIterator.run(groupRenderedArea.copy(), tempGroupProcessor, document);
            groupedCount[0] = countGroupedLayers(index);
            if (!groupRenderedArea.isValid())
            {
                return;
            }

            RegionIterator.run(groupRenderedArea.copy(), tempGroupProcessor, document);
            rawRect.setWidth(layer.getWidth());
            rawRect.setHeight(layer.getHeight());
            groupRenderedArea.setWidth(layer.getWidth());
            groupRenderedArea.setHeight(layer.getHeight());
            // The temporary canvas, already holding the base layer, serves as the mask, so clipped
            // layers show only where the base has content.
            MaskSink backgroundMask = new MaskSink(temputGroupCanvas, temputGroupCanvas.getBounds());
            // The loop index runs from index to index + count - 1 and reads layers[i + 1], so it
            // visits exactly the clipped layers after the base.
            for (int i = index; i < index + groupedCount[0]; ++i)
            {
                Layer curLayer = layers[i + 1];
                if (curLayer.isVisible())
                {
                    IntRect groupItemRect = curLayer.getLayerBounds();
                    if (Operators.is(curLayer, TextLayer.class))
                    {
                        // Text in a group is masked by the base layer's mask and bounds instead of
                        // a mask of its own.
                        MaskSink temptext = new MaskSink(layer.getMask(), layer.getBounds(), true);
                        SequentialSink sequentialSink = new SequentialSink(new RasterSink[]
                        {
                            new TextLayerSink((TextLayer) curLayer),
                            temptext,
                            new CanvasWriter(temputGroupCanvas)
                        });
                        CanvasProcessor tempProcessor = new CanvasProcessor(temputGroupCanvas, sequentialSink);
                        RegionIterator.run(temputGroupCanvas.getBounds(), tempProcessor, document);
                    }
                    else
                    {
                        MaskSink privateMask = new MaskSink(curLayer.getMask(), curLayer.getLayerBounds());
                        IntRect privateRawRect = IntRect.intersect(curLayer.getLayerBounds(), layer.getLayerBounds());
                        // The offset is the base's left and top minus the item's, computed with
                        // the same max/min trick as the group area, and it is passed to
                        // BlendingSink as a Size.
                        IntRect privateRenderedArea = new IntRect(layer.getLayerBounds().getLeft() - MathHelper.max(0, groupItemRect.getLeft()) - MathHelper.min(0, groupItemRect.getLeft()), layer.getLayerBounds().getTop() - MathHelper.max(0, groupItemRect.getTop()) - MathHelper.min(0, groupItemRect.getTop()), privateRawRect.getWidth(), privateRawRect.getHeight());
                        SequentialSink sequentialSink = new SequentialSink(new RasterSink[]
                        {
                            new BlendingSink(new LayerEffectRenderer(curLayer), curLayer.getBounds().copy(), curLayer.getBlendMode(), curLayer.getOpacity(), new Size(privateRenderedArea.getLeft(), privateRenderedArea.getTop())),
                            backgroundMask,
                            privateMask,
                            new CanvasWriter(temputGroupCanvas)
                        });
                        CanvasProcessor tempProcessor = new CanvasProcessor(temputGroupCanvas, sequentialSink);
                        RegionIterator.run(temputGroupCanvas.getBounds(), tempProcessor, document);
                    }

                }

            }

            // The finished group is blended over the whole target canvas with the base layer's
            // blend mode and fill opacity.
            CanvasWriter groupcanvas = new CanvasWriter(target);
            BlendingSink tempGroupLayerProcessor = new BlendingSink((RasterSource) temputGroupCanvas, layer.getLayerBounds(), layer.getBlendMode(), layer.getFillOpacity());
            SequentialSink sequentialSink = new SequentialSink(new RasterSink[]
                    {
                            tempGroupLayerProcessor,
                            groupcanvas
                    });
            tempGroupProcessor = new CanvasProcessor(target, sequentialSink);
            RegionIterator.runOnCanvas(target.getBounds(), tempGroupProcessor);
        }

        /**
         * Returns true when the next layer's clipping byte equals 1; the last layer never starts a
         * group.
         */
        private boolean isGroupStart(int index)
        {
            Layer[] layers = document.getLayerArray();
            if (index + 1 < layers.length)
            {
                return (layers[index + 1].getClipping() & 255) == 1;
            }

            return false;
        }

        /**
         * Layers must be visible and displayable, and also have a positive width and height,
         * except text layers, which are exempt from the size test.
         */
        private static boolean shouldRender(Layer layer)
        {
            return layer.isVisible() && layer.isDisplayable() && (layer.getWidth() > 0 && layer.getHeight() > 0 || Operators.is(layer, TextLayer.class));
        }

    }


}
