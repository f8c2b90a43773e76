/*
 * Holds a single integer writer state, read through getValue.
 */
package com.belvovio.search.internal.core.port.ms.System.Xml;

public final class WriterState implements Cloneable
{
	private int value;

	public int getValue()
	{
		return this.value;
	}
}
