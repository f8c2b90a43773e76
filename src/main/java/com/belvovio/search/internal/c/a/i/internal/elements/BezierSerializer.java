/*
 * Converts Bezier curve elements to and from attribute records named "Bezier". Writing emits the
 * curve color and then the start, two control and end points. Reading needs the "CurveColor"
 * attribute and returns null without it. When the color is present, a segment with all four points
 * is built only if every point was read; otherwise the segment keeps just its color.
 */
package com.belvovio.search.internal.c.a.i.internal.elements;

import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.render.BezierSegment;
import com.belvovio.search.internal.c.a.i.internal.render.CurvePoints;
import com.belvovio.search.internal.c.a.i.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.util.TypeUtils;

/**
 * Serializer of the Bezier curve elements.
 */
class BezierSerializer
    extends ElementSerializer
{
    @Override
    protected String getElementName()
    {
        return "Bezier";
    }
    
    @Override
    public boolean accepts(Element2 node)
    {
        return TypeUtils.isInstance(node, BezierSegment.class);
    }
    
    @Override
    protected void writeElement(Element2 node, ElementWriter writer)
    {
        // The cast result is used without a null check, so node must be a BezierSegment, which is
        // the type accepts tests for.
        BezierSegment bezier = TypeUtils.tryCast(node, BezierSegment.class);
        AttributeWriter output = writer.getAttributes();
        output.writeColor("CurveColor", bezier.getColor());
        CurvePoints segment = bezier.getPoints();
        output.writePoint("StartPoint", segment.getStart());
        output.writePoint("ControlPoint1", segment.getControl1());
        output.writePoint("ControlPoint2", segment.getControl2());
        output.writePoint("EndPoint", segment.getEnd());
    }
    
    @Override
    protected Element2 readElement(PropertyReader reader)
    {
        Color2 color;
        // A one-element array works as an out parameter: the reader fills slot 0 and returns
        // whether the attribute was found.
        Color2[] colorHolder = new Color2[] {null};
        boolean is_color_present = reader.tryGetColor("CurveColor", colorHolder);
        color = colorHolder[0];
        if (is_color_present)
        {
            PointF start = new PointF();
            PointF control1 = new PointF();
            PointF control2 = new PointF();
            PointF end = new PointF();
            PointF[] start_holder = new PointF[] {start};
            PointF[] control1_holder = new PointF[] {control1};
            PointF[] control2_holder = new PointF[] {control2};
            PointF[] end_holder = new PointF[] {end};
            // The && chain stops at the first missing point, so later holders keep their fresh
            // default PointF instances.
            boolean arePointsRead =
                reader.tryGetPoint("StartPoint", start_holder) &&
                reader.tryGetPoint("ControlPoint1", control1_holder) &&
                reader.tryGetPoint("ControlPoint2", control2_holder) &&
                reader.tryGetPoint("EndPoint", end_holder);
            // Copying back from the slots moves the values into the local points even if the
            // reader put a different instance in a slot. This runs whether or not all points were
            // read.
            start_holder[0].copyTo(start);
            control1_holder[0].copyTo(control1);
            control2_holder[0].copyTo(control2);
            end_holder[0].copyTo(end);
            if (arePointsRead)
            {
                // The constructor gets three placeholder copies of PointF.EMPTY, and each of the
                // four points is then set through its setter.
                CurvePoints segment = new CurvePoints(
                    PointF.EMPTY.deepCopy(),
                    PointF.EMPTY.deepCopy(),
                    PointF.EMPTY.deepCopy());
                segment.setStart(start);
                segment.setControl1(control1);
                segment.setControl2(control2);
                segment.setEnd(end);
                return new BezierSegment(segment, color);
            }
            else
            {
                // If any point is missing, the curve keeps only its color.
                return new BezierSegment(color);
            }
        }
        return null;
    }
}
