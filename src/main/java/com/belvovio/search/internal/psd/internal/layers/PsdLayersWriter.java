/*
 * Writes the layer-and-mask section of a PSD or PSB document, followed by its resource blocks, to
 * a stream. write first duplicates each layer and encodes its pixels into per-channel buffers
 * through LayerChannelsWriter. It then filters and adapts the resource blocks for the bit depth
 * and pushes edited text back into the layer text resource. Only after that does it compute the
 * section length and write the length, layer records, channel data, padding, global mask and
 * resources. The resources array is shared state: prepareResources replaces it and sets
 * isLargeDocument, which the length calculations read, and write puts the caller's array back at
 * the end.
 */
package com.belvovio.search.internal.psd.internal.layers;

import com.belvovio.search.internal.shaded.engine.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.shaded.engine.imaging.Point;
import com.belvovio.search.internal.shaded.engine.imaging.Rectangle;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.shaded.engine.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.shaded.engine.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.shaded.engine.imaging.internal.adjustments.AdjustmentBlock;
import com.belvovio.search.internal.shaded.engine.imaging.internal.adjustments.LayerNameBlock;
import com.belvovio.search.internal.shaded.engine.imaging.internal.arrays.EmptyDoubles;
import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.c.a.i.internal.compression.RleEncoder;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.ChannelDescriptor;
import com.belvovio.search.internal.shaded.engine.imaging.internal.events.ResourceObservable;
import com.belvovio.search.internal.text.style.FillBrush;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.c.a.i.internal.transform.BaseFilter;
import com.belvovio.search.internal.c.a.i.internal.transform.ChannelBuffer;
import com.belvovio.search.internal.c.a.i.internal.transform.ColorEncoder;
import com.belvovio.search.internal.c.a.i.internal.transform.CompositeImageSource;
import com.belvovio.search.internal.c.a.i.internal.transform.DeltaFilter16;
import com.belvovio.search.internal.c.a.i.internal.transform.DeltaFilter8;
import com.belvovio.search.internal.c.a.i.internal.transform.GlobalMask;
import com.belvovio.search.internal.c.a.i.internal.transform.LayerInfoCache;
import com.belvovio.search.internal.c.a.i.internal.transform.PsBlock;
import com.belvovio.search.internal.c.a.i.internal.transform.PsdLayer;
import com.belvovio.search.internal.c.a.i.internal.transform.TextElement;
import com.belvovio.search.internal.c.a.i.internal.transform.TextRunUtils;
import com.belvovio.search.internal.c.a.i.internal.txt2.ColorResourceMarker;
import com.belvovio.search.internal.c.a.i.internal.txt2.ColorResourceReplacement;
import com.belvovio.search.internal.c.a.i.internal.txt2.FontPageWriter;
import com.belvovio.search.internal.c.a.i.internal.txt2.FontRecord;
import com.belvovio.search.internal.shaded.engine.imaging.internal.resources.LayersAware;
import com.belvovio.search.internal.c.a.i.internal.txt2.ResourceWithChannels;
import com.belvovio.search.internal.c.a.i.internal.txt2.Txt2Resource;
import com.belvovio.search.internal.c.a.i.internal.imageio.RleDataWriter;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.TextRun;
import com.belvovio.search.internal.imaging.internal.raster2.Pair;
import com.belvovio.search.internal.shaded.engine.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.ResourceChangeEvent;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.shaded.engine.imaging.fileformats.psd.PsdColorMode;
import com.belvovio.search.internal.shaded.engine.imaging.fileformats.psd.PsdCompressionType;
import com.belvovio.search.internal.shaded.engine.imaging.coreexceptions.imageformats.InvalidTypeException;
import com.belvovio.search.internal.shaded.engine.imaging.system.ObjectStrings;
import com.belvovio.search.internal.shaded.engine.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.shaded.engine.imaging.system.io.ByteStream;

public class PsdLayersWriter {
    /**
     * The change event taken from this observable in the constructor is raised on every
     * setResources call, including the temporary swaps made inside write.
     */
    public final ResourceObservable<ResourceChangeEventArgs> resourcesObservable = new ResourceObservable();

    /**
     * Builds an array from the internal list; the list itself is not handed out.
     */
    public final PsdLayer[] getLayers() {
        return this.layers.toArray(new PsdLayer[0]);
    }

    /**
     * The list is cleared before the null check, so null leaves no layers while layerInfo keeps
     * whatever layers it was last given.
     */
    public final void setLayers(PsdLayer[] value) {
        this.layers.clear();
        if (value != null) {
            this.layers.addRange(value);
            this.layerInfo.setLayers(this.layers.toArray(new PsdLayer[0]));
        }
    }

    public final PsBlock[] getResources() {
        return this.resources;
    }

