/*
 * Stores homophones as a map from each normalized word to the other words it sounds like, with
 * every link stored in both directions. Groups arrive through addRange, readDictionary (used for
 * text files and the bundled default resource) or merge, and all of them pass through
 * addHomophones. addHomophones trims and lowercases the words and merges them into existing
 * entries. writeDictionary writes the map in the same text format readDictionary reads, so export
 * followed by import reproduces the links. The modified flag and the file name come from
 * DictionaryBase, and RuntimeException failures during file work are handed to raiseError.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.d.ArgumentException;
import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;
import com.belvovio.search.internal.c.a.ms.d.ArrayOps;

import java.util.Iterator;

/**
 * Represents a homophone dictionary.
 */
public class HomophoneDictionary extends DictionaryBase implements Iterable<String> {
    /**
     * Shared empty result that getHomophones returns for unknown words.
     */
    private static final String[] EMPTY = new String[0];
    /**
     * Key: a trimmed, lowercased word. Value: its homophones excluding itself, always holding at
     * least one entry.
     */
    private com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, String[]> homophoneMap;

    /**
     * Gets the number of words in the dictionary.
     *
     * @return The number of words in the dictionary.
     */
    public final int getCount() {
        // Counts distinct words, not groups; a single pair such as pair/pear counts as 2.
        return this.homophoneMap.size();
    }

    HomophoneDictionary(String fileName) {
        super(fileName);
        this.homophoneMap = new com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, String[]>();
    }

    /**
     * Group of homophones which must be added.
     *
     * @param homophones Enumerable set of string arrays.
     *                   Each array must contain at least 2 words.
     */
    public final void addRange(Iterable<String[]> homophones) {
        if (homophones == null) {
            throw new ArgumentNullException("homophones");
        }

        // Starting from the current flag means a call that adds nothing keeps an earlier
        // modification marked instead of clearing it.
        boolean changed = isModified();
        Iterator iterator = homophones.iterator();
        try {
            while (iterator.hasNext()) {
                if (addHomophones((String[]) iterator.next())) {
                    changed = true;
                }
            }
        } finally {
            if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.is(iterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class)) {
                ((com.belvovio.search.internal.c.a.ms.d.IDisposable) iterator).dispose();
            }
        }

