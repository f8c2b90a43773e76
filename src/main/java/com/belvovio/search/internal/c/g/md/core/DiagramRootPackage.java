/*
 * Exposes the metadata of an application/vnd.visio diagram that a DiagramHolder owns. Built-in and
 * custom document properties are read into a DiagramPackage by readPackage and written back by
 * writeProperties. Document statistics load lazily through a StatisticsLoader that shares the same
 * holder. Reading runs through loadDocumentProperties and readPackage; writing runs through
 * applyPackage and writeProperties, which change the in-memory diagram, and onWrite then saves
 * that diagram over the stream. Page sizes and previews come from the same held diagram, and
 * without isWritable() reads are capped at five properties and statistics are refused.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.d.CustomPropCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.d.Diagram;
import com.belvovio.search.internal.c.g.md.internal.c.a.d.DocumentProperties;
import com.belvovio.search.internal.c.g.md.internal.c.a.d.PageProps;
import com.belvovio.search.internal.c.g.md.options.PagePreviewOptions;
import com.belvovio.search.internal.c.g.md.tagging.Tags;

import java.util.Date;
import java.util.Iterator;

public class DiagramRootPackage extends DocumentRootPackage {

    /**
     * Owns the parsed diagram; the read, write, page and preview methods each get it from
     * getInstance() and cast it to Diagram.
     */
    private final DiagramHolder diagramHolder;
    /**
     * Built over the same holder, so statistics describe the same diagram that properties are read
     * from and written to.
     */
    private final StatisticsLoader statisticsLoader;

    DiagramRootPackage(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream, DiagramInfo rawDocumentInfo) {
        super(stream);
        diagramHolder = new DiagramHolder(stream, rawDocumentInfo);
        statisticsLoader = new StatisticsLoader(diagramHolder);
        // Registers DocumentStatistics lazily: invoke() calls loadPackage(), which calls
        // loadDocumentStatistics(), so statistics are computed only when the property value is
        // first requested.
        addLazyProperty(
            "DocumentStatistics", new LazyPackageLoader() {
                @Override
                public String getDelegateId() {
                    return "BelvoVio.Metadata.Formats.Document.DiagramRootPackage.LoadDocumentStatistics()";
                }

                public MetadataPackage loadPackage() {
                    return loadDocumentStatistics();
                }

                @Override
                public Object invoke() {
                    return loadPackage();
                }
            }, true);
    }

    public final DiagramTypePackage getDiagramType() {
        return (DiagramTypePackage) super.getFileType();
    }

    public final DocumentStatistics getDocumentStatistics() {
        // Statistics demand isWritable(); otherwise ensure rejects the call with the notLicensed
        // error before the lazy value is touched.
        ArgumentChecks.ensure(isWritable(), LicenseErrors.notLicensed());
        return getValue2("DocumentStatistics").toClass(DocumentStatistics.class);
    }

    @Override
    FileTypePackage createFileTypePackage() {
        // The format comes from the holder's DiagramInfo, while the MIME type is fixed and the
        // extension comes from the inherited getFileExtension().
        VisioTypeInfo typeInfo = new VisioTypeInfo(diagramHolder.getDiagramInfo());
        return new DiagramTypePackage("application/vnd.visio", typeInfo.getDiagramFormat(), getFileExtension());
    }

    /**
     * Builds a new DiagramPackage each call: nineteen built-in entries first, then the custom
     * properties, and commitChanges() runs last, after every value is set.
     */
    DiagramPackage readPackage() {
        DocumentProperties packageSource = ((Diagram) diagramHolder.getInstance()).bNX();
        CustomPropCollection customProperties = ((Diagram) diagramHolder.getInstance()).bNX().bOD();

        DiagramPackage package_ = new DiagramPackage();

        byte[] previewPicture = packageSource.getPreviewPicture();
        com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.b properties = new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.b<>();
        properties.addItem("AlternateNames", packageSource.getAlternateNames());
        properties.addItem("BuildNumberCreated", packageSource.getBuildNumberCreated());
        properties.addItem("BuildNumberEdited", packageSource.getBuildNumberEdited());
        properties.addItem("Category", packageSource.getCategory());
        properties.addItem("Company", packageSource.getCompany());
        properties.addItem("Creator", packageSource.getCreator());
        properties.addItem("Desc", packageSource.getDesc());
        properties.addItem("Hyperlinkbase", packageSource.getHyperlinkBase());
        properties.addItem("Keywords", packageSource.getKeywords());
        properties.addItem("Language", packageSource.getLanguage());
        properties.addItem("Manager", packageSource.getManager());
        properties.addItem("PreviewPicture", previewPicture);
        properties.addItem("Subject", packageSource.getSubject());
        properties.addItem("Template", packageSource.getTemplate());
        // The four time fields are converted with toDate() before they are stored in the package.
        properties.addItem("TimeCreated", packageSource.bOz().toDate());
        properties.addItem("TimeEdited", packageSource.bOB().toDate());
        properties.addItem("TimePrinted", packageSource.bOC().toDate());
        properties.addItem("TimeSaved", packageSource.bOA().toDate());
        properties.addItem("Title", packageSource.getTitle());

        // Unless isWritable(), at most five properties are read in total.
        int numberOfProperties = 0;
        // Copies entries in the iterator's order; without isWritable() the sixth entry triggers
        // the break, so nineteen entries yield five values and numberOfProperties ends at 5.
        Iterator iterator = properties.dBV();
        try {
            while (iterator.hasNext()) {
                com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.k property = (com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.k) iterator.next();
                if (isWritable() || numberOfProperties < 5) {
                    package_.setValue((String) property.getKey(), property.getValue());
                    numberOfProperties++;
                } else {
                    break;
                }
            }
        } finally {
            // The finally block disposes the iterator whenever it implements R, even if setValue
            // throws partway through.
            if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.l(iterator,
                    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R.class)) {
                ((com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R) iterator).dispose();
            }
        }

        // Custom properties are checked against the same counter, so once the built-in loop has
        // stopped at five, none are added unless isWritable() holds.
        for (int i = 0; i < customProperties.getCount(); i++) {
            if (!isWritable() && numberOfProperties >= 5) {
                break;
            }
            com.belvovio.search.internal.c.g.md.internal.c.a.d.am property = customProperties.BZ(i);
            // The type code picks the accessor: 0 the value string, 1 bNb(), 2 a Date via
            // toDate(), 3 bNd(). These are the codes writeProperties assigns for String, Boolean,
            // DateTime and Double. Any other code leaves the property unset.
            switch (property.bMZ()) {
                case 0:
                    package_.setValue(property.getName(), property.bNa().getValueString());
                    break;
                case 1:
                    package_.setValue(property.getName(), property.bNa().bNb());
                    break;
                case 2:
                    package_.setValue(property.getName(), property.bNa().bNc().toDate());
                    break;
                case 3:
                    package_.setValue(property.getName(), property.bNa().bNd());
            }

        }

        package_.commitChanges();
        return package_;
    }

    /**
     * Overwrites each built-in field of the diagram's document properties from the package,
     * passing strings through valueOrEmpty, then rebuilds the custom property collection from
     * nothing; only the in-memory diagram changes here.
     */
    void writeProperties(DiagramPackage packageSource) {
        DocumentProperties outputDocument = ((Diagram) diagramHolder.getInstance()).bNX();
        CustomPropCollection outputCustomProperties = ((Diagram) diagramHolder.getInstance()).bNX().bOD();
        outputDocument.setCategory(valueOrEmpty(packageSource.getCategory()));
        outputDocument.setCompany(valueOrEmpty(packageSource.getCompany()));
        outputDocument.setCreator(valueOrEmpty(packageSource.getCreator()));
        outputDocument.setHyperlinkBase(valueOrEmpty(packageSource.getHyperlinkBase()));
        outputDocument.setManager(valueOrEmpty(packageSource.getManager()));
        // The preview picture is passed as is, without the null replacement that valueOrEmpty
        // gives the string fields.
        outputDocument.setPreviewPicture(packageSource.getPreviewPicture());
        outputDocument.setSubject(valueOrEmpty(packageSource.getSubject()));
        outputDocument.setTemplate(valueOrEmpty(packageSource.getTemplate()));
        outputDocument.setTitle(valueOrEmpty(packageSource.getTitle()));
        outputDocument.oG(valueOrEmpty(packageSource.getBuildNumberCreated()));
        outputDocument.oH(valueOrEmpty(packageSource.getBuildNumberEdited()));
        outputDocument.oF(valueOrEmpty(packageSource.getDescription()));
        outputDocument.setKeywords(valueOrEmpty(packageSource.getKeywords()));
        outputDocument.h(new com.belvovio.search.internal.c.g.md.internal.c.a.d.ao(packageSource.getTimeCreated()));
        outputDocument.j(new com.belvovio.search.internal.c.g.md.internal.c.a.d.ao(packageSource.getTimeEdited()));
        outputDocument.k(new com.belvovio.search.internal.c.g.md.internal.c.a.d.ao(packageSource.getTimePrinted()));
        outputDocument.i(new com.belvovio.search.internal.c.g.md.internal.c.a.d.ao(packageSource.getTimeSaved()));
        outputDocument.setLanguage(valueOrEmpty(packageSource.getLanguage()));
        outputDocument.setAlternateNames(valueOrEmpty(packageSource.getAlternateNames()));
        // Clearing first means a custom property removed from the package is also gone from the
        // diagram.
        outputCustomProperties.clear();
        Iterator iterator = packageSource.iterator();
        while (iterator.hasNext()) {
            MetadataProperty property = (MetadataProperty) iterator.next();
            // Built-in properties are not written as custom properties.
            if (!property.getTags().contains(Tags.getDocumentTags().getBuiltIn()) && property.getValue() != null) {
                // An an object is attached before the switch writes the value through bNa().
                com.belvovio.search.internal.c.g.md.internal.c.a.d.am outputCustomProperty = new com.belvovio.search.internal.c.g.md.internal.c.a.d.am();
                outputCustomProperty.a(new com.belvovio.search.internal.c.g.md.internal.c.a.d.an());
                outputCustomProperty.setName(property.getName());

                // Type codes match readPackage: Double 3, Boolean 1, String 0, DateTime 2. If a
                // Double, Boolean or Date conversion gives null, or the value has another type, no
                // code or value is set here, yet the named property is still added below.
                switch (property.getValue().getType()) {
                    case Double:
                        Double d = property.getValue().toClass(Double.class);
                        if (d != null) {
                            outputCustomProperty.BY(3);
                            outputCustomProperty.bNa().dw(d);
                        }
                        break;
                    case Boolean:
                        Boolean b = property.getValue().toClass(Boolean.class);
                        if (b != null) {
                            outputCustomProperty.BY(1);
                            outputCustomProperty.bNa().iH(b);
                        }
                        break;
                    case String:
                        outputCustomProperty.BY(0);
                        outputCustomProperty.bNa().ou(property.getValue().toString());
                        break;
                    case DateTime:
                        Date date = property.getValue().toClass(Date.class);
                        if (date != null) {
                            outputCustomProperty.BY(2);
                            outputCustomProperty.bNa().c(new com.belvovio.search.internal.c.g.md.internal.c.a.d.ao(date));
                        }
                }

                outputCustomProperties.b(outputCustomProperty);
            }
        }
    }

    @Override
    void onWrite(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream) {
        super.onWrite(stream);
        diagramHolder.load();
        stream.setLength(0L);
        diagramHolder.save(stream);
    }

    @Override
    ReadOnlyList<PageInfo> getPages() {
        ReadOnlyList<PageInfo> pages = new ReadOnlyList();
        // Produces one PageInfo per page, numbered from 1.
        for (int pageIndex = 0; pageIndex < ((Diagram) diagramHolder.getInstance()).bNW().getCount(); pageIndex++) {
            PageProps pageProps = ((Diagram) diagramHolder.getInstance()).bNW().Dr(pageIndex).bSX().bUx();
            // Scale is the ratio bUm()/bUn(). For example, an 8.5 by 11 page at a ratio of 96
            // rounds to 816 by 1056, and each rounded value is then passed with 14 to A, whose int
            // result is stored.
            double scale = pageProps.bUm().getValue() / pageProps.bUn().getValue();
            double pageWidthInInches = pageProps.bUi().getValue();
            double pageHeightInInches = pageProps.bUj().getValue();
            int widthInPixels = com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.A(MathUtils.round(pageWidthInInches * scale), 14);
            int heightInPixels = com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.A(MathUtils.round(pageHeightInInches * scale), 14);
            pages.add2(new PageInfo(widthInPixels, heightInPixels, pageIndex + 1));
        }
        return pages;
    }

    @Override
    DrawingReader generatePreview(PagePreviewOptions loadOptions) {
        // Gives the options and the held diagram to a DiagramLoader, which serves as the
        // DrawingReader.
        return new DiagramLoader(loadOptions, (Diagram) diagramHolder.getInstance());
    }

    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R> createRecordList() {
        // The diagram holder is the only record in the list.
        return new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R>() {
            {
                add(diagramHolder);
            }
        };
    }

    /**
     * Returns null when isWritable() is false; getDocumentStatistics already rejects that case, so
     * only other readers of the lazy property can receive the null.
     */
    private DocumentStatistics loadDocumentStatistics() {
        if (isWritable()) {
            return statisticsLoader.loadStatistics();
        }
        return null;
    }

    /**
     * Replaces null with the constant au.htF; any non-null string, an empty one included, is
     * returned unchanged.
     */
    private String valueOrEmpty(String s) {
        return s == null ? com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.htF : s;
    }

    @Override
    void applyPackage(DocumentPackage source) {
        // The cast requires the caller to pass a DiagramPackage; any other DocumentPackage fails
        // with ClassCastException.
        writeProperties((DiagramPackage) source);
    }

    @Override
    DocumentPackage loadDocumentProperties() {
        return readPackage();
    }

}
