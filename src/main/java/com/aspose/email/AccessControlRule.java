package com.aspose.email;

/** 
 Represents a single access control rule associated with object, like an email message, task, note etc.
*/
public class AccessControlRule extends BaseDataObject
{
	public final static String typeName = EncodedStrings.decode(new byte[]{});
	private AclScope scope;
	private int role;
	public AccessControlRule()
	{
		super(AccessControlRule.typeName);
	}
	
	/** 
	 Gets and sets the scope of the entity.
	*/
	public final AclScope getScope()
	{
		return this.scope;
	}
	public final void setScope(AclScope value)
	{
		this.scope = value;
	}
	
	/** 
	 Gets and set the role assigned to the scope (a set of permissions).
	*/
	public final int getRole()
	{
		return this.role;
	}
	public final void setRole(int value)
	{
		this.role = value;
	}
	
	@Override
	public String toString()
	{
		return new DataObjectFormatter().format(this);
	}
}
