/*
 * Turns a compact path string of single-letter commands and numbers into an array of PathShape
 * objects, and separately builds a closed full ellipse from a keyword. parse first runs normalize
 * so letters and minus signs are space-delimited, splits on spaces, then dispatches each command
 * letter through the keyword table to one of the private helpers. Each helper reads its numeric
 * tokens from the shared token array starting at the given index, scales x values by one factor
 * and y values by another, offsets absolute commands by a center point, fills the shape, and
 * returns the index of the next unread token. parse relies on that returned index both to advance
 * and to detect commands that consumed nothing.
 */
package com.belvovio.search.internal.c.a.i.internal.drawing;

import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.imaging.fileformats.opendocument.DrawingContext;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.AngleEllipseShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.ArcShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.ClosePathMarker;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.ClosePathShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.CubicCurveShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.FillShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.LineShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.MoveShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.PathShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.PolylineShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.QuadCurveShape;
import com.belvovio.search.internal.imaging.fileformats.opendocument.objects.graphic.ReflectedCurveShape;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException3;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.conversion.FloatParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.lookup.KeywordTable;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

public final class SvgPathParser {
    /**
     * Positions in this table drive the switch in parse: index 0 is the ellipse keyword used by
     * createEllipse, and each later pair holds the two case forms of one letter, e.g. 1 and 2 for
     * l and L, 23 and 24 for s and S. Adding or reordering entries shifts every case label after
     * it.
     */
    private static final KeywordTable commandKeywords = new KeywordTable("ellipse", "l", "L", "m", "M", "u", "U", "c", "C", "b", "B", "v", "V", "H", "h", "w", "W", "z", "Z", "n", "N", "f", "F", "s", "S", "y", "Y", "x", "X");

    /**
     * Builds a shape only when bounds equals the ellipse keyword: one absolute AngleEllipseShape
     * in mode 3 spanning 0 to 360 degrees inside rect, followed by a ClosePathMarker and an
     * ArcShape. For any other string nothing is created, the trailing pair is skipped, and an
     * empty array is returned.
     */
    public static PathShape[] createEllipse(String bounds, DrawingContext doc, Rectangle3 rect) {
        ObjectList shapes = new ObjectList();
        int key = commandKeywords.indexOf(bounds);
        switch (key) {
            case 0: {
                AngleEllipseShape shape = new AngleEllipseShape(doc);
                shape.setAbsolute(true);
                shape.setMode(3);
                shape.setBounds(rect);
                shape.setStartAngle(0.0f);
                shape.setEndAngle(360.0f);
                shapes.addItem(shape);
            }
        }
        if (shapes.size() > 0) {
            shapes.addItem(new ClosePathMarker(doc));
            shapes.addItem(new ArcShape(doc));
        }
        return (PathShape[]) shapes.toArray(new PathShape[0]);
    }

