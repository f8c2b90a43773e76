/*
 * Turns a GraphicsPath's point and type arrays into SVG path-data text, one subpath at a time, and
 * separately reads four numbers from a bounds string. writePath picks a rounding step from the
 * path's bounding box, creates a fresh writer and passes control to writeSegments. writeSegments
 * splits the type array into subpaths and trims open subpaths back where they cross circles around
 * their first and last points when cap sizes are given. It renders each subpath through buildPath,
 * which shares the writer's precision and lastCommand fields with quantize and resets lastCommand
 * on every call. Closed subpaths go to the first builder and open ones to the second.
 */
package com.belvovio.a.c.a.a.i.c.svgpath;

import com.belvovio.internal.core.shared.common.platform.drawing.geometry.PointF;
import com.belvovio.internal.core.shared.common.platform.drawing.geometry.RectangleF;
import com.belvovio.internal.core.shared.common.platform.drawing.globalization.Locale2;
import com.belvovio.internal.core.shared.common.platform.drawing.paths.GraphicsPath;
import com.belvovio.internal.core.shared.common.platform.drawing.text.TextBuilder;
import com.belvovio.internal.core.shared.common.platform.drawing.types.NumberUtil;
import com.belvovio.arrays2.AbstractArray;
import com.belvovio.arrays2.DoubleUtil;
import com.belvovio.arrays2.FloatUtil;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.arrays2.StringHelper;

/**
 * writePath creates a new instance for each conversion, so the two instance fields below are never
 * carried from one path to the next through that entry point.
 */
public class PathWriter {
    /**
     * One static formatter, used by both formatNumber and formatSpaced, so every coordinate in the
     * output is formatted the same way.
     */
    private static final Locale2 formatter = Locale2.getInvariant();
    /**
     * Number of grid steps per unit; quantize snaps coordinates to multiples of 1/precision.
     * writePath sets it before writeSegments runs, and buildPath depends on that order.
     */
    private int precision;
    /**
     * Letter of the last SVG command written by buildPath. It lets a repeated command omit its
     * letter; '*' means nothing has been written yet and 'z' means a subpath was just closed.
     */
    private char lastCommand;

    /**
     * Reads up to four numbers in order. Each may be preceded by characters with code 32 or below,
     * may start with a sign (whitespace allowed after it), and then runs over digits and dots,
     * with at most one comma after it. A value that is absent stays 0, and the cursor never passes
     * a character it does not recognise. So "10, 20, 30 40" gives 10, 20, 30, 40, while "10,x,30"
     * gives 10 and then three zeros, because the scan stops at 'x'. Exponent letters are not
     * consumed either.
     */
    public static RectangleF parseBounds(String value) {
        //string formatted like this: 'numberComma numberComma numberComma numberSpace'
        float x1 = 0f, y1 = 0f, x2 = 0f, y2 = 0f;
        // A single cursor shared by all four fields: each block continues exactly where the
        // previous one stopped.
        int index = 0;
        while (index < value.length() && value.charAt(index) <= 32) {
            index++;
        }
        // The substring handed to FloatUtil.parse starts here, so it includes the sign and any
        // whitespace scanned after the sign.
        int startNumberPosition = index;
        if (index < value.length() && (value.charAt(index) == '-' || value.charAt(index) == '+')) {
            index++;
            while (index < value.length() && (value.charAt(index) <= 32)) {
                index++;
            }
        }
        while (index < value.length() && ((value.charAt(index) >= '0' && value.charAt(index) <= '9') || value.charAt(index) == '.')) {
            index++;
        }
        // An empty run leaves x1 at 0 instead of calling the parser.
        if (startNumberPosition != index) {
            x1 = FloatUtil.parse(StringHelper.substring(value, startNumberPosition, index - startNumberPosition));
        }
        while (index < value.length() && (value.charAt(index) <= 32)) {
            index++;
        }
        // Only one comma is eaten here; a second comma is eaten by the next field's separator
        // step. So "1,,2" reads as 1, 0, 2, 0, because the y1 scan finds no digits between the two
        // commas.
        if (index < value.length() && value.charAt(index) == ',') {
            index++;
        }

        while (index < value.length() && (value.charAt(index) <= 32)) {
            index++;
        }
        // Same scan as for x1, now for the second value, starting from wherever the separator step
        // left the cursor.
        startNumberPosition = index;
        if (index < value.length() && (value.charAt(index) == '-' || value.charAt(index) == '+')) {
            index++;
            while (index < value.length() && (value.charAt(index) <= 32)) {
                index++;
            }
        }
        while (index < value.length() && ((value.charAt(index) >= '0' && value.charAt(index) <= '9') || value.charAt(index) == '.')) {
            index++;
        }
        if (startNumberPosition != index) {
            // Reached only when the second scan consumed something; otherwise y1 keeps its 0.
            y1 = FloatUtil.parse(StringHelper.substring(value, startNumberPosition, index - startNumberPosition));
        }
        while (index < value.length() && (value.charAt(index) <= 32)) {
            index++;
        }
        if (index < value.length() && value.charAt(index) == ',') {
            index++;
        }
        while (index < value.length() && (value.charAt(index) <= 32)) {
            index++;
        }
        // Third value; with input "5 6" this scan starts at the end of the string and leaves x2 at
        // 0.
        startNumberPosition = index;
        if (index < value.length() && (value.charAt(index) == '-' || value.charAt(index) == '+')) {
            index++;
            while (index < value.length() && (value.charAt(index) <= 32)) {
                index++;
            }
        }
        while (index < value.length() && ((value.charAt(index) >= '0' && value.charAt(index) <= '9') || value.charAt(index) == '.')) {
            index++;
        }
        if (startNumberPosition != index) {
            x2 = FloatUtil.parse(StringHelper.substring(value, startNumberPosition, index - startNumberPosition));
        }
        while (index < value.length() && (value.charAt(index) <= 32)) {
            index++;
        }
        if (index < value.length() && value.charAt(index) == ',') {
            index++;
        }
        while (index < value.length() && (value.charAt(index) <= 32)) {
            index++;
        }
        // Fourth value. Anything after it, including further numbers, is ignored.
        startNumberPosition = index;
        if (index < value.length() && (value.charAt(index) == '-' || value.charAt(index) == '+')) {
            index++;
            while (index < value.length() && (value.charAt(index) <= 32)) {
                index++;
            }
        }
        while (index < value.length() && ((value.charAt(index) >= '0' && value.charAt(index) <= '9') || value.charAt(index) == '.')) {
            index++;
        }
        if (startNumberPosition != index) {
            y2 = FloatUtil.parse(StringHelper.substring(value, startNumberPosition, index - startNumberPosition));
        }
        // The four values go to the RectangleF constructor in the order they were read; no width
        // or height is derived from them here.
        return new RectangleF(x1, y1, x2, y2);
    }

