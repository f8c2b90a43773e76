/*
 * A typed object with type code 62 that creates four tags under "AcDbRasterVariables", with group
 * codes 90, 70, 71 and 72, and reads them back as a class version and three short flag values.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.lib.cad.core.internal.tags.Column;
import com.belvovio.search.internal.lib.cad.core.internal.tags.DwgInt32;
import com.belvovio.search.internal.lib.cad.core.internal.tags.DxfValue;
import com.belvovio.search.internal.lib.cad.core.internal.tags.TagFactory;
import com.belvovio.search.internal.lib.cad.core.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.lib.cad.core.system.collections.Generic.ObjectList;

/** 
 Represents raster variables objects.
*/
public class RasterVariablesObject extends TypedObject
{
	
	
	private final DwgInt32 classVersion;
	public final int getClassVersion()
	{
		return this.classVersion.getNullableInt32();
		
	}
	private ObjectList<DictionaryEntry<Integer, DxfValue>> entries;
	
	/** 
	 Gets the mode flags.
	*/
	private final Column modeFlags;
	public final short getModeFlags()
	{
		// If getNullableInt16 yields null, the shortValue call throws NullPointerException; the
		// same holds for the other two flag getters.
		return this.modeFlags.getNullableInt16().shortValue();
	}

	/** 
	 Gets the light flags.
	*/
	private final Column lightFlags;
	public final short getLightFlags()
	{
		return this.lightFlags.getNullableInt16().shortValue();
	}

	/** 
	 Gets the option flags.
	*/
	private final Column optionFlags;
	public final short getOptionFlags()
	{
		return this.optionFlags.getNullableInt16().shortValue();
	}

	/** 
	 Initializes a new instance of the RasterVariablesObject class.
	*/
	public RasterVariablesObject()
	{
		setTypeCode(62);
			this.entries = new ObjectList<DictionaryEntry<Integer, DxfValue>>();
		// Each cast assumes TagFactory returns a DwgInt32 for code 90 and a Column for codes 70 to
		// 72. Any other type fails here with ClassCastException while the object is being built.
		this.classVersion =  (DwgInt32) TagFactory.createTag(90, this, "AcDbRasterVariables");
		this.modeFlags =  (Column) TagFactory.createTag(70, this, "AcDbRasterVariables");
		this.lightFlags =  (Column) TagFactory.createTag(71, this, "AcDbRasterVariables");
		this.optionFlags =  (Column) TagFactory.createTag(72, this, "AcDbRasterVariables");
	}
}
