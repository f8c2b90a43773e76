/*
 * Keeps the per-document state that the PDF writing classes share: a running object id counter,
 * the content stream writer, the output options and a resource registry. Most getters forward to
 * the ResourceSchema on every call, so they report its current values rather than a cached copy.
 * Disposing this context only disposes the schema's TiffOptions, and only when that is non-null.
 */
package com.belvovio.search.internal.pdf.content;

import com.belvovio.search.internal.core.api.imaging.internal.info.DocumentInfo;
import com.belvovio.search.internal.core.api.imaging.system.Disposable;

public class DocumentContext implements Disposable {

    private int idCounter;

    private final ResourceSchema document;

    private final ContentStreamWriter state;

    private final PdfOptions settings;

    private final ResourceRegistry resources;

    public DocumentContext(ResourceSchema document, PdfOptions settings) {
        this.document = document;
        // The writer receives this context before settings and resources are assigned, so during
        // its constructor getSettings and getResources still return null.
        this.state = new ContentStreamWriter(this);
        this.settings = settings;
        this.resources = new ResourceRegistry();
    }

    int nextId() {
        // The pre-increment makes ids start at 1 and keeps them unique across every caller that
        // shares this context.
        return ++idCounter;
    }

    PdfOptions getSettings() {
        return settings;
    }

    TiffOptions getWriter() {
        return document.getTiffOptions();
    }

    Catalog getCatalog() {
        return document.getCatalog();
    }

    Encryptor getEncryptor() {
        return document.getEncryptor();
    }

    ColorSpaces getColorSpace() {
        return document.getColorSpaces();
    }

    DocumentInfo getDocumentInfo() {
        return document.getDocumentInfo();
    }

    FontRegistry getFonts() {
        return document.getFonts();
    }

    ImageRegistry getImages() {
        return document.getImages();
    }

    ContentStreamWriter getState() {
        return state;
    }

    boolean isPdfA() {
        return settings.isPdfA();
    }

    ResourceSchema getDocument() {
        return document;
    }

    ResourceRegistry getResources() {
        return resources;
    }

    @Override
    public final void dispose() {
        if (getWriter() != null) {
            getWriter().dispose();
        }
    }
}
