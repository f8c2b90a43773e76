/*
 * Reports a type that could not be loaded. Only code in this package can reach the constructor
 * that records the type and assembly names. Once typeName is set, getMessage ignores the stored
 * message and builds one from the names.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.core.StringHelper;

public class TypeLoadException extends SystemException {

    private String typeName;

    private String assemblyName;

    public TypeLoadException() {
        super("A type load exception has occurred.");
    }

    public TypeLoadException(String message) {
        super(message);
    }

    public TypeLoadException(String message, Exception inner) {
        super(message, inner);
    }

    /**
     * Calls this() first so the generic type load text is stored; that text surfaces only if
     * className is null.
     */
    TypeLoadException(String className, String assemblyName) {
        this();
        this.typeName = className;
        this.assemblyName = assemblyName;
    }

    @Override
    public String getMessage() {
        // For typeName "Foo" and assemblyName "core" this gives "Could not load type 'Foo' from
        // assembly 'core'."; a null assembly name, or one equal to StringHelper.empty, drops the
        // assembly clause.
        if (null != typeName) {
            if (null != assemblyName && !StringHelper.areEqual(assemblyName, StringHelper.empty)) {
                return StringHelper.format("Could not load type \'{0}\' from assembly \'{1}\'.", new Object[] {typeName, assemblyName}); //$NON-NLS-1$
            } else {
                return StringHelper.format("Could not load type \'{0}\'.", new Object[] {typeName}); //$NON-NLS-1$
            }
        } else {
            return super.getMessage();
        }
    }

    public String getTypeName() {
        if (null == typeName) {
            return StringHelper.empty;
        } else {
            return typeName;
        }
    }

}
