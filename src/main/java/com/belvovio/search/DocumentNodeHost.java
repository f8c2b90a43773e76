/*
 * Gives access to the images, fields and child nodes of a piece of extracted content, so the
 * content can be walked as a tree.
 */
package com.belvovio.search;

import com.belvovio.search.common.DocumentField;
import com.belvovio.search.common.DocumentImage;
import com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.List;

/**
 * Holds extracted content: images, fields and child nodes.
 */
interface DocumentNodeHost {
    List<DocumentImage> getImages();

    List<DocumentField> getFields();

    List<DocumentNode> getChildren();
}
