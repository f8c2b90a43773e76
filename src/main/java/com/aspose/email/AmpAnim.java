package com.aspose.email;

/**
 AMP animated image component.
 */
public class AmpAnim extends AmpImage
{
}
