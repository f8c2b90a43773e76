/*
 * Keeps the interactive form fields of a PDF document. It reads the AcroForm Fields array from the
 * catalog into a list of raw entries, plus indexes by name and by object number, and wraps entries
 * into FormItem objects only when FieldIterator reaches them. Name lookups split a dotted query at
 * its first dot and use a shared lookup cache that scanning fills as a side effect. Adding a field
 * puts its widget in a page's Annots array and registers it in Fields under a unique name. Removal
 * detaches it from Fields, the cache, the list and page annotations. It also sorts the form into a
 * type by its XFA data, redraws a page's field boxes for one type, and reruns the calculation
 * order.
 */
package com.belvovio.forms.field;

import com.belvovio.internal.core.shared.engine.pdf.exceptions.InvalidStructureException;
import com.belvovio.internal.core.shared.engine.pdf.impl.casts.CastUtils;
import com.belvovio.internal.core.shared.engine.pdf.impl.colors.ColorFactory;
import com.belvovio.a.c.a.a.h.g.pdfobjects.PdfObjectFactory;
import com.belvovio.a.c.a.a.h.g.fonts.FontResolver;
import com.belvovio.internal.core.shared.engine.pdf.impl.fonts.Type0Font;
import com.belvovio.internal.core.shared.engine.pdf.impl.graphics.FontReference;
import com.belvovio.internal.core.shared.engine.pdf.impl.iteration.ObjectIterator;
import com.belvovio.internal.core.shared.engine.pdf.impl.maps.KeyedMap;
import com.belvovio.internal.core.shared.engine.pdf.impl.pages.PageDictionary;
import com.belvovio.internal.core.shared.engine.pdf.impl.runtime.lang.FieldNotFoundException;
import com.belvovio.internal.core.shared.engine.pdf.impl.runtime.lang.IntegerText;
import com.belvovio.internal.core.shared.engine.pdf.impl.runtime.lang.InvalidIndexException;
import com.belvovio.internal.core.shared.engine.pdf.impl.runtime.lang.LookupException;
import com.belvovio.internal.core.shared.engine.pdf.impl.runtime.lang.StringUtils;
import com.belvovio.internal.core.shared.engine.pdf.impl.runtime.lang.collections.generic.LookupMap;
import com.belvovio.internal.core.shared.engine.pdf.impl.runtime.lang.collections.generic.ObjectList;
import com.belvovio.internal.core.shared.engine.pdf.impl.xml.XfaNode;
import com.belvovio.internal.core.shared.engine.pdf.impl.xml.XmlNamespaces;
import com.belvovio.internal.core.shared.engine.pdf.impl.xref.PdfArray;
import com.belvovio.internal.core.shared.engine.pdf.impl.xref.PdfArrayBase;
import com.belvovio.internal.core.shared.engine.pdf.impl.xref.PdfDictionary;
import com.belvovio.internal.core.shared.engine.pdf.impl.xref.PdfDocument;
import com.belvovio.internal.core.shared.engine.pdf.impl.xref.PdfFieldRef;
import com.belvovio.internal.core.shared.engine.pdf.impl.xref.PdfFont;
import com.belvovio.internal.core.shared.engine.pdf.impl.xref.PdfIndirectObject;
import com.belvovio.internal.core.shared.engine.pdf.impl.xref.PdfNumber;
import com.belvovio.internal.core.shared.engine.pdf.impl.xref.PdfObject;
import com.belvovio.internal.core.shared.engine.pdf.impl.xref.PdfStringValue;
import com.belvovio.internal.core.shared.engine.pdf.impl.xref.RecordHelper;
import com.belvovio.internal.core.shared.engine.pdf.operators.AppendRectangle;
import com.belvovio.internal.core.shared.engine.pdf.operators.BeginText;
import com.belvovio.internal.core.shared.engine.pdf.operators.EndPath;
import com.belvovio.internal.core.shared.engine.pdf.operators.EndText;
import com.belvovio.internal.core.shared.engine.pdf.operators.MoveTo;
import com.belvovio.internal.core.shared.engine.pdf.operators.SetFont;
import com.belvovio.internal.core.shared.engine.pdf.operators.SetFontResource;
import com.belvovio.internal.core.shared.engine.pdf.operators.SetStrokeColor;

import java.util.Iterator;
import java.util.logging.Logger;

/**
 * Iteration goes through FieldIterator, so each pass wraps any raw entry it reaches and stores the
 * wrapper back in fieldList for later passes.
 */
