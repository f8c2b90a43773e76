/*
 * Decodes animated PNG streams into an ApngImage. load walks the chunk sequence once. Header
 * chunks fill a shared PixelFormat, and animation, frame-control, frame-data and plain data chunks
 * go to an ApngFrameBuilder. The builder is asked to build only when the end chunk arrives. It
 * links each frame to the frame before it and checks one running sequence number across
 * frame-control and frame-data chunks. At build time it gives every frame a canvas whose source
 * composes that frame's pixels over an earlier frame. isApng is the lighter probe, scanning chunks
 * without parsing their bodies.
 */
package com.belvovio.search.internal.c.a.i.internal.metadata.exif;

import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageReader2;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.coreexceptions.ImageException;
import com.belvovio.search.internal.imaging.fileformats.apng.ApngFrame;
import com.belvovio.search.internal.imaging.fileformats.apng.ApngImage;
import com.belvovio.search.internal.c.a.i.fileformats.png.PngImage;
import com.belvovio.search.internal.c.a.i.imageloadoptions.ImageLoadOptions;
import com.belvovio.search.internal.c.a.i.internal.apngchunks.ApngControlChunk;
import com.belvovio.search.internal.c.a.i.internal.apngchunks.ChunkFactory;
import com.belvovio.search.internal.c.a.i.internal.apngchunks.FrameControlChunk;
import com.belvovio.search.internal.c.a.i.internal.apngchunks.FrameDataChunk;
import com.belvovio.search.internal.c.a.i.internal.apngchunks.PngChunk;
import com.belvovio.search.internal.c.a.i.internal.apngframes.ApngFrameSource;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.canvas.ApngCanvas;
import com.belvovio.search.internal.c.a.i.internal.canvas.PixelCanvas;
import com.belvovio.search.internal.c.a.i.internal.chunkreaders.PngChunkReader;
import com.belvovio.search.internal.c.a.i.internal.chunkreaders.PngChunkReaderFactory;
import com.belvovio.search.internal.c.a.i.internal.chunkreaders.PngStaticChunkReader;
import com.belvovio.search.internal.c.a.i.internal.chunks.Chunk;
import com.belvovio.search.internal.c.a.i.internal.chunks.DataChunk;
import com.belvovio.search.internal.c.a.i.internal.chunks.EndChunk;
import com.belvovio.search.internal.c.a.i.internal.png.PngImageReader;
import com.belvovio.search.internal.c.a.i.internal.pngdata.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.pngdata.PngChunkStream;
import com.belvovio.search.internal.c.a.i.internal.readers.ImageReaderBase;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.c.a.i.internal.utils.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.Disposable;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

import java.util.Iterator;

public class ApngDecoder extends ImageReaderBase implements ImageReader2 {
    /**
     * Scans the chunks after the PNG signature until one decides the answer. An animation control
     * chunk makes the result true. A chunk that PngChunkReaderFactory serves with a
     * PngStaticChunkReader, if reached first, makes it false. Every other chunk is skipped without
     * being parsed, and running out of stream gives false.
     */
    public static boolean isApng(WrappedStream stream) {
        if (!PngHeaderParser.isPngSignature(stream)) {
            return false;
        }
        PngChunkStream chunkStream = new PngChunkStream(stream.getBaseStream());
        try {
            while (stream.getPosition() < stream.getLength()) {
                PngChunkReader chunkReader = PngChunkReaderFactory.createReader(chunkStream);
                if (chunkReader instanceof PngStaticChunkReader) {
                    return false;
                }

                if (chunkReader == null) {
                    // The chunk is only created here, never parsed, and if it is not an animation
                    // control chunk the same skipChunk call used for other chunks moves past it.
                    PngChunk chunk = ChunkFactory.createChunk(chunkStream);
                    if (chunk instanceof ApngControlChunk) {
                        return true;
                    }
                }

                PngChunk.skipChunk(chunkStream);
            }
            return false;
        }
        finally {
            chunkStream.close();
        }
    }

