/*
 * Fills a TIFF tag collection by putting each value into one scratch TiffOptions object and
 * copying out the tag that object then holds. Every add override follows the same path: take the
 * value from getOptions() when that tag is present, else use a fixed default; pass it to the
 * matching setter on getChecksum(); filter getTags() by tag id; and add the result to
 * getTagCollection(). Width and length come from getBounds() instead. The scratch object is shared
 * by all add calls, so tags set earlier stay in it and only the id filter keeps them out of later
 * results.
 */
package com.belvovio.search.internal.c.a.t.private_.elements;

import com.belvovio.search.internal.bundled.libs.imaging.exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.private_.pipeline.CollectionHelper;
import com.belvovio.search.internal.bundled.libs.imaging.private_.common.ItemFilter;
import com.belvovio.search.internal.imaging.private_.pipeline.RasterImage;
import com.belvovio.search.internal.private_.tiff.TiffOptions;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.c.a.t.private_.tiff.Rational;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffTag;

public class ChecksumTag extends TiffTagBuilder
{
	/**
	 * Scratch options that the setters write into before each tag is read back; it lives as long
	 * as this builder.
	 */
	private TiffOptions checksum = new TiffOptions(13);
	
	public ChecksumTag(RasterImage input, TiffOptions cmd, IntRect rect)
	{
		// The rectangle is copied, so later changes to the caller's rect do not move the bounds
		// used for width and length.
		super(input, cmd, rect.copy());
	}

	public final TiffOptions getChecksum()
	{
		return checksum;
	}
	public final void setChecksum(TiffOptions value)
	{
		// A null replacement is refused, so every add method can call getChecksum() without a null
		// check.
		if (value == null)
			throw new ArgumentNullException("value");
		checksum = value;
	}

	@Override
	public void addImageWidth()
	{
		TiffOptions trashcan = getChecksum();
		// The mask reads the int width as unsigned 32-bit: 640 stays 640, while -1 would become
		// 4294967295.
		trashcan.setImageWidth(getBounds().getWidth() & 0xffffffffL);
		final TiffTag[] filteredArray = trashcan.getTags();
		// Tag 256 is ImageWidth in the TIFF standard; the filter keeps only it out of all the tags
		// the scratch options now hold.
		TiffTag matches[] = (TiffTag[])CollectionHelper.filterToArray(TiffTag.class, 
			SystemArray.asList(filteredArray),	
			new ItemFilter()
			{			
				public boolean matches(TiffTag item) 
				{ 
					return item.getTagId() == 256; 
				}

				@Override
				public boolean accept(Object o)
				{
					return matches((TiffTag) o);
				}
			});			
		// Takes the first match only and depends on setImageWidth having stored tag 256; an empty
		// result would make matches[0] throw.
		getTagCollection().addItem(matches[0]);
	}

	@Override
	public void addImageLength()
	{
		TiffOptions trashcan = getChecksum();
		trashcan.setImageLength(getBounds().getHeight() & 0xffffffffL);
		final TiffTag[] filteredArray = trashcan.getTags();
		TiffTag matches[] = (TiffTag[])CollectionHelper.filterToArray(TiffTag.class, 
			SystemArray.asList(filteredArray),	
			new ItemFilter()
			{			
				public boolean matches(TiffTag item) 
				{ 
					return item.getTagId() == 257; 
				}

				@Override
				public boolean accept(Object o)
				{
					return matches((TiffTag) o);
				}
			});			
		getTagCollection().addItem(matches[0]);
	}