public final class AcroFieldCollection implements Iterable<FormItem> {
    private static String resourcePrefix = "res://xfa.exe/";
    private final static Logger logger = Logger.getLogger(AcroFieldCollection.class.getName());
    private Object lock = new Object();
    private DefaultResources defaultResources = null;
    private volatile FormLock formLock = null;
    FormContext context;
    FieldSettings xfaForm;
    private final Object cacheLock = new Object();
    /**
     * Maps the T value of each top-level field to its annotation object, not a wrapper. The
     * constructor and registerField fill it, and registerField reads it to pick a free name.
     */
    private LookupMap<String, PdfObject> fieldsByName = new LookupMap<String, PdfObject>();
    /**
     * Keyed by annotation object number, which lets registerField ignore an object that is already
     * registered.
     */
    private LookupMap<Integer, PdfObject> fieldsByRef = new LookupMap<Integer, PdfObject>();
    /**
     * Holds the Fields entries in order. An element is either a raw PdfObject added by the
     * constructor or a FormField added by registerField, and FieldIterator replaces raw elements
     * with wrappers in place.
     */
    private ObjectList<Object> fieldList = new ObjectList<Object>();
    /**
     * Maps a name to a form item. It is filled by resolveField and findFieldLocal and pruned by
     * findFieldPath, and storeField lets one name lead to a chain of fields.
     */
    private KeyedMap<String, Object> lookupCache = new KeyedMap<String, Object>();
    private boolean fieldsValid = true;
    String pendingName = null;
    String pendingValue = null;
    String lastName = null;
    int counter = 0;
    boolean dirty = false;
    public int flags = 0;
    private boolean requiresRendering;
    String defaultFontName = null;
    static {
        // Records from this logger are not passed on to the parent logger's handlers.
        logger.setUseParentHandlers(false);
    }

    private static int MODE_ONE = 1;
    private static int MODE_TWO = 2;

    /**
     * Returns the cached item for a name, but a cached FormField counts only when its partial name
     * equals the key exactly. A field whose name ends in a backslash, cached by resolveField under
     * the trimmed name, is rejected for that trimmed key. Cached items that are not fields are
     * returned as they are.
     */
    static FormItem findField(KeyedMap<String, Object> fields, String name) {
        FormItem field = null;

        if (fields.containsKey(name)) {
            field = CastUtils.cast(fields.get(name), FormItem.class);

            if (field instanceof FormField) {
                if (!StringUtils.equals(CastUtils.cast(field, FormField.class).getPartialName(), name)) {
                    field = null;
                }
            }
        }

        return field;
    }

    private static String trimTrailingBackslashes(String str) {
        while (str.length() > 0 && str.charAt(str.length() - 1) == '\\') str = StringUtils.removeChars(str, str.length() - 1, 1);
        return str;
    }

    private static void storeField(KeyedMap<String, Object> cache, String name, FormField field) {
        // A name that is already cached keeps its first field and the new one is chained onto it,
        // so duplicates under one name stay reachable; storing the same object again changes
        // nothing.
        if (cache.containsKey(name)) {
            FormField existing = CastUtils.cast(cache.get(name), FormField.class);
            if (existing != field) existing.chainField(field);
        } else {
            cache.put(name, field);
        }
    }

    /**
     * Resolve the form field.
     *
     * @param query The query.
     * @param cache The lookup cache.
     * @param fields The fields to search.
     * @return FormItem.
     */
    static FormItem resolveField(String query, KeyedMap<String, Object> cache, Iterable<FormItem> fields) {
        String partialName1 = query;
        String partialName2 = StringUtils.EMPTY;

        // Only the first dot splits the query: "a.b.c" gives the head "a" and the tail "b.c", with
        // the third substring argument being the count of characters after the dot; without a dot
        // the tail stays empty.
        int dotIndex = StringUtils.indexOfChar(query, '.');
        if (dotIndex != -1) {
            partialName1 = StringUtils.substring(query, 0, dotIndex);
            partialName2 = StringUtils.substring(query, dotIndex + 1, query.length() - dotIndex - 1);
        }

        // Fast path: a cached head field resolves the tail through getField2. If that finds
        // nothing, the whole query is tried as a cached name, which covers partial names that
        // contain dots themselves.
        FormItem field = findField(cache, partialName1);

        if (field != null) {
            if (field instanceof FormField) {
                FormItem result = CastUtils.cast(field, FormField.class).getField2(partialName2);

                if (result != null) return result;
            }
        }

        field = findField(cache, query);
        if (field != null) return field;

        FormField actual = null;
        // The slow path scans every top-level item and caches each partial name it meets, so it
        // keeps going after a match to fill the cache; only the first match is kept as the result.
        for (FormItem item : fields) {
            if (CastUtils.isInstance(item, FormField.class)) {
                FormField frmField = CastUtils.cast(item, FormField.class);

                if (frmField.getPartialName() != null) {
                    storeField(cache, frmField.getPartialName(), frmField);
                    // Heads are compared with trailing backslashes ignored, and the field is also
                    // cached under the trimmed head.
                    if (StringUtils.equals(trimTrailingBackslashes(frmField.getPartialName()), trimTrailingBackslashes(partialName1))) {
                        storeField(cache, partialName1, frmField);
                        if (actual == null)
                            actual = CastUtils.cast(frmField.getField2(partialName2), FormField.class);
                    } else {
                        if (StringUtils.equals(frmField.getPartialName(), query)) {
                            storeField(cache, query, frmField);
                            if (actual == null)
                                actual = frmField;
                        } else if (StringUtils.startsWith(frmField.getPartialName(), "#")) {
                            FormField found = CastUtils.cast(frmField.getField2(query), FormField.class);
                            if (found != null && actual == null) {
                                actual = found;
                            }
                        }
                    }
                }
            }
        }

        return actual;
    }

