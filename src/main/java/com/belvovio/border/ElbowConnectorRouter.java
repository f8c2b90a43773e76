/*
 * Computes and draws one straight segment for a shape's outline. calculateRoute turns the shape's
 * position and size, line weight, arrow styles and direction field into a GraphicsPath holding at
 * most one line. applyRoute draws inside a saved graphics state and restores it afterwards. The
 * segment is vertical when the shape is no wider than the line weight, horizontal when it is no
 * taller, and a corner-to-corner diagonal otherwise. Arrow style, which ends carry arrows and the
 * weight choose offsets (multiples such as 1, 1.5, 4 or 5 times the weight, half the weight, or a
 * fixed 1) that shorten, shift or extend the segment; the direction field decides which end is
 * emitted first.
 */
package com.belvovio.border;

import com.belvovio.border.drawing.PointF;
import com.belvovio.border.drawing.RectangleF;

// Builds the single straight line of a shape's border; the line is moved inwards by an amount
// that depends on the arrow style, the line weight and the line's direction.
class ElbowConnectorRouter extends BorderBase {
    /**
     * Forwards every argument unchanged to BorderBase and adds no work of its own. The checked
     * Exception it declares lets any failure from the super constructor reach whoever creates the
     * router.
     */
    ElbowConnectorRouter(RenderTarget rd, float startLeft,
                         float startTop, ShapeFormat format) throws Exception {
        super(rd, startLeft, startTop, format);
    }

