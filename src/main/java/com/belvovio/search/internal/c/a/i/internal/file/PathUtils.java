/*
 * Static path-string helpers whose separators and rules are chosen once at class load from
 * Environment.isWindows. getFullPath is the main pipeline: on Windows it expands drive-relative
 * input, then it prefixes the current directory to relative paths, collapses "." and ".." through
 * normalizePath (which uses getPathRoot and rootsEqual), and finally restores any trailing
 * separator. getFileName, getExtension and changeExtension share lastExtensionIndex and
 * separatorChars to find the name and its last dot. getCurrentDirectory keeps its first answer in
 * a static cache.
 */
package com.belvovio.search.internal.c.a.i.internal.file;

import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.Environment;
import com.belvovio.search.internal.c.a.i.internal.arrays.Char;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;

public final class PathUtils {
    public static char directorySeparator = Environment.isWindows ? '\\' : '/';
    public static char altDirectorySeparator = (Environment.isWindows) ? '/' : '\\';
    /**
     * On non-Windows systems the volume separator is '/', the same as the directory separator,
     * which makes volumeSeparatorIsSeparator true and stops isPathRooted from treating "x:" as a
     * drive.
     */
    public static char volumeSeparator = Environment.isWindows ? ':' : '/';
    public static char pathSeparator = Environment.isWindows ? ';' : ';';

    /**
     * Filled from getInvalidPathChars at class load: empty on Windows, so every "Illegal
     * characters" check passes there, and only NUL elsewhere.
     */
    @Deprecated
    public static char[] invalidPathChars = PathUtils.getInvalidPathChars();

    static String directorySeparatorString = Char.toString(directorySeparator);
    /**
     * Includes the volume separator, so on Windows getFileName("C:a.txt") splits after the ':' and
     * returns "a.txt".
     */
    static char[] separatorChars = {directorySeparator, altDirectorySeparator, volumeSeparator};
    /**
     * Static fields initialize in textual order, so both separators are already set when this
     * comparison runs.
     */
    private static boolean volumeSeparatorIsSeparator = (directorySeparator == volumeSeparator);
    /**
     * Set on the first getCurrentDirectory call. Nothing in this class resets it, so later
     * working-directory changes are not seen through it.
     */
    private static String cachedCurrentDirectory;

    public static String changeExtension(String path, String extension) {
        if (path == null)
            return null;

        if (StringHelper.indexOfAny(path, PathUtils.invalidPathChars) != -1)
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("Illegal characters in path.");

        // The index of the last dot after the last separator, or -1 when there is none.
        int subIndex = lastExtensionIndex(path);

        // A null extension strips the last extension: "a/b.txt" becomes "a/b", and "a/b" stays
        // unchanged.
        if (extension == null) {
            return subIndex < 0 ? path : StringHelper.substring(path, 0, subIndex);
        } else if (extension.length() == 0) {
            // An empty extension keeps the dot: "b.txt" becomes "b." (substring up to and
            // including the dot), and "b" becomes "b.".
            return subIndex < 0 ? StringHelper.concat(path, '.') : StringHelper.substring(path, 0, subIndex + 1);
        } else {
            // A missing leading dot is added, so ("b.txt", "md") gives "b.md". For an empty path
            // the extension is blanked, and since subIndex is -1 the result is "".
            if (path.length() != 0) {
                if (extension.length() > 0 && extension.charAt(0) != '.')
                    extension = StringHelper.concat(".", extension);
            } else {
                extension = StringHelper.Empty;
            }
            if (subIndex < 0)
                return StringHelper.concat(path, extension);
            // subIndex 0 means the name is only an extension, so ".txt" with "md" returns just
            // ".md".
            if (subIndex > 0)
                return StringHelper.concat(StringHelper.substring(path, 0, subIndex), extension);
            else
                return extension;
        }
    }

    /**
     * Null or empty input is returned as is. Otherwise the text after the last directory or volume
     * separator is returned: "dir/a.txt" gives "a.txt", and "dir/" gives "".
     */
    public static String getFileName(String path) {
        if ((path == null) || (path.length() == 0))
            return path;
        if (StringHelper.indexOfAny(path, invalidPathChars) != -1)
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("Illegal characters in path.");

        int startIndex = StringHelper.lastIndexOfAny(path, separatorChars);
        if (startIndex >= 0)
            return StringHelper.substring(path, startIndex + 1);
        else
            return path;
    }

