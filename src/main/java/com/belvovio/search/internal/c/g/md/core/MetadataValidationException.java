package com.belvovio.search.internal.c.g.md.core;

/**
 * Exception which is thrown when metadata validation has failed.
 */
public final class MetadataValidationException extends BelvoVioMetadataException {
    private final com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<String> errorMessages = new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<String>();

    /**
     * Initializes a new instance of the {@link MetadataValidationException} class.
     */
    MetadataValidationException() {
        // An empty array gives an exception whose getErrors returns an empty array.
        this(new PropertyValidationError[0]);
    }

    /**
     * Initializes a new instance of the {@link MetadataValidationException} class.
     *
     * @param internalErrors The internal validation errors.
     */
    MetadataValidationException(final PropertyValidationError[] internalErrors) {
        super("Validation errors encountered during metadata saving");
        // Null or empty input still yields the exception with its fixed message and no error
        // entries.
        if (internalErrors != null && internalErrors.length > 0) {
            for (PropertyValidationError internalError : internalErrors) {
                // One entry per input error, kept in input order with duplicates, in the form
                // "Property '<name>':<reason>" with no space after the colon.
                errorMessages.addItem(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.a(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.f.b.dDC(), "Property '{0}':{1}", internalError.getPropertyName(), internalError.getReason()));
            }
        }
    }

    /**
     * Gets the validation errors.
     */
    public String[] getErrors() {
        return errorMessages.toArray(new String[0]);
    }
}