    /**
     * shape and width are the x and y scale factors, narrowed to float before each helper call;
     * cnt is the origin added to absolute commands; key selects between two readings of v/V and
     * s/S. A blank string returns an empty array, otherwise one PathShape is produced per command
     * occurrence, in input order. Bad arguments surface as InvalidArgumentException from the
     * helpers, while unknown letters and passes that read no tokens raise ArgumentException3.
     */
    public static PathShape[] parse(String bounds, DrawingContext doc, double shape, double width, Point3 cnt, boolean key) {
        if ("".equals(StringHelper.trim(bounds))) {
            return new PathShape[0];
        }
        ObjectList list = new ObjectList();
        String[] sh = StringHelper.split(SvgPathParser.normalize(bounds), ' ');
        int i = 0;
        // p holds the last command letter seen and persists across iterations, so numbers
        // following a completed command are read as another argument set for the same letter; e.g.
        // "L 1 2 3 4" yields two LineShape objects.
        String p = StringHelper.EMPTY;
        while (i < sh.length) {
            PathShape shapeI;
            boolean c;
            // start records the index before anything is consumed, so the check after the switch
            // can tell whether this pass made progress.
            int start = i;
            String s = StringHelper.trim(sh[i]);
            // A token is a command only when it is exactly one of these letters; the letter is
            // consumed here so helpers start at the first number. Letters in this set but absent
            // from the keyword table, such as A, Q or T, reach the default branch and raise the
            // unknown-character error.
            if (s.length() == 1 && StringHelper.contains("ABCFHLMNQSTUVWXYZabcfhlmnqstuvwxyz", s)) {
                ++i;
                p = s;
            }
            switch (commandKeywords.indexOf(p)) {
                case 1: 
                case 2: {
                    LineShape shapeL = new LineShape(doc);
                    // setAbsolute must precede the helper call because each helper reads
                    // isAbsolute to choose cnt or the empty point as origin; the same order holds
                    // in every branch below.
                    shapeL.setAbsolute("L".equals(p));
                    i = SvgPathParser.parseLineTo(sh, i, shapeL, (float)shape, (float)width, cnt);
                    shapeI = shapeL;
                    break;
                }
                case 3: 
                case 4: {
                    MoveShape shapeM = new MoveShape(doc);
                    shapeM.setAbsolute("M".equals(p));
                    i = SvgPathParser.parseMoveTo(sh, i, shapeM, (float)shape, (float)width, cnt);
                    shapeI = shapeM;
                    break;
                }
                case 5: 
                case 6: {
                    AngleEllipseShape shapeU = new AngleEllipseShape(doc);
                    shapeU.setAbsolute("U".equals(p));
                    i = SvgPathParser.parseAngleEllipse(sh, i, shapeU, (float)shape, (float)width, cnt);
                    // Mode 3 is set after parsing and matches the value createEllipse uses.
                    shapeU.setMode(3);
                    shapeI = shapeU;
                    break;
                }
                case 7: 
                case 8: {
                    // c and C build a polyline of any number of coordinate pairs, unlike b and B
                    // below, which read a fixed eight numbers.
                    PolylineShape shapeP = new PolylineShape(doc);
                    shapeP.setAbsolute("C".equals(p));
                    i = SvgPathParser.parsePolyline(sh, i, shapeP, (float)shape, (float)width, cnt);
                    shapeI = shapeP;
                    break;
                }
                case 9: 
                case 10: {
                    CubicCurveShape shapeC = new CubicCurveShape(doc);
                    shapeC.setAbsolute("B".equals(p));
                    i = SvgPathParser.parseCubicCurve(sh, i, shapeC, (float)shape, (float)width, cnt);
                    shapeI = shapeC;
                    break;
                }
                case 11: 
                case 12: {
                    c = "V".equals(p);
                    // With key set, v and V are a one-number vertical line; without it they are an
                    // eight-number cubic curve flagged clockwise that does not move to its start,
                    // the counterpart of w and W, which do.
                    if (key) {
                        LineShape shapeH = new LineShape(doc);
                        shapeH.setAbsolute(c);
                        shapeH.setVertical(true);
                        i = SvgPathParser.parseVerticalLineTo(sh, i, shapeH, (float)shape, (float)width, cnt);
                        shapeI = shapeH;
                        break;
                    }
                    CubicCurveShape shapeV = new CubicCurveShape(doc);
                    shapeV.setAbsolute(c);
                    i = SvgPathParser.parseCubicCurve(sh, i, shapeV, (float)shape, (float)width, cnt);
                    shapeV.setClockwise(true);
                    shapeV.setMoveToStart(false);
                    shapeI = shapeV;
                    break;
                }
                case 13: 
                case 14: {
                    LineShape shapeH = new LineShape(doc);
                    shapeH.setAbsolute("H".equals(p));
                    // The horizontal flag is set here; the helper reads only an x value.
                    shapeH.setHorizontal(true);
                    i = SvgPathParser.parseHorizontalLineTo(sh, i, shapeH, (float)shape, (float)width, cnt);
                    shapeI = shapeH;
                    break;
                }
                case 15: 
                case 16: {
                    CubicCurveShape shapeW = new CubicCurveShape(doc);
                    shapeW.setAbsolute("W".equals(p));
                    i = SvgPathParser.parseCubicCurve(sh, i, shapeW, (float)shape, (float)width, cnt);
                    shapeW.setClockwise(true);
                    shapeW.setMoveToStart(true);
                    shapeI = shapeW;
                    break;
                }
                case 17: 
                case 18: {
                    // z/Z, n/N and f/F produce shapes that take no arguments; they pass the
                    // progress check only because the letter itself was consumed, so a number
                    // placed right after one of them, as in "Z 5", raises the unexpected-token
                    // error.
                    shapeI = new ClosePathMarker(doc);
                    break;
                }
                case 19: 
                case 20: {
                    shapeI = new ArcShape(doc);
                    break;
                }
                case 21: 
                case 22: {
                    shapeI = new FillShape(doc);
                    break;
                }
                case 23: 
                case 24: {
                    // With key set, s and S read eight numbers into a ReflectedCurveShape through
                    // the cubic-curve helper; without it they become an argument-free
                    // ClosePathShape.
                    if (key) {
                        ReflectedCurveShape shapeS = new ReflectedCurveShape(doc);
                        shapeS.setAbsolute("S".equals(p));
                        i = SvgPathParser.parseCubicCurve(sh, i, shapeS, (float)shape, (float)width, cnt);
                        shapeI = shapeS;
                        break;
                    }
                    shapeI = new ClosePathShape(doc);
                    break;
                }
                case 25: 
                case 26: {
                    QuadCurveShape shapeY = new QuadCurveShape(doc);
                    shapeY.setAbsolute("Y".equals(p));
                    // y and x both read a single end point and differ only in this flag, false for
                    // y and true for x.
                    shapeY.setHorizontalFirst(false);
                    i = SvgPathParser.parseQuadCurve(sh, i, shapeY, (float)shape, (float)width, cnt);
                    shapeI = shapeY;
                    break;
                }
                case 27: 
                case 28: {
                    QuadCurveShape shapeX = new QuadCurveShape(doc);
                    shapeX.setAbsolute("X".equals(p));
                    shapeX.setHorizontalFirst(true);
                    i = SvgPathParser.parseQuadCurve(sh, i, shapeX, (float)shape, (float)width, cnt);
                    shapeI = shapeX;
                    break;
                }
                default: {
                    shapeI = null;
                }
            }
            // Reached only through the default branch, since every listed case assigns a shape.
            if (shapeI == null) {
                throw new ArgumentException3(StringHelper.format("Unknown character - {0}", new Object[]{p}));
            }
            // Stops an endless loop: a pass that consumed no token, such as a repeated
            // argument-free command or an implicit polyline repeat whose first token is not
            // numeric, would otherwise revisit the same index forever.
            if (i == start) {
                throw new ArgumentException3(StringHelper.format("Unexpected token - {0}", new Object[]{s}));
            }
            list.addItem(shapeI);
        }
        return (PathShape[]) list.toArray(new PathShape[0]);
    }

