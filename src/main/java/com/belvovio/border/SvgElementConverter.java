/*
 * Turns SVG geometry elements into vector shape groups and adds them to a canvas, together with
 * their styles, clip paths, blur filters and markers. Path data takes two passes: parsePathData
 * splits the d string into tokens, convertPath groups them into numbered PathSegment entries (with
 * splitSegments moving surplus values into new segments), and a second loop walks the segments
 * while tracking a current point to build figures. Every render method converts its element, then
 * attaches a clip path and style, then either adds the group to the canvas or routes it through
 * applyFilter, and finally merges its measured bounds into parentBounds[0]. The pathCommands table
 * is shared by all of these, so its order fixes the numbers the switches rely on.
 */
package com.belvovio.border;

import com.belvovio.border.platform.support.text.StringSwitchMap;
import com.belvovio.border.platform.system.Casts;
import com.belvovio.border.platform.system.FloatParser;
import com.belvovio.border.platform.system.StringConverter;
import com.belvovio.border.platform.system.StringUtils;
import com.belvovio.border.platform.system.collections.ListUtils;
import com.belvovio.border.platform.system.drawing.Bitmap;
import com.belvovio.border.platform.system.drawing.Graphics;
import com.belvovio.border.platform.system.drawing.PointF;
import com.belvovio.border.platform.system.drawing.RectangleF;
import com.belvovio.border.platform.system.drawing.SizeF;
import com.belvovio.border.platform.system.drawing.SolidBrush;
import com.belvovio.border.platform.system.drawing.drawing2d.Brush;
import com.belvovio.border.platform.system.drawing.drawing2d.Matrix;
import com.belvovio.border.platform.system.globalization.Units;
import com.belvovio.border.platform.system.io.MemoryStream2;
import com.belvovio.border.rendering.shapes.Canvas;
import com.belvovio.border.rendering.shapes.ImageRecord;
import com.belvovio.border.rendering.shapes.LineGeometry;
import com.belvovio.border.rendering.shapes.Primitive;
import com.belvovio.border.rendering.shapes.PrimitiveFigure;
import com.belvovio.border.rendering.shapes.ShapeGroup;
import com.belvovio.border.rendering.shapes.ShapeRenderer;
import com.belvovio.border.rendering.shapes.UnitConverter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Converts SVG elements (path, line, circle, ellipse, rect, polygon, polyline) into shape groups
 * and renders them onto a canvas, applying styles, clip paths and Gaussian blur filters.
 */
class SvgElementConverter {
    /**
     * Shared with shapeConverter, styleApplier and the marker helpers, so every coordinate is
     * resolved the same way.
     */
    private LengthResolver lengthResolver;
    private ShapeConverter shapeConverter;
    private final TransformHandler transformHandler;
    /**
     * Cleared at the start of every segment in the second pass of convertPath; nothing else here
     * reads it.
     */
    private final java.util.HashMap visitedElements = new java.util.HashMap();
    private StyleApplier styleApplier;
    private PathState pathState;
    /**
     * Clip path definition elements keyed by id; buildClipPath only reads it, and getClipPaths
     * hands out this same map so other code can fill it.
     */
    private final HashMap clipPaths = new HashMap();
    /**
     * Positions in this table are used as numbers throughout: 0 to 19 are path letters (mapped by
     * getCommandIndex), 20 to 23 are the line attributes read by renderLine, 24 to 28 are circle,
     * ellipse, path, polygon and rect for buildClipPath and measureShape, 29 is feGaussianBlur for
     * applyFilter and 30 is polyline. Inserting or reordering entries shifts every one of those
     * switches.
     */
    private static final StringSwitchMap pathCommands = new StringSwitchMap("M", "m", "Z",
            "z", "L", "l", "H", "h",
            "V", "v", "C", "c", "S",
            "s", "Q", "q", "T", "t",
            "A", "a", "x1", "y1", "x2",
            "y2", "circle", "ellipse",
            "path", "polygon", "rect",
            "feGaussianBlur", "polyline"
    );

    SvgElementConverter(PathState pathState, LengthResolver lengthResolver, TransformHandler transformHandler) {
        this.pathState = pathState;
        this.lengthResolver = lengthResolver;
        // The shape converter is given the same resolver and transform handler as this converter,
        // so shapes and paths share one unit and transform pipeline.
        this.shapeConverter = new ShapeConverter(lengthResolver, transformHandler);
        this.transformHandler = transformHandler;
        // Passing this while still constructing is workable because every other field is already
        // assigned; StyleApplier sees a converter whose styleApplier field is still null.
        this.styleApplier = new StyleApplier(this, this.lengthResolver, this.transformHandler);
    }

    /** Returns the clip path elements keyed by their id. */
    public HashMap getClipPaths() {
        // Returns the live map rather than a copy, so entries added by the caller become visible
        // to buildClipPath.
        return this.clipPaths;
    }

    /** Returns the length resolver. */
    LengthResolver getLengthResolver() {
        return this.lengthResolver;
    }

    /** Returns the converter for primitive SVG shapes. */
    public ShapeConverter getShapeConverter() {
        return this.shapeConverter;
    }

    /** Returns the style applier for fill and stroke resolution. */
    public StyleApplier getStyleApplier() {
        return this.styleApplier;
    }

    /** Returns the path state passed to the constructor. */
    public PathState getPathState() {
        return this.pathState;
    }

