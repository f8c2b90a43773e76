/*
 * Manages the embedded and linked resources behind smart-object layers of a PSD image, and can
 * merge ordinary layers into one such layer. create picks the layer-info blocks out of the
 * container, and the constructor indexes every linked resource by key, so later content reads and
 * writes go through that map. convertLayers measures the chosen layers and renders them into a
 * separate in-memory PSD. It then removes them from the container and inserts a LayerCopy whose
 * contents are those bytes and whose key points at a new embedded resource. The container is held
 * weakly, so each method that needs it first checks that it is still reachable.
 */
package com.belvovio.search.internal.c.a.i.internal.imageio;

import com.belvovio.search.internal.vendor.graphics.imaging.FileStream;
import com.belvovio.search.internal.vendor.graphics.imaging.Image;
import com.belvovio.search.internal.imaging.ImageReaderFactory;
import com.belvovio.search.internal.vendor.graphics.imaging.ImageReaderRegistry;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.graphics.imaging.coreexceptions.imageformats.InvalidTypeException;
import com.belvovio.search.internal.vendor.graphics.imaging.imageoptions.PsdOptions;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.CodecMatcher;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.arrays.PathResolver;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.collections.EventSource;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.data.DataUtils;
import com.belvovio.search.internal.c.a.i.internal.file.FileOperations;
import com.belvovio.search.internal.c.a.i.internal.file.PathUtils;
import com.belvovio.search.internal.lib.graphics.imaging.internal.filters.ImageFilter;
import com.belvovio.search.internal.c.a.i.internal.imageformats.ColorBlender;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.psdlayers.PsdHeader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.psdresources.AdditionalLayerInfo;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.psdresources.EmbeddedDataObject;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.psdresources.ExternalLinkData;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.psdresources.GlobalLayerMaskInfo;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.psdresources.ImageResourceBlock;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.psdresources.LargeAdditionalLayerInfo;
import com.belvovio.search.internal.c.a.i.internal.txt2.LayerEffects;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.psdresources.LayerInfo;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.psdresources.LayerInfoBase;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.psdresources.PsdDocumentBuilder;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.psdresources.PsdLinkedResource;
import com.belvovio.search.internal.c.a.i.internal.txt2.VectorPathRecord;
import com.belvovio.search.internal.render2.ShapeBuilder;
import com.belvovio.search.internal.render2.ShapeFactory;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.smartlayers.LayerCopy;
import com.belvovio.search.internal.c.a.i.internal.transform.CompositeImageSource;
import com.belvovio.search.internal.c.a.i.internal.transform.LayerInfoCache;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.transform.PathTransform;
import com.belvovio.search.internal.c.a.i.internal.transform.PsBlock;
import com.belvovio.search.internal.c.a.i.internal.transform.PsdLayer;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.vendor.graphics.imaging.sources.StreamSource;
import com.belvovio.search.internal.vendor.graphics.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.vendor.graphics.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.vendor.graphics.imaging.system.io.ByteStream;
import com.belvovio.search.internal.vendor.graphics.imaging.system.io.Stream;
import com.belvovio.search.internal.vendor.graphics.imaging.xmp.XmpData;

import java.lang.ref.WeakReference;

public class PsdDocumentConverter
{
    /**
     * Layer record block; it is null until create finds one or ensureLayerInfo adds one.
     */
    private LayerInfo layerRecords;
    /**
     * Block that receives new embedded resources in convertLayers; ensureLayerInfo creates it when
     * missing, using the large variant for header versions above 8.
     */
    private AdditionalLayerInfo additionalLayerInfo;
    /**
     * Weak, so the converter does not keep the image alive; once it is cleared, methods return
     * early, return null or throw.
     */
    private final WeakReference<PsdImage> containerRef;
    /**
     * Maps each resource key to its resource across both blocks; convertLayers adds every resource
     * it creates here so getLayerContents and setLayerContents can find it.
     */
    private final Dictionary2<CodecMatcher, PsdLinkedResource> layersByKey;
    /**
     * Cached directory of the container's source file, filled lazily by resolveFileName.
     */
    private String displayName;
    
