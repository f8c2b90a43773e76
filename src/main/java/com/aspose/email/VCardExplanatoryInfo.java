/*
 * Adds a contact's explanatory items to the shared MapiItemList while VCardContact builds its
 * output. writeTo puts a note and a language only when T.a returns false for them. It puts a
 * timestamp item and a client item on every call, then a sound item if one is set, and finally one
 * item per URL.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.specialized.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/**
* 
            <p>Represents additional information about the <see cref="Contact"/>.</p>
         
*/
public final  class VCardExplanatoryInfo
{
    private a_2 customProperties = new a_2();
    private String note;
    private i timestamp = new i();
    private VCardSound sound;
    private String language;
    private VCardUrlCollection urls = new VCardUrlCollection();

    void writeTo(MapiItemList properties)
    {
        // A null list throws Q before any item is added.
        if (properties == null)
            throw new Q(StringDecoder.decode(new byte[]{}));
        if (!T.a(this.note))
        {
            MapiPropertyItem noteProperty = new MapiPropertyItem();
            noteProperty.setName(StringDecoder.decode(new byte[]{}));
            noteProperty.setValue(note);
            properties.putItem(StringDecoder.decode(new byte[]{}), noteProperty);
        }
        // Written on every call; its value comes from i.rOf().rOk() formatted with a pattern,
        // computed when writeTo runs rather than read from the timestamp field.
        MapiPropertyItem timestampProperty = new MapiPropertyItem();
        timestampProperty.setName(StringDecoder.decode(new byte[]{}));
        timestampProperty.setValue(i.rOf().rOk().toString(StringDecoder.decode(new byte[]{})));
        properties.putItem(StringDecoder.decode(new byte[]{}), timestampProperty);
        if (!T.a(this.language))
        {
            MapiPropertyItem languageProperty = new MapiPropertyItem();
            languageProperty.setName(StringDecoder.decode(new byte[]{}));
            languageProperty.setValue(language);
            properties.putItem(StringDecoder.decode(new byte[]{}), languageProperty);
        }

        // The client item is added on every call, and its value is a constant.
        MapiPropertyItem clientProperty = new MapiPropertyItem();
        clientProperty.setName(StringDecoder.decode(new byte[]{}));
        clientProperty.setValue(StringDecoder.decode(new byte[]{}));
        properties.putItem(StringDecoder.decode(new byte[]{}), clientProperty);
        if (sound != null)
            properties.putItem(StringDecoder.decode(new byte[]{}), sound.toProperty());
        // URLs use addItem, giving one item per entry; an empty collection adds nothing.
        if (urls != null)
        {
            for (VCardUrl url : urls)
                properties.addItem(url.toProperty());
        }
    }

}