    /**
     * Creates an empty AcroForm dictionary as a new indirect object in the catalog when none
     * exists, then makes sure Fields exists. An entry that is neither a direct array nor a
     * reference to an array is replaced by a new empty array, and the other methods call this
     * before reading Fields as an array.
     */
    private void ensureAcroForm() {
        RecordHelper acro_form = context.getDocument().getCatalog().getAcroForm();
        if (acro_form == null) {
            acro_form = new PdfDictionary((PdfDocument) CastUtils.cast(context.getDocument().getCatalog(), PdfDocument.class));
            PdfIndirectObject obj = PdfObjectFactory.newIndirectObjectWithValue(
                    CastUtils.cast(context.getDocument().getCatalog(), PdfDocument.class),
                    context.getDocument().getCatalog().getAllocator().nextObjectNumber(),
                    0,
                    acro_form);
            context.getDocument().getCatalog().asDictionary().putEntry("AcroForm", obj);

        }

        // The AcroForm is read from the catalog again so that a dictionary created just above is
        // the one used.
        PdfObject fields = context.getDocument().getCatalog().getAcroForm().getEntry("Fields");
        PdfArrayBase fieldsArray = null;

        if (fields != null) {
            if (fields.isArray()) {
                fieldsArray = CastUtils.cast(fields, PdfArrayBase.class);
            }
            if (fields.isReference()) {
                fieldsArray = CastUtils.cast(fields.getReference().getObject(), PdfObject.class).asArray();
            }
        }

        if (fieldsArray == null) {
            // create fields
            acro_form.putEntry("Fields", new PdfArray((PdfDocument) CastUtils.cast(context.getDocument().getCatalog(), PdfDocument.class)));
        }
    }

    /**
     * Ensure default resources.
     */
    void ensureDefaultResources() {
        // Runs once per instance. When the constructor has already wrapped an existing DR entry
        // this does nothing, so the Helv font entry is added only when the wrapper is made here.
        if (defaultResources == null) {
            ensureAcroForm();

            // A missing DR gets a dictionary holding an empty Font dictionary before it is
            // wrapped.
            if (context.getDocument().getCatalog().getAcroForm().hasKey("DR") == false) {
                RecordHelper dictionary = new PdfDictionary((PdfDocument) CastUtils.cast(context.getDocument().getCatalog(), PdfDocument.class));
                dictionary.putEntry("Font", new PdfDictionary((PdfDocument) CastUtils.cast(context.getDocument().getCatalog(), PdfDocument.class)));
                context.getDocument().getCatalog().getAcroForm().putEntry("DR", dictionary);
            }

            defaultResources = DefaultResources.create(this);
            defaultResources.getFonts().add("Helv", "Helvetica");
        }
    }

    /**
     * Gets the form context.
     *
     * @return FormContext.
     */
    public FormContext getContext() {
        return context;
    }

    /**
     * Gets a value indicating whether this <see cref="AcroFieldCollection"/> is valid.
     *
     * @return boolean.
     */
    public final boolean isFieldsValid() {
        return fieldsValid;
    }

    /**
     * Process collection size.
     *
     * @return The collection size.
     */
    public int size() {
        return fieldList.size();
    }

    /**
     * Gets the default resources.
     *
     * @return DefaultResources.
     */
    public DefaultResources getDefaultResources() {
        // Unlike ensureDefaultResources, this never creates a DR entry; without one it returns
        // null.
        if (defaultResources == null && context != null && context.getDocument().getCatalog().getAcroForm() != null) {
            if (context.getDocument().getCatalog().getAcroForm().hasKey("DR")) {
                ensureDefaultResources();
            }
        }

        return defaultResources;
    }