    /**
     * Raises the change event with the new array even when it is null.
     */
    public final void setResources(PsBlock[] value) {
        this.resources = value;
        if (this.resourcesChanged != null) {
            this.resourcesChanged.raise(this, new ResourceChangeEventArgs(value));
        }
    }

    public final boolean isMergedAlpha() {
        return this.hasMergedAlpha;
    }

    public final LoadOptions getLayerMask() {
        return this.layerMask;
    }

    public final void setLayerMask(LoadOptions value) {
        this.layerMask = value;
    }

    public final LayerInfoCache getLayerInfo() {
        return this.layerInfo;
    }

    /**
     * The caller's source layers; write duplicates most of them but sets the header directly on
     * pass-through layers.
     */
    private final ObjectList<PsdLayer> layers;
    private final LayerInfoCache layerInfo;
    /**
     * Its length is added by both calcLength variants; when null, writeLayerInfo emits four zero
     * bytes in its place.
     */
    private GlobalMask globalMask;
    private PsBlock[] resources;
    private final ResourceChangeEvent<ResourceChangeEventArgs> resourcesChanged;
    private boolean hasMergedAlpha;
    /**
     * Set only by prepareResources to bpc >= 16; when true, layer records are skipped and the
     * layer data length is zero.
     */
    private boolean isLargeDocument;
    private LoadOptions layerMask;

    public PsdLayersWriter() {
        this.layers = new ObjectList();
        this.layerInfo = new LayerInfoCache();
        this.resourcesChanged = this.resourcesObservable.getChangeEvent();
    }

    /**
     * Returns the first Txt2Resource among the resources, or null when there are none or the array
     * is null.
     */
    public final Txt2Resource findLayerResource() {
        if (this.resources == null) {
            return null;
        }

        for (PsBlock resource : this.resources) {
            if (TypeUtils.isInstance(resource, Txt2Resource.class)) {
                return (Txt2Resource) resource;
            }
        }

        return null;
    }

    /**
     * Any version other than 1 takes the version 2 layout; writeLength later rejects versions
     * other than 1 and 2.
     */
    public final long padLength(long originalLength, int version) {
        if (version == 1) {
            return this.calcLengthV1(originalLength);
        } else {
            //2 is valid version as well
            return this.calcLengthV2(originalLength);
        }
    }

    /**
     * Example: layer data 100, no global mask, resources summing to 20 gives 100 + 8 + 20 + 4 =
     * 132. With zero layer data and a document under 16 bits, resources are not counted and 0 is
     * returned.
     */
    private long calcLengthV2(long originalLength) {
        int version = 2;
        // version is fixed to 2 here, so the header size is always 8.
        int HEADER_LAYER_SIZE = version == 1 ? 4 : 8;
        long paddedSize = originalLength;
        if (paddedSize > 0L) {
            paddedSize = paddedSize + HEADER_LAYER_SIZE;
            if (this.globalMask != null) {
                paddedSize = paddedSize + this.globalMask.getLength();
            }

            int resSize = this.calcResourcesLength(version);
            if (resSize > 0) {
                paddedSize = paddedSize + (resSize + 4);
            }
        } else if (this.isLargeDocument) {
            int resSize = this.calcResourcesLength(version);
            if (resSize > 0) {
                paddedSize = paddedSize + (resSize + 4);
            }
        }

        return paddedSize;
    }

    /**
     * Example: layer data 100 and resources summing to 20 give 100 + 20 + 8 = 128. With zero layer
     * data in a large document, 4 is added only if the resources are non-empty.
     */
    private long calcLengthV1(long originalLength) {
        int version = 1;
        long paddedSize = originalLength;
        if (paddedSize > 0L) {
            if (this.globalMask != null) {
                paddedSize += this.globalMask.getLength();
            }

            paddedSize += this.calcResourcesLength(version);
            if (paddedSize > 0L) {
                paddedSize += 8L;
            }
        } else if (this.isLargeDocument) {
            paddedSize += this.calcResourcesLength(version);
            if (paddedSize > 0L) {
                paddedSize += 4L;
            }
        }

        return paddedSize;
    }

    /**
     * Sums the layer data sizes, adds 2 for the layer count field and pads up to a multiple of 4.
     * Example: sizes 37 and 20 give 59, so 1 padding byte follows. With no data no padding is
     * added; isLargeDocument is not consulted, as the only caller runs for small documents.
     */
    public static byte[] createPadding(PsdLayer[] targetLayers) {
        int layersLength = 0;
        for (PsdLayer psdLayer : targetLayers) {
            layersLength += psdLayer.getDataSize();
        }

        if (layersLength > 0) {
            layersLength += 2;
        }

        int padding = 0;
        if (layersLength % 4 != 0) {
            padding = 4 - layersLength % 4;
        }

        byte[] paddingBytes = new byte[padding];
        return paddingBytes;
    }