    // Puts spaces after command letters and before command letters and minus signs so the path splits into tokens.
    public static String normalize(String bounds) {
        String retval = bounds;
        for (int i = 0; i < "ABCFHLMNQSTUVWXYZabcfhlmnqstuvwxyz-".length(); ++i) {
            int post;
            // Each listed character is handled in turn, scanning for every occurrence; post moves
            // the next search past any space inserted after it. Example: "M10-5" first gets a
            // space after M, giving "M 10-5", and the minus later gets one before it, giving "M 10
            // -5".
            for (int ind = StringHelper.indexOf(retval, "ABCFHLMNQSTUVWXYZabcfhlmnqstuvwxyz-".charAt(i), 0); ind > -1; ind = StringHelper.indexOf(retval, "ABCFHLMNQSTUVWXYZabcfhlmnqstuvwxyz-".charAt(i), post + 1)) {
                post = ind;
                int prev = ind - 1;
                int next = ind + 1;
                if (retval.length() > next) {
                    // A minus gets no space after it so it stays attached to the digits of its
                    // number.
                    if (retval.charAt(next) != ' ' && retval.charAt(ind) != '-') {
                        retval = StringHelper.insert(retval, next, " ");
                    }
                    post = next;
                }
                // prev > 0 means characters at index 0 or 1 never get a space before them. When
                // the character is last in the string, post keeps its old index, so after this
                // insert the search finds it again one place right; that second visit inserts
                // nothing because its left neighbour is now a space, e.g. "10Z" becomes "10 Z".
                if (prev > 0 && retval.charAt(prev) != ' ') {
                    retval = StringHelper.insert(retval, ind, " ");
                }
            }
        }
        return retval;
    }

