package com.aspose.email;

/**
 AMP image component.
 */
public class AmpImage extends AmpComponent
{
}
