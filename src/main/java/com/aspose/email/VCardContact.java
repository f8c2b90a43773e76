/*
 * Holds a contact's data in sub-objects and collections and writes it to a stream as vCard. All
 * three save methods end in saveWithOptions. saveDefault passes VCardSaveOptions.createDefault(),
 * and saveByFormat does the same only for format 0. saveWithOptions checks its arguments, narrows
 * the options to VCardSaveOptions, checks the version, and hands VCardWriter the list built by
 * buildProperties. buildProperties asks each part, in a fixed order, to add its items to one
 * shared MapiItemList.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.specialized.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.j;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
* 
            <p>VCard is representation of single contact in vCard format.</p>
         
*/
public final  class VCardContact
{
    private VCardIdentificationInfo identificationInfo;
    private VCardDeliveryAddressCollection deliveryAddresses = new VCardDeliveryAddressCollection();
    private VCardTelephoneNumberCollection telephoneNumbers = new VCardTelephoneNumberCollection();
    private VCardEmailCollection emails = new VCardEmailCollection();
    private String title;
    private String note;
    private VCardGeo geo;
    private VCardOrganization organization;
    private VCardExplanatoryInfo explanatoryInfo;
    private VCardSecurity security;
    private a_2 customProperties = new a_2();
    /**
     * Creates four sub-objects so buildProperties writes their items even on a new contact; geo
     * and title stay unset until assigned, so they add nothing.
     */
    public VCardContact()
    {
        explanatoryInfo = new VCardExplanatoryInfo();
        identificationInfo = new VCardIdentificationInfo();
        organization = new VCardOrganization();
        security = new VCardSecurity();

    }

    /**
    
                <p>Saves the contact to <see cref="Stream"/> with
                 default options.</p>
             
    
    @param stream <see cref="Stream"/> to write the contact to.
    */
    void saveDefault(e stream)
    {
        saveWithOptions(stream, VCardSaveOptions.createDefault());
    }

    /**
    
                <p>Saves the contact to <see cref="Stream"/> with
                 the given format.</p>
             
    
    @param stream <see cref="Stream"/> to write the contact to.
    @param format format to write to <see cref="Stream"/>.
    */
    void saveByFormat(e stream, int format)
    {
        // Only format 0 is accepted, and it saves exactly as saveDefault does; every other value
        // throws j and writes nothing.
        switch (format)
        {
            case 0:
                saveWithOptions(stream, VCardSaveOptions.createDefault());
                break;
            default:
                throw new j(StringDecoder.decode(new byte[]{}));
        }
    }

    /**
    
                <p>Saves the contact to <see cref="Stream"/> according to specified options.</p>
             
    
    @param stream <see cref="Stream"/> to write the contact to.
    @param options <see cref="ContactSaveOptions"/> to use when writing to <see cref="Stream"/>.
    */
    void saveWithOptions(e stream, ContactSaveOptions options)
    {
        // The checks run in this order: null stream, null options, then a stream whose canWrite()
        // returns false; each one throws before any output is produced.
        if (stream == null)
            throw new Q(StringDecoder.decode(new byte[]{}));
        if (options == null)
            throw new Q(StringDecoder.decode(new byte[]{}));
        if (stream.canWrite() == false)
            throw new j(StringDecoder.decode(new byte[]{}));
        // Save format 0 is the only case handled; any other format value throws j.
        switch (options.getSaveFormat())
        {
            case 0:
            {
                // If b.a yields null for these options, P is thrown, so options reporting format 0
                // must convert to VCardSaveOptions to be written.
                VCardSaveOptions vCardSaveOptions = b.a(options, VCardSaveOptions.class);
                if (vCardSaveOptions == null)
                    throw new P(StringDecoder.decode(new byte[]{}));
                // The version is checked with l.a against VCardVersion; a false result throws j
                // before VCardWriter is reached.
                if(!l.a(b.typeOf(VCardVersion.class), vCardSaveOptions.getVersion())) throw new j(StringDecoder.decode(new byte[]{}));
                // Properties are rebuilt on every save, so changes made to the contact between
                // saves show up in the next output.
                VCardWriter.write(stream, buildProperties(), vCardSaveOptions);
                break;
            }
            default:
                throw new j(StringDecoder.decode(new byte[]{}));
        }
    }

    /**
     * Builds the items in this order: identification, delivery addresses, e-mails, explanatory
     * info, geo, title, organization, security, telephone numbers, note. Any part that is null is
     * skipped.
     */
    private MapiItemList buildProperties()
    {
        MapiItemList properties = new MapiItemList();
        if (identificationInfo != null)
            identificationInfo.writeTo(properties);
        if (deliveryAddresses != null)
        {
            for (VCardDeliveryAddress address : deliveryAddresses)
            {
                // Each address yields two items, first with isUnicode false and then with true, so
                // three addresses add six items.
                properties.addItem(address.toProperty(false));
                properties.addItem(address.toProperty(true));
            }
        }
        if (emails != null)
        {
            for (VCardEmail email : emails)
                properties.addItem(email.toProperty());
        }
        if (explanatoryInfo != null)
            explanatoryInfo.writeTo(properties);
        if (this.geo != null)
            properties.putItem(StringDecoder.decode(new byte[]{}), this.geo.toProperty());
        // The title item is added only when T.a returns false for the title.
        if (!T.a(this.title))
        {
            MapiPropertyItem titleProperty = new MapiPropertyItem();
            titleProperty.setName(StringDecoder.decode(new byte[]{}));
            titleProperty.setValue(this.title);
            properties.putItem(StringDecoder.decode(new byte[]{}), titleProperty);
        }
        if (organization != null)
            organization.writeTo(properties);
        if (security != null)
            security.appendTo(properties);
        if (telephoneNumbers != null)
        {
            for (VCardTelephoneNumber number : telephoneNumbers)
                properties.addItem(number.toProperty());
        }
        // The note item is added only when T.a returns false for the note; it is put after the
        // telephone numbers, as the last item.
        if (!T.a(this.note))
        {
            MapiPropertyItem noteProperty = new MapiPropertyItem();
            noteProperty.setName("");
            noteProperty.setValue(this.note);
            properties.putItem("", noteProperty);
        }
        return properties;
    }

}
