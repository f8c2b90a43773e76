/*
 * Removes files and folders recursively, deepest entries first. It uses Files.deleteIfExists, so a
 * path that is already gone counts as deleted.
 */
package com.belvovio.search;

import com.belvovio.search.events.EventHub;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * Deletes the files of an index and of a node's storage.
 */
final class FileDeleter {
    private FileDeleter() {
    }

    /**
     * Deletes everything inside a folder and keeps the folder.
     */
    static void deleteContents(String folder) {
        File[] children = new File(folder).listFiles();
        // listFiles gives null when the folder does not exist or is not a directory, so there is
        // nothing to clear. A failure on any child is thrown as UncheckedIOException and stops the
        // loop.
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteTree(child);
        }
    }

    /**
     * Deletes a file or folder; a failure is reported to the index's events instead of thrown.
     */
    static void delete(String path, EventHub events) {
        try {
            // Only I/O failures that deleteTree wraps become an event. events must be an
            // IndexEventRaiser, or the cast throws.
            deleteTree(new File(path));
        } catch (UncheckedIOException e) {
            ((IndexEventRaiser) events).raiseFailure("The file cannot be deleted: " + path);
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        // Children are deleted first because a folder that still holds entries cannot be deleted.
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        try {
            Files.deleteIfExists(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
