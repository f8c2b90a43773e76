/*
 * Exception for printer access with unusable settings. The settings constructor picks its message
 * from the printer name, and the string constructor passes its message through Strings.format with
 * an empty argument array.
 */
package com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.Drawing.Printing;

import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.SystemException;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.printing.PrinterSettings;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.lang.Strings;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.support.Ported;

@Ported
public class InvalidPrinterException extends SystemException
{

    public InvalidPrinterException(PrinterSettings settings)
    {
        super(messageFor(settings));
    }

    public InvalidPrinterException(String message)
    {
        super(Strings.format(message, new Object[0]));
    }

    private static String messageFor(PrinterSettings settings)
    {
        // settings must be non-null. A null or empty printer name yields "No Printers Installed",
        // while any other name, such as "Lab", yields "Tried to access printer 'Lab' with invalid
        // settings."
        if (settings.getPrinterName() == null || Strings.areEqual(settings.getPrinterName(), Strings.EMPTY))
        {
            return "No Printers Installed";
        }
        return Strings.format("Tried to access printer '{0}' with invalid settings.", new Object[]{settings.getPrinterName()});
    }

}
