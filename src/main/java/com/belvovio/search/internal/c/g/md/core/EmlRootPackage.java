/*
 * Root package for EML messages, backed by an EmailAdapter over the source stream that holds the
 * parsed message. createEmailPackage copies the subject, sender, attachment names, recipient lists
 * and headers from that message into an EmlPackage. onWrite copies subject and recipient edits
 * back before the adapter saves the message. Attachments are cleared on the message itself, and
 * saveTo writes the message for previews.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R;
import java.util.Iterator;

public class EmlRootPackage extends EmailRootPackage
{
    private final EmailAdapter emailAdapter;

    EmlRootPackage(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream)
    {
        super(stream);
        emailAdapter =  new EmailAdapter(stream);
    }

    public final EmlPackage getEmlPackage()
    {
        return getValue("Email").toClass(EmlPackage.class);
    }

    @Override
    FileTypePackage createFileTypePackage()
    {
        return new FileTypePackage(FileFormat.Eml, "message/rfc822", getFileExtension());
    }

    @Override
    EmailPackage createEmailPackage()
    {
        final com.belvovio.search.internal.c.g.md.internal.c.a.e.aU instance = (com.belvovio.search.internal.c.g.md.internal.c.a.e.aU)emailAdapter.getInstance();

        // Attachment names are collected by index from the message's attachment list.
        final String[] attachments = new String[instance.cfe().size()];
        for (int i = 0; i < instance.cfe().size(); i++)
        {
            attachments[i] = ((com.belvovio.search.internal.c.g.md.internal.c.a.e.z)instance.cfe().get_Item(i)).getName();
        }
        final EmlPackage emailPackage = new EmlPackage(instance.cfX());
        // Sender is set only when the message has one, so otherwise the Sender value stays unset.
        if (instance.cio() != null)
        {
            emailPackage.setSender(instance.cio().getAddress());
        }
        emailPackage.setSubject(instance.getSubject());
        emailPackage.setAttachedFileNames(attachments);
        emailPackage.setRecipients(getAddresses(instance.cir()));
        emailPackage.setCarbonCopyRecipients(getAddresses(instance.cit()));
        emailPackage.setBlindCarbonCopyRecipients(getAddresses(instance.cis()));
        return emailPackage;
    }

    @Override
    void clearAttachmentData()
    {
        ((com.belvovio.search.internal.c.g.md.internal.c.a.e.aU)emailAdapter.getInstance()).cfe().clear();
    }

    @Override
    void onWrite(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream)
    {
        // Copies edits back only when the properties check for "Email" passes, and otherwise the
        // adapter saves the message unchanged. Sender, attachment names and headers are never
        // copied back here.
        if (getProperties().B("Email"))
        {
            updateFromPackage(getEmailPackage());
        }
        emailAdapter.save(stream);
    }

    @Override
    void saveTo(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream)
    {
        ((com.belvovio.search.internal.c.g.md.internal.c.a.e.aU)emailAdapter.getInstance()).a(stream.toOutputStream(), com.belvovio.search.internal.c.g.md.internal.c.a.e.cQ.coI());
    }

    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<R> createRecordList()
    {
        return new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<R>()
        {
            {
                // The adapter is the only record listed.
                add(emailAdapter);
            }
        };
    }

    private void updateFromPackage(final EmailPackage emailPackage)
    {
        final com.belvovio.search.internal.c.g.md.internal.c.a.e.aU instance = (com.belvovio.search.internal.c.g.md.internal.c.a.e.aU)emailAdapter.getInstance();
        instance.setSubject(emailPackage.getSubject());
        updateAddresses(instance.cir(), emailPackage.getRecipients());
        updateAddresses(instance.cit(), emailPackage.getCarbonCopyRecipients());
        updateAddresses(instance.cis(), emailPackage.getBlindCarbonCopyRecipients());
    }

    /**
     * Syncs a message address list to the package array while keeping existing entries. It walks
     * backward so removeAt does not shift unvisited indices, keeps addresses found in the set and
     * removes them from it, and removes all others. Leftover set entries are appended. For
     * example, message [a, b] with package [b, c] removes a, keeps b and adds c. A null array
     * clears the list.
     */
    private void updateAddresses(final com.belvovio.search.internal.c.g.md.internal.c.a.e.aR addressesList, final String[] packageAddresses)
    {
        final StringSet packageAddressesSet = new StringSet<>(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.j.g(packageAddresses == null ? new String[0] : packageAddresses));
        for (int i = addressesList.size() - 1; i >= 0; i--)
        {
            // Exists in the set?
            if (packageAddressesSet.contains(((com.belvovio.search.internal.c.g.md.internal.c.a.e.aQ) addressesList.get_Item(i)).getAddress()))
            {
                packageAddressesSet.remove(((com.belvovio.search.internal.c.g.md.internal.c.a.e.aQ) addressesList.get_Item(i)).getAddress());
            }
            // Remove from message
            else
            {
                addressesList.removeAt(i);
            }
        }
        // Add new addresses
        final Iterator read = packageAddressesSet.getIterator();
        try
        {
            while (read.hasNext())
            {
                addressesList.add((String)read.next());
            }
        }
        finally
        {
            if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.l(read, R.class))
            {
                ((R)read).dispose();
            }
        }

    }

    /**
     * Returns the addresses in list order, and an empty list gives an empty array.
     */
    private String[] getAddresses(final com.belvovio.search.internal.c.g.md.internal.c.a.e.aR addressesList)
    {
        final String[] packageAddresses = new String[addressesList.size()];
        for (int i = 0; i < addressesList.size(); i++)
        {
            packageAddresses[i] = ((com.belvovio.search.internal.c.g.md.internal.c.a.e.aQ)addressesList.get_Item(i)).getAddress();
        }
        return packageAddresses;
    }
}
