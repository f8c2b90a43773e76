/*
 * Resolves which renderer should draw a parsed OpenDocument graphic object by looking up the
 * object's type in a fixed table of type pairs. A static initializer fills the table once, when
 * the class is first initialized, pairing each graphic object type with a renderer or handler
 * type; nothing in the class writes to it afterwards. lookupInternal turns the incoming object
 * into its system type and checks the table. It then either returns null or asks Activator to
 * instantiate the paired type, casting the result to ShapeRenderer. Callers must therefore be
 * ready for a null result for any object whose type has no entry.
 */
package com.belvovio.search.internal.imaging.internal.rendering;

import com.belvovio.search.internal.imaging.fileformats.opendocument.OpenDocumentObject;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.ArcShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.AngleArcShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.AngleEllipseShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.BitmapShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.ClosePathMarker;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.ClosePathShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.ConnectorShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.CubicCurveShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.CustomShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.EllipseShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.FillShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.FrameShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.GlyphShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.GradientShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.GraphicObject;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.GroupShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.HatchShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.ImageObject;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.LineShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.MarkerShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.MoveShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.PathShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.PictureShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.PolygonShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.PolylineShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.QuadCurveShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.RectangleShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.ReflectedCurveShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.StrokeShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.SymbolShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.TextBoxShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.TextPathShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.TextShape;
import com.belvovio.search.internal.imaging.internal.renderers.RectangleRenderer;
import com.belvovio.search.internal.imaging.internal.renderers.ShapeRenderer;
import com.belvovio.search.internal.imaging.internal.handlers.AngleEllipseHandler;
import com.belvovio.search.internal.imaging.internal.handlers.BitmapHandler;
import com.belvovio.search.internal.imaging.internal.handlers.ClosePathHandler;
import com.belvovio.search.internal.imaging.internal.handlers.ClosePathMarkerHandler;
import com.belvovio.search.internal.imaging.internal.handlers.ConnectorHandler;
import com.belvovio.search.internal.imaging.internal.handlers.CubicCurveHandler;
import com.belvovio.search.internal.imaging.internal.handlers.CustomHandler;
import com.belvovio.search.internal.imaging.internal.handlers.EllipseHandler;
import com.belvovio.search.internal.imaging.internal.handlers.FillHandler;
import com.belvovio.search.internal.imaging.internal.handlers.FrameHandler;
import com.belvovio.search.internal.imaging.internal.handlers.GlyphHandler;
import com.belvovio.search.internal.imaging.internal.handlers.GradientHandler;
import com.belvovio.search.internal.imaging.internal.handlers.GraphicHandler;
import com.belvovio.search.internal.imaging.internal.handlers.GroupHandler;
import com.belvovio.search.internal.imaging.internal.handlers.HatchHandler;
import com.belvovio.search.internal.imaging.internal.handlers.ImageHandler;
import com.belvovio.search.internal.imaging.internal.handlers.LineHandler;
import com.belvovio.search.internal.imaging.internal.handlers.MarkerHandler;
import com.belvovio.search.internal.imaging.internal.handlers.MoveHandler;
import com.belvovio.search.internal.imaging.internal.handlers.PathHandler;
import com.belvovio.search.internal.imaging.internal.handlers.PictureHandler;
import com.belvovio.search.internal.imaging.internal.handlers.PolygonHandler;
import com.belvovio.search.internal.imaging.internal.handlers.PolylineHandler;
import com.belvovio.search.internal.imaging.internal.handlers.QuadCurveHandler;
import com.belvovio.search.internal.imaging.internal.handlers.ReflectedCurveHandler;
import com.belvovio.search.internal.imaging.internal.handlers.StrokeHandler;
import com.belvovio.search.internal.imaging.internal.handlers.SymbolHandler;
import com.belvovio.search.internal.imaging.internal.handlers.TextBoxHandler;
import com.belvovio.search.internal.imaging.internal.handlers.TextHandler;
import com.belvovio.search.internal.imaging.internal.handlers.TextPathHandler;
import com.belvovio.search.internal.imaging.internal.handlers.ArcHandler;
import com.belvovio.search.internal.imaging.internal.arrays.Activator;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.imaging.system.collections.Generic.Dictionary2;

/**
 * Holds only static state and a static lookup, so it is used without instances; being final, it
 * cannot be subclassed to add entries, and new pairs go into the static block below.
 */
public final class GraphicTypeMap {

    // Maps each graphic object type to the type of the renderer that draws it.
    private static final Dictionary2<SystemType, SystemType> typeMap = new Dictionary2<SystemType, SystemType>();

