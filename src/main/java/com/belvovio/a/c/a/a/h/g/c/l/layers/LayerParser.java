/*
 * Parses a layered image's layer-and-mask section into a LayersInfo. It reads the section length,
 * then the layer records, then each layer's channel pixel data, then optional global mask info and
 * trailing resource blocks, and finally seeks to the section end. readLayerRecords builds the
 * Layer objects and returns the byte length of every channel, keyed by layer index.
 * readChannelData consumes that map in the same layer and channel order, so the records must be
 * read before the channel data. Length fields are 4 bytes for header version 1 and 8 bytes for
 * version 2. On any failure, layers already attached to the result are disposed before the
 * exception propagates.
 */
package com.belvovio.a.c.a.a.h.g.c.l.layers;

import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.DataStream;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.ImageDocument;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.IntRect;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.common.exceptions.ImageFormatException;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.io.readers.ByteArrayReader;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.psd.model.Channel;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.psd.model.ExtendedLayerMask;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.psd.model.GlobalMaskInfo;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.psd.model.GroupLayer;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.psd.model.Layer;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.psd.model.LayerMask;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.psd.model.LayerPath;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.psd.model.LayerResource;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.psd.model.LayerResourceFactory;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.psd.model.PathPoint;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.psd.model.SimpleLayerMask;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.psd.model.SpecialLayerFactory;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.psd.model.resources.CellEntry;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.psd.model.resources.ColorPalette;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.psd.model.resources.LayerInfoResource;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.psd.model.resources.LinkMarkerResource;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.psd.model.resources.RawResource;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.psd.model.resources.SpecialLayerDataResource;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.fileformats.psd.model.resources.SpecialLayerResource;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.runtime.codecs.ScanlineDecoder;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.runtime.collections.generic.KeyValueList;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.runtime.collections.generic.ObjectList;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.support.arguments.NullArgumentException;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.support.bits.BigEndianConverter;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.support.bounds.LayerBounds;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.support.cells.CellLayerFactory;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.support.globalization.CultureInfo;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.support.lang.Casts;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.support.linking.LinkedLayersResource;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.support.lists.ValueList;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.support.palettes.PaletteLayerFactory;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.support.streams.StreamUtil;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.support.system.ColorBlender;
import com.belvovio.a.c.a.a.h.g.c.l.convert.Disposable;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.support.system.MathUtil;
import com.belvovio.internal.imaging.core.lib.formats.graphics.engine.support.system.NumberFormatter;
import com.belvovio.a.c.a.a.h.g.c.l.convert.StringUtil;

import java.util.Iterator;

/**
 * All members are static; no state is kept between calls, so every call parses only from the
 * stream it is given.
 */
