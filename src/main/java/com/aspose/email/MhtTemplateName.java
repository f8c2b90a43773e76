package com.aspose.email;

/**
 * Specifies the Mapi extended template name.
 */
public class MhtTemplateName
{
	// <summary>
	// Use this constant to specify the org-name in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
	// </summary>
	public static final String ORG_NAME = StringDecoder.a(new byte[]{});
	// <summary>
	// Use this constant to specify the server name in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
	// </summary>
	public static final String SERVER_NAME = StringDecoder.a(new byte[]{});
	// <summary>
	// Use this constant to specify the server time with the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
	// </summary>
	public static final String SERVER_TIME = StringDecoder.a(new byte[]{});
	// <summary>
	// Use this constant to specify the setting for disconnect notifications in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
	// </summary>
	public static final String DISCONNECT_NOTIFICATIONS = StringDecoder.a(new byte[]{});
	// <summary>
	// Use this constant to specify the subject in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
	// </summary>
	public static final String SUBJECT = StringDecoder.a(new byte[]{});
	// <summary>
	// Use this constant to specify the categories in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
	// </summary>
	public static final String CATEGORIES = StringDecoder.a(new byte[]{});
	// <summary>
	// Use this constant to specify the email address in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
	// </summary>
	public static final String EMAIL_ADDRESS = StringDecoder.a(new byte[]{});
	// <summary>
	// Use this constant to specify the CC email address with the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
	// </summary>
	public static final String CC_EMAIL_ADDRESS = StringDecoder.a(new byte[]{});
	// <summary>
	// Use this constant to specify the BCC email address with the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
	// </summary>
	public static final String BCC_EMAIL_ADDRESS = StringDecoder.a(new byte[]{});
	// <summary>
	// Use this constant to specify the general subject in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
	// </summary>
	public static final String GENERAL_SUBJECT = StringDecoder.a(new byte[]{});
	// <summary>
	// Use this constant to specify the general email address in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
	// </summary>
	public static final String GENERAL_EMAIL_ADDRESS = StringDecoder.a(new byte[]{});
	// <summary>
	// Use this constant to specify the End of Block in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
	// </summary>
	public static final String END = StringDecoder.a(new byte[]{});
	// <summary>
	// Use this constant to specify the file to which the destination list should be written in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
	// </summary>
	public static final String DESTINATION_LIST_FILE = StringDecoder.a(new byte[]{});
	// <summary>
	// Use this constant to specify the message number in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
	// </summary>
	public static final String MESSAGE_NUMBER = StringDecoder.a(new byte[]{});
	// <summary>
	// Use this constant to specify the recipient's email address in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
	// </summary>
	public static final String RECIPIENT_EMAIL = StringDecoder.a(new byte[]{});
	// <summary>
	// Use this constant to specify the recipient's name in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
	// </summary>
	public static final String RECIPIENT_NAME = StringDecoder.a(new byte[]{});
	// <summary>
	// Use this constant to specify the sender's email address in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
	// </summary>
	public static final String SENDER_EMAIL = StringDecoder.a(new byte[]{});
	// <summary>
	// Use this constant to specify the sender's name in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
	// </summary>
	public static final String SENDER_NAME = StringDecoder.a(new byte[]{});

	// Names of the templates the MHTML formatter looks up (in the save options' format map); hidden like the names above.
	static final String NAME_KEY = StringDecoder.a(new byte[]{});
	static final String START_KEY = StringDecoder.a(new byte[]{});
	static final String END_KEY = StringDecoder.a(new byte[]{});
	static final String STATUS_KEY = StringDecoder.a(new byte[]{});
	static final String INTERVAL_KEY = StringDecoder.a(new byte[]{});
	static final String RECURRENCE_KEY = StringDecoder.a(new byte[]{});
	static final String ORGANIZER_KEY = StringDecoder.a(new byte[]{});
	static final String ATTENDEES_KEY = StringDecoder.a(new byte[]{});
	static final String DATE_TIME_FORMAT_KEY = StringDecoder.a(new byte[]{});
	static final String ADDRESS_KEY = StringDecoder.a(new byte[]{});
	static final String ADDRESS_PAIR_KEY = StringDecoder.a(new byte[]{});
	static final String DATE_KEY = StringDecoder.a(new byte[]{});
	static final String HEADERS_KEY = StringDecoder.a(new byte[]{});
	static final String REPLY_TO_KEY = StringDecoder.a(new byte[]{});
	static final String DATE_HEADER_KEY = StringDecoder.a(new byte[]{});

