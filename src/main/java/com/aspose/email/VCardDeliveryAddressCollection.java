package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

/**
* 
            <p>List of <see cref="VCardDeliveryAddress"/> objects.</p>
         
*/
public final  class VCardDeliveryAddressCollection extends i<VCardDeliveryAddress>
{
}