    /**
     * Returns a path with one segment for a visible line. The path is empty when the line is
     * hidden, and also for a diagonal shape whose direction is outside 1 to 4, because those inner
     * switches have no default. Vertical lines take x from the centre of bounds and their length
     * from the shape's own height. Horizontal lines take y from the centre of bounds and their
     * length from the bounds width. Diagonals join opposite corners of the box at the shape's
     * left/top with the bounds width and height, then move one or both ends by an offset.
     */
    @Override
    com.belvovio.border.drawing.drawing2d.GraphicsPath calculateRoute(
            RectangleF bounds) {
        // Both offsets start at zero and are not reassigned anywhere in this method, so every
        // addition of them below leaves the coordinate as it was. Giving either one a different
        // initial value would translate every computed point by that amount on its axis.
        float yOffset = 0;
        float xOffset = 0;
        // Stays 0 when neither end has an arrow. Since 0 matches no case label in any switch
        // below, arrowless shapes take the default branch of whichever switch handles their
        // orientation.
        int arrowStyle = 0;
        // These flags record which ends carry an arrow, and many branches use them to pick the end
        // to move. arrowStyle is nonzero only if at least one flag is set, so inside cases 1 to 5
        // at least one flag is true. A final else after the begin-arrow tests there therefore
        // means that only the end has an arrow.
        boolean isBeginCap = false, iSEndcap = false;
        // The begin style is read first and the end style second. When both ends have arrows, the
        // end style overwrites the begin style and alone selects the case. Example: begin style 3
        // with end style 5 gives arrowStyle 5. Case 5 never reads the flags, so the begin arrow
        // then changes nothing.
        if (shape.getLine().getBeginArrowStyle() != 0) {
            isBeginCap = true;
            arrowStyle = shape.getLine().getBeginArrowStyle();
        }
        // This test runs independently of the begin test, so iSEndcap reflects only the end arrow,
        // even when the begin arrow was already recorded.
        if (shape.getLine().getEndArrowStyle() != 0) {
            iSEndcap = true;
            arrowStyle = shape.getLine().getEndArrowStyle();
        }

        // Created before the visibility test, so a hidden line still returns a non-null path that
        // has no segments.
        com.belvovio.border.drawing.drawing2d.GraphicsPath route = new com.belvovio.border.drawing.drawing2d.GraphicsPath();
        // A hidden line skips all geometry and goes straight to the return.
        if (!shape.getLine().isHidden()) {
            // Every vertical and horizontal branch below assigns both points before they are used.
            // The diagonal branch ignores these two and fills slots of its ptsN arrays instead.
            PointF startPoint = new PointF();
            PointF endPoint = new PointF();
            // Width at or below the weight counts as vertical. This test comes first, so a shape
            // whose width and height both fit within the weight is drawn vertically. Example:
            // weight 2, width 2, height 40 is vertical; width 3 with height 2 fails here and is
            // caught by the horizontal test instead.
            if (shape.getWidth() <= shape.getLine().getWeight()) {
                // vertical line
                switch (arrowStyle) {
                    // Arrow style 3 on a vertical line depends only on the weight and on whether
                    // the begin end has an arrow. The end flag makes no difference because the
                    // compound test below reduces to isBeginCap. Whenever a shift is applied, both
                    // ends move by the same amount, so the segment keeps the shape's height as its
                    // length.
                    case 3:
                        // For weights up to 1, a begin arrow moves both ends by 5 times the weight
                        // toward larger y. Example: top 10, height 50, weight 1 gives y from 15 to
                        // 65.
                        if (shape.getLine().getWeight() <= 1) {
                            // The expression (a && b) || (a && !b) equals a, so this branch runs
                            // whenever the begin end has an arrow, whatever the end flag holds.
                            if ((isBeginCap && iSEndcap) || (isBeginCap && iSEndcap == false)) {
                                // x is half the bounds width to the right of the shape's left
                                // edge. The same 5×weight term in both y values translates the
                                // segment rather than shortening it.
                                startPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                        shape.getTop() + yOffset + shape.getLine().getWeight() * 5);
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                        shape.getTop() + yOffset + shape.getHeight() + shape.getLine().getWeight() * 5);
                            } else {
                                // Only the end carries an arrow here, so the segment spans exactly
                                // top to top+height with no shift.
                                startPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                        shape.getTop() + yOffset);
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                        shape.getTop() + yOffset + shape.getHeight());
                            }
                        } else {
                            // Heavier lines use 1.5×weight+1 instead of 5×weight, under the same
                            // begin-arrow test. Example: weight 4 gives 7, so top 10 and height 50
                            // yield y from 17 to 67.
                            if ((isBeginCap && iSEndcap) || (isBeginCap && iSEndcap == false)) {
                                startPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                        shape.getTop() + yOffset + 1.5f * shape.getLine().getWeight() + 1);
                                // The far end adds the same 1.5×weight+1 as the start, keeping the
                                // length equal to the shape's height.
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                        shape.getTop() + yOffset + shape.getHeight() + 1.5f * shape.getLine().getWeight() + 1);
                            } else {
                                // With only an end arrow on a heavy line, no shift is applied
                                // either, matching the thin-line end-only case.
                                startPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                        shape.getTop() + yOffset);
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                        shape.getTop() + yOffset + shape.getHeight());
                            }
                        }
                        // Directions 1 and 4 emit the smaller-y end first. Every other value,
                        // including ones outside 1 to 4, reverses the pair. The points are the
                        // same either way; only their order in the path changes.
                        if (shape.direction == 1 || shape.direction == 4) {
                            route.addLine(startPoint, endPoint);
                        } else {
                            route.addLine(endPoint, startPoint);
                        }
                        break;
                    // Case 4 repeats case 3's vertical geometry exactly: 5×weight up to weight 1,
                    // 1.5×weight+1 above it, the same begin-arrow test and the same direction
                    // handling. An edit to one of these two cases does not affect the other.
                    case 4:
                        if (shape.getLine().getWeight() <= 1) {
                            if ((isBeginCap && iSEndcap) || (isBeginCap && iSEndcap == false)) {
                                // Same 5×weight translation as case 3. Example: top 0, height 30,
                                // weight 0.5 gives y from 2.5 to 32.5.
                                startPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                        shape.getTop() + yOffset + shape.getLine().getWeight() * 5);
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                        shape.getTop() + yOffset + shape.getHeight() + shape.getLine().getWeight() * 5);
                            } else {
                                // End arrow only: the plain top-to-bottom extent.
                                startPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                        shape.getTop() + yOffset);
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                        shape.getTop() + yOffset + shape.getHeight());
                            }
                        } else {
                            if ((isBeginCap && iSEndcap) || (isBeginCap && iSEndcap == false)) {
                                // Heavy line with a begin arrow: both ends move by 1.5×weight+1.
                                // Weight 2 moves top 0 / height 30 to y 4 through 34.
                                startPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                        shape.getTop() + yOffset + 1.5f * shape.getLine().getWeight() + 1);
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                        shape.getTop() + yOffset + shape.getHeight() + 1.5f * shape.getLine().getWeight() + 1);
                            } else {
                                startPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                        shape.getTop() + yOffset);
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                        shape.getTop() + yOffset + shape.getHeight());
                            }
                        }
                        // The vertical ordering rule again: directions 1 and 4 go toward larger y,
                        // and anything else is reversed.
                        if (shape.direction == 1 || shape.direction == 4) {
                            route.addLine(startPoint, endPoint);
                        } else {
                            route.addLine(endPoint, startPoint);
                        }
                        break;
                    // Case 5 ignores both arrow flags. Up to weight 1 the segment is the shape's
                    // plain vertical extent. Above that, both ends move by half the weight toward
                    // larger y. Example: weight 6 moves top 10 / height 50 to y 13 through 63.
                    case 5:
                        if (shape.getLine().getWeight() <= 1) {
                            startPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                    shape.getTop() + yOffset);
                            endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                    shape.getTop() + yOffset + shape.getHeight());
                        } else {
                            // The same half-weight term on both points is a pure translation, so
                            // the length remains the shape's height.
                            startPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                    shape.getTop() + yOffset + shape.getLine().getWeight() / 2f);
                            endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                    shape.getTop() + yOffset + shape.getHeight() + shape.getLine().getWeight() / 2f);
                        }
                        // Same ordering rule as cases 3 and 4, so case 5 vertical lines flip under
                        // the same directions.
                        if (shape.direction == 1 || shape.direction == 4) {
                            route.addLine(startPoint, endPoint);
                        } else {
                            route.addLine(endPoint, startPoint);
                        }
                        break;
                    // Reached for arrow styles other than 3, 4 and 5, including 0 when neither end
                    // has an arrow. These all get the unshifted centre line from top to
                    // top+height, whatever the weight.
                    default:
                        startPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                shape.getTop() + yOffset);
                        endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth() / 2f,
                                shape.getTop() + yOffset + shape.getHeight());
                        // Without this ordering test the default line would always start at the
                        // top; directions other than 1 and 4 need the reversed order.
                        if (shape.direction == 1 || shape.direction == 4) {
                            route.addLine(startPoint, endPoint);
                        } else {
                            route.addLine(endPoint, startPoint);
                        }
                        break;
                }

            } else if (shape.getHeight() <= shape.getLine().getWeight()) {
                // horizontal line
                switch (arrowStyle) {
                    // Horizontal lines sit half the bounds height below the shape's top and start
                    // from left to left+bounds width. Unlike the vertical branch, these arrow
                    // cases tell three cap combinations apart: both ends, begin only, and end
                    // only.
                    case 3:
                        if (shape.getLine().getWeight() <= 1) {
                            // Up to weight 1 with arrows at both ends, each end is pulled in by
                            // 5×weight, so the segment shrinks by 10×weight. Example: left 0,
                            // width 100, weight 1 gives x from 5 to 95.
                            if (isBeginCap && iSEndcap) {
                                startPoint = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 5,
                                        shape.getTop() + yOffset + bounds.getHeight() / 2f);
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                        - shape.getLine().getWeight() * 5, shape.getTop() + yOffset + bounds.getHeight() / 2f);
                            } else if (isBeginCap && iSEndcap == false) {
                                // Begin arrow only: both ends move right by 5×weight. The length
                                // stays the bounds width and the far end passes left+width.
                                // Example: left 0, width 100, weight 1 gives x from 5 to 105.
                                startPoint = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 5,
                                        shape.getTop() + yOffset + bounds.getHeight() / 2f);
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                        + shape.getLine().getWeight() * 5, shape.getTop() + yOffset + bounds.getHeight() / 2f);
                            } else {
                                // End arrow only: the start stays at the left edge and only the
                                // far end is pulled in by 5×weight. With width 100 and weight 1
                                // the segment runs from 0 to 95.
                                startPoint = new PointF(shape.getLeft() + xOffset,
                                        shape.getTop() + yOffset + bounds.getHeight() / 2f);
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                        - 5 * shape.getLine().getWeight(), shape.getTop() + yOffset + bounds.getHeight() / 2f);
                            }
                        } else {
                            // Heavier lines use 1.5×weight+1 instead of 5×weight. With arrows at
                            // both ends, weight 2 and width 100 this is 4 at each end, giving x
                            // from 4 to 96.
                            if (isBeginCap && iSEndcap) {
                                startPoint = new PointF(shape.getLeft() + xOffset + 1.5f * shape.getLine().getWeight() + 1,
                                        shape.getTop() + yOffset + bounds.getHeight() / 2f);
                                // The parentheses make the whole 1.5×weight+1 a subtraction, so
                                // the far end moves inward by the same amount the start moved.
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                        - (1.5f * shape.getLine().getWeight() + 1), shape.getTop() + yOffset + bounds.getHeight() / 2f);
                            } else if (isBeginCap && iSEndcap == false) {
                                // Begin only: the far end adds 1.5×weight and then 1, the same
                                // total as the start, so both ends shift right. Weight 2 moves
                                // 0–100 to 4–104.
                                startPoint = new PointF(shape.getLeft() + xOffset + 1.5f * shape.getLine().getWeight() + 1,
                                        shape.getTop() + yOffset + bounds.getHeight() / 2f);
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                        + 1.5f * shape.getLine().getWeight() + 1, shape.getTop() + yOffset + bounds.getHeight() / 2f);
                            } else {
                                // With only an end arrow and weight above 1, case 3 keeps the full
                                // width untouched. Case 4 differs at this point by pulling the far
                                // end in.
                                startPoint = new PointF(shape.getLeft() + xOffset,
                                        shape.getTop() + yOffset + bounds.getHeight() / 2f);
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                        shape.getTop() + yOffset + bounds.getHeight() / 2f);
                            }
                        }
                        // Directions 1 and 2 put the smaller-x end first, and any other value
                        // reverses the pair. This is a different pair of directions from the
                        // vertical branch, which uses 1 and 4.
                        if (shape.direction == 1 || shape.direction == 2) {
                            route.addLine(startPoint, endPoint);
                        } else {
                            route.addLine(endPoint, startPoint);
                        }
                        break;

                    // Case 4 matches case 3 for weights up to 1, and for the both-arrows and
                    // begin-only cases above it. Only the heavy end-only combination gives a
                    // different result.
                    case 4:
                        if (shape.getLine().getWeight() <= 1) {
                            if (isBeginCap && iSEndcap) {
                                // Both arrows, thin line: 5×weight inset at each end, as in case
                                // 3. Example: width 60, weight 1 gives x from 5 to 55.
                                startPoint = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 5,
                                        shape.getTop() + yOffset + bounds.getHeight() / 2f);
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                        - shape.getLine().getWeight() * 5, shape.getTop() + yOffset + bounds.getHeight() / 2f);
                            } else if (isBeginCap && iSEndcap == false) {
                                startPoint = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 5,
                                        shape.getTop() + yOffset + bounds.getHeight() / 2f);
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                        + shape.getLine().getWeight() * 5, shape.getTop() + yOffset + bounds.getHeight() / 2f);
                            } else {
                                startPoint = new PointF(shape.getLeft() + xOffset,
                                        shape.getTop() + yOffset + bounds.getHeight() / 2f);
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                        - 5 * shape.getLine().getWeight(), shape.getTop() + yOffset + bounds.getHeight() / 2f);
                            }
                        } else {
                            if (isBeginCap && iSEndcap) {
                                // weight×1.5+1 is the same amount case 3 writes as 1.5×weight+1.
                                // Weight 3 gives 5.5 at each end.
                                startPoint = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 1.5f + 1,
                                        shape.getTop() + yOffset + bounds.getHeight() / 2f);
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                        - (shape.getLine().getWeight() * 1.5f + 1), shape.getTop() + yOffset + bounds.getHeight() / 2f);
                            } else if (isBeginCap && iSEndcap == false) {
                                // Begin only: a rightward shift by 1.5×weight+1 with the length
                                // kept, as in case 3.
                                startPoint = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 1.5f + 1,
                                        shape.getTop() + yOffset + bounds.getHeight() / 2f);
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                        + shape.getLine().getWeight() * 1.5f + 1, shape.getTop() + yOffset + bounds.getHeight() / 2f);
                            } else {
                                // End arrow only, weight above 1: the start stays at the left edge
                                // and the far end moves in by 1.5×weight+1. Weight 4 and width 100
                                // give x from 0 to 93.
                                startPoint = new PointF(shape.getLeft() + xOffset,
                                        shape.getTop() + yOffset + bounds.getHeight() / 2f);
                                endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                        - (shape.getLine().getWeight() * 1.5f + 1), shape.getTop() + yOffset + bounds.getHeight() / 2f);
                            }
                        }
                        // Same horizontal ordering rule as case 3.
                        if (shape.direction == 1 || shape.direction == 2) {
                            route.addLine(startPoint, endPoint);
                        } else {
                            route.addLine(endPoint, startPoint);
                        }
                        break;

                    // Case 5 ignores the arrow flags. Up to weight 1 the line covers the full
                    // width. Above that, only the far end is pulled in, by half the weight.
                    // Example: weight 4 and width 100 give x from 0 to 98.
                    case 5:
                        if (shape.getLine().getWeight() <= 1) {
                            startPoint = new PointF(shape.getLeft() + xOffset,
                                    shape.getTop() + yOffset + bounds.getHeight() / 2f);
                            endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                    shape.getTop() + yOffset + bounds.getHeight() / 2f);
                        } else {
                            startPoint = new PointF(shape.getLeft() + xOffset,
                                    shape.getTop() + yOffset + bounds.getHeight() / 2f);
                            endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                    - shape.getLine().getWeight() / 2f, shape.getTop() + yOffset + bounds.getHeight() / 2f);
                        }
                        // Directions 1 and 2 emit the left end first, so after a reversal the
                        // shortened end becomes the path's first point.
                        if (shape.direction == 1 || shape.direction == 2) {
                            route.addLine(startPoint, endPoint);
                        } else {
                            route.addLine(endPoint, startPoint);
                        }
                        break;

                    // No arrows, or a style other than 3 to 5, gives the full-width centre line
                    // with no weight-based change.
                    default:
                        startPoint = new PointF(shape.getLeft() + xOffset,
                                shape.getTop() + yOffset + bounds.getHeight() / 2f);
                        endPoint = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                shape.getTop() + yOffset + bounds.getHeight() / 2f);
                        // Same ordering rule as the other horizontal cases.
                        if (shape.direction == 1 || shape.direction == 2) {
                            route.addLine(startPoint, endPoint);
                        } else {
                            route.addLine(endPoint, startPoint);
                        }
                        break;
                }
            } else {
                // diagonal line; the direction selects the corners and the drawing order
                PointF[] pts1 = new PointF[4];
                // Each array's slots have fixed roles. Slot 0 is the (left, top) end, slot 3 the
                // (left+width, top+height) end, slot 1 the (left, top+height) end and slot 2 the
                // (left+width, top) end, each possibly moved by an offset. Case 1 and the default
                // use pts1, case 2 uses pts5, case 3 pts2, case 4 pts4 and case 5 pts3. At most
                // two slots of one array are filled per call.
                PointF[] pts2 = new PointF[4];
                PointF[] pts3 = new PointF[4];
                PointF[] pts4 = new PointF[4];
                PointF[] pts5 = new PointF[4];
                // Direction 1 draws slot 0 to slot 3, direction 2 slot 1 to slot 2, direction 3
                // slot 3 to slot 0 and direction 4 slot 2 to slot 1. So 3 and 4 run the other way
                // from 1 and 2, although their offsets are not always the same. No inner switch
                // has a default, so a direction outside 1 to 4 adds nothing.
                switch (arrowStyle) {
                    case 1:
                        switch (shape.direction) {
                            case 1:
                                // Heavy line: a wide shape keeps exact corners. A tall or square
                                // shape moves the start right by half the weight and lifts the far
                                // end by one full weight. Example: origin, bounds 20×60, weight 4
                                // gives (2,0) to (20,56).
                                if (shape.getLine().getWeight() > 1) {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        pts1[0] = new PointF(shape.getLeft() + xOffset, shape.getTop() + yOffset);
                                        pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                                shape.getTop() + yOffset + bounds.getHeight());
                                    } else {
                                        pts1[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() / 2f,
                                                shape.getTop() + yOffset);
                                        pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                                shape.getTop() + yOffset + bounds.getHeight() - shape.getLine().getWeight());
                                    }
                                } else {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        // Thin, wide, arrows at both ends: each end moves 4×weight
                                        // toward the other along y. Example: box 100×40 at the
                                        // origin with weight 1 gives (0,4) to (100,36).
                                        if (isBeginCap && iSEndcap) {
                                            pts1[0] = new PointF(shape.getLeft() + xOffset,
                                                    shape.getTop() + yOffset + shape.getLine().getWeight() * 4);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                                    shape.getTop() + yOffset + bounds.getHeight() - 4 * shape.getLine().getWeight());
                                        } else if (isBeginCap && iSEndcap == false) {
                                            // Begin only: the start still moves by 4×weight, but
                                            // the far end moves by just one weight. The same box
                                            // gives (0,4) to (100,39).
                                            pts1[0] = new PointF(shape.getLeft() + xOffset,
                                                    shape.getTop() + yOffset + shape.getLine().getWeight() * 4);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                                    shape.getTop() + yOffset + bounds.getHeight() - 1 * shape.getLine().getWeight());
                                        } else {
                                            // End only: the start keeps its corner and the far end
                                            // moves by 4×weight, giving (0,0) to (100,36).
                                            pts1[0] = new PointF(shape.getLeft() + xOffset, shape.getTop() + yOffset);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                                    shape.getTop() + yOffset + bounds.getHeight() - 4 * shape.getLine().getWeight());
                                        }
                                    } else {
                                        // Reached when width does not exceed height, because the
                                        // wide test is strict. The same three patterns apply to x:
                                        // both arrows give (4w, top) to (width−4w, bottom).
                                        if (isBeginCap && iSEndcap) {
                                            pts1[0] = new PointF(shape.getLeft() + xOffset + 4 * shape.getLine().getWeight(),
                                                    shape.getTop() + yOffset);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                                    - 4 * shape.getLine().getWeight(), shape.getTop() + yOffset + bounds.getHeight());
                                        } else if (isBeginCap && iSEndcap == false) {
                                            // Begin only on x: the start moves 4×weight right and
                                            // the far end one weight left. Box 30×90 with weight 1
                                            // gives (4,0) to (29,90).
                                            pts1[0] = new PointF(shape.getLeft() + xOffset + 4 * shape.getLine().getWeight(),
                                                    shape.getTop() + yOffset);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                                    - 1 * shape.getLine().getWeight(), shape.getTop() + yOffset + bounds.getHeight());
                                        } else {
                                            // End only on x: the start stays on its corner and the
                                            // far end moves 4×weight left.
                                            pts1[0] = new PointF(shape.getLeft() + xOffset, shape.getTop() + yOffset);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                                    - 4 * shape.getLine().getWeight(), shape.getTop() + yOffset + bounds.getHeight());
                                        }
                                    }
                                }
                                // Direction 1 emits slot 0 first, so the start offsets chosen
                                // above belong to the path's first point.
                                route.addLine(pts1[0], pts1[3]);
                                break;
                            // Direction 2 joins the (left, top+height) end to the (left+width,
                            // top) end. For weight above 1, both aspect branches produce the same
                            // exact corners.
                            case 2:
                                if (shape.getLine().getWeight() > 1) {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        pts1[1] = new PointF(shape.getLeft() + xOffset,
                                                bounds.getHeight() + yOffset + shape.getTop());
                                        pts1[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset,
                                                shape.getTop() + yOffset);
                                    } else {
                                        pts1[1] = new PointF(shape.getLeft() + xOffset,
                                                bounds.getHeight() + yOffset + shape.getTop());
                                        pts1[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                                shape.getTop() + yOffset);
                                    }
                                } else {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        // Thin, wide, both arrows: the lower-left end rises by
                                        // 4×weight and the upper-right end drops by 4×weight. Box
                                        // 100×40 with weight 1 gives (0,36) to (100,4).
                                        if (isBeginCap && iSEndcap) {
                                            pts1[1] = new PointF(shape.getLeft() + xOffset,
                                                    bounds.getHeight() + yOffset + shape.getTop() - 4 * shape.getLine().getWeight());
                                            pts1[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                                    shape.getTop() + yOffset + 4 * shape.getLine().getWeight());
                                        } else if (isBeginCap && iSEndcap == false) {
                                            // Begin only: just the first point rises; the
                                            // upper-right end keeps its corner.
                                            pts1[1] = new PointF(shape.getLeft() + xOffset,
                                                    bounds.getHeight() + yOffset + shape.getTop() - 4 * shape.getLine().getWeight());
                                            pts1[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                                    shape.getTop() + yOffset);
                                        } else {
                                            // End only: the first point moves right by a fixed 1
                                            // unit, whatever the weight, while the far end drops
                                            // by 4×weight. Weight 1 gives (1,40) to (100,4).
                                            pts1[1] = new PointF(shape.getLeft() + xOffset + 1,
                                                    bounds.getHeight() + yOffset + shape.getTop());
                                            pts1[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                                    shape.getTop() + yOffset + 4 * shape.getLine().getWeight());
                                        }
                                    } else {
                                        // Not wider than tall: the same scheme on x. Both arrows
                                        // move slot 1 right and slot 2 left by 4×weight each.
                                        if (isBeginCap && iSEndcap) {
                                            pts1[1] = new PointF(shape.getLeft() + xOffset + 4 * shape.getLine().getWeight(),
                                                    bounds.getHeight() + yOffset + shape.getTop());
                                            pts1[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset
                                                    - 4 * shape.getLine().getWeight(), shape.getTop() + yOffset);
                                        } else if (isBeginCap && iSEndcap == false) {
                                            // Begin only: slot 1 moves right by 4×weight and slot
                                            // 2 stays on its corner.
                                            pts1[1] = new PointF(shape.getLeft() + xOffset + 4 * shape.getLine().getWeight(),
                                                    bounds.getHeight() + yOffset + shape.getTop());
                                            pts1[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                                    shape.getTop() + yOffset);
                                        } else {
                                            // End only: again a fixed 1-unit shift on the first
                                            // point's x, with a 4×weight pull on the far end.
                                            pts1[1] = new PointF(shape.getLeft() + 1 + xOffset,
                                                    bounds.getHeight() + yOffset + shape.getTop());
                                            pts1[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft()
                                                    - 4 * shape.getLine().getWeight(), shape.getTop() + yOffset);
                                        }
                                    }
                                }
                                // Slot 1 is emitted first, so its offset belongs to the path's
                                // start.
                                route.addLine(pts1[1], pts1[2]);
                                break;
                            // Direction 3 uses direction 1's slots but emits slot 3 first, and its
                            // offsets differ. For weight above 1 it skips the aspect test: slot 0
                            // moves right by half the weight and slot 3 moves up by one full
                            // weight. Example: box 100×40, weight 4 gives a path from (100,36) to
                            // (2,0).
                            case 3:
                                if (shape.getLine().getWeight() > 1) {
                                    pts1[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() / 2f,
                                            shape.getTop() + yOffset);
                                    pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                            shape.getTop() + yOffset + bounds.getHeight() - shape.getLine().getWeight());
                                } else {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        // Thin, wide, both arrows: 4×weight along y at each end,
                                        // as in direction 1.
                                        if (isBeginCap && iSEndcap) {
                                            pts1[0] = new PointF(shape.getLeft() + xOffset,
                                                    shape.getTop() + yOffset + 4 * shape.getLine().getWeight());
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                                    shape.getTop() + yOffset + bounds.getHeight() - 4 * shape.getLine().getWeight());
                                        } else if (isBeginCap && iSEndcap == false) {
                                            // Begin only: slot 0 stays on its corner, and slot 3,
                                            // emitted first, rises by 4×weight. Compared with
                                            // direction 1, the moved end has swapped together with
                                            // the drawing order.
                                            pts1[0] = new PointF(shape.getLeft() + xOffset, shape.getTop() + yOffset);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                                    shape.getTop() + yOffset + bounds.getHeight() - 4 * shape.getLine().getWeight());
                                        } else {
                                            // End only: slot 0 drops by 4×weight and slot 3 rises
                                            // by a fixed 1 unit. Box 100×40 with weight 1 gives a
                                            // path from (100,39) to (0,4).
                                            pts1[0] = new PointF(shape.getLeft() + xOffset,
                                                    shape.getTop() + yOffset + 4 * shape.getLine().getWeight());
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                                    shape.getTop() + yOffset + bounds.getHeight() - 1);
                                        }
                                    } else {
                                        // Not wider than tall, both arrows: 4×weight x insets at
                                        // both ends.
                                        if (isBeginCap && iSEndcap) {
                                            pts1[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 4,
                                                    shape.getTop() + yOffset);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                                    - shape.getLine().getWeight() * 4, shape.getTop() + yOffset + bounds.getHeight());
                                        } else if (isBeginCap && iSEndcap == false) {
                                            // Begin only: slot 0 moves right by one weight and
                                            // slot 3 left by 4×weight.
                                            pts1[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 1,
                                                    shape.getTop() + yOffset);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                                    - shape.getLine().getWeight() * 4, shape.getTop() + yOffset + bounds.getHeight());
                                        } else {
                                            // End only: slot 0 moves right by 4×weight and slot 3
                                            // left by one weight, the reverse of the begin-only
                                            // case.
                                            pts1[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 4,
                                                    shape.getTop() + yOffset);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                                    - shape.getLine().getWeight() * 1, shape.getTop() + yOffset + bounds.getHeight());
                                        }
                                    }
                                }
                                // Slot 3 goes first, the reverse of direction 1's order.
                                route.addLine(pts1[3], pts1[0]);
                                break;
                            // Direction 4 reuses slots 1 and 2 and emits slot 2 first. Above
                            // weight 1 both slots are exact corners, with no aspect test.
                            case 4:
                                if (shape.getLine().getWeight() > 1) {
                                    pts1[1] = new PointF(shape.getLeft() + xOffset,
                                            bounds.getHeight() + yOffset + shape.getTop());
                                    pts1[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                            shape.getTop() + yOffset);
                                } else {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        // Thin, wide, both arrows: slot 1 rises and slot 2 drops
                                        // by 4×weight each, the same points as direction 2.
                                        if (isBeginCap && iSEndcap) {
                                            pts1[1] = new PointF(shape.getLeft() + xOffset,
                                                    bounds.getHeight() + yOffset + shape.getTop() - 4 * shape.getLine().getWeight());
                                            pts1[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                                    shape.getTop() + yOffset + 4 * shape.getLine().getWeight());
                                        } else if (isBeginCap && iSEndcap == false) {
                                            // Begin only: slot 1 keeps its corner and slot 2,
                                            // emitted first, drops by 4×weight. This is the
                                            // reverse of direction 2, which moves slot 1 for a
                                            // begin arrow.
                                            pts1[1] = new PointF(shape.getLeft() + xOffset,
                                                    bounds.getHeight() + yOffset + shape.getTop());
                                            pts1[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset,
                                                    shape.getTop() + yOffset + 4 * shape.getLine().getWeight());
                                        } else {
                                            // End only: slot 1 rises by 4×weight and slot 2 keeps
                                            // its corner.
                                            pts1[1] = new PointF(shape.getLeft() + xOffset,
                                                    bounds.getHeight() + yOffset + shape.getTop() - 4 * shape.getLine().getWeight());
                                            pts1[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                                    shape.getTop() + yOffset);
                                        }
                                    } else {
                                        // Not wider than tall: the same three patterns along x,
                                        // with 4×weight as the offset in each.
                                        if (isBeginCap && iSEndcap) {
                                            pts1[1] = new PointF(shape.getLeft() + xOffset + 4 * shape.getLine().getWeight(),
                                                    bounds.getHeight() + yOffset + shape.getTop());
                                            pts1[2] = new PointF(bounds.getWidth() - 4 * shape.getLine().getWeight()
                                                    + shape.getLeft() + xOffset, shape.getTop() + yOffset);
                                        } else if (isBeginCap && iSEndcap == false) {
                                            pts1[1] = new PointF(shape.getLeft() + xOffset,
                                                    bounds.getHeight() + shape.getTop() + yOffset);
                                            pts1[2] = new PointF(bounds.getWidth() - 4 * shape.getLine().getWeight()
                                                    + shape.getLeft() + xOffset, shape.getTop() + yOffset);
                                        } else {
                                            pts1[1] = new PointF(shape.getLeft() + 4 * shape.getLine().getWeight() + xOffset,
                                                    bounds.getHeight() + shape.getTop() + yOffset);
                                            pts1[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset,
                                                    shape.getTop() + yOffset);
                                        }
                                    }
                                }
                                // Slot 2 goes first, the reverse of direction 2.
                                route.addLine(pts1[2], pts1[1]);
                                break;
                        }
                        // Ends the arrow-style 1 case. Without it, control would fall into case 2
                        // and add a second segment to the same path.
                        break;

                    // Arrow style 2 never reads the cap flags; only weight, aspect and direction
                    // matter. Thin lines move both ends in by 4×weight. For heavier lines only
                    // directions 1 and 3 move anything, shifting slot 0 by half the weight on both
                    // axes.
                    case 2:
                        switch (shape.direction) {
                            case 1:
                                // Example: weight 4 on a 100×40 box at the origin gives (2,2) to
                                // (100,40).
                                if (shape.getLine().getWeight() > 1) {
                                    pts5[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() / 2f,
                                            shape.getTop() + yOffset + shape.getLine().getWeight() / 2f);
                                    pts5[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                            shape.getTop() + yOffset + bounds.getHeight());
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    // Thin, wider than tall: both ends move 4×weight along y.
                                    // Weight 1 gives (0,4) to (100,36).
                                    pts5[0] = new PointF(shape.getLeft() + xOffset,
                                            shape.getTop() + yOffset + shape.getLine().getWeight() * 4);
                                    pts5[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                            shape.getTop() + yOffset + bounds.getHeight() - 4 * shape.getLine().getWeight());
                                } else {
                                    // Thin, not wider than tall: both ends move 4×weight along x.
                                    // Box 30×90 gives (4,0) to (26,90).
                                    pts5[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 4,
                                            shape.getTop() + yOffset);
                                    pts5[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                            - shape.getLine().getWeight() * 4, shape.getTop() + yOffset + bounds.getHeight());
                                }
                                route.addLine(pts5[0], pts5[3]);
                                break;
                            case 2:
                                // Heavy lines keep exact corners. Thin lines move slot 1 up or
                                // right and slot 2 down or left by 4×weight, on the axis picked by
                                // aspect.
                                if (shape.getLine().getWeight() > 1) {
                                    pts5[1] = new PointF(shape.getLeft() + xOffset,
                                            bounds.getHeight() + yOffset + shape.getTop());
                                    pts5[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                            shape.getTop() + yOffset);
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    pts5[1] = new PointF(shape.getLeft() + xOffset,
                                            bounds.getHeight() + shape.getTop() + yOffset - shape.getLine().getWeight() * 4);
                                    pts5[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset,
                                            shape.getTop() + yOffset + 4 * shape.getLine().getWeight());
                                } else {
                                    pts5[1] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 4,
                                            bounds.getHeight() + yOffset + shape.getTop());
                                    pts5[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset
                                            - shape.getLine().getWeight() * 4, shape.getTop() + yOffset);
                                }
                                route.addLine(pts5[1], pts5[2]);
                                break;
                            // Same points as direction 1, emitted from slot 3.
                            case 3:
                                if (shape.getLine().getWeight() > 1) {
                                    pts5[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() / 2f,
                                            shape.getTop() + yOffset + shape.getLine().getWeight() / 2f);
                                    pts5[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                            shape.getTop() + yOffset + bounds.getHeight());
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    pts5[0] = new PointF(shape.getLeft() + xOffset,
                                            shape.getTop() + yOffset + shape.getLine().getWeight() * 4);
                                    pts5[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                            shape.getTop() + yOffset + bounds.getHeight() - shape.getLine().getWeight() * 4);
                                } else {
                                    pts5[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 4,
                                            shape.getTop() + yOffset);
                                    pts5[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                            - shape.getLine().getWeight() * 4, shape.getTop() + yOffset + bounds.getHeight());
                                }
                                route.addLine(pts5[3], pts5[0]);
                                break;
                            // Same points as direction 2, emitted from slot 2. The two heavy-line
                            // aspect branches build identical corners.
                            case 4:
                                if (shape.getLine().getWeight() > 1) {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        pts5[1] = new PointF(shape.getLeft() + xOffset,
                                                bounds.getHeight() + yOffset + shape.getTop());
                                        pts5[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset,
                                                shape.getTop() + yOffset);
                                    } else {
                                        pts5[1] = new PointF(shape.getLeft() + xOffset,
                                                bounds.getHeight() + shape.getTop() + yOffset);
                                        pts5[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset,
                                                shape.getTop() + yOffset);
                                    }
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    pts5[1] = new PointF(shape.getLeft() + xOffset,
                                            bounds.getHeight() + shape.getTop() + yOffset - 4 * shape.getLine().getWeight());
                                    pts5[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset,
                                            shape.getTop() + yOffset + 4 * shape.getLine().getWeight());
                                } else {
                                    pts5[1] = new PointF(shape.getLeft() + xOffset + 4 * shape.getLine().getWeight(),
                                            bounds.getHeight() + shape.getTop() + yOffset);
                                    pts5[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset
                                            - 4 * shape.getLine().getWeight(), shape.getTop() + yOffset);
                                }
                                route.addLine(pts5[2], pts5[1]);
                                break;
                        }
                        break;

                    // Arrow style 3 ignores the cap flags. Its far end in directions 1 and 3 uses
                    // the shape's own height instead of the bounds height, so the two must agree
                    // for the line to end on the box corner.
                    case 3:
                        switch (shape.direction) {
                            case 1:
                                // Heavy line: slot 0 moves in by half the weight on both axes, and
                                // slot 3 sits at (left+bounds width, top+shape height). The two
                                // aspect branches are identical.
                                if (shape.getLine().getWeight() > 1) {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        pts2[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() / 2f,
                                                shape.getTop() + yOffset + shape.getLine().getWeight() / 2f);
                                        pts2[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                                shape.getTop() + shape.getHeight() + yOffset);
                                    } else {
                                        pts2[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() / 2f,
                                                shape.getTop() + yOffset + shape.getLine().getWeight() / 2f);
                                        pts2[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                                shape.getTop() + yOffset + shape.getHeight());
                                    }
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    // Thin line: slot 0 moves in by 4×weight on both axes, while
                                    // slot 3 moves 4×weight left and 4×weight down, past
                                    // top+height. Example: weight 1 on a 100×40 box at the origin
                                    // gives (4,4) to (96,44). The aspect test picks between two
                                    // identical branches.
                                    pts2[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 4,
                                            shape.getTop() + yOffset + 4 * shape.getLine().getWeight());
                                    pts2[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                            - 4 * shape.getLine().getWeight(),
                                            shape.getTop() + yOffset + shape.getHeight() + 4 * shape.getLine().getWeight());
                                } else {
                                    pts2[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 4,
                                            shape.getTop() + yOffset + shape.getLine().getWeight() * 4);
                                    pts2[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                            - 4 * shape.getLine().getWeight(),
                                            shape.getTop() + yOffset + shape.getHeight() + 4 * shape.getLine().getWeight());
                                }
                                route.addLine(pts2[0], pts2[3]);
                                break;
                            case 2:
                                // Heavy lines keep exact corners. Thin lines move slot 1 right and
                                // up and slot 2 left and down, each by 4×weight, giving (4,36) to
                                // (96,4) for weight 1 on a 100×40 box.
                                if (shape.getLine().getWeight() > 1) {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        pts2[1] = new PointF(shape.getLeft() + xOffset,
                                                bounds.getHeight() + shape.getTop() + yOffset);
                                        pts2[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                                shape.getTop() + yOffset);
                                    } else {
                                        pts2[1] = new PointF(shape.getLeft() + xOffset,
                                                bounds.getHeight() + yOffset + shape.getTop());
                                        pts2[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset,
                                                shape.getTop() + yOffset);
                                    }
                                } else {
                                    pts2[1] = new PointF(shape.getLeft() + xOffset + 4 * shape.getLine().getWeight(),
                                            bounds.getHeight() + shape.getTop() - 4 * shape.getLine().getWeight() + yOffset);
                                    pts2[2] = new PointF(bounds.getWidth() + shape.getLeft() - 4 * shape.getLine().getWeight()
                                            + xOffset, shape.getTop() + 4 * shape.getLine().getWeight() + yOffset);
                                }
                                route.addLine(pts2[1], pts2[2]);
                                break;
                            case 3:
                                // Direction 3 repeats direction 1's points with no aspect test and
                                // emits slot 3 first.
                                if (shape.getLine().getWeight() > 1) {
                                    pts2[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() / 2f,
                                            shape.getTop() + yOffset + shape.getLine().getWeight() / 2f);
                                    pts2[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                            shape.getTop() + yOffset + shape.getHeight());
                                } else {
                                    pts2[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 4,
                                            shape.getTop() + yOffset + shape.getLine().getWeight() * 4);
                                    pts2[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                            - shape.getLine().getWeight() * 4,
                                            shape.getTop() + yOffset + shape.getHeight() + 4 * shape.getLine().getWeight());
                                }
                                route.addLine(pts2[3], pts2[0]);
                                break;
                            case 4:
                                // Direction 4 repeats direction 2's points and emits slot 2 first.
                                if (shape.getLine().getWeight() > 1) {
                                    pts2[1] = new PointF(shape.getLeft() + xOffset,
                                            bounds.getHeight() + shape.getTop() + yOffset);
                                    pts2[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset,
                                            shape.getTop() + yOffset);
                                } else {
                                    pts2[1] = new PointF(shape.getLeft() + xOffset + 4 * shape.getLine().getWeight(),
                                            bounds.getHeight() + shape.getTop() + yOffset - 4 * shape.getLine().getWeight());
                                    pts2[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset
                                            - 4 * shape.getLine().getWeight(), shape.getTop() + yOffset + 4 * shape.getLine().getWeight());
                                }
                                route.addLine(pts2[2], pts2[1]);
                                break;
                        }
                        break;

                    // Arrow style 4 ignores the cap flags. Thin lines move both ends in by
                    // 5×weight on both axes. Heavy lines in directions 1 and 3 move slot 0 in by
                    // half the weight and slot 3 in by 1.5×weight+1, while directions 2 and 4 keep
                    // exact corners.
                    case 4:
                        switch (shape.direction) {
                            case 1:
                                // Example: weight 4 on a 100×40 box at the origin gives (2,2) to
                                // (93,33), since 1.5×4+1 = 7.
                                if (shape.getLine().getWeight() > 1) {
                                    pts4[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() / 2f,
                                            shape.getTop() + yOffset + shape.getLine().getWeight() / 2f);
                                    pts4[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                            - 1.5f * shape.getLine().getWeight() - 1,
                                            shape.getTop() + yOffset + bounds.getHeight() - 1.5f * shape.getLine().getWeight() - 1);
                                } else {
                                    // Thin example: weight 1 on the same box gives (5,5) to
                                    // (95,35).
                                    pts4[0] = new PointF(shape.getLeft() + xOffset + 5 * shape.getLine().getWeight(),
                                            shape.getTop() + yOffset + 5 * shape.getLine().getWeight());
                                    pts4[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                            - 5 * shape.getLine().getWeight(),
                                            shape.getTop() + yOffset + bounds.getHeight() - 5 * shape.getLine().getWeight());
                                }
                                route.addLine(pts4[0], pts4[3]);
                                break;
                            case 2:
                                // Both heavy-line aspect branches and both thin-line aspect
                                // branches build the same points, so aspect has no effect in
                                // direction 2.
                                if (shape.getLine().getWeight() > 1) {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        pts4[1] = new PointF(shape.getLeft() + xOffset,
                                                bounds.getHeight() + shape.getTop() + yOffset);
                                        pts4[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                                shape.getTop() + yOffset);
                                    } else {
                                        pts4[1] = new PointF(shape.getLeft() + xOffset,
                                                bounds.getHeight() + yOffset + shape.getTop());
                                        pts4[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                                shape.getTop() + yOffset);
                                    }
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    // Thin, wide: slot 1 moves 5×weight right and up, slot 2
                                    // 5×weight left and down. Weight 1 on 100×40 gives (5,35) to
                                    // (95,5).
                                    pts4[1] = new PointF(shape.getLeft() + xOffset + 5 * shape.getLine().getWeight(),
                                            bounds.getHeight() + shape.getTop() + yOffset - 5 * shape.getLine().getWeight());
                                    pts4[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft()
                                            - 5 * shape.getLine().getWeight(), shape.getTop() + yOffset + 5 * shape.getLine().getWeight());
                                } else {
                                    pts4[1] = new PointF(shape.getLeft() + xOffset + 5 * shape.getLine().getWeight(),
                                            bounds.getHeight() + yOffset + shape.getTop() - 5 * shape.getLine().getWeight());
                                    pts4[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft()
                                            - 5 * shape.getLine().getWeight(), shape.getTop() + yOffset + 5 * shape.getLine().getWeight());
                                }
                                route.addLine(pts4[1], pts4[2]);
                                break;
                            case 3:
                                // Same points as direction 1, with slot 3 emitted first.
                                if (shape.getLine().getWeight() > 1) {
                                    pts4[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() / 2f,
                                            shape.getTop() + yOffset + shape.getLine().getWeight() / 2f);
                                    pts4[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                            - 1.5f * shape.getLine().getWeight() - 1,
                                            shape.getTop() + yOffset + bounds.getHeight() - 1.5f * shape.getLine().getWeight() - 1);
                                } else {
                                    pts4[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 5,
                                            shape.getTop() + yOffset + shape.getLine().getWeight() * 5);
                                    pts4[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                            - shape.getLine().getWeight() * 5,
                                            shape.getTop() + yOffset + bounds.getHeight() - shape.getLine().getWeight() * 5);
                                }
                                route.addLine(pts4[3], pts4[0]);
                                break;
                            case 4:
                                // Same points as direction 2, with slot 2 emitted first.
                                if (shape.getLine().getWeight() > 1) {
                                    pts4[1] = new PointF(shape.getLeft() + xOffset,
                                            bounds.getHeight() + yOffset + shape.getTop());
                                    pts4[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                            shape.getTop() + yOffset);
                                } else {
                                    pts4[1] = new PointF(shape.getLeft() + xOffset + 5 * shape.getLine().getWeight(),
                                            bounds.getHeight() + yOffset + shape.getTop() - 5 * shape.getLine().getWeight());
                                    pts4[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft()
                                            - 5 * shape.getLine().getWeight(), shape.getTop() + yOffset + 5 * shape.getLine().getWeight());
                                }
                                route.addLine(pts4[2], pts4[1]);
                                break;
                        }
                        break;

                    // Arrow style 5 ignores the cap flags. Heavy lines in directions 1 and 3 pull
                    // both ends in by half the weight on both axes. Thin lines use 4×weight along
                    // the axis chosen by aspect, as style 2 does.
                    case 5:
                        switch (shape.direction) {
                            case 1:
                                // Example: weight 4 on a 100×40 box at the origin gives (2,2) to
                                // (98,38).
                                if (shape.getLine().getWeight() > 1) {
                                    pts3[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() / 2f,
                                            shape.getTop() + yOffset + shape.getLine().getWeight() / 2f);
                                    pts3[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                            - shape.getLine().getWeight() / 2f,
                                            shape.getTop() + yOffset + bounds.getHeight() - shape.getLine().getWeight() / 2f);
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    // Thin, wider than tall: y insets of 4×weight at each end,
                                    // e.g. (0,4) to (100,36) for weight 1.
                                    pts3[0] = new PointF(shape.getLeft() + xOffset,
                                            shape.getTop() + yOffset + shape.getLine().getWeight() * 4);
                                    pts3[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                            shape.getTop() + yOffset + bounds.getHeight() - shape.getLine().getWeight() * 4);
                                } else {
                                    pts3[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 4,
                                            shape.getTop() + yOffset);
                                    pts3[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                            - shape.getLine().getWeight() * 4, shape.getTop() + yOffset + bounds.getHeight());
                                }
                                route.addLine(pts3[0], pts3[3]);
                                break;
                            case 2:
                                // Heavy lines keep exact corners. Thin lines move each end
                                // 4×weight inward along the aspect axis.
                                if (shape.getLine().getWeight() > 1) {
                                    pts3[1] = new PointF(shape.getLeft() + xOffset,
                                            bounds.getHeight() + shape.getTop() + yOffset);
                                    pts3[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset,
                                            shape.getTop() + yOffset);
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    pts3[1] = new PointF(shape.getLeft() + xOffset,
                                            bounds.getHeight() + shape.getTop() + yOffset - shape.getLine().getWeight() * 4);
                                    pts3[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset,
                                            shape.getTop() + yOffset + 4 * shape.getLine().getWeight());
                                } else {
                                    pts3[1] = new PointF(shape.getLeft() + xOffset + 4 * shape.getLine().getWeight(),
                                            bounds.getHeight() + shape.getTop() + yOffset);
                                    pts3[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset
                                            - 4 * shape.getLine().getWeight(), shape.getTop() + yOffset);
                                }
                                route.addLine(pts3[1], pts3[2]);
                                break;
                            // Same points as direction 1, emitted from slot 3.
                            case 3:
                                if (shape.getLine().getWeight() > 1) {
                                    pts3[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() / 2f,
                                            shape.getTop() + yOffset + shape.getLine().getWeight() / 2f);
                                    pts3[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                            - shape.getLine().getWeight() / 2f,
                                            shape.getTop() + yOffset + bounds.getHeight() - shape.getLine().getWeight() / 2f);
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    pts3[0] = new PointF(shape.getLeft() + xOffset,
                                            shape.getTop() + yOffset + shape.getLine().getWeight() * 4);
                                    pts3[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                            shape.getTop() + yOffset + bounds.getHeight() - shape.getLine().getWeight() * 4);
                                } else {
                                    pts3[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 4,
                                            shape.getTop() + yOffset);
                                    pts3[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                            - shape.getLine().getWeight() * 4, shape.getTop() + yOffset + bounds.getHeight());
                                }
                                route.addLine(pts3[3], pts3[0]);
                                break;
                            case 4:
                                // Unlike direction 2, heavy lines here depend on aspect. A
                                // wider-than-tall shape raises slot 1 by 4×weight while slot 2
                                // keeps its corner; any other shape keeps both corners. Example:
                                // weight 4 on a 100×40 box gives slot 2 (100,0) to slot 1 (0,24).
                                if (shape.getLine().getWeight() > 1) {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        pts3[1] = new PointF(shape.getLeft() + xOffset,
                                                bounds.getHeight() + shape.getTop() + yOffset - shape.getLine().getWeight() * 4);
                                        pts3[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset,
                                                shape.getTop() + yOffset);
                                    } else {
                                        pts3[1] = new PointF(shape.getLeft() + xOffset,
                                                bounds.getHeight() + shape.getTop() + yOffset);
                                        pts3[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset,
                                                shape.getTop() + yOffset);
                                    }
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    // Thin lines match direction 2's offsets: slot 1 rises and
                                    // slot 2 drops by 4×weight.
                                    pts3[1] = new PointF(shape.getLeft() + xOffset,
                                            bounds.getHeight() + shape.getTop() + yOffset - shape.getLine().getWeight() * 4);
                                    pts3[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset,
                                            shape.getTop() + yOffset + shape.getLine().getWeight() * 4);
                                } else {
                                    pts3[1] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 4,
                                            bounds.getHeight() + yOffset + shape.getTop());
                                    pts3[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset
                                            - shape.getLine().getWeight() * 4, shape.getTop() + yOffset);
                                }
                                // Slot 2 is emitted first.
                                route.addLine(pts3[2], pts3[1]);
                                break;
                        }
                        break;

                    // Any arrowStyle other than 1 to 5 arrives here, including 0 when neither end
                    // has an arrow. The geometry repeats arrow style 1 exactly, cap-flag tests
                    // included. With no arrows both flags are false, so each thin-line choice
                    // takes its last branch: a thin arrowless diagonal in direction 1 on a 100×40
                    // box still runs from (0,0) to (100,36).
                    default:
                        switch (shape.direction) {
                            case 1:
                                // Heavy lines, as in style 1: exact corners for wide shapes, and a
                                // half-weight start shift with a one-weight lift of the far end
                                // otherwise.
                                if (shape.getLine().getWeight() > 1) {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        pts1[0] = new PointF(shape.getLeft() + xOffset, shape.getTop() + yOffset);
                                        pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                                shape.getTop() + yOffset + bounds.getHeight());
                                    } else {
                                        pts1[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() / 2f,
                                                shape.getTop() + yOffset);
                                        pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                                shape.getTop() + yOffset + bounds.getHeight() - shape.getLine().getWeight());
                                    }
                                } else {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        // Thin-line offsets chosen by the cap flags, identical to
                                        // style 1 direction 1.
                                        if (isBeginCap && iSEndcap) {
                                            pts1[0] = new PointF(shape.getLeft() + xOffset,
                                                    shape.getTop() + yOffset + shape.getLine().getWeight() * 4);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                                    shape.getTop() + yOffset + bounds.getHeight() - 4 * shape.getLine().getWeight());
                                        } else if (isBeginCap && iSEndcap == false) {
                                            pts1[0] = new PointF(shape.getLeft() + xOffset,
                                                    shape.getTop() + yOffset + shape.getLine().getWeight() * 4);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                                    shape.getTop() + yOffset + bounds.getHeight() - 1 * shape.getLine().getWeight());
                                        } else {
                                            pts1[0] = new PointF(shape.getLeft() + xOffset, shape.getTop() + yOffset);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                                    shape.getTop() + yOffset + bounds.getHeight() - 4 * shape.getLine().getWeight());
                                        }
                                    } else {
                                        if (isBeginCap && iSEndcap) {
                                            pts1[0] = new PointF(shape.getLeft() + xOffset + 4 * shape.getLine().getWeight(),
                                                    shape.getTop() + yOffset);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                                    - 4 * shape.getLine().getWeight(), shape.getTop() + yOffset + bounds.getHeight());
                                        } else if (isBeginCap && iSEndcap == false) {
                                            pts1[0] = new PointF(shape.getLeft() + xOffset + 4 * shape.getLine().getWeight(),
                                                    shape.getTop() + yOffset);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                                    - 1 * shape.getLine().getWeight(), shape.getTop() + yOffset + bounds.getHeight());
                                        } else {
                                            pts1[0] = new PointF(shape.getLeft() + xOffset, shape.getTop() + yOffset);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                                    - 4 * shape.getLine().getWeight(), shape.getTop() + yOffset + bounds.getHeight());
                                        }
                                    }
                                }
                                route.addLine(pts1[0], pts1[3]);
                                break;
                            // Direction 2 as in style 1, including the fixed 1-unit x shift in the
                            // last branches; with no arrows those are the branches taken.
                            case 2:
                                if (shape.getLine().getWeight() > 1) {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        pts1[1] = new PointF(shape.getLeft() + xOffset,
                                                bounds.getHeight() + yOffset + shape.getTop());
                                        pts1[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset,
                                                shape.getTop() + yOffset);
                                    } else {
                                        pts1[1] = new PointF(shape.getLeft() + xOffset,
                                                bounds.getHeight() + yOffset + shape.getTop());
                                        pts1[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                                shape.getTop() + yOffset);
                                    }
                                } else {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        if (isBeginCap && iSEndcap) {
                                            pts1[1] = new PointF(shape.getLeft() + xOffset,
                                                    bounds.getHeight() + yOffset + shape.getTop() - 4 * shape.getLine().getWeight());
                                            pts1[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                                    shape.getTop() + yOffset + 4 * shape.getLine().getWeight());
                                        } else if (isBeginCap && iSEndcap == false) {
                                            pts1[1] = new PointF(shape.getLeft() + xOffset,
                                                    bounds.getHeight() + yOffset + shape.getTop() - 4 * shape.getLine().getWeight());
                                            pts1[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                                    shape.getTop() + yOffset);
                                        } else {
                                            // With no arrows, weight 1 on a 100×40 box gives
                                            // (1,40) to (100,4).
                                            pts1[1] = new PointF(shape.getLeft() + xOffset + 1,
                                                    bounds.getHeight() + yOffset + shape.getTop());
                                            pts1[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                                    shape.getTop() + yOffset + 4 * shape.getLine().getWeight());
                                        }
                                    } else {
                                        if (isBeginCap && iSEndcap) {
                                            pts1[1] = new PointF(shape.getLeft() + xOffset + 4 * shape.getLine().getWeight(),
                                                    bounds.getHeight() + yOffset + shape.getTop());
                                            pts1[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset
                                                    - 4 * shape.getLine().getWeight(), shape.getTop() + yOffset);
                                        } else if (isBeginCap && iSEndcap == false) {
                                            pts1[1] = new PointF(shape.getLeft() + xOffset + 4 * shape.getLine().getWeight(),
                                                    bounds.getHeight() + yOffset + shape.getTop());
                                            pts1[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                                    shape.getTop() + yOffset);
                                        } else {
                                            pts1[1] = new PointF(shape.getLeft() + 1 + xOffset,
                                                    bounds.getHeight() + yOffset + shape.getTop());
                                            pts1[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft()
                                                    - 4 * shape.getLine().getWeight(), shape.getTop() + yOffset);
                                        }
                                    }
                                }
                                route.addLine(pts1[1], pts1[2]);
                                break;
                            // Direction 3 as in style 1: heavy lines skip the aspect test, and
                            // slot 3 is emitted first.
                            case 3:
                                if (shape.getLine().getWeight() > 1) {
                                    pts1[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() / 2f,
                                            shape.getTop() + yOffset);
                                    pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                            shape.getTop() + yOffset + bounds.getHeight() - shape.getLine().getWeight());
                                } else {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        if (isBeginCap && iSEndcap) {
                                            pts1[0] = new PointF(shape.getLeft() + xOffset,
                                                    shape.getTop() + yOffset + 4 * shape.getLine().getWeight());
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                                    shape.getTop() + yOffset + bounds.getHeight() - 4 * shape.getLine().getWeight());
                                        } else if (isBeginCap && iSEndcap == false) {
                                            pts1[0] = new PointF(shape.getLeft() + xOffset, shape.getTop() + yOffset);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                                    shape.getTop() + yOffset + bounds.getHeight() - 4 * shape.getLine().getWeight());
                                        } else {
                                            // With no arrows, slot 0 drops by 4×weight and slot 3
                                            // rises by a fixed 1 unit.
                                            pts1[0] = new PointF(shape.getLeft() + xOffset,
                                                    shape.getTop() + yOffset + 4 * shape.getLine().getWeight());
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth(),
                                                    shape.getTop() + yOffset + bounds.getHeight() - 1);
                                        }
                                    } else {
                                        if (isBeginCap && iSEndcap) {
                                            pts1[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 4,
                                                    shape.getTop() + yOffset);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                                    - shape.getLine().getWeight() * 4, shape.getTop() + yOffset + bounds.getHeight());
                                        } else if (isBeginCap && iSEndcap == false) {
                                            pts1[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 1,
                                                    shape.getTop() + yOffset);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                                    - shape.getLine().getWeight() * 4, shape.getTop() + yOffset + bounds.getHeight());
                                        } else {
                                            pts1[0] = new PointF(shape.getLeft() + xOffset + shape.getLine().getWeight() * 4,
                                                    shape.getTop() + yOffset);
                                            pts1[3] = new PointF(shape.getLeft() + xOffset + bounds.getWidth()
                                                    - shape.getLine().getWeight() * 1, shape.getTop() + yOffset + bounds.getHeight());
                                        }
                                    }
                                }
                                route.addLine(pts1[3], pts1[0]);
                                break;
                            // Direction 4 as in style 1: exact corners for heavy lines, and
                            // cap-dependent 4×weight offsets for thin ones.
                            case 4:
                                if (shape.getLine().getWeight() > 1) {
                                    pts1[1] = new PointF(shape.getLeft() + xOffset,
                                            bounds.getHeight() + yOffset + shape.getTop());
                                    pts1[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                            shape.getTop() + yOffset);
                                } else {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        if (isBeginCap && iSEndcap) {
                                            pts1[1] = new PointF(shape.getLeft() + xOffset,
                                                    bounds.getHeight() + yOffset + shape.getTop() - 4 * shape.getLine().getWeight());
                                            pts1[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                                    shape.getTop() + yOffset + 4 * shape.getLine().getWeight());
                                        } else if (isBeginCap && iSEndcap == false) {
                                            pts1[1] = new PointF(shape.getLeft() + xOffset,
                                                    bounds.getHeight() + yOffset + shape.getTop());
                                            pts1[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset,
                                                    shape.getTop() + yOffset + 4 * shape.getLine().getWeight());
                                        } else {
                                            // With no arrows on a wide shape, slot 1 rises by
                                            // 4×weight and slot 2 stays on its corner.
                                            pts1[1] = new PointF(shape.getLeft() + xOffset,
                                                    bounds.getHeight() + yOffset + shape.getTop() - 4 * shape.getLine().getWeight());
                                            pts1[2] = new PointF(bounds.getWidth() + xOffset + shape.getLeft(),
                                                    shape.getTop() + yOffset);
                                        }
                                    } else {
                                        if (isBeginCap && iSEndcap) {
                                            pts1[1] = new PointF(shape.getLeft() + xOffset + 4 * shape.getLine().getWeight(),
                                                    bounds.getHeight() + yOffset + shape.getTop());
                                            pts1[2] = new PointF(bounds.getWidth() - 4 * shape.getLine().getWeight()
                                                    + shape.getLeft() + xOffset, shape.getTop() + yOffset);
                                        } else if (isBeginCap && iSEndcap == false) {
                                            pts1[1] = new PointF(shape.getLeft() + xOffset,
                                                    bounds.getHeight() + shape.getTop() + yOffset);
                                            pts1[2] = new PointF(bounds.getWidth() - 4 * shape.getLine().getWeight()
                                                    + shape.getLeft() + xOffset, shape.getTop() + yOffset);
                                        } else {
                                            pts1[1] = new PointF(shape.getLeft() + 4 * shape.getLine().getWeight() + xOffset,
                                                    bounds.getHeight() + shape.getTop() + yOffset);
                                            pts1[2] = new PointF(bounds.getWidth() + shape.getLeft() + xOffset,
                                                    shape.getTop() + yOffset);
                                        }
                                    }
                                }
                                route.addLine(pts1[2], pts1[1]);
                                break;
                        }
                        // Ends the default case; it is the last label, so this break only leaves
                        // the outer switch.
                        break;
                }
            }
        }
        // Returns the path built above. It holds no segment when the line is hidden or a
        // diagonal's direction is outside 1 to 4, and exactly one otherwise.
        return route;
    }

    /**
     * Draws the route inside a saved graphics state, so on a normal run the smoothing change made
     * here does not stay on the render target. The line is drawn from the stored start position at
     * the shape's size. Nothing is drawn when the line is hidden, but the save and restore still
     * happen.
     */
    @Override
    void applyRoute() throws Exception {
        // Captured before any setting changes, so the restore at the end returns the target to the
        // state the caller left it in.
        com.belvovio.border.drawing.drawing2d.GraphicsState gstate = renderTarget
                .save();
        // Changed only after the save, so the restore below reverts this smoothing setting.
        renderTarget.setSmoothingMode(4, true);
        // The same hidden test that calculateRoute makes, applied here before drawRoute is called
        // at all.
        if (!shape.getLine().isHidden()) {
            // Width and height come from getSize here, while calculateRoute reads getWidth and
            // getHeight and the bounds argument.
            drawRoute(renderTarget, startLeft, startTop, shape.getSize().getWidth(), shape
                    .getSize().getHeight());
        }

        // Restores the state saved at the top, reverting the smoothing mode. Without this call,
        // that setting would stay on the render target for later drawing.
        renderTarget.restore(gstate);
    }
}