    /**
     * Converts an SVG {@code <path>} element with its {@code d} attribute data into a shape group.
     *
     * @param element the SVG element containing the path data
     * @param graphicsPath the size used when applying the element's transform
     * @return the shapes representing the SVG path
     */
    ShapeGroup convertPath(SvgElement element, SizeF graphicsPath)
    {
        // The first loop builds pathSegments from tokens; the second turns the segments into
        // figures and tracks the current point.
        ShapeGroup path = new ShapeGroup();
        // 19 is the code getCommandIndex gives to non-command tokens, so it means no command has
        // been seen yet.
        int lastCommand = 19;
        int xCoord = 0;
        // Set only when a leading relative moveto was rewritten as absolute, so that later pairs
        // can be routed into a relative lineto.
        boolean isMoveTo = false;
        // Counts every token, numbers included, so the value 3 means the fourth token, the first
        // one after the leading moveto pair.
        int commandCount = 0;
        Iterable pathData = parsePathData(StringConverter.asString(element.getAttributes().get("d")));
        // Keys are consecutive integers starting at 0, so size() is always the next free key and
        // the map behaves as an ordered list of segments.
        HashMap pathSegments = new HashMap();
        for(String data : (Iterable<String>) pathData)
        {
            // Returns the internal command code (0 to 18) for a command letter, or 19 for a
            // numeric token.
            int nextCommand = getCommandIndex(data);
            // For "m 1 2 3 4" the token 3 arrives with commandCount 3, so a new relative lineto
            // segment receives 3 and 4 and the moveto keeps only 1 and 2.
            if(isMoveTo && commandCount == 3 && nextCommand == 19)
            {
                // Further coordinates after the leading moveto pair continue as relative lineto.
                pathSegments.put(pathSegments.size(), new PathSegment(4, new HashMap()));
                lastCommand = 4;
                isMoveTo = false;
            }
            if(nextCommand != 19)
            {
                if(pathSegments.size() == 0 && nextCommand == 1)
                {
                    // A relative moveto at the start of the path is treated as absolute.
                    nextCommand = 0;
                    isMoveTo = true;
                }
                pathSegments.put(pathSegments.size(), new PathSegment(nextCommand, new HashMap()));
                lastCommand = nextCommand;
                // A new command resets the x/y parity so its first value counts as an x
                // coordinate.
                xCoord = 0;
            }
            else
            {
                // Numbers that appear before any command have no segment to join and are dropped.
                if(pathSegments.size() != 0)
                {
                    // The new value is stored under the current count of values, which keeps each
                    // segment's value keys consecutive from 0.
                    int valuesCount = ((PathSegment) pathSegments.get(pathSegments.size() - 1)).values.size();
                    if(xCoord != 0)
                    {
                        // Coordinates for current segment on axis Y have to be processed.
                        ((PathSegment) pathSegments.get(pathSegments.size() - 1)).values.put(valuesCount, this.lengthResolver.resolve(data, "", element));
                        xCoord = 0;
                    }
                    else
                    {
                        ((PathSegment) pathSegments.get(pathSegments.size() - 1)).values.put(valuesCount, this.lengthResolver.resolve(data, "", element));
                        // Both branches append the resolved value the same way; xCoord only tracks
                        // x/y parity, and arc commands keep it at 0 because their seven parameters
                        // do not form pairs.
                        if(lastCommand != 17 && lastCommand != 18)
                        {
                            xCoord = 1;
                        }
                    }
                }
            }
            // Split surplus coordinates of the last segment into a new segment.
            java.util.HashMap[] pathSegmentsArr = new java.util.HashMap[] {pathSegments};
            int[] lastCommandArr = new int[] {lastCommand};
            // Runs after every token, so a segment can only be one value over its limit and
            // splitSegments has to move only the value just appended.
            splitSegments(pathSegmentsArr, lastCommandArr);
            pathSegments = pathSegmentsArr[0];
            lastCommand = lastCommandArr[0];
            commandCount++;
        }
        // Collects the points of the current run of straight lines; the run is flushed into
        // primitiveFigure before any curve, arc, moveto or closepath adds its own primitives.
        PolylineBuilder shapes = new PolylineBuilder();
        // The current point: the end of the last segment drawn, which relative commands offset
        // from.
        float currentControlX = 0;
        float currentControlY = 0;
        // The start of the current subpath, set by moveto; closepath uses it to put the current
        // point back there.
        float currentControlPointX = 0;
        float currentControlPointY = 0;
        // Stays 0 until the first closepath that is followed by more segments, so only the first
        // subpath is closed back to the path's first point.
        int subPathIndex = 0;
        PrimitiveFigure primitiveFigure = new PrimitiveFigure();
        for(int segIndex = 0; segIndex < pathSegments.size(); segIndex++)
        {
            visitedElements.clear();
            PathSegment primitive = null;
            PathSegment seg = (PathSegment) pathSegments.get(segIndex);
            PathSegment nextSeg = null;
            // The next segment is read only by the curve branch, to end the figure before a
            // following moveto.
            if(segIndex < pathSegments.size() - 1)
            {
                nextSeg = (PathSegment) pathSegments.get(segIndex + 1);
            }
            // A non-null previous segment means this is not the first segment; line branches use
            // it to restart a polyline at the current point.
            if(segIndex > 0)
            {
                primitive = (PathSegment) pathSegments.get(segIndex - 1);
            }
            if(seg.command == 0)
            {
                // MoveTo
                if(shapes.hasPoints())
                {
                    primitiveFigure.add(shapes.toPrimitive());
                    primitiveFigure.setClosed(true);
                    shapes.clear();
                    if(primitiveFigure.size() > 0)
                    {
                        path.addFigure(primitiveFigure);
                    }
                    primitiveFigure = new PrimitiveFigure();
                }
                // Values are read in x,y pairs; an odd count leaves get(j + 1) null, and unboxing
                // it throws a NullPointerException.
                for(int j = 0; j < seg.values.size(); j += 2)
                {
                    // The current point and the segment's recorded points change only when
                    // addPoint reports the point was accepted.
                    if(shapes.addPoint((Float) seg.values.get(j), (Float) seg.values.get(j + 1)))
                    {
                        currentControlX = shapes.getLastX();
                        currentControlY = shapes.getLastY();
                        seg.points.put(seg.points.size(), currentControlX);
                        seg.points.put(seg.points.size(), currentControlY);
                    }
                }
                // The moveto's last accepted point becomes the subpath start that closepath
                // returns to.
                currentControlPointX = currentControlX;
                currentControlPointY = currentControlY;
            }
            else if(seg.command == 1)
            {
                // Relative Move To
                if(shapes.hasPoints())
                {
                    primitiveFigure.add(shapes.toPrimitive());
                    primitiveFigure.setClosed(true);
                    shapes.clear();
                    if(primitiveFigure.size() > 0)
                    {
                        path.addFigure(primitiveFigure);
                    }
                    primitiveFigure = new PrimitiveFigure();
                }
                for(int j = 0; j < seg.values.size(); j += 2)
                {
                    // Each extra pair is relative to the point accepted before it: from (10,10),
                    // "m 5 5 5 0" gives (15,15) and then (20,15).
                    if(shapes.addPoint(currentControlX + ((Float) seg.values.get(j)), currentControlY + ((Float) seg.values.get(j + 1))))
                    {
                        currentControlX = shapes.getLastX();
                        currentControlY = shapes.getLastY();
                        seg.points.put(seg.points.size(), currentControlX);
                        seg.points.put(seg.points.size(), currentControlY);
                    }
                }
                currentControlPointX = currentControlX;
                currentControlPointY = currentControlY;
            }
            else if(seg.command == 3)
            {
                // Line To
                if(seg.values.size() < 2)
                {
                    throw new IllegalArgumentException("Path-command 'LineTo' must have at least 2 values of coordinates");
                }
                // After a curve or arc has cleared the builder, the current point is added first
                // so the new lines join the previous geometry.
                if(primitive != null && shapes.isEmpty())
                {
                    shapes.addPoint(currentControlX, currentControlY);
                }
                // Starts from the first pair so the current point always has a value after the
                // loop.
                float pointX = (Float) seg.values.get(0);
                float pointY = (Float) seg.values.get(1);
                for(int j = 0; j < seg.values.size(); j += 2)
                {
                    pointX = (Float) seg.values.get(j);
                    pointY = (Float) seg.values.get(j + 1);
                    if(shapes.addPoint(pointX, pointY))
                    {
                        seg.points.put(seg.points.size(), currentControlX);
                        seg.points.put(seg.points.size(), currentControlY);
                    }
                }
                // The current point becomes the last listed pair even if addPoint did not accept
                // it.
                currentControlX = pointX;
                currentControlY = pointY;
            }
            else if(seg.command == 4)
            {
                // Relative Line To
                if(primitive != null && shapes.isEmpty())
                {
                    shapes.addPoint(currentControlX, currentControlY);
                }
                for(int j = 0; j < seg.values.size(); j += 2)
                {
                    // Example: from (10,10), "l 5 0 0 5" adds (15,10) and then (15,15), each pair
                    // offset from the point before it.
                    if(shapes.addPoint(currentControlX + ((Float) seg.values.get(j)), currentControlY + ((Float) seg.values.get(j + 1))))
                    {
                        currentControlX = shapes.getLastX();
                        currentControlY = shapes.getLastY();
                        seg.points.put(seg.points.size(), currentControlX);
                        seg.points.put(seg.points.size(), currentControlY);
                    }
                }
            }
            else if(seg.command == 5)
            {
                // Horizontal Line To
                if(primitive != null)
                {
                    shapes.addPoint(currentControlX, currentControlY);
                }
                for(int j = 0; j < seg.values.size(); j++)
                {
                    // Only x changes; from (10,20), "H 40" adds (40,20).
                    if(shapes.addPoint((Float) seg.values.get(j), currentControlY))
                    {
                        currentControlX = shapes.getLastX();
                        currentControlY = shapes.getLastY();
                        seg.points.put(seg.points.size(), currentControlX);
                        seg.points.put(seg.points.size(), currentControlY);
                    }
                }
            }
            else if(seg.command == 6)
            {
                // Relative Horizontal Line To
                if(primitive != null)
                {
                    shapes.addPoint(currentControlX, currentControlY);
                    for(int j = 0; j < seg.values.size(); j++)
                    {
                        // From (10,20), "h 5 5" adds (15,20) and then (20,20).
                        if(shapes.addPoint(currentControlX + ((Float) seg.values.get(j)), currentControlY))
                        {
                            currentControlX = shapes.getLastX();
                            currentControlY = shapes.getLastY();
                            seg.points.put(seg.points.size(), currentControlX);
                            seg.points.put(seg.points.size(), currentControlY);
                        }
                    }
                }
            }
            else if(seg.command == 7)
            {
                // Vertical Line To
                if(primitive != null)
                {
                    shapes.addPoint(currentControlX, currentControlY);
                    for(int j = 0; j < seg.values.size(); j++)
                    {
                        // Only y changes; from (10,20), "V 50" adds (10,50).
                        if(shapes.addPoint(currentControlX, (Float) seg.values.get(j)))
                        {
                            currentControlX = shapes.getLastX();
                            currentControlY = shapes.getLastY();
                            seg.points.put(seg.points.size(), currentControlX);
                            seg.points.put(seg.points.size(), currentControlY);
                        }
                    }
                }
            }
            else if(seg.command == 8)
            {
                // Relative Vertical Line To
                if(primitive != null)
                {
                    shapes.addPoint(currentControlX, currentControlY);
                    for(int j = 0; j < seg.values.size(); j++)
                    {
                        // From (10,20), "v -5" adds (10,15).
                        if(shapes.addPoint(currentControlX, currentControlY + ((Float) seg.values.get(j))))
                        {
                            currentControlX = shapes.getLastX();
                            currentControlY = shapes.getLastY();
                            seg.points.put(seg.points.size(), currentControlX);
                            seg.points.put(seg.points.size(), currentControlY);
                        }
                    }
                }
            }
            else if(seg.command == 17 || seg.command == 18)
            {
                // Elliptical arc, absolute or relative.
                if(shapes.hasPoints())
                {
                    primitiveFigure.add(shapes.toPrimitive());
                }
                // Each arc takes seven values: the two radii, the rotation, the two flags and the
                // end point. A group with fewer than seven values makes the Float unboxing throw.
                for(int j = 0; j < seg.values.size(); j += 7)
                {
                    // The offset is read again for every group, so chained relative arcs are each
                    // measured from the previous arc's end: from (10,10), "a 5 5 0 0 1 10 0" ends
                    // at (20,10).
                    boolean isRelative = (seg.command == 18) ? true : false;
                    float xrel = 0;
                    float yrel = 0;
                    if(isRelative)
                    {
                        xrel = currentControlX;
                        yrel = currentControlY;
                    }
                    // Flags are true for any nonzero value; ArcConverter adds its primitives
                    // straight into the current figure.
                    ArcConverter.addArc(new PointF(currentControlX, currentControlY),
                            new PointF(((Float) seg.values.get(j + 5)) + xrel,
                                    ((Float) seg.values.get(j + 6)) + yrel),
                            new SizeF((Float) seg.values.get(j + 0), (Float) seg.values.get(j + 1)), (Float) seg.values.get(j + 2),
                            (((Float) seg.values.get(j + 3)) != 0),
                            (((Float) seg.values.get(j + 4)) != 0), primitiveFigure);
                    currentControlX = ((Float) seg.values.get(j + 5)) + xrel;
                    currentControlY = ((Float) seg.values.get(j + 6)) + yrel;
                }
                // Clearing the builder makes the next line segment restart from the arc's end
                // point.
                shapes.clear();
            }
            else if(seg.command == 10 || seg.command == 9 || seg.command == 13 || seg.command == 12 || seg.command == 11 || seg.command == 14 || seg.command == 15 ||
                    seg.command == 16)
            {
                // Cubic, smooth and quadratic Bezier curves.
                if(shapes.hasPoints())
                {
                    primitiveFigure.add(shapes.toPrimitive());
                }
                // Wrapped in an array so convertCurve can hand back a different segment object,
                // which is read back right after the call.
                PathSegment[] segmentArr = new PathSegment[] {seg};
                // The previous segment and the current point are passed in, so curve conversion
                // depends on which segment came before this one.
                java.util.ArrayList pts = shapeConverter.convertCurve(element, segmentArr, primitive, true, currentControlX,
                        currentControlY);
                seg = segmentArr[0];
                for(Object p : pts)
                {
                    primitiveFigure.add((Primitive) p);
                }
                // A following moveto starts a new figure.
                if(nextSeg != null && (nextSeg.command == 0 || nextSeg.command == 1))
                {
                    if(primitiveFigure.size() > 0)
                    {
                        path.addFigure(primitiveFigure);
                    }
                    primitiveFigure = new PrimitiveFigure();
                }
                shapes.clear();
                // The curve's last primitive sets the new current point, so convertCurve must
                // return at least one primitive or get(size() - 1) throws.
                currentControlX = ((Primitive) pts.get(pts.size() - 1)).getEndSegment().getEndPoint().getX();
                currentControlY = ((Primitive) pts.get(pts.size() - 1)).getEndSegment().getEndPoint().getY();
            }
            else if(seg.command == 2)
            {
                // ClosePath
                shapes.addPoint(currentControlX, currentControlY);
                // Only the first subpath is closed back to the first point of the path.
                if(subPathIndex == 0 && shapes.addPoint((Float) ((PathSegment) pathSegments.get(0)).points.get(0),
                        (Float) ((PathSegment) pathSegments.get(0)).points.get(1)))
                {
                    float closeX = shapes.getLastX();
                    float closeY = shapes.getLastY();
                    seg.points.put(seg.points.size(), closeX);
                    seg.points.put(seg.points.size(), closeY);
                }
                // A closepath always closes and ends the figure, even when the builder is empty.
                if(shapes.hasPoints())
                {
                    primitiveFigure.add(shapes.toPrimitive());
                }
                primitiveFigure.setClosed(true);
                if(primitiveFigure.size() > 0)
                {
                    path.addFigure(primitiveFigure);
                }
                primitiveFigure = new PrimitiveFigure();
                // Read before the builder is cleared; after closepath the current point returns to
                // the subpath start, and the last polyline point becomes the stored start.
                float lastX = shapes.getLastX();
                float lastY = shapes.getLastY();
                float startX = currentControlPointX;
                float startY = currentControlPointY;
                currentControlPointX = lastX;
                currentControlPointY = lastY;
                currentControlX = startX;
                currentControlY = startY;
                shapes.clear();
                // Moves subPathIndex past 0 so later closepaths do not add the path's first point
                // again.
                if(segIndex < pathSegments.size() - 1)
                {
                    subPathIndex = segIndex + 1;
                }
            }
        }
        // Whatever is still open at the end is kept, but this last figure is not marked closed.
        if(shapes.hasPoints())
        {
            primitiveFigure.add(shapes.toPrimitive());
        }
        if(primitiveFigure.size() > 0)
        {
            path.addFigure(primitiveFigure);
        }
        // The transform is applied once to the finished group, after every figure has been built.
        if(element.getAttributes().containsKey("transform"))
        {
            this.transformHandler.apply(element, path, graphicsPath);
        }
        return path;
    }

