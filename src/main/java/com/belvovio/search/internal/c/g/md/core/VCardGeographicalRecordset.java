/*
 * Exposes the TZ and GEO vCard properties through the inherited recordset lookups, either as full
 * text records that keep their parameters or as bare text values.
 */
package com.belvovio.search.internal.c.g.md.core;

public class VCardGeographicalRecordset extends VCardRecordset {
    VCardGeographicalRecordset() {
    }

    public final VCardTextRecord[] getTimeZoneRecords() {
        return this.getTextRecords("TZ");
    }

    public final String[] getTimeZones() {
        return this.getTexts("TZ");
    }

    public final VCardTextRecord[] getGeographicPositionRecords() {
        return this.getTextRecords("GEO");
    }

    public final String[] getGeographicPositions() {
        return this.getTexts("GEO");
    }
}
