package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.lib.cad.core.internal.tags.DwgInt32;
import com.belvovio.search.internal.lib.cad.core.internal.tags.DwgString;
import com.belvovio.search.internal.lib.cad.core.internal.tags.TagFactory;

/** 
 Represents raster image definition reactor.
*/
public class RasterImageDefReactor extends TypedObject
{
	/** 
	 Gets the owner handle.
	*/
	private final DwgString ownerHandle;
	/**
	 * Group code 330 holds a handle, kept here as a string.
	 */
	public final String getOwnerHandle()
	{
		return this.ownerHandle.getNullableString();
	}

	/** 
	 Gets the version.
	*/
	private final DwgInt32 version;
	/**
	 * The result is a plain int, so an absent value can't be reported as null through this getter.
	 */
	public final int getVersion()
	{
		return this.version.getNullableInt32();
	}

	/** 
	 Initializes a new instance of the RasterImageDefReactor class.
	*/
	public RasterImageDefReactor()
	{
		setTypeCode(53);
		// The casts must match the factory's tag class for 330 (string handle) and 90 (32-bit
		// integer).
		this.ownerHandle =  (DwgString) TagFactory.createTag(330, this, "AcDbRasterImageDefReactor");
		this.version =  (DwgInt32) TagFactory.createTag(90, this, "AcDbRasterImageDefReactor");
	}
}