    /**
     * Needs tokens at i and i+1 or it throws before parsing. x is scaled by w and y by aspect,
     * then both are offset by the origin; e.g. absolute "L 3 4" with w 2, aspect 0.5 and cnt (10,
     * 20) gives the point (16, 22). Returns i advanced by two.
     */
    private static int parseLineTo(String[] commands, int i, LineShape shape, float w, float aspect, Point3 cnt) {
        Point3 origin = shape.isAbsolute() ? cnt : Point3.getEmpty();
        if (i + 1 >= commands.length) {
            throw new InvalidArgumentException("The LineTo has two arguments");
        }
        float x = 0.0f;
        float y = 0.0f;
        float[] p1 = new float[]{0.0f};
        boolean retval = !FloatParser.tryParse(commands[i++], p1);
        x = p1[0];
        if (retval) {
            throw new InvalidArgumentException("The LineTo x argument expected numeric");
        }
        p1[0] = y;
        retval = !FloatParser.tryParse(commands[i++], p1);
        y = p1[0];
        if (retval) {
            throw new InvalidArgumentException("The LineTo y argument expected numeric");
        }
        shape.setPoint(new Point3(origin.getX() + x * w, origin.getY() + y * aspect));
        return i;
    }

    /**
     * Reads one number as y, scaled by aspect and offset by the origin's y; x stays zero with no
     * offset and w is unused. Only the token at i is required.
     */
    private static int parseVerticalLineTo(String[] commands, int i, LineShape shape, float w, float aspect, Point3 cnt) {
        Point3 origin = shape.isAbsolute() ? cnt : Point3.getEmpty();
        if (i >= commands.length) {
            throw new InvalidArgumentException("The LineTo must have two arguments");
        }
        float x = 0.0f;
        float y = 0.0f;
        float[] p1 = new float[]{0.0f};
        boolean retval = !FloatParser.tryParse(commands[i++], p1);
        y = p1[0];
        if (retval) {
            throw new InvalidArgumentException("The LineTo y argument expected numeric");
        }
        shape.setPoint(new Point3(x, origin.getY() + y * aspect));
        return i;
    }

    /**
     * Mirror of the vertical helper: one number becomes x, scaled by w and offset by the origin's
     * x, while y stays zero with no offset and aspect is unused.
     */
    private static int parseHorizontalLineTo(String[] commands, int i, LineShape shape, float w, float aspect, Point3 cnt) {
        Point3 origin = shape.isAbsolute() ? cnt : Point3.getEmpty();
        if (i >= commands.length) {
            throw new InvalidArgumentException("The LineTo must have two arguments");
        }
        float x = 0.0f;
        float y = 0.0f;
        float[] p1 = new float[]{0.0f};
        boolean retval = !FloatParser.tryParse(commands[i++], p1);
        x = p1[0];
        if (retval) {
            throw new InvalidArgumentException("The LineTo x argument expected numeric");
        }
        shape.setPoint(new Point3(origin.getX() + x * w, y));
        return i;
    }

    /**
     * Same two-number reading as parseLineTo, writing the scaled and offset point into a
     * MoveShape.
     */
    private static int parseMoveTo(String[] commands, int i, MoveShape shape, float w, float aspect, Point3 cnt) {
        Point3 origin = shape.isAbsolute() ? cnt : Point3.getEmpty();
        if (i + 1 >= commands.length) {
            throw new InvalidArgumentException("The MoveTo has two arguments");
        }
        float x = 0.0f;
        float y = 0.0f;
        float[] p1 = new float[]{0.0f};
        boolean retval = !FloatParser.tryParse(commands[i++], p1);
        x = p1[0];
        if (retval) {
            throw new InvalidArgumentException("The MoveTo x argument expected numeric");
        }
        p1[0] = y;
        retval = !FloatParser.tryParse(commands[i++], p1);
        y = p1[0];
        if (retval) {
            throw new InvalidArgumentException("The MoveTo y argument expected numeric");
        }
        shape.setPoint(new Point3(origin.getX() + x * w, origin.getY() + y * aspect));
        return i;
    }

