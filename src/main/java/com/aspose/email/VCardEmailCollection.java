package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

/**
* 
            <p>List of VCardEmail objects.</p>
 
*/
public final  class VCardEmailCollection extends i<VCardEmail>
{
}
