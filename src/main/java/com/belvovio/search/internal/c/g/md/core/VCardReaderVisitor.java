/*
 * Holds the per-property state used while reading vCard parameters and values, together with the
 * rules applied to them. applyParameter normalises parameter values and records ENCODING and PREF
 * findings in the shared Context. decodeValue notes the property name and strips a base64 data-URI
 * prefix from binary values. applyPreference then copies a parsed PREF onto the built record.
 * Static tables supply default parameters per property and the known parameter names, and reset2
 * clears the Context, whose fields otherwise carry over from one property to the next.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.PropertyNameTable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ArrayHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.NativeInteger;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.Nullable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.StringHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.Dictionary;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.DictionaryEntry;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;

import java.util.Iterator;

class VCardReaderVisitor {
    public final Context context = new Context();
    /**
     * Maps a property name to its default parameters; the static block adds TYPE=VOICE for TEL.
     */
    private static final Dictionary<String, Dictionary<String, String[]>> parameterDefaults = new Dictionary<>();
    /**
     * A name's position in this table selects the switch case in applyParameter: 0 is TYPE, 1 is
     * ENCODING, 2 is PREF.
     */
    private static final PropertyNameTable knownParameters;

    public final void applyDefaults(String closeName, VCardReaderCollector<String, String> parameters) {
        if (parameterDefaults.containsKey(closeName)) {
            Iterator entries = parameterDefaults.get_Item(closeName).entryIterator();
            try {
                while (entries.hasNext()) {
                    DictionaryEntry parameter = (DictionaryEntry) entries.next();
                    // Defaults are appended to any values already collected, not supplied only
                    // when the parameter is missing.
                    parameters.addAll((String) parameter.getKey(), (String[]) parameter.getValue());
                }
            } finally {
                if (TypeHelper.isInstance(entries, Disposable.class)) {
                    ((Disposable) entries).dispose();
                }
            }
        }

    }

    public final void reset2() {
        this.context.reset();
    }

    // Tokens holding a comma with an enclosing mark found around it have both halves appended after the original tokens.
    public final String[] expandPairs(String[] tokens) {
        PropertyArrayList list = null;

        // Example with an enclosing mark M: tokens ["x", "Mp,qM"] become ["x", "Mp,qM", "Mp",
        // "qM"]. The halves keep their marks, and the original tokens stay in place.
        for (int index = 0; index < tokens.length; ++index) {
            String token = tokens[index];
            int commaIndex = StringHelper.indexOfChar(token, ',');
            if (commaIndex != -1) {
                String[] marks = VCardSyntax.ENCLOSING_MARKS;
                int markCount = marks.length;

                for (int markIndex = 0; markIndex < markCount; ++markIndex) {
                    String elem = marks[markIndex];
                    int leftBraceIndex = StringHelper.indexOfInRange(token, elem, 0, commaIndex);
                    int rightBraceIndex = StringHelper.indexOfFrom(token, elem, commaIndex);
                    // A token that matches several marks has its halves appended once per matching
                    // mark.
                    if (leftBraceIndex != -1 && rightBraceIndex != -1) {
                        String name = StringHelper.substring(token, 0, commaIndex);
                        String value = StringHelper.substringFrom(token, commaIndex + 1);
                        // The list is seeded with every original token only on the first split, so
                        // the input array is returned as given when nothing splits.
                        if (list == null) {
                            list = new PropertyArrayList();
                            list.addRange(ArrayHelper.toEnumerable(tokens));
                        }

                        list.addItem(name);
                        list.addItem(value);
                    }
                }
            }
        }

        if (list != null) {
            return (String[]) list.toArray(new String[0]);
        } else {
            return tokens;
        }
    }

    public final void applyParameter(String name, String[] values) {
        // Every parameter's values go through prepareValues before the name-specific handling.
        VCardParameterHelper.prepareValues(values);
        switch (knownParameters.indexOf(name)) {
            case 0:
                VCardParameterHelper.prepareTypeValues(values);
                break;
            case 1:
                // ENCODING counts only when it has exactly one value, and it then sets
                // base64Detected either way, clearing it for any encoding other than b or base64.
                if (values.length != 1) {
                    break;
                }

                String value = values[0];
                this.context.setBase64Detected(VCardTextHelper.isSame(value, "b") || VCardTextHelper.isSame(value, "base64"));
                break;
            case 2:
                long prefNumber = 0L;
                long[] parsed = new long[]{0L};
                // Only the first PREF value is parsed; a value that does not parse leaves any
                // earlier prefValue in place.
                boolean parsedOk = NativeInteger.tryParse(values[0], parsed);
                long parsedValue = parsed[0];
                if (parsedOk) {
                    this.context.setPrefValue(new Nullable<>(Long.valueOf(parsedValue)));
                }
                break;
            default:
                break;
        }
    }

    public final String decodeValue(String closeName, VCardContentType contentType, String value) {
        // The property name is stored in the Context before either of the early returns below.
        this.context.setPropertyType(closeName);
        if ("KIND".equals(closeName)) {
            value = StringHelper.toLower(value);
        } else if (contentType == VCardContentType.Binary && VCardTextHelper.startsWith(value, "data:")) {
            // Example: "data:image/png;base64,AAA" has "base64" at index 15 and its comma at 21 =
            // 15 + 6, so the value becomes "AAA" and base64Detected is set. If the first comma
            // does not come directly after the first "base64", the value comes back unchanged.
            int index = StringHelper.indexOfText(value, "base64");
            if (index == -1) {
                return value;
            }

            int indexColon = StringHelper.indexOfChar(value, ',');
            if (indexColon == -1 || indexColon != index + "base64".length()) {
                return value;
            }

            this.context.setBase64Detected(true);
            value = StringHelper.substringFrom(value, indexColon + 1);
        }

        return value;
    }

    public final void applyPreference(VCardRecord record) {
        if (this.context.getPrefValue().hasValue()) {
            // The long parsed from PREF is narrowed to int with intValue before it is stored on
            // the record.
            record.setPrefParameter(Integer.valueOf(((Long) this.context.getPrefValue().getValue()).intValue()));
        }

    }

    static {
        Dictionary item = new Dictionary<>();
        item.addItem("TYPE", new String[]{"VOICE"});
        parameterDefaults.addItem("TEL", item);
        knownParameters = new PropertyNameTable("TYPE", "ENCODING", "PREF");
    }

    /**
     * Mutable state for the property currently being read; its fields keep their values until
     * reset is called.
     */
    public static class Context {
        private boolean base64Detected;
        private Nullable<Long> prefValue = new Nullable<>();
        private String propertyType;

        public final boolean getBase64Detected() {
            return this.base64Detected;
        }

        public final void setBase64Detected(boolean value) {
            this.base64Detected = value;
        }

        public final Nullable<Long> getPrefValue() {
            return this.prefValue.copy();
        }

        public final void setPrefValue(Nullable<Long> value) {
            this.prefValue = value.copy();
        }

        public final String getPropertyType() {
            return this.propertyType;
        }

        public final void setPropertyType(String value) {
            this.propertyType = value;
        }

        public final void reset() {
            this.setBase64Detected(false);
            this.setPrefValue(new Nullable<>());
            this.setPropertyType((String) null);
        }
    }
}
