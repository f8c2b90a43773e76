package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

/**
* Represents the EML documents validation errors
* 
**/
public final class EmlValidationErrorCollection extends i<EmlValidationError>   {

}
