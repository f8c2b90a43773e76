/*
 * Adapts a DataSource to the SourceHolder interface so SourceHandleFactory can build a handle from
 * it.
 */
package com.belvovio.search.internal.imaging.internal.raster2;

import com.belvovio.search.internal.imaging.DataSource;
import com.belvovio.search.internal.imaging.internal.sources.SourceHandle;
import com.belvovio.search.internal.imaging.internal.sources.SourceHandleFactory;
import com.belvovio.search.internal.imaging.internal.sources.SourceHolder;

public final class  SourceWrapper implements SourceHolder {
    private final DataSource source;

    private SourceWrapper(DataSource source) {
        this.source = source;
    }

    @Override
    public DataSource getSource() {
        return source;
    }

    /**
     * A null source yields null without calling the factory; otherwise mode is passed through
     * unchanged.
     */
    public static SourceHandle wrap(int mode, DataSource source) {
        return source == null ? null : SourceHandleFactory.create(mode, new SourceWrapper(source));
    }
}
