/*
 * Models one interactive form field backed by a field dictionary: it reads and writes the field's
 * name and value entries, sorts raw dictionaries into concrete field types, and runs the field's
 * calculation script. Child entries start as raw indirect objects in a kids list and become field
 * objects on first indexed access, while a name cache fills as children are found. Setting a value
 * writes the V entry, refreshes widget links, mirrors the value into XFA data for type-1 forms,
 * forwards it along a chain of linked fields, and can trigger a form-wide recalculation. A
 * calculation builds a table of every other field's export value, prepends it to the script and
 * stores the script's result as the value.
 */
package com.belvovio.forms.field;

import com.belvovio.engine.core.pdf.forms.field.internal.entries.EntryReader;
import com.belvovio.engine.core.pdf.forms.field.internal.globalization.Cultures;
import com.belvovio.engine.core.pdf.forms.field.internal.lang.Operators;
import com.belvovio.engine.core.pdf.forms.field.internal.script.ScriptError;
import com.belvovio.engine.core.pdf.forms.field.internal.script.ScriptException;
import com.belvovio.engine.core.pdf.forms.field.internal.script.ScriptResult;
import com.belvovio.engine.core.pdf.forms.field.internal.system.base.ArgumentOutOfRangeError;
import com.belvovio.engine.core.pdf.forms.field.internal.system.base.ArrayWrapper;
import com.belvovio.engine.core.pdf.forms.field.internal.system.base.InvalidOperationError;
import com.belvovio.engine.core.pdf.forms.field.internal.system.base.MathUtils;
import com.belvovio.engine.core.pdf.forms.field.internal.system.base.NumberFormatter;
import com.belvovio.engine.core.pdf.forms.field.internal.system.base.StringUtils;
import com.belvovio.engine.core.pdf.forms.field.internal.system.base.collections.generic.ItemList;
import com.belvovio.engine.core.pdf.forms.field.internal.system.base.io.MemoryStream;
import com.belvovio.engine.core.pdf.forms.field.internal.system.base.io.StreamBase;
import com.belvovio.engine.core.pdf.forms.field.internal.text.DefaultEncodings;
import com.belvovio.engine.core.pdf.forms.field.internal.text.UnicodeEncodings;
import com.belvovio.engine.core.pdf.forms.field.internal.util.KeyedCollection;
import com.belvovio.engine.core.pdf.forms.field.internal.xfa.XfaElement;
import com.belvovio.engine.core.pdf.forms.field.internal.xfa.XfaNode;
import com.belvovio.engine.core.pdf.forms.field.internal.xref.IndirectObject;
import com.belvovio.engine.core.pdf.forms.field.internal.xref.ObjectContainer;
import com.belvovio.engine.core.pdf.forms.field.internal.xref.RecordHelper;
import com.belvovio.engine.core.pdf.forms.field.internal.xref.XrefArray;
import com.belvovio.engine.core.pdf.forms.field.internal.xref.XrefName;
import com.belvovio.engine.core.pdf.forms.field.internal.xref.XrefObject;
import com.belvovio.engine.core.pdf.forms.field.internal.xref.XrefPrimitive;
import com.belvovio.engine.core.pdf.forms.field.internal.xref.XrefString;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents a form field
 */
@SuppressWarnings({"squid:MaximumInheritanceDepth", "squid:S1948", "squid:S3008"})
public class FormField extends FormItem implements  Cloneable, Iterable<FormItem>
{
    private static final Logger logger = Logger.getLogger(FormField.class.getName());

    static
    {
        // Records from this logger are not forwarded to parent handlers, so the script failures
        // logged at INFO below reach only handlers attached to this logger itself.
        logger.setUseParentHandlers(false);
    }

    private Object lock = new Object();


    private String partialName;
    private String alternateName;
    private String mappingName;
    // Re-entrancy guard for runCalculation. It is false while a calculation script runs, so a
    // nested call made through value propagation returns without evaluating again.
    private boolean calculationIdle = true;

    /**
     * Value of the field
     */
    @SuppressWarnings("squid:S1450")
    String value;

    private String lastValue = null;

    //chained field
    private FormField linkedField = null;

    private XfaElement owner = null;

    private boolean modified = false;

    // Compares through getValue, so for a calculated field with no cached value this can run the
    // calculation first.
    boolean valueEquals(String other)
    {
        return StringUtils.areEqual(getValue(), other);
    }

    protected String formatValue(String value)
    {
        return value;
    }

    /**
     * Gets the partial field name
     */
    public String getPartialName()
    {
        // Without an annotation object there is no dictionary, so the name lives only in the
        // field; otherwise the T entry is the source of truth.
        if (getAnnotationObject() == null)
        {
            return this.partialName;
        }
        return EntryReader.readValue(getDictionary(), "T");
    }

