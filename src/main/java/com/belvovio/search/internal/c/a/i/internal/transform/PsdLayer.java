/*
 * Represents one layer of a layered raster document: it holds bounds, per-channel pixel buffers,
 * blending fields and a list of tagged resource blocks, and can serialize itself as a layer
 * record. A layer is built from a raster image through a pixel pipeline, from a stream, or empty
 * with four default channels. The owning PsdImage container supplies the shared layer info, the
 * adjustment resource and the layer list used to find child layers. Bounds setters mark the image
 * dirty and keep an offset resource in step, and getChannels reshapes channel data when the layer
 * size changes. getDataSize and getExtraDataSize count bytes in the same order that writeTo emits
 * them, and most accessors hold the inherited syncLock.
 */
package com.belvovio.search.internal.c.a.i.internal.transform;

import com.belvovio.search.internal.imaging.ImageReaderFactory;
import com.belvovio.search.internal.imaging.ImageReaderRegistry;
import com.belvovio.search.internal.imaging.ImageOptions;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.CachedImage;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.ColorPalette;
import com.belvovio.search.internal.c.a.i.coreexceptions.imageformats.ImageFormatException;
import com.belvovio.search.internal.c.a.i.imageoptions.RawPixelOptions;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.adjustments.LayerAdjustments;
import com.belvovio.search.internal.c.a.i.internal.adjustments.ResourceWrapper;
import com.belvovio.search.internal.c.a.i.internal.fileformat.PsdHeader;
import com.belvovio.search.internal.c.a.i.internal.layerresources.AdjustmentResource;
import com.belvovio.search.internal.c.a.i.internal.layerresources.FillOpacityResource;
import com.belvovio.search.internal.c.a.i.internal.layerresources.NameResource;
import com.belvovio.search.internal.c.a.i.internal.layerresources.NestedLayersResource;
import com.belvovio.search.internal.c.a.i.internal.layerresources.OffsetResource;
import com.belvovio.search.internal.c.a.i.internal.layerresources.SectionDividerResource;
import com.belvovio.search.internal.c.a.i.internal.layerresources.SectionResource;
import com.belvovio.search.internal.c.a.i.internal.layers.LayerInitializer;
import com.belvovio.search.internal.c.a.i.internal.operators.Operators;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.bytes.PipelineStage;
import com.belvovio.search.internal.c.a.i.internal.processing.LayerTarget;
import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.c.a.i.internal.psd.LayerNameUtils;
import com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage;
import com.belvovio.search.internal.c.a.i.internal.runtime.Convert;
import com.belvovio.search.internal.c.a.i.internal.runtime.EventHandler;
import com.belvovio.search.internal.c.a.i.internal.runtime.RuntimeType;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.runtime.UniqueId;
import com.belvovio.search.internal.c.a.i.internal.text.TextEncoding;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;

public class PsdLayer extends CachedImage implements Cloneable {
    /**
     * Lock returned by getSyncRoot4 when the layer has no data stream container to share a lock
     * with.
     */
    private final Object fallbackSyncRoot;
    /**
     * Random per-instance id; getChildLayers compares it to find where this layer sits in the
     * container's layer list.
     */
    private final String instanceKey;
    /**
     * Checked by getAdjustments to decide whether the cached adjustments must be updated from the
     * current section resource.
     */
    private boolean needsRefresh;
    /**
     * Width and height that the channel byte arrays are currently laid out for; resizeChannels
     * compares it with the layer size to decide whether to reshape them.
     */
    private ImageSize dimensions;
    /**
     * Layer bounds are stored as four edges; width and height are always derived as right - left
     * and bottom - top.
     */
    private int top;
    private int left;
    private int bottom;
    private int right;
    private ChannelBuffer[] channels;
    private PsBlock[] resources;
    private String name;
    /**
     * Fixed default blend mode code, written as a 32-bit int by writeTo.
     */
    private long blendMode;
    private byte opacity;
    private byte clipping;
    private byte flags;
    private byte filler;
    private LayerMask layerMask;
    private PathRecord extraData;
    private RawPixelOptions rasterData;
    private PsdHeader header;
    private ColorPalette loadOptions;
    private LayerAdjustments adjustments;

    /**
     * Builds a layer that copies the pixels of a raster image; when forUse is true the source
     * image is disposed afterwards, even if copying throws.
     */
    public PsdLayer(RasterImage image, boolean forUse) {
        // Uses a fresh header with color mode 3 and the source image's palette; no rotate-flip
        // cache is passed.
        this(createHeader(), image.getPalette(), null);
        try {
            // Initializes with an empty name and the source bounds before the pixel pipeline runs,
            // so the target has bounds to write into.
            LayerInitializer.initialize(this, StringHelper.EMPTY, image.getBounds());
            // Records the current size as the channel layout size, so that resizeChannels finds no
            // difference and leaves the copied data alone.
            image.getBounds().getSize().copyTo(this.dimensions);
            LayerTarget target = new LayerTarget(this);
            PipelineStage stage = new PipelineStage(image, target);
            // Streams the pixels of the whole source rectangle through the stage into this layer
            // via LayerTarget.
            Pipeline.process(image.getBounds(), stage);
        } finally {
            if (forUse) 
            image.dispose();
        }
    }