    @Override
    public final DisposableItem load(WrappedStream stream, LoadOptions loadOptions) {
        // Rewinds first, so loading does not depend on where an earlier detection pass left the
        // stream.
        stream.seekBegin();
        if (!PngHeaderParser.isPngSignature(stream)) {
            throw new ImageException("Invalid png image.");
        }

        PngChunkStream chunkStream = new PngChunkStream(stream.getBaseStream());
        try {
            PixelFormat pixelFormat = new PixelFormat();
            ApngFrameBuilder frameBuilder = new ApngFrameBuilder();
            // Chunks are dispatched in file order, and the builder relies on that. Frame data
            // attaches to the most recent frame control, and plain data chunks go to whichever
            // frame, if any, precedes them.
            while (stream.getPosition() < stream.getLength()) {
                Chunk chunk = readNextChunk(chunkStream, loadOptions);
                // Chunks that neither factory recognises come back as null and are skipped unread.
                if (chunk == null) {
                    PngChunk.skipChunk(chunkStream);
                }
                else {
                    // A chunk accepted by applyHeaderChunk only updates pixelFormat and is not
                    // passed on to the frame builder.
                    if (!PngHeaderParser.applyHeaderChunk(chunk, pixelFormat)) {
                        if (chunk instanceof ApngControlChunk) {
                            frameBuilder.setAnimationInfo((ApngControlChunk) chunk);
                        }
                        else if (chunk instanceof FrameControlChunk) {
                            frameBuilder.addFrame((FrameControlChunk) chunk);
                        }
                        else if (chunk instanceof FrameDataChunk) {
                            frameBuilder.addFrameData((FrameDataChunk) chunk);
                        }
                        else if (chunk instanceof DataChunk) {
                            frameBuilder.addOrphanChunk((DataChunk) chunk);
                        }
                        else if (chunk instanceof EndChunk) {
                            // Building happens only at the end chunk, after every header and frame
                            // chunk has been seen; nothing after it is read.
                            return frameBuilder.build(pixelFormat, loadOptions, getMemoryScope());
                        }
                    }
                }
            }
            // Reached only when the stream ends without an end chunk, in which case no image is
            // returned.
            return null;
        }
        finally {
            chunkStream.close();
        }
    }

    /**
     * Prefers a dedicated reader from PngChunkReaderFactory and falls back to a chunk from
     * ChunkFactory, parsed in place. Returns null when neither knows the chunk, so the caller can
     * skip it.
     */
    private static Chunk readNextChunk(PngChunkStream chunkStream, LoadOptions loadOptions) {
        PngChunkReader chunkReader = PngChunkReaderFactory.createReader(chunkStream);
        if (chunkReader != null) {
            return chunkReader.readChunk(chunkStream, loadOptions);
        }

        PngChunk pngChunk = ChunkFactory.createChunk(chunkStream);
        if (pngChunk != null) {
            return pngChunk.parseChunk(chunkStream, loadOptions);
        }

        return null;
    }

    /**
     * Holds one frame-control chunk plus the data chunks that follow it. parent is the frame
     * created just before this one in file order, not the compositing base; build walks parent
     * links to find that base. apngFrame stays null until build reaches this node. Because build
     * goes in file order, every parent is built before a later node reads it.
     */
    private static class FrameNode {

        public final FrameControlChunk frameControl;
        public final ObjectList<DataChunk> chunks = new ObjectList<DataChunk>();
        public final FrameNode parent;
        private ApngFrame apngFrame;

        public FrameNode(FrameControlChunk frameControl, FrameNode parent) {
            this.frameControl = frameControl;
            this.parent = parent;
        }

        public final ApngFrame getApngFrame() {
            return this.apngFrame;
        }

        public final void setApngFrame(ApngFrame value) {
            this.apngFrame = value;
        }
    }

    /**
     * Collects frames during load and turns them into an ApngImage once. Data chunks seen before
     * any frame control are kept apart as orphanChunks and later become the still image.
     */
    private static class ApngFrameBuilder {
        private final ObjectList<FrameNode> frames = new ObjectList<FrameNode>();
        private final ObjectList<DataChunk> orphanChunks = new ObjectList<DataChunk>();
        private FrameNode lastFrame;
        /**
         * Starts at -1, so the first frame-control or frame-data chunk must carry sequence number
         * 0.
         */
        private int lastSequenceNumber = -1;
        private ApngControlChunk animationInfo;

        public final void setAnimationInfo(ApngControlChunk animationInfo) {
            this.animationInfo = animationInfo;
        }

        public final void addFrame(FrameControlChunk frameControl) {
            checkSequenceNumber(frameControl.getSequenceNumber());
            // The new node links to the previous lastFrame, so the frames form a backward chain in
            // file order.
            lastFrame = new FrameNode(frameControl, lastFrame);
            frames.addItem(lastFrame);
        }

        public final void addFrameData(FrameDataChunk frameData) {
            checkSequenceNumber(frameData.getSequenceNumber());
            lastFrame.chunks.addItem(frameData);
        }

        /**
         * Data chunks before the first frame control belong to no frame. After that they join the
         * current frame, so a frame's pixels may come from both plain and frame-data chunks.
         */
        public final void addOrphanChunk(DataChunk dataChunk) {
            if (lastFrame != null) {
                lastFrame.chunks.addItem(dataChunk);
            }
            else {
                orphanChunks.addItem(dataChunk);
            }
        }

