/*
 * Search conditions that add a read-only algorithm string to BaseSearchConditions.
 */
package com.aspose.email;

public final class ThreadSearchConditions extends BaseSearchConditions
{
	private String algorithm;

	public final String getAlgorithm()
	{
		return this.algorithm;
	}
}