    public static String getFileNameWithoutExtension(String path) {
        // changeExtension with null removes only the last extension, so "x/a.tar.gz" gives
        // "a.tar".
        return PathUtils.changeExtension(PathUtils.getFileName(path), null);
    }

    public static String getFullPath(String path) {
        if (path == null)
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException("path");
        if (StringHelper.trim(path).length() == 0)
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("The specified path is empty");
        if (Environment.isWindows)
            path = expandDrivePath(path);

        // Captured before the path is rewritten, so that a trailing separator in the input can be
        // put back after normalization.
        char endPath = path.charAt(path.length() - 1);

        boolean mustCollapse = true;

        // UNC form: two leading separators must be followed by a server name and another
        // separator, so "\\\\srv" alone throws. A path that starts with the alternate separator
        // has all alternates replaced.
        if (path.length() >= 2 &&
                isDirectorySeparator(path.charAt(0)) &&
                isDirectorySeparator(path.charAt(1))) {
            if ((path.length() == 2) ||
                    (StringHelper.indexOf(path, path.charAt(0), 2) < 0))
                throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("UNC paths should be of the form \\\\server\\share.");
            if (path.charAt(0) != directorySeparator)
                path = StringHelper.replaceChar(path, altDirectorySeparator, directorySeparator);
        } else if (!isPathRooted(path)) {
            // On non-Windows systems, normalization runs only if some dot is followed by a
            // separator or ends the path. In "a.txt" the dot is followed by 't', so the next
            // search returns -1 and mustCollapse is false. In "./a" the dot is followed by '/',
            // the loop breaks at index 1, and mustCollapse is true. On Windows every relative path
            // is collapsed.
            if (!Environment.isWindows) {
                int startIndex = 0;
                while ((startIndex = StringHelper.indexOf(path, '.', startIndex)) != -1) {
                    startIndex++;
                    if (startIndex == path.length())
                        break;
                    if (path.charAt(startIndex) == directorySeparator)
                        break;
                    if (path.charAt(startIndex) == altDirectorySeparator)
                        break;
                }
                mustCollapse = startIndex > 0;
            }
            // Relative input is anchored to Directory.getCurrentDirectory() with one separator
            // between the two.
            path = StringHelper.concat(Directory.getCurrentDirectory(), directorySeparatorString, path);
        } else if (directorySeparator == '\\' && (path.length() >= 2)) {
            // On Windows, a path with a single leading separator is rooted on the current drive:
            // "\\foo" with a current directory of "C:\\work" becomes "C:\\foo".
            if ((isDirectorySeparator(path.charAt(0))) && (!isDirectorySeparator(path.charAt(1)))) {
                String dir = Directory.getCurrentDirectory();
                if (dir.charAt(1) == volumeSeparator)
                    path = StringHelper.concat(StringHelper.substring(dir, 0, 2), path);
                else {
                    int startIndex = StringHelper.indexOf(dir, '\\', StringHelper.indexOf(dir, "\\\\") + 1);
                    path = StringHelper.substring(dir, 0, startIndex);
                }
            }
        }

        if (mustCollapse)
            path = normalizePath(path);

        // Restores the trailing separator that normalizePath drops, so an input ending in a
        // separator, such as "/tmp/x/", still ends in one.
        if (isDirectorySeparator(endPath) && (path.charAt(path.length() - 1) != directorySeparator)) {
            path = StringHelper.appendChar(path, directorySeparator);
        }

        return path;
    }

