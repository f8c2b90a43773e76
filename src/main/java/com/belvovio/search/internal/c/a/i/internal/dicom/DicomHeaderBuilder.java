/*
 * Builds the tag-sorted list of tag/value pairs that DicomImageWriter writes as the DICOM header.
 * The static create method checks its arguments and makes a one-use builder holding the settings.
 * buildElements then fills a fresh list with file meta elements, image description elements taken
 * from the ColorEncoding, and the size and frame count elements, and sorts it. Every value passes
 * through the DataElement constructor, which checks it against the tag's value type, so each value
 * must be boxed as its tag expects, such as Short for the 16-bit fields.
 */
package com.belvovio.search.internal.c.a.i.internal.dicom;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.imageoptions.DicomOptions;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.Comparer;
import com.belvovio.search.internal.c.a.i.internal.arrays.IntBoxer;
import com.belvovio.search.internal.imaging.internal.tags.DicomTag;
import com.belvovio.search.internal.imaging.internal.tags.DicomTags;
import com.belvovio.search.internal.c.a.i.internal.version.VersionProvider;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

/**
 * Dicom headers builder.
 */
public class DicomHeaderBuilder {
	
	private final DicomOptions options;
	private final Rectangle2 area = new Rectangle2();
	private final ColorEncoding colorEncoding;
	private final int frameCount;
	private final ObjectList<DataElement> elements;

	private DicomHeaderBuilder(DicomOptions options, Rectangle2 area, ColorEncoding colorEncoding, int frameCount)
	{
		this.options = options;
		// The area is copied into the builder's own rectangle, so later changes to the caller's
		// rectangle do not alter the row and column counts.
		area.copyTo(this.area);
		this.colorEncoding = colorEncoding;
		this.frameCount = frameCount;
		this.elements = new ObjectList<DataElement>();
	}

	/**
	 * Creates a list of DICOM file header elements.
	 * 
	 * @return The list of header elements, sorted by tag.
	 */
	public static ObjectList<DataElement> create(DicomOptions options, Rectangle2 area, ColorEncoding colorEncoding, int frameCount)
	{
		if (options == null)
		{
			throw new ArgumentNullException("options");
		}
		
		if (colorEncoding == null)
		{
			throw new ArgumentNullException("colorEncoding");
		}
		
		// Zero or negative frame counts are rejected before anything is built; the count is later
		// written as the number-of-frames element.
		if (frameCount <= 0)
		{
			throw new ArgumentException2("frameCount", "The frame count must be positive");
		}

		return new DicomHeaderBuilder(options, area, colorEncoding, frameCount).buildElements();
	}

	/**
	 * Builds a list of DICOM elements according to specified settings.
	 * 
	 * @return The list of header elements, sorted by tag.
	 */
	public final ObjectList<DataElement> buildElements()
	{
		addMetaElements();
		addImageInfoElements();
		addPixelElements();
		
		// Elements are added group by group rather than in tag order, so this sort by compareWith
		// puts them into the tag order in which the writer emits them.
		this.elements.sort(new Comparer<DataElement>() {
				@Override
				public int compare(DataElement x, DataElement y) {
					return x.getTag().compareWith(y.getTag());
				}
		});

		return this.elements;
	}

	private void addMetaElements()
	{
		addElement(DicomTags.ImplementationVersionName, "1.0.0");
		addElement(DicomTags.ImplementationClassUid, "1.3.6.1.4.1.25403.1.1.1");
		// The transfer syntax depends on the compression in the options, and an unsupported
		// compression type throws NotSupportedException here.
		addElement(DicomTags.TransferSyntaxUid, TransferSyntaxes.getTransferSyntax(this.options));
		addElement(DicomTags.FileMetaInformationVersion, VersionProvider.getVersion());
	}

	private void addImageInfoElements()
	{
		addElement(DicomTags.SamplesPerPixel, Short.valueOf((short)this.colorEncoding.getSamplesPerPixel()));
		addElement(DicomTags.PhotometricInterpretation, this.colorEncoding.getPhotometricInterpretation());
		// The 0xFFFF mask keeps the low 16 bits before the value is narrowed to short.
		addElement(DicomTags.PlanarConfiguration, Short.valueOf((short)(this.colorEncoding.getPlanarConfiguration() & 0xFFFF)));
		addElement(DicomTags.BitsAllocated, Short.valueOf((short)this.colorEncoding.getBitsAllocated()));
		addElement(DicomTags.BitsStored, Short.valueOf((short)this.colorEncoding.getBitsStored()));
		addElement(DicomTags.HighBit, Short.valueOf((short)this.colorEncoding.getHighBit()));
		addElement(DicomTags.PixelRepresentation, Short.valueOf((short)(this.colorEncoding.getPixelRepresentation() & 0xFFFF)));
	}

	private void addPixelElements()
	{
		addElement(DicomTags.SopClassUidLegacy, "1.2.840.10008.5.1.4.1.1.7");
		// Height becomes the row count and width the column count, each cut to its low 16 bits by
		// the mask before the cast.
		addElement(DicomTags.NumberOfRowsInImage, Short.valueOf((short)(this.area.getHeight() & 0xFFFF)));
		addElement(DicomTags.NumberOfColumnsInImage, Short.valueOf((short)(this.area.getWidth() & 0xFFFF)));
		// Unlike the 16-bit fields above, the frame count is boxed as an Integer.
		addElement(DicomTags.NumberOfFrames, IntBoxer.box(this.frameCount));
	}

	private void addElement(DicomTag tag, Object value)
	{
		this.elements.addItem(new DataElement(tag, value));
	}
}
