/*
 * I/O exception for a missing file that may carry the file name. getMessage falls back to a
 * generated text naming the file when no message is stored. toString assembles the message, file
 * name, cause and stack frames into one report.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.IO;

import com.belvovio.search.internal.c.a.psd.internal.system.StringHelper;
import com.belvovio.search.internal.c.a.psd.internal.system.Environment;
import com.belvovio.search.internal.c.a.psd.internal.text.TextBuilder;
import com.belvovio.search.internal.c.a.psd.core.ExceptionMarker;

@ExceptionMarker
public class FileNotFoundException extends IOException {
	
	private String fileName;

	public FileNotFoundException() {
		super("Unable to find the specified file.");
	}
	
	public FileNotFoundException(String message) {
		super(message);
	}
	
	public FileNotFoundException(String message, Throwable innerException) {
		super(message, innerException);
	}
	
	public FileNotFoundException(String message, String fileName) {
		super(message);
		this.fileName = fileName;
	}
	
	public FileNotFoundException(String message, String fileName, Throwable innerException) {
		super(message, innerException);
		this.fileName = fileName;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	@Override 
	public String getMessage() {
		if (super.getMessage() == null) {
			if (fileName != null) {
				return StringHelper.formatWithProvider(com.belvovio.search.internal.c.a.psd.internal.globalization.CultureInfo.getCurrentCulture(),
					StringHelper.concat(new String[] {
						"Could not load file or assembly '{0}' or one of", " its dependencies. The system cannot find the", " file specified." }),
						new Object[] { fileName });
			}
		}
		return super.getMessage();
	}
	
	@Override
	public String toString() {
		TextBuilder z = new TextBuilder("com.aspose.tmp.ms.System.IO.FileNotFoundException");
		z.appendFormat(": {0}", new Object[] { getMessage() });
		if (fileName != null && fileName.length() > 0) {
			z.append(Environment.NEW_LINE);
			z.appendFormat("File name: '{0}'", new Object[] { fileName });
		}
		if (getCause() != null) {
			z.appendFormat(" ---> {0}", new Object[] { getCause().getMessage() });
		}
		if (getStackTrace() != null) {
			for (StackTraceElement stackTraceElement : getStackTrace()) {
				z.append(Environment.NEW_LINE);
				z.append(stackTraceElement.toString());
			}
		}
		return z.toString();
	}

}
