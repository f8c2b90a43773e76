/*
 * Holds a layered PSD image in memory: a header, color mode data, image resources, layer-and-mask
 * info and image data sections, plus the data loader that supplies pixels. The image is built in
 * one of two ways. The public constructor builds empty sections from the size, palette and mode.
 * create takes sections already parsed and scans their resources for a color profile and a
 * metadata packet. Each layer is given this image as its container. Adding a layer to an image
 * without layers first copies the current pixels into a background layer and switches loading to a
 * composite renderer. Saving writes the five sections in order, then renders pixels after them.
 */
package com.belvovio.shaded.vendor.imaging.core.api.internal.psd;

import com.belvovio.shaded.vendor.imaging.core.api.ColorPalette;
import com.belvovio.shaded.vendor.imaging.core.api.ImageBase;
import com.belvovio.shaded.vendor.imaging.core.api.ImageLoadOptions;
import com.belvovio.shaded.vendor.imaging.core.api.PageBase;
import com.belvovio.shaded.vendor.imaging.core.api.ProcessingRequest;
import com.belvovio.shaded.vendor.imaging.core.api.RasterSink;
import com.belvovio.shaded.vendor.imaging.core.api.RawDataSettings;
import com.belvovio.shaded.vendor.imaging.core.api.StreamSource;
import com.belvovio.shaded.vendor.imaging.core.api.framework.exceptions.ImageOperationException;
import com.belvovio.shaded.vendor.imaging.core.api.internal.colormanagement.ColorManagedImage;
import com.belvovio.shaded.vendor.imaging.core.api.internal.colormanagement.ColorProfileChecks;
import com.belvovio.shaded.vendor.imaging.core.api.internal.colormanagement.DefaultProfiles;
import com.belvovio.shaded.vendor.imaging.core.api.internal.colormanagement.PsdColorPalette;
import com.belvovio.shaded.vendor.imaging.core.api.internal.creation.LayerFactory;
import com.belvovio.shaded.vendor.imaging.core.api.internal.exceptions.ArgumentNullException;
import com.belvovio.shaded.vendor.imaging.core.api.internal.helpers.ArrayHelper;
import com.belvovio.shaded.vendor.imaging.core.api.internal.helpers.IntFormatter;
import com.belvovio.shaded.vendor.imaging.core.api.internal.helpers.MathHelper;
import com.belvovio.shaded.vendor.imaging.core.api.internal.helpers.StringHelper;
import com.belvovio.shaded.vendor.imaging.core.api.internal.lang.TypeUtils;
import com.belvovio.shaded.vendor.imaging.core.api.internal.layerresources.LayerIdResource;
import com.belvovio.shaded.vendor.imaging.core.api.internal.layerresources.MarkerLayerResource;
import com.belvovio.shaded.vendor.imaging.core.api.internal.layers.Layer;
import com.belvovio.shaded.vendor.imaging.core.api.internal.layers.LayerResource;
import com.belvovio.shaded.vendor.imaging.core.api.internal.loaders.PsdRegionLoader;
import com.belvovio.a.c.a.a.f.p.C.CompositeRenderer;
import com.belvovio.a.c.a.a.f.p.C.LayerRenderer;
import com.belvovio.shaded.vendor.imaging.core.api.internal.options.PsdLoadOptions;
import com.belvovio.shaded.vendor.imaging.core.api.internal.palettes.PaletteHelper;
import com.belvovio.shaded.vendor.imaging.core.api.internal.pixels.PixelLoadResult;
import com.belvovio.shaded.vendor.imaging.core.api.internal.resources.ColorProfileResource;
import com.belvovio.shaded.vendor.imaging.core.api.internal.resources.MetadataResource;
import com.belvovio.shaded.vendor.imaging.core.api.internal.resources.ResolutionInfoResource;
import com.belvovio.shaded.vendor.imaging.core.api.internal.resources.ResolutionValue;
import com.belvovio.shaded.vendor.imaging.core.api.internal.sections.ColorModeDataSection;
import com.belvovio.shaded.vendor.imaging.core.api.internal.sections.ImageDataSection;
import com.belvovio.shaded.vendor.imaging.core.api.internal.sections.ImageResourcesSection;
import com.belvovio.shaded.vendor.imaging.core.api.internal.sections.LayerAndMaskInfoSection;
import com.belvovio.shaded.vendor.imaging.core.api.internal.sections.PsdHeader;
import com.belvovio.shaded.vendor.imaging.core.api.metadata.MetadataPacket;
import com.belvovio.shaded.vendor.imaging.core.api.profiles.ProfileStream;
import com.belvovio.shaded.vendor.imaging.core.api.system.collections.generic.GenericList;
import com.belvovio.shaded.vendor.imaging.core.api.system.io.DataStream;
import com.belvovio.shaded.vendor.imaging.core.api.system.io.TargetStream;

