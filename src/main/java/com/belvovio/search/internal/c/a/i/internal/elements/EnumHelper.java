/*
 * Maps enum-like integer constants to names and back, dispatching on the enum's Class through a
 * static cache of helper objects. Both public methods look up the helper with getHelper and
 * forward to the abstract parseName or formatName that each helper subclass implements. The cache
 * is filled the first time either method runs. A type with no registered helper raises
 * InvalidArgumentException instead of returning a default.
 */
package com.belvovio.search.internal.c.a.i.internal.elements;

import com.belvovio.search.internal.core.drawing.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.drawing.engine.internal.brush.CompositingMode;
import com.belvovio.search.internal.core.drawing.engine.internal.brush.DashStyle;
import com.belvovio.search.internal.core.drawing.engine.internal.brush.HatchStyle;
import com.belvovio.search.internal.core.drawing.engine.internal.brush.LineCap;
import com.belvovio.search.internal.core.drawing.engine.internal.brush.PenAlignment;
import com.belvovio.search.internal.core.drawing.engine.internal.brush.TiffOptions;
import com.belvovio.search.internal.core.drawing.engine.internal.brush.WrapMode;
import com.belvovio.search.internal.core.drawing.engine.internal.geometry.matrix.CombineMode;
import com.belvovio.search.internal.core.drawing.engine.internal.geometry.matrix.MatrixOrder;
import com.belvovio.search.internal.core.drawing.engine.internal.graphics.Orientation;
import com.belvovio.search.internal.core.drawing.engine.internal.enums.EnumTypeHelper;
import com.belvovio.search.internal.core.drawing.engine.internal.enums.FlagTypeHelper;
import com.belvovio.search.internal.core.drawing.engine.internal.enums.NamedTypeHelper;
import com.belvovio.search.internal.core.drawing.engine.internal.enums.SimpleTypeHelper;
import com.belvovio.search.internal.imaging.internal.collections.AttributeMap;
import com.belvovio.search.internal.core.drawing.engine.internal.render.StringAlignment;

public abstract class EnumHelper {
    /**
     * Keyed by enum Class, with the EnumHelper that handles that class as the value; null until
     * the first lookup.
     */
    private static AttributeMap helperCache;

    /**
     * Converts a name to its integer value for the given type; the parsing rules, including the
     * result for an unknown name, belong to the helper registered for that type.
     */
    public static int parseEnumValue(final Class type, final String value) {
        return getHelper( type ).parseName( value);
    }

    /**
     * Reverse of parseEnumValue, turning an integer value into its name through the same helper.
     */
    public static String formatEnumName(final Class type, final int value ) {
        return getHelper( type ).formatName( value);
    }

    protected abstract int parseName(final String value);

    protected abstract String formatName(final int value);

    // Helpers are registered lazily on first use.
    private static EnumHelper getHelper(final Class type) {
        // The whole table of eleven entries is built at once on the first call; later calls only
        // look it up.
        if ( helperCache == null ) {
            helperCache = new AttributeMap();
            // Eight enum types share EnumTypeHelper, each built with its own class, while
            // StringAlignment, MatrixOrder and CombineMode each get a different helper kind that
            // takes no class.
            helperCache.put( Orientation.class, new EnumTypeHelper( Orientation.class));
            helperCache.put(TiffOptions.class, new EnumTypeHelper(TiffOptions.class));
            helperCache.put(WrapMode.class, new EnumTypeHelper(WrapMode.class));
            helperCache.put(LineCap.class, new EnumTypeHelper(LineCap.class));
            helperCache.put(DashStyle.class, new EnumTypeHelper(DashStyle.class));
            helperCache.put(PenAlignment.class, new EnumTypeHelper(PenAlignment.class));
            helperCache.put(CompositingMode.class, new EnumTypeHelper(CompositingMode.class));
            helperCache.put(HatchStyle.class, new EnumTypeHelper(HatchStyle.class));
            helperCache.put(StringAlignment.class, new NamedTypeHelper());
            helperCache.put(MatrixOrder.class, new FlagTypeHelper());
            helperCache.put(CombineMode.class, new SimpleTypeHelper());
        }

        // This check runs after the cache is built, so asking for a type not listed above fails
        // with the type named in the message rather than returning null.
        if (!helperCache.containsKey( type) ) {
            throw new InvalidArgumentException(StringHelper.format("Enum helper for type '{0}' is not found.", new Object[] {type}));
        }

        return (EnumHelper) helperCache.get( type);
    }
}
