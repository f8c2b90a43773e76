/*
 * Exposes Dublin Core elements as string properties of the base package, keyed by the
 * DublinCoreNames constants. Every descriptor takes the access level passed to the constructor.
 * That covers the fixed ones from createDescriptorList and any that createProperty adds for a new
 * name. The constructor also keeps the XmlNode it is given.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.p.XmlNode;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

/**
 * Metadata properties according to Dublin Core.
 */
public final class DublinCorePackage extends CustomPackage {
	
	/**
	 * Dublin Core schema
	 */
	private final XmlNode node;
	/**
	 * The access level for all tags
	 */
	private final PropertyAccessLevels accessLevel;
	
	DublinCorePackage(XmlNode node, PropertyAccessLevels accessLevel) {
		// Passes MetadataType.DublinCore to the base, and the node and access level are then
		// stored in final fields.
		super(MetadataType.DublinCore);
		this.node = node;
		this.accessLevel = accessLevel;
	}
	
	/**
	 * Contributors
	 */
	public final String getContributor()
	{
		// Each getter converts the stored value with toClass(String.class) and supplies no default
		// value, unlike the numeric packages that use toClassOrDefault.
		return getValue(DublinCoreNames.CONTRIBUTOR).toClass(String.class);
	}
	
	/**
	 * Coverage of data (geography, time, etc.)
	 */
	public final String getCoverage()
	{
		return getValue(DublinCoreNames.COVERAGE).toClass(String.class);
	}
	
	/**
	 * Creator as a string: "Full name &lt;email@domain.xyz&gt;"
	 */
	public final String getCreator()
	{
		return getValue(DublinCoreNames.CREATOR).toClass(String.class);
	}
	
	/**
	 * Creation date as a string: "YYYY", "YYYY-MM" or "YYYY-MM-DD"
	 */
	public final String getDate()
	{
		return getValue(DublinCoreNames.DATE).toClass(String.class);
	}
	
	/**
	 * Description of data
	 */
	public final String getDescription()
	{
		return getValue(DublinCoreNames.DESCRIPTION).toClass(String.class);
	}
	
	/**
	 * MIME type: "text/plain", "image/jpeg" etc.
	 */
	public final String getFormat()
	{
		return getValue(DublinCoreNames.FORMAT).toClass(String.class);
	}
	
	/**
	 * Language as "en-US", "es-ES", "ru-RU" etc.
	 */
	public final String getLanguage()
	{
		return getValue(DublinCoreNames.LANGUAGE).toClass(String.class);
	}
	
	/**
	 * Publisher
	 */
	public final String getPublisher()
	{
		return getValue(DublinCoreNames.PUBLISHER).toClass(String.class);
	}
	
	/**
	 * Related data
	 */
	public final String getRelation()
	{
		return getValue(DublinCoreNames.RELATION).toClass(String.class);
	}
	
	/**
	 * Original source of the data
	 */
	public final String getSource()
	{
		return getValue(DublinCoreNames.SOURCE).toClass(String.class);
	}
	
	/**
	 * Subject of data
	 */
	public final String getSubject()
	{
		return getValue(DublinCoreNames.SUBJECT).toClass(String.class);
	}
	
	/**
	 * Title of data
	 */
	public final String getTitle()
	{
		return getValue(DublinCoreNames.TITLE).toClass(String.class);
	}
	
	/**
	 * Type of data as a DCMI type
	 */
	public final String getType()
	{
		return getValue(DublinCoreNames.TYPE).toClass(String.class);
	}

	/**
	 * Rights of usage
	 */
	public final String getRights() {
		// Rights and identifier follow the same read path as the other elements.
		return getValue(DublinCoreNames.RIGHTS).toClass(String.class);
	}
	
	/**
	 * Identifier of data
	 */
	public final String getIdentifier() {
		return getValue(DublinCoreNames.IDENTIFIER).toClass(String.class);
	}
	