public final class PsdImage extends ImageBase implements ColorManagedImage {
	private PsdHeader psdHeader;
	private ColorModeDataSection colorData;
	private ImageResourcesSection imageResources;
	private LayerAndMaskInfoSection layerAndMaskInfo;
	private ImageDataSection imageData;
	/**
	 * Bit depth passed on when saving the resources and layer sections and when merging palette
	 * resources; it is kept apart from the header depth.
	 */
	private int bitsPerChannel;
	/**
	 * Version flag of the palette last converted into resources; saveData compares it with the
	 * current palette to decide whether to rebuild them.
	 */
	private boolean paletteVersion;
	/**
	 * Lazily set to the first layer by getActiveLayer when null.
	 */
	private Layer activeLayer;
	/**
	 * Profiles chosen in the constructor from the embedded color profile and the header mode; each
	 * stays null unless a matching profile resource is found.
	 */
	private ProfileStream primaryChannelData;
	private ProfileStream secondaryChannelData;
	private ProfileStream tertiaryChannelData;
	/**
	 * Fallback lock for getSyncRoot2 when there is no data stream container.
	 */
	private final Object lockObject = new Object();
	public final Object publicLock = new Object();
	/**
	 * True only when the load options are PsdLoadOptions with raw data loading on; it selects the
	 * section loader in the constructor and the base path in loadPixels.
	 */
	private boolean hasTransparencyInfo;

	/**
	 * Creates an empty image; modes 2 and 8 need a non-null palette or initialize throws.
	 */
	public PsdImage(int width, int height, ColorPalette palette, short colorMode, short channels, short version, int bits,
			short flags) {
		initialize(width, height, palette, colorMode, channels, version, bits, flags);
	}