	@Override
	public void addBitsPerSample()
	{
		TiffOptions output = getOptions();
		// Defaults to one bit per sample when the output options carry no tag 258.
		int[] bitsPerSample = new int[1]; bitsPerSample[0] = 1;

		if (output.hasTag(258))
			bitsPerSample = output.getBitsPerSample();

		TiffOptions trashcan = getChecksum();
		trashcan.setBitsPerSample(bitsPerSample);			
		final TiffTag[] filteredArray = trashcan.getTags();
		TiffTag matches[] = (TiffTag[]) CollectionHelper.filterToArray(TiffTag.class,
			SystemArray.asList(filteredArray),	
			new ItemFilter()
			{			
				public boolean matches(TiffTag item) 
				{
					// Keeps tag 277, SamplesPerPixel in TIFF, as well as 258, so more than one tag
					// may match; the loop below adds all of them in filter order.
					return (item.getTagId() == 258 || item.getTagId() == 277); 
				}

				@Override
				public boolean accept(Object o)
				{
					return matches((TiffTag) o);
				}
			});
		for (TiffTag t:matches)
		{
			getTagCollection().addItem(t);
		}
	}

	@Override
	public void addCompression()
	{
		TiffOptions output = getOptions();
		// Compression 1 means no compression in TIFF and is used when the output options have no
		// tag 259.
		int compression = 1;

		if (output.hasTag(259))
			compression = output.getCompression();

		TiffOptions trashcan = getChecksum();
		trashcan.setCompression(compression);
		final TiffTag[] filteredArray = trashcan.getTags();
		TiffTag matches[] = (TiffTag[])CollectionHelper.filterToArray(TiffTag.class, 
			SystemArray.asList(filteredArray),	
			new ItemFilter()
			{			
				public boolean matches(TiffTag item) 
				{
					return (item.getTagId() == 259); 
				}

				@Override
				public boolean accept(Object o)
				{
					return matches((TiffTag) o);
				}
			});
		getTagCollection().addItem(matches[0]);
	}

	@Override
	public void addPhotometricInterpretation()
	{
		TiffOptions output = getOptions();
		// Photometric 0 is WhiteIsZero in TIFF, the default when tag 262 is absent.
		int photo = 0;

		if (output.hasTag(262))
			photo = output.getPhotometricInterpretation();
		
		TiffOptions trashcan = getChecksum();
		trashcan.setPhotometricInterpretation(photo);
		final TiffTag[] filteredArray = trashcan.getTags();
		TiffTag matches[] = (TiffTag[])CollectionHelper.filterToArray(TiffTag.class, 
			SystemArray.asList(filteredArray),	
			new ItemFilter()
			{			
				public boolean matches(TiffTag item) 
				{
					return (item.getTagId() == 262); 
				}

				@Override
				public boolean accept(Object o)
				{
					return matches((TiffTag) o);
				}
			});
		getTagCollection().addItem(matches[0]);
	}

	@Override
	public void addStripOffsets()
	{
		TiffOptions output = getOptions();
		// With no strip offsets in the output options, a single offset of 0 is written.
		long[] tmp = new long[1]; tmp[0] = 0;

		if (output.hasTag(273))
			tmp = output.getStripOffsets();

		TiffOptions trashcan = getChecksum();
		trashcan.setStripOffsets(tmp);
		final TiffTag[] filteredArray = trashcan.getTags();
		TiffTag matches[] = (TiffTag[])CollectionHelper.filterToArray(TiffTag.class, 
			SystemArray.asList(filteredArray),	
			new ItemFilter()
			{			
				public boolean matches(TiffTag item) 
				{
					return (item.getTagId() == 273); 
				}

				@Override
				public boolean accept(Object o)
				{
					return matches((TiffTag) o);
				}
			});
		getTagCollection().addItem(matches[0]);
	}

	@Override
	public void addRowsPerStrip()
	{
		TiffOptions output = getOptions();
		// 4294967295 is 2^32 - 1, the largest unsigned 32-bit value, which TIFF uses to mean the
		// whole image is one strip.
		long rowsPerStrip = 4294967295L;

		if (output.hasTag(278))
			rowsPerStrip = output.getRowsPerStrip();

		TiffOptions trashcan = getChecksum();
		trashcan.setRowsPerStrip(rowsPerStrip);
		final TiffTag[] filteredArray = trashcan.getTags();
		TiffTag matches[] = (TiffTag[])CollectionHelper.filterToArray(TiffTag.class, 
			SystemArray.asList(filteredArray),	
			new ItemFilter()
			{			
				public boolean matches(TiffTag item) 
				{
					return (item.getTagId() == 278); 
				}

				@Override
				public boolean accept(Object o)
				{
					return matches((TiffTag) o);
				}
			});
		getTagCollection().addItem(matches[0]);
	}

