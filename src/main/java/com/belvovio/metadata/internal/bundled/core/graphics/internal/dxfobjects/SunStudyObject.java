/*
 * Holds the values of one sun-study record as typed code-value objects, one per numbered group,
 * plus two lists that callers fill. The constructor sets the record's type code and then asks
 * CodeValueFactory for each value. Each call passes the group number, this object as owner and a
 * fixed subclass marker string, and the result is cast to the expected type. Every getter returns
 * the held instance itself, so callers read and change the record through these objects, since the
 * class has no setters and never reassigns a field after construction.
 */
package com.belvovio.metadata.internal.bundled.core.graphics.internal.dxfobjects;

import com.belvovio.metadata.internal.bundled.core.graphics.internal.dxfbase.DxfObject;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.dxfvalues.BoolCodeValue;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.dxfvalues.CodeValueFactory;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.dxfvalues.DoubleCodeValue;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.dxfvalues.Int16CodeValue;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.dxfvalues.Int32CodeValue;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.dxfvalues.StringCodeValue;
import com.belvovio.metadata.internal.bundled.core.graphics.system.collections.Generic.List;

public class SunStudyObject extends DxfObject 
{

    	/**
    	 * Each groupN field is created with the number in its name, and its declared type must
    	 * match what the factory returns for that number.
    	 */
    	private Int32CodeValue group90;
    	private StringCodeValue group1;
    	private StringCodeValue group2;
    	private Int16CodeValue group70;
    	private StringCodeValue group3;
    	private BoolCodeValue group290;
    	private StringCodeValue group4;
    	private BoolCodeValue group291;
    	private DoubleCodeValue group40;
    	private BoolCodeValue group292;
    	private Int32CodeValue group93;
    	private Int32CodeValue group94;
    	private Int32CodeValue group95;
    	private Int16CodeValue group73;
    	/**
    	 * Created empty in the constructor and never added to inside this class; it is filled only
    	 * through getExtraBlocks.
    	 */
    	private List<BoolCodeValue> extraBlocks;
    	private StringCodeValue group340;
    	private StringCodeValue group341;
    	private StringCodeValue group342;
    	private Int16CodeValue group74;
    	private Int16CodeValue group75;
    	private Int16CodeValue group76;
    	private Int16CodeValue group77;
    	private Int32CodeValue group91;
    	private BoolCodeValue group293;
    	private BoolCodeValue group294;
    	private StringCodeValue group343;
    	/**
    	 * Starts empty, and items are added through getChildObjects, which hands out this list
    	 * itself.
    	 */
    	private List<SunStudyItem> childObjects;
    	