    public FieldSettings getXfaForm() {
        return this.xfaForm;
    }

    public boolean isRequiresRendering() {
        return this.requiresRendering;
    }

    /**
     * Gets the type of the form.
     *
     * @return The form type code (0, 1 or 2).
     */
    public int getType() {
        // Returns 0 without XFA appearance data and 2 when there are no AcroForm fields. It also
        // returns 2 when the template's dynamicRender text contains "required" or "forbidden" and
        // rendering is flagged here or by NeedsRendering in the catalog; every other case gives 1.
        if (xfaForm != null && xfaForm.hasAppearance() != null) {
            if (size() == 0) return 2;

            if (xfaForm.getTemplate() != null) {
                if (xfaForm.getTemplate().getDefinition() != null) {

                    // The namespace table starts from the template definition's namespace, and cfg
                    // is bound to the template namespace URI so that the prefixed path resolves.
                    XmlNamespaces nms = new XmlNamespaces(getXfaForm().getTemplate().getDefinition().getNamespace());
                    nms.addNamespace("cfg", getXfaForm().getTemplate().getNamespaceUri());
                    XfaNode node = xfaForm.getTemplate().findNode("cfg:acrobat/cfg:acrobat7/cfg:dynamicRender", nms);
                    if (node != null &&
                            (StringUtils.indexOf(node.getText(),"required") != -1 ||
                                    StringUtils.indexOf(node.getText(), "forbidden") != -1)) {
                        RecordHelper catalog = context.getDocument().getCatalog().asDictionary();
                        if (isRequiresRendering() || catalog.hasKey("NeedsRendering")) {
                            return 2;
                        }
                    }
                }
            }

            return 1;
        }

        return 0;
    }


    /**
     * Initializes a new instance of the {@link AcroFieldCollection} class.
     *
     * @param ctx The form context.
     */
    public AcroFieldCollection(FormContext ctx) {
        // Only a present, non-null Fields entry is read. Each element is kept raw in fieldList,
        // indexed by object number when it is a reference and by its T value when it is a
        // dictionary carrying T.
        context = ctx;
        if (context.getDocument().getCatalog().getAcroForm() != null) {

            if (context.getDocument().getCatalog().getAcroForm().hasKey("Fields") && !context.getDocument().getCatalog().getAcroForm().getEntry("Fields").isNull()) {
                PdfArrayBase field_ref_list = context.getDocument().getCatalog().getAcroForm().getEntry("Fields").asArray();
                if (field_ref_list != null && field_ref_list.getLength() > 0) {
                    for (PdfObject refObj : field_ref_list) {
                        fieldList.addItem(refObj);

                        if (refObj.getReference() != null) {
                            fieldsByRef.set_Item(refObj.getReference().getObjectNumber(), refObj);
                        }

                        if (refObj.asDictionary() != null && refObj.asDictionary().hasKey("T")) {
                            fieldsByName.set_Item(refObj.asDictionary().getEntry("T").asString().getValue(), refObj);
                        }
                    }
                }
            }

            if (context.getDocument().getCatalog().getAcroForm().hasKey("DR")) {
                defaultResources = DefaultResources.create(this);
            }
            // xfaForm is built only when an AcroForm exists, so a document without one makes
            // getType return 0.
            xfaForm = new FieldSettings(ctx);
        }
    }

    ObjectIterator<FormItem> createIterator() {
        return new FieldIterator(context, fieldList);
    }

    @Override
    public Iterator<FormItem> iterator() {
        return createIterator();
    }

    public FormItem findFieldByName(String name) {
        // The guard is prepared with the cache before each lookup, and resolution falls back to
        // scanning this collection through its iterator.
        FormGuard.prepare((GuardedContext) context, lookupCache);
        return resolveField(name, lookupCache, this);
    }

    public void addToPage(FormField field, int pageNumber) {
        addFieldToPage(field, null, pageNumber);
    }

    public void removeField(FormField field) {
        // A CheckBox only loses its widgets from page annotations. Any other field must have a
        // partial name and resolve by full name before its index entries are removed and delete
        // detaches it; otherwise nothing happens.
        if (field instanceof CheckBox) {
            removeFromPages(field);
        } else if (field.getPartialName() != null && findFieldByName(field.getFullName()) != null) {
            // The name index is keyed by partial name and the reference index by annotation object
            // number, the same keys registerField uses.
            fieldsByName.removeItemByKey(field.getPartialName());
            fieldsByRef.removeItemByKey(field.getAnnotationObject().getObjectNumber());
            delete(field.getFullName());
        }
    }