	// <summary>
	// Specifies the Task Mapi extended template name.
	// </summary>
	public static class Task
	{
		// <summary>
		// Use this constant to specify the subject property in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		// </summary>
		public static final String SUBJECT = StringDecoder.a(new byte[]{});
		// <summary>
		// Use this constant to specify the owner of the task in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		// </summary>
		public static final String OWNER = StringDecoder.a(new byte[]{});
		// <summary>
		// Use this constant to specify the date on which the attached task completed in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		// </summary>
		public static final String DATE_COMPLETED = StringDecoder.a(new byte[]{});
		// <summary>
		// Use this constant to specify the date on which task started in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		// </summary>
		public static final String START_DATE = StringDecoder.a(new byte[]{});
		// <summary>
		// Use this constant to specify the due date of the task in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		// </summary>
		public static final String DUE_DATE = StringDecoder.a(new byte[]{});
		// <summary>
		// Use this constant to specify the amount of work completed for this task in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		// </summary>
		public static final String WORK_COMPLETED = StringDecoder.a(new byte[]{});
		// <summary>
		// Use this constant to specify if the task date is updated in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		// </summary>
		public static final String DATE_UPDATED = StringDecoder.a(new byte[]{});
		// <summary>
		// Use this constant to specify the name of the person who made the latest update in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		// </summary>
		public static final String LAST_UPDATER = StringDecoder.a(new byte[]{});
		// <summary>
		// Use this constant to specify if this task is complete in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		// </summary>
		public static final String COMPLETE = StringDecoder.a(new byte[]{});
		// <summary>
		// Use this constant to specify the category of the task entered by the user in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		// </summary>
		public static final String CATEGORIES = StringDecoder.a(new byte[]{});
		// <summary>
		// Use this constant to specify the description related to the task in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		// </summary>
		public static final String DESCRIPTION = StringDecoder.a(new byte[]{});
		// <summary>
		// Use this constant to retrieve the company information from the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		// </summary>
		public static final String COMPANIES = StringDecoder.a(new byte[]{});
		// <summary>
		// Use this constant to specify the keywords for the task in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		// </summary>
		public static final String KEYWORDS = StringDecoder.a(new byte[]{});
	}


	/**
	 * Contact messages have a number of extended properties. 
	 */
	public static class Contact
	{
		//<summary>
		//Use this constant to specify the name under which this contact is filed in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String FILE_UNDER = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the name of the assistant of the contact in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String ASSISTANT = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the date on which the contact's birthday is in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String BIRTHDAY = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the user's business fax number.
		//</summary>
		public static final String BUSINESS_FAX_NUMBER = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the company name as related to the contact in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String COMPANY_NAME = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the list of user names associated with a contact in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String CONTACT_USER_NAMES = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify department name related to the contact in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String DEPARTMENT_NAME = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the name of the contact's email address in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String EMAIL_DISPLAY_NAME = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the popular name of the contact in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String POPULAR_NAME = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the nick name of the contact in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String NICKNAME = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the name of the manager of this contact in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String MANAGER_NAME = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the user selected greeting of an ansi format instance in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String ANSI_GREETING = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the user selected greeting of a unicode format instance in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String UNICODE_GREETING = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the home facsimile number of the contact in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String HOME_FAX_NUMBER = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the formatting every line to be used in the mailed version of this contact in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String LINE_FORMATTING = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the formatting every paragraph to be used in the mailed version of this contact in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String PARAGRAPH_FORMATTING = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the name of the home facsimile number of the contact in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String HOME_FAX_NAME = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the name of the contact's home telephone number in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String HOME_TELEPHONE_NUMBER = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the name of the contact's home address in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String HOME_ADDRESS = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the name of the contact's home street address in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String HOME_STREET = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the name of the contact's home city in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String HOME_CITY = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the name of the contact's home post office box in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String HOME_PO_BOX = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the name of the contact's home state in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String HOME_STATE = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the name of the contact's home country in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String HOME_COUNTRY = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the name of the contact's home zip code in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String HOME_ZIP_CODE = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the phone number associated with the user's iPhone, if any, in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String IPHONE_NUMBER = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the list of all the phone numbers associated with the user in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String PHONE_NUMBERS = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify whether the other messages related to the contact should be displayed in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String DISPLAY_RELATED_MESSAGES = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the first (given) name of the user in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String FIRST_NAME = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the last (surname) name of the user in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String LAST_NAME = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the middle name of the user in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String MIDDLE_NAME = StringDecoder.a(new byte[]{});
		//<summary>
		//Use this constant to specify the spouse of the contact in the <b>MailMessageSaveOptions.ExtendedTemplate</b> member.
		//</summary>
		public static final String SPOUSE_NAME = StringDecoder.a(new byte[]{});
	}

}
