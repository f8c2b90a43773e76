/*
 * Pairs a Java Charset with a Windows code page number. Shared instances cover the common pages;
 * forCodePage maps a page number to one of them or searches Java charset names, and forName maps a
 * charset name, often by way of forCodePage. Encoding and decoding use Java's String conversions
 * with the stored charset.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * A text encoding identified by its Windows code page, backed by a java charset:
 * {@link #nEi()} the default ANSI page (1252), {@link #rtN()} UTF-8, {@link #rtO()} UTF-16LE,
 * {@link #bigEndianUnicode()} UTF-16BE. Encoders write no byte order mark.
 */
public class l {
    private static final l ANSI = new l(Charset.forName("windows-1252"), 1252);
    private static final l UTF8 = new l(StandardCharsets.UTF_8, 65001);
    private static final l UNICODE = new l(StandardCharsets.UTF_16LE, 1200);
    private static final l BIG_ENDIAN_UNICODE = new l(StandardCharsets.UTF_16BE, 1201);
    private static final l ASCII = new l(StandardCharsets.US_ASCII, 20127);

    private final Charset charset;
    /**
     * Reported by both codePage and getCodePage; it is 0 when forName finds a charset with no page
     * known here.
     */
    private final int codePage;

    public l(Charset charset, int codePage) {
        this.charset = charset;
        this.codePage = codePage;
    }

    /** The default (ANSI) encoding, code page 1252. */
    public static l nEi() {
        return ANSI;
    }

    /** UTF-8. */
    public static l rtN() {
        return UTF8;
    }

    /** UTF-16, little-endian. */
    public static l rtO() {
        return UNICODE;
    }

    /** UTF-16, big-endian. */
    public static l bigEndianUnicode() {
        return BIG_ENDIAN_UNICODE;
    }

    /** 7-bit ASCII. */
    public static l ascii() {
        return ASCII;
    }

    /** The encoding of a Windows code page; unknown pages throw. */
    public static l forCodePage(int codePage) {
        switch (codePage) {
            // Page 0 falls back to the ANSI page.
            case 0:
            case 1252:
                return ANSI;
            case 65001:
                return UTF8;
            case 1200:
                return UNICODE;
            case 1201:
                return BIG_ENDIAN_UNICODE;
            case 20127:
                return ASCII;
            case 28591:
                // Built anew on each call, but equals still matches because it compares the
                // charset and the page.
                return new l(StandardCharsets.ISO_8859_1, 28591);
            default:
                break;
        }
        // Pages 28592 to 28605 map to ISO-8859-2 through ISO-8859-15, so 28595 gives "ISO-8859-5".
        // Other pages try each name in order and take the first the JVM supports; 1251 tries
        // "windows-1251" first.
        String[] names = codePage >= 28592 && codePage <= 28605
                ? new String[]{"ISO-8859-" + (codePage - 28590)}
                : new String[]{"windows-" + codePage, "x-windows-" + codePage, "cp" + codePage, "IBM" + codePage, "x-IBM" + codePage};
        for (String name : names) {
            if (Charset.isSupported(name)) {
                return new l(Charset.forName(name), codePage);
            }
        }
        throw new UnsupportedOperationException("No data is available for encoding " + codePage + ".");
    }

    /** The encoding of a charset name ("utf-8", "windows-1251" ...); unknown names throw. */
    public static l forName(String name) {
        // Trims and lower-cases the name, so " UTF8 " matches; "utf-16" and "unicode" map to
        // little-endian.
        String n = name.trim().toLowerCase(Locale.ROOT);
        if (n.equals("utf-8") || n.equals("utf8")) {
            return UTF8;
        }
        if (n.equals("utf-16") || n.equals("unicode") || n.equals("utf-16le")) {
            return UNICODE;
        }
        if (n.equals("utf-16be") || n.equals("unicodefffe")) {
            return BIG_ENDIAN_UNICODE;
        }
        if (n.equals("us-ascii") || n.equals("ascii")) {
            return ASCII;
        }
        if (n.startsWith("windows-") || n.startsWith("cp")) {
            try {
                // "cp" names drop two characters and "windows-" names drop eight, so
                // "windows-1251" gives page 1251. Only a non-numeric rest falls through; an
                // unknown page still throws from forCodePage.
                return forCodePage(Integer.parseInt(n.substring(n.startsWith("cp") ? 2 : 8)));
            } catch (NumberFormatException ignored) {
                // fall through to the charset lookup
            }
        }
        // Uses the trimmed original name, and Charset.forName throws for an unknown or illegal
        // name.
        Charset cs = Charset.forName(name.trim());
        return new l(cs, cs.equals(StandardCharsets.ISO_8859_1) ? 28591 : 0);
    }

    /** The java charset. */
    public Charset getCharset() {
        return charset;
    }

    /** The Windows code page. */
    public int codePage() {
        return codePage;
    }

    /** The Windows code page. */
    public int getCodePage() {
        return codePage;
    }

    /** True when every character takes one byte. */
    public boolean isSingleByte() {
        // Windows-1252 gives true; UTF-8 gives false because its encoder may need several bytes
        // per character.
        return charset.canEncode() && charset.newEncoder().maxBytesPerChar() == 1.0f;
    }

    /** The charset's name. */
    public String getWebName() {
        // For example "windows-1252" or "utf-16le".
        return charset.name().toLowerCase(Locale.ROOT);
    }

    /** Decodes all bytes. */
    public String a(byte[] bytes) {
        return new String(bytes, charset);
    }

    /** Decodes {@code count} bytes from {@code index}. */
    public String decode(byte[] bytes, int index, int count) {
        return new String(bytes, index, count, charset);
    }

    /** The number of bytes the text encodes to. */
    public int a(String text) {
        // Counts by encoding the whole text, so the cost grows with its length.
        return c(text).length;
    }

    /** Encodes the text. */
    public byte[] c(String text) {
        return text.getBytes(charset);
    }

    @Override
    public boolean equals(Object obj) {
        // The code page counts too: two l objects over the same charset with different pages are
        // unequal.
        return obj instanceof l && ((l) obj).charset.equals(charset) && ((l) obj).codePage == codePage;
    }

    @Override
    public int hashCode() {
        return charset.hashCode() * 31 + codePage;
    }

    @Override
    public String toString() {
        return charset.name();
    }
}
