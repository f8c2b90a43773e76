/*
 * Builds a shape layer. createShape first assembles a style block array: a pattern record sized by
 * the stroke flag, followed by ShapeFactory's shared style list. It attaches that array as the
 * layer's resources, then initShape copies the bounds and fills in default flags, name, opacity,
 * visibility and four empty channel buffers. initShape is public and never touches resources, so
 * it can also prepare a layer whose resources were set elsewhere.
 */
package com.belvovio.search.internal.render2;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.transform.ChannelBuffer;
import com.belvovio.search.internal.c.a.i.internal.transform.PsdLayer;
import com.belvovio.search.internal.c.a.i.internal.transform.PsBlock;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.txt2.PatternRecord;
import com.belvovio.search.internal.shaded.graphics.imaging.system.collections.Generic.ObjectList;

public final class ShapeBuilder {
    public static PsdLayer createShape(int shapeType, String name, Rectangle2 bounds, boolean isStroke) {
        PsBlock[] style = createShapeStyles(shapeType, isStroke);
        PsdLayer result = new PsdLayer();
        result.setResources(style);
        initShape(result, name, bounds);
        return result;
    }

    public static void initShape(PsdLayer layer, String name, Rectangle2 bounds) {
        layer.setTop(bounds.getTop());
        layer.setLeft(bounds.getLeft());
        layer.setBottom(bounds.getBottom());
        layer.setRight(bounds.getRight());
        layer.getHeader().setWidth(bounds.getWidth());
        layer.getHeader().setHeight(bounds.getHeight());
        layer.setFlags(8);
        layer.setNameRaw(name);
        layer.setOpacity((byte) ( 0xFF));
        layer.setVisible(true);

        // Each channel gets two arrays of one byte per pixel. Bounds of 10 by 20 give 200-byte
        // arrays, so eight arrays and 1600 bytes in all. A zero width or height yields empty
        // arrays.
        int channelLength = bounds.getWidth() * bounds.getHeight();
        ChannelBuffer[] buffers = new ChannelBuffer[4];
        buffers[0] = new ChannelBuffer((short) -1, new byte[channelLength], new byte[channelLength]);
        buffers[1] = new ChannelBuffer((short) 0, new byte[channelLength], new byte[channelLength]);
        buffers[2] = new ChannelBuffer((short) 1, new byte[channelLength], new byte[channelLength]);
        buffers[3] = new ChannelBuffer((short) 2, new byte[channelLength], new byte[channelLength]);
        layer.setChannels(buffers);
    }

    private static PsBlock[] createShapeStyles(int fillType, boolean isStroke) {
        // Stroke shapes get a pattern of size 2 and filled ones size 3. The pattern always leads
        // the array, ahead of the eight shared style blocks.
        PatternRecord pattern = isStroke ? ShapeFactory.createPattern(2) : ShapeFactory.createPattern(3);
        ObjectList<PsBlock> result = new ObjectList<PsBlock>();
        result.addItem(pattern);
        result.addAll(ShapeFactory.createStyleList(fillType));
        return result.toArray(new PsBlock[0]);
    }
}
