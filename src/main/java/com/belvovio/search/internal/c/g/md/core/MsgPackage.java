/*
 * Email package of type Msg, built by passing the header object to EmailPackage. It adds a body,
 * categories and a delivery time, each stored under a string key and read back typed. The
 * descriptor list declares seven string or string-array properties at AddOrUpdate access, each
 * linked to a Dublin Core tag. Properties such as Subject and Sender appear among the descriptors,
 * yet this class has no accessor for them.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

import java.util.Date;

public class MsgPackage extends EmailPackage {
    MsgPackage(final com.belvovio.search.internal.c.g.md.internal.c.a.e.aq asposeHeaders) {
        super(MetadataType.Msg, asposeHeaders);
    }

    public final String getBody() {
        // Unlike getDeliveryTime, there is no explicit default here; the result is whatever
        // toClass gives for a missing key.
        return getValue("Body").toClass(String.class);
    }

    final void setBody(final String body) {
        setValue("Body", body);
    }

    public final String[] getCategories() {
        // The cast relies on toArray(String.class) returning an actual String array.
        return (String[])getValue("Categories").toArray(String.class);
    }

    final void setCategories(final String[] categories) {
        setValue("Categories", categories);
    }

    public final Date getDeliveryTime() {
        // When no delivery time is stored, this returns a default date built by a helper instead
        // of null.
        return getValue("DeliveryTime").toClassOrDefault(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v.C(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v.hsB));
    }

    final void setDeliveryTime(final Date deliveryTime) {
        // The setters are package-private, so only code in this package fills the message fields.
        setValue("DeliveryTime", deliveryTime);
    }

    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> createDescriptorList() {
        return new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<PropertyDescriptor>() {{
            add(new PropertyDescriptor("Body", MetadataPropertyType.String, PropertyAccessLevels.AddOrUpdate, DublinCoreTags.getContent().getBody()));
            add(new PropertyDescriptor("Subject", MetadataPropertyType.String, PropertyAccessLevels.AddOrUpdate, DublinCoreTags.getContent().getSubject()));
            // Recipients, CC and BCC share the recipient tag, so a search by that tag matches any
            // of the three.
            add(new PropertyDescriptor("Recipients", MetadataPropertyType.StringArray, PropertyAccessLevels.AddOrUpdate, DublinCoreTags.getPerson().getRecipient()));
            add(new PropertyDescriptor("CC", MetadataPropertyType.StringArray, PropertyAccessLevels.AddOrUpdate, DublinCoreTags.getPerson().getRecipient()));
            add(new PropertyDescriptor("BCC", MetadataPropertyType.StringArray, PropertyAccessLevels.AddOrUpdate, DublinCoreTags.getPerson().getRecipient()));
            add(new PropertyDescriptor("Sender", MetadataPropertyType.String, PropertyAccessLevels.AddOrUpdate, DublinCoreTags.getPerson().getSender()));
            add(new PropertyDescriptor("Headers", MetadataPropertyType.String, PropertyAccessLevels.AddOrUpdate, DublinCoreTags.getContent().getHeaders()));
        }};
    }
}