    public void delete(String fieldName) {
        ensureAcroForm();

        // findFieldPath already detaches the field from Fields and the caches; the page step
        // follows only when it found one. A miss throws FieldNotFoundException before any page is
        // changed.
        FormField field = findFieldPath(fieldName);

        if (field == null) throw new FieldNotFoundException("Field not found");
        removeFromPages(field);
    }

    public FormItem getField(String fieldName) {
        // Same lookup as findFieldByName, but a miss throws LookupException naming the field
        // instead of returning null.
        FormItem field = findFieldByName(fieldName);

        if (field == null) {
            throw new LookupException(StringUtils.concat("Form field not found : ", fieldName));
        }
        return field;
    }

    FormField findFieldLocal(String name) {
        // Tries the cache, then scans top-level items for an exact partial-name match and caches
        // and returns the first one. Unlike resolveField, it neither splits names nor caches other
        // fields it passes.
        FormField field = CastUtils.cast(findField(lookupCache, name), FormField.class);

        if (field == null) {
            for (FormItem item : this) {
                if (item instanceof FormField) {
                    FormField frmField = (FormField) item;
                    if (StringUtils.equals(frmField.getPartialName(), name)) {
                        lookupCache.put(name, frmField);
                        field = frmField;
                        break;
                    }
                }
            }
        }
        return field;
    }

    /**
     * Finds and removes a field. It tries the head before the first dot, then the whole name, then
     * the tail; for "a.b" with no field "a" but a top-level "b", the lookup of "b" succeeds and
     * "b" itself is detached.
     */
    FormField findFieldPath(String name) {
        String partialName1 = name;
        String partialName2 = StringUtils.EMPTY;
        FormField removedField = null;

        int dotIndex = StringUtils.indexOfChar(name, '.');
        if (dotIndex != -1) {
            partialName1 = StringUtils.substring(name, 0, dotIndex);
            partialName2 = StringUtils.substring(name, dotIndex + 1, name.length() - dotIndex - 1);
        }

        FormField field = findFieldLocal(partialName1);

        if (field == null) {
            field = findFieldLocal(name);
            if (field != null) {
                partialName1 = name;
                partialName2 = StringUtils.EMPTY;
            }

            if (field == null) {
                field = findFieldLocal(partialName2);
                if (field != null) {
                    partialName1 = partialName2;
                    partialName2 = StringUtils.EMPTY;
                }
            }
        }

        if (field != null) {
            // An empty remainder means the match is the target itself, so it is taken out of the
            // Fields array, the cache and fieldList. Otherwise the match removes the named
            // subfield from itself.
            if (StringUtils.equals(partialName2, StringUtils.EMPTY)) {
                if (context.getDocument().getCatalog().getAcroForm().getEntry("Fields").asArray() == null) {
                    throw new InvalidStructureException("Document has invalid structure: Fields entry in AcroForm must be array, but isn't.");
                }
                context.getDocument().getCatalog().getAcroForm().getEntry("Fields").asArray().removeObject(field.getAnnotationObject());
                removedField = field;

                lookupCache.removeItemByKey(partialName1);

                // fieldList may hold either the wrapper or the raw annotation object for the same
                // field, so both forms are removed.
                if (fieldList.containsItem(field)) {
                    fieldList.removeItem(field);
                }

                if (fieldList.containsItem(field.getAnnotationObject())) {
                    fieldList.removeItem(field.getAnnotationObject());
                }
            } else {
                removedField = field.removeSubField(partialName2);
            }
        }

        return removedField;
    }

    /**
     * Null or empty names fall back to "field_". Indexes from 1 upward are appended until no
     * top-level partial name equals the result; with "Text" and an existing field named
     * appendIndex("Text", 1), index 2 is returned.
     */
    private String generateUniqueName(String name) {
        int index = 0;
        boolean collision = false;
        if (name == null || StringUtils.equals(name, StringUtils.EMPTY)) {
            name = "field_";
        }

        do {
            index++;
            collision = false;
            for (FormItem item : this) {
                if (item instanceof FormField) {
                    if (StringUtils.equals(((FormField) item).getPartialName(), StringUtils.appendIndex(name, index)))
                        collision = true;
                }

                if (collision) break;
            }
        } while (collision == true);

        return StringUtils.appendIndex(name, index);
    }