	/**
	 * Wraps parsed sections; all five must be non-null. The constructor adopts the layers, reads
	 * the color profile and metadata, then picks the data loader.
	 */
	private PsdImage(PsdHeader psdHeaderParam, ColorModeDataSection colorDataParam,
			ImageResourcesSection imageResourcesParam, LayerAndMaskInfoSection layerAndMaskInfoParam,
			ImageDataSection imageDataParam, ColorPalette palette, int bitsPerChannelParam,
			ImageLoadOptions loadOptions, boolean preserveLayers) {
		super(palette);

		if (psdHeaderParam == null) {
			throw new ArgumentNullException("psdHeader");
		}
		if (colorDataParam == null) {
			throw new ArgumentNullException("colorData");
		}
		if (imageResourcesParam == null) {
			throw new ArgumentNullException("imageResources");
		}
		if (layerAndMaskInfoParam == null) {
			throw new ArgumentNullException("layerAndMaskInfo");
		}
		if (imageDataParam == null) {
			throw new ArgumentNullException("imageData");
		}

		this.psdHeader = psdHeaderParam;
		this.colorData = colorDataParam;
		this.imageResources = imageResourcesParam;
		this.layerAndMaskInfo = layerAndMaskInfoParam;
		// The layer section gets the options before its layers are read below.
		this.layerAndMaskInfo.setLoadOptions(loadOptions);
		this.imageData = imageDataParam;
		this.bitsPerChannel = bitsPerChannelParam;

		setImageAdapter(new PsdImageAdapter(this));

		setCacheEnabled(false);

		// getLayers must return a non-null array here, since its length is read directly.
		Layer[] layers = layerAndMaskInfo.getLayers();
		if (layers.length > 0) {
			for (Layer layer : layers) {
				layer.setContainer(this);
			}

			// The first layer becomes active; it must already have this image as its container, or
			// setActiveLayer throws.
			setActiveLayer(layers[0]);
		}

		if (imageResources != null && imageResources.getResources() != null) {
			for (ResourceBlock resource : imageResources.getResources()) {
				ColorProfileResource colorInfo = TypeUtils.safeCast(resource, ColorProfileResource.class);
				if (colorInfo != null) {
					DataStream colorSpace = colorInfo.getProfileStream();
					// Only one of the three branches can match the header mode. It fills one
					// profile from the file and falls back to a default for the paired one; mode 1
					// leaves the secondary profile null.
					short mode = psdHeader.getColorMode();

					if (mode == 4 && ColorProfileChecks.isCmykProfile(colorSpace)) {
						secondaryChannelData = new ProfileStream(colorSpace);
						primaryChannelData = DefaultProfiles.getDefaultRgbProfile();
					} else if (mode == 3 && ColorProfileChecks.isRgbProfile(colorSpace)) {
						primaryChannelData = new ProfileStream(colorSpace);
						secondaryChannelData = DefaultProfiles.getDefaultCmykProfile();
					} else if (mode == 1 && ColorProfileChecks.isGrayProfile(colorSpace)) {
						tertiaryChannelData = new ProfileStream(colorSpace);
						primaryChannelData = DefaultProfiles.getDefaultRgbProfile();
					}
				} else {
					MetadataResource profile = TypeUtils.safeCast(resource, MetadataResource.class);
					if (profile != null) {
						metadataPacket = profile.getMetadata();
					}
				}
			}
		}

		// The section loader gets the profiles chosen above, so the profile scan must run before
		// this line.
		PsdDataLoader renderer = imageData.createDataLoader(secondaryChannelData, primaryChannelData, loadOptions);

		hasTransparencyInfo = false;
		if (loadOptions != null && TypeUtils.isInstance(loadOptions, PsdLoadOptions.class)) {
			hasTransparencyInfo = ((PsdLoadOptions) loadOptions).getLoadRawData();
		}
		// Preserved layers or raw data read pixels straight from the image data section; otherwise
		// a composite renderer draws them from the layers. If the section returns no loader, none
		// is set.
		if (preserveLayers || hasTransparencyInfo) {
			if (renderer != null) {
				setDataLoader(renderer);
			}
		} else if (renderer != null) {
			setDataLoader(new CompositeRenderer(this));
		}
	}

	@Override
	public MetadataPacket getMetadata() {
		synchronized (syncRoot) {
			return metadataPacket;
		}
	}

	@Override
	public void setMetadata(MetadataPacket value) {
		synchronized (syncRoot) {
			metadataPacket = value;
		}
	}

	@Override
	public long getFileFormat() {
		// Fixed format code reported to the base class for this image type.
		return 64;
	}

	@Override
	public boolean hasAlpha() {
		// With layers present, only the layers decide, so a layered image is opaque when no layer
		// has alpha. Without layers, the header channel count is compared with a per-mode base
		// count: for example, mode 3 with 4 channels reports alpha, and mode 3 with 3 channels
		// does not.
		Layer[] layers = getLayers();
		if (layers != null && layers.length > 0) {
			for (Layer layer : layers) {
				if (layer.hasAlpha()) {
					return true;
				}
			}
			return false;
		}

		short mode = psdHeader.getColorMode();
		short channels = psdHeader.getChannelCount();

		if (mode == 3 && channels > 3) {
			return true;
		}
		if (mode == 4 && channels > 4) {
			return true;
		}
		if (mode == 1 && channels > 1) {
			return true;
		}

		return false;
	}

