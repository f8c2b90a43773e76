/*
 * Holds an angle as a float plus an integer unit code and exposes both to scripts under DOM names.
 * The numeric setters refuse changes when the angle is read-only, and they call setField only when
 * the stored number really differs. The string setter asks a factory from the browsing context to
 * build a temporary angle from the text, then copies that angle's unit and number.
 * newValueSpecifiedUnits checks the unit code and then calls the numeric setter, so the read-only
 * check runs before any field is assigned.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.DomEventHub;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.NumberFormats;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.services.TypeKey;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.services.ValueTypeFactoryService;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.FloatFormatter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAngle")
public class SVGAngle extends SVGValueType {

    /**
     * Unit codes 0 to 4 are also indexes into Units, so the order of these constants must match
     * that array.
     */
    @DOMNameAttribute(name = "SVG_ANGLETYPE_UNKNOWN")
    public static final int SVG_ANGLETYPE_UNKNOWN = 0;

    @DOMNameAttribute(name = "SVG_ANGLETYPE_UNSPECIFIED")
    public static final int SVG_ANGLETYPE_UNSPECIFIED = 1;

    @DOMNameAttribute(name = "SVG_ANGLETYPE_DEG")
    public static final int SVG_ANGLETYPE_DEG = 2;

    @DOMNameAttribute(name = "SVG_ANGLETYPE_RAD")
    public static final int SVG_ANGLETYPE_RAD = 3;

    @DOMNameAttribute(name = "SVG_ANGLETYPE_GRAD")
    public static final int SVG_ANGLETYPE_GRAD = 4;

    /**
     * Suffix for each unit code: codes 0 and 1 get NullValue.EMPTY, and codes 2 to 4 get their
     * unit names.
     */
    private static final String[] Units = new String[] {
            NullValue.EMPTY, NullValue.EMPTY, "deg", "rad", "grad"
    };

    private IBrowsingContext context;
    /**
     * The number in the current unit; getValue and getValueInSpecifiedUnits both return this one
     * field, with no conversion.
     */
    private float value;
    private int unitType;

    /**
     * Starts at 0 with SVG_ANGLETYPE_UNSPECIFIED and passes the hub on as the browsing context.
     */
    public SVGAngle(DomEventHub domEventHub)
    {
        this(domEventHub, 0, SVG_ANGLETYPE_UNSPECIFIED);
    }

    public SVGAngle(IBrowsingContext context, float value, int unitType) {
        this.context = context;
        this.value = value;
        this.unitType = unitType;
    }

    @DOMNameAttribute(name = "unitType")
    public int getUnitType() {
        return unitType;
    }

    @DOMNameAttribute(name = "value")
    public float getValue() {
        return value;
    }

    @DOMNameAttribute(name = "value")
    public void setValue(float value) {
        if (isReadOnly()) {
            throw DomExceptions.noModificationAllowed();
        }

        // When the new number equals the current one, both the store and setField are skipped.
        if (!ObjectUtil.areEqual(Float.valueOf(this.value), Float.valueOf(value))) {
            this.value = value;
            setField("Value");
        }
    }

    @DOMNameAttribute(name = "valueInSpecifiedUnits")
    public float getValueInSpecifiedUnits() {
        return value;
    }

    /**
     * Has the same effect as setValue: it writes the same field and reports it under "Value".
     */
    @DOMNameAttribute(name = "valueInSpecifiedUnits")
    public void setValueInSpecifiedUnits(float value) {
        if (isReadOnly()) {
            throw DomExceptions.noModificationAllowed();
        }

        if (!ObjectUtil.areEqual(Float.valueOf(this.value), Float.valueOf(value))) {
            this.value = value;
            setField("Value");
        }
    }

    @DOMNameAttribute(name = "valueAsString")
    public String getValueAsString() {
        // Joins the number, formatted with NumberFormats.DIGITS_3, with the suffix for unitType;
        // for example, unit code 2 appends "deg".
        return NullValue.join(new String[] {
                FloatFormatter.format(value, NumberFormats.DIGITS_3),
                Units[unitType & 0xFFFF]
        });
    }

    @DOMNameAttribute(name = "valueAsString")
    public void setValueAsString(String value) {
        if (isReadOnly()) {
            throw DomExceptions.noModificationAllowed();
        }
        // To parse the text, a separate SVGAngle is built by the factory registered for this type.
        // The result is cast, so the factory must return an SVGAngle, and context must be
        // non-null.
        SVGAngle angle = (SVGAngle) context.getService(ValueTypeFactoryService.class)
                                .getFactory(TypeKey.of(SVGAngle.class))
                                .create(context, value);
        {
            // The unit is copied before the number, and each one calls setField only if it
            // changed. A text with a new unit but the same number therefore reports only
            // "UnitType".
            int newUnitType = angle.getUnitType();
            if (!ObjectUtil.areEqual(Integer.valueOf(this.unitType), Integer.valueOf(newUnitType))) {
                this.unitType = newUnitType;
                setField("UnitType");
            }
        }
        {
            float newValue = angle.getValue();
            if (!ObjectUtil.areEqual(Float.valueOf(this.value), Float.valueOf(newValue))) {
                this.value = newValue;
                setField("Value");
            }
        }
    }

    /**
     * Codes other than 1 to 4 throw invalidValue before anything changes. For example, (3, 1.5f)
     * leaves value 1.5 and unitType SVG_ANGLETYPE_RAD.
     */
    @DOMNameAttribute(name = "newValueSpecifiedUnits")
    public void newValueSpecifiedUnits(int newUnitType, float valueInSpecifiedUnits) {
        switch (newUnitType) {
            case SVG_ANGLETYPE_UNSPECIFIED:
                // The setter performs the read-only check and the "Value" report; the unit code is
                // assigned directly, with no setField call.
                setValueInSpecifiedUnits(valueInSpecifiedUnits);
                this.value = valueInSpecifiedUnits;
                this.unitType = newUnitType;
                break;
            case SVG_ANGLETYPE_DEG:
                setValueInSpecifiedUnits(valueInSpecifiedUnits);
                this.value = valueInSpecifiedUnits;
                this.unitType = newUnitType;
                break;
            case SVG_ANGLETYPE_RAD:
                setValueInSpecifiedUnits(valueInSpecifiedUnits);
                this.unitType = newUnitType;
                break;
            case SVG_ANGLETYPE_GRAD:
                setValueInSpecifiedUnits(valueInSpecifiedUnits);
                this.value = valueInSpecifiedUnits;
                this.unitType = newUnitType;
                break;
            // Covers SVG_ANGLETYPE_UNKNOWN and every code outside 0 to 4.
            default:
                throw DomExceptions.invalidValue();
        }
    }

    @DOMNameAttribute(name = "convertToSpecifiedUnits")
    public void convertToSpecifiedUnits(int unitType) {
        // Nothing to do.
    }

    /**
     * The copy shares the same context reference and copies the number and the unit code.
     */
    @Override
    public Object deepClone() {
        return new SVGAngle(context, value, unitType);
    }
}
