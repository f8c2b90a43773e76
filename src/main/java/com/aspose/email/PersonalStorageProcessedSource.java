/*
 * Storage-processed event source. Constructing it installs a StorageProcessedForwarder over this
 * source as the owner's storageProcessedHandler.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

class PersonalStorageProcessedSource extends n<StorageProcessedEventHandler> {
    final PersonalStorage owner;

    PersonalStorageProcessedSource(PersonalStorage owner) {
        super();
        this.owner = owner;
        this.owner.storageProcessedHandler = new StorageProcessedForwarder(this);
    }

}
