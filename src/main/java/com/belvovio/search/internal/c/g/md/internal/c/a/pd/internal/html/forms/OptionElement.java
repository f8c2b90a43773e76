/*
 * Wraps an HTMLOptionElement and passes disabled, label, selected, text and value straight to it,
 * with no state of its own.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.forms;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLOptionElement;

public class OptionElement extends FormElement<HTMLOptionElement> {
    public OptionElement(HTMLOptionElement htmlElement) {
        super(htmlElement, 4);
    }

    public boolean getDisabled() {
        return getHtmlElement().getDisabled();
    }

    public void setDisabled(boolean value) {
        getHtmlElement().setDisabled(value);
    }

    public String getLabel() {
        return getHtmlElement().getLabel();
    }

    public void setLabel(String value) {
        getHtmlElement().setLabel(value);
    }

    public boolean getSelected() {
        return getHtmlElement().getSelected();
    }

    public void setSelected(boolean value) {
        getHtmlElement().setSelected(value);
    }

    public String getText() {
        return getHtmlElement().getText();
    }

    public void setText(String value) {
        // Writes textContent while getText reads the text property, so setting the text replaces
        // the option's child content.
        getHtmlElement().setTextContent(value);
    }

    @Override
    public String getValue() {
        return getHtmlElement().getValue();
    }

    @Override
    public void setValue(String value) {
        getHtmlElement().setValue(value);
    }
}
