/*
 * Builds a table that pairs each parsed WMF record object type with the renderer type that draws
 * it, then hands out a renderer for any given record. The static initializer fills the table once,
 * when the class is first used. A call to getConverter therefore always sees the table complete.
 * getConverter takes the record's type and checks it against the table. On a match it creates a
 * new instance of the paired renderer type through Activator and casts it to RecordRenderer;
 * otherwise it returns a DefaultRecordRenderer.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfmapping;

import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.ArcObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.PathObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.ClipObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.BeginPathObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.BkColorObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.FillObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.BrushObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.RegionObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.FontObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.TextObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.PolyObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.RectObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.RoundRectObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.EllipseObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.PieObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.ChordObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.TextOutObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.ExtTextOutObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.RestoreDcObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.SelectPaletteObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.SetPixelObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.ClipRegionObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.SetMapModeObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.SetTextColorObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.DeleteObjectObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.SetRelAbsObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.SetWindowExtObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.PatternBrushObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.SetTextAlignObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.PenObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.SetViewportOrgObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.SetWindowOrgObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.SetViewportExtObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.SelectObjectObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.PaletteObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.ResizePaletteObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.SetPolyFillModeObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.SetLayoutObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.SetBkModeObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.SetPaletteEntriesObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.SetStretchDibObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.SetTextJustificationObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.DibObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.BitmapObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.DibStretchObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.ScaleViewportObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.ScaleWindowObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.DibBitsObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.DrawTextObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.ExtFloodFillObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.FloodFillObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.MoveToObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.LineToObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.PolylineObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.DrawBitmapObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.PolyPolygonObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.RectangleObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.PolygonObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.PolyBezierObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.PolyLineToObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.PolyBezierToObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.EscapeObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.CreatePatternObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.SetDibToDevObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.BitBltObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.StretchBltObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.SetDibitsToDevObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.StretchDibitsObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.ExcludeClipRectObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.WmfEofRecord;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.ArcRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.PathRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.ClipRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.BeginPathRecord;
import com.belvovio.search.internal.render.wmf.records.SetBkColorRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.FillRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.SetBrushRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.RegionRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.CreateFontRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.TextRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.PolyRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.RectRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.RoundRectRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.EllipseRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.PieRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.ChordRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.TextOutRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.ExtTextOutRecord;
import com.belvovio.search.internal.render.wmf.records.RestoreDcRecord;
import com.belvovio.search.internal.render.wmf.records.SelectPaletteRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.SetPixelRecord;
import com.belvovio.search.internal.render.wmf.records.ClipRegionRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.SetMapModeRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.SetTextColorRecord;
import com.belvovio.search.internal.render.wmf.records.DeleteObjectRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.SetRelAbsRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.SetWindowExtRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.PatternBrushRecord;
import com.belvovio.search.internal.render.wmf.records.SetTextAlignRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.PenRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.SetViewportOrgRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.SetWindowOrgRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.SetViewportExtRecord;
import com.belvovio.search.internal.render.wmf.records.SelectObjectRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.PaletteRecord;
import com.belvovio.search.internal.render.wmf.records.ResizePaletteRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.SetPolyFillModeRecord;
import com.belvovio.search.internal.render.wmf.records.SetLayoutRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.SetBkModeRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.SetPaletteEntriesRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.SetStretchDibRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.SetTextJustificationRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.DibRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.BitmapRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.DibStretchRecord;
import com.belvovio.search.internal.render.wmf.records.ScaleViewportRecord;
import com.belvovio.search.internal.render.wmf.records.ScaleWindowRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.DibBitsRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.DrawTextRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.ExtFloodFillRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.FloodFillRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.MoveToRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.LineToRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.PolylineRecord;
import com.belvovio.search.internal.render.wmf.records.DrawBitmapRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.PolyPolygonRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.RectangleRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.PolygonRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.PolyBezierRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.PolyLineToRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.PolyBezierToRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.EscapeRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.CreatePatternRecord;
import com.belvovio.search.internal.render.wmf.records.SetDibToDevRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.BitBltRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.StretchBltRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.SetDibitsToDevRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.StretchDibitsRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.ExcludeClipRectRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.EndOfFileRecord;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.RecordRenderer;
import com.belvovio.search.internal.c.a.i.internal.wmfrender.DefaultRecordRenderer;
import com.belvovio.search.internal.c.a.i.internal.types.TypeUtils;
import com.belvovio.search.internal.imaging.internal.arrays.Activator;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.runtime.CastHelper;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.Dictionary;

/**
 * Has only static members and is final, so callers use it through the class name and cannot
 * subclass it to change the lookup.
 */
