package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary;
import com.belvovio.search.internal.c.a.ms.d.au;
import com.belvovio.search.internal.c.a.ms.d.e.File;
import com.belvovio.search.internal.c.a.ms.d.e.FileStream;
import com.belvovio.search.internal.c.a.ms.d.e.MemoryStream;

/**
 Supports updating search index created by previous version of BelvoVio.Search to current version.
 */
@Deprecated 
public class IndexVersionUpdater
{
    /**
     * Maps each readable legacy version string to the handler for that format. One handler
     * instance can be registered under several versions.
     */
    private final Dictionary<String, bG> versions = new Dictionary<String, bG>();
    /**
     * When non-null, it receives the update info after both folders are set and before anything is
     * built.
     */
    private bF listener;

    /**
     Instantiates a new instance of IndexVersionUpdater class.
     */
    public IndexVersionUpdater()
    {
        // Only these version strings are accepted. Any other version makes update return 2 and
        // canUpdate return false.
        this.registerHandler(new cH(), "18.5", "18.6", "18.7", "18.8", "18.9", "18.12", "19.2", "19.3", "19.4");
    }

    /**
     Returns value indicating that index already has actual version for update.
     @param indexPath Index folder.
     @return True if index has actual version; otherwise, false.
     */
    public final boolean isLatestVersion(String indexPath)
    {
        // readVersion swallows runtime errors, so this check does not throw for those.
        return "19.5.1".equals(readVersion(indexPath));
    }

    /**
     Returns value indicating that IndexVersionUpdater can update this index.
     @param indexPath Index folder.
     @return True if index can be updated; otherwise, false.
     */
    public final boolean canUpdate(String indexPath)
    {
        // Reads the version file again on every call; nothing is cached between calls.
        String version = readVersion(indexPath);
        return versions.containsKey(version);
    }

    /**
     Updates index to current version.
     @param indexPath Index folder.
     @param newIndexPath New index folder.
     @return Update result code.
     */
    public final int update(String indexPath, String newIndexPath)
    {
    	//result 
    	/* 
    	 * 0 - updated
        * 1 - already actual
        * 2 - incompatible version
        */
        String version = readVersion(indexPath);
        // This is checked before the registry lookup, so an index already at the current version
        // reports 1, not 2.
        if ("19.5.1".equals(version))
        {
            return 1; // Index already has CurrentVersion
        }

        if (!versions.containsKey(version))
        {
            return 2; // Index is corrupted or has incompatible version
        }

        // The handler builds update info from the old folder. Both folder paths on it are then
        // overwritten with the caller's arguments.
        bG iVersionUpdater = versions.get_Item(version);
        ck updateInfo = iVersionUpdater.aEv(indexPath);
        // Set index folder
        updateInfo.aQ(indexPath);
        // Set new index folder
        updateInfo.aR(newIndexPath);
        if (listener != null)
        {
            listener.a(updateInfo);
        }

        // Returns 0 whenever the build finishes; exceptions thrown while building reach the
        // caller.
        buildIndex(updateInfo);
        return 0;
    }

    private void buildIndex(ck updateInfo)
    {
        Index index = new Index(updateInfo.kq(), true, updateInfo.getIndexingSettings());
        // Dictionaries are copied before documents are added, so documents are indexed with the
        // copied dictionaries already in place.
        copyDictionaries(updateInfo, index);
        // Add documents to index
        index.addToIndex(updateInfo.jD().toArray(new String[0]), 1, false, null);
    }

