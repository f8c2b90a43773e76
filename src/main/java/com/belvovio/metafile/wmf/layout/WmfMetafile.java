/*
 * Loads a WMF metafile stream into a record player and reports its size, resolution and rendering
 * through one of two views. The constructor sets 96 dpi defaults and a default page, feeds records
 * until a null or type-0 record, then picks a view: a pass-through to the embedded layout when
 * there is an embedded image but no header, otherwise a view that plays the records itself.
 * Bounds, float bounds and dpi are computed lazily on first use, from the header, from the
 * placeable header's map mode, or by replaying every record into a bounds calculator. Incremental
 * rendering needs createRecordIterator before renderRecord and finishRendering, because they share
 * the stored render state and iterator.
 */
package com.belvovio.metafile.wmf.layout;

import com.belvovio.metafile.wmf.bounds.BoundsCalculator;
import com.belvovio.metafile.wmf.config.PlatformFlags;
import com.belvovio.metafile.wmf.defaults.PageDefaults;
import com.belvovio.metafile.wmf.dimensions.DimensionRecord;
import com.belvovio.metafile.wmf.exceptions.MetafileException;
import com.belvovio.metafile.wmf.extents.SizedRecord;
import com.belvovio.metafile.wmf.geometry.BoundsRect;
import com.belvovio.metafile.wmf.headers.RecordHelper;
import com.belvovio.metafile.wmf.playback.RecordCursor;
import com.belvovio.metafile.wmf.playback.RecordIterator;
import com.belvovio.metafile.wmf.playback.RecordPlayer;
import com.belvovio.metafile.wmf.reader.WmfReader;
import com.belvovio.metafile.wmf.records.WmfRecord;
import com.belvovio.metafile.wmf.render.RenderState;
import com.belvovio.metafile.wmf.target.RenderTarget;
import com.belvovio.metafile.wmf.transform.AffineMatrix;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.util.Iterator;

public final class WmfMetafile extends Metafile {
	/**
	 * Holds the records together with the header, placeable header, embedded layout and device
	 * context; every query and render reads from it.
	 */
	private RecordPlayer player;
	/**
	 * Layout rectangle in units of dpi; null until ensureLayout runs computeLayout.
	 */
	private Rectangle bounds;
	/**
	 * Rounded result of replaying the records into a BoundsCalculator, kept until
	 * computeFallbackBounds clears it.
	 */
	private Rectangle cachedBounds = null;
	private float dpi;
	private float defaultDpi;
	private float defaultDpiY;
	/**
	 * Starts at the default page size, becomes the very header bounds object when a header exists,
	 * and may be shifted by computeFallbackBounds; each render state copies it.
	 */
	private Rectangle pageBounds;
	/**
	 * Set by createRecordIterator and read by renderRecord and finishRendering.
	 */
	private RenderState renderState;
	private RecordCursor recordIterator;
	private AffineTransform transform;
	private MetafileView view;

	/**
	 * Chosen once in selectView, so each public query and render call goes to either
	 * RenderingLayout or WmfDelegateLayout.
	 */
	private interface MetafileView {
		public float getDpiX();

		public float getDpiY();

		public int getPixelWidth();

		public int getPixelHeight();

		public float getOffsetX();

		public float getOffsetY();

		public BoundsRect getBoundsRect();

		public Rectangle2D.Float getFloatBounds();

		public Iterator<ResourceSchema> createRecordIterator(RenderTarget target);

		public void finishRendering(RenderTarget target);

		public void renderRecord(int index, ResourceSchema record, RenderTarget target);

		public void paint(RenderTarget target, AffineTransform transform) throws MetafileException;
	}

	/**
	 * Defaults must be set before load, because later layout reads defaultDpi and pageBounds.
	 */
	private WmfMetafile() {
		initDefaults();
	}

	public WmfMetafile(InputStream stream) throws MetafileException {
		this();
		load(stream);

	}