    /**
     * Shared setup for every constructor: the renderer and the rotate-flip operation are bound to
     * this layer, and the resources start as an empty array rather than null.
     */
    private PsdLayer(PsdHeader header, ColorPalette loadOptions, LayerCache cache) {
        this.fallbackSyncRoot = new Object();
        this.instanceKey = UniqueId.newId().toString();
        this.needsRefresh = false;
        this.dimensions = new ImageSize();
        this.name = StringHelper.EMPTY;
        this.blendMode = 1852797549L;
        this.header = header;
        this.loadOptions = loadOptions;
        this.setRenderer(new ImageRenderer(this, loadOptions, header));
        this.setRotateFlipOperation(new RotateFlipLayerOperation(this, cache));
        this.resources = new PsBlock[0];
    }

    /**
     * Creates an empty, fully opaque layer with three empty color channels and an opaque alpha
     * channel.
     */
    public PsdLayer() {
        this(createHeader(), null, null);
        this.setOpacity((byte)255);
        this.setChannels(createDefaultChannels(new byte[0], new byte[0], new byte[0]));
        // Stores each channel's current data as its original data, here the empty arrays just set.
        this.resetChannelOffsets();
        this.dimensions = new ImageSize();
    }

    /**
     * Loads a raster image from the stream and copies it; the loaded image is then disposed
     * because forUse is true.
     */
    public PsdLayer(Stream stream) {
        this(loadFromStream(stream), true);
    }

    public final PsBlock[] getResources() {
        synchronized (syncLock) {
        return resources;}
    }

    /**
     * Replaces the whole resource list, calls the overridable onResourcesChanged hook, and, only
     * when the layer belongs to a container, pushes the container's adjustment resource into the
     * adjustments via setResourceChannels.
     */
    public final void setResources(PsBlock[] value) {
        synchronized (syncLock) {
            resources = value;
            onResourcesChanged();
            if (super.getContainer() == null) 
            return;

            AdjustmentResource nonLayerRes = findAdjustmentResource();
            setResourceChannels(nonLayerRes);
        }
    }

    @Override
    public boolean hasAlpha() {
        // Reports alpha only if some channel has id -1 ((byte)255), which is the id
        // createDefaultChannels gives the alpha channel.
        synchronized (syncLock) {
            if (channels == null) 
            return false;

            ChannelBuffer[] tempVar_ArrayOfChannelBuffer1 = channels;
            for (ChannelBuffer imgChn : tempVar_ArrayOfChannelBuffer1) {
            if (imgChn.getId() == (byte) 255) 
                return true;
            }
        }
        return false;
    }

    public final String getName() {
        synchronized (syncLock) {
        return name;}
    }

    /**
     * Rejects null and lets LayerNameUtils.validate reject other names before storing; setNameRaw
     * skips both checks.
     */
    public final void setName(String value) {
        synchronized (syncLock) {
        if (value == null)
            {
                throw new ArgumentNullException("value");
            }
        LayerNameUtils.validate(value);
        name = value;}
    }

    /**
     * Creates the adjustments lazily from the section resource and the container's adjustment
     * resource, adding an enabled section resource first if the layer has none. Later calls update
     * the cached object only while needsRefresh is set and a section resource exists.
     */
    public final LayerAdjustments getAdjustments() {
        if (adjustments == null) {
            SectionResource layerInfo = getSectionResource();
            if (layerInfo == null) {
                layerInfo = SectionResource.create();
                layerInfo.setHeader(getHeader());
                layerInfo.setEnabled(true);
                addResource(layerInfo);
            }

            adjustments = LayerAdjustments.create(layerInfo, findAdjustmentResource());

            //registered for refresh event to update adjusts.
            adjustments.refreshed.add(new WeakRefreshListener(this));
        } else {
            //refreshes adjustments if they were marked as changed
            if (needsRefresh) {
                SectionResource layerInfo = getSectionResource();
                if (layerInfo != null) {
                    adjustments.update(layerInfo, findAdjustmentResource());
                    needsRefresh = false;
                }
            }
        }

        return adjustments;
    }

    /**
     * Bridges refresh events from the adjustments to addMetadata, which swaps the container's
     * adjustment resource for the sender's resource.
     */
    private static final class WeakRefreshListener extends EventHandler<ResourceWrapper> {
        private final WeakReference<PsdLayer> layerRef;

        WeakRefreshListener(PsdLayer layer) {
            layerRef = new WeakReference<PsdLayer>(layer);
        }

        @Override
        public void invoke(Object o, ResourceWrapper eventArgs) {
            // Does nothing once the layer has been collected.
            PsdLayer layer = layerRef.get();
            if (layer != null)
                layer.addMetadata(o);
        }
    }

    /**
     * Prefers the name from a NameResource over the plain name field. For a CompositeImageSource
     * the name becomes either a fixed end-of-group label or "Layer group: " followed by the stored
     * name.
     */
    public final String getLayerName() {
        synchronized (syncLock) {
            NameResource nameInfo = getNameResource();
            if (nameInfo == null)
            return name;

            boolean isLayerGroup = Operators.is(this, CompositeImageSource.class);
            String layerName = nameInfo.getName();
            if (isLayerGroup) {
                //a section divider of type 3 marks the end of a layer group
                SectionDividerResource secDivider = getGroupMarkerResource();
                if (secDivider != null && secDivider.getDividerType() == 3) {
                    layerName = "<End of layer group> (Service PSD layer)";
                } else {
                    layerName = StringHelper.concat(new String[]{"Layer group: ", nameInfo.getName()});
                }
            }
            // Removes one trailing NUL if the name is longer than two characters: "Title\0"
            // becomes "Title", while "A\0" is left as is.
            if (layerName.length() > 2 && StringHelper.areEqual(StringHelper.substring(layerName, layerName.length() - 1, 1), "\0")) {
                layerName = StringHelper.substring(layerName, 0, layerName.length() - 1);
            }
            return layerName;
        }
    }

