/*
 * Exposes organizational properties (TITLE, ROLE, LOGO, AGENT, ORG, MEMBER, RELATED) through the
 * inherited recordset lookups. LOGO and AGENT can hold either an embedded value or a URI. Each
 * therefore has an untyped getter that returns all of its records, plus getters filtered by record
 * class. The value getters pass the filtered records to VCardConverter to extract byte arrays,
 * strings or an embedded card.
 */
package com.belvovio.search.internal.c.g.md.core;

public class VCardOrganizationalRecordset extends VCardRecordset {
    VCardOrganizationalRecordset() {
    }

    public final VCardTextRecord[] getTitleRecords() {
        return this.getTextRecords("TITLE");
    }

    public final String[] getTitles() {
        return this.getTexts("TITLE");
    }

    public final VCardTextRecord[] getRoleRecords() {
        return this.getTextRecords("ROLE");
    }

    public final String[] getRoles() {
        return this.getTexts("ROLE");
    }

    public final VCardRecord[] getLogoRecords() {
        return this.getUntypedRecords("LOGO");
    }

    public final VCardBinaryRecord[] getLogoBinaryRecords() {
        return this.<VCardBinaryRecord>getRecordsOfType("LOGO", VCardBinaryRecord.class);
    }

    public final byte[][] getBinaryLogos() {
        // LOGO is filtered to binary records first, so only those are handed to the byte-array
        // conversion.
        return VCardConverter.getValues(this.<VCardBinaryRecord>getRecordsOfType("LOGO", VCardBinaryRecord.class), byte[].class);
    }

    public final VCardTextRecord[] getLogoUriRecords() {
        return this.<VCardTextRecord>getRecordsOfType("LOGO", VCardTextRecord.class);
    }

    public final String[] getUriLogos() {
        return VCardConverter.getValues(this.<VCardTextRecord>getRecordsOfType("LOGO", VCardTextRecord.class), String.class);
    }

    public final VCardRecord[] getAgentRecords() {
        return this.getUntypedRecords("AGENT");
    }

    public final VCardAgentRecord getAgentObjectRecord() {
        // AGENT is read here as a single embedded card record, which getObjectAgent converts to a
        // VCardCard; URI agents are reached through the text getters below.
        return this.<VCardAgentRecord>getRecord("AGENT", VCardAgentRecord.class);
    }

    public final VCardCard getObjectAgent() {
        return VCardConverter.getCard(this.<VCardAgentRecord>getRecord("AGENT", VCardAgentRecord.class));
    }

    public final VCardTextRecord[] getAgentUriRecords() {
        return this.<VCardTextRecord>getRecordsOfType("AGENT", VCardTextRecord.class);
    }

    public final String[] getUriAgents() {
        return this.getTexts("AGENT");
    }

    public final VCardTextRecord[] getOrganizationNameRecords() {
        return this.getTextRecords("ORG");
    }

    public final String[] getOrganizationNames() {
        return this.getTexts("ORG");
    }

    public final VCardTextRecord[] getMemberRecords() {
        return this.getTextRecords("MEMBER");
    }

    public final String[] getMembers() {
        return this.getTexts("MEMBER");
    }

    public final VCardTextRecord[] getRelationshipRecords() {
        return this.getTextRecords("RELATED");
    }

    public final String[] getRelationships() {
        return this.getTexts("RELATED");
    }
}