public final class WmfTypeMap
{
	// Maps each WMF record object type to the type of the renderer that handles it.
	public static final Dictionary<SystemType, SystemType> typeMap =
			new Dictionary<SystemType, SystemType>();

	/**
	 * Runs once, when the JVM initializes the class. That is before the first getConverter call or
	 * the first outside read of typeMap can finish, so no lookup sees a half-filled table. Each
	 * key appears once in this block, so each listed object type resolves to exactly one renderer
	 * type. The order of the calls does not matter, because lookups go by key.
	 */
	static
	{
		// Keys come from TypeUtils.typeOf on parsed object classes and values from typeOf on
		// renderer classes. A lookup in getConverter succeeds only when TypeHelper.getType on a
		// record yields a SystemType equal to the one typeOf built here.
		typeMap.addItem(TypeUtils.typeOf(ArcObject.class),
				TypeUtils.typeOf(ArcRecord.class));

		// PathObject, ClipObject and BeginPathObject are three separate keys, each with its own
		// renderer. Records of these types are not grouped under a shared handler.
		typeMap.addItem(TypeUtils.typeOf(PathObject.class),
				TypeUtils.typeOf(PathRecord.class));

		typeMap.addItem(TypeUtils.typeOf(ClipObject.class),
				TypeUtils.typeOf(ClipRecord.class));

		typeMap.addItem(TypeUtils.typeOf(BeginPathObject.class),
				TypeUtils.typeOf(BeginPathRecord.class));

		// The renderer paired here is SetBkColorRecord, a name not built from the key's name.
		// Pairs are therefore kept by hand in this block and cannot be derived by renaming. It
		// also comes from the render.wmf.records package rather than wmfrender: renderers from
		// both packages share this one table.
		typeMap.addItem(TypeUtils.typeOf(BkColorObject.class),
				TypeUtils.typeOf(SetBkColorRecord.class));

		typeMap.addItem(TypeUtils.typeOf(FillObject.class),
				TypeUtils.typeOf(FillRecord.class));

		// BrushObject pairs with SetBrushRecord. PatternBrushObject further down is a separate key
		// with its own renderer, so the two are not interchangeable.
		typeMap.addItem(TypeUtils.typeOf(BrushObject.class),
				TypeUtils.typeOf(SetBrushRecord.class));

		typeMap.addItem(TypeUtils.typeOf(RegionObject.class),
				TypeUtils.typeOf(RegionRecord.class));

		// FontObject is drawn by CreateFontRecord, another pair whose names differ. Renaming
		// either class needs this line checked by hand.
		typeMap.addItem(TypeUtils.typeOf(FontObject.class),
				TypeUtils.typeOf(CreateFontRecord.class));

		typeMap.addItem(TypeUtils.typeOf(TextObject.class),
				TypeUtils.typeOf(TextRecord.class));

		// PolyObject is its own key and is distinct from PolylineObject, PolygonObject,
		// PolyPolygonObject and the Bezier types below. Each routes to a different renderer, so
		// changing one pair leaves the others untouched.
		typeMap.addItem(TypeUtils.typeOf(PolyObject.class),
				TypeUtils.typeOf(PolyRecord.class));

		// RectObject and the later RectangleObject are two keys with two renderers. Merging them
		// or mapping both to one renderer would change how one of them is drawn.
		typeMap.addItem(TypeUtils.typeOf(RectObject.class),
				TypeUtils.typeOf(RectRecord.class));

		typeMap.addItem(TypeUtils.typeOf(RoundRectObject.class),
				TypeUtils.typeOf(RoundRectRecord.class));

		typeMap.addItem(TypeUtils.typeOf(EllipseObject.class),
				TypeUtils.typeOf(EllipseRecord.class));

		typeMap.addItem(TypeUtils.typeOf(PieObject.class),
				TypeUtils.typeOf(PieRecord.class));

		typeMap.addItem(TypeUtils.typeOf(ChordObject.class),
				TypeUtils.typeOf(ChordRecord.class));

		// TextOutObject, ExtTextOutObject, TextObject and DrawTextObject are four distinct keys,
		// each with its own renderer.
		typeMap.addItem(TypeUtils.typeOf(TextOutObject.class),
				TypeUtils.typeOf(TextOutRecord.class));

		typeMap.addItem(TypeUtils.typeOf(ExtTextOutObject.class),
				TypeUtils.typeOf(ExtTextOutRecord.class));

		// RestoreDcRecord, SelectPaletteRecord, ClipRegionRecord, DeleteObjectRecord,
		// SetTextAlignRecord, SelectObjectRecord, ResizePaletteRecord, SetLayoutRecord,
		// ScaleViewportRecord, ScaleWindowRecord, DrawBitmapRecord and SetDibToDevRecord come from
		// the render.wmf.records package. The rest come from wmfrender. Moving one of these
		// classes means updating its import, not this call.
		typeMap.addItem(TypeUtils.typeOf(RestoreDcObject.class),
				TypeUtils.typeOf(RestoreDcRecord.class));

		typeMap.addItem(TypeUtils.typeOf(SelectPaletteObject.class),
				TypeUtils.typeOf(SelectPaletteRecord.class));

		typeMap.addItem(TypeUtils.typeOf(SetPixelObject.class),
				TypeUtils.typeOf(SetPixelRecord.class));

		typeMap.addItem(TypeUtils.typeOf(ClipRegionObject.class),
				TypeUtils.typeOf(ClipRegionRecord.class));

		// SetMapModeObject, SetWindowExtObject, SetWindowOrgObject, SetViewportOrgObject,
		// SetViewportExtObject and the two Scale object types each have their own entry.
		typeMap.addItem(TypeUtils.typeOf(SetMapModeObject.class),
				TypeUtils.typeOf(SetMapModeRecord.class));

		typeMap.addItem(TypeUtils.typeOf(SetTextColorObject.class),
				TypeUtils.typeOf(SetTextColorRecord.class));

		typeMap.addItem(TypeUtils.typeOf(DeleteObjectObject.class),
				TypeUtils.typeOf(DeleteObjectRecord.class));

		typeMap.addItem(TypeUtils.typeOf(SetRelAbsObject.class),
				TypeUtils.typeOf(SetRelAbsRecord.class));

		typeMap.addItem(TypeUtils.typeOf(SetWindowExtObject.class),
				TypeUtils.typeOf(SetWindowExtRecord.class));

		typeMap.addItem(TypeUtils.typeOf(PatternBrushObject.class),
				TypeUtils.typeOf(PatternBrushRecord.class));

		typeMap.addItem(TypeUtils.typeOf(SetTextAlignObject.class),
				TypeUtils.typeOf(SetTextAlignRecord.class));

		typeMap.addItem(TypeUtils.typeOf(PenObject.class),
				TypeUtils.typeOf(PenRecord.class));

		typeMap.addItem(TypeUtils.typeOf(SetViewportOrgObject.class),
				TypeUtils.typeOf(SetViewportOrgRecord.class));

		typeMap.addItem(TypeUtils.typeOf(SetWindowOrgObject.class),
				TypeUtils.typeOf(SetWindowOrgRecord.class));

		typeMap.addItem(TypeUtils.typeOf(SetViewportExtObject.class),
				TypeUtils.typeOf(SetViewportExtRecord.class));

		typeMap.addItem(TypeUtils.typeOf(SelectObjectObject.class),
				TypeUtils.typeOf(SelectObjectRecord.class));

		// PaletteObject, SelectPaletteObject, ResizePaletteObject and SetPaletteEntriesObject are
		// four separate keys, each with its own renderer.
		typeMap.addItem(TypeUtils.typeOf(PaletteObject.class),
				TypeUtils.typeOf(PaletteRecord.class));

		typeMap.addItem(TypeUtils.typeOf(ResizePaletteObject.class),
				TypeUtils.typeOf(ResizePaletteRecord.class));

		typeMap.addItem(TypeUtils.typeOf(SetPolyFillModeObject.class),
				TypeUtils.typeOf(SetPolyFillModeRecord.class));

		typeMap.addItem(TypeUtils.typeOf(SetLayoutObject.class),
				TypeUtils.typeOf(SetLayoutRecord.class));

		typeMap.addItem(TypeUtils.typeOf(SetBkModeObject.class),
				TypeUtils.typeOf(SetBkModeRecord.class));

		typeMap.addItem(TypeUtils.typeOf(SetPaletteEntriesObject.class),
				TypeUtils.typeOf(SetPaletteEntriesRecord.class));

		typeMap.addItem(TypeUtils.typeOf(SetStretchDibObject.class),
				TypeUtils.typeOf(SetStretchDibRecord.class));

		typeMap.addItem(TypeUtils.typeOf(SetTextJustificationObject.class),
				TypeUtils.typeOf(SetTextJustificationRecord.class));

		// DibObject, DibStretchObject, DibBitsObject, BitmapObject and SetStretchDibObject are all
		// distinct keys. None of them is a fallback for another, so a record of a type not listed
		// here goes to the default renderer, not to a nearby one.
		typeMap.addItem(TypeUtils.typeOf(DibObject.class),
				TypeUtils.typeOf(DibRecord.class));

		typeMap.addItem(TypeUtils.typeOf(BitmapObject.class),
				TypeUtils.typeOf(BitmapRecord.class));

		typeMap.addItem(TypeUtils.typeOf(DibStretchObject.class),
				TypeUtils.typeOf(DibStretchRecord.class));

		typeMap.addItem(TypeUtils.typeOf(ScaleViewportObject.class),
				TypeUtils.typeOf(ScaleViewportRecord.class));

		typeMap.addItem(TypeUtils.typeOf(ScaleWindowObject.class),
				TypeUtils.typeOf(ScaleWindowRecord.class));

		typeMap.addItem(TypeUtils.typeOf(DibBitsObject.class),
				TypeUtils.typeOf(DibBitsRecord.class));

		typeMap.addItem(TypeUtils.typeOf(DrawTextObject.class),
				TypeUtils.typeOf(DrawTextRecord.class));

		// ExtFloodFillObject and FloodFillObject are separate keys with separate renderers.
		typeMap.addItem(TypeUtils.typeOf(ExtFloodFillObject.class),
				TypeUtils.typeOf(ExtFloodFillRecord.class));

		typeMap.addItem(TypeUtils.typeOf(FloodFillObject.class),
				TypeUtils.typeOf(FloodFillRecord.class));

		// MoveToObject and LineToObject each get their own renderer instance from getConverter.
		// These two entries give nothing that ties the two instances together.
		typeMap.addItem(TypeUtils.typeOf(MoveToObject.class),
				TypeUtils.typeOf(MoveToRecord.class));

		typeMap.addItem(TypeUtils.typeOf(LineToObject.class),
				TypeUtils.typeOf(LineToRecord.class));

		typeMap.addItem(TypeUtils.typeOf(PolylineObject.class),
				TypeUtils.typeOf(PolylineRecord.class));

		typeMap.addItem(TypeUtils.typeOf(DrawBitmapObject.class),
				TypeUtils.typeOf(DrawBitmapRecord.class));

		typeMap.addItem(TypeUtils.typeOf(PolyPolygonObject.class),
				TypeUtils.typeOf(PolyPolygonRecord.class));

		typeMap.addItem(TypeUtils.typeOf(RectangleObject.class),
				TypeUtils.typeOf(RectangleRecord.class));

		typeMap.addItem(TypeUtils.typeOf(PolygonObject.class),
				TypeUtils.typeOf(PolygonRecord.class));

		// PolyBezierObject, PolyLineToObject and PolyBezierToObject are three more distinct keys,
		// separate from the other poly types above.
		typeMap.addItem(TypeUtils.typeOf(PolyBezierObject.class),
				TypeUtils.typeOf(PolyBezierRecord.class));

		typeMap.addItem(TypeUtils.typeOf(PolyLineToObject.class),
				TypeUtils.typeOf(PolyLineToRecord.class));

		typeMap.addItem(TypeUtils.typeOf(PolyBezierToObject.class),
				TypeUtils.typeOf(PolyBezierToRecord.class));

		typeMap.addItem(TypeUtils.typeOf(EscapeObject.class),
				TypeUtils.typeOf(EscapeRecord.class));

		typeMap.addItem(TypeUtils.typeOf(CreatePatternObject.class),
				TypeUtils.typeOf(CreatePatternRecord.class));

		// SetDibToDevObject and SetDibitsToDevObject are different keys. Their renderers also come
		// from different packages: SetDibToDevRecord from render.wmf.records, SetDibitsToDevRecord
		// from wmfrender.
		typeMap.addItem(TypeUtils.typeOf(SetDibToDevObject.class),
				TypeUtils.typeOf(SetDibToDevRecord.class));

		// BitBltObject, StretchBltObject and StretchDibitsObject each map to a renderer of
		// matching name in wmfrender.
		typeMap.addItem(TypeUtils.typeOf(BitBltObject.class),
				TypeUtils.typeOf(BitBltRecord.class));

		typeMap.addItem(TypeUtils.typeOf(StretchBltObject.class),
				TypeUtils.typeOf(StretchBltRecord.class));

		typeMap.addItem(TypeUtils.typeOf(SetDibitsToDevObject.class),
				TypeUtils.typeOf(SetDibitsToDevRecord.class));

		typeMap.addItem(TypeUtils.typeOf(StretchDibitsObject.class),
				TypeUtils.typeOf(StretchDibitsRecord.class));

		typeMap.addItem(TypeUtils.typeOf(ExcludeClipRectObject.class),
				TypeUtils.typeOf(ExcludeClipRectRecord.class));

		// The key here is WmfEofRecord, a class whose name does not end in Object like the others.
		// The lookup only compares types, so it works like every other pair and gives end-of-file
		// records an EndOfFileRecord instead of the default renderer.
		typeMap.addItem(TypeUtils.typeOf(WmfEofRecord.class),
				TypeUtils.typeOf(EndOfFileRecord.class));
	}

	// Creates the renderer registered for the record's type, or a default one if none is registered.
	public static RecordRenderer getConverter(WmfRecord record)
	{
		// Looks up the SystemType of the record in the table. A record whose type value is not one
		// of the keys skips straight to the default renderer. That includes a type derived from a
		// listed class, because the dictionary matches the type value itself and does not walk up
		// the class hierarchy.
		if (typeMap.containsKey(TypeHelper.getType(record)))
		{
			// Gets the record's type a second time, reads the paired renderer type with get_Item,
			// builds a new instance through Activator and casts it with CastHelper. For example, a
			// MoveToObject record passes the check above, get_Item yields the MoveToRecord type,
			// and a new MoveToRecord is returned. Every value in the table must name a class that
			// implements RecordRenderer, or this cast fails at runtime.
			return (RecordRenderer)CastHelper.cast(Activator.createInstance(typeMap.get_Item(TypeHelper.getType(record))));
		}

		// Reached for any record type missing from the table. A new object class that gets no pair
		// in the static block is drawn by a new DefaultRecordRenderer and raises no error, so a
		// forgotten pair shows up only in the output.
		return new DefaultRecordRenderer();
	}
}