	private void load(InputStream stream) throws MetafileException {
		WmfReader reader = new WmfReader();
		reader.read(stream);
		// No record list means the stream was not read as WMF, and no player is built.
		if (reader.getMetaRecords() == null) {
			throw new MetafileException("Not WMF metafile");
		}

		player = new RecordPlayer(reader.getMetaRecords(), reader.getHeader());
		WmfRecord record = null;
		// A record is fed before its type is checked, so the type-0 terminator is fed too.
		do {
			record = reader.nextRecord();
			if (record != null) {
				player.feed(record);
			}
			// record type 0 ends the metafile
		} while (record != null && record.getRecordType() != 0);
		// selectView runs only after every record is fed, because it asks the player for the
		// header and embedded layout.
		player.finish();
		selectView();
	}

	private void selectView() {
		if (isEmbeddedOnly()) {
			view = new WmfDelegateLayout(player.getEmbeddedLayout());
		} else {
			view = new RenderingLayout();
		}
	}

	/**
	 * Recomputes when either result is missing.
	 */
	private void ensureLayout() {
		if (bounds == null || floatBoundsInternal == null)
			computeLayout();
	}

	/**
	 * Precedence is header, then placeable header, then replayed drawing bounds. Example: a
	 * placeable header in MM_HIMETRIC that is 2540 wide gives dpi 2540 and a float width of 2540 /
	 * 2540 * 96 = 96.
	 */
	private void computeLayout() {
		dpi = defaultDpi;
		bounds = null;
		floatBoundsInternal = null;
		if (hasHeader()) {
			bounds = getHeader().bounds;
			dpi = getHeader().dpi;
			// pageBounds and bounds now share one object, so a change to either shows in both.
			pageBounds = bounds;
		} else {
			if (player.getPlaceableHeader() != null) {
				switch (player.getPlaceableHeader().getMapMode()) {
				case 2: // MM_LOMETRIC
					dpi = 254;
					break;
				case 3: // MM_HIMETRIC
				case 7: // MM_ISOTROPIC
				case 8: // MM_ANISOTROPIC
					dpi = 2540;
					break;
				case 4: // MM_LOENGLISH
					dpi = 100;
					break;
				case 5: // MM_HIENGLISH
					dpi = 1000;
					break;
				case 6: // MM_TWIPS
					dpi = 1440;
					break;
				default:
					dpi = defaultDpi;
				}
				// Taking absolute values turns negative placeable extents into positive sizes; map
				// modes not listed keep defaultDpi.
				bounds = new Rectangle(0, 0, Math.abs(player.getPlaceableHeader().getWidth()),
						Math.abs(player.getPlaceableHeader().getHeight()));
			}
		}

		if (bounds == null) {
			computeFallbackBounds();
		}

		// Reached when the fallback found a zero width or height; the drawing bounds are replayed
		// again and scaled from defaultDpi to dpi.
		if (bounds == null) {
			Rectangle rect = new Rectangle(this.getViewBounds().getX(), this.getViewBounds().getY(),
					this.getViewBounds().getWidth(), this.getViewBounds().getHeight());
			floatBoundsInternal = new Rectangle2D.Float(rect.x, rect.y, rect.width, rect.height);
			bounds = new Rectangle(Math.round(floatBoundsInternal.x / defaultDpi * dpi),
					Math.round(floatBoundsInternal.y / defaultDpi * dpi),
					Math.round(floatBoundsInternal.width / defaultDpi * dpi),
					Math.round(floatBoundsInternal.height / defaultDpi * dpi));
		} else {
			// Converts bounds to 96-dpi units by multiplying by defaultDpi / dpi.
			floatBoundsInternal = new Rectangle2D.Float(bounds.x / dpi * defaultDpi, bounds.y / dpi * defaultDpi,
					bounds.width / dpi * defaultDpi, bounds.height / dpi * defaultDpi);
		}
	}