    /**
     * Indexes the resources of the layer block first and then those of the additional block;
     * either block may be null.
     */
    public PsdDocumentConverter(final LayerInfo layerInfo, final AdditionalLayerInfo additionalLayerInfo, final PsdImage container) {
        this.layerRecords = layerInfo;
        this.additionalLayerInfo = additionalLayerInfo;
        this.containerRef = new WeakReference<PsdImage>(container);
        this.layersByKey = new Dictionary2<CodecMatcher, PsdLinkedResource>();
        if (layerInfo != null) {
            for (final PsdLinkedResource entry : layerInfo.getResources()) {
                this.layersByKey.addItem(entry.getKey(), entry);
            }
        }
        if (additionalLayerInfo != null) {
            for (final PsdLinkedResource entry : additionalLayerInfo.getResources()) {
                this.layersByKey.addItem(entry.getKey(), entry);
            }
        }
    }
    
    /**
     * Used by create when the container has neither block; both stay null until ensureLayerInfo
     * adds them.
     */
    private PsdDocumentConverter(final PsdImage container) {
        this.containerRef = new WeakReference<PsdImage>(container);
        this.layersByKey = new Dictionary2<CodecMatcher, PsdLinkedResource>();
    }
    
    /**
     * Returns the cached directory or computes it; while the container is unreachable the result
     * is null and nothing is cached, so a later call tries again.
     */
    public final String getDisplayName() {
        return (this.displayName == null) ? this.resolveFileName() : this.displayName;
    }
    
    /**
     * True only when both blocks are present; ensureLayerInfo relies on this to skip its work.
     */
    public final boolean hasLayerInfo() {
        return this.layerRecords != null && this.additionalLayerInfo != null;
    }
    
    /**
     * Asks every smart-object copy layer in the container to refresh; other layer types are
     * skipped.
     */
    public final void refreshLayers() {
        final PsdImage container = this.containerRef.get();
        if (container == null) {
            return;
        }
        for (final PsdLayer layer : container.getLayers()) {
            final LayerCopy copy = TypeUtils.<LayerCopy>tryCast(layer, LayerCopy.class);
            if (copy != null) {
                copy.refresh();
            }
        }
    }
    
    /**
     * Merges the given layers into one smart-object layer and returns it, or null if the container
     * is gone. The order matters: bounds and the deepest index are read while the layers are still
     * in the container, rendering happens before removal, and createLayer (through
     * ensureLayerInfo) makes sure additionalLayerInfo exists before the new resource is added to
     * it.
     */
    public final LayerCopy convertLayers(final PsdLayer[] layers) {
        if (layers == null || layers.length == 0) {
            throw new InvalidTypeException("No layers to convert.");
        }
        final PsdImage container = this.containerRef.get();
        if (container == null) {
            return null;
        }
        // One-element array, so computeBounds can hand back the largest container index of the
        // chosen layers along with the bounds.
        final int[] deepestLayerIndex = { 0 };
        // Clips the union of the layer bounds to the image bounds.
        final Rectangle2 rect = Rectangle2.intersect(this.computeBounds(layers, deepestLayerIndex), container.getBounds());
        // Read before removal, so the name comes from the deepest chosen layer at its original
        // position.
        final String name = container.getLayers()[deepestLayerIndex[0]].getLayerName();
        final boolean noLayers = container.getLayers().length == 0;
        final PsdOptions options = PsdOptions.createOptions(container);
        final byte[] data = renderLayers(layers, rect, options);
        removeLayers(container, layers);
        final LayerCopy copy = this.createLayer(StringHelper.concat(new String[] { name, " copy" }), rect);
        final PsdLinkedResource presource = createPsdLayer(StringHelper.concat(new String[] { name, ".psd" }));
        this.additionalLayerInfo.addResource(presource);
        this.layersByKey.addItem(presource.getKey(), presource);
        copy.setKey(presource.getKey());
        // noLayers was taken before removal; when removal empties a container that had layers, the
        // copy becomes the only layer and its container is set directly instead of inserting.
        if (container.getLayers().length == 0 && !noLayers) {
            container.setLayers(new PsdLayer[] { copy });
            copy.setContainer(container);
        }
        else {
            // After n layers are removed, the copy takes the slot of the first of them when they
            // were contiguous: indices 3, 4 and 5 give 5 - (3 - 1) = 3.
            container.insertLayer(deepestLayerIndex[0] - (layers.length - 1), copy);
        }
        // Contents are set only after the copy is placed and keyed, then the copy is refreshed.
        copy.setContents(data);
        copy.refresh();
        return copy;
    }
    
