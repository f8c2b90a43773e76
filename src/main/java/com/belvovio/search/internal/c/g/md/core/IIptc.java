package com.belvovio.search.internal.c.g.md.core;

/**
 * <p>
 * Represents IPTC package
 *
 */
public interface IIptc {
    /**
     * <p>
     * Returns IPTC package
     */
    IptcRecordSet getIptcPackage();

    /**
     * <p>
     * Sets IPTC package
     */
    void setIptcPackage(IptcRecordSet iptcRecordSet);
}
