/*
 * Wraps a parsed MSG message kept in a single container and maps it to and from an editable
 * MsgPackage. createEmailPackage reads the message's recipients, attachments, headers and text
 * fields into a new MsgPackage. On write, onWrite copies the package's recipient lists and subject
 * back into the same message object, but only when the "Email" property is present, then
 * serializes the message. clearAttachmentData and saveTo also act on that shared message instance,
 * and createRecordList exposes the container as this package's one disposable record.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.e.MsgAttachment;
import com.belvovio.search.internal.c.g.md.internal.c.a.e.MsgMessage;
import com.belvovio.search.internal.c.g.md.internal.c.a.e.MsgRecipient;
import com.belvovio.search.internal.c.g.md.internal.c.a.e.MsgRecipientCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.e.MsgSaveOptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ArrayHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.IDisposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.TextUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.Stream;
import java.util.Iterator;

public class MsgRootPackage extends EmailRootPackage {
    /**
     * Holds the parsed message; every method here fetches its instance and casts it to MsgMessage,
     * so all edits land on one shared object.
     */
    private final MsgMessageContainer msgContainer;

    MsgRootPackage(Stream stream) {
        super(stream);
        msgContainer = new MsgMessageContainer(stream);
    }

    public final MsgPackage getMsgPackage() {
        // Reads the package stored under the "Email" property and converts it to MsgPackage.
        return getValue2("Email").toClass(MsgPackage.class);
    }

    @Override
    FileTypePackage createFileTypePackage() {
        return new FileTypePackage(FileFormat.Msg, "application/vnd.ms-outlook", getFileExtension());
    }

    @Override
    EmailPackage createEmailPackage() {
        MsgMessage msgMessage = (MsgMessage) msgContainer.getInstance();
        PropertyArrayList<String> recipients = new PropertyArrayList<String>();
        PropertyArrayList<String> carbonCopyRecipients = new PropertyArrayList<String>();
        PropertyArrayList<String> blindCarbonCopyRecipients = new PropertyArrayList<String>();
        // Sorts recipients by type code: 1 goes to the recipients list, 2 to carbon copy, 3 to
        // blind carbon copy, and any other code is skipped. Only display names are kept.
        for (int i = 0; i < msgMessage.getRecipients().size(); i++) {
            MsgRecipient recipient = msgMessage.getRecipients().get_Item(i);
            String recipientDisplayName = recipient.getDisplayName();
            switch (recipient.getRecipientType()) {
                case 1:
                    recipients.addItem(recipientDisplayName);
                    break;
                case 2:
                    carbonCopyRecipients.addItem(recipientDisplayName);
                    break;
                case 3:
                    blindCarbonCopyRecipients.addItem(recipientDisplayName);
                    break;
                default:
                    break;
            }
        }
        // Collects only attachment display names; the attachment data itself is not copied into
        // the package.
        PropertyArrayList<String> attachedFileNames = new PropertyArrayList<String>();
        for (MsgAttachment attachment : msgMessage.getAttachments())
            attachedFileNames.addItem(attachment.getDisplayName());
        MsgPackage msgPackage = new MsgPackage(msgMessage.getHeaders());
        msgPackage.setBody(msgMessage.getBody());
        msgPackage.setDeliveryTime(msgMessage.getDeliveryTime());
        msgPackage.setCategories(msgMessage.getCategories());
        msgPackage.setSubject(msgMessage.getSubject());
        // Converting with new String[0] gives an empty array, not null, when a list has no
        // entries.
        msgPackage.setAttachedFileNames(attachedFileNames.toArray(new String[0]));
        msgPackage.setRecipients(recipients.toArray(new String[0]));
        msgPackage.setCarbonCopyRecipients(carbonCopyRecipients.toArray(new String[0]));
        msgPackage.setBlindCarbonCopyRecipients(blindCarbonCopyRecipients.toArray(new String[0]));
        msgPackage.setSender(msgMessage.getSender());
        return msgPackage;
    }

    @Override
    void clearAttachmentData() {
        MsgMessage msgMessage = (MsgMessage) msgContainer.getInstance();
        msgMessage.getAttachments().clear();
    }

    @Override
    void onWrite(Stream stream) {
        MsgMessage msgMessage = (MsgMessage) msgContainer.getInstance();
        // Edits are applied only if the "Email" property exists, so a package that was never built
        // is not created just to save.
        if (getProperties().contains("Email"))
            applyToMessage(getMsgPackage());
        // Truncates the target before saving, so no bytes from longer earlier content remain after
        // a shorter message is written.
        stream.setLength(0);
        msgMessage.save(stream.toOutputStream());
    }

    /**
     * Writes the current message with default save options. Unlike onWrite, it neither applies
     * package edits nor truncates the stream.
     */
    @Override
    void saveTo(Stream stream) {
        ((MsgMessage) msgContainer.getInstance()).save(stream.toOutputStream(), MsgSaveOptions.getDefaultOptions());
    }

    @Override
    PropertyList<IDisposable> createRecordList() {
        // Registers the message container as the only record in the list.
        return new PropertyArrayList<IDisposable>() {
            {
                add(msgContainer);
            }
        };
    }

    private void applyToMessage(MsgPackage msgPackage) {
        MsgMessage msgMessage = (MsgMessage) msgContainer.getInstance();
        // Syncs each recipient type separately, using the same codes as createEmailPackage.
        // Entries with other codes are left untouched.
        setRecipientsOfType(msgMessage.getRecipients(), msgPackage.getRecipients(), 1);
        setRecipientsOfType(msgMessage.getRecipients(), msgPackage.getCarbonCopyRecipients(), 2);
        setRecipientsOfType(msgMessage.getRecipients(), msgPackage.getBlindCarbonCopyRecipients(), 3);
        msgMessage.setSubject(msgPackage.getSubject());
    }

    @SuppressWarnings("unchecked")
    private void setRecipientsOfType(MsgRecipientCollection recipients, String[] newDisplayNames, int recipientType) {
        // A null name array is treated as empty, which removes every recipient of this type.
        ItemSet<String> displayNameSet = new ItemSet<String>(ArrayHelper.toList(newDisplayNames != null ? newDisplayNames : new String[0]));
        // Walks backwards so removeAt does not shift the indices still to be visited. A name found
        // in the set is kept and taken out of the set; an unmatched recipient is removed. For
        // example, existing To [A, B] with new names [B, C] removes A, keeps B, and leaves C in
        // the set to be added.
        for (int i = recipients.size() - 1; i >= 0; i--) {
            if (recipients.get_Item(i).getRecipientType() == recipientType) {
                if (displayNameSet.contains(recipients.get_Item(i).getDisplayName()))
                    displayNameSet.remove(recipients.get_Item(i).getDisplayName());
                else
                    recipients.removeAt(i);
            }
        }
        // Names still in the set had no existing recipient of this type, so each is added with an
        // empty second argument and the given type.
        Iterator iterator = displayNameSet.getIterator();
        try {
            while (iterator.hasNext()) {
                String displayName = (String) iterator.next();
                recipients.add(displayName, TextUtils.EMPTY, recipientType);
            }
        } finally {
            // Disposes the iterator only if it implements IDisposable, even when adding fails.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
