/*
 * PropertyReader turns a stream of nested named contexts into an element tree and offers typed
 * lookups over whichever context is active. pushContext and pushContextWithOwner open a context;
 * popContext closes it and, when the context is ready, builds an element through the context's
 * factory, attaches its children, and hands the element to the parent context or keeps it as the
 * pending result. The tryGet methods read attributes, named child contexts or named child elements
 * from the context made current by an open ContextScope, or from currentContext when no scope is
 * open. Composite readers such as points, pens, fonts and lists open a ContextScope on a named
 * child context, so their nested attribute reads resolve against that child until the scope is
 * disposed. Results come back through single-slot arrays used as out-parameters, alongside a
 * boolean that says whether the value was found.
 */
package com.belvovio.search.internal.c.a.i.internal.elements;

import com.belvovio.search.internal.shaded.engine.core.internal.collections.EventSource;
import com.belvovio.search.internal.shaded.engine.core.internal.colors.ColorParser;
import com.belvovio.search.internal.shaded.engine.core.internal.context.ContextElement;
import com.belvovio.search.internal.shaded.engine.core.internal.context.ContextScope;
import com.belvovio.search.internal.shaded.engine.core.internal.context.CustomDrawInfo;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.BrushShader;
import com.belvovio.search.internal.shaded.engine.core.internal.drawing.Color;
import com.belvovio.search.internal.geometry.matrix.ColorBlend;
import com.belvovio.search.internal.shaded.engine.core.internal.drawing.FontCapitals;
import com.belvovio.search.internal.geometry.matrix.FontDescriptor;
import com.belvovio.search.internal.shaded.engine.core.internal.drawing.StringAlignment;
import com.belvovio.search.internal.shaded.engine.core.internal.effects.ColorRange;
import com.belvovio.search.internal.imaging.codec.CropMargins;
import com.belvovio.search.internal.font.table.FontFactory;
import com.belvovio.search.internal.font.table.FontInfo;
import com.belvovio.search.internal.font.table.FontRepository;
import com.belvovio.search.internal.font.table.TrueTypeFont;
import com.belvovio.search.internal.shaded.engine.core.internal.geometry.FontStyle;
import com.belvovio.search.internal.shaded.engine.core.internal.geometry.Point;
import com.belvovio.search.internal.c.a.i.internal.graphics.Point2;
import com.belvovio.search.internal.shaded.engine.core.internal.geometry.Rectangle;
import com.belvovio.search.internal.shaded.engine.core.internal.geometry.Size;
import com.belvovio.search.internal.shaded.engine.core.internal.lang.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.shaded.engine.core.internal.render.Element;
import com.belvovio.search.internal.c.a.i.internal.render.ElementContainer;
import com.belvovio.search.internal.c.a.i.internal.render.HyperlinkElement;
import com.belvovio.search.internal.shaded.engine.core.internal.render.JumpType;
import com.belvovio.search.internal.shaded.engine.core.internal.strokes.DashCap;
import com.belvovio.search.internal.shaded.engine.core.internal.strokes.DashStyle;
import com.belvovio.search.internal.shaded.engine.core.internal.strokes.LineCap;
import com.belvovio.search.internal.shaded.engine.core.internal.strokes.LineJoin;
import com.belvovio.search.internal.c.a.i.internal.arrays.BooleanParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.DoubleParser;
import com.belvovio.search.internal.shaded.engine.core.internal.text.FloatParser;
import com.belvovio.search.internal.shaded.engine.core.internal.text.IntParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.shaded.engine.core.system.Disposable;
import com.belvovio.search.internal.shaded.engine.core.system.collections.Generic.ContextCollection;
import com.belvovio.search.internal.shaded.engine.core.system.collections.Generic.Dictionary;
import com.belvovio.search.internal.shaded.engine.core.system.collections.Generic.ObjectList;

import java.util.Iterator;

/// <summary>
/// Property reader
/// </summary>
public class PropertyReader extends BaseReader {
    /// <summary>
    /// The custom contexts
    /// </summary>
    private final EventSource<CustomDrawInfo> contextStack = new EventSource<CustomDrawInfo>();
    /// <summary>
    /// The current context
    /// </summary>
    private CustomDrawInfo currentContext;
    /// <summary>
    /// Pending result
    /// </summary>
    private Element pendingResult;

    /// <summary>
    /// Pushes the context with owner.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="owner">The owner.</param>
    public void pushContextWithOwner(String name, ContextElement owner, ElementSerializer ser) {
        // The serializer-aware variant: ser is passed into the CustomDrawInfo so the context
        // carries it along with its name and owner. currentContext is set before the push so the
        // field and the top of the stack agree.
        currentContext = new CustomDrawInfo(name, ser, owner);
        contextStack.push(currentContext);
    }

    /// <summary>
    /// Pushes the context.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="owner">The owner.</param>
    public void pushContext(String name, ContextElement owner) {
        // Same as pushContextWithOwner but without a serializer; every push must be matched by a
        // later popContext, because popContext dereferences currentContext unconditionally.
        currentContext = new CustomDrawInfo(name, owner);
        contextStack.push(currentContext);
    }