public final class LayerParser {
    /**
     * The stream must be positioned at the section's length field. The returned LayersInfo has no
     * layers or resources when the section length is below 4.
     */
    public static LayersInfo readLayers(DataStream stream, FileHeader header, ImageDocument psdDoc) {
        if (stream == null) {
            throw new NullArgumentException("Stream is null");
        }

        // Created before the try so the finally block can reach and dispose any layers already
        // attached to it.
        LayersInfo layersInfo = new DefaultLayersInfo();

        // Stays true unless the whole body completes, so the finally disposes layers only when an
        // exception is on its way out; the exception itself still propagates.
        boolean readFailed = true;
        try {
            long startPosition = stream.getPosition();

            long layerAndMaskLength = readLength(stream, header.getVersion());
            int lengthSize = getLengthFieldSize(header.getVersion());
            // The stored length counts only the bytes after the length field, so the field size is
            // added back. Example: start 1000, version 2, length 200 gives an end of 1000 + 200 +
            // 8 = 1208.
            long snSectionEndPosition = startPosition + layerAndMaskLength + lengthSize;

            // When the length is below 4, nothing further is read and no seek to the section end
            // happens, so the stream is left just after the length field.
            if (layerAndMaskLength >= 4) {
                long layersOffset = stream.getPosition();
                long layerInfoLength = readLength(stream, header.getVersion());

                // Below 2 bytes there is no room for the layer count, so no records are read and
                // no seek to layerInfoEnd happens.
                if (layerInfoLength >= 2) {
                    // Derived the same way as the section end: the start of the length field, plus
                    // its value, plus the field's own size.
                    long layerInfoEnd = layersOffset + layerInfoLength + lengthSize;

                    // The count is a signed 16-bit value. Its sign is kept separately and its
                    // absolute value is used. Example: -3 sets the flag and reads 3 layers.
                    short layers = BigEndianConverter.toInt16(StreamUtil.readBytes(stream, 2), 0);
                    layersInfo.setLayerCountNegative(layers < 0);
                    int layerCount = MathUtil.absolute(layers);

                    // Besides returning the per-layer channel lengths, this call stores the parsed
                    // layers in layersInfo.
                    KeyValueList<Integer, ValueList<Long>> channelLengthInfos = readLayerRecords(stream, layerCount, header, psdDoc, layersInfo, header.getVersion());
                    // The layers are copied into an ObjectList so readChannelData can fetch them
                    // by index. The same layers are stored back once their channels are filled.
                    ObjectList<Layer> layersWithChannels = new ObjectList<Layer>(ColorBlender.lengthOf(layersInfo.getLayers()));
                    for (Layer parsedLayer : layersInfo.getLayers()) {
                        layersWithChannels.addItem(parsedLayer);
                    }
                    readChannelData(stream, header.getCompressionMode(), layerCount, layersWithChannels, channelLengthInfos, header.getVersion());
                    layersInfo.setLayers(layersWithChannels.toArray(new Layer[0]));

                    // Jumps to the end of the layer info block however far channel reading went,
                    // which skips any padding after the channel data.
                    stream.seek(layerInfoEnd, 0);
                }

                // Global mask info and resource blocks are parsed only when bytes remain before
                // the section end.
                if (stream.getPosition() < snSectionEndPosition) {
                    // This length is always 4 bytes, whatever the header version. At least 13
                    // bytes are needed for readRectangle, and any excess is skipped relative to
                    // the current position. Example: 16 reads 13 bytes and skips 3. Below 13
                    // nothing is read or skipped.
                    int globalMaskInfoLength = BigEndianConverter.toInt32(StreamUtil.readBytes(stream, 4), 0);
                    if (globalMaskInfoLength >= 13) {
                        GlobalMaskInfo maskInfo = readRectangle(stream);
                        stream.seek(globalMaskInfoLength - 13, 1);
                        layersInfo.setGlobalMaskInfo(maskInfo);
                    }

                    // Marks where the resource blocks begin; the padding for each block is
                    // computed from this offset.
                    long length2Pos = stream.getPosition();
                    ObjectList<LayerResource> resources = new ObjectList<LayerResource>();
                    // Any block the factory cannot recognise makes it return null, which aborts
                    // the whole read with an exception.
                    while (stream.getPosition() < snSectionEndPosition) {
                        LayerResource resourceBlock = LayerResourceFactory.create(stream.getReader(), header.getVersion());
                        // Taken after the factory has read the block, so it is the position just
                        // past the block, not its start.
                        long blockStartPos = stream.getPosition();
                        boolean error = true;
                        try {
                            if (resourceBlock == null) {
                                throw new ImageFormatException("Unknown resource header");
                            }
                            resourceBlock.applyHeader(header);
                            resources.addItem(resourceBlock);
                            // Blocks are aligned to 4 bytes
                            long resourseLength = blockStartPos - length2Pos;
                            if (resourseLength % 4 != 0) {
                                stream.seek((4 - resourseLength % 4), 1);
                            }

                            // A LinkedLayersResource replaces the whole layer array of the result
                            // with its own layers and marks the result as having linked layers.
                            if (Casts.is(resourceBlock, LinkedLayersResource.class)) {
                                layersInfo.setLayers(((LinkedLayersResource) resourceBlock).getLayers());
                                layersInfo.setHasLinkedLayers(true);
                            }

                            error = false;
                        } finally {
                            // If this block fails, any layers owned by it as a
                            // LinkedLayersResource are disposed here, because they have not yet
                            // been handed to layersInfo.
                            if (error == true) {
                                LinkedLayersResource linkedLayers = Casts.as(resourceBlock, LinkedLayersResource.class);
                                if (linkedLayers != null) {
                                    if (linkedLayers.getLayers() != null) {
                                        for (Layer layer : linkedLayers.getLayers()) {
                                            if (layer != null) {
                                                if (!layer.isDisposed())
                                                    layer.dispose();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Resources are stored only when this branch ran; otherwise the result keeps
                    // whatever resources it had from construction.
                    layersInfo.setResources(resources.toArray(new LayerResource[0]));
                }

                // Ends exactly at the section end, however many bytes the resource loop consumed
                // or left unread.
                stream.seek((snSectionEndPosition), 0);
            }

            readFailed = false;
        } finally {
            // Disposes whatever layer array the result currently holds, whether from the records
            // or from a LinkedLayersResource. Null and already-disposed entries are skipped.
            if (readFailed == true) {
                Layer[] layers = layersInfo.getLayers();
                if (layers != null) {
                    for (Layer layer : layers) {
                        if (layer != null) {
                            if (!layer.isDisposed())
                                layer.dispose();
                        }
                    }
                }
            }
        }

        return layersInfo;
    }

    /**
     * Builds LayerBounds from the layer info resource and the document size, then copies its mask
     * data and area rectangle onto the given mask.
     */
    public static void applyBounds(LayerMask layer, LayerInfoResource layerInfo, int documentWidth, int documentHeight) {
        LayerBounds bounds = new LayerBounds(layerInfo, documentWidth, documentHeight);
        layer.setImageData(bounds.getMaskData(true));
        layer.setBounds(bounds.getArea().toRectangle());
    }

    /**
     * Returns the first LayerInfoResource among the layer's resources, or null if there is none.
     * The layer's resource array must not be null.
     */
    public static LayerInfoResource findLayerInfo(Layer layer) {
        LayerInfoResource layerInfo = null;
        LayerResource[] resources = layer.getResources();
        int resourceCount = resources.length;
        for (int i = 0; i < resourceCount; i++) {
            layerInfo = Casts.as(resources[i], LayerInfoResource.class);
            if (layerInfo != null) {
                break;
            }
        }
        return layerInfo;
    }

    /**
     * Size in bytes of the length fields that readLength reads for the same version; any version
     * other than 1 or 2 throws.
     */
    private static int getLengthFieldSize(int psdFormatVersion) {
        if (psdFormatVersion == 1) {
            return 4;
        } else if (psdFormatVersion == 2) {
            return 8;
        }
        throw new ImageFormatException("Unsupported PSD Header version");
    }

    /**
     * Version 1 reads a signed 32-bit value and widens it, so a field with the high bit set
     * becomes negative. Example: 0xFFFFFFFF yields -1, and callers then treat the block as too
     * short to parse.
     */
    private static long readLength(DataStream stream, int psdFormatVersion) {
        long lengthVal;
        if (psdFormatVersion == 2) {
            lengthVal = (BigEndianConverter.toInt64(StreamUtil.readBytes(stream, 8), 0));
        } else if (psdFormatVersion == 1) {
            lengthVal = (long) (BigEndianConverter.toInt32(StreamUtil.readBytes(stream, 4), 0));
        } else {
            throw new ImageFormatException("Unsupported format");
        }
        return lengthVal;
    }

    /**
     * Reads layersCount records in stream order and builds one Layer for each. Across records it
     * tracks clipping groups: a LinkMarkerResource opens a group at its layer index, and the next
     * marker closes it. The layers are collected in tempLayers, where each index equals the record
     * index, and are stored in layers only after every record succeeds.
     */
    private static KeyValueList<Integer, ValueList<Long>> readLayerRecords(DataStream stream, int layersCount, FileHeader header, ImageDocument psdDoc, LayersInfo layers, int psdFormatVersion) {
        ObjectList<Layer> tempLayers = new ObjectList<Layer>();
        // Group state: lastGroupClippingValue 0 means no group is open. baseLayerClipped holds the
        // opening layer's clipped value, and lastClippedLayer holds its index.
        boolean baseLayerClipped = true;
        int lastGroupClippingValue = 0;
        int lastClippedLayer = -1;

        boolean isLinked = false;
        boolean clipped;
        KeyValueList<Integer, ValueList<Long>> channelLengthInfos = new KeyValueList<Integer, ValueList<Long>>();
        for (int j = 0; j < layersCount; j++) {
            isLinked = false;
            // Outside an open group a layer defaults to clipped. Inside one it follows the opening
            // layer's value. A link marker on this record overrides the default below.
            clipped = (lastGroupClippingValue == 0) || baseLayerClipped;
            // The fixed 18-byte head holds the big-endian int32 top, left, bottom and right,
            // followed by the int16 channel count.
            byte[] record = StreamUtil.readBytes(stream, 18);
            int top = BigEndianConverter.toInt32(record, 0);
            int left = BigEndianConverter.toInt32(record, 4);
            int bottom = BigEndianConverter.toInt32(record, 8);
            int right = BigEndianConverter.toInt32(record, 12);
            short channelsCount = BigEndianConverter.toInt16(record, 16);
            // The count sizes an array, so a negative value is rejected.
            if (channelsCount < 0) {
                throw new ImageFormatException("Invalid channel count");
            }

            // Every layer index gets its own list, even one with no channels, so the index lookups
            // in readChannelData line up with the records.
            channelLengthInfos.set_Item(Integer.valueOf(j), new ValueList<Long>());
            ValueList<Long> channelLengthInfo = channelLengthInfos.get_Item(Integer.valueOf(j));
            Channel[] channels = new Channel[channelsCount];
            // Each channel entry is a 2-byte id followed by a length field sized by version. The
            // lengths go to the list, not to the Channel.
            for (int i = 0; i < channelsCount; i++) {
                byte[] channelRecord = StreamUtil.readBytes(stream, 2);

                Channel channel = new Channel();
                channel.setChannelId(BigEndianConverter.toInt16(channelRecord, 0));
                channelLengthInfo.addItem(readLength(stream, psdFormatVersion));

                channels[i] = channel;
            }

            // The 16 bytes hold a signature, the blend mode key, opacity, clipping, flags, filler
            // and the int32 extra-data size.
            byte[] remainingRecord = StreamUtil.readBytes(stream, 16);
            long signature = BigEndianConverter.toInt32(remainingRecord, 0);
            // A mismatch aborts the parse, and the message shows the value that was read, in hex.
            if ((943868237 != signature)) {
                String msg = StringUtil.format("The blend mode signature was unexpected. 0x{0}",
                        NumberFormatter.format(BigEndianConverter.toInt32(remainingRecord, 0), "x", CultureInfo.getInvariantCulture()));
                throw new ImageFormatException(msg);
            }
            // Masked so the key is kept as an unsigned 32-bit value in a long.
            long blendModeKey = BigEndianConverter.toUInt32(remainingRecord, 4) & 0xffffffffL;
            byte opacity = remainingRecord[8];
            byte clipping = remainingRecord[9];
            byte flags = remainingRecord[10];
            byte filler = remainingRecord[11];


            // Declared outside the try so the finally below can see the resources collected so
            // far.
            LayerMask mask = null;
            String name = null;
            LayerPath path = null;
            ObjectList<LayerResource> resources = new ObjectList<LayerResource>();

            // If anything in this record fails, only the layers owned by LinkedLayersResources
            // collected so far are disposed.
            boolean error = true;
            try {
                // With a zero or negative size the layer has no mask, path, name or resources, and
                // the stream stays right after the 16 bytes.
                int extraDataSize = BigEndianConverter.toInt32(remainingRecord, 12);
                if (extraDataSize > 0) {
                    // The end is fixed before any reads so the seek at the end of this block can
                    // realign the stream, whatever the inner parsing consumed.
                    long extraDataEndPos = stream.getPosition() + extraDataSize;
                    long maskInfosize = (long) BigEndianConverter.toUInt32(StreamUtil.readBytes(stream, 4), 0);
                    // Only 20- and 36-byte mask records are parsed; other sizes are skipped
                    if ((maskInfosize & 0xffffffffL) != 20 && (maskInfosize & 0xffffffffL) != 36) {
                        stream.seek((maskInfosize & 0xffffffffL), 1);
                    } else {
                        byte[] mbiData;
                        // A 20-byte record becomes a SimpleLayerMask and a 36-byte record becomes
                        // an ExtendedLayerMask; both share the first 18 bytes.
                        if ((maskInfosize & 0xffffffffL) == 20) {
                            mask = new SimpleLayerMask();
                            mbiData = StreamUtil.readBytes(stream, 20);
                        } else {
                            mask = new ExtendedLayerMask();
                            mbiData = StreamUtil.readBytes(stream, 36);
                        }

                        mask.setTop(BigEndianConverter.toInt32(mbiData, 0));
                        mask.setLeft(BigEndianConverter.toInt32(mbiData, 4));
                        mask.setBottom(BigEndianConverter.toInt32(mbiData, 8));
                        mask.setRight(BigEndianConverter.toInt32(mbiData, 12));
                        mask.setDefaultColor(mbiData[16]);
                        mask.setFlags(mbiData[17]);

                        // The simple form ends with a 2-byte padding value. The extended form adds
                        // real flags and a real default colour at bytes 18 and 19, then real
                        // bounds as four int32 values at 20 to 35.
                        if ((maskInfosize & 0xffffffffL) == 20) {
                            SimpleLayerMask m = Casts.as(mask, SimpleLayerMask.class);
                            m.setPadding(BigEndianConverter.toInt16(mbiData, 18));
                        } else {
                            ExtendedLayerMask rm = (ExtendedLayerMask) mask;
                            rm.setRealFlags(mbiData[18]);
                            rm.setRealDefaultColor(mbiData[19]);
                            rm.setRealTop(BigEndianConverter.toInt32(mbiData, 20));
                            rm.setRealLeft(BigEndianConverter.toInt32(mbiData, 24));
                            rm.setRealBottom(BigEndianConverter.toInt32(mbiData, 28));
                            rm.setRealRight(BigEndianConverter.toInt32(mbiData, 32));
                        }
                    }

                    // The path section directly follows the mask block and carries its own length
                    // prefix.
                    path = readPathPoints(stream);

                    name = StreamUtil.readString(stream);

                    // Parsing stops when fewer than 12 bytes remain, which is the size of the
                    // header read for an unknown block below.
                    while (extraDataEndPos - stream.getPosition() >= 12) {
                        LayerResource resouce = LayerResourceFactory.create(stream.getReader(), psdFormatVersion);
                        boolean error2 = true;
                        try {
                            // For an unrecognised block, a 12-byte header is read here: two int32
                            // identifiers and an int32 length. That many bytes are kept as raw
                            // data, and a negative length is rejected.
                            if (resouce == null) {
                                // Unknown block: keep its raw bytes
                                byte[] blockHeader = StreamUtil.readBytes(stream, 12);
                                resouce = new RawResource(BigEndianConverter.toInt32(blockHeader, 0), BigEndianConverter.toInt32(blockHeader, 4));
                                int len = BigEndianConverter.toInt32(blockHeader, 8);
                                if (len < 0) {
                                    throw new ImageFormatException("Invalid resource length");
                                }
                                Casts.as(resouce, RawResource.class).setData(StreamUtil.readBytes(stream, len));
                            }

                            // Bit value 2 of the flags byte decides clipping: when it is clear,
                            // the layer is clipped. When no group is open, this layer opens one.
                            if (resouce instanceof LinkMarkerResource) {
                                clipped = ((flags & 255 & 2) == 0);
                                if (lastGroupClippingValue == 0) {
                                    lastGroupClippingValue = 1;
                                    baseLayerClipped = clipped;
                                    clipped = baseLayerClipped;
                                    lastClippedLayer = j;
                                } else {
                                    for (int k = lastClippedLayer; k < j; k++) {
                                        tempLayers.get_Item(k).setClipped(clipped);
                                        if (k != lastClippedLayer) {
                                            ((GroupLayer) (tempLayers.get_Item(lastClippedLayer))).addLayer((Layer) tempLayers.get_Item(k));
                                        }
                                    }
                                    lastGroupClippingValue = 0;
                                }

                                // Makes createLayer build a GroupLayer for a layer of the plain
                                // kind.
                                isLinked = true;
                            }

                            resources.addItem(resouce);

                            // Blocks are aligned to 4 bytes
                            if (resouce.getLength() % 4 != 0) {
                                stream.seek((4 - resouce.getLength() % 4), 1);
                            }

                            error2 = false;
                        } finally {
                            if (error2 == true) {
                                LinkedLayersResource linkedLayers = Casts.as(resouce, LinkedLayersResource.class);
                                if (linkedLayers != null) {
                                    if (linkedLayers.getLayers() != null) {
                                        for (Layer layer : linkedLayers.getLayers()) {
                                            if (layer != null) {
                                                if (!layer.isDisposed())
                                                    layer.dispose();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Realigns to the end of the extra data, skipping any trailing bytes too few
                    // to form a block.
                    stream.seek(extraDataEndPos, 0);
                }


                // The resources decide which Layer subtype is built.
                Layer layer = createLayer(header, psdDoc, layers, resources, isLinked);
                // If setting up the new layer throws, this layer is disposed here; then the outer
                // finally disposes any linked layers.
                boolean error3 = true;
                try {
                    layer.setTop(top);
                    layer.setLeft(left);
                    layer.setBottom(bottom);
                    layer.setRight(right);
                    layer.setChannels(channels);
                    layer.setBlendModeKey(blendModeKey);
                    layer.setOpacity(opacity);
                    layer.setClipping(clipping);
                    layer.setFlags(flags);
                    layer.setFiller(filler);

                    // Mask, path and name are applied only when they were read, so a layer without
                    // them keeps whatever createLayer gave it.
                    if (mask != null) {
                        layer.setMask(mask);
                    }

                    if (path != null) {
                        layer.setPath(path);
                    }

                    if (name != null) {
                        layer.setName(name);
                    }

                    // A later marker that closes a group can overwrite this value on this layer.
                    layer.setClipped(clipped);
                    layer.setResources(resources.toArray(new LayerResource[0]));
                    // Reset after every setter above, so the new layer starts out marked
                    // unchanged.
                    layer.setChanged(false);

                    // Each record adds exactly one layer, so tempLayers indices match j, as the
                    // group-closing loop needs.
                    tempLayers.addItem(layer);

                    error3 = false;
                } finally {
                    if (error3 == true) {
                        (layer).dispose();
                    }
                }

                error = false;
            } finally {
                if (error == true) {
                    // The iterator is disposed in the inner finally if it is Disposable, even when
                    // disposing a layer throws.
                    Iterator iterator = resources.getIterator();
                    try {
                        while (iterator.hasNext()) {
                            LinkedLayersResource linkedLayers = Casts.as((LayerResource) iterator.next(), LinkedLayersResource.class);
                            if (linkedLayers != null) {
                                if (linkedLayers.getLayers() != null) {
                                    for (Layer layer : linkedLayers.getLayers()) {
                                        if (layer != null) {
                                            if (!layer.isDisposed())
                                                layer.dispose();
                                        }
                                    }
                                }
                            }
                        }
                    } finally {
                        if (Casts.isAssignable(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }
                }
            }
        }
        // Reached only when every record succeeded; a failure leaves the result's layer array
        // untouched.
        layers.setLayers(tempLayers.toArray(new Layer[0]));
        return channelLengthInfos;
    }


    /**
     * Special layers come only from SpecialLayerFactory, with no fallback. Palette and cell layers
     * fall back to a plain Layer when their factory returns null. Any other kind becomes a
     * GroupLayer if linked and a plain Layer if not. The resource array is set on every result.
     */
    private static Layer createLayer(FileHeader header, ImageDocument psdDoc, LayersInfo layersInfo, ObjectList<LayerResource> resources, boolean isLinked) {
        Layer layer;
        byte kind = getLayerKind(resources);
        LayerResource[] layerResources = resources.toArray(new LayerResource[0]);
        if (kind == 2) {
            layer = SpecialLayerFactory.create(header, psdDoc, layersInfo, layerResources);
        } else if (kind == 3) {
            layer = PaletteLayerFactory.create(header, psdDoc, layerResources);
            if (layer == null) {
                layer = Layer.create(header, psdDoc);
            }
        } else if (kind == 4) {
            layer = CellLayerFactory.create(header, psdDoc, layerResources, layersInfo);
            if (layer == null) {
                layer = Layer.create(header, psdDoc);
            }
        } else {
            if (isLinked) {
                layer = GroupLayer.create(header, psdDoc, layersInfo);
            } else {
                layer = Layer.create(header, psdDoc);
            }

        }

        layer.setResources(layerResources);

        return layer;
    }

    /**
     * Kind 1 is the default. The first resource that matches a check decides the kind, and null
     * entries are skipped. Example: [ColorPalette, CellEntry] yields 3.
     */
    private static byte getLayerKind(ObjectList<LayerResource> resources) {
        byte kind = 1;
        Iterator iterator = resources.getIterator();
        try {
            while (iterator.hasNext()) {
                LayerResource block = (LayerResource) iterator.next();
                if (block != null) {
                    if (Casts.is(block, SpecialLayerResource.class) || Casts.is(block, SpecialLayerDataResource.class)) {
                        kind = 2;
                        break;
                    }

                    if (Casts.is(block, ColorPalette.class)) {
                        kind = 3;
                        break;
                    }

                    if (Casts.is(block, CellEntry.class)) {
                        kind = 4;
                        break;
                    }
                }
            }
        } finally {
            if (Casts.isAssignable(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return kind;
    }

    /**
     * The 13 bytes hold five big-endian int16 values (colour space and four colour components), an
     * int16 opacity, and a final kind byte.
     */
    private static GlobalMaskInfo readRectangle(DataStream stream) {
        GlobalMaskInfo rectangle = new GlobalMaskInfo();
        byte[] result = StreamUtil.readBytes(stream, 13);
        rectangle.setColorSpace(BigEndianConverter.toInt16(result, 0));
        rectangle.setFirstColorComponent(BigEndianConverter.toInt16(result, 2));
        rectangle.setSecondColorComponent(BigEndianConverter.toInt16(result, 4));
        rectangle.setThirdColorComponent(BigEndianConverter.toInt16(result, 6));
        rectangle.setFourthColorComponent(BigEndianConverter.toInt16(result, 8));
        rectangle.setOpacity(BigEndianConverter.toInt16(result, 10));
        rectangle.setKind(result[12]);
        return rectangle;
    }

    /**
     * Reads channel data in the same layer and channel order as the records. Each channel's byte
     * count comes from channelLengthInfos at its layer and channel index.
     */
    private static void readChannelData(DataStream stream, short compressionMode, int layersCount, ObjectList<Layer> layers, KeyValueList<Integer, ValueList<Long>> channelLengthInfos, int psdFormatVersion) {
        for (int j = 0; j < layersCount; j++) {
            Layer layer = layers.get_Item(j);
            // Layers with no channels consume no bytes; their length lists are empty, so the order
            // stays aligned.
            if (layer.getChannels() == null || layer.getChannels().length <= 0)
                continue;

            for (int i = 0; i < layer.getChannels().length; i++) {

                int scanline = layer.getScanlineSize(compressionMode);
                Channel channel = layer.getChannels()[i];

                // By default a channel covers the layer's own bounds; mask channels replace these
                // dimensions below.
                int actualHeight = layer.getHeight();
                int actualWidth = layer.getWidth();

                // Ids -2 and -3 are mask channels sized by the mask bounds
                if (channel.getChannelId() == -3 || channel.getChannelId() == -2) {
                    if (layer.getMask() == null) {
                        throw new ImageFormatException(
                                "User mask channel specified, but real layer mask data is not presented");
                    }

                    // The user mask bounds are turned into an origin plus a width and height, and
                    // the scanline size is switched to the mask's.
                    IntRect maskArea = new IntRect(layer.getMask().getLeft(), layer.getMask().getTop(), layer.getMask().getRight() - layer.getMask().getLeft(), layer.getMask().getBottom() - layer.getMask()
                            .getTop());

                    scanline = layer.getUserMaskScanlineSize(compressionMode);

                    // Only id -3 paired with an ExtendedLayerMask uses the real bounds and
                    // scanline; id -3 with a simple mask keeps the user mask area.
                    boolean isRealChannel = channel.getChannelId() == -3;
                    if (isRealChannel && Casts.is(layer.getMask(), ExtendedLayerMask.class)) {
                        ExtendedLayerMask realMask = (ExtendedLayerMask) layer.getMask();
                        maskArea = new IntRect(realMask.getRealLeft(), realMask.getRealTop(), realMask.getRealRight() - realMask.getRealLeft(), realMask.getRealBottom() - realMask.getRealTop());
                        scanline = layer.getRealMaskScanlineSize(compressionMode);
                    }

                    actualHeight = maskArea.getBottom() - maskArea.getTop();
                    actualWidth = maskArea.getRight() - maskArea.getLeft();
                }

                // The 2-byte compression code is counted inside the channel length, hence the 2
                // subtracted next. Example: a length of 1026 leaves 1024 data bytes.
                channel.setCompression(BigEndianConverter.toInt16(StreamUtil.readBytes(stream, 2), 0));

                long startPos = stream.getPosition();
                channel.setRawData(StreamUtil.readBytes(stream, channelLengthInfos.get_Item(Integer.valueOf(j)).get_Item(i).longValue() - 2));

                // Decoding works on the copied raw bytes, not on the stream. The stream is put
                // back to the data start here, then moved to endPos at the end of the loop, so the
                // next channel starts right after this one.
                long endPos = stream.getPosition();
                stream.seek(startPos, 0);

                ByteArrayReader dataReader = new ByteArrayReader(channel.getRawData());
                switch (channel.getCompression()) {
                    case 0:
                        // Uncompressed: the first height × scanline bytes of the raw data are
                        // taken as-is.
                        channel.setData(dataReader.readBytes(0, getChannelDataSize(actualHeight, scanline)));
                        break;

                    case 1:
                        int dataSize = getChannelDataSize(actualHeight, scanline);
                        // Row lengths precede the packed rows, 4 bytes each for version 2 and 2
                        // for version 1. Example: 100 rows in version 1 need a 200-byte table, so
                        // shorter raw data is rejected.
                        int lengthEntrySize = psdFormatVersion == 2 ? 4 : 2;
                        if ((long) actualHeight * lengthEntrySize > channel.getRawData().length) {
                            throw new ImageFormatException("Invalid channel data size");
                        }
                        channel.setData(new byte[dataSize]);

                        // Row byte counts precede the compressed rows
                        int[] scanline_lengths = new int[actualHeight];
                        // After the loop this equals the table size, which is where the packed
                        // rows begin.
                        long scl_pos = 0;

                        for (int i_1 = 0; i_1 < scanline_lengths.length; i_1++) {
                            if (psdFormatVersion == 2) {
                                scanline_lengths[i_1] = dataReader.readInt32(scl_pos);
                                scl_pos += 4;
                            } else {
                                scanline_lengths[i_1] = dataReader.readUInt16(scl_pos);
                                scl_pos += 2;
                            }
                        }

                        // The decoder covers only the bytes after the row-length table and reads
                        // rows in sequence.
                        ScanlineDecoder decoder = new ScanlineDecoder(channel.getRawData(), (int) scl_pos, channel.getRawData().length - (int) scl_pos);
                        try {
                            for (int i_1 = 0; i_1 < actualHeight; i_1++) {
                                // Row i_1 is written at offset i_1 × scanline in the output
                                // buffer.
                                Channel.decodeScanline(decoder, channel.getData(), i_1 * scanline, scanline);
                            }
                        } finally {
                            decoder.dispose();
                        }
                        break;

                    // Other compression codes leave the channel's data unset, but its raw bytes
                    // are still kept.
                    default:
                        break;
                }

                // Mask channels also hand their decoded bytes to the layer mask: -2 as user mask
                // image data, -3 as real mask data.
                if (channel.getChannelId() == -2) {
                    layer.getMask().setImageData(channel.getData());
                }

                if (channel.getChannelId() == -3) {
                    layer.getMask().setRealMaskData(channel.getData());
                }

                stream.seek(endPos, 0);
            }
        }
    }

    /**
     * The product is computed as a long to catch overflow. Example: 70000 rows × 40000 bytes is
     * 2.8 billion, above Integer.MAX_VALUE, so it throws. Negative inputs also throw.
     */
    private static int getChannelDataSize(int height, int scanline) {
        long size = (long) height * scanline;
        if (height < 0 || scanline < 0 || size > Integer.MAX_VALUE) {
            throw new ImageFormatException("Invalid channel data size");
        }
        return (int) size;
    }

    /**
     * Reads an unsigned 32-bit section length. From 8 upward, the first 8 bytes form the root
     * point and each further 8 bytes form a point, with the count rounded down; example: 24 gives
     * a root and 2 points. Shorter sections are skipped and null is returned.
     */
    private static LayerPath readPathPoints(DataStream stream) {
        LayerPath path = null;

        long lengthInfo = (long) BigEndianConverter.toUInt32(StreamUtil.readBytes(stream, 4), 0);
        if ((lengthInfo & 0xffffffffL) >= 8) {
            long pathSectionEndPos = stream.getPosition() + (lengthInfo & 0xffffffffL);
            byte[] firstPointData = StreamUtil.readBytes(stream, 8);

            path = new LayerPath();
            PathPoint rootPoint = new PathPoint();
            path.setRootPoint(rootPoint);
            rootPoint.setSource(BigEndianConverter.toInt32(firstPointData, 0));
            rootPoint.setDestination(BigEndianConverter.toInt32(firstPointData, 4));

            long pointCount = (pathSectionEndPos - stream.getPosition()) / 8;
            ObjectList<PathPoint> points = new ObjectList<PathPoint>();
            for (long i = 0; i < pointCount; i++) {
                byte[] pointData = StreamUtil.readBytes(stream, 8);
                PathPoint point = new PathPoint();
                point.setSource(BigEndianConverter.toInt32(pointData, 0));
                point.setDestination(BigEndianConverter.toInt32(pointData, 4));
                points.addItem(point);
            }
            path.setPoints(points.toArray(new PathPoint[0]));
        } else {
            stream.seek((lengthInfo & 0xffffffffL), 1);
        }
        return path;
    }
}
