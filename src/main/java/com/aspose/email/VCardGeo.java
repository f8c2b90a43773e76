/*
 * Turns a latitude and longitude into one MapiPropertyItem whose value joins the two formatted
 * numbers.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.DoubleFormatter;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.RuntimeCulture;

/**
* 
            <p>Represents VCard geo position.</p>
         
*/
public final  class VCardGeo
{
    private float latitude;
    private float longitude;

    MapiPropertyItem toProperty()
    {
        // Both floats are formatted with the invariant culture, so the decimal separator does not
        // depend on locale; latitude always comes first.
        String[] values = new String[] { DoubleFormatter.format(this.latitude, RuntimeCulture.invariant()),
            DoubleFormatter.format(this.longitude, RuntimeCulture.invariant()) };
        MapiPropertyItem item = new MapiPropertyItem();
        item.setName(StringDecoder.decode(new byte[]{}));
        item.setValue(MapiPropertyItem.joinValues(values));
        return item;
    }
}
