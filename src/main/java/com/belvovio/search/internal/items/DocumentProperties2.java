package com.belvovio.search.internal.items;

import com.belvovio.ported.mail.core.runtime.system.errors.args.InvalidArgumentException;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.ported.mail.core.runtime.system.lang.util.KeywordTable;
import com.belvovio.ported.mail.core.runtime.system.lang.util.Nulls;

/**
 * Document properties.
 */
public final class DocumentProperties2
{
	private String title;
	private String author;
	private String subject;
	private String keywords;
	private String comments;
	private String category;
	private String company;
	private String manager;
	private String producer;
	private String creator;
	private String language;
	private String template;
	private String contentStatus;
	private String revision;
	private String lastSavedBy;
	private String notes;
	private boolean fallbackActive;

	/**
	 * Creates empty document properties.
	 */
	public DocumentProperties2()
	{
	}

	/**
	 * Creates document properties from the properties present in a property map.
	 */
	public DocumentProperties2(PropertyMap properties)
	{
		if (properties.hasProperty(973602846L))
		{
			title = properties.getProperty(973602846L).toString();
		}
		if (properties.hasProperty(973209630L))
		{
			author = properties.getProperty(973209630L).toString();
		}
		if (properties.hasProperty(973668382L))
		{
			subject = properties.getProperty(973668382L).toString();
		}
		if (properties.hasProperty(974782494L))
		{
			keywords = properties.getProperty(974782494L).toString();
		}
		if (properties.hasProperty(974848030L))
		{
			comments = properties.getProperty(974848030L).toString();
		}
		if (properties.hasProperty(974913566L))
		{
			category = properties.getProperty(974913566L).toString();
		}
		if (properties.hasProperty(974979102L))
		{
			company = properties.getProperty(974979102L).toString();
		}
		if (properties.hasProperty(975044638L))
		{
			manager = properties.getProperty(975044638L).toString();
		}
		if (properties.hasProperty(975110174L))
		{
			producer = properties.getProperty(975110174L).toString();
		}
		if (properties.hasProperty(976093214L))
		{
			creator = properties.getProperty(976093214L).toString();
		}
		if (properties.hasProperty(976158750L))
		{
			language = properties.getProperty(976158750L).toString();
		}
		if (properties.hasProperty(977993758L))
		{
			template = properties.getProperty(977993758L).toString();
		}
		if (properties.hasProperty(978780190L))
		{
			contentStatus = properties.getProperty(978780190L).toString();
		}
		if (properties.hasProperty(975962142L))
		{
			revision = properties.getProperty(975962142L).toString();
		}
		if (properties.hasProperty(976027678L))
		{
			lastSavedBy = properties.getProperty(976027678L).toString();
		}
		if (properties.hasProperty(975241246L))
		{
			notes = properties.getProperty(975241246L).toString();
		}
	}

	/**
	 * Reads the document properties from a message.
	 */
	DocumentProperties2(MapiMessage message)
	{
		Guard.notNull(message, pm.a(new byte[]{}));
		title = message.add(973602846L);
		author = message.add(973209630L);
		subject = message.add(973668382L);
		keywords = message.add(974782494L);
		comments = message.add(974848030L);
		category = message.add(974913566L);
		company = message.add(974979102L);
		manager = message.add(975044638L);
		producer = message.add(975110174L);
		creator = message.add(976093214L);
		language = message.add(976158750L);
		template = message.add(977993758L);
		contentStatus = message.add(978780190L);
		revision = message.add(975962142L);
		lastSavedBy = message.add(976027678L);
		notes = message.add(975241246L);
	}

	private String fallbackSubject = pm.a(new byte[]{});
	private boolean fallbackEnabled = true;

	/**
	 * Gets document fallback subject.
	 * 
	 * @return document fallback subject
	 */
	public final String getFallbackSubject()
	{
		return fallbackSubject;
	}

	/**
	 * Determines whether document fallback is enabled or not.
	 * 
	 * @return Fallback flag
	 */
	public final boolean isFallbackEnabled()
	{
		return fallbackEnabled;
	}

	/**
	 * Determines whether document fallback is active.
	 * 
	 * @return Fallback active flag
	 */
	final boolean isFallbackActive()
	{
		return fallbackActive;
	}

	/**
	 * Gets document author.
	 * 
	 * @return Document author
	 */
	public final String getAuthor()
	{
		return author;
	}

	/**
	 * Sets document author.
	 * 
	 * @param value Document author
	 */
	public final void setAuthor(String value)
	{
		validateLength(value);
		author = value;
	}

	/**
	 * Gets document title.
	 * 
	 * @return Document title
	 */
	public final String getTitle()
	{
		return title;
	}

	/**
	 * Sets document title.
	 * 
	 * @param value Document title
	 */
	public final void setTitle(String value)
	{
		validateLength(value);
		title = value;
	}

