/*
 * Base for a single vCard property record. It stores its group and parameters as keyed values of
 * the package base, and keeps the property name in its own field, while subclasses define the
 * content type. The TYPE, VALUE, PREF and anonymous parameters are read as arrays, and
 * single-valued ones such as ALTID go through getParameter. getPreferenceOrder and hasParameter
 * combine these getters to rank records and test them for a parameter.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;

import java.lang.reflect.Array;

public abstract class VCardRecord extends VCardBasePackage {
    private String typeName;

    VCardRecord(String typeName) {
        this.setTypeName(typeName);
    }

    public final String getGroup() {
        return this.getValue2("GROUP").<String>toClass(String.class);
    }

    final void setGroup(String value) {
        this.setValue("GROUP", value);
    }

    public final String[] getValueParameters() {
        return this.getValue2("VALUE").<String>toArray(String.class);
    }

    public final Integer getPrefParameter() {
        return this.getValue2("PREF").toNullable(Integer.class);
    }

    final void setPrefParameter(Integer value) {
        // A null argument stores 0 under PREF rather than removing the key.
        this.setValue("PREF", value != null ? value.intValue() : 0);
    }

    public final String getAltIdParameter() {
        return this.<String>getParameter("ALTID", String.class);
    }

    public final String[] getTypeParameters() {
        return this.getValue2("TYPE").<String>toArray(String.class);
    }

    public final String getEncodingParameter() {
        return this.<String>getParameter("ENCODING", String.class);
    }

    public final String getLanguageParameter() {
        return this.<String>getParameter("LANGUAGE", String.class);
    }

    public final String[] getAnonymParameters() {
        return this.getValue2("ANONYMPARAMETERS").<String>toArray(String.class);
    }

    public abstract VCardContentType getContentType();

    public final String getTypeName() {
        return this.typeName;
    }

    private void setTypeName(String value) {
        this.typeName = value;
    }

    // An explicit PREF value wins; a bare PREF marker ranks first; everything else ranks 100.
    final int getPreferenceOrder() {
        // Examples: PREF=3 gives 3; no PREF value but a PREF entry among the anonymous or TYPE
        // parameters gives 1; neither gives 100.
        Integer prefParameter = this.getPrefParameter();
        int order;
        if (prefParameter != null) {
            order = prefParameter.intValue();
            return order;
        } else {
            String[] anonymParameters = this.getAnonymParameters();
            if (anonymParameters != null && VCardTextHelper.contains(anonymParameters, "PREF")) {
                return 1;
            } else {
                String[] typeParameters = this.getTypeParameters();
                if (typeParameters != null && VCardTextHelper.contains(typeParameters, "PREF")) {
                    return 1;
                } else {
                    order = 100;
                    return order;
                }
            }
        }
    }

    final boolean hasParameter(String name) {
        // Searches the TYPE values first and then the anonymous parameters; either array may be
        // null.
        return this.getTypeParameters() != null && VCardTextHelper.contains(this.getTypeParameters(), name) ? true : this.getAnonymParameters() != null && VCardTextHelper.contains(this.getAnonymParameters(), name);
    }

    final <T> T getParameter(String name, Class<T> type) {
        // Reads the raw value as an array of the requested type through asType; a null result or
        // an empty array yields null, and otherwise the first element is returned.
        Object[] values = (Object[]) TypeHelper.asType(this.getValue2(name).getRawValue(), Array.newInstance(type, 0).getClass());
        return values != null && values.length > 0 ? (T) values[0] : null;
    }
}
