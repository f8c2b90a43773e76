/*
 * Represents a culture as a Locale, the name it was asked for, and a numeric locale id from which
 * getTextInfo derives an ANSI code page. Locale-based cultures get their id from lcidOf, by
 * primary language plus a few script or region cases; the int constructor takes the id as given.
 * ansiCodePage masks the id to its low ten bits and picks the page for that language, so regional
 * variants share a page except where the full id is checked. The invariant culture is a shared
 * instance on Locale.ROOT named "", while forName builds a new object for every other name.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m;

import java.util.Locale;

/**
 * A culture: its locale and calendar. {@link #invariant()} is the invariant culture the mail code
 * formats and parses with; {@link #forName(String)} finds one by its name ("" is the invariant one).
 */
public class RuntimeCulture {
    private static final RuntimeCulture INVARIANT = new RuntimeCulture(Locale.ROOT, "");

    private final Locale locale;
    private final String name;
    /**
     * Set by both constructors. The initial 127 is also what any unlisted language gets.
     */
    private int lcid = 127;

    public RuntimeCulture(Locale locale, String name) {
        this.locale = locale;
        this.name = name;
        this.lcid = lcidOf(locale);
    }

    /** The locale id of a locale, by its language (127 for the others). */
    private static int lcidOf(Locale locale) {
        // Script and country are empty strings when absent, so the comparisons below never see
        // null.
        String script = locale.getScript();
        String country = locale.getCountry();
        switch (locale.getLanguage()) {
            case "ar": return 0x01;
            case "bg": return 0x02;
            case "zh":
                // Chinese counts as traditional with a Hant script or, when there is no script,
                // for country TW, HK or MO: zh-TW gives 0x0404, while zh-CN or plain zh gives
                // 0x04.
                boolean traditional = script.isEmpty()
                        ? "TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                        : "Hant".equals(script);
                return traditional ? 0x0404 : 0x04;
            case "cs": return 0x05;
            case "el": return 0x08;
            case "he": case "iw": return 0x0D;
            case "hu": return 0x0E;
            case "ja": return 0x11;
            case "ko": return 0x12;
            case "pl": return 0x15;
            case "ro": return 0x18;
            case "ru": return 0x19;
            case "hr": case "bs": return 0x1A;
            // Serbian in Cyrillic script gets 0x0C1A; other Serbian gets 0x1A, the id shared with
            // hr and bs.
            case "sr": return "Cyrl".equals(script) ? 0x0C1A : 0x1A;
            case "sk": return 0x1B;
            case "sq": return 0x1C;
            case "th": return 0x1E;
            case "tr": return 0x1F;
            case "ur": return 0x20;
            case "uk": return 0x22;
            case "be": return 0x23;
            case "sl": return 0x24;
            case "et": return 0x25;
            case "lv": return 0x26;
            case "lt": return 0x27;
            case "fa": return 0x29;
            case "vi": return 0x2A;
            case "az": return 0x2C;
            case "mk": return 0x2F;
            case "tt": return 0x44;
            default: return 127;
        }
    }

    /** The culture of a Windows locale id (1033 en-US ...). */
    public RuntimeCulture(int lcid) {
        // this(...) first runs lcidOf on Locale.ROOT, and the next line replaces that result with
        // the given id. The name is the id in decimal, so 1049 gives "1049".
        this(Locale.ROOT, Integer.toString(lcid));
        this.lcid = lcid;
    }

    /** The invariant culture. */
    public static RuntimeCulture invariant() {
        return INVARIANT;
    }

    /** The culture named {@code name} ("en-US" ...); "" or null gives the invariant culture. */
    public static RuntimeCulture forName(String name) {
        if (name == null || name.isEmpty()) {
            return INVARIANT;
        }
        // A name from which no language can be parsed throws IllegalArgumentException. The name is
        // kept exactly as given, so toString returns it unchanged.
        Locale locale = Locale.forLanguageTag(name);
        if (locale.getLanguage().isEmpty()) {
            throw new IllegalArgumentException("Culture is not supported: " + name);
        }
        return new RuntimeCulture(locale, name);
    }

    /** The culture's calendar (Gregorian). */
    public GregorianCalendar getCalendar() {
        return GregorianCalendar.GREGORIAN;
    }

    /** The culture's text conventions. */
    public TextInfo getTextInfo() {
        // Makes a new TextInfo on each call; the invariant culture's id 127 gives 1252.
        return new TextInfo(ansiCodePage(lcid));
    }

    /** The ANSI code page of a locale id, by its primary language (1252 for the others). */
    static int ansiCodePage(int lcid) {
        // Only the low ten bits pick the language: 1049 is 0x419, masked to 0x19, giving 1251,
        // while 1033 is 0x409, masked to 0x09, which falls to 1252.
        switch (lcid & 0x3FF) {
            case 0x02: case 0x19: case 0x22: case 0x23: case 0x2F: case 0x1C: case 0x44:
                return 1251;
            case 0x05: case 0x0E: case 0x15: case 0x18: case 0x1A: case 0x1B: case 0x24:
                // This group shares page 1250 except for two full ids: 0x0C1A (the id lcidOf gives
                // sr in Cyrl script) and 0x1C1A, which give 1251.
                return lcid == 0x0C1A || lcid == 0x1C1A ? 1251 : 1250;
            case 0x08:
                return 1253;
            case 0x1F: case 0x2C:
                return 1254;
            case 0x0D:
                return 1255;
            case 0x01: case 0x20: case 0x29:
                return 1256;
            case 0x25: case 0x26: case 0x27:
                return 1257;
            case 0x2A:
                return 1258;
            case 0x11:
                return 932;
            case 0x04:
                // Only the full ids 0x0404, 0x0C04 and 0x1404 give 950; 0x04 and any other id in
                // this language give 936.
                return lcid == 0x0404 || lcid == 0x0C04 || lcid == 0x1404 ? 950 : 936;
            case 0x12:
                return 949;
            case 0x1E:
                return 874;
            default:
                return 1252;
        }
    }

    /** Text conventions of a culture: its ANSI code page. */
    public static final class TextInfo {
        private final int ansiCodePage;

        TextInfo(int ansiCodePage) {
            this.ansiCodePage = ansiCodePage;
        }

        /** The ANSI code page. */
        public int getAnsiCodePage() {
            return ansiCodePage;
        }
    }

    public Locale getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
