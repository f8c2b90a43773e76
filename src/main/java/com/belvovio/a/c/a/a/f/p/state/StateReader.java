/*
 * Turns a stream of element events into a tree of Node objects and then into DrawingObject
 * instances, and offers typed reads of attributes and child nodes. startElement pushes a node,
 * appendText adds text to it, and endElement pops it and runs its factory (if it has one), which
 * calls back into the tryRead methods. Reads go to the node of the current NodeScope when one is
 * open and otherwise to currentNode. Compound readers open a NodeScope on a named child, read from
 * it, and dispose the scope in a finally block. The factory result of the outermost element is
 * kept as the output object.
 */
package com.belvovio.a.c.a.a.f.p.state;

import com.belvovio.internal.core.shared.engine.foundation.rendering.conversion.HexConverter;
import com.belvovio.internal.core.shared.engine.foundation.rendering.drawing.FontStyle;
import com.belvovio.internal.core.shared.engine.foundation.rendering.drawing.Point;
import com.belvovio.internal.core.shared.engine.foundation.rendering.drawing.PointF;
import com.belvovio.internal.core.shared.engine.foundation.rendering.drawing.RectangleF;
import com.belvovio.internal.core.shared.engine.foundation.rendering.drawing.SizeF;
import com.belvovio.internal.core.shared.engine.foundation.rendering.effects.ColorRange;
import com.belvovio.internal.core.shared.engine.foundation.rendering.effects.CropRectangle;
import com.belvovio.internal.core.shared.engine.foundation.rendering.fonts.ByteStream;
import com.belvovio.internal.core.shared.engine.foundation.rendering.fonts.FontFace;
import com.belvovio.internal.core.shared.engine.foundation.rendering.fonts.FontLoader;
import com.belvovio.internal.core.shared.engine.foundation.rendering.fonts.FontRegistry;
import com.belvovio.internal.core.shared.engine.foundation.rendering.graphics.Brush;
import com.belvovio.internal.core.shared.engine.foundation.rendering.graphics.Color;
import com.belvovio.internal.core.shared.engine.foundation.rendering.graphics.ColorStop;
import com.belvovio.internal.core.shared.engine.foundation.rendering.graphics.Font;
import com.belvovio.internal.core.shared.engine.foundation.rendering.graphics.FontCapitals;
import com.belvovio.internal.core.shared.engine.foundation.rendering.graphics.Matrix;
import com.belvovio.internal.core.shared.engine.foundation.rendering.graphics.Pen;
import com.belvovio.internal.core.shared.engine.foundation.rendering.graphics.PenAlignment;
import com.belvovio.internal.core.shared.engine.foundation.rendering.nodes.Node;
import com.belvovio.internal.core.shared.engine.foundation.rendering.nodes.NodeScope;
import com.belvovio.internal.core.shared.engine.foundation.rendering.nodes.ObjectFactory;
import com.belvovio.internal.core.shared.engine.foundation.rendering.objects.DrawingObject;
import com.belvovio.internal.core.shared.engine.foundation.rendering.objects.Hyperlink;
import com.belvovio.internal.core.shared.engine.foundation.rendering.objects.JumpType;
import com.belvovio.internal.core.shared.engine.foundation.rendering.objects.ObjectContainer;
import com.belvovio.internal.core.shared.engine.foundation.rendering.objects.ResourceObject;
import com.belvovio.internal.core.shared.engine.foundation.rendering.parsing.BooleanUtils;
import com.belvovio.internal.core.shared.engine.foundation.rendering.parsing.DoubleUtils;
import com.belvovio.internal.core.shared.engine.foundation.rendering.parsing.FloatUtils;
import com.belvovio.internal.core.shared.engine.foundation.rendering.parsing.IntUtils;
import com.belvovio.internal.core.shared.engine.foundation.rendering.parsing.StringUtils;
import com.belvovio.internal.core.shared.engine.foundation.rendering.runtime.Operators;
import com.belvovio.internal.core.shared.engine.foundation.rendering.strokes.DashCap;
import com.belvovio.internal.core.shared.engine.foundation.rendering.strokes.DashStyle;
import com.belvovio.internal.core.shared.engine.foundation.rendering.strokes.LineCap;
import com.belvovio.internal.core.shared.engine.foundation.rendering.strokes.LineJoin;
import com.belvovio.internal.core.shared.engine.foundation.rendering.util.Stack;
import com.belvovio.internal.core.shared.engine.foundation.system.Disposable;
import com.belvovio.internal.core.shared.engine.foundation.system.collections.generic.Dictionary;
import com.belvovio.internal.core.shared.engine.foundation.system.collections.generic.Enumerable;
import com.belvovio.internal.core.shared.engine.foundation.system.collections.generic.List;

import java.util.Iterator;

/**
 * Each tryRead method returns whether the value was found and writes the result into element 0 of
 * the array the caller passes in.
 */
