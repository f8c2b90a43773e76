/*
 * Supplies a FillBrush's pixels on demand without offering raw data. It fills a raster the size of
 * the brush's bounds using the brush's shader, masks it with the layer's vector path when there is
 * one, and copies the requested rectangle into the sink. The rasterized path mask is cached per
 * renderer and rebuilt only when the path bytes or the container size change.
 */
package com.belvovio.search.internal.text.style;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.ImageLoadParams;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.lib.graphics.imaging.fileformats.core.vectorpaths.VectorPath;
import com.belvovio.search.internal.lib.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.lib.graphics.imaging.internal.layers.BytePixelSink;
import com.belvovio.search.internal.c.a.i.internal.raster2.VectorPathRasterizer;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.lib.graphics.imaging.internal.pipeline.PipelineSource;
import com.belvovio.search.internal.bytes.PipelineStage;
import com.belvovio.search.internal.lib.graphics.imaging.internal.pipeline.PixelSinkGroup;
import com.belvovio.search.internal.lib.graphics.imaging.internal.pipeline.RasterSink;
import com.belvovio.search.internal.imaging.internal.raster2.Pair;
import com.belvovio.search.internal.lib.graphics.imaging.internal.raster.RasterImage;
import com.belvovio.search.internal.c.a.i.internal.txt2.VectorPathRecord;
import com.belvovio.search.internal.lib.graphics.imaging.internal.typing.TypeUtils;

public class FillRenderer implements ImageLoadParams {

    /**
     * Lives as long as this renderer, so one brush reuses its mask across reads.
     */
    private final PathCache pathCache = new PathCache();
    private final FillBrush owner;

    public FillRenderer(FillBrush source) {

        this.owner = source;
    }

    @Override
    public final boolean isRawDataAvailable() {
        // No raw data is offered, so createRawDataSettings returns null and readRawData throws.
        return false;
    }

    @Override
    public final RawDataSettings createRawDataSettings() {
        return null;
    }

    @Override
    public final void readRawData(Rectangle2 rectangle2, RawDataSettings settings, ColorSpace2 colorSpace2) {
        throw new NotSupportedException();
    }

    @Override
    public final void readPixelsInto(Rectangle2 rectangle, PixelSink sink) {
        // The raster spans the brush's full bounds even when only a smaller rectangle is asked
        // for; the shader still receives the requested rectangle.
        RasterImage raster = new RasterImage(this.owner.getBounds());
        PipelineSource shader = this.owner.createShader(raster, rectangle);

        Pipeline.execute(raster.getBounds(), shader);
        // Masking must follow the fill, because the mask stage uses the filled raster as its
        // source and writes back into it.
        renderFillChain(raster, rectangle);
        raster.readPixelsInto(rectangle, sink);
    }

    // Masks the filled raster with the layer's vector path, if it has one
    private void renderFillChain(RasterImage raster, Rectangle2 rect) {
        VectorPathRecord pathRecord = (VectorPathRecord) this.owner.findResource(TypeUtils.typeOf(VectorPathRecord.class));
        if (pathRecord == null) {
            // Without a path record, the raster keeps the plain fill.
            return;
        }
        // The mask is rasterized at the container's width and height, so getContainer must be
        // non-null here.
        Pair pathMask = this.pathCache.renderMask(pathRecord, this.owner.getContainer().getWidth(), this.owner.getContainer().getHeight());

        // The mask bytes are placed at the origin with the size of the path bounds, and the group
        // pairs that mask sink with a sink writing back into the raster.
        PixelSink[] sinks = new PixelSink[]{new BytePixelSink((byte[]) pathMask.getSecond(), new Rectangle2(Point2.getEmpty(), ((Rectangle2) pathMask.getFirst()).getSize())), new RasterSink(raster)};

        PixelSinkGroup sink = new PixelSinkGroup(sinks);

        // Only the requested rectangle is masked; raster pixels outside it stay unmasked but are
        // never copied to the sink.
        Pipeline.execute(rect, new PipelineStage(raster, sink));
    }

    // Keeps the rasterized mask of the last seen paths and reuses it while the paths are unchanged
    private static class PathCache {
        private byte[][] pathKeys;
        private byte[] maskBytes;
        private final Rectangle2 pathBounds = new Rectangle2();
        private int maskWidth;
        private int maskHeight;

        /**
         * The first call always rasterizes because no keys are stored yet. A later call with
         * byte-identical paths at the same 800x600 returns the stored mask. A changed path, or a
         * resize to 800x601, rasterizes again and replaces the keys, bounds and size.
         */
        public final Pair<Rectangle2, byte[]> renderMask(VectorPathRecord source, int width, int height) {
            // The path bytes together with the width and height form the cache key.
            if (!matchesPaths(source.getPathItems()) || (width != this.maskWidth) || (height != this.maskHeight)) {
                storePaths(source.getPathItems());

                VectorPathRasterizer rasterizer = new VectorPathRasterizer(source, width, height);
                this.maskBytes = rasterizer.render(true);
                rasterizer.getBounds().copyTo(this.pathBounds);
                this.maskWidth = width;
                this.maskHeight = height;
            }
            return new Pair<>(this.pathBounds.copy(), this.maskBytes);
        }

        private boolean matchesPaths(VectorPath[] paths) {
            // No stored keys, or a different path count, means a cache miss; two empty path arrays
            // match.
            if ((this.pathKeys == null) || (this.pathKeys.length != paths.length)) {
                return false;
            }

            for (int i = 0; i < paths.length; i++) {
                VectorPath path = paths[i];
                byte[] data1 = path.getBytes();
                byte[] data2 = this.pathKeys[i];

                if (data1.length != data2.length) {
                    return false;
                }

                for (int j = 0; j < data1.length; j++)
                    if ((data1[j] & 0xFF) != (data2[j] & 0xFF)) {
                        return false;
                    }
            }
            return true;
        }

        private void storePaths(VectorPath[] paths) {
            // Keeps one byte array per path, in path order, because matchesPaths compares them by
            // index.
            this.pathKeys = new byte[paths.length][];
            for (int i = 0; i < paths.length; i++) {
                VectorPath path = paths[i];
                this.pathKeys[i] = path.getBytes();
            }
        }
    }
}
