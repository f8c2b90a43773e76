/*
 * Exposes a card's identification properties (FN, N, NICKNAME, PHOTO, BDAY, ANNIVERSARY, GENDER)
 * through the inherited recordset lookups. Some properties can hold more than one kind of value,
 * and these are split by record class. The untyped getters return every record under the key, and
 * the typed getters keep only binary, date-time or text records. The plain-value getters then pass
 * those records to VCardConverter or read their text. N, ANNIVERSARY, GENDER and the date-time
 * birthday each read a single record.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.Date;

public class VCardIdentificationRecordset extends VCardRecordset {
    VCardIdentificationRecordset() {
    }

    public final VCardTextRecord[] getFormattedNameRecords() {
        return this.getTextRecords("FN");
    }

    public final String[] getFormattedNames() {
        return this.getTexts("FN");
    }

    public final VCardTextRecord getNameRecord() {
        return this.getFirstTextRecord("N");
    }

    public final String getName() {
        return this.getFirstText("N");
    }

    public final VCardTextRecord[] getNicknameRecords() {
        return this.getTextRecords("NICKNAME");
    }

    public final String[] getNicknames() {
        return this.getTexts("NICKNAME");
    }

    public final VCardRecord[] getPhotoRecords() {
        return this.getUntypedRecords("PHOTO");
    }

    public final VCardBinaryRecord[] getPhotoBinaryRecords() {
        // Binary and URI photos share the PHOTO key, and the record class passed here decides
        // which of them come back.
        return this.<VCardBinaryRecord>getRecordsOfType("PHOTO", VCardBinaryRecord.class);
    }

    public final byte[][] getBinaryPhotos() {
        return VCardConverter.getValues(this.<VCardBinaryRecord>getRecordsOfType("PHOTO", VCardBinaryRecord.class), byte[].class);
    }

    public final VCardTextRecord[] getPhotoUriRecords() {
        return this.<VCardTextRecord>getRecordsOfType("PHOTO", VCardTextRecord.class);
    }

    public final String[] getUriPhotos() {
        return this.getTexts("PHOTO");
    }

    public final VCardRecord[] getBirthdateRecords() {
        return this.getUntypedRecords("BDAY");
    }

    public final VCardDateTimeRecord getBirthdateDateTimeRecord() {
        // Only one BDAY record is read as a date-time, whereas getBirthdateTextRecords returns all
        // text BDAY records.
        return this.<VCardDateTimeRecord>getRecord("BDAY", VCardDateTimeRecord.class);
    }

    public final Date getDateTimeBirthdate() {
        return VCardConverter.getDate(this.<VCardDateTimeRecord>getRecord("BDAY", VCardDateTimeRecord.class));
    }

    public final VCardTextRecord[] getBirthdateTextRecords() {
        return this.<VCardTextRecord>getRecordsOfType("BDAY", VCardTextRecord.class);
    }

    public final String[] getTextBirthdates() {
        return this.getTexts("BDAY");
    }

    public final VCardRecord getAnniversaryRecord() {
        // Returns the first ANNIVERSARY record whatever its class; the getters below narrow it to
        // a date-time or a text record.
        return this.getFirstRecord("ANNIVERSARY");
    }

    public final VCardDateTimeRecord getAnniversaryDateTimeRecord() {
        return this.<VCardDateTimeRecord>getRecord("ANNIVERSARY", VCardDateTimeRecord.class);
    }

    public final Date getDateTimeAnniversary() {
        return VCardConverter.getDate(this.<VCardDateTimeRecord>getRecord("ANNIVERSARY", VCardDateTimeRecord.class));
    }

    public final VCardTextRecord getAnniversaryTextRecord() {
        return this.<VCardTextRecord>getRecord("ANNIVERSARY", VCardTextRecord.class);
    }

    public final String getTextAnniversary() {
        return this.getFirstText("ANNIVERSARY");
    }

    public final VCardTextRecord getGenderRecord() {
        return this.getFirstTextRecord("GENDER");
    }

    public final String getGender() {
        return this.getFirstText("GENDER");
    }
}
