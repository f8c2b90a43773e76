/*
 * Builds the text of a fetch-style IMAP command and turns the server's response lines into a
 * FetchResult of MessageInfo entries. Each constructor fixes the argument prefix (a UID range, a
 * comma-joined id list or a comma-joined folder list), the size limit and the normalized header
 * names. buildCommand appends a parenthesized item list and an optional size option to that
 * prefix. execute passes the collected response lines through parseResponses, which dispatches
 * each item keyword through the shared static KeywordTable to the parse helpers, and stores the
 * outcome for getResult. getResult returns null until execute has run.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.Converter;
import com.belvovio.bundled.runtime.platform.core.system.base.conversion.LongFormatter;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.bundled.runtime.platform.core.system.base.lookup.KeywordTable;
import com.belvovio.bundled.runtime.platform.core.system.base.text.TextBuffer;
import com.belvovio.bundled.runtime.platform.core.system.util.IndexConverter;
import com.belvovio.bundled.runtime.platform.core.system.util.collections.generic.ObjectList;
import com.belvovio.bundled.runtime.platform.core.system.util.errors.ArgumentMissingException;

class FetchCommand extends IndexTask {
	// items requested when the fetch mode is 0
	private final String[] zeroTokens =
	{
		StringDecoder.decode(new byte[]{}),
	};
	/**
	 * Used whenever fetchMode is null or nonzero, so in those modes the item list holds only
	 * header names, the extra item and the extension token.
	 */
	private final String[] nonZeroTokens = {};
	/**
	 * Requested only when the options report includeExtra as true and the mode is not 0.
	 */
	private static final String extraItem = StringDecoder.decode(new byte[]{});
	/**
	 * Normalized names serve twice: they are sent as requested items, and in parseResponse they
	 * decide which unknown keys are kept as headers.
	 */
	private final ObjectList<String> headerNames = new ObjectList<String>();
	/**
	 * Volatile so that a result written by execute is seen by a thread that later calls getResult.
	 */
	private volatile FetchResult result;
	/**
	 * Sent only when it is positive and the session extension is enabled; 0 means no size option.
	 */
	private final long sizeLimit;
	private final String args;
	/**
	 * Left null by the constructors that never assign it; buildCommand treats null like a nonzero
	 * mode.
	 */
	private Integer fetchMode;

	/**
	 * Fetches the single uid through the list constructor with size limit 0. That constructor does
	 * not store the mode, so fetchMode stays null and header names are requested.
	 */
	public FetchCommand(Connection connection, long uid, long endUid, Iterable<String> headers) {
		this(connection, IndexConverter.asList(new Long[]{uid}), 0, headers, 1);
	}

	public FetchCommand(Connection connection, long uid, long endUid, long sizeLimit, int fetchMode) {
		super(StringDecoder.decode(new byte[]{}), connection);
		this.sizeLimit = sizeLimit;
		// An endUid below 1 gives an open range: 0 yields "*", while 42 yields "42".
		String end = endUid < 1 ? "*" : LongFormatter.format(endUid);
		this.args = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{uid, end});
		this.fetchMode = fetchMode;
	}

	/**
	 * Leaves fetchMode null, so the header names collected below are always sent.
	 */
	public FetchCommand(Connection connection, long uid, long endUid, long sizeLimit, Iterable<String> headers) {
		super(StringDecoder.decode(new byte[]{}), connection);
		this.sizeLimit = sizeLimit;
		String end = endUid < 1 ? "*" : LongFormatter.format(endUid);
		this.args = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{uid, end});
		if (headers != null) {
			for (String i : headers) {
				this.headerNames.addItem(StringHelper.normalize(i));
			}
		}
	}

	public FetchCommand(Connection connection, Iterable<?> uids, long sizeLimit, Iterable<String> headers, int fetchMode) {
		super(StringDecoder.decode(new byte[]{}), connection);
		this.sizeLimit = sizeLimit;
		if (headers != null) {
			for (String i : headers) {
				this.headerNames.addItem(StringHelper.normalize(i));
			}
		}
		// the fetch mode argument is not stored here
		TextBuffer buf = new TextBuffer();
		// Joins the values with commas and no trailing comma: ids 5, 7, 9 give "5,7,9". An empty
		// input leaves only the trailing space.
		for (Object i : uids) {
			if (buf.length() == 0) {
				buf.appendValue(i);
			}
			else {
				buf.append(",").appendValue(i);
			}
		}
		// The trailing space separates the id set from the item list that buildCommand appends.
		this.args = buf.append(" ").toString();
	}

	/**
	 * Wraps the folder in a one-element list with size limit 0. The boolean mode passed on is not
	 * stored either.
	 */
	public FetchCommand(Connection connection, String folder, long uid, Iterable<String> headers) {
		this(connection, IndexConverter.asList(new String[]{folder}), 0, headers, true);
	}

	public FetchCommand(Connection connection, Iterable<String> folders, long sizeLimit, Iterable<String> headers, boolean fetchMode) {
		super(StringDecoder.decode(new byte[]{}), connection);
		this.sizeLimit = sizeLimit;
		if (headers != null) {
			for (String i : headers) {
				this.headerNames.addItem(StringHelper.normalize(i));
			}
		}
		TextBuffer buf = new TextBuffer();
		// Joined the same way as ids: folders "a" and "b" give "a,b ".
		for (String i : folders) {
			if (buf.length() == 0) {
				buf.append(i);
			}
			else {
				buf.append(",").append(i);
			}
		}
		this.args = buf.append(" ").toString();
	}

	@Override
	public String buildCommand() {
		TextBuffer text = new TextBuffer(this.args);
		ObjectList<String> tokens = new ObjectList<String>();
		// Mode 0 selects zeroTokens. Null or any other value selects nonZeroTokens.
		if (this.fetchMode != null) {
			if (this.fetchMode == 0) {
				tokens.addRange(this.zeroTokens);
			}
			else {
				tokens.addRange(this.nonZeroTokens);
			}
		}
		else {
			tokens.addRange(this.nonZeroTokens);
		}
		// In mode 0 header names and the extra item are left out, so only zeroTokens and possibly
		// the extension token are sent.
		if (this.fetchMode == null || this.fetchMode != 0) {
			for (String i : this.headerNames) {
				tokens.add(i);
			}
			// The Boolean is checked for null first, so a null option counts as false instead of
			// failing on unboxing.
			if (this.getOptions().getIncludeExtra() != null && this.getOptions().getIncludeExtra()) {
				tokens.add(FetchCommand.extraItem);
			}
		}
		// The extension token is added only when the capability is true and the selected folder
		// exists and is writable.
		if (this.getSession().getCapabilities().getExtensionEnabled() != null && this.getSession().getCapabilities().getExtensionEnabled()) {
			if (this.getSession().getSelectedFolder() != null && !this.getSession().getSelectedFolder().isReadOnly()) {
				tokens.addItem(StringDecoder.decode(new byte[]{}));
			}
		}
		// Tokens A and B give "(A B)". With no tokens, no parentheses are written at all.
		if (tokens.size() > 0) {
			text.append("(");
			// The counter puts a space before every token except the first.
			int i2 = 0;
			for (String i : tokens) {
				text.append(i2++ > 0 ? " " : "")
						.append(i);
			}
			text.append(")");
		}
		TextBuffer options = new TextBuffer();
		if (this.getSession().getCapabilities().getExtensionEnabled() != null && this.getSession().getCapabilities().getExtensionEnabled()) {
			// With the extension enabled and sizeLimit 500, the options text is the decoded prefix
			// followed by 500. A limit of 0 writes nothing.
			if (this.sizeLimit > 0) {
				options.append(StringDecoder.decode(new byte[]{})).appendNumber(this.sizeLimit);
			}
		}
		if (options.length() > 0) {
			// The options go in their own parenthesized group after the item list, preceded by a
			// space.
			text.append(" (").append(options.toString()).append(")");
		}
		return text.toString();
	}

	public FetchResult getResult() {
		return this.result;
	}

	@Override
	public void execute() {
		// Must run after the responses are collected, because getResult reads only what this
		// assignment stores.
		this.result = this.parseResponses(this.getResponses());
	}

	final FetchResult parseResponses(ResponseLine[] responses) {
		FetchResult fetchResult = new FetchResult();
		// A missing or empty response set is a protocol failure, not an empty result.
		if (responses == null || responses.length == 0) {
			throw new ServerException("Imap server returned an invalid response.");
		}
		for (ResponseLine response : responses) {
			// Surrounding '*' and whitespace are stripped before the prefix test. A matching line
			// aborts the whole fetch with its status and text.
			if (StringHelper.startsWith(StringHelper.stripChars(response.getText(), '*', ' ', '\t', '\r', '\n'), StringDecoder.decode(new byte[]{}), (short) 3)) {
				throw new ServerException(response.getStatus(), response.getText());
			}
			// A status-2 line ends parsing early and returns the messages gathered so far; any
			// later lines are ignored.
			if (response.getStatus() == 2) {
				return fetchResult;
			}
			try {
				this.parseResponse(response, fetchResult);
			}
			catch (RuntimeException e) {
				// In tolerant mode the failure is recorded and parsing continues with the next
				// line. The recorded position is the message count at that moment.
				if (!this.isErrorTolerant()) {
					throw e;
				}
				fetchResult.getErrors().addItem(new ParseFailure(fetchResult.size(), e));
			}
		}
		return fetchResult;
	}

	private void parseResponse(ResponseLine response, FetchResult fetchResult) {
		MessageInfo info = null;
		// Only kind 1 lines are parsed; every other kind adds nothing to the result.
		switch (response.getKind()) {
			case 1:
			{
				ResponseTokens tokens = response.getTokens();
				String[] parts = new String[4];
				// The third part is the message number. When three tokens cannot be read, info
				// stays null: the date and default branches then skip, while the parse helpers
				// throw, and parseResponses either rethrows that or records it.
				if (tokens.readTokens(3, parts) == 3) {
					String folder = this.getSession().getSelectedFolder() != null ? this.getSession().getSelectedFolder().getName() : null;
					int[] numberOut = new int[] { 0 };
					boolean parsed = NumberParser.tryParse(parts[1], numberOut);
					int msgNumber = numberOut[0];
					// A number that cannot be parsed drops the whole line without adding a
					// message.
					if (!parsed) {
						return;
					}
					info = new MessageInfo(msgNumber);
					info.setFolder(folder);
				}
				// hasNext advances the cursor to the next key. Each handler consumes its own value
				// tokens, so the loop resumes at the key after them.
				while (tokens.hasNext()) {
					String key = StringHelper.normalize(tokens.current());
					// The case numbers are indexes into the keywords table, so reordering that
					// table changes which handler runs.
					switch (FetchCommand.keywords.lookup(key)) {
						case 0:
							this.parseUid(tokens, info);
							break;
						case 1:
							this.parseSize(tokens, info);
							break;
						case 2:
							this.parseEnvelope(tokens, info);
							break;
						case 3:
							this.parseFlags(tokens, info);
							break;
						case 4:
							// The date token is parsed only when one follows and a message exists.
							if (tokens.hasNext() && info != null) {
								info.setDate(DateParser.parseDate(tokens.current()).toDate());
							}
							break;
						case 5:
							this.parseInternalDate(tokens, info);
							break;
						case 6:
							info.setExtraData(tokens.readValue());
							break;
						case 7:
							this.parseHeaders(tokens, info);
							break;
						default:
							// Unknown keys are kept only if they were requested. The value is
							// always consumed, and it is stored under the key as received.
							if (this.headerNames.indexOf(StringHelper.normalize(key)) >= 0) {
								String value = tokens.readValue();
								if (info != null) {
									info.getHeaders().addItem(key, value);
								}
							}
							break;
					}
				}
				break;
			}
		}
		if (info != null) {
			fetchResult.addMessage(info);
		}
	}

	/**
	 * Consumes every remaining token on the line, so the outer loop in parseResponse ends after
	 * this call.
	 */
	private void parseHeaders(ResponseTokens tokens, MessageInfo messageInfo) {
		if (messageInfo == null) {
			throw new NullArgumentException(StringDecoder.decode(new byte[]{}));
		}
		while (tokens.hasNext()) {
			// Table indexes 7 to 10 are passed over. Any other token is split and searched for two
			// prefixed fields.
			switch (FetchCommand.keywords.lookup(tokens.current())) {
				case 7:
				case 8:
				case 9:
				case 10:
					break;
				default:
					for (String part : StringHelper.split(tokens.current(), new String[]{ StringDecoder.decode(new byte[]{}) }, 1)) {
						if (StringHelper.startsWith(part, StringDecoder.decode(new byte[]{}), (short) 5)) {
							messageInfo.setReferences(StringHelper.trim(StringHelper.substring(part, StringDecoder.decode(new byte[]{}).length())));
						}
						else if (StringHelper.startsWith(part, StringDecoder.decode(new byte[]{}), (short) 5)) {
							String caption = StringHelper.trim(StringHelper.substring(part, StringDecoder.decode(new byte[]{}).length()));
							// A later value replaces the message id only when the current one is
							// empty or contains the decoded marker.
							if (StringHelper.isNullOrEmpty(messageInfo.getMessageId()) || StringHelper.contains(messageInfo.getMessageId(), StringDecoder.decode(new byte[]{}))) {
								messageInfo.setMessageId(caption);
							}
						}
					}
					break;
			}
		}
	}

	private void parseUid(ResponseTokens tokens, MessageInfo messageInfo) {
		if (tokens == null) {
			throw new NullArgumentException(StringDecoder.decode(new byte[]{}));
		}
		if (messageInfo == null) {
			throw new NullArgumentException(StringDecoder.decode(new byte[]{}));
		}
		// When the current key does not match, nothing is consumed and the uid stays unset.
		if (!StringHelper.matches(tokens.current(), StringDecoder.decode(new byte[]{}), (short) 5)) {
			return;
		}
		if (tokens.hasNext()) {
			String uid = tokens.current();
			messageInfo.uid = uid;
		}
	}

	private void parseSize(ResponseTokens tokens, MessageInfo messageInfo) {
		if (tokens == null) {
			throw new NullArgumentException(StringDecoder.decode(new byte[]{}));
		}
		if (messageInfo == null) {
			throw new NullArgumentException(StringDecoder.decode(new byte[]{}));
		}
		if (!StringHelper.matches(tokens.current(), StringDecoder.decode(new byte[]{}), (short) 5)) {
			return;
		}
		// The uid token is stored as text without validation, while the size token below must
		// parse as an int or the size is left unchanged.
		if (tokens.hasNext()) {
			int[] sizeOut = new int[] { 0 };
			boolean parsed = NumberParser.tryParse(tokens.current(), sizeOut);
			int size = sizeOut[0];
			if (parsed) {
				messageInfo.setSize(size);
			}
		}
	}

	private void parseEnvelope(ResponseTokens tokens, MessageInfo messageInfo) {
		if (tokens == null) {
			throw new NullArgumentException(StringDecoder.decode(new byte[]{}));
		}
		if (messageInfo == null) {
			throw new NullArgumentException(StringDecoder.decode(new byte[]{}));
		}
		if (!StringHelper.matches(tokens.current(), StringDecoder.decode(new byte[]{}), (short) 5)) {
			return;
		}
		// Envelope fields are read positionally: date, subject, from, sender, reply-to, to, cc,
		// bcc, one list read and skipped, then the message id. A field that is NIL is skipped.
		if (tokens.nextList()) {
			ResponseTokens subTokens = new ResponseTokens(tokens.current());
			if (!subTokens.hasNext()) {
				return;
			}
			if (!subTokens.isNil()) {
				messageInfo.setSentDate(DateParser.parseDate(subTokens.current()).toDate());
			}
			if (!subTokens.hasNext()) {
				return;
			}
			if (!subTokens.isNil()) {
				String subject = CharValidator.decodeText(subTokens.current());
				if (subject != null) {
					// Line breaks are removed so that a folded subject becomes a single line.
					subject = StringHelper.replace(StringHelper.replace(subject, "\r", ""), "\n", "");
				}
				messageInfo.setSubject(subject);
			}
			AddressList from = this.parseAddressList(subTokens);
			// From and sender keep only their first address. The other lists are stored whole when
			// they are not empty.
			if (from != null && from.size() > 0) {
				messageInfo.setFrom((Address) from.get_Item(0));
			}
			AddressList sender = this.parseAddressList(subTokens);
			if (sender != null && sender.size() > 0) {
				messageInfo.setSender((Address) sender.get_Item(0));
			}
			AddressList reply = this.parseAddressList(subTokens);
			if (reply != null && reply.size() > 0) {
				messageInfo.setReplyTo(reply);
			}
			AddressList to = this.parseAddressList(subTokens);
			if (to != null && to.size() > 0) {
				messageInfo.setTo(to);
			}
			AddressList cc = this.parseAddressList(subTokens);
			if (cc != null && cc.size() > 0) {
				messageInfo.setCc(cc);
			}
			AddressList bcc = this.parseAddressList(subTokens);
			if (bcc != null && bcc.size() > 0) {
				messageInfo.setBcc(bcc);
			}
			// the next address list is read and skipped
			this.parseAddressList(subTokens);
			if (subTokens.hasNext() && !subTokens.isNil()) {
				messageInfo.setMessageId(subTokens.current());
			}
		}
	}

	/**
	 * Returns a list when the next token is parenthesized, an empty list when it is NIL, and null
	 * otherwise. Callers treat null and empty the same.
	 */
	private AddressList parseAddressList(ResponseTokens tokens) {
		if (tokens == null) {
			throw new ArgumentMissingException(StringDecoder.decode(new byte[]{}));
		}
		if (tokens.nextList()) {
			ResponseTokens addrToks = new ResponseTokens(tokens.current());
			AddressList list = new AddressList();
			AddressList group = new AddressList();
			boolean startedGroup = false;
			while (addrToks.nextList()) {
				boolean[] groupOut = new boolean[] { startedGroup };
				Address addr = this.parseAddress(addrToks.current(), groupOut);
				startedGroup = groupOut[0];
				// A group start, meaning a mailbox with no host, begins collecting members until
				// parseAddress returns null for the group end or the entries run out.
				if (startedGroup) {
					// collect the members until the group ends
					Address groupAddr = addr;
					while (startedGroup && addrToks.nextList()) {
						groupOut[0] = startedGroup;
						addr = this.parseAddress(addrToks.current(), groupOut);
						startedGroup = groupOut[0];
						if (addr == null) {
							break;
						}
						else {
							group.addAddress(addr);
						}
					}
					// Members replace the group entry. An empty group keeps the group-name address
					// instead.
					if (group.size() > 0) {
						list.addAddresses(group);
					}
					else {
						list.addAddress(groupAddr);
					}
					group = new AddressList();
					startedGroup = false;
				}
				// A null address is never added to the list.
				if (addr != null) {
					list.addAddress(addr);
				}
			}
			return list;
		}
		else if (tokens.hasNext() && tokens.isNil()) {
			return new AddressList();
		}
		return null;
	}

	private Address parseAddress(String token, boolean[] startedGroup) {
		if (StringHelper.isNullOrEmpty(token)) {
			return null;
		}
		// Each address is an inner list of name, a skipped token, mailbox and host.
		ResponseTokens tokens = new ResponseTokens(token);
		String name = tokens.hasNext() && !tokens.isNil() ? CharValidator.decodeText(tokens.current()) : null;
		tokens.hasNext();
		String mailBox = tokens.hasNext() && !tokens.isNil() ? tokens.current() : null;
		String host = tokens.hasNext() && !tokens.isNil() ? tokens.current() : null;
		// With no host, a mailbox marks a group start: the result is an Address with an empty
		// address and the mailbox as its name. With neither, the group ends and null is returned.
		if (host == null) {
			if (mailBox != null) {
				startedGroup[0] = true;
				// Surrounding double quotes are removed only when the mailbox is longer than one
				// character and quoted at both ends.
				if (mailBox.length() > 1 && mailBox.charAt(0) == '"' && mailBox.charAt(mailBox.length() - 1) == '"') {
					mailBox = StringHelper.substring(mailBox, 1, mailBox.length() - 2);
				}
				return new Address("", CharValidator.cleanName(mailBox, null, false), 0);
			}
			else {
				startedGroup[0] = false;
				return null;
			}
		}
		else {
			// When one of the two parts is empty, the address is the other part alone: a null
			// mailbox with host "h" gives "h". Both parts present go through the decoded format.
			String address = StringHelper.isNullOrEmpty(mailBox) && StringHelper.isNullOrEmpty(host) ? "" : StringHelper.isNullOrEmpty(mailBox) ? host : StringHelper.isNullOrEmpty(host) ? mailBox : StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{mailBox, host});
			if (name == null) {
				name = "";
			}
			return new Address(address, CharValidator.cleanName(name, null, false), 0);
		}
	}

	private void parseFlags(ResponseTokens tokens, MessageInfo messageInfo) {
		if (tokens == null) {
			throw new NullArgumentException(StringDecoder.decode(new byte[]{}));
		}
		if (messageInfo == null) {
			throw new NullArgumentException(StringDecoder.decode(new byte[]{}));
		}
		// Both the keyword match and a following parenthesized list are required; otherwise the
		// flags are left unchanged.
		if (!StringHelper.matches(tokens.current(), StringDecoder.decode(new byte[]{}), (short) 5) || !tokens.nextList()) {
			return;
		}
		ResponseTokens flagTokens = new ResponseTokens(tokens.current());
		while (flagTokens.hasNext()) {
			// Indexes 11 to 16 map to the standard flags. Each flag is combined with the existing
			// ones, so flags accumulate across tokens.
			switch (FetchCommand.keywords.lookup(StringHelper.strip(flagTokens.current()))) {
				case 11:
					messageInfo.setFlags(MessageFlag.combine(messageInfo.getFlags(), MessageFlag.seen()));
					break;
				case 12:
					messageInfo.setFlags(MessageFlag.combine(messageInfo.getFlags(), MessageFlag.answered()));
					break;
				case 13:
					messageInfo.setFlags(MessageFlag.combine(messageInfo.getFlags(), MessageFlag.flagged()));
					break;
				case 14:
					messageInfo.setFlags(MessageFlag.combine(messageInfo.getFlags(), MessageFlag.deleted()));
					break;
				case 15:
					messageInfo.setFlags(MessageFlag.combine(messageInfo.getFlags(), MessageFlag.draft()));
					break;
				case 16:
					messageInfo.setFlags(MessageFlag.combine(messageInfo.getFlags(), MessageFlag.recent()));
					break;
				default:
					String flag = flagTokens.current();
					if (flag == null) {
						flag = "";
					}
					// Unknown flags become keyword flags unless they match the helper constant.
					if (!StringHelper.matchesConst(flag, StringHelper.StringHelperConst)) {
						messageInfo.setFlags(MessageFlag.combine(messageInfo.getFlags(), MessageFlag.fromKeyword(flagTokens.current())));
					}
					break;
			}
		}
	}

	private void parseInternalDate(ResponseTokens tokens, MessageInfo messageInfo) {
		if (tokens == null) {
			throw new NullArgumentException(StringDecoder.decode(new byte[]{}));
		}
		if (messageInfo == null) {
			throw new NullArgumentException(StringDecoder.decode(new byte[]{}));
		}
		if (!StringHelper.matches(tokens.current(), StringDecoder.decode(new byte[]{}), (short) 5) || !tokens.nextList()) {
			return;
		}
		ResponseTokens subTokens = new ResponseTokens(tokens.current());
		// This hasNext call moves to the first element so that current returns it, and that
		// element is converted to a long.
		subTokens.hasNext();
		messageInfo.setInternalDate(Converter.toInt64(subTokens.current()));
	}

	/**
	 * Seventeen entries, indexes 0 to 16: 0 to 7 select the item handlers in parseResponse, 7 to
	 * 10 are skipped in parseHeaders, and 11 to 16 are the standard flags in parseFlags.
	 */
	private static final KeywordTable keywords = new KeywordTable(
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{}),
		StringDecoder.decode(new byte[]{})
	);
}
