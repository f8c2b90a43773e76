package com.belvovio.search.legacy;

import java.nio.charset.Charset;

/**
 * Arguments for file indexing events
 */
@Deprecated
public class FileIndexingEventArgs extends BaseIndexEventArgs
{
    /**
     * Every property reads from or writes to this holder directly. Changes made by an event
     * handler, such as skip, encoding or the extractor, go straight into the holder.
     */
    private final bb settingsHolder;

    /**
     * Full path of document that should be added to index
     */
    public final String getDocumentFullName()
    {
        return settingsHolder.getDocumentFullName();
    }

    /**
     * If you set true value of this property the file will be not indexed.
     */
    public final boolean getSkipIndexing()
    {
        return settingsHolder.getSkipIndexing();
    }

    /**
     * If you set true value of this property the file will be not indexed.
     */
    public final void setSkipIndexing( boolean value )
    {
        settingsHolder.setSkipIndexing( value );
    }

    /**
     * Gets or sets file encoding. Supported encodings are defined in {@link Encodings} class.
     */
    public final String getEncoding()
    {
        return settingsHolder.getEncoding();
    }

    /**
     * Gets or sets file encoding. Supported encodings are defined in {@link Encodings} class.
     */
    public final void setEncoding( String value )
    {
        // The value is passed to the holder as given. The supported names are the strings in
        // Encodings.
        settingsHolder.setEncoding( value );
    }

    /**
     * Gets or sets custom file extractor.
     */
    public final IFieldExtractor getCustomExtractor()
    {
        return settingsHolder.getCustomExtractor();
    }

    /**
     * Gets or sets custom file extractor.
     */
    public final void setCustomExtractor( IFieldExtractor value )
    {
        settingsHolder.setCustomExtractor( value );
    }

    /**
     * Gets or sets additional fields for indexing file.
     */
    public final FieldInfo[] getAdditionalFields()
    {
        return settingsHolder.getAdditionalFields();
    }

    /**
     * Gets or sets additional fields for indexing file.
     */
    public final void setAdditionalFields( FieldInfo[] value )
    {
        settingsHolder.setAdditionalFields( value );
    }

    FileIndexingEventArgs( com.belvovio.search.internal.c.a.ms.d.L indexId, String indexFolder, int status, String message, bb fileIndexingSettingsHolder )
    {
        // The index id reaches the base class as the value returned by pH().
        super( indexId.pH(), indexFolder, status, message );
        this.settingsHolder = fileIndexingSettingsHolder;
    }

    /**
     * Performs automatic detection of the document's encoding.
     * @param defaultEncoding Default encoding that must be used in case when
     *                        encoding can not be detected.
     * @param detectByContent Detect encoding by document content.
     */
    public final void detectEncoding( Charset defaultEncoding, boolean detectByContent )
    {
        // defaultEncoding is used only when detection gives no result. Pass detectByContent as
        // true to inspect the file's bytes.
        settingsHolder.detectEncoding( defaultEncoding, detectByContent );
    }

}
