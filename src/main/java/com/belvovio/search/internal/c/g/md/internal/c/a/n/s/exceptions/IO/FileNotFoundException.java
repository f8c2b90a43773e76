package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.IO;

import com.belvovio.search.internal.c.g.md.internal.c.a.n.i.text.TextBuilder;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.i.core.Environment;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.i.core.StringUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.i.culture.Culture;

/**
 * The exception that is thrown when an attempt to access a file that does not
 * exist on disk fails.
 */
public class FileNotFoundException extends IOException {

    /**
     * The name of the file that cannot be found.
     */
    private String fileName;

    /**
     * The default message.
     */
    private static final String DEFAULT_MESSAGE = "Unable to find the specified file.";

    /**
     * Initializes a new instance of the {@link FileNotFoundException} class.
     */
    public FileNotFoundException() {
        super(DEFAULT_MESSAGE);
    }

    /**
     * Initializes a new instance of the {@link FileNotFoundException} class.
     *
     * @param message
     *            The error message that explains the reason for the exception.
     */
    public FileNotFoundException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the {@link FileNotFoundException} class.
     *
     * @param message
     *            The error message that explains the reason for the
     *            exception.
     * @param innerException
     *            The exception that is the cause of the current exception,
     *            or null if no inner exception is specified.
     */
    public FileNotFoundException(String message, Throwable innerException) {
        super(message, innerException);
    }

    /**
     * Initializes a new instance of the {@link FileNotFoundException} class.
     *
     * @param message
     *            A message that describes the error.
     * @param fileName
     *            The full name of the file that was not found.
     */
    public FileNotFoundException(String message, String fileName) {
        super(message);

        // fileName stays null unless one of the two constructors taking it is used; getMessage and
        // toString both branch on it.
        this.fileName = fileName;
    }

    /**
     * Initializes a new instance of the {@link FileNotFoundException} class.
     *
     * @param message
     *            The error message that explains the reason for the exception.
     * @param fileName
     *            The full name of the file that was not found.
     * @param innerException
     *            The exception that is the cause of the current exception,
     *            or null if no inner exception is specified.
     */
    public FileNotFoundException(String message, String fileName, Throwable innerException) {
        super(message, innerException);

        this.fileName = fileName;
    }

    /**
     * Get the name of the file that cannot be found.
     *
     * @return The name of the file that cannot be found.
     */
    public String getFileName() {
        return this.fileName;
    }

    /**
     * Gets the error message of the exception.
     * 
     * @return The error message of the exception.
     */
    @Override
    public String getMessage() {
        // The built message is used only when no message was given (null) and a file name exists;
        // an empty message string is kept as is. Example: message null and fileName "a.idx" give
        // "Could not load file or assembly 'a.idx' or one of its dependencies. The system cannot
        // find the file specified."
        if (super.getMessage() == null && (this.fileName != null)) {
            // The three pieces carry their own leading spaces, so joining them yields one
            // sentence; the text is formatted with the current culture.
            return StringUtils.formatWithProvider(Culture.getCurrent(), StringUtils.concat(new String[]{"Could not load file or assembly '{0}' or one of", " its dependencies. The system cannot find the", " file specified."}),
                new Object[]{this.fileName});
        }

        return super.getMessage();
    }

    /**
     * Gets a string representation of the exception.
     * 
     * @return A string representation of the exception.
     */
    @Override
    public String toString() {
        // The fully qualified name is a literal, so it does not follow a rename or move of this
        // class.
        TextBuilder sb = new TextBuilder("com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.IO.FileNotFoundException");

        sb.appendFormat(": {0}", new Object[]{this.getMessage()});

        // An empty file name is skipped like null, so no blank "File name: ''" line appears.
        if (this.fileName != null && this.fileName.length() > 0)
        {
            sb.append(Environment.NEW_LINE);
            sb.appendFormat("File name: '{0}'", new Object[]{this.fileName});
        }

        if (this.getCause() != null)
        {
            // Only the cause's message is appended, on the same line; its type and stack trace are
            // not.
            sb.appendFormat(" ---> {0}", new Object[]{this.getCause().getMessage()});
        }

        if (this.getStackTrace() != null)
        {
            // Each frame goes on its own line after the message parts.
            for (StackTraceElement element : this.getStackTrace()) {
                sb.append(Environment.NEW_LINE);
                sb.append(element.toString());
            }
        }

        return sb.toString();
    }
}