    /**
     * Sets the partial field name
     */
    public void setPartialName(String value)
    {
        if (getAnnotationObject() == null)
        {
            this.partialName = value;
        }
        else
        {
            // A name set before the annotation object exists is kept in memory and written to T
            // later by writeValues.
            getDictionary().setEntry("T", new XrefString(getAnnotationObject(), value));
        }
    }

    // Builds a script line declaring a fields object that maps each other field's full name to its
    // export value, joined by a comma and newline. For example, fields Qty and Price holding 2 and
    // 3,5 give var fields = {"Qty":"2", "Price":"3.5"} followed by two newlines.
    private String buildFieldsScript()
    {
        String script = StringUtils.EMPTY;
        for (AnnotationBase annotation : document.getForm())
        {
            if (Operators.isInstance(annotation, FormField.class))
            {
                // Skips this instance and any other wrapper of the same underlying object, so a
                // field never appears in its own table.
                if (annotation == this)
                    continue;
                FormField field = Operators.castAs(annotation, FormField.class);
                if (field.getAnnotationObject().getObjectId() == this.getAnnotationObject().getObjectId())
                {
                    continue;
                }

                // The separator is added only before the second and later entries.
                if (!StringUtils.areEqual(script, StringUtils.EMPTY))
                {
                    script = StringUtils.append(script, ",\n");
                }

                // Commas become dots before escaping, so a value like 1,5 reaches the script as
                // the numeric-looking text 1.5.
                String exportValue = escapeScriptLiteral(StringUtils.replace(field.getExportValue(), ',', '.'));
                script = StringUtils.append(script, StringUtils.concat("\"", escapeScriptLiteral(field.getFullName()), "\"", ":", "\"", exportValue, "\""));
            }
        }
        return StringUtils.concat("var fields = {", script, "}\n\n");
    }