    public FormField addFieldToPage(FormField field, String name, int pageNumber) {
        // Page numbers are 1-based. Zero, negatives and numbers above the page count skip
        // everything and reach the InvalidIndexException at the end.
        if (!(pageNumber <= 0 || pageNumber > context.getDocument().getPageTree().getRoot().getCount())) {
            ensureAcroForm();

            if (context.getDocument().getCatalog().getAcroForm().getEntry("Fields").asArray() == null) {
                throw new InvalidStructureException("Document has invalid structure: Fields entry in AcroForm must be array, but isn't.");
            }

            FieldSource src_page = context.getPageSource().getSourcePage(pageNumber);

            // A field without a page is attached to the target page before the page comparison
            // below.
            if (field.getPage() == null) {
                field.attachToPage(src_page);
            }

            // A field bound to another page is replaced by a copy from getFieldParent whose P
            // points at the target page. For a parent field, each child also gets that P and its
            // widget is appended to the target page's Annots, which is created if absent.
            if (!src_page.equals(field.getPage())) {
                field = getFieldParent(field);
                field.getDictionary().setEntry("P", CastUtils.cast(src_page.page, PdfIndirectObject.class));

                if (field instanceof FormParentField) {
                    for (FormItem child : field) {
                        child.getDictionary().setEntry("P", CastUtils.cast(src_page.page, PdfIndirectObject.class));

                        if (src_page.page.getAnnots().getAnnotArray() == null) {
                            src_page.page.getAnnots().setAnnotArray(new PdfArray((PdfDocument) CastUtils.cast(src_page.page, PdfDocument.class)));
                        }
                        src_page.page.getAnnots().getAnnotArray().append(child.getAnnotationObject());
                    }
                }
            }


            if (name != null) {
                field.setPartialName(name);
            }

            // An empty, missing or already used partial name is replaced through
            // generateUniqueName. The used check goes through findFieldByName, so it also fills
            // the lookup cache.
            if (StringUtils.equals(field.getPartialName(), StringUtils.EMPTY) || field.getPartialName() == null || findFieldByName(field.getPartialName()) != null) {
                field.setPartialName(generateUniqueName(field.getPartialName()));
            }

            // The field's own annotation goes into the page's Annots before registerField adds it
            // to the Fields array and the indexes.
            PdfIndirectObject obj = field.getAnnotationObject();
            if (src_page.page.getAnnots().getAnnotArray() == null) {
                src_page.page.getAnnots().setAnnotArray(new PdfArray(src_page.page));
            }
            src_page.page.getAnnots().getAnnotArray().append(obj);

            registerField(field);

            src_page.refresh();

            // A signature field sets SigFlags to 3 when it is absent. That sets the two lowest
            // bits, which in the PDF signature flags mean that signatures exist and that saving
            // should append.
            if (field instanceof SignatureField
                    && context.getDocument().getCatalog().getAcroForm().hasKey("SigFlags") == false) {
                context.getDocument().getCatalog().getAcroForm().setEntry("SigFlags", new PdfNumber(3.0));
            }

            // The returned field may be a new copy rather than the argument, so callers must
            // continue with the return value.
            field.document = context;


            return field;
        }

        throw new InvalidIndexException("Invalid index: pageNumber should be in the range [1..n] where n equals to the pages count.");
    }

    /**
     * Registers the field.
     *
     * @param field The field.
     */
    public void registerField(FormField field) {
        // Expects the field dictionary to carry T. An object number already in fieldsByRef makes
        // the method return without any change.
        ensureAcroForm();

        PdfArrayBase fields = context.getDocument().getCatalog().getAcroForm().getEntry("Fields").asArray();
        String name = field.getDictionary().getEntry("T").asString().getValue();

        if (fieldsByRef.containsKey(field.getAnnotationObject().getObjectNumber())) return;

        {
            int index = 1;
            String idxValue = name;
            String preIndex = name;
            String postIndex = StringUtils.EMPTY;

            // A bracketed suffix is kept after the counter: with "Row[0]" taken, the candidates
            // are "Row1[0]", "Row2[0]" and so on, and "Name" becomes "Name1". Only T values of
            // registered top-level fields count as taken.
            int bracketStart = StringUtils.indexOf(name, "[");

            if (bracketStart != -1) {
                postIndex = StringUtils.substring(name, bracketStart, name.length() - bracketStart);
                preIndex = StringUtils.substring(name, 0, bracketStart);
            }

            while (fieldsByName.containsKey(idxValue)) {
                idxValue = StringUtils.concat(preIndex, IntegerText.toText(index), postIndex);
                index++;
            }

            // T is rewritten only when the name had to change.
            if (StringUtils.equals(idxValue, name) == false) {
                field.getDictionary().setEntry("T", new PdfStringValue(CastUtils.cast(field.getDictionary(), PdfDocument.class), idxValue));
            }
        }

        fields.append(field.getAnnotationObject());

        if (field.getDictionary().hasKey("T")) {
            fieldsByName.set_Item(field.getDictionary().getEntry("T").asString().getValue(), field.getAnnotationObject());
            fieldsByRef.set_Item(field.getAnnotationObject().getObjectNumber(), field.getAnnotationObject());
        }

        // The wrapper itself is stored, so iteration returns it without wrapping it again.
        fieldList.addItem(field);
    }

