/*
 * Carries the task user fields of a MAPI message between the message and this object. The
 * package-private constructor reads named string properties, the state and the sender details from
 * a message and copies its recipients. applyTo reverses the direction: it writes the same
 * properties back, sets the sender fields from the owner address, replaces the message's
 * recipients with this object's collection, and rebuilds the binary property 0x8117 through
 * writeOwnerProperty. The owner address and the recipient collection are the shared state that
 * both directions use.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter;

/**
 * Holds the task user properties of a MAPI message: names, owner, state and recipients.
 */
public final class MapiTaskUsers
{
    public MapiTaskUsers()
    {
        recipients = new MapiRecipientCollection();
    }

    /**
     * Builds the object from an existing message; this() runs first so the recipient collection
     * exists before any recipient is added.
     */
    MapiTaskUsers(MapiMessage msg)
    {
        this();

        ArgumentGuard.checkNotNull(msg, StringDecoder.decode(new byte[]{}));

        primaryName = msg.getString2(msg.getPropertyTag(0x8121));
        secondaryName = msg.getString2(msg.getPropertyTag(0x8121));
        ownerEmail = msg.getString2(msg.getPropertyTag(0x8122));
        contact = msg.getString2(msg.getPropertyTag(0x8125));
        owner = msg.getString2(msg.getPropertyTag(0x811F));
        // tmpState starts from the current state, 0 on a new object, so that value stays if
        // tryGetInt leaves the slot untouched.
        int[] tmpState = new int[] { state };
        msg.tryGetInt(msg.getPropertyTag(0x8129), tmpState);
        state = tmpState[0];
        

        // The owner address is replaced only when all three sender values pass the T.a check.
        // Otherwise it keeps the empty address from its field initializer.
        if (!T.a(msg.getSenderName()) && !T.a(msg.getSenderAddressType()) && !T.a(msg.getSenderEmailAddress()))
            ownerAddress = new MapiElectronicAddress(msg.getSenderName(), msg.getSenderAddressType(), msg.getSenderEmailAddress());

        // Recipients are added one by one to this object's own collection rather than sharing the
        // message's collection object.
        for (MapiRecipient recipient : msg.getRecipients())
        {
            getRecipients().addRecipient(recipient);
        }
    }

    /**
     * Writes this object's values into the message. The string properties go into the TASK
     * property set, and the state is stored as a named property of type 3 built from its
     * little-endian long bytes.
     */
    final void applyTo(MapiMessage message)
    {
        writeStringProperty(primaryName, 0x8121, message);
        writeStringProperty(secondaryName, 0x8121, message);
        writeStringProperty(ownerEmail, 0x8122, message);
        writeStringProperty(contact, 0x8125, message);
        writeStringProperty(owner, 0x811F, message);

        message.addNamedProperty(3, LittleEndianConverter.getLongBytes(state),
                0x8129L,
                KnownPropertySets.TASK.getGuid());

        // Update owner name and email.
        // Owner is equal Sender.
        if (!T.a(getOwnerAddress().getDisplayName()))
        {
            message.setSenderName(getOwnerAddress().getDisplayName());
            message.setSentRepresentingName(getOwnerAddress().getDisplayName());
        }
        if (!T.a(getOwnerAddress().getEmailAddress()))
        {
            message.setSenderEmailAddress(getOwnerAddress().getEmailAddress());
            message.setSentRepresentingEmailAddress(getOwnerAddress().getEmailAddress());
        }

        // Update owner address type.
        int unicodeFlag = message.isUnicode() ? 1 : 0;
        // The tag's low part comes from the Unicode flag: a Unicode message gets 0xC1E001E + 1 =
        // 0xC1E001F, any other message 0xC1E001E. The same applies to 0x64001E.
        if (!T.a(getOwnerAddress().getAddressType()))
        {
            message.addProperty(new MapiProperty(0xC1E001EL + unicodeFlag, message.getEncoding().c(getOwnerAddress().getAddressType())));
            message.addProperty(new MapiProperty(0x64001EL + unicodeFlag, message.getEncoding().c(getOwnerAddress().getAddressType())));
        }
        else
            message.addProperty(new MapiProperty(0xC1E001EL + unicodeFlag, message.getEncoding().c(StringDecoder.decode(new byte[]{}))));

        // Write recipients.
        message.getRecipients().clear();
        // The message's recipients were cleared on the previous line, so afterwards the message
        // holds exactly this object's recipients in iteration order.
        for (MapiRecipient recipient : getRecipients())
        {
            message.getRecipients().addRecipient(recipient);
        }

        // Any existing 0x8117 value is removed so that writeOwnerProperty, which must run last,
        // stores a value built from the current owner address.
        if (message.getProperties().containsKey(message.getPropertyTag(0x8117)))
        {
            long key = message.getPropertyTag(0x8117);
            message.getProperties().remove(key);
        }

        writeOwnerProperty(message);
    }

