package com.aspose.email;

/**
 Base class for all AMP components.
 */
public abstract class AmpComponent
{
	private AmpAttributes attributes = new AmpAttributes();
}
