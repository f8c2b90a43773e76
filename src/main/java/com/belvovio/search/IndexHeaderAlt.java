/*
 * Reads the "index.info" file in a given directory into a header object that holds the index's
 * settings, name tables, documents and custom data. load opens the file, wraps it in a
 * BinaryStreamIO and calls the private constructor, which reads each field in a fixed order, with
 * readSettings parsing the settings block and DocumentArrayReaderAlt parsing the document records.
 * Once nothing more needs reading, the constructor inverts the name and word dictionaries and
 * groups the two nested dictionaries by their inner key. load closes both the reader and the
 * stream even if parsing fails.
 */
package com.belvovio.search;

import com.belvovio.search.options.Compression;
import com.belvovio.search.options.IndexType;
import com.belvovio.search.options.NumberOfThreads;
import com.belvovio.search.options.TextStorageSettings;

import java.util.Iterator;

class IndexHeaderAlt
{
	/**
	 * Hands out the field's own list object, so a caller's edits to it change the header's state
	 * too.
	 */
	public final com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.ArrayList2<String> getDocumentNames()
	{
		return documentNames;
	}
	private com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.ArrayList2<String> documentNames;
	
	public final IndexSettings getSettings()
	{
		return settings;
	}
	private IndexSettings settings;
	
	private DocumentRecord[] documents;
	
	private int documentLimit;
	
	private int wordLimit;
	
	private int blockLimit;
	
	private CustomData customData;
	
	/**
	 * Version at which the file format gains an extra int-to-string dictionary after parentIds; it
	 * is static and shared across instances.
	 */
	private static com.belvovio.search.internal.common.runtime.ms.System.Version formatVersion = new com.belvovio.search.internal.common.runtime.ms.System.Version(18, 9);
	
	private String fileName;
	
	private String directory;
	
	private int fileId;
	
	private int[] sizes;
	
	private int[] offsets;
	
	/**
	 * Read from the file; idNames holds its reverse and is built only after every read is done.
	 */
	private com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<String, Integer> nameIds;
	
	private com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, String> idNames;
	
	private com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<String, Integer> wordIds;
	
	private com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, String> wordNames;
	
	/**
	 * Each entry maps an int to an (int, string) pair; docPostingSets groups the outer keys by
	 * that pair's int, and the strings are not kept.
	 */
	private com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.KeyValuePair<Integer, String>> docPostings;
	
	private com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.ArrayList2<Integer>> docPostingSets;
	
	private com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.KeyValuePair<Integer, Integer>> docPositions;
	
	private com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.ArrayList2<Integer>> docPositionSets;
	
	private com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, Integer> parentIds;
	
	/**
	 * Holds an empty map, never null, for files older than formatVersion, so later lookups behave
	 * the same for old and new files.
	 */
	private com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, String> optionalNames;
	
	private String version;
	
	/**
	 * Allocated at declaration so the constructor can copy the value read from the stream into it
	 * with copyTo.
	 */
	private com.belvovio.search.internal.common.runtime.ms.System.DateTime versionListener = new com.belvovio.search.internal.common.runtime.ms.System.DateTime();
	
	/**
	 * Declared final, so the constructor fills it through cloneTo rather than assigning a new
	 * object.
	 */
	private final com.belvovio.search.internal.common.runtime.ms.System.Guid listener = new com.belvovio.search.internal.common.runtime.ms.System.Guid();
	
	/**
	 * The reads below have to happen in exactly the order the file was written; any added, dropped
	 * or reordered read shifts every later read onto the wrong bytes. The caller's directory
	 * argument, not a path stored in the file, decides fileName.
	 */
	private IndexHeaderAlt(BinaryStreamIO reader, String directory)
	{
	    version = reader.readRecord();
	    reader.readLongValue().copyTo(versionListener);
	    reader.readGuid().cloneTo(listener);
	    // This stored string must still be read to keep the stream aligned; the next line
	    // overwrites it with the directory passed in.
	    this.directory = reader.readString();
	    this.directory = directory;
	    fileName = com.belvovio.search.internal.common.runtime.ms.System.IO.Path.combine(this.directory, "index.info");
	    fileId = reader.readInt32();
	    sizes = reader.readIntArray();
	    offsets = reader.readIntArray();
	    nameIds = reader.readStringIntDictionary();
	    wordIds = reader.readStringIntDictionary();
	    docPostings = reader.readIntStringPairDictionary();
	    docPositions = reader.readIntIntPairDictionary();
	    parentIds = reader.readIntDictionary();
	
	    // A header whose version string compares at or above 18.9 has one more dictionary to
	    // consume here; a lower version gets an empty map and the stream is not advanced, so
	    // readSettings starts at the right position in both cases.
	    if (com.belvovio.search.internal.common.runtime.ms.System.Version.greaterOrEqual(new com.belvovio.search.internal.common.runtime.ms.System.Version(version),formatVersion))
	    {
	        optionalNames = reader.readIntStringDictionary();
	    }
	    else
	    {
	        optionalNames = new com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, String>();
	    }
	
	    // Settings follow the optional dictionary, so their parse relies on the branch above
	    // having consumed exactly the bytes present in the file.
	    settings = readSettings(reader);
	    documentNames = reader.readStringList();
	    documentLimit = reader.readInt32();
	    wordLimit = reader.readInt32();
	    blockLimit = reader.readInt32();
	    // The document records sit after the three limits, and DocumentArrayReaderAlt has to leave
	    // the reader right at the serialized custom data.
	    documents = DocumentArrayReaderAlt.readDocuments(reader);
	    customData = reader.readSerialized();
	
	    // These lookups are built after the last read because they work only on maps already in
	    // memory.
	    idNames = IndexHeaderAlt.invertNameMap(nameIds);
	    wordNames = IndexHeaderAlt.invertNameMapAlt(wordIds);
	
	    // For example, docPostings {5→(2,"a"), 7→(2,"b"), 9→(3,"c")} groups into {2→[5,7], 3→[9]}.
	    docPostingSets = IndexHeaderAlt.invertNestedIndex(docPostings);
	    docPositionSets = IndexHeaderAlt.invertNestedIndexAlt(docPositions);
	}
	
