/*
 * Narrower cryptographic exception whose constructors pass straight through to
 * CryptographicException, so its messages, causes and single-insert formatted message work the
 * same as there.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Security.Cryptography;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.strings.FormatUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.annotations.ExceptionMarker;

@ExceptionMarker
public class CryptographicUnexpectedOperationException extends CryptographicException {
	public CryptographicUnexpectedOperationException(){
		// Delegates to the parent's no-argument constructor, which supplies that class's default
		// message.
		super();
	}
	
	public CryptographicUnexpectedOperationException(String message){
		super(message);
	}
	
	public CryptographicUnexpectedOperationException(String message, Throwable cause){
		super(message, cause);
	}
	
	public CryptographicUnexpectedOperationException(String format, String insert){
        super(FormatUtil.format(format, new Object[] { insert }));
    }
}
