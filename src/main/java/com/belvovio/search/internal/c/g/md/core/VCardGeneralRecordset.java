/*
 * Exposes general vCard properties by key through the inherited recordset lookups: SOURCE and XML
 * as full records or plain text values, NAME as its first text, and KIND with a fallback.
 */
package com.belvovio.search.internal.c.g.md.core;

public class VCardGeneralRecordset extends VCardRecordset {
    VCardGeneralRecordset() {
    }

    public final VCardTextRecord[] getSourceRecords() {
        return this.getTextRecords("SOURCE");
    }

    public final String[] getSources() {
        return this.getTexts("SOURCE");
    }

    public final String getNameOfSource() {
        return this.getFirstText("NAME");
    }

    public final String getKind() {
        String kind = this.getFirstText("KIND");
        // A missing KIND reads as "individual".
        if (kind == null) {
            kind = "individual";
        }

        return kind;
    }

    public final VCardTextRecord[] getXmlRecords() {
        return this.getTextRecords("XML");
    }

    public final String[] getXmlEntries() {
        return this.getTexts("XML");
    }
}
