/*
 * Represents one page of a vector document as an image whose resize, rotateFlip, readFrom and
 * getBitsPerPixel all throw NotSupportedException. Width and height are read once from the page
 * source when the page is built. The page's drawing contexts are loaded lazily by cacheData and
 * then exposed through getCachedPages. rasterize turns the given options into
 * OdRasterizationOptions and passes them, with this page, to a VectorRenderer.
 */
package com.belvovio.search.internal.imaging.internal.pages;

import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.ImageBase;
import com.belvovio.search.internal.imaging.Rectangle;
import com.belvovio.search.internal.imaging.fileformats.opendocument.DocumentSource;
import com.belvovio.search.internal.imaging.fileformats.opendocument.DrawingContext;
import com.belvovio.search.internal.imaging.imageoptions.OdRasterizationOptions;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.internal.rendering.RenderResult;
import com.belvovio.search.internal.imaging.internal.renderers.VectorRenderer;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.imaging.system.io.Stream;

public abstract class VectorPageBase extends ImageBase implements CachedPagesHolder {
	private final int width;
	private final int height;
	private final int pageIndex;
	private final PageSource source;
	private final DocumentSource document;
	/**
	 * Stays null until cacheData runs, and both isCached and getCachedPages read it directly, so
	 * getCachedPages returns null before loading.
	 */
	private DrawingContext[] cachedPages;

	public VectorPageBase(final PageSource source, final int pageIndex, final DocumentSource document) {
		this.source = source;
		this.pageIndex = pageIndex;
		this.width = this.source.getWidth();
		this.height = this.source.getHeight();
		this.document = document;
	}

	@Override
	public boolean isCached() {
		return this.cachedPages != null;
	}

	@Override
	public int getBitsPerPixel() {
		throw new NotSupportedException();
	}

	@Override
	public int getWidth() {
		return this.width;
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	@Override
	public DrawingContext[] getCachedPages() {
		return this.cachedPages;
	}

	@Override
	public void cacheData() {
		if (!isCached()) {
			// Locks on the document root's sync root, so page loads that share one document run
			// one at a time.
			synchronized (document.getRoot().getSyncRoot()) {
				this.cachedPages = this.source.loadPages(this.pageIndex);
			}
		}
	}

	@Override
	public void resize(final int newWidth, final int newHeight, final int resizeType) {
		throw new NotSupportedException();
	}

	@Override
	public void rotateFlip(final int rotateFlipType) {
		throw new NotSupportedException();
	}

	@Override
	protected void readFrom(final Stream stream) {
		throw new NotSupportedException();
	}

	@Override
	public RenderResult rasterize(final ImageOptionsBase options, final int page, final Rectangle clip) {
		OdRasterizationOptions odOptions = null;
		// With no options, a default set sized to this page's width and height is used.
		if (options == null) {
			odOptions = new OdRasterizationOptions();
			odOptions.setSize(ImageSize.of(this.getSize()));
		} else {
			odOptions = TypeUtils.cast(options.getNativeOptions(), OdRasterizationOptions.class);
		}
		// When the cast yields null, the call fails with InvalidArgumentException instead of
		// rendering.
		if (odOptions == null) {
			throw new InvalidArgumentException("options is not OdRasterizationOptions", "VectorRasterizationOptions");
		}

		// The page argument is passed to the renderer as given, separately from this page's own
		// pageIndex.
		VectorRenderer renderer = new VectorRenderer(this, page);
		return renderer.render(odOptions, clip);
	}

}
