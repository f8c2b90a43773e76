/*
 * Contract for extractors that declare their file extensions and return a file's fields.
 */
package com.belvovio.search.legacy;

@Deprecated
public abstract interface IFieldExtractor
{
	public abstract String[] getExtensions();

	public abstract FieldInfo[] getFields(String fileName);
}
