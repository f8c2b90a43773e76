/*
 * Adds organization items to the shared MapiItemList. writeTo puts the name and unit when T.a
 * returns false for them, and the agent when one is set. It then builds one joined item from the
 * department followed by the sub-units, and finally puts the logo when one is set.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.specialized.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;

import java.util.Iterator;

/**
* 
            <p>Represents information about organization.</p>
         
*/
public final  class VCardOrganization
{
    private String name;
    private String unit;
    private VCardPhoto logo;
    private VCardAgent agent;
    private String department;
    private a_2 subUnits = new a_2();

    void writeTo(MapiItemList properties)
    {
        if (properties == null)
            throw new Q(StringDecoder.decode(new byte[]{}));
        if (!T.a(this.name))
        {
            MapiPropertyItem nameProperty = new MapiPropertyItem();
            nameProperty.setName(StringDecoder.decode(new byte[]{}));
            nameProperty.setValue(name);
            properties.putItem(StringDecoder.decode(new byte[]{}), nameProperty);
        }
        if (!T.a(this.unit))
        {
            MapiPropertyItem unitProperty = new MapiPropertyItem();
            unitProperty.setName(StringDecoder.decode(new byte[]{}));
            unitProperty.setValue(unit);
            properties.putItem(StringDecoder.decode(new byte[]{}), unitProperty);
        }
        if (agent != null)
            properties.putItem(StringDecoder.decode(new byte[]{}), agent.toProperty());
        // Sub-units are copied into a new list, so the department can be put in front without
        // changing the subUnits field.
        i subUnitList = new i();
        if (subUnits != null && subUnits.size() > 0)
        {
            Iterator iterator = subUnits.iterator();
            // Each entry is cast to String, so a non-string entry in subUnits throws
            // ClassCastException here.
            while (iterator.hasNext())
                subUnitList.addItem((String) iterator.next());
        }
        // Written when T.a is false for the department or at least one sub-unit exists. Example:
        // sub-units A and B give joined values department, A, B, with the department inserted at
        // index 0 even when T.a holds for it.
        if (!T.a(this.department) || subUnitList.size() > 0)
        {
            subUnitList.insertItem(0, this.department);
            MapiPropertyItem addressProperty = new MapiPropertyItem();
            addressProperty.setName(StringDecoder.decode(new byte[]{}));
            // toArray with a zero-length String array gives the String[] that joinValues takes,
            // keeping the department-first order.
            addressProperty.setValue(MapiPropertyItem.joinValues((String[]) ((subUnitList.toArray(new String[0])))));
            properties.putItem(StringDecoder.decode(new byte[]{}), addressProperty);
        }
        if (logo != null)
            properties.putItem(StringDecoder.decode(new byte[]{}),
                logo.toProperty(StringDecoder.decode(new byte[]{})));
    }
}