    /**
     * Scans the container's blocks: a LayerInfo becomes the layer block and any other
     * LayerInfoBase is cast to AdditionalLayerInfo; if several match, the last one wins.
     */
    public static PsdDocumentConverter create(final PsdImage container) {
        LayerInfo layerInfo = null;
        AdditionalLayerInfo globalInfo = null;
        final PsBlock[] layerAndMaskInfo = container.getLayerInfo();
        if (layerAndMaskInfo != null) {
            for (final PsBlock block : layerAndMaskInfo) {
                final LayerInfoBase info = TypeUtils.<LayerInfoBase>tryCast(block, LayerInfoBase.class);
                if (info != null) {
                    if (TypeUtils.isInstance(info, LayerInfo.class)) {
                        layerInfo = (LayerInfo)info;
                    }
                    else {
                        globalInfo = (AdditionalLayerInfo)info;
                    }
                }
            }
        }
        if (layerInfo == null && globalInfo == null) {
            return new PsdDocumentConverter(container);
        }
        return new PsdDocumentConverter(layerInfo, globalInfo, container);
    }
    
    /**
     * Embedded resources answer from memory; any other resource is cast to ExternalLinkData. File
     * links are read from the path resolveExternalPath finds, or give null when no candidate file
     * exists.
     */
    public final byte[] getLayerContents(final CodecMatcher key) {
        final PsdLinkedResource resource = this.layersByKey.get_Item(key);
        final EmbeddedDataObject layer = TypeUtils.<EmbeddedDataObject>tryCast(resource, EmbeddedDataObject.class);
        if (layer != null) {
            return layer.getContents();
        }
        final ExternalLinkData _ext = (ExternalLinkData)resource;
        // Library links have no file to read, so they are rejected with the library name in the
        // message.
        if (_ext.isAdobeLibrary()) {
            throw new NotSupportedException2(StringHelper.format("Cannot get contents '{0}' from Adobe\u00ae Photoshop\u00ae \u0421\u0421 library because it is not supported.", new Object[] { _ext.getLibraryName() }));
        }
        final String filePath = this.resolveExternalPath(_ext);
        return (filePath != null) ? DataUtils.readAllBytes(filePath) : null;
    }
    
    /**
     * Mirrors getLayerContents: embedded data is replaced in memory, a file link is overwritten on
     * disk at its resolved path, and library links or resources that are not links throw.
     */
    public final void setLayerContents(final CodecMatcher key, final byte[] value) {
        final PsdLinkedResource resource = this.layersByKey.get_Item(key);
        final EmbeddedDataObject layer = TypeUtils.<EmbeddedDataObject>tryCast(resource, EmbeddedDataObject.class);
        if (layer == null) {
            final ExternalLinkData _ext = TypeUtils.<ExternalLinkData>tryCast(resource, ExternalLinkData.class);
            if (_ext == null || _ext.isAdobeLibrary()) {
                throw new NotSupportedException2("Cannot update external library link content because it is not supported. You should convert to external link data source first.");
            }
            final String filePath = this.resolveExternalPath(_ext);
            writeFile(filePath, value);
        }
        else {
            layer.setContents(value);
        }
    }
    
    /**
     * Loads an image from the resource's bytes and returns null when there are none; before
     * loading, a layer source adapter is added to the container if it is still reachable.
     */
    public final Image loadImage(final CodecMatcher key, final LoadOptions options) {
        final byte[] data = this.getLayerContents(key);
        if (data != null) {
            if (this.containerRef != null) {
                final PsdImage container = this.containerRef.get();
                if (container != null) {
                    container.addSource(new ColorBlender.LayerSourceAdapter(container));
                }
            }
            return loadWithCache(new ByteStream(data), options);
        }
        return null;
    }
    
