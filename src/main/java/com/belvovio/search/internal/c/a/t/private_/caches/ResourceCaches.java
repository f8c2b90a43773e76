/*
 * Holds three mutable containers for one owner: a list of resource entries, page records keyed by
 * integer and image streams keyed by integer. Each is created with the instance and never
 * reassigned, since the fields are final. The getters hand out the containers themselves, so every
 * caller reads and changes the same ones.
 */
package com.belvovio.search.internal.c.a.t.private_.caches;

import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.io.OutputStream2;
import com.belvovio.search.internal.c.a.t.private_.pages.PageRecord;
import com.belvovio.search.internal.c.a.t.private_.resources.ResourceEntry;

public final class ResourceCaches {

    private final ResizableList<ResourceEntry> entries = new ResizableList<ResourceEntry>();
    private final Dictionary2<Integer, PageRecord> pageRecords = new Dictionary2<Integer, PageRecord>();
    private final Dictionary2<Integer, OutputStream2> imageRecords = new Dictionary2<Integer, OutputStream2>();

    public final ResizableList<ResourceEntry> getEntries() {
        return entries;
    }

    public final Dictionary2<Integer, PageRecord> getPageRecords() {
        return pageRecords;
    }

    public final Dictionary2<Integer, OutputStream2> getImageRecords() {
        return imageRecords;
    }
}
