package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

/**
 * Represents a category of person associated with the contact.
 */
public class AssociatedPersonCategory {
    public static final String assistantValue = StringDecoder.decode(new byte[]{});
    public static final String childValue = StringDecoder.decode(new byte[]{});
    public static final String colleagueValue = StringDecoder.decode(new byte[]{});
    public static final String friendValue = StringDecoder.decode(new byte[]{});
    public static final String parentValue = StringDecoder.decode(new byte[]{});
    public static final String relativeValue = StringDecoder.decode(new byte[]{});
    public static final String siblingValue = StringDecoder.decode(new byte[]{});
    public static final String spouseValue = StringDecoder.decode(new byte[]{});
    public static final String sponsorValue = StringDecoder.decode(new byte[]{});
    public static final String managerValue = StringDecoder.decode(new byte[]{});
    public static final String partnerValue = StringDecoder.decode(new byte[]{});
    public static final String referenceValue = StringDecoder.decode(new byte[]{});
    public static final String refereeValue = StringDecoder.decode(new byte[]{});
    public static final String otherValue = StringDecoder.decode(new byte[]{});
    public static final String customValue = StringDecoder.decode(new byte[]{});
    private final String value;
    private final String description;
    private final int hash;
    private final String displayName;

    /**
     *  Gets a category of person associated with the contact.
     */
    private static final AssociatedPersonCategory assistant;

    /**
     * Gets a category of person associated with the contact.
     */
    public static AssociatedPersonCategory getAssistant() {
        return assistant;
    }

    /**
     *  Gets a category of person associated with the contact.
     */
    private static final AssociatedPersonCategory child;

    /**
     *  Gets a category of person associated with the contact.
     */
    public static AssociatedPersonCategory getChild() {
        return child;
    }

    /**
     *  Gets a category of person associated with the contact.
     */
    private static final AssociatedPersonCategory colleague;

    /**
     * Gets a category of person associated with the contact.
     */
    public static AssociatedPersonCategory getColleague() {
        return colleague;
    }

    /**
     *  Gets a category of person associated with the contact.
     */
    private static final AssociatedPersonCategory friend;

    /**
     * Gets a category of person associated with the contact.
     */
    public static AssociatedPersonCategory getFriend() {
        return friend;
    }

    ;

    /**
     * Gets a category of person associated with the contact.
     */
    private static final AssociatedPersonCategory parent;

    /**
     * Gets a category of person associated with the contact.
     */
    public static AssociatedPersonCategory getParent() {
        return parent;
    }

    ;

    /**
     *  Gets a category of person associated with the contact.
     */
    private static final AssociatedPersonCategory relative;

    /**
     * Gets a category of person associated with the contact.
     */
    public static AssociatedPersonCategory getRelative() {
        return relative;
    }

    ;

    /**
     *  Gets a category of person associated with the contact.
     */
    private static final AssociatedPersonCategory sibling;

    /**
     * Gets a category of person associated with the contact.
     */
    public static AssociatedPersonCategory getSibling() {
        return sibling;
    }

    /**
     * Gets a category of person associated with the contact.
     */
    private static final AssociatedPersonCategory spouse;

    /**
     * Gets a category of person associated with the contact.
     */
    public static AssociatedPersonCategory getSpouse() {
        return spouse;
    }

    /**
     * Gets a category of person associated with the contact.
     */
    private static final AssociatedPersonCategory sponsor;

    /**
     * Gets a category of person associated with the contact.
     */
    public static AssociatedPersonCategory getSponsor() {
        return sponsor;
    }

    /**
     *  Gets a category of person associated with the contact.
     */
    private static final AssociatedPersonCategory manager;

    /**
     * Gets a category of person associated with the contact.
     */
    public static AssociatedPersonCategory getManager() {
        return manager;
    }

    /**
     * Gets a category of person associated with the contact.
     */
    private static final AssociatedPersonCategory partner;

    /**
     * Gets a category of person associated with the contact.
     */
    public static AssociatedPersonCategory getPartner() {
        return partner;
    }

    /**
     * Gets a category of person associated with the contact.
     */
    private static final AssociatedPersonCategory reference;

