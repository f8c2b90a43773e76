/*
 * Base for form fields backed by one HTML element: stores that element for subclasses and hands
 * the type code to FormField.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.forms;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLElement;

public abstract class FormElement<T extends HTMLElement> extends FormField {
    private final T element;

    protected FormElement(T element, int type) {
        super(type);
        this.element = element;
    }

    public T getHtmlElement() {
        return element;
    }
}