    FormField getFieldParent(FormField field) {
        // Copies the field dictionary without its P and Parent entries into a new indirect object
        // with the next object number and generation 0. It then wraps the copy as a field and
        // points each child's Parent entry at the copy.
        PdfDocument doc = context.getDocument().getCatalog().getReference();

        PdfObjectCopier copier = new PdfObjectCopier(doc);
        copier.setExcludedKeys(new String[]{"P", "Parent"});
        RecordHelper parentUnique = copier.copyObject(field.getDictionary()).asDictionary();

        FormField res = CastUtils.cast(FormField.createField(
                PdfObjectFactory.newIndirectObjectWithValue(
                        doc,
                        doc.getAllocator().nextObjectNumber(),
                        0, parentUnique
                ), context), FormField.class);

        if (res instanceof FormParentField) {
            for (FormItem child : res) {
                child.getDictionary().setEntry("Parent", res.getAnnotationObject());
            }
        }

        return res;
    }

    void removeFromPages(FormField field) {
        // Walks pages 1 through the page count. The field's widget, and for a field with items
        // each child widget, is removed from every Annots array that exists.
        for (int i = 1; i <= context.getDocument().getPageTree().getRoot().getPagesNode().getCount(); i++) {
            PageDictionary pg = context.getDocument().getPageTree().getPageAt(i);
            if (pg.getAnnots().getAnnotArray() != null) {
                pg.getAnnots().getAnnotArray().removeObject(field.getAnnotationObject());
            }

            if (field.size() > 0 && pg.getAnnots().getAnnotArray() != null) {
                for (AnnotationBase child : field) {
                    pg.getAnnots().getAnnotArray().removeObject(child.getAnnotationObject());
                }
            }
        }
    }

    /**
     * Depth-first: a field counts as a leaf only when none of its items is a FormField, so a field
     * whose items are all non-fields is collected itself.
     */
    private void collectLeaves(FormField field, ObjectList<FormField> results) {
        int count = 0;
        for (FormItem item : field) {
            if (item instanceof FormField) {
                collectLeaves(CastUtils.cast(item, FormField.class), results);
                count++;
            }
        }

        if (count == 0) {
            results.addItem(field);
        }
    }

    private ObjectList<FormField> collectAllLeaves() {
        ObjectList<FormField> results = new ObjectList<>();
        // Starts from each top-level field in list order, so leaves come out in that order.
        for (FormItem item : this) {
            if (item instanceof FormField) {
                if (item != null) {
                    collectLeaves(CastUtils.cast(item, FormField.class), results);
                }
            }
        }
        return results;
    }

    void buildAppearance(int idx) {
        // Works only on forms of type 1. The page content is cleared and then replaced by a box
        // and a text setup for each leaf field on that page whose XFA node matches its full name.
        if (getType() != 1) return;

        FieldSource pg = context.getPageSource().getSourcePage(idx);
        pg.getContents().clear();

        ObjectList<Object> content = new ObjectList<>();

        PageLayout layout = getXfaForm().layoutFor(pg);

        Iterator iterator = collectAllLeaves().getIterator();
        while (iterator.hasNext()) {
            FormField field = (FormField) iterator.next();
            if (field.getPageIndex() == idx) {
                XfaNode node = getXfaForm().findNodeByName(field.getFullName());

                if (node != null) {
                    // descent moves the box right and narrows it by the same amount, so its right
                    // edge stays where it was.
                    double descent = 0.0;
                    FieldSettings.AppearanceOffset offs = new FieldSettings.AppearanceOffset(pg, node);
                    if (offs != null) {
                        descent = offs.compute();
                    }

                    double x = new FieldSettings.FieldCoordinate(pg, node.getAttributes().getChild("x").getNodeValue()).compute() + layout.getX() + descent;
                    double y = new FieldSettings.FieldCoordinate(pg, node.getAttributes().getChild("y").getNodeValue()).compute() + layout.getY();

                    double w = new FieldSettings.FieldCoordinate(pg, node.getAttributes().getChild("w").getNodeValue()).compute() - descent;
                    double h = new FieldSettings.FieldCoordinate(pg, node.getAttributes().getChild("h").getNodeValue()).compute();

                    // Converts y to a bottom-left origin for the box's lower edge: with a page
                    // height of 792, y of 100 and h of 20, y becomes 672.
                    y = pg.getMediaBox().getHeight() - y - h;

                    content.addItem(new SetStrokeColor(ColorFactory.getInstance().defaultColor().toOperand()));
                    content.addItem(new AppendRectangle(x, y, w, h));
                    content.addItem(new EndPath());

                    if (offs != null) {
                        content.addItem(new BeginText());

                        String font_name = offs.getFontName();

                        PdfFont font = null;
                        Type0Font type0Font = null;
                        String resId = StringUtils.EMPTY;

                        // One-element arrays act as out parameters for the font, the Type0 font
                        // and the resource name found in the page's font map.
                        PdfFont[] fontRef = new PdfFont[]{font};
                        Type0Font[] type0FontRef = new Type0Font[]{type0Font};
                        String[] resIdRef = new String[]{resId};

                        FontResolver.findFontInResources(font_name, pg.getResources().fontMap, fontRef, type0FontRef, resIdRef);

                        font = fontRef[0];
                        type0Font = type0FontRef[0];
                        resId = resIdRef[0];

                        double fontSize = 10.0;

                        double textHeight = h;

                        // Centres text vertically at a fixed size of 10: for the box above, yPos
                        // is 672 plus (20 minus 10) over 2, which is 677.
                        double yPos = y + (textHeight - fontSize) / 2.0;

                        content.addItem(new MoveTo(x - descent, yPos));
                        content.addItem(new SetFont(resId, fontSize));
                        content.addItem(new SetFontResource(-1, new FontReference(font)));
                        content.addItem(new EndText());
                    }
                }
            }
        }

        // Fields without an XFA node add nothing, so a page with no matches ends up with empty
        // content.
        pg.getContents().setAll(content);
    }

