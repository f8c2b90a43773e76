package com.belvovio.search.internal.c.g.md.core;

/**
 * Represents security recordset of vCard file.
 */
// <summary>
// Represents security recordset of vCard file.
// </summary>
public class VCardSecurityRecordset extends VCardRecordset
{
    /**
     * Initializes a new instance of the {@link VCardSecurityRecordset} class.
     */
    // <summary>
    // Initializes a new instance of the <see cref="VCardSecurityRecordset"/> class.
    // </summary>
    VCardSecurityRecordset()
	{
		
	}

    /**
     * Gets the access classification property.
     * 
     * @return The access classification.
     */
	
    public final String getAccessClassification()
    {
        // With several CLASS records, the one with preference order 1 wins, otherwise the first.
        return getFirstText("CLASS");
    }

    /**
     * Gets the public keys.
     * 
     * @return The public keys.
     */
	
    public final VCardRecord[] getPublicKeyRecords()
    {
        // Returns KEY records of every content type, binary and text alike.
        return getUntypedRecords("KEY");
    }

    /**
     * Gets the public keys as binary records.
     * 
     * @return The public keys binary records.
     */
	
    public final VCardBinaryRecord[] getPublicKeyBinaryRecords()
    {
        // KEY may mix binary and URI forms. This keeps only binary records and returns null when
        // there are none.
        return getRecordsOfType("KEY", VCardBinaryRecord.class);
    }

    /**
     * Gets the public keys as binary raw bytes.
     * 
     * @return The public keys raw data.
     */
	
    public final byte[][] getBinaryPublicKeys()
    {
    	VCardBinaryRecord typedArray[] = getRecordsOfType("KEY", VCardBinaryRecord.class);
        return ArrayConverter.convert(typedArray, byte[].class);
    }

    /**
     * Gets the public keys as URI records.
     * 
     * @return The public keys URI records.
     */
	
    public final VCardTextRecord[] getPublicKeyUriRecords()
    {
        // Keeps only text (URI) KEY records and returns null when there are none.
        return getRecordsOfType("KEY", VCardTextRecord.class);
    }

    /**
     * Gets the public keys as URIs.
     * 
     * @return The public keys URIs.
     */
	
    public final String[] getUriPublicKeys()
    {
        return getTexts("KEY");
    }
}
