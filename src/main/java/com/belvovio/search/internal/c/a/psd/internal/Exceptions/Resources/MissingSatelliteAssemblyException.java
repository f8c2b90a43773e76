/*
 * Defines a SystemException for a missing resource set that can also carry a culture name, which
 * getCultureName hands back to whoever catches it.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Resources;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.SystemException;
import com.belvovio.search.internal.c.a.psd.annotations.ExceptionMarker;

@ExceptionMarker
public class MissingSatelliteAssemblyException extends SystemException {
    /**
     * Stays null unless the exception is built with the (message, cultureName) constructor.
     */
    private String cultureName;

    public MissingSatelliteAssemblyException() {
        super("The satellite assembly was not found for the required culture.");
    }

    public MissingSatelliteAssemblyException(String message) {
        super(message);
    }

    public MissingSatelliteAssemblyException(String message, String cultureName) {
        super(message);
        this.cultureName = cultureName;
    }

    /**
     * Takes no culture name, so getCultureName returns null for exceptions built here.
     */
    public MissingSatelliteAssemblyException(String message, com.belvovio.search.internal.c.a.psd.internal.Exceptions.Exception inner) {
        super(message, inner);
    }

    public String getCultureName() {
        return cultureName;
    }
}
