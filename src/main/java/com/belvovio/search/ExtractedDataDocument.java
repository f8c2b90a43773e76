/*
 * Presents a DocumentNode tree as a Document whose key is the root's name and whose source kind is
 * ExtractedData. Fields, images and nested nodes are taken from the root's lists as arrays and
 * turned into IList values. getResult reports success with a count that covers the root and every
 * node below it.
 */
package com.belvovio.search;

import com.belvovio.search.common.DocumentField;
import com.belvovio.search.common.DocumentImage;
import com.belvovio.search.common.DocumentSourceKind;
import com.belvovio.search.internal.core.compat.ms.System.ArrayUtils;
import com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.IList;

/**
 * A document made of extracted data: its content is indexed as given, with no extractor.
 */
class ExtractedDataDocument extends Document {
    private final DocumentNode root;

    ExtractedDataDocument(DocumentNode root) {
        this.root = root;
    }

    final DocumentNode getRoot() {
        return root;
    }

    @Override
    public String getDocumentKey() {
        return root.getName();
    }

    @Override
    public DocumentSourceKind getDocumentSourceKind() {
        return DocumentSourceKind.ExtractedData;
    }

    /**
     * Extracted data is text already, so no text file encoding applies.
     */
    final String getTextEncoding() {
        return null;
    }

    final IList<DocumentField> getFieldList() {
        return ArrayUtils.toList(root.getFields().toArray(new DocumentField[0]));
    }

    final IList<DocumentImage> getImages() {
        return ArrayUtils.toList(root.getImages().toArray(new DocumentImage[0]));
    }

    final IList<DocumentNode> getNodes() {
        return ArrayUtils.toList(root.getChildren().toArray(new DocumentNode[0]));
    }

    /**
     * The data needs no extraction, so it always succeeds; the document and each nested item
     * count as processed.
     */
    final ExtractionResult getResult() {
        return new ExtractionResult(true, 1 + countNodes(root));
    }

    /**
     * Counts every descendant, not only the direct children. Take a root with children A and B,
     * where A has one child: the count is (1+1)+(1+0)=3, and getResult then reports 4.
     */
    private static int countNodes(DocumentNode node) {
        int count = 0;
        for (int i = 0; i < node.getChildren().size(); i++)
            count += 1 + countNodes(node.getChildren().get_Item(i));
        return count;
    }
}
