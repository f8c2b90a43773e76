/*
 * Wraps java.net.URI to parse and query resource addresses, turning rooted Windows or Unix file
 * paths into file URIs and other text into a URI with its spaces escaped. Every constructor and
 * the try method a share parse, which returns null instead of throwing. Each caller then decides
 * whether null becomes an exception or a false result. Accessors that need an absolute address
 * throw IllegalStateException for a relative one, and the given text is kept beside the parsed URI
 * for t and for toString.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * A resource address. Kind 0 accepts absolute and relative addresses, 1 only absolute, 2 only relative.
 * A rooted file path ("C:\..." or "/...") is taken as a file address.
 */
public class aa {
    private final String original;
    private final URI uri;

    /** An absolute address; a relative one throws. */
    public aa(String text) {
        this(text, 1);
    }

    /** An address of the given kind; text that isn't one throws. */
    public aa(String text, int kind) {
        if (text == null) {
            throw new IllegalArgumentException("uriString");
        }
        this.original = text;
        this.uri = parse(text, kind);
        if (uri == null) {
            throw new IllegalArgumentException("Invalid URI: The format of the URI could not be determined: " + text);
        }
    }

    private aa(String original, URI uri) {
        this.original = original;
        this.uri = uri;
    }

    private static URI parse(String text, int kind) {
        String t = text.trim();
        try {
            URI u;
            // Drive paths such as "C:\x" or "C:/x", UNC paths starting with two backslashes, and
            // paths starting with "/" count as files; anything else goes to the URI parser.
            if (t.matches("^[A-Za-z]:[\\\\/].*") || t.startsWith("\\\\") || t.startsWith("/")) {
                u = new File(t).toURI();
                // Apart from UNC paths, the File result is replaced by one built from the text
                // alone: "C:\a\b" becomes the path "/C:/a/b" and "/a/b" stays as it is, each under
                // the file scheme.
                if (!t.startsWith("\\\\")) {
                    u = new URI("file", null, t.startsWith("/") ? t : "/" + t.replace('\\', '/'), null);
                }
            } else {
                // Only spaces are escaped; any other character the URI grammar rejects makes the
                // constructor throw URISyntaxException, which yields null.
                u = new URI(t.replace(" ", "%20"));
            }
            // Because && binds tighter than ||, each kind is tested only against its own
            // condition: kind 1 rejects relative results, kind 2 rejects absolute ones, and kind 0
            // passes everything.
            if (kind == 1 && !u.isAbsolute() || kind == 2 && u.isAbsolute()) {
                return null;
            }
            return u;
        } catch (URISyntaxException ex) {
            return null;
        }
    }

    /** Tries to make an address of the given kind; the result goes to {@code result[0]} (null on failure). */
    public static boolean a(String text, int kind, aa[] result) {
        // result must have at least one element. Null text gives false with result[0] set to null,
        // and on success the original untrimmed text is kept.
        URI u = text == null ? null : parse(text, kind);
        result[0] = u == null ? null : new aa(text, u);
        return u != null;
    }

    /** True for an absolute address. */
    public boolean s() {
        return uri.isAbsolute();
    }

    /** The absolute address text. */
    public String b() {
        if (!uri.isAbsolute()) {
            throw new IllegalStateException("This operation is not supported for a relative URI.");
        }
        return uri.toASCIIString();
    }

    /** The text the address was made from. */
    public String t() {
        return original;
    }

    /** The local path (for a file address the file's path). */
    public String k() {
        if (!uri.isAbsolute()) {
            throw new IllegalStateException("This operation is not supported for a relative URI.");
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        // Windows drive paths are turned back: file:/C:/a/b has the path "/C:/a/b", which becomes
        // "C:\a\b". Other paths, file or not, come back decoded, as URI.getPath gives them.
        if ("file".equalsIgnoreCase(uri.getScheme()) && path.matches("^/[A-Za-z]:/.*")) {
            return path.substring(1).replace('/', '\\');
        }
        return path;
    }

    /** The path and query ("/a/b?x=1"). */
    public String n() {
        // Raw forms keep their escapes, so a space parsed as %20 stays %20 here, unlike in k.
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        return uri.getRawQuery() == null ? path : path + "?" + uri.getRawQuery();
    }

    /** True for a file address. */
    public boolean isFile() {
        return "file".equalsIgnoreCase(uri.getScheme());
    }

    /** The path's segments, each but the last with its ending slash ("/a/b" gives "/", "a/", "b"). */
    public String[] getSegments() {
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        java.util.List<String> segments = new java.util.ArrayList<String>();
        int start = 0;
        // Each slash closes a segment that includes it: "/a/b" gives "/" at index 0, "a/" at index
        // 2, then the tail "b". "/a/" ends with "a/", and an empty path gives an empty array.
        for (int k = 0; k < path.length(); k++) {
            if (path.charAt(k) == '/') {
                segments.add(path.substring(start, k + 1));
                start = k + 1;
            }
        }
        if (start < path.length()) {
            segments.add(path.substring(start));
        }
        return segments.toArray(new String[0]);
    }

    /** The scheme ("http", "file" ...). */
    public String getScheme() {
        return uri.getScheme();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashing use only the parsed URI, so two texts that parse to the same URI
        // are equal even though t differs.
        return obj instanceof aa && ((aa) obj).uri.equals(uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        // A relative address prints the text it was made from rather than the URI form with its
        // %20 escapes.
        return uri.isAbsolute() ? uri.toString() : original;
    }
}