    /**
     * Both caps are 0, which makes writeSegments treat caps as covered and write every subpath
     * untrimmed. The rounding step is chosen from the path size rather than fixed.
     */
    public static void writePath(GraphicsPath path, TextBuilder shapePath, TextBuilder interiorPath) {
        writePath(path, shapePath, interiorPath, 0, 0, 0, false);
    }

    public static void writePath(GraphicsPath path, TextBuilder shapePath, TextBuilder interiorPath, float startCap, float endCap, float strokeWidth, boolean fixedPrecision) {
        PathWriter writer = new PathWriter();
        // The bounds are cloned, and only their width and height are read.
        RectangleF bbox = path.getBounds().clone();
        // The larger absolute extent drives the rounding step, so a wide but flat path is rounded
        // according to its width.
        float scale = MathHelper.max(MathHelper.abs(bbox.getWidth()), MathHelper.abs(bbox.getHeight()));
        if (fixedPrecision) {
            // A fixed step of 0.01 units, whatever the path size.
            writer.precision = 100;
        } else {
            // Finds the smallest power of ten p with 1000/p not above scale. A scale of 2000 stops
            // at p=1. A scale of 50 goes 1, 10, 100 (10 is not above 50), so p=100. A scale of 5
            // reaches p=1000. Smaller drawings therefore keep more decimals.
            int p = 1;
            while (((1000.0 / p) > scale)) {
                p *= 10;
            }
            writer.precision = p;
        }
        // The writer now carries the precision, and every coordinate written for this path is
        // quantized with it.
        writer.writeSegments(path, shapePath, interiorPath, startCap, endCap, strokeWidth);
    }

