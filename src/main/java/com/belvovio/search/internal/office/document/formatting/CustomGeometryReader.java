/*
 * Turns a custom shape element and its enhanced-geometry child from an XML stream into a Shape
 * node. The path points, segments, handles, text areas, glue points and extrusion settings are
 * stored as integer-keyed defaults. read is the entry point: it reads the element's own
 * attributes, walks its children, and on enhanced-geometry runs a fixed pipeline of view box,
 * equations and handles, equation resolution, path building, text areas and glue points. Path
 * strings are split into a shared token list that buildPath consumes later. Equation formulas are
 * converted from infix to postfix with an operator stack and then evaluated over a stack of number
 * strings. View sizes, data values, equations and tokens are instance state filled across these
 * steps, so the steps must run in that order.
 */
package com.belvovio.search.internal.office.document.formatting;

import com.belvovio.search.internal.border.internal.Base64Encoder;
import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.office.document.formatting.internal.FormulaStack;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.MatchMode;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;
import com.belvovio.search.internal.office.document.formatting.ref.Ref;
import com.belvovio.search.internal.office.document.formatting.ref.RefBoolean;
import com.belvovio.search.internal.office.document.formatting.ref.RefInt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Reads custom shape geometry (enhanced geometry, equations, handles and paths) into shape properties.
 */
final class CustomGeometryReader {
    /**
     * Flat token list shared by tokenize and buildPath: command letters are stored as Character
     * and operands as String. Nothing in this class clears it, so every tokenize call appends
     * after whatever earlier calls left.
     */
    private ArrayList<Object> tokens;
    /**
     * Equations in document order; list position matters because parseHandleValue encodes a
     * reference to equation i as i + 3.
     */
    private ArrayList<Equation> equations;
    /**
     * Equations currently being resolved. resolveEquation checks this before recursing, so an
     * equation that refers back to itself, directly or through others, is not entered twice.
     */
    private Set<Equation> equationsInProgress;
    /**
     * Scratch buffer in which tokenize gathers the characters of one operand until flushToken
     * moves it into tokens.
     */
    private StringBuilder textBuffer;
    private ReaderContext context;
    /**
     * Space-separated values of the data attribute; a $n operand in a formula reads entry n from
     * here in evaluate.
     */
    private String[] dataValues;
    /**
     * Raw glue point operands, read pairwise as x then y by applyGluePoints once equations are
     * resolved.
     */
    private String[] gluePointValues;
    /**
     * View box width, height and offsets copied from defaults by loadViewSizes; they stay 0 until
     * a view box is applied and feed the left, top, right and bottom keywords in evaluate and the
     * handle parsers.
     */
    private int viewWidth;
    private int viewHeight;
    private int offsetX;
    private int offsetY;
    /**
     * Set from the text-path attribute; when true, readGeometryBody moves the shape's text into
     * defaults and drops its child nodes.
     */
    private boolean textPath;
    /**
     * Operands of text-areas, consumed four at a time as left, top, right and bottom by
     * applyTextAreas.
     */
    private String[] textAreaValues;
    /**
     * Handles that had both position coordinates; stays null when none were read, and then nothing
     * is stored on the shape.
     */
    private Handle[] handles;
    /**
     * Shape built by the current read call; a new one is created each time and appended to the
     * parent at the end.
     */
    private Shape shape;
    /**
     * Property bag that collects everything parsed for this shape under integer keys.
     */
    private ShapeDefaults defaults;
    /**
     * True only when read was called with the shape type polyline; buildPolyPath then leaves the
     * figure open instead of closing it with Z.
     */
    private boolean isPolyline;

    /**
     * Keyword table used by every attribute and operator switch in this class. Each case number in
     * those switches matches the zero-based position of a keyword in this list, so 0 is viewBox,
     * 17 is pi and 82 is extrusion-light-face. Inserting or reordering an entry shifts every later
     * case.
     */
    private static final ControlWordTable shapeKeywords = new ControlWordTable(
            "viewBox",
            "points",
            "data",
            "engine",
            "[-]",
            "+",
            "-",
            "*",
            "/",
            "sin",
            "cos",
            "if",
            "abs",
            "sqrt",
            "min",
            "max",
            "atan2",
            "pi",
            "left",
            "top",
            "right",
            "bottom",
            "handle-position",
            "handle-mirror-horizontal",
            "handle-mirror-vertical",
            "handle-switched",
            "handle-range-x-minimum",
            "handle-range-x-maximum",
            "handle-range-y-minimum",
            "handle-range-y-maximum",
            "handle-polar",
            "handle-radius-range-maximum",
            "handle-radius-range-minimum",
            "hasfill",
            "hasstroke",
            "height",
            "logheight",
            "logwidth",
            "width",
            "xstretch",
            "ystretch",
            "concentric-gradient-fill-allowed",
            "extrusion-allowed",
            "extrusion-color",
            "extrusion-number-of-line-segments",
            "text-path-allowed",
            "text-path-mode",
            "text-path-same-letter-heights",
            "text-path-scale",
            "text-rotate-angle",
            "type",
            "enhanced-path",
            "modifiers",
            "text-path",
            "text-areas",
            "mirror-horizontal",
            "mirror-vertical",
            "path-stretchpoint-x",
            "path-stretchpoint-y",
            "shade-mode",
            "projection",
            "glue-point-type",
            "glue-points",
            "glue-point-leaving-directions",
            "extrusion",
            "extrusion-brightness",
            "extrusion-shininess",
            "extrusion-specularity",
            "extrusion-diffusion",
            "extrusion-metal",
            "extrusion-rotation-angle",
            "extrusion-origin",
            "extrusion-first-light-direction",
            "extrusion-second-light-direction",
            "extrusion-rotation-center",
            "extrusion-skew",
            "extrusion-depth",
            "extrusion-viewpoint",
            "extrusion-first-light-level",
            "extrusion-second-light-level",
            "extrusion-first-light-harsh",
            "extrusion-second-light-harsh",
            "extrusion-light-face");

    /**
     * Initializes a new instance of the CustomGeometryReader class.
     *
     * @param context Reader context that provides access to XML stream and schema helpers.
     */
    CustomGeometryReader(ReaderContext context) {
        this.context = context;
        this.textBuffer = new StringBuilder();
        this.tokens = new ArrayList<Object>();
        this.equations = new ArrayList<Equation>();
        // Backed by an IdentityHashMap, so membership follows object identity and not any equals
        // method Equation may define.
        this.equationsInProgress = Collections.newSetFromMap(new IdentityHashMap<Equation, Boolean>());
        this.isPolyline = false;
    }

    /**
     * Reads custom geometry operations and related metadata.
     *
     * @param parent        Parent node for geometry data.
     * @param parentStyle   Parent style information.
     * @param shapeType     Shape type name that identifies geometry.
     * @throws Exception    If the custom geometry stream cannot be parsed.
     */
    final void read(CompositeNode parent, ContentContext parentStyle, String shapeType) throws Exception {
        // The in-shape flag stays set for the whole read and is cleared again only after the shape
        // has been appended to the parent.
        this.context.setInShape(true);
        // Only the exact lowercase name polyline gives an open path; any other type, polygon
        // included, gets a closing Z.
        this.isPolyline = "polyline".equals(shapeType);
        // Resets the scale to 1.0 before any attribute is read, so a scale left by an earlier
        // shape does not carry over.
        this.context.setScale(1.0);
        this.shape = new Shape(this.context.getDocument());

        // The element name is captured before the attributes are walked, because readGeometryBody
        // needs it to know where the element ends.
        String shapeName = this.context.getXmlReader().getLocalName();
        if (parentStyle != null) {
            // Skipped when there is no parent style; otherwise it is copied before the element's
            // own attributes are read.
            parentStyle.applyGraphicInfo(this.shape.getGraphicInfo());
        }
        this.defaults = new ShapeDefaults();
        // Key 4155 starts at 0 here; setTextPath changes it to 136 when a text path is turned on.
        this.defaults.set(4155, 0);
        // Order matters: attributes first (they may apply a view box and tokenize points), then
        // graphic attributes, then child elements, then inheritance of the shape's own defaults.
        this.readShapeAttributes(shapeType);
        // Graphic attributes go to the shape's own defaults, which are kept apart from
        // this.defaults until inheritFrom runs below.
        VmlShapeReader.applyGraphicAttributes(this.context, this.shape.getDefaults());
        this.readGeometryBody(shapeName);
        // Runs only after the body is read, so everything the children wrote into the shape's
        // defaults is visible to inheritFrom.
        this.defaults.inheritFrom(this.shape.getDefaults());
        // Adjusts the geometry against the graphic style resolved from the current style sheet
        // before the shape joins the tree.
        VmlShapeReader.adjustShapeGeometry(this.shape, (GraphicStyle) this.context.getStyleResolver().resolve(this.context.getNamespace(), "graphic", this.context.getStyleSheet(), true));
        parent.appendChild(this.shape);
        this.context.setInShape(false);
    }

    /**
     * Reads the body of the geometry element until it closes.
     *
     * @param shapeName     Name of the geometry element.
     * @throws Exception    If child elements cannot be parsed.
     */
    private void readGeometryBody(String shapeName) throws Exception {
        XmlReader reader = this.context.getXmlReader();
        // Loops until the element named shapeName closes. Each node is first offered to the
        // shape-attribute and format readers, and only nodes neither consumes are checked for
        // enhanced-geometry or nested shape elements.
        while (reader.isInside(shapeName)) {
            if (!ReaderContext.tryReadShapeAttribute(this.context, this.shape) && !this.context.tryReadFormat(this.defaults)) {
                if ("enhanced-geometry".equals(reader.getLocalName())) {
                    // processEnhancedGeometry consumes the whole enhanced-geometry element, its
                    // equation and handle children included.
                    this.processEnhancedGeometry();
                }
                if (ReaderContext.isShapeElement(reader.getLocalName())) {
                    // A nested shape element is reported as unsupported and is not read.
                    this.context.reportUnsupported(1, true, shapeName);
                }
            }
        }
        if (this.textPath) {
            // For text-path shapes the text is stored under key 192 and the child nodes are
            // cleared, so the text is not also kept as ordinary content.
            this.defaults.set(192, this.shape.getText());
            this.shape.getChildNodes().clear();
        }
        if (this.handles != null && this.handles.length > 0) {
            // Handles go on the shape's own defaults, not on this.defaults, and only when at least
            // one was read.
            this.shape.getDefaults().set(341, this.handles);
        }
    }

