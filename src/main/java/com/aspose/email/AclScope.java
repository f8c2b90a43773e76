package com.aspose.email;

/** 
 Represents access control rule scope.
*/
public class AclScope
{
	private int type = 0;
	private String value;
	
	/** 
	 Gets or sets the type of scope.
	*/
	public final int getType()
	{
		return this.type;
	}
	public final void setType(int value)
	{
		this.type = value;
	}
	
	/** 
	 Gets or sets the detailed value of scope.
	*/
	public final String getValue()
	{
		return this.value;
	}
	public final void setValue(String value)
	{
		this.value = value;
	}
}
