package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

/**
 * Represents a person associated with a contact.
 */
public class AssociatedPerson implements Comparable {
    private boolean primary;
    private AssociatedPersonCategory category;
    private String name;

    /**
     * Gets or sets a value indicating whether this {@link AssociatedPerson} is primary. Indicates whether this contact is the primary contact for this category.
     *
     * @return A value indicating whether this {@link AssociatedPerson} is primary.
     */
    public final boolean isPrimary() {
        return primary;
    }

    /**
     * Gets or sets a value indicating whether this {@link AssociatedPerson} is primary. Indicates whether this contact is the primary contact for this category.
     *
     * @param value A value indicating whether this {@link AssociatedPerson} is primary.
     */
    public final void setPrimary(boolean value) {
        primary = value;
    }

    /**
     * Gets the category of the person associated with the contact.
     * @return The category of person associated with the contact.
     */
    public final AssociatedPersonCategory getCategory() {
        return category;
    }

    /**
     * Sets the category of the person associated with the contact.
     * @param value The category of person associated with the contact.
     */
    public final void setCategory(AssociatedPersonCategory value) {
        category = value;
    }

    /**
     * Gets the name of the person associated with the contact.
     * @return The name of the person associated with the contact.
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets the name of the person associated with the contact.
     * @param value The name of the person associated with the contact.
     */
    public final void setName(String value) {
        name = value;
    }

    /**
     * Returns {@link String} that represents the current {@link Object}.
     */
    @Override
    public String toString() {
        return T.a(StringDecoder.decode(new byte[]{}), new Object[]{getCategory(), getName()});
    }

    /**
     * Returns a hash code for this instance.
     */
    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * Determines whether the specified {@link Object} is equal to the current {@link Object}.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (b.isType(obj, AssociatedPerson.class) == false) {
            return false;
        }
        return equalsPerson((AssociatedPerson) obj);
    }

    /**
     * Determines whether the specified {@link AssociatedPerson} is equal to this instance.
     *
     * @param other The other {@link AssociatedPerson}.
     * @return {@code true} if the specified {@link AssociatedPerson} is equal to this instance; otherwise, {@code false}.
     */
    public final boolean equalsPerson(AssociatedPerson other) {
        if (other == null) {
            return false;
        }
        return T.e(toString(), other.toString());
    }

    /**
     * Compares the current instance with another object of the same type and returns an integer that indicates whether the current instance precedes, follows, or occurs in the same position in the sort order as the other object.
     */
    public int compareToPerson(AssociatedPerson other) {
        if (other == null) {
            return 1;
        }
        if (b.isType(other, AssociatedPerson.class) == false) {
            throw new AsposeArgumentException("Parameter type is not supported");
        }
        return T.compare(this.toString(), other.toString(), DebugLog.getCulture());
    }

    /**
     * Compares the current instance with another object of the same type and returns an integer that indicates whether the current instance precedes, follows, or occurs in the same position in the sort order as the other object.
     * @param obj Another object to compare.
     * @return A 32-bit signed integer that indicates the relative order of the objects being compared.
     */
    @Override
    public int compareTo(Object obj) {
        return compareToPerson((AssociatedPerson)obj);
    }

    /**
     * Initializes a new instance of the {@link AssociatedPerson} class.
     */
    public AssociatedPerson() { }
}
