/*
 * Presents the option children of a parent element as OptionElement wrappers, backed by an
 * ElementCollection for counting, indexing and iteration. A dictionary keyed by the HTML element
 * caches the wrappers, so get_Item, iteration and add return the same OptionElement for the same
 * option element. add appends a new option created by the parent's owner document, and remove
 * detaches one and drops its cache entry. OptionIterator steps through the element iterator and
 * wraps each element through the same cache.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.forms;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLOptionElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.ElementCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable2;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericEnumerator;

public class OptionCollection implements IEnumerable2<OptionElement> {
    /**
     * Wrapper cache: getOrCreate adds an entry on first access, and only remove takes entries out.
     */
    private Dictionary<HTMLElement, OptionElement> _options;
    private HTMLElement _parentElement;
    /**
     * Source of getCount, get_Item and iteration; add and remove change the parent element
     * directly, not this collection.
     */
    private ElementCollection optionCollection;

    public OptionCollection(HTMLElement parentElement, ElementCollection optionCollection) {
        this._options = new Dictionary<HTMLElement, OptionElement>();
        _parentElement = parentElement;
        this.optionCollection = optionCollection;
    }

    public int getCount() {
        return optionCollection.getLength();
    }

    public OptionElement add() {
        // The new option is created by the parent's owner document and appended as the parent's
        // last child before it is wrapped.
        HTMLOptionElement option = (HTMLOptionElement) (_parentElement.getOwnerDocument().createElement("option"));
        _parentElement.appendChild(option);
        return getOrCreate(option);
    }

    public void remove(OptionElement optionElement) {
        // The node returned by removeChild is the key dropped from the cache.
        HTMLOptionElement option = (HTMLOptionElement) (_parentElement.removeChild(optionElement.getHtmlElement()));
        _options.removeItemByKey(option);
    }

    @Override
    public IGenericEnumerator<OptionElement> iterator() {
        return new OptionIterator(this);
    }

    public OptionElement get_Item(int index) {
        HTMLElement element = CastUtil.tryCast(optionCollection.get_Item(index), HTMLElement.class);
        // When tryCast gives null, the bad index is reported through DomExceptions.indexSizeError.
        if (element == null)
            throw DomExceptions.indexSizeError();
        return getOrCreate(element);
    }

    /**
     * Creates the wrapper the first time an element is seen, casting to HTMLOptionElement, so an
     * element that is not an option throws ClassCastException here.
     */
    private OptionElement getOrCreate(HTMLElement option) {
        if (!_options.containsKey(option)) {
            _options.addItem(option, new OptionElement((HTMLOptionElement) option));
        }
        return _options.get_Item(option);
    }

    /**
     * Raw IGenericEnumerator: next returns Object and nextOption returns the typed wrapper, while
     * dispose, hasNext and reset are passed to the element iterator.
     */
    private static class OptionIterator implements IGenericEnumerator {
        private OptionCollection collection;
        private IGenericEnumerator<Element> elements;

        public OptionIterator(OptionCollection optionCollection) {
            collection = optionCollection;
            elements = collection.optionCollection.iterator();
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

        public OptionElement nextOption() {
            return collection.getOrCreate((HTMLElement) elements.next());
        }

        @Override
        public void remove() {
            // Removal through the iterator is not supported; OptionCollection.remove does removal.
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            return nextOption();
        }
    }
}