    private static String escapeScriptLiteral(String text)
    {
        if (text == null)
            return null;
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char ch = text.charAt(i);
            if (ch == '\\' || ch == '"' || ch == '\'')
                sb.append('\\').append(ch);
            else if (ch < 0x20 || ch == (char) 0x2028 || ch == (char) 0x2029)
                sb.append(String.format("\\u%04x", (int) ch));
            else
                sb.append(ch);
        }
        return sb.toString();
    }

    // Runs the script after the fields table and scriptPrefix, so the script can read other fields
    // and call AFMakeNumber. A missing result, or a result whose value is null, yields an empty
    // string.
    @SuppressWarnings("squid:S3776")
    private String evaluateScript(String script)
    {
        String scriptCode = buildFieldsScript();
        FormScriptHost scriptHost = FormScriptHost.createHandlers(document, this);
        ScriptResult result = scriptHost.evaluate(StringUtils.concat(scriptCode, this.scriptPrefix, script));
        if (result == null || result.getResultValue() == null)
            return StringUtils.EMPTY;
        return result.toString();
    }

    // Evaluates the JS entry of the C action and stores the result as the value when it differs,
    // returning true only in that case. The finally block resets calculationIdle even on the early
    // return, so a field without actions never stays locked. Script errors are logged and set the
    // cached value to an empty string without calling setValueInternal, so the dictionary is left
    // untouched in that case.
    @SuppressWarnings("squid:S134")
    public boolean runCalculation()
    {
        boolean changed = false;
        if (calculationIdle)
        {
            calculationIdle = false;
            try
            {
                if (this.getActions() == null)
                    return false;
                // Get the calculate dictionary
                if (this.getActions().getAction("C") != null)
                {
                    FieldDictionaryHolder calculation = this.getActions().getAction("C");
                    // Check whether a JavaScript entry is present
                    if (calculation != null && calculation.getActionDictionary().containsKey("JS"))
                    {
                        XrefObject scriptNode = calculation.getActionDictionary().getEntry("JS");
                        String scriptText = null;
                        // The script may be null, Unicode text, or stream.
                        if (scriptNode.asString() != null)
                            scriptText = scriptNode.asString().extractText();
                        else if (scriptNode.asStream() != null)
                        {
                            StreamBase stream = scriptNode.asStream().getData().getStream();
                            // Read the whole stream into memory
                            MemoryStream ms = new MemoryStream();
                            // Seeking to the start makes the read independent of any earlier
                            // position on the stream.
                            stream.seek(0L, 0);
                            final int BufferSize = 1024;

                            byte[] bytes = new byte[BufferSize];
                            int n = 0;
                            // Copies in 1024-byte chunks until read returns zero or less; a
                            // 2500-byte stream takes reads of 1024, 1024 and 452 bytes.
                            while ((n = stream.read(bytes, 0, ArrayWrapper.wrap(bytes).getLength())) > 0)
                            {// Write the chunk into the memory stream
                                ms.write(bytes, 0, n);
                            }

                            byte[] content = ms.toArray();

                            // A leading FE FF byte-order mark means UTF-16 big-endian text, and
                            // the two mark bytes are stripped before decoding. Anything else,
                            // including content shorter than two bytes, uses the default encoding.
                            if (content.length >= 2
                                    && (Operators.toInt(content[0], 6) == 0xFE) && (Operators.toInt(content[1], 6) == 0xFF))
                            {
                                byte[] text = new byte[content.length - 2];
                                System.arraycopy(content, 2, text, 0, text.length);
                                scriptText = UnicodeEncodings.getBigEndian().decode(text);
                            }
                            else
                                scriptText = DefaultEncodings.getDefault().decode(ms.toArray());
                        }
                        // Blank or whitespace-only scripts are skipped, leaving the value as it
                        // was.
                        if (scriptText != null && StringUtils.trim(scriptText).length() > 0)
                        {
                            try
                            {
                                String ex = evaluateScript(scriptText);
                                // setValueInternal is called only on an actual change, so an
                                // unchanged result is not pushed to the dictionary, XFA data or
                                // linked fields.
                                if (!StringUtils.areEqual(this.value, ex))
                                {
                                    changed = true;
                                    this.setValueInternal(ex);
                                }
                            }
                            catch (ScriptException e)
                            {
                                logger.log(Level.INFO, "Exception occur", e);
                                this.value = StringUtils.EMPTY;
                            } catch (ScriptError e)
                            {
                                logger.log(Level.INFO, "Exception occur", e);
                                this.value = StringUtils.EMPTY;
                            }
                        }
                    }
                }
            }
            finally
            {
                calculationIdle = true;
            }
        }
        return changed;
    }

    boolean hasCalculateScript()
    {
        if (this.getActions() == null)
            return false;
        return this.getActions().getAction("C") != null;
    }

    // For calculated fields this reads the cached value directly instead of calling getValue, so
    // building another field's script table never starts this field's calculation. Null becomes an
    // empty string.
    private String getExportValue()
    {
        String v = StringUtils.EMPTY;
        if (hasCalculateScript())
            v = this.value;
        else
            v = this.getValue();
        if (v == null)
            v = StringUtils.EMPTY;
        return v;
    }

    // Without an annotation object the in-memory value is returned. A calculated field computes
    // lazily: its script runs only when nothing is cached yet, and the cache is returned. Other
    // fields read V and fall back to its alternate reading when the plain read gives null.
    public String getValue()
    {
        if (getAnnotationObject() == null)
        {
            return this.value;
        }

        if (hasCalculateScript())
        {
            if (value == null)
                runCalculation();
            return value;
        }
        String v = EntryReader.readValue(getDictionary(), "V");
        if (v == null)
        {
            v = EntryReader.readAlternateValue(getDictionary(), "V");
        }
        return v;
    }

    // Stores the value and, for fields without their own calculation script, recalculates the
    // whole form when the document enables calculation. Calculated fields skip this, so setting
    // their value does not start a recalculation.
    public void setValue(String value)
    {
        setValueInternal(value);
        if (!this.hasCalculateScript())
            if (document != null && document.getForm().isCalculationEnabled())
            {
                document.getForm().recalculate();
            }
    }

    // Counts kid entries, raw or already wrapped. It returns zero when no list exists, as with the
    // no-argument constructor.
    public int size()
    {
        if (this.kids == null)
        {
            return 0;
        }
        return kids.size();
    }

    // True for a Btn dictionary that has flag 0x8000 set and no Kids entry of its own.
    private static boolean isRadioLeaf(RecordHelper field)
    {
        boolean result = false;
            if (field.containsKey("FT") && "Btn".equals(field.getEntry("FT").asName().toString()))
            {
                int flags = getFieldFlags(field);
                if ((flags & 0x8000) != 0)
                {
                    result = !field.containsKey("Kids");
                }
            }

            return result;
    }

    // Counting stops at the first kid that is not a radio leaf, so the result is true only when
    // every kid qualifies and there is at least one. For example, kids [radio, text, radio] stop
    // at count 1, which is not 3, giving false. An empty or missing Kids entry gives false.
    @SuppressWarnings("squid:S134")
    private static boolean hasOnlyRadioKids(RecordHelper field)
    {
            boolean result = false;
            if (field.containsKey("Kids"))
            {
                XrefArray kids = field.getEntry("Kids").asArray();
                int allRadiosCount = 0;
                for (XrefObject tmp : kids)
                {
                    // Checking whether a kid it's radio button (without kids)
                    if (tmp.asDictionary() != null && isRadioLeaf(tmp.asDictionary()))
                    {
                        allRadiosCount++;
                    }
                    else
                    {
                        break;
                    }
                }

                if ((allRadiosCount > 0) && (allRadiosCount == kids.getCount()))
                {
                    result = true;
                }
                return result;
            }
            return result;
    }

    // Picks the concrete item class for a field dictionary. A dictionary whose kids are fields, as
    // judged by hasWidgetKids, becomes a radio group when all kids are radio leaves, and otherwise
    // a plain parent field marked fromKidsWidget. Otherwise the FT entry and flag bits choose the
    // type. A typeless kid of a Btn parent with flag 0x8000 becomes a CheckBox, and a typeless
    // Widget becomes a bare FormItem. Null input, a non-dictionary or an unrecognised type returns
    // null; an FT that is not a name throws.
    @SuppressWarnings("squid:S134")
    static FormItem createField(IndirectObject page, FormContext context)
    {
        if (page == null || page.isNull())
            return null;
        RecordHelper field = page.asDictionary();
        if (field == null)
            return null;
        if (hasWidgetKids(field))
        {
            if (hasOnlyRadioKids(field))
                return new RadioButtonField(page, context);
            FormField childField = new FormField(page, context);
            childField.fromKidsWidget = true;
            return childField;
        }
        RecordHelper parentField = null;
        String parentType = null;
        int parentFieldFlags = 0;
        // Parent type and flags are read only when the parent resolves to a dictionary with FT;
        // otherwise parentType stays null and parentFieldFlags stays zero.
        if (field.containsKey("Parent") && field.getEntry("Parent").asDictionary() != null)
        {
                parentField = field.getEntry("Parent").asIndirect().getTarget().asDictionary();
                if (parentField.containsKey("FT"))
                {
                        parentType = parentField.getEntry("FT").asName().getName();
                        parentFieldFlags = getFieldFlags(parentField);
                }

        }
        if (field.containsKey("FT"))
        {
            XrefObject fieldType = field.lookupEntry("FT");
            if (fieldType == null || !fieldType.isName())
                throw new InvalidOperationError("An attempt to create field using invalid dictionary.");
            String type = fieldType.asName().getName();
            // Flags are read from this dictionary only, not inherited from the parent.
            int fieldFlags = getFieldFlags(page);
            if ("Btn".equals(type))
            {
                // Checks run in order, so flag 0x10000 wins over 0x8000: a value carrying both
                // bits, 0x18000, yields a PushButton.
                if ((fieldFlags & 0x10000) != 0)
                {
                    return new PushButton(page, context);
                }
                if ((fieldFlags & 0x8000) != 0)
                {
                    // Only a kidless radio leaf whose parent holds solely radio leaves becomes a
                    // CheckBox; failing any of these tests yields a RadioButtonField.
                    if (field.containsKey("Kids") || (parentField == null) || (!hasWidgetKids(parentField)) || (!hasOnlyRadioKids(parentField.asDictionary())) || !isRadioLeaf(field))
                        return new RadioButtonField(page, context);
                    return new CheckBox(page, context);
                }
                return new CheckBoxField(page, context);
            }
            if ("Tx".equals(type))
            {
                // Text flags are tested in this order, so 0x2000 takes precedence over the others,
                // and a PMD entry applies only when none of the three bits is set.
                if ((fieldFlags & 0x2000) != 0)
                {
                    return new MultilineTextField(page, context);
                }
                if ((fieldFlags & 0x100000) != 0)
                {
                    return new CombTextField(page, context);
                }
                if ((fieldFlags & 0x2000000) != 0)
                {
                    return new RichTextField(page, context);
                }
                if (field.containsKey("PMD"))
                {
                    return new MaxLengthTextField(page, context);
                }

                return new TextFieldAppearance(page, context);
            }
            if ("Ch".equals(type))
            {
                if ((fieldFlags & 0x20000) != 0)
                {
                    return new ComboBox(page, context);
                }
                return new ListBox(page, context);
            }

            if ("Sig".equals(type))
            {
                return new SignatureField(page, context);
            }
        }
        else
        {
            if ("Btn".equals(parentType)
                    && (parentFieldFlags & 0x8000) != 0)
            {
                return new CheckBox(page, context);
            }
            XrefObject subtype = field.lookupEntry("Subtype");
            if (subtype != null && subtype.isName() && "Widget".equals(subtype.asName().getName()) )
            {
                return new FormItem(page, context);
            }
        }
        return null;
    }

    // Copies only indirect references from a Kids array into the kids list, ignoring direct
    // objects and a Kids entry that is not an array. These raw references are replaced by field
    // objects later in getKidAt.
    @SuppressWarnings({"squid:S134", "unchecked", "rawtypes"})
    FormField(IndirectObject page, FormContext context)
    {
        super(page, context);
        this.document = context;
        this.kids = new ItemList<Object>();
        if (page.asDictionary().containsKey("Kids"))
        {
            if (page.asDictionary().getEntry("Kids").isArray())
            {
                for (XrefObject kid : (Iterable<XrefObject>) (Iterable) page.asDictionary().getEntry("Kids"))
                {
                    if (kid.asIndirect() != null)
                        this.kids.addItem(kid.asIndirect());
                }
            }
        }
        this.fieldsByName = new KeyedCollection<String, Object>();
    }


    @SuppressWarnings("squid:S1448")
    @Override
    public Iterator<FormItem> iterator()
    {
        return new AcroFieldCollection.FieldIterator(this.document, this.kids);
    }

    // An empty name means this field itself. The name index is prepared from the dictionary before
    // resolving, and any item found is given this field's document.
    private FormItem findChildByName(String fullName)
    {
        if (StringUtils.areEqual(fullName, StringUtils.EMPTY))
        {
            return this;
        }

        FieldUtil.prepareNameIndex(getDictionary(), this.fieldsByName);
        FormItem res = AcroFieldCollection.resolveField(fullName, this.fieldsByName, this);
        if (res != null)
        {
            res.document = this.document;
        }
        return res;
    }

    // Uses 1-based positions: index 1 reads list slot 0. Anything outside 1..size() throws,
    // including every index on a field without kids. A slot still holding a raw reference is
    // turned into an item with createField and stored back in the list. When the item has a
    // partial name it also goes into the name index, so later calls return the same object.
    private FormItem getKidAt(int index)
    {
        if (index > 0 && index <= this.size())
        {
            FieldUtil.prepareKid(getDictionary(), index);

            FormItem item = Operators.castAs(this.kids.get_Item(index - 1), FormItem.class);
            if (item == null)
            {
                item = createField(Operators.castAs(this.kids.get_Item(index - 1),
                        IndirectObject.class), document);
                FormField field = Operators.castAs(item, FormField.class);
                if (field != null && field.getPartialName() != null)
                {
                    this.fieldsByName.setItem(field.getPartialName(), item);
                }
                this.kids.set_Item(index - 1, item);
            }
            // The document is reassigned on every access, including for items already cached.
            item.document = document;
            return item;
        } else
        {
            throw new ArgumentOutOfRangeError(
                    "Invalid index: index should be in the range [1..n] where n equals to the fields count.");
        }
    }

    // Writes the base annotation data first, then the field entries on top.
    @Override
    void writeTo(ObjectContainer writer, Rectangle2 bbox)
    {
        super.writeTo(writer, bbox);
        this.writeValues(writer);
    }

    // Only values held in memory are written, so an existing dictionary entry is left alone when
    // the matching field is null.
    void writeValues(ObjectContainer writer)
    {
        // write field name
        if (this.partialName != null)
        {
            this.getDictionary().putEntry("T", new XrefString(writer, this.partialName));
        }
        if (this.alternateName != null)
        {
            this.getDictionary().putEntry("TU", new XrefString(writer, this.alternateName));
        }

        if (this.mappingName != null)
        {
            this.getDictionary().putEntry("TM", new XrefString(writer, this.mappingName));
        }
        if (this.value != null)
        {
            // A value beginning with a slash is stored as a name without the slash, so /Yes
            // becomes the name Yes. Any other value, including an empty one, becomes a string.
            if (!this.value.isEmpty() && this.value.charAt(0) == '/')
            {
                this.getDictionary().putEntry("V", new XrefName(StringUtils.substringFrom(value, 1)));
            }
            else
            {
                this.getDictionary().putEntry("V", new XrefString(
                        writer, this.value));
            }
        }
    }


    // Leaves kids and fieldsByName null, so size() reports zero.
    FormField()
    {
    }

    // Creates a field for a page rectangle with an empty kids list and name index; no document is
    // assigned here.
    FormField(PageLayout source, Rectangle2 rect)
    {
        super(source, rect);
        this.kids = new ItemList<Object>();
        this.fieldsByName = new KeyedCollection<String, Object>();
    }


    public FormItem getField2(String name)
    {
        return this.findChildByName(name);
    }

    public FormItem getKid(int index)
    {
        return this.getKidAt(index);
    }

    private static boolean isWidgetAnnotation(IndirectObject kid)
    {
        XrefObject subtype = kid.asDictionary().lookupEntry("Subtype");
        return subtype != null && subtype.isName()
                && "Widget".equals(subtype.asName().getName());
    }

    // Decides whether Kids holds child fields rather than only widgets. A missing or non-array
    // Kids gives false, and so does an empty array on a typed field. A dictionary without FT
    // counts as a parent of fields, even with an empty array. For a typed field only the first kid
    // is examined: a non-widget kid, or a widget carrying both FT and T, counts as a field.
    @SuppressWarnings("squid:SwitchLastCaseIsDefaultCheck")
    private static boolean hasWidgetKids(RecordHelper field)
    {
        RecordHelper dict = field.asDictionary();

        XrefObject kidsVal = dict.lookupEntry("Kids");
        if (kidsVal == null)
        {
            return false;
        }

        if (!kidsVal.isArray())
        {
            return false;
        }

        if (kidsVal.asArray().getCount() == 0
                && dict.lookupEntry("FT") != null)
        {
            return false;
        }

        if (dict.lookupEntry("FT") == null
                )
        {
            return true;
        }

        // Check whether the first kid is an annotation
        IndirectObject kidAnnot = Operators.castAs(kidsVal.asArray().elementAt(0), IndirectObject.class);

        if (kidAnnot != null)
        {
            if (isWidgetAnnotation(kidAnnot) == false)
            {
                return true;
            }

            if (kidAnnot.asDictionary().lookupEntry("FT") != null
                    && kidAnnot.asDictionary().containsKey("T"))
            {
                return true;
            }
        }

        return false;
    }

    // Looks up one name segment among direct children. A cache hit is returned from fieldsByName;
    // otherwise the kids are scanned by partial name and the first match is cached. Returns null
    // when nothing matches, and a miss is not cached, so it rescans on the next call.
    FormField findDescendant(String fullName)
    {
        FormField field = null;

        if (!this.fieldsByName.containsKey(fullName))
        {
            for (FormItem kid : this)
            {
                if (kid != null
                        && (kid instanceof FormField)
                        && StringUtils.areEqual(((FormField) kid).getPartialName(), fullName))
                {
                    field =(FormField) kid;
                    this.fieldsByName.setItem(fullName, field);
                    break;
                }
            }
        }
        else
        {
            field = Operators.castAs(this.fieldsByName.getItem(fullName), FormField.class);
        }

        return field;
    }

    // Removes a field by dotted path, one segment per level. For a.b.c this level finds child a
    // and asks it to remove b.c. At the last segment the child is dropped from the name cache, the
    // Kids array and the kids list. Returns the removed field, or null when any segment is
    // missing.
    FormField removeField(String fullName)
    {
        String name = fullName;
        String rest = StringUtils.EMPTY;
        int nameSep = StringUtils.indexOf(fullName, '.');
        if (nameSep != -1)
        {
            name = StringUtils.substring(fullName, 0, nameSep);
            rest =  StringUtils.substring(fullName, nameSep + 1, fullName.length() - nameSep - 1);
        }

        FormField field = findDescendant(name);
        FormField parent = null;
        if (StringUtils.areEqual(rest, StringUtils.EMPTY))
        {
            // here we should remove the field from the parent's kids
            this.fieldsByName.removeItemByKey(name);
            // removing the annotation
            if (field != null)
            {
                // removing the field from the parent
                this.getDictionary().getEntry("Kids").asArray().remove(field.getAnnotationObject());
                // The kids list may hold the wrapped item or its raw reference, so both forms are
                // checked.
                if(this.kids.containsItem(field))
                {
                    this.kids.removeItem(field);
                }

                if(this.kids.containsItem(field.getAnnotationObject()))
                {
                    this.kids.removeItem(field.getAnnotationObject());
                }

            }
        }
        else
        {
            parent = field;
            // delegate the rest of the name to the child
            field = parent != null ? parent.removeField(rest) : null;
        }
        return field;
    }

    // Stores the value and, when an annotation object exists, mirrors it into V, then updates
    // links, XFA data and the linked field. Radio buttons store a name. Other fields store a
    // string, using the separate form when any character is below 32 or above 127, so Café uses it
    // and Cafe does not. Null removes V. Without an annotation object only the in-memory value
    // changes.
    void setValueInternal(String value)
    {
        this.value = value;
        if (this.getAnnotationObject() == null)
        {
            return;
        }
        if (value != null)
        {
            boolean unicodeStr = false;
            for (int i = 0; i < value.length(); i++)
            {
                char ch = value.charAt(i);
                if ((int) ch < 32 || (int) ch > 127)
                {
                    unicodeStr = true;
                    break;
                }
            }
            XrefPrimitive val = null;
            if (Operators.isInstance(this, RadioButtonField.class))
            {
                val = new XrefName(value);
            }
            else if (unicodeStr)
            {
                val = new XrefString(
                        Operators.castAs(this.getAnnotationObject(), ObjectContainer.class), value,
                        6);
            }
            else
            {
                val = new XrefString(
                        Operators.castAs(this.getAnnotationObject(), ObjectContainer.class), value, false);
            }

            this.getDictionary().setEntry("V", val);
        }
        else if (this.getDictionary().containsKey("V"))
        {
            this.getDictionary().removeEntry("V");
        }

        this.updateLinks();

        // For type-1 forms the XFA data item for the full name is overwritten with the formatValue
        // result, but only when it differs. Any bind child whose match is none is also removed
        // from the field's template node.
        if (document != null && document.getForm().getType() == 1)
        {
            if (!valueEquals(document.getForm().getXfa().get_Item(this.getFullName())))
                document.getForm().getXfa().set_Item(this.getFullName(), this.formatValue(value));
            XfaNode node = document.getForm().getXfa().findFieldNode(this.getFullName());
            if (node != null)
            {
                XfaNode nv = node.selectSingleNode("tpl:bind[@match='none']", document.getForm().getXfa().getNamespaceManager());
                if (nv != null)
                    node.removeChild(nv);
            }

        }
        // setValue is used here rather than setValueInternal, so each linked field also applies
        // its own recalculation rule.
        if (this.linkedField != null)
        {
            this.linkedField.setValue(value);
        }
    }

    // A field with Kids links each child item, and a leaf field links itself. Nothing happens
    // without a dictionary.
    @Override
    public void updateLinks()
    {
        if (this.getDictionary() == null)
            return;
        if (this.getDictionary().containsKey("Kids"))
        {
            for (FormItem annot : this)
            {
                linkAnnotation(annot);
            }
        }
        else
        {
            this.linkAnnotation((AnnotationBase) this);
        }
    }

    // Appends to the end of the chain instead of replacing, so chaining B and then C onto A gives
    // A to B to C. Passing the field itself is ignored at each step.
    void chainField(FormField field)
    {
        if (field == this)
        {
            return;
        }
        if (this.linkedField == null)
        {
            this.linkedField = field;
        }
        else
        {
            this.linkedField.chainField(field);
        }
    }

    // A page index of 0 on the field itself falls back to the first kid reporting a positive
    // index. If none does, 0 is returned.
    @Override
    public int getPageIndex()
    {
        int pageIndex = getPageIndexOf(this);
        if (pageIndex == 0 && size() > 0)
        {
            for (FormItem kid : this)
            {
                pageIndex = kid.getPageIndex();
                if (pageIndex > 0)
                {
                    break;
                }
            }
        }
        return pageIndex;
    }

    // Unions the rectangles of kids that have a Rect, limited to kids on pageId unless pageId is
    // 0. Kids at (0,0,10,10) and (5,-2,20,8) give (0,-2,20,10). When no kid qualifies the result
    // is all zeros.
    @SuppressWarnings("squid:S134")
    private Rectangle2 computeBounds(int pageId)
    {
        double left = 0;
        double bottom = 0;
        double right = 0;
        double top = 0;

        boolean firstItem = true;
        for (FormItem kid : this)
        {
            if (kid.getDictionary().containsKey("Rect"))
            {
                if (pageId == 0 || kid.getPageIndex() == pageId)
                {
                    Rectangle2 kidRect = kid.getRect();

                    // The first match seeds the box, so the min and max steps never compare
                    // against the zero start values.
                    if (firstItem)
                    {
                        left = kidRect.getLeft();
                        bottom = kidRect.getBottom();
                        right = kidRect.getRight();
                        top = kidRect.getTop();
                        firstItem = false;
                        continue;
                    }
                    left = MathUtils.min(left, kidRect.getLeft());
                    bottom = MathUtils.min(bottom, kidRect.getBottom());
                    right = MathUtils.max(right, kidRect.getRight());
                    top = MathUtils.max(top, kidRect.getTop());
                }
            }
        }

        return new Rectangle2(left, bottom, right, top);
    }

    // An own Rect entry wins. A field without one but with kids reports the union of its kids
    // across all pages.
    @Override
    public Rectangle2 getRect()
    {
        if (this.getDictionary() == null)
        {
            return super.getRect();
        }

        if (this.getDictionary().containsKey("Rect"))
        {
            return super.getRect();
        }

        if (this.size() > 0)
        {
            return this.computeBounds(0);
        }
        return super.getRect();
    }

    // After storing the rectangle, type-0 forms refresh widget links. Type-1 forms instead rewrite
    // the XFA node's x, y, w and h attributes and invalidate the page.
    @Override
    public void setRect(Rectangle2 value)
    {
        super.setRect(value);
        if (this.document != null)
        {
            int pageIndex = getPageIndexOf(this);
            if (document.getForm().getType() == 0)
            {
                this.updateLinks();
            }
            if (document.getForm().getType() == 1)
            {
                XfaNode node = document.getForm().getXfa().findFieldNode(this.getFullName());

                if(node != null)
                {
                    PageLayout page = document.getPages().getPage(pageIndex);
                    PageOrigin anchor = document.getForm().getXfa().getPageOrigin(page);
                    FieldSettings.Layout settings = new FieldSettings.Layout(page,
                            node);

                    // Converts to XFA coordinates measured from the page's top anchor. With left
                    // 100, bottom 50, right 200, top 80, anchor (10,20), offset 0 and page height
                    // 800, x is 90, w is 100, h is 30, and y is 800 minus 70 minus 30, which is
                    // 700.
                    double left = value.getLeft() - anchor.getX()
                            - settings.getOffset();

                    double width = value.getRight() - value.getLeft()
                            + settings.getOffset();

                    // This holds the height of the rectangle.
                    double top = value.getTop() - value.getBottom();

                    double y = page.getBounds().getHeight()
                            - (value.getBottom() + anchor.getY())
                            - top;

                    // Each value is formatted with up to three decimals in the invariant culture
                    // plus a px suffix, so 90 is written as 90px.
                    node.getAttributes().getNamedItem("x").setValue(
                            StringUtils.concat(NumberFormatter.format(left, "#.###", Cultures.getInvariant()), "px"));
                    node.getAttributes().getNamedItem("y").setValue(
                            StringUtils.concat(NumberFormatter.format(y, "#.###", Cultures.getInvariant()), "px"));

                    node.getAttributes().getNamedItem("w").setValue(
                            StringUtils.concat(NumberFormatter.format(width, "#.###", Cultures.getInvariant()), "px"));
                    node.getAttributes().getNamedItem("h").setValue(StringUtils.concat(NumberFormatter.format(top, "#.###", Cultures.getInvariant()), "px"));


                }
                document.getForm().invalidatePage(pageIndex);
            }
        }
    }

    /**
     * Gets the per-thread flag, which defaults to true.
     */
    public static synchronized boolean isFlagEnabled()
    {
        // Lazily seeds each thread's value with true on first read.
        if (flagStore.get() == null)
        {
            flagStore.set(true);
        }

        return flagStore.get();
    }
    // ThreadLocal<Boolean> boolean flag.
    private static final ThreadLocal<Boolean> flagStore = new ThreadLocal<Boolean>();

    //default font size
    private static final ThreadLocal<Double> fontSizeStore = new ThreadLocal<Double>();

    // Seeds each thread with 12 on its first read and returns the stored value afterwards.
    public static synchronized double getDefaultFontSize()
    {
        if (fontSizeStore.get() == null)
        {
            fontSizeStore.set(12.0);
        }

        return fontSizeStore.get().doubleValue();
    }

    private static final ThreadLocal<Double> unsetDoubleStore = new ThreadLocal<Double>();

    // Seeds each thread with -1 on its first read; unlike the other getters this one is not
    // synchronized.
    public static double getUnsetDouble()
    {
        if (unsetDoubleStore.get() == null)
        {
            unsetDoubleStore.set(new Double(-1));
        }
        return unsetDoubleStore.get();
    }

    // The field is selectable exactly when it is locked.
    @Override
    boolean isSelectable()
    {
        return this.isLocked();
    }

    // Reads an entry of the MK dictionary; a missing MK, or one that is not a dictionary, gives
    // null.
    String getMkValue(String name)
    {
        if (this.getDictionary().containsKey("MK"))
        {
            RecordHelper mkObj = Operators.castAs(this.getDictionary().getEntry("MK"),
                    RecordHelper.class);
            if (mkObj != null)
            {
                return EntryReader.readValue(mkObj, name);
            }
            return null;
        }
        return null;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    // Set by createField when the dictionary was classified as a parent of child fields.
    private boolean fromKidsWidget;

    // Cache from partial name to child item, filled by getKidAt and findDescendant and also passed
    // to the name-index preparation.
    @SuppressWarnings("squid:S2068")
    private KeyedCollection<String, Object> fieldsByName;

    // Mixed list holding raw IndirectObject references until getKidAt replaces a slot with its
    // FormItem.
    private ItemList<Object> kids;

    // Script prelude placed between the fields table and each calculation script; it declares an
    // empty event object and an AFMakeNumber helper that converts with Number.
    private String scriptPrefix = StringUtils.concat(" var event = new Object(); \n",
            "function AFMakeNumber(value) { return Number(value); }");


}