    static {
        // Entries are keyed by TypeUtils.typeOf of the object class and valued by the type of the
        // class that draws it. Every value listed must produce an object castable to
        // ShapeRenderer, because lookupInternal casts without checking, so a wrongly typed value
        // only shows up at lookup time as a ClassCastException. The rectangle entry is the one
        // value taken from the renderers package rather than from handlers.
        typeMap.addItem(TypeUtils.typeOf(RectangleShape.class), TypeUtils.typeOf(RectangleRenderer.class));

        typeMap.addItem(TypeUtils.typeOf(EllipseShape.class), TypeUtils.typeOf(EllipseHandler.class));

        typeMap.addItem(TypeUtils.typeOf(TextShape.class), TypeUtils.typeOf(TextHandler.class));

        typeMap.addItem(TypeUtils.typeOf(LineShape.class), TypeUtils.typeOf(LineHandler.class));

        typeMap.addItem(TypeUtils.typeOf(MoveShape.class), TypeUtils.typeOf(MoveHandler.class));

        typeMap.addItem(TypeUtils.typeOf(PolylineShape.class), TypeUtils.typeOf(PolylineHandler.class));

        typeMap.addItem(TypeUtils.typeOf(ReflectedCurveShape.class), TypeUtils.typeOf(ReflectedCurveHandler.class));

        typeMap.addItem(TypeUtils.typeOf(AngleEllipseShape.class), TypeUtils.typeOf(AngleEllipseHandler.class));

        typeMap.addItem(TypeUtils.typeOf(QuadCurveShape.class), TypeUtils.typeOf(QuadCurveHandler.class));

        typeMap.addItem(TypeUtils.typeOf(AngleArcShape.class), TypeUtils.typeOf(AngleEllipseHandler.class));

        typeMap.addItem(TypeUtils.typeOf(ClosePathShape.class), TypeUtils.typeOf(ClosePathHandler.class));

        typeMap.addItem(TypeUtils.typeOf(CubicCurveShape.class), TypeUtils.typeOf(CubicCurveHandler.class));

        typeMap.addItem(TypeUtils.typeOf(ClosePathMarker.class), TypeUtils.typeOf(ClosePathMarkerHandler.class));

        typeMap.addItem(TypeUtils.typeOf(ArcShape.class), TypeUtils.typeOf(ArcHandler.class));

        typeMap.addItem(TypeUtils.typeOf(TextBoxShape.class), TypeUtils.typeOf(TextBoxHandler.class));

        typeMap.addItem(TypeUtils.typeOf(FillShape.class), TypeUtils.typeOf(FillHandler.class));

        typeMap.addItem(TypeUtils.typeOf(GroupShape.class), TypeUtils.typeOf(GroupHandler.class));

        typeMap.addItem(TypeUtils.typeOf(FrameShape.class), TypeUtils.typeOf(FrameHandler.class));

        typeMap.addItem(TypeUtils.typeOf(ImageObject.class), TypeUtils.typeOf(ImageHandler.class));

        typeMap.addItem(TypeUtils.typeOf(PathShape.class), TypeUtils.typeOf(PathHandler.class));

        typeMap.addItem(TypeUtils.typeOf(PolygonShape.class), TypeUtils.typeOf(PolygonHandler.class));

        typeMap.addItem(TypeUtils.typeOf(PictureShape.class), TypeUtils.typeOf(PictureHandler.class));

        typeMap.addItem(TypeUtils.typeOf(ConnectorShape.class), TypeUtils.typeOf(ConnectorHandler.class));

        // This pair serves only a context whose reported system type matches GraphicObject's key.
        // lookupInternal tests keys directly and never walks up to a supertype, so a graphic
        // subclass without its own entry gets null, not GraphicHandler.
        typeMap.addItem(TypeUtils.typeOf(GraphicObject.class), TypeUtils.typeOf(GraphicHandler.class));

        typeMap.addItem(TypeUtils.typeOf(CustomShape.class), TypeUtils.typeOf(CustomHandler.class));

        typeMap.addItem(TypeUtils.typeOf(GlyphShape.class), TypeUtils.typeOf(GlyphHandler.class));

        typeMap.addItem(TypeUtils.typeOf(MarkerShape.class), TypeUtils.typeOf(MarkerHandler.class));

        typeMap.addItem(TypeUtils.typeOf(StrokeShape.class), TypeUtils.typeOf(StrokeHandler.class));

        typeMap.addItem(TypeUtils.typeOf(SymbolShape.class), TypeUtils.typeOf(SymbolHandler.class));

        typeMap.addItem(TypeUtils.typeOf(GradientShape.class), TypeUtils.typeOf(GradientHandler.class));

        typeMap.addItem(TypeUtils.typeOf(HatchShape.class), TypeUtils.typeOf(HatchHandler.class));

        typeMap.addItem(TypeUtils.typeOf(BitmapShape.class), TypeUtils.typeOf(BitmapHandler.class));

        // Every key in this block is a distinct class, so no entry here replaces another; when
        // adding a type, check it is not already present, since the effect of a repeated key
        // depends on Dictionary2.addItem.
        typeMap.addItem(TypeUtils.typeOf(TextPathShape.class), TypeUtils.typeOf(TextPathHandler.class));
    }

    /**
     * Takes a parsed document object and returns a renderer for its type, or null when the table
     * has no entry for it; every successful call goes to Activator for the renderer, and nothing
     * is cached in this class.
     */
    public static ShapeRenderer lookupInternal(OpenDocumentObject context) {
        // The key is derived from the runtime object through TypeHelper, which must yield the same
        // SystemType form that TypeUtils.typeOf produced when the table was filled, or no lookup
        // will match.
        SystemType systemType = TypeHelper.getSystemType(context);
        // Checking membership first keeps get_Item from being called with a missing key, so an
        // unmapped type, such as a graphic class that exists in the format code but was never
        // added to the table, produces null instead of reaching Activator.
        if (!typeMap.containsKey(systemType)) {
            // Null is the only signal that this type has no renderer; the method itself neither
            // logs nor throws for it.
            return null;
        }

        // Example: a context whose system type is that of PolygonShape finds the PolygonHandler
        // type, Activator instantiates it, and the cast hands it back as a ShapeRenderer for the
        // caller to draw with.
        return (ShapeRenderer) Activator.createInstance(typeMap.get_Item(systemType));
    }
}