    // Open subpaths are cut back where they enter the start and end cap circles.
    private void writeSegments(GraphicsPath path, TextBuilder shapePath, TextBuilder interiorPath, float startCap, float endCap, float strokeWidth) {
        // With no points, neither builder is touched.
        if (path.getPointCount() == 0) {
            return;
        }
        // Each point has its own type byte. The low five bits give the kind (0 move, 1 line, 2
        // quadratic, 3 cubic, by how many points each case consumes), and bit 0x80 marks the point
        // that closes a subpath. Forward scans read a curve's kind at its first control point and
        // backward scans read it at its end point.
        byte[] commands = path.getPathTypes();
        PointF[] points = path.getPathPoints();
        int segmentEnd = 0;
        // Caps count as covered, and no trimming happens, when the two cap sizes together are
        // under 0.01; for example 0 and 0, or 0.004 and -0.004.
        boolean capCovered = MathHelper.abs(startCap) + MathHelper.abs(endCap) < 0.01;
        float startCapRadius = 0, endCapRadius = 0;
        // Extra reach added to each cap radius and used for the extension points: a stroke of 10
        // gives 5, while a stroke of 20 gives 5 as well, because widths of 16 or more are
        // quartered.
        float capOffset = strokeWidth < 16 ? strokeWidth / 2 : strokeWidth / 4;
        if (startCap > 0) {
            // The radius is kept squared so it can be compared directly with squaredDistance:
            // startCap 3 with a stroke of 10 gives (3+5)*(3+5)=64.
            startCapRadius = (startCap + capOffset) * (startCap + capOffset);
        }
        if (endCap > 0) {
            endCapRadius = (endCap + capOffset) * (endCap + capOffset);
        }
        int totalPointsCount = path.getPointCount();
        // Each pass of this loop takes one subpath, [segmentStart, segmentEnd), renders it and
        // appends it to one of the builders.
        while (segmentEnd < commands.length) {
            boolean segmentClosed = false;
            int segmentStart = segmentEnd;
            // Walks forward one command at a time until a closing flag or the next move. The first
            // point of the subpath is always consumed, even though it is a move.
            while (segmentEnd < totalPointsCount && !segmentClosed) {
                if ((commands[segmentEnd] & 0xFF & 0x1F) != 0 || segmentEnd <= segmentStart) {
                    // A quadratic step covers its control and end point, and a cubic step covers
                    // two controls and the end point. Moves and lines move one point.
                    switch (commands[segmentEnd] & 0xFF & 0x1F) {
                        case 2:
                            segmentEnd += 2;
                            break;

                        case 3:
                            segmentEnd += 3;
                            break;

                        default:
                            segmentEnd += 1;
                            break;
                    }
                    // The closing flag sits on the last point of the command just consumed, so it
                    // is checked after the jump.
                    if ((commands[segmentEnd - 1] & 0xFF & 0x80) != 0) {
                        segmentClosed = true;
                    }
                    continue;
                }
                // A following move whose whole byte is 0 also marks the current subpath closed. A
                // move byte with other high bits set leaves it open. Either way the break leaves
                // segmentEnd on that move, which becomes the next subpath's first point.
                if ((commands[segmentEnd] & 0xFF) == 0) {
                    segmentClosed = true;
                }
                break;
            }
            // A curve step near the end of the array can overshoot the point count, so the end is
            // clamped before it is used as a bound.
            if (segmentEnd > totalPointsCount) {
                segmentEnd = totalPointsCount;
            }

            TextBuilder segmentPath;
            // Closed subpaths, paths without caps, and lone points are written from the original
            // arrays unchanged; only open subpaths with caps are trimmed below.
            if (segmentClosed || (capCovered) || (segmentEnd - segmentStart) == 1) {
                segmentPath = buildPath(commands, points, segmentStart, segmentEnd);
            } else {
                // segmentStartIndex scans forward from the first point after the move, and
                // additionalIndex scans backward from the last point; the two scans stop where the
                // path leaves the start and end cap circles.
                int segmentStartIndex = segmentStart + 1;
                int segmentEndIndex = segmentEnd - 1;
                int additionalIndex = segmentEndIndex;
                // A value of -1 means no crossing was found on that side; otherwise it is a curve
                // parameter in [0, 1] of the command where the crossing lies.
                double startSplit = -1;
                double endSplit = -1;
                // The circle centres are the subpath's first and last points; all crossing
                // equations below are written relative to them.
                double centerStartX = points[segmentStart].getX();
                double centerStartY = points[segmentStart].getY();
                double centerEndX = points[segmentEndIndex].getX();
                double centerEndY = points[segmentEndIndex].getY();
                double startRadius;
                double endRadius;
                // With no start cap the forward scan is skipped and startSplit stays -1.
                boolean startFound = startCap < 0.0001;
                while (segmentStartIndex < segmentEnd && !startFound) {
                    int cmd = commands[segmentStartIndex] & 0xFF & 0x1F;
                    switch (cmd) {
                        case 3: {
                            // If the cubic's two controls and end point all lie inside the start
                            // circle, the whole command is skipped; a crossing is only searched
                            // for once some point is outside.
                            if (!(squaredDistance(points[segmentStart].clone(), points[segmentStartIndex].clone()) > startCapRadius) && !(squaredDistance(points[segmentStart].clone(), points[segmentStartIndex + 1].clone()) > startCapRadius) && !(squaredDistance(points[segmentStart].clone(), points[segmentStartIndex + 2].clone()) > startCapRadius)) {
                                segmentStartIndex += 3;
                                break;
                            }
                            // x0,y0 is the command's start point (the point before its first
                            // control), shifted so the circle centre is the origin.
                            double x0 = points[segmentStartIndex - 1].getX() - centerStartX;
                            double y0 = points[segmentStartIndex - 1].getY() - centerStartY;
                            double x1 = points[segmentStartIndex].getX() - centerStartX;
                            double y1 = points[segmentStartIndex].getY() - centerStartY;
                            double x2 = points[segmentStartIndex + 1].getX() - centerStartX;
                            double y2 = points[segmentStartIndex + 1].getY() - centerStartY;
                            double x3 = points[segmentStartIndex + 2].getX() - centerStartX;
                            double y3 = points[segmentStartIndex + 2].getY() - centerStartY;
                            // Bernstein control points are turned into power-basis coefficients,
                            // so the curve is B(t) = a*t^3 + b*t^2 + c*t + d with d equal to the
                            // start point.
                            double ax = x3 - 3 * x2 + 3 * x1 - x0;
                            double bx = 3 * (x2 - 2 * x1 + x0);
                            double cx = 3 * (x1 - x0);
                            double dx = x0;
                            double ay = y3 - 3 * y2 + 3 * y1 - y0;
                            double by = 3 * (y2 - 2 * y1 + y0);
                            double cy = 3 * (y1 - y0);
                            double dy = y0;
                            startRadius = startCapRadius;
                            // Coefficients, constant term first, of |B(t)|^2 - r^2, a degree-6
                            // polynomial whose roots are where the curve meets the circle.
                            // startRadius is already squared, so it is subtracted as is. Each
                            // entry is the sum of matching x and y products, for example t^6 gives
                            // ax*ax + ay*ay.
                            double[] functionval = new double[]{(dx * dx + dy * dy - startRadius), 2 * (dx * cx + dy * cy), (cx * cx + 2 * (dx * bx + dy * by) + cy * cy), 2 * (ax * dx + bx * cx + ay * dy + cy * by), (bx * bx + 2 * (ax * cx + ay * cy) + by * by), 2 * (ax * bx + ay * by), (ax * ax + ay * ay)};
                            // Only roots inside [0, 1] lie on this command. The first one returned
                            // becomes the cut; with none, the cubic does not cross the circle and
                            // the scan moves on three points.
                            double[] ts = PolynomialSolver.findRoots(functionval, 0.0, 1.0);
                            if (ts.length > 0) {
                                startSplit = ts[0];
                                startFound = true;
                            } else {
                                segmentStartIndex += 3;
                            }
                            break;
                        }
                        case 2: {
                            // Same rule as for the cubic: the control and end point both inside
                            // means the quadratic is skipped whole.
                            if (!(squaredDistance(points[segmentStart].clone(), points[segmentStartIndex].clone()) > startCapRadius) && !(squaredDistance(points[segmentStart].clone(), points[segmentStartIndex + 1].clone()) > startCapRadius)) {
                                segmentStartIndex += 2;
                                break;
                            }
                            double x0 = points[segmentStartIndex - 1].getX() - centerStartX;
                            double y0 = points[segmentStartIndex - 1].getY() - centerStartY;
                            double x1 = points[segmentStartIndex].getX() - centerStartX;
                            double y1 = points[segmentStartIndex].getY() - centerStartY;
                            double x2 = points[segmentStartIndex + 1].getX() - centerStartX;
                            double y2 = points[segmentStartIndex + 1].getY() - centerStartY;
                            // Quadratic in power form: B(t) = a*t^2 + b*t + c, with c equal to the
                            // command's start point relative to the centre.
                            double ax = x2 - 2 * x1 + x0;
                            double bx = 2 * (x1 - x0);
                            double cx = x0;
                            double ay = y2 - 2 * y1 + y0;
                            double by = 2 * (y1 - y0);
                            double cy = y0;
                            startRadius = startCapRadius;
                            // Constant term first, |B(t)|^2 - r^2 for the quadratic: c^2 - r^2,
                            // 2cb, b^2 + 2ac, 2ab, a^2, a degree-4 polynomial.
                            double[] functionval = new double[]{(cx * cx + cy * cy - startRadius), 2 * (cx * bx + cy * by), (bx * bx + 2 * (ax * cx + ay * cy) + by * by), 2 * (ax * bx + ay * by), (ax * ax + ay * ay)};
                            double[] ts = PolynomialSolver.findRoots(functionval, 0.0, 1.0);
                            if (ts.length > 0) {
                                startSplit = ts[0];
                                startFound = true;
                            } else {
                                segmentStartIndex += 2;
                            }
                            break;
                        }
                        default: {
                            // A line crosses the circle only once its end point lies outside; its
                            // start (the previous point) is taken as inside because the scan did
                            // not stop there.
                            if (squaredDistance(points[segmentStart].clone(), points[segmentStartIndex].clone()) > startCapRadius) {
                                double x0 = points[segmentStartIndex - 1].getX() - centerStartX;
                                double y0 = points[segmentStartIndex - 1].getY() - centerStartY;
                                double x1 = points[segmentStartIndex].getX() - centerStartX;
                                double y1 = points[segmentStartIndex].getY() - centerStartY;
                                x1 -= x0;
                                y1 -= y0;
                                double ab = 2 * (x0 * x1 + y0 * y1);
                                double aa = x1 * x1 + y1 * y1;
                                // Solves |P0 + t*D|^2 = r^2, where aa = |D|^2 and ab = 2*P0.D,
                                // trying the smaller root first and then the larger one. With P0
                                // at the centre, D=(10,0) and r^2=16: ab=0, aa=100, the root is
                                // 80, t=-0.4 is rejected and t=0.4 is used, which is x=4 on the
                                // circle.
                                double t = -(ab + MathHelper.sqrt(ab * ab - 4 * aa * (x0 * x0 + y0 * y0 - startCapRadius))) / 2 / aa;
                                startSplit = (t >= 0 && t <= 1) ? t : (-ab + MathHelper.sqrt(ab * ab - 4 * aa * (x0 * x0 + y0 * y0 - startCapRadius))) / 2 / aa;
                                startFound = true;
                                break;
                            }
                            // The line ends inside the circle, so the next point is tested.
                            segmentStartIndex++;
                            break;
                        }
                    }
                }

                // Mirrors the forward scan from the subpath's last point, with the curve parameter
                // counted from the end.
                boolean endFound = endCap < 0.0001;
                while (segmentStart < additionalIndex && !endFound) {
                    // additionalIndex always points at a command's end point, so the type read
                    // here is the kind of the command that ends there.
                    int cmd = commands[additionalIndex] & 0xFF & 0x1F;
                    switch (cmd) {
                        case 3: {
                            // This tests the two controls and the command's start point; if all
                            // are inside the end circle, the scan steps back over the whole cubic.
                            if (!(squaredDistance(points[segmentEndIndex].clone(), points[additionalIndex - 1].clone()) > endCapRadius) && !(squaredDistance(points[segmentEndIndex].clone(), points[additionalIndex - 2].clone()) > endCapRadius) && !(squaredDistance(points[segmentEndIndex].clone(), points[additionalIndex - 3].clone()) > endCapRadius)) {
                                additionalIndex -= 3;
                                break;
                            }
                            // The points are taken in reverse, x0 at the command's end and x3 at
                            // its start, so a root t measures from the subpath end; the split code
                            // below relies on this.
                            double x0 = points[additionalIndex].getX() - centerEndX;
                            double y0 = points[additionalIndex].getY() - centerEndY;
                            double x1 = points[additionalIndex - 1].getX() - centerEndX;
                            double y1 = points[additionalIndex - 1].getY() - centerEndY;
                            double x2 = points[additionalIndex - 2].getX() - centerEndX;
                            double y2 = points[additionalIndex - 2].getY() - centerEndY;
                            double x3 = points[additionalIndex - 3].getX() - centerEndX;
                            double y3 = points[additionalIndex - 3].getY() - centerEndY;
                            double ax = x3 - 3 * x2 + 3 * x1 - x0;
                            double bx = 3 * (x2 - 2 * x1 + x0);
                            double cx = 3 * (x1 - x0);
                            double dx = x0;
                            double ay = y3 - 3 * y2 + 3 * y1 - y0;
                            double by = 3 * (y2 - 2 * y1 + y0);
                            double cy = 3 * (y1 - y0);
                            double dy = y0;
                            endRadius = endCapRadius;
                            // The same degree-6 coefficients as in the forward scan, built from
                            // the reversed points and the squared end radius.
                            double[] functionval = new double[]{(dx * dx + dy * dy - endRadius), 2 * (dx * cx + dy * cy), (cx * cx + 2 * (dx * bx + dy * by) + cy * cy), 2 * (ax * dx + bx * cx + ay * dy + cy * by), (bx * bx + 2 * (ax * cx + ay * cy) + by * by), 2 * (ax * bx + ay * by), (ax * ax + ay * ay)};
                            double[] ts = PolynomialSolver.findRoots(functionval, 0.0, 1.0);
                            if (ts.length > 0) {
                                endSplit = ts[0];
                                endFound = true;
                            } else {
                                // No crossing on this cubic: step back to the end point of the
                                // previous command.
                                additionalIndex -= 3;
                            }
                            break;
                        }
                        case 2: {
                            // Steps back over the quadratic when its control and start point both
                            // lie inside the end circle.
                            if (!(squaredDistance(points[segmentEndIndex].clone(), points[additionalIndex - 1].clone()) > endCapRadius) && !(squaredDistance(points[segmentEndIndex].clone(), points[additionalIndex - 2].clone()) > endCapRadius)) {
                                additionalIndex -= 2;
                                break;
                            }
                            double x0 = points[additionalIndex].getX() - centerEndX;
                            double y0 = points[additionalIndex].getY() - centerEndY;
                            double x1 = points[additionalIndex - 1].getX() - centerEndX;
                            double y1 = points[additionalIndex - 1].getY() - centerEndY;
                            double x2 = points[additionalIndex - 2].getX() - centerEndX;
                            double y2 = points[additionalIndex - 2].getY() - centerEndY;
                            // Reversed quadratic in power form, so t=0 sits at the command's end
                            // point.
                            double ax = x2 - 2 * x1 + x0;
                            double bx = 2 * (x1 - x0);
                            double cx = x0;
                            double ay = y2 - 2 * y1 + y0;
                            double by = 2 * (y1 - y0);
                            double cy = y0;
                            endRadius = endCapRadius;
                            // Degree-4 coefficients of |B(t)|^2 - r^2 for the reversed quadratic,
                            // handed to the same root finder.
                            double[] functionval = new double[]{(cx * cx + cy * cy - endRadius), 2 * (cx * bx + cy * by), (bx * bx + 2 * (ax * cx + ay * cy) + by * by), 2 * (ax * bx + ay * by), (ax * ax + ay * ay)};
                            double[] ts = PolynomialSolver.findRoots(functionval, 0.0, 1.0);
                            if (ts.length > 0) {
                                endSplit = ts[0];
                                endFound = true;
                            } else {
                                additionalIndex -= 2;
                            }
                            break;
                        }
                        default: {
                            // Unlike the forward case, this tests the previous point: the line
                            // from the current point back to it crosses the circle only when that
                            // point is outside.
                            if (squaredDistance(points[segmentEndIndex].clone(), points[additionalIndex - 1].clone()) > endCapRadius) {
                                double x0 = points[additionalIndex].getX() - centerEndX;
                                double y0 = points[additionalIndex].getY() - centerEndY;
                                double x1 = points[additionalIndex - 1].getX() - centerEndX;
                                double y1 = points[additionalIndex - 1].getY() - centerEndY;
                                x1 -= x0;
                                y1 -= y0;
                                double ab = 2 * (x0 * x1 + y0 * y1);
                                double aa = x1 * x1 + y1 * y1;
                                double t = -(ab + MathHelper.sqrt(ab * ab - 4 * aa * (x0 * x0 + y0 * y0 - endCapRadius))) / 2 / aa;
                                // Same root choice as at the start: the smaller root, or the
                                // larger one if the smaller falls outside [0, 1].
                                endSplit = (t >= 0 && t <= 1) ? t : (-ab + MathHelper.sqrt(ab * ab - 4 * aa * (x0 * x0 + y0 * y0 - endCapRadius))) / 2 / aa;
                                endFound = true;
                                break;
                            }
                            // The line stays inside the circle, so the scan moves back one point.
                            additionalIndex--;
                            break;
                        }
                    }
                }

                // The scans left at least one command between them, so the kept part is copied and
                // its outer commands are split. Otherwise the else branch replaces it with a
                // straight line.
                if (additionalIndex >= segmentStartIndex) {
                    // The copy runs from the point before segmentStartIndex up to additionalIndex,
                    // plus one slot per cap for an extension point. With segmentStartIndex 1,
                    // additionalIndex 4 and both caps: 4-1+2 = 5 copies + 2 = 7 slots.
                    int extraPoints = additionalIndex - segmentStartIndex + 2;
                    if (startCap > 0) {
                        extraPoints++;
                    }
                    if (endCap > 0) {
                        extraPoints++;
                    }
                    PointF[] segmentPoints = (PointF[]) AbstractArray.unwrap(AbstractArray.createInstance(NumberUtil.typeOf(PointF.class), extraPoints));
                    byte[] segmentCommands = new byte[extraPoints];
                    int index = 0;
                    // Slot 0 is kept free for the start extension point when a start cut exists.
                    if (startSplit >= 0) {
                        index = 1;
                    }
                    // Copying starts one point early because that point is the start of the
                    // command holding the start cut.
                    for (int i = segmentStartIndex - 1; i <= additionalIndex; i++) {
                        segmentCommands[index] = commands[i];
                        points[i].cloneTo(segmentPoints[index]);
                        index++;
                    }
                    // Whatever type was copied first, the new subpath must open with a move.
                    segmentCommands[0] = 0;
                    if (startSplit >= 0) {
                        // Slot 2 holds the first point after the copied start, so its kind, masked
                        // to 1, 2 or 3, is the kind of the command being cut.
                        switch (segmentCommands[2] & 0xFF & 3) {
                            case 2: {
                                // Keeps the [t, 1] part of the quadratic: the new start is B(t)
                                // and the new control lies between the old control and the end.
                                // For t=0.5 on (0,0), (2,2), (4,0) this gives start (2,1) and
                                // control (3,1).
                                double t = startSplit;
                                double t1 = t * t;
                                double t2 = 1 - t;
                                double t3 = t2 * t2;
                                double t4 = t * t2;
                                PointF p = new PointF((float) (t3 * segmentPoints[1].getX() + 2 * t4 * segmentPoints[2].getX() + t1 * segmentPoints[3].getX()), (float) (t3 * segmentPoints[1].getY() + 2 * t4 * segmentPoints[2].getY() + t1 * segmentPoints[3].getY()));
                                PointF p1 = new PointF((float) (t2 * segmentPoints[2].getX() + t * segmentPoints[3].getX()), (float) (t2 * segmentPoints[2].getY() + t * segmentPoints[3].getY()));
                                p.cloneTo(segmentPoints[1]);
                                p1.cloneTo(segmentPoints[2]);
                                break;
                            }

                            // The same cut for a cubic: the new start is B(t), the first new
                            // control is the quadratic of the last three points at t, and the
                            // second is the line between the last two at t.
                            case 3: {
                                double t = startSplit;
                                double t1 = t * t * t;
                                double t2 = 1 - t;
                                double t3 = t2 * t2 * t2;
                                double t4 = t * t * t2;
                                double t5 = t * (t2 * t2);
                                PointF p = new PointF((float) (t3 * segmentPoints[1].getX() + 3 * t5 * segmentPoints[2].getX() + 3 * t4 * segmentPoints[3].getX() + t1 * segmentPoints[4].getX()), (float) (t3 * segmentPoints[1].getY() + 3 * t5 * segmentPoints[2].getY() + 3 * t4 * segmentPoints[3].getY() + t1 * segmentPoints[4].getY()));
                                PointF mid = new PointF((float) (t2 * t2 * segmentPoints[2].getX() + 2 * t * t2 * segmentPoints[3].getX() + t * t * segmentPoints[4].getX()), (float) (t2 * t2 * segmentPoints[2].getY() + 2 * t * t2 * segmentPoints[3].getY() + t * t * segmentPoints[4].getY()));
                                PointF p2 = new PointF((float) (t2 * segmentPoints[3].getX() + t * segmentPoints[4].getX()), (float) (t2 * segmentPoints[3].getY() + t * segmentPoints[4].getY()));
                                p.cloneTo(segmentPoints[1]);
                                mid.cloneTo(segmentPoints[2]);
                                p2.cloneTo(segmentPoints[3]);
                                break;
                            }

                            default: {
                                double t = startSplit;
                                // For a line, only the start moves, to the point at parameter t.
                                segmentPoints[1] = new PointF((float) ((1 - t) * segmentPoints[1].getX() + t * segmentPoints[2].getX()), (float) ((1 - t) * segmentPoints[1].getY() + t * segmentPoints[2].getY()));
                                break;
                            }
                        }

                        // Adds a point capOffset units from the cut, pointing back toward the
                        // subpath's original start, and makes the cut point a line target so the
                        // output reads M extension, L cut. A cut at (4,0), a start at (0,0) and
                        // capOffset 5 give (-1,0).
                        double dx = points[segmentStart].getX() - segmentPoints[1].getX();
                        double dy = points[segmentStart].getY() - segmentPoints[1].getY();
                        double len = MathHelper.sqrt(dx * dx + dy * dy);
                        segmentPoints[0] = new PointF((float) (segmentPoints[1].getX() + dx / len * capOffset), (float) (segmentPoints[1].getY() + dy / len * capOffset));
                        segmentCommands[1] = 1;
                    }
                    if (endSplit >= 0) {
                        int t1;
                        // When both cuts lie in the same command, endSplit was measured on the
                        // uncut command from its end. Dividing by 1 - startSplit maps it onto the
                        // piece left after the start cut: startSplit 0.2 and endSplit 0.4 give
                        // 0.5, plus 0.001. For a single cubic, additionalIndex 3 minus
                        // segmentStartIndex 1 is 2, below 3, so this applies.
                        if ((additionalIndex - segmentStartIndex < (commands[additionalIndex] & 0xFF & 3)) && startSplit >= 0) {
                            endSplit = endSplit / (1 - startSplit) + 0.001;
                        }
                        // The second-to-last slot holds the last copied point, the end of the
                        // command being cut; the last slot is kept for the end extension.
                        t1 = (segmentCommands.length - 1) - 1;
                        switch (segmentCommands[t1] & 0xFF & 0x1F) {
                            case 2: {
                                // Mirrors the start split with the points read backwards from t1:
                                // the end becomes B(s) counted from the end, and the neighbouring
                                // control moves toward the earlier control.
                                double t = endSplit;
                                double t1i = t * t;
                                double t2 = 1 - t;
                                double t3 = t2 * t2;
                                double t4 = t * t2;
                                PointF p = new PointF((float) (t3 * segmentPoints[t1].getX() + 2 * t4 * segmentPoints[t1 - 1].getX() + t1i * segmentPoints[t1 - 2].getX()), (float) ((t3 * segmentPoints[t1].getY() + 2 * t4 * segmentPoints[t1 - 1].getY() + t1i * segmentPoints[t1 - 2].getY())));
                                PointF p1 = new PointF((float) (t2 * segmentPoints[t1 - 1].getX() + t * segmentPoints[t1 - 2].getX()), (float) ((t2 * segmentPoints[t1 - 1].getY() + t * segmentPoints[t1 - 2].getY())));
                                p.cloneTo(segmentPoints[t1]);
                                p1.cloneTo(segmentPoints[t1 - 1]);
                                break;
                            }

                            // Reversed cubic cut: t1 gets the curve point, t1-1 the quadratic of
                            // the three earlier points, and t1-2 the line between t1-2 and t1-3,
                            // so the [0, 1-s] part of the command is kept.
                            case 3: {
                                double t = endSplit;
                                double t1i = t * t * t;
                                double t2 = 1 - t;
                                double t3 = t2 * t2 * t2;
                                double t4 = t * t * t2;
                                double t5 = t * (t2 * t2);
                                PointF p = new PointF((float) (t3 * segmentPoints[t1].getX() + 3 * t5 * segmentPoints[t1 - 1].getX() + 3 * t4 * segmentPoints[t1 - 2].getX() + t1i * segmentPoints[t1 - 3].getX()), (float) (t3 * segmentPoints[t1].getY() + 3 * t5 * segmentPoints[t1 - 1].getY() + 3 * t4 * segmentPoints[t1 - 2].getY() + t1i * segmentPoints[t1 - 3].getY()));
                                PointF mid = new PointF((float) (t2 * t2 * segmentPoints[t1 - 1].getX() + 2 * t * t2 * segmentPoints[t1 - 2].getX() + t * t * segmentPoints[t1 - 3].getX()), (float) (t2 * t2 * segmentPoints[t1 - 1].getY() + 2 * t * t2 * segmentPoints[t1 - 2].getY() + t * t * segmentPoints[t1 - 3].getY()));
                                PointF p2 = new PointF((float) (t2 * segmentPoints[t1 - 2].getX() + t * segmentPoints[t1 - 3].getX()), (float) (t2 * segmentPoints[t1 - 2].getY() + t * segmentPoints[t1 - 3].getY()));
                                p.cloneTo(segmentPoints[t1]);
                                mid.cloneTo(segmentPoints[t1 - 1]);
                                p2.cloneTo(segmentPoints[t1 - 2]);
                                break;
                            }

                            default: {
                                double t = endSplit;
                                // For a line, the end point moves back toward the previous point
                                // by s.
                                segmentPoints[t1] = new PointF((float) ((1 - t) * segmentPoints[t1].getX() + t * segmentPoints[t1 - 1].getX()), (float) ((1 - t) * segmentPoints[t1].getY() + t * segmentPoints[t1 - 1].getY()));
                                break;
                            }
                        }

                        // Mirror of the start extension: capOffset units from the end cut, toward
                        // the subpath's original last point, joined by a line.
                        double dx = points[segmentEndIndex].getX() - segmentPoints[t1].getX();
                        double dy = points[segmentEndIndex].getY() - segmentPoints[t1].getY();
                        double len = MathHelper.sqrt(dx * dx + dy * dy);
                        segmentPoints[t1 + 1] = new PointF((float) (segmentPoints[t1].getX() + dx / len * capOffset), (float) (segmentPoints[t1].getY() + dy / len * capOffset));
                        segmentCommands[t1 + 1] = 1;
                    }
                    // The rebuilt arrays are written from slot 0, through the same buildPath used
                    // for untrimmed subpaths.
                    segmentPath = buildPath(segmentCommands, segmentPoints, 0, segmentCommands.length);
                } else {
                    // The scans crossed, so the subpath becomes four points: a move to the start
                    // extension, then lines to the start cut, the end cut and the end extension.
                    byte[] segmentCommands = new byte[]{0, 1, 1, 1};
                    PointF[] segmentPoints = (PointF[]) AbstractArray.unwrap(AbstractArray.createInstance(NumberUtil.typeOf(PointF.class), 4));
                    if (startSplit >= 0) {
                        // Only the cut point is needed here, so the command is evaluated at
                        // startSplit rather than split.
                        switch (commands[segmentStartIndex] & 0xFF & 3) {
                            case 2: {
                                double endSplitX = 1 - startSplit;
                                double startSplitX = startSplit * startSplit;
                                double endSplitX2 = endSplitX * endSplitX;
                                double splitXcd = startSplit * endSplitX;
                                segmentPoints[1] = new PointF((float) (endSplitX2 * points[segmentStartIndex - 1].getX() + 2 * splitXcd * points[segmentStartIndex].getX() + startSplitX * points[segmentStartIndex + 1].getX()), (float) (endSplitX2 * points[segmentStartIndex - 1].getY() + 2 * splitXcd * points[segmentStartIndex].getY() + startSplitX * points[segmentStartIndex + 1].getY()));
                                break;
                            }

                            case 3: {
                                double startSplitX2 = 1 - startSplit;
                                double startSplitX2_2 = startSplit * startSplit;
                                double startSplitX5 = startSplitX2 * startSplitX2;
                                double startSplitX2_3 = startSplitX2_2 * startSplit;
                                double startSplitX6 = startSplitX5 * startSplitX2;
                                // Cubic Bernstein form at startSplit: (1-t)^3, 3t(1-t)^2,
                                // 3t^2(1-t) and t^3 weights on the command's four points.
                                segmentPoints[1] = new PointF((float) (startSplitX6 * points[segmentStartIndex - 1].getX() + 3 * startSplit * startSplitX5 * points[segmentStartIndex].getX() + 3 * startSplitX2_2 * startSplitX2 * points[segmentStartIndex + 1].getX() + startSplitX2_3 * points[segmentStartIndex + 2].getX()), (float) (startSplitX6 * points[segmentStartIndex - 1].getY() + 3 * startSplit * startSplitX5 * points[segmentStartIndex].getY() + 3 * startSplitX2_2 * startSplitX2 * points[segmentStartIndex + 1].getY() + startSplitX2_3 * points[segmentStartIndex + 2].getY()));
                                break;
                            }

                            default:
                                segmentPoints[1] = new PointF((float) ((1 - startSplit) * points[segmentStartIndex - 1].getX() + startSplit * points[segmentStartIndex].getX()), (float) ((1 - startSplit) * points[segmentStartIndex - 1].getY() + startSplit * points[segmentStartIndex].getY()));
                                break;
                        }

                    } else {
                        // Without a start cut, the start point is moved along the straight chord
                        // toward the subpath end by sqrt(startCapRadius), which is startCap +
                        // capOffset. A start at (0,0), an end at (20,0), startCap 3 and a stroke
                        // of 10 give (8,0).
                        double dx = points[segmentEndIndex].getX() - points[segmentStart].getX();
                        double dy = points[segmentEndIndex].getY() - points[segmentStart].getY();
                        double len = MathHelper.sqrt(dx * dx + dy * dy);
                        double cap = MathHelper.sqrt(startCapRadius);
                        segmentPoints[1] = new PointF((float) (points[segmentStart].getX() + dx / len * cap), (float) (points[segmentStart].getY() + dy / len * cap));
                    }
                    if (endSplit >= 0) {
                        // The end cut point is evaluated with the points taken from the command's
                        // end backwards, matching how endSplit was measured.
                        switch (commands[additionalIndex] & 0xFF & 3) {
                            case 2: {
                                double endSplitX = 1 - endSplit;
                                double startSplitX = endSplit * endSplit;
                                double endSplitX2 = endSplitX * endSplitX;
                                double splitXcd = endSplit * endSplitX;
                                segmentPoints[2] = new PointF((float) (endSplitX2 * points[additionalIndex].getX() + 2 * splitXcd * points[additionalIndex - 1].getX() + startSplitX * points[additionalIndex - 2].getX()), (float) (endSplitX2 * points[additionalIndex].getY() + 2 * splitXcd * points[additionalIndex - 1].getY() + startSplitX * points[additionalIndex - 2].getY()));

                                break;
                            }
                            case 3: {
                                double startSplitX1 = 1 - endSplit;
                                double startSplitX1_2 = endSplit * endSplit;
                                double startSplitX3 = startSplitX1 * startSplitX1;
                                double startSplitX1_3 = endSplit * startSplitX1_2;
                                double startSplitX4 = startSplitX3 * startSplitX1;
                                segmentPoints[2] = new PointF((float) (startSplitX4 * points[additionalIndex].getX() + 3 * endSplit * startSplitX3 * points[additionalIndex - 1].getX() + 3 * startSplitX1_2 * startSplitX1 * points[additionalIndex - 2].getX() + startSplitX1_3 * points[additionalIndex - 3].getX()), (float) (startSplitX4 * points[additionalIndex].getY() + 3 * endSplit * startSplitX3 * points[additionalIndex - 1].getY() + 3 * startSplitX1_2 * startSplitX1 * points[additionalIndex - 2].getY() + startSplitX1_3 * points[additionalIndex - 3].getY()));
                                break;
                            }

                            default:
                                segmentPoints[2] = new PointF((float) ((1 - endSplit) * points[additionalIndex].getX() + endSplit * points[additionalIndex - 1].getX()), (float) ((1 - endSplit) * points[additionalIndex].getY() + endSplit * points[additionalIndex - 1].getY()));
                                break;
                        }
                    } else {
                        // Without an end cut, the end point is moved along the chord toward the
                        // start by startCap's counterpart, sqrt(endCapRadius).
                        double dx = points[segmentStart].getX() - points[segmentEndIndex].getX();
                        double dy = points[segmentStart].getY() - points[segmentEndIndex].getY();
                        double len = MathHelper.sqrt(dx * dx + dy * dy);
                        double cap = MathHelper.sqrt(endCapRadius);
                        segmentPoints[2] = new PointF((float) (points[segmentEndIndex].getX() + dx / len * cap), (float) (points[segmentEndIndex].getY() + dy / len * cap));
                    }

                    // The two extension points are built as in the trimmed case, capOffset beyond
                    // each cut toward the original start and end.
                    double dx = points[segmentStart].getX() - segmentPoints[1].getX();
                    double dy = points[segmentStart].getY() - segmentPoints[1].getY();
                    double len = MathHelper.sqrt(dx * dx + dy * dy);
                    segmentPoints[0] = new PointF((float) (segmentPoints[1].getX() + dx / len * capOffset), (float) (segmentPoints[1].getY() + dy / len * capOffset));

                    dx = points[segmentEndIndex].getX() - segmentPoints[2].getX();
                    dy = points[segmentEndIndex].getY() - segmentPoints[2].getY();
                    len = MathHelper.sqrt(dx * dx + dy * dy);
                    segmentPoints[3] = new PointF((float) (segmentPoints[2].getX() + dx / len * capOffset), (float) (segmentPoints[2].getY() + dy / len * capOffset));

                    segmentPath = buildPath(segmentCommands, segmentPoints, 0, segmentCommands.length);
                }
            }

            // Closed subpaths are appended to shapePath and open ones to interiorPath. A null
            // builder simply drops that kind of subpath.
            if (segmentClosed) {
                if (shapePath != null) {
                    shapePath.append(segmentPath);
                }
            } else {
                if (interiorPath != null) {
                    interiorPath.append(segmentPath);
                }
            }
        }
    }