    /**
     * Returns null for null, throws on blank input and returns "" for a path that is not rooted.
     * Otherwise it returns the root prefix in the rules of the current platform.
     */
    public static String getPathRoot(String filePath) {
        if (filePath == null)
            return null;
        if (StringHelper.trim(filePath).length() == 0)
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("The specified path is not of a legal form.");

        if (!isPathRooted(filePath))
            return StringHelper.Empty;

        // On '/' platforms the root is "/" or nothing. A leading backslash also counts as a
        // separator here, so "\\tmp" yields "/".
        if (directorySeparator == '/')
            return (isDirectorySeparator(filePath.charAt(0)) ? directorySeparatorString : StringHelper.Empty);

        int i = 2;

        if ((filePath.length() == 1) && (isDirectorySeparator(filePath.charAt(0)))) {
            return directorySeparatorString;
        }

        if (filePath.length() < 2)
            return StringHelper.Empty;

        // For a UNC path, i moves past the server name and then past the share name. The returned
        // root is two separators plus "server\\share", with alternate separators converted.
        if (isDirectorySeparator(filePath.charAt(0))
                && isDirectorySeparator(filePath.charAt(1))) {

            while ((i < filePath.length()) && (!isDirectorySeparator(filePath.charAt(i))))
                ++i;

            if (i < filePath.length()) {
                ++i;
                while ((i < filePath.length()) && (!isDirectorySeparator(filePath.charAt(i))))
                    i++;
            }
            return StringHelper.concat(directorySeparatorString,
                    directorySeparatorString,
                    StringHelper.replaceChar(StringHelper.substring(filePath, 2, i - 2),
                            altDirectorySeparator,
                            directorySeparator));
        }

        if (isDirectorySeparator(filePath.charAt(0)))
            return directorySeparatorString;

        // A drive root includes its separator when one follows: "C:\\x" gives "C:\\" (i goes to
        // 3), and "C:x" gives "C:".
        if (filePath.charAt(1) == volumeSeparator) {
            if (filePath.length() >= 3
                    && isDirectorySeparator(filePath.charAt(2)))
                i++;

            return StringHelper.substring(filePath, 0, i);
        }
        return StringHelper.substring(Directory.getCurrentDirectory(), 0, 2);
    }

    ///
    /// Tests if a character is a valid directory separator.
    ///
    static boolean isDirectorySeparator(char c) {
        // Either separator counts, so '/' and '\\' are both accepted on every platform.
        return c == directorySeparator || c == altDirectorySeparator;
    }

    public static String getExtension(String file) {
        if (file == null)
            return null;
        if (StringHelper.indexOfAny(file, invalidPathChars) != -1)
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("Illegal characters in path.");

        // Returns the last extension with its dot, e.g. "a.txt" gives ".txt". A trailing dot
        // ("a.") or a dot only in a directory name ("dir.d/file") gives "".
        int extensionIndex = lastExtensionIndex(file);
        if ((extensionIndex > -1) && (extensionIndex < file.length() - 1))
            return StringHelper.substring(file, extensionIndex);
        return StringHelper.Empty;
    }

    public static String getDirectoryName(String path) {
        // Empty input throws. Null, or a path that equals its own root such as "/", returns null.
        if (StringHelper.equals(path, StringHelper.Empty))
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("Invalid path");
        if (path != null && !StringHelper.equals(getPathRoot(path), path)) {
            if (StringHelper.trim(path).length() == 0)
                throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("Argument string consists of whitespace characters only.");
            if (StringHelper.indexOfAny(path, invalidPathChars) > -1)
                throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("Path contains invalid characters");

            int lastSeparator = StringHelper.lastIndexOfAny(path, separatorChars);
            // A separator at index 0 is moved to index 1, so "/a" keeps its root and returns "/".
            // A path with no separator, such as "a", returns "".
            if (lastSeparator == 0)
                lastSeparator++;
            if (lastSeparator > 0) {
                String dirPath = StringHelper.substring(path, 0, lastSeparator);
                int length = dirPath.length();
                // a bare drive such as "C:" keeps its separator
                if (length >= 2 && directorySeparator == '\\' && dirPath.charAt(length - 1) == volumeSeparator)
                    return StringHelper.concat(dirPath, directorySeparator);
                // Runs of separators in the directory part are merged, so "a//b/c" gives "a/b".
                return collapseSeparators(dirPath);
            }
            return StringHelper.Empty;
        }
        return null;
    }