	@Override
	public double getVerticalResolution() {
		synchronized (syncRoot) {
			// Falls back to 72 when the resources hold no resolution block; the setter below
			// throws in that case instead of adding one.
			ResolutionInfoResource resolutionInfo = getResolutionInfo();
			if (resolutionInfo != null) {
				return resolutionInfo.getVerticalResolution().getValue();
			}

			return 72;
		}
	}

	@Override
	public void setVerticalResolution(double resolution) {
		synchronized (syncRoot) {
			ResolutionInfoResource resolutionInfo = getResolutionInfo();
			if (resolutionInfo == null) {
				throw new ImageOperationException("ResolutionInfo resource not found and can not set proper resolution");
			}

			resolutionInfo.setVerticalResolution(new ResolutionValue(resolution));
		}
	}

	@Override
	public double getHorizontalResolution() {
		synchronized (syncRoot) {
			ResolutionInfoResource resolutionInfo = getResolutionInfo();
			if (resolutionInfo != null) {
				return resolutionInfo.getHorizontalResolution().getValue();
			}

			return 72;
		}
	}

	@Override
	public void setHorizontalResolution(double resolution) {
		synchronized (syncRoot) {
			// Only the first resolution resource found is changed.
			ResolutionInfoResource resolutionInfo = getResolutionInfo();
			if (resolutionInfo == null) {
				throw new ImageOperationException("ResolutionInfo resource not found and can not set proper resolution");
			}

			resolutionInfo.setHorizontalResolution(new ResolutionValue(resolution));
		}
	}

	public ProfileStream getPrimaryChannelData() {
		synchronized (syncRoot) {
			return this.primaryChannelData;
		}
	}

	public ProfileStream getSecondaryChannelData() {
		synchronized (syncRoot) {
			return this.secondaryChannelData;
		}
	}

	public ProfileStream getTertiaryChannelData() {
		synchronized (syncRoot) {
			return this.tertiaryChannelData;
		}
	}

	public short getColorMode() {
		synchronized (syncRoot) {
			return psdHeader.getColorMode();
		}
	}

	public ResourceBlock[] getImageResources() {
		synchronized (syncRoot) {
			return imageResources.getResources();
		}
	}

	public void setImageResources(ResourceBlock[] resources) {
		synchronized (syncRoot) {
			imageResources.setResources(resources);
		}
	}

	@Override
	public int getWidth() {
		return psdHeader.getWidth();
	}

	@Override
	public int getHeight() {
		return psdHeader.getHeight();
	}

	@Override
	public int getBitsPerPixel() {
		// The product is capped at 32. For example, 4 channels of 8 bits give 32 and 3 channels of
		// 16 bits give 48, which is cut to 32.
		synchronized (syncRoot) {
			PsdHeader header = psdHeader;
			return MathHelper.min(header.getChannelCount() * header.getDepth(), 32);
		}
	}

	@Override
	public int getPageCount() {
		// Each layer counts as one page, so an image without layers has zero pages.
		Layer[] layers = getLayerArray();
		return layers == null ? 0 : layers.length;
	}

	@Override
	public PageBase[] getPages() {
		return getLayerArray();
	}

	@Override
	@Deprecated
	public PageBase getDefaultPage() {
		// Falls back to the image itself when there are no layers, since getActiveLayer would
		// throw.
		return getPageCount() > 0 ? getActiveLayer() : this;
	}

	public Layer[] getLayers() {
		// An empty array is returned after disposal, when the layer section has been cleared.
		return layerAndMaskInfo != null ? layerAndMaskInfo.getLayers() : new Layer[0];
	}

	public void setLayers(Layer[] layers) {
		if (layerAndMaskInfo != null) {
			layerAndMaskInfo.setLayers(layers);
		}
		// Clearing the layers with null switches pixel loading back to the image data section,
		// built without load options.
		if (layers == null && imageData != null) {
			setDataLoader(imageData.createDataLoader(secondaryChannelData, primaryChannelData, null));
		}
	}

