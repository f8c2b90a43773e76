/*
 * Holds a layered PSD-style raster image as five sections (header, color mode data, image
 * resources, layer and mask info, and image data) and exposes them through accessors, many of them
 * locked on syncRoot. An image is built either from parsed sections via create, which validates
 * them, binds the layers and picks a pixel source, or from scratch via the public constructor,
 * which builds empty sections and applies a palette. Layer additions go through prepareLayerList
 * and configureLayer. These give each layer a container, an id and a name, and they turn a
 * layerless image into one whose background layer holds its pixels. writeTo either copies the
 * source stream unchanged or writes the sections in file order followed by the composited pixels.
 */
package com.belvovio.search.internal.c.a.i.internal.imageio;

import com.belvovio.search.internal.imaging.CachedImage;
import com.belvovio.search.internal.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageFormatHandler;
import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.core.lib.imaging.coreexceptions.imageformats.InvalidTypeException;
import com.belvovio.search.internal.core.lib.imaging.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.search.internal.core.lib.imaging.imageoptions.PsdOptions;
import com.belvovio.search.internal.core.lib.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.lib.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.search.internal.core.lib.imaging.internal.arrays.IntConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bytes.DefaultProfiles;
import com.belvovio.search.internal.core.lib.imaging.internal.bytes.IccProfileChecker;
import com.belvovio.search.internal.bytes.IndexedPalette;
import com.belvovio.search.internal.core.lib.imaging.internal.bytes.StreamCopier;
import com.belvovio.search.internal.font.table.FontRepository;
import com.belvovio.search.internal.c.a.i.internal.graphics.SystemFonts;
import com.belvovio.search.internal.c.a.i.internal.imageformats.LayerRenderer;
import com.belvovio.search.internal.c.a.i.internal.imageformats.LayerSourceAdapter;
import com.belvovio.search.internal.core.lib.imaging.internal.layers.ColorModeData;
import com.belvovio.search.internal.core.lib.imaging.internal.layers.ImageDataSection;
import com.belvovio.search.internal.core.lib.imaging.internal.layers.ImageResourcesSection;
import com.belvovio.search.internal.core.lib.imaging.internal.layers.PsdHeader;
import com.belvovio.search.internal.psd.internal.layers.PsdLayersWriter;
import com.belvovio.search.internal.core.lib.imaging.internal.loading.PsdLoadOptions;
import com.belvovio.search.internal.core.lib.imaging.internal.palettes.PaletteHelper;
import com.belvovio.search.internal.imaging.internal.raster.FontCacheRegistry;
import com.belvovio.search.internal.render2.ShapeBuilder;
import com.belvovio.search.internal.render2.TextEngineBuilder;
import com.belvovio.search.internal.core.lib.imaging.internal.resources.IccProfileResource;
import com.belvovio.search.internal.core.lib.imaging.internal.resources.LayerStateResource;
import com.belvovio.search.internal.core.lib.imaging.internal.resources.PrintScaleResource;
import com.belvovio.search.internal.core.lib.imaging.internal.resources.ResolutionInfoResource;
import com.belvovio.search.internal.core.lib.imaging.internal.resources.ResolutionValue;
import com.belvovio.search.internal.core.lib.imaging.internal.resources.XmpResource;
import com.belvovio.search.internal.text.style.FillBrush;
import com.belvovio.search.internal.core.lib.imaging.internal.transform.LayerGroupContext;
import com.belvovio.search.internal.c.a.i.internal.transform.PsBlock;
import com.belvovio.search.internal.c.a.i.internal.transform.PsdLayer;
import com.belvovio.search.internal.c.a.i.internal.transform.TextElement;
import com.belvovio.search.internal.core.lib.imaging.internal.txt2.LayerIdResource;
import com.belvovio.search.internal.core.lib.imaging.internal.txt2.LayerNameResource;
import com.belvovio.search.internal.c.a.i.internal.txt2.ResourceWithChannels;
import com.belvovio.search.internal.c.a.i.internal.txt2.Txt2Resource;
import com.belvovio.search.internal.core.lib.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.core.lib.imaging.sources.ColorProfile;
import com.belvovio.search.internal.core.lib.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.core.lib.imaging.system.io.ByteStream;
import com.belvovio.search.internal.core.lib.imaging.system.io.Stream;
import com.belvovio.search.internal.core.lib.imaging.xmp.XmpData;

public final class PsdImage extends CachedImage {

