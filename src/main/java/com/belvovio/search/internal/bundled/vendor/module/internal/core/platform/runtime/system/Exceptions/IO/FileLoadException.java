/*
 * IOException for a file that could not be loaded, which may also name the file. toString builds
 * one line from a fixed type prefix, the message, the file name and the cause's message, then adds
 * one line per stack frame.
 */
package com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.IO;

import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.lang.Environment;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.text.TextBuilder;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.support.Ported;

@Ported
public class FileLoadException extends IOException
{
    /**
     * Null unless one of the two constructors taking fileName was used, and getFileName returns it
     * as stored.
     */
    private String fileName;

    public FileLoadException()
    {
        super("Could not load the specified file.");
    }

    public FileLoadException(String message)
    {
        super(message);
    }

    public FileLoadException(String message, String fileName)
    {
        super(message);
        this.fileName = fileName;
    }

    public FileLoadException(String message, Throwable inner)
    {
        super(message, inner);
    }

    public FileLoadException(String message, String fileName, Throwable inner)
    {
        super(message, inner);
        this.fileName = fileName;
    }

    public String getFileName()
    {
        return this.fileName;
    }
    
    @Override
    public String toString()
    {
        TextBuilder sb = new TextBuilder("com.aspose.tmp.ms.System.IO.FileLoadException");
        sb.appendFormat(": {0}", new Object[]{getMessage()});
        
        // Appended whenever the name is non-null, so an empty name still adds a trailing " : ".
        if (fileName != null) 
        {
            sb.appendFormat(" : {0}", new Object[]{fileName});
        }
        
        if (getCause() != null) 
        {
            // Only the cause's message is shown, not its type or its frames.
            sb.appendFormat(" ----> {0}", new Object[]{getCause().getMessage()});
        }

        // Each frame goes on its own line after Environment.NEW_LINE. For example, message "bad",
        // file "x.dll" and no cause make the first line read ": bad : x.dll" after the prefix.
        if (getStackTrace() != null) 
        {
            for (StackTraceElement stackTraceElement : getStackTrace())
            {
                sb.append(Environment.NEW_LINE);
                sb.append(stackTraceElement.toString());
            }
        }
        
        return sb.toString();
    }
}
