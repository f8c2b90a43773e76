/*
 * Reads and writes a document's page bounds through its BoundingBox and HiResBoundingBox comments,
 * and reports whether the Defaults section sets the orientation. parseBoundingBox turns four
 * corner numbers into an x, y, width, height rectangle, which PageContextFactory uses as the page
 * box. setBoundingBox goes the other way and rewrites the comment block through
 * DscComments.setCommentValues.
 */
package com.belvovio.search.internal.c.a.i.internal.dscdocument;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.PsException;
import com.belvovio.search.internal.c.a.i.internal.dsccomments.DscComments;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.arrays.FloatHash;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.regex.CssFontParser;
import com.belvovio.search.internal.c.a.i.internal.regex.Match;
import com.belvovio.search.internal.c.a.i.internal.types.TypeUtils;

public final class DscBoundingBoxes {
    public static RectangleF parseBoundingBox(DscDocument document) {
        if (document == null)
            throw new ArgumentNullException("document");

        final String comment = "BoundingBox";
        final String[] value = {null};

        // A missing BoundingBox comment is an error, not an empty box.
        if (!DscComments.findComment(document.getComments(), comment, value))
            throw new PsException(StringHelper.format("Comment '{0}' not found", new Object[]{comment}));

        final String commentValue = DscComments.getCommentValue(value[0]);
        // The groups are named Width and Height but hold the upper-right corner, and each accepts
        // only an optionally negative integer.
        final Match match = CssFontParser.compile(commentValue, "(?<X>-?\\d+)\\s+(?<Y>-?\\d+)\\s+(?<Width>-?\\d+)\\s+(?<Height>-?\\d+)").match();

        final float x1 = FloatHash.parseFloat(match.group("X").getValue());
        final float y1 = FloatHash.parseFloat(match.group("Y").getValue());
        final float x2 = FloatHash.parseFloat(match.group("Width").getValue());
        final float y2 = FloatHash.parseFloat(match.group("Height").getValue());

        // Corners become a size by subtraction: "10 20 110 220" gives a rectangle at 10,20 that is
        // 100 by 200.
        return new RectangleF(x1, y1, x2 - x1, y2 - y1);
    }

    public static void setBoundingBox(DscDocument document, RectangleF box) {
        if (document == null)
            throw new ArgumentNullException("document");

        final float x1 = box.getX();
        final float y1 = box.getY();
        // Converts back to corners, the inverse of parseBoundingBox: a box at 10.5,20 that is 100
        // by 200 gives x2 110.5 and y2 220.
        final float x2 = x1 + box.getWidth();
        final float y2 = y1 + box.getHeight();

        final String boundingBox = StringHelper.format("{0} {1} {2} {3}", new Object[]{
                TypeUtils.toInt(x1),
                TypeUtils.toInt(y1),
                TypeUtils.toInt(x2),
                TypeUtils.toInt(y2)});

        // The high-resolution line keeps the float values that BoundingBox passes through
        // TypeUtils.toInt.
        final String hiResBoundingBox = StringHelper.format("{0} {1} {2} {3}", new Object[]{x1, y1, x2, y2});

        // Only lines already present are rewritten; a document lacking either comment still lacks
        // it afterwards.
        document.setComments(DscComments.setCommentValues(
                document.getComments(),
                "BoundingBox", boundingBox,
                "HiResBoundingBox", hiResBoundingBox));
    }

    public static boolean isOrientationDefault(DscDocument document) {
        if (document == null)
            throw new ArgumentNullException("document");

        // True when there is no Defaults text at all, or when it contains a ViewingOrientation
        // comment; PageContextFactory treats false as rotated.
        return StringHelper.isNullOrEmpty(document.getDefaults()) || DscComments.containsComment(document.getDefaults(), "ViewingOrientation");
    }
}