    /**
     * Renders an SVG path element onto a canvas.
     * <p>Applies styling, clip paths, filter effects and markers
     * as specified by the element's presentation attributes.</p>
     *
     * @param element the SVG element to render
     * @param canvas the target canvas
     * @param newParentPath the size used for conversion and transforms
     * @param parentBounds the parent bounds updated with the bounds of the rendered shapes
     * @param options the rendering options
     * @throws Exception if rendering fails
     */
    void renderElement(SvgElement element, Canvas canvas, SizeF newParentPath,
                       RectangleF[] parentBounds, RenderOptions options) throws Exception {
        // Stays empty unless the element has x or y.
        String translateValue = "";
        // An x or y attribute becomes a translate added after any existing transform: x="5",
        // y="10" and transform="scale(2)" give "scale(2) translate(5.0, 10.0)". The element's
        // attributes are changed in place, so the new transform stays on the element.
        if(element.getAttributes().containsKey("x") || element.getAttributes().containsKey("y"))
        {
            float xCoord = 0.0F;
            float yCoord = 0.0F;
            if(element.getAttributes().containsKey("x"))
            {
                xCoord = this.lengthResolver.resolve(StringConverter.asString(element.getAttributes().get("x")), "x", element);
            }
            if(element.getAttributes().containsKey("y"))
            {
                yCoord = this.lengthResolver.resolve(StringConverter.asString(element.getAttributes().get("y")), "y", element);
            }
            translateValue = " translate(" + xCoord + ", " + yCoord + ")";
            if(element.getAttributes().containsKey("transform"))
            {
                translateValue = element.getAttributes().get("transform") + translateValue;
                element.getAttributes().put("transform", translateValue);
            }
            else
            {
                element.getAttributes().put("transform", translateValue);
            }
        }
        // Runs after the transform attribute is updated, so convertPath applies the translate too.
        ShapeGroup resultPath = convertPath(element, newParentPath);
        // The clip path is built in the same parent size as the shape it clips.
        if(element.getAttributes().containsKey("clip-path") || element.getAttributes().containsKey("view-clip-id"))
        {
            resultPath.setClipPath(this.buildClipPath(newParentPath, element));
        }
        this.styleApplier.apply(resultPath, element, newParentPath, canvas, options);
        // A resolved stroke width of 0 is raised to 1.
        if(resultPath.getPen() != null && resultPath.getPen().getWidth() == 0.0F)
        {
            resultPath.getPen().setWidth(1);
        }
        // With a filter, applyFilter decides what reaches the canvas, which may be a blurred image
        // instead of the vector group.
        if(element.getAttributes().containsKey("filter"))
        {
            this.applyFilter((String)element.getAttributes().get("filter"), canvas, newParentPath, resultPath);
        }
        else
        {
            canvas.add(resultPath);
        }
        // Markers and path images are rendered after the shape is on the canvas, so they draw over
        // it.
        new MarkerDefUtils().render(element, resultPath, canvas, newParentPath, parentBounds, this, this.lengthResolver, options);
        new FillMarkerUtils().render(element, resultPath, canvas, newParentPath, parentBounds, this, this.lengthResolver, options);
        new PathImageUtils().render(element, resultPath, canvas, newParentPath, parentBounds, this, this.lengthResolver, options);
        // World bounds are measured in points and merged into parentBounds[0] through the group's
        // transform.
        RectangleF shapesBounds = this.measureBounds(resultPath, true);
        SvgUtils.updateBounds(resultPath.getTransform(), shapesBounds, parentBounds);
    }