    /// <summary>
    /// Pops the context.
    /// </summary>
    public void popContext() {
        // last ends up as the parent of the context being closed, or null when the closing context
        // was the outermost one.
        CustomDrawInfo last = null;
        contextStack.compact();
        // Removes the top entry, which is the context the matching push made current; the size
        // check keeps an empty stack from being popped.
        if (contextStack.size() != 0) {
            contextStack.pop();
        }
        // Pop followed by push is a peek: it reads the parent without removing it. With a stack of
        // [root, child], child is removed above and root is read here and left in place.
        if (contextStack.size() != 0) {
            last = contextStack.pop();
            contextStack.push(last);
        }

        // currentContext is still the closing context at this point, so when the factory reads
        // attributes through this reader with no scope open, tryGetString and the other lookups
        // resolve against it; moving the final assignment to last above this block would make the
        // factory read the parent's attributes instead.
        if (currentContext.isReady()) {
            Element element = currentContext.getFactory().create(this);

            // Child elements are attached only when the built element is an ElementContainer; for
            // any other element type the collected children are not added anywhere.
            if (currentContext.hasChildren()) {
                ElementContainer el = TypeUtils.tryCast(element, ElementContainer.class);
                if (el != null) {
                    // Children are added in the order the child list enumerates them.
                    Iterator iterator = currentContext.getChildList().getEnumerator();
                    try {
                        while (iterator.hasNext()) {
                            el.addChild((Element) iterator.next());
                        }
                    }
                    finally {
                        // the enumerator may hold resources
                        if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }
                }
            }

            // The parent stores the element under the closing context's name, which is how
            // tryGetObject and getElementNamed later find it; setCurrentName can change that name
            // before the pop.
            if (last != null) {
                last.setElement(currentContext.getName(), element);
            }
            else {
                // Only the outermost ready context lands here; a later outermost pop replaces the
                // earlier pending result.
                pendingResult = element;
            }
        }
        else if (last != null) {
            // A context that cannot build an element is handed to its parent with addSibling
            // instead; if it has no parent it is discarded and pendingResult keeps its previous
            // value.
            last.addSibling(currentContext);
        }

        // The parent context becomes current. Once the outermost context is closed this is null,
        // and reads that fall back to currentContext fail until another push.
        currentContext = last;
    }

    /// <summary>
    /// Sets the name of the current.
    /// </summary>
    /// <param name="name">The name.</param>
    public void setCurrentName(String name) {
        // A no-op when no context is open, for example before the first push or after the
        // outermost pop.
        if (currentContext != null) {
            currentContext.setName(name);
        }
    }

    /// <summary>
    /// Gets the pending result.
    /// </summary>
    /// <value>
    /// The pending result.
    /// </value>
    public Element getPendingResult() {
        // Null until an outermost ready context has been popped.
        return pendingResult;
    }

    /// <summary>
    /// Tries to get float attribute.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    /// <returns>Whether the value was found.</returns>
    public boolean tryGetFloat(String name, float[] value) {
        // The result comes back through slot 0 of the passed array; on a miss the slot is
        // overwritten with 0, so a caller cannot rely on a default it placed there.
        String[] str = new String[] { null };
        boolean result = tryGetString(name, str);

        if (result) {
            // Numeric text is parsed through formatProvider from BaseReader, so every float,
            // double and int attribute follows the same provider's number format.
            value[0] = FloatParser.parseFloat(str[0], formatProvider);
            return true;
        }
        else {
            value[0] = 0f;
            return false;
        }
    }

    /// <summary>
    /// Tries to get double attribute.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    /// <returns>Whether the value was found.</returns>
    public boolean tryGetDouble(String name, double[] value) {
        // Same pattern as tryGetFloat: on a miss the slot is reset to 0, not left as the caller
        // set it.
        String[] str = new String[] { null };
        boolean result = tryGetString(name, str);

        if (result) {
            value[0] = DoubleParser.parseDouble(str[0], formatProvider);
            return true;
        }
        else {
            value[0] = 0;
            return false;
        }
    }

    /// <summary>
    /// Tries to get integer attribute.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    /// <returns>Whether the value was found.</returns>
    public boolean tryGetInt(String name, int[] value) {
        // Same pattern as tryGetFloat: on a miss the slot is reset to 0, not left as the caller
        // set it.
        String[] str = new String[] { null };
        boolean result = tryGetString(name, str);

        if (result) {
            value[0] = IntParser.parseInt(str[0], formatProvider);
            return true;
        }
        else {
            value[0] = 0;
            return false;
        }
    }

    /// <summary>
    /// Tries to get bool attribute.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    /// <returns>Whether the value was found.</returns>
    public boolean tryGetBoolean(String name, boolean[] value) {
        String[] str = new String[] { null };
        boolean result = tryGetString(name, str);

        if (result) {
            // BooleanParser takes no format provider, unlike the numeric readers above.
            value[0] = BooleanParser.parseBoolean(str[0]);
            return true;
        }
        else {
            value[0] = false;
            return false;
        }
    }