	public Layer[] getLayerArray() {
		synchronized (syncRoot) {
			return getLayers();
		}
	}

	public void replaceLayers(Layer[] layers) {
		synchronized (syncRoot) {
			// A non-empty array keeps the current size but installs a composite renderer through
			// setSize. An empty array leaves the current loader in place.
			setLayers(layers);

			if (layers != null && layers.length > 0) {
				setSize(getWidth(), getHeight(), true);
			}
		}
	}

	public LayerResource[] getAdditionalInfo() {
		synchronized (syncRoot) {
			return layerAndMaskInfo.getAdditionalInfo();
		}
	}

	public void setAdditionalInfo(LayerResource[] info) {
		synchronized (syncRoot) {
			this.layerAndMaskInfo.setAdditionalInfo(info);
		}
	}

	public boolean isLayerInfoEnabled() {
		synchronized (syncRoot) {
			return layerAndMaskInfo.isLayerInfoEnabled();
		}
	}

	@Override
	public boolean hasLayerInfo() {
		return isLayerInfoEnabled();
	}

	public Layer getActiveLayer() {
		synchronized (syncRoot) {
			// The first layer is chosen lazily, for example after setActiveLayer(null). Images
			// without layers throw instead of returning null.
			verifyNotDisposed();
			if (activeLayer == null) {
				Layer[] layers = layerAndMaskInfo.getLayers();
				if (layers.length <= 0) {
					throw new ImageOperationException(
							"There is no active layer and no layers in image. Please note: indexed and duatone psd images do not contain layers at all.");
				}

				activeLayer = layers[0];
			}

			return activeLayer;
		}
	}

	public void setActiveLayer(Layer layer) {
		synchronized (syncRoot) {
			verifyNotDisposed();
			// Null is allowed and resets the choice; any other layer must belong to this image.
			if (layer != null && layer.getContainer() != this) {
				throw new ImageOperationException("The active layer cannot be set as it belongs to another image.");
			}

			activeLayer = layer;
		}
	}

	@Override
	public boolean isModified() {
		// Only layers are checked, so an image without layers never reports itself as modified.
		Layer[] layers = getLayerArray();
		if (layers == null) {
			return false;
		}

		for (Layer layer : layers) {
			if (layer.isModified()) {
				return true;
			}
		}

		return false;
	}

	public LayerAndMaskInfoSection getLayerAndMaskInfo() {
		synchronized (syncRoot) {
			return this.layerAndMaskInfo;
		}
	}

	public PsdHeader getPsdHeader() {
		return this.psdHeader;
	}

	public Object getSyncRoot2() {
		// Saving locks the stream container's root when there is one, so saves share its lock
		// rather than syncRoot.
		return getDataStreamContainer() != null ? getDataStreamContainer().getSyncRoot() : lockObject;
	}

	@Override
	public RawDataSettings getRawDataSettings() {
		return psdHeader.getRawDataSettings();
	}

	public final Layer addLayer() {
		// The name follows the id, so the first layer added to an empty image is "Layer 2" and
		// comes after a Background layer with id 1.
		int id = getNextLayerId();

		Layer layer = createLayer(id, StringHelper.concat(new String[] { "Layer ", IntFormatter.format(id) }),
				getWidth(), getHeight());

		addLayerToImage(layer);

		return layer;
	}

	@Override
	public PageBase getFirstPage() {
		Layer[] layers = getLayerArray();
		if (layers != null && layers.length > 0) {
			return layers[0];
		}

		return this;
	}