    public static String combine(String path1, String path2) {
        if (path1 == null)
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException("path1");

        if (path2 == null)
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException("path2");

        // An empty argument returns the other one unchanged, before any character validation.
        if (path1.length() == 0) {
            return path2;
        }
        if (path2.length() == 0) {
            return path1;
        }
        if (StringHelper.indexOfAny(path1, invalidPathChars) != -1)
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("Illegal characters in path.");

        if (StringHelper.indexOfAny(path2, invalidPathChars) != -1)
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("Illegal characters in path.");

        // A rooted second path replaces the first: combine("/a", "/b") returns "/b".
        if (isPathRooted(path2))
            return path2;

        char endPath1 = path1.charAt(path1.length() - 1);
        // A separator is inserted only when path1 does not already end in a directory or volume
        // separator: ("a", "b") gives "a/b", and on Windows ("C:", "x") gives "C:x".
        if ((endPath1 != directorySeparator) && (endPath1 != altDirectorySeparator) && (endPath1 != volumeSeparator))
            return StringHelper.concat(path1, directorySeparatorString, path2);
        else
            return StringHelper.concat(path1, path2);
    }

    public static String getCurrentDirectory() {
        if (cachedCurrentDirectory == null) {
            String nativeString = com.belvovio.search.internal.imaging.internal.platform.CurrentDirectory.get().getAbsolutePath();
            // The cached value always ends with a separator, so callers can append a name
            // directly.
            if (nativeString.length() > 0 && nativeString.charAt(nativeString.length() - 1) != directorySeparator)
                nativeString = StringHelper.concat(nativeString, directorySeparator);
            cachedCurrentDirectory = nativeString;
        }
        return cachedCurrentDirectory;
    }

    public static boolean isPathRooted(String path) {
        if ((path == null) || (path.length() == 0))
            return false;
        if (StringHelper.indexOfAny(path, invalidPathChars) != -1)
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("Illegal characters in path.");

        char c = path.charAt(0);
        // "/x" and "\\x" count as rooted on every platform. "C:x" counts as rooted only where the
        // volume separator differs from the directory separator, as on Windows.
        return (c == directorySeparator) || (c == altDirectorySeparator)
                || (!volumeSeparatorIsSeparator
                && (path.length() > 1) && (path.charAt(1) == volumeSeparator));
    }

    /**
     * Gets random file name without the path
     */
    public static String getRandomFileName() {
        // Draws 11 random bytes and maps each to one of 36 characters. A dot is inserted once 8
        // characters have been written, giving an 8.3 name of 12 characters.
        TextBuffer result = new TextBuffer(12);
        SecureRandom rand = new SecureRandom();

        byte[] array = new byte[11];
        rand.nextBytes(array);

        int ofs;
        for (int i = 0; i < array.length; ++i) {
            if (result.getLength() == 8)
                result.appendChar('.');

            // The mask makes the signed byte non-negative (-1 becomes 255, and 255 % 36 = 3 gives
            // 'd'). Offsets 0–25 become 'a'–'z' and 26–35 become '0'–'9', e.g. 30 gives '4'.
            ofs = (array[i] & 0xFF) % 36;
            result.appendChar((char) ((ofs < 26) ? ofs + 'a' : ofs - 26 + '0'));
        }
        return result.toString();
    }

    public static char[] getInvalidPathChars() {
        if (Environment.isWindows) {
            // Returns a new array on each call.
            return new char[]{};
        } else {
            return new char[]{'\0'};
        }
    }

    /**
     * Gets the temp file name.
     */
    public static String getTempFileName() {
        try {
            // Creates a real empty file in the cached current directory and marks it for deletion
            // when the JVM exits. An IOException is rethrown as IOFailure.
            File f = File.createTempFile("temp", ".tmp", new File(getCurrentDirectory()));
            f.deleteOnExit();
            return f.getPath();
        } catch (IOException e) {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.IO.IOFailure("exception", e);
        }
    }

