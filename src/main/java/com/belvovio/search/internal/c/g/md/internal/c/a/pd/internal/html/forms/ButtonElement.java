/*
 * Wraps an HTML button so it can be handled as a form field, passing name, id and value straight
 * to the underlying element. The button type is kept as a string on the element and exposed as an
 * int, converted both ways through the ButtonType constants.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.forms;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLButtonElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.StringSwitchMap;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

public class ButtonElement extends FormElement<HTMLButtonElement> {
    /**
     * Order matters: indexOf positions 0, 1 and 2 are read back as Submit, Reset and Button in
     * buttonElementTypeToEnum.
     */
    private static final StringSwitchMap buttonTypeNames = new StringSwitchMap(
            "submit", "reset", "button");

    public ButtonElement(HTMLButtonElement element) {
        super(element, FormElementType.Button);
    }

    @Override
    public String getName() {
        return getHtmlElement().getName();
    }

    @Override
    public void setName(String value) {
        getHtmlElement().setName(value);
    }

    @Override
    public String getId() {
        return getHtmlElement().getId_Rename_Namesake();
    }

    @Override
    public void setId(String value) {
        getHtmlElement().setId_Rename_Namesake(value);
    }

    @Override
    public String getValue() {
        return getHtmlElement().getValue();
    }

    @Override
    public void setValue(String value) {
        getHtmlElement().setValue(value);
    }

    /**
     * Reads the element's type string on each call; for example "reset" gives index 1 and so
     * ButtonType.Reset, which is 2.
     */
    public int getType() {
        return buttonElementTypeToEnum(getHtmlElement().getType());
    }

    public void setType(int value) {
        getHtmlElement().setType(buttonElementTypeToString(value));
    }

    // region Implementation

    private String buttonElementTypeToString(int elementType) {
        switch (elementType) {
            case ButtonType.Submit:
                return "submit";
            case ButtonType.Reset:
                return "reset";
            case ButtonType.Button:
                return "button";
            default:
                // Any int other than 1, 2 or 3 writes NullValue.NULL_STRING as the type.
                return NullValue.NULL_STRING;
        }
    }

    private int buttonElementTypeToEnum(String elementType) {
        switch (buttonTypeNames.indexOf(elementType)) {
            case 0:
                return ButtonType.Submit;
            case 1:
                return ButtonType.Reset;
            case 2:
                return ButtonType.Button;
            default:
                // A string not in buttonTypeNames yields 0, which matches no ButtonType constant.
                return 0;
        }
    }

    // endregion
}