        public final ApngImage build(PixelFormat pixelFormat, LoadOptions loadOptions, MemoryScope memoryScope) {
            // Lenient when the recovery mode is anything but 0, or when ImageLoadOptions are
            // passed with strict mode off; a null loadOptions is strict.
            boolean lenient = (loadOptions != null && loadOptions.getDataRecoveryMode() != 0) || loadOptions instanceof ImageLoadOptions && !((ImageLoadOptions)loadOptions).isStrictMode();
            // Example: an animation chunk announcing 5 frames with only 4 frame-control chunks
            // throws in strict mode. In lenient mode the count is rewritten to 4 below, so the
            // image matches the frames actually built.
            if (animationInfo.getFrameCount() != frames.size() && !lenient) {
                throw new ImageException(StringHelper.format("Unexpected number of frames. Expected {0}, but was {1}. Try to load image in recovery mode.", animationInfo.getFrameCount(), frames.size()));
            }

            animationInfo.setFrameCount(frames.size());
            ObjectList<ApngFrame> apngFrames = new ObjectList<ApngFrame>();
            Rectangle2 canvasBounds = new Rectangle2(0, 0, (int) pixelFormat.getWidth(), (int) pixelFormat.getHeight());
            Iterator iterator = frames.getEnumerator();
            try {
                while (iterator.hasNext()) {
                    FrameNode frameNode = (FrameNode) iterator.next();
                    // walk back past predecessors whose dispose op is 2
                    FrameNode parentNode = frameNode.parent;
                    // Example: for frames A, B, C where B has dispose op 2 and A has op 0, C's
                    // base becomes A and prevRect stays empty. If A had op 1 instead, prevRect
                    // would be A's rectangle.
                    while (parentNode != null && parentNode.frameControl.getDisposeOp() == 2) {
                        parentNode = parentNode.parent;
                    }

                    Rectangle2 prevRect = Rectangle2.empty();
                    // Only a base frame with dispose op 1 contributes a rectangle; any other op
                    // leaves prevRect empty. With no base at all, previousFrame below is null.
                    if (parentNode != null && parentNode.frameControl.getDisposeOp() == 1) {
                        prevRect = new Rectangle2(parentNode.frameControl.getXOffset(), parentNode.frameControl.getYOffset(), parentNode.frameControl.getWidth(), parentNode.frameControl.getHeight());
                    }

                    PixelFormat framePixelFormat = (PixelFormat) pixelFormat.copy();
                    // The frame-control size is an int. Masking with 0xffffffffL reads it as
                    // unsigned, so a value with the top bit set becomes a large positive long
                    // rather than a negative one.
                    framePixelFormat.setWidth(frameNode.frameControl.getWidth() & 0xffffffffL);
                    framePixelFormat.setHeight(frameNode.frameControl.getHeight() & 0xffffffffL);

                    // The frame's data chunks are decoded with a copy of the image pixel format
                    // resized to the frame. The canvas below uses the full image size, and
                    // frameRect places the decoded pixels on it.
                    PngImageReader reader = new PngImageReader(framePixelFormat, frameNode.chunks, loadOptions, memoryScope);
                    ApngFrame previousFrame = parentNode != null ? parentNode.getApngFrame() : null;
                    Rectangle2 frameRect = new Rectangle2(frameNode.frameControl.getXOffset(), frameNode.frameControl.getYOffset(), frameNode.frameControl.getWidth(), frameNode.frameControl.getHeight());
                    ApngFrameSource frameSource = new ApngFrameSource(reader, previousFrame, frameRect, prevRect, frameNode.frameControl.getBlendOp(), pixelFormat.getBackgroundColor().toArgb(), memoryScope);
                    PixelCanvas canvas = new PixelCanvas(canvasBounds.getWidth(), canvasBounds.getHeight(), pixelFormat.getDefaultColor(), memoryScope);

                    ApngCanvas apngCanvas = new ApngCanvas(canvas, frameSource, canvasBounds);
                    // Frame and canvas refer to each other, so the frame is created over the
                    // canvas first and then attached back to it.
                    ApngFrame frame = ApngFrame.create(pixelFormat, frameNode.frameControl, apngCanvas);
                    apngCanvas.attachFrame(frame);
                    frameNode.setApngFrame(frame);
                    apngFrames.addItem(frame);
                }
            }
            finally {
                // The iterator is disposed only if it implements Disposable, and this runs even
                // when building a frame throws.
                if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            RasterImage image;
            // When data chunks preceded the first frame control, they are decoded as a separate
            // PNG to form the main image; otherwise the first animation frame serves as it.
            if (!orphanChunks.isEmpty()) {
                image = PngImage.load(pixelFormat, new PngImageReader(pixelFormat, orphanChunks, loadOptions, memoryScope));
            }
            else {
                image = (RasterImage) apngFrames.get_Item(0);
            }
            return ApngImage.create(pixelFormat, animationInfo, apngFrames, image);
        }

        /**
         * One counter covers both frame-control and frame-data chunks. Example: after chunks 0, 1
         * and 2 the next must be 3, and a 4 throws reporting that 3 was expected. The counter
         * advances only on success.
         */
        private void checkSequenceNumber(int sequenceNumber) {
            if (sequenceNumber != lastSequenceNumber + 1) {
                throw new ImageException(StringHelper.format("Unexpected sequence number in frame animation chunk. Expected {0}, but was {1}", lastSequenceNumber + 1, sequenceNumber));
            }

            lastSequenceNumber++;
        }
    }
}