    /**
     * Requires a non-empty path, because charAt(0) is read first. A leading "\\\\" pair is kept as
     * a UNC prefix when the path is longer than two characters.
     */
    static String collapseSeparators(String path) {
        int num = path.length();
        int count = 0;
        int startIndex = 0;
        char strA = path.charAt(0);
        if (num > 2) {
            if (strA == '\\' && path.charAt(1) == '\\') {
                startIndex = 2;
            }
        }
        if (num == 1 && (strA == directorySeparator || strA == altDirectorySeparator)) {
            return path;
        }
        // First pass: count the separators that will be dropped, meaning each one followed by
        // another separator plus a trailing one. For "a//b/" the count is 2, so the output has 3
        // characters.
        for (int i = startIndex; i < num; i++) {
            char ch = path.charAt(i);
            if (ch == directorySeparator || ch == altDirectorySeparator) {
                if (i + 1 == num) {
                    count++;
                } else {
                    char strB = path.charAt(i + 1);
                    if (strB == directorySeparator || strB == altDirectorySeparator) {
                        count++;
                    }
                }
            }
        }
        if (count == 0) {
            return path;
        }
        char[] chArray = new char[num - count];
        if (startIndex != 0) {
            chArray[0] = '\\';
            chArray[1] = '\\';
        }
        int startIndex2 = startIndex;
        // Second pass: write one separator per run and skip the rest of the run. A separator that
        // would fill the last slot is dropped, which removes the trailing one. For "a//b/" this
        // writes 'a', '/', 'b' to give "a/b".
        for (int j = startIndex; j < num && startIndex2 < chArray.length; j++) {
            char pathAti = path.charAt(j);
            if (pathAti == directorySeparator || pathAti == altDirectorySeparator) {
                if (startIndex2 + 1 != chArray.length) {
                    chArray[startIndex2++] = directorySeparator;
                    while (j < num - 1) {
                        char strB = path.charAt(j + 1);
                        if (strB != directorySeparator && strB != altDirectorySeparator) {
                            break;
                        }
                        j++;
                    }
                }
            } else {
                chArray[startIndex2++] = pathAti;
            }
        }

        return StringHelper.fromChars(chArray);
    }

    private static int lastExtensionIndex(String path) {
        if (path != null) {
            // A dot counts only if it comes after the last separator, so "dir.d/file" has none.
            // With no dot, -1 is never greater than lastIndexOfAny, and -1 is returned.
            int startIndex = StringHelper.lastIndexOf(path, '.');
            if (startIndex > StringHelper.lastIndexOfAny(path, separatorChars)) {
                return startIndex;
            }
        }
        return -1;
    }

    /**
     * Windows drive-relative input: "C:" alone becomes the current directory if that directory
     * starts with the same letter, otherwise "C:\\". "C:foo" on the current drive is combined with
     * the current directory. On another drive the rest after the drive gets a separator, e.g.
     * "D:foo" becomes "D:\\foo". The letter comparison is case-sensitive.
     */
    static String expandDrivePath(String path) {
        if (path.length() < 2) {
            return path;
        }
        if (path.charAt(1) == ':') {
            final char c = path.charAt(0);
            if (Char.isLetter(c)) {
                String currdir = Directory.getCurrentDirectory();
                if (path.length() == 2) {
                    if (currdir.charAt(0) == path.charAt(0)) {
                        path = currdir;
                    } else {
                        path = StringHelper.appendChar(path, '\\');
                    }
                } else if (((path.charAt(2) != directorySeparator) && (path.charAt(2) != altDirectorySeparator))) {
                    if (currdir.charAt(0) == path.charAt(0)) {
                        path = combine(currdir, StringHelper.substring(path, 2, path.length() - 2));
                    } else {
                        path = StringHelper.concat(
                                StringHelper.substring(path, 0, 2),
                                directorySeparatorString,
                                StringHelper.substring(path, 2, path.length() - 2));
                    }
                }
            }
        }
        return path;
    }