    /**
     * Copies a dictionary only if its file exists in the source; otherwise the new index keeps its
     * own. Each target is cleared first, so the result replaces rather than merges. The source
     * copy is cleared once its content has been transferred.
     */
    private void copyDictionaries(ck updateInfo, Index index)
    {
        DictionaryCollection sourceDictionaries = new DictionaryCollection(updateInfo.kp());
        // Check AliasDictionary
        if (File.exists(sourceDictionaries.getAliasDictionary().getFileName()))
        {
            //Load dictionary
            sourceDictionaries.getAliasDictionary().load();
            //Clear new dictionary
            index.getDictionaries().getAliasDictionary().clear();
            //Add to new dictionary
            index.getDictionaries().getAliasDictionary().a(sourceDictionaries.getAliasDictionary());
            //Clear sourceDictionaries
            sourceDictionaries.getAliasDictionary().clear();
        }

        // Check StopWordDictionary
        if (File.exists(sourceDictionaries.getStopWordDictionary().getFileName()))
        {
            //Load dictionary
            sourceDictionaries.getStopWordDictionary().load();
            //Clear new dictionary
            index.getDictionaries().getStopWordDictionary().clear();
            //Add to new dictionary
            index.getDictionaries().getStopWordDictionary().b(sourceDictionaries.getStopWordDictionary());
            //Clear sourceDictionaries
            sourceDictionaries.getStopWordDictionary().clear();
        }

        // Check Alphabet
        if (File.exists(sourceDictionaries.getAlphabet().getFileName()))
        {
            //Load dictionary
            sourceDictionaries.getAlphabet().load();
            //Clear new dictionary
            index.getDictionaries().getAlphabet().clear();
            //Add to new dictionary
            index.getDictionaries().getAlphabet().a(sourceDictionaries.getAlphabet());
            //Clear sourceDictionaries
            sourceDictionaries.getAlphabet().clear();
        }

        //Check SynonymDictionary
        if (File.exists(sourceDictionaries.getSynonymDictionary().getFileName()))
        {
            //Load dictionary
            sourceDictionaries.getSynonymDictionary().load();
            //Clear new dictionary
            index.getDictionaries().getSynonymDictionary().clear();
            //Add to new dictionary
            index.getDictionaries().getSynonymDictionary().b(sourceDictionaries.getSynonymDictionary());
            //Clear sourceDictionaries
            sourceDictionaries.getSynonymDictionary().clear();
        }

        // The spelling corrector follows the same load, clear, copy and clear sequence.
        if (File.exists(sourceDictionaries.getSpellingCorrector().getFileName()))
        {
            //Load dictionary
            sourceDictionaries.getSpellingCorrector().load();
            //Clear new dictionary
            index.getDictionaries().getSpellingCorrector().clear();
            //Add to new dictionary
            index.getDictionaries().getSpellingCorrector().b(sourceDictionaries.getSpellingCorrector());
            //Clear sourceDictionaries
            sourceDictionaries.getSpellingCorrector().clear();
        }

        if (File.exists(sourceDictionaries.getHomophoneDictionary().getFileName()))
        {
            //Load dictionary
            sourceDictionaries.getHomophoneDictionary().load();
            //Clear new dictionary
            index.getDictionaries().getHomophoneDictionary().clear();
            //Add to new dictionary
            index.getDictionaries().getHomophoneDictionary().b(sourceDictionaries.getHomophoneDictionary());
            //Clear sourceDictionaries
            sourceDictionaries.getHomophoneDictionary().clear();
        }

        // Document passwords are carried over the same way, so protected documents can be reopened
        // during the rebuild.
        if (File.exists(sourceDictionaries.getDocumentPasswords().getFileName()))
        {
            //Load dictionary
            sourceDictionaries.getDocumentPasswords().load();
            //Clear new dictionary
            index.getDictionaries().getDocumentPasswords().clear();
            //Add to new dictionary
            index.getDictionaries().getDocumentPasswords().b(sourceDictionaries.getDocumentPasswords());
            //Clear sourceDictionaries
            sourceDictionaries.getDocumentPasswords().clear();
        }
    }

    /**
     * Registers one handler instance under every version it can read.
     */
    private void registerHandler(bG instance, String... versions)
    {
        for (int i = 0; i < versions.length; i++)
        {
            this.versions.addItem(versions[i], instance);
        }
    }

    /**
     * File layout: a 4-byte big-endian length, then that many bytes holding a binary-serialized
     * string. Returns au.Empty rather than throwing on runtime failures.
     */
    static String readVersion(String indexFolder)
    {
        try
        {
            //Get version file name
            String versionFilePath = cd.aEz(indexFolder);
            // Length example: leading bytes 0,0,1,2 give 1*256 + 2 = 258 bytes of version data.
            FileStream reader = new FileStream(versionFilePath, 3, 1);
            try
            {
                //Create buffer for get bytes count
                byte[] sizeBuffer = new byte[4];
                //Get bytes count
                reader.read(sizeBuffer, 0, sizeBuffer.length);
                //Create version buffer (big-endian length of unsigned bytes)
                byte[] buffer = new byte[com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(sizeBuffer[0], 6) << 24
                        | com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(sizeBuffer[1], 6) << 16
                        | com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(sizeBuffer[2], 6) << 8
                        | com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(sizeBuffer[3], 6)];

                //Get version data
                reader.read(buffer, 0, buffer.length);
                //Create memory stream with data
                MemoryStream stream = new MemoryStream(buffer);
                
                try
                {
                    //Deserialize index version
                    String version = com.belvovio.search.internal.c.a.ms.c.TypeConversions.as(new com.belvovio.search.internal.c.a.ms.d.g.Serialization.Formatters.Binary.BinaryFormatter().deserialize(stream), String.class);
                    // A null result, including a payload that is not a String, is returned as
                    // au.Empty instead of null.
                    return version == null ? au.Empty : version;
                }
                finally
                {
                    if (stream != null)
                    stream.dispose();
                }

            }
            finally
            {
                if (reader != null)
                reader.dispose();
            }

        }
        catch (RuntimeException exp)
        {
            // A missing file, short read or bad payload all end here and are reported as au.Empty.
            return au.Empty;
        }

    }
}
