/*
 * Edits one HTML form element by handing out typed wrappers for its controls and adding new
 * controls to it. Lookups by index, by name and by iteration all go through getOrCreate, which
 * wraps each element once according to its tag and caches the wrapper in _fields, so the same
 * element returns the same wrapper until dispose clears the cache. New controls are created from
 * the form's owner document, using the tag listed for the requested wrapper class in TypeToTagMap.
 * fill sets values by field name, while method and action are read and written directly on the
 * form.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.forms;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLButtonElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLFormElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLInputElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLOptionElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLSelectElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLTextAreaElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.DOMException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.TagConstants;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HtmlTag;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.HttpMethod;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.MapEnumerable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.Enumerator2;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable2;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValueCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValueEntry;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.SystemType;

import java.util.Iterator;
import java.util.Map;

public class FormEditor implements IEnumerable2<FormField>, Disposable {
    /**
     * Maps each wrapper class that add accepts to the tag it creates; a class not listed here,
     * such as DataListElement, makes add throw ArgumentException.
     */
    private static final Dictionary2<SystemType, HtmlTag> TypeToTagMap =
            new Dictionary2<SystemType, HtmlTag>();

    static {
        TypeToTagMap.addItem(CastUtil.typeOf(InputElement.class),
                TagConstants.Tags.INPUT);
        TypeToTagMap.addItem(CastUtil.typeOf(SelectElement.class),
                TagConstants.Tags.SELECT);
        TypeToTagMap.addItem(CastUtil.typeOf(OptionElement.class),
                TagConstants.Tags.OPTION);
        TypeToTagMap.addItem(CastUtil.typeOf(TextAreaElement.class),
                TagConstants.Tags.TEXT_AREA);
        TypeToTagMap.addItem(CastUtil.typeOf(ButtonElement.class),
                TagConstants.Tags.BUTTON);
    }

    private HTMLFormElement _form;
    /**
     * Cache of wrappers keyed by element; entries are added only in getOrCreate and removed only
     * by dispose.
     */
    private Dictionary2<Element, FormField> _fields =
            new Dictionary2<Element, FormField>();

    private FormEditor(HTMLFormElement form) {
        _form = form;
    }

    public static FormEditor createNew(HtmlDocument document) {
        // The new form is created by the document but not inserted anywhere by this call.
        return create((HTMLFormElement) document.createElement("form"));
    }

    public static FormEditor create(HTMLFormElement form) {
        return new FormEditor(form);
    }

    public static FormEditor create(HtmlDocument document, int index) {
        HTMLCollection collection = document.getForms();
        // Checks bounds before indexing: with two forms, indexes 0 and 1 succeed, while 2 or -1
        // throw the index-out-of-range exception.
        if (index >= 0 && index < collection.getLength()) {
            return create((HTMLFormElement) collection.get_Item(index));
        }
        throw DomExceptions.indexOutOfRange();
    }

    public static FormEditor create(HtmlDocument document, String id) {
        Element elementById = document.getElementById(id);
        if (elementById == null) {
            throw DomExceptions.notFound();
        }
        HTMLFormElement element =
                CastUtil.cast(elementById, HTMLFormElement.class);
        // A null from the cast means an element with that id exists but is not a form, which is
        // reported separately from a missing id.
        if (element == null) {
            throw DomExceptions.notFormElement();
        }
        return create(element);
    }

    public HTMLFormElement getForm() {
        return _form;
    }

    public int getCount() {
        return _form.getLength();
    }

    public HttpMethod getMethod() {
        return new HttpMethod(_form.getMethod());
    }

    public void setMethod(HttpMethod value) {
        _form.setMethod(value.getName());
    }

    public String getAction() {
        return _form.getAction();
    }

    public void setAction(String value) {
        _form.setAction(value);
    }

    public <T extends FormField> T add(String name, Class<T> clazz) {
        SystemType systemType = CastUtil.typeOf(clazz);
        // Rejects the class before any element is created, so an invalid call leaves the form
        // unchanged.
        if (!TypeToTagMap.containsKey(systemType)) {
            throw new ArgumentException(NullValue.format("'{0}' is not valid.",
                    new Object[] {systemType}));
        }

        Element element =
                _form.getOwnerDocument().createElement(
                        HtmlTag.nameOf(TypeToTagMap.get_Item(systemType)));
        element.setAttribute("name", name);
        // Appending makes the control part of the form; getOrCreate then wraps it and stores the
        // wrapper, so a later lookup of the same element returns this instance.
        _form.appendChild(element);
        return (T) getOrCreate((HTMLElement) element);
    }

    public InputElement addInput(String name) {
        // Delegates with type code 2, which is handed to InputElement.setType.
        return addInput(name, 2);
    }

    public InputElement addInput(String name, int type) {
        InputElement element = add(name, InputElement.class);
        element.setType(type);
        return element;
    }

    public FormField get_Item(int index) {
        // A null from the lookup or the cast is reported as index out of range rather than
        // returned.
        HTMLElement element =
                CastUtil.cast(_form.getElements().get_Item(index), HTMLElement.class);
        if (element == null) {
            throw DomExceptions.indexOutOfRange();
        }
        return getOrCreate(element);
    }

    public FormField get_Item(String name) {
        HTMLElement element =
                CastUtil.cast(_form.getElements().namedItem(name), HTMLElement.class);
        if (element == null) {
            throw DomExceptions.notFound();
        }
        return getOrCreate(element);
    }

    public <T extends FormField> T getElement(Class<T> typeOfT, int index) {
        // Uses the same lookup, cache and exceptions as get_Item(int), then casts the wrapper to
        // the requested type.
        return (T) CastUtil.cast(get_Item(index), typeOfT);
    }

    public <T extends FormField> T getElement(Class<T> typeOfT, String name) {
        return (T) CastUtil.cast(get_Item(name), typeOfT);
    }

    @Deprecated
    public void fill(KeyValueCollection<String, String> values) {
        Iterator iterator = values.iterator();
        try {
            while (iterator != null && iterator.hasNext()) {
                KeyValueEntry entry = (KeyValueEntry) iterator.next();
                // Each entry is applied separately: a DOMException for one key is dropped and the
                // loop moves on, so the remaining values are still set.
                try {
                    get_Item((String) entry.getKey()).setValue(
                            (String) entry.getValue());
                } catch (DOMException ex) {
                    //  ignore
                }
            }
        } finally {
            // The iterator is disposed in finally, whether the loop ends normally or through an
            // exception that is not a DOMException.
            if (iterator != null) {
                if (CastUtil.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    public void fill(Map values) {
        // Wraps the map as a key-value collection and reuses the other fill.
        fill(new MapEnumerable(values));
    }

    @Override
    public Enumerator2<FormField> iterator() {
        // Each call starts a new walk over the form's elements; fields are wrapped and cached as
        // they are reached.
        return new ElementIterator(this);
    }

    @Override
    public void dispose() {
        // Only the wrapper cache is cleared; the form and its elements stay as they are, and later
        // lookups build new wrappers.
        _fields.clear();
    }


    // region Implementation

    private FormField getOrCreate(HTMLElement element) {
        // Wrappers are made only on a cache miss; the tag picks the wrapper type, and an element
        // whose tag matches none of the five gets a GenericFormElement.
        if (!_fields.containsKey(element)) {
            HtmlTag tag = element._Tag;

            if (ObjectUtil.areEqual(tag, TagConstants.Tags.INPUT)) {
                _fields.addItem(element,
                        new InputElement((HTMLInputElement) element));
            } else if (ObjectUtil.areEqual(tag, TagConstants.Tags.SELECT)) {
                _fields.addItem(element,
                        new SelectElement((HTMLSelectElement) element));
            } else if (ObjectUtil.areEqual(tag, TagConstants.Tags.OPTION)) {
                _fields.addItem(element,
                        new OptionElement((HTMLOptionElement) element));
            } else if (ObjectUtil.areEqual(tag, TagConstants.Tags.TEXT_AREA)) {
                _fields.addItem(element,
                        new TextAreaElement((HTMLTextAreaElement) element));
            } else if (ObjectUtil.areEqual(tag, TagConstants.Tags.BUTTON)) {
                _fields.addItem(element,
                        new ButtonElement((HTMLButtonElement) element));
            } else {
                //  could not find
                _fields.addItem(element,
                        new GenericFormElement(element));
            }
        }
        // After the branch above the key is always present, so this lookup returns either the
        // cached wrapper or the one just added.
        return _fields.get_Item(element);
    }

    // endregion
    private static class ElementIterator implements Enumerator2 {
        private FormEditor form;
        /**
         * Iterator over the form's element collection, taken once in the constructor; hasNext,
         * reset and dispose pass straight to it.
         */
        private Enumerator2<Element> elements;

        public ElementIterator(FormEditor form) {
            this.form = form;
            elements = form.getForm().getElements().iterator();
        }

        @Override
        public void dispose() {
            elements.dispose();
        }


        @Override
        public boolean hasNext() {
            return elements.hasNext();
        }

        @Override
        public void reset() {
            elements.reset();
        }


        public FormField nextField() {
            // Casts each element to HTMLElement and routes it through getOrCreate, so iterating
            // fills the editor's cache.
            return form.getOrCreate((HTMLElement) elements.next());
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            // Returns the same wrapper as nextField, typed as Object for the raw Enumerator2
            // interface.
            return nextField();
        }
    }
}