    // Writes each command in absolute or relative form, whichever is shorter.
    private TextBuilder buildPath(byte[] commands, PointF[] points, int segmentStart, int segmentEnd) {
        // A new builder per subpath; writeSegments appends it to the caller's builder.
        TextBuilder segmentPath = new TextBuilder();
        int segmentStartIndex = segmentStart;
        // The current position starts at the origin on every call, so the first move's relative
        // candidate is measured from (0,0).
        double currentX = 0;
        double currentY = 0;

        // Resetting to '*' makes the first command of every subpath print its letter, whatever the
        // previous subpath ended with.
        lastCommand = '*';
        while (segmentStartIndex < segmentEnd) {
            switch (commands[segmentStartIndex] & 0xFF & 0x1F) {
                case 0:
                    // Coordinates are quantized before both candidate strings are built, so the
                    // length comparison and the output use the same rounded values.
                    double absX = quantize(points[segmentStartIndex].getX());
                    double absY = quantize(points[segmentStartIndex].getY());
                    segmentStartIndex++;
                    // The first number follows the letter directly; formatSpaced separates the
                    // second with a space, or with nothing when it is negative.
                    String absLine = StringHelper.format("M{0}{1}", new Object[]{formatNumber(absX), formatSpaced(absY)});
                    String relLine = StringHelper.format("m{0}{1}", new Object[]{formatNumber(absX - currentX), formatSpaced(absY - currentY)});
                    currentX = absX;
                    currentY = absY;
                    // On equal length the absolute form wins.
                    if (absLine.length() <= relLine.length()) {
                        segmentPath.append(absLine);
                        lastCommand = 'M';
                    } else {
                        segmentPath.append(relLine);
                        lastCommand = 'm';
                    }
                    break;
                case 1:
                    absX = quantize(points[segmentStartIndex].getX());
                    absY = quantize(points[segmentStartIndex].getY());
                    segmentStartIndex++;
                    // When the previous command had the same letter, the letter is left out and
                    // the pair simply continues it, as SVG allows. The leading space or minus sign
                    // from formatSpaced keeps the numbers apart.
                    absLine = (lastCommand == 'L') ? StringHelper.concat(formatSpaced(absX), formatSpaced(absY)) : StringHelper.format("L{0}{1}", new Object[]{formatNumber(absX), formatSpaced(absY)});
                    relLine = (lastCommand == 'l') ? StringHelper.concat(formatSpaced(absX), formatSpaced(absY)) : StringHelper.format("l{0}{1}", new Object[]{formatNumber(absX), formatSpaced(absY)});
                    currentX = absX;
                    currentY = absY;
                    if (absLine.length() <= relLine.length()) {
                        segmentPath.append(absLine);
                        lastCommand = 'L';
                    } else {
                        segmentPath.append(relLine);
                        lastCommand = 'l';
                    }
                    break;
                case 2:
                    // A quadratic consumes two points, the control and then the end, and the
                    // cursor ends just past the end point.
                    double absCtrlX = quantize(points[segmentStartIndex].getX());
                    double absCtrlY = quantize(points[segmentStartIndex].getY());
                    segmentStartIndex++;
                    absX = quantize(points[segmentStartIndex].getX());
                    absY = quantize(points[segmentStartIndex].getY());
                    segmentStartIndex++;
                    // The letter is again omitted after a previous Q, and every number goes
                    // through formatSpaced so the first one still gets a separator.
                    String absCurve = (lastCommand == 'Q') ? StringHelper.format("{0}{1}{2}{3}", new Object[]{formatSpaced(absCtrlX), formatSpaced(absCtrlY), formatSpaced(absX), formatSpaced(absY)}) : StringHelper.format("Q{0}{1}{2}{3}", new Object[]{formatNumber(absCtrlX), formatSpaced(absCtrlY), formatSpaced(absX), formatSpaced(absY)});
                    String relCurve = (lastCommand == 'q') ? StringHelper.format("{0}{1}{2}{3}", new Object[]{formatSpaced(absCtrlX), formatSpaced(absCtrlY), formatSpaced(absX), formatSpaced(absY)}) : StringHelper.format("q{0}{1}{2}{3}", new Object[]{formatNumber(absCtrlX), formatSpaced(absCtrlY), formatSpaced(absX), formatSpaced(absY)});
                    currentX = absX;
                    currentY = absY;
                    if (absCurve.length() <= relCurve.length()) {
                        segmentPath.append(absCurve);
                        lastCommand = 'Q';
                    } else {
                        segmentPath.append(relCurve);
                        lastCommand = 'q';
                    }
                    break;
                case 3:
                    // A cubic consumes three points: two controls and the end point.
                    absCtrlX = quantize(points[segmentStartIndex].getX());
                    absCtrlY = quantize(points[segmentStartIndex].getY());
                    segmentStartIndex++;
                    double absCtrlX2 = quantize(points[segmentStartIndex].getX());
                    double absCtrlY2 = quantize(points[segmentStartIndex].getY());
                    segmentStartIndex++;
                    absX = quantize(points[segmentStartIndex].getX());
                    absY = quantize(points[segmentStartIndex].getY());
                    segmentStartIndex++;
                    // After a previous C only the six numbers are written, each with its leading
                    // separator.
                    absCurve = (lastCommand == 'C') ? StringHelper.format("{0}{1}{2}{3}{4}{5}", new Object[]{formatSpaced(absCtrlX), formatSpaced(absCtrlY), formatSpaced(absCtrlX2), formatSpaced(absCtrlY2), formatSpaced(absX), formatSpaced(absY)}) : StringHelper.format("C{0}{1}{2}{3}{4}{5}", new Object[]{formatNumber(absCtrlX), formatSpaced(absCtrlY), formatSpaced(absCtrlX2), formatSpaced(absCtrlY2), formatSpaced(absX), formatSpaced(absY)});
                    relCurve = (lastCommand == 'c') ? StringHelper.format("{0}{1}{2}{3}{4}{5}", new Object[]{formatSpaced(absCtrlX), formatSpaced(absCtrlY), formatSpaced(absCtrlX2), formatSpaced(absCtrlY2), formatSpaced(absX), formatSpaced(absY)}) : StringHelper.format("c{0}{1}{2}{3}{4}{5}", new Object[]{formatNumber(absCtrlX), formatSpaced(absCtrlY), formatSpaced(absCtrlX2), formatSpaced(absCtrlY2), formatSpaced(absX), formatSpaced(absY)});
                    currentX = absX;
                    currentY = absY;
                    if (absCurve.length() <= relCurve.length()) {
                        segmentPath.append(absCurve);
                        lastCommand = 'C';
                    } else {
                        segmentPath.append(relCurve);
                        lastCommand = 'c';
                    }
                    break;
            }
            // The closing flag is read from the last point the command consumed. Setting
            // lastCommand to 'z' forces the next command to print its letter again.
            if ((commands[segmentStartIndex - 1] & 0xFF & 0x80) != 0) {
                segmentPath.append("z");
                lastCommand = 'z';
            }
        }
        return segmentPath;
    }

    private double quantize(double number) {
        // Multiplies by precision, rounds with MathHelper.round and divides by precision again,
        // placing the value on a grid of step 1/precision.
        return MathHelper.round(number * precision) / precision;
    }

    private String formatNumber(double number) {
        // Used where a number directly follows a command letter, so no separator is added.
        return DoubleUtil.toString(number, formatter);
    }

    private String formatSpaced(double number) {
        // Non-negative numbers get a leading space. A negative number's own minus sign separates
        // it, so an x of 3 followed by a y of -2 is written with no space between them.
        return ((number < 0) ? DoubleUtil.toString(number, formatter) : StringHelper.concat(" ", DoubleUtil.toString(number, formatter)));
    }

    /**
     * Squared distance in float, compared only with the already squared cap radii, so no square
     * root is taken.
     */
    private static float squaredDistance(PointF pt1, PointF pt2) {
        float dx = pt1.getX() - pt2.getX();
        float dy = pt1.getY() - pt2.getY();
        return dx * dx + dy * dy;
    }
}