    /// <summary>
    /// Tries to get enum attribute.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="type">Type of the enum.</param>
    /// <param name="value">The value.</param>
    /// <returns>Whether the value was found.</returns>
    public boolean tryGetEnum(String name, Class<?> type, int[] value) {
        String[] str = new String[] { null };
        boolean result = tryGetString(name, str);

        if (result) {
            // The enum text is turned into its int value for the given enum class; the caller
            // passes that class so the same method serves StringAlignment, DashCap, LineCap,
            // FontStyle and the others.
            value[0] = EnumHelper.parseEnumValue(type, str[0]);
            return true;
        }
        else {
            // Unlike the other scalar readers, a miss leaves the caller's slot untouched, so a
            // value placed there beforehand survives; tryGetFont relies on this for its Capitals
            // default of 1.
            return false;
        }
    }

    /// <summary>
    /// Tries to get float array attribute.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    /// <returns>Whether the value was found.</returns>
    public boolean tryGetFloatArray(String name, float[][] value) {
        String[] str = new String[] { null };
        boolean result = tryGetString(name, str);

        if (result) {
            // The attribute holds space-separated numbers; "1 2.5 3" becomes a three-element array
            // {1, 2.5, 3}, each token parsed with formatProvider.
            String[] values = StringHelper.split(str[0], ' ');
            value[0] = new float[values.length];
            for (int i = 0; i < values.length; i++) {
                value[0][i] = FloatParser.parseFloat(values[i], formatProvider);
            }

            return true;
        }
        else {
            // On a miss the slot is set to null, so callers must check the boolean before using
            // the array.
            value[0] = null;
            return false;
        }
    }

    /// <summary>
    /// Tries to get matrix attribute.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="matrix">The matrix.</param>
    /// <returns>Whether the value was found.</returns>
    public boolean tryGetMatrix(String name, AffineMatrix[] matrix) {
        String[] str = new String[] { null };
        boolean result = tryGetString(name, str);

        if (result) {
            // The matrix needs at least six space-separated numbers, read in order as the six
            // constructor arguments; tokens after the sixth are ignored, and fewer than six fail
            // with an index error before a matrix is built.
            String[] values = StringHelper.split(str[0], ' ');
            matrix[0] = new AffineMatrix(
                    FloatParser.parseFloat(values[0], formatProvider),
                    FloatParser.parseFloat(values[1], formatProvider),
                    FloatParser.parseFloat(values[2], formatProvider),
                    FloatParser.parseFloat(values[3], formatProvider),
                    FloatParser.parseFloat(values[4], formatProvider),
                    FloatParser.parseFloat(values[5], formatProvider));
            return true;
        }
        else {
            matrix[0] = null;
            return false;
        }
    }

    /// <summary>
    /// Tries to get color attribute.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    /// <returns>Whether the value was found.</returns>
    public boolean tryGetColor(String name, Color[] value) {
        String[] str = new String[] { null };
        boolean result = tryGetString(name, str);

        if (result) {
            // The first character of the stored text is dropped and the remainder is parsed as a
            // packed ARGB integer, which then becomes the Color.
            int color = ColorParser.parseArgb(StringHelper.substringFrom(str[0], 1));
            value[0] = new Color(color);
            return true;
        }
        else {
            value[0] = null;
            return false;
        }
    }

    /// <summary>
    /// Tries to get string attribute.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    /// <returns>Whether the value was found.</returns>
    public boolean tryGetString(String name, String[] value) {
        // With no ContextScope open, the lookup is a plain key test on currentContext's attribute
        // map; this is the path used while a factory builds an element during popContext.
        if (ContextScope.getCurrent() == null) {
            if (currentContext.getAttributes().containsKey(name)) {
                value[0] = currentContext.getAttributes().get(name);
                return true;
            }
        }
        else {
            CustomDrawInfo info = ContextScope.getCurrent().getContext();
            // Inside a scope the scope's context answers instead; found means the attribute value
            // is non-null, and a context with no attributes at all falls through to the miss
            // below.
            if (info.hasAttribute()) {
                value[0] = info.getAttribute(name);
                return value[0] != null;
            }
        }

        value[0] = null;
        return false;
    }

    /// <summary>
    /// Tries to get context name.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    /// <returns>Whether the value was found.</returns>
    public boolean tryGetName(String name, String[] value) {
        CustomDrawInfo[] ctx = new CustomDrawInfo[] { null };
        // A name lookup finds a named child context and returns that child's value text rather
        // than an attribute of the current context.
        boolean result = tryGetContext(name, ctx);
        CustomDrawInfo info = ctx[0];

        if (result) {
            String str = info.getValue();
            // A child context with no value still counts as found and yields an empty string, so
            // true here never comes with a null result.
            if (str == null) {
                str = StringHelper.EMPTY;
            }

            value[0] = str;
            return true;
        }
        else {
            value[0] = null;
            return false;
        }
    }

    /// <summary>
    /// Gets the name of the current.
    /// </summary>
    public static String getCurrentName() {
        // Reads the value of whichever context the open ContextScope holds; it requires an open
        // scope, since getCurrent would otherwise return null.
        return ContextScope.getCurrent().getContext().getValue();
    }