    /**
     * Converts the stored 0-255 fill byte to a percentage; without a fill resource the fill is
     * fully opaque at 100. For example a byte of 128 gives 128 / 255 * 100 = 50.2, which becomes
     * 50.
     */
    public final int getFillOpacity() {
        synchronized (syncLock) {
            FillOpacityResource opacityResource = getOpacityResource();

        if (opacityResource == null) {
            return 100;
        }

        return Convert.toInt32(Double.valueOf(((opacityResource.getFillOpacity() & 0xff) / 255.0) * 100.0));
        }
    }

    public final int getTop() {
        synchronized (syncLock) {
        return top;}
    }

    /**
     * Changing top or left marks the image dirty and copies the new offset into the
     * OffsetResource, if one exists.
     */
    public final void setTop(int value) {
        synchronized (syncLock) {
        top = value;
        setDirty(true);
        updateBoundsResource();}
    }

    public final int getLeft() {
        synchronized (syncLock) {
        return left;}
    }

    public final void setLeft(int value) {
        synchronized (syncLock) {
        left = value;
        setDirty(true);
        updateBoundsResource();}
    }

    public final int getBottom() {
        synchronized (syncLock) {
        return bottom;}
    }

    /**
     * Bottom and right only mark the image dirty; the offset resource tracks left and top only.
     */
    public final void setBottom(int value) {
        synchronized (syncLock) {
        bottom = value;
        setDirty(true);}
    }

    public final int getRight() {
        synchronized (syncLock) {
        return right;}
    }

    public final void setRight(int value) {
        synchronized (syncLock) {
        right = value;
        setDirty(true);}
    }

    /**
     * Goes through getChannels, so any pending channel reshape runs first. The count is written by
     * writeTo as a 16-bit value.
     */
    public final int getChannelCount() {
        synchronized (syncLock) {
            int channelCount = 0;
            if (getChannels() != null)
            channelCount = getChannels().length & 0xffff;

            return channelCount;
        }
    }

    /**
     * Reshapes channel data to the current layer size before returning the array, so callers see
     * buffers that match getWidth * getHeight.
     */
    public final ChannelBuffer[] getChannels() {
        synchronized (syncLock) {
            resizeChannels();
            return channels;
        }
    }

    public final void setChannels(ChannelBuffer[] value) {
        synchronized (syncLock) {
            channels = value;
            setDirty(true);
        }
    }

    /**
     * Fixed record signature that writeTo writes before the blend mode.
     */
    public final int getSignature() {
        synchronized (syncLock) {
        return 943868237;}
    }

    public long getBlendMode() {
        synchronized (syncLock) {
            return blendMode;
        }
    }

    public final byte getOpacity() {
        synchronized (syncLock) {
        return opacity;}
    }

    public final void setOpacity(byte value) {
        synchronized (syncLock) {
        opacity = value;}
    }

    public final byte getClipping() {
        synchronized (syncLock) {
        return clipping;}
    }

    public final byte getFlags() {
        synchronized (syncLock) {
        return flags;}
    }

    public final void setFlags(int value) {
        synchronized (syncLock) {
        flags = (byte)value;}
    }

    public final byte getFiller() {
        synchronized (syncLock) {
        return filler;}
    }

    /**
     * Total record size is a fixed 34 bytes, plus 6 bytes per channel on top of its data (4 more
     * each when the header version is 2), plus the extra-data block. For example, four 100-byte
     * channels in version 1 give 34 + 4 * 106 = 458 bytes plus extra data.
     */
    public final int getDataSize() {
        synchronized (syncLock) {
            int dataSize = 0;
            // getChannelCount resizes the channels first, so the lengths summed below are the
            // reshaped ones.
            if ((getChannelCount() & 0xffff) > 0) {
                ChannelBuffer[] tempVar_ArrayOfChannelBuffer1 = channels;
                for (ChannelBuffer channel : tempVar_ArrayOfChannelBuffer1) {
                    dataSize += channel.getLength() + 6;
                    if (header.getVersion() == 2) {
                        dataSize += 4;
                    }
                }
            }

            //ensures, that all current layer property is updated.
            syncLayerInfo();

            return 34 + dataSize + getExtraDataSize();
        }
    }

    /**
     * Counts from a fixed base of 9 and adds the mask, the extra data, the padded name and each
     * resource with its header, in the same order that writeTo writes them.
     */
    public final int getExtraDataSize() {
        synchronized (syncLock) {
            int size = 9;

            if (getLayerMask() != null) {
                size += getLayerMask().getLength();
            }

            if (getExtraData() != null) {
                size += getExtraData().getLength();
            }

            if (getName() != null) {
                int nameByteLength = TextEncoding.getEncoding("us-ascii").getByteCount(getName());
                // Pads so that the name byte count plus one is a multiple of four: a 5-byte name
                // counts as 7 (7 + 1 = 8), and a 3-byte name stays 3.
                int paddedNameByteLength = (nameByteLength + 1) % 4 == 0 ? nameByteLength : nameByteLength + (4 - ((nameByteLength + 1) % 4));
                size += paddedNameByteLength;
            }

            if (getResources() != null) {
                for (PsBlock res : this.getResources()) {
                    size += res.getLength() + res.getHeaderLength(header.getVersion());
                    // Each resource is rounded up to a four-byte boundary, matching the padding
                    // writeTo writes after it; for example a 10-byte body adds 2 bytes.
                    if (res.getLength() % 4 != 0) {
                        size += 4 - (res.getLength() % 4);
                    }
                }
            }
            return size;
        }
    }