	private PsdHeader header;
	private ColorModeData colorData;
	private ImageResourcesSection imageResources;
	private PsdLayersWriter layerAndMaskInfo;
	private ImageDataSection imageData;
	private LayerGroupContext renderState;
	private PsdDocumentConverter metadataCache;
	/**
	 * Palette size given to the palette-resource builder at creation and in updatePalette, and to
	 * imageResources.write when saving.
	 */
	private int paletteSize;
	private String name = getDefaultName();
	private boolean hasLinkedData;
	/**
	 * Compact flag of the palette last applied by updatePalette; writeTo compares it with the
	 * current palette, so resources and color data are rebuilt only when the flag differs.
	 */
	private boolean compactPalette;
	/**
	 * Set only through setActiveLayer, which accepts null or a layer whose container is this
	 * image; initialize makes the first loaded layer active.
	 */
	private PsdLayer activeLayer;
	/**
	 * Public lock taken inside syncRoot by processWithFilter while it walks the layers; other code
	 * taking both locks in that same order cannot invert the lock order against that method.
	 */
	public final Object layerLock = new Object();
	/**
	 * Chosen in initialize from an embedded ICC resource that matches the color mode, with a
	 * default profile for the partner space; the rgb and cmyk profiles are handed to the
	 * image-data loader.
	 */
	private ColorProfile rgbSource;
	private ColorProfile cmykSource;
	private ColorProfile grayscaleSource;
	/**
	 * Lock returned by getSyncRoot3 when no data stream container is attached.
	 */
	private final Object fallbackSyncRoot = new Object();

	public PsdImage(int width, int height, ColorPalette palette, short colorMode, short bitsPerChannel, short channelsCount, int paletteSize, short compressionMethod) {
		createNew(width, height, palette, colorMode, bitsPerChannel, channelsCount, paletteSize, compressionMethod);
	}

	private PsdImage(PsdHeader psdHeader, ColorModeData colorData, ImageResourcesSection
			imageResources, PsdLayersWriter layerAndMaskInfo, ImageDataSection imageData, ColorPalette
			palette, int paletteSize, LoadOptions loadOptions, boolean registerRasterPlugins) {
		super(palette);
		initialize(psdHeader, colorData, imageResources, layerAndMaskInfo, imageData, paletteSize, loadOptions, registerRasterPlugins);
	}

	@Override
	public XmpData getXmpData() {
		synchronized (syncRoot) {
			return this.xmpData;
		}
	}

	@Override
	public void setXmpData(XmpData xmpData) {
		synchronized (syncRoot) {
			this.xmpData = xmpData;
		}
	}

	@Override
	public long getFileFormat() {
		return 64L;
	}