    static String normalizePath(String path) {
        if (path == null) {
            return path;
        }
        if (Environment.isWindows) {
            path = StringHelper.trim(path);
        }
        if (path.length() == 0) {
            return path;
        }
        String root = getPathRoot(path);
        // Splits on both separators, so a leading separator produces an empty first segment that
        // stands for the root.
        String[] parts = StringHelper.split(path, directorySeparator, altDirectorySeparator);
        {
            int num2 = 0;
            boolean flag = Environment.isWindows
                    && (((root.length() > 2)
                    && isDirectorySeparator(root.charAt(0)))
                    && (isDirectorySeparator(root.charAt(1))));
            // For a UNC root on Windows, index 3 stops ".." from popping the first three kept
            // segments (the empty root marker, the server and the share).
            int index = flag ? 3 : 0;
            // drop "." and empty segments, resolve ".." in place
            for (int i = 0; i < parts.length; i++) {
                if (Environment.isWindows) {
                    parts[i] = StringHelper.trimEnd(parts[i]);
                }
                // "." segments and empty segments after the first are dropped. ".." pops the last
                // kept segment while more than index segments remain. For example, "/a/b/../c"
                // keeps "", "a", "c" and joins them to "/a/c".
                if (!".".equals(parts[i]) && ((i == 0) || (parts[i].length() != 0))) {
                    if ("..".equals(parts[i])) {
                        if (num2 > index) {
                            --num2;
                        }
                    } else {
                        parts[num2++] = parts[i];
                    }
                }
            }
            // If nothing is left, or only the empty root marker, the root is returned: "/." gives
            // "/".
            if ((num2 == 0) || ((num2 == 1) && "".equals(parts[0]))) {
                return root;
            }
            String result = StringHelper.join(directorySeparatorString, parts, 0, num2);
            // Windows only: UNC results get their second leading separator back, and the root is
            // prefixed when the result does not already start with an equal root. A bare drive
            // such as "C:" gets a trailing separator. Paths that start with a separator or have a
            // different root are anchored to the current directory's drive or prefix.
            if (Environment.isWindows) {
                if (flag) {
                    result = StringHelper.concat(directorySeparatorString, result);
                }
                if (!rootsEqual(root, result)) {
                    result = StringHelper.concat(root, result);
                }
                if (flag) {
                    return result;
                }
                if (!isDirectorySeparator(path.charAt(0)) && rootsEqual(root, path)) {
                    if (result.length() <= 2 && !StringHelper.startsWith(result, directorySeparatorString)) {
                        result = StringHelper.appendChar(result, directorySeparator);
                    }
                    return result;
                }
                String currdir = Directory.getCurrentDirectory();
                if (currdir.length() > 1
                        && currdir.charAt(1) == volumeSeparator) {
                    if ((result.length() == 0) || isDirectorySeparator(result.charAt(0)))
                        result = StringHelper.appendChar(result, '\\');
                    return StringHelper.concat(StringHelper.substring(currdir, 0, 2), result);
                }
                if (isDirectorySeparator(currdir.charAt(currdir.length() - 1)) && isDirectorySeparator(result.charAt(0))) {
                    return StringHelper.concat(currdir, StringHelper.substring(result, 1));
                }
                return StringHelper.concat(currdir, result);
            }
            return result;
        }
    }

    static boolean rootsEqual(String root1, String root2) {
        // Roots shorter than two characters never match.
        if ((root1.length() < 2) || (root2.length() < 2)) {
            return false;
        }
        // Two UNC roots match when their server and share parts are equal, ignoring case under the
        // invariant culture. A UNC root never matches a drive root.
        if (isDirectorySeparator(root1.charAt(0)) && isDirectorySeparator(root1.charAt(1))) {
            if (isDirectorySeparator(root2.charAt(0)) && isDirectorySeparator(root2.charAt(1))) {
                String pe = normalizeUncRoot(root1);
                String pg = normalizeUncRoot(root2);
                int result = StringHelper.compare(pe, pg, true, Culture.getInvariant());
                return (result == 0);
            }
            return false;
        }
        // Drive roots need the same letter, ignoring case, and a ':' in root2. If either root is
        // only "X:" they match; otherwise both must have a separator third, so "c:\\" matches
        // "C:\\x".
        if (!Char.equalsIgnoreCase(root1.charAt(0), root2.charAt(0)) ||
                (root2.charAt(1) != volumeSeparator))
            return false;
        if (root1.length() <= 2 || root2.length() <= 2)
            return true;
        return (isDirectorySeparator(root1.charAt(2)) && isDirectorySeparator(root2.charAt(2)));
    }

    /**
     * Skips the two leading separators and moves past the server and then the share, like the UNC
     * branch of getPathRoot. It returns that span with alternate separators converted and without
     * the leading pair.
     */
    static String normalizeUncRoot(String root) {
        int i = 2;
        while (i < root.length() && !isDirectorySeparator(root.charAt(i)))
            i++;
        if (i < root.length()) {
            i++;
            while (i < root.length() && !isDirectorySeparator(root.charAt(i)))
                i++;
        }
        return StringHelper.replaceChar(StringHelper.substring(root, 2, i - 2), altDirectorySeparator, directorySeparator);
    }
}
