/*
 * Turns SVG elements into the drawing engine's node tree: path data becomes a ClipElement holding
 * one Figure per subpath, built from polylines, Bézier segments and arcs, and other shapes are
 * built through ShapeConverter. Each render method builds a ClipElement, attaches a clip path
 * resolved from the definitions dictionary when asked, applies style through SvgStyleApplier and
 * adds the node to the caller's canvas; several then pass the element to the child, mask and
 * marker renderers. Path parsing runs in two passes: the d string becomes PathSegment records,
 * with normalizeSegments splitting implicit repeats, then the segments are walked in order while a
 * running pen position and subpath start carry over between them. renderElement can instead
 * rasterize a path through a Gaussian blur filter into a PNG buffer node. Each render method
 * swallows RuntimeException, so a failing element adds nothing or only part of its output.
 */
package com.belvovio.search.internal.c.a.i.internal.svgpath;

import com.belvovio.search.internal.vendor.drawing.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.Char;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.collections.AttributeEntry;
import com.belvovio.search.internal.imaging.internal.collections.AttributeMap;
import com.belvovio.search.internal.c.a.i.internal.blur.GaussianBlur;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.vendor.drawing.engine.internal.context.RenderContext;
import com.belvovio.search.internal.vendor.drawing.engine.internal.conversion.BrushFactory;
import com.belvovio.search.internal.imaging.internal.raster.TransformFactory;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.ColorBlend;
import com.belvovio.search.internal.geometry.matrix.LinearGradientBrushData;
import com.belvovio.search.internal.vendor.drawing.engine.internal.fills.SolidBrushData;
import com.belvovio.search.internal.c.a.i.internal.graphics.ArgbColor;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.c.a.i.internal.graphics.Canvas;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.vendor.drawing.engine.internal.graphics.SolidBrush;
import com.belvovio.search.internal.c.a.i.internal.graphics.TransformablePaint;
import com.belvovio.search.internal.vendor.drawing.engine.internal.imageformats.ImageFormat;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.vendor.drawing.engine.internal.lists.FloatList;
import com.belvovio.search.internal.c.a.i.internal.render.BezierSegment;
import com.belvovio.search.internal.c.a.i.internal.render.BufferWriter;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.Figure;
import com.belvovio.search.internal.c.a.i.internal.render.Polygon;
import com.belvovio.search.internal.rendering.NodeRenderer;
import com.belvovio.search.internal.rendering.PathRecorder;
import com.belvovio.search.internal.vendor.drawing.engine.internal.sets.CdrCharFlags;
import com.belvovio.search.internal.vendor.drawing.engine.internal.sets.CommandCharSet;
import com.belvovio.search.internal.c.a.i.internal.svg.SvgElement;
import com.belvovio.search.internal.vendor.drawing.engine.internal.utils.KeywordTable;
import com.belvovio.search.internal.vendor.drawing.engine.internal.utils.TypeUtils;
import com.belvovio.search.internal.vendor.drawing.engine.system.Disposable;
import com.belvovio.search.internal.vendor.drawing.engine.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.vendor.drawing.engine.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.vendor.drawing.engine.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.vendor.drawing.engine.system.io.ByteStream;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class SvgElementConverter {
    
    /**
     * Keyword positions drive every switch in this class: positions 0 to 19 are the path command
     * letters that getElementCode maps to segment codes, 20 to 23 are the line coordinate
     * attributes read by renderLineElement, and 24 to 29 are the tag names used by buildClipPath
     * and getBounds.
     */
    private static final KeywordTable KEYWORDS =
            new KeywordTable("M", "m", "Z", "z", "L", "l", "H", "h", "V", "v", "C", "c", "S", "s", "Q", "q", "T", "t", "A", "a",
                    "x1", "y1", "x2", "y2",
                    "circle", "ellipse", "path", "polygon", "rect", "polyline");

    /**
     * Letters that parsePathData pads with spaces before tokenizing; 'e' and 'E' are not in the
     * set, so an exponent such as 1e-5 stays inside its number token.
     */
    private static final CommandCharSet COMMAND_CHARS = new CommandCharSet('M', 'm', 'Z', 'z', 'L', 'l', 'H', 'h', 'V', 'v',
            'C', 'c', 'S', 's', 'Q', 'q', 'T', 't', 'A', 'a');

    /**
     * Converts coordinate and length strings to floats for a given element; the same instance goes
     * to ShapeConverter, SvgStyleApplier and the child, mask and marker renderers.
     */
    private final LengthParser resolver;
    private final ShapeConverter shapeConverter;
    private final SvgStyleApplier effectApplier;
    private final TransformParser transformParser;
    /**
     * Scratch list cleared at the start of each segment iteration in parsePathData.
     */
    private final FloatList coordinates;
    /**
     * Segment codes 9 through 16, which getElementCode gives to C, c, S, s, Q, q, T and t;
     * parsePathData sends these segments to ShapeConverter.buildSegments as curves.
     */
    private final CdrCharFlags curveTypes;
    /**
     * Segment codes 0 and 1, that is M and m; when one follows a curve segment, parsePathData
     * finishes the current Figure.
     */
    private final CdrCharFlags moveTypes;
    /**
     * Elements keyed by id that buildClipPath looks up for clip-path references; getDefinitions
     * hands out this same dictionary, so entries added through it are the ones resolved.
     */
    private final Dictionary2<String, SvgElement> definitions;
    private final SvgSectionRenderer document;

    SvgElementConverter(SvgSectionRenderer document, LengthParser resolver, TransformParser transformParser) {
        this.coordinates = new FloatList();
        this.curveTypes = new CdrCharFlags(new int[] {
            0x9, 0xa, 0xb, 0xc, 0xd, 0xe, 0xf, 0x10 });
        this.moveTypes = new CdrCharFlags(new int[] { 0x0, 0x1 });
        this.definitions = new Dictionary2<String, SvgElement>();
        this.document = document;
        this.resolver = resolver;
        // ShapeConverter gets the same length parser and transform parser, so shapes use the same
        // unit and transform handling as path data.
        this.shapeConverter = new ShapeConverter(resolver, transformParser);
        this.transformParser = transformParser;
        // Built last and given this converter, so every field above is assigned before the applier
        // holds a reference to it.
        this.effectApplier = new SvgStyleApplier(this, this.resolver, this.transformParser);
    }
    
    // Moves surplus coordinates of the last segment into new segments of the matching type.
    static void normalizeSegments(CdrObjectTable<PathSegment> segments, int[] types) {
        // Called after every token, so for movetos and C or c at most one surplus value moves per
        // call; any RuntimeException, for example from an empty segment list, is swallowed and the
        // list stays as the failing step left it.
        try {
            final PathSegment last = segments.get(segments.size() - 1);
            // Example "M 1 2 3 4": when 3 arrives the M segment holds [1, 2, 3], so 3 moves to a
            // new L segment and types[0] becomes 3; the caller then appends 4 to that L segment,
            // which keeps taking pairs because code 3 is never split here.
            if ((types[0] == 1 || types[0] == 0) && last.values.size() > 2) {
                final PathSegment extra = new PathSegment(types[0], new FloatList());
                // A relative moveto continues as a relative lineto (code 4) and an absolute one as
                // an absolute lineto (code 3), matching how SVG reads extra moveto pairs.
                if (types[0] == 1) {
                    extra.type = 4;
                }
                if (types[0] == 0) {
                    extra.type = 3;
                }
                types[0] = extra.type;
                // Only the newest value moves, leaving the first pair on the moveto.
                extra.values.add(extra.values.size(), last.values.get(last.values.size() - 1));
                last.values.removeAt(last.values.size() - 1);
                segments.add(segments.size(), extra);
            }
            // For C and c a seventh value starts a new segment with the same code, so each cubic
            // segment ends with six values: two control points and an end point.
            if ((types[0] == 10 || types[0] == 9) && last.values.size() > 6) {
                final PathSegment extra2 = new PathSegment(types[0], new FloatList());
                if (types[0] == 10) {
                    extra2.type = 10;
                }
                if (types[0] == 9) {
                    extra2.type = 9;
                }
                types[0] = extra2.type;
                extra2.values.add(extra2.values.size(), last.values.get(last.values.size() - 1));
                last.values.removeAt(last.values.size() - 1);
                segments.add(segments.size(), extra2);
            }
            // S and s take four values per curve; once the last segment reaches 8 values, i is 2
            // and the loop moves values 4 to 7 into a new segment, leaving the first four behind.
            // With 6 or 7 values the loop body does not run.
            if ((types[0] == 11 || types[0] == 12) && last.values.size() > 5) {
                int i = last.values.size() / 4;
                int skip = 4;
                for (int j = 1; j < i; ++j, skip += 4) {
                    final PathSegment extra3 = new PathSegment(types[0], new FloatList());
                    extra3.type = last.type;
                    extra3.values.add(0, last.values.get(skip));
                    extra3.values.add(1, last.values.get(skip + 1));
                    extra3.values.add(2, last.values.get(skip + 2));
                    extra3.values.add(3, last.values.get(skip + 3));
                    segments.add(segments.size(), extra3);
                    // Each removal at the same index shifts the following values down, so four
                    // calls delete the values that were at skip through skip + 3.
                    last.values.removeAt(skip);
                    last.values.removeAt(skip);
                    last.values.removeAt(skip);
                    last.values.removeAt(skip);
                }
            }
        } catch (RuntimeException ex) {
        }
    }
    
    private static ObjectList<String> splitNumbers(String[] parts) {
        final ObjectList<String> list = new ObjectList<String>();
        list.addRange(parts);
        for (int i = 0; i < list.size(); ++i) {
            String part = list.get_Item(i);
            int index = StringHelper.indexOf(part, '.');
            if (index >= 0) {
                index = StringHelper.indexOfFrom(part, '.', index + 1);
                if (index >= 0) {
                    list.set_Item(i, StringHelper.substring(part, 0, index));
                    list.insertItem(i + 1, StringHelper.substringFrom(part, index));
                }
            }
        }
        return list;
    }
    
    /**
     * Returns the live dictionary held by this converter, not a copy.
     */
    public Dictionary2<String, SvgElement> getDefinitions() {
        return definitions;
    }
    
    LengthParser getContext() {
        return resolver;
    }
    
    public SvgStyleApplier getEffectsApplier() {
        return effectApplier;
    }
    
    public SvgSectionRenderer getDocument() {
        return document;
    }
    
    /**
     * Pass one turns the d attribute into PathSegment records; pass two turns them into Figures,
     * one per subpath, collected in the returned ClipElement, which also gets the element's
     * transform matrix. toString is called on the d attribute directly.
     */
    ClipElement parsePathData(SvgElement e) {
        final ClipElement groupElement = new ClipElement();
        // 19 is the code getElementCode gives a number token, so it also stands for "no command
        // seen yet".
        int prevCode = 19;
        int valueFlag = 0;
        final String value = e.getAttributes().get("d").toString();
        final StringBuilder sb = new StringBuilder();
        int length = value.length();
        final char[] array = new char[1];
        // Pads command letters with spaces and separates negative numbers, except in exponents.
        for (int charIndex = 0; charIndex < length; ++charIndex) {
            // A minus starts a new number unless the character already written is an exponent
            // marker: "10-5" becomes "10 -5" while "1e-5" stays whole.
            final char curChar = value.charAt(charIndex);
            String str = Char.toString(curChar);
            if ('-' == curChar) {
                sb.getChars(sb.length() - 1, sb.length(), array, 0);
                if (array[0] != 'e' && array[0] != 'E') {
                    str = " -";
                }
            }
            // Example: "M10-5L3,4" becomes " M 10 -5 L 3,4" before splitting.
            if (SvgElementConverter.COMMAND_CHARS.contains(curChar)) {
                sb.append(' ').append(str).append(' ');
            }
            else {
                sb.append(str);
            }
        }
        // Splits on space, comma, carriage return, newline and tab, drops the empty pieces that
        // runs of separators leave, then breaks apart numbers joined by a second dot.
        final ObjectList<String> splitStr = splitNumbers(splitTokens(sb.toString(), "[ ,\r\n\t]"));
        final CdrObjectTable<PathSegment> coords = new CdrObjectTable<PathSegment>();
        // curCode is 1 only between a leading m and its fourth token, marking that implicit
        // coordinates after that first pair are relative.
        int curCode = 0;
        int tokenIndex = 0;
        // Holds the code after normalization for the previous token; 19 means nothing parsed yet.
        int lastCode = 19;
        final Iterator<String> tokens = splitStr.iterator();
        while (tokens.hasNext()) {
            final String str2 = tokens.next();
            // Codes: M 0, m 1, Z and z 2, L 3, l 4, H 5, h 6, V 7, v 8, C 9, c 10, S 11, s 12, Q
            // 13, q 14, T 15, t 16, A 17, a 18, and 19 for anything else, which is read as a
            // number.
            int code = getElementCode(str2);
            // Example "m 10 20 30 40": the leading m was stored as an M segment, so at token index
            // 3 the value 30 opens a relative lineto (code 4) rather than the absolute one
            // normalizeSegments would make from M, and 30 and 40 go there.
            if (curCode != 0 && tokenIndex == 3 && code == 19) {
                coords.add(coords.size(), new PathSegment(4, new FloatList()));
                prevCode = 4;
                curCode = 0;
            }
            if (code != 19) {
                // A path that starts with m is stored as M, since SVG reads a leading relative
                // moveto as absolute.
                if (coords.size() == 0 && code == 1) {
                    code = 0;
                    curCode = 1;
                }
                // Before a moveto that follows drawing commands, a close segment is inserted when
                // a Z or z token occurs at or after the current token position, so the subpath
                // just ended is closed too.
                if ((code == 1 || code == 0) && lastCode != 19 && lastCode != 2 && (splitStr.indexOf("Z", tokenIndex) >= 0 || splitStr.indexOf("z", tokenIndex) >= 0)) {
                    coords.add(coords.size(), new PathSegment(2, new FloatList()));
                }
                // Every command token opens its own segment, even when it repeats the previous
                // letter.
                coords.add(coords.size(), new PathSegment(code, new FloatList()));
                prevCode = code;
                valueFlag = 0;
            }
            else {
                final int count = coords.get(coords.size() - 1).values.size();
                // A number is parsed with an empty attribute name and appended to the newest
                // segment.
                coords.get(coords.size() - 1).values.add(count, this.resolver.parseLength(str2, StringHelper.EMPTY, e));
                if (valueFlag != 0) {
                    valueFlag = 0;
                }
                else if (prevCode != 17 && prevCode != 18) {
                    valueFlag = 1;
                }
            }
            // normalizeSegments reports, through this one-element array, the code of any segment
            // it opened, so the next number lands on the implicit lineto.
            final int[] array2 = { prevCode };
            normalizeSegments(coords, array2);
            prevCode = array2[0];
            lastCode = prevCode;
            ++tokenIndex;
        }
        // Pass two state: prevPoint is the pen position, prevCur the start of the current subpath
        // that a close returns to, and curPath collects straight-line points until a curve, arc,
        // moveto or close flushes it into curFigure.
        final PathBuilder curPath = new PathBuilder();
        float prevPointX = 0.0f;
        float prevPointY = 0.0f;
        float prevCurX = 0.0f;
        float prevCurY = 0.0f;
        // Stays 0 until the first close; while it is 0, a close also adds the first point recorded
        // for the first segment.
        int closeIndex = 0;
        Figure curFigure = new Figure();
        for (int i = 0; i < coords.size(); ++i) {
            this.coordinates.clear();
            PathSegment prevSegment = null;
            // Each segment is converted inside its own try, so a segment that throws, such as a
            // lineto with fewer than two values, is skipped and the rest of the path is still
            // converted.
            try {
                final PathSegment segment = coords.get(i);
                PathSegment nextSegment = null;
                if (i < coords.size() - 1) {
                    nextSegment = coords.get(i + 1);
                }
                if (i > 0) {
                    prevSegment = coords.get(i - 1);
                }
                if (segment.type == 0) {
                    // A moveto ends the current polyline: it is flushed into curFigure, which is
                    // marked closed and added to the group if it has children, and a fresh Figure
                    // starts.
                    if (curPath.hasPoints()) {
                        curFigure.addChild(curPath.toPath());
                        curFigure.setClosed(true);
                        curPath.reset();
                        if (curFigure.getChildCount() > 0) {
                            groupElement.addChild(curFigure);
                        }
                        curFigure = new Figure();
                    }
                    // Accepted points are also kept in segment.points; the close branch reads the
                    // first segment's first pair from there.
                    for (int j = 0; j < segment.values.size(); j += 2) {
                        if (curPath.addPoint(segment.values.get(j), segment.values.get(j + 1))) {
                            prevPointX = curPath.getLastX();
                            prevPointY = curPath.getLastY();
                            segment.points.add(segment.points.size(), prevPointX);
                            segment.points.add(segment.points.size(), prevPointY);
                        }
                    }
                    // The moveto's last point becomes the subpath start that the pen returns to on
                    // close.
                    prevCurX = prevPointX;
                    prevCurY = prevPointY;
                }
                else if (segment.type == 1) {
                    if (curPath.hasPoints()) {
                        curFigure.addChild(curPath.toPath());
                        curFigure.setClosed(true);
                        curPath.reset();
                        if (curFigure.getChildCount() > 0) {
                            groupElement.addChild(curFigure);
                        }
                        curFigure = new Figure();
                    }
                    for (int j = 0; j < segment.values.size(); j += 2) {
                        // Each pair is offset from the pen, which moves after every accepted
                        // point.
                        if (curPath.addPoint(prevPointX + segment.values.get(j), prevPointY + segment.values.get(j + 1))) {
                            prevPointX = curPath.getLastX();
                            prevPointY = curPath.getLastY();
                            segment.points.add(segment.points.size(), prevPointX);
                            segment.points.add(segment.points.size(), prevPointY);
                        }
                    }
                    prevCurX = prevPointX;
                    prevCurY = prevPointY;
                }
                else if (segment.type == 3) {
                    if (segment.values.size() < 2) {
                        throw new InvalidArgumentException("Path-command 'LineTo' must have at least 2 values of coordinates");
                    }
                    // When the polyline was just flushed or reset, the pen position is added first
                    // so the line starts where the pen is.
                    if (prevSegment != null && curPath.isEmpty()) {
                        curPath.addPoint(prevPointX, prevPointY);
                    }
                    float newPointX = segment.values.get(0);
                    float newPointY = segment.values.get(1);
                    // All pairs are absolute; after the loop the pen moves to the last pair.
                    for (int j = 0; j < segment.values.size(); j += 2) {
                        newPointX = segment.values.get(j);
                        newPointY = segment.values.get(j + 1);
                        if (curPath.addPoint(newPointX, newPointY)) {
                            segment.points.add(segment.points.size(), prevPointX);
                            segment.points.add(segment.points.size(), prevPointY);
                        }
                    }
                    prevPointX = newPointX;
                    prevPointY = newPointY;
                }
                else if (segment.type == 4) {
                    if (prevSegment != null && curPath.isEmpty()) {
                        curPath.addPoint(prevPointX, prevPointY);
                    }
                    // Example: with the pen at (10,10), values [5, 0, 0, 5] add (15,10) and then
                    // (15,15), because prevPoint moves after each accepted point.
                    for (int j = 0; j < segment.values.size(); j += 2) {
                        if (curPath.addPoint(prevPointX + segment.values.get(j), prevPointY + segment.values.get(j + 1))) {
                            prevPointX = curPath.getLastX();
                            prevPointY = curPath.getLastY();
                            segment.points.add(segment.points.size(), prevPointX);
                            segment.points.add(segment.points.size(), prevPointY);
                        }
                    }
                }
                else if (segment.type == 5) {
                    // H takes absolute x values and keeps y; the pen position is re-added first,
                    // and addPoint skips it when it already ends the polyline.
                    if (prevSegment != null) {
                        curPath.addPoint(prevPointX, prevPointY);
                    }
                    for (int j = 0; j < segment.values.size(); ++j) {
                        if (curPath.addPoint(segment.values.get(j), prevPointY)) {
                            prevPointX = curPath.getLastX();
                            prevPointY = curPath.getLastY();
                            segment.points.add(segment.points.size(), prevPointX);
                            segment.points.add(segment.points.size(), prevPointY);
                        }
                    }
                }
                else if (segment.type == 6) {
                    // h offsets x from the pen; with no previous segment this branch adds nothing.
                    if (prevSegment != null) {
                        curPath.addPoint(prevPointX, prevPointY);
                        for (int j = 0; j < segment.values.size(); ++j) {
                            if (curPath.addPoint(prevPointX + segment.values.get(j), prevPointY)) {
                                prevPointX = curPath.getLastX();
                                prevPointY = curPath.getLastY();
                                segment.points.add(segment.points.size(), prevPointX);
                                segment.points.add(segment.points.size(), prevPointY);
                            }
                        }
                    }
                }
                else if (segment.type == 7) {
                    // V takes absolute y values and keeps x; with no previous segment nothing is
                    // added.
                    if (prevSegment != null) {
                        curPath.addPoint(prevPointX, prevPointY);
                        for (int j = 0; j < segment.values.size(); ++j) {
                            if (curPath.addPoint(prevPointX, segment.values.get(j))) {
                                prevPointX = curPath.getLastX();
                                prevPointY = curPath.getLastY();
                                segment.points.add(segment.points.size(), prevPointX);
                                segment.points.add(segment.points.size(), prevPointY);
                            }
                        }
                    }
                }
                else if (segment.type == 8) {
                    // v offsets y from the pen; with no previous segment nothing is added.
                    if (prevSegment != null) {
                        curPath.addPoint(prevPointX, prevPointY);
                        for (int j = 0; j < segment.values.size(); ++j) {
                            if (curPath.addPoint(prevPointX, prevPointY + segment.values.get(j))) {
                                prevPointX = curPath.getLastX();
                                prevPointY = curPath.getLastY();
                                segment.points.add(segment.points.size(), prevPointX);
                                segment.points.add(segment.points.size(), prevPointY);
                            }
                        }
                    }
                }
                else if (segment.type == 17 || segment.type == 18) {
                    // The polyline so far becomes a child of curFigure but is only reset after the
                    // arcs; each seven-value group is read in SVG arc order: rx, ry, x-axis
                    // rotation, large-arc flag, sweep flag, x, y.
                    if (curPath.hasPoints()) {
                        curFigure.addChild(curPath.toPath());
                    }
                    for (int j = 0; j < segment.values.size(); j += 7) {
                        float curXForArc = 0.0f;
                        float curYForArc = 0.0f;
                        // For a (code 18) the end point is offset by the pen position at the start
                        // of that group; for A the offset stays zero.
                        if (segment.type == 18) {
                            curXForArc = prevPointX;
                            curYForArc = prevPointY;
                        }
                        // ArcConverter adds the arc from the pen to the end point straight into
                        // curFigure, with each flag true when its value is non-zero.
                        ArcConverter.addArcSegments(new PointF(prevPointX, prevPointY), new PointF(segment.values.get(j + 5) + curXForArc, segment.values.get(j + 6) + curYForArc), new SizeF(segment.values.get(j), segment.values.get(j + 1)), segment.values.get(j + 2), segment.values.get(j + 3) != 0.0f, segment.values.get(j + 4) != 0.0f, curFigure);
                        prevPointX = segment.values.get(j + 5) + curXForArc;
                        prevPointY = segment.values.get(j + 6) + curYForArc;
                    }
                    curPath.reset();
                }
                else {
                    // Curve segments go to ShapeConverter.buildSegments together with the previous
                    // segment and the pen position, and the Bézier segments it returns become
                    // children of curFigure.
                    if (this.curveTypes.contains(segment.type)) {
                        if (curPath.hasPoints()) {
                            curFigure.addChild(curPath.toPath());
                        }
                        final BezierSegment[] segments = ShapeConverter.buildSegments(e, new PathSegment[] { segment }, prevSegment, true, prevPointX, prevPointY);
                        for (final BezierSegment w : segments) {
                            curFigure.addChild(w);
                        }
                        // A moveto right after a curve closes out the Figure here, because the
                        // moveto branch flushes only when the polyline has points.
                        if (nextSegment != null && this.moveTypes.contains(nextSegment.type)) {
                            if (curFigure.getChildCount() > 0) {
                                groupElement.addChild(curFigure);
                            }
                            curFigure = new Figure();
                        }
                        curPath.reset();
                        // The pen moves to the point returned by the last Bézier segment's
                        // getPoints.
                        final PointF end = segments[segments.length - 1].getPoints().deepCopy();
                        prevPointX = end.getX();
                        prevPointY = end.getY();
                    }
                    else if (segment.type == 2) {
                        // The pen position is added and, on the first close only, the first
                        // recorded moveto point, so the polygon returns to its start; the Figure
                        // is then marked closed and added to the group.
                        curPath.addPoint(prevPointX, prevPointY);
                        if (closeIndex == 0 && curPath.addPoint(coords.get(0).points.get(0), coords.get(0).points.get(1))) {
                            prevPointX = curPath.getLastX();
                            prevPointY = curPath.getLastY();
                            segment.points.add(segment.points.size(), prevPointX);
                            segment.points.add(segment.points.size(), prevPointY);
                        }
                        if (curPath.hasPoints()) {
                            curFigure.addChild(curPath.toPath());
                        }
                        curFigure.setClosed(true);
                        if (curFigure.getChildCount() > 0) {
                            groupElement.addChild(curFigure);
                        }
                        curFigure = new Figure();
                        prevPointX = curPath.getLastX();
                        prevPointY = curPath.getLastY();
                        // The pen goes back to the saved subpath start and prevCur takes the point
                        // where the path was closed. Example "M 10 10 L 50 10 L 50 50 Z m 5 5":
                        // after Z the pen is at (10,10), so the m starts at (15,15).
                        final float curX = prevCurX;
                        final float curY = prevCurY;
                        prevCurX = prevPointX;
                        prevCurY = prevPointY;
                        prevPointX = curX;
                        prevPointY = curY;
                        curPath.reset();
                        if (i < coords.size() - 1) {
                            closeIndex = i + 1;
                        }
                    }
                }
            }
            catch (RuntimeException ex) {}
        }
        // The polyline and Figure left after the last segment are still added, so an unclosed
        // final subpath is kept.
        if (curPath.hasPoints()) {
            curFigure.addChild(curPath.toPath());
        }
        if (curFigure.getChildCount() > 0) {
            groupElement.addChild(curFigure);
        }
        // The element's transform is set once on the group, not applied to each coordinate.
        groupElement.setTransform(e.getTransform().getMatrix());
        return groupElement;
    }
    
    /**
     * Splits on the regular expression and keeps only non-empty pieces, so runs of separators such
     * as ", " yield no empty tokens.
     */
    private static String[] splitTokens(final String line, final String expr) {
        final String[] elements = line.split(expr);
        final List<String> result = new LinkedList<String>();
        for (final String el : elements) {
            if (el != null && !el.isEmpty()) {
                result.add(el);
            }
        }
        return result.toArray(new String[0]);
    }
    
    /**
     * Path element: the parsed path gets its clip path and style, then either a blurred raster
     * takes its place or the vector node is added to clipPathCanvas, followed by its children,
     * masks and markers.
     */
    final void renderElement(final SvgElement item, final CanvasNode clipPathCanvas, final SizeF size, final RenderContext context) {
        try {
            final AttributeMap attrs = item.getAttributes();
            ClipElement clipElement = this.parsePathData(item);
            // A clip path is built when either clip-path or view-clip-id is present, but
            // buildClipPath reads only clip-path and returns null without it.
            if (attrs.containsKey("clip-path") || attrs.containsKey("view-clip-id")) {
                ClipElement clip = this.buildClipPath(size, item);
                clipElement.setClipPath(clip);
            }
            this.effectApplier.applyElementStyle(clipElement, item, size, context);
            // After styling, a zero opacity is set to 1.
            if (clipElement.getOpacity() != null && clipElement.getOpacity().getValue() == 0.0f) {
                clipElement.getOpacity().setValue(1.0f);
            }
            if (attrs.contains("filter")) {
                final String filtersCSV = (String)attrs.get("filter");
                // Only url(#id) references are followed; the filter is looked up in the applier's
                // id table, and its first feGaussianBlur child ends the loop either by rendering
                // or by a break.
                if (StringHelper.startsWith(filtersCSV, "url(#")) {
                    final String filterId = extractUrlId(filtersCSV);
                    if (this.effectApplier.getElementsById().containsKey(filterId)) {
                        final Iterator<AttributeEntry> iterator = ((SvgElement) this.effectApplier.getElementsById().get_Item(filterId)).children.iterator();
                        try {
                            final Culture invariant = Culture.getInvariant();
                        search:
                            while (iterator.hasNext()) {
                                final AttributeEntry entry = iterator.next();
                                if ("feGaussianBlur".equals(((SvgElement)entry.getValue()).tagName)) {
                                    final PathRecorder pathRecorder = new PathRecorder();
                                    // The path is replayed into a PathRecorder to measure its
                                    // bounds under the element's transform, or under the identity
                                    // matrix when there is none.
                                    clipElement.accept(pathRecorder);
                                    final RectangleF bounds = pathRecorder.getCanvas().transformBounds(clipElement.getTransform() != null
                                            ? TransformFactory.toMatrix(clipElement.getTransform())
                                            : new Matrix());
                                    final RectangleF rect = bounds.copy();
                                    final float square = bounds.getWidth() * bounds.getHeight();
                                    // Paths covering more than 4000000 square units leave the loop
                                    // unblurred, and the vector path is added below as usual.
                                    if (square > 4000000.0f) {
                                        break search;
                                    }
                                    final NodeRenderer renderer = new NodeRenderer();
                                    float deviation = 1.0f;
                                    final SvgElement blur = (SvgElement) entry.getValue();
                                    if (blur.getAttributes().contains("stdDeviation")) {
                                        deviation = Converter.toSingle((String) blur.getAttributes().get("stdDeviation"), invariant);
                                    }
                                    // The rectangle is scaled by stdDeviation, 1 when the
                                    // attribute is absent, in both directions and checked again
                                    // against the same limit.
                                    rect.scale(deviation, deviation);
                                    final float scaledSquare = rect.getWidth() * rect.getHeight();
                                    if (!(scaledSquare <= 4000000.0f)) {
                                        break search;
                                    }
                                    // The bitmap is 1.25 times the scaled rectangle's width and
                                    // height, rounded to whole pixels.
                                    final Bitmap b = new Bitmap(TypeUtils.roundToInt(rect.getWidth() * 1.25f), TypeUtils.roundToInt(rect.getHeight() * 1.25f), 2498570);
                                    try {
                                        b.setResolution(120.0f, 120.0f);
                                        final Canvas gr = Canvas.create(b);
                                        try {
                                            // Default background is white with alpha 1 out of 255,
                                            // so the bitmap starts nearly transparent.
                                            TransformablePaint backgroundBrush = new SolidBrush(ArgbColor.fromArgb(1, 255, 255, 255));
                                            // A solid fill gives the background its colour at
                                            // alpha 1, so the area around the shape carries the
                                            // fill colour at near-zero alpha.
                                            final SolidBrushData back = TypeUtils.tryCast(clipElement.getFill(), SolidBrushData.class);
                                            if (back != null) {
                                                final SolidBrush temp = (SolidBrush)BrushFactory.createSolidPaint(back);
                                                temp.setBrush(ArgbColor.fromArgb(1, temp.getNativeBrush().red() & 0xFF, temp.getNativeBrush().green() & 0xFF, temp.getNativeBrush().blue() & 0xFF));
                                                backgroundBrush = temp;
                                            }
                                            else {
                                                final LinearGradientBrushData linearBack = TypeUtils.tryCast(clipElement.getFill(), LinearGradientBrushData.class);
                                                if (linearBack != null) {
                                                    // For a linear gradient each blend's alpha is saved,
                                                    // set to 0 while the background paint is created,
                                                    // then put back on the same blend objects.
                                                    final ColorBlend[] blends = linearBack.getColorBlends();
                                                    final int[] values = new int[blends.length];
                                                    for (int i = 0; i < blends.length; ++i) {
                                                        final ColorBlend blend = blends[i];
                                                        final Color2 color = blend.getColor();
                                                        values[i] = color.getAlpha();
                                                        blend.setColor(Color2.fromArgb(0, color.getRed(), color.getGreen(), color.getBlue()));
                                                    }
                                                    backgroundBrush = BrushFactory.createGradientPaint(linearBack);
                                                    for (int j = 0; j < blends.length; ++j) {
                                                        final ColorBlend blend2 = blends[j];
                                                        final Color2 color2 = blend2.getColor();
                                                        blend2.setColor(Color2.fromArgb(values[j], color2.getRed(), color2.getGreen(), color2.getBlue()));
                                                    }
                                                }
                                            }
                                            gr.fillRect(backgroundBrush, new RectangleF(0.0f, 0.0f, b.getWidth(), b.getHeight()));
                                            // Scale 0.75 with a translation of -0.75 times the
                                            // rectangle origin maps that origin to pixel (0,0):
                                            // with rect.x at 100, a path x of 100 lands at 0 and
                                            // 200 at 75.
                                            gr.setTransform(new Matrix(0.75f, 0.0f, 0.0f, 0.75f, -rect.getX() * 0.75f, -rect.getY() * 0.75f));
                                            renderer.renderNode(clipElement, gr);
                                        }
                                        finally {
                                            // Disposed in finally so the canvas is released even
                                            // when rendering throws.
                                            gr.dispose();
                                        }
                                        // The element's opacity attribute, parsed with the
                                        // invariant culture, is passed to the blur; without it 1
                                        // is used.
                                        float opacity = 1.0f;
                                        if (attrs.contains("opacity")) {
                                            opacity = Converter.toSingle((String)attrs.get("opacity"), invariant);
                                        }
                                        int kernelSize;
                                        // Shapes under 10 units wide or tall get kernel size 3;
                                        // otherwise, with the area already at most 4000000, an
                                        // area above 1000000 gives 3 and a smaller one 17.
                                        // Examples: 200 by 300 (60000) gives 17, 1200 by 1000
                                        // gives 3.
                                        if (!(bounds.getWidth() < 10.0f) && !(bounds.getHeight() < 10.0f)) {
                                            if (square > 1000000.0f) {
                                                kernelSize = 3;
                                            }
                                            else if (square > 5000000.0f) {
                                                kernelSize = 15;
                                            }
                                            else {
                                                kernelSize = 17;
                                            }
                                        }
                                        else {
                                            kernelSize = 3;
                                        }
                                        final Bitmap result = GaussianBlur.applyKernel(b, GaussianBlur.createKernel(kernelSize, deviation), opacity, 1.0, 0);
                                        try {
                                            final ByteStream memoryStream = new ByteStream();
                                            // The blurred bitmap is stored as PNG bytes and placed
                                            // as a BufferWriter at the scaled rectangle's position
                                            // and size.
                                            result.save(memoryStream, ImageFormat.getPng());
                                            clipPathCanvas.addChild(new BufferWriter(rect.toPointF(), rect.getSize(), memoryStream));
                                        }
                                        finally {
                                            result.dispose();
                                        }
                                    }
                                    finally {
                                        b.dispose();
                                    }
                                    // Returning here skips adding the vector path and running the
                                    // child, mask and marker renderers for this element.
                                    return;
                                }
                            }
                        }
                        finally {
                            // The iterator is disposed only when it implements Disposable.
                            if (TypeUtils.is(iterator, Disposable.class)) {
                                ((Disposable)iterator).dispose();
                            }
                        }
                    }
                }
            }
            // The node goes on the canvas before its children, masks and markers are rendered
            // against it; a failure while parsing, clipping or styling is swallowed before this
            // point, so nothing is added.
            clipPathCanvas.addChild(clipElement);
            new ChildRenderer().renderChildren(item, clipElement, clipPathCanvas, size, this, this.resolver, context);
            new MaskRenderer().renderChildren(item, clipElement, clipPathCanvas, size, this, this.resolver, context);
            new MarkerRenderer().renderChildren(item, clipElement, clipPathCanvas, size, this, this.resolver, context);
        }
        catch (RuntimeException ex) {}
    }
    
    /**
     * Maps a token to its segment code through its KEYWORDS position, folding Z and z into 2 and
     * shifting later letters down by one; any other string, including the attribute and tag names
     * from position 20 up, yields 19, which parsePathData treats as a number.
     */
    private static int getElementCode(final String str) {
        final int num0 = 0;
        final int num2 = 1;
        final int num3 = 2;
        final int num4 = 3;
        final int num5 = 4;
        final int num6 = 5;
        final int num7 = 6;
        final int num8 = 7;
        final int num9 = 8;
        final int num10 = 9;
        final int num11 = 10;
        final int num12 = 11;
        final int num13 = 12;
        final int num14 = 13;
        final int num15 = 14;
        final int num16 = 15;
        final int num17 = 16;
        final int num18 = 17;
        final int num19 = 18;
        final int num20 = 19;
        switch (SvgElementConverter.KEYWORDS.indexOf(str)) {
            case 0: {
                return num0;
            }
            case 1: {
                return num2;
            }
            case 2:
            case 3: {
                return num3;
            }
            case 4: {
                return num4;
            }
            case 5: {
                return num5;
            }
            case 6: {
                return num6;
            }
            case 7: {
                return num7;
            }
            case 8: {
                return num8;
            }
            case 9: {
                return num9;
            }
            case 10: {
                return num10;
            }
            case 11: {
                return num11;
            }
            case 12: {
                return num12;
            }
            case 13: {
                return num13;
            }
            case 14: {
                return num14;
            }
            case 15: {
                return num15;
            }
            case 16: {
                return num16;
            }
            case 17: {
                return num17;
            }
            case 18: {
                return num18;
            }
            case 19: {
                return num19;
            }
            default: {
                return num20;
            }
        }
    }
    
    /**
     * Builds its node from ShapeConverter.circleToPath; the node is added to the canvas first, so
     * it stays there even if clipping or styling later throws.
     */
    void renderGroup(final SvgElement item, final CanvasNode clipPathCanvas, final SizeF viewport, final boolean addToRoot, final RenderContext context) {
        try {
            final ClipElement clipElement = new ClipElement();
            clipPathCanvas.addChild(clipElement);
            clipElement.addChild(this.shapeConverter.circleToPath(item, addToRoot, viewport));
            final AttributeMap attrs = item.getAttributes();
            if (attrs.containsKey("clip-path") || attrs.containsKey("view-clip-id")) {
                final ClipElement clip = this.buildClipPath(viewport, item);
                clipElement.setClipPath(clip);
            }
            this.effectApplier.applyElementStyle(clipElement, item, viewport, context);
        }
        catch (RuntimeException ex) {}
    }
    
    /**
     * Wraps rectToPath(item, false) in a ClipElement, styles it and adds it to the canvas before
     * the clip path is assigned, so a failing clip leaves the node styled but unclipped.
     */
    void renderContainer(final SvgElement item, final CanvasNode clipPathCanvas, final SizeF viewport, final boolean addToRoot, final RenderContext context) {
        try {
            final Figure rectPath = this.shapeConverter.rectToPath(item, false);
            final ClipElement clipPathCanvas2 = new ClipElement();
            clipPathCanvas2.addChild(rectPath);
            this.effectApplier.applyElementStyle(clipPathCanvas2, item, viewport, context);
            clipPathCanvas.addChild(clipPathCanvas2);
            final AttributeMap attrs = item.getAttributes();
            if (attrs.containsKey("clip-path") || attrs.containsKey("view-clip-id")) {
                final ClipElement clip = this.buildClipPath(viewport, item);
                clipPathCanvas2.setClipPath(clip);
            }
        }
        catch (RuntimeException ex) {}
    }
    
    /**
     * ShapeConverter builds the node with its transform already applied; then come clip path,
     * style, adding to the canvas, and the child, mask and marker renderers.
     */
    void renderShapeWithChildren(final SvgElement item, final CanvasNode clipPathCanvas, final SizeF viewport, final boolean addToRoot, final RenderContext context) {
        try {
            final ClipElement clipElement = this.shapeConverter.shapeToPathWithTransform(item, viewport, addToRoot);
            if (item.getAttributes().containsKey("clip-path") || item.getAttributes().containsKey("view-clip-id")) {
                final ClipElement clip = this.buildClipPath(viewport, item);
                clipElement.setClipPath(clip);
            }
            this.effectApplier.applyElementStyle(clipElement, item, viewport, context);
            clipPathCanvas.addChild(clipElement);
            new ChildRenderer().renderChildren(item, clipElement, clipPathCanvas, viewport, this, this.resolver, context);
            new MaskRenderer().renderChildren(item, clipElement, clipPathCanvas, viewport, this, this.resolver, context);
            new MarkerRenderer().renderChildren(item, clipElement, clipPathCanvas, viewport, this, this.resolver, context);
        }
        catch (RuntimeException ex) {}
    }
    
    /**
     * Ellipse node; the transform parser runs only when a transform attribute exists, and before
     * styling.
     */
    void renderTransformed(final SvgElement item, final CanvasNode clipPathCanvas, final SizeF viewport, final RenderContext context) {
        try {
            final ClipElement clipElement = new ClipElement();
            clipElement.addChild(this.shapeConverter.ellipseToPath(item, viewport));
            final AttributeMap attrs = item.getAttributes();
            if (attrs.containsKey("clip-path") || attrs.containsKey("view-clip-id")) {
                final ClipElement clip = this.buildClipPath(viewport, item);
                clipElement.setClipPath(clip);
            }
            if (attrs.containsKey("transform")) {
                this.transformParser.applyTransform(item, clipElement, viewport);
            }
            this.effectApplier.applyElementStyle(clipElement, item, viewport, context);
            clipPathCanvas.addChild(clipElement);
        }
        catch (RuntimeException ex) {}
    }
    
    /**
     * Line element: x1, y1, x2 and y2 become a Polygon of two points, with absent attributes left
     * at 0, e.g. x2="10" and y2="5" alone give [0, 0, 10, 5]. Children and markers are rendered,
     * masks are not.
     */
    void renderLineElement(final SvgElement item, final CanvasNode clipPathCanvas, final SizeF viewport, final RenderContext context) {
        try {
            final ClipElement clipElement = new ClipElement();
            final float[] coordinates = new float[4];
            final AttributeMap attrs = item.getAttributes();
            final Iterator<AttributeEntry> iterator = attrs.iterator();
            try {
                while (iterator.hasNext()) {
                    final AttributeEntry entry = iterator.next();
                    // Attribute names at KEYWORDS positions 20 to 23 are x1, y1, x2 and y2; other
                    // attributes fall through the switch.
                    switch (SvgElementConverter.KEYWORDS.indexOf(entry.getKey().toString())) {
                        case 20: {
                            coordinates[0] = this.resolver.parseLength(attrs.get("x1").toString(), "x1", item);
                            break;
                        }
                        case 21: {
                            coordinates[1] = this.resolver.parseLength(attrs.get("y1").toString(), "y1", item);
                            break;
                        }
                        case 22: {
                            coordinates[2] = this.resolver.parseLength(attrs.get("x2").toString(), "x2", item);
                            break;
                        }
                        case 23: {
                            coordinates[3] = this.resolver.parseLength(attrs.get("y2").toString(), "y2", item);
                            break;
                        }
                    }
                }
            }
            finally {
                if (TypeUtils.is(iterator, Disposable.class)) {
                    ((Disposable)iterator).dispose();
                }
            }
            final Polygon polygon = new Polygon(coordinates);
            final Figure figure = new Figure();
            figure.addChild(polygon);
            clipElement.addChild(figure);
            // Here the transform is applied before the clip path and style, unlike renderContainer
            // and renderShapeWithChildren.
            if (attrs.containsKey("transform")) {
                this.transformParser.applyTransform(item, clipElement, viewport);
            }
            if (attrs.containsKey("clip-path") || attrs.containsKey("view-clip-id")) {
                final ClipElement clip = this.buildClipPath(viewport, item);
                clipElement.setClipPath(clip);
            }
            this.effectApplier.applyElementStyle(clipElement, item, viewport, context);
            clipPathCanvas.addChild(clipElement);
            new ChildRenderer().renderChildren(item, clipElement, clipPathCanvas, viewport, this, this.resolver, context);
            new MarkerRenderer().renderChildren(item, clipElement, clipPathCanvas, viewport, this, this.resolver, context);
        }
        catch (RuntimeException ex) {}
    }
    
    /**
     * Accepts url(# and url('#; null gives false.
     */
    public static boolean isUrlReference(final String s) {
        return s != null && (StringHelper.startsWith(s, "url(#") || StringHelper.startsWith(s, "url('#"));
    }
    
    /**
     * Example: "url('#clip1')" loses "url(", is cut at ')' to "'#clip1'", has its quotes trimmed
     * to "#clip1", and drops the '#' to give "clip1".
     */
    static String extractUrlId(final String s) {
        String id = StringHelper.replace(s, "url(", StringHelper.EMPTY);
        final int closeBracket = StringHelper.indexOf(id, ')');
        if (closeBracket != -1) {
            id = StringHelper.substring(id, 0, closeBracket);
        }
        id = StringHelper.trim(id, new char[] { '\'' });
        // An input that leaves an empty id makes charAt(0) throw StringIndexOutOfBoundsException.
        if (id.charAt(0) == '#') {
            id = StringHelper.remove(id, 0, 1);
        }
        return id;
    }
    
    /**
     * Resolves the item's clip-path references against the definitions dictionary and builds the
     * referenced shapes into a ClipElement, rescaling them for objectBoundingBox units.
     */
    ClipElement buildClipPath(final SizeF viewport, final SvgElement item) {
        ClipElement resultClip = null;
        if (item.getAttributes().containsKey("clip-path")) {
            // Only these tags are rescaled for objectBoundingBox; polyline is neither rescaled nor
            // handled by the switch below.
            final ObjectList<String> allowedElements = new ObjectList<String>(new String[] { "circle", "ellipse", "path", "polygon", "rect" });
            // Several references separated by ';' are tried in turn; each definition found starts
            // a new resultClip, so only the last one found is returned.
            final String[] clipIds = splitTokens(item.getAttributes().get("clip-path").toString(), "[;]");
            for (final String id : clipIds) {
                final String clipPathId = extractUrlId(id);
                if (this.definitions.containsKey(clipPathId)) {
                    final SvgElement originalClip = this.definitions.get_Item(clipPathId);
                    final AttributeMap attributes = originalClip.getAttributes();
                    boolean bScale = false;
                    // objectBoundingBox means clip coordinates are fractions of the element's
                    // bounds, so they are multiplied by the width and height from getBounds.
                    if (attributes.containsKey("clipPathUnits") && "objectBoundingBox".equals(attributes.get("clipPathUnits").toString())) {
                        bScale = true;
                    }
                    final RectangleF size = new RectangleF();
                    if (bScale) {
                        // Only a size comes from getBounds; the location stays as constructed.
                        this.getBounds(item, viewport).copyTo(size);
                    }
                    resultClip = new ClipElement();
                    final Iterator<AttributeEntry> iterator = originalClip.children.iterator();
                    try {
                        while (iterator.hasNext()) {
                            SvgElement clipItem = (SvgElement)iterator.next().getValue();
                            if (bScale && allowedElements.containsItem(clipItem.tagName)) {
                                final SvgElement[] pArray = { clipItem };
                                scaleClipAttributes(pArray, size);
                                clipItem = pArray[0];
                            }
                            // circle, ellipse and rect are added to resultClip, while path and
                            // polygon replace it with a new node, dropping children added before
                            // them.
                            switch (SvgElementConverter.KEYWORDS.indexOf(clipItem.tagName)) {
                                case 24: {
                                    resultClip.addChild(this.shapeConverter.circleToPath(clipItem, true, viewport));
                                    break;
                                }
                                case 25: {
                                    resultClip.addChild(this.shapeConverter.ellipseToPath(clipItem, viewport));
                                    break;
                                }
                                case 26: {
                                    resultClip = this.parsePathData(clipItem);
                                    break;
                                }
                                case 27: {
                                    resultClip = this.shapeConverter.shapeToPathWithTransform(clipItem, viewport, true);
                                    break;
                                }
                                case 28: {
                                    resultClip.addChild(this.shapeConverter.rectToPath(clipItem, true));
                                    break;
                                }
                            }
                        }
                    }
                    finally {
                        if (TypeUtils.is(iterator, Disposable.class)) {
                            ((Disposable)iterator).dispose();
                        }
                    }
                    // The clipPath definition's own transform is applied to the built node.
                    if (originalClip.getAttributes().contains("transform")) {
                        this.transformParser.applyTransform(originalClip, resultClip, viewport);
                    }
                }
            }
        }
        // Null when no reference resolved or the result has no children; callers pass that on to
        // setClipPath.
        if (resultClip == null || resultClip.getChildCount() == 0) {
            return null;
        }
        return resultClip;
    }
    
    /**
     * Replaces the clip shape's attributes with scaled copies: x, cx, r and width times the bounds
     * width, y, cy and height times its height, each written with a pt suffix, so cx 0.5 over a
     * 200-wide box becomes "100.0pt". Attributes in neither list are not carried over.
     */
    private static void scaleClipAttributes(final SvgElement[] pClip, final RectangleF rect) {
        final List<String> scaleXAttributes = Arrays.asList("x", "cx", "r", "width");
        final List<String> scaleYAttributes = Arrays.asList("y", "cy", "height");
        final Dictionary2<String, String> scaledAttributes = new Dictionary2<String, String>();
        final Iterator<AttributeEntry> iterator = pClip[0].getAttributes().iterator();
        try {
            final Culture invariant = Culture.getInvariant();
            final StringBuilder sb = new StringBuilder(50);
            while (iterator.hasNext()) {
                final AttributeEntry entry = iterator.next();
                final String key = entry.getKey().toString();
                if (scaleXAttributes.contains(key) || scaleYAttributes.contains(key)) {
                    // Values are parsed with the invariant culture; r is scaled by the width only.
                    float value = Converter.toSingle(entry.getValue().toString(), invariant);
                    if (scaleXAttributes.contains(key)) {
                        value *= rect.getWidth();
                    }
                    if (scaleYAttributes.contains(key)) {
                        value *= rect.getHeight();
                    }
                    sb.delete(0, sb.length()).append(value).append("pt");
                    scaledAttributes.addItem(key, sb.toString());
                }
            }
        }
        finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
        final AttributeMap attrs = new AttributeMap();
        final Iterator iter = scaledAttributes.entries();
        while (iter.hasNext()) {
            final DictionaryEntry pair = (DictionaryEntry) iter.next();
            attrs.add(pair.getKey(), pair.getValue());
        }
        pClip[0].setAttributes(attrs);
    }
    
    /**
     * Builds the shape for a circle, ellipse, path, rect, polygon or polyline tag and returns a
     * rectangle whose size comes from the recorded bounding box; any other tag gets the rectangle
     * as constructed.
     */
    RectangleF getBounds(final SvgElement item, final SizeF viewport) {
        final RectangleF bounds = new RectangleF();
        switch (SvgElementConverter.KEYWORDS.indexOf(item.tagName)) {
            case 28: {
                final Figure rectPath = this.shapeConverter.rectToPath(item, true);
                final ClipElement groupElement = new ClipElement();
                groupElement.addChild(rectPath);
                bounds.setSize(getBoundingBox(groupElement).getSize());
                break;
            }
            case 26: {
                bounds.setSize(getBoundingBox(this.parsePathData(item)).getSize());
                break;
            }
            case 24: {
                final ClipElement groupElement2 = new ClipElement();
                groupElement2.addChild(this.shapeConverter.circleToPath(item, true, viewport));
                bounds.setSize(getBoundingBox(groupElement2).getSize());
                break;
            }
            case 25: {
                final ClipElement groupElement3 = new ClipElement();
                groupElement3.addChild(this.shapeConverter.ellipseToPath(item, viewport));
                bounds.setSize(getBoundingBox(groupElement3).getSize());
                break;
            }
            case 27:
            case 29: {
                bounds.setSize(getBoundingBox(this.shapeConverter.shapeToPathWithTransform(item, viewport, true)).getSize());
                break;
            }
        }
        return bounds;
    }
    
    /**
     * Replays the group into a PathRecorder and returns the bounding box of its canvas.
     */
    static RectangleF getBoundingBox(final ClipElement group) {
        final PathRecorder pathRecorder = new PathRecorder();
        group.accept(pathRecorder);
        return pathRecorder.getCanvas().getBoundingBox();
    }
    
    /**
     * Flat x, y list for straight-line runs; count is the number of floats written, two per point.
     */
    private static class PathBuilder
    {
        private final FloatList points;
        private int count;
        
        public PathBuilder() {
            this.points = new FloatList();
        }
        
        public final boolean hasPoints() {
            // Needs at least two points, so a lone point is never turned into a Polygon.
            return this.points.size() >= 4;
        }
        
        public final boolean isEmpty() {
            // One point is neither empty nor enough for hasPoints.
            return this.count == 0;
        }
        
        public final float getLastX() {
            // Valid only once a point has been added; with count 0 it reads index -2.
            return this.points.get(this.count - 2);
        }
        
        public final float getLastY() {
            return this.points.get(this.count - 1);
        }
        
        public final void reset() {
            this.points.clear();
            this.count = 0;
        }
        
        // Appends the point unless it repeats the last one.
        public final boolean addPoint(final float x, final float y) {
            // Exact float comparison: adding (1,2) right after (1,2) returns false, and the caller
            // then leaves the pen and segment.points unchanged.
            if (this.count == 0 || this.points.get(this.count - 2) != x || this.points.get(this.count - 1) != y) {
                this.points.add(this.count++, x);
                this.points.add(this.count++, y);
                return true;
            }
            return false;
        }
        
        public final Polygon toPath() {
            // Copies only the first count floats into a new array for the Polygon.
            final float[] array = new float[this.count];
            for (int i = 0; i < this.count; ++i) {
                array[i] = this.points.get(i);
            }
            return new Polygon(array);
        }
    }
}
