/*
 * Write action that hands the given stream to storage.addItem under itemId. Both fields must be
 * set before write runs.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class PersonalStorageItemWriter extends StreamWriteAction {
    PersonalStorage storage;
    String itemId;

    @Override
    public void write(e stream) {
        storage.addItem(itemId, stream);
    }
}
