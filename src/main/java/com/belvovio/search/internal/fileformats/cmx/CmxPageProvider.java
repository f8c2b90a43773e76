/*
 * Adds access to the root object-model item on top of PageProvider; both CmxImage and CmxPage
 * implement it.
 */
package com.belvovio.search.internal.fileformats.cmx;

import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.ObjectItem;
import com.belvovio.search.internal.c.a.i.interfaces.PageProvider;

public interface CmxPageProvider extends PageProvider {
    ObjectItem getRootNode();
}