	@Override
	public void addStripByteCounts()
	{
		TiffOptions output = getOptions();
		// Like the offsets, this falls back to one strip with a byte count of 0.
		long[] tmp = new long[1]; tmp[0] = 0;

		if (output.hasTag(279))
			tmp = output.getStripByteCounts();

		TiffOptions trashcan = getChecksum();
		trashcan.setStripByteCounts(tmp);
		final TiffTag[] filteredArray = trashcan.getTags();
		TiffTag matches[] = (TiffTag[])CollectionHelper.filterToArray(TiffTag.class, 
			SystemArray.asList(filteredArray),	
			new ItemFilter()
			{			
				public boolean matches(TiffTag item) 
				{
					return (item.getTagId() == 279); 
				}

				@Override
				public boolean accept(Object o)
				{
					return matches((TiffTag) o);
				}
			});
		getTagCollection().addItem(matches[0]);
	}

	@Override
	public void addXResolution()
	{
		TiffOptions output = getOptions();
		// The default resolution is 96 in both directions, paired with unit 2 below.
		Rational xres = new Rational(96L);

		if (output.hasTag(282))
			xres = output.getXResolution();

		TiffOptions trashcan = getChecksum();
		trashcan.setXResolution(xres);
		final TiffTag[] filteredArray = trashcan.getTags();
		TiffTag matches[] = (TiffTag[])CollectionHelper.filterToArray(TiffTag.class, 
			SystemArray.asList(filteredArray),	
			new ItemFilter()
			{			
				public boolean matches(TiffTag item) 
				{
					return (item.getTagId() == 282); 
				}

				@Override
				public boolean accept(Object o)
				{
					return matches((TiffTag) o);
				}
			});
		getTagCollection().addItem(matches[0]);
	}

	@Override
	public void addYResolution()
	{
		TiffOptions output = getOptions();
		Rational yres = new Rational(96L);

		if (output.hasTag(283))
			yres = output.getYResolution();

		TiffOptions trashcan = getChecksum();
		trashcan.setYResolution(yres);
		final TiffTag[] filteredArray = trashcan.getTags();
		TiffTag matches[] = (TiffTag[])CollectionHelper.filterToArray(TiffTag.class, 
			SystemArray.asList(filteredArray),	
			new ItemFilter()
			{			
				public boolean matches(TiffTag item) 
				{
					return (item.getTagId() == 283); 
				}

				@Override
				public boolean accept(Object o)
				{
					return matches((TiffTag) o);
				}
			});
		getTagCollection().addItem(matches[0]);
	}

	@Override
	public void addResolutionUnit()
	{
		TiffOptions output = getOptions();
		// Unit 2 means inches in TIFF, so the defaults give 96 pixels per inch.
		int unit = 2;

		if (output.hasTag(296))
			unit = output.getResolutionUnit();
 
		TiffOptions trashcan = getChecksum();
		trashcan.setResolutionUnit(unit);
		final TiffTag[] filteredArray = trashcan.getTags();
		TiffTag matches[] = (TiffTag[])CollectionHelper.filterToArray(TiffTag.class, 
			SystemArray.asList(filteredArray),	
			new ItemFilter()
			{			
				public boolean matches(TiffTag item) 
				{
					return (item.getTagId() == 296); 
				}

				@Override
				public boolean accept(Object o)
				{
					return matches((TiffTag) o);
				}
			});
		// As in the other single-tag methods, this adds one tag per call, so calling it twice adds
		// tag 296 twice.
		getTagCollection().addItem(matches[0]);
	}
}