    private String buildFullName(RecordHelper field) {
        // Walks up the Parent chain, prepending each T value with a dot between parts. Ancestors
        // without T add nothing, so a leaf "city" under "addr" under a nameless root gives
        // "addr.city".
        String name = StringUtils.EMPTY;

        while (field != null) {
            if (field.hasKey("T")) {
                if (!StringUtils.equals(name, StringUtils.EMPTY))
                    name = StringUtils.concat(".", name);

                name = StringUtils.concat(field.getEntry("T").asString().getValue(), name);
            }

            if (!field.hasKey("Parent")) {
                break;
            }

            field = field.getEntry("Parent").asDictionary();
        }

        return name;
    }

    final void calculateOrder() {
        // Repeats the calculation pass until one reports no change, but allows one pass fewer than
        // the page count: three pages allow two passes and a single page none.
        for (int idx = 1; idx < context.getPagesList().size(); idx++) {
            if (!recalcNeeded()) break;
        }
    }

    boolean recalcNeeded() {

        boolean res = false;

        // Each pass runs every field listed in CO, even after one has reported a change. A listed
        // field that getField cannot find throws LookupException.
        if (context.getDocument().getCatalog().getAcroForm().hasKey("CO")) {
            for (PdfObject obj : context.getDocument().getCatalog().getAcroForm().getEntry("CO").asArray()) {
                FormField field = CastUtils.cast(getField(buildFullName(obj.asDictionary())), FormField.class);

                if (field != null) {
                    if (field.runCalculation()) {
                        res = true;
                    }
                }
            }
        }

        return res;
    }

    /**
     * hasNext moves the position forward on each call, so it has to be called exactly once before
     * each next.
     */
    static class FieldIterator extends ObjectList.BaseIterator {
        private FormContext context;
        private ObjectList<Object> fields = null;
        private int index = -1;

        public FieldIterator(FormContext ctx, ObjectList<Object> cache) {
            this.context = ctx;
            fields = cache;
        }

        @Override
        public boolean hasNext() {
            // The guard receives index plus two, the number of entries including the next one, and
            // can end iteration before the list runs out.
            if (FormGuard.exceeds((GuardedContext) context, index + 2))
                return false;

            return ++index < this.fields.size();
        }

        @Override
        public void dispose() {
            // do nothing
        }

        public FormItem nextField() {
            // Checked with index plus one, the number of entries up to and including the current
            // one.
            FormGuard.check((GuardedContext) context, index + 1);
            FormItem item = CastUtils.cast(fields.get_Item(index), FormItem.class);
            if (item == null) {
                // entries not yet wrapped are raw field references; wrap and cache them
                item = FormField.createFieldFromRef(CastUtils.cast(fields.get_Item(index), PdfFieldRef.class), context);
                // Writing the wrapper back means the shared list holds FormField objects for every
                // entry a pass has reached.
                fields.set_Item(index, item);
            }
            return item;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            return nextField();
        }
    }
}
