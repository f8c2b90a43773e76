/*
 * Reads and writes CAD document metadata on top of a CadImageHolder built from the same stream.
 * The constructor registers a lazy "Cad" entry whose delegate runs loadCadPackage, which copies
 * size, version, summary fields and custom properties from the image header into a CadPackage.
 * onWrite reverses this through writeCadPackage and then saves the image. Subclasses choose the
 * access level of the editable fields, and the holder also supplies previews and the single page
 * description.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.cd.ff.cad.co.CadHeader;
import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.ms.lang.Operators;
import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.ms.system.DateTime;
import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.ms.system.Disposable;
import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.ms.system.ObjectUtils;
import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.ms.system.collections.generic.GenericList;
import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.ms.system.collections.generic.IList;
import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.ms.system.io.MemoryStream;
import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.ms.system.io.Stream;
import com.belvovio.search.internal.bundled.library.md.options.PreviewOptions;
import com.belvovio.search.internal.bundled.vendor.cd.fileformats.cad.CadImage;

import java.util.Iterator;

/**
 * Represents metadata of a CAD document.
 */
public abstract class CadRootPackage extends RootMetadataPackage {
    // region Fields
    private final CadImageHolder cadImage;
    /**
     * A shared fallback copied from DateTime.baseValue, written in place of a missing created or
     * modified date when saving.
     */
    private static final DateTime defaultDate = DateTime.baseValue.copy();

