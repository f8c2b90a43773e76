/*
 * Mutable pair of a name and a float value; the constructor sets both through the setters.
 */
package com.belvovio.search.internal.items;

class LabeledValue
{
	private String name;
	private float value;
	
	public final String getName()
	{
		return name;
	}
	
	public final void setName(String name)
	{
		this.name = name;
	}
	
	public final float getValue()
	{
		return value;
	}
	
	public final void setValue(float value)
	{
		this.value = value;
	}
	
	public LabeledValue(String name, float value)
	{
		setName(name);
		setValue(value);
	}
}