    /**
     * Turns a token's position in pathCommands into the command code used by convertPath: both "Z"
     * and "z" become 2, later letters move down by one ("C" at position 10 becomes 9, "a" at 19
     * becomes 18), and every other token, numbers and the names from position 20 on included,
     * becomes 19.
     */
    private int getCommandIndex(String data) {
        int shapesCommand = pathCommands.indexOf(data);
        switch(shapesCommand)
        {
            case 0:
                return 0;
            case 1:
                return 1;
            case 3:
            case 2:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            case 8:
                return 7;
            case 9:
                return 8;
            case 10:
                return 9;
            case 11:
                return 10;
            case 12:
                return 11;
            case 13:
                return 12;
            case 14:
                return 13;
            case 15:
                return 14;
            case 16:
                return 15;
            case 17:
                return 16;
            case 18:
                return 17;
            case 19:
                return 18;
            default:
                return 19;
        }
    }

    /**
     * Arrays act as in/out parameters so the caller sees the new segment map and last command.
     * Only moveto and cubic segments are split here; the other commands keep all their values in
     * one segment and the second pass walks them in steps.
     */
    static void splitSegments(java.util.HashMap[] pathSegments, int[] lastCommand) {
        PathSegment lastPathSegment = (PathSegment) pathSegments[0].get(pathSegments[0].size() - 1);
        // A moveto with more than one coordinate pair continues as lineto:
        // the surplus value is moved into a new lineto segment.
        if((lastCommand[0] == 1 || lastCommand[0] == 0) && lastPathSegment.values.size() > 2)
        {
            PathSegment segment = new PathSegment(lastCommand[0], new HashMap());
            if(lastCommand[0] == 1)
            {
                // A relative moveto continues as relative lineto (4) and an absolute one as
                // absolute lineto (3).
                segment.command = 4;
            }
            if(lastCommand[0] == 0)
            {
                segment.command = 3;
            }
            // Later values now go to the new segment, because the caller always appends to the
            // last key.
            lastCommand[0] = segment.command;
            segment.values.put(segment.values.size(), lastPathSegment.values.get(lastPathSegment.values.size() - 1));
            // Only the value just appended is moved, which is all there can be since this runs
            // after every token.
            lastPathSegment.values.remove(lastPathSegment.values.size() - 1);
            pathSegments[0].put(pathSegments[0].size(), segment);
        }
        // Surplus values of a cubic curve start a new curve segment of the same kind.
        if((lastCommand[0] == 10 || lastCommand[0] == 9) && lastPathSegment.values.size() > 6)
        {
            PathSegment segment = new PathSegment(lastCommand[0], new HashMap());
            if(lastCommand[0] == 10)
            {
                segment.command = 10;
            }
            if(lastCommand[0] == 9)
            {
                segment.command = 9;
            }
            lastCommand[0] = segment.command;
            segment.values.put(segment.values.size(), lastPathSegment.values.get(lastPathSegment.values.size() - 1));
            lastPathSegment.values.remove(lastPathSegment.values.size() - 1);
            pathSegments[0].put(pathSegments[0].size(), segment);
        }
    }