    /**
     * Uses the same sum as createPadding but returns it rounded up. Example: 57 + 2 = 59 becomes
     * 60. For large documents the sum is skipped and 0 is returned.
     */
    public final long getLayersDataLength(PsdLayer[] targetLayers) {
        int layersLength = 0;
        if (!this.isLargeDocument) {
            for (PsdLayer psdLayer : targetLayers) {
                layersLength += psdLayer.getDataSize();
            }

            if (layersLength > 0) {
                layersLength += 2;
            }
        }

        if (layersLength % 4 != 0) {
            layersLength += 4 - layersLength % 4;
        }

        return (long) layersLength;
    }

    /**
     * The order is required: cloneLayers encodes pixels, prepareResources needs the clones and
     * sets isLargeDocument before any length is computed, and updateLayerSections edits the
     * filtered resources before they are written. A null stream throws before any state changes.
     */
    public final void write(WrappedStream stream, int bpc, ColorPalette colorPalette, PsdHeader psdHeader, int channelsCompression) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        } else {
            PsdLayer[] clonedLayers = this.cloneLayers(bpc, colorPalette, psdHeader, channelsCompression);
            // Snapshot of the caller's blocks, so the filtered array that prepareResources
            // installs can be swapped back after writing. Nothing restores it if a write step
            // throws.
            ObjectList origResources = this.getResources() != null ? new ObjectList(this.getResources()) : null;
            this.prepareResources(clonedLayers, bpc);
            this.updateLayerSections();

            long layersLength = this.getLayersDataLength(clonedLayers);
            long totalLength = this.padLength(layersLength, psdHeader.getVersion());
            // Adds 4 bytes for 16-bit documents with resources, on top of padLength.
            if (bpc == 16 && this.resources != null) {
                totalLength += 4L;
            }

            writeLength(stream, totalLength, psdHeader.getVersion());
            // With a zero total, only the length field is written.
            if (totalLength > 0L) {
                if (!this.isLargeDocument) {
                    this.writeLayerInfo(stream, bpc, psdHeader, layersLength, clonedLayers);
                }

                this.writeResourceBlocks(stream, bpc, psdHeader.getVersion());
            }

            if (origResources != null) {
                this.setResources((PsBlock[]) origResources.toArray(new PsBlock[0]));
            }

        }
    }

    /**
     * Version 1 writes a 4-byte length, and the int cast keeps only the low 32 bits. Version 2
     * writes 8 bytes, and any other version throws InvalidTypeException.
     */
    private static void writeLength(WrappedStream stream, long totalLength, int version) {
        if (version == 1) {
            stream.write(ByteConverter.intToBytes((int) totalLength));
        } else {
            if (version != 2) {
                throw new InvalidTypeException("Unsupported PSDHeader version");
            }

            stream.write(ByteConverter.longToBytes(totalLength));
        }
    }

    /**
     * Builds a new block list from the current resources. Below 16 bits it drops the two listed
     * ids and every LayersAware block. At exactly 16 bits a ColorResourceMarker is swapped for a
     * fresh ColorResourceReplacement. Layer-aware blocks receive the cloned layers and
     * channel-aware blocks receive fill and name data.
     */
    private void prepareResources(PsdLayer[] clonedLayers, int bpc) {
        if (this.getResources() != null) {
            int n = this.getResources().length;
            ObjectList list = new ObjectList(n);

            for (int i = 0; i < n; ++i) {
                PsBlock resource = this.getResources()[i];
                // these two resource ids are only kept for documents with 16 or more bits per channel
                if ((resource.getId() != 1299460406 || bpc >= 16) && (resource.getId() != 1299460914 || bpc >= 16)) {
                    LayersAware layersAware = TypeUtils.cast(resource, LayersAware.class);
                    if (layersAware != null) {
                        if (bpc < 16) {
                            continue;
                        }

                        // Only exactly 16 bits triggers the swap; 32-bit documents keep the marker
                        // block.
                        if (bpc == 16 && TypeUtils.isInstance(resource, ColorResourceMarker.class)) {
                            // The replacement is then treated as LayersAware, so it takes the
                            // cloned layers like the block it replaced.
                            resource = new ColorResourceReplacement();
                            layersAware = (LayersAware) resource;
                        }

                        layersAware.setLayers(clonedLayers);
                    }

                    ResourceWithChannels channelsAware = TypeUtils.cast(resource, ResourceWithChannels.class);
                    if (channelsAware != null) {
                        fillChannelInfo(clonedLayers, channelsAware);
                    }

                    list.addItem(resource);
                }
            }

            this.setResources((PsBlock[]) list.toArray(new PsBlock[0]));
        }

        // Runs even when there are no resources, so every write decides the large-document layout
        // from bpc.
        this.isLargeDocument = bpc >= 16;
    }

    /**
     * For each layer in order, a FillBrush with fill type 2 passes its fill, cast to
     * ChannelDescriptor and so possibly null, to setDescriptor. The first LayerNameBlock of each
     * layer passes its name to setLayerName, and the loop stops looking at that layer's remaining
     * blocks.
     */
    private static void fillChannelInfo(PsdLayer[] clonedLayers, ResourceWithChannels channelsAware) {
        for (PsdLayer layer : clonedLayers) {
            FillBrush fillBrush = TypeUtils.cast(layer, FillBrush.class);
            if (fillBrush != null && fillBrush.getFillType() == 2) {
                channelsAware.setDescriptor((ChannelDescriptor) TypeUtils.cast(fillBrush.getFill(), ChannelDescriptor.class));
            }

            AdjustmentBlock[] adjustments = layer.getAdjustments().getBlocks();
            for (AdjustmentBlock adjustment : adjustments) {
                LayerNameBlock layerNameBlock = TypeUtils.cast(adjustment, LayerNameBlock.class);
                if (layerNameBlock != null) {
                    channelsAware.setLayerName(layerNameBlock.getLayerName());
                    break;
                }
            }
        }

    }

    /**
     * Each block is padded to a 4-byte boundary by its data length, matching calcResourcesLength.
     * Example: a data length of 13 gets 3 zero bytes.
     */
    private void writeResourceBlocks(WrappedStream stream, int bpc, short version) {
        if (this.getResources() != null) {
            if (bpc == 16) {
                // Writes an 8-byte zero prefix ahead of the blocks when bpc is 16.
                stream.write(ByteConverter.longToBytes(0L));
            }

            for (PsBlock block : this.getResources()) {
                block.writeTo(stream, version);
                int padding = block.getDataLength() % 4;
                if (padding != 0) {
                    byte[] paddingBytes = new byte[4 - padding];
                    stream.write(paddingBytes);
                }
            }
        }

    }

    /**
     * Writes the layer data length, the layer count, all layer records, then all channel data in
     * the same layer and channel order, padding from createPadding, and finally the global mask.
     */
    private void writeLayerInfo(WrappedStream stream, int bpc, PsdHeader psdHeader, long layersLength, PsdLayer[] clonedLayers) {
        writeLength(stream, layersLength, psdHeader.getVersion());
        // The cast to short wraps when there are more than 32767 layers.
        short nLayers = (short) clonedLayers.length;
        // a negative layer count marks merged alpha
        if (this.isMergedAlpha()) {
            nLayers = (short) (nLayers * -1);
        }

        stream.write(ByteConverter.shortToBytes(nLayers));
        for (PsdLayer psdLayer : clonedLayers) {
            psdLayer.writeTo(stream, psdHeader.getVersion(), bpc);
        }

        // Channel data comes after every record has been written; a layer with null channels
        // contributes no bytes here.
        for (PsdLayer psdLayer : clonedLayers) {
            ChannelBuffer[] channels = psdLayer.getChannels();
            if (channels != null) {
                for (ChannelBuffer channel : channels) {
                    channel.writeTo(stream);
                }
            }
        }

        byte[] padBytes = createPadding(clonedLayers);
        stream.write(padBytes);
        if (this.globalMask != null) {
            this.globalMask.writeTo(stream);
        } else {
            stream.writeByte((byte) 0);
            stream.writeByte((byte) 0);
            stream.writeByte((byte) 0);
            stream.writeByte((byte) 0);
        }

    }

    /**
     * Composite sources and layers with both width and height zero are used as they are, with the
     * header set on the original. Every other layer is duplicated and its source pixels are
     * streamed through a LayerChannelsWriter. A layer with width 0 but height 5 is still
     * duplicated.
     */
    private PsdLayer[] cloneLayers(int bitsPerChannel, ColorPalette colorPalette, PsdHeader psdHeader, int channelsCompression) {
        PsdLayer[] clonedLayers = new PsdLayer[this.layers.size()];

        for (int i = 0; i < this.layers.size(); ++i) {
            PsdLayer source = this.layers.get_Item(i);
            if (!TypeUtils.isInstance(source, CompositeImageSource.class) && (source.getWidth() != 0 || source.getHeight() != 0)) {
                PsdLayer clone = source.getDuplicate();
                clone.setHeader(psdHeader);
                clone.setColorPalette(colorPalette);
                LayerChannelsWriter channelsWriter = new LayerChannelsWriter(source, bitsPerChannel, colorPalette, psdHeader, channelsCompression);
                // When the raster has no data no pixels are read, so the clone receives the
                // writer's null channel array.
                if (source.getRasterImage().hasData()) {
                    source.readPixels(source.getRasterImage(), channelsWriter);
                }

                clone.setChannels(channelsWriter.getChannelInfos());
                clonedLayers[i] = clone;
            } else {
                source.setHeader(psdHeader);
                clonedLayers[i] = source;
            }
        }

        return clonedLayers;
    }

    /**
     * Walks the original layers and sends each detached text layer's joined run text, style groups
     * and line-break groups to the first Txt2Resource in the already filtered resources. It does
     * nothing unless some text layer is detached.
     */
    private void updateLayerSections() {
        if (this.resources != null && this.hasLayerSections()) {
            Txt2Resource layerInformation = this.findLayerResource();
            if (layerInformation != null) {
                FontPageWriter fontManager = new FontPageWriter();
                int n = 0;

                for (int i = 0; i < this.layers.size(); ++i) {
                    PsdLayer layer = this.layers.get_Item(i);
                    TextElement text = TypeUtils.cast(layer, TextElement.class);
                    if (text != null) {
                        if (text.isDetached()) {
                            FontRecord fontRecord = text.getFontRecord();
                            // Without a font record, the position among text layers is used
                            // instead. Example: the third text layer gets index 2, because n
                            // counts every text layer, detached or not.
                            int textIndex = fontRecord != null ? fontRecord.findTextIndex() : n;
                            TextRun[] textRuns = text.getOutline().getTextRuns();
                            Pair[] styleRuns = TextRunUtils.groupByStyle(textRuns);
                            Pair[] breakLines = TextRunUtils.groupByLineBreak(textRuns);
                            fontManager.applyFont(layerInformation, textIndex, TextRunUtils.joinRunText(textRuns), styleRuns, breakLines);
                        }

                        ++n;
                    }
                }
            }

        }
    }

    /**
     * True as soon as any layer is a detached TextElement.
     */
    private boolean hasLayerSections() {
        int n = this.layers.size();

        for (int i = 0; i < n; ++i) {
            TextElement text = TypeUtils.cast(this.layers.get_Item(i), TextElement.class);
            if (text != null && text.isDetached()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each block adds its data length, its version-dependent header size and padding up to a
     * multiple of 4. Example: data length 13 with header size h adds 13 + h + 3.
     */
    private int calcResourcesLength(int version) {
        int sum = 0;
        if (this.getResources() != null) {
            for (PsBlock resource : this.getResources()) {
                int sz = resource.getDataLength();
                sum += sz + resource.getSizeForVersion(version);
                if (sz % 4 != 0) {
                    sum += 4 - sz % 4;
                }
            }
        }

        return sum;
    }

    /**
     * Stores a 0 to 255 channel value into a buffer at a sample offset. ColorEncoder.createSink
     * picks the implementation from the header's channel order, and the CMYK path uses it.
     */
    public interface ChannelValueSink {
        void setValue(byte[] buffer, double value, int offset);
    }

    /**
     * Receives packed ARGB pixels from readPixels, turns them into one byte plane per channel and
     * compresses each plane into a ChannelBuffer. channelInfos is rebuilt on every processRow
     * call, so only the last call's result is kept.
     */
    private static class LayerChannelsWriter implements PixelSink {
        private final int bitsPerChannel;
        private final ColorPalette colorPalette;
        private final PsdHeader psdHeader;
        private final PsdLayer layer;
        /**
         * The requested compression; -1 keeps each source channel's own compression.
         */
        private final int channelLimit;
        private ChannelBuffer[] channelInfos;

        public LayerChannelsWriter(PsdLayer layer, int bitsPerChannel, ColorPalette colorPalette, PsdHeader psdHeader, int channelsCompression) {
            this.layer = layer;
            this.bitsPerChannel = bitsPerChannel;
            this.colorPalette = colorPalette;
            this.psdHeader = psdHeader;
            this.channelLimit = channelsCompression;
        }

        public final ChannelBuffer[] getChannelInfos() {
            return this.channelInfos;
        }

        @Override
        public final void processRow(Rectangle bRect, int[] buffer, Point sPoint, Point bPoint) {
            if (this.layer.getChannels() != null) {
                this.initChannels();
                CdrObjectTable channels = this.createChannels(bRect);
                this.convertColors(buffer, channels);
                this.writeChannels(channels);
            }
        }

        /**
         * Mask channels -2 and -3 keep the source mask bytes uncompressed. Other channels are
         * stored raw (0), run-length encoded (1) or zip with prediction (3), and any other
         * compression throws NotSupportedException.
         */
        private void writeChannels(CdrObjectTable<byte[]> writeBuffers) {
            for (ChannelBuffer channel : this.channelInfos) {
                short channelId = channel.getId();
                if (channelId != -2 && channelId != -3) {
                    short compression = channel.getCompression();
                    switch (compression) {
                        case 0:
                            channel.setData(writeBuffers.get(channelId));
                            break;
                        case 1:
                            this.writeRleChannel(writeBuffers.get(channelId), channel);
                            break;
                        case 3:
                            this.writeZipChannel(writeBuffers.get(channelId), channel);
                            break;
                        default:
                            throw new NotSupportedException(StringHelper.concat(new String[]{"The PSD channels compression ", ObjectStrings.toString(PsdCompressionType.class, compression), " is not supported at the moment."}));
                    }
                } else {
                    channel.setData(writeBuffers.get(channelId));
                }
            }

        }

        /**
         * Only 8 bits uses the 8-bit delta filter; every other depth, 32 included, goes through
         * the 16-bit filter, with the source raster stride as the row length.
         */
        private void writeZipChannel(byte[] buffer, ChannelBuffer channel) {
            BaseFilter filter;
            if (this.bitsPerChannel == 8) {
                filter = new DeltaFilter8(null, this.layer.getRasterImage().getStride());
            } else {
                filter = new DeltaFilter16(null, this.layer.getRasterImage().getStride());
            }

            filter.setInput(buffer);
            channel.setData(filter.getOutput());
            channel.setCompression((short) 3);
        }

        /**
         * blockLines is 2 bytes per row, and both it and the per-row block size double for version
         * 2. Example: height 10 gives 20, or 40 for version 2, matching the 2-byte row counts of
         * PSD and the 4-byte ones of PSB. The temporary stream is closed even if encoding fails.
         */
        private void writeRleChannel(byte[] buffer, ChannelBuffer channel) {
            WrappedStream stream = new WrappedStream(new ByteStream(buffer.length), true);

            try {
                Rectangle rect = this.layer.getRasterImage().getBounds();
                int inputBlockSize = this.layer.getRowBytes(this.bitsPerChannel);
                int blockSizePerLine = RleEncoder.computeRleSize(inputBlockSize, rect.getHeight());
                int blockLines = rect.getHeight() * 2;
                if (this.psdHeader.getVersion() == 2) {
                    blockSizePerLine *= 2;
                    blockLines *= 2;
                }

                RleDataWriter.RleBuffer[] outBlock = new RleDataWriter.RleBuffer[]{null};
                RleDataWriter.RleBuffer[] delta = new RleDataWriter.RleBuffer[]{null};
                RleDataWriter.allocateBuffers(blockLines, blockSizePerLine, outBlock, delta);
                RleDataWriter.RleBuffer outBuffer = outBlock[0];
                RleEncoder encoder = new RleEncoder(blockSizePerLine, inputBlockSize, rect.getHeight(), rect.getHeight(), delta[0], outBuffer, this.psdHeader.getVersion() == 2);
                encoder.encode(buffer, 0, buffer.length);
                // The output buffer is flushed before the delta buffer, and the channel stores the
                // bytes in that order.
                outBuffer.flushTo(stream);
                delta[0].flushTo(stream);
                channel.setData(stream.toBytes(0L, stream.getLength()));
            } finally {
                stream.close();
            }

        }

        /**
         * Unpacks each ARGB pixel and writes it into the channel planes for the header's color
         * mode. Channels that are absent fall back to empty arrays, and alpha is written only when
         * channel -1 exists.
         */
        private void convertColors(int[] buffer, CdrObjectTable<byte[]> writeBuffers) {
            ChannelValueSink valueSink = ColorEncoder.createSink(this.psdHeader.getChannelOrder());
            int writeBufferSize = buffer.length;
            byte[] writeBuffer0 = writeBuffers.get(0);
            byte[] writeBuffer1 = EmptyDoubles.EMPTY;
            byte[] writeBuffer2 = EmptyDoubles.EMPTY;
            byte[] writeBuffer3 = EmptyDoubles.EMPTY;
            byte[] writeBufferAlpha = EmptyDoubles.EMPTY;
            int wCount = writeBuffers.size();
            if (wCount > 1) {
                writeBuffer1 = writeBuffers.get(1);
            }

            if (wCount > 2) {
                writeBuffer2 = writeBuffers.get(2);
            }

            if (wCount > 3) {
                writeBuffer3 = writeBuffers.get(3);
            }

            if (writeBuffers.containsKey(-1)) {
                writeBufferAlpha = writeBuffers.get(-1);
            }

            double[] l = new double[]{0.0D};
            double[] a = new double[]{0.0D};
            double[] b = new double[]{0.0D};
            byte[] abL = new byte[]{0};
            byte[] abA = new byte[]{0};
            byte[] abB = new byte[]{0};
            // Bytes per sample derived from the plane size. Example: for 16 bits a plane has twice
            // as many bytes as pixels, so scale 2 and offset 1 put pixel i at index 2i + 1, the
            // second byte of its sample. At 8 bits, scale 1 and offset 0 put it at index i.
            int writeIndexScale = writeBuffer0.length / writeBufferSize;
            int writeIndexOffset = writeIndexScale - 1;

            for (int i = 0; i < writeBufferSize; ++i) {
                int writeBufferIndex = i * writeIndexScale + writeIndexOffset;
                int c = buffer[i];
                byte r = (byte) (c >> 16 & 255);
                byte g = (byte) (c >> 8 & 255);
                byte bl = (byte) (c & 255);
                switch (this.psdHeader.getColorMode()) {
                    case 1:
                    case 8:
                        // Gray values are copied when all three components match; otherwise
                        // luminance weights are used. Example: pure red gives 0.2126 * 255 = 54.2,
                        // stored as 54.
                        writeBuffer0[writeBufferIndex] = r == g && r == bl ? r : TypeUtils.toByte(MathUtil.round(0.2126D * (double) (r & 255) + 0.7152D * (double) (g & 255) + 0.0722D * (double) (bl & 255)));
                        break;
                    case 2:
                        // The nearest palette index is truncated to a byte, so the palette must be
                        // non-null in indexed mode.
                        writeBuffer0[writeBufferIndex] = (byte) this.colorPalette.getNearestColorIndex(c);
                        break;
                    case 3:
                        writeBuffer0[writeBufferIndex] = r;
                        writeBuffer1[writeBufferIndex] = g;
                        writeBuffer2[writeBufferIndex] = bl;
                        break;
                    case 4:
                    case 7:
                        // Receives the pixel position and scale rather than writeBufferIndex, so
                        // the value sink decides where the bytes of each sample go.
                        this.writeCmykChannels(writeBuffer0, writeBuffer1, writeBuffer2, writeBuffer3, r, g, bl, i, writeIndexScale, valueSink);
                        break;
                    case 9:
                        // The one-element arrays are out parameters reused for every pixel.
                        ColorEncoder.rgbToLab(r & 255, g & 255, bl & 255, l, a, b);
                        ColorEncoder.labToBytes(l[0], a[0], b[0], abL, abA, abB);
                        writeBuffer0[writeBufferIndex] = abL[0];
                        writeBuffer1[writeBufferIndex] = abA[0];
                        writeBuffer2[writeBufferIndex] = abB[0];
                        break;
                    default:
                        throw new NotSupportedException(StringHelper.format("The conversion PSD channels to {0} color format is not supported at the moment.", new Object[]{ObjectStrings.toString(PsdColorMode.class, this.psdHeader.getColorMode())}));
                }

                if (writeBufferAlpha.length > 0) {
                    // The alpha byte goes to the same index as the color samples.
                    writeBufferAlpha[writeBufferIndex] = (byte) (c >> 24 & 255);
                }
            }

        }

        /**
         * Derives K from the brightest component and C, M and Y relative to 1 - K, then stores
         * each as 255 minus its ink amount. Example: RGB 255, 128, 0 gives K 0, C 0, M 127/255 and
         * Y 1, stored as 255, 128, 0 and a K of 255. Pure black has K = 1, so the division is
         * skipped and C, M and Y are 0.
         */
        private void writeCmykChannels(byte[] writeBuffer0, byte[] writeBuffer1, byte[] writeBuffer2, byte[] writeBuffer3, byte r, byte g, byte bl, int i, int scaleIndex, ChannelValueSink valueSink) {
            int base = i * scaleIndex;
            double rd = (double) (r & 255) / 255.0D;
            double gd = (double) (g & 255) / 255.0D;
            double bd = (double) (bl & 255) / 255.0D;
            double k = 1.0D - MathUtil.max(rd, MathUtil.max(gd, bd));
            double c = k < 1.0D ? (1.0D - rd - k) / (1.0D - k) : 0.0D;
            double m = k < 1.0D ? (1.0D - gd - k) / (1.0D - k) : 0.0D;
            double ye = k < 1.0D ? (1.0D - bd - k) / (1.0D - k) : 0.0D;
            valueSink.setValue(writeBuffer0, 255.0D - c * 255.0D, base);
            valueSink.setValue(writeBuffer1, 255.0D - m * 255.0D, base);
            valueSink.setValue(writeBuffer2, 255.0D - ye * 255.0D, base);
            // Only mode 4 stores K; mode 7 stores 0 in the fourth plane.
            if (this.psdHeader.getColorMode() == 4) {
                valueSink.setValue(writeBuffer3, 255.0D - k * 255.0D, base);
            } else {
                valueSink.setValue(writeBuffer3, 0.0D, base);
            }

        }

        /**
         * Mask slots reuse the source layer's mask data and get no entry when the source lacks
         * that mask. Every other slot gets a new plane of width * height * bpc / 8 bytes, computed
         * in long. Example: 100 x 50 at 16 bits needs 10000 bytes. An allocation returning null
         * throws InvalidTypeException.
         */
        private CdrObjectTable<byte[]> createChannels(Rectangle rect) {
            ChannelBuffer layerMask = null;
            ChannelBuffer userMask = null;
            for (ChannelBuffer ci : this.layer.getChannels()) {
                if (ci.getId() == -2) {
                    layerMask = ci;
                } else if (ci.getId() == -3) {
                    userMask = ci;
                }
            }

            CdrObjectTable channels = new CdrObjectTable();
            for (ChannelBuffer ci : this.channelInfos) {
                if (ci.getId() == -2) {
                    if (layerMask != null) {
                        channels.put(-2, layerMask.getData());
                    }
                } else if (ci.getId() == -3) {
                    if (userMask != null) {
                        channels.put(-3, userMask.getData());
                    }
                } else {
                    byte[] buffer = (byte[]) ArrayFactory.getAllocator(0).allocate(byte.class, (long) rect.getWidth() * rect.getHeight() * (this.bitsPerChannel / 8));
                    if (buffer == null) {
                        throw new InvalidTypeException("Can not allocate memory for channels storing");
                    }

                    channels.put(ci.getId(), buffer);
                }
            }

            return channels;
        }

        /**
         * Sizes the array as the number of negative-id source channels plus the color channel
         * count. It copies every source channel whose id is at most the last color id, negative
         * ids included, and drops higher ids. Remaining slots get new ids after the largest copied
         * id. Example: RGB with an empty source array produces ids 0, 1 and 2.
         */
        private void initChannels() {
            int privateChannelsCount = 0;
            ChannelBuffer[] sourceChannels = this.layer.getChannels();
            for (ChannelBuffer channel : sourceChannels) {
                if (channel.getId() < 0) {
                    ++privateChannelsCount;
                }
            }

            int channelCount = this.getChannelCount();
            this.channelInfos = new ChannelBuffer[privateChannelsCount + channelCount];
            short channelId = 0;
            int channelIndex = 0;
            for (ChannelBuffer channel : sourceChannels) {
                short id = channel.getId();
                if (id <= channelCount - 1) {
                    ChannelBuffer newChannel = new ChannelBuffer();
                    newChannel.setId(id);
                    newChannel.setCompression(this.resolveCompression(channel.getCompression()));
                    this.channelInfos[channelIndex++] = newChannel;
                    if (id > channelId) {
                        channelId = id;
                    }
                }
            }

            // fill the remaining slots with new uncompressed channels
            for (; channelIndex < privateChannelsCount + channelCount; ++channelIndex) {
                short id;
                if (sourceChannels.length == 0) {
                    id = channelId++;
                } else {
                    ++channelId;
                    id = channelId;
                }

                ChannelBuffer ci = new ChannelBuffer();
                ci.setId(id);
                // New channels start from compression 0, so they stay raw unless channelLimit asks
                // for something else.
                ci.setCompression(this.resolveCompression((short) 0));
                this.channelInfos[channelIndex] = ci;
            }
        }

        /**
         * Example: a requested 3 is capped to 1, which stays RLE at 8 bits and becomes zip (3) at
         * 16 bits or more. A requested 0 stays raw.
         */
        private short resolveCompression(short sourceCompression) {
            short requiredCompression = this.channelLimit == -1 ? sourceCompression : (short) this.channelLimit;
            if (requiredCompression > 1) {
                requiredCompression = 1;
            }

            if (this.bitsPerChannel >= 16 && requiredCompression == 1) {
                requiredCompression = 3;
            }

            return requiredCompression;
        }

        /**
         * Returns the number of color channels for the header's color mode. It checks the header
         * count, allowing one extra channel for alpha, so RGB accepts 3 or 4. Indexed mode only
         * rejects counts above 1, and unknown modes throw NotSupportedException.
         */
        private int getChannelCount() {
            short headerChannelCount = this.psdHeader.getChannelCount();
            short colorMode = this.psdHeader.getColorMode();
            int channelCount;
            switch (colorMode) {
                case 1:
                case 8:
                    if (headerChannelCount >= 1 && headerChannelCount <= 2) {
                        channelCount = 1;
                    } else {
                        throw new InvalidTypeException("Grayscale and duotone modes can not contain less than 1 channel and more than 2 channels");
                    }

                    return channelCount;
                case 2:
                    if (headerChannelCount > 1) {
                        throw new InvalidTypeException("Indexed mode can not contain more than 1 channel");
                    }

                    channelCount = 1;
                    return channelCount;
                case 3:
                case 9:
                    if (headerChannelCount >= 3 && headerChannelCount <= 4) {
                        channelCount = 3;
                    } else {
                        throw new InvalidTypeException("Rgb and Lab modes can not contain less than 3 channels and more than 4 channels");
                    }

                    return channelCount;
                case 4:
                case 7:
                    if (headerChannelCount >= 4 && headerChannelCount <= 5) {
                        channelCount = 4;
                    } else {
                        throw new InvalidTypeException("Cmyk and multichannel modes can not contain less than 4 channels and more than 5 channels");
                    }

                    return channelCount;
                default:
                    throw new NotSupportedException(StringHelper.concat(new String[]{"The conversion PSD channels to ", ObjectStrings.toString(PsdColorMode.class, colorMode), "is not supported at the moment."}));
            }
        }
    }
}