    /**
     * Gets a category of person associated with the contact.
     */
    public static AssociatedPersonCategory getReference() {
        return reference;
    }

    ;

    /**
     * Gets a category of person associated with the contact.
     */
    private static final AssociatedPersonCategory referee;

    /**
     * Gets a category of person associated with the contact.
     */
    public static AssociatedPersonCategory getReferee() {
        return referee;
    }

    ;

    /**
     *  Gets a category of person associated with the contact.
     */
    private static final AssociatedPersonCategory other;

    /**
     * Gets a category of person associated with the contact.
     */
    public static AssociatedPersonCategory getOther() {
        return other;
    }

    ;

    /**
     * Gets a category of person associated with the contact.
     */
    private static final AssociatedPersonCategory custom;

    /**
     *  Represents a category of person associated with the contact.
     * 
     * @param value Category value.
     * @param description Category description.
     */
    AssociatedPersonCategory(String value, String description) {
        this.value = value;
        this.description = description;
        if (customValue.equals(value) == false) {
            displayName = value;
        }
        else {
            displayName = T.a(description) ? value : T.a(StringDecoder.decode(new byte[]{}), new Object[]{customValue, description});
        }
        hash = displayName.hashCode();
    }

    /**
     *  Represents a custom category of person associated with the contact.
     * 
     * @param description Category description.
     */
    public AssociatedPersonCategory(String description) {
        this(AssociatedPersonCategory.customValue, description);
    }

    /**
     * Gets category value.
     */
    public final String getValue() {
        return value;
    }

    /**
     * Returns a {@link String} that represents this instance.
     */
    @Override
    public String toString() {
        return displayName;
    }

    /**
     * Returns a hash code for this instance.
     */
    @Override
    public int hashCode() {
        return hash;
    }

    /**
     * Determines whether the specified {@link Object} is equal to this instance.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        AssociatedPersonCategory oth = b.a(obj, AssociatedPersonCategory.class);
        if (oth == null) {
            return false;
        }
        return equalsCategory(oth);
    }

    /**
     * Determines whether the specified {@link AssociatedPersonCategory}s are the same.
     *
     * @param category1 The first {@link AssociatedPersonCategory}.
     * @param category2 The second {@link AssociatedPersonCategory}.
     * @return {@code true} if categories are the same; otherwise, {@code false}.
     */
    public static boolean areEqual(AssociatedPersonCategory category1, AssociatedPersonCategory category2) {
        if (category1 == null && category2 == null) {
            return true;
        }
        if (category1 == null || category2 == null) {
            return false;
        }
        return category1.equalsCategory(category2);
    }

    /**
     * Determines whether the specified {@link AssociatedPersonCategory} is equal to this instance.
     *
     * @param other The other {@link AssociatedPersonCategory}.
     * @return {@code true} if the specified {@link AssociatedPersonCategory} is equal to this instance; otherwise, {@code false}.
     */
    public boolean equalsCategory(AssociatedPersonCategory other) {
        if (other == null) {
            return false;
        }
        return T.e(toString(), other.toString());
    }

    static {
        assistant = new AssociatedPersonCategory(assistantValue, T.a);
        child = new AssociatedPersonCategory(childValue, T.a);
        colleague = new AssociatedPersonCategory(colleagueValue, T.a);
        friend = new AssociatedPersonCategory(friendValue, T.a);
        parent = new AssociatedPersonCategory(parentValue, T.a);
        relative = new AssociatedPersonCategory(relativeValue, T.a);
        sibling = new AssociatedPersonCategory(siblingValue, T.a);
        spouse = new AssociatedPersonCategory(spouseValue, T.a);
        sponsor = new AssociatedPersonCategory(sponsorValue, T.a);
        manager = new AssociatedPersonCategory(managerValue, T.a);
        partner = new AssociatedPersonCategory(partnerValue, T.a);
        reference = new AssociatedPersonCategory(referenceValue, T.a);
        referee = new AssociatedPersonCategory(refereeValue, T.a);
        other = new AssociatedPersonCategory(otherValue, T.a);
        custom = new AssociatedPersonCategory(customValue, T.a);
    }
}