    /**
     * Reads six numbers: center x and y, the two radii, then start and end angles. Center and
     * radii are scaled (x values by w, y values by aspect) and turned into bounds whose corner is
     * center minus radius and whose size is twice the radius; angles pass through unscaled.
     * Example: absolute "5 5 2 1 0 90" with both scales 1 and cnt (10, 10) gives bounds (13, 14,
     * 4, 2).
     */
    private static int parseAngleEllipse(String[] commands, int i, AngleEllipseShape shape, float w, float aspect, Point3 cnt) {
        Point3 origin = shape.isAbsolute() ? cnt : Point3.getEmpty();
        if (i + 5 >= commands.length) {
            throw new InvalidArgumentException("The AngleEllipse must have six arguments");
        }
        float x = 0.0f;
        float y = 0.0f;
        float rx = 0.0f;
        float ry = 0.0f;
        float startAngle = 0.0f;
        float endAngle = 0.0f;
        float[] p1 = new float[]{0.0f};
        boolean retval = !FloatParser.tryParse(commands[i++], p1);
        x = p1[0];
        if (retval) {
            throw new InvalidArgumentException("The AngleEllipse x argument expected numeric");
        }
        p1[0] = y;
        retval = !FloatParser.tryParse(commands[i++], p1);
        y = p1[0];
        if (retval) {
            throw new InvalidArgumentException("The AngleEllipse y argument expected numeric");
        }
        p1[0] = rx;
        retval = !FloatParser.tryParse(commands[i++], p1);
        rx = p1[0];
        if (retval) {
            throw new InvalidArgumentException("The AngleEllipse width argument expected numeric");
        }
        p1[0] = ry;
        retval = !FloatParser.tryParse(commands[i++], p1);
        ry = p1[0];
        if (retval) {
            throw new InvalidArgumentException("The AngleEllipse height argument expected numeric");
        }
        float[] p2 = new float[]{0.0f};
        retval = !FloatParser.tryParse(commands[i++], p2);
        startAngle = p2[0];
        if (retval) {
            throw new InvalidArgumentException("The AngleEllipse startAngle argument expected numeric");
        }
        p2[0] = endAngle;
        retval = !FloatParser.tryParse(commands[i++], p2);
        endAngle = p2[0];
        if (retval) {
            throw new InvalidArgumentException("The AngleEllipse endAngle argument expected numeric");
        }
        x *= w;
        y *= aspect;
        rx *= w;
        ry *= aspect;
        shape.setBounds(new Rectangle3(origin.getX() + (x - rx), origin.getY() + (y - ry), rx * 2.0f, ry * 2.0f));
        shape.setStartAngle(startAngle);
        shape.setEndAngle(endAngle);
        return i;
    }

    /**
     * Consumes coordinate pairs until a token fails to parse and never throws; the returned index
     * is the first token not taken. Example: tokens 1 2 3 4 L after C give two points and return
     * the index of L. A lone trailing number is consumed without adding a point, and an x followed
     * by a non-numeric token leaves that token for the caller.
     */
    private static int parsePolyline(String[] commands, int i, PolylineShape shape, float w, float aspect, Point3 cnt) {
        Point3 origin = shape.isAbsolute() ? cnt : Point3.getEmpty();
        int retval = i;
        ObjectList points = new ObjectList();
        float[] p = new float[]{0.0f};
        // Reads coordinate pairs until a token that is not a number.
        for (int j = retval; j < commands.length; j += 2) {
            boolean err;
            retval = j;
            float x = 0.0f;
            p[0] = x;
            err = !FloatParser.tryParse(commands[j], p);
            x = p[0];
            if (err) {
                break;
            }
            retval = j + 1;
            if (commands.length > j + 1) {
                float y = 0.0f;
                p[0] = y;
                err = !FloatParser.tryParse(commands[j + 1], p);
                y = p[0];
                if (err) {
                    break;
                }
                Point3 point = new Point3(x * w, y * aspect);
                points.addItem(new Point3(origin.getX() + point.getX(), origin.getY() + point.getY()));
                retval = j + 2;
            }
        }
        // An empty point array is set when the first token is not numeric.
        shape.setPoints((Point3[]) points.toArray(new Point3[0]));
        return retval;
    }

