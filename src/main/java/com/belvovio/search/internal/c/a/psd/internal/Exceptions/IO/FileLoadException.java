/*
 * I/O exception for a file that could not be loaded, which can remember the file name. toString
 * adds that name to a single-string report of the message, the cause and the stack.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.IO;

import com.belvovio.search.internal.c.a.psd.internal.system.Environment;
import com.belvovio.search.internal.c.a.psd.internal.text.TextBuilder;
import com.belvovio.search.internal.c.a.psd.core.ExceptionMarker;

@ExceptionMarker
public class FileLoadException extends IOException {

	/**
	 * Stays null unless a constructor taking fileName was used.
	 */
	private String fileName;

	public FileLoadException() {
		super("Could not load the specified file.");
	}

	public FileLoadException(String message) {
		super(message);
	}

	public FileLoadException(String message, String fileName) {
		super(message);
		this.fileName = fileName;
	}

	public FileLoadException(String message, Throwable inner) {
		super(message, inner);
	}

	public FileLoadException(String message, String fileName, Throwable inner) {
		super(message, inner);
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	@Override
	public String toString() {
		TextBuilder z1 = new TextBuilder("com.aspose.tmp.ms.System.IO.FileLoadException");
		z1.appendFormat(": {0}", new Object[] { getMessage() });
		if (fileName != null) {
			z1.appendFormat(" : {0}", new Object[] { fileName });
		}
		if (getCause() != null) {
			z1.appendFormat(" ----> {0}", new Object[] { getCause().getMessage() });
		}
		if (getStackTrace() != null) {
			for (StackTraceElement stackTraceElement : getStackTrace()) {
				z1.append(Environment.NEW_LINE);
				z1.append(stackTraceElement.toString());
			}
		}
		return z1.toString();
	}

}