    /**
     * Reads attributes common to all geometry shapes.
     *
     * @param shapeType Shape type descriptor.
     */
    private void readShapeAttributes(String shapeType) {
        // Clears the current style so this element's attributes are not read with a style left
        // from an earlier element.
        this.context.setCurrentStyle(null);
        XmlReader reader = this.context.getXmlReader();
        this.context.readElementAttributes(reader, this.defaults, shapeType);
        boolean hasViewBox = false;
        boolean hasPoints = false;
        // Walks the element's attributes; common ones are consumed by readCommonAttribute and the
        // rest are matched against shapeKeywords.
        while (reader.moveNext()) {
            if (!this.context.readCommonAttribute(this.context, this.defaults, shapeType)) {
                switch (shapeKeywords.lookup(reader.getLocalName())) {
                    case 0:
                        // The viewBox is applied without x or y stretch, then the resulting sizes
                        // are cached for the keywords used by equations and handles.
                        this.context.applyViewBox(reader.getValue(), false, false, this.defaults);
                        this.loadViewSizes();
                        hasViewBox = true;
                        break;
                    case 1:
                        // Points are turned into an enhanced-path string and tokenized at once,
                        // but the path is not built until both points and viewBox have been seen.
                        this.buildPolyPath(reader.getValue());
                        hasPoints = true;
                        break;
                    case 2:
                    case 3:
                        // data and engine are reported as unsupported and otherwise ignored.
                        this.context.reportUnsupported(256, false, shapeType);
                        break;
                    default:
                        this.context.warnUnknownAttribute(shapeType, this.context.getXmlReader().getLocalName());
                        break;
                }
            }
        }
        // The path is built only when both viewBox and points appeared; their order does not
        // matter because points are only tokenized when read.
        if (hasViewBox && hasPoints) {
            this.buildPath();
        }
    }

    /**
     * Builds an enhanced path from polyline or polygon points.
     *
     * @param value Point string from the polyline element.
     */
    private void buildPolyPath(String value) {
        String d = null;
        // Each space-separated pair adds M for the first pair and L afterwards. Example: "0,0
        // 10,5" gives "M 0 0 L 10 5", then "F M 0 0 L 10 5 N" for a polyline or "M 0 0 L 10 5 Z N"
        // otherwise.
        for (String pair : StringUtils2.split(value, ' ')) {
            d = d == null ? "M" : StringUtils2.format("{0} L", d);
            String[] coords = StringUtils2.split(pair, ',');
            // A pair that does not split into exactly two parts still adds its M or L letter, but
            // no coordinates.
            if (coords.length == 2) {
                d = StringUtils2.format("{0} {1} {2}", new Object[]{d, coords[0], coords[1]});
            }
        }
        if (d != null) {
            d = this.isPolyline ? StringUtils2.format("F {0} N", d) : StringUtils2.format("{0} Z N", d);
        }
        // The tokens are appended to the shared list; buildPath turns them into segments and
        // points later.
        this.tokenize(d);
    }

    /**
     * Processes the "enhanced-geometry" element of the file.
     */
    private void processEnhancedGeometry() {
        // The order is required: the attribute pass tokenizes the path and collects data values,
        // text areas and glue points; equations must be read before they are resolved; and
        // buildPath, applyTextAreas and applyGluePoints all resolve ?name operands against the
        // resolved equations.
        this.readViewBox();
        this.readEquationsAndHandles();
        this.resolveEquations();
        this.buildPath();
        this.applyTextAreas();
        this.applyGluePoints();
    }

    /**
     * Resolves inter-equation dependencies.
     */
    private void resolveEquations() {
        // Equations already resolved as a dependency of an earlier one have a result and are
        // skipped.
        for (Equation equation : this.equations) {
            if (equation.result == null) {
                this.resolveEquation(equation);
            }
        }
    }

    /**
     * Converts the formula of the equation into postfix notation, resolves references to other
     * equations recursively and evaluates the result. A NaN result is stored as "0" in the formula.
     *
     * @param equation Equation to resolve.
     */
    private void resolveEquation(Equation equation) {
        // Marked before any recursion, so a reference cycle finds the equation in progress and
        // substitutes "0" for it instead of recursing without end.
        this.equationsInProgress.add(equation);
        // converts the formula to postfix tokens
        equation.tokens = CustomGeometryReader.toPostfix(equation.formula);
        // replaces references to other equations with their results, resolving them first if needed
        for (int i = 0; i < equation.tokens.length; i++) {
            // Each ?name token is replaced by the result string of the first equation with that
            // name, resolving it first if needed; a name with no match stays unchanged.
            String token = equation.tokens[i];
            if (StringUtils2.startsWith(token, "?", MatchMode.ORDINAL)) {
                boolean isResolved = false;
                for (int j = 0; j < this.equations.size() && !isResolved; j++) {
                    Equation refEquation = this.equations.get(j);
                    isResolved = StringUtils2.equalsName(refEquation.name, token.substring(1));
                    if (isResolved) {
                        if (refEquation.result == null && !this.equationsInProgress.contains(refEquation)) {
                            this.resolveEquation(refEquation);
                        }
                        // A dependency that is still in progress has no result yet, so "0" takes
                        // its place.
                        equation.tokens[i] = refEquation.result != null ? refEquation.result : "0";
                    }
                }
            }
        }
        // Evaluates the postfix tokens: operands are pushed as strings, and operators and
        // functions pop their arguments and push a formatted result. Example: "2 3 4 * +" pushes
        // 2, 3 and 4, * leaves 12, + leaves 14.
        FormulaStack<String> stack = new FormulaStack<String>();
        for (String token : equation.tokens) {
            if (CustomGeometryReader.isOperand(token)) {
                stack.push(token);
            } else if (CustomGeometryReader.isSingleOperator(token) || CustomGeometryReader.functionArity(token) > 0) {
                this.applyOperator(stack, token);
            }
        }
        // The final top of the stack is evaluated once more, so a bare keyword such as pi or a $n
        // reference becomes a number; the result is kept as a formatted string.
        equation.result = Base64Encoder.formatDouble(this.evaluate(stack.pop()));
        double numValue = Base64Encoder.tryParseDouble(equation.result);
        // formula is overwritten with the rounded integer text of the result, or "0" when it is
        // NaN, while result keeps the unrounded value. Example: 7.6 gives result 7.6 and formula
        // "8".
        equation.formula = Double.isNaN(numValue) ? "0" : Base64Encoder.intToString(FloatUtil.roundToInt(numValue));
        // From here result is set, so later lookups reuse it without resolving again.
        this.equationsInProgress.remove(equation);
    }

    /**
     * Applies an operator to the operand stack.
     *
     * @param stack    Operand stack.
     * @param operator Operator or function keyword.
     */
    private void applyOperator(FormulaStack<String> stack, String operator) {
        // Binary operators pop the right operand first, so for "10 4 -" rhs is 4 and 6 is pushed.
        // Every argument passes through evaluate, which turns keywords and $n references into
        // numbers.
        switch (shapeKeywords.lookup(operator)) {
            case 4:
                // [-] is the one-argument minus written by normalizeSigns; it negates a single
                // value.
                stack.push(Base64Encoder.formatDouble(-this.evaluate(stack.pop())));
                break;
            case 5: {
                String rhs = stack.pop();
                stack.push(Base64Encoder.formatDouble(this.evaluate(stack.pop()) + this.evaluate(rhs)));
                break;
            }
            case 6: {
                String rhs = stack.pop();
                stack.push(Base64Encoder.formatDouble(this.evaluate(stack.pop()) - this.evaluate(rhs)));
                break;
            }
            case 7: {
                String rhs = stack.pop();
                stack.push(Base64Encoder.formatDouble(this.evaluate(stack.pop()) * this.evaluate(rhs)));
                break;
            }
            case 8: {
                String rhs = stack.pop();
                // Division is done in double arithmetic, so a zero divisor gives Infinity or NaN
                // rather than an exception; a NaN final result ends as formula "0" in
                // resolveEquation.
                stack.push(Base64Encoder.formatDouble(this.evaluate(stack.pop()) / this.evaluate(rhs)));
                break;
            }
            case 9:
                // sin and cos take their argument in radians, as Math.sin and Math.cos do.
                stack.push(Base64Encoder.formatDouble(Math.sin(this.evaluate(stack.pop()))));
                break;
            case 10:
                stack.push(Base64Encoder.formatDouble(Math.cos(this.evaluate(stack.pop()))));
                break;
            case 11: {
                // if(a, b, c) arrives as "a b c if", so the pops come back reversed: c is the else
                // value, b the then value and a the test. A test above 0 selects b; if(-1, 5, 7)
                // gives 7.
                String notCond = stack.pop();
                String cond = stack.pop();
                String argument = stack.pop();
                stack.push(Base64Encoder.formatDouble(this.evaluate(this.evaluate(argument) > 0.0 ? cond : notCond)));
                break;
            }
            case 12:
                stack.push(Base64Encoder.formatDouble(Math.abs(this.evaluate(stack.pop()))));
                break;
            case 13:
                // sqrt of a negative value gives NaN.
                stack.push(Base64Encoder.formatDouble(Math.sqrt(this.evaluate(stack.pop()))));
                break;
            case 14:
                // The second argument is on top and popped first: min(3, 8) pops 8, then 3, and
                // pushes 3.
                double minVal = this.evaluate(stack.pop());
                double minCandidate = this.evaluate(stack.pop());
                stack.push(Base64Encoder.formatDouble(minCandidate < minVal ? minCandidate : minVal));
                break;
            case 15:
                double maxVal = this.evaluate(stack.pop());
                double maxCandidate = this.evaluate(stack.pop());
                stack.push(Base64Encoder.formatDouble(maxCandidate > maxVal ? maxCandidate : maxVal));
                break;
            case 16:
                // atan2(y, x) lists y first, so x is on top and popped first; atan2(1, 1) gives
                // pi/4.
                double x = this.evaluate(stack.pop());
                double y = this.evaluate(stack.pop());
                stack.push(Base64Encoder.formatDouble(Math.atan2(y, x)));
                break;
            default:
                // [+] is a one-argument plus that needs no work, and names caught by
                // usesUnsupportedFormula, such as tan, are skipped without pushing a result; any
                // other unknown token aborts with IllegalStateException.
                if (!"[+]".equals(operator) && !CustomGeometryReader.usesUnsupportedFormula(operator)) {
                    throw new IllegalStateException(StringUtils2.format("Unknown operation function of custom shape formula: '{0}'", operator));
                }
                break;
        }
    }

