package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class PersonalStorageItemWriter extends a_2 {
    PersonalStorage storage;
    String itemId;

    @Override
    public void a(e stream) {
        storage.addItem(itemId, stream);
    }
}
