package com.belvovio.search.internal.items;

import com.belvovio.engine.core.text.TextBuffer;

/**
 * A set of properties.
 */
class PropertySet3 extends ComponentBlock
{
    private ItemList properties = new ItemList();


	/**
	 * Gets the list of properties
	 */
	public ItemList getProperties()
	{
		return this.properties;
	}

	/**
	 * Gets property set descriptor
	 */
	public FilterBase getDescriptor()
	{
		return (FilterBase)getComponent(ComponentIds.DESCRIPTOR);
	}

	/**
	 * Gets summary properties
	 */
	public SummaryProperties getSummary()
	{
		return (SummaryProperties)getComponent(ComponentIds.SUMMARY);
	}

	/**
	 * Gets document summary properties
	 */
	public DocumentSummaryProperties getDocumentSummary()
	{
		return (DocumentSummaryProperties)getComponent(ComponentIds.DOCUMENT_SUMMARY);
	}

	/**
	 * Gets custom defined properties
	 */
	public CustomProperties getCustomProperties()
	{
		return (CustomProperties)getComponent(ComponentIds.CUSTOM_PROPERTIES);
	}

	/**
	 * Gets thumbnail image
	 */
	public ThumbnailProperty getThumbnail()
	{
		return (ThumbnailProperty)getComponent(ComponentIds.THUMBNAIL);
	}

	/**
	 * Gets security properties
	 */
	public SecurityProperty getSecurity()
	{
		return (SecurityProperty)getComponent(ComponentIds.SECURITY);
	}

	/**
	 * Gets code page for the property set
	 */
	public ItemType getCodePage()
	{
		return (ItemType)getComponent(ComponentIds.CODE_PAGE);
	}

	/**
	 * Gets property set locale
	 */
	public LocaleProperty getLocale()
	{
		return (LocaleProperty)getComponent(ComponentIds.LOCALE);
	}

	/**
	 * Gets content behavior
	 */
	public BehaviorProperty getBehavior()
	{
		return (BehaviorProperty)getComponent(ComponentIds.BEHAVIOR);
	}

	/**
	 * Gets custom dictionary
	 */
	public DictionaryProperty getDictionary()
	{
		return (DictionaryProperty)getComponent(ComponentIds.DICTIONARY);
	}

	public PropertySet3()
	{
		super(BLOCK_ID);
		this.getPropertyList().add(new DefaultEntry());
	}

	public PropertySet3(PropertyList properties)
	{
		super(BLOCK_ID, properties);
	}

	public PropertySet3(PropertyList properties, ItemList packets)
	{
		super(BLOCK_ID, properties);
		this.properties = packets;
	}

	@Override
	public String  toString()
	{
		TextBuffer t1 = new TextBuffer();

		t1.appendText(BEGIN_TAG).appendChar(':').appendText(getLabel()).appendText(TextConstants.LINE_END);
		t1.appendObject(this.getPropertyList());
		t1.appendObject(this.getProperties());
		t1.appendText(END_TAG).appendChar(':').appendText(getLabel()).appendText(TextConstants.LINE_END);

		return t1.toString();
	}
}
