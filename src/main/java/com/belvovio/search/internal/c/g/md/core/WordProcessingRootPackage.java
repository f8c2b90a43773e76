/*
 * Exposes the metadata of a word processing document as a root package. The constructor wraps the
 * stream in a WordProcessingDocument and shares it with a package builder, an inspector and a
 * statistics collector. It then registers three lazy properties (Dublin Core, inspection,
 * statistics) whose loaders return null when the package is not writable. The public getters read
 * those properties after an isWritable check. On write, comments from an existing inspection
 * package go to the inspector, then document.load() runs, the output stream is truncated to zero
 * and the document is written.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.options.LoadOptions;
import com.belvovio.search.internal.c.g.md.options.PreviewOptions;

import java.awt.geom.Point2D;

/**
 * Word Processing document root package.
 */
public class WordProcessingRootPackage extends DocumentRootPackage implements IDublinCore {

    private final WordProcessingDocument document;
    private final WordProcessingPackageBuilder packageBuilder;
    private final WordProcessingInspector inspector;
    private final DocumentStatisticsCollector statistics;

    WordProcessingRootPackage(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream, DocumentInfo documentInfo,
            LoadOptions loadOptions) {
        super(stream);

        // The document has to exist before the three helpers, because each of them receives it in
        // its constructor.
        document = new WordProcessingDocument(stream, documentInfo, loadOptions);
        packageBuilder = new WordProcessingPackageBuilder(document, isWritable());
        inspector = new WordProcessingInspector(document);
        statistics = new DocumentStatisticsCollector(document);

        //Add lazy packages.
        addLazyProperty("DublinCore", new LazyPackageDelegate() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Metadata.Formats.Document.WordProcessingRootPackage.LoadDublinCore()";
            }

            public MetadataPackage loadPackage() {
                return createDublinCorePackage();
            }

            @Override
            public Object invoke() {
                // invoke forwards to loadPackage, so reading the "DublinCore" property yields the
                // result of createDublinCorePackage, which is null when the package is not
                // writable.
                return loadPackage();
            }
        }, true);

        // Same delegate pattern as the Dublin Core registration; here the property value comes
        // from createInspectionPackage.
        addLazyProperty("InspectionPackage", new LazyPackageDelegate() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Metadata.Formats.Document.WordProcessingRootPackage.InspectDocument()";
            }

            public MetadataPackage loadPackage() {
                return createInspectionPackage();
            }

            @Override
            public Object invoke() {
                return loadPackage();
            }
        }, true);

        // Same delegate pattern again; here the property value comes from createStatisticsPackage.
        addLazyProperty("DocumentStatistics", new LazyPackageDelegate() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Metadata.Formats.Document.WordProcessingRootPackage.LoadDocumentStatistics()";
            }

            public MetadataPackage loadPackage() {
                return createStatisticsPackage();
            }

            @Override
            public Object invoke() {
                return loadPackage();
            }
        }, true);
    }

    /**
     * Gets the package with additional information about the file type.
     *
     * @return The file type package.
     */
    public final WordProcessingTypePackage getWordProcessingType() {
        // The cast holds because createFileTypePackage always builds a WordProcessingTypePackage.
        return (WordProcessingTypePackage) super.getFileType();
    }

    /**
     * Gets the package with basic metadata information (Dublin Core elements).
     *
     * @return The Dublin Core package or null if package does not exist.
     */
    @Override
    public final DublinCorePackage getDublinCorePackage() {
        ArgumentChecks.check(isWritable(), LicenseInfo.getMessage());
        return getPropertyValue("DublinCore").toClass(DublinCorePackage.class);
    }

    /**
     * Gets the package with results of document inspection.
     * Returns null if package does not exist.
     *
     * @return The inspection package.
     */
    public final WordProcessingInspectionPackage getInspectionPackage() {
        ArgumentChecks.check(isWritable(), LicenseInfo.getMessage());
        return getPropertyValue("InspectionPackage").toClass(WordProcessingInspectionPackage.class);
    }

    /**
     * Gets the package with document statistics.
     * Returns null if package does not exist.
     *
     * @return The statistics package.
     */
    public final DocumentStatistics getDocumentStatistics() {
        ArgumentChecks.check(isWritable(), LicenseInfo.getMessage());
        return getPropertyValue("DocumentStatistics").toClass(DocumentStatistics.class);
    }

    /**
     * Updates the package with document statistics basing on current state of document properties.
     */
    public final void updateDocumentStatistics() {
        // Each argument is null unless its property name is registered. When "DocumentStatistics"
        // is present, getDocumentStatistics also runs its isWritable check, which can load the
        // lazy statistics package.
        statistics.update(
                getProperties().containsName("DocumentProperties")
                ? (WordProcessingPackage) getDocumentProperties() : null,
                getProperties().containsName("DocumentStatistics")
                ? getDocumentStatistics() : null);
    }

    @Override
    boolean isEncrypted() {
        return document.getInfo().isEncrypted();
    }

    @Override
    FileTypePackage createFileTypePackage() {
        // The MIME type comes from the resolver and the specific format from FileTypeInfo, both
        // built from the same document info. The extension comes from the base class.
        FileTypeInfo typeInfo = new FileTypeInfo(document.getInfo());
        MimeTypeResolver mimeResolver = new MimeTypeResolver(document.getInfo());
        return new WordProcessingTypePackage(mimeResolver.getMimeType(), typeInfo.getFormat(), getFileExtension());
    }

    @Override
    void onWrite(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p outputStream) {
        super.onWrite(outputStream);

        // Reading getInspectionPackage here can load the lazy inspection package, so the inspector
        // always receives the comments currently held in that package.
        if (getProperties().containsName("InspectionPackage")) {
            inspector.setComments(getInspectionPackage().getComments());
        }

        document.load();
        // Truncating first means that when the new content is shorter than the old stream, no
        // trailing bytes of the old content remain.
        outputStream.setLength(0L);
        document.write(outputStream);
    }

    WordProcessingPackage createWordPackage() {
        WordProcessingPackage wpp = packageBuilder.createPackage();
        // Change tracking starts on the freshly built package before it is returned, so every edit
        // made through it afterwards is tracked.
        wpp.beginChangeTracking();
        return wpp;
    }

    void setWordPackage(WordProcessingPackage wpp) {
        // setPackage also routes through here, so packages assigned from outside always end up in
        // the builder.
        packageBuilder.assign(wpp);
    }

    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R> createRecordList() {
        // The record list contains exactly one record: the shared document.
        return new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R>() {

            {
                this.add(document);
            }
        };
    }

    @Override
    DocumentHandler generatePreview(PreviewOptions previewOptions) {
        return new WordProcessingDocumentHandler(previewOptions,
                (com.belvovio.search.internal.c.g.md.internal.c.a.w.at) (document.getInstance()));
    }

    @Override
    ReadOnlyList<PageInfo> getPages() {
        try {
            ReadOnlyList<PageInfo> list = new ReadOnlyList();
            // The page count is re-read from the document instance on every pass. Pages are
            // numbered from 1; for example, index 0 with size 595.7 by 841.9 becomes PageInfo(595,
            // 841, 1), because intValue truncates toward zero.
            for (int i = 0; i
                    < ((com.belvovio.search.internal.c.g.md.internal.c.a.w.at) document.getInstance()).getPageCount(); i++) {
                Point2D d = ((com.belvovio.search.internal.c.g.md.internal.c.a.w.at) document.getInstance()).asi(i).iQh();
                list.addItem(new PageInfo(
                        Double.valueOf(d.getX()).intValue(), Double.valueOf(d.getY()).intValue(), i + 1));
            }
            return list;
        } catch (Exception e) {
            // Any failure while reading the pages, checked or unchecked, is rethrown wrapped in a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    private DublinCorePackage createDublinCorePackage() {
        if (!isWritable()) {
            return null;
        }

        DublinCoreBuilder d = new DublinCoreBuilder();
        return d.build(this);
    }

    private WordProcessingInspectionPackage createInspectionPackage() {
        if (isWritable()) {
            // The inspection always runs with the byte argument 0.
            return inspector.inspect((byte) 0);
        }
        return null;
    }

    private DocumentStatistics createStatisticsPackage() {
        if (isWritable()) {
            return statistics.collectStatistics();
        }
        return null;
    }

    @Override
    void setPackage(DocumentPackage pkg) {
        setWordPackage((WordProcessingPackage) pkg);
    }

    @Override
    DocumentPackage loadDocumentProperties() {
        // Every call builds a new package through the builder, with change tracking already
        // started.
        return createWordPackage();
    }
}