    /**
     * Renders a circle: converts it, attaches any clip path, then applies the transform and style
     * before drawing or filtering.
     */
    void renderShape(SvgElement element, Canvas canvas, SizeF newParentPath,
                     RectangleF[] parentBounds, boolean isNoStroke, RenderOptions options) throws Exception {
        ShapeGroup resultPath = new ShapeGroup();
        // isNoStroke is passed through to the circle conversion unchanged.
        resultPath.addFigure(shapeConverter.convertCircle(element, isNoStroke, newParentPath));
        if(element.getAttributes().containsKey("clip-path") || element.getAttributes().containsKey("view-clip-id"))
        {
            resultPath.setClipPath(this.buildClipPath(newParentPath, element));
        }
        // Here the transform is applied after the clip path is attached, while convertPath applies
        // it while building.
        if(element.getAttributes().containsKey("transform"))
        {
            this.transformHandler.apply(element, resultPath, newParentPath);
        }
        this.styleApplier.apply(resultPath, element, newParentPath, canvas, options);
        if(element.getAttributes().containsKey("filter"))
        {
            this.applyFilter((String)element.getAttributes().get("filter"), canvas, newParentPath, resultPath);
        }
        else
        {
            canvas.add(resultPath);
        }
        // Bounds are measured after the group is added, and merged into parentBounds[0].
        RectangleF shapesBounds = this.measureBounds(resultPath, true);
        SvgUtils.updateBounds(resultPath.getTransform(), shapesBounds, parentBounds);
    }

    /**
     * Renders a rect figure from convertRect; the style is applied before the clip path here.
     */
    void renderPathElement(SvgElement element, Canvas canvas, SizeF newParentPath,
                           RectangleF[] parentBounds, boolean isNoStroke, RenderOptions options) throws Exception {
        PrimitiveFigure path = shapeConverter.convertRect(element, newParentPath);
        ShapeGroup resultPath = new ShapeGroup();
        resultPath.addFigure(path);
        this.styleApplier.apply(resultPath, element, newParentPath, canvas, options);
        if(element.getAttributes().containsKey("clip-path") || element.getAttributes().containsKey("view-clip-id"))
        {
            resultPath.setClipPath(this.buildClipPath(newParentPath, element));
        }
        if(element.getAttributes().containsKey("filter"))
        {
            this.applyFilter((String)element.getAttributes().get("filter"), canvas, newParentPath, resultPath);
        }
        else
        {
            canvas.add(resultPath);
        }
        RectangleF shapesBounds = this.measureBounds(resultPath, true);
        SvgUtils.updateBounds(resultPath.getTransform(), shapesBounds, parentBounds);
    }

    /**
     * Renders a polygon or polyline group from convertPolygon, then draws its markers and path
     * images like renderElement.
     */
    void renderGroup(SvgElement element, Canvas canvas, SizeF newParentPath,
                     RectangleF[] parentBounds, boolean isNoStroke, RenderOptions options) throws Exception {
        ShapeGroup resultPath = shapeConverter.convertPolygon(element, newParentPath, isNoStroke);
        if(element.getAttributes().containsKey("clip-path") || element.getAttributes().containsKey("view-clip-id"))
        {
            resultPath.setClipPath(this.buildClipPath(newParentPath, element));
        }
        this.styleApplier.apply(resultPath, element, newParentPath, canvas, options);
        if(element.getAttributes().containsKey("filter"))
        {
            this.applyFilter((String)element.getAttributes().get("filter"), canvas, newParentPath, resultPath);
        }
        else
        {
            canvas.add(resultPath);
        }
        new MarkerDefUtils().render(element, resultPath, canvas, newParentPath, parentBounds, this, this.lengthResolver, options);
        new FillMarkerUtils().render(element, resultPath, canvas, newParentPath, parentBounds, this, this.lengthResolver, options);
        new PathImageUtils().render(element, resultPath, canvas, newParentPath, parentBounds, this, this.lengthResolver, options);
        RectangleF shapesBounds = this.measureBounds(resultPath, true);
        SvgUtils.updateBounds(resultPath.getTransform(), shapesBounds, parentBounds);
    }

    /**
     * Renders an ellipse, with the same step order as renderShape.
     */
    void renderPrimitive(SvgElement element, Canvas canvas, SizeF newParentPath,
                         RectangleF[] parentBounds, RenderOptions options) throws Exception {
        ShapeGroup resultPath = new ShapeGroup();
        PrimitiveFigure path = shapeConverter.convertEllipse(element, newParentPath);
        resultPath.addFigure(path);
        if(element.getAttributes().containsKey("clip-path") || element.getAttributes().containsKey("view-clip-id"))
        {
            resultPath.setClipPath(this.buildClipPath(newParentPath, element));
        }
        if(element.getAttributes().containsKey("transform"))
        {
            this.transformHandler.apply(element, resultPath, newParentPath);
        }
        this.styleApplier.apply(resultPath, element, newParentPath, canvas, options);
        if(element.getAttributes().containsKey("filter"))
        {
            this.applyFilter((String)element.getAttributes().get("filter"), canvas, newParentPath, resultPath);
        }
        else
        {
            canvas.add(resultPath);
        }
        RectangleF shapesBounds = this.measureBounds(resultPath, true);
        SvgUtils.updateBounds(resultPath.getTransform(), shapesBounds, parentBounds);
    }

