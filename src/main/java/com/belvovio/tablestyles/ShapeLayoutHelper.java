/*
 * Moves group transform data both ways. applyInsets reads a transform element into a ShapeGroup,
 * passing the main transform to GroupTransformReader and copying the child offset and extent
 * itself. applyGeometry writes the group's frame and child offset and extent back into a transform
 * element that the supplied factory creates, and skips creating it when every value is unset or
 * zero.
 */
package com.belvovio.tablestyles;

import com.belvovio.internal.conversion.engine.office.slides.markup.schema.ResourceSchema;
import com.belvovio.internal.conversion.engine.office.slides.markup.vml.GroupShapeElement;
import com.belvovio.internal.conversion.engine.office.slides.markup.vml.PointElement;
import com.belvovio.internal.conversion.engine.office.slides.markup.vml.SizeElement;
import com.belvovio.internal.conversion.engine.office.slides.markup.vml.TransformElement;
import com.belvovio.arrays2.DoubleUtil;
import com.belvovio.arrays2.FloatUtil;

/**
 * Copies transform data between group shapes and their transform elements.
 */
class ShapeLayoutHelper {
    public static void applyInsets(ShapeGroup targetShape, GroupShapeElement sourceShape) {
        TransformElement bodyPr = sourceShape.getGroupProperties().getTransformElement();
        // A group without a transform element is left untouched.
        if (bodyPr == null) {
            return;
        }

        GroupTransformReader.applyTransform(targetShape, bodyPr);

        // A missing child offset or extent still writes zeros, so earlier child values on the
        // target are always replaced.
        float leftInset = 0;
        float topInset = 0;
        float rightInset = 0;
        float bottomInset = 0;
        if (bodyPr.findChildOffset() != null) {
            leftInset = (float) bodyPr.findChildOffset().getX();
            topInset = (float) bodyPr.findChildOffset().getY();
        }
        if (bodyPr.findChildExtent() != null) {
            // Despite the names, these hold the child extent's width and height, not edge
            // positions.
            rightInset = (float) bodyPr.findChildExtent().getWidth();
            bottomInset = (float) bodyPr.findChildExtent().getHeight();
        }
        targetShape.setChildOffset(new VectorF(leftInset, topInset));
        targetShape.setChildExtent(new VectorF(rightInset, bottomInset));
    }

    public static void applyGeometry(ShapeGroup targetShape, ResourceSchema<TransformElement> bodyPropsFactory) {
        TransformInfo transform = targetShape.getTransform();
        // The default check uses these transform values, while the values written below come from
        // the state holder's frame.
        VectorF textOffsetA = targetShape.getChildOffset().getVector();
        VectorF textExtA = targetShape.getChildExtent().getVector();
        VectorF size = transform.getSize().getVector();
        VectorF offset = targetShape.getOffsetVector().getVector();
        float rotation = transform.getRotation();
        byte flipH = transform.getFlipH();
        byte flipV = transform.getFlipV();

        // Nothing to write when every value is unset or zero.
        boolean isDefaultGeometry = DoubleUtil.isNaN(size.x) && DoubleUtil.isNaN(size.y)
                && DoubleUtil.isNaN(offset.x) && DoubleUtil.isNaN(offset.y)
                && FloatUtil.isNaN(rotation)
                && flipH == -1 && flipV == -1
                && (DoubleUtil.isNaN(textOffsetA.x) || textOffsetA.x == 0)
                && (DoubleUtil.isNaN(textOffsetA.y) || textOffsetA.y == 0)
                && (DoubleUtil.isNaN(textExtA.x) || textExtA.x == 0)
                && (DoubleUtil.isNaN(textExtA.y) || textExtA.y == 0);
        if (isDefaultGeometry) {
            return;
        }

        // The factory is called only past the default check, so a group with default geometry
        // produces no element.
        TransformElement bodyPr = bodyPropsFactory.invoke();
        ShapeFrame stateHolder = targetShape.getStateHolder().getFrame();

        PointElement pos = bodyPr.getOffset();
        // NaN means unset and is written as 0 for position, size and rotation.
        pos.setX(DoubleUtil.isNaN(stateHolder.getX()) ? 0 : stateHolder.getX());
        pos.setY(DoubleUtil.isNaN(stateHolder.getY()) ? 0 : stateHolder.getY());
        SizeElement ext = bodyPr.getExtent();
        ext.setWidth(DoubleUtil.isNaN(stateHolder.getWidth()) ? 0 : stateHolder.getWidth());
        ext.setHeight(DoubleUtil.isNaN(stateHolder.getHeight()) ? 0 : stateHolder.getHeight());
        bodyPr.setRotation(FloatUtil.isNaN(stateHolder.getRotationAngle()) ? 0 : stateHolder.getRotationAngle());
        // Only a flip value of exactly 1 counts as flipped; -1 (unset) and 0 both write false.
        bodyPr.setFlipHorizontal(stateHolder.getFlipHorizontal() == 1);
        bodyPr.setFlipVertical(stateHolder.getFlipVertical() == 1);

        // NaN is not equal to 0, so a NaN component still enters this block and is written as 0; x
        // NaN with y 0 writes (0,0). Both zero writes nothing.
        if (textOffsetA.x != 0 || textOffsetA.y != 0) {
            PointElement la = bodyPr.getChildOffset();
            la.setX(DoubleUtil.isNaN(textOffsetA.x) ? 0 : textOffsetA.x);
            la.setY(DoubleUtil.isNaN(textOffsetA.y) ? 0 : textOffsetA.y);
        }
        // The child extent follows the same rule as the child offset above.
        if (textExtA.x != 0 || textExtA.y != 0) {
            SizeElement lb = bodyPr.getChildExtent();
            lb.setWidth(DoubleUtil.isNaN(textExtA.x) ? 0 : textExtA.x);
            lb.setHeight(DoubleUtil.isNaN(textExtA.y) ? 0 : textExtA.y);
        }
    }
}
