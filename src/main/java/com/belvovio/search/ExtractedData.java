package com.belvovio.search;

import com.belvovio.search.common.DocumentField;
import com.belvovio.search.common.DocumentImage;
import com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.List;
import com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream;

/**
 * Data extracted from a document outside the index (fields, images and nested items), to be
 * indexed under the document's key.
 */
public class ExtractedData implements DocumentNodeHost {
    private final DocumentNode root;

    /**
     * @param documentKey The key the document is indexed under.
     */
    public ExtractedData(String documentKey) {
        this(new DocumentNode(documentKey));
    }

    /**
     * Used by read to wrap a tree that was restored from a stream, instead of building a new node
     * from a key.
     */
    private ExtractedData(DocumentNode root) {
        this.root = root;
    }

    /**
     * Gets the key the document is indexed under.
     */
    public final String getDocumentKey() {
        return root.getName();
    }

    /**
     * Gets the images of the document.
     */
    @Override
    public final List<DocumentImage> getImages() {
        return root.getImages();
    }

    /**
     * Gets the fields of the document.
     */
    @Override
    public final List<DocumentField> getFields() {
        return root.getFields();
    }

    /**
     * Gets the nested items of the document.
     */
    @Override
    public final List<DocumentNode> getChildren() {
        return root.getChildren();
    }

    final ExtractedDataDocument toDocument() {
        return new ExtractedDataDocument(root);
    }

    final void write(Stream stream) {
        root.write(stream);
    }

    /**
     * Reads back what write stored, so the stream must be positioned at the start of that data.
     */
    static ExtractedData read(Stream stream) {
        return new ExtractedData(DocumentNode.read(stream));
    }
}