public class StateReader extends ReaderBase {
    /**
     * Holds the open elements, innermost on top; its top is the same node as currentNode.
     */
    private Stack<Node> nodeStack = new Stack<>();
    /**
     * The innermost open element, and the node that reads fall back to when no NodeScope is
     * current; it becomes null once the outermost element has ended.
     */
    private Node currentNode;
    /**
     * Set only when an element that has a factory ends with no open parent.
     */
    private DrawingObject outputObject;

    /**
     * Makes the new node both the stack top and currentNode, so attributes and text that follow
     * apply to it until endElement.
     */
    public void startElement(String name, ObjectFactory factory, ParseScope parseScope) {
        this.currentNode = new Node(name, parseScope, factory);
        this.nodeStack.push(this.currentNode);
    }

    /**
     * Same as the other overload, but the node is built without a ParseScope.
     */
    public void startElement(String name, ObjectFactory factory) {
        this.currentNode = new Node(name, factory);
        this.nodeStack.push(this.currentNode);
    }

    /**
     * Completes the innermost element and hands its result to the parent, so elements must close
     * in the reverse of the order they opened. For example, when a child with a factory closes
     * inside an open parent, the created object goes to the parent's child objects under the
     * child's name. A child without a factory is stored as a child node and read later through
     * tryGetChildNode.
     */
    public void endElement() {
        Node parent = null;
        // The ending node is popped first so that peek returns its parent, which is null for the
        // outermost element.
        this.nodeStack.pop();
        if (this.nodeStack.size() != 0) {
            parent = this.nodeStack.peek();
        }
        if (this.currentNode.hasFactory()) {
            // currentNode still points at the ending node here, so reads made by the factory with
            // no scope open see this node's attributes and children.
            DrawingObject created = this.currentNode.getFactory().create(this);
            if (this.currentNode.hasChildObjects()) {
                // Objects created by nested elements are added to the new object only if it is an
                // ObjectContainer, and in the order getChildObjects yields them. Otherwise they
                // stay reachable only through tryGetChildObject during create.
                ObjectContainer container = Operators.castAs(created, ObjectContainer.class);
                if (container != null) {
                    Iterator iterator = this.currentNode.getChildObjects().iterator();
                    try {
                        while (iterator.hasNext()) {
                            container.add((DrawingObject) iterator.next());
                        }
                    } finally {
                        // The iterator is disposed only if its type implements Disposable, and
                        // this runs even when add throws.
                        if (Operators.isOfType(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }
                }
            }
            // A created object is attached to its parent under the element's name, which is the
            // name tryGetChildObject and tryReadResource search for.
            if (parent != null) {
                parent.addChildObject(this.currentNode.getName(), created);
            } else {
                // Only an outermost element with a factory sets the output, so a later outermost
                // element replaces an earlier one.
                this.outputObject = created;
            }
        } else if (parent != null) {
            parent.addChildNode(this.currentNode);
        }
        // Moving to the parent keeps currentNode in step with the stack top; it is null after the
        // outermost element.
        this.currentNode = parent;
    }

    public void appendText(String text) {
        // The null check ignores text that arrives before the first element or after the outermost
        // one has ended.
        if (this.currentNode != null) {
            this.currentNode.appendText(text);
        }
    }

    /**
     * Stays null until an outermost element with a factory ends.
     */
    public DrawingObject getOutputObject() {
        return this.outputObject;
    }

    /**
     * Parses the attribute with the reader's culture and stores 0 when the attribute is absent.
     * Parse errors from FloatUtils are not caught here.
     */
    public boolean tryReadFloat(String name, float[] result) {
        String[] valueHolder = new String[1];
        boolean found = tryReadAttribute(name, valueHolder);
        String value = valueHolder[0];
        if (found) {
            result[0] = FloatUtils.parse(value, this.culture);
        } else {
            result[0] = 0.0f;
        }
        return found;
    }

    /**
     * Works like tryReadFloat but parses a double, storing 0 when the attribute is absent.
     */
    public boolean tryReadDouble(String name, double[] result) {
        String[] valueHolder = new String[1];
        boolean found = tryReadAttribute(name, valueHolder);
        String value = valueHolder[0];
        if (found) {
            result[0] = DoubleUtils.parse(value, this.culture);
        } else {
            result[0] = 0.0d;
        }
        return found;
    }

    /**
     * Works like tryReadFloat but parses an int, storing 0 when the attribute is absent.
     */
    public boolean tryReadInt(String name, int[] result) {
        String[] valueHolder = new String[1];
        boolean found = tryReadAttribute(name, valueHolder);
        String value = valueHolder[0];
        if (found) {
            result[0] = IntUtils.parse(value, this.culture);
        } else {
            result[0] = 0;
        }
        return found;
    }

    /**
     * Parses without a culture and stores false when the attribute is absent.
     */
    public boolean tryReadBoolean(String name, boolean[] result) {
        String[] valueHolder = new String[1];
        boolean found = tryReadAttribute(name, valueHolder);
        String value = valueHolder[0];
        if (found) {
            result[0] = BooleanUtils.parse(value);
        } else {
            result[0] = false;
        }
        return found;
    }

    /**
     * Unlike the other scalar readers, it leaves result[0] unchanged when the attribute is absent.
     * Callers such as tryReadFont therefore preset a default in the holder.
     */
    public boolean tryReadEnum(String name, Class enumClass, int[] result) {
        String[] valueHolder = new String[1];
        boolean found = tryReadAttribute(name, valueHolder);
        String value = valueHolder[0];
        // The value is stored as the int that EnumParser returns for the given enum class.
        if (found) {
            result[0] = EnumParser.parse(enumClass, value);
        }
        return found;
    }

    /**
     * Stores null when the attribute is absent, so a found attribute always gives a non-null
     * array.
     */
    public boolean tryReadFloatArray(String name, float[][] result) {
        String[] valueHolder = new String[1];
        boolean found = tryReadAttribute(name, valueHolder);
        String value = valueHolder[0];
        if (found) {
            // Values are separated by single spaces, one float per part, for example "1 2.5 3"
            // gives {1.0, 2.5, 3.0}.
            String[] parts = StringUtils.split(value, ' ');
            result[0] = new float[parts.length];
            for (int i = 0; i < parts.length; i++) {
                result[0][i] = FloatUtils.parse(parts[i], this.culture);
            }
        } else {
            result[0] = null;
        }
        return found;
    }

    /**
     * Reads six space-separated floats into a Matrix, or stores null when the attribute is absent.
     */
    public boolean tryReadMatrix(String name, Matrix[] result) {
        String[] valueHolder = new String[1];
        boolean found = tryReadAttribute(name, valueHolder);
        String value = valueHolder[0];
        if (found) {
            String[] parts = StringUtils.split(value, ' ');
            // Parts are passed in order to the six-argument Matrix constructor. Parts after the
            // sixth are ignored, and fewer than six parts throw an index exception.
            result[0] = new Matrix(FloatUtils.parse(parts[0], this.culture), FloatUtils.parse(parts[1], this.culture), FloatUtils.parse(parts[2], this.culture), FloatUtils.parse(parts[3], this.culture), FloatUtils.parse(parts[4], this.culture), FloatUtils.parse(parts[5], this.culture));
        } else {
            result[0] = null;
        }
        return found;
    }

    /**
     * Stores null when the attribute is absent.
     */
    public boolean tryReadColor(String name, Color[] result) {
        String[] valueHolder = new String[1];
        boolean found = tryReadAttribute(name, valueHolder);
        String value = valueHolder[0];
        if (found) {
            // Hex digits follow the first character of the value.
            result[0] = new Color(HexConverter.toInt(StringUtils.substring(value, 1)));
        } else {
            result[0] = null;
        }
        return found;
    }

    /**
     * Core attribute lookup used by every scalar reader; the node it reads from depends on whether
     * a NodeScope is current.
     */
    public boolean tryReadAttribute(String name, String[] result) {
        Node node;
        // With no scope open, reads come from the element whose factory is running or which is
        // still open.
        if (NodeScope.getCurrent() == null) {
            // containsKey is checked rather than the fetched value, so a key stored with a null
            // value still counts as found.
            if (this.currentNode.getAttributes().containsKey(name)) {
                result[0] = this.currentNode.getAttributes().get(name);
                return true;
            }
        } else if ((node = NodeScope.getCurrent().getNode()).hasAttributes()) {
            result[0] = node.getAttribute(name);
            return result[0] != null;
        }
        result[0] = null;
        return false;
    }

    /**
     * Reads the text of a named child node rather than an attribute.
     */
    public boolean tryReadValue(String name, String[] result) {
        Node[] nodeHolder = new Node[1];
        boolean found = tryGetChildNode(name, nodeHolder);
        Node node = nodeHolder[0];
        if (found) {
            String value = node.getValue();
            // A child that exists but has no text still succeeds, with the empty string.
            if (value == null) {
                value = StringUtils.EMPTY;
            }
            result[0] = value;
            return true;
        }
        result[0] = null;
        return false;
    }

    /**
     * Returns the text of the current scope's node. A NodeScope must be open, because the result
     * of getCurrent is used without a null check.
     */
    public static String getCurrentName() {
        return NodeScope.getCurrent().getNode().getValue();
    }

    /**
     * Reads X and Y from the named child inside a scope on it. When the child is absent, the
     * object already in result[0] is reset to the empty point, so the slot must not be null.
     */
    public boolean tryReadPoint(String name, PointF[] result) {
        Node[] nodeHolder = new Node[1];
        boolean found = tryGetChildNode(name, nodeHolder);
        Node node = nodeHolder[0];
        if (found) {
            // The scope makes the named child the node that readPoint's attribute reads resolve
            // against, and it is disposed even if parsing throws.
            NodeScope scope = new NodeScope(node);
            try {
                return readPoint(result);
            } finally {
                scope.dispose();
            }
        } else {
            // Reset the caller's value to the empty point.
            Point.toPointF(Point.EMPTY).copyTo(result[0]);
            return false;
        }
    }

    /**
     * Same pattern as tryReadPoint, with Width and Height, and the existing object in result[0] is
     * reset to SizeF.EMPTY on a miss.
     */
    public boolean tryReadSize(String name, SizeF[] result) {
        Node[] nodeHolder = new Node[1];
        boolean found = tryGetChildNode(name, nodeHolder);
        Node node = nodeHolder[0];
        if (found) {
            NodeScope scope = new NodeScope(node);
            try {
                return readSize(result);
            } finally {
                scope.dispose();
            }
        } else {
            // Resets the caller's object in place, so result[0] must already hold an object.
            SizeF.EMPTY.copyTo(result[0]);
            return false;
        }
    }

    /**
     * Reads X and Y from the current node. On success it replaces the slot with a new PointF, and
     * on failure it copies EMPTY into the object already in the slot.
     */
    public boolean readPoint(PointF[] result) {
        float defaultX = 0.0f;
        float defaultY = 0.0f;
        float[] xHolder = new float[]{0.0f};
        float[] yHolder = new float[]{0.0f};
        // Short-circuit means Y is not read when X is missing; either missing gives the failure
        // path.
        boolean found = tryReadFloat("X", xHolder) && tryReadFloat("Y", yHolder);
        float x = xHolder[0];
        float y = yHolder[0];
        if (found) {
            result[0] = new PointF(x, y);
            return true;
        }
        // The caller's own object is overwritten here, whereas the success path leaves it
        // untouched and swaps in a new one.
        PointF.EMPTY.copyTo(result[0]);
        return false;
    }

    /**
     * Same contract as readPoint, using Width and Height.
     */
    public boolean readSize(SizeF[] result) {
        float defaultWidth = 0.0f;
        float defaultHeight = 0.0f;
        float[] widthHolder = new float[]{0.0f};
        float[] heightHolder = new float[]{0.0f};
        boolean found = tryReadFloat("Width", widthHolder) && tryReadFloat("Height", heightHolder);
        float width = widthHolder[0];
        float height = heightHolder[0];
        if (found) {
            result[0] = new SizeF(width, height);
            return true;
        }
        SizeF.EMPTY.copyTo(result[0]);
        return false;
    }

    /**
     * All four of X, Y, Width and Height must be present on the named child. Any miss, including a
     * missing child, resets the existing object in result[0] to RectangleF.EMPTY.
     */
    public boolean tryReadRectangle(String name, RectangleF[] result) {
        Node[] nodeHolder = new Node[1];
        boolean found = tryGetChildNode(name, nodeHolder);
        Node node = nodeHolder[0];
        if (found) {
            NodeScope scope = new NodeScope(node);
            try {
                float defaultX = 0.0f;
                float defaultY = 0.0f;
                float defaultWidth = 0.0f;
                float defaultHeight = 0.0f;
                float[] xHolder = new float[]{0.0f};
                float[] yHolder = new float[]{0.0f};
                float[] widthHolder = new float[]{0.0f};
                float[] heightHolder = new float[]{0.0f};
                // Evaluation stops at the first missing attribute, so partial rectangles are never
                // built.
                boolean complete = tryReadFloat("X", xHolder) && tryReadFloat("Y", yHolder) && tryReadFloat("Width", widthHolder) && tryReadFloat("Height", heightHolder);
                float x = xHolder[0];
                float y = yHolder[0];
                float width = widthHolder[0];
                float height = heightHolder[0];
                if (complete) {
                    result[0] = new RectangleF(x, y, width, height);
                    return true;
                }
            } finally {
                scope.dispose();
            }
        }
        // Reached after the finally block when the child is absent or any of the four values is
        // missing.
        RectangleF.EMPTY.copyTo(result[0]);
        return false;
    }

    /**
     * Needs an ActiveRect rectangle and a JumpType on the named child. It then chooses the first
     * of three forms that applies: a page number, a Target string, or a link built from the jump
     * type alone.
     */
    public boolean tryReadHyperlink(String name, Hyperlink[] result) {
        result[0] = null;
        Node[] nodeHolder = new Node[]{null};
        boolean found = tryGetChildNode(name, nodeHolder);
        Node node = nodeHolder[0];
        if (found) {
            NodeScope scope = new NodeScope(node);
            try {
                RectangleF activeRect = new RectangleF();
                RectangleF[] rectHolder = new RectangleF[]{activeRect};
                // The holder starts as activeRect so that the failure path inside tryReadRectangle
                // has an object to reset.
                boolean missingRect = !tryReadRectangle("ActiveRect", rectHolder);
                // On success the holder holds a new rectangle, which is copied into activeRect. On
                // failure both refer to the same object, so activeRect ends up holding the read
                // value in either case.
                rectHolder[0].copyTo(activeRect);
                if (missingRect) {
                    return false;
                }
                int defaultJumpType = 0;
                int[] jumpTypeHolder = new int[]{0};
                // JumpType is required even when Page or Target decides the link, and its absence
                // makes the whole read fail with result[0] null.
                boolean hasJumpType = tryReadEnum("JumpType", JumpType.class, jumpTypeHolder);
                int jumpType = jumpTypeHolder[0];
                if (!hasJumpType) {
                    return false;
                }
                int defaultPage = 0;
                int[] pageHolder = new int[]{0};
                boolean hasPage = tryReadInt("Page", pageHolder);
                int page = pageHolder[0];
                // Page takes priority over Target when both are present.
                if (hasPage) {
                    result[0] = new Hyperlink(activeRect.toRectangle(), page);
                    return true;
                }
                String[] targetHolder = new String[]{null};
                boolean hasTarget = tryReadAttribute("Target", targetHolder);
                String target = targetHolder[0];
                // Target is used only when Page is absent.
                if (hasTarget) {
                    result[0] = new Hyperlink(activeRect.toRectangle(), target);
                    return true;
                }
                // Used when neither Page nor Target is present; the link is built from the
                // rectangle and the jump type alone.
                result[0] = Hyperlink.fromJumpType(activeRect.toRectangle(), jumpType);
                return true;
            } finally {
                scope.dispose();
            }
        } else {
            return false;
        }
    }

    /**
     * Needs all four Crop attributes on the named child. result[0] is cleared first, so any
     * failure leaves null.
     */
    public boolean tryReadCrop(String name, CropRectangle[] result) {
        result[0] = null;
        Node[] nodeHolder = new Node[]{null};
        boolean found = tryGetChildNode(name, nodeHolder);
        Node node = nodeHolder[0];
        if (found) {
            NodeScope scope = new NodeScope(node);
            try {
                double[] leftHolder = new double[]{0.0d};
                double[] rightHolder = new double[]{0.0d};
                double[] topHolder = new double[]{0.0d};
                double[] bottomHolder = new double[]{0.0d};
                // The attributes are read in left, right, top, bottom order, which is the order
                // the CropRectangle constructor takes them.
                boolean complete = tryReadDouble("CropLeft", leftHolder) && tryReadDouble("CropRight", rightHolder) && tryReadDouble("CropTop", topHolder) && tryReadDouble("CropBottom", bottomHolder);
                double left = leftHolder[0];
                double right = rightHolder[0];
                double top = topHolder[0];
                double bottom = bottomHolder[0];
                if (complete) {
                    result[0] = new CropRectangle(left, right, top, bottom);
                    return true;
                }
            } finally {
                scope.dispose();
            }
        }
        return false;
    }

    /**
     * Reads HighColor and LowColor from the named child. result[0] is cleared first, so a missing
     * child or either missing color leaves null.
     */
    public boolean tryReadColorRange(String name, ColorRange[] result) {
        result[0] = null;
        Node[] nodeHolder = new Node[]{null};
        boolean found = tryGetChildNode(name, nodeHolder);
        Node node = nodeHolder[0];
        if (found) {
            NodeScope scope = new NodeScope(node);
            try {
                Color defaultHigh = null;
                Color defaultLow = null;
                Color[] highHolder = new Color[]{defaultHigh};
                Color[] lowHolder = new Color[]{defaultLow};
                // HighColor is read first, and LowColor is skipped when HighColor is missing.
                boolean complete = tryReadColor("HighColor", highHolder) && tryReadColor("LowColor", lowHolder);
                Color high = highHolder[0];
                Color low = lowHolder[0];
                if (complete) {
                    // The constructor takes the low color before the high one, the reverse of the
                    // read order.
                    result[0] = new ColorRange(low, high);
                    return true;
                }
            } finally {
                scope.dispose();
            }
        }
        return false;
    }

    /**
     * Looks first among child nodes and then among child objects made by nested factories.
     */
    public boolean tryReadResource(String name, ResourceObject[] result) {
        Node[] nodeHolder = new Node[1];
        boolean found = tryGetChildNode(name, nodeHolder);
        Node node = nodeHolder[0];
        if (found) {
            // A matching node counts as found even when its object is not a ResourceObject and the
            // cast yields null.
            result[0] = Operators.castAs(node.getObject(), ResourceObject.class);
            return true;
        }
        DrawingObject[] objectHolder = new DrawingObject[1];
        // Child objects are searched only when no child node has this name, so a node shadows an
        // object of the same name.
        boolean foundObject = tryGetChildObject(name, objectHolder);
        DrawingObject childObject = objectHolder[0];
        if (foundObject) {
            result[0] = Operators.castAs(childObject, ResourceObject.class);
            return true;
        }
        result[0] = null;
        return false;
    }

    /**
     * Builds a Pen from the named child. Every attribute is optional and is applied through its
     * setter only when present.
     */
    public boolean tryReadPen(String name, Pen[] result) {
        result[0] = null;
        Node[] nodeHolder = new Node[]{null};
        boolean found = tryGetChildNode(name, nodeHolder);
        Node node = nodeHolder[0];
        if (found) {
            NodeScope scope = new NodeScope(node);
            try {
                // A default-colored pen is created before any attribute is read, so even an empty
                // child yields a pen.
                result[0] = new Pen(Color.DEFAULT);
                // Holder presets do not matter here, because the setter runs only when tryReadEnum
                // finds the attribute.
                int[] alignmentHolder = new int[]{3};
                if (tryReadEnum("Alignment", PenAlignment.class, alignmentHolder)) {
                    result[0].setAlignment(alignmentHolder[0]);
                }
                float[][] compoundHolder = new float[][]{null};
                if (tryReadFloatArray("CompoundArray", compoundHolder)) {
                    result[0].setCompoundArray(compoundHolder[0]);
                }
                int[] dashCapHolder = new int[]{0};
                if (tryReadEnum("DashCap", DashCap.class, dashCapHolder)) {
                    result[0].setDashCap(dashCapHolder[0]);
                }
                float[] dashOffsetHolder = new float[]{0.0f};
                if (tryReadFloat("DashOffset", dashOffsetHolder)) {
                    result[0].setDashOffset(dashOffsetHolder[0]);
                }
                float[][] dashPatternHolder = new float[][]{null};
                if (tryReadFloatArray("DashPattern", dashPatternHolder)) {
                    result[0].setDashPattern(dashPatternHolder[0]);
                }
                int[] dashStyleHolder = new int[]{0};
                if (tryReadEnum("DashStyle", DashStyle.class, dashStyleHolder)) {
                    result[0].setDashStyle(dashStyleHolder[0]);
                }
                int[] endCapHolder = new int[]{0};
                if (tryReadEnum("EndCap", LineCap.class, endCapHolder)) {
                    result[0].setEndCap(endCapHolder[0]);
                }
                int[] lineJoinHolder = new int[]{1};
                if (tryReadEnum("LineJoin", LineJoin.class, lineJoinHolder)) {
                    result[0].setLineJoin(lineJoinHolder[0]);
                }
                float[] miterLimitHolder = new float[]{0.0f};
                if (tryReadFloat("MiterLimit", miterLimitHolder)) {
                    result[0].setMiterLimit(miterLimitHolder[0]);
                }
                int[] startCapHolder = new int[]{0};
                if (tryReadEnum("StartCap", LineCap.class, startCapHolder)) {
                    result[0].setStartCap(startCapHolder[0]);
                }
                float[] widthHolder = new float[]{0.0f};
                if (tryReadFloat("Width", widthHolder)) {
                    result[0].setWidth(widthHolder[0]);
                }
                Brush[] brushHolder = new Brush[]{null};
                // The brush is looked up as a child named Brush of the pen node, because the pen's
                // scope is still open.
                if (tryReadBrush("Brush", brushHolder)) {
                    result[0].setBrush(brushHolder[0]);
                }
                // Success depends only on the child existing, not on any attribute being present.
                return true;
            } finally {
                scope.dispose();
            }
        } else {
            return false;
        }
    }

    /**
     * Opens a scope on the named child and passes it to BrushReader, which reads the brush through
     * this reader. BrushReader's result is returned as is.
     */
    public boolean tryReadBrush(String name, Brush[] result) {
        Node[] nodeHolder = new Node[1];
        boolean found = tryGetChildNode(name, nodeHolder);
        Node node = nodeHolder[0];
        if (found) {
            NodeScope scope = new NodeScope(node);
            try {
                // BrushReader is given this reader, so its reads go through the scope opened here.
                return new BrushReader(this).read(result);
            } finally {
                scope.dispose();
            }
        } else {
            result[0] = null;
            return false;
        }
    }

    /**
     * SizePoints, Style and FamilyName are all required. The font comes either from embedded
     * resource data or from FontRegistry by family name.
     */
    public boolean tryReadFont(String name, Font[] result) {
        Node[] nodeHolder = new Node[1];
        boolean found = tryGetChildNode(name, nodeHolder);
        Node node = nodeHolder[0];
        if (found) {
            NodeScope scope = new NodeScope(node);
            try {
                float[] sizeHolder = new float[]{0.0f};
                int[] styleHolder = new int[]{0};
                String[] familyHolder = new String[]{null};
                // FamilyName is required even when a ResourceId later means it goes unused.
                boolean complete = tryReadFloat("SizePoints", sizeHolder) && tryReadEnum("Style", FontStyle.class, styleHolder) && tryReadAttribute("FamilyName", familyHolder);
                float size = sizeHolder[0];
                int style = styleHolder[0];
                String familyName = familyHolder[0];
                if (complete) {
                    // Capitals is optional; since tryReadEnum leaves the holder unchanged on a
                    // miss, the preset 1 is used when it is absent.
                    int[] capitalsHolder = new int[]{1};
                    tryReadEnum("Capitals", FontCapitals.class, capitalsHolder);
                    int capitals = capitalsHolder[0];
                    int[] resourceIdHolder = new int[]{0};
                    boolean hasResource = tryReadInt("ResourceId", resourceIdHolder);
                    int resourceId = resourceIdHolder[0];
                    // A ResourceId takes priority over the family name.
                    if (hasResource) {
                        // Embedded font data is loaded from the resource store.
                        FontFace fontFace = new FontLoader().load(new ByteStream(getResources().getData(resourceId)), StringUtils.EMPTY);
                        result[0] = new Font(size, style, fontFace, capitals);
                    } else {
                        // Without a ResourceId the registry creates the font from family name,
                        // size, style and capitals.
                        result[0] = FontRegistry.getInstance().createFont(familyName, size, style, capitals);
                    }
                    return true;
                }
            } finally {
                scope.dispose();
            }
        }
        result[0] = null;
        return false;
    }

    /**
     * Only the ResourceId attribute on the named child is used; the bytes come from getResources.
     * Anything else yields null and false.
     */
    public boolean tryReadBytes(String name, byte[][] result) {
        Node[] nodeHolder = new Node[1];
        boolean found = tryGetChildNode(name, nodeHolder);
        Node node = nodeHolder[0];
        if (found) {
            NodeScope scope = new NodeScope(node);
            try {
                int defaultResourceId = 0;
                int[] resourceIdHolder = new int[]{0};
                // A child without ResourceId falls through to the null result after the scope is
                // disposed.
                boolean hasResource = tryReadInt("ResourceId", resourceIdHolder);
                int resourceId = resourceIdHolder[0];
                if (hasResource) {
                    result[0] = getResources().getData(resourceId);
                    return true;
                }
            } finally {
                scope.dispose();
            }
        }
        result[0] = null;
        return false;
    }

    /**
     * Collects the text of every child of the named node, in the order the children are stored; a
     * found node always yields a list.
     */
    public boolean tryReadStringList(String name, List<String>[] result) {
        Node[] nodeHolder = new Node[1];
        boolean found = tryGetChildNode(name, nodeHolder);
        Node node = nodeHolder[0];
        if (found) {
            NodeScope scope = new NodeScope(node);
            try {
                result[0] = new List<>();
                // Iterates the children of the scope's node, which is the node that was just
                // found.
                Iterator iterator = scope.getNode().getChildNodes().iterator();
                try {
                    while (iterator.hasNext()) {
                        NodeScope childScope = new NodeScope((Node) iterator.next());
                        try {
                            // getCurrentName reads the text of the child scope opened on the line
                            // above. A child without text adds whatever getValue returns.
                            result[0].addItem(getCurrentName());
                        } finally {
                            childScope.dispose();
                        }
                    }
                    return true;
                } finally {
                    // The iterator is disposed only if its type implements Disposable, and the
                    // outer scope is disposed after it.
                    if (Operators.isOfType(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            } finally {
                scope.dispose();
            }
        } else {
            result[0] = null;
            return false;
        }
    }

    /**
     * Builds a dictionary from children that each carry Name and Value attributes; a found node
     * yields a dictionary even when no child qualifies.
     */
    public boolean tryReadDictionary(String name, Dictionary<String, String>[] result) {
        Node[] nodeHolder = new Node[1];
        boolean found = tryGetChildNode(name, nodeHolder);
        Node node = nodeHolder[0];
        if (found) {
            NodeScope scope = new NodeScope(node);
            try {
                result[0] = new Dictionary<>();
                Iterator iterator = scope.getNode().getChildNodes().iterator();
                try {
                    while (iterator.hasNext()) {
                        NodeScope childScope = new NodeScope((Node) iterator.next());
                        try {
                            String defaultName = null;
                            String defaultValue = null;
                            String[] nameHolder = new String[]{defaultName};
                            String[] valueHolder = new String[]{defaultValue};
                            // A child missing either attribute is skipped without failing the
                            // whole read, and Value is not read when Name is missing.
                            boolean complete = tryReadAttribute("Name", nameHolder) && tryReadAttribute("Value", valueHolder);
                            String entryName = nameHolder[0];
                            String entryValue = valueHolder[0];
                            // Entries are added in child order.
                            if (complete) {
                                result[0].addItem(entryName, entryValue);
                            }
                        } finally {
                            childScope.dispose();
                        }
                    }
                    return true;
                } finally {
                    if (Operators.isOfType(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            } finally {
                scope.dispose();
            }
        } else {
            result[0] = null;
            return false;
        }
    }

    /**
     * Collects the Value color of every child of the named node in order, skipping children
     * without it.
     */
    public boolean tryReadColors(String name, Color[][] result) {
        Node[] nodeHolder = new Node[1];
        boolean found = tryGetChildNode(name, nodeHolder);
        Node node = nodeHolder[0];
        if (found) {
            NodeScope scope = new NodeScope(node);
            try {
                List colorList = new List<>();
                Iterator iterator = scope.getNode().getChildNodes().iterator();
                try {
                    while (iterator.hasNext()) {
                        NodeScope childScope = new NodeScope((Node) iterator.next());
                        try {
                            Color[] colorHolder = new Color[]{null};
                            // Each child's own attribute is read because its scope was just
                            // opened; the first character of the value is skipped before hex
                            // conversion.
                            boolean hasColor = tryReadColor("Value", colorHolder);
                            Color color = colorHolder[0];
                            if (hasColor) {
                                colorList.addItem(color);
                            }
                        } finally {
                            childScope.dispose();
                        }
                    }
                    // The array can be empty when no child has a Value, but it is never null once
                    // the node is found.
                    result[0] = (Color[]) colorList.toArray(new Color[0]);
                    return true;
                } finally {
                    if (Operators.isOfType(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            } finally {
                scope.dispose();
            }
        } else {
            result[0] = null;
            return false;
        }
    }

    /**
     * Builds gradient stops from children that have both a Color and a Position, skipping any
     * child that lacks either one.
     */
    public boolean tryReadColorStops(String name, ColorStop[][] result) {
        Node[] nodeHolder = new Node[1];
        boolean found = tryGetChildNode(name, nodeHolder);
        Node node = nodeHolder[0];
        if (found) {
            NodeScope scope = new NodeScope(node);
            try {
                List stopList = new List<>();
                Iterator iterator = scope.getNode().getChildNodes().iterator();
                try {
                    while (iterator.hasNext()) {
                        NodeScope childScope = new NodeScope((Node) iterator.next());
                        try {
                            Color defaultColor = null;
                            float defaultPosition = 0.0f;
                            Color[] colorHolder = new Color[]{defaultColor};
                            float[] positionHolder = new float[]{defaultPosition};
                            // Position is not read when Color is missing, and such a child adds no
                            // stop.
                            boolean complete = tryReadColor("Color", colorHolder) && tryReadFloat("Position", positionHolder);
                            Color color = colorHolder[0];
                            float position = positionHolder[0];
                            if (complete) {
                                stopList.addItem(new ColorStop(color, position));
                            }
                        } finally {
                            childScope.dispose();
                        }
                    }
                    // Stops keep child order; they are not sorted by position here.
                    result[0] = (ColorStop[]) stopList.toArray(new ColorStop[0]);
                    return true;
                } finally {
                    if (Operators.isOfType(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            } finally {
                scope.dispose();
            }
        } else {
            result[0] = null;
            return false;
        }
    }

    /**
     * Finds a direct child node by name under the current scope's node, or under currentNode when
     * no scope is open. Every compound reader above starts with this lookup.
     */
    public boolean tryGetChildNode(String name, Node[] result) {
        if (NodeScope.getCurrent() == null) {
            // The hasChildNodes guard makes a node without children return null without calling
            // findChildNode.
            result[0] = this.currentNode.hasChildNodes() ? this.currentNode.findChildNode(name) : null;
        } else {
            Node node = NodeScope.getCurrent().getNode();
            result[0] = node.hasChildNodes() ? node.findChildNode(name) : null;
        }
        return result[0] != null;
    }

    /**
     * Same lookup as tryGetChildNode, but over the objects that nested elements' factories
     * attached in endElement.
     */
    public boolean tryGetChildObject(String name, DrawingObject[] result) {
        if (NodeScope.getCurrent() == null) {
            result[0] = this.currentNode.hasChildObjects() ? this.currentNode.findChildObject(name) : null;
        } else {
            Node node = NodeScope.getCurrent().getNode();
            result[0] = node.hasChildObjects() ? node.findChildObject(name) : null;
        }
        return result[0] != null;
    }

    /**
     * Returns all child nodes with the given name under the same node tryGetChildNode would use,
     * with no hasChildNodes guard.
     */
    public Enumerable<Node> getChildren(String name) {
        if (NodeScope.getCurrent() == null) {
            return this.currentNode.findChildNodes(name);
        }
        return NodeScope.getCurrent().getNode().findChildNodes(name);
    }
}