    /// <summary>
    /// Tries to get point context.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    public boolean tryGetPoint(String name, Point[] value) {
        CustomDrawInfo[] ctx = new CustomDrawInfo[] { null };
        boolean result = tryGetContext(name, ctx);
        CustomDrawInfo info = ctx[0];

        if (result) {
            // Opening a scope on the child makes the nested reads in readPointValue, which look up
            // ContextScope.getCurrent(), resolve X and Y against that child; disposing in finally
            // ends the redirect even if parsing throws.
            ContextScope s = new ContextScope(info);
            try {
                return readPointValue(value);
            }
            finally {
                s.dispose();
            }
        }
        else {
            // The miss path copies an empty point into the existing object in slot 0, so the
            // caller must pass an array whose slot already holds a Point.
            Point2.toPoint(Point2.empty).copyTo(value[0]);
            return false;
        }
    }

    /// <summary>
    /// Tries to get size context.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    public boolean tryGetSize(String name, Size[] value) {
        CustomDrawInfo[] ctx = new CustomDrawInfo[] { null };
        boolean result = tryGetContext(name, ctx);
        CustomDrawInfo info = ctx[0];

        if (result) {
            ContextScope s = new ContextScope(info);
            try {
                return readSizeValue(value);
            }
            finally {
                s.dispose();
            }
        }
        else {
            Size.Empty.copyTo(value[0]);
            return false;
        }
    }

    /// <summary>
    /// Reads the point value.
    /// </summary>
    /// <returns>Whether the point was read.</returns>
    public boolean readPointValue(Point[] value) {
        float x = 0, y = 0;
        float[] x2 = new float[] { 0f }; float[] y2 = new float[] { 0f };
        // Both coordinates are required; the && short-circuits, so when X is missing Y is never
        // read and the point is rejected.
        boolean result = (tryGetFloat("X", x2) && tryGetFloat("Y", y2));
        x = x2[0]; y = y2[0]; 
        if (result) {
            // Success replaces the object in slot 0 with a new Point, whereas failure writes into
            // the existing object; callers keep whatever reference the slot ends up holding.
            value[0] = new Point(x, y);
            return true;
        }
        else {
            Point.empty.copyTo(value[0]);
            return false;
        }
    }

    /// <summary>
    /// Reads the size value.
    /// </summary>
    /// <returns>Whether the size was read.</returns>
    public boolean readSizeValue(Size[] value) {
        float w = 0, h = 0;
        float[] w2 = new float[] { 0f }; float[] h2 = new float[] { 0f };
        // Same rules as readPointValue, with Width and Height both required and Height skipped
        // once Width is missing.
        boolean result = (tryGetFloat("Width", w2) && tryGetFloat("Height", h2));
        w = w2[0]; h = h2[0]; 
        if (result) {
            value[0] = new Size(w, h);
            return true;
        }
        else {
            Size.Empty.copyTo(value[0]);
            return false;
        }
    }

    /// <summary>
    /// Tries to get rectangle context.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    public boolean tryGetRectangle(String name, Rectangle[] value) {
        CustomDrawInfo[] ctx = new CustomDrawInfo[] { null };
        boolean result = tryGetContext(name, ctx);
        CustomDrawInfo info = ctx[0];

        if (result) {
            ContextScope s = new ContextScope(info);
            try {
                float x = 0, y = 0, w = 0, h = 0;
                float[] x2 = new float[] { 0f }; float[] y2 = new float[] { 0f }; float[] w2 = new float[] { 0f }; float[] h2 = new float[] { 0f };
                // All four of X, Y, Width and Height must be present inside the named child
                // context; any missing one sends control to the empty-rectangle fallback after the
                // finally block has closed the scope.
                result = (tryGetFloat("X", x2) && tryGetFloat("Y", y2)
                        && tryGetFloat("Width", w2) && tryGetFloat("Height", h2));
                x = x2[0]; y = y2[0]; w = w2[0]; h = h2[0]; 
                if (result) {
                    value[0] = new Rectangle(x, y, w, h);
                    return true;
                }
            }
            finally {
                s.dispose();
            }
        }

        // Reached both when the named context is absent and when it lacks a field, so slot 0 must
        // hold a Rectangle instance on entry.
        Rectangle.empty.copyTo(value[0]);
        return false;
    }

    /// <summary>
    /// Tries to get hyperlink context.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    public boolean tryGetLink(String name, HyperlinkElement[] value) {
        value[0] = null;
        CustomDrawInfo[] ctx = new CustomDrawInfo[] { null };
        boolean result = tryGetContext(name, ctx);
        CustomDrawInfo info = ctx[0];

        if (result) {
            ContextScope s = new ContextScope(info);
            try {
                // rect is pre-allocated because tryGetRectangle copies into slot 0 on failure and
                // replaces slot 0 on success; copying rect2[0] back into rect picks up the read
                // area in either case.
                Rectangle rect = new Rectangle();
                Rectangle[] rect2 = new Rectangle[] { rect };
                // ActiveRect is looked up as a child of the hyperlink context because the scope
                // opened above is current; result is inverted here, so true means the rectangle
                // was missing and the link is rejected.
                result = !tryGetRectangle("ActiveRect", rect2);
                rect2[0].copyTo(rect);

                if (result) {
                    return false;
                }

                int jumpType = 0;
                int[] jumpType2 = new int[] { jumpType };
                // JumpType is mandatory: without it no link is built, even when Page or Target is
                // present.
                result = tryGetEnum("JumpType", JumpType.class, jumpType2);
                jumpType = jumpType2[0];

                if (!result) {
                    return false;
                }

                int page = 0;
                int[] page2 = new int[] { page };
                result = tryGetInt("Page", page2);
                page = page2[0];

                // Targets are tried in a fixed order: a Page attribute wins, then Target, then a
                // link built from the jump type alone. For a context with ActiveRect, JumpType,
                // Page=3 and a Target, the result is a page link to page 3 and Target is never
                // read.
                if (result) {
                    value[0] = new HyperlinkElement(rect.getArea(), page);
                    return true;
                }

                String target = null;
                String[] target2 = new String[] { target };
                result = tryGetString("Target", target2);
                target = target2[0];

                if (result) {
                    value[0] = new HyperlinkElement(rect.getArea(), target);
                    return true;
                }

                // Reached when neither Page nor Target is present; the link is described only by
                // its area and jump type.
                value[0] = HyperlinkElement.create(rect.getArea(), jumpType);
                return true;
            }
            finally {
                s.dispose();
            }
        }

        // Slot 0 was set to null on entry, so every false return leaves it null.
        return false;
    }

    /// <summary>
    /// Tries to get crop rectangle context.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    public boolean tryGetCropRect(String name, CropMargins[] value) {
        value[0] = null;
        CustomDrawInfo[] ctx = new CustomDrawInfo[] { null };
        boolean result = tryGetContext(name, ctx);
        CustomDrawInfo info = ctx[0];

        if (result) {
            ContextScope s = new ContextScope(info);
            try {
                double left = 0, right = 0, top = 0, bottom = 0;
                double[] left2 = new double[] { 0.0 }; double[] right2 = new double[] { 0.0 }; double[] top2 = new double[] { 0.0 }; double[] bottom2 = new double[] { 0.0 };
                // All four crop values must be present; the && chain stops at the first missing
                // one, and the method then returns false with slot 0 still null.
                result = (tryGetDouble("CropLeft", left2) && tryGetDouble("CropRight", right2)
                        && tryGetDouble("CropTop", top2) && tryGetDouble("CropBottom", bottom2));
                left = left2[0]; right = right2[0]; top = top2[0]; bottom = bottom2[0]; 
                if (result) {
                    // CropMargins takes left, right, top, bottom in that order, which differs from
                    // the top/bottom-first order some margin types use, so keep the argument order
                    // in step with its constructor.
                    value[0] = new CropMargins(left, right, top, bottom);
                    return true;
                }
            }
            finally {
                s.dispose();
            }
        }

        return false;
    }

    /// <summary>
    /// Tries to get gradient context.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    public boolean tryGetGradient(String name, ColorRange[] value) {
        value[0] = null;
        CustomDrawInfo[] ctx = new CustomDrawInfo[] { null };
        boolean result = tryGetContext(name, ctx);
        CustomDrawInfo info = ctx[0];

        if (result) {
            ContextScope s = new ContextScope(info);
            try {
                Color high = null;
                Color low = null;
                Color[] high2 = new Color[] { high }; Color[] low2 = new Color[] { low };
                // Both colours are required; a missing HighColor means LowColor is never read.
                result = (tryGetColor("HighColor", high2) && tryGetColor("LowColor", low2));
                high = high2[0]; low = low2[0]; 
                if (result) {
                    // ColorRange receives low first and high second, the reverse of the order the
                    // attributes are read above.
                    value[0] = new ColorRange(low, high);
                    return true;
                }
            }
            finally {
                s.dispose();
            }
        }

        return false;
    }

    /// <summary>
    /// Tries to get annotations context.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    public boolean tryGetAnnotations(String name, ClipElement[] value) {
        CustomDrawInfo[] ctx = new CustomDrawInfo[] { null };
        boolean result = tryGetContext(name, ctx);
        CustomDrawInfo info = ctx[0];

        if (result) {
            // A matching child context is answered with its owner cast to ClipElement; true is
            // returned even when the owner is not a ClipElement and the cast gives null, so
            // callers must null-check slot 0.
            value[0] = TypeUtils.tryCast(info.getOwner(), ClipElement.class);
            return true;
        }
        else {
            Element element = null;
            Element[] element2 = new Element[] { element };
            // With no child context of that name, the lookup falls back to a named child element
            // built earlier by popContext; again true can come with a null slot when the element
            // is not a ClipElement.
            result = tryGetObject(name, element2);
            element = element2[0];
            if (result) {
                value[0] = TypeUtils.tryCast(element, ClipElement.class);
                return true;
            }
            else {
                value[0] = null;
                return false;
            }
        }
    }

    /// <summary>
    /// Tries to get pen context.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    public boolean tryGetPen(String name, BrushShader[] value) {
        value[0] = null;
        CustomDrawInfo[] ctx = new CustomDrawInfo[] { null };
        boolean result = tryGetContext(name, ctx);
        CustomDrawInfo info = ctx[0];

        if (result) {
            ContextScope s = new ContextScope(info);
            try {
                // The pen starts from Color.defaultColor and every property below is optional;
                // each setter runs only when its attribute was found, so absent attributes keep
                // BrushShader's own defaults.
                value[0] = new BrushShader(Color.defaultColor);

                int alignment = 3;
                int[] alignment2 = new int[] { alignment };
                // For optional enums the setter runs only on success, so the int placed in the
                // slot beforehand never reaches the pen.
                result = tryGetEnum("Alignment", StringAlignment.class, alignment2);
                alignment = alignment2[0];
                if (result) {
                    value[0].setAlignment(alignment);
                }

                float[] array = null;
                float[][] array2 = new float[][] { array };
                result = tryGetFloatArray("CompoundArray", array2);
                array = array2[0];
                if (result) {
                    value[0].setCompoundArray(array);
                }

                int dashCap = 0;
                int[] dashCap2 = new int[] { dashCap };
                result = tryGetEnum("DashCap", DashCap.class, dashCap2);
                dashCap = dashCap2[0];
                if (result) {
                    value[0].setDashCap(dashCap);
                }

                float dashOffset = 0;
                float[] dashOffset2 = new float[] { dashOffset };
                result = tryGetFloat("DashOffset", dashOffset2);
                dashOffset = dashOffset2[0];
                if (result) {
                    value[0].setDashOffset(dashOffset);
                }

                float[] dashArray = null;
                float[][] dashArray2 = new float[][] { dashArray };
                result = tryGetFloatArray("DashPattern", dashArray2);
                dashArray = dashArray2[0];
                if (result) {
                    value[0].setDashPattern(dashArray);
                }

                int dashStyle = 0;
                int[] dashStyle2 = new int[] { dashStyle };
                result = tryGetEnum("DashStyle", DashStyle.class, dashStyle2);
                dashStyle = dashStyle2[0];
                if (result) {
                    value[0].setDashStyle(dashStyle);
                }

                int capEnd = 0;
                int[] capEnd2 = new int[] { capEnd };
                result = tryGetEnum("EndCap", LineCap.class, capEnd2);
                capEnd = capEnd2[0];
                if (result) {
                    value[0].setEndCap(capEnd);
                }

                int join = 1;
                int[] join2 = new int[] { join };
                result = tryGetEnum("LineJoin", LineJoin.class, join2);
                join = join2[0];
                if (result) {
                    value[0].setLineJoin(join);
                }

                float miter = 0;
                float[] miter2 = new float[] { miter };
                result = tryGetFloat("MiterLimit", miter2);
                miter = miter2[0];
                if (result) {
                    value[0].setMiterLimit(miter);
                }

                int capStart = 0;
                int[] capStart2 = new int[] { capStart };
                result = tryGetEnum("StartCap", LineCap.class, capStart2);
                capStart = capStart2[0];
                if (result) {
                    value[0].setStartCap(capStart);
                }

                float width = 0;
                float[] width2 = new float[] { width };
                result = tryGetFloat("Width", width2);
                width = width2[0];
                if (result) {
                    value[0].setWidth(width);
                }

                Brush brush = null;
                Brush[] brush2 = new Brush[] { brush };
                // The brush is read from a nested context named Brush inside the pen context,
                // because this pen's scope is current while tryGetBrush looks it up.
                result = tryGetBrush("Brush", brush2);
                brush = brush2[0];
                if (result) {
                    value[0].setBrush(brush);
                }

                // Once the pen context exists the result is true, even if none of its attributes
                // were present.
                return true;
            }
            finally {
                s.dispose();
            }
        }

        return false;
    }

    /// <summary>
    /// Tries to get brush context.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    public boolean tryGetBrush(String name, Brush[] value) {
        CustomDrawInfo[] ctx = new CustomDrawInfo[] { null };
        boolean result = tryGetContext(name, ctx);
        CustomDrawInfo info = ctx[0];

        if (result) {
            ContextScope s = new ContextScope(info);
            try {
                // BrushReader reads through this same reader while the scope is open, so its
                // attribute lookups resolve against the named brush context; its return value
                // becomes this method's result.
                return new BrushReader(this).read(value);
            }
            finally {
                s.dispose();
            }
        }
        else {
            value[0] = null;
            return false;
        }
    }

    /// <summary>
    /// Tries to get font context.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    public boolean tryGetFont(String name, FontDescriptor[] value) {
        CustomDrawInfo[] ctx = new CustomDrawInfo[] { null };
        boolean result = tryGetContext(name, ctx);
        CustomDrawInfo info = ctx[0];

        if (result) {
            ContextScope s = new ContextScope(info);
            try {
                float size = 0;
                int style = 0;
                String name2 = null;
                float[] size2 = new float[] { size }; int[] style2 = new int[] { style }; String[] name22 = new String[] { name2 };
                // SizePoints, Style and FamilyName are all required; the && chain stops at the
                // first missing one and the method falls through to the null result.
                result = (tryGetFloat("SizePoints", size2) && tryGetEnum("Style", FontStyle.class, style2)
                        && tryGetString("FamilyName", name22));
                size = size2[0]; style = style2[0]; name2 = name22[0]; 
                if (result) {
                    int capitals = 1;
                    int[] capitals2 = new int[] { capitals };
                    // The return value is ignored on purpose: tryGetEnum leaves the slot untouched
                    // on a miss, so capitals stays 1 when no Capitals attribute is present.
                    tryGetEnum("Capitals", FontCapitals.class, capitals2);
                    capitals = capitals2[0];

                    int resourceId = 0;
                    int[] resourceId2 = new int[] { resourceId };
                    // A ResourceId selects an embedded font; when present, the family name read
                    // above is not used to find the font.
                    result = tryGetInt("ResourceId", resourceId2);
                    resourceId = resourceId2[0];

                    if (result) {
                        // The font bytes come from the resource table held by BaseReader, are
                        // wrapped as a TrueTypeFont and turned into FontInfo, and the descriptor
                        // combines that with the size, style and capitals read here.
                        byte[] resource = getResources().getResource(resourceId);
                        TrueTypeFont font = new TrueTypeFont(resource);
                        FontInfo info2 = new FontFactory().createFont(font, StringHelper.EMPTY);
                        value[0] = new FontDescriptor(size, style, info2, capitals);
                    }
                    else {
                        // Without a resource the font is created by family name from the default
                        // FontRepository.
                        value[0] = FontRepository.getDefault().createFont(name2, size, style, capitals);
                    }

                    return true;
                }
            }
            finally {
                s.dispose();
            }
        }

        value[0] = null;
        return false;
    }

    /// <summary>
    /// Tries to get resource context.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    public boolean tryGetResource(String name, byte[][] value) {
        CustomDrawInfo[] ctx = new CustomDrawInfo[] { null };
        boolean result = tryGetContext(name, ctx);
        CustomDrawInfo info = ctx[0];

        if (result) {
            ContextScope s = new ContextScope(info);
            try {
                int resourceId = 0;
                int[] resourceId2 = new int[] { resourceId };
                // Only the ResourceId attribute of the named child context is read; the bytes come
                // from the same resource table used for embedded fonts.
                result = tryGetInt("ResourceId", resourceId2);
                resourceId = resourceId2[0];

                if (result) {
                    value[0] = getResources().getResource(resourceId);
                    return true;
                }
            }
            finally {
                s.dispose();
            }
        }

        value[0] = null;
        return false;
    }

    /// <summary>
    /// Tries to get string list context.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    public boolean tryGetStringList(String name, ObjectList<String>[] value) {
        CustomDrawInfo[] ctx = new CustomDrawInfo[] { null };
        boolean result = tryGetContext(name, ctx);
        CustomDrawInfo info = ctx[0];

        if (result) {
            ContextScope s = new ContextScope(info);
            try {
                value[0] = new ObjectList<String>();
                // The items of the scoped context are enumerated in order, and each becomes one
                // list entry.
                Iterator iterator = s.getContext().getItems().getEnumerator();
                try {
                    while (iterator.hasNext()) {
                        CustomDrawInfo x = (CustomDrawInfo) iterator.next();
                        ContextScope scope = new ContextScope(x);
                        try {
                            // Each item gets its own nested scope so getCurrentName reads that
                            // item's value; unlike tryGetName, a null value is added as is rather
                            // than turned into an empty string.
                            value[0].addItem(getCurrentName());
                        }
                        finally {
                            scope.dispose();
                        }
                    }
                }
                finally {
                    // The enumerator is disposed in finally when it implements Disposable,
                    // matching the child loop in popContext.
                    if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }

                // A context with no items still succeeds, giving an empty list rather than null.
                return true;
            }
            finally {
                s.dispose();
            }
        }

        value[0] = null;
        return false;
    }

    /// <summary>
    /// Tries to get dictionary context.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    public boolean tryGetDictionary(String name, Dictionary<String, String>[] value) {
        CustomDrawInfo[] ctx = new CustomDrawInfo[] { null };
        boolean result = tryGetContext(name, ctx);
        CustomDrawInfo info = ctx[0];

        if (result) {
            ContextScope s = new ContextScope(info);
            try {
                value[0] = new Dictionary<String, String>();
                Iterator iterator = s.getContext().getItems().getEnumerator();
                try {
                    while (iterator.hasNext()) {
                        CustomDrawInfo x = (CustomDrawInfo) iterator.next();
                        ContextScope scope = new ContextScope(x);
                        try {
                            String dictName = null;
                            String dictValue = null;
                            String[] dictName2 = new String[] { dictName }; String[] dictValue2 = new String[] { dictValue };
                            // Each item must carry both Name and Value attributes; an item missing
                            // either is skipped without failing the whole dictionary.
                            result = (tryGetString("Name", dictName2) && tryGetString("Value", dictValue2));
                            dictName = dictName2[0]; dictValue = dictValue2[0]; 
                            if (result) {
                                value[0].addItem(dictName, dictValue);
                            }
                        }
                        finally {
                            scope.dispose();
                        }
                    }
                }
                finally {
                    if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }

                // Succeeds whenever the named context exists, even if every item was skipped and
                // the dictionary is empty.
                return true;
            }
            finally {
                s.dispose();
            }
        }

        value[0] = null;
        return false;
    }

    /// <summary>
    /// Tries to get color array context.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    public boolean tryGetColorArray(String name, Color[][] value) {
        CustomDrawInfo[] ctx = new CustomDrawInfo[] { null };
        boolean result = tryGetContext(name, ctx);
        CustomDrawInfo info = ctx[0];

        if (result) {
            ContextScope s = new ContextScope(info);
            try {
                ObjectList<Color> colorList = new ObjectList<Color>();
                Iterator iterator = s.getContext().getItems().getEnumerator();
                try {
                    while (iterator.hasNext()) {
                        CustomDrawInfo x = (CustomDrawInfo) iterator.next();
                        ContextScope scope = new ContextScope(x);
                        try {
                            Color color = null;
                            Color[] color2 = new Color[] { color };
                            // Each item contributes its Value colour; items without one are
                            // skipped, so the array can be shorter than the item count.
                            result = tryGetColor("Value", color2);
                            color = color2[0];

                            if (result) {
                                colorList.addItem(color);
                            }
                        }
                        finally {
                            scope.dispose();
                        }
                    }
                }
                finally {
                    if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }

                // The array keeps item order; an existing context with no usable items yields an
                // empty array, not null.
                value[0] = (Color[]) colorList.toArray(new Color[0]);
                return true;
            }
            finally {
                s.dispose();
            }
        }

        value[0] = null;
        return false;
    }

    /// <summary>
    /// Tries to get gradient stops context.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    public boolean tryGetGradientStops(String name, ColorBlend[][] value) {
        CustomDrawInfo[] ctx = new CustomDrawInfo[] { null };
        boolean result = tryGetContext(name, ctx);
        CustomDrawInfo info = ctx[0];

        if (result) {
            ContextScope s = new ContextScope(info);
            try {
                ObjectList<ColorBlend> colorBlendList = new ObjectList<ColorBlend>();
                Iterator iterator = s.getContext().getItems().getEnumerator();
                try {
                    while (iterator.hasNext()) {
                        CustomDrawInfo x = (CustomDrawInfo) iterator.next();
                        ContextScope scope = new ContextScope(x);
                        try {
                            Color color = null;
                            float position = 0;
                            Color[] color2 = new Color[] { color }; float[] position2 = new float[] { position };
                            // A stop needs both Color and Position; for an item with Color and
                            // Position 0.5 a ColorBlend at 0.5 is added, while an item lacking
                            // Position is dropped.
                            result = (tryGetColor("Color", color2) && tryGetFloat("Position", position2));
                            color = color2[0]; position = position2[0]; 
                            if (result) {
                                colorBlendList.addItem(new ColorBlend(color, position));
                            }
                        }
                        finally {
                            scope.dispose();
                        }
                    }
                }
                finally {
                    if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }

                value[0] = (ColorBlend[]) colorBlendList.toArray(new ColorBlend[0]);
                return true;
            }
            finally {
                s.dispose();
            }
        }

        value[0] = null;
        return false;
    }

    /// <summary>
    /// Tries to get context.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    public boolean tryGetContext(String name, CustomDrawInfo[] value) {
        if (ContextScope.getCurrent() == null) {
            // Named child contexts are searched only when the context reports having any;
            // otherwise the result is null without a lookup.
            value[0] = currentContext.hasContexts() ? currentContext.getContextNamed(name) : null;
        }
        else {
            CustomDrawInfo info = ContextScope.getCurrent().getContext();
            value[0] = info.hasContexts() ? info.getContextNamed(name) : null;
        }

        // Found means a non-null child context; every composite reader above uses this as its
        // first gate.
        return value[0] != null;
    }

    /// <summary>
    /// Tries to get object.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    public boolean tryGetObject(String name, Element[] value) {
        if (ContextScope.getCurrent() == null) {
            // Looks among child elements, the ones popContext attached with setElement, rather
            // than among child contexts.
            value[0] = currentContext.hasChildren() ? currentContext.getElementNamed(name) : null;
        }
        else {
            CustomDrawInfo info = ContextScope.getCurrent().getContext();
            value[0] = info.hasChildren() ? info.getElementNamed(name) : null;
        }

        return value[0] != null;
    }

    /// <summary>
    /// Gets contexts with the specified key.
    /// </summary>
    /// <param name="key">The key.</param>
    /// <returns>Specific contexts.</returns>
    public ContextCollection<CustomDrawInfo> getChildren(String key) {
        if (ContextScope.getCurrent() == null) {
            // Unlike tryGetContext and tryGetObject, there is no has-children guard here; the
            // collection comes straight from getChildrenNamed on the scoped context or, with no
            // scope open, on currentContext.
            return currentContext.getChildrenNamed(key);
        }
        else {
            return ContextScope.getCurrent().getContext().getChildrenNamed(key);
        }
    }
}
