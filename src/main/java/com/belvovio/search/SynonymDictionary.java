/*
 * Keeps a synonym map in which each word, trimmed and lower-cased with the current culture, points
 * to the other members of every group it was added in. Groups arrive through addRange,
 * addDictionary or the text readers, and each of these ends in addSynonymGroup. writeDictionary
 * stores pairs as two lines followed by a blank line, which is the blank-line-separated format
 * readDictionary parses back. Runtime failures in import, export, save, load and loadDefault are
 * handed to raiseError, and only save ever clears the modified flag.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.d.Int32;
import com.belvovio.search.internal.c.a.ms.d.au;
import com.belvovio.search.internal.c.a.ms.d.ArgumentException;
import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;
import com.belvovio.search.internal.c.a.ms.d.ArrayOps;

import java.util.Iterator;

/**
 * Represents dictionary of synonyms.
 */
public class SynonymDictionary extends DictionaryBase implements Iterable<String> {
	
	/**
	 * Shared empty result that getSynonyms hands back for unknown words, so callers get an empty
	 * array rather than null.
	 */
	private static final String[] EMPTY_WORDS = new String[0];
	
	/**
	 * Gets the number of words in the dictionary.
	 */
	public final int getCount() {
		return synonyms.size();
	}
	
	/**
	 * Maps each normalized word to the synonyms gathered from its groups; addSynonymGroup fills
	 * both directions of every pair.
	 */
	private com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, String[]> synonyms;
	
	SynonymDictionary(String fileName) {
		super(fileName);
		synonyms = new com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, String[]>();
	}