    void renderLine(SvgElement element, Canvas canvas, SizeF newParentPath,
                    RectangleF[] parentBounds, RenderOptions options) throws Exception {
        ShapeGroup resultPath = new ShapeGroup();
        // Holds x1, y1, x2 and y2 in that order; any attribute that is missing stays 0.
        float[] pinShapesData = new float[4];
        // Attribute names are looked up at positions 20 to 23 of pathCommands, so other attributes
        // fall through the switch.
        for(Object key : element.getAttributes().keySet())
        {
            int commandIndex = pathCommands.indexOf(StringConverter.asString(key));
            switch(commandIndex)
            {
                case 20:
                    pinShapesData[0] = this.lengthResolver.resolve(StringConverter.asString(element.getAttributes().get("x1")), "x1", element);
                    break;
                case 21:
                    pinShapesData[1] = this.lengthResolver.resolve(StringConverter.asString(element.getAttributes().get("y1")), "y1", element);
                    break;
                case 22:
                    pinShapesData[2] = this.lengthResolver.resolve(StringConverter.asString(element.getAttributes().get("x2")), "x2", element);
                    break;
                case 23:
                    pinShapesData[3] = this.lengthResolver.resolve(StringConverter.asString(element.getAttributes().get("y2")), "y2", element);
                    break;
            }
        }
        LineGeometry geo = new LineGeometry(pinShapesData);
        PrimitiveFigure path = new PrimitiveFigure();
        path.add(geo);
        resultPath.addFigure(path);
        if(element.getAttributes().containsKey("transform"))
        {
            this.transformHandler.apply(element, resultPath, newParentPath);
        }
        if(element.getAttributes().containsKey("clip-path") || element.getAttributes().containsKey("view-clip-id"))
        {
            resultPath.setClipPath(this.buildClipPath(newParentPath, element));
        }
        this.styleApplier.apply(resultPath, element, newParentPath, canvas, options);
        // Lines are always added directly: a filter attribute is not checked here, and fill
        // markers are not rendered.
        canvas.add(resultPath);
        new MarkerDefUtils().render(element, resultPath, canvas, newParentPath, parentBounds, this, this.lengthResolver, options);
        new PathImageUtils().render(element, resultPath, canvas, newParentPath, parentBounds, this, this.lengthResolver, options);
        RectangleF shapesBounds = this.measureBounds(resultPath, true);
        // A horizontal or vertical line has zero height or width, so the pen width is used
        // instead; a line from (0,10) to (100,10) gets a height equal to the stroke width.
        if(0 >= shapesBounds.getWidth() && resultPath.getPen() != null)
        {
            shapesBounds.setWidth(resultPath.getPen().getWidth());
        }
        if(0 >= shapesBounds.getHeight() && resultPath.getPen() != null)
        {
            shapesBounds.setHeight(resultPath.getPen().getWidth());
        }
        SvgUtils.updateBounds(resultPath.getTransform(), shapesBounds, parentBounds);
    }

    public boolean isUrlReference(String value) {
        // Accepts both url(#id) and url('#id'); a null value gives false.
        return value != null && (value.startsWith("url(#") || value.startsWith("url('#"));
    }

    /**
     * Example: "url('#clip1')" loses "url(" to give "'#clip1')", is cut before ')' to "'#clip1'",
     * has its quotes trimmed to "#clip1" and loses the '#' to leave "clip1".
     */
    public String extractUrlId(String url) {
        String extractedUrlId = "";
        extractedUrlId = StringUtils.replace(url, "url(", "");
        int idx1 = extractedUrlId.indexOf(')');
        if(idx1 != -1)
        {
            extractedUrlId = extractedUrlId.substring(0, idx1);
        }
        extractedUrlId = StringUtils.trim(extractedUrlId, '\'');
        //Cut first '#' sign
        if(extractedUrlId.charAt(0) == '#')
        {
            extractedUrlId = StringUtils.remove(extractedUrlId, 0, 1);
        }
        return extractedUrlId;
    }

    ShapeGroup buildClipPath(SizeF newParentPath, SvgElement element) throws Exception {
        ShapeGroup clipPath = null;
        if(element.getAttributes().containsKey("clip-path"))
        {
            String[] delims = new String[] {";"};
            // The attribute may list several references separated by ';'.
            String[] res = SvgUtils.split(StringConverter.asString(element.getAttributes().get("clip-path")), delims);
            for(String url : res)
            {
                String urlId = this.extractUrlId(url);
                // References whose id is not in clipPaths are skipped.
                if(this.clipPaths.containsKey(urlId))
                {
                    SvgElement unitsElement = (SvgElement)this.clipPaths.get(urlId);
                    boolean byBounds = false;
                    // Under objectBoundingBox, child coordinates are fractions of the clipped
                    // element's size.
                    if(unitsElement.getAttributes().containsKey("clipPathUnits"))
                    {
                        if("objectBoundingBox".equals(StringConverter.asString(unitsElement.getAttributes().get("clipPathUnits"))))
                        {
                            byBounds = true;
                        }
                    }
                    RectangleF boundingRect = new RectangleF();
                    SvgElement shapesElem = element;
                    if(byBounds)
                    {
                        // measureShape sets only the size, so the box is at (0,0) and the
                        // fractions scale without an offset.
                        boundingRect = this.measureShape(shapesElem, newParentPath);
                    }
                    // A fresh group is started for each matching reference, so only the last
                    // matching id in the list is kept.
                    clipPath = new ShapeGroup();
                    for(Object item : unitsElement.getChildren().keySet())
                    {
                        shapesElem = (SvgElement) unitsElement.getChildren().get(item);
                        // The child's attributes are copied so the shared definition can be
                        // restored after its units are changed to points below.
                        HashMap savedAttributes = new HashMap();
                        if(byBounds)
                        {
                            for(Object key : shapesElem.getAttributes().keySet())
                            {
                                savedAttributes.put(key, shapesElem.getAttributes().get(key));
                            }
                            int type = pathCommands.indexOf(shapesElem.getName());
                            switch(type)
                            {
                                case 24:
                                case 25:
                                case 26:
                                case 27:
                                case 28:
                                {
                                    SvgElement[] shapesElemArr = new SvgElement[] {shapesElem};
                                    this.convertUnitsToPoints(shapesElemArr, boundingRect);
                                    shapesElem = shapesElemArr[0];
                                    break;
                                }
                            }
                        }
                        int evt = pathCommands.indexOf(shapesElem.getName());
                        switch(evt)
                        {
                            case 24:
                                clipPath.addFigure(this.getShapeConverter().convertCircle(shapesElem, true, newParentPath));
                                break;
                            case 25:
                                clipPath.addFigure(this.getShapeConverter().convertEllipse(shapesElem, newParentPath));
                                break;
                            case 26:
                                // Path and polygon children replace the group built so far, while
                                // circle, ellipse and rect children add to it.
                                clipPath = this.convertPath(shapesElem, newParentPath);
                                break;
                            case 27:
                                clipPath = this.getShapeConverter().convertPolygon(shapesElem, newParentPath, true);
                                break;
                            case 28:
                                PrimitiveFigure figure = this.getShapeConverter().convertRect(shapesElem, newParentPath);
                                clipPath.addFigure(figure);
                                break;
                        }
                        // Puts the original fraction values back so the next element that uses
                        // this clip path scales them against its own size.
                        for(Object key : savedAttributes.keySet())
                        {
                            shapesElem.getAttributes().put(StringConverter.asString(key), savedAttributes.get(key));
                        }
                    }
                }
            }
        }
        if(element.getAttributes().containsKey("view-clip-id"))
        {
        }
        // Returns null rather than an empty group, so renderers set no clip when nothing was
        // built.
        if(clipPath != null && clipPath.size() != 0)
        {
            return clipPath;
        }
        return null;
    }

