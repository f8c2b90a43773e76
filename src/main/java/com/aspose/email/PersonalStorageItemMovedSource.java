/*
 * Item-moved event source. Constructing it installs an ItemMovedForwarder over this source as the
 * owner's itemMovedHandler.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

class PersonalStorageItemMovedSource extends n<ItemMovedEventHandler> {
    final PersonalStorage owner;

    PersonalStorageItemMovedSource(PersonalStorage owner) {
        super();
        this.owner = owner;
        this.owner.itemMovedHandler = new ItemMovedForwarder(this);
    }

}
