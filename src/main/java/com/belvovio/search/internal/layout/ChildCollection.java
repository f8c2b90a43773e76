/*
 * Keeps a list of child elements in step with the "Children" entry of the underlying data. One
 * constructor rebuilds the list from stored data. The other creates exactly one child whose box
 * bounds span the given page, then writes the list under "Children". Both constructors end by
 * registering a ChangeRelay for this object on the list's changed event.
 */
package com.belvovio.search.internal.layout;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.core.api.imaging.internal.primitives.ByteReader;
import com.belvovio.search.internal.pdf.internal.serialization.GenericList;
import com.belvovio.search.internal.pdf.internal.serialization.PdfObject;
import com.belvovio.search.internal.core.api.imaging.internal.serialization.events.ChangeRelay;
import com.belvovio.search.internal.core.api.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.core.api.imaging.system.collections.Generic.ObjectList;

public class ChildCollection extends PdfObject
{
    private final GenericList<ChildElement> childArray;
    private int state;

    /**
     * Restores the children from the "Children" list of the given data. The listener is bound only
     * after childArray exists.
     */
    public ChildCollection(Dictionary2<String, Object> data)
    {
        super(data);
        this.childArray = new GenericList<ChildElement>(ChildElement.class, this.getValue(ObjectList.class, "Children"));
        this.bindListener();
    }

    /**
     * Builds a fresh collection. For a 612 by 792 page, the single child gets box bounds [0.0,
     * 0.0, 612.0, 792.0], always anchored at the origin.
     */
    public ChildCollection(Rectangle2 pageSize)
    {
        this.state = 0;
        this.childArray = new GenericList<ChildElement>();
        ChildElement item = new ChildElement();
        ByteReader boxBounds = new ByteReader();
        boxBounds.add(0.0);
        boxBounds.add(0.0);
        boxBounds.add((double) pageSize.getWidth());
        boxBounds.add((double) pageSize.getHeight());
        item.getContent().getFrameLayout().setBoxBounds(boxBounds);
        this.childArray.add(item);
        // The list is written to the data only after the child has been added, and the listener is
        // bound last, once childArray is assigned.
        this.setValue("Children", this.childArray.toObjectList());
        this.bindListener();
    }

    private void bindListener()
    {
        ChangeRelay lisener = new ChangeRelay(this);
        this.childArray.changedEvent.addHandler(lisener);
    }
}