    /**
     * Computes the numeric value of operands within formulas.
     *
     * @param token Operand or scalar token referenced in a formula.
     * @return Parsed numeric value or resolved custom geometry value.
     */
    private double evaluate(String token) {
        // Empty or missing tokens count as 0.
        if (!StringChecks.hasText(token)) {
            return 0.0;
        }
        // Keywords are matched in lower case, so PI works the same as pi.
        switch (shapeKeywords.lookup(token.toLowerCase())) {
            case 17:
                return Math.PI;
            // left gives the cached view box width and top the cached view box height.
            case 18:
                return this.viewWidth;
            case 19:
                return this.viewHeight;
            // right uses the context width base, multiplied by the scale factor only when a width
            // scale is present; bottom uses the height base, divided by the factor only when a
            // height scale is present. Example: base 21600 with factor 0.5 gives 10800 for right
            // and 43200 for bottom.
            case 20: {
                boolean hasWidth = this.context.hasWidthScale();
                int width = this.context.getWidthBase();
                double factor = this.context.getScaleFactor();
                return hasWidth ? (double) width * factor : width;
            }
            case 21: {
                boolean hasHeight = this.context.hasHeightScale();
                int height = this.context.getHeightBase();
                double factor = this.context.getScaleFactor();
                return hasHeight ? (double) height / factor : height;
            }
            default:
                // A $n token reads data value n. When no data values were read, or n is past the
                // last entry, the result is 0; when entry n is not a number, control falls through
                // to parsing the token itself.
                if (token.charAt(0) == '$') {
                    int index = Base64Encoder.tryParseInt(token.substring(1));
                    if (this.dataValues != null && index <= this.dataValues.length - 1) {
                        double dataValue = Base64Encoder.tryParseDouble(this.dataValues[index]);
                        if (!Double.isNaN(dataValue)) {
                            return dataValue;
                        }
                    } else {
                        return 0.0;
                    }
                }
                // Plain numbers are parsed directly; anything that still does not parse counts as
                // 0.
                double numericValue = Base64Encoder.tryParseDouble(token);
                if (!Double.isNaN(numericValue)) {
                    return numericValue;
                }
                return 0.0;
        }
    }

    /**
     * Reads the "equation" and "handle" elements inside the "enhanced-geometry" element.
     */
    private void readEquationsAndHandles() {
        XmlReader reader = this.context.getXmlReader();
        ArrayList<Handle> handles = new ArrayList<Handle>();
        // Walks the children of enhanced-geometry in order; equations are appended to the instance
        // list, so their indexes follow document order.
        while (reader.isInside("enhanced-geometry")) {
            if ("equation".equals(reader.getLocalName())) {
                ListUtil.add(this.equations, this.readEquation(this.context));
                continue;
            }
            if ("handle".equals(reader.getLocalName())) {
                Handle handle = this.readHandle(this.context);
                // readHandle returns null for a handle without a complete position, and such
                // handles are dropped.
                if (handle != null) {
                    ListUtil.add(handles, handle);
                }
            }
        }
        // this.handles is assigned only when at least one handle was kept, and otherwise stays
        // null.
        if (handles.size() > 0) {
            this.handles = handles.toArray(new Handle[0]);
        }
    }

    /**
     * Reads handle parameters.
     *
     * @param context Reader context.
     * @return Parsed Handle instance or null.
     */
    private Handle readHandle(ReaderContext context) {
        XmlReader reader = context.getXmlReader();
        // Starts from a handle whose ranges span the whole int range, so a missing range attribute
        // leaves that side at Integer.MIN_VALUE or Integer.MAX_VALUE.
        Handle handle = CustomGeometryReader.createHandle();
        while (reader.moveNext()) {
            // The value is read once per attribute and shared by the cases that need it.
            String value = reader.getValue();
            switch (shapeKeywords.lookup(reader.getLocalName())) {
                case 22:
                    this.readHandlePosition(handle);
                    break;
                case 23:
                    handle.mirrorHorizontal = "true".equals(value);
                    break;
                case 24:
                    handle.mirrorVertical = "true".equals(value);
                    break;
                case 25:
                    handle.switched = "true".equals(value);
                    break;
                case 26:
                    handle.hasRange = true;
                    // Any range attribute sets hasRange. x ranges are parsed with isRelativeToX
                    // true and y ranges with it false, which changes how keywords map in
                    // parseHandleValue.
                    handle.rangeXMinimum = this.parseHandleValue(value, true);
                    break;
                case 27:
                    handle.hasRange = true;
                    handle.rangeXMaximum = this.parseHandleValue(value, true);
                    break;
                case 28:
                    handle.hasRange = true;
                    handle.rangeYMinimum = this.parseHandleValue(value, false);
                    break;
                case 29:
                    handle.hasRange = true;
                    handle.rangeYMaximum = this.parseHandleValue(value, false);
                    break;
                case 30:
                case 31:
                case 32:
                    // handle-polar and the two radius range attributes are reported as unsupported
                    // and otherwise ignored.
                    context.reportUnsupported(256, false, "draw:handle");
                    break;
                default:
                    this.context.warnUnknownAttribute("handle", reader.getLocalName());
                    break;
            }
        }
        // Both coordinates must have been set by handle-position; otherwise the handle is
        // discarded.
        return handle.positionX != null && handle.positionY != null ? handle : null;
    }

    /**
     * Creates a handle instance initialized with default ranges.
     *
     * @return Initialized Handle instance.
     */
    private static Handle createHandle() {
        Handle handle = new Handle();
        // These extreme values stay in place unless parseHandleValue replaces them from a range
        // attribute.
        handle.rangeXMinimum = new EnhancedValue(Integer.MIN_VALUE);
        handle.rangeXMaximum = new EnhancedValue(Integer.MAX_VALUE);
        handle.rangeYMinimum = new EnhancedValue(Integer.MIN_VALUE);
        handle.rangeYMaximum = new EnhancedValue(Integer.MAX_VALUE);
        return handle;
    }

    /**
     * Reads the position of a handle.
     *
     * @param handle Handle that receives the parsed position definition.
     */
    private void readHandlePosition(Handle handle) {
        String value = this.context.getXmlReader().getValue();
        // Keyword positions are reported but not rejected; the value is still split and parsed
        // below.
        if (CustomGeometryReader.isHandlePositionKeyword(value)) {
            this.context.reportAttribute(256, "draw:handle", "draw:handle-position", value);
        }
        // The value must have exactly two space-separated parts, x then y; any other count leaves
        // both coordinates null and readHandle then drops the handle. Example: "?f0 10800" gives
        // an equation value for x and a scaled literal for y.
        String[] coords = StringUtils2.split(value, ' ');
        if (coords.length == 2) {
            handle.positionX = this.parseHandlePosition(coords[0], true);
            handle.positionY = this.parseHandlePosition(coords[1], false);
        }
    }

    /**
     * Determines whether the handle position is an unsupported keyword.
     *
     * @param valueText Handle position attribute text.
     * @return true when the text is one of hasfill, hasstroke, height, logheight, logwidth, width, xstretch or ystretch; otherwise false.
     */
    private static boolean isHandlePositionKeyword(String valueText) {
        // Cases 33 to 40 are the keywords hasfill through ystretch in shapeKeywords.
        switch (shapeKeywords.lookup(valueText)) {
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
                return true;
            default:
                return false;
        }
    }

    /**
     * Parses handle values.
     *
     * @param value           Attribute value.
     * @param isRelativeToX   True if the value is relative to the X axis.
     * @return Enhanced value representing the handle coordinate.
     */
    private EnhancedValue parseHandleValue(String value, boolean isRelativeToX) {
        // The boolean passed with each value is true for keywords and references and false for
        // empty input and plain numbers.
        if (!StringChecks.hasText(value)) {
            return new EnhancedValue(0, false);
        }
        // Keywords map to fixed numbers that differ by axis. For example right on the x axis gives
        // 1, but on the y axis gives viewWidth + offsetX, so a 21600 wide view box with offset 0
        // gives 21600.
        if ("left".equals(value)) {
            return new EnhancedValue(isRelativeToX ? 0 : this.viewWidth + this.offsetX, true);
        }
        if ("top".equals(value)) {
            return new EnhancedValue(isRelativeToX ? this.viewHeight : 0, true);
        }
        if ("right".equals(value)) {
            return new EnhancedValue(isRelativeToX ? 1 : this.viewWidth + this.offsetX, true);
        }
        if ("bottom".equals(value)) {
            return new EnhancedValue(isRelativeToX ? this.viewHeight + this.offsetY : 1, true);
        }
        // ?name becomes the equation's list index plus 3, so the third equation (index 2) gives 5;
        // an unknown name falls through to the checks below.
        if (value.charAt(0) == '?') {
            for (int i = 0; i < this.equations.size(); ++i) {
                Equation equation = this.equations.get(i);
                if (StringUtils2.equalsName(equation.name, value.substring(1))) {
                    return new EnhancedValue(i + 3, true);
                }
            }
        }
        int index;
        // $n becomes n + 256, so $1 gives 257; an index that does not parse skips this branch.
        if (value.charAt(0) == '$' && (index = Base64Encoder.tryParseInt(value.substring(1))) != Integer.MIN_VALUE) {
            return new EnhancedValue(index + 256, true);
        }
        // A plain integer is scaled by the context's measure scale; any other text ends as 0.
        int width = Base64Encoder.tryParseInt(value);
        if (width != Integer.MIN_VALUE) {
            return new EnhancedValue(DocumentFormatUtils.scaleToInt(width, this.context.getMeasureScale()), false);
        }
        return new EnhancedValue(0, false);
    }

    /**
     * Parses handle positions.
     *
     * @param value        Position string.
     * @param isRelativeToX Indicates whether the value is relative to the X axis.
     * @return HandlePosition instance describing the parsed values.
     */
    private HandlePosition parseHandlePosition(String value, boolean isRelativeToX) {
        // Each branch passes two values to HandlePosition; keywords use 1, 2 or 6 as the first
        // value depending on axis. Example: left on the x axis gives (1, 0), on the y axis (6,
        // viewWidth + offsetX).
        if ("left".equals(value)) {
            return new HandlePosition(isRelativeToX ? 1 : 6, isRelativeToX ? 0 : this.viewWidth + this.offsetX);
        }
        if ("top".equals(value)) {
            return new HandlePosition(isRelativeToX ? 6 : 1, isRelativeToX ? this.viewHeight : 0);
        }
        if ("right".equals(value)) {
            return new HandlePosition(isRelativeToX ? 2 : 6, isRelativeToX ? 0 : this.viewWidth + this.offsetX);
        }
        if ("bottom".equals(value)) {
            return new HandlePosition(isRelativeToX ? 6 : 2, isRelativeToX ? this.viewHeight + this.offsetY : 0);
        }
        // ?name resolves the equation now and stores its scaled integer value with 6 as the first
        // value.
        if (value.charAt(0) == '?') {
            return new HandlePosition(6, this.findEquationValue(value.substring(1)));
        }
        if (value.charAt(0) == '$') {
            // $n keeps the index itself with 5 as the first value, so $0 gives (5, 0); an index
            // that does not parse gives (6, 0).
            int index = Base64Encoder.tryParseInt(value.substring(1));
            if (index != Integer.MIN_VALUE) {
                return new HandlePosition(5, index);
            }
            return new HandlePosition(6, 0);
        }
        // A plain integer is scaled like other literal coordinates; anything else gives a default
        // HandlePosition.
        int width = Base64Encoder.tryParseInt(value);
        if (width != Integer.MIN_VALUE) {
            return new HandlePosition(6, DocumentFormatUtils.scaleToInt(width, this.context.getMeasureScale()));
        }
        return new HandlePosition();
    }