	/**
	 * Only runs when there is neither a header nor a placeable header, so dpi is still defaultDpi.
	 * Starts from the replayed drawing bounds, or 1x1 when they are unavailable.
	 */
	private void computeFallbackBounds() {
		BoundsRect viewRect = this.getViewBounds();
		Rectangle viewBounds = viewRect == null ? new Rectangle(0, 0, 1, 1)
				: new Rectangle(viewRect.getX(), viewRect.getY(), viewRect.getWidth(), viewRect.getHeight());
		bounds = viewBounds;
		// Clearing the cache makes the next getViewBounds replay the records.
		cachedBounds = null;

		Dimension rasterSize = null;

		// find a size given by the records
		Iterator i = this.getRecordIterator();
		// When several sized records appear, the last one of type 524 or 9 wins.
		while (i.hasNext()) {
			Object record = i.next();
			if (((ResourceSchema) record).getRecordType() == 524) {
				rasterSize = ((SizedRecord) record).getSize();
			} else if (((ResourceSchema) record).getRecordType() == 9) {
				rasterSize = ((DimensionRecord) record).getSize();
			}
		}

		if (rasterSize != null && (rasterSize.width > pageBounds.width || rasterSize.height > pageBounds.height)) {
			// the recorded size exceeds the page, so bounds are left as they are
		} else {
			// Clamps each side to the page and moves the page origin back by half the excess.
			// Example: width 1000 on an 800 page gives pageBounds.x -= 100 and a width of 800.
			if (bounds.width > pageBounds.width) {
				pageBounds.x -= (bounds.width - pageBounds.width) / 2.0f;
				bounds.width = pageBounds.width;
			}

			if (bounds.height > pageBounds.height) {
				pageBounds.y -= (bounds.height - pageBounds.height) / 2.0f;
				bounds.height = pageBounds.height;
			}
		}

		// A null result sends computeLayout to its replay branch.
		if (bounds.width == 0 || bounds.height == 0) {
			bounds = null;
		}
	}

	private void initDefaults() {
		defaultDpiY = defaultDpi = 96;
		Dimension size = PageDefaults.getDefaultSize();
		pageBounds = new Rectangle(size);
	}

	private RecordHelper getHeader() {
		return player.getHeader();
	}

	public boolean hasHeader() {
		return getHeader() != null;
	}

	public boolean hasEmbeddedImage() {
		return player.getEmbeddedLayout() != null;
	}

	public boolean isUnknownFormat() {
		return !hasHeader() && !hasEmbeddedImage();
	}

	private boolean isEmbeddedOnly() {
		return !hasHeader() && hasEmbeddedImage();
	}

	@Override
	public boolean isWmf() {
		return true;
	}

	@Override
	public int getType() {
		// Type 2 means the file has a header, type 1 that it does not.
		return hasHeader() ? 2 : 1;
	}

	@Override
	public float getDpiX() {
		return view.getDpiX();
	}

	@Override
	public float getDpiY() {
		return view.getDpiY();
	}

	@Override
	public float getOffsetX() {
		return view.getOffsetX();
	}

	@Override
	public float getOffsetY() {
		return view.getOffsetY();
	}

	@Override
	public int getPixelWidth() {
		return view.getPixelWidth();
	}

	@Override
	public int getPixelHeight() {
		return view.getPixelHeight();
	}

	public BoundsRect getViewBounds() {
		return view.getBoundsRect();
	}

	@Override
	public Rectangle2D.Float getFloatBounds() {
		return view.getFloatBounds();
	}

	@Override
	public Iterator<ResourceSchema> createRecordIterator(RenderTarget target) {
		return view.createRecordIterator(target);
	}

	@Override
	public void finishRendering(RenderTarget target) {
		view.finishRendering(target);
	}

	@Override
	public void renderRecord(int index, ResourceSchema record, RenderTarget target) {
		view.renderRecord(index, record, target);
	}

	@Override
	public void paint(RenderTarget target, AffineTransform transform) throws MetafileException {
		view.paint(target, transform);
	}