	/**
	 * Gets effective document subject.
	 * 
	 * @return Effective document subject
	 */
	public final String getEffectiveSubject()
	{
		if (isConsistent() && isFallbackEnabled() && isFallbackActive())
		{
			return getFallbackSubject();
		}
		return subject;
	}

	/**
	 * Sets document subject.
	 * 
	 * @param value Document subject
	 */
	public final void setSubject(String value)
	{
		validateLength(value);
		subject = value;
	}

	/**
	 * Gets document keywords.
	 * 
	 * @return Document keywords
	 */
	public final String getKeywords()
	{
		return keywords;
	}

	/**
	 * Sets document keywords.
	 * 
	 * @param value Document keywords
	 */
	public final void setKeywords(String value)
	{
		validateLength(value);
		keywords = value;
	}

	/**
	 * Gets document comments.
	 * 
	 * @return Document comments
	 */
	public final String getComments()
	{
		return comments;
	}

	/**
	 * Sets document comments.
	 * 
	 * @param value Document comments
	 */
	public final void setComments(String value)
	{
		validateLength(value);
		comments = value;
	}

	/**
	 * Gets document category.
	 * 
	 * @return Document category
	 */
	public final String getCategory()
	{
		return category;
	}

	/**
	 * Sets document category.
	 * 
	 * @param value Document category
	 */
	public final void setCategory(String value)
	{
		validateLength(value);
		category = value;
	}

	/**
	 * Gets document company.
	 * 
	 * @return Document company
	 */
	public final String getCompany()
	{
		return company;
	}

	/**
	 * Sets document company.
	 * 
	 * @param value Document company
	 */
	public final void setCompany(String value)
	{
		validateLength(value);
		company = value;
	}

	/**
	 * Gets document manager.
	 * 
	 * @return Document manager
	 */
	public final String getManager()
	{
		return manager;
	}

	/**
	 * Sets document manager.
	 * 
	 * @param value Document manager
	 */
	public final void setManager(String value)
	{
		validateLength(value);
		manager = value;
	}

	/**
	 * Gets document producer.
	 * 
	 * @return Document producer
	 */
	public final String getProducer()
	{
		return producer;
	}

	/**
	 * Sets document producer.
	 * 
	 * @param value Document producer
	 */
	public final void setProducer(String value)
	{
		validateLength(value);
		producer = value;
	}

	/**
	 * Gets document creator.
	 * 
	 * @return Document creator
	 */
	public final String getCreator()
	{
		return creator;
	}

	/**
	 * Sets document creator.
	 * 
	 * @param value Document creator
	 */
	public final void setCreator(String value)
	{
		validateLength(value);
		creator = value;
	}

	/**
	 * Gets document language.
	 * 
	 * @return Document language
	 */
	public final String getLanguage()
	{
		return language;
	}

	/**
	 * Sets document language.
	 * 
	 * @param value Document language
	 */
	public final void setLanguage(String value)
	{
		validateLength(value);
		language = value;
	}

	/**
	 * Gets document template.
	 * 
	 * @return Document template
	 */
	public final String getTemplate()
	{
		return template;
	}

	/**
	 * Sets document template.
	 * 
	 * @param value Document template
	 */
	public final void setTemplate(String value)
	{
		validateLength(value);
		template = value;
	}

	/**
	 * Gets document content status.
	 * 
	 * @return Document content status
	 */
	public final String getContentStatus()
	{
		return contentStatus;
	}

	/**
	 * Sets document content status.
	 * 
	 * @param value Document content status
	 */
	public final void setContentStatus(String value)
	{
		validateLength(value);
		contentStatus = value;
	}

	/**
	 * Gets document revision.
	 * 
	 * @return Document revision
	 */
	public final String getRevision()
	{
		return revision;
	}

	/**
	 * Sets document revision.
	 * 
	 * @param value Document revision
	 */
	public final void setRevision(String value)
	{
		validateLength(value);
		revision = value;
	}

	/**
	 * Gets name of the last saved by user.
	 * 
	 * @return Name of the last saved by user
	 */
	public final String getLastSavedBy()
	{
		return lastSavedBy;
	}

	/**
	 * Sets name of the last saved by user.
	 * 
	 * @param value Name of the last saved by user
	 */
	public final void setLastSavedBy(String value)
	{
		validateLength(value);
		lastSavedBy = value;
	}

	/**
	 * Gets notes.
	 * 
	 * @return Notes
	 */
	public final String getNotes()
	{
		return notes;
	}

	/**
	 * Sets notes.
	 * 
	 * @param value Notes
	 */
	public final void setNotes(String value)
	{
		notes = value;
	}

