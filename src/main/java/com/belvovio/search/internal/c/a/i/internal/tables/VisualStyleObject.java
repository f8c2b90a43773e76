/*
 * A typed object with type code 77 that, when built, creates one tag per visual style property
 * under the "AcDbVisualStyle" subclass and keeps each tag in a private field. It then starts an
 * empty list of group-code/value pairs, exposed through getEntries and setEntries.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.lib.cad.core.internal.tags.BooleanTag;
import com.belvovio.search.internal.lib.cad.core.internal.tags.Cell;
import com.belvovio.search.internal.lib.cad.core.internal.tags.Column;
import com.belvovio.search.internal.lib.cad.core.internal.tags.DwgInt32;
import com.belvovio.search.internal.lib.cad.core.internal.tags.DwgString;
import com.belvovio.search.internal.lib.cad.core.internal.tags.DxfValue;
import com.belvovio.search.internal.lib.cad.core.internal.tags.TagFactory;
import com.belvovio.search.internal.lib.cad.core.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.lib.cad.core.system.collections.Generic.ObjectList;

public class VisualStyleObject extends TypedObject
{
	
	/**
	 * These fields hold the tag objects themselves, not their values. Each field's Java type has
	 * to match what TagFactory returns for its group code, because the constructor casts to that
	 * type.
	 */
	private Column faceLightingModel;
	private Column lightingQuality;
	private Cell edgeSetWidth;
	private Column selectionLighting;
	private Column selectionFlags;
	private DwgInt32 internalIndex;
	private DwgInt32 edgeLayer;
	private Column faceColorMode;
	private Column shadowFlags;
	private Column edgeJitter;
	private DwgInt32 edgeFlags;
	private DwgInt32 edgeStyleFlags;
	private Column shadowType;

	
	private ObjectList<DictionaryEntry<Integer, DxfValue>> entries;
	
	
	/**
	 * Returns the live list, so changes made through it are seen by this object.
	 */
	public final ObjectList<DictionaryEntry<Integer, DxfValue>> getEntries()
	{
		return entries;
	}
	
	/**
	 * Replaces the list reference outright: the old list is dropped and the new one is used as
	 * given, with no copy.
	 */
	public final void setEntries(ObjectList<DictionaryEntry<Integer, DxfValue>> value)
	{
		entries = value;
	}

	private Cell opacity;
	private Cell brightness;
	private Column edgeColor;
	private Column edgeColorGroup;
	private DwgInt32 faceRgbColor;
	private Column edgeStyle;
	private Column edgeModel;
	private Column silhouetteDisplay;
	private Column edgeOverhang;
	private Cell edgeJitterAmount;
	private Column halo;
	private Column xrayMode;
	private Column fadeMode;
	private Column bloomMode;
	private BooleanTag internalMode;
	private Column shadowOverhang;
	private Cell edgeSpacing;
	private Column shadowLevel;
	private BooleanTag internalByte;
	private Column styleType;
	private DwgString styleName;

	public VisualStyleObject()
	{
		setTypeCode(77);
		// Tag types follow the group code: code 2 gives a DwgString, 40 to 44 give Cells, 62 to
		// 67, 70 to 79 and 170 to 175 give Columns, 90 to 93 and 421 give DwgInt32, and 290 and
		// 291 give BooleanTags. For example, code 42 is cast to Cell for edgeJitterAmount, while
		// code 175 is cast to Column for edgeJitter. A code moved to a field of another type fails
		// with ClassCastException when the object is built.
		this.styleName =  (DwgString) TagFactory.createTag(2, this, "AcDbVisualStyle");
		this.styleType =  (Column) TagFactory.createTag(70, this, "AcDbVisualStyle");
		this.faceLightingModel =  (Column) TagFactory.createTag(71, this, "AcDbVisualStyle");
		this.lightingQuality =  (Column) TagFactory.createTag(72, this, "AcDbVisualStyle");
		this.faceColorMode =  (Column) TagFactory.createTag(73, this, "AcDbVisualStyle");
		this.internalIndex =  (DwgInt32) TagFactory.createTag(90, this, "AcDbVisualStyle");
		this.opacity =  (Cell) TagFactory.createTag(40, this, "AcDbVisualStyle");
		this.brightness =  (Cell) TagFactory.createTag(41, this, "AcDbVisualStyle");
		this.edgeColor =  (Column) TagFactory.createTag(62, this, "AcDbVisualStyle");
		this.edgeColorGroup =  (Column) TagFactory.createTag(63, this, "AcDbVisualStyle");
		this.faceRgbColor =  (DwgInt32) TagFactory.createTag(421, this, "AcDbVisualStyle");
		this.edgeStyle =  (Column) TagFactory.createTag(74, this, "AcDbVisualStyle");
		this.edgeFlags =  (DwgInt32) TagFactory.createTag(91, this, "AcDbVisualStyle");
		this.edgeModel =  (Column) TagFactory.createTag(64, this, "AcDbVisualStyle");
		this.silhouetteDisplay =  (Column) TagFactory.createTag(65, this, "AcDbVisualStyle");
		this.edgeOverhang =  (Column) TagFactory.createTag(75, this, "AcDbVisualStyle");
		this.edgeJitter =  (Column) TagFactory.createTag(175, this, "AcDbVisualStyle");
		this.edgeJitterAmount =  (Cell) TagFactory.createTag(42, this, "AcDbVisualStyle");
		this.edgeStyleFlags =  (DwgInt32) TagFactory.createTag(92, this, "AcDbVisualStyle");
		this.halo =  (Column) TagFactory.createTag(66, this, "AcDbVisualStyle");
		this.edgeSetWidth =  (Cell) TagFactory.createTag(43, this, "AcDbVisualStyle");
		this.selectionLighting =  (Column) TagFactory.createTag(76, this, "AcDbVisualStyle");
		this.selectionFlags =  (Column) TagFactory.createTag(77, this, "AcDbVisualStyle");
		this.xrayMode =  (Column) TagFactory.createTag(78, this, "AcDbVisualStyle");
		this.fadeMode =  (Column) TagFactory.createTag(67, this, "AcDbVisualStyle");
		this.bloomMode =  (Column) TagFactory.createTag(79, this, "AcDbVisualStyle");
		// The shadow settings use codes 170, 171, 173 and 174; code 175 goes to edgeJitter above
		// rather than to a shadow field.
		this.shadowFlags =  (Column) TagFactory.createTag(170, this, "AcDbVisualStyle");
		this.shadowType =  (Column) TagFactory.createTag(171, this, "AcDbVisualStyle");
		this.internalMode =  (BooleanTag) TagFactory.createTag(290, this, "AcDbVisualStyle");
		this.shadowOverhang =  (Column) TagFactory.createTag(174, this, "AcDbVisualStyle");
		this.edgeLayer =  (DwgInt32) TagFactory.createTag(93, this, "AcDbVisualStyle");
		this.edgeSpacing =  (Cell) TagFactory.createTag(44, this, "AcDbVisualStyle");
		this.shadowLevel =  (Column) TagFactory.createTag(173, this, "AcDbVisualStyle");
		this.internalByte =  (BooleanTag) TagFactory.createTag(291, this, "AcDbVisualStyle");

			// The entries list is set only after all tags are created, so it is empty when
			// construction ends; callers fill it through getEntries or replace it with setEntries.
			setEntries(new ObjectList<DictionaryEntry<Integer, DxfValue>>());
	}
}