    public final LayerMask getLayerMask() {
        synchronized (syncLock) {
        return layerMask;}
    }

    public final void setLayerMask(LayerMask value) {
        synchronized (syncLock) {
        layerMask = value;
        }
    }

    public final PathRecord getExtraData() {
        synchronized (syncLock) {
        return extraData;}
    }

    @Override
    public int getBitsPerPixel() {
        synchronized (syncLock) {
            verifyNotDisposed();
            if (getRasterData() != null) {
                return getRasterData().getChannelBitsCount();
            } else if (getContainer() != null && Operators.is(getContainer(), PsdImage.class)) {
                return getContainer().getBitsPerPixel();
            }
            return 32;
        }
    }

    @Override
    public int getHeight() {
        synchronized (syncLock) {
        return bottom - top;}
    }

    @Override
    public int getWidth() {
        synchronized (syncLock) {
        return right - left;}
    }

    public final RawPixelOptions getRasterData() {
        synchronized (syncLock) {
        return rasterData;}
    }

    public final boolean isVisible() {
        synchronized (syncLock) {
        // The layer is visible when bit 0x02 of flags is clear; setVisible sets that bit to hide
        // the layer.
        return (flags & 0xff & 0x02) == 0;}
    }

    public final void setVisible(boolean value) {
        synchronized (syncLock) {
            Byte mask = (byte)0x02;
            if (!value) {
                flags |= mask & 0xff;
            } else {
                flags &= (~(mask & 0xff)) & 0xff;
            }
        }
    }

    /**
     * Returns true when there are no child layers or when every child is visible; it returns false
     * as soon as one hidden child is found.
     */
    public boolean areChildLayersVisible() {
        Iterator<PsdLayer> tempVar_IteratorOfPsdLayer1 = this.getChildLayers().getIterator();
        while (tempVar_IteratorOfPsdLayer1.hasNext()) {
            PsdLayer childLayer = tempVar_IteratorOfPsdLayer1.next();
            if (!childLayer.isVisible())
                return false;
        }
        return true;
    }

    public final Rectangle2 getRectangle() {
        synchronized (syncLock) {
        return new Rectangle2(getLeft(), getTop(), getWidth(), getHeight());}
    }

    /**
     * Sets all four edges from the rectangle in one step, then marks the image dirty and updates
     * the offset resource once.
     */
    public final void setRectangle(Rectangle2 value) {
        synchronized (syncLock) {
        left = value.getLeft();
        top = value.getTop();
        right = value.getRight();
        bottom = value.getBottom();
        setDirty(true);
        updateBoundsResource();}
    }

    public final PsdHeader getHeader() {
        synchronized (syncLock) {
        return header;}
    }

    /**
     * Also hands the new header to the renderer when it is an ImageRenderer, so rendering and
     * saving use the same version and color mode.
     */
    public final void setHeader(PsdHeader value) {
        if (value == null)
            throw new ArgumentNullException("value");
        synchronized (syncLock) {
            header = value;
            ImageRenderer container = Operators.as(getRenderer(), ImageRenderer.class);
            if (container != null)
                container.setHeader(value);
        }
    }

    /**
     * Multiplies layer opacity by fill percentage on the 0-255 scale: opacity 204 with fill 50
     * gives 204 / 255 * 0.5 * 255 = 102.
     */
    public final byte getCombinedOpacity() {
        synchronized (syncLock) {
        return Operators.castToByte(((getOpacity() & 0xff) / 255.0) * (getFillOpacity() / 100.0) * 255.0);}
    }

    public final ColorPalette getLoadOptions() {
        synchronized (syncLock) {
        return loadOptions;}
    }

    /**
     * Shares the data stream container's lock when one exists, so layers on the same stream
     * synchronize together; otherwise each layer uses its own object.
     */
    public final Object getSyncRoot4() {
        return this.getDataStreamContainer() != null ? this.getDataStreamContainer().getSyncRoot() : fallbackSyncRoot;
    }

    public final String getInstanceKey() {
return instanceKey; }

    public final PsdLayer getDuplicate() {
        // Returns the copy produced by clone; see cloneInternal.
        return (PsdLayer)this.cloneInternal();
    }

    /**
     Saves the layer after checking that it can be exported.
     */
    @Override
    public void save(Stream stream, ImageOptions format, Rectangle2 sourceRect) {
        this.validateExportable();
        super.save(stream, format, sourceRect);
    }

    /**
     Determines whether the specified object is equal to the current object.

     @param obj The object to compare with the current object.
     @return <c>true</c> if the specified object is equal to the current
     object; otherwise, <c>false</c>.
     */
    @Override
    public boolean equals(Object obj) {
        // Compares the null-ness and lengths of the channel and resource arrays but not their
        // contents, then compares the bounds and getLayerName.
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        PsdLayer other = (PsdLayer) obj;
        if (other.channels != null && channels != null && other.channels.length != channels.length)
            return false;

        if (((other.channels == null) && (channels != null)) || ((other.channels != null) && (channels == null)))
            return false;

        if (other.resources != null && resources != null && other.resources.length != resources.length)
            return false;

        if (((other.resources == null) && (resources != null)) || ((other.resources != null) && (resources == null)))
            return false;

        return other.getBounds().equals(getBounds()) && StringHelper.areEqual(other.getLayerName(), getLayerName());
    }