	/**
	 * The loop overwrites index on each match, so only the last MarkerLayerResource is removed per
	 * call; earlier ones stay.
	 */
	public final void removeAdditionalInfoOfType() {
		if (getAdditionalInfo() != null) {
			int index = -1;
			for (int i = 0; i < getAdditionalInfo().length; i++) {
				if (TypeUtils.isInstance(getAdditionalInfo()[i], MarkerLayerResource.class)) {
					index = i;
				}
			}
			if (index != -1) {
				LayerResource[] kept = new LayerResource[getAdditionalInfo().length - 1];
				int j = 0;
				for (int k = 0; k < getAdditionalInfo().length; k++) {
					if (k != index) {
						kept[j++] = getAdditionalInfo()[k];
					}
				}

				setAdditionalInfo(kept);
			}
		}
	}

	public static PsdImage create(PsdHeader psdHeader, ColorModeDataSection colorData,
			ImageResourcesSection imageResources, LayerAndMaskInfoSection layerAndMaskInfo, ImageDataSection imageData,
			ColorPalette palette, int bitsPerChannel, ImageLoadOptions loadOptions, boolean preserveLayers) {
		return new PsdImage(psdHeader, colorData, imageResources, layerAndMaskInfo, imageData, palette, bitsPerChannel,
				loadOptions, preserveLayers);
	}

	@Override
	protected void releaseManagedResources() {
		// Layers are disposed before the sections are nulled. After this, getters that read the
		// header or sections directly must not be called.
		if (getLayers() != null) {
			Layer[] layers = getLayers();
			for (Layer layer : layers) {
				layer.dispose();
			}
		}

		imageData = null;
		// imageData is already null, so this clears the layers without creating a new loader.
		this.setLayers((Layer[]) null);
		colorData = null;
		psdHeader = null;
		imageResources = null;
		layerAndMaskInfo = null;

		clearCache();

		super.releaseManagedResources();
	}

	@Override
	protected void saveData(TargetStream target) {
		// Locks the container or fallback root, then the output stream's own root, for the whole
		// write.
		synchronized (getSyncRoot2()) {
			verifyCanSave();

			StreamSource streamSource = new StreamSource(target);
			try {
				synchronized (streamSource.getSyncRoot()) {
					ColorPalette palette = getPalette();
					// The palette resources and color data are rebuilt only when the palette's
					// version flag has changed since the last conversion.
					if (palette != null && this.paletteVersion != palette.getVersionFlag()) {
						this.updatePalette(palette);
					}

					if (metadataPacket != null) {
						MetadataResource profile = new MetadataResource();
						profile.setMetadata(metadataPacket);

						// Replaces any resource with the same id as the metadata block, so
						// repeated saves keep just one metadata block.
						setImageResources(mergeResources(this.getImageResources(), profile, true));
					}

					// Sections go out in a fixed order: header, color mode data, resources, layers
					// and masks, and image data. The pixel writer starts at the stream position
					// reached after them.
					psdHeader.save(streamSource);
					colorData.save(streamSource);
					imageResources.save(streamSource, bitsPerChannel);
					layerAndMaskInfo.save(streamSource, bitsPerChannel, psdHeader.getDepth(), palette, psdHeader, -1);
					imageData.save(streamSource);

					ImageDataWriter writer = ImageDataWriterFactory.create(
							new WriterSettings(psdHeader.getColorMode(), imageData.getCompression(), psdHeader.getDepth()),
							streamSource, streamSource.getPosition(), psdHeader, getPalette());
					try {
						LayerRenderer renderer = new LayerRenderer(this, writer);
						this.processPixels(getBounds(), renderer);
						// Trims the output to the writer's length once rendering ends; the writer
						// is disposed even if rendering fails.
						streamSource.setLength(writer.getLength());
					} finally {
						if (writer != null) {
							writer.dispose();
						}
					}
				}
			} finally {
				streamSource.close();
			}
		}
	}

	@Override
	protected void updateDimensions(int width, int height) {
		// Changes only the header size; the loader is left as it is.
		this.setSize(width, height, false);
	}

	@Override
	protected void onPaletteChanging(ColorPalette p1, ColorPalette p2) {
		// Resources and color data are rebuilt from the new palette before the base class handles
		// the change.
		this.updatePalette(p2);
		super.onPaletteChanging(p1, p2);
	}

