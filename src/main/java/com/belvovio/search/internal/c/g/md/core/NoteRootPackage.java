/*
 * Provides metadata for a note document loaded through NoteDocumentContainer. The constructor
 * registers two lazy properties whose delegates call inspectDocument and loadDocumentStatistics,
 * so page inspection and statistics are built only when first read. getPages and generatePreview
 * read the same document instance. Statistics come from a NoteStatisticsReader built over the same
 * container.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.Stream;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.NoteDocument;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.NoteDocumentPage;
import com.belvovio.search.internal.c.g.md.options.LoadOptions;
import com.belvovio.search.internal.c.g.md.options.PreviewOptions;
import java.util.List;

public class NoteRootPackage extends RootMetadataPackage {
    private final NoteDocumentContainer noteDocument;
    /**
     * Passed in by the caller and returned unchanged by isEncrypted.
     */
    private final boolean encrypted;
    private final NoteStatisticsReader statisticsReader;

    NoteRootPackage(Stream stream, LoadOptions options, boolean encrypted) {
        super(stream);
        this.encrypted = encrypted;
        noteDocument = new NoteDocumentContainer(stream, options);
        statisticsReader = new NoteStatisticsReader(noteDocument);
        // Registers a lazy property whose delegate builds the inspection package on first access.
        // The id string labels the delegate.
        addLazyProperty("InspectionPackage", new LazyPackageDelegate() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Metadata.Formats.Document.NoteRootPackage.InspectDocument()";
            }

            @Override
            public Object invoke() {
                return createPackage();
            }

            public MetadataPackage createPackage() {
                return inspectDocument();
            }
        }, true);
        // Registers statistics the same way; the delegate can yield null when the package is not
        // writable.
        addLazyProperty("DocumentStatistics", new LazyPackageDelegate() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Metadata.Formats.Document.NoteRootPackage.LoadDocumentStatistics()";
            }

            @Override
            public Object invoke() {
                return createPackage();
            }

            public MetadataPackage createPackage() {
                return loadDocumentStatistics();
            }
        }, true);
    }

    public final NoteInspectionPackage getInspectionPackage() {
        return getValue2("InspectionPackage").toClass(NoteInspectionPackage.class);
    }

    public final DocumentStatistics getDocumentStatistics() {
        // Checks isWritable through ArgumentChecks and fails with the restricted-feature error
        // before reading statistics.
        ArgumentChecks.isTrue(isWritable(), LicenseErrors.restrictedFeature());
        return getValue2("DocumentStatistics").toClass(DocumentStatistics.class);
    }

    @Override
    boolean isEncrypted() {
        return encrypted;
    }

    @Override
    FileTypePackage createFileTypePackage() {
        return new FileTypePackage(FileFormat.Note, "application/onenote", getFileExtension());
    }

    @Override
    ReadOnlyList<PageInfo> getPages() {
        List<NoteDocumentPage> noteDocumentPages = ((NoteDocument) noteDocument.getInstance()).getChildNodes(NoteDocumentPage.class);
        ReadOnlyList<PageInfo> pages = new ReadOnlyList<PageInfo>();
        // Page numbers are 1-based and follow the document's child-node order. Width and height
        // are truncated by the int cast, so 612.75 becomes 612.
        for (int i = 0; i < noteDocumentPages.size(); i++) {
            NoteDocumentPage noteDocumentPage = noteDocumentPages.get(i);
            pages.add2(new PageInfo((int) noteDocumentPage.getPageSize().getWidth(), (int) noteDocumentPage.getPageSize().getHeight(), i + 1));
        }
        return pages;
    }

    @Override
    DocumentHandler generatePreview(PreviewOptions previewOptions) {
        return new NotePreviewHandler(previewOptions, (NoteDocument) noteDocument.getInstance());
    }

    private DocumentStatistics loadDocumentStatistics() {
        // Returns null instead of reading statistics when the package is not writable.
        if (isWritable())
            return statisticsReader.readStatistics();
        else
            return null;
    }

    private NoteInspectionPackage inspectDocument() {
        NoteInspectionPackage inspectionPackage = new NoteInspectionPackage();
        List<NoteDocumentPage> noteDocumentPages = ((NoteDocument) noteDocument.getInstance()).getChildNodes(NoteDocumentPage.class);
        // Sizes the array to the page count, so a document with no pages yields an empty array.
        NotePage[] pages = new NotePage[noteDocumentPages.size()];
        for (int i = 0; i < noteDocumentPages.size(); i++) {
            NotePage page = new NotePage();
            page.setAuthor(noteDocumentPages.get(i).getAuthor());
            // Takes the title's plain text through three nested getters.
            page.setTitle(noteDocumentPages.get(i).getTitle().getTitleText().getText());
            page.setCreationTime(noteDocumentPages.get(i).getCreationTime());
            page.setLastModificationTime(noteDocumentPages.get(i).getLastModifiedTime());
            pages[i] = page;
        }
        inspectionPackage.setPages(pages);
        return inspectionPackage;
    }
}
