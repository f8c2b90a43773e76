/*
 * Builds a frame layout's data from a base layout and an optional box rectangle. The constructor
 * stores the base layout's dictionary under "Base" and writes "BoxBounds" only for a non-empty
 * rectangle. It then subscribes an anonymous handler to the base layout's changed event, and that
 * handler calls raiseChanged, so changes in the base layout surface as changes of this frame.
 */
package com.belvovio.search.internal.layout;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.core.api.imaging.internal.arrays.EventArgs;
import com.belvovio.search.internal.c.a.i.internal.arrays.ResourceChangeEvent;
import com.belvovio.search.internal.core.api.imaging.internal.primitives.ByteReader;
import com.belvovio.search.internal.core.api.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.pdf.internal.serialization.PdfObject;
import com.belvovio.search.internal.pdf.internal.serialization.PdfObjectWriter;

public class FrameLayout extends PdfObject
{
    private PdfObject layoutSource;
    private int state;

    public FrameLayout(Rectangle2 dimensions)
    {
        this.layoutSource = new BaseLayout();
        this.setValue("Base", layoutSource.toDictionary());
        // An empty rectangle leaves "BoxBounds" unwritten; otherwise a 200 by 100 rectangle yields
        // [0.0, 0.0, 200.0, 100.0].
        if (!dimensions.isEmpty())
        {
            ByteReader boxBounds = new ByteReader();
            boxBounds.add(0.0);
            boxBounds.add(0.0);
            boxBounds.add((double) dimensions.getWidth());
            boxBounds.add((double) dimensions.getHeight());
            this.setBoxBounds(boxBounds);
        }
        this.state = 1;
        this.bindChangeListener();
    }

    public final void setBoxBounds(ByteReader value)
    {
        // Hands the list currently stored under "BoxBounds" and the new values to fillList, and
        // stores what it returns under the same key.
        Object bounds =
                PdfObjectWriter.fillList(this.getValue(ObjectList.class, "BoxBounds"), value);
        this.setValue("BoxBounds", bounds);
    }

    private void bindChangeListener()
    {
        ResourceChangeEvent handler = new ResourceChangeEvent()
        {
            @Override
            public void invoke(Object sender, EventArgs e)
            {
                raiseChanged();
            }
        };
        this.layoutSource.changedEvent.addHandler(handler);
    }
}
