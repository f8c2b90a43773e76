package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.af.RegularExpression;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

/** This class contains professional information about a contact.*/
public final class MapiContactProfessionalPropertySet
{
	private String title;
	private String companyName;
	private String department;
	private String officeLocation;
	private String managerName;
	private String assistantName;
	private String profession;

	/** Initializes a new instance of the MapiContactProfessionalPropertySet class*/
	public MapiContactProfessionalPropertySet()
	{
	}
	
	/** Initializes a new instance of the MapiContactProfessionalPropertySet class*/
	MapiContactProfessionalPropertySet(MapiMessage msg)
	{
        ArgumentGuard.checkNotNull(msg, ByteStringDecoder.decode(new byte[] {}));
		
		title = msg.getString2( 974585886L);
		companyName = msg.getString2( 974520350L);
		department = msg.getString2( 974651422L);
		officeLocation = msg.getString2( 974716958L);
		managerName = msg.getString2( 978190366L);
		assistantName = msg.getString2( 976224286L);
		profession = msg.getString2( 977666078L);
	}
	
	/** Initializes a new instance of the MapiContactProfessionalPropertySet class*/
	public MapiContactProfessionalPropertySet( MapiPropertyCollection pc)
	{
		// Unicode string tags are one above their non-Unicode counterparts
		int base = new MapiPropertyContainer( pc).isUnicode() ? 1 : 0;
		if ( pc.containsKey(974585886L + base))
			title = pc.getProperty(974585886L + base).toString();
		if ( pc.containsKey(974520350L + base))
			companyName = pc.getProperty(974520350L + base).toString();
		if ( pc.containsKey(974651422L + base))
			department = pc.getProperty(974651422L + base).toString();
		if ( pc.containsKey(974716958L + base))
			officeLocation = pc.getProperty(974716958L + base).toString();
		if ( pc.containsKey(978190366L + base))
			managerName = pc.getProperty(978190366L + base).toString();
		if ( pc.containsKey(976224286L + base))
			assistantName = pc.getProperty(976224286L + base).toString();
		if ( pc.containsKey(977666078L + base))
			profession = pc.getProperty(977666078L + base).toString();
	}
	
	MapiContactProfessionalPropertySet(String company, String dept, String officeLocation, String title, String managerName, String assistantName, String profession)
	{
		this.companyName = company;
		this.department = dept;
		this.officeLocation = officeLocation;
		this.title = title;
		this.managerName = managerName;
		this.assistantName = assistantName;
		this.profession = profession;
	}
	
	/** Gets or sets a string value specifying the contact's job title.*/
	public final String getTitle()
	{
		return this.title;
	}
	
	public final void setTitle(String value)
	{
		this.title = value;
	}
	
	/** Gets or sets the name of the company the contact works for.*/
	public final String getCompanyName()
	{
		return this.companyName;
	}
	
	public final void setCompanyName(String value)
	{
		this.companyName = value;
	}
	
	/** Gets or sets the name of the department the contact works in.*/
	public final String getDepartment()
	{
		return this.department;
	}
	
	public final void setDepartment(String value)
	{
		this.department = value;
	}
	
	/** Gets or sets a string value specifying the contact's office location.*/
	public final String getOfficeLocation()
	{
		return this.officeLocation;
	}
	
	public final void setOfficeLocation(String value)
	{
		this.officeLocation = value;
	}
	
	/** Gets or sets the contact's manager.*/
	public final String getManagerName()
	{
		return this.managerName;
	}
	
	public final void setManagerName(String value)
	{
		this.managerName = value;
	}
	
	/** Gets or sets a string value specifying the name of the contact's assistant.*/
	public final String getAssistantName()
	{
		return this.assistantName;
	}
	
	public final void setAssistantName(String value)
	{
		this.assistantName = value;
	}
	
	/** Gets or sets a string value specifying the contact's professional discipline.*/
	public final String getProfession()
	{
		return this.profession;
	}
	
	public final void setProfession(String value)
	{
		this.profession = value;
	}
	
	/** Adds the non-empty professional values to the item list.*/
	final void addItems( MapiItemList items)
	{
		if (!T.a( title)) {
			MapiPropertyItem titleProp = new MapiPropertyItem();
			titleProp.setName( ByteStringDecoder.decode(new byte[] {}));
			titleProp.setValue( this.title);
			items.addItem( titleProp);
		}
		
		if (!T.a( getProfession())) {
			MapiPropertyItem professionProp = new MapiPropertyItem();
			professionProp.setName( ByteStringDecoder.decode(new byte[] {}));
			professionProp.setValue( getProfession());
			items.addItem( professionProp);
		}
		
		String companyInfo = RegularExpression.replaceAll(
				T.a( ByteStringDecoder.decode(new byte[] {}), new Object[] { getCompanyName(),
						getDepartment()}), ByteStringDecoder.decode(new byte[] {}),
				T.a);
		if (!T.a( companyInfo)) {
			MapiPropertyItem companyProp = new MapiPropertyItem();
			companyProp.setName( ByteStringDecoder.decode(new byte[] {}));
			companyProp.setValue( companyInfo);
			items.addItem( companyProp);
		}
		
		if (!T.a( getManagerName())) {
			MapiPropertyItem managerProp = new MapiPropertyItem();
			managerProp.setName( ByteStringDecoder.decode(new byte[] {}));
			managerProp.setValue( getManagerName());
			items.addItem( managerProp);
		}
		
		if (!T.a( getAssistantName())) {
			MapiPropertyItem assistantProp = new MapiPropertyItem();
			assistantProp.setName( ByteStringDecoder.decode(new byte[] {}));
			assistantProp.setValue( getAssistantName());
			items.addItem( assistantProp);
		}
	}
	
	/** Saves this PropertySet into Msg*/
	final void saveTo(MapiMessage msg)
	{
        int base = msg.isUnicode() ? 1 : 0;
		MapiPropertyHelper.setString(974585886L + base, this.title, msg);
		MapiPropertyHelper.setString(974520350L + base, this.companyName, msg);
		MapiPropertyHelper.setString(974651422L + base, this.department, msg);
		MapiPropertyHelper.setString(974716958L + base, this.officeLocation, msg);
		MapiPropertyHelper.setString(978190366L + base, this.managerName, msg);
		MapiPropertyHelper.setString(976224286L + base, this.assistantName, msg);
		MapiPropertyHelper.setString(977666078L + base, this.profession, msg);
	}
}
