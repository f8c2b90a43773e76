package com.aspose.email;

/**
 AMP carousel component.
 */
public class AmpCarousel extends AmpComponent
{
}