    void applyFilter(String filterAttr, Canvas canvas, SizeF newParentPath,
                     ShapeGroup resultPath) throws Exception {
        SvgElement filterElem;
        // Only the unquoted url(#id) form is looked up; any other value, the quoted form included,
        // draws the group unchanged.
        if(filterAttr.startsWith("url(#"))
        {
            String urlId = this.extractUrlId(filterAttr);
            if(this.styleApplier.getFilters().containsKey(urlId))
            {
                filterElem = (SvgElement) this.styleApplier.getFilters().get(urlId);
                for(Object obj : filterElem.getChildren().keySet())
                {
                    SvgElement elem = (SvgElement) filterElem.getChildren().get(obj);
                    // Only feGaussianBlur children (position 29) act, and each one adds its own
                    // blurred image. A filter with no such child adds nothing to the canvas.
                    int evt = pathCommands.indexOf(elem.getName());
                    switch(evt)
                    {
                        case 29:
                            this.applyGaussianBlur(elem, canvas, newParentPath, resultPath);
                            break;
                    }
                }
            }
            else
            {
                canvas.add(resultPath);
            }
        }
        else
        {
            canvas.add(resultPath);
        }
    }

    void applyGaussianBlur(SvgElement elem, Canvas canvas, SizeF newParentPath,
                           ShapeGroup resultPath) throws Exception {
        // A 1x1 bitmap is enough here: the render is only used to measure the group's pixel
        // bounds.
        Graphics g = Graphics.fromImage(new Bitmap(1, 1));
        g.clear(Color2.getTransparent());
        g.setSmoothingMode(2);
        ShapeRenderer fb = new ShapeRenderer(new RenderSettings());
        fb.render(resultPath, g);
        RectangleF boundsF = new RectangleF((float)fb.getShape().getBounds().getX(), (float)fb.getShape().getBounds().getY(),
                (float)fb.getShape().getBounds().getWidth(), (float)fb.getShape().getBounds().getHeight());
        // Without stdDeviation the margin and blur radius are 1.
        float blur = 1.0F;
        if(elem.getAttributes().containsKey("stdDeviation"))
        {
            blur = FloatParser.parse((String)elem.getAttributes().get("stdDeviation"), Units.getInvariant());
        }
        // The bounds grow by the margin on every side: (10,20,100,50) with a margin of 3 becomes
        // (7,17,106,56), leaving room for the blur to spread.
        boundsF.inflate(blur, blur);
        // 2498570 is the 32 bpp ARGB pixel format.
        Bitmap b = new Bitmap((int)boundsF.getWidth(), (int)boundsF.getHeight(), 2498570);
        try
        {
            Graphics g2 = Graphics.fromImage(b);
            try
            {
                SolidBrush solidBrush = new SolidBrush(Color2.fromArgb(1, 255, 255, 255));
                SolidBrush fillBrush = Casts.as(resultPath.getBrush(), SolidBrush.class);
                if(fillBrush != null)
                {
                    SolidBrush brush = fillBrush;
                }
                else
                {
                    Brush pathBrush = Casts.as(resultPath.getBrush(), Brush.class);
                    if(pathBrush != null)
                    {
                        int[] alphas = new int[pathBrush.getBlend().getColors().length];
                        for(int i = 0; i < pathBrush.getBlend().getColors().length; i++)
                        {
                            Color2 color = pathBrush.getBlend().getColors()[i];
                            alphas[i] = color.getA() & 0xff;
                            Color2.fromArgb(0, color.getR() & 0xff, color.getG() & 0xff, color.getB() & 0xff);
                        }
                        pathBrush.resetTransform();
                        for(int i = 0; i < pathBrush.getBlend().getColors().length; i++)
                        {
                            Color2 color = pathBrush.getBlend().getColors()[i];
                            Color2.fromArgb(alphas[i], color.getR() & 0xff, color.getG() & 0xff, color.getB() & 0xff);
                        }
                    }
                }
                g2.clear(Color2.getTransparent());
                g2.setSmoothingMode(2);
                // Translates by the negated corner so the top-left of the grown bounds lands on
                // the bitmap's origin.
                g2.setTransform(new Matrix(1.0F, 0.0F, 0.0F, 1.0F, -boundsF.getX(), -boundsF.getY()));
                ShapeRenderer fb2 = new ShapeRenderer(new RenderSettings());
                fb2.render(resultPath, g2);
            }
            finally
            {
                // The drawing surface is released before the blur reads the bitmap.
                if(g2 != null)
                {
                    g2.dispose();
                }
            }
            // The radius is truncated to int, so a stdDeviation of 2.5 blurs with radius 2 and
            // anything below 1 gives 0.
            Bitmap resBmp = new GaussianBlur(b).apply((int)blur);
            try
            {
                MemoryStream2 ms = new MemoryStream2();
                // The blurred bitmap is stored as PNG bytes in the image record instead of the
                // vector group.
                resBmp.save(ms, PixelsFormatConverter.getPng());
                byte[] data = ms.toArray();
                // Position and size are changed from pixels to points using the blurred bitmap's
                // own resolution.
                boundsF.setX((float)UnitConverter.toPoints(boundsF.getX(), resBmp.getResolution()));
                boundsF.setY((float)UnitConverter.toPoints(boundsF.getY(), resBmp.getResolution()));
                boundsF.setWidth((float)UnitConverter.toPoints(boundsF.getWidth(), resBmp.getResolution()));
                boundsF.setHeight((float)UnitConverter.toPoints(boundsF.getHeight(), resBmp.getResolution()));
                canvas.add(new ImageRecord(boundsF.getLocation(), boundsF.getSize(), data));
            }
            finally
            {
                if(resBmp != null)
                {
                    resBmp.dispose();
                }
            }
        }
        finally
        {
            if(b != null)
            {
                b.dispose();
            }
        }
    }

    /**
     * Replaces fractional attributes with point lengths: with a box width of 200, x="0.5" becomes
     * "100.0pt"; x, cx, r and width scale by width, and y, cy and height by height.
     */
    private void convertUnitsToPoints(SvgElement[] elem, RectangleF boundsF) {
        for(Object key : elem[0].getAttributes().keySet())
        {
            String sKey = StringConverter.asString(key);
            if("x".equals(sKey) || "cx".equals(sKey) || "r".equals(sKey) || "width".equals(sKey))
            {
                float perc = FloatParser.parse((String)elem[0].getAttributes().get(key), Units.getInvariant());
                float width = perc * boundsF.getWidth();
                // Only existing keys are overwritten, so the map does not change structure while
                // its key set is being iterated.
                elem[0].getAttributes().put(sKey, width + "pt");
            }
            else if("y".equals(sKey) || "cy".equals(sKey) || "height".equals(sKey))
            {
                float perc = FloatParser.parse((String)elem[0].getAttributes().get(key), Units.getInvariant());
                float height = perc * boundsF.getHeight();
                elem[0].getAttributes().put(sKey, height + "pt");
            }
        }
    }