	/**
	 * With layers present, the result is true as soon as one layer reports alpha and false
	 * otherwise, and the header is ignored. Without layers the header decides: a channel count
	 * above the base count for the mode means an extra channel. For example, mode 3 with 4
	 * channels gives true, while mode 3 with 3 channels gives false.
	 */
	@Override
	public boolean hasAlpha() {
		PsdLayer[] layers = getRawLayers();
		if (layers.length > 0) {
			for (PsdLayer item : layers) {
				if (item.hasAlpha()) {
					return true;
				}
			}
			return false;
		}
		short colorMode = header.getColorMode();
		short channelsCount = header.getChannelsCount();
		if (colorMode == 3 && channelsCount > 3) {
			return true;
		}

		else if (colorMode == 4 && channelsCount > 4) {
			return true;
		}

		else if (colorMode == 1 && channelsCount > 1) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the resolution resource under syncRoot and falls back to 72 when the image has no such
	 * resource; the horizontal getter follows the same rule.
	 */
	@Override
	public double getVerticalResolution() {
		synchronized (syncRoot) {
			ResolutionInfoResource resolution;
			{
				ResolutionInfoResource[] outArgResolution = new ResolutionInfoResource[]{null};
				boolean boolResolution = imageResources.tryGetResource(ResolutionInfoResource.class, outArgResolution);
				resolution = outArgResolution[0];
				if (boolResolution) {
					return resolution.getVerticalResolution().toDouble();
				}
				return 72;
			}
		}
	}

	/**
	 * Unlike the getter, the setter has no fallback: without a resolution resource it throws
	 * InvalidTypeException and creates nothing. The horizontal setter behaves the same way.
	 */
	@Override
	public void setVerticalResolution(double value) {
		synchronized (syncRoot) {
			ResolutionInfoResource resolution;
			{
				ResolutionInfoResource[] outResolution = new ResolutionInfoResource[]{null};
				boolean isResolutionNotFound = !imageResources.tryGetResource(ResolutionInfoResource.class, outResolution);
				resolution = outResolution[0];
				if (isResolutionNotFound) {
					throw new InvalidTypeException("ResolutionInfo resource not found and can not set proper resolution");
				}
			}
			resolution.setVerticalResolution(new ResolutionValue(value));
		}
	}

	@Override
	public double getHorizontalResolution() {
		synchronized (syncRoot) {
			ResolutionInfoResource resolution;
			{
				ResolutionInfoResource[] outArgResolution = new ResolutionInfoResource[]{null};
				boolean boolResolution = imageResources.tryGetResource(ResolutionInfoResource.class, outArgResolution);
				resolution = outArgResolution[0];
				if (boolResolution) {
					return resolution.getHorizontalResolution().toDouble();
				}
				return 72;
			}
		}
	}

	@Override
	public void setHorizontalResolution(double value) {
		synchronized (syncRoot) {
			ResolutionInfoResource resolution;
			{
				ResolutionInfoResource[] outResolution = new ResolutionInfoResource[]{null};
				boolean isResolutionNotFound = !imageResources.tryGetResource(ResolutionInfoResource.class, outResolution);
				resolution = outResolution[0];
				if (isResolutionNotFound) {
					throw new InvalidTypeException("ResolutionInfo resource not found and can not set proper resolution");
				}
			}
			resolution.setHorizontalResolution(new ResolutionValue(value));
		}
	}

	public ColorProfile getRgbSource() {
		synchronized (syncRoot) {
			return rgbSource;
		}
	}

	public ColorProfile getCmykSource() {
		synchronized (syncRoot) {
			return cmykSource;
		}
	}

	public ColorProfile getGrayscaleSource() {
		synchronized (syncRoot) {
			return grayscaleSource;
		}
	}

	public short getColorMode() {
		synchronized (syncRoot) {
			return header.getColorMode();
		}
	}

	public short getCompressionMethod() {
		synchronized (syncRoot) {
			return imageData.getCompressionMethod();
		}
	}

	public PsdResource[] getResources() {
		synchronized (syncRoot) {
			return imageResources.getResources();
		}
	}

	public void setResources(PsdResource[] value) {
		synchronized (syncRoot) {
			imageResources.setResources(value);
		}
	}

	@Override
	public int getWidth() {
		return header.getWidth();
	}

	@Override
	public int getHeight() {
		return header.getHeight();
	}

	/**
	 * Channel count times bits per channel, capped at 32. For example, 3 channels of 8 bits give
	 * 24, while 4 channels of 16 bits give 64 and are reported as 32.
	 */
	@Override
	public int getBitsPerPixel() {
		synchronized (syncRoot) {
			PsdHeader psdHeader = header;
			return MathUtil.min(psdHeader.getChannelsCount() * psdHeader.getChannelBits(), 32);
		}
	}

	public PsdLayer[] getLayers() {
		synchronized (syncRoot) {
			return getRawLayers();
		}
	}

	/**
	 * Replaces the layers. For a non-empty array it reruns setSize with the current header size,
	 * so the pixel loader is switched to the layer adapter inside a begin/end change pair. A null
	 * or empty array leaves the pixel source as updateLayers set it.
	 */
	public void setLayers(PsdLayer[] value) {
		synchronized (syncRoot) {
			updateLayers(value);
			if (value != null && value.length > 0) {
				setSize(getWidth(), getHeight());
			}
		}
	}

	public PsBlock[] getLayerInfo() {
		synchronized (syncRoot) {
			return layerAndMaskInfo.getResources();
		}
	}

	public void setLayerInfo(PsBlock[] value) {
		synchronized (syncRoot) {
			layerAndMaskInfo.setResources(value);
		}
	}

	public void setActiveLayer(PsdLayer value) {
		synchronized (syncRoot) {
			verifyNotDisposed();
			// A layer from another image is rejected, so the active layer set here always has this
			// image as its container; null clears the selection.
			if (value != null && value.getContainer() != this) {
				throw new InvalidTypeException("The active layer cannot be set as it belongs to another image.");
			}

			activeLayer = value;
		}
	}

	@Override
	public PixelFormat getPixelFormat() {
		return header.getPixelFormat();
	}

	/**
	 * Returns the print scale resource value, or 90 when the resource is absent; unlike the
	 * resolution getters it takes no lock.
	 */
	public int getPrintScale() {
		PrintScaleResource resolution;
		{
			PrintScaleResource[] outArgResolution = new PrintScaleResource[]{null};
			boolean boolResolution = imageResources.tryGetResource(PrintScaleResource.class, outArgResolution);
			resolution = outArgResolution[0];
			if (boolResolution) {
				return resolution.getScale();
			}
			return 90;
		}
	}

	public PsdDocumentConverter getMetadataCache() {
		return metadataCache;
	}

	/**
	 * Unlocked access used internally; it returns an empty array rather than failing once
	 * layerAndMaskInfo has been cleared on release.
	 */
	public PsdLayer[] getRawLayers() {
		return this.layerAndMaskInfo != null ? layerAndMaskInfo.getLayers() : new PsdLayer[0];
	}

	/**
	 * Passing null also rebuilds the pixel source from the image-data loader, but only while
	 * imageData is still set.
	 */
	public void updateLayers(PsdLayer[] value) {
		if (this.layerAndMaskInfo != null) {
			this.layerAndMaskInfo.setLayers(value);
		}

		if (value == null && this.imageData != null) {
			this.setTag(this.imageData.createLoader(this.cmykSource, this.rgbSource, null));
		}
	}

	/**
	 * Only layer changes count here, so an image without layers reports false.
	 */
	@Override
	public boolean hasChanges() {
		for (PsdLayer item : getLayers()) {
			if (item.hasChanges()) {
				return true;
			}
		}
		return false;
	}

	public PsdLayersWriter getLayerAndMaskInfo() {
		synchronized (syncRoot) {
			return layerAndMaskInfo;
		}
	}

	public String getName() {
		synchronized (getSyncRoot3()) {
			return name;
		}
	}

	public PsdHeader getHeader() {
		return header;
	}

	/**
	 * The name getter and writeTo lock on the data stream container's sync root when one exists,
	 * so saving is serialized with other users of that stream; otherwise the private fallback lock
	 * is used.
	 */
	public Object getSyncRoot3() {
		return getDataStreamContainer() != null ? getDataStreamContainer().getSyncRoot() : fallbackSyncRoot;
	}

	public void addLayer(PsdLayer layer) {
		appendLayer(layer);
	}

	/**
	 * Example: with layers carrying ids 3 and 7, nextLayerIndex gives 8, so the new full-canvas
	 * layer is named "Layer 8" and then appended.
	 */
	public PsdLayer addNewLayer() {
		int newLayerId = nextLayerIndex();
		String layerName = StringHelper.concat(new String[]{"Layer ", IntConverter.toText(newLayerId)});
		PsdLayer newLayer = createLayer(newLayerId, layerName, getWidth(), getHeight());
		appendLayer(newLayer);
		return newLayer;
	}

	/**
	 * The text layer takes its id from nextLayerIndex. The default font name is applied only after
	 * appendLayer, so configureLayer has already run on the element by then.
	 */
	public TextElement addTextLayer(String text, Rectangle2 rect) {
		TextElement element = TextEngineBuilder.createTextObject(nextLayerIndex(), layerAndMaskInfo, text, rect);
		appendLayer(element);
		element.applyFontName(getDefaultName());
		return element;
	}

	/**
	 * The resize goes to the pixel source when one exists and to resizeUncached otherwise.
	 * endChange sits in the outer finally, so the change is closed even when resizing throws.
	 */
	@Override
	public void resize(int newWidth, int newHeight, int scaleMode) {
		try {
			synchronized (syncRoot) {
				try {
					if (getPixelSource() != null) {
						getPixelSource().resize(newWidth, newHeight, scaleMode);
					} else {
						resizeUncached(newWidth, newHeight, scaleMode);
					}
					markModified(true);
				} finally {
					markModified(true);
				}
			}
		} finally {
			endChange(true);
		}
	}

	/**
	 * Images in mode 2 or 8, which createNew treats as indexed or duotone, and images without
	 * layers are filtered as one raster; otherwise each layer filters the rectangle itself. The
	 * cache is invalidated in finally, so the composite is rebuilt from the filtered data.
	 */
	@Override
	public void processWithFilter(Rectangle2 rectangle, FilterOptionsBase filterOptions) {
		synchronized (syncRoot) {
			try {
				cacheData();
				verifyNotDisposed();
				synchronized (layerLock) {
					if (isSimpleImage()) {
						invalidateCache();
						super.processWithFilter(rectangle, filterOptions);
						return;
					}

					for (PsdLayer layer : getRawLayers()) {
						layer.processWithFilter(rectangle, filterOptions);
					}
				}
			}
			finally

			{
				invalidateCache();
			}
		}
	}

	/**
	 * Copies channel layout, mode, version, compression and resources from the current sections;
	 * the psd version becomes 1 when the header version is 1 and 2 for any other value.
	 */
	public PsdOptions getImageOptions() {
		PsdOptions psdOptions = new PsdOptions();
		psdOptions.setPalette(getPalette());
		if (header == null) {
			throw new InvalidOperationException("Can not get correct options, as header is not initialized");
		}

		psdOptions.setChannelBitsCount(header.getChannelBits());
		psdOptions.setChannelsCount(header.getChannelsCount());
		psdOptions.setColorMode(header.getColorMode());
		psdOptions.setVersion((header.getVersion()));
		psdOptions.setCompressionMethod(getCompressionMethod());
		psdOptions.setResources(getResources());
		psdOptions.setPsdVersion(header.getVersion() == 1 ? (byte) 1 : (byte) 2);
		return psdOptions;
	}

	public static PsdImage create(PsdHeader
			psdHeader, ColorModeData colorData, ImageResourcesSection imageResources, PsdLayersWriter layerAndMaskInfo, ImageDataSection
							imageData, ColorPalette palette, int paletteSize, LoadOptions loadOptions, boolean
									registerRasterPlugins) {

		PsdImage image = new PsdImage(psdHeader, colorData, imageResources, layerAndMaskInfo, imageData, palette, paletteSize, loadOptions, registerRasterPlugins);
		return image;
	}

	/**
	 * Builds a new array of the existing resources followed by resToMerge at the end. With
	 * skipSameResourceType true, every existing resource with the same id is dropped, so the merge
	 * acts as a replace; with false, duplicates are kept. Example: ids [10, 20, 30] merged with a
	 * resource of id 20 and skip true give [10, 30, 20].
	 */
	public static PsdResource[] mergeResource(PsdResource[] resources, PsdResource resToMerge, boolean skipSameResourceType) {
		if (resources == null) {
			throw new ArgumentNullException("resources");
		}
		ObjectList<PsdResource> list = new ObjectList<PsdResource>();
		if (resToMerge != null) {
			// copy old list and filter some resource if needed
			for (PsdResource psdResource : resources) {
				if (!skipSameResourceType || (resToMerge.getResourceId() != psdResource.getResourceId())) {
					list.addItem(psdResource);
				}

			}
			list.addItem(resToMerge);
		}
		return list.toArray(new PsdResource[0]);
	}

	/**
	 * Callers asking for a single image get the first layer when layers exist, and this composite
	 * image otherwise.
	 */
	@Override
	public DisposableItem getPrimaryImage() {
		PsdLayer[] layers = getLayers();
		if (layers.length > 0) {
			return layers[0];
		}
		return this;
	}

	/**
	 * Removes one Txt2Resource block from the layer info. The loop keeps overwriting the index, so
	 * the last match is the one removed. Example: blocks [A, T, B, T] lose the block at index 3
	 * and become [A, T, B]; with no match the layer info is left untouched.
	 */
	public void removeLayerInfo() {
		PsBlock[] oldResources = getLayerInfo();
		int layerIndx = -1;
		if (oldResources != null) {
			// we need to copy old resources, skipping blocks with info about layers
			for (int i = 0; i < oldResources.length; i++) {
				if (TypeUtils.isInstanceOf(oldResources[i], Txt2Resource.class)) {
					layerIndx = i;
				}
			}

			if (layerIndx != -1) {
				PsBlock[] newResources = new PsBlock[oldResources.length - 1];
				int currentIndex = 0;
				for (int i = 0; i < oldResources.length; i++) {
					if (i != layerIndx) {
						newResources[currentIndex++] = oldResources[i];
					}

				}
				setLayerInfo(newResources);
			}
		}
	}

	/**
	 * Tags are pushed to every layer before the image itself, so each layer receives the same
	 * object as the composite.
	 */
	@Override
	public void setTag(Object value) {
		for (PsdLayer layer : getLayers()) {
			layer.setTag(value);
		}
		super.setTag(value);
	}

	/**
	 * The index refers to the list returned by prepareLayerList, which for a layerless image
	 * already holds the new background at position 0.
	 */
	public void insertLayer(int index, PsdLayer layer) {
		ObjectList<PsdLayer> layerList = prepareLayerList(layer);
		layerList.insertItem(index, layer);
		layerAndMaskInfo.setLayers(layerList.toArray(new PsdLayer[0]));
	}

	/**
	 * Returns the image itself, so the region, options and format are not applied here.
	 */
	@Override
	protected DisposableItem createMaskedView(ImageOptionsBase imageOptionsData, Rectangle2 region, ImageFormatHandler imageFormat) {
		return this;
	}

	/**
	 * Layers are closed while layerAndMaskInfo still lists them. imageData is cleared before
	 * updateLayers(null), so that call builds no new loader for an image being released; the other
	 * sections and the cache are dropped before the base class releases its resources.
	 */
	@Override
	protected void releaseManagedResources() {
		for (PsdLayer layer : getRawLayers()) {
			layer.close();
		}
		imageData = null;
		updateLayers(null);
		colorData = null;
		header = null;
		imageResources = null;
		layerAndMaskInfo = null;
		invalidateCache();
		super.releaseManagedResources();
	}

	/**
	 * updateMetadata runs first, so metadata changes are in place for both the raw copy and the
	 * rebuilt file.
	 */
	@Override
	protected void writeTo(Stream stream) {
		synchronized (getSyncRoot3()) {
			updateMetadata();
			WrappedStream imageSource = new WrappedStream(stream);
			try {
				synchronized (imageSource.getSyncRoot()) {
					// When the header reports the source as unchanged and the original stream is
					// attached, its bytes are copied from position 0 and nothing is rebuilt;
					// otherwise the file is rebuilt below.
					if (header.isSourceUnchanged()) {
						WrappedStream source = getDataStreamContainer();
						if (source != null) {
							source.setPosition(0);
							StreamCopier.copy(source, imageSource);
							return;
						}
					}

					// The palette sync must come before writing, because updatePalette rewrites
					// both the palette resources and the color mode data written below.
					ColorPalette palette = getPalette();
					if (palette != null) {
						if (compactPalette != palette.isCompactPalette()) {
							updatePalette(palette);
						}
					}
					// XMP is stored as a resource, and mergeResource replaces any existing
					// resource with the same id.
					if (xmpData != null) {
						XmpResource psdXmp = new XmpResource();
						psdXmp.setXmpData(xmpData);
						setResources(mergeResource(getResources(), psdXmp, true));
					}

					LayerStateResource layerInfo = null;
					{
						LayerStateResource[] outLayerInfo = new LayerStateResource[]{null};
						imageResources.tryGetResource(LayerStateResource.class, outLayerInfo);
						layerInfo = outLayerInfo[0];
					}
					// A layer state resource is created and attached to the layer writer when
					// layers exist but none was loaded. It is refreshed in either case, so it
					// reflects the current layers before the resources are written.
					if ((layerAndMaskInfo.getLayerInfo().getCount() > 0) && layerInfo == null) {
						layerInfo = new LayerStateResource();
						layerInfo.attach(this.layerAndMaskInfo);
						imageResources.addResource(layerInfo);
					}

					if (layerInfo != null) {
						layerInfo.refresh();
					}
					// Sections are written in file order. After the image data section, an encoder
					// chosen by color mode, compression and channel bits starts at the current
					// position, and the renderer composites the layers into it. The stream length
					// is then set to the length the encoder reports.
					header.write(imageSource);
					colorData.write(imageSource);
					imageResources.write(imageSource, paletteSize);
					layerAndMaskInfo.write(imageSource, header.getChannelBits(), palette, header, -1);
					imageData.write(imageSource);
					ImageDataEncoder handler = CodecRegistry2.encode(new ColorKey(header.getColorMode(), imageData.getCompressionMethod(), header.getChannelBits()), imageSource, imageSource.getPosition(), header, getPalette());
					try {
						LayerRenderer renderer = new LayerRenderer(getLayers(), getBounds(), header, handler, this);
						try {
							renderer.setContext(getContext());
							renderPixels(getBounds(), renderer);
							imageSource.setLength(handler.getLength());
						} finally {
							renderer.dispose();
						}
					} finally {
						if (handler != null) {
							handler.dispose();
						}
					}
				}

			} finally {
				imageSource.close();
			}
		}
	}

	@Override
	protected void updateDimensions(int newWidth, int newHeight) {
		header.setWidth(newWidth);
		header.setHeight(newHeight);
	}

	/**
	 * The palette resources and color mode data are rebuilt before the base class records the
	 * palette change.
	 */
	@Override
	protected void changePalette(ColorPalette oldPalette, ColorPalette newPalette) {
		updatePalette(newPalette);
		super.changePalette(oldPalette, newPalette);
	}

	/**
	 * A nonzero font cache mode takes the font repository's default family; mode zero takes the
	 * system default font name.
	 */
	private static String getDefaultName() {
		return FontCacheRegistry.getMode() != 0 ? FontRepository.getDefault().getDefaultFamily() : SystemFonts.getInstance().getDefaultFontName();
	}

	private void appendLayer(PsdLayer layer) {
		insertLayerAt(layer, -1);
	}

	/**
	 * A negative or out-of-range index appends. An index from 0 to the count inserts at that
	 * position, where the count includes any background layer just added.
	 */
	private void insertLayerAt(PsdLayer layer, int index) {
		ObjectList<PsdLayer> layerList = prepareLayerList(layer);
		if (index >= 0 && index <= layerList.size()) {
			layerList.insertItem(index, layer);
		} else {
			layerList.addItem(layer);
		}
		layerAndMaskInfo.setLayers(layerList.toArray(new PsdLayer[0]));
	}

	/**
	 * With no layers the result is 2. Otherwise it is one more than the largest layer id resource,
	 * or 1 when no layer carries an id.
	 */
	private int nextLayerIndex() {
		int maxLayerId = getLayers().length > 0 ? getMaxLayerId() : 1;
		return maxLayerId + 1;
	}

	/**
	 * Works on a copy of the current layers; the caller adds the layer and stores the array. For a
	 * layerless image, a background layer is filled with the current pixels and the pixel loader
	 * switches to the layer adapter, so later reads composite the layers instead of the flat data.
	 * The new layer is bound to this image and configured before it is inserted.
	 */
	private ObjectList<PsdLayer> prepareLayerList(PsdLayer layer) {
		ObjectList<PsdLayer> layerList = new ObjectList<PsdLayer>(layerAndMaskInfo.getLayers());
		if (layerList.isEmpty()) {
			// an image without layers gets a background layer holding its current pixels
			PsdLayer background = createDefaultBackground();
			Rectangle2 rect = getBounds();
			background.writePixels(rect, readPixels(rect));
			background.setContainer(this);
			layerList.addItem(background);
			setPixelLoader(new LayerSourceAdapter(this));
		}

		layer.setContainer(this);
		configureLayer(layer);
		return layerList;
	}

	/**
	 * The default background always gets id 1.
	 */
	private PsdLayer createDefaultBackground() {
		return createBackgroundLayer(1);
	}

	private PsdLayer createBackgroundLayer(int id) {
		return newLayer(id, "Background", getWidth(), getHeight(), false);
	}

	private static PsdLayer createLayer(int id, String name, int width, int height) {
		return newLayer(id, name, width, height, false);
	}

	/**
	 * Every layer made here is a shape covering the given size from the origin; both callers pass
	 * false for the text-data flag.
	 */
	private static PsdLayer newLayer(int id, String name, int width, int height, boolean addTextData) {
		return ShapeBuilder.createShape(id, name, new Rectangle2(0, 0, width, height), addTextData);
	}

	private boolean isSimpleImage() {
		PsdLayer[] layers = getRawLayers();
		return header.getColorMode() == 2 || header.getColorMode() == 8 || layers.length == 0;
	}

	/**
	 * Scans each layer's resources and uses only the first layer id resource per layer. It returns
	 * the maximum over all layers, 0 when no layer has an id, and 2 when there are no layers.
	 */
	private int getMaxLayerId() {
		int id = 0;
		if (layerAndMaskInfo == null || layerAndMaskInfo.getLayers().length == 0) {
			return 2;
		}

		for (PsdLayer layer : layerAndMaskInfo.getLayers()) {
			if (layer.getResources() != null) {
				for (PsBlock itemRes : layer.getResources()) {
					if (TypeUtils.isInstanceOf(itemRes, LayerIdResource.class)) {
						LayerIdResource layerId = (LayerIdResource) itemRes;
						id = MathUtil.max(id, layerId.getLayerId());
						break;
					}

				}
			}

		}

		return id;
	}

	/**
	 * Changes the header size and resets the pixel loader inside a begin/end change pair;
	 * endChange runs in finally, so a failure does not leave the change open.
	 */
	private void setSize(int value, int value1) {
		synchronized (syncRoot) {
			try {
				beginChange(true);
				header.setWidth(value);
				header.setHeight(value1);
				setPixelLoader(new LayerSourceAdapter(this));
			}
			finally

			{
				endChange(true);
			}
		}
	}

	/**
	 * All five sections are required: a null one raises ArgumentNullException before any field is
	 * assigned.
	 */
	private void initialize(PsdHeader psdHeader, ColorModeData colorData, ImageResourcesSection imageResources, PsdLayersWriter layerAndMaskInfo, ImageDataSection imageData, int
			paletteSize, LoadOptions loadOptions, boolean registerRasterPlugins) {
		if (psdHeader == null) {
			throw new ArgumentNullException("psdHeader");
		}

		if (colorData == null) {
			throw new ArgumentNullException("colorData");
		}

		if (imageResources == null) {
			throw new ArgumentNullException("imageResources");
		}

		if (layerAndMaskInfo == null) {
			throw new ArgumentNullException("layerAndMaskInfo");
		}

		if (imageData == null) {
			throw new ArgumentNullException("imageData");
		}

		this.header = psdHeader;
		this.colorData = colorData;
		this.imageResources = imageResources;
		this.layerAndMaskInfo = layerAndMaskInfo;
		this.layerAndMaskInfo.setLoadOptions(loadOptions);
		this.imageData = imageData;
		this.paletteSize = paletteSize;
		// setTag also reaches the loaded layers here, before they are bound to this image below.
		setTag(new ImageTransformer(this));
		setUseRawData(false);
		metadataCache = PsdDocumentConverter.create(this);
		// Every loaded layer gets this image as its container first, so setActiveLayer accepts the
		// first layer.
		if (this.layerAndMaskInfo.getLayers().length > 0) {
			for (int i = 0; i < this.layerAndMaskInfo.getLayers().length; i++) {
				this.layerAndMaskInfo.getLayers()[i].setContainer(this);
			}
			setActiveLayer(this.layerAndMaskInfo.getLayers()[0]);
		}

		// An embedded ICC profile is used only when it fits the color mode: mode 4 with a CMYK
		// profile, mode 3 with an RGB profile, or mode 1 with a grayscale profile. The other space
		// then gets a default profile, and a mismatched profile is ignored.
		if ((this.imageResources != null) && this.imageResources.getResources() != null) {
			IccProfileResource cs;
			{
				IccProfileResource[] outArgCs = new IccProfileResource[]{null};
				boolean boolCs = this.imageResources.tryGetResource(IccProfileResource.class, outArgCs);
				cs = outArgCs[0];
				if (boolCs) {
					if (cs != null) {
						ByteStream ms = new ByteStream(cs.getProfileData());
						short colorMode = this.header.getColorMode();
						// we ignore embedded color profile if image color mode is not compatible with color profile
						if (colorMode == 4 && IccProfileChecker.isCmykProfile(ms)) {
							this.cmykSource = new ColorProfile(ms);
							this.rgbSource = DefaultProfiles.getRgbProfile();
						}

						else if (colorMode == 3 && IccProfileChecker.isRgbProfile(ms)) {
							this.rgbSource = new ColorProfile(ms);
							this.cmykSource = DefaultProfiles.getCmykProfile();
						}

						else if (colorMode == 1 && IccProfileChecker.isGrayscaleProfile(ms)) {
							this.grayscaleSource = new ColorProfile(ms);
							this.rgbSource = DefaultProfiles.getRgbProfile();
						}

					}
				}

			}
			XmpResource xmpMetadata;
			{
				XmpResource[] outArgXmpMetadata = new XmpResource[]{null};
				boolean boolXmpMetadata = this.imageResources.tryGetResource(XmpResource.class, outArgXmpMetadata);
				xmpMetadata = outArgXmpMetadata[0];
				if (boolXmpMetadata) {
					xmpData = xmpMetadata.getXmpData();
				}
			}
		}

		// The loader is built with the chosen profiles. Without raster plugin registration and
		// without linked data, the layer adapter becomes the pixel source, but only when a loader
		// exists; in every other case the loader itself is used. Example: registerRasterPlugins
		// false with linked data true selects the loader.
		RasterDataLoader layerData = this.imageData.createLoader(cmykSource, rgbSource, loadOptions);
		hasLinkedData = false;
		if (loadOptions != null && TypeUtils.isInstanceOf(loadOptions, PsdLoadOptions.class)) {
			hasLinkedData = ((PsdLoadOptions) loadOptions).hasLinkedData();
		}

		if (!registerRasterPlugins && !hasLinkedData) {
			if (layerData != null) {
				setTag(new LayerSourceAdapter(this));
			}

		} else if (layerData != null) {
			setTag(layerData);
		}

		// The render state is built last, once every layer has its container.
		this.renderState = new LayerGroupContext(this, this.getLayerAndMaskInfo().getLayerInfo());
	}

	/**
	 * A palette is mandatory for modes 2 and 8. For those modes it is converted to an indexed
	 * palette, whose color bytes go into the color mode data and which replaces the caller's
	 * palette. Palette resources are built into the fresh resource section before
	 * initializePalette applies the palette.
	 */
	private void createNew(int width, int height, ColorPalette palette, short colorMode, short channelBits, short channelsCount, int paletteSize, short compressionMethod) {
		synchronized (getSyncRoot3()) {
			if ((colorMode == 2 || colorMode == 8) && palette == null) {
				throw new InvalidTypeException("Cannot create a new indexed or duotone PSD image while palette is not specified.");
			}
			ColorPalette newPalette = palette;
			header = new PsdHeader();
			header.setChannelBits(channelBits);
			header.setChannelsCount(channelsCount);
			header.setColorMode(colorMode);
			header.setHeight(height);
			header.setWidth(width);
			header.initialize();
			setTag(new ImageTransformer(this));
			colorData = new ColorModeData();
			if (colorMode == 2 || colorMode == 8) {
				IndexedPalette indexed = PaletteHelper.toIndexedPalette(palette);
				colorData.setData(indexed.getColorBytes());
				newPalette = indexed;
			}

			imageResources = new ImageResourcesSection();
			imageResources.setResources(PaletteHelper.buildPaletteResources(imageResources.getResources(), newPalette, paletteSize).toArray(new PsdResource[0]));
			layerAndMaskInfo = new PsdLayersWriter();
			imageData = new ImageDataSection();
			imageData.setCompressionMethod(compressionMethod);
			this.paletteSize = paletteSize;
			initializePalette(newPalette);
		}
	}

	/**
	 * A null palette produces empty color data and resources built without a palette, and leaves
	 * compactPalette unchanged.
	 */
	private void updatePalette(ColorPalette newPalette) {
		IndexedPalette indexed = null;
		if (newPalette != null) {
			indexed = PaletteHelper.toIndexedPalette(newPalette);
			compactPalette = newPalette.isCompactPalette();
		}

		ObjectList<PsdResource> paletteResource = PaletteHelper.buildPaletteResources(imageResources.getResources(), indexed, paletteSize);
		byte[] rawData = indexed == null ? new byte[0] : indexed.getColorBytes();
		imageResources.setResources(paletteResource.toArray(new PsdResource[0]));
		colorData.setData(rawData);
	}

	/**
	 * An id resource with a non-positive id receives nextLayerIndex. An empty name becomes "Layer
	 * N" with that id, or "New layer" when the layer has no id resource. Example: id 0 in an image
	 * whose largest id is 5 becomes 6 and is named "Layer 6".
	 */
	private void configureLayer(PsdLayer layer) {
		// configure layer resources
		int layerIndex = -1;
		LayerIdResource id;
		{
			LayerIdResource[] outId = new LayerIdResource[]{null};
			boolean boolId = layer.tryGetResource(LayerIdResource.class, outId);
			id = outId[0];
			if (boolId) {

				layerIndex = id.getLayerId();
				if (layerIndex <= 0) {
					layerIndex = nextLayerIndex();
					id.setLayerId(layerIndex);
				}

			}

		}
		LayerNameResource layerName;
		{
			LayerNameResource[] outLayerName = new LayerNameResource[]{null};
			boolean boolLayerName = layer.tryGetResource(LayerNameResource.class, outLayerName);
			layerName = outLayerName[0];
			if (boolLayerName && StringHelper.isNullOrEmpty(layerName.getName())) {
				layerName.setName(layerIndex <= 0 ? "New layer" : StringHelper.concat(new String[]{"Layer ", IntConverter.toText(layerIndex)}));
			}

		}
		// Layers that are fill brushes need a ResourceWithChannels block in the image's layer
		// info, which is added before the fill is applied.
		FillBrush brush = TypeUtils.asType(layer, FillBrush.class);
		if (brush != null) {
			addLayerInfoIfMissing();
			brush.applyFill();
		}

		// A layer with zero channel bits inherits the image's bit depth.
		PsdHeader layerHeader = layer.getHeader();
		if (layerHeader.getChannelBits() == 0) {
			layerHeader.setChannelBits(header.getChannelBits());
		}

	}

	/**
	 * Appends one ResourceWithChannels bound to the header when none exists, treating null layer
	 * info as empty; existing blocks keep their order.
	 */
	private void addLayerInfoIfMissing() {
		synchronized (syncRoot) {
			PsBlock[] blocks = getLayerInfo();
			if (blocks == null) {
				blocks = new PsBlock[0];
			}

			for (PsBlock item : blocks) {
				if (item instanceof ResourceWithChannels) {
					return;
				}

			}

			ResourceWithChannels res = new ResourceWithChannels();
			res.setHeader(header);
			PsBlock[] newBlocks = new PsBlock[blocks.length + 1];
			for (int i = 0; i < newBlocks.length; i++) {
				if (i < blocks.length) {
					newBlocks[i] = blocks[i];
				}

				else {
					newBlocks[i] = res;
				}
			}

			setLayerInfo(newBlocks);
		}
	}
}
