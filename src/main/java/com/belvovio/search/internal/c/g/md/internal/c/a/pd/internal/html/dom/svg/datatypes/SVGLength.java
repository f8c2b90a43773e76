/*
 * Wraps a single SVG length as a LengthValue made from a float and a numeric unit code, and
 * exposes it to the DOM through the name attributes. The getters read the number back in the unit
 * code the value was stored with. setValue and setValueInSpecifiedUnits replace the number but
 * keep that unit, while setValueAsString parses text through the browsing context's ServiceFactory
 * and can change both. Every setter first throws when isReadOnly() is true, then swaps in a new
 * LengthValue and calls setField only if it differs from the current one.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.css.LengthValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.services.ServiceFactory;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.services.TypeKey;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGLength")
public class SVGLength extends SVGValueType {
    /**
     * Kept so setValueAsString can reach the ServiceFactory and so deepClone can hand the same
     * context to the copy.
     */
    private IBrowsingContext context;
    /**
     * The setters replace this object rather than changing it, and it carries both the number and
     * its unit code.
     */
    private LengthValue value;

    /**
     * Unit codes 0 to 10 that are passed to LengthValue.of as unitType and come back from
     * getUnitType.
     */
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_UNKNOWN")
    public static final int SVG_LENGTHTYPE_UNKNOWN = 0;
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_NUMBER")
    public static final int SVG_LENGTHTYPE_NUMBER = 1;
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_PERCENTAGE")
    public static final int SVG_LENGTHTYPE_PERCENTAGE = 2;
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_EMS")
    public static final int SVG_LENGTHTYPE_EMS = 3;
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_EXS")
    public static final int SVG_LENGTHTYPE_EXS = 4;
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_PX")
    public static final int SVG_LENGTHTYPE_PX = 5;
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_CM")
    public static final int SVG_LENGTHTYPE_CM = 6;
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_MM")
    public static final int SVG_LENGTHTYPE_MM = 7;
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_IN")
    public static final int SVG_LENGTHTYPE_IN = 8;
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_PT")
    public static final int SVG_LENGTHTYPE_PT = 9;
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_PC")
    public static final int SVG_LENGTHTYPE_PC = 10;

    /**
     * Starts at 0 with the plain-number unit code 1.
     */
    public SVGLength(IBrowsingContext context){
        this(context,0, SVG_LENGTHTYPE_NUMBER);
    }

    public SVGLength(IBrowsingContext context, float value, int unitType){
        this.context = context;
        this.value = LengthValue.of(value, unitType);
    }

    @DOMNameAttribute(name = "unitType")
    public int getUnitType() {
        return this.value.getPrimitiveType();
    }

    @DOMNameAttribute(name = "value")
    public float getValue() {
        // Requests the number in the unit code the value already carries, e.g. for
        // LengthValue.of(12, 5) it asks for code 5.
        return value.getFloatValue(getUnitType());
    }

    @DOMNameAttribute(name = "value")
    public void setValue(float value) {
        if(isReadOnly()){
            throw DomExceptions.noModificationAllowed();
        }

        // Builds the replacement from the new number and the current unit code, so a length
        // holding 12 with code 5 is rebuilt as LengthValue.of(20, 5) after setValue(20).
        LengthValue newValue = LengthValue.of(value, getUnitType());
        // Skipping equal values means setField is not called when nothing changed.
        if(!ObjectUtil.areEqual(this.value, newValue)){
            this.value = newValue;
            setField("Value");
        }
    }

    @DOMNameAttribute(name = "valueInSpecifiedUnits")
    public float getValueInSpecifiedUnits() {
        return this.value.getFloatValue(getUnitType());
    }

    @DOMNameAttribute(name = "valueInSpecifiedUnits")
    public void setValueInSpecifiedUnits(float value) {
        if(isReadOnly()){
            throw DomExceptions.noModificationAllowed();
        }

        LengthValue newValue = LengthValue.of(value, getUnitType());
        if(!ObjectUtil.areEqual(this.value, newValue)){
            this.value = newValue;
            setField("ValueInSpecifiedUnits");
        }
    }

    @DOMNameAttribute(name = "valueAsString")
    public String getValueAsString() {
        // The text comes straight from the stored LengthValue's CSS text, so it follows whichever
        // unit code the value carries.
        return value.getCSSText();
    }

    @DOMNameAttribute(name = "valueAsString")
    public void setValueAsString(String value) {
        if(isReadOnly()){
            throw DomExceptions.noModificationAllowed();
        }

        // Parse the text into a temporary length through the context's factory service
        SVGLength clone = (SVGLength) context.getService(ServiceFactory.class)
                .create(TypeKey.of(SVGLength.class))
                .parse(context, value);

        // Copies the parsed number and unit code from the temporary length, so unlike the other
        // setters this one can change the unit.
        LengthValue newValue = LengthValue.of(clone.getValue(), clone.getUnitType());
        if(!ObjectUtil.areEqual(this.value, newValue)){
            this.value = newValue;
            setField("ValueAsString");
        }
    }

    @DOMNameAttribute(name = "newValueSpecifiedUnits")
    public void newValueSpecifiedUnits(int unitType, float valueInSpecifiedUnits) {
    }

    @DOMNameAttribute(name = "convertToSpecifiedUnits")
    public void convertToSpecifiedUnits(int unitType){
    }

    @Override
    public Object deepClone() {
        // The copy shares the context but gets a fresh LengthValue built from the current number
        // and unit code.
        return new SVGLength(context, getValue(), getUnitType());
    }
}