    /**
     Serves as a hash function for this type.

     @return A hash code for the current <see cref="T:System.Object"/>.
     */
    @Override
    public int hashCode() {
        // Combines bounds, layer name and, when present, the array hashes of channels and
        // resources with XOR.
        int hash = getBounds().hashCode() ^ getLayerName().hashCode();
        if (channels != null)
            hash ^= Arrays.hashCode(channels);

        if (resources != null)
            hash ^= Arrays.hashCode(resources);

        return hash;
    }

    /**
     * Validates the mask before storing it; null is accepted and clears the mask. A plain mask
     * needs image data of (bottom - top) * (right - left) bytes, so a 10 by 4 mask needs 40 bytes.
     * A LayerMaskInfo must also carry user mask data that matches its user mask rectangle.
     */
    public final void applyLayerMask(LayerMask layerMask) {
        if (layerMask != null) {
            if (layerMask.getImageData() == null) {
                throw new ImageFormatException("Invalid layer mask parameter (ImageData). Value must be set.");
            }

            if (layerMask.getRight() < layerMask.getLeft()) {
                throw new ImageFormatException("Invalid layer mask parameter (right, left) bounds");
            }

            if (layerMask.getBottom() < layerMask.getTop()) {
                throw new ImageFormatException("Invalid layer mask parameter (bottom, top) bounds");
            }

            if ((layerMask.getBottom() - layerMask.getTop()) * (layerMask.getRight() - layerMask.getLeft()) != layerMask.getImageData().length) {
                throw new ImageFormatException("Invalid layer mask parameter (ImageData). Mask data bytes length should be equal MaskRectangle.Width * MaskRectangle.Height properties.");
            }
        }

        LayerMaskInfo layerMaskInfo = Operators.as(layerMask, LayerMaskInfo.class);
        if (layerMaskInfo != null) {
            if (layerMaskInfo.getUserMaskData() == null) {
                throw new ImageFormatException("Invalid layer mask parameter (UserMaskData). Value must be set.");
            }

            if (layerMaskInfo.getEnclosingRight() < layerMaskInfo.getEnclosingLeft()) {
                throw new ImageFormatException("Invalid layer mask parameter (EnclosingRight, EnclosingLeft) bounds");
            }

            if (layerMaskInfo.getEnclosingBottom() < layerMaskInfo.getEnclosingTop()) {
                throw new ImageFormatException("Invalid layer mask parameter (EnclosingBottom, EnclosingTop) bounds");
            }

            if (layerMaskInfo.getUserMaskRectangle().getHeight() * layerMaskInfo.getUserMaskRectangle().getWidth() != layerMaskInfo.getUserMaskData().length) {
                throw new ImageFormatException("Invalid layer mask parameter (UserMaskData). Mask data bytes length should be equal UserMaskRectangle.Width * UserMaskRectangle.Height properties.");
            }
        }

        setLayerMask(layerMask);

        //refreshes the layer data
        RotateFlipLayerOperation.update(this);
    }

    //byte count of a row of the given width at the given bit depth
    public static int getRowByteCount(int bpp, int width) {
        // Bits per pixel map to bytes per pixel, and 1 bit is counted as one whole byte. For
        // example bpp 24 with width 10 gives 3 * 10 = 30, and any depth not listed gives 0.
        int depthByteCount;
        switch (bpp) {
            case 1:
            case 8:
                depthByteCount = 1;
                break;
            case 16:
                depthByteCount = 2;
                break;
            case 24:
                depthByteCount = 3;
                break;
            case 32:
                depthByteCount = 4;
                break;
            default:
                depthByteCount = 0;
                break;
        }
        return depthByteCount * width;
    }

    /**
     * Does nothing without a section resource; otherwise getAdjustments runs (creating the
     * adjustments if needed) and is updated with the given resource.
     */
    public final void setResourceChannels(AdjustmentResource adjustChl) {
        SectionResource layerInfo = getSectionResource();
        if (layerInfo == null)
            return;

        LayerAdjustments d = getAdjustments();
        d.update(layerInfo, adjustChl);
    }

    /**
     * Walks the container's layer list from last to first until it reaches this layer. A layer
     * with divider type 1 or 2 is pushed onto the result, and divider type 3 pops the last pushed
     * entry. With layers [this, A(3), B(1)] the walk pushes B, pops it at A, then stops at this.
     */
    public final ObjectList<PsdLayer> getChildLayers() {
        ObjectList<PsdLayer> result = new ObjectList<PsdLayer>();
        // Without a container, or with no layer-and-mask info, the result is an empty list.
        if (this.getContainer() == null || ((PsdImage)this.getContainer()).getLayerAndMaskInfo() == null)
            return result;

        synchronized (this.syncLock) {
            PsdLayer[] tempVar_ArrayOfPsdLayer1 = ((PsdImage)this.getContainer()).getLayerAndMaskInfo().getLayers();
            SectionDividerResource[] psLayerSection = new SectionDividerResource[]{null};
            for (int i = tempVar_ArrayOfPsdLayer1.length - 1; i >= 0; i--) {
                PsdLayer li = tempVar_ArrayOfPsdLayer1[i];
                psLayerSection[0] = null;
                boolean isLck = li.tryGetResource(SectionDividerResource.class, psLayerSection);
                SectionDividerResource lck = psLayerSection[0];
                if (isLck && (lck.getDividerType() == 3 || lck.getDividerType() == 1 || lck.getDividerType() == 2)) {
                    if ((lck.getDividerType() == 1 || lck.getDividerType() == 2)) {
                        result.addItem(li);
                    } else {
                        if (result.size() > 0)
                            result.removeAt(result.size() - 1);
                    }

                }

                //stops once this layer is found
                if (StringHelper.areEqual(li.instanceKey, this.instanceKey))
                    break;
            }
            return result;
        }
    }

