/*
 * Models a select form control on top of generic DOM elements. Most properties read or write
 * attributes. The option list is rebuilt on each access as a collection of OPTION elements under
 * this element. Value and length work through that collection, walking it with an iterator that is
 * disposed in a finally block. The selected index lives in its own field: setValue updates both
 * that field and the options' selected flags, while setSelectedIndex changes only the field and
 * getValue reads only the flags.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.ElementsByTagNameCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.ElementIterator;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.ElementList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.utils.CastUtil;

import java.util.Iterator;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLSelectElement")
public class HTMLSelectElement extends HTMLElement {
    /**
     * Cache for getForm; stays null until a form ancestor has been found.
     */
    private HTMLFormElement form;
    /**
     * Index into the options collection, where -1 means no selection; the field starts at -1.
     */
    private int selectedIndex=-1;
    public HTMLSelectElement(ElementName name, Document doc) {
        super(name, doc);
    }

    @DOMNameAttribute(name = "type")
    public String getType() {
        // Chosen only by whether the multiple attribute is present, whatever its value.
        return this.getMultiple() ? "select-multiple" : "select-one";
    }

    @DOMNameAttribute(name = "selectedIndex")
    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    @DOMNameAttribute(name = "selectedIndex")
    public void setSelectedIndex(int value) {
        // Out-of-range input does not throw but clears the selection; with three options, 3 or -2
        // both store -1 while 0 to 2 are kept as given.
        if (value < 0 || value > this.getLength() - 1) {
            selectedIndex = -1;
            return;
        }

        selectedIndex = value;
    }

    @DOMNameAttribute(name = "value")
    public String getValue() {
        ElementIterator it = this.getOptions().iterator();
        try {
            // Returns the text of the first option whose selected flag is set, in iteration order.
            while (it.hasNext() == true) {
                HTMLOptionElement option = (HTMLOptionElement) it.next();
                if (option.getSelected()) {
                    return option.getTextContent();
                }
            }
        } finally {
            if (it != null) {
                it.dispose();
            }
        }
        // Reached when no option is selected, including when there are no options at all.
        return NullValue.NULL_STRING;
    }

    @DOMNameAttribute(name = "value")
    public void setValue(String value) {
        ElementIterator it = this.getOptions().iterator();
        try {
            // The first pass clears every option, so at most one is selected once the method ends.
            while (it.hasNext() == true) {
                ((HTMLOptionElement) it.next()).setSelected(false);
            }
            // The same iterator is rewound rather than a new collection fetched, so the second
            // pass walks the options just cleared.
            it.reset();
            int i = 0;
            int selectedIndex = -1;
            while (it.hasNext() == true) {
                Element option = (Element) it.next();
                // Matches on text content, not on a value attribute; with options a, b, c and
                // value b, the loop stops at i = 1 and only b is selected.
                if (NullValue.stringEquals(option.getTextContent(), value)) {
                    selectedIndex = i;
                    ((HTMLOptionElement) option).setSelected(true);
                    break;
                }
                i++;
            }
            // If nothing matched, the local stays -1, so the select ends with no option selected
            // and selectedIndex -1.
            this.selectedIndex = selectedIndex;
        } finally {
            if (it != null) {
                it.dispose();
            }
        }
    }

    @DOMNameAttribute(name = "length")
    public int getLength() {
        // Counts OPTION elements through a freshly built collection on each call.
        return this.getOptions().getLength();
    }

    @DOMNameAttribute(name = "length")
    public void setLength(int value) {
        if (value == this.getOptions().getLength()) {
            return;
        }

        // Negative requests are clamped to 0, which sends them into truncation and removes every
        // option.
        if (value < 0) {
            value = 0;
        }

        // Truncation keeps the first value options and collects the rest; with five options and
        // value 2, two are skipped as value counts down to 0 and the last three are gathered.
        if (value < this.getOptions().getLength()) {
            // Truncating options
            ElementIterator iterator = this.getOptions().iterator();
            ElementList elements = new ElementList<Object>();
            while (iterator.hasNext() == true) {
                if (value == 0) {
                    elements.addItem(iterator.next());
                }
                else {
                    iterator.next();
                    value--;
                }
            }
            // Removal runs only after the walk, so the tree is not changed while the option
            // iterator is still moving over it.
            Iterator enumerator = elements.iterator();
            try {
                while (enumerator.hasNext() == true) {
                    this.removeChild((Node) enumerator.next());
                }
            } finally {
                // The iterator is disposed only when it implements Disposable.
                if (CastUtil.isInstanceOf(enumerator, Disposable.class)) {
                    ((Disposable) enumerator).dispose();
                }
            }
        }
        else {
            // Padding with empty options
            value = value - this.getOptions().getLength();
            // Padding appends new OPTION elements at the end; growing two options to five appends
            // three.
            for (; value != 0; value--) {
                this.appendChild(this.getOwnerDocument().createElement("OPTION"));
            }
        }
    }

    @DOMNameAttribute(name = "form")
    @DOMNullableAttribute
    public HTMLFormElement getForm() {
        // The first ancestor form found is cached, so later calls skip the search; while none is
        // found, each call searches again.
        if (form == null) {
            form = this.<HTMLFormElement> getParentOfType(HTMLFormElement.class);
        }
        return form;
    }

    @DOMNameAttribute(name = "options")
    public IHTMLOptionsCollection getOptions() {
        // Each call builds a new collection over this element's OPTION elements.
        return new ElementsByTagNameCollection(this, "OPTION");
    }

    @DOMNameAttribute(name = "disabled")
    public boolean getDisabled() {
        // Disabled and multiple are boolean attributes: presence means true, and toggleAttribute
        // adds or removes them.
        return this.hasAttribute("disabled");
    }

    @DOMNameAttribute(name = "disabled")
    public void setDisabled(boolean value) {
        this.toggleAttribute("disabled", value);
    }

    @DOMNameAttribute(name = "multiple")
    public boolean getMultiple() {
        return this.hasAttribute("multiple");
    }

    @DOMNameAttribute(name = "multiple")
    public void setMultiple(boolean value) {
        this.toggleAttribute("multiple", value);
    }

    @DOMNameAttribute(name = "name")
    public String getName() {
        // A missing name yields NullValue.NULL_STRING; size and tabindex below default to 0
        // instead.
        return this.getAttributeOrDefault("name", NullValue.NULL_STRING);
    }

    @DOMNameAttribute(name = "name")
    public void setName(String value) {
        this.setAttribute("name", value);
    }

    @DOMNameAttribute(name = "size")
    public int getSize() {
        return this.getAttributeOrDefault("size", 0);
    }

    @DOMNameAttribute(name = "size")
    public void setSize(int value) {
        this.setAttribute("size", value);
    }

    @DOMNameAttribute(name = "tabIndex")
    public int getTabIndex() {
        // The script name tabIndex maps to the lowercase tabindex attribute.
        return this.getAttributeOrDefault("tabindex", 0);
    }

    @DOMNameAttribute(name = "tabIndex")
    public void setTabIndex(int value) {
        this.setAttribute("tabindex", value);
    }

    @DOMNameAttribute(name = "add")
    public void add(HTMLElement element, HTMLElement before) {
        // Not implemented.
        return;
    }

    @DOMNameAttribute(name = "remove")
    public void remove(int index) {
        // Not implemented.
        return;
    }

    @DOMNameAttribute(name = "blur")
    public void blur() {
        // Not implemented.
        return;
    }

    @DOMNameAttribute(name = "focus")
    public void focus() {
        // Not implemented.
        return;
    }
}