	@Override
	MetadataProperty createProperty(String name, PropertyValue value) {
		// A property whose name has no descriptor yet gets one built from the value's own type and
		// this package's access level. Names outside the fixed list can therefore still be created
		// with a consistent access level.
		if (!getDescriptorMap().containsKey(name)) {
			getDescriptorMap().addItem(name, new PropertyDescriptor(name, value.getType(), this.accessLevel));
		}
		// The descriptor is registered before the call is handed to the base, so the descriptor
		// map already holds the name when the base method runs.
		return super.createProperty(name, value);
	}
	
	@Override
	PropertyList<PropertyDescriptor> createDescriptorList() {
		// Builds the fixed descriptor list by double-brace initialisation.
		// DublinCorePackage.this.accessLevel names the outer field from inside the anonymous
		// subclass.
		return new PropertyArrayList<PropertyDescriptor>() {{
			add(new PropertyDescriptor(DublinCoreNames.CONTRIBUTOR, MetadataPropertyType.String, DublinCorePackage.this.accessLevel, DublinCoreTags.getPerson().getContributor()));
			// Coverage, date and relation get no Dublin Core tag, and the other twelve elements
			// each get one.
			add(new PropertyDescriptor(DublinCoreNames.COVERAGE, MetadataPropertyType.String, DublinCorePackage.this.accessLevel));
			add(new PropertyDescriptor(DublinCoreNames.CREATOR, MetadataPropertyType.String, DublinCorePackage.this.accessLevel, DublinCoreTags.getPerson().getCreator()));
			add(new PropertyDescriptor(DublinCoreNames.DATE, MetadataPropertyType.String, DublinCorePackage.this.accessLevel));
			add(new PropertyDescriptor(DublinCoreNames.DESCRIPTION, MetadataPropertyType.String, DublinCorePackage.this.accessLevel, DublinCoreTags.getContent().getDescription()));
			add(new PropertyDescriptor(DublinCoreNames.FORMAT, MetadataPropertyType.String, DublinCorePackage.this.accessLevel, DublinCoreTags.getContent().getFormat()));
			add(new PropertyDescriptor(DublinCoreNames.LANGUAGE, MetadataPropertyType.String, DublinCorePackage.this.accessLevel, DublinCoreTags.getContent().getLanguage()));
			add(new PropertyDescriptor(DublinCoreNames.PUBLISHER, MetadataPropertyType.String, DublinCorePackage.this.accessLevel, DublinCoreTags.getPerson().getPublisher()));
			add(new PropertyDescriptor(DublinCoreNames.RELATION, MetadataPropertyType.String, DublinCorePackage.this.accessLevel));
			add(new PropertyDescriptor(DublinCoreNames.SOURCE, MetadataPropertyType.String, DublinCorePackage.this.accessLevel, DublinCoreTags.getOrigin().getSource()));
			add(new PropertyDescriptor(DublinCoreNames.SUBJECT, MetadataPropertyType.String, DublinCorePackage.this.accessLevel, DublinCoreTags.getContent().getSubject()));
			add(new PropertyDescriptor(DublinCoreNames.TITLE, MetadataPropertyType.String, DublinCorePackage.this.accessLevel, DublinCoreTags.getContent().getTitle()));
			add(new PropertyDescriptor(DublinCoreNames.TYPE, MetadataPropertyType.String, DublinCorePackage.this.accessLevel, DublinCoreTags.getContent().getType()));
			add(new PropertyDescriptor(DublinCoreNames.RIGHTS, MetadataPropertyType.String, DublinCorePackage.this.accessLevel, DublinCoreTags.getLegal().getRights()));
			add(new PropertyDescriptor(DublinCoreNames.IDENTIFIER, MetadataPropertyType.String, DublinCorePackage.this.accessLevel, DublinCoreTags.getDocument().getIdentifier()));
		}};
	}
}
