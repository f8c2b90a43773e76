package com.belvovio.search;

/**
 The exception that is thrown when trial restriction is applied.
 */
@Deprecated 
@SuppressWarnings("serial")
public class LicenseRestrictionException extends com.belvovio.search.internal.c.a.ms.d.c
{
    /**
     * Package-private, so only code in this package can create it.
     */
    LicenseRestrictionException(String message) {
        super(message);
    }
}