	public Iterator<ResourceSchema> getRecordIterator() {
		return player.getRecordIterator();
	}

	@Override
	public void addRecord(ResourceSchema metaRecord) {
		player.append(metaRecord);
	}

	private Rectangle getBoundsInternal() {
		ensureLayout();
		return bounds;
	}

	private Rectangle2D.Float getFloatBoundsInternal() {
		ensureLayout();
		return floatBoundsInternal;
	}

	public float getDefaultDpi() {
		return defaultDpi;
	}

	public float getDpi() {
		ensureLayout();
		return dpi;
	}

	private static byte[] buffer = null;

	private class RenderingLayout implements MetafileView {
		// rendering dependant parameters

		@Override
		public float getDpiX() {
			// With the platform flag set, a file with neither a header nor an embedded image
			// reports 72 dpi; otherwise layout is computed.
			return PlatformFlags.useFixedDpi && isUnknownFormat() ? 72 : getDpi();
		}

		@Override
		public float getDpiY() {
			return PlatformFlags.useFixedDpi && isUnknownFormat() ? 72 : getDpi();
		}

		@Override
		public int getPixelWidth() {
			return (int) getBoundsInternal().getWidth();
		}

		@Override
		public int getPixelHeight() {
			return (int) getBoundsInternal().getHeight();
		}

		@Override
		public float getOffsetX() {
			// The origin is truncated to an int before being returned as a float.
			return (int) getBoundsInternal().getMinX();
		}

		@Override
		public float getOffsetY() {
			return (int) getBoundsInternal().getMinY();
		}

		/**
		 * The bounds of the drawn image, found by playing the records into a
		 * bounds calculator and cached afterwards.
		 */
		@Override
		public BoundsRect getBoundsRect() {
			try {
				if (cachedBounds == null) {
					BoundsCalculator bc = new BoundsCalculator();
					// Because the target is a bounds calculator, createRenderState skips
					// ensureLayout, so this replay can run while computeLayout is still in
					// progress without recursing.
					paint(RenderTarget.forCalculator(bc), null);
					// Each value is rounded by adding 0.5 and truncating: 10.6 becomes 11, and
					// -0.7 becomes 0.
					Rectangle2D bounds = bc.getBounds();
					if (bounds == null)
						bounds = new Rectangle2D.Float(0, 0, 1, 1);

					// return rounded bounds
					cachedBounds = new Rectangle((int) (bounds.getX() + 0.5), (int) (bounds.getY() + 0.5),
							(int) (bounds.getWidth() + 0.5), (int) (bounds.getHeight() + 0.5));

				}
				// A new BoundsRect is returned each time, so callers never hold the cached
				// rectangle.
				return new BoundsRect(cachedBounds.x, cachedBounds.y, cachedBounds.width, cachedBounds.height);
			} catch (MetafileException e) {
				// A playback error yields null, which computeFallbackBounds turns into a 1x1
				// rectangle.
				return null;
			}
		}

		@Override
		public Rectangle2D.Float getFloatBounds() {
			return getFloatBoundsInternal();
		}

		@Override
		public Iterator<ResourceSchema> createRecordIterator(RenderTarget target) {
			// Stores a render state with no transform plus the cursor, for later renderRecord
			// calls.
			renderState = createRenderState(target, null);
			recordIterator = (RecordCursor) player.getRecordIterator();
			return recordIterator;
		}

		@Override
		public void finishRendering(RenderTarget target) {
			if (renderState != null)
				renderState.finish();

			// Restores the stored transform on the target when one is set.
			if (transform != null) {
				target.setTransform(AffineMatrix.of(transform));
			}
		}

		@Override
		public void renderRecord(int index, ResourceSchema record, RenderTarget target) {
			// Ignores index and target, plays through the shared state and cursor, and always
			// passes record number 0.
			WmfMetafile.this.playRecord(record, renderState, recordIterator, 0);
		}

