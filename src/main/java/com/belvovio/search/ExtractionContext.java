/*
 * Exposes the parts of one opened document through separate getters. The content stream and the
 * context are disposed separately: the stream by whoever asked for it, and the context by the
 * indexer.
 */
package com.belvovio.search;

import com.belvovio.search.common.DocumentField;
import com.belvovio.search.common.DocumentImage;

/**
 * What an extractor read from one document: its fields, metadata, text content, images and the
 * items it contains. The indexer disposes it when done.
 */
interface ExtractionContext {
    DocumentField[] getFields();

    DocumentField[] getMetadata();

    /**
     * The text content, or null; the caller disposes it.
     */
    ContentStream getContent(String textFileEncoding, boolean keepSource);

    DocumentImage[] getImages();

    /**
     * The items inside the document, or null when it holds none.
     */
    ContainerDocument getContainer();

    void dispose();
}