    /**
     * Builds the blocks for a new copy layer. A builder sized to rect supplies mask info and image
     * resources, and these are joined by a name text, a pattern, a style list and default effects,
     * in that order.
     */
    private static PsBlock[] createLayerObjects(final String name, final Rectangle2 rect) {
        final ObjectList objects = new ObjectList();
        final PsdDocumentBuilder pdb = new PsdDocumentBuilder(false, true);
        pdb.getDimensions().setRectangle(rect);
        pdb.getDimensions().setDepth(2);
        final ImageResourceBlock resources = pdb.getImageResources();
        final GlobalLayerMaskInfo layerMaskInfo = pdb.getLayerMaskInfo();
        objects.addItem(ShapeFactory.createText(name));
        objects.addItem(ShapeFactory.createPattern(0));
        objects.appendItem(ShapeFactory.createStyleList(0));
        objects.addItem(layerMaskInfo);
        objects.addItem(resources);
        objects.addItem(LayerEffects.createDefault());
        return (PsBlock[]) objects.toArray(new PsBlock[0]);
    }
    
    /**
     * Writes the given layers as a standalone PSD sized to rect and returns its bytes. The layers
     * themselves are changed: each gets a rectangle relative to rect's top-left corner and the
     * temporary image as its container. The temporary image is closed and the stream disposed
     * after the bytes are copied out, and also when an exception is thrown.
     */
    private static byte[] renderLayers(final PsdLayer[] layers, final Rectangle2 rect, final PsdOptions options) {
        final ByteStream stream = new ByteStream();
        try {
            options.setSource(new StreamSource(stream));
            // Clears resources and XMP on the options, so the written document carries none of
            // them.
            options.setResources((PsdResource[])null);
            options.setXmpData((XmpData)null);
            PsdImage container = null;
            try {
                container = (PsdImage)Image.create(options, rect.getWidth(), rect.getHeight());
                for (final PsdLayer layer : layers) {
                    // Group layers and smart-object layers are rejected here.
                    if (TypeUtils.isInstance(layer, CompositeImageSource.class) || TypeUtils.isInstance(layer, LayerCopy.class)) {
                        throw new NotSupportedException("Conversion of layer groups and smart object layers is not implemented yet");
                    }
                    // If the layer has a vector path, it is transformed against rect using the
                    // size of the layer's image.
                    final VectorPathRecord path = (VectorPathRecord)layer.findResource(TypeUtils.typeOf(VectorPathRecord.class));
                    if (path != null) {
                        final Image image = layer.getImage();
                        new PathTransform(path, image.getWidth(), image.getHeight()).apply(rect);
                    }
                    // Filter layers cover the whole new image; others are shifted so rect's corner
                    // becomes the origin. For example, a layer at (110,60)-(210,160) with rect
                    // offset (100,50) becomes (10,10)-(110,110).
                    layer.setRectangle(TypeUtils.isInstance(layer, ImageFilter.class) ? container.getBounds() : offsetRect(layer.getRectangle(), rect.getOffset()));
                    layer.setContainer(container);
                }
                container.setLayers(layers);
                // The metadata cache is refreshed after the layer list is set and before writing.
                container.getMetadataCache().refreshLayers();
                container.writeTo(stream);
                return stream.toArray();
            }
            finally {
                if (container != null) {
                    container.close();
                }
            }
        }
        finally {
            stream.dispose();
        }
    }
    
    /**
     * Removes from the container each layer that appears in the given array; walking backwards
     * over a copy keeps the remaining indices valid while items are removed. The container is
     * updated only when at least one layer was removed.
     */
    private static void removeLayers(final PsdImage container, final PsdLayer[] layers) {
        final PsdLayer[] layerAndMaskInfo = container.getLayers();
        final ObjectList layerInfo = new ObjectList(layerAndMaskInfo);
        for (int i = layerInfo.size() - 1; i >= 0; --i) {
            final PsdLayer layer = (PsdLayer) layerInfo.get_Item(i);
            final int index = SystemArray.indexOf(layers, layer);
            if (index >= 0) {
                layerInfo.removeItem(layer);
            }
        }
        if (layerAndMaskInfo.length != layerInfo.size()) {
            container.setLayers((PsdLayer[]) layerInfo.toArray(new PsdLayer[0]));
        }
    }
    
