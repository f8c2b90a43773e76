/*
 * Exception for printer settings that cannot be used. Its message names the printer from the
 * settings, or reports that no printers are installed when that name is null or empty.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Drawing.Printing;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.SystemException;
import com.belvovio.search.internal.c.a.psd.internal.system.StringHelper;
import com.belvovio.search.internal.c.a.psd.internal.printing.PrinterSettings;
import com.belvovio.search.internal.c.a.psd.core.ExceptionMarker;

@ExceptionMarker
public class InvalidPrinterException extends SystemException {
	
	public InvalidPrinterException(PrinterSettings settings) {
		super(describeSettings(settings));
	}
	
	public InvalidPrinterException(String message) {
		super(StringHelper.format(message, new Object[0]));
	}
	
	/**
	 * settings must be non-null, since its printer name is read. A name such as "P1" goes into the
	 * quoted text, while a null or empty name gives "No Printers Installed".
	 */
	private static String describeSettings(PrinterSettings settings) {
		if (settings.getPrinterName() == null || StringHelper.areEqual(settings.getPrinterName(), StringHelper.EMPTY))
			return "No Printers Installed";
		else
			return StringHelper.format("Tried to access printer '{0}' with invalid settings.", new Object[] { settings.getPrinterName() });
	}

}