    /**
     * Returns the first resource assignable to resType through the one-element array, which is
     * cleared first so it is null when the method returns false. Subclasses match too, unlike
     * findResourceByKey's exact type test.
     */
    public final <T extends PsBlock> boolean tryGetResource(Class<T> resType, T[] resource) {
        resource[0] = null;
        if (this.resources != null) {
            synchronized (syncLock) {
                PsBlock[] tempVar_ArrayOfPsBlock1 = this.resources;
                for (int i = 0, tempVar3 = tempVar_ArrayOfPsBlock1.length; i < tempVar3; i++) {
                    resource[0] = Operators.as(tempVar_ArrayOfPsBlock1[i], resType);
                    if (resource[0] != null)
                        break;
                }
            }
        }
        return resource[0] != null;
    }

    /**
     * Empty hook that setResources calls after each replacement; subclasses can override it.
     */
    public void onResourcesChanged() {

    }

    /**
     * Returns the first resource that is an instance of resType, or null when resType is not a
     * PsBlock type or nothing matches.
     */
    public final PsBlock findResource(RuntimeType resType) {
        if (Operators.typeOf(PsBlock.class).isAssignableFrom(resType)) {
            for (PsBlock psRes : getResources()) {
                if (resType.isInstanceOfType(psRes))
                    return psRes;
            }
        }
        return null;
    }

    /**
     * Returns the first resource with the given id, or null when the resource array is null or
     * nothing matches.
     */
    public final PsBlock findResourceById(int resID) {
        if (resources != null) {
            for (PsBlock resource : this.resources) {
                if (resource.getId() == resID)
                    return resource;
            }
        }

        return null;
    }

    /**
     * Allows export only when the bounds have nonzero bottom and right and the raw name lacks the
     * group marker text; otherwise it throws.
     */
    public final void validateExportable() {
        Rectangle2 bounds = getBounds();
        if ((bounds.getBottom() != 0) && (bounds.getRight() != 0) && !StringHelper.contains(name, "<Layer group>"))
            return;

        throw new ImageFormatException("Current layer can not be exported to raster format. This could be caused the reason: it is grouping layer.");
    }

    /**
     * Sets the name without the null check or validation of setName.
     */
    public final void setNameRaw(String value) {
        name = value;
    }

    public final int getRowBytes(int bpp) {
        return getRowByteCount(bpp, getWidth());
    }

    /**
     * Saves each channel's current data as its original data; this assumes channels is not null.
     */
    public final void resetChannelOffsets() {
        for (ChannelBuffer channel : channels) {
        if (channel != null) {
            channel.setOriginalData(channel.getData());
        }
    }}

    /**
     * Writes the layer record in a fixed order: the four edges, the channel count, each channel,
     * the signature, the blend mode, four single bytes, the extra-data size, then mask, extra
     * data, name and resources. Channels are saved with the header's version, and resources with
     * the version argument.
     */
    public final void writeTo(WrappedStream streamContainer, int version, int bpp) {
        if (streamContainer == null)
            throw new ArgumentNullException("streamContainer is empty");

        streamContainer.write(ByteConverter.intToBytes(top));
        streamContainer.write(ByteConverter.intToBytes(left));
        streamContainer.write(ByteConverter.intToBytes(bottom));
        streamContainer.write(ByteConverter.intToBytes(right));
        streamContainer.write(ByteConverter.shortToBytes(getChannelCount()));

        //step: channels
        if ((getChannelCount() & 0xffff) > 0) {
            ChannelBuffer[] channelsLayer = this.getChannels();
            for (ChannelBuffer ch : channelsLayer) {
                ch.save(streamContainer, this.header.getVersion() /* version */);
            }
        }

        streamContainer.write(ByteConverter.intToBytes(getSignature()));
        streamContainer.write(ByteConverter.intToBytes((int) getBlendMode()));
        streamContainer.writeByte(getOpacity());
        streamContainer.writeByte(getClipping());
        streamContainer.writeByte(getFlags());
        streamContainer.writeByte(getFiller());

        //write extra data
        streamContainer.write(ByteConverter.intToBytes(getExtraDataSize()));

        //write extra data: layer mask
        if (getLayerMask() != null) {
            getLayerMask().save(streamContainer);
        } else {
            // An absent mask or extra-data block is written as four zero bytes.
            streamContainer.write(new byte[4]);
        }

        //write extra data: extra data
        if (getExtraData() != null) {
            getExtraData().save(streamContainer);
        } else {
            streamContainer.write(new byte[4]);
        }

        //write extra data: name
        int nameBytes = LayerNameUtils.write(streamContainer, name);
        //pad to 4
        if (nameBytes % 4 != 0) {
            streamContainer.write(new byte[4 - (nameBytes % 4)]);
        }

        if (getResources() != null) {
            //step: resources
            for (PsBlock res : this.getResources()) {
                // The padding is taken from the resource length before saving, and each resource
                // is rounded up to four bytes just as getExtraDataSize counts it.
                int pad = res.getLength() % 4;
                res.save(streamContainer, version);
                //pad data to four-bytes
                if (pad != 0) {
                    streamContainer.write(new byte[4 - pad]);
                }
            }
        }

    }

