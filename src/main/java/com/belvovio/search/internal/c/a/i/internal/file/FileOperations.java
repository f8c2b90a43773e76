/*
 * Static file helpers built on java.io.File and the library's FileStream. copyFile checks its
 * arguments first, then the source, and then the destination or its parent directory, before it
 * streams the bytes. deleteFile checks that the parent directory exists before it deletes. The
 * open* methods only choose the numeric mode, access and share codes passed to FileStream.
 * readAllBytes opens a stream through openReadStream, fills an array sized to the file length and
 * always disposes the stream.
 */
package com.belvovio.search.internal.c.a.i.internal.file;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileOperations {
    public static void copyFile(String sourceFileName, String destFileName, boolean overwrite) {
        if (sourceFileName == null) throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException("sourceFileName");
        if (destFileName == null) throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException("destFileName");
        // The empty check comes before the trim check, so "" gets the message that names the
        // argument, while whitespace-only input such as "  " falls to the next check.
        if (sourceFileName.length() == 0) throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("An empty file name is not valid.", "sourceFileName");
        if (StringHelper.trim(sourceFileName).length() == 0) throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("The file name is not valid.");
        if (destFileName.length() == 0) throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("An empty file name is not valid.", "destFileName");
        if (StringHelper.trim(destFileName).length() == 0) throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("The file name is not valid.");

        File sourceFile = new File(sourceFileName);
        File destFile = new File(destFileName);
        if (!sourceFile.exists()) throw new com.belvovio.search.internal.imaging.internal.Exceptions.IO.FileNotFound("FileCopy: no such source file: "
                        + sourceFileName, sourceFileName);
        if (!sourceFile.isFile()) throw new com.belvovio.search.internal.imaging.internal.Exceptions.IO.IOFailure("FileCopy: can't copy directory: "
                        + sourceFileName);
        if (!sourceFile.canRead()) throw new com.belvovio.search.internal.imaging.internal.Exceptions.IO.IOFailure("FileCopy: source file is unreadable: "
                        + sourceFileName);
        // This compares the raw strings, so "a.txt" and "./a.txt" are not treated as the same file
        // here.
        if (sourceFileName.equals(destFileName)) throw new com.belvovio.search.internal.imaging.internal.Exceptions.IO.IOFailure("Can't copy file to itsalf : " + sourceFileName);
        // A destination that is a directory gets the source's file name appended, e.g. copying
        // "/x/a.txt" to "/tmp" writes "/tmp/a.txt". The existence checks below then apply to that
        // file.
        if (destFile.isDirectory()) destFile = new File(destFile, sourceFile.getName());

        // With overwrite set, an existing destination is opened by FileOutputStream without
        // append, which truncates it. The parent-directory checks below run only when the
        // destination does not exist yet.
        if (destFile.exists()) {
            if (!overwrite) throw new com.belvovio.search.internal.imaging.internal.Exceptions.IO.IOFailure("Destination file alresdy exist :" + destFile.getAbsolutePath());
        } else {
            String parent = destFile.getParent();
            // A bare name such as "b.txt" has no parent, so the JVM's user.dir stands in as the
            // directory to check.
            if (parent == null) parent = System.getProperty("user.dir");
            File dir = new File(parent);
            if (!dir.exists()) throw new com.belvovio.search.internal.imaging.internal.Exceptions.IO.IOFailure("FileCopy: destination directory doesn't exist: "
                            + parent);
            if (dir.isFile()) throw new com.belvovio.search.internal.imaging.internal.Exceptions.IO.IOFailure("FileCopy: destination is not a directory: "
                            + parent);
            if (!dir.canWrite()) throw new com.belvovio.search.internal.imaging.internal.Exceptions.IO.IOFailure("FileCopy: destination directory is unwriteable: "
                            + parent);
        }

        FileInputStream srcStream = null;
        FileOutputStream dstStream = null;
        try {
            srcStream = new FileInputStream(sourceFile);
            dstStream = new FileOutputStream(destFile);
            // Copies in chunks of up to 4096 bytes. Only bytesRead bytes are written each round,
            // so a short final read adds no stale buffer bytes, and read returning -1 ends the
            // loop.
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = srcStream.read(buffer)) != -1) {
                dstStream.write(buffer, 0, bytesRead);
            }
        } catch (FileNotFoundException e) {
            // The java.io exceptions are rethrown as the library's exception types, and only their
            // message is kept.
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.IO.FileNotFound(e.getMessage());
        } catch (IOException e) {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.IO.IOFailure(e.getMessage());
        } finally {
            // Close failures are swallowed so that both streams get a close attempt and an
            // exception from the try block is not replaced.
            if (srcStream != null) {
                try {
                    srcStream.close();
                } catch (IOException e) {}
            }
            if (dstStream != null) {
                try {
                    dstStream.close();
                } catch (IOException e) {}
            }
        }
    }

    public static com.belvovio.search.internal.imaging.system.io.FileStream openFile(String path) {
        return new com.belvovio.search.internal.imaging.system.io.FileStream(path, 2, 3);
    }

    public static void deleteFile(String path) {
        if (path == null) throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException("path");
        if (StringHelper.trim(path).length() == 0) throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("path");

        // A bare file name gives an empty directory part and skips the check. A directory part
        // that Directory.isDirectory2 rejects raises PathNotFound before any delete is tried.
        String dirPath = PathUtils.getDirectoryName(path);
        if (!StringHelper.isNullOrEmpty(dirPath)) {
            if (!Directory.isDirectory2(dirPath))
                throw new com.belvovio.search.internal.imaging.internal.Exceptions.IO.PathNotFound(
                        StringHelper.format("Could not find a part of the path \"{0}\".", path));
        }
        File file = new File(path);
        // A missing file, or a path that names a directory, is ignored without error. Only a
        // failed delete throws.
        if (file.isFile() && file.exists()) {
            if (!file.delete()) throw new com.belvovio.search.internal.imaging.internal.Exceptions.IO.IOFailure("File was not deleted: " + path);
        }
    }

    public static boolean isFile(String path) {
        // Null or empty returns false without touching the file system.
        if (path == null || path.isEmpty()) return false;
        File file = new File(path);
        boolean result = false;
        try {
            result = file.isFile() && file.exists();
        } catch (SecurityException e) { // Application has no permissions to check whether the file exists.
        }

        return result;
    }

    public static com.belvovio.search.internal.imaging.system.io.FileStream openFileWithMode(String path, int mode) {
        // The access code depends on the mode: mode 6 gets 2 and every other mode gets 3, with
        // share code 0.
        return new com.belvovio.search.internal.imaging.system.io.FileStream(path, mode, mode == 6 ? 2 : 3, 0);
    }

    public static com.belvovio.search.internal.imaging.system.io.FileStream openFileWithModes(String path, int mode, int access, int share) {
        return new com.belvovio.search.internal.imaging.system.io.FileStream(path, mode, access, share);
    }

    public static com.belvovio.search.internal.imaging.system.io.FileStream openReadStream(String path) {
        return new com.belvovio.search.internal.imaging.system.io.FileStream(path, 3, 1, 1);
    }

    public static com.belvovio.search.internal.imaging.system.io.FileReader openFileReader(String path) {
        return new com.belvovio.search.internal.imaging.system.io.FileReader(path);
    }

    public static byte[] readAllBytes(String path) {
        com.belvovio.search.internal.imaging.system.io.FileStream stream = openReadStream(path);
        try {
            long fileLength = stream.getLength();
            // Checked before the int cast below, so a length over Integer.MAX_VALUE cannot wrap
            // into a negative array size.
            if (fileLength > Integer.MAX_VALUE)
                throw new com.belvovio.search.internal.imaging.internal.Exceptions.IO.IOFailure("Reading more than 2GB with this call is not supported");

            int n = 0;
            int count = (int) fileLength;
            int nRead;
            byte[] data = new byte[count];
            // read may return fewer bytes than asked, so n tracks the write offset and count
            // tracks the bytes still missing. For example, 10000 bytes read as 4096 and then 5904
            // ends with n = 10000 and count = 0. An empty file skips the loop and returns an empty
            // array.
            while (count > 0) {
                nRead = stream.read(data, n, count);
                // A zero-byte read before the array is full means the stream ended short of its
                // reported length.
                if (nRead == 0)
                    throw new com.belvovio.search.internal.imaging.internal.Exceptions.IO.IOFailure("Unexpected end of stream");
                n += nRead;
                count -= nRead;
            }

            return data;
        } finally {
            stream.dispose();
        }
    }
}
