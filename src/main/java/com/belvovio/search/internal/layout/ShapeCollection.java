/*
 * Holds a child collection under the "Shapes" key and registers a ChangeRelay for this object on
 * that collection's changed event. It is built either from stored data, by reading the "Shapes"
 * dictionary, or from a page size, which produces a collection with one page-sized child.
 */
package com.belvovio.search.internal.layout;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.pdf.internal.serialization.PdfObject;
import com.belvovio.search.internal.core.api.imaging.internal.serialization.events.ChangeRelay;
import com.belvovio.search.internal.core.api.imaging.system.collections.Generic.Dictionary2;

public class ShapeCollection extends PdfObject
{
    private final ChildCollection shapeList;
    private int state;

    public ShapeCollection(Dictionary2<String, Object> data)
    {
        super(data);
        this.shapeList = new ChildCollection(this.getValue(Dictionary2.class, "Shapes"));
        bindListener();
    }

    public ShapeCollection(Rectangle2 pageSize)
    {
        this.state = 1;
        this.shapeList = new ChildCollection(pageSize.copy());
        // Written under "Shapes", the same key the data constructor reads back.
        this.setValue("Shapes", this.shapeList.toDictionary());
        this.bindListener();
    }

    private void bindListener()
    {
        ChangeRelay lisener = new ChangeRelay(this);
        shapeList.changedEvent.addHandler(lisener);
    }
}