	/**
	 * Adds a header entry for each property that has a value.
	 */
	final void appendItems(LineCollection items)
	{
		if (!StringHelper.isNullOrEmpty(getEffectiveSubject()))
		{
			HeaderEntry item = new HeaderEntry();
			item.setName(pm.a(new byte[]{}));
			item.setOptions(pm.a(new byte[]{}));
			item.setDecodedValue(getEffectiveSubject());
			items.addItem(item);
		}
		if (!StringHelper.isNullOrEmpty(getLanguage()))
		{
			HeaderEntry item = new HeaderEntry();
			item.setName(pm.a(new byte[]{}));
			item.setOptions(pm.a(new byte[]{}));
			item.setDecodedValue(getLanguage());
			items.addItem(item);
		}
		if (!StringHelper.isNullOrEmpty(getTitle()))
		{
			HeaderEntry item = new HeaderEntry();
			item.setName(pm.a(new byte[]{}));
			item.setOptions(pm.a(new byte[]{}));
			item.setDecodedValue(getTitle());
			items.addItem(item);
		}
		if (!StringHelper.isNullOrEmpty(getComments()))
		{
			HeaderEntry item = new HeaderEntry();
			item.setName(pm.a(new byte[]{}));
			item.setOptions(pm.a(new byte[]{}));
			item.setDecodedValue(getComments());
			items.addItem(item);
		}
		if (!StringHelper.isNullOrEmpty(getCategory()))
		{
			HeaderEntry item = new HeaderEntry();
			item.setName(pm.a(new byte[]{}));
			item.setOptions(pm.a(new byte[]{}));
			item.setDecodedValue(getCategory());
			items.addItem(item);
		}
		if (!StringHelper.isNullOrEmpty(getNotes()))
		{
			HeaderEntry item = new HeaderEntry();
			item.setName(pm.a(new byte[]{}));
			item.setOptions(pm.a(new byte[]{}));
			item.setDecodedValue(getNotes());
			items.addItem(item);
		}
		if (!StringHelper.isNullOrEmpty(getManager()))
		{
			HeaderEntry item = new HeaderEntry();
			item.setName(pm.a(new byte[]{}));
			item.setOptions(pm.a(new byte[]{}));
			item.setDecodedValue(getManager());
			items.addItem(item);
		}
		if (!StringHelper.isNullOrEmpty(getLastSavedBy()))
		{
			HeaderEntry item = new HeaderEntry();
			item.setName(pm.a(new byte[]{}));
			item.setOptions(pm.a(new byte[]{}));
			item.setDecodedValue(getLastSavedBy());
			items.addItem(item);
		}
		if (!StringHelper.isNullOrEmpty(getKeywords()))
		{
			HeaderEntry item = new HeaderEntry();
			item.setName(pm.a(new byte[]{}));
			item.setOptions(pm.a(new byte[]{}));
			item.setDecodedValue(getKeywords());
			items.addItem(item);
		}
		if (!StringHelper.isNullOrEmpty(getProducer()))
		{
			HeaderEntry item = new HeaderEntry();
			item.setName(pm.a(new byte[]{}));
			item.setOptions(pm.a(new byte[]{}));
			item.setDecodedValue(getProducer());
			items.addItem(item);
		}
		if (!StringHelper.isNullOrEmpty(getRevision()))
		{
			HeaderEntry item = new HeaderEntry();
			item.setName(pm.a(new byte[]{}));
			item.setOptions(pm.a(new byte[]{}));
			item.setDecodedValue(getRevision());
			items.addItem(item);
		}
		if (!StringHelper.isNullOrEmpty(getAuthor()))
		{
			HeaderEntry item = new HeaderEntry();
			item.setName(pm.a(new byte[]{}));
			item.setOptions(pm.a(new byte[]{}));
			item.setDecodedValue(getAuthor());
			items.addItem(item);
		}
		if (!StringHelper.isNullOrEmpty(getCompany()))
		{
			HeaderEntry item = new HeaderEntry();
			item.setName(pm.a(new byte[]{}));
			item.setOptions(pm.a(new byte[]{}));
			item.setDecodedValue(getCompany());
			items.addItem(item);
		}
		if (!StringHelper.isNullOrEmpty(getContentStatus()))
		{
			HeaderEntry item = new HeaderEntry();
			item.setName(pm.a(new byte[]{}));
			item.setOptions(pm.a(new byte[]{}));
			item.setDecodedValue(getContentStatus());
			items.addItem(item);
		}
		if (!StringHelper.isNullOrEmpty(getTemplate()))
		{
			HeaderEntry item = new HeaderEntry();
			item.setName(pm.a(new byte[]{}));
			item.setOptions(pm.a(new byte[]{}));
			item.setDecodedValue(getTemplate());
			items.addItem(item);
		}
		if (!StringHelper.isNullOrEmpty(getCreator()))
		{
			HeaderEntry item = new HeaderEntry();
			item.setName(pm.a(new byte[]{}));
			item.setOptions(pm.a(new byte[]{}));
			item.setDecodedValue(getCreator());
			items.addItem(item);
		}
	}