    	public SunStudyObject()
    	{
    		// The type code is set first, before this object is handed to the factory as owner of
    		// any value.
    		setTypeCode(81);
    		// each value is created for this object under the AcDbSunStudy subclass marker
    		group90 = (Int32CodeValue)CodeValueFactory.create(90, this, "AcDbSunStudy");
    		// Each cast assumes the factory returns exactly that type for the given number; a
    		// mismatch throws ClassCastException during construction.
    		group1 = (StringCodeValue)CodeValueFactory.create(1, this, "AcDbSunStudy");
    		group2 = (StringCodeValue)CodeValueFactory.create(2, this, "AcDbSunStudy");
    		group70 = (Int16CodeValue)CodeValueFactory.create(70, this, "AcDbSunStudy");
    		group3 = (StringCodeValue)CodeValueFactory.create(3, this, "AcDbSunStudy");
    		group290 = (BoolCodeValue)CodeValueFactory.create(290, this, "AcDbSunStudy");
    		group4 = (StringCodeValue)CodeValueFactory.create(4, this, "AcDbSunStudy");
    		group291 = (BoolCodeValue)CodeValueFactory.create(291, this, "AcDbSunStudy");
    		group91 = (Int32CodeValue)CodeValueFactory.create(91, this, "AcDbSunStudy");
    		// Both lists are built between factory calls, not through the factory, and neither has
    		// an owner or subclass marker.
    		childObjects = new List<SunStudyItem>();
    		group292 = (BoolCodeValue)CodeValueFactory.create(292, this, "AcDbSunStudy");
    		group93 = (Int32CodeValue)CodeValueFactory.create(93, this, "AcDbSunStudy");
    		group94 = (Int32CodeValue)CodeValueFactory.create(94, this, "AcDbSunStudy");
    		group95 = (Int32CodeValue)CodeValueFactory.create(95, this, "AcDbSunStudy");
    		group73 = (Int16CodeValue)CodeValueFactory.create(73, this, "AcDbSunStudy");
    		extraBlocks =new List<BoolCodeValue>();
    		group340 = (StringCodeValue)CodeValueFactory.create(340, this, "AcDbSunStudy");
    		group341 = (StringCodeValue)CodeValueFactory.create(341, this, "AcDbSunStudy");
    		group342 = (StringCodeValue)CodeValueFactory.create(342, this, "AcDbSunStudy");
    		group74 = (Int16CodeValue)CodeValueFactory.create(74, this, "AcDbSunStudy");
    		group75 = (Int16CodeValue)CodeValueFactory.create(75, this, "AcDbSunStudy");
    		group76 = (Int16CodeValue)CodeValueFactory.create(76, this, "AcDbSunStudy");
    		group77 = (Int16CodeValue)CodeValueFactory.create(77, this, "AcDbSunStudy");
    		group40 = (DoubleCodeValue)CodeValueFactory.create(40, this, "AcDbSunStudy");
    		group293 = (BoolCodeValue)CodeValueFactory.create(293, this, "AcDbSunStudy");
    		group294 = (BoolCodeValue)CodeValueFactory.create(294, this, "AcDbSunStudy");
    		group343 = (StringCodeValue)CodeValueFactory.create(343, this, "AcDbSunStudy");
    	}
    	/**
    	 * Returns the live list rather than a copy, so anything the caller adds becomes part of
    	 * this object.
    	 */
    	public final List<SunStudyItem> getChildObjects() {
    		return childObjects;
    	}
    	
    	/**
    	 * Each getter below returns the object created in the constructor, since nothing reassigns
    	 * the fields; none returns null.
    	 */
    	public final StringCodeValue getGroup1() {
    		return group1;
    	}
    	
    	public final StringCodeValue getGroup2() {
    		return group2;
    	}
    	
    	public final Int16CodeValue getGroup70() {
    		return group70;
    	}
    	
    	public final StringCodeValue getGroup3() {
    		return group3;
    	}
    	
    	public final BoolCodeValue getGroup290() {
    		return group290;
    	}
    	
    	public final StringCodeValue getGroup4() {
    		return group4;
    	}
    	
    	public final BoolCodeValue getGroup291() {
    		return group291;
    	}
    	
    	public final Int32CodeValue getGroup91() {
    		return group91;
    	}
    	
    	public final BoolCodeValue getGroup292() {
    		return group292;
    	}
    	
    	public final Int32CodeValue getGroup93() {
    		return group93;
    	}
    	
    	public final Int32CodeValue getGroup94() {
    		return group94;
    	}
    	
    	public final Int32CodeValue getGroup95() {
    		return group95;
    	}
    	
    	public final Int16CodeValue getGroup73() {
    		return group73;
    	}
    	
    	/**
    	 * Like getChildObjects, this exposes the list itself for the caller to fill.
    	 */
    	public final List<BoolCodeValue> getExtraBlocks() {
    		return extraBlocks;
    	}
    	
    	public final StringCodeValue getGroup340() {
    		return group340;
    	}
    	
    	public final StringCodeValue getGroup341() {
    		return group341;
    	}
    	
    	public final StringCodeValue getGroup342() {
    		return group342;
    	}
    	
    	public final Int16CodeValue getGroup74() {
    		return group74;
    	}
    	
    	public final Int16CodeValue getGroup75() {
    		return group75;
    	}
    	
    	public final Int16CodeValue getGroup76() {
    		return group76;
    	}
    	
    	public final Int16CodeValue getGroup77() {
    		return group77;
    	}
    	
    	public final DoubleCodeValue getGroup40() {
    		return group40;
    	}
    	
    	public final BoolCodeValue getGroup293() {
    		return group293;
    	}
    	
    	public final BoolCodeValue getGroup294() {
    		return group294;
    	}
    	
    	public final StringCodeValue getGroup343() {
    		return group343;
    	}
    	
    	/**
    	 * Returns the first value the constructor created.
    	 */
    	public final Int32CodeValue getGroup90() {
    		return group90;
    	}
}