    /**
     * Reads attributes of the "equation" element.
     *
     * @param context Reader context.
     * @return Equation instance parsed from the current element.
     */
    private Equation readEquation(ReaderContext context) {
        XmlReader reader = context.getXmlReader();
        Equation equation = new Equation();
        // Reads only name and formula; other attributes are ignored without a warning. The formula
        // is stored as written and only converted to postfix in resolveEquation.
        while (reader.moveNext()) {
            if ("name".equals(reader.getLocalName())) {
                equation.name = reader.getValue();
                continue;
            }
            if ("formula".equals(reader.getLocalName())) {
                equation.formula = reader.getValue();
                // The warning is raised when the equation is read, before its formula is
                // evaluated.
                this.warnUnsupportedFormula(equation.formula);
            }
        }
        return equation;
    }

    /**
     * Emits warnings for unsupported formulas.
     *
     * @param formula Formula expression to inspect.
     */
    private void warnUnsupportedFormula(String formula) {
        // The formula is lowercased first, so Width and WIDTH are caught as well.
        if (CustomGeometryReader.usesUnsupportedFormula(formula.toLowerCase())) {
            this.context.reportWarning(256, "Import of hasfill, hasstroke, height, logheight, logwidth, width, xstretch, ystretch, tan(n) and atan(n) values for 'draw:equation' -> 'draw:formula' attribute are not supported for this format by Aspose.Words");
        }
    }

    /**
     * Determines whether the formula uses symbols that are currently unsupported.
     *
     * @param lower Lowercased formula text.
     * @return true when unsupported tokens are detected; otherwise false.
     */
    private static boolean usesUnsupportedFormula(String lower) {
        // A plain substring test, so any formula containing tan, atan and atan2 included, or
        // containing height or width inside a longer name such as logheight, counts as
        // unsupported.
        return lower.contains("height") || lower.contains("width") || (lower.contains("xstretch") || lower.contains("ystretch")) || (lower.contains("hasfill") || lower.contains("hasstroke") || lower.contains("tan"));
    }

    /**
     * Reads the attributes of the enhanced geometry element, including the view box.
     */
    private void readViewBox() {
        XmlReader reader = this.context.getXmlReader();
        int mirror = 0;
        // Default view box used when the element has no viewBox attribute.
        String viewBox = "0 0 21600 21600";
        boolean xStretch = false;
        boolean yStretch = false;
        while (reader.moveNext()) {
            String name = reader.getLocalName();
            String value = reader.getValue();
            // The holders let readGeometryAttribute update these locals; values are copied back
            // after each attribute, so changes carry into the next one. For example
            // mirror-horizontal followed by mirror-vertical ends with mirror 3.
            Ref<String> result = new Ref<String>(viewBox);
            RefInt mirrorRef = new RefInt(mirror);
            RefBoolean xStretchRef = new RefBoolean(xStretch);
            RefBoolean yStretchRef = new RefBoolean(yStretch);
            // Readers are tried in order (extrusion settings, glue points, then geometry
            // attributes) and stop at the first one that consumes the attribute.
            boolean handled = this.readShapeAttribute(name, value) || this.readGlueAttribute(name, value) || this.readGeometryAttribute(this.context, value, result, mirrorRef, xStretchRef, yStretchRef);
            viewBox = result.get();
            mirror = mirrorRef.get();
            xStretch = xStretchRef.get();
            yStretch = yStretchRef.get();
            if (!handled) {
                // Cases 41 to 50 cover concentric-gradient-fill-allowed through type, which are
                // reported as unsupported.
                switch (CustomGeometryReader.shapeKeywords.lookup(reader.getLocalName())) {
                    case 41:
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                    case 49:
                    case 50:
                        this.context.reportUnsupported(256, false, "draw:enhanced-geometry");
                        break;
                    default:
                        this.context.warnUnknownAttribute("draw:enhanced-geometry", reader.getLocalName());
                        break;
                }
            }
        }
        // The view box is applied only after all attributes, so stretch flags set anywhere on the
        // element take effect.
        this.context.applyViewBox(viewBox, xStretch, yStretch, this.defaults);
        this.loadViewSizes();
        // The mirror state is 0 when no mirror attribute appeared, otherwise 1, 2 or 3 as returned
        // by the mirror helpers.
        this.defaults.set(4096, mirror);
    }

    /**
     * Reads attributes of the geometry element.
     *
     * @param context    Reader context.
     * @param value      Attribute value.
     * @param viewBox    Reference to the view box string.
     * @param mirror     Reference to the mirror-flag.
     * @param xStretch   Reference to the X stretch flag.
     * @param yStretch   Reference to the Y stretch flag.
     * @return True if the attribute was consumed; otherwise, false.
     */
    private boolean readGeometryAttribute(ReaderContext context, String value, Ref<String> viewBox, RefInt mirror, RefBoolean xStretch, RefBoolean yStretch) {
        XmlReader reader = context.getXmlReader();
        // Matches on the current attribute name from the reader; every recognised name returns
        // true, even when its value changes nothing.
        switch (CustomGeometryReader.shapeKeywords.lookup(reader.getLocalName())) {
            case 0:
                viewBox.set(value);
                return true;
            case 51: {
                // An enhanced-path with the drawooo prefix is consumed but not tokenized, so only
                // other prefixes add to tokens.
                if (!"drawooo".equals(reader.getPrefix())) {
                    this.tokenize(value);
                }
                return true;
            }
            case 52:
                // Data values feed both $n lookups in evaluate and keys 327 onward in defaults.
                this.setDataValues(value);
                return true;
            case 53:
                this.setTextPath(value);
                return true;
            case 54:
                // Text areas are stored as written and resolved later in applyTextAreas, once
                // equations have results.
                this.textAreaValues = StringUtils2.split(StringUtils2.normalizeSpaces(value), ' ');
                return true;
            case 55:
                // The mirror attributes change state just by being present; their value is not
                // examined.
                mirror.set(CustomGeometryReader.mirrorHorizontalState(mirror.get()));
                return true;
            case 56:
                mirror.set(CustomGeometryReader.mirrorVerticalState(mirror.get()));
                return true;
            case 57:
                // The stretch point attributes only set a flag; their value is ignored.
                xStretch.set(true);
                return true;
            case 58:
                yStretch.set(true);
                return true;
            case 59:
                this.setShadeMode(value);
                return true;
            case 60:
                if ("perspective".equals(value)) {
                    // Only perspective writes key 765; any other projection value is consumed
                    // without effect.
                    this.defaults.set(765, Boolean.FALSE);
                }
                return true;
        }
        return false;
    }

    /**
     * Converts a drawing flag mask into its vertical counterpart.
     *
     * @param flags Existing flag value.
     * @return Updated flags with vertical mirror applied.
     */
    private static int mirrorVerticalState(int flags) {
        // From 1 the result is 3; from any other value, 3 included, it is 2.
        if (flags == 1) {
            return 3;
        }
        return 2;
    }

    /**
     * Converts a drawing flag mask into its horizontal counterpart.
     *
     * @param flags Existing flag value.
     * @return Updated flags with horizontal mirror applied.
     */
    private static int mirrorHorizontalState(int flags) {
        // From 2 the result is 3; from any other value, 3 included, it is 1.
        if (flags == 2) {
            return 3;
        }
        return 1;
    }

