/*
 * Contract for supplying the forms of a given word as a string array.
 */
package com.belvovio.search.legacy;

@Deprecated
public abstract interface IWordFormsProvider
{
	public abstract String[] getWordForms(String word);
}
