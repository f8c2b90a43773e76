package com.belvovio.search.internal.items;

/**
 * Specifies document confidentiality level.
 */
public enum ConfidentialityLevel {
    /**
     * This is the normal level, which is in fact, the absence of a confidentiality setting
     */
    None(0),

    /**
     * Unclassified
     */
    Normal(1),

    /**
     * For personal use only
     */
    Personal(2),

    /**
     * Has some confidentiality elements
     */
    Private(3),

    /**
     * The most confidential level
     */
    CompanyConfidential(4);

    private int value;

    public static ConfidentialityLevel[] copyValues() {
        return values().clone();
    }

    ConfidentialityLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
