package com.belvovio.search.legacy;

/**
 * Contains information about extracted item
 */
@Deprecated
public class ExtractedItemInfo
{
    /**
     * The document type is kept as a plain int code.
     */
    private int documentType;
    private String itemInfo;
    private FieldInfo[] fields;
    /**
     * The inner path is visible only inside the package; it is set once by the constructor.
     */
    private String innerPath;

    /**
     * Document type
     */
    public final int getDocumentType()
    {
        return documentType;
    }

    private void setDocumentType( int value )
    {
        documentType = value;
    }

    /**
     * Extracted item information. Index information extracted by user.
     */
    public final String getItemInfo()
    {
        return itemInfo;
    }

    private void setItemInfo( String value )
    {
        itemInfo = value;
    }

    /**
     * Gets the fields added by user.
     */
    public final FieldInfo[] getFields()
    {
        // The stored array itself is returned, so a caller that changes its elements changes this
        // instance.
        return fields;
    }

    private void setFields( FieldInfo[] value )
    {
        fields = value;
    }

    /**
     * Inner container file or directory relative path. For example - "data.doc" file in zip archive "Letters.zip"
     * will have relative path "Letters.zip/data.doc"
     */
    final String getInnerPath()
    {
        return innerPath;
    }

    private void setInnerPath( String value )
    {
        innerPath = value;
    }

    /**
     * Creates {@link ExtractedItemInfo} instance with all properties.
     * @param documentType Document type.
     * @param itemInfo     Extracted item information.
     * @param innerPath    Inner container file or directory relative path.
     * @param fields       Document fields.
     */
    public ExtractedItemInfo( int documentType, String itemInfo, String innerPath, FieldInfo[] fields )
    {
        // The setters are private, so these values can be set only through this constructor.
        setDocumentType( documentType );
        setItemInfo( itemInfo );
        setFields( fields );
        setInnerPath( innerPath );
    }


}