    /**
     * Assembles the bytes of named property 0x8117 in a byte list. It adds four fixed entries,
     * then the owner email in the message's code page followed by one zero byte. Next comes the
     * display name in the same code page followed by a zero byte, and the display name again as
     * described below. Each text block is written only when its value passes the T.a check.
     */
    private void writeOwnerProperty(MapiMessage message)
    {
        i<Byte> ownerPropertyStream = new i<Byte>();

        // Fixed header entries.
        ownerPropertyStream.a(ArrayWrapper.toList(ArrayWrapper.wrap(new byte[]{})));

        ownerPropertyStream.a(ArrayWrapper.toList(ArrayWrapper.wrap(new byte[]{})));

        ownerPropertyStream.a(ArrayWrapper.toList(ArrayWrapper.wrap(new byte[]{})));

        ownerPropertyStream.a(ArrayWrapper.toList(ArrayWrapper.wrap(new byte[]{})));

        if (!T.a(getOwnerAddress().getEmailAddress()))
        {
            // write the email address followed by a zero byte.
            ownerPropertyStream.a(ArrayWrapper.toList(ArrayWrapper.wrap(EncodingHelper.getEncoding(message.codePage).c(getOwnerAddress().getEmailAddress()))));
            ownerPropertyStream.addItem((byte)0);
        }

        // len is the list size after the fixed entries and the optional email, before any display
        // name bytes. It is taken before the display names are added.
        int len = ownerPropertyStream.size();

        if (!T.a(getOwnerAddress().getDisplayName()))
        {
            // write the display name.
            ownerPropertyStream.a(ArrayWrapper.toList(ArrayWrapper.wrap(EncodingHelper.getEncoding(message.codePage).c(getOwnerAddress().getDisplayName()))));
            ownerPropertyStream.addItem((byte)0);
        }

        // The display name is written a second time, this time encoded through l.rtO() instead of
        // the message code page, and it ends with two zero bytes instead of one.
        if (!T.a(getOwnerAddress().getDisplayName()))
        {
            // write the display name.
            ownerPropertyStream.a(ArrayWrapper.toList(ArrayWrapper.wrap(l.rtO().c(getOwnerAddress().getDisplayName()))));
            ownerPropertyStream.addItem((byte)0);
            ownerPropertyStream.addItem((byte)0);
        }

        // Three little-endian ints go in at position 0, in this order: len, the list size as it
        // stands after len has been added, and the constant 1.
        ownerPropertyStream.b(0, ArrayWrapper.toList(ArrayWrapper.wrap(LittleEndianConverter.getIntBytes(len))));

        ownerPropertyStream.b(0, ArrayWrapper.toList(ArrayWrapper.wrap(LittleEndianConverter.getIntBytes(ownerPropertyStream.size()))));

        ownerPropertyStream.b(0, ArrayWrapper.toList(ArrayWrapper.wrap(LittleEndianConverter.getIntBytes(1))));

        // The boxed list is turned into a primitive array and stored under tag 0x8117 in the TASK
        // set with type value 258.
        message.addNamedProperty(258, unboxBytes(ownerPropertyStream.toArray(new Byte[0])),
                0x8117L,
                KnownPropertySets.TASK.getGuid());

    }
    /**
     * Copies a boxed array into a primitive one of the same length. Any null element becomes 0
     * instead of causing an unboxing error.
     */
    byte[] unboxBytes(Byte[] arr)
    {
        byte[] byteArr = new byte[arr.length];

        for(int i = 0; i < arr.length; i++)
        {
            byteArr[i] = (arr[i] == null ? 0 : arr[i]);
        }
        return byteArr;
    }

    private void writeStringProperty(String value, int propertyId, MapiMessage message)
    {
        message.setStringProperty(value, propertyId, KnownPropertySets.TASK.getGuid());
    }

    private String primaryName;
    private String secondaryName;
    private String ownerEmail;
    private String contact;
    private String owner;

    public final void setOwner(String value)
    {
        owner = value;
    }

    private int state;

    /**
     * This field is only ever replaced by a newly built address, so getOwnerAddress never returns
     * null and applyTo can call it without a check.
     */
    private MapiElectronicAddress ownerAddress = new MapiElectronicAddress();

    public final MapiElectronicAddress getOwnerAddress()
    {
        return ownerAddress;
    }

    private final MapiRecipientCollection recipients;

    public final MapiRecipientCollection getRecipients()
    {
        return recipients;
    }
}
