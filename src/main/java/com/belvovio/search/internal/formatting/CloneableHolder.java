/*
 * Holds a property collection and copies it deeply. deepCopy clones the holder field by field,
 * then replaces the collection with the result of copyCollection. A null collection stays null.
 */
package com.belvovio.search.internal.formatting;

final class CloneableHolder implements PropertyOwner, Cloneable
{
    private PropertyCollection source;

    CloneableHolder(PropertyCollection source)
    {
        this.source = source;
    }

    CloneableHolder()
    {
    }

    @Override
    public final PropertyCollection getSource()
    {
        return source;
    }

    @Override
    public final PropertyOwner deepCopy()
    {
        CloneableHolder copy;

        copy = (CloneableHolder)memberwiseClone();

        if (source != null)
            copy.source = source.copyCollection();

        return copy;
    }

    /**
     * Wraps Object.clone. Because the class implements Cloneable, the checked exception cannot
     * arise here; it is rethrown unchecked.
     */
    private Object memberwiseClone()
    {
        try
        {
            return clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
