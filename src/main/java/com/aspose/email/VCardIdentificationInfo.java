/*
 * Adds a contact's identification items to the shared MapiItemList. These are the structured name
 * unless it is empty, the nickname when T.a returns false for it, the uid when i.h returns true
 * for uid and i.Ila, and the photo when one is set.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/**
* 
            <p>Represents identification information about the object described in VCard.</p>
         
*/
public final  class VCardIdentificationInfo
{
    private VCardFullName fullName;
    private String nickname;
    private i uid = new i();
    private VCardPhoto photo;

    /**
     * Starts with an empty full name, which writeTo skips through isEmpty until some part has
     * content.
     */
    public VCardIdentificationInfo()
    {
        fullName = new VCardFullName();
    }

    void writeTo(MapiItemList properties)
    {
        // A null list throws Q before any item is added.
        if (properties == null)
            throw new Q(StringDecoder.decode(new byte[]{}));
        if (fullName != null && !fullName.isEmpty())
            properties.putItem("", fullName.toProperty());
        if (!T.a(this.nickname))
        {
            MapiPropertyItem nicknameProperty = new MapiPropertyItem();
            nicknameProperty.setName("");
            nicknameProperty.setValue(this.nickname);
            properties.putItem("", nicknameProperty);
        }

        // The uid item is written only when i.h returns true for uid and i.Ila; its value is uid
        // formatted with a pattern string.
        if (i.h(uid, i.Ila))
        {
            MapiPropertyItem uidProperty = new MapiPropertyItem();
            uidProperty.setName(StringDecoder.decode(new byte[]{}));
            uidProperty.setValue(uid.toString(StringDecoder.decode(new byte[]{})));
            properties.putItem(StringDecoder.decode(new byte[]{}), uidProperty);
        }
        if (photo != null)
            properties.putItem(StringDecoder.decode(new byte[]{}),
                photo.toProperty(StringDecoder.decode(new byte[]{})));
    }

}