    /**
     * Shifts all four edges by the offset, so the size is kept.
     */
    private static Rectangle2 offsetRect(final Rectangle2 rect, final Point2 offset) {
        return Rectangle2.fromLtrb(rect.getLeft() - offset.getX(), rect.getTop() - offset.getY(), rect.getRight() - offset.getX(), rect.getBottom() - offset.getY());
    }
    
    /**
     * Registers each factory whose type is not yet registered and returns only those it
     * registered, so removeItems can undo exactly them. Types are compared by type handle, so
     * another instance of a type that is already registered is skipped.
     */
    private static ImageReaderFactory[] filterUnique(final ImageReaderFactory[] factories) {
        final EventSource<ImageReaderFactory> filtered = new EventSource<>();
        for (final ImageReaderFactory factory : factories) {
            boolean stacked = false;
            for (final ImageReaderFactory current : ImageReaderRegistry.getReaders()) {
                if (TypeHelper.getTypeHandle(current) == TypeHelper.getTypeHandle(factory)) {
                    stacked = true;
                    break;
                }
            }
            if (stacked) {
                continue;
            }
            ImageReaderRegistry.register(factory);
            filtered.add(factory);
        }
        return (ImageReaderFactory[]) filtered.toArray(new ImageReaderFactory[0]);
    }
    
