/*
 * Builds a display name by normalizing and trimming the input, repeatedly cutting a trailing
 * suffix, then storing a normalized TextValue that toDisplayString returns unchanged.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.system.TextValue;

class NormalizedName extends NamedValue {
	private final TextValue normalized;

    public NormalizedName(String displayName) {
        super(NAME_KIND);

        // Null input is treated as an empty name, so the string helpers below always receive a
        // value.
        if (displayName == null) {
            displayName = "";
        }

        displayName = StringHelper.trim(TextNormalizer.normalize(displayName));

        // The loop repeats while the suffix is still present, so stacked suffixes are all removed,
        // and each pass trims the result again.
        while (StringHelper.endsWith(displayName, StringDecoder.decode(new byte[] {}), (short) 3)) {
            displayName = StringHelper.trim(StringHelper.substring(displayName, 0, 7));
        }

        // An extension is derived only for a non-empty name; an empty name gets an empty extension
        // without building a FileName.
        String ext = StringHelper.areEqual("", displayName)
                ? ""
                : (new FileName(displayName)).getExtension();

        String name = StringHelper.concat(new String[] {});

        if (StringHelper.compare(StringDecoder.decode(new byte[] {}), name, (short) 5) == 0) {
            name = StringDecoder.decode(new byte[] {});
        }

        // The final name is normalized again, so the stored text is always in normalized form.
        normalized = new TextValue(TextNormalizer.normalize(name));
    }

    @Override
    protected String toDisplayString() {
        return normalized.toString();
    }
}
