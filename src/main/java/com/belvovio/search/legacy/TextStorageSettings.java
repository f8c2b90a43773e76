package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.SerializableType;

@SerializableType
public class TextStorageSettings 
{
    /**
     * Document text compression level from no compression to maximum compression.
     */
    private int compression = 1;
    /**
     * Initializes a new instance of the <see cref="T:BelvoVio.Search.TextStorageSettings" /> class with specified settings.
     * @param compression Document text compression level from no compression to maximum compression.
     */
    public TextStorageSettings(int compression)
        
    {
        this.compression = compression;
    }
    
    /**
     * Document text compression level from no compression to maximum compression.
     */
    public final int getCompression()
    {
        return compression;
    }

    public final void setCompression(int value)
    {
        // The change is dropped without notice while the owning IndexingSettings is read-only. The
        // constructor sets the value unconditionally.
        if (indexingSettings == null || !indexingSettings.isReadOnly())
        {
            compression = value;
        }
    }
    
    /**
     * Indexing settings, which contains the current object.
     */
    private IndexingSettings indexingSettings;
    
    /**
     * Set by the owner. While it is null, setCompression always applies the value.
     */
    final void setIndexingSettings(IndexingSettings value)
    {
        indexingSettings = value;
    }
}