    /**
     * Searches the container's shared layer info, not this layer's own resources, and returns the
     * first AdjustmentResource or null. The container must be a PsdImage or null.
     */
    public final AdjustmentResource findAdjustmentResource() {
        PsdImage image = (PsdImage) getContainer();
        if (image != null && image.getLayerInfo() != null) {
            for (PsBlock resource : image.getLayerInfo()) {
                if (Operators.is(resource, AdjustmentResource.class)) {
                    return (AdjustmentResource) resource;
                }
            }
        }
        return null;
    }

    /**
     * Registers each given reader factory whose runtime type is not already among the registered
     * factories.
     */
    private static void registerMissingResources(ImageReaderFactory[] missingResources) {
        for (ImageReaderFactory roType : missingResources) {
            boolean isRegistered = false;

            for (ImageReaderFactory roRegisteredType : ImageReaderRegistry.getRegisteredFactories()) {
                if (TypeHelper.getType(roRegisteredType) == TypeHelper.getType(roType)) {
                    isRegistered = true;
                    break;
                }
            }
            if (isRegistered == false)
                ImageReaderRegistry.register(roType);
        }
    }

    /**
     * Unregisters, for each given factory, the first registered factory of the same runtime type.
     */
    private static void unregisterResources(ImageReaderFactory[] missingResources) {
        for (ImageReaderFactory roType : missingResources) {
            for (ImageReaderFactory roRegisteredType : ImageReaderRegistry.getRegisteredFactories()) {
                if (TypeHelper.getType(roRegisteredType) == TypeHelper.getType(roType)) {
                    ImageReaderRegistry.unregister(roRegisteredType);
                    break;
                }
            }
        }
    }

    /**
     * Loads through the registered image readers, with the given factories registered only for the
     * duration of the load; they are unregistered in finally even if loading fails.
     */
    private static RasterImage loadFromStream(Stream stream) {
        ImageReaderFactory[] missingResources = new ImageReaderFactory[0];
        try {
            registerMissingResources(missingResources);
            return (RasterImage) load(stream);
        } finally {
            unregisterResources(missingResources);
        }
    }

    /**
     * Builds three color channels with ids 0, 1 and 2 and an alpha channel whose id the loop first
     * sets to 3 and then replaces with -1. The alpha data is sized to r and filled with 255, so
     * every pixel is opaque.
     */
    private static ChannelBuffer[] createDefaultChannels(byte[] r, byte[] g, byte[] b) {
        ChannelBuffer[] result = new ChannelBuffer[] { new ChannelBuffer(), new ChannelBuffer(), new ChannelBuffer(), new ChannelBuffer() };

        result[0].setData(r);
        result[1].setData(g);
        result[2].setData(b);
        for (int i = 0; i < result.length; i++) {
            result[i].setId((short)i);
        }
        ChannelBuffer alphaChannel = result[3];
        alphaChannel.setId((short)-1);
        alphaChannel.setData(new byte[r.length]);
        Arrays.fill(alphaChannel.getData(), (byte)255);

        return result;
    }

    /**
     * Reshapes every channel from the recorded layout size to the current layer size, keeping the
     * overlapping top-left block and leaving new pixels zero. Only areas are compared, so a change
     * from 2x6 to 3x4 leaves data and dimensions untouched.
     */
    private void resizeChannels() {
        if (this.channels != null && channels.length != 0) {
            ImageSize sourceSize = this.dimensions.copy();
            ImageSize targetSize = this.getSize().copy();
            if (sourceSize.getWidth() * sourceSize.getHeight() == targetSize.getWidth() * targetSize.getHeight())
                return;

            synchronized (syncLock) {
                for (ChannelBuffer channel : this.channels) {
                    if (channel == null) 
                        continue;

                    // If a channel's length does not match the recorded size, that channel and the
                    // ones after it are left as they are, and only the new size is recorded.
                    if (channel.getData() != null && (sourceSize.getWidth() * sourceSize.getHeight() != channel.getData().length)) {
                        targetSize.copyTo(this.dimensions);
                        return;
                    }
                    byte[] sourceChannel = channel.getData();
                    byte[] targetChannel = new byte[targetSize.getWidth() * targetSize.getHeight()];

                    if (sourceChannel != null) {
                        for (int x = 0, repeat = Math.min(sourceSize.getWidth(), targetSize.getWidth()); x < repeat; x++) {
                            for (int y = 0, repeat2 = Math.min(sourceSize.getHeight(), targetSize.getHeight()); y < repeat2; y++) {
                                // Row-major indexing with each buffer's own width: going from 4x3
                                // to 2x5, source pixel (1, 2) at 2 * 4 + 1 = 9 moves to 2 * 2 + 1
                                // = 5.
                                int sourceIndex = y * sourceSize.getWidth() + x;
                                if (sourceIndex < sourceChannel.length) 
                                    targetChannel[y * targetSize.getWidth() + x] = sourceChannel[sourceIndex];
                            }
                        }
                    }
                    channel.setData(targetChannel);
                }
                // Records the reshaped arrays as original data and stores the new layout size, so
                // the next call returns early.
                this.resetChannelOffsets();
                targetSize.copyTo(this.dimensions);
            }
        }
    }


