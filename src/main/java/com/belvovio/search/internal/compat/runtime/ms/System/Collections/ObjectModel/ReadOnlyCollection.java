/*
 * Gives the compat.dotnet ReadOnlyCollection a name here, so the runtime ArrayList2.asReadOnly can
 * return this type. The list passes straight to the parent.
 */
package com.belvovio.search.internal.compat.runtime.ms.System.Collections.ObjectModel;

/** Read-only view of a list; see compat.dotnet.ms.System.Collections.ObjectModel.ReadOnlyCollection. */
public class ReadOnlyCollection<T> extends com.belvovio.search.internal.compat.dotnet.ms.System.Collections.ObjectModel.ReadOnlyCollection<T> {
    public ReadOnlyCollection(com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.IList<T> list) {
        super(list);
    }
}
