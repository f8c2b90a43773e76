/*
 * Brings an index folder up to the current format "19.5.1". The stored version is read from the
 * front of the index file, and the updater registered for that version is run against the source
 * folder. A new index is then built at the destination, and the old dictionaries are copied into
 * it. The version-to-updater map is filled once in the constructor and only read afterwards, so
 * every version the class can update must be registered there. Reading the version never throws:
 * any failure becomes the au.Empty fallback, which is then compared like any other version.
 */
package com.belvovio.search;

/**
 * Updates version of index to the current one.
 */
public class IndexVersionUpdater {
    /**
     * Keys are version strings exactly as read from the index file, and several keys may share one
     * updater instance.
     */
    private final com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, bG> updaters = new com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, bG>();
    private bF updateListener;
    /**
     * Initializes the IndexVersionUpdater class
     */
    public  IndexVersionUpdater() {
        // One updater instance serves all nine listed versions; a version missing from this list,
        // such as 18.10, makes canUpdate false and makes update return 2.
        register(new cH(), "18.5", "18.6", "18.7", "18.8", "18.9", "18.12", "19.2", "19.3", "19.4");
    }
    
    /**
     Determines whether the index with given path has the latest version.
    
     @param indexPath The index folder.
     @return <c>true</c> if the index with given path has the latest version
    */
    public final boolean isLatestVersion(String indexPath)
    {
        // Exact string match, so a failed read or any other version, including a registered one,
        // gives false.
        return "19.5.1".equals(readVersion(indexPath));
    }
    
    /**
     Determines whether the index with given path can be updated to the latest version.
    
     @param indexPath The index folder.
     @return <c>true</c> if the index can be updated to the latest version
    */
    public final boolean canUpdate(String indexPath)
    {
        String version = readVersion(indexPath);
        
        // True only for versions registered in the constructor; the current version itself is not
        // registered, so an index that is already current gives false here.
        return updaters.containsKey(version);
    }
    
    /**
     Updates the index with given path to the latest version.
    
     @param indexPath The source index folder.
     @param newIndexPath The destination index folder.
     @return Status of index updating
    */
    public final int update(String indexPath, String newIndexPath)
    {
        String version = readVersion(indexPath);
        // Checked before the updater lookup, so an index already at 19.5.1 is never rewritten.
        if ("19.5.1".equals(version))
        {
            // already the latest version
            return 1;
        }
        
        if (!updaters.containsKey(version))
        {
            // no updater for this version
            return 2;
        }
        
        bG updater = updaters.get_Item(version);
        // The updater reads the source folder and returns the result object that the rest of this
        // method and rebuildIndex use; the source and destination paths are handed to that object
        // before the listener or rebuildIndex see it.
        ck updateResults = updater.an(indexPath);
        updateResults.aI(indexPath);
        updateResults.aJ(newIndexPath);
        
        // The listener is optional; when it is null the update goes ahead without notification.
        if (updateListener != null)
        {
            updateListener.a(updateResults);
        }
        
        // Returns 0 only after the rebuild finishes; an exception from the updater or the rebuild
        // is not caught here and reaches the caller instead of becoming a status code.
        rebuildIndex(updateResults);
        return 0;
    }
    
    private void rebuildIndex(ck updateResults)
    {
        // The new index is created from values held by the result object, its dictionaries are
        // filled, and only then are the document paths from that object added in one addToIndex
        // call.
        Index newIndex = new Index(updateResults.hu(), true, updateResults.getIndexingSettings());
        copyDictionaries(updateResults, newIndex);
        newIndex.addToIndex(updateResults.et().toArray(new String[0]), 1, false, null);
    }
    