	@Override
	protected boolean isDataCached(int index) {
		return false;
	}

	@Override
	protected boolean isRawDataMode() {
		Layer[] layers = getLayers();
		// Modes 2 and 8, and any image without layers, read raw data instead of composing layers.
		return (psdHeader.getColorMode() == 2 || psdHeader.getColorMode() == 8) || layers == null
				|| layers.length == 0;
	}

	/**
	 * Keeps the existing blocks in order, then appends the new one last. With replaceSameType
	 * true, blocks sharing its id are dropped. For example, ids 10, 20, 30 merged with a new 20
	 * give 10, 30, new 20.
	 */
	public static ResourceBlock[] mergeResources(ResourceBlock[] resources, ResourceBlock resource,
			boolean replaceSameType) {
		if (resources == null) {
			throw new ArgumentNullException("resources");
		}

		GenericList<ResourceBlock> merged = new GenericList<ResourceBlock>();
		if (resource != null) {
			for (ResourceBlock existing : resources) {
				if (!replaceSameType || resource.getId() != existing.getId()) {
					merged.addItem(existing);
				}
			}

			merged.addItem(resource);
		}

		return merged.toArray(new ResourceBlock[0]);
	}

	@Override
	public void resize(int first, int second, int third) {
		super.resizeInternal(first, second, third);
	}

	@Override
	protected void saveArgb32Pixels(RasterSink target, int[] indices) {
		super.saveArgb32PixelsInternal(target.getBounds(), indices);
	}

	@Override
	public void prepareData(int index) {
		super.prepareDataInternal(index);
	}

	@Override
	public PixelLoadResult loadPixels(ProcessingRequest request, int index, RasterSink target) {
		// Raw data loading and enabled partial processing go through the base loader. Every other
		// request is read by area through PsdRegionLoader.
		if (hasTransparencyInfo
				|| (request.getPartialProcessing() != null && request.getPartialProcessing().isEnabled())) {
			return super.loadPixels(request, index, target);
		}

		return new PsdRegionLoader(this).load(request.getArea(), target);
	}

	private int getNextLayerId() {
		Layer[] layers = getLayerArray();
		int maxId;
		// No layers give 1 + 1 = 2, leaving id 1 for the background layer that addLayerToImage
		// creates. Otherwise the result is the largest LayerIdResource id plus one; for example,
		// ids 3 and 7 give 8.
		if (layers != null && layers.length > 0) {
			maxId = findMaxLayerId();
		} else {
			maxId = 1;
		}
		return maxId + 1;
	}

	private void addLayerToImage(Layer layer) {
		GenericList<Layer> layerList = new GenericList<Layer>(ArrayHelper.toList(layerAndMaskInfo.getLayers()));

		// An image without layers first gets a background layer holding its current pixels
		if (layerList.isEmpty()) {
			Layer background = createBackgroundLayer();
			RasterSink target = getBounds();
			background.saveArgb32Pixels(target, this.loadArgb32Pixels(target));
			background.setContainer(this);
			layerList.addItem(background);

			// From here pixels come from the layers, which now include the background copy.
			this.resetDataLoader(new CompositeRenderer(this));
		}

		layer.setContainer(this);
		layerList.addItem(layer);

		// The array is replaced as a whole, with the new layer last.
		layerAndMaskInfo.setLayers(layerList.toArray(new Layer[0]));
	}

	protected final Layer createBackgroundLayer() {
		return createNamedLayer(1);
	}

	private Layer createNamedLayer(int id) {
		return createLayerInternal(id, "Background", getWidth(), getHeight(), false);
	}

	protected final Layer createLayer(int id, String name, int width, int height) {
		return createLayerInternal(id, name, width, height, false);
	}

	private Layer createLayerInternal(int id, String name, int width, int height, boolean flag) {
		// The layer covers the full given size starting at the origin.
		return LayerFactory.createLayer(id, layerAndMaskInfo, name, new RasterSink(0, 0, width, height), flag);
	}

