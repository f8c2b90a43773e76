/*
 * Builds a mail message from a tree of MailNode and MailNodeGroup nodes, then post-processes a
 * copy of it for saving. visitNode dispatches on the kind code that propertyDescriptors.lookup
 * returns for a node name. visitGroup, visitTerm, visitChildren and collectSubterms then walk the
 * tree. The first qualifying nodes go into the two one-element textBody and bodyPart slots, and
 * other nodes become recipients, header fields or attachments. normalize rewrites the plain body
 * through several pattern passes, two of them on a single-thread executor bounded by the options'
 * timeout, then applies the save-flag bits and resets the property store. OneShotIterator lets the
 * message enumerate itself as a one-element sequence.
 */
package com.belvovio.search.internal.items;

import java.io.Closeable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a mail message.
 */
public class MailMessage extends BaseParser implements com.belvovio.ext.core.api.lib.rt.system.collections.generic.iteration.Enumerable<MailMessage>, com.belvovio.ext.core.api.lib.rt.system.Disposable, Closeable
{
	/**
	 * Path of a file that normalize reads into the plain body when the body is null or empty; when
	 * null, that read is skipped.
	 */
	String basePath;

	/**
	 * Encoding that normalize uses to convert the plain body, and whose web name is formatted into
	 * generated body text; it must be non-null when both the body and basePath are empty.
	 */
	com.belvovio.ext.core.api.lib.rt.lang.text.TextEncoding culture;

	/**
	 * Attachments searched by put and contains by name, using StringHelper.compare with its flag
	 * set to true.
	 */
	AttachmentList attachments = new AttachmentList();

