/*
 * Exposes a shape's image data through attributes stored on the shape: the source name under key
 * 4104 and the image bytes under key 4102.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ArrayUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;

final class ShapeImageAdapter implements ImageSourceData
{
    private ShapeAttributeHolder shape;

    ShapeImageAdapter(ShapeAttributeHolder shape)
    {
        this.shape = shape;
    }

    @Override
    public final String getSourceFullName()
    {
        return (String)shape.fetchShapeAttr(4104);
    }

    @Override
    public final void setSourceFullName(String value)
    {
        MathUtil2.requireArgument(value, "value");

        shape.setShapeAttr(4104, (Object)value);
    }

    @Override
    public final byte[] getImageBytes()
    {
        byte[] bytes;

        bytes = (byte[])shape.fetchShapeAttr(4102);

        return MathUtil2.copyBytes(bytes);
    }

    @Override
    public final void setImageBytes(byte[] value)
    {
        // Null or empty input removes the attribute rather than storing an empty array, so
        // hasImageData then finds no content.
        if ((value == null) || (value.length == 0))
        {
            shape.removeShapeAttr(4102);
        }
        else
        {
            // The array is stored as passed, while getImageBytes returns it through copyBytes.
            shape.setShapeAttr(4102, (Object)value);
        }
    }

    @Override
    public final boolean hasImageData()
    {
        return ArrayUtil.hasContent((byte[])shape.fetchShapeAttr(4102));
    }
}
