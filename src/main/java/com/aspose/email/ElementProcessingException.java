/*
 * Wraps an exception raised while processing one element, keeping that element's index alongside
 * the inner cause and a message built by StringHelper.concat.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.helpers.StringHelper;

public class ElementProcessingException extends AsposeException {
    private final int elementIndex;

    public ElementProcessingException(int elementIndex, Throwable innerException) {
        super(StringHelper.concat(new String[] { }), innerException);
        this.elementIndex = elementIndex;
    }
}