    // endregion
    // region Constructor
    CadRootPackage(Stream stream) {
        super(stream);
        // The holder wraps the same stream the package was opened on, which is why onWrite buffers
        // its output when asked to write back to that stream.
        cadImage = new CadImageHolder(stream);
        setLazyValue("Cad", new LazyPackageDelegate() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Metadata.Formats.Cad.CadRootPackage.LoadCadPackage()";
            }

            public MetadataPackage loadPackage() {
                return loadCadPackage();
            }

            @Override
            public Object invoke() {
                return loadPackage();
            }
        }, true);
    }

    // endregion
    // region Properties
    public final CadPackage getCadPackage() {
        return getValue2("Cad").toClass(CadPackage.class);
    }

    // endregion
    // region Abstract members
    abstract PropertyAccessLevels getPropertyAccessLevels();

    // endregion
    // region Override
    @Override
    DocumentHandler generatePreview(PreviewOptions filterOptions) {
        return new CadDocumentHandler(filterOptions, (CadImage) cadImage.getInstance());
    }

    @Override
    ReadOnlyList<PageInfo> getPages() {
        ReadOnlyList<PageInfo> result = new ReadOnlyList<PageInfo>();
        // CAD content is reported as exactly one page, numbered 1 and sized by the image's width
        // and height.
        result.add(new PageInfo(((CadImage) cadImage.getInstance()).getWidth(), ((CadImage) cadImage.getInstance()).getHeight(), 1));
        return result;
    }

    @Override
    IList<Disposable> createRecordList() {
        return new GenericList<Disposable>() {
            {
                this.add(cadImage);
            }
        };
    }

    @Override
    void onWrite(Stream stream) {
        // Header fields are rewritten only when the Cad entry is present in the properties;
        // otherwise the image is saved with the header it was read with.
        if (getProperties().containsKey("Cad"))
            writeCadPackage(getCadPackage());
        // Writing back to the source stream goes through a memory buffer. The image is saved
        // completely first, then the stream is truncated to zero and the buffer is copied in, so a
        // shorter output leaves no old bytes behind.
        if (ObjectUtils.areEqual(stream, getStream())) {
            MemoryStream memoryStream = new MemoryStream();
            try {
                ((CadImage) cadImage.getInstance()).save(StreamAdapter.toOutputStream(memoryStream));
                stream.setLength(0);
                StreamUtils.copy(memoryStream, stream);
            } finally {
                if (memoryStream != null) memoryStream.dispose();
            }
        } else
            ((CadImage) cadImage.getInstance()).save(stream.toOutputStream());
    }

    // endregion
    // region Private methods
    private void writeCadPackage(CadPackage cadPackage) {
        // A missing header is replaced with a new CadHeader before its summary fields are set.
        if (((CadImage) cadImage.getInstance()).getHeader() == null)
            ((CadImage) cadImage.getInstance()).setHeader(new CadHeader());
        CadHeader cadSettings = ((CadImage) cadImage.getInstance()).getHeader();
        cadSettings.getSummaryInfo().setAuthor(cadPackage.getAuthor());
        cadSettings.getSummaryInfo().setComments(cadPackage.getComments());
        cadSettings.getSummaryInfo().setHyperlinkBase(cadPackage.getHyperlinkBase());
        cadSettings.getSummaryInfo().setKeywords(cadPackage.getKeywords());
        cadSettings.getSummaryInfo().setLastSavedBy(cadPackage.getLastSavedBy());
        cadSettings.getSummaryInfo().setRevisionNumber(cadPackage.getRevisionNumber());
        cadSettings.getSummaryInfo().setSubject(cadPackage.getSubject());
        cadSettings.getSummaryInfo().setTitle(cadPackage.getTitle());
        // Null dates are replaced with the shared default date rather than written as null.
        cadSettings.getSummaryInfo().setCreatedDateTime(cadPackage.getCreatedDateTime() == null ? DateTime.toDate(defaultDate) : cadPackage.getCreatedDateTime());
        cadSettings.getSummaryInfo().setModifiedDateTime(cadPackage.getModifiedDateTime() == null ? DateTime.toDate(defaultDate) : cadPackage.getModifiedDateTime());
        // Custom properties are cleared and rebuilt, and only String-typed values are copied, so a
        // property with an integer value, for example, is dropped from the saved file.
        cadSettings.getCustomProperties().clear();
        for (MetadataProperty property : cadPackage.getCustomProperties())
            if (property.getValue().getType() == MetadataPropertyType.String)
                cadSettings.getCustomProperties().put(property.getName(), (String) property.getValue().getRawValue());
    }

    private CadPackage loadCadPackage() {
        // Width and height are always set. Version, summary fields, custom properties and dates
        // are set only when the header is present, and all but the version also need its summary
        // info.
        CadPackage result = new CadPackage(getPropertyAccessLevels());
        result.setWidth(((CadImage) cadImage.getInstance()).getWidth());
        result.setHeight(((CadImage) cadImage.getInstance()).getHeight());
        if (((CadImage) cadImage.getInstance()).getHeader() != null) {
            CadHeader cadSettings = ((CadImage) cadImage.getInstance()).getHeader();
            // The header's version number is looked up as a CadAcadVersion raw value, so 2, for
            // example, gives Ac1009.
            result.setAcadVersion(CadAcadVersion.getByRawValue(cadSettings.getAcadVersion()));
            if (cadSettings.getSummaryInfo() != null) {
                result.setAuthor(cadSettings.getSummaryInfo().getAuthor());
                result.setComments(cadSettings.getSummaryInfo().getComments());
                result.setHyperlinkBase(cadSettings.getSummaryInfo().getHyperlinkBase());
                result.setKeywords(cadSettings.getSummaryInfo().getKeywords());
                result.setLastSavedBy(cadSettings.getSummaryInfo().getLastSavedBy());
                result.setRevisionNumber(cadSettings.getSummaryInfo().getRevisionNumber());
                result.setSubject(cadSettings.getSummaryInfo().getSubject());
                result.setTitle(cadSettings.getSummaryInfo().getTitle());
                if (cadSettings.getCustomProperties() != null) {
                    Iterator enumerator = cadSettings.getCustomProperties().keySet().iterator();
                    try {
                        while (enumerator.hasNext()) {
                            String key = (String) enumerator.next();
                            // Keys already present in the custom package are skipped, so an
                            // existing value is kept.
                            if (!result.getCustomProperties().contains(key))
                                result.getCustomProperties().setValue(key, cadSettings.getCustomProperties().get(key));
                        }
                    } finally {
                        if (Operators.is(enumerator, Disposable.class))
                            ((Disposable) enumerator).dispose();
                    }
                }
                // A RuntimeException while reading or storing the dates is ignored. If the created
                // date succeeds and the modified one fails, only the created date is kept; if the
                // created date fails, neither is set.
                try {
                    result.setCreatedDateTime(cadSettings.getSummaryInfo().getCreatedDateTime());
                    result.setModifiedDateTime(cadSettings.getSummaryInfo().getModifiedDateTime());
                } catch (RuntimeException e) { }
            }
        }
        return result;
    }
    // endregion
}
