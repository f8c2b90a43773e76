package com.belvovio.search.internal.c.a.i.internal.rasterIterators;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.buffers.ArrayRegion;
import com.belvovio.search.internal.imaging.internal.collections.HashTableEnumerator;
import com.belvovio.search.internal.external.graphics.imaging.system.Disposable;
import com.belvovio.search.internal.external.graphics.imaging.system.collections.Generic.IGenericEnumerable;
import com.belvovio.search.internal.external.graphics.imaging.system.collections.Generic.IGenericEnumerator;

import java.util.Iterator;

/*
	Class for scanning data stored in tiles
*/public class FloatTileIterator implements IGenericEnumerable<ArrayRegion<Float>>, IGenericEnumerator
{
	private final FloatTileIteratorBase delegate;

	/**
		Initializes new instance of FloatTileIterator class
		@param sourceRectArg Source rectangle.
		@param sourceTargetArg Target rectangle.
		@param source Source iterator.
	*/
	public FloatTileIterator(Rectangle2 sourceRectArg, Rectangle2 sourceTargetArg, IGenericEnumerator<ArrayRegion<Float>> source)
	{
		// With equal widths each source item already holds whole target rows and becomes one tile.
		// Otherwise each source row is cut out of a wider target band.
		if (sourceRectArg.getWidth() == sourceTargetArg.getWidth())
		{
			delegate = new DirectFloatTileIterator(source, sourceRectArg.getLocation(), sourceTargetArg);
		}
		else
		{
			delegate = new ScaledFloatTileIterator(source, sourceRectArg, sourceTargetArg);
		}
	}

	/**
		Gets the next tile.
		@return Next tile.
	*/
	public final ArrayRegion<Float> nextTile()
	{
		// Returns the tile loaded by the last hasNext. It is null before the first hasNext, and
		// repeated calls return the same tile.
		return delegate.getCurrent();
	}
	/**
        Gets an enumerator that can iterate through the collection.
        @return Enumerator over the collection.
	*/
        @Override
        public final IGenericEnumerator<ArrayRegion<Float>> getEnumerator()
        {
            // The iterator is its own enumerable, so it can be walked only once. A second
            // enumeration resumes where the first stopped.
            return this;
        }
        
        /*
		Advances to the next tile.
		@return True if a new tile was loaded.
	*/
        @Override
        public final boolean hasNext()
        {
            // hasNext itself advances and consumes source items, so calling it twice without
            // reading skips a tile.
            return delegate.advance();
        }
        
        /**
		Releases unmanaged resources
		*/
        @Override
        public final void dispose()
        {
            // Disposing also disposes the source enumerator.
            delegate.dispose();
        }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public HashTableEnumerator getNonGenericEnumerator() {
        return getEnumerator();
    }

    @Override
    public Iterator iterator() {
            return getEnumerator();
    }

    @Override
    public Object next() {
        return nextTile();
    }

	/**
		Implements FloatTileIteratorBase logic
	*/
	private abstract static class FloatTileIteratorBase implements Disposable
	{
		protected final IGenericEnumerator<ArrayRegion<Float>> source;
		private final Point2 startPos = new Point2();
		private ArrayRegion<Float> current;
		private Point2 position = new Point2();

		protected FloatTileIteratorBase(IGenericEnumerator<ArrayRegion<Float>> source, Point2 p)
		{
			this.source = source;
			p.copyTo(this.startPos);

			this.moveTo(p);
		}

		/**
			Current tile
		*/
		public final ArrayRegion<Float> getCurrent()
		{
			return this.current;
		}

		protected final void setCurrent(ArrayRegion<Float> value)
		{
			this.current = value;
		}

		protected final Point2 getPosition()
		{
			return this.position;
		}

		protected final void moveTo(Point2 value)
		{
			this.position = value.copy();
		}

		/**
			Advances iterator to the next element
			@return True if new element was loaded.
		*/
		public abstract boolean advance();

		/**
			Releases unmanaged resources
		*/
		@Override
		public final void dispose()
		{
			this.source.dispose();
		}
	}

	/**
		Enumerates pixels from tile arrays which has same size as output.
	*/
	private static class DirectFloatTileIterator extends FloatTileIteratorBase
	{
		private final Rectangle2 rect = new Rectangle2();

		/**
			Initializes new instance of DirectFloatTileIterator class
			@param source Source iterator.
			@param p Position.
			@param sourceTarget Target rectangle.
		*/
		public DirectFloatTileIterator(IGenericEnumerator<ArrayRegion<Float>> source, Point2 p, Rectangle2 sourceTarget)
		{
			super(source, p);
			sourceTarget.copyTo(this.rect);
		}

		/**
			Advances iterator to the next element
			@return True if new element was loaded.
		*/
		@Override
		public boolean advance()
		{
			if (!this.source.hasNext())
			{
				return false;
			}

			ArrayRegion<Float> item = this.source.next();
			int width = this.rect.getWidth();
			// Height counts only whole rows of target width. For example, count 1200 at width 400
			// gives 3, while the region keeps the full count.
			int height = (int)(item.count / width);

			this.setCurrent(new ArrayRegion<Float>(item.array, item.offset, item.count, new Rectangle2(this.getPosition(), new ImageSize(width, height))));
			// The next tile starts directly below this one.
			this.moveTo(new Point2(this.getPosition().getX(), this.getPosition().getY() + height));
			return true;
		}
	}

	/**
		Enumerates pixels which are scaled to fit output array
	*/
	private static class ScaledFloatTileIterator extends FloatTileIteratorBase
	{
		private final Rectangle2 sourceRect = new Rectangle2();
		private final Rectangle2 targetRect = new Rectangle2();
		private Rectangle2 currentBand;
		private boolean started;
		private int bandOffset;

		/**
			Initializes new instance of ScaledFloatTileIterator class
			@param source Source iterator.
			@param sourceRectArg Source rectangle.
			@param sourceTarget Target rectangle.
		*/
		public ScaledFloatTileIterator(IGenericEnumerator<ArrayRegion<Float>> source, Rectangle2 sourceRectArg, Rectangle2 sourceTarget)
		{
			super(source, sourceRectArg.getLocation());
			sourceRectArg.copyTo(this.sourceRect);
			sourceTarget.copyTo(this.targetRect);
			// The band starts with zero height at the source Y, which equals the start position,
			// so the first advance begins a new band.
			this.currentBand = new Rectangle2(this.targetRect.getX(), this.sourceRect.getY(), this.targetRect.getWidth(), 0);
		}

		/**
			Advances iterator to the next element
			@return True if new element was loaded.
		*/
		@Override
		public boolean advance()
		{
			// A new band is loaded only once the position reaches the band's bottom. Until then
			// each call yields the next row inside the current band.
			if (this.currentBand.getBottom() == this.getPosition().getY())
			{
				if (!this.source.hasNext())
				{
					return false;
				}

				int height = (int)(this.source.next().count / this.targetRect.getWidth() + MathUtil.ceiling(this.source.next().count % this.targetRect.getWidth() / this.sourceRect.getWidth()));
				this.currentBand = new Rectangle2(this.targetRect.getX(), this.getPosition().getY(), this.targetRect.getWidth(), height);
				// The first band is read from its start. Later bands skip sourceX - targetX
				// elements in each target row, for example 120 - 100 = 20.
				this.bandOffset = this.started ? this.sourceRect.getX() - this.targetRect.getX() : 0;
				this.started = true;
			}

			ArrayRegion<Float> item = this.source.next();
			// Each region is one source-width row. It starts at offset + rowInBand * bandWidth +
			// bandOffset, so row 2 of a 400-wide band with offset 20 starts 820 past item.offset.
			this.setCurrent(new ArrayRegion<Float>(item.array, item.offset + (this.getPosition().getY() - this.currentBand.getY()) * this.currentBand.getWidth() + this.bandOffset, this.sourceRect.getWidth(), new Rectangle2(this.getPosition(), new ImageSize(this.sourceRect.getWidth(), 1))));
			// Scaled mode moves one row per call.
			this.moveTo(new Point2(this.getPosition().getX(), this.getPosition().getY() + 1));
			return true;
		}
	}
        
        
}