    /**
     * Reads glue point attributes.
     *
     * @param name  Attribute local name.
     * @param value Attribute value.
     * @return true when the attribute was handled; otherwise false.
     */
    private boolean readGlueAttribute(String name, String value) {
        switch (CustomGeometryReader.shapeKeywords.lookup(name)) {
            case 61: {
                // The glue point type is turned into a code by RubyAlignConverter and stored under
                // key 344.
                this.defaults.set(344, RubyAlignConverter.toAlignCode(value));
                return true;
            }
            case 62: {
                // Glue points are kept as written and resolved in applyGluePoints after equations
                // are available.
                this.gluePointValues = StringUtils2.split(StringUtils2.normalizeSpaces(value), ' ');
                return true;
            }
            case 63: {
                this.setGluePointLeavingDirections(value);
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Reads an extrusion attribute.
     *
     * @param name  Attribute name.
     * @param value Attribute value.
     * @return true if the attribute was recognized; otherwise, false.
     */
    private boolean readShapeAttribute(String name, String value) {
        // Handles the extrusion attributes, cases 64 to 82. The boolean ones write a value only
        // for true (extrusion, metal, second-light-harsh) or only for false (first-light-harsh,
        // light-face) and write nothing for the other value.
        switch (CustomGeometryReader.shapeKeywords.lookup(name)) {
            case 64: {
                if ("true".equals(value)) {
                    this.defaults.set(700, Boolean.TRUE);
                }
                return true;
            }
            case 65:
                // Brightness, specularity and diffusion are all parsed with parsePercentInt into
                // their own keys.
                this.defaults.set(722, DocumentFormatUtils.parsePercentInt(value));
                return true;
            case 66:
                this.setExtrusionShininess(value);
                return true;
            case 67:
                this.defaults.set(640, DocumentFormatUtils.parsePercentInt(value));
                return true;
            case 68:
                this.defaults.set(641, DocumentFormatUtils.parsePercentInt(value));
                return true;
            case 69: {
                if ("true".equals(value)) {
                    this.defaults.set(701, Boolean.TRUE);
                }
                return true;
            }
            case 70: {
                // Rotation angle and origin use two components, so -1 is passed for the z key and
                // any third value is ignored.
                CustomGeometryReader.setTripleAttribute(this.defaults, 705, 704, -1, value);
                return true;
            }
            case 71: {
                CustomGeometryReader.setTripleAttribute(this.defaults, 718, 719, -1, value);
                return true;
            }
            case 72: {
                // The light directions and the rotation center take all three components.
                CustomGeometryReader.setTripleAttribute(this.defaults, 723, 724, 725, value);
                return true;
            }
            case 73: {
                CustomGeometryReader.setTripleAttribute(this.defaults, 727, 728, 729, value);
                return true;
            }
            case 74: {
                CustomGeometryReader.setTripleAttribute(this.defaults, 710, 711, 712, value);
                return true;
            }
            case 75: {
                this.setExtrusionSkew(value);
                return true;
            }
            case 76: {
                this.setExtrusionDepth(value);
                return true;
            }
            case 77: {
                this.setExtrusionViewpoint(value);
                return true;
            }
            case 78:
                // Light levels are parsed as lengths into keys 726 and 730.
                this.defaults.set(726, DocumentFormatUtils.parseLengthToInt(value));
                return true;
            case 79:
                this.defaults.set(730, DocumentFormatUtils.parseLengthToInt(value));
                return true;
            case 80: {
                if ("false".equals(value)) {
                    this.defaults.set(766, Boolean.FALSE);
                }
                return true;
            }
            case 81: {
                if ("true".equals(value)) {
                    this.defaults.set(767, Boolean.TRUE);
                }
                return true;
            }
            case 82: {
                if ("false".equals(value)) {
                    this.defaults.set(703, Boolean.FALSE);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the shade mode based on its value.
     *
     * @param value Shade mode text.
     */
    private void setShadeMode(String value) {
        // draft writes 1; any other value writes 0 and is also reported.
        if ("draft".equals(value)) {
            this.defaults.set(713, 1);
        }
        else {
            this.defaults.set(713, 0);
            this.context.reportAttribute(256, "draw:custom-shape", "dr3d:shade-mode", value);
        }
    }

    /**
     * Sets extrusion shininess.
     *
     * @param value Shininess string.
     */
    private void setExtrusionShininess(String value) {
        // Percent signs are stripped and the integer is divided by 10 with truncation, so "55%"
        // stores 5; text that does not parse writes nothing.
        int shininess = Base64Encoder.tryParseInt(value.replace("%", ""));
        if (shininess != Integer.MIN_VALUE) {
            this.defaults.set(642, shininess / 10);
        }
    }

    /**
     * Applies extrusion skew values to the shape defaults.
     *
     * @param value Skew string.
     */
    private void setExtrusionSkew(String value) {
        // Expects an amount and an angle. The amount is stored only when it parses, the angle
        // whenever there are two parts; "50 -135" stores 50 under key 721 and the parsed angle
        // under 720.
        String[] skew = StringUtils2.split(value, ' ');
        if (skew.length == 2) {
            int amount = Base64Encoder.tryParseInt(skew[0]);
            if (amount != Integer.MIN_VALUE) {
                this.defaults.set(721, amount);
            }
            this.defaults.set(720, DocumentFormatUtils.parseAngleToInt(skew[1]));
        }
    }

    /**
     * Assigns extrusion depth values to the shape defaults.
     *
     * @param value Depth string.
     */
    private void setExtrusionDepth(String value) {
        // Needs exactly two parts: a dimension for key 645 and an integer clamped by
        // MathUtil2.clampInt for key 644; any other count leaves both keys untouched.
        String[] values = StringUtils2.split(value, ' ');
        if (values.length != 2) {
            return;
        }
        this.defaults.set(645, DimensionParser.parseDimension(values[0]));
        this.defaults.set(644, MathUtil2.clampInt(Base64Encoder.parseIntValue(values[1])));
    }

    /**
     * Interprets the dr3d:viewpoint value.
     *
     * @param value Viewpoint string from the input document.
     */
    private void setExtrusionViewpoint(String value) {
        // Parentheses are removed before splitting, so "(3.5cm -3.5cm 25cm)" yields three
        // dimensions; anything other than three parts is ignored.
        String[] coords = StringUtils2.split(value.replace("(", "").replace(")", ""), ' ');
        if (coords.length == 3) {
            this.defaults.set(715, DimensionParser.parseDimension(coords[0]));
            this.defaults.set(716, DimensionParser.parseDimension(coords[1]));
            this.defaults.set(717, DimensionParser.parseDimension(coords[2]));
        }
    }

    /**
     * Parses the comma-separated glue point leaving directions as angles.
     *
     * @param value Comma-separated angle list.
     */
    private void setGluePointLeavingDirections(String value) {
        // Each comma-separated entry has its spaces removed and is parsed as an angle; the array
        // keeps one slot per entry in order, so "0, 90" gives two values.
        String[] values = StringUtils2.split(value, ',');
        int[] intValues = new int[values.length];
        for (int i = 0; i < values.length; ++i) {
            intValues[i] = DocumentFormatUtils.parseAngleToInt(StringUtils2.removeAll(values[i], ' '));
        }
        this.defaults.set(338, intValues);
    }

    /**
     * Reads the text path flag.
     *
     * @param value Text path mode string.
     */
    private void setTextPath(String value) {
        // Key 241 is written for any value; key 4155 moves from its initial 0 to 136 only when the
        // value is true, and the flag later makes readGeometryBody move the text.
        this.textPath = "true".equals(value);
        this.defaults.set(241, this.textPath);
        if (this.textPath) {
            this.defaults.set(4155, 136);
        }
    }

    /**
     * Assigns three coordinates into shape defaults.
     *
     * @param defaults Shape default holder.
     * @param x        Identifier for the X coordinate.
     * @param y        Identifier for the Y coordinate.
     * @param z        Identifier for the Z coordinate.
     * @param value    Triple expression (e.g., "(x y z)").
     */
    private static void setTripleAttribute(AttributeHolder defaults, int x, int y, int z, String value) {
        // The x key is written whenever it is not -1, while y and z also need enough parts; a key
        // of -1 skips that component. Example: "(1cm 2cm)" with a z key of 725 writes only x and
        // y.
        String[] values = StringUtils2.split(value.replace("(", "").replace(")", ""), ' ');
        if (x != -1) {
            CustomGeometryReader.setScaledAttribute(defaults, x, values[0]);
        }
        if (values.length > 1 && y != -1) {
            CustomGeometryReader.setScaledAttribute(defaults, y, values[1]);
        }
        if (values.length > 2 && z != -1) {
            CustomGeometryReader.setScaledAttribute(defaults, z, values[2]);
        }
    }

    /**
     * Stores a scaled value in the attribute holder.
     *
     * @param defaults Target attribute holder.
     * @param key      Attribute identifier.
     * @param value    Attribute value to scale.
     */
    private static void setScaledAttribute(AttributeHolder defaults, int key, String value) {
        // Blank components are skipped and leave the key unset.
        if (StringChecks.hasText(value)) {
            defaults.set(key, DocumentFormatUtils.parseLengthToInt(value));
        }
    }

    /**
     * Resolve equation parameter or measure value.
     *
     * @param token       The token string.
     * @param isXAxis     True to return the value without measure scaling; otherwise, false.
     * @param isViewWidth True for a horizontal coordinate; otherwise, false.
     * @return The resolved enhanced value; never returns null.
     */
    private EnhancedValue resolveOperand(String token, boolean isXAxis, boolean isViewWidth) {
        // $n reads the stored data value for n from 0 to 9 at key 327 + n and flags it true;
        // setDataValues fills only the first eight. A missing entry or an index outside that range
        // ends in the default EnhancedValue.
        if (StringUtils2.startsWith(token, "$", MatchMode.ORDINAL)) {
            int paramIndex = Base64Encoder.tryParseInt(token.substring(1));
            if (paramIndex >= 0 && paramIndex < 10) {
                Object p = this.defaults.get(paramIndex + 327);
                if (p != null) {
                    return new EnhancedValue((Integer)p, true);
                }
            }
        }
        else if (StringUtils2.startsWith(token, "?", MatchMode.ORDINAL)) {
            // ?name is replaced by the equation's scaled value and flagged false.
            return new EnhancedValue(this.findEquationValue(token.substring(1)), false);
        }
        else {
            // A plain number equal to the context width or height base is first scaled by the
            // factor, multiplied for width and divided for height, then the measure scale is
            // applied unless isXAxis is set. Example: width base 21600 and factor 0.5 turn a
            // horizontal 21600 into 10800 before measure scaling.
            int value = Base64Encoder.tryParseInt(token);
            boolean hasWidthScale = this.context.hasWidthScale();
            boolean hasHeightScale = this.context.hasHeightScale();
            int scaledWidth = this.context.getWidthBase();
            int scaledHeight = this.context.getHeightBase();
            double scaleFactor = this.context.getScaleFactor();
            if (hasWidthScale && isViewWidth && value == scaledWidth) {
                value = (int)(value * scaleFactor);
            }
            if (hasHeightScale && !isViewWidth && value == scaledHeight) {
                value = (int)((double)value / scaleFactor);
            }
            // Tokens that are not integers fall through to the default EnhancedValue.
            if (value != Integer.MIN_VALUE) {
                return new EnhancedValue(isXAxis ? value : DocumentFormatUtils.scaleToInt(value, this.context.getMeasureScale()));
            }
        }
        return new EnhancedValue();
    }

    /**
     * Synchronizes local view sizes with the parsed defaults.
     */
    private void loadViewSizes() {
        // Keys 4125 to 4128 are expected from applyViewBox; a missing key leaves the field's
        // previous value, so sizes from an earlier view box remain.
        Object viewWidth = this.defaults.get(4125);
        Object viewHeight = this.defaults.get(4126);
        Object offsetX = this.defaults.get(4127);
        Object offsetY = this.defaults.get(4128);
        if (viewWidth != null) {
            this.viewWidth = (int) viewWidth;
        }
        if (viewHeight != null) {
            this.viewHeight = (int) viewHeight;
        }
        if (offsetX != null) {
            this.offsetX = (int) offsetX;
        }
        if (offsetY != null) {
            this.offsetY = (int) offsetY;
        }
    }

    /**
     * Sets data values using the "draw:data" field.
     *
     * @param value Data string to parse.
     */
    private void setDataValues(String value) {
        // All values are kept for $n lookups in evaluate, but only those among the first eight
        // that parse are rounded, scaled and stored under keys 327 to 334. Example: "5400 10800"
        // stores scaled 5400 at 327 and scaled 10800 at 328.
        this.dataValues = StringUtils2.split(StringUtils2.normalizeSpaces(value), ' ');
        for (int i = 0; i < this.dataValues.length && i < 8; ++i) {
            double val = Base64Encoder.tryParseDouble(this.dataValues[i]);
            if (!Double.isNaN(val)) {
                this.defaults.set(i + 327, DocumentFormatUtils.scaleToInt(FloatUtil.roundToInt(val), this.context.getMeasureScale()));
            }
        }
    }

    /**
     * Splits the "enhanced-path" field of the file into command characters and operand tokens
     * (numbers, names and references starting with $ or ?).
     *
     * @param value Enhanced path string ("enhanced-path" field of the file).
     */
    private void tokenize(String value) {
        // Splits a path string into command characters and operand strings. Example: "M 0 0 L $1
        // 10800 Z N" yields M, "0", "0", L, "$1", "10800", Z, N.
        for (int i = 0; i < value.length(); ++i) {
            char ch = value.charAt(i);
            int segCode = RubyAlignConverter.charToCode(ch);
            // A character with a segment code is a command: the pending operand is flushed first,
            // then the character itself is stored as a Character, not a String.
            if (segCode != -1) {
                this.flushToken();
                ListUtil.add(this.tokens, ch);
            }
            else if (ch == '$' || ch == '?') {
                this.flushToken();
                this.textBuffer.append(ch);
            }
            else if (Character.isDigit(ch) || ch == '-' || Character.isLetter(ch)) {
                this.textBuffer.append(ch);
            }
            else {
                // Spaces, commas and any other character end the current operand.
                this.flushToken();
            }
        }
        // Flushes a trailing operand at the end of the string.
        this.flushToken();
    }

    /**
     * Adds a non-empty token from the buffer to the list of tokens. Clears the buffer.
     */
    private void flushToken() {
        String token = this.textBuffer.toString();
        if (token.length() > 0) {
            ListUtil.add(this.tokens, token);
        }
        // Clearing the buffer after every flush keeps the characters of one operand out of the
        // next.
        this.textBuffer.setLength(0);
    }

    /**
     * Creates list of text areas.
     */
    private void applyTextAreas() {
        // With fewer than four values there is no complete rectangle, so nothing is stored.
        if (this.textAreaValues == null || this.textAreaValues.length < 4) {
            return;
        }
        // The count rounds down, so 8 values give 2 rectangles.
        TextRect[] areas = new TextRect[this.textAreaValues.length / 4];
        for (int i = 0; i < this.textAreaValues.length; i += 4) {
            TextRect rect = new TextRect();
            // Left and right resolve as horizontal values, top and bottom as vertical, so
            // resolveOperand compares them with the matching width or height base.
            rect.left = this.resolveOperand(this.textAreaValues[i], false, true);
            rect.top = this.resolveOperand(this.textAreaValues[i + 1], false, false);
            rect.right = this.resolveOperand(this.textAreaValues[i + 2], false, true);
            rect.bottom = this.resolveOperand(this.textAreaValues[i + 3], false, false);
            areas[i / 4] = rect;
        }
        this.defaults.set(343, areas);
    }

    /**
     * Creates list of glue points.
     */
    private void applyGluePoints() {
        if (this.gluePointValues == null) {
            return;
        }
        // Values pair up as x and y, and the count rounds down, so 5 values give 2 points and the
        // last is ignored.
        PathPoint[] points = new PathPoint[this.gluePointValues.length / 2];
        for (int i = 0; i < points.length; ++i) {
            // i << 1 is 2i, so point i takes entries 2i and 2i + 1.
            EnhancedValue x = this.resolveOperand(this.gluePointValues[i << 1], false, true);
            EnhancedValue y = this.resolveOperand(this.gluePointValues[(i << 1) + 1], false, false);
            points[i] = new PathPoint(x, y);
        }
        this.defaults.set(337, points);
    }

    /**
     * Creates a path from the tokenized segments.
     */
    private void buildPath() {
        // Walks the shared tokens once, turning command letters into PathSegments and runs of
        // operands into PathPoints; the two lists are stored under keys 325 and 326 at the end.
        ArrayList<PathPoint> pointList = new ArrayList<PathPoint>();
        ArrayList<PathSegment> segments = new ArrayList<PathSegment>();
        int prevCode = -1;
        int segmentCode = -1;
        // True right after a command letter, so the first operand group of a command is never
        // swapped by flushSegment; later groups of the same command may be.
        boolean segmentStarted = true;
        int index = 0;
        PathSegment segment = new PathSegment();
        while (index < this.tokens.size()) {
            // A command letter only opens a segment and consumes one token; a segment that takes
            // no points is added at once by readSegmentCode.
            if (CustomGeometryReader.isCommandLetter(this.tokens.get(index))) {
                segmentStarted = true;
                RefInt segCodeRef = new RefInt(segmentCode);
                Ref<PathSegment> segmentRef = new Ref<PathSegment>(segment);
                this.readSegmentCode(index, segments, prevCode, segCodeRef, segmentRef);
                segmentCode = segCodeRef.get();
                segment = segmentRef.get();
                ++index;
            }
            else {
                Ref<PathSegment> segmentRef = new Ref<PathSegment>(segment);
                RefInt indexRef = new RefInt(index);
                // An operand group consumes as many coordinate pairs as the segment needs and adds
                // the segment again for this group; operands before any command are skipped one at
                // a time.
                int updatedCode = this.readSegmentGroup(segmentStarted, segments, pointList, prevCode, segmentCode, segmentRef, indexRef);
                segmentCode = updatedCode;
                segment = segmentRef.get();
                index = indexRef.get();
                segmentStarted = false;
            }
            // prevCode always holds the code in force after the last token, which is what the
            // 167/168 swap checks compare against.
            prevCode = segmentCode;
        }
        this.applyPathPoints(pointList);
        this.applySegments(segments);
    }

    /**
     * Stores the path segments as an array.
     *
     * @param segments List of parsed segments.
     */
    private void applySegments(ArrayList<PathSegment> segments) {
        PathSegment[] segmentArray = segments.toArray(new PathSegment[0]);
        this.defaults.set(326, segmentArray);
    }

    /**
     * Stores the path points as an array.
     *
     * @param pointList List of path points.
     */
    private void applyPathPoints(ArrayList<PathPoint> pointList) {
        PathPoint[] pointArray = pointList.toArray(new PathPoint[0]);
        this.defaults.set(325, pointArray);
    }

    /**
     * Reads a path segment group.
     *
     * @param isFirstSegment      A value indicating whether the current segment is the first one.
     * @param segments            The list that receives finished path segments.
     * @param pointList           List of path points.
     * @param previousSegCode     The segment code of the previous segment.
     * @param segCode             The segment code of the current segment.
     * @param segment             Holds the segment that may be reused.
     * @param index               The processed tokens counter.
     * @return The segment code of the current segment.
     */
    private int readSegmentGroup(boolean isFirstSegment, ArrayList<PathSegment> segments, ArrayList<PathPoint> pointList, int previousSegCode, int segCode, Ref<PathSegment> segment, RefInt index) {
        // With no command seen yet, the stray operand is skipped and -1 returned so buildPath
        // moves on.
        if (segCode == -1) {
            index.set(index.get() + 1);
            return segCode;
        }
        RefInt segCodeRef = new RefInt(segCode);
        // The segment is recorded before its points are read; a repeated 167 or 168 may first be
        // replaced by the opposite code.
        CustomGeometryReader.flushSegment(isFirstSegment, segments, previousSegCode, segCodeRef, segment);
        int updatedCode = segCodeRef.get();
        // Points are read starting at the group's first token, and index ends just past the last
        // one used.
        this.appendPathPoints(pointList, segment.get(), index);
        return updatedCode;
    }

    /**
     * Reads path points parameters.
     *
     * @param pointList         List of path points.
     * @param segment           The processed path segment.
     * @param index             The processed tokens counter.
     */
    private void appendPathPoints(ArrayList<PathPoint> pointList, PathSegment segment, RefInt index) {
        // Reads getPointCount coordinate pairs, x then y, one token each; the segment needs its
        // full run of String operands after it, since each token is cast to String.
        for (int i = 0; i < segment.getPointCount(); ++i) {
            // For codes 161 and 162 the third point is resolved with isXAxis true, so it skips
            // measure scaling, and both of its values are then shifted left by 16 bits; 90 becomes
            // 5898240.
            boolean isViewWidth = i == 2 && (segment.getCode() == 162 || segment.getCode() == 161);
            EnhancedValue x = this.resolveOperand((String) this.tokens.get(index.set(index.get() + 1) - 1), isViewWidth, true);
            EnhancedValue y = this.resolveOperand((String) this.tokens.get(index.set(index.get() + 1) - 1), isViewWidth, false);
            if (isViewWidth) {
                x = new EnhancedValue(x.getValue() << 16);
                y = new EnhancedValue(y.getValue() << 16);
            }
            ListUtil.add(pointList, new PathPoint(x, y));
        }
    }

    /**
     * Adds a segment to the list.
     *
     * @param isFirstSegment  A value indicating whether the current segment is the first one.
     * @param segments        The list that receives finished path segments.
     * @param previousSegCode The segment code of the previous segment.
     * @param segCode         The segment code of the current segment.
     * @param segment         Holds the processed segment.
     */
    private static void flushSegment(boolean isFirstSegment, ArrayList<PathSegment> segments, int previousSegCode, RefInt segCode, Ref<PathSegment> segment) {
        // Swaps 167 and 168 only when the same code repeats in a later operand group, and the
        // replacement keeps the old segment's getFlags value. Every call adds a segment, so a
        // command with three operand groups adds three entries.
        if (!isFirstSegment && segCode.get() == previousSegCode && CustomGeometryReader.isFlipPair(previousSegCode, segCode.get())) {
            segCode.set(segCode.get() == 167 ? 168 : 167);
            segment.set(new PathSegment(segCode.get(), segment.get().getFlags()));
        }
        ListUtil.add(segments, segment.get());
    }

    /**
     * Checks whether a pair of segment codes represents a flip operation.
     *
     * @param previousCode Previous segment code.
     * @param currentCode  Current segment code.
     * @return true if currentCode should be flipped; otherwise, false.
     */
    private static boolean isFlipPair(int previousCode, int currentCode) {
        // True only when both codes are the same and that code is 167 or 168.
        return (currentCode == 167 || currentCode == 168) && currentCode == previousCode;
    }

    /**
     * Reads segment code.
     *
     * @param tokenIndex         The index of the command letter token.
     * @param segments           The list that receives the segment being populated.
     * @param previousSegCode    The segment code of the previous segment.
     * @param segCode            Holds the code of the next segment.
     * @param segment            Holds the populated segment that will be used in the next step.
     * @return The resolved segment code.
     */
    private int readSegmentCode(int tokenIndex, ArrayList<PathSegment> segments, int previousSegCode, RefInt segCode, Ref<PathSegment> segment) {
        // Turns the command character into its segment code; when it repeats a preceding 167 or
        // 168 the code is swapped for the other, so back-to-back commands of these two kinds
        // alternate.
        segCode.set(RubyAlignConverter.charToCode(((Character) this.tokens.get(tokenIndex)).charValue()));
        if (CustomGeometryReader.isFlipPair(previousSegCode, segCode.get())) {
            segCode.set(segCode.get() == 167 ? 168 : 167);
        }
        // The new segment is built with the point count of its code, for example 4 for code 163.
        segment.set(new PathSegment(segCode.get(), CustomGeometryReader.segmentPointCount(segCode.get())));
        // Segments without points take no operands, so they are added here; segments with points
        // are added for each operand group by flushSegment.
        if (segment.get().getPointCount() == 0) {
            ListUtil.add(segments, segment.get());
        }
        return segCode.get();
    }

    /**
     * Gets the number of points the segment command takes.
     *
     * @param segCode   The segment code.
     * @return The number of points needed for the segment.
     */
    private static int segmentPointCount(int segCode) {
        // Codes 2, 3 and 4 take no points, 163 to 165 take four, 161 and 162 take three, and every
        // other code takes one.
        if (segCode == 3 || segCode == 4 || segCode == 2) {
            return 0;
        }
        if (segCode == 165 || segCode == 163 || segCode == 164) {
            return 4;
        }
        if (segCode == 162 || segCode == 161) {
            return 3;
        }
        return 1;
    }

    /**
     * Gets the value of the equation.
     *
     * @param name  The name of the equation.
     * @return The value of the equation.
     */
    private int findEquationValue(String name) {
        // Resolves the first matching equation on demand, then truncates its result toward zero
        // and applies the measure scale, so 10.7 becomes 10 before scaling. If that match has no
        // numeric result the loop goes on to any later equation with the same name, and 0 is
        // returned when none yields a number.
        for (Equation equation : this.equations) {
            if (StringUtils2.equalsName(equation.name, name)) {
                if (equation.result == null && !this.equationsInProgress.contains(equation)) {
                    this.resolveEquation(equation);
                }
                double result = Base64Encoder.tryParseDouble(equation.result);
                if (!Double.isNaN(result)) {
                    return DocumentFormatUtils.scaleToInt((int) result, this.context.getMeasureScale());
                }
            }
        }
        return 0;
    }

    /**
     * Converts infix notation to tokens in postfix notation.
     *
     * @param formula Formula string in infix notation.
     * @return Tokens after the conversion to postfix notation.
     */
    private static String[] toPostfix(String formula) {
        // Shunting-yard conversion: operators, parentheses and function names go on a mixed stack
        // of Character and String, numbers and names go straight to sb, and the output is split on
        // spaces. Example: "2+3*4" becomes 2, 3, 4, *, +, which evaluates to 14.
        FormulaStack<Object> stack = new FormulaStack<Object>();
        StringBuilder sb = new StringBuilder();
        boolean isToken = false;
        boolean isOperator = true;
        boolean isDigit = false;
        // Signs in unary position are first rewritten as [+] or [-], so they reach the stack as
        // one-argument functions.
        String f = CustomGeometryReader.normalizeSigns(formula);
        for (int i = 0; i < f.length(); i++) {
            char ch = f.charAt(i);
            // Computed for the remaining text at every position; a nonzero value is the length of
            // a function name starting here, such as 5 for atan2.
            int arity = CustomGeometryReader.functionArity(f.substring(i));
            if (CustomGeometryReader.isSeparator(ch)) {
                // A pending unary minus is written right after the number it applies to, once that
                // number ends, so "-5+1" begins as "5 [-]".
                if (CustomGeometryReader.shouldEmitSign(stack, isDigit)) {
                    MathUtil2.appendFormatted(sb, " {0}", new Object[]{stack.pop()});
                }
                isDigit = false;
            }
            // Digits and dots start or extend a number; inside a ?name reference letters and
            // digits are kept as well.
            if (CustomGeometryReader.isNumberChar(ch, isToken)) {
                sb.append(ch);
                isDigit = true;
            }
            // Outside a reference, a keyword such as pi is copied to sb and a function name is
            // pushed, with i moved to the name's last character so it is not read again.
            if (!isToken) {
                i = CustomGeometryReader.appendLeadingToken(f, i, sb, arity, stack);
            }
            // handleChar decides where the character goes and whether a ?name reference is still
            // being read.
            isToken = CustomGeometryReader.handleChar(ch, i, stack, sb, isOperator, isToken);
            // Records whether a following + or - counts as a sign: true after '(', an operator, a
            // function name, or spaces that follow one of those.
            isOperator = ch == '(' || CustomGeometryReader.isOperator(ch) || arity != 0 || ch == ' ' && isOperator;
        }
        // Operators and function names still on the stack are appended in pop order.
        CustomGeometryReader.flushStack(sb, stack);
        return StringUtils2.split(sb.toString(), ' ');
    }

    /**
     * Checks whether the character is a part of a number when tokenizing.
     *
     * @param ch        Character to check.
     * @param isToken   True when building a token, otherwise false.
     * @return True when the character should be treated as part of a number.
     */
    private static boolean isNumberChar(char ch, boolean isToken) {
        // Outside a reference only digits and '.' count; inside a ?name reference any letter or
        // digit continues the name, as in ?f12.
        return (Character.isDigit(ch) || ch == '.') && !isToken
                || Character.isLetterOrDigit(ch) && isToken;
    }

    /**
     * Indicates whether the character should be treated as a separator for token parsing.
     *
     * @param ch Character to inspect.
     * @return True for spaces, '?', commas, closing parentheses, letters or operators.
     */
    private static boolean isSeparator(char ch) {
        // Any of these ends the number being read, which is the point where a pending unary minus
        // may be written.
        boolean isSeparator = ch == ' ' || ch == '?' || ch == ',' || ch == ')';
        return isSeparator || Character.isLetter(ch) || CustomGeometryReader.isOperator(ch);
    }

    /**
     * Decides whether a unary sign should be emitted after the number being parsed.
     *
     * @param stack     Operator stack that may contain a sign token.
     * @param isDigit   True when a digit token can be appended.
     * @return True when the sign token should be flushed to the output.
     */
    private static boolean shouldEmitSign(FormulaStack<Object> stack, boolean isDigit) {
        // Fires only for a [-] on top of the stack right after a number, so a minus before a
        // parenthesis or function waits until that group closes.
        return stack.size() > 0 && stack.peek() instanceof String && "[-]".equals(stack.peek()) && isDigit;
    }

    /**
     * Appends a keyword operand and pushes a function name found at the current position.
     *
     * @param formula    Normalized formula text.
     * @param index      Current character index.
     * @param sb         Output builder.
     * @param arity      Length of the function name, or 0 if not a function.
     * @param stack      Operator stack.
     * @return Updated index.
     */
    private static int appendLeadingToken(String formula, int index, StringBuilder sb, int arity, FormulaStack<Object> stack) {
        // Keyword operands are copied to sb without touching the stack; function names, [-] and
        // [+] included, are pushed and the index moved to their last character, so at "sqrt(" it
        // grows by 3.
        int stringVar = CustomGeometryReader.classifyWord(formula.substring(index));
        if (stringVar != 0) {
            MathUtil2.appendText(sb, formula.substring(index, index + stringVar));
        }
        if (arity != 0) {
            stack.push(formula.substring(index, index + arity));
            index += arity - 1;
        }
        return index;
    }

    /**
     * Processes the current character and pushes it to the output or stack depending on its role.
     *
     * @param ch            Current character.
     * @param builderLength Index of the current character in the formula.
     * @param stack         Operator stack.
     * @param sb            Output builder.
     * @param isOperator    True when the previous token was an operator.
     * @param isToken       True when tokenizing a variable name or numeric token.
     * @return The new token state; true after '?' starts an equation reference.
     */
    private static boolean handleChar(char ch, int builderLength, FormulaStack<Object> stack, StringBuilder sb, boolean isOperator, boolean isToken) {
        // ? turns the token state on until a space, comma, ')' or operator; $ is copied so the
        // following digits form $n; '(' is pushed as a Character.
        switch (ch) {
            case ' ':
                return false;
            case '?':
                sb.append(ch);
                return true;
            case '$':
                sb.append(ch);
                return false;
            case '(':
                stack.push(ch);
                return isToken;
            case ')':
            case ',':
                // A comma pops operators down to the nearest '(' and leaves it for the next
                // argument; ')' pops through and removes the '('. If ')' then uncovers a function
                // name, that name is written after its arguments.
                CustomGeometryReader.popUntilOpen(stack, sb, ch);
                if (CustomGeometryReader.closesFunction(ch, stack)) {
                    MathUtil2.appendFormatted(sb, " {0}", new Object[]{stack.pop()});
                }
                return false;
            default:
                if (CustomGeometryReader.isOperator(ch)) {
                    // builderLength is the formula position, so 0 means the operator is the very
                    // first character.
                    CustomGeometryReader.pushOperator(ch, sb, stack, builderLength == 0, isOperator);
                    return false;
                }
                return isToken;
        }
    }

    /**
     * Determines whether a closing parenthesis ends a function call on the stack.
     *
     * @param ch       Character being processed.
     * @param stack    Operator stack.
     * @return True if the character is ')' and a function name is on top of the stack.
     */
    private static boolean closesFunction(char ch, FormulaStack<Object> stack) {
        return ch == ')' && stack.size() > 0 && CustomGeometryReader.functionArity(stack.peek().toString()) > 0;
    }

    /**
     * Normalizes +/- signs in the formula text.
     *
     * @param value Raw formula string.
     * @return String with explicit sign tokens.
     */
    private static String normalizeSigns(String value) {
        // A + or - counts as a sign at the start, after '(' or another operator, or after spaces
        // following those, and is rewritten as [+] or [-] plus a space. Example: "2*-3" becomes
        // "2*[-] 3".
        StringBuilder sb = new StringBuilder();
        boolean isOperator = true;
        for (int i = 0; i < value.length(); ++i) {
            char ch = value.charAt(i);
            if ((ch == '+' || ch == '-') && isOperator) {
                MathUtil2.appendText(sb, StringUtils2.format("[{0}] ", ch));
                isOperator = false;
            } else {
                sb.append(ch);
            }
            isOperator = CustomGeometryReader.updateUnaryState(ch, isOperator);
        }
        return sb.toString();
    }

    /**
     * Checks whether a sign following the current character is unary.
     *
     * @return
     *   True if a following sign is unary.
     */
    private static boolean updateUnaryState(char ch, boolean isUnaryMode) {
        // A space keeps the current state instead of resetting it, so "( -1" still treats the
        // minus as a sign.
        return ch == '(' || CustomGeometryReader.isOperator(ch) || ch == ' ' && isUnaryMode;
    }

    /**
     * Pushes an operator to the output or stack based on precedence.
     *
     * @param ch           Current character.
     * @param sb           Output builder.
     * @param stack        Operator stack.
     * @param isStartOfExpr True when the operator begins an expression.
     * @param isOperator   True when the previous character was an operator.
     */
    private static void pushOperator(char ch, StringBuilder sb, FormulaStack<Object> stack, boolean isStartOfExpr, boolean isOperator) {
        // An operator at the start or right after another operator gets a literal 0 written before
        // it, so it works as 0 minus the next value.
        if (CustomGeometryReader.isSignOperator(ch, isStartOfExpr, isOperator)) {
            MathUtil2.appendText(sb, "0");
        }
        sb.append(' ');
        boolean isLessThanPrecedence = true;
        // Pops stacked operators of equal or higher precedence before pushing, which groups
        // same-level operators from the left: "8-3-2" gives 8 3 - 2 -, which is 3. A '(' or a
        // function name stops the popping.
        while (stack.size() != 0 && stack.peek() instanceof Character && isLessThanPrecedence) {
            char op = ((Character) stack.peek()).charValue();
            isLessThanPrecedence = CustomGeometryReader.isOperator(op) && CustomGeometryReader.precedence(ch) <= CustomGeometryReader.precedence(op);
            if (isLessThanPrecedence) {
                MathUtil2.appendFormatted(sb, "{0} ", new Object[]{stack.pop()});
            }
        }
        stack.push(ch);
    }

    /**
     * Treats +/- as unary when appearing at the start of expression or immediately after an operator.
     *
     * @return True if the character should be normalized as a unary sign.
     */
    private static boolean isSignOperator(char ch, boolean isStartOfExpr, boolean isOperator) {
        return (ch == '+' || ch == '-') && (isStartOfExpr || isOperator);
    }

    /**
     * Moves remaining stack tokens to the postfix output.
     *
     * @param sb          Output builder.
     * @param stack       Remaining stack items.
     */
    private static void flushStack(StringBuilder sb, FormulaStack<Object> stack) {
        // Operators are popped directly; anything else goes through collectOperand, which keeps
        // only function names and throws when none is found, for example for a leftover '('.
        while (stack.size() != 0) {
            Object value;
            if (CustomGeometryReader.isOperatorToken(stack.peek())) {
                value = stack.pop();
            }
            else {
                value = CustomGeometryReader.collectOperand(stack);
            }
            MathUtil2.appendFormatted(sb, " {0}", new Object[]{value});
        }
    }

    /**
     * Pops stack items up to the next operator, keeping the function names found.
     *
     * @param stack Mixed stack containing letters, digits, and functions.
     * @return Output builder containing the collected function names.
     * @throws IllegalStateException If no function name is found.
     */
    private static StringBuilder collectOperand(FormulaStack<Object> stack) {
        StringBuilder output = new StringBuilder();
        // Pops until the next operator, keeping function names and discarding other items such as
        // a stray '('.
        while (stack.size() != 0 && !CustomGeometryReader.isOperatorToken(stack.peek())) {
            if (stack.peek() instanceof String && CustomGeometryReader.functionArity(stack.peek().toString()) != 0) {
                MathUtil2.appendObject(output, stack.pop());
            }
            else {
                stack.pop();
            }
        }
        if (CustomGeometryReader.functionArity(output.toString()) != 0) {
            return output;
        }
        throw new IllegalStateException("ODT formula is wrong");
    }

    /**
     * Operand resembles a variable or value, not a function or operator.
     *
     * @param value The token.
     * @return Returns true if the token is an operand.
     * Returns false if the token is a function or operator.
     */
    private static boolean isOperand(String value) {
        // Numbers, $n references and keywords such as pi all count as operands, as does any token
        // that neither starts with a function name nor is a single operator.
        return CustomGeometryReader.functionArity(value) == 0 && !CustomGeometryReader.isSingleOperator(value);
    }

    /**
     * A character is operator if it is one of '+', '-', '*', '/'.
     *
     * @param value The character.
     * @return Returns true if the character is an operator.
     * Returns false if the character is not an operator.
     */
    private static boolean isOperator(char value) {
        return value == '+' || value == '-' || value == '*' || value == '/';
    }

    /**
     * Checks that the string has one character that is considered an operator.
     *
     * @param value     String with one character.
     * @return Returns true if the string is considered an operator.
     * Returns false if the string is not an operator.
     */
    private static boolean isSingleOperator(String value) {
        return value.length() == 1 && CustomGeometryReader.isOperator(value.charAt(0));
    }

    /**
     * Checks the object is a character operator or a single operator string.
     *
     * @param value Object to inspect.
     * @return True when the object represents an operator.
     */
    private static boolean isOperatorToken(Object value) {
        // The stack holds Character operators and String function names, so both forms are
        // checked; a String counts only when it is a single operator character.
        if (value instanceof Character) {
            return CustomGeometryReader.isOperator((char) value);
        } else {
            String stringValue = MathUtil2.castTo(value, String.class);
            return stringValue != null && CustomGeometryReader.isSingleOperator(stringValue);
        }
    }

    /**
     * Pops output until there is a matching opening parenthesis.
     *
     * @param stack    Operator stack.
     * @param output   Output builder.
     * @param closing  Closing parenthesis or comma.
     */
    private static void popUntilOpen(FormulaStack<Object> stack, StringBuilder output, char closing) {
        // Returns without output when the top is not a Character, for example when it is a
        // function name.
        if (!(stack.peek() instanceof Character)) {
            return;
        }
        // For ',' each item is peeked and then popped inside the loop, so the '(' itself stays for
        // the next argument; for ')' items are popped as read and the '(' is removed too.
        boolean shouldPushBack = closing == ',';
        char top = shouldPushBack ? (Character)stack.peek() : (Character)stack.pop();
        while (top != '(') {
            if (shouldPushBack) {
                stack.pop();
            }

            MathUtil2.appendFormatted(output, " {0}", new Object[]{top});
            // Running out of stack before reaching '(' means unbalanced parentheses, and the
            // conversion throws.
            if (stack.size() == 0)
                throw new IllegalStateException("ODT formula is wrong");
            top = shouldPushBack ? (Character)stack.peek() : (Character)stack.pop();
        }
        if (shouldPushBack) {
            // A trailing space keeps the flushed operators apart from the next argument.
            output.append(' ');
        }
    }

    /**
     * Gets the precedence level of an operator.
     *
     * @param value The operator.
     * @return Returns the precedence level.
     */
    private static int precedence(char value) {
        // '*' and '/' bind tighter than '+' and '-'; other characters get 0.
        switch (value) {
            case '+':
            case '-':
                return 1;
            case '*':
            case '/':
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Gets the length of a keyword operand at the start of the token.
     *
     * @param token The token.
     * @return Returns the keyword length if the token starts with a keyword operand.
     * Returns 0 otherwise.
     */
    private static int classifyWord(String token) {
        // Returns the keyword's length so appendLeadingToken can copy it, so "width*2" gives 5;
        // matching is by prefix, so "topx" still gives 3.
        String value = token.toLowerCase();
        if (StringUtils2.startsWith(value, "pi", MatchMode.ORDINAL))
            return 2;
        if (StringUtils2.startsWith(value, "top", MatchMode.ORDINAL))
            return 3;
        if (StringUtils2.startsWith(value, "left", MatchMode.ORDINAL))
            return 4;
        if (StringUtils2.startsWith(value, "right", MatchMode.ORDINAL) ||
                StringUtils2.startsWith(value, "width", MatchMode.ORDINAL))
            return 5;
        if (StringUtils2.startsWith(value, "bottom", MatchMode.ORDINAL) ||
                StringUtils2.startsWith(value, "height", MatchMode.ORDINAL))
            return 6;
        if (StringUtils2.startsWith(value, "hasfill", MatchMode.ORDINAL))
            return 7;
        if (StringUtils2.startsWith(value, "xstretch", MatchMode.ORDINAL) ||
                StringUtils2.startsWith(value, "ystretch", MatchMode.ORDINAL) ||
                StringUtils2.startsWith(value, "logwidth", MatchMode.ORDINAL))
            return 8;
        if (StringUtils2.startsWith(value, "hasstroke", MatchMode.ORDINAL) ||
                StringUtils2.startsWith(value, "logheight", MatchMode.ORDINAL))
            return 9;
        return 0;
    }

    /**
     * Gets the length of the function name at the start of the token.
     *
     * @param source The token containing the function.
     * @return Returns the length of the function name, or 0 if there is none.
     */
    private static int functionArity(String source) {
        // The result is a name length, for example 4 for sqrt; atan2 is checked before atan so a
        // formula using atan2 gets 5 and not 4, and min and max share length 3 with abs, sin, cos
        // and tan.
        String value = source.toLowerCase();
        if (StringUtils2.startsWith(value, "[-]", MatchMode.ORDINAL))
            return 3;
        if (StringUtils2.startsWith(value, "[+]", MatchMode.ORDINAL))
            return 3;
        if (StringUtils2.startsWith(value, "if", MatchMode.ORDINAL))
            return 2;
        boolean isMinMax =
                StringUtils2.startsWith(value, "min", MatchMode.ORDINAL) ||
                        StringUtils2.startsWith(value, "max", MatchMode.ORDINAL);
        if (StringUtils2.startsWith(value, "abs", MatchMode.ORDINAL) ||
                StringUtils2.startsWith(value, "sin", MatchMode.ORDINAL) ||
                StringUtils2.startsWith(value, "cos", MatchMode.ORDINAL) ||
                StringUtils2.startsWith(value, "tan", MatchMode.ORDINAL) ||
                isMinMax)
            return 3;
        if (StringUtils2.startsWith(value, "atan2", MatchMode.ORDINAL))
            return 5;
        if (StringUtils2.startsWith(value, "sqrt", MatchMode.ORDINAL) ||
                StringUtils2.startsWith(value, "atan", MatchMode.ORDINAL))
            return 4;
        return 0;
    }

    /**
     * Checks all ABCFLMNQSTUVWXYZ symbols as the possible command.
     *
     * @param token Token to inspect.
     * @return True when the token is a command letter.
     */
    private static boolean isCommandLetter(Object token) {
        // Only Character tokens qualify, and only these uppercase letters; a letter stored as a
        // String is handled by buildPath as an operand.
        return token instanceof Character && "ABCFLMNQSTUVWXYZ".indexOf((char) token) != -1;
    }
}
