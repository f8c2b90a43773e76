/*
 * Exposes a wrapped shape through the ShapeNodeBase contract: most queries delegate straight to
 * the shape, and the group, chart and SmartArt checks are fixed to false. Size lives in one packed
 * long that holds width and height together. It is seeded from the shape's layout info at
 * construction, and getPackedSize recomputes it from two of the shape's properties that are read
 * as width and height.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.MathUtil;

final class ShapeNodeView extends ShapeNodeBase
{
    private ShapeBase shape;

    ShapeNodeView( ShapeBase shape )
    {
        this.shape = shape;
        packedSize = this.shape.getLayoutInfo().getPackedSize();
    }

    @Override
    final void setSource( ShapeLink source )
    {
        // A link that already points at a node or at data is ignored, and the current source stays
        // unchanged.
        if ( source.getLinkedNode() != null || source.getLinkedData() != null )
        {
            return;
        }
        this.source = source;
    }

    @Override
    final double getWidth() throws Exception
    {
        ensurePackedSize();
        // the width is kept in the low 32 bits of the packed size
        return Float.intBitsToFloat( ( int ) packedSize );
    }

    @Override
    final double getHeight() throws Exception
    {
        ensurePackedSize();
        return MathUtil.unpackHeight( packedSize );
    }

    @Override
    protected final long getPackedSize() throws Exception
    {
        double width = ( Double ) shape.getShapeProperties().getProperty( 0x1040 );
        double height = ( Double ) shape.getShapeProperties().getProperty( 0x1041 );
        // Both values must be positive to be packed; for example, width 120 with height 0 falls
        // back to the base class's packed size.
        return width > 0 && height > 0 ? MathUtil.packSize( ( float ) width, ( float ) height ) : super.getPackedSize();
    }

    @Override
    final boolean hasValidSize()
    {
        double width = ( Double ) shape.getShapeProperties().getProperty( 0x1040 );
        double height = ( Double ) shape.getShapeProperties().getProperty( 0x1041 );
        // The positivity test matches the one in getPackedSize, so the size is valid exactly when
        // getPackedSize would pack the shape's own values.
        return width > 0 && height > 0;
    }

    @Override
    final Node getNode()
    {
        return shape;
    }

    @Override
    final boolean isInline()
    {
        return shape.isInline();
    }

    @Override
    final boolean isImage()
    {
        return shape.isImage();
    }

    @Override
    final boolean hasImage() throws Exception
    {
        return containsImage( shape );
    }

    @Override
    final boolean hasShadow()
    {
        // 18 is the node type of a shape
        if ( shape.getNodeType() != 18 )
            return false;
        // The local cast shadows the field so the formatting calls can reach Shape members; a
        // shadow counts only when it exists, is switched on and has a positive intensity.
        Shape shape = ( Shape ) this.shape;
        return shape.getFormatting().getShadow() != null && shape.getFormatting().getShadow().getOn() && shape.getFormatting().getShadow().getIntensity() > 0;
    }

    @Override
    final boolean getHidden()
    {
        return shape.getFormatting().getHidden();
    }

    @Override
    final String getHRef()
    {
        return shape.getHRef();
    }

    @Override
    final String getLinkTarget()
    {
        return shape.getTarget();
    }

    @Override
    final String getScreenTip()
    {
        return shape.getScreenTip();
    }

    @Override
    final boolean hasChildNodes()
    {
        return shape.hasChildren();
    }

    @Override
    final boolean isWordArt()
    {
        return shape.isWordArt();
    }

    @Override
    final boolean isGroup()
    {
        return false;
    }

    @Override
    final boolean hasChart()
    {
        return false;
    }

    @Override
    final boolean hasSmartArt()
    {
        return false;
    }

    @Override
    final int getWrapType()
    {
        return shape.getWrapType();
    }

    @Override
    final boolean isLocked()
    {
        return shape.isLocked();
    }
}
