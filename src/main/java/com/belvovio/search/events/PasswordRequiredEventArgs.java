/*
 * Carries the details a handler receives when an indexed document needs a password: the index data
 * held by BaseIndexEventArgs plus the document's full path and a password slot. The constructor
 * fixes the path through its package-private setter. The password is never set on construction and
 * can only be filled in through its public setter.
 */
package com.belvovio.search.events;

/**
 * Additional information, which is necessary for password request event handler.
 */
@Deprecated
public class PasswordRequiredEventArgs extends BaseIndexEventArgs
{
    /**
     * Full path of password protected document
     */
    private String documentFullName;
    /**
     * Full path of password protected document
     */
    public final String getDocumentFullName()
    {
        return documentFullName;
    }
    /**
     * Full path of password protected document
     */
    final void setDocumentFullName(String value)
    {
        // Package-private, so only code in this package, including the constructor below, can
        // change the document path after construction.
        documentFullName = value;
    }

    /**
     * Starts as null, because no constructor assigns it.
     */
    private String password;
    public final String getPassword()
    {
        return password;
    }
    /**
     * The only way to assign a password; unlike the document path, any caller holding the event
     * object can write it.
     */
    public final void setPassword(String value)
    {
        password = value;
    }

    /**
     * Creates new instance of this class
     *
     * @param indexId           Index identifier.
     * @param indexFolder       Full path where index is located.
     * @param status            Status code.
     * @param message           Human-readable information about status.
     * @param documentFullName  Full path of password protected document.
     */
    public PasswordRequiredEventArgs(com.belvovio.search.internal.compat.runtime.ms.System.Guid indexId, String indexFolder, com.belvovio.search.common.IndexStatus status, String message, String documentFullName) {
        super(indexId, indexFolder, status, message);
        // Assigned through the setter rather than the field directly, so any logic later added to
        // setDocumentFullName also runs on construction.
        setDocumentFullName(documentFullName);
    }
}