    /**
     * Replaces the container's adjustment resource: the first AdjustmentResource in its layer info
     * is removed, then the sender's resource is appended if the sender is a ResourceWrapper. The
     * container must be a PsdImage, and layer info is created empty when missing.
     */
    private void addMetadata(Object stateChanges) {
        PsdImage image = (PsdImage) this.getContainer();
        if (image.getLayerInfo() == null)
            image.setLayerInfo(new PsBlock[]{});

        //remove old metadata
        for (PsBlock resource : image.getLayerInfo()) {
            if (Operators.is(resource, AdjustmentResource.class)) {
                ObjectList<PsBlock> remainingLayerInfo = new ObjectList<PsBlock>(image.getLayerInfo());
                remainingLayerInfo.removeItem(resource);
                image.setLayerInfo(remainingLayerInfo.toArray(new PsBlock[0]));
                break;
            }
        }
        ResourceWrapper settings = Operators.as(stateChanges, ResourceWrapper.class);
        //Add new metadata
        if (settings != null) {
            ObjectList<PsBlock> listLayersInfo = new ObjectList<PsBlock>(image.getLayerInfo());
            listLayersInfo.addItem(settings.getResource());
            image.setLayerInfo(listLayersInfo.toArray(new PsBlock[0]));
        }
    }

    /**
     * Appends the resource through setResources, so the change hook and the adjustment sync run as
     * well.
     */
    public final void addResource(PsBlock resource) {
        PsBlock[] originalResources = this.getResources();
        ObjectList<PsBlock> collIntptrResConverted = originalResources != null ? new ObjectList<PsBlock>(originalResources) : new ObjectList<PsBlock>();
        collIntptrResConverted.addItem(resource);
        this.setResources(collIntptrResConverted.toArray(new PsBlock[0]));
    }

    /**
     * Removes the resource through setResources; this assumes the current resource array is not
     * null.
     */
    public final void removeResource(PsBlock resource) {
        ObjectList<PsBlock> collIntptrDocImageSourcesConverted = new ObjectList<PsBlock>(this.getResources());
        collIntptrDocImageSourcesConverted.removeItem(resource);
        this.setResources(collIntptrDocImageSourcesConverted.toArray(new PsBlock[0]));
    }


    /**
     * Lets the section resource rebuild its state before its length is counted.
     */
    private void syncLayerInfo() {
        //ensure that the section resource is up to date
        SectionResource layerInfo = getSectionResource();
        if (layerInfo != null) {
            layerInfo.update();
        }
    }

    /**
     * Copies left and top into the first OffsetResource found; any later offset resources are not
     * touched.
     */
    private void syncOffsets() {
        if (getResources() == null)
            return;

        //update old resource.
        for (PsBlock res : this.resources) {
            if (Operators.is(res, OffsetResource.class)) {
                ((OffsetResource)res).setLeftOffset(left);
                ((OffsetResource)res).setTopOffset(top);
                return;
            }
        }
    }

    private FillOpacityResource getOpacityResource() {
        return (FillOpacityResource)findResourceByKey(Operators.typeOf(FillOpacityResource.class));
    }

    private NameResource getNameResource() {
        return (NameResource)findResourceByKey(Operators.typeOf(NameResource.class));
    }

    private SectionResource getSectionResource() {
        return (SectionResource)findResourceByKey(Operators.typeOf(SectionResource.class));
    }


    private SectionDividerResource getGroupMarkerResource() {
        return (SectionDividerResource)findResourceByKey(Operators.typeOf(SectionDividerResource.class));
    }

    /**
     * Returns the first non-null resource whose runtime type equals resType exactly; subclasses do
     * not match.
     */
    private PsBlock findResourceByKey(RuntimeType resType) {
        if (this.resources != null) {
            for (PsBlock res : this.resources) {
                if (res != null && TypeHelper.getType(res) == resType)
                    return res;
            }
        }

        return null;
    }

    /**
     * Every new layer header uses color mode 3; other header fields keep PsdHeader's defaults.
     */
    private static PsdHeader createHeader() {
        PsdHeader header = new PsdHeader();
        header.setColorMode((short)3);
        return header;
    }

    /**
     Creates a new object that is a copy of the current instance.

     @return A new object that is a copy of this instance.
     */
    protected Object cloneInternal() {
        // Turns the checked clone exception into an IllegalStateException so getDuplicate needs no
        // throws clause.
        try {
            return this.clone();
        } catch (CloneNotSupportedException x) {
            throw new IllegalStateException(x);
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    protected void saveData(Stream stream) {
        // Saves with the raster data's version and bit depth, so rasterData must be set; the
        // wrapper is closed even if writing fails.
        verifyNotDisposed();
        WrappedStream streamContainer = new WrappedStream(stream);
        try {
            writeTo(streamContainer, getRasterData().getVersion(), getRasterData().getChannelBitsCount());
        } finally {
            streamContainer.close();
        }
    }

    /**
     * Public entry point for keeping the offset resource in step with the current left and top.
     */
    public void updateBoundsResource() {
        syncOffsets();
    }

    @Override
    protected void updateDimensions(int width, int height) {
        // Keeps the top-left corner fixed and moves the far edges: top 10 with height 20 gives
        // bottom 30.
        this.bottom = this.top + height;
        this.right = this.left + width;
    }

    @Override
    protected void releaseManagedResources() {
        // Disposes the raster data, then any nested layers that are not yet disposed, before
        // dropping the resource and channel arrays and passing on to the superclass.
        if (rasterData != null)
            rasterData.dispose();

        rasterData = null;

            if (resources != null)
        {
            for (PsBlock psRes : resources) {
                final NestedLayersResource res = Operators.as(psRes, NestedLayersResource.class);
                if (res == null || res.getLayers() == null) {
                    continue;
                }
                for (PsdLayer layer : res.getLayers()) {
                    if (layer != null && layer.isDisposed() == false) {
                        layer.dispose();
                    }
                }
            }
        }

        resources = null;
        channels = null;

        super.releaseManagedResources();
    }

}