	/**
	 * Replaces the first attachment whose name compares equal to name, or appends item when none
	 * does. For example, with entries named A and B, put("B", x) copies B's headers into x and
	 * stores x at index 1.
	 */
	final void put(String name, AttachmentItem item)
	{

			for (int i = 0; i < attachments.size(); i++)
			{
				if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.compare(attachments.get_Item(i).getName().toText(), name, true) == 0) 
				{
					if (attachments.get_Item(i).getHeaders() != null) 
					{
						for (MailField v : attachments.get_Item(i).getHeaders()) 
						{
							item.getHeaders().addItem(v);
						}
					}
					// Headers are copied before the swap because set_Item drops the old entry;
					// item.getHeaders() must be non-null, since addItem is called on it.
					attachments.set_Item(i, item);
					// Returning here replaces only the first match and skips the append below.
					return;
				}
			}
			attachments.addItem(item);
	}

	/**
	 * Linear scan with the same comparison as put; an empty list gives false.
	 */
	private boolean contains(String name)
	{

			for (int i = 0; i < attachments.size(); i++)
			{
				if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.compare(attachments.get_Item(i).getName().toText(), name, true) == 0) 
				{
					return true;
				}
			}

		return false;
	}

	// textBody and bodyPart are one-element slots that receive the first matching node
	final void visitNode(MailNodeGroup node, MailNode[] textBody, MailNode[] bodyPart)
	{

			// Dispatch looks only at this node's own name: code 14 is handled as a group, 16 as a
			// term, and any other code passes its children to visitChildren.
			String nodeType = node.getName().toText();
			switch (propertyDescriptors.lookup(nodeType))
			{
				case 14: 
					visitGroup(node, textBody, bodyPart);
					break;
				case 16: 
					visitTerm(node, textBody, bodyPart);
					break;
				default:
					visitChildren(node, textBody, bodyPart);
						break;
			}
	}

	private void visitChildren(MailNodeGroup pqxParent, MailNode[] textBody, MailNode[] bodyPart)
	{

			// An empty group adds nothing and leaves both slots as they were.
			if (pqxParent.getChildren().size() < 1)
			{
				return;
			}

			// Only the first child is classified by kind; children from index 1 on are handled by
			// the loop below without any dispatch.
			String nodeType = pqxParent.getChildren().get_Item(0).getName().toText();
			switch (propertyDescriptors.lookup(nodeType))
			{
				case 14: 
					visitGroup((MailNodeGroup)pqxParent.getChildren().get_Item(0), textBody, bodyPart);
					break;
				case 16: 
					visitTerm((MailNodeGroup)pqxParent.getChildren().get_Item(0), textBody, bodyPart);
					break;
				case 19: 
					// The first child fills bodyPart only while the slot is empty and the child
					// has no content type or a media type not starting with the decoded prefix;
					// otherwise addNode turns it into a recipient.
					if (bodyPart[0] == null && (pqxParent.getChildren().get_Item(0).getContentType() == null || !com.belvovio.a.c.a.a.e.a.conversion.StringHelper.startsWith(pqxParent.getChildren().get_Item(0).getContentType().getMediaType(), StringDecoder.decode(new byte[]{}), (short) 5)))
					{
						bodyPart[0] = pqxParent.getChildren().get_Item(0);
					}
					else
					{
						addNode(pqxParent.getChildren().get_Item(0));
					}
					break;
				default:
						// For other codes, a first child whose name equals the decoded string may
						// claim the textBody slot under the same content-type rule; any other
						// first child goes to addNode.
						if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isEqual(nodeType, StringDecoder.decode(new byte[]{}), (short) 5)) 
						{
							if (textBody[0] == null && (pqxParent.getChildren().get_Item(0).getContentType() == null || !com.belvovio.a.c.a.a.e.a.conversion.StringHelper.startsWith(pqxParent.getChildren().get_Item(0).getContentType().getMediaType(), StringDecoder.decode(new byte[]{}), (short) 5)))
							{
								textBody[0] = pqxParent.getChildren().get_Item(0);
							}
							else
							{
								addNode(pqxParent.getChildren().get_Item(0));
							}
						}
						else
						{
							addNode(pqxParent.getChildren().get_Item(0));
						}
						break;
			}

			// In the remaining children, a nested group gives its direct children to addNode, one
			// level deep, and any other node is added itself; none of them can fill a slot.
			for (int i = 1; i < pqxParent.getChildren().size(); i++)
			{
				MailNodeGroup group = com.belvovio.ext.core.api.lib.rt.lang.util.NumberFormatter.tryCast(pqxParent.getChildren().get_Item(i), MailNodeGroup.class);

				if (group != null)
				{
					for (MailNode n : group.getChildren()) 
					{
						addNode(n);
					}
				}
				else
				{
					addNode(pqxParent.getChildren().get_Item(i));
				}
			}

	}

	private void visitGroup(MailNodeGroup pqxParent, MailNode[] textBody, MailNode[] bodyPart)
	{
		// Each child is classified: 15 recurses into visitChildren, 16 builds an attachment, 18
		// and 19 compete for the text and body slots, and any other code becomes an attachment
		// with no headers, carrying only name, display name and state.
		for (MailNode n : pqxParent.getChildren()) 
		{
				String nodeType = n.getName().toText();
			switch (propertyDescriptors.lookup(nodeType))
			{
				case 15: 
					visitChildren((MailNodeGroup) n, textBody, bodyPart);
					break;
				case 16: 
					AttachmentItem attachment = new AttachmentItem();
					attachment.setName(n.getName());
					attachment.setDisplayName(n.getDisplayName());
					attachment.setState(n.getState());
					collectSubterms((MailNodeGroup) n, attachment, textBody, bodyPart);
					// The attachment is added after collectSubterms has filled its headers; that
					// call may also fill the slots.
					getAttachments().addItem(attachment);
					break;
				case 18: 
					if (textBody[0] == null && (n.getContentType() == null || !com.belvovio.a.c.a.a.e.a.conversion.StringHelper.startsWith(n.getContentType().getMediaType(), StringDecoder.decode(new byte[]{}), (short) 5)))
					{
						textBody[0] = n;
					}
					else
					{
						addNode(n);
					}
					break;
				case 19: 
					if (bodyPart[0] == null && (n.getContentType() == null || !com.belvovio.a.c.a.a.e.a.conversion.StringHelper.startsWith(n.getContentType().getMediaType(), StringDecoder.decode(new byte[]{}), (short) 5)))
					{
						bodyPart[0] = n;
					}
					else
					{
						addNode(n);
					}
					break;
				default:
					AttachmentItem a = new AttachmentItem();
					a.setName(n.getName());
					a.setDisplayName(n.getDisplayName());
					a.setState(n.getState());
					getAttachments().addItem(a);
					break;
			}
		}
	}

	private void collectSubterms(MailNodeGroup pqxParent, AttachmentItem attachment, MailNode[] textBody, MailNode[] bodyPart)
	{
		for (MailNode n : pqxParent.getChildren()) 
		{
			String nodeType = n.getName().toText();
			switch (propertyDescriptors.lookup(nodeType))
			{
				// Unlike the other visitors, the first child with code 18 or 19 fills its empty
				// slot here whatever its content type.
				case 18: 
					if (textBody[0] == null)
					{
						textBody[0] = n;
					}
					else
					{
						addNode(n);
					}
					break;
				case 19: 
					if (bodyPart[0] == null)
					{
						bodyPart[0] = n;
					}
					else
					{
						addNode(n);
					}
					break;
				default:
					// Any other child becomes a header field of this attachment, not of the
					// message.
					addRecord(n, attachment.getHeaders());
					break;
			}
		}
	}

	private void addRecord(MailNode n, HeaderList headers)
	{
		// Copies display name, name and state only; the node's content type and value are not
		// carried into the field.
		MailField field = new MailField();
		field.setDisplayName(n.getDisplayName());
		field.setName(n.getName());
		field.setState(n.getState());
		headers.addItem(field);
	}

	private void addNode(MailNode n)
	{
		// Turns a node that did not claim a slot into a MailRecipient, copying name, content type
		// and state. The node's value is copied only when the new recipient's value is null or
		// empty.
		MailRecipient recipient = new MailRecipient();
		recipient.setName(n.getName());
		recipient.getContentInfo().setContentType(n.getContentType());
		recipient.setState(n.getState());
		if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(recipient.getValue()))
		{
			recipient.setValue(n.getValue());
		}
		getRecipients().addItem(recipient);
	}

	private void visitTerm(MailNodeGroup pqxParent, MailNode[] textBody, MailNode[] bodyPart)
	{

			for (MailNode n : pqxParent.getChildren()) 
			{

				String nodeType = n.getName().toText();
				switch (propertyDescriptors.lookup(nodeType))
				{
					case 14: 
						visitGroup((MailNodeGroup) n, textBody, bodyPart);
						break;
					case 18: 
						if (textBody[0] == null && (n.getContentType() == null || !com.belvovio.a.c.a.a.e.a.conversion.StringHelper.startsWith(n.getContentType().getMediaType(), StringDecoder.decode(new byte[]{}), (short) 5)))
						{
							textBody[0] = n;
						}
						else
						{
							addNode(n);
						}
						break;
					case 19: 
						if (bodyPart[0] == null && (n.getContentType() == null || !com.belvovio.a.c.a.a.e.a.conversion.StringHelper.startsWith(n.getContentType().getMediaType(), StringDecoder.decode(new byte[]{}), (short) 5)))
						{
							bodyPart[0] = n;
						}
						else
						{
							addNode(n);
						}
						break;
					default:
							// Because && binds before ||, a node becomes a recipient if it has no
							// content type and its name is equivalent to the decoded string, or if
							// its media type starts with the decoded prefix. Anything else becomes
							// a message-level header field.
							if (n.getContentType() == null && com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isEquivalent(nodeType, StringDecoder.decode(new byte[]{})) || n.getContentType() != null && com.belvovio.a.c.a.a.e.a.conversion.StringHelper.startsWith(n.getContentType().getMediaType(), StringDecoder.decode(new byte[]{}), (short) 5))
							{
								addNode(n);
							}
							else
							{
								addRecord(n, getHeaders());
							}
							break;
				}
			}
	}

	private MailMessage normalize(MailSaveOptions options)
	{
		// saveOptions is read once as a bit set, and all changes below are made to the message
		// returned by copy().
		int saveOptions = options.getSaveFlags();
		MailMessage message = copy();

			if (options.isDetectUrls()) 
			{

				String detectRegex = StringDecoder.decode(new byte[]{});

				com.belvovio.ext.core.api.lib.rt.lang.regex.PatternMatcher detectPattern = new com.belvovio.ext.core.api.lib.rt.lang.regex.PatternMatcher(detectRegex);
				// Every match's group 1 text that is non-null and not equal to StringHelperConst
				// is replaced by StringHelperConst in a buffer seeded from the plain body. The
				// body is rewritten only when there is at least one match.
				com.belvovio.ext.core.api.lib.rt.lang.regex.MatchGroups detectedUrls = detectPattern.matches(message.getPlainBody());

				if (detectedUrls.count() > 0) 
				{

					com.belvovio.ext.core.api.lib.rt.lang.text.TextBuffer tgbtPlainBody = new com.belvovio.ext.core.api.lib.rt.lang.text.TextBuffer(message.getPlainBody());
					for (com.belvovio.ext.core.api.lib.rt.lang.regex.ParseResult uri : detectedUrls) 
					{
						String hrefTarget = uri.getGroups().get(1).getValue();

						if (hrefTarget != null && !com.belvovio.a.c.a.a.e.a.conversion.StringHelper.stringEquals(hrefTarget, com.belvovio.a.c.a.a.e.a.conversion.StringHelper.StringHelperConst))
						{
							tgbtPlainBody.replace(hrefTarget, com.belvovio.a.c.a.a.e.a.conversion.StringHelper.StringHelperConst);
						}
					}
					message.setPlainBody(tgbtPlainBody.toString());
				}
			}

			if (!com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(message.getPlainBody()))
			{

					// A fixed substitution comes first. replaceMatchesWithTimeout runs only if the
					// searched text is still present after expandMatchesWithTimeout.
					message.setPlainBody(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.replace(message.getPlainBody(), StringDecoder.decode(new byte[]{}), com.belvovio.a.c.a.a.e.a.conversion.StringHelper.StringHelperConst));
					if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.contains(message.getPlainBody(), StringDecoder.decode(new byte[]{})))
					{
						expandMatchesWithTimeout(message, options);
						if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.contains(message.getPlainBody(), StringDecoder.decode(new byte[]{})))
						{
							replaceMatchesWithTimeout(message, options);
						}
					}

					// When the first search finds nothing, a second index is looked up. If it is
					// positive, the body is rebuilt as formatted culture text followed by the body
					// from that index, passing start 7 and length 13 for a 20-char body. A match
					// at 0 leaves the body unchanged.
					if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.indexOf(message.getPlainBody(), StringDecoder.decode(new byte[]{}), CharsetLookup.getComparison()) == -1)
					{
						int index = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.indexOf(message.getPlainBody(), StringDecoder.decode(new byte[]{}), CharsetLookup.getComparison());
						if (index > 0)
						{
							com.belvovio.ext.core.api.lib.rt.lang.text.TextBuffer r = new com.belvovio.ext.core.api.lib.rt.lang.text.TextBuffer(1024);
							r.appendFormat(StringDecoder.decode(new byte[]{}), message.culture.getWebName());
							r.append(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.substring(message.getPlainBody(), index, message.getPlainBody().length() - index));
							message.setPlainBody(r.toString());
						}
					
					}
					else if (message.getCharset() != null && message.culture != null && CharsetLookup.matches(message.culture, com.belvovio.ext.core.api.lib.rt.lang.text.TextEncoding.getSystemDefault()))
					{
						// Conversion by charset applies only when CharsetLookup.matches reports
						// the culture matching the system default; an empty result keeps the old
						// body.
						String str = convertString(message.getPlainBody(), message.getCharset());

						if (!com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(str))
						{
							message.setPlainBody(str);
						}
					}
					else if (message.culture != null)
					{
						// Otherwise the culture drives the conversion, and again an empty result
						// is ignored.
						String str = convertString(message.getPlainBody(), message.culture);
						if (!com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(str))
						{
							message.setPlainBody(str);
						}
					}
			}
			else if (message.basePath != null)
			{
				// An empty body falls back to reading basePath. A default encoding equal to the
				// system default is swapped for TextEncoding.getFallback(), and with no default
				// encoding TextFileReader.read is used.
				message.setPlainBody(message.getDefaultEncoding() != null ?
						TextFileReader.readWithEncoding(message.basePath, message.getDefaultEncoding().equals(com.belvovio.ext.core.api.lib.rt.lang.text.TextEncoding.getSystemDefault()) ? com.belvovio.ext.core.api.lib.rt.lang.text.TextEncoding.getFallback() : message.getDefaultEncoding()) :
					TextFileReader.read(message.basePath));
			}
			else
			{
				// With neither a body nor a path, the body is generated from a format string and
				// the culture's web name.
				message.setPlainBody(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(StringDecoder.decode(new byte[]{}), message.culture.getWebName()));
			}

			// Bit 1 hands the message to MailHeaderWriter.write; without it, combineAddress
			// rewrites the body with the options' address format. For example, saveOptions 11
			// (binary 1011) writes headers, keeps all recipients and sets states to 3.
			if ((saveOptions & 1) == 1)
			{
				MailHeaderWriter headerWriter = new MailHeaderWriter(options);
				headerWriter.write(message, saveOptions);
			}
			else
			{
				message.setPlainBody(MailHeaderWriter.combineAddress(message.getPlainBody(), options.getAddressFormat()));
			}

			if ((saveOptions & 2) != 2)
			{
				// Without bit 2, recipients with an invalid address are removed, iterating
				// backwards so that removeAt does not shift entries still to be checked.
				for (int recipientIndex = message.getRecipients().size() - 1; recipientIndex >= 0; recipientIndex--) 
				{
					if (!message.getRecipients().get_Item(recipientIndex).getAddress().isValid()) 
					{
						message.getRecipients().removeAt(recipientIndex);
					}
				}
			}

			if ((saveOptions & 8) == 8)
			{
				// Bit 8 sets state 3 on every attachment, each attachment header, every recipient
				// and every message header.
				for (AttachmentItem a : message.getAttachments()) 
				{
					a.setState(3);
					for (MailField r : a.getHeaders()) 
					{
						r.setState(3);
					}
				}

				for (MailRecipient r : message.getRecipients()) 
				{
					r.setState(3);
				}

				for (MailField r : message.getHeaders()) 
				{
					r.setState(3);
				}
			}

			// The joined value is saved before clear() wipes the store and is written back only if
			// non-empty; the entry under TypeTable.nameOf(16) is set in every case.
			String description = message.getPropertyStore().getJoinedValue(StringDecoder.decode(new byte[]{}));
			message.getPropertyStore().clear();

			if (!com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(description))
			{
				message.getPropertyStore().setValue(StringDecoder.decode(new byte[]{}), description);
			}

			message.getPropertyStore().setValue(TypeTable.nameOf(16), StringDecoder.decode(new byte[]{}));

		return message;
	}

	private static void expandMatchesWithTimeout(final MailMessage message, final MailSaveOptions options)
	{

			// The task edits only this buffer, which is written back to the body after the wait.
			// Whatever replacements were made before a timeout or interrupt end up in the result.
			com.belvovio.ext.core.api.lib.rt.lang.text.TextBuffer body = new com.belvovio.ext.core.api.lib.rt.lang.text.TextBuffer(message.getPlainBody());

			Runnable processing = new Runnable(){
				@Override
				public void run(){
					String pattern = StringDecoder.decode(new byte[]{});
					// Matching runs over the reversed body with the reversed pattern string, so
					// matches are found from the end of the text backwards; each match is reversed
					// again before use.
					Matcher expr = Pattern.compile(new StringBuilder(pattern).reverse().toString()).matcher(new StringBuilder(message.getPlainBody()).reverse());

					while (expr.find()) 
					{
						String found = new StringBuilder(expr.group()).reverse().toString();
						// Only matches that differ from StringHelperConst and also satisfy a
						// second pattern are rewritten.
						if (!com.belvovio.a.c.a.a.e.a.conversion.StringHelper.stringEquals(found, com.belvovio.a.c.a.a.e.a.conversion.StringHelper.StringHelperConst) && com.belvovio.ext.core.api.lib.rt.lang.regex.PatternMatcher.isMatch(found, StringDecoder.decode(new byte[]{})))
						{
							String replacement = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.replace(found, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
							// The matcher reads message.getPlainBody(), not the buffer, so edits
							// to the buffer do not move later matches.
							body.replace(found, replacement);
						}
					}								
				}
			};

			ExecutorService executor = Executors.newSingleThreadExecutor();
			Future<?> future = executor.submit(processing);

			// Executes the task applying the given timeout
			try{
				// Waits at most getTimeout() milliseconds. A timeout calls
				// options.onTimeout(message), an interrupt is swallowed, and a task failure with a
				// cause is rethrown wrapped in CodecException.
				future.get(options.getTimeout(), TimeUnit.MILLISECONDS);
			}catch(TimeoutException e){
				options.onTimeout(message);

			}catch(InterruptedException e){
				// Do nothing

			}catch(ExecutionException e){
				if(e.getCause() != null){
					throw new CodecException(e.getCause()); 
				}
			}finally{
				// Runs in every outcome, cancelling the task with interruption and shutting the
				// executor down so its thread is not kept for later calls.
				future.cancel(true);
				executor.shutdownNow();
			}

			message.setPlainBody(body.toString());
	}


	private static void replaceMatchesWithTimeout(final MailMessage message, final MailSaveOptions options)
	{

			com.belvovio.ext.core.api.lib.rt.lang.text.TextBuffer body = new com.belvovio.ext.core.api.lib.rt.lang.text.TextBuffer(message.getPlainBody());

			Runnable processing = new Runnable(){
				@Override
				public void run(){
					// Unlike the expand pass, this one scans the body forward and applies two
					// successive substitutions to StringHelperConst on each match before replacing
					// it in the buffer.
					Matcher expr = Pattern.compile(StringDecoder.decode(new byte[]{})).matcher(message.getPlainBody());

					while (expr.find()) 
					{
						String found = expr.group();
						String temp = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.replace(found, StringDecoder.decode(new byte[]{}), com.belvovio.a.c.a.a.e.a.conversion.StringHelper.StringHelperConst);
						String replacement = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.replace(temp, StringDecoder.decode(new byte[]{}), com.belvovio.a.c.a.a.e.a.conversion.StringHelper.StringHelperConst);
						body.replace(found, replacement);
					}								
				}
			};

			ExecutorService executor = Executors.newSingleThreadExecutor();
			Future<?> future = executor.submit(processing);

			// Executes the task applying the given timeout
			try{
				// Same timeout, interrupt and failure handling as expandMatchesWithTimeout,
				// including writing back a partly edited buffer.
				future.get(options.getTimeout(), TimeUnit.MILLISECONDS);
			}catch(TimeoutException e){
				options.onTimeout(message);

			}catch(InterruptedException e){
				// Do nothing

			}catch(ExecutionException e){
				if(e.getCause() != null){
					throw new CodecException(e.getCause()); 
				}
			}finally{
				future.cancel(true);
				executor.shutdownNow();
			}

			message.setPlainBody(body.toString());
	}

	/**
	 * Iterator that yields the owning message exactly once.
	 */
	private static class OneShotIterator implements com.belvovio.ext.core.api.lib.rt.system.collections.generic.iteration.Enumerator
	{

		/**
		 * The message that next() returns on every call.
		 */
		private final MailMessage owner;
		private boolean consumed;

		public OneShotIterator(MailMessage owner)
		{
			this.owner = owner;
			this.consumed = false;
		}

		public final MailMessage getOwner()
		{
			return owner;
		}

		public final boolean hasNext()
		{
			// hasNext itself marks the iterator consumed, so it returns true once until reset(); a
			// second call returns false even if next() was never called.
			if (!consumed)
			{
				consumed = true;
				return true;
			}
			return false;
		}

		/**
		 * Lets the same iterator yield the owner again.
		 */
		public final void reset()
		{
			consumed = false;
		}

		/**
		 * Holds no resources, so there is nothing to release.
		 */
		public final void dispose()
		{
		}

		@Override
		public void remove()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public Object next()
		{
			// Does not check or change consumed, so callers must pair it with hasNext to get a
			// single element.
			return getOwner();
		}
	}
}
