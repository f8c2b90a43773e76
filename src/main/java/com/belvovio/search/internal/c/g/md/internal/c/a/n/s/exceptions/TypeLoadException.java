package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions;

import com.belvovio.search.internal.c.g.md.internal.c.a.n.i.lang.Strings;

/**
 * The exception that is thrown when type-loader failures occur.
 */
public class TypeLoadException extends SystemException {
    /**
     * typeName
     */
    private String typeName;
    /**
     * assemblyName
     */
    private String assemblyName;

    /**
     * Initializes a new instance of a TypeLoadException class
     */
    public TypeLoadException() {
        super("A type load exception has occurred.");
    }

    /**
     * Initializes a new instance of a TypeLoadException class, with a specified
     * error message.
     * @param message A string that describes the error.
     */
    public TypeLoadException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of a TypeLoadException class, with a specified
     * error message.
     * @param message A string that describes the error.
     * @param inner The exception that caused this exception.
     */
    public TypeLoadException(String message, Exception inner) {
        super(message, inner);
    }

    /**
     * Initializes a new instance of a TypeLoadException class for the given
     * type and assembly.
     * @param className The name of the type that failed to load.
     * @param assemblyName The name of the assembly that contains the type that
     * failed to load.
     */
    TypeLoadException(String className, String assemblyName) {
        // This chains to the no-argument constructor for the default message, but getMessage
        // ignores that message whenever typeName is set.
        this();
        this.typeName = className;
        this.assemblyName = assemblyName;
    }

    @Override
    public String getMessage() {
        if (this.typeName != null) {
            // Null and empty assembly names both give the shorter form without an assembly.
            if ((this.assemblyName != null) && !Strings.areEqual(this.assemblyName, Strings.EMPTY)) {
                // For example, "Foo" in "Bar" gives "Could not load type 'Foo' from assembly
                // 'Bar'."
                return Strings.format(
                        "Could not load type '{0}' from assembly '{1}'.",
                        new Object[] {this.typeName, this.assemblyName});
            } else {
                return Strings.format(
                        "Could not load type '{0}'.",
                        new Object[] {this.typeName});
            }
        } else {
            // Applies to the public constructors, which never set typeName.
            return super.getMessage();
        }
    }

    /**
     * Gets the name of the type that caused this exception.
     * @return The name of the type that caused this exception.
     */
    public String getTypeName() {
        // Returns Strings.EMPTY rather than null when no type name was given.
        return (this.typeName == null) ? Strings.EMPTY : this.typeName;
    }
}