        setModified(changed);
    }

    /**
     * Group of homophones which must be added.
     *
     * @param homophones Array of string arrays.
     *                   Each array must contain at least 2 words.
     */
    public final void addRange(String[][] homophones) {
        if (homophones == null) {
            throw new ArgumentNullException("homophones");
        }

        boolean changed = isModified();
        for (int i = 0; i < homophones.length; i++) {
            if (addHomophones(homophones[i])) {
                changed = true;
            }
        }

        setModified(changed);
    }

    /**
     * Removes all objects from the dictionary.
     */
    public final void clear() {
        this.homophoneMap.clear();
        // The flag is set even if the map was already empty.
        setModified(true);
    }

    /**
     * Exports dictionary into a text file.
     *
     * @param fileName Full path where to export dictionary data.
     */
    public final void exportDictionary(String fileName) {
        try {
            com.belvovio.search.internal.c.a.ms.d.e.StreamWriter streamWriter = com.belvovio.search.internal.c.a.ms.d.e.File.createTextWriter(fileName);
            try {
                this.writeDictionary(streamWriter);
            } finally {
                if (streamWriter != null) {
                    streamWriter.dispose();
                }
            }
        }
        catch (RuntimeException e) {
            // Only RuntimeException is caught; writing stops at the failure, and the exception
            // goes to raiseError.
            raiseError(e);
        }
    }

    /**
     * Imports dictionary from text file.
     * Existing homophones remain in dictionary.
     *
     * @param fileName Full path from where to import dictionary data.
     */
    public final void importDictionary(String fileName) {
        try {
            com.belvovio.search.internal.c.a.ms.d.e.StreamReader streamReader = com.belvovio.search.internal.c.a.ms.d.e.File.openTextReader(fileName);
            try {
                this.readDictionary(streamReader);
            } finally {
                if (streamReader != null) {
                    streamReader.dispose();
                }
            }
            // Reached only when reading finished; words read before a failure stay in the map, but
            // in that case the flag is not set.
            setModified(true);
        }
        catch (RuntimeException e) {
            raiseError(e);
        }
    }

    @Override
    public final com.belvovio.search.internal.c.a.ms.d.a.a.g<String> iterator() {
        return this.homophoneMap.keyList().iterator();
    }

    public final com.belvovio.search.internal.c.a.ms.d.a.j iterator_Rename_Namesake() {
        return this.homophoneMap.keyList().iterator();
    }

    final boolean addHomophones(String[] homophones) {
        if (homophones == null) {
            throw new ArgumentNullException("homophones");
        }
        // The size check runs on the raw input, before normalization.
        if (homophones.length < 2) {
            throw new ArgumentException(com.belvovio.search.internal.c.a.ms.d.au.concat(new String[]{"The number of homophones can not be less than ",
                    com.belvovio.search.internal.c.a.ms.d.Int32.toString(2), "."}), "homophones");
        }

        // Normalization trims and then lowercases in the current culture, so " Pear " and "pear"
        // become the same key.
        String[] formattedHomophones = normalize(homophones);
        boolean changed = false;

        // This buffer is reused for every key; count restarts at 0 each time, so only its first
        // count entries are read.
        String[] newForms = new String[formattedHomophones.length];
        for (int i = 0; i < formattedHomophones.length; i++) {
            String key = formattedHomophones[i];
            // Existing entry: only those other group words not already listed are appended, after
            // the old ones. For example, with pear → [pair], adding {pear, pare} gives pear →
            // [pair, pare].
            if (this.homophoneMap.containsKey(key)) {
                String[] array = this.homophoneMap.get_Item(key);
                int count = 0;
                for (int j = 0; j < formattedHomophones.length; j++) {
                    if (i != j) {
                        String form = formattedHomophones[j];
                        boolean found = false;
                        for (int k = 0; k < array.length; k++) {
                            if (com.belvovio.search.internal.c.a.ms.d.au.equals(form, array[k])) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            newForms[count++] = form;
                        }
                    }
                }
                if (count > 0) {
                    changed = true;
                    String[] mergedForms = new String[array.length + count];
                    ArrayOps.copyItems(ArrayOps.wrapArray(array), ArrayOps.wrapArray(mergedForms), array.length);
                    ArrayOps.copyItems(ArrayOps.wrapArray(newForms), 0, ArrayOps.wrapArray(mergedForms), array.length, count);
                    this.homophoneMap.set_Item(key, mergedForms);
                }
            } else {
                // New entry: every group word except the one at i, copied in two runs around it.
                // For {pear, pare} at i = 1 this gives pare → [pear]. Links are added only among
                // words of this group, so pair does not gain pare.
                String[] formArray = new String[formattedHomophones.length - 1];
                ArrayOps.copyItems(ArrayOps.wrapArray(formattedHomophones), ArrayOps.wrapArray(formArray), i);
                ArrayOps.copyItems(ArrayOps.wrapArray(formattedHomophones), i + 1, ArrayOps.wrapArray(formArray), i, formArray.length - i);
                this.homophoneMap.addItem(key, formArray);
                changed = true;
            }
        }

        // True when any entry was created or grew; addRange uses this to decide the modified flag.
        return changed;
    }

    final String[] getHomophones(String word) {
        // The lookup is not normalized, so callers must pass the trimmed lowercase word. The
        // stored array itself is returned, not a copy.
        if (this.homophoneMap.containsKey(word)) {
            return this.homophoneMap.get_Item(word);
        }
        return EMPTY;
    }

    final void load() {
        try {
            com.belvovio.search.internal.c.a.ms.d.e.StreamReader streamReader = com.belvovio.search.internal.c.a.ms.d.e.File.openTextReader(getFileName());
            try {
                this.readDictionary(streamReader);
            } finally {
                if (streamReader != null) {
                    streamReader.dispose();
                }
            }
            // Reloading the dictionary's own file still marks it modified.
            setModified(true);
        }
        catch (RuntimeException e) {
            raiseError(e);
        }
    }

    final void save() {
        try {
            com.belvovio.search.internal.c.a.ms.d.e.StreamWriter streamWriter = new com.belvovio.search.internal.c.a.ms.d.e.StreamWriter(getFileName(), false);
            try {
                this.writeDictionary(streamWriter);
            } finally {
                if (streamWriter != null) {
                    streamWriter.dispose();
                }
            }
            // Only a save that completes without exception clears the flag.
            setModified(false);
        }
        catch (RuntimeException e) {
            raiseError(e);
        }
    }

    final void loadDefaultDictionary() {
        try {
            // Default data comes from the bundled resource and is merged into existing entries
            // rather than replacing them.
            com.belvovio.search.internal.c.a.ms.d.e.ByteStream stream = com.belvovio.search.internal.c.a.ms.d.f.LibraryAssembly.getLibraryAssembly()
                    .openLibraryResource("AmericanEnglishHomophones.txt");
            try {
                com.belvovio.search.internal.c.a.ms.d.e.StreamReader streamReader = new com.belvovio.search.internal.c.a.ms.d.e.StreamReader(stream);
                try {
                    this.readDictionary(streamReader);
                } finally {
                    if (streamReader != null) {
                        streamReader.dispose();
                    }
                }
            } finally {
                // The reader is disposed first, in the inner finally, and then the underlying
                // stream.
                if (stream != null) {
                    stream.dispose();
                }
            }
            setModified(true);
        }
        catch (RuntimeException e) {
            raiseError(e);
        }
    }

    @Override
    void releaseData() {
        // Drops the map; after this, every member that reads homophoneMap dereferences null.
        this.homophoneMap = null;
    }

    final void merge(HomophoneDictionary dictionary) {
        // A null or empty source is ignored, and the flag is left as it was.
        if (dictionary != null && dictionary.getCount() > 0) {
            com.belvovio.search.internal.c.a.ms.d.a.a.n list = new com.belvovio.search.internal.c.a.ms.d.a.a.n<String[]>();
            Iterator iterator = dictionary.iterator();
            try {
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String[] homophones = dictionary.getHomophones(key);
                    // Each source entry becomes a group of its homophones plus its key. Stored
                    // arrays hold at least one word, so every group passes the two-word minimum.
                    // Overlapping groups are harmless because addHomophones skips words already
                    // listed.
                    String[] array = new String[homophones.length + 1];
                    ArrayOps.copyItems(ArrayOps.wrapArray(homophones), ArrayOps.wrapArray(array), homophones.length);
                    array[homophones.length] = key;
                    list.addItem(array);
                }
            } finally {
                if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.is(iterator,
                        com.belvovio.search.internal.c.a.ms.d.IDisposable.class)) {
                    ((com.belvovio.search.internal.c.a.ms.d.IDisposable) iterator).dispose();
                }
            }
            // Going through addRange re-normalizes the words and sets the modified flag when
            // anything was new.
            addRange(list);
        }
    }

    private void writeDictionary(com.belvovio.search.internal.c.a.ms.d.e.StreamWriter sw) {
        Iterator iterator = this.homophoneMap.iterator();
        try {
            while (iterator.hasNext()) {
                com.belvovio.search.internal.c.a.ms.d.a.a.KeyValuePair pair = (com.belvovio.search.internal.c.a.ms.d.a.a.KeyValuePair) iterator.next();
                String word = (String) pair.getKey();
                for (int i = 0; i < ((String[]) pair.getValue()).length; i++) {
                    String homophone = ((String[]) pair.getValue())[i];
                    // Links are stored both ways, so writing only when word sorts no later than
                    // homophone emits each pair once, as two lines followed by a blank line. pear
                    // → pair is skipped because pair → pear is written.
                    if (com.belvovio.search.internal.c.a.ms.d.au.compare(word, homophone) <= 0) {
                        sw.writeLine(word);
                        sw.writeLine(homophone);
                        sw.writeLine();
                    }
                }
            }
        } finally {
            if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.is(iterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class)) {
                ((com.belvovio.search.internal.c.a.ms.d.IDisposable) iterator).dispose();
            }
        }
    }

    private void readDictionary(com.belvovio.search.internal.c.a.ms.d.e.StreamReader sr) {
        com.belvovio.search.internal.c.a.ms.d.a.a.n group = new com.belvovio.search.internal.c.a.ms.d.a.a.n<String>();
        String line;
        // Each line is trimmed and lowercased. A blank line closes the current group, and a
        // one-word group is dropped, so both the two-line blocks from writeDictionary and longer
        // groups load.
        while ((line = sr.readLine()) != null) {
            String word = com.belvovio.search.internal.c.a.ms.d.au.toLower(com.belvovio.search.internal.c.a.ms.d.au.trim(line),
                    com.belvovio.search.internal.c.a.ms.d.d.b.currentCulture());
            if (word.length() == 0) {
                if (group.size() > 1) {
                    addHomophones((String[]) group.toArray(new String[0]));
                }
                group.clear();
            } else {
                group.addItem(word);
            }
        }
        // The last group need not end with a blank line before end of input.
        if (group.size() > 1) {
            addHomophones((String[]) group.toArray(new String[0]));
        }
    }


    private String[] normalize(String[] homophones) {
        String[] words = new String[homophones.length];
        for (int i = 0; i < homophones.length; i++) {
            words[i] = com.belvovio.search.internal.c.a.ms.d.au.toLower(com.belvovio.search.internal.c.a.ms.d.au.trim(homophones[i]),
                    com.belvovio.search.internal.c.a.ms.d.d.b.currentCulture());
        }
        return words;
    }
}
