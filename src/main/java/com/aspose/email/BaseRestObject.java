/*
 * Base REST object that exposes its MapiPropertyCollection through a getter.
 */
package com.aspose.email;

public abstract class BaseRestObject
{
	private MapiPropertyCollection propertyCollection;

	public MapiPropertyCollection getPropertyCollection()
	{
		return this.propertyCollection;
	}
}