	private int findMaxLayerId() {
		if (layerAndMaskInfo == null || layerAndMaskInfo.getLayers() == null) {
			return 2;
		}

		int maxId = 0;

		Layer[] layers = layerAndMaskInfo.getLayers();
		int count = layers.length;
		for (int i = 0; i < count; ++i) {
			// Only the first LayerIdResource of each layer is read. A layer without one adds
			// nothing, so when no layer has one the result is 0.
			for (LayerResource channel : layers[i].getResources()) {
				if (TypeUtils.isInstance(channel, LayerIdResource.class)) {
					maxId = MathHelper.max(maxId, ((LayerIdResource) channel).getLayerId());
					break;
				}
			}
		}

		return maxId;
	}

	private void setSize(int width, int height, boolean flag) {
		psdHeader.setWidth(width);
		psdHeader.setHeight(height);

		// A true flag is set only by replaceLayers, to recompose from the new layers.
		if (flag) {
			setDataLoader(new CompositeRenderer(this));
		}
	}

	private void initialize(int width, int height, ColorPalette palette, short colorMode, short channels,
			short version, int bits, short flags) {
		synchronized (this.getSyncRoot2()) {
			// Indexed and duotone modes (2 and 8) need a palette, which is stored as color mode
			// data.
			if ((colorMode == 2 || colorMode == 8) && palette == null) {
				throw new ImageOperationException(
						"Cannot create a new indexed or duotone PSD image while palette is not specified.");
			}

			ColorPalette effectivePalette = palette;

			PsdHeader header = new PsdHeader();
			this.psdHeader = header;
			header.setChannelCount(channels);
			header.setVersion(version);
			header.setColorMode(colorMode);
			header.setHeight(height);
			header.setWidth(width);
			// Size and mode are set before initializeDefaults.
			header.initializeDefaults();

			setImageAdapter(new PsdImageAdapter(this));

			this.colorData = new ColorModeDataSection();

			if (colorMode == 2 || colorMode == 8) {
				// For modes 2 and 8 the converted palette replaces the caller's palette as the one
				// the image keeps.
				PsdColorPalette converted = PaletteHelper.toPsdPalette(palette);
				colorData.setData(converted.toByteArray());
				effectivePalette = converted;
			}

			imageResources = new ImageResourcesSection();
			// Starts from an empty resource section and adds the palette resources built for the
			// given bit depth.
			imageResources.setResources(PaletteHelper
					.mergePaletteResources(imageResources.getResources(), effectivePalette, bits)
					.toArray(new ResourceBlock[0]));

			layerAndMaskInfo = new LayerAndMaskInfoSection();
			imageData = new ImageDataSection();
			imageData.setCompression(flags);
			this.bitsPerChannel = bits;

			// Set last, after the resources exist, since a palette change rebuilds them through
			// onPaletteChanging.
			setPalette(effectivePalette);
		}
	}

	private ResolutionInfoResource getResolutionInfo() {
		ResolutionInfoResource result = null;
		for (ResourceBlock resource : imageResources.getResources()) {
			if (TypeUtils.isInstance(resource, ResolutionInfoResource.class)) {
				result = (ResolutionInfoResource) resource;
				break;
			}
		}
		return result;
	}

	private void updatePalette(ColorPalette palette) {
		PsdColorPalette converted = null;
		// A null palette leaves the stored version flag unchanged and writes empty color mode
		// data. The palette resources are still merged, with a null palette.
		if (palette != null) {
			converted = PaletteHelper.toPsdPalette(palette);
			this.paletteVersion = palette.getVersionFlag();
		}

		GenericList<ResourceBlock> merged = PaletteHelper.mergePaletteResources(imageResources.getResources(),
				converted, bitsPerChannel);
		byte[] bytes = converted == null ? new byte[0] : converted.toByteArray();
		this.imageResources.setResources(merged.toArray(new ResourceBlock[0]));
		this.colorData.setData(bytes);
	}
}
