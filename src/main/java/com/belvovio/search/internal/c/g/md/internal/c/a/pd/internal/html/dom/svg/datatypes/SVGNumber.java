/*
 * Holds one float for the DOM, starting at 0 by default; setValue throws when read-only and calls
 * setField with "Value" only when ObjectUtil.areEqual finds the new number different, and
 * deepClone copies the number into a new object.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGNumber")
public class SVGNumber extends SVGValueType {
    private float value;

    public SVGNumber(){
        this(0);
    }

    public SVGNumber(float value) {
        this.value = value;
    }

    @DOMNameAttribute(name = "value")
    public float getValue() {
        return value;
    }

    @DOMNameAttribute(name = "value")
    public void setValue(float value) {
        if(isReadOnly()){
            throw DomExceptions.noModificationAllowed();
        }

        // Setting 1.5 twice in a row calls setField only the first time.
        if(!ObjectUtil.areEqual(this.value, value)){
            this.value = value;
            setField("Value");
        }
    }

    @Override
    public Object deepClone() {
        return new SVGNumber(value);
    }
}