		@Override
		public void paint(RenderTarget target, AffineTransform transform) throws MetafileException {
			RenderState renderState = createRenderState(target, AffineMatrix.of(transform));
			RecordIterator i = player.getRecordIterator();
			renderState.setDeviceContext(player.getDeviceContext());

			int recordNumber = 0;
			// recordNumber is incremented before the record plays, so a failure on the first
			// record reports number 1.
			try {
				while (i.hasNext()) {
					ResourceSchema record = i.next();
					playRecord(record, renderState, i, recordNumber++);
				}
			} catch (MetafileException e) {
				throw new MetafileException("Error playing metafile",
						new MetafileException("Error rendering record number " + recordNumber, e));
			} finally {
				// The state is finished whether playback succeeds or fails.
				renderState.finish();
			}
		}

		private RenderState createRenderState(RenderTarget target, AffineMatrix transform) {
			RenderState state = new RenderState(target, transform);

			// Layout is computed before dpi and pageBounds are read, because computeLayout can
			// replace or shift pageBounds.
			if (!(target.getOutputTarget() instanceof BoundsCalculator))
				ensureLayout();
			state.getViewSettings().mapMode = 8; // MM_ANISOTROPIC
			// Window and viewport get clones, so changes the state makes never reach pageBounds.
			state.getViewSettings().windowBounds = (Rectangle) pageBounds.clone();
			state.getViewSettings().viewportBounds = (Rectangle) pageBounds.clone();
			state.setUseLayout(true);
			state.setPageSize(pageBounds.getSize());
			// Example: a page width of 816 gives round(816 * 25 / 96) = round(212.5) = 213.
			state.setDeviceSize(new Dimension((int) Math.round(pageBounds.getWidth() * 25.0 / defaultDpi),
					(int) Math.round(pageBounds.getHeight() * 25.0 / defaultDpiY)));
			// The window-to-viewport ratio is multiplied by dpi / defaultDpi; an MM_HIMETRIC
			// placeable header gives 2540 / 96, about 26.46.
			state.setScaleX(state.getWindowSize().getWidth() / state.getViewportSize().getWidth() * (dpi / defaultDpi));
			state.setScaleY(state.getWindowSize().getHeight() / state.getViewportSize().getHeight() * (dpi / defaultDpi));

			return state;
		}
	}

	/**
	 * Used when there is no header but an embedded image; every call is forwarded to the embedded
	 * PageLayout.
	 */
	private class WmfDelegateLayout implements MetafileView {
		private PageLayout delegate;

		public WmfDelegateLayout(PageLayout delegate) {
			this.delegate = delegate;
		}

		@Override
		public float getDpiX() {
			return delegate.getDpiX();
		}

		@Override
		public float getDpiY() {
			return delegate.getDpiY();
		}

		@Override
		public int getPixelWidth() {
			return delegate.getPixelWidth();
		}

		@Override
		public int getPixelHeight() {
			return delegate.getPixelHeight();
		}

		@Override
		public float getOffsetX() {
			return delegate.getOffsetX();
		}

		@Override
		public float getOffsetY() {
			return delegate.getOffsetY();
		}

		@Override
		public BoundsRect getBoundsRect() {
			return delegate.getViewBounds();
		}

		@Override
		public Rectangle.Float getFloatBounds() {
			return delegate.getFloatBounds();
		}

		@Override
		public Iterator<ResourceSchema> createRecordIterator(RenderTarget target) {
			return delegate.createRecordIterator(target);
		}

		@Override
		public void finishRendering(RenderTarget target) {
			delegate.finishRendering(target);
		}

		@Override
		public void renderRecord(int i, ResourceSchema record, RenderTarget target) {
			delegate.renderRecord(i, record, target);
		}

		@Override
		public void paint(RenderTarget target, AffineTransform transform) throws MetafileException {
			delegate.paint(target, transform);
		}
	}
}
