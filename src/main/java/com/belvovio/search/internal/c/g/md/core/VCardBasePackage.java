/*
 * Common base that marks every subclass package as vCard metadata.
 */
package com.belvovio.search.internal.c.g.md.core;

public abstract class VCardBasePackage extends CustomPackage
{
	VCardBasePackage()
	{
		super(MetadataType.VCard);
	}
}