    /**
     * Requires eight tokens from i, read as four x,y pairs; each pair is scaled and offset like
     * the other helpers and stored as point1 to point4 in order. It serves b/B, v/V, w/W and, with
     * key set, s/S, whose extra flags parse sets around this call.
     */
    private static int parseCubicCurve(String[] commands, int i, CubicCurveShape shape, float w, float aspect, Point3 cnt) {
        Point3 origin = shape.isAbsolute() ? cnt : Point3.getEmpty();
        if (i + 7 >= commands.length) {
            throw new InvalidArgumentException("The AngleEllipse must have eight arguments");
        }
        float x1 = 0.0f;
        float y1 = 0.0f;
        float x2 = 0.0f;
        float y2 = 0.0f;
        float x3 = 0.0f;
        float y3 = 0.0f;
        float x4 = 0.0f;
        float y4 = 0.0f;
        float[] p1 = new float[]{0.0f};
        boolean retval = !FloatParser.tryParse(commands[i++], p1);
        x1 = p1[0];
        if (retval) {
            throw new InvalidArgumentException("The AngleEllipse x1 argument expected numeric");
        }
        p1[0] = y1;
        retval = !FloatParser.tryParse(commands[i++], p1);
        y1 = p1[0];
        if (retval) {
            throw new InvalidArgumentException("The AngleEllipse y1 argument expected numeric");
        }
        p1[0] = x2;
        retval = !FloatParser.tryParse(commands[i++], p1);
        x2 = p1[0];
        if (retval) {
            throw new InvalidArgumentException("The AngleEllipse x2 argument expected numeric");
        }
        float[] p2 = new float[]{0.0f};
        retval = !FloatParser.tryParse(commands[i++], p2);
        y2 = p2[0];
        if (retval) {
            throw new InvalidArgumentException("The AngleEllipse y2 argument expected numeric");
        }
        p1[0] = x3;
        retval = !FloatParser.tryParse(commands[i++], p1);
        x3 = p1[0];
        if (retval) {
            throw new InvalidArgumentException("The AngleEllipse x3 argument expected numeric");
        }
        p1[0] = y3;
        retval = !FloatParser.tryParse(commands[i++], p1);
        y3 = p1[0];
        if (retval) {
            throw new InvalidArgumentException("The AngleEllipse y3 argument expected numeric");
        }
        p1[0] = x4;
        retval = !FloatParser.tryParse(commands[i++], p1);
        x4 = p1[0];
        if (retval) {
            throw new InvalidArgumentException("The AngleEllipse x4 argument expected numeric");
        }
        p1[0] = y4;
        retval = !FloatParser.tryParse(commands[i++], p1);
        y4 = p1[0];
        if (retval) {
            throw new InvalidArgumentException("The AngleEllipse y4 argument expected numeric");
        }
        x1 = x1 * w + origin.getX();
        y1 = y1 * aspect + origin.getY();
        x2 = x2 * w + origin.getX();
        y2 = y2 * aspect + origin.getY();
        x3 = x3 * w + origin.getX();
        y3 = y3 * aspect + origin.getY();
        x4 = x4 * w + origin.getX();
        y4 = y4 * aspect + origin.getY();
        shape.setPoint1(new Point3(x1, y1));
        shape.setPoint2(new Point3(x2, y2));
        shape.setPoint3(new Point3(x3, y3));
        shape.setPoint4(new Point3(x4, y4));
        return i;
    }

    /**
     * Reads two numbers as the end point, scaled and offset like the others; besides the absolute
     * and horizontalFirst flags set in parse, the end point is all this helper fills.
     */
    private static int parseQuadCurve(String[] commands, int i, QuadCurveShape shape, float w, float aspect, Point3 cnt) {
        Point3 origin = shape.isAbsolute() ? cnt : Point3.getEmpty();
        if (i + 1 >= commands.length) {
            throw new InvalidArgumentException("The AngleEllipse must have eight arguments");
        }
        float x = 0.0f;
        float y = 0.0f;
        float[] p1 = new float[]{0.0f};
        boolean retval = !FloatParser.tryParse(commands[i++], p1);
        x = p1[0];
        if (retval) {
            throw new InvalidArgumentException("The AngleEllipse x argument expected numeric");
        }
        p1[0] = y;
        retval = !FloatParser.tryParse(commands[i++], p1);
        y = p1[0];
        if (retval) {
            throw new InvalidArgumentException("The AngleEllipse y argument expected numeric");
        }
        x = x * w + origin.getX();
        y = y * aspect + origin.getY();
        shape.setEndPoint(new Point3(x, y));
        return i;
    }

}
