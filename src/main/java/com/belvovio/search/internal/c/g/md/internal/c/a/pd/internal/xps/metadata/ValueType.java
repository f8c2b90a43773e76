/*
 * Maps four XML Schema type names, such as "xsd:integer", to shared ValueType instances and back
 * to their names through getType.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.xps.metadata;

/*package*/ final class ValueType {

    public static ValueType Integer = new ValueType("xsd:integer");
    public static ValueType Decimal = new ValueType("xsd:decimal");
    public static ValueType String = new ValueType("xsd:string");
    public static ValueType QName = new ValueType("xsd:QName");

    /**
     * Private, so the only instances are the four created by the static fields above.
     */
    private ValueType(String type) {
        _type = type;
    }

    String getType() {
        return _type;
    }

    /**
     * Matching is exact and case-sensitive: "xsd:int" or "XSD:STRING" throws
     * IllegalArgumentException, and a null type fails on the first equals call.
     */
    static ValueType get(String type) {
        if (type.equals("xsd:integer")) {
            return Integer;
        }
        if (type.equals("xsd:string")) {
            return String;
        }
        if (type.equals("xsd:decimal")) {
            return Decimal;
        }
        if (type.equals("xsd:QName")) {
            return QName;
        }
        throw new IllegalArgumentException(com.belvovio.search.internal.deps.core.md.internal.deps.thirdparty.pd.internal.ms.System.Strings.format("Invalid value type: {0}.",
                new Object[]{type}));
    }

    private final String _type;
}