    private void copyDictionaries(ck updateResults, Index newIndex)
    {
        // Each of the seven dictionaries goes through the same steps: if its file exists in the
        // old location, load it, empty the new index's copy, merge the old contents in, then clear
        // the old in-memory copy. A missing file leaves that dictionary in the new index
        // untouched.
        DictionaryCollection oldDictionaries = new DictionaryCollection(updateResults.ht());
        
        if (com.belvovio.search.internal.c.a.ms.d.e.File.exists(oldDictionaries.getAliasDictionary().getFileName()))
        {
            oldDictionaries.getAliasDictionary().load();
            // Cleared before merging, so entries already in the new index's dictionary are dropped
            // first.
            newIndex.getDictionaries().getAliasDictionary().clear();
            newIndex.getDictionaries().getAliasDictionary().a(oldDictionaries.getAliasDictionary());
            // The loaded entries are released once copied; the old collection is not used again in
            // this method.
            oldDictionaries.getAliasDictionary().clear();
        }
        
        if (com.belvovio.search.internal.c.a.ms.d.e.File.exists(oldDictionaries.getStopWordDictionary().getFileName()))
        {
            oldDictionaries.getStopWordDictionary().load();
            newIndex.getDictionaries().getStopWordDictionary().clear();
            newIndex.getDictionaries().getStopWordDictionary().b(oldDictionaries.getStopWordDictionary());
            oldDictionaries.getStopWordDictionary().clear();
        }
        
        if (com.belvovio.search.internal.c.a.ms.d.e.File.exists(oldDictionaries.getAlphabet().getFileName()))
        {
            oldDictionaries.getAlphabet().load();
            newIndex.getDictionaries().getAlphabet().clear();
            newIndex.getDictionaries().getAlphabet().a(oldDictionaries.getAlphabet());
            oldDictionaries.getAlphabet().clear();
        }
        
        if (com.belvovio.search.internal.c.a.ms.d.e.File.exists(oldDictionaries.getSynonymDictionary().getFileName()))
        {
            oldDictionaries.getSynonymDictionary().load();
            newIndex.getDictionaries().getSynonymDictionary().clear();
            newIndex.getDictionaries().getSynonymDictionary().b(oldDictionaries.getSynonymDictionary());
            oldDictionaries.getSynonymDictionary().clear();
        }
        
        if (com.belvovio.search.internal.c.a.ms.d.e.File.exists(oldDictionaries.getSpellingCorrector().getFileName()))
        {
            oldDictionaries.getSpellingCorrector().load();
            newIndex.getDictionaries().getSpellingCorrector().clear();
            newIndex.getDictionaries().getSpellingCorrector().b(oldDictionaries.getSpellingCorrector());
            oldDictionaries.getSpellingCorrector().clear();
        }
        
        if (com.belvovio.search.internal.c.a.ms.d.e.File.exists(oldDictionaries.getHomophoneDictionary().getFileName()))
        {
            oldDictionaries.getHomophoneDictionary().load();
            newIndex.getDictionaries().getHomophoneDictionary().clear();
            newIndex.getDictionaries().getHomophoneDictionary().b(oldDictionaries.getHomophoneDictionary());
            oldDictionaries.getHomophoneDictionary().clear();
        }
        
        if (com.belvovio.search.internal.c.a.ms.d.e.File.exists(oldDictionaries.getDocumentPasswords().getFileName()))
        {
            oldDictionaries.getDocumentPasswords().load();
            newIndex.getDictionaries().getDocumentPasswords().clear();
            newIndex.getDictionaries().getDocumentPasswords().b(oldDictionaries.getDocumentPasswords());
            oldDictionaries.getDocumentPasswords().clear();
        }
    }
    
    private void register(bG updater, String... versions)
    {
        for (int i = 0; i < versions.length; i++)
        {
            // Every version in the list maps to the same updater object that was passed in.
            updaters.addItem(versions[i], updater);
        }
    }
    
    /**
     * Reads the version stored at the start of the index file: a four-byte length, then that many
     * bytes holding a serialized string. Static and package-private, so it needs no updater state.
     */
    static String readVersion(String indexFolder)
    {
        try
        {
            String indexFile = cd.az(indexFolder);
            com.belvovio.search.internal.c.a.ms.d.e.FileStream reader = new com.belvovio.search.internal.c.a.ms.d.e.FileStream(indexFile, 3, 1);
            String version;
            try
            {
                // big-endian length prefix of the serialized version string
                byte[] lengthBytes = new byte[4];
                reader.read(lengthBytes, 0, lengthBytes.length);
                // Example: length bytes 00 00 00 0C combine to 12, so the next 12 bytes are read
                // as the serialized version.
                int length = (((((com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(lengthBytes[0], 6)) << 24) | (((com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(lengthBytes[1], 6)) << 16)) | (((com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(lengthBytes[2], 6)) << 8)) | (((com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(lengthBytes[3], 6)))))));
                // Rejects a negative length or one longer than the bytes after the prefix. For a
                // 20-byte file, a length of 17 exceeds 16 and the fallback is returned, while the
                // finally block still disposes the reader.
                if (length < 0 || length > new java.io.File(indexFile).length() - lengthBytes.length)
                {
                    return com.belvovio.search.internal.c.a.ms.d.au.Empty;
                }
                byte[] strBytes = new byte[length];
                reader.read(strBytes, 0, strBytes.length);
                com.belvovio.search.internal.c.a.ms.d.e.MemoryStream ms = new com.belvovio.search.internal.c.a.ms.d.e.MemoryStream(strBytes);
                try
                {
                    com.belvovio.search.internal.c.a.ms.d.g.Serialization.Formatters.Binary.BinaryFormatter writer = new com.belvovio.search.internal.c.a.ms.d.g.Serialization.Formatters.Binary.BinaryFormatter();
                    version = com.belvovio.search.internal.c.a.ms.c.TypeConversions.as(writer.deserialize(ms), String.class);
                }
                finally
                {
                    if (ms != null)
                    {
                        ms.dispose();
                    }
                }
            }
            finally
            {
                if (reader != null)
                {
                    reader.dispose();
                }
            }
            // A null deserialization result is mapped to the same fallback as a failed read, so
            // callers never receive null.
            return version == null ? com.belvovio.search.internal.c.a.ms.d.au.Empty : version;
        }
        catch (RuntimeException ex)
        {
            return com.belvovio.search.internal.c.a.ms.d.au.Empty;
        }
    }
}
