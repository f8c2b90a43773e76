/*
 * Abstract base for CSS values. It keeps a fixed value type code and leaves reading and writing
 * the CSS text to subclasses. Equality and hashing both come from the low 16 bits of that code
 * together with the CSS text, so values of the same category with the same text compare equal and
 * hash alike. toString returns the same text. The static op_Equality and op_Inequality helpers
 * deal with null before calling equals.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.StringUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;

@DOMObjectAttribute
@DOMNameAttribute(name = "CSSValue")
public abstract class CSSValue extends DOMObject
{
    public static final int CSS_INHERIT = 0;
    public static final int CSS_PRIMITIVE_VALUE = 1;
    public static final int CSS_VALUE_LIST = 2;
    public static final int CSS_CUSTOM = 3;
    private final int valueType;

    protected CSSValue(int valueType)
    {
        this.valueType = valueType;
    }

    /**
     * If both arguments are the same reference, or both are null, the result is true. A null first
     * argument with a non-null second gives false. Otherwise the instance equals decides, and it
     * returns false for a null second argument.
     */
    public static boolean op_Equality(CSSValue v1, CSSValue v2)
    {
        if (ObjectUtil.referenceEquals(v1, v2))
        {
            return true;
        }
        if (ObjectUtil.referenceEquals(v1, null))
        {
            return false;
        }
        return v1.equals(v2);
    }

    public static boolean op_Inequality(CSSValue v1, CSSValue v2)
    {
        return !op_Equality(v1, v2);
    }

    @DOMNameAttribute(name = "cssText")
    public abstract String getCSSText();

    @DOMNameAttribute(name = "cssText")
    public abstract void setCSSText(String cssText);

    @DOMNameAttribute(name = "cssValueType")
    public int getCSSValueType()
    {
        return valueType;
    }

    @Override
    public String toString()
    {
        return getCSSText();
    }

    // Two values are equal when their value types and CSS texts match.
    protected boolean equals(CSSValue obj)
    {
        if (ObjectUtil.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj))
        {
            return true;
        }
        // Only the low 16 bits of each type are compared, the same mask hashCode uses, so values
        // that are equal also hash alike. For example, types 1 and 2 return false here before any
        // CSS text is built.
        if ((valueType & 0xffff) != (obj.valueType & 0xffff))
        {
            return false;
        }
        return StringUtil.areEqual(getCSSText(), obj.getCSSText());
    }

    @Override
    public boolean equals(Object obj)
    {
        // Goes through the typed overload, so subclasses such as CSSValueList change equality by
        // overriding that overload alone.
        return equals(CastUtil.as(obj, CSSValue.class));
    }

    @Override
    public int hashCode()
    {
        // The text hash is XORed with the masked type times 397. For a primitive value (type 1)
        // that is the text hash XOR 397; for a value list (type 2) it is the text hash XOR 794.
        return getCSSText().hashCode() ^ ((valueType & 0xffff) * 397);
    }
}