    /**
     * Returns the element's shape size with location (0,0); names outside the cases, such as line,
     * give an empty rectangle.
     */
    RectangleF measureShape(SvgElement shapesElem, SizeF newParentPath) throws Exception {
        RectangleF boundingRect = new RectangleF();
        SvgElement unitsElement = shapesElem;
        int type = pathCommands.indexOf(unitsElement.getName());
        switch(type)
        {
            case 24:
            {
                ShapeGroup shapePath = new ShapeGroup();
                shapePath.addFigure(this.getShapeConverter().convertCircle(unitsElement, true, newParentPath));
                boundingRect.setSize(this.measureBounds(shapePath, false).getSize());
            }
            break;
            case 25:
            {
                ShapeGroup shapePath = new ShapeGroup();
                shapePath.addFigure(this.getShapeConverter().convertEllipse(unitsElement, newParentPath));
                boundingRect.setSize(this.measureBounds(shapePath, false).getSize());
            }
            break;
            case 28:
            {
                PrimitiveFigure figure = this.getShapeConverter().convertRect(unitsElement, newParentPath);
                ShapeGroup shapePath = new ShapeGroup();
                shapePath.addFigure(figure);
                boundingRect.setSize(this.measureBounds(shapePath, false).getSize());
            }
            break;
            case 26:
            {
                ShapeGroup shapePath = convertPath(unitsElement, newParentPath);
                boundingRect.setSize(this.measureBounds(shapePath, false).getSize());
            }
            break;
            case 27:
            {
                ShapeGroup shapePath = this.getShapeConverter().convertPolygon(unitsElement, newParentPath, true);
                boundingRect.setSize(this.measureBounds(shapePath, false).getSize());
            }
            break;
            // Polyline, at position 30, is measured with the same polygon conversion as polygon.
            case 30:
            {
                ShapeGroup shapePath = this.getShapeConverter().convertPolygon(unitsElement, newParentPath, true);
                boundingRect.setSize(this.measureBounds(shapePath, false).getSize());
            }
            break;
        }
        return boundingRect;
    }

    /**
     * Renders the group onto a throwaway 1x1 surface and reads the bounds of the rendered shape.
     * World bounds go through the same points conversion as the blur image, with a fixed
     * resolution of 96; otherwise the raw render units are returned.
     */
    RectangleF measureBounds(ShapeGroup path, boolean isWorldBounds) throws Exception {
        Graphics g = Graphics.fromImage(new Bitmap(1, 1));
        g.clear(Color2.getTransparent());
        g.setSmoothingMode(2);
        ShapeRenderer fb = new ShapeRenderer(new RenderSettings());
        fb.render(path, g);
        if(isWorldBounds)
        {
            return new RectangleF((float)UnitConverter.toPoints(fb.getShape().getBounds().getX(), 96),
                    (float)UnitConverter.toPoints(fb.getShape().getBounds().getY(), 96), (float)UnitConverter.toPoints(fb.getShape().getBounds().getWidth(), 96),
                    (float)UnitConverter.toPoints(fb.getShape().getBounds().getHeight(), 96));
        }
        else
        {
            return new RectangleF((float)fb.getShape().getBounds().getX(),
                    (float)fb.getShape().getBounds().getY(), (float)fb.getShape().getBounds().getWidth(),
                    (float)fb.getShape().getBounds().getHeight());
        }
    }

    /**
     * Tokenizes an SVG path {@code d} attribute.
     * <p>SVG path data defines shapes using commands (M, L, C, Z, etc.) followed by numeric coordinates.
     * This method splits the string into command letters and number strings.</p>
     *
     * @param fullPathData the raw path data string, e.g. {@code "M 10,20 L 30,40 Z"}
     * @return the tokens of the path data
     */
    static ArrayList parsePathData(String fullPathData)
    {
        // Produces command letters and number strings in input order; convertPath tells them apart
        // through getCommandIndex.
        ArrayList commands = new ArrayList();
        // True while reading arc parameters, where k counts values within each group of seven.
        boolean isArc = false;
        int k = 0;
        String pieceBuilder = "";
        // True once the current number holds a '.', so a second '.' starts a new number: "0.5.5"
        // gives "0.5" and ".5".
        boolean pointFlag = false;
        fullPathData = StringUtils.replace(fullPathData, "\r", " ");
        fullPathData = StringUtils.replace(fullPathData, "\n", " ");
        fullPathData = StringUtils.replace(fullPathData, "\t", " ");
        // The trailing space makes the separator case emit the last number.
        fullPathData += " ";
        for(int i = 0; i < fullPathData.length(); i++)
        {
            switch(fullPathData.charAt(i))
            {
                case 'C':
                case 'H':
                case 'L':
                case 'M':
                case 'Q':
                case 'S':
                case 'T':
                case 'V':
                case 'Z':
                case 'c':
                case 'h':
                case 'l':
                case 'm':
                case 'q':
                case 's':
                case 't':
                case 'v':
                case 'z':
                    // Non-arc letters fall through into the arc case and share its token emission;
                    // only 'A' and 'a' set isArc back to true.
                    isArc = false;
                case 'A':
                case 'a':
                    if(fullPathData.charAt(i) == 'A' || fullPathData.charAt(i) == 'a')
                    {
                        isArc = true;
                    }
                    k = 0;
                    pointFlag = false;
                    if(!"".equals(pieceBuilder))
                    {
                        ListUtils.add(commands, pieceBuilder);
                        pieceBuilder = "";
                    }
                    ListUtils.add(commands, Character.toString(fullPathData.charAt(i)));
                    break;
                case ' ':
                case ',':
                    if(!"".equals(pieceBuilder))
                    {
                        if(isArc)
                        {
                            // After seven values the count starts over, so several arcs under one
                            // letter each get their flags recognised.
                            if(k == 7)
                            {
                                k = 0;
                            }
                            k++;
                        }
                        pointFlag = false;
                        ListUtils.add(commands, pieceBuilder);
                        pieceBuilder = "";
                    }
                    break;
                case '.':
                    if(pointFlag)
                    {
                        if(isArc)
                        {
                            if(k == 7)
                            {
                                k = 0;
                            }
                            k++;
                        }
                        ListUtils.add(commands, pieceBuilder);
                        pieceBuilder = "" + fullPathData.charAt(i);
                        break;
                    }
                    pointFlag = true;
                    pieceBuilder += fullPathData.charAt(i);
                    break;
                case '-':
                    // A '-' starts a new number unless it follows an exponent mark: "10-5" gives
                    // "10" and "-5", while "1e-5" stays one token.
                    if(!"".equals(pieceBuilder) && (pieceBuilder.charAt(pieceBuilder.length() - 1) != 'e' && pieceBuilder.charAt(pieceBuilder.length() - 1) != 'E'))
                    {
                        if(isArc)
                        {
                            if(k == 7)
                            {
                                k = 0;
                            }
                            k++;
                        }
                        pointFlag = false;
                        ListUtils.add(commands, pieceBuilder);
                        pieceBuilder = "" + fullPathData.charAt(i);
                    }
                    else
                    {
                        pieceBuilder += fullPathData.charAt(i);
                    }
                    break;
                default:
                    // Arc flags may be written without separators.
                    if(isArc && (k == 3 || k == 4))
                    {
                        pointFlag = false;
                        ListUtils.add(commands, Character.toString(fullPathData.charAt(i)));
                        pieceBuilder = "";
                        k++;
                    }
                    else
                    {
                        pieceBuilder += fullPathData.charAt(i);
                    }
                    break;
            }
        }
        // The list always ends with a complete token, since the appended space flushes any pending
        // number.
        return commands;
    }

}
