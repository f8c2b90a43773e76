package com.aspose.email;

/**
 AMP fit text component.
 */
public class AmpFitText extends AmpComponent
{
}
