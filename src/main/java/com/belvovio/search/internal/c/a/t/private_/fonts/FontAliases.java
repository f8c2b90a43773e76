/*
 * Keeps a fixed table from old, script-specific and generic font names to the family names used in
 * their place, and resolves a name through it. The static initializer fills the table once, and
 * after that only resolveAlias reads it.
 */
package com.belvovio.search.internal.c.a.t.private_.fonts;

import com.belvovio.search.internal.c.a.t.private_.convert.Comparators;

import java.util.Map;
import java.util.TreeMap;

/**
 * Maps legacy and localized font names to the font families that replace them.
 */
public class FontAliases {

    /**
     * Keys are compared with the comparator from Comparators.stringOrder rather than equals, so
     * that comparator decides which spellings of a name hit an entry.
     */
    private static Map<String, String> aliases = new TreeMap<String, String>(Comparators.stringOrder());

    static {
        aliases.put("Arabic Transparent", "Arial");
        aliases.put("Arabic Transparent Bold", "Arial Bold");
        aliases.put("Arial Baltic", "Arial");
        aliases.put("Arial CE", "Arial");
        aliases.put("Arial Cyr", "Arial");
        aliases.put("Arial Greek1", "Arial");
        aliases.put("Arial TUR", "Arial");
        aliases.put("Courier New Baltic", "Courier New");
        aliases.put("Courier New CE", "Courier New");
        aliases.put("Courier New Cyr", "Courier New");
        aliases.put("Courier New Greek", "Courier New");
        aliases.put("Courier New TUR", "Courier New");
        aliases.put("Courier", "Courier New");
        aliases.put("David Transparent", "David");
        aliases.put("FangSong_GB2312", "FangSong");
        aliases.put("Fixed Miriam Transparent", "Miriam Fixed");
        aliases.put("Helv", "MS Sans Serif");
        aliases.put("Helvetica", "Arial");
        aliases.put("KaiTi_GB2312", "KaiTi");
        aliases.put("Miriam Transparent", "Miriam");
        aliases.put("MS Shell Dlg", "Microsoft Sans Serif");
        aliases.put("MS Shell Dlg 2", "Tahoma");
        aliases.put("Rod Transparent", "Rod");
        aliases.put("Tahoma Armenian", "Tahoma");
        aliases.put("Times", "Times New Roman");
        aliases.put("Times New Roman Baltic", "Times New Roman");
        aliases.put("Times New Roman CE", "Times New Roman");
        aliases.put("Times New Roman Cyr", "Times New Roman");
        aliases.put("Times New Roman Greek", "Times New Roman");
        aliases.put("Times New Roman TUR", "Times New Roman");
        aliases.put("Tms Rmn", "MS Serif");
        aliases.put("MS Sans Serif", "Microsoft Sans Serif");
    }

    /**
     * Resolves a font name through the alias table, returning the input
     * unchanged if no alias is registered.
     */
    public static String resolveAlias(String name) {
        // Only one lookup is made per call. If a target is itself a key (the last entry's key is
        // also an earlier entry's target), that target is returned as is and not resolved again.
        String alias = aliases.get(name);
        // A name with no entry comes back unchanged, so callers can use the result in place of the
        // input.
        return alias == null ? name : alias;
    }
}
