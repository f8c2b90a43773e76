/*
 * IOException for a missing file that can carry the file's name. getMessage falls back to a
 * file-specific sentence when no message is stored. toString lays out the prefix and message, then
 * a file-name line, the cause's message and the stack frames.
 */
package com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.IO;

import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.globalization.Cultures;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.lang.Strings;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.lang.Environment;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.text.TextBuilder;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.support.Ported;

@Ported
public class FileNotFoundException extends IOException 
{
    /**
     * Set only by the constructors taking fileName, otherwise null.
     */
    private String fileName;

    public FileNotFoundException()
    {
        super ("Unable to find the specified file.");
    }

    public FileNotFoundException(String message)
    {
        super(message);
    }

    public FileNotFoundException(String message, Throwable innerException)
    {
        super(message, innerException);
    }

    public FileNotFoundException(String message, String fileName)
    {
        super(message);
        this.fileName = fileName;
    }

    public FileNotFoundException(String message, String fileName, Throwable innerException)
    {
        super(message, innerException);
        this.fileName = fileName;
    }

    public String getFileName()
    {
        return fileName;
    }
    
    @Override
    public String getMessage()
    {
        // The fallback applies only when the inherited message is null and a name is present. For
        // example, (null, "a.dll") gives "Could not load file or assembly 'a.dll' or one of its
        // dependencies. The system cannot find the file specified.", formatted with the current
        // culture.
        if (super.getMessage() == null && fileName != null)
            return Strings.format(Cultures.getCurrent(),
                        Strings.concat(new String[]{"Could not load file or assembly '{0}' or one of", 
                             " its dependencies. The system cannot find the", 
                             " file specified."}), 
                        new Object[]{fileName});
        
        return super.getMessage();
    }
    
    @Override
    public String toString()
    {
        TextBuilder sb = new TextBuilder("com.aspose.tmp.ms.System.IO.FileNotFoundException");
        sb.appendFormat(": {0}", new Object[]{getMessage()});
        
        // Unlike the message fallback, this needs a non-empty name. It puts "File name: 'a.dll'"
        // on a line of its own.
        if (fileName != null && fileName.length() > 0)
        {
            sb.append(Environment.NEW_LINE);
            sb.appendFormat("File name: '{0}'", new Object[]{fileName});
        }
        
        if (getCause() != null)
        {
            // Appended directly after the preceding text on the same line, showing only the
            // cause's message.
            sb.appendFormat(" ---> {0}", new Object[]{getCause().getMessage()});
        }
        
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
