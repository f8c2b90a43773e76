/*
 * Holds one distribution-list member: an entry id with two type codes fixed at construction, plus
 * a display name, email address and alternate address that callers may change. Package code turns
 * a member into two byte forms. toEntryIdBytes puts a byte packing both type codes in front of the
 * entry id. toPropertyBytes writes a fixed header followed by the three strings, each ended by
 * char 0. Both build into a d stream that is disposed in finally even when writing fails.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.BinaryWriter;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

public final class MapiDistributionListMember {
    private String displayName;
    private String emailAddress;
    private String alternateAddress;
    private byte[] entryId;
    private int entryIdType;
    private int contactAddressType;

    /**
     * The three strings start null. entryId keeps the caller's array itself, not a copy, so later
     * changes to that array show in getEntryId and toEntryIdBytes.
     */
    MapiDistributionListMember(byte[] entryId, int entryIdType, int contactAddressType) {
        this.contactAddressType = contactAddressType;
        this.entryId = entryId;
        this.entryIdType = entryIdType;
    }

    public final String getDisplayName() {
        return displayName;
    }

    /**
     * A value for which T.a returns true is refused with P before assignment, so the previous
     * display name stays.
     */
    public final void setDisplayName(String value) {
        if (T.a(value)) {
            throw new P(ByteStringDecoder.decode(new byte[]{}));
        }

        displayName = value;
    }

    public final String getEmailAddress() {
        return emailAddress;
    }

    public final void setEmailAddress(String value) {
        emailAddress = value;
    }

    public final String getAlternateAddress() {
        return alternateAddress;
    }

    public final void setAlternateAddress(String alternateAddress) {
        this.alternateAddress = alternateAddress;
    }

    public final byte[] getEntryId() {
        return entryId;
    }

    public final int getEntryIdType() {
        return entryIdType;
    }

    public final int getContactAddressType() {
        return contactAddressType;
    }

    /**
     * The header before the strings is a zero Int32, a zero Int16, then 32769. The strings follow
     * in the order display name, alternate address, email address, each with char 0 appended
     * before encoding so their ends can be found.
     */
    final byte[] toPropertyBytes() {
        d stream = new d();
        try {
            BinaryWriter writer = new BinaryWriter(stream);
            writer.writeInt32(0);
            writer.writeBytes(new byte[] {});
            writer.writeInt16(0);
            writer.writeInt16(32769);
            //Display Name; null terminated
            writer.writeBytes(l.rtO().c(T.concat(new Object[] { getDisplayName(), (char)0 })));
            //Alternative Recipient; null terminated
            writer.writeBytes(l.rtO().c(T.concat(new Object[] { getAlternateAddress(), (char)0 })));
            //Email Address; null terminated
            writer.writeBytes(l.rtO().c(T.concat(new Object[] { getEmailAddress(), (char)0 })));
            writer.flush();
            return stream.toArray();
        } finally {
            // Runs on normal return and on exception, so the stream is released either way;
            // toArray has already produced the result by then.
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    final byte[] toEntryIdBytes() {
        d stream = new d();
        try {
            BinaryWriter writer = new BinaryWriter(stream);
            // The packed type byte sits after this zero Int32 and before the raw entry id. For
            // contact address type 2 and entry id type 3 it is 0x80 | 2<<4 | 3 = 0xA3. Contact
            // type must stay within 0..7 and entry id type within 0..15, or their bits overlap.
            writer.writeInt32(0);
            writer.writeBytes(new byte[] {});
            //bit 7 - should always be one
            //bits 4-6 - bitmask for contact address type flags
            //bits 0-3 - bitmask for entry id type flags
            writer.writeByte((byte)(0x80 | (((byte)getContactAddressType()) & 0xFF) << 4 | (byte)getEntryIdType()));
            writer.writeBytes(getEntryId());
            writer.flush();
            return stream.toArray();
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }
}