    /**
     * For each factory, unregisters the first registered reader with the same type handle; a null
     * array does nothing.
     */
    private static void removeItems(final ImageReaderFactory[] factories) {
        if (factories != null) {
            for (final ImageReaderFactory factory : factories) {
                for (final ImageReaderFactory current : ImageReaderRegistry.getReaders()) {
                    if (TypeHelper.getTypeHandle(current) == TypeHelper.getTypeHandle(factory)) {
                        ImageReaderRegistry.unregister(current);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Loads with any extra readers registered only for the duration of the call, and the finally
     * block unregisters them even if loading throws. With the empty array used here, nothing is
     * registered or removed.
     */
    private static Image loadWithCache(final Stream src, final LoadOptions options) {
        final ImageReaderFactory[] customFactories = new ImageReaderFactory[0];
        ImageReaderFactory[] filterUnique = null;
        try {
            filterUnique = filterUnique(customFactories);
            return Image.load(src, options);
        }
        finally {
            removeItems(filterUnique);
        }
    }
    
    /**
     * Writes the whole array to the file and closes the file even when writing fails.
     */
    private static void writeFile(final String file, final byte[] data) {
        final FileStream output = FileStream.open(file, false);
        try {
            output.write(data);
        }
        finally {
            output.close();
        }
    }
    
    /**
     * Creates an embedded resource named after the layer, with a new key; convertLayers passes the
     * rendered bytes to the copy afterwards.
     */
    private static EmbeddedDataObject createPsdLayer(final String name) {
        return new EmbeddedDataObject(7, CodecMatcher.newKey(), name, "PSD", StringHelper.EMPTY);
    }
    
    /**
     * Unions the rectangles of the chosen layers and records the largest container index among
     * them. Filter layers count toward the index but not the bounds, and a layer that is not in
     * the container throws.
     */
    private Rectangle2 computeBounds(final PsdLayer[] layers, final int[] deepestLayerIndex) {
        final PsdImage container = this.containerRef.get();
        if (container == null) {
            return Rectangle2.empty();
        }
        final PsdLayer[] containerLayers = container.getLayers();
        final Rectangle2 rect = Rectangle2.empty();
        deepestLayerIndex[0] = -1;
        for (final PsdLayer layer : layers) {
            final int index = SystemArray.indexOf(containerLayers, layer);
            if (index < 0) {
                throw new InvalidTypeException(StringHelper.concat(new String[] { "Layer `", layer.getLayerName(), "` is not found" }));
            }
            // For example, layers found at container indices 2 and 4 leave 4 in deepestLayerIndex.
            if (deepestLayerIndex[0] < index) {
                deepestLayerIndex[0] = index;
            }
            if (TypeUtils.isInstance(layer, ImageFilter.class)) {
                continue;
            }
            // copies the grown bounds into rect
            (rect.isEmpty() ? layer.getRectangle() : Rectangle2.union(rect, layer.getRectangle())).assignTo(rect);
        }
        // Rectangles (0,0)-(10,10) and (5,5)-(20,20) union to (0,0)-(20,20); if only filter layers
        // were given, the whole image bounds are returned.
        return rect.isEmpty() ? container.getBounds() : rect;
    }
    
    /**
     * Makes a LayerCopy that shares the container's header and layer info cache, gets the palette
     * through PsdColorPalette.copyCompactOf and the blocks from createLayerObjects, and starts out
     * not dirty. ensureLayerInfo runs first so the container has both blocks.
     */
    private LayerCopy createLayer(final String name, final Rectangle2 rect) {
        this.ensureLayerInfo();
        final PsdImage container = this.containerRef.get();
        if (container == null) {
            throw new ArgumentNullException("psdContainer");
        }
        final LayerInfoCache cache = container.getLayerAndMaskInfo().getLayerInfoCache();
        final PsdHeader header = container.getHeader().getHeaderInfo();
        final PsdColorPalette palette = PsdColorPalette.copyCompactOf(container.getPalette());
        final PsBlock[] objects = createLayerObjects(name, rect);
        final LayerCopy layer = new LayerCopy(header, palette, cache, objects);
        ShapeBuilder.initShape(layer, name, rect);
        layer.setDirty(false);
        return layer;
    }
    
    /**
     * Adds whichever block is missing to the container's block list and writes the list back; it
     * returns early when both blocks exist or the container is gone.
     */
    private void ensureLayerInfo() {
        if (this.hasLayerInfo()) {
            return;
        }
        final PsdImage container = this.containerRef.get();
        if (container == null) {
            return;
        }
        final PsBlock[] layerAndMaskInfo = container.getLayerInfo();
        final ObjectList layerInfo = (layerAndMaskInfo != null) ? new ObjectList(layerAndMaskInfo) : new ObjectList();
        if (this.layerRecords == null) {
            layerInfo.addItem(this.layerRecords = new LayerInfo());
        }
        if (this.additionalLayerInfo == null) {
            this.additionalLayerInfo = ((container.getHeader().getVersion() > 8) ? new LargeAdditionalLayerInfo() : new AdditionalLayerInfo());
            layerInfo.addItem(this.additionalLayerInfo);
        }
        container.setLayerInfo((PsBlock[]) layerInfo.toArray(new PsBlock[0]));
    }
    
    /**
     * Caches the directory of the container's source path, which serves as the base for relative
     * link paths.
     */
    private String resolveFileName() {
        if (this.containerRef == null) {
            return null;
        }
        final PsdImage container = this.containerRef.get();
        if (container == null) {
            return null;
        }
        return this.displayName = PathUtils.getDirectoryName(container.getSourcePath());
    }
    
    /**
     * Tries three candidates in order and returns the first that is an existing file, or null if
     * none is. The candidates are the directory joined with the relative path, the absolute path
     * through PathResolver, then the directory joined with the fallback path. The two
     * directory-based candidates are skipped when there is no directory.
     */
    private String resolveExternalPath(final ExternalLinkData record) {
        final String photoshopPath = this.getDisplayName();
        boolean success = false;
        String destinationPath = StringHelper.EMPTY;
        if (photoshopPath != null) {
            destinationPath = PathUtils.combine(photoshopPath, record.getRelativePath());
            success = FileOperations.isFile(destinationPath);
        }
        if (!success) {
            destinationPath = new PathResolver(record.getAbsolutePath()).resolve();
            success = FileOperations.isFile(destinationPath);
            if (!success && photoshopPath != null) {
                destinationPath = PathUtils.combine(photoshopPath, record.getFallbackPath());
                success = FileOperations.isFile(destinationPath);
            }
        }
        return success ? destinationPath : null;
    }
}