	/**
	 * Adds several groups of synonyms to the dictionary.
	 * 
	 * @param synonyms The collection of groups of synonyms.
	 */
	public final void addRange(Iterable<String[]> synonyms) {
		if (synonyms == null) {
			throw new ArgumentNullException("synonyms");
		}
		// Starting from the current flag means a batch that adds nothing leaves an earlier
		// modification set instead of clearing it.
		boolean added = isModified();
		Iterator<String[]> iterator = synonyms.iterator();
		try {
			// An ArgumentException from a group shorter than two stops the loop, leaving earlier
			// groups added while setModified is skipped.
			while (iterator.hasNext()) {
				if (addSynonymGroup(iterator.next())) {
					added = true;
				}
			}
		} finally {
			// The iterator is disposed only when it implements the library's IDisposable.
			if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.is(iterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class)) {
				((com.belvovio.search.internal.c.a.ms.d.IDisposable) iterator).dispose();
			}
		}
		setModified(added);
	}
	
	/**
	 * Adds several groups of synonyms to the dictionary.
	 * 
	 * @param synonyms The collection of groups of synonyms.
	 */
	public final void addRange(String[][] synonyms) {
		if (synonyms == null) {
			throw new ArgumentNullException("synonyms");
		}
		boolean added = isModified();
		for (int i = 0; i < synonyms.length; i++) {
			if (addSynonymGroup(synonyms[i])) {
				added = true;
			}
		}
		setModified(added);
	}
	
	/**
	 * Removes all groups of synonyms from the dictionary.
	 */
	public final void clear() {
		synonyms.clear();
		setModified(true);
	}
	
	/**
	 * Exports a group of synonyms to a text file.
	 * 
	 * @param fileName The name of the file where synonyms will be stored.
	 */
	public final void exportDictionary(String fileName) {
		try {
			com.belvovio.search.internal.c.a.ms.d.e.StreamWriter sw = com.belvovio.search.internal.c.a.ms.d.e.File.createTextWriter(fileName);
			try {
				writeDictionary(sw);
			} finally {
				if (sw != null) {
					sw.dispose();
				}
			}
		} catch (RuntimeException e) {
			raiseError(e);
		}
	}
	
	/**
	 * Imports a group of synonyms from a text file.
	 * Groups of synonyms must be divided by blank lines.
	 * 
	 * @param fileName The name of the file that contains a group of synonyms.
	 */
	public final void importDictionary(String fileName) {
		try {
			com.belvovio.search.internal.c.a.ms.d.e.StreamReader sr = com.belvovio.search.internal.c.a.ms.d.e.File.openTextReader(fileName);
			try {
				readDictionary(sr);
			} finally {
				if (sr != null) {
					sr.dispose();
				}
			}
			// The flag is raised because the imported groups are now in memory but have not been
			// written to the dictionary's own file.
			setModified(true);
		} catch (RuntimeException e) {
			raiseError(e);
		}
	}

	/**
	 * Gets an enumerator that can iterate through the collection.
	 */
	@Override
	public final com.belvovio.search.internal.c.a.ms.d.a.a.g<String> iterator() {
		return synonyms.keyList().iterator();
	}
	
	/**
	 * Gets an iterator over the keys.
	 */
	public final com.belvovio.search.internal.c.a.ms.d.a.j iterator_Rename_Namesake() {
		return synonyms.keyList().iterator();
	}

	final String[] getSynonyms(String word) {
		if (synonyms.containsKey(word)) {
			return synonyms.get_Item(word);
		}
		return EMPTY_WORDS;
	}
	
	final void save() {
		try {
			com.belvovio.search.internal.c.a.ms.d.e.StreamWriter sw = new com.belvovio.search.internal.c.a.ms.d.e.StreamWriter(getFileName(), false);
			try {
				writeDictionary(sw);
			} finally {
				if (sw != null) {
					sw.dispose();
				}
			}
			// The flag is cleared only after the write completed; a failure goes to raiseError
			// with the flag unchanged.
			setModified(false);
		} catch (RuntimeException e) {
			raiseError(e);
		}
	}
	
	final void load() {
		try {
			com.belvovio.search.internal.c.a.ms.d.e.StreamReader sr = com.belvovio.search.internal.c.a.ms.d.e.File.openTextReader(getFileName());
			try {
				readDictionary(sr);
			} finally {
				if (sr != null) {
					sr.dispose();
				}
			}
			setModified(true);
		} catch (RuntimeException e) {
			raiseError(e);
		}
	}

	final void loadDefault() {
		try {
			// The built-in list comes from a library resource, and the nested finally blocks
			// dispose the reader before the stream beneath it.
			com.belvovio.search.internal.c.a.ms.d.e.ByteStream resource = com.belvovio.search.internal.c.a.ms.d.f.LibraryAssembly.getLibraryAssembly().openLibraryResource("EnglishSynonyms.txt");
			try {
				com.belvovio.search.internal.c.a.ms.d.e.StreamReader sr = new com.belvovio.search.internal.c.a.ms.d.e.StreamReader(resource);
				try {
					readDictionary(sr);
				} finally {
					if (sr != null) {
						sr.dispose();
					}					
				}
			} finally {
				if (resource != null) {
					resource.dispose();
				}
			}
			setModified(true);
		} catch (RuntimeException e) {
			raiseError(e);
		}
	}
	
	@Override
	void releaseData() {
		synonyms = null;
	}
	
	final void addDictionary(SynonymDictionary dictionary) {
		// Nothing is merged when the source is null or holds no words.
		if (dictionary == null || dictionary.getCount() <= 0) {
			return;
		}
		com.belvovio.search.internal.c.a.ms.d.a.a.n<String[]> synonyms = new com.belvovio.search.internal.c.a.ms.d.a.a.n<String[]>();
		Iterator<String> iterator = dictionary.iterator();
		try {
			while (iterator.hasNext()) {
				String word = iterator.next();
				String[] words = dictionary.getSynonyms(word);
				// Each entry becomes a group of its synonyms plus the word itself at the end, e.g.
				// big -> [large, huge] gives [large, huge, big], so every direction is rebuilt
				// here.
				String[] value = new String[words.length + 1];
				ArrayOps.copyItems(ArrayOps.wrapArray(words), ArrayOps.wrapArray(value), words.length);
				value[words.length] = word;
				synonyms.addItem(value);
			}
		} finally {
			if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.is(iterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class)) {
				((com.belvovio.search.internal.c.a.ms.d.IDisposable) iterator).dispose();
			}
		}
		// Going through addRange applies normalization and the same modified-flag rule as any
		// other batch.
		addRange(synonyms);
	}
	
	private boolean addSynonymGroup(String[] synonyms) {
		if (synonyms == null) {
			throw new ArgumentNullException("synonyms");
		}
		if (synonyms.length < 2) {
			throw new ArgumentException(
					au.concat(new String[] {
							"The number of synonyms can not be less than ",
							Int32.toString(2),
							"." }),
					"synonyms");
		}
		// Every member is trimmed and lower-cased first, so lookups and duplicate checks below
		// compare normalized forms.
		String[] words = normalizeWords(synonyms);
		boolean added = false;
		// Scratch buffer reused for every word; at most words.length - 1 missing synonyms can be
		// collected for one word.
		String[] tmp = new String[words.length];
		for (int i = 0; i < words.length; i++) {
			String word = words[i];
			String[] items;
			// Existing word: only group members it lacks are appended, e.g. big -> [large] with
			// group [big, huge] becomes [large, huge].
			if (this.synonyms.containsKey(word)) {
				items = this.synonyms.get_Item(word);	
				int count = 0;
				for (int j = 0; j < words.length; j++) {
					if (i != j) {
						String synonym = words[j];
						boolean contains = false;
						for (int k = 0; k < items.length; k++) {
							if (au.equals(synonym, items[k])) {
								contains = true;
								break;
							}
						}
						if (!contains) {
							tmp[count++] = synonym;
						}
					}
				}
				if (count > 0) {
					added = true;
					String[] newItems = new String[items.length + count];
					ArrayOps.copyItems(ArrayOps.wrapArray(items), ArrayOps.wrapArray(newItems), items.length);
					ArrayOps.copyItems(ArrayOps.wrapArray(tmp), 0, ArrayOps.wrapArray(newItems), items.length, count);
					this.synonyms.set_Item(word, newItems);
				}
			} else {
				// New word: its entry is the group without position i, copied as the parts before
				// and after i, e.g. [a, b, c] at i = 1 gives [a, c].
				items = new String[words.length - 1];
				ArrayOps.copyItems(ArrayOps.wrapArray(words), ArrayOps.wrapArray(items), i);
				ArrayOps.copyItems(ArrayOps.wrapArray(words), i + 1, ArrayOps.wrapArray(items), i, items.length - i);
				this.synonyms.addItem(word, items);
				added = true;
			}
		}
		// True when any entry was created or extended, which the callers use to decide the
		// modified flag.
		return added;
	}
	
	private void writeDictionary(com.belvovio.search.internal.c.a.ms.d.e.StreamWriter sw) {
		Iterator iterator = synonyms.iterator();
		try {
			while (iterator.hasNext()) {
				com.belvovio.search.internal.c.a.ms.d.a.a.KeyValuePair item = (com.belvovio.search.internal.c.a.ms.d.a.a.KeyValuePair) iterator.next();
				String key = (String) item.getKey();
				for (int i = 0; i < ((String[]) item.getValue()).length; i++) {
					String synonym = ((String[]) item.getValue())[i];
					// Pairs are held in both directions, so writing one only when the key compares
					// at most equal to the synonym emits it once, e.g. big/large is written from
					// big and skipped from large.
					if (au.compare(key, synonym) <= 0) {
						sw.writeLine(key);
						sw.writeLine(synonym);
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
		com.belvovio.search.internal.c.a.ms.d.a.a.n<String> words = new com.belvovio.search.internal.c.a.ms.d.a.a.n<String>();
		String line;
		while ((line = sr.readLine()) != null) {
			// Uses the same trim and current-culture lower-casing as normalizeWords.
			String word = au.toLower(au.trim(line), com.belvovio.search.internal.c.a.ms.d.d.b.currentCulture());
			// A blank line closes the current group, and a group of one word is dropped without
			// error.
			if (word.length() == 0) {
				if (words.size() > 1) {
					addSynonymGroup(words.toArray(new String[0]));
				}
				words.clear();
			} else {
				words.addItem(word);
			}
		}
		// Flushes the last group when the text does not end with a blank line.
		if (words.size() > 1) {
			addSynonymGroup(words.toArray(new String[0]));
		}
	}
	
	private String[] normalizeWords(String[] synonyms) {
		String[] words = new String[synonyms.length];
		for (int i = 0; i < synonyms.length; i++) {
			words[i] = au.toLower(au.trim(synonyms[i]), com.belvovio.search.internal.c.a.ms.d.d.b.currentCulture());
		}
		return words;
	}
}
