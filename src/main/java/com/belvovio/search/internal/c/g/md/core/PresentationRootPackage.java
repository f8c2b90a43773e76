/*
 * Wraps a presentation stream as a document root package. A single PresentationLoader, built from
 * the stream, file info and load options, is shared by the inspector, the statistics factory,
 * property reading and writing, preview and page listing. Inspection and statistics are registered
 * as lazy properties whose loaders call the private factories, and both yield null unless
 * isWritable(). Built-in and custom properties are read into a PresentationPackage and written
 * back by writeProperties, while onWrite loads the presentation, truncates the stream and saves
 * into it.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.belvovio.md.internal.vendor.office.ms.lang.TypeHelper;
import com.belvovio.search.internal.shaded.belvovio.md.internal.vendor.office.ms.system.DateTime;
import com.belvovio.search.internal.shaded.belvovio.md.internal.vendor.office.ms.system.Disposable;
import com.belvovio.search.internal.shaded.belvovio.md.internal.vendor.office.ms.system.TextUtils;
import com.belvovio.search.internal.shaded.belvovio.md.internal.vendor.office.ms.system.collections.generic.Dictionary;
import com.belvovio.search.internal.shaded.belvovio.md.internal.vendor.office.ms.system.collections.generic.GenericList;
import com.belvovio.search.internal.shaded.belvovio.md.internal.vendor.office.ms.system.collections.generic.IGenericList;
import com.belvovio.search.internal.shaded.belvovio.md.internal.vendor.office.ms.system.collections.generic.KeyValuePair;
import com.belvovio.search.internal.shaded.belvovio.md.internal.vendor.office.ms.system.io.Stream;
import com.belvovio.search.internal.shaded.belvovio.md.internal.vendor.office.slides.DocumentProperties;
import com.belvovio.search.internal.shaded.belvovio.md.internal.vendor.office.slides.Presentation;
import com.belvovio.search.internal.shaded.belvovio.md.options.InternalLoadOptions;
import com.belvovio.search.internal.shaded.belvovio.md.options.InternalPreviewOptions;
import com.belvovio.search.internal.shaded.belvovio.md.tagging.DublinCoreTags;
import java.util.Date;
import java.util.Iterator;

public class PresentationRootPackage extends DocumentRootPackage {
    private final PresentationLoader presentationLoader;
    private final DocumentInspector inspectionFactory;
    private final PresentationStatisticsFactory statisticsFactory;

    PresentationRootPackage(Stream stream, PresentationFileInfo presentationInfo, InternalLoadOptions loadOptions) {
        super(stream);
        this.presentationLoader = new PresentationLoader(stream, presentationInfo, loadOptions);
        this.inspectionFactory = new DocumentInspector(this.presentationLoader);
        this.statisticsFactory = new PresentationStatisticsFactory(this.presentationLoader);
        // Each loader's invoke returns getPackage, which calls the matching private factory on the
        // enclosing instance; the delegate id string only identifies that loader.
        addLazyProperty("InspectionPackage", new LazyPackageLoader() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Metadata.Formats.Document.PresentationRootPackage.InspectDocument()";
            }

            public MetadataPackage getPackage() {
                return PresentationRootPackage.this.createInspectionPackage();
            }

            @Override
            public Object invoke() {
                return getPackage();
            }
        }, true);
        addLazyProperty("DocumentStatistics", new LazyPackageLoader() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Metadata.Formats.Document.PresentationRootPackage.LoadDocumentStatistics()";
            }

            public MetadataPackage getPackage() {
                return PresentationRootPackage.this.createStatistics();
            }

            @Override
            public Object invoke() {
                return getPackage();
            }
        }, true);
    }

    public final PresentationTypePackage getPresentationType() {
        return (PresentationTypePackage) super.getFileType();
    }

    public final PresentationInspectionPackage getInspectionPackage() {
        // The licence check runs before the lazy value is read, so an unwritable package is
        // rejected with the notLicensed error instead of reaching the null that
        // createInspectionPackage would give.
        ArgumentChecks.require(isWritable(), LicenseErrors.notLicensed());
        return getPropertyValue("InspectionPackage").toClass(PresentationInspectionPackage.class);
    }

    public final DocumentStatistics getDocumentStatistics() {
        ArgumentChecks.require(isWritable(), LicenseErrors.notLicensed());
        return getPropertyValue("DocumentStatistics").toClass(DocumentStatistics.class);
    }

    @Override
    boolean isEncrypted() {
        return this.presentationLoader.getFileInfo().isEncrypted();
    }

    @Override
    FileTypePackage createFileTypePackage() {
        // Mime type and presentation format come from the loader's file info, the extension from
        // the base class.
        return new PresentationTypePackage(this.presentationLoader.getFileInfo().getMimeType(), this.presentationLoader.getFileInfo().getFormat(), getFileExtension());
    }

    /**
     * Gathers 22 built-in values into a dictionary keyed by lowercase names, then copies them and
     * the custom properties into a new PresentationPackage.
     */
    PresentationPackage readProperties() {
        DocumentProperties coreProps = this.presentationLoader.readDocumentProperties();
        Dictionary<String, Object> props = new Dictionary<>();
        props.addItem("author", coreProps.getAuthor());
        props.addItem("appversion", coreProps.getAppVersion());
        props.addItem("applicationtemplate", coreProps.getApplicationTemplate());
        props.addItem("category", coreProps.getCategory());
        props.addItem("comments", coreProps.getComments());
        props.addItem("company", coreProps.getCompany());
        props.addItem("contentstatus", coreProps.getContentStatus());
        props.addItem("contenttype", coreProps.getContentType());
        props.addItem("hyperlinkbase", coreProps.getHyperlinkBase());
        props.addItem("keywords", coreProps.getKeywords());
        props.addItem("lastsavedby", coreProps.getLastSavedBy());
        props.addItem("lastsavedtime", coreProps.getLastSavedTime());
        props.addItem("manager", coreProps.getManager());
        props.addItem("nameofapplication", coreProps.getNameOfApplication());
        props.addItem("presentationformat", coreProps.getPresentationFormat());
        // Primitive getters are boxed so the dictionary can hold every value as an Object.
        props.addItem("revisionnumber", Integer.valueOf(coreProps.getRevisionNumber()));
        props.addItem("shareddoc", Boolean.valueOf(coreProps.getSharedDoc()));
        props.addItem("subject", coreProps.getSubject());
        props.addItem("title", coreProps.getTitle());
        props.addItem("createdtime", coreProps.getCreatedTime());
        props.addItem("lastprinted", coreProps.getLastPrinted());
        props.addItem("totaleditingtime", Double.valueOf(coreProps.getTotalEditingTime()));
        // unless isWritable(), at most five built-in properties are copied
        int count = 0;
        PresentationPackage result = new PresentationPackage();
        Iterator iterator = props.entryIterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<String, Object> entry = (KeyValuePair<String, Object>) iterator.next();
                // The limit is checked before copying, so when not writable exactly five entries
                // are set and count ends at 5; which five depends on the dictionary's iteration
                // order.
                if (!isWritable() && count >= 5) {
                    break;
                }
                result.setValue((String) entry.getKey(), entry.getValue());
                count++;
            }
        } finally {
            // Runs in finally so a Disposable iterator is released even if setValue throws.
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Shares count with the loop above but does not increase it; with 22 keys added, count is
        // already 5 when not writable, so this condition fails at once and no custom property is
        // copied.
        for (int i = 0; i < coreProps.getCustomPropertyCount() && (isWritable() || count < 5); i++) {
            String name = coreProps.getCustomPropertyName(i);
            Object value = coreProps.get_Item(name);
            // String, Integer, Double, Float and Boolean values are stored as they are.
            if (!TypeHelper.isInstance(value, String.class) && !TypeHelper.isInstance(value, Integer.class) && !TypeHelper.isInstance(value, Double.class) && !TypeHelper.isInstance(value, Float.class) && !TypeHelper.isInstance(value, Boolean.class)) {
                // any other custom value is read back as a date; unreadable ones are skipped
                try {
                    Date date = new Date();
                    Date[] dateArr = {date};
                    // getCustomDate fills the one-element array as an out parameter, and its
                    // element is read back after the call.
                    coreProps.getCustomDate(name, dateArr);
                    date = dateArr[0];
                    value = date;
                } catch (Exception e) {
                    // continue skips setValue, so an unreadable custom value leaves no entry in
                    // the result.
                    continue;
                }
            }
            result.setValue(name, value);
        }
        result.acceptChanges();
        return result;
    }

    @Override
    void onWrite(Stream stream) {
        super.onWrite(stream);
        // The presentation must be loaded before it can be saved.
        this.presentationLoader.load();
        // Truncating first keeps no trailing bytes of the old content when the saved output is
        // shorter.
        stream.setLength(0L);
        this.presentationLoader.save(stream);
    }

    void writeProperties(PresentationPackage properties) {
        // Writes into the properties of the loaded Presentation instance; custom properties are
        // cleared first, so afterwards only those in the given package remain.
        DocumentProperties coreProps = ((Presentation) this.presentationLoader.getInstance()).getDocumentProperties();
        coreProps.clearCustomProperties();
        // orEmpty turns null strings into empty ones; appversion, nameofapplication,
        // presentationformat and lastsavedtime are read by readProperties but not written here.
        coreProps.setAuthor(orEmpty(properties.getAuthor()));
        coreProps.setApplicationTemplate(orEmpty(properties.getApplicationTemplate()));
        coreProps.setCategory(orEmpty(properties.getCategory()));
        coreProps.setComments(orEmpty(properties.getComments()));
        coreProps.setCompany(orEmpty(properties.getCompany()));
        coreProps.setContentStatus(orEmpty(properties.getContentStatus()));
        coreProps.setContentType(orEmpty(properties.getContentType()));
        coreProps.setHyperlinkBase(orEmpty(properties.getHyperlinkBase()));
        coreProps.setKeywords(orEmpty(properties.getKeywords()));
        coreProps.setLastSavedBy(orEmpty(properties.getLastSavedBy()));
        coreProps.setManager(orEmpty(properties.getManager()));
        coreProps.setRevisionNumber(properties.getRevisionNumber());
        coreProps.setSharedDoc(properties.getSharedDoc());
        coreProps.setSubject(orEmpty(properties.getSubject()));
        coreProps.setTitle(orEmpty(properties.getTitle()));
        coreProps.setCreatedTime(properties.getCreatedTime());
        coreProps.setLastPrinted(properties.getLastPrintedDate());
        coreProps.setTotalEditingTime(properties.getTotalEditingTime());
        // Properties carrying the built-in tag of the document category are skipped; every other
        // property is written as a custom one, chosen by its value type.
        for (MetadataProperty property : properties) {
            if (!property.getTags().contains(DublinCoreTags.getDocumentCategory().getBuiltInTag())) {
                PropertyValue value = property.getValue();
                // A null value becomes an empty string value, so it takes the String branch and is
                // stored as an empty custom string.
                PropertyValue value2 = value == null ? new PropertyValue(TextUtils.EMPTY) : value;
                switch (value2.getType()) {
                    case Boolean:
                        coreProps.setCustomBoolean(property.getName(), value2.toClassOrDefault(false).booleanValue());
                        break;
                    case DateTime:
                        // A missing date falls back to DateTime.MIN_VALUE converted to a Date.
                        coreProps.setCustomDate(property.getName(), value2.toClassOrDefault(DateTime.toDate(DateTime.MIN_VALUE)));
                        break;
                    case Double:
                        coreProps.setCustomDouble(property.getName(), value2.toClassOrDefault(0.0).doubleValue());
                        break;
                    case Integer:
                        coreProps.setCustomInt(property.getName(), value2.toClassOrDefault(0).intValue());
                        break;
                    case String:
                        coreProps.setCustomString(property.getName(), value2.toClass(String.class));
                        break;
                    default:
                        // Any other value type is stored as its string form.
                        coreProps.setCustomString(property.getName(), value2.toString());
                        break;
                }
            }
        }
    }

    @Override
    IGenericList<Disposable> createRecordList() {
        return new GenericList<Disposable>() {
            {
                // The instance initializer adds the loader, making it the only record in the list.
                add(PresentationRootPackage.this.presentationLoader);
            }
        };
    }

    @Override
    DrawingReader generatePreview(InternalPreviewOptions options) {
        return new PresentationDrawingReader(options, (Presentation) this.presentationLoader.getInstance());
    }

    @Override
    ReadOnlyList<PageInfo> getPages() {
        ReadOnlyList<PageInfo> pages = new ReadOnlyList<>();
        // Adds one PageInfo per slide, all with the shared slide size truncated to int and
        // numbered from 1; three slides of 720.5 by 540 give pages 1, 2 and 3, each 720 by 540.
        for (int i = 0; i < ((Presentation) this.presentationLoader.getInstance()).getSlides().size(); i++) {
            pages.addInternal(new PageInfo((int) ((Presentation) this.presentationLoader.getInstance()).getSlideSize().getSize().getWidth(), (int) ((Presentation) this.presentationLoader.getInstance()).getSlideSize().getSize().getHeight(), i + 1));
        }
        return pages;
    }

    @Override
    void setDocumentProperties(DocumentPackage documentPackage) {
        writeProperties((PresentationPackage) documentPackage);
    }

    @Override
    DocumentPackage loadDocumentProperties() {
        return readProperties();
    }

    private PresentationInspectionPackage createInspectionPackage() {
        // Returns null when not writable, so the lazy property holds no inspection result.
        return isWritable() ? this.inspectionFactory.inspect((byte) 0) : null;
    }

    private DocumentStatistics createStatistics() {
        return isWritable() ? this.statisticsFactory.buildStatistics() : null;
    }

    /**
     * Maps null to the empty string and leaves any other value unchanged.
     */
    private String orEmpty(String s) {
        String s2 = s;
        if (s == null) {
            s2 = TextUtils.EMPTY;
        }
        return s2;
    }
}