	/**
	 * The path matches the one the constructor stores in fileName, so fileName names the file
	 * actually read. The reader is disposed before the stream; if the constructor throws, both are
	 * still disposed and the exception passes to the caller, so no partly read header escapes.
	 */
	public static IndexHeaderAlt load(String directory)
	{
	    String path = com.belvovio.search.internal.common.runtime.ms.System.IO.Path.combine(directory, "index.info");
	
	    com.belvovio.search.internal.common.runtime.ms.System.IO.FileStream stream = new com.belvovio.search.internal.common.runtime.ms.System.IO.FileStream(path,3,1);
	    IndexHeaderAlt header;
	    try
	    {
	        BinaryStreamIO reader = new BinaryStreamIO(stream);
	        try
	        {
	            header = new IndexHeaderAlt(reader, directory);
	        }
	        finally
	        {
	            reader.dispose();
	        }
	    }
	    finally
	    {
	        stream.dispose();
	    }
	    return header;
	}
	
	/**
	 * Turns each name→id entry into id→name, with room for the entry count plus 10. The result
	 * stays one-to-one only when no id repeats in the input; a repeated id would be passed to
	 * addItem twice with the same key. An empty input gives an empty map.
	 */
	private static com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, String> invertNameMap(com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<String, Integer> map)
	{
	    com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, String> result = new com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, String>(map.size() + 10);
	
	    Iterator iterator = map.getEnumerator();
	    try
	    {
	        while (iterator.hasNext())
	        {
	            com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.KeyValuePair<String, Integer> nameId = (com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.KeyValuePair<String, Integer>) iterator.next();
	            Integer intKey = nameId.getValue();
	            String value = nameId.getKey();
	
	           result.addItem(intKey, value);
	        }
	    }
	    finally
	    {
	        // Only an enumerator that implements Disposable is disposed; any other iterator is
	        // left as is.
	        if (com.belvovio.search.internal.common.runtime.ms.lang.TypeCheck.isInstance(iterator, com.belvovio.search.internal.common.runtime.ms.System.Disposable.class))
	        {
	            ((com.belvovio.search.internal.common.runtime.ms.System.Disposable) iterator).dispose();
	        }
	    }
	
	    return result;
	}
	
	/**
	 * The same inversion, applied here to the word dictionary: {"cat"→4, "dog"→9} yields {4→"cat",
	 * 9→"dog"}.
	 */
	private static com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, String> invertNameMapAlt(com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<String, Integer> map)
	{
	    com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, String> result = new com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, String>(map.size() + 10);
	
	    Iterator iterator = map.getEnumerator();
	    try
	    {
	        while (iterator.hasNext())
	        {
	            com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.KeyValuePair<String, Integer> nameId = (com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.KeyValuePair<String, Integer>) iterator.next();
	            Integer intKey = nameId.getValue();
	            String value = nameId.getKey();
	
	           result.addItem(intKey, value);
	        }
	    }
	    finally
	    {
	        if (com.belvovio.search.internal.common.runtime.ms.lang.TypeCheck.isInstance(iterator, com.belvovio.search.internal.common.runtime.ms.System.Disposable.class))
	        {
	            ((com.belvovio.search.internal.common.runtime.ms.System.Disposable) iterator).dispose();
	        }
	    }
	
	    return result;
	}
	