	/**
	 * Writes the document properties to a message.
	 */
	final void writeTo(MapiMessage message)
	{
		EncodingHelper.writeString(973602847L, title, message);
		EncodingHelper.writeString(973209631L, author, message);
		EncodingHelper.writeString(973668383L, subject, message);
		EncodingHelper.writeString(974782495L, keywords, message);
		EncodingHelper.writeString(974848031L, comments, message);
		EncodingHelper.writeString(974913567L, category, message);
		EncodingHelper.writeString(974979103L, company, message);
		EncodingHelper.writeString(975044639L, manager, message);
		EncodingHelper.writeString(975110175L, producer, message);
		EncodingHelper.writeString(976093215L, creator, message);
		EncodingHelper.writeString(976158751L, language, message);
		EncodingHelper.writeString(977993759L, template, message);
		EncodingHelper.writeString(978780191L, contentStatus, message);
		EncodingHelper.writeString(975962143L, revision, message);
		EncodingHelper.writeString(976027679L, lastSavedBy, message);
		EncodingHelper.writeString(975241247L, notes, message);
	}

	/**
	 * Checks whether every property except notes is empty.
	 * 
	 * @return true if all checked properties are empty
	 */
	public final boolean isConsistent()
	{
		return StringHelper.areEqual(StringHelper.trim(Nulls.orDefault(title, StringHelper.EMPTY)), StringHelper.EMPTY)
				&& StringHelper.areEqual(StringHelper.trim(Nulls.orDefault(author, StringHelper.EMPTY)), StringHelper.EMPTY)
				&& StringHelper.areEqual(StringHelper.trim(Nulls.orDefault(subject, StringHelper.EMPTY)), StringHelper.EMPTY)
				&& StringHelper.areEqual(StringHelper.trim(Nulls.orDefault(keywords, StringHelper.EMPTY)), StringHelper.EMPTY)
				&& StringHelper.areEqual(StringHelper.trim(Nulls.orDefault(comments, StringHelper.EMPTY)), StringHelper.EMPTY)
				&& StringHelper.areEqual(StringHelper.trim(Nulls.orDefault(category, StringHelper.EMPTY)), StringHelper.EMPTY)
				&& StringHelper.areEqual(StringHelper.trim(Nulls.orDefault(company, StringHelper.EMPTY)), StringHelper.EMPTY)
				&& StringHelper.areEqual(StringHelper.trim(Nulls.orDefault(manager, StringHelper.EMPTY)), StringHelper.EMPTY)
				&& StringHelper.areEqual(StringHelper.trim(Nulls.orDefault(producer, StringHelper.EMPTY)), StringHelper.EMPTY)
				&& StringHelper.areEqual(StringHelper.trim(Nulls.orDefault(creator, StringHelper.EMPTY)), StringHelper.EMPTY)
				&& StringHelper.areEqual(StringHelper.trim(Nulls.orDefault(language, StringHelper.EMPTY)), StringHelper.EMPTY)
				&& StringHelper.areEqual(StringHelper.trim(Nulls.orDefault(template, StringHelper.EMPTY)), StringHelper.EMPTY)
				&& StringHelper.areEqual(StringHelper.trim(Nulls.orDefault(contentStatus, StringHelper.EMPTY)), StringHelper.EMPTY)
				&& StringHelper.areEqual(StringHelper.trim(Nulls.orDefault(revision, StringHelper.EMPTY)), StringHelper.EMPTY)
				&& StringHelper.areEqual(StringHelper.trim(Nulls.orDefault(lastSavedBy, StringHelper.EMPTY)), StringHelper.EMPTY);
	}

	/**
	 * Validates length.
	 * Throws when the trimmed value is longer than 255 characters.
	 * 
	 * @param value A property value.
	 */
	private void validateLength(String value)
	{
		if (!StringHelper.isNullOrEmpty(value) && StringHelper.trim(value).length() > 255)
		{
			throw new InvalidArgumentException(pm.a(new byte[]{}), pm.a(new byte[]{}));
		}
	}

	private static final KeywordTable KEYWORD_TABLE = new KeywordTable(pm.a(new byte[]{}), pm.a(new byte[]{}), pm.a(new byte[]{}),
			pm.a(new byte[]{}), pm.a(new byte[]{}), pm.a(new byte[]{}),
			pm.a(new byte[]{}), pm.a(new byte[]{}),
			pm.a(new byte[]{}), pm.a(new byte[]{}),
			pm.a(new byte[]{}), pm.a(new byte[]{}),
			pm.a(new byte[]{}), pm.a(new byte[]{}),
			pm.a(new byte[]{}), pm.a(new byte[]{}),
			pm.a(new byte[]{}), pm.a(new byte[]{}));
}