	/**
	 * For each entry, adds the outer key to the list belonging to its pair's int key, creating
	 * that list the first time the key appears, so every list holds at least one id. Ids inside a
	 * list follow the source dictionary's enumeration order, and the pair's string is never used.
	 * Capacity is the entry count plus 10, as there can be no more groups than entries.
	 */
	private static com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.ArrayList2<Integer>> invertNestedIndex(com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.KeyValuePair<Integer, String>> nested)
	{
	    com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.ArrayList2<Integer>> result = new com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.ArrayList2<Integer>>(nested.size() + 10);
	
	    Iterator iterator = nested.getEnumerator();
	    try
	    {
	        while (iterator.hasNext())
	        {
	            com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.KeyValuePair<Integer, com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.KeyValuePair<Integer, String>> idMap = (com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.KeyValuePair<Integer, com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.KeyValuePair<Integer, String>>) iterator.next();
	            int id = idMap.getKey();
	            int wordId = idMap.getValue().getKey();
	
	            com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.ArrayList2<Integer> set;
	            // Checking before adding lets later entries with the same grouping key grow the
	            // existing list rather than insert that key into the result a second time.
	            if (result.containsKey(wordId))
	            {
	                set = result.get_Item(wordId);
	            }
	            else
	            {
	                set = new com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.ArrayList2<Integer>();
	                result.addItem(wordId, set);
	            }
	
	            set.addItem(id);
	        }
	    }
	    finally
	    {
	        if (com.belvovio.search.internal.common.runtime.ms.lang.TypeCheck.isInstance(iterator, com.belvovio.search.internal.common.runtime.ms.System.Disposable.class))
	        {
	            ((com.belvovio.search.internal.common.runtime.ms.System.Disposable) iterator).dispose();
	        }
	    }
	
	    return result;
	}
	
	/**
	 * Same grouping for (int, int) pairs, ignoring each pair's second int: {1→(4,10), 2→(4,20),
	 * 3→(6,30)} becomes {4→[1,2], 6→[3]}.
	 */
	private static com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.ArrayList2<Integer>> invertNestedIndexAlt(com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.KeyValuePair<Integer, Integer>> nested)
	{
	    com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.ArrayList2<Integer>> result = new com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.Dictionary<Integer, com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.ArrayList2<Integer>>(nested.size() + 10);
	
	    Iterator iterator = nested.getEnumerator();
	    try
	    {
	        while (iterator.hasNext())
	        {
	            com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.KeyValuePair<Integer, com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.KeyValuePair<Integer, Integer>> idMap = (com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.KeyValuePair<Integer, com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.KeyValuePair<Integer, Integer>>) iterator.next();
	            int id = idMap.getKey();
	            int wordId = idMap.getValue().getKey();
	
	            com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.ArrayList2<Integer> set;
	            if (result.containsKey(wordId))
	            {
	                set = result.get_Item(wordId);
	            }
	            else
	            {
	                set = new com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.ArrayList2<Integer>();
	                result.addItem(wordId, set);
	            }
	
	            set.addItem(id);
	        }
	    }
	    finally
	    {
	        if (com.belvovio.search.internal.common.runtime.ms.lang.TypeCheck.isInstance(iterator, com.belvovio.search.internal.common.runtime.ms.System.Disposable.class))
	        {
	            ((com.belvovio.search.internal.common.runtime.ms.System.Disposable) iterator).dispose();
	        }
	    }
	
	    return result;
	}
	
	/**
	 * Parses a settings block from a reader positioned at its start, in the same order as the
	 * written layout. Change tracking is switched off before the setters run, and applyChanges
	 * runs once after all of them.
	 */
	static IndexSettings readSettings(BinaryStreamIO reader)
	{
	    IndexSettings settings = new IndexSettings();
	    settings.setTrackChanges(false);
	
	    settings.setUseStopWords(reader.readBoolean());
	    // Read and thrown away only to step over a flag this method does not store.
	    reader.readBoolean();
	    settings.setUseCharacterReplacements(reader.readBoolean());
	    settings.setMaxIndexingReportCount(reader.readInt32());
	    settings.setMaxSearchReportCount(reader.readInt32());
	    // These bytes are enum ordinals; a value past the enum's range, or a negative one since
	    // Java bytes are signed, throws ArrayIndexOutOfBoundsException.
	    settings.setIndexType(IndexType.values()[reader.readByte()]);
	    settings.setSearchThreads(NumberOfThreads.values()[reader.readByte()]);
	
	    // If the flag is false, no compression value is stored and the text storage settings keep
	    // whatever the new IndexSettings started with.
	    if (reader.readBoolean())
	    {
	        // This ordinal is read as a 32-bit int, taking four bytes, not one byte like the two
	        // ordinals above.
	        Compression compression = Compression.values()[reader.readInt32()];
	        settings.setTextStorageSettings(new TextStorageSettings(compression));
	    }
	
	    // DocumentFilterReader shares this reader, so it must consume exactly the filter's bytes
	    // for later fields to line up.
	    if (reader.readBoolean())
	    {
	        settings.setDocumentFilter( new DocumentFilterReader(reader).readFilter());
	    }
	
	    // Runs after every setter so the values set above take effect together.
	    settings.applyChanges();
	
	    return settings;
	}
}
