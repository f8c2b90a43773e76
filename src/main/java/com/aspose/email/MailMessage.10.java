package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.system.ManagedResource;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.system.collections.generic.GenericList;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.system.collections.generic.TypedContract;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.system.io.MemoryStream;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.system.io.Stream;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.system.io.StreamWriter;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.lang.Base64Converter;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.lang.StringUtil;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.regex.TextMatch;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.regex.TextRegex;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.text.TextBuilder;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.text.TextEncoding;

import java.io.Closeable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailMessage extends MailBase implements IMessage, IPreferredTextEncodingProvider, TypedContract<MailMessage>, ManagedResource, Closeable
{
	String body;
	String htmlBody;
	TextEncoding bodyLocation;
	private ConversionProgressEventHandler progressHandler;
	
	
	private static void rewriteLinksWithTimeout2(final MailMessage message, MhtSaveOptions options)
	{		
		final TextBuilder replacer = new TextBuilder(message.getBodyText());
		// The rewrite runs on a worker thread so that the save options' timeout can stop it.
		Runnable o = new Runnable() {
            @Override
            public void run() {
                Matcher matcher = Pattern.compile(ByteStringDecoder.decode(new byte[]{}))
                        .matcher(message.getBodyText());

                while(matcher.find())
                {
                    String s1 = matcher.group();
                    String s2 = StringUtil.replace(s1, ByteStringDecoder.decode(new byte[]{}), StringUtil.EMPTY);
                    s2 = StringUtil.replace(s2, ByteStringDecoder.decode(new byte[]{}), StringUtil.EMPTY);
                    replacer.replace(s1, s2);
                }
            }
        };
		ExecutorService service = Executors.newSingleThreadExecutor();
		Future<?> future = service.submit(o);
		
		try
		{			
			future.get(options.getTimeout(), TimeUnit.MILLISECONDS);
		}		
		catch (java.util.concurrent.TimeoutException e)
		{
			options.fireTimeout(message);
		}
		catch (InterruptedException e)
		{
		}
		catch (ExecutionException e)
		{
			if (e.getCause() != null)
				throw new AsposeException(e.getCause());
		}
		finally
		{
			future.cancel(true);
			service.shutdownNow();
		}	
		
		message.setBodyText(replacer.toString());
	}
	
	
	private String replaceSenderTag(String s, TextEncoding from)
	{
		String sender = StringUtil.EMPTY;
		int startIndex = StringUtil.indexOf(s, ByteStringDecoder.decode(new byte[]{}), EncodingHelper.getDefaultEncoding());
		if (startIndex != -1)
		{
			int endIndex = StringUtil.indexOfFrom(s, ">", startIndex);
			sender = StringUtil.replace(
				s,
				StringUtil.substring(
					s,
					startIndex + ByteStringDecoder.decode(new byte[]{}).length(),
					endIndex - (startIndex + ByteStringDecoder.decode(new byte[]{}).length())
				),
				StringUtil.concatObjects(new Object[]{from.getName(), Character.valueOf('"')})
			);
		}
		return sender;
	}
	
	static TextEncoding parseSenderAddress(String s)
	{
		if (StringUtil.isNullOrEmpty(s))
		{
			return null;
		}

		TextEncoding senderAddress = null;
		int startIndex = StringUtil.find(s, ByteStringDecoder.decode(new byte[]{}), EncodingHelper.getDefaultEncoding());
		if (startIndex != -1)
		{
			int endIndex = StringUtil.indexOfFrom(s, ">", startIndex);
			String senderString = StringUtil.substring(
				s,
				startIndex + ByteStringDecoder.decode(new byte[]{}).length(),
				endIndex - (startIndex + ByteStringDecoder.decode(new byte[]{}).length()));

			try
			{
				senderAddress = EncodingHelper.parseAddress(StringUtil.replace(senderString, "\"", StringUtil.EMPTY));
			}
			catch(RuntimeException e)
			{
			}
		}
		return senderAddress;
	}
	
	private void writeHtml(Stream stream, HtmlSaveOptions options)
	{
		try
		{
			progressHandler = options.getProgressHandler();
			
			ProgressEventHandlerInfo info = new ProgressEventHandlerInfo();
		
			String content = StringUtil.EMPTY;
		
			if (bodyLocation != null)
			{
				content = replaceSenderTag(getBodyText(), bodyLocation);
			}
			
			if (StringUtil.isNullOrEmpty(content))
			{
				content = getBodyText();
			}
		
			// Cleaning message content
			if ((options.getSaveFlags() & 1) == 1)
			{
				HtmlRenderOptions renderOptions = new HtmlRenderOptions();
				renderOptions.setStripScripts((options.getSaveFlags() & 2) == 2);
				renderOptions.setStripStyles((options.getSaveFlags() & 4) == 4);
				renderOptions.setStripImages((options.getSaveFlags() & 8) == 8);
				renderOptions.setStripLinks((options.getSaveFlags() & 0x10) == 16);
				renderOptions.setStripFrames((options.getSaveFlags() & 0x20) == 32);
				renderOptions.setStripForms((options.getSaveFlags() & 0x40) == 64);
				renderOptions.setNormalize(true);

				boolean renderMessageContent =
					(options.getSaveFlags() & 0x80) == 128;
				boolean renderItems =
					(options.getSaveFlags() & 0x100) == 256;
				ContentRenderer renderer = new ContentRenderer(options);

				MessageContent msgcontent = null;
				MapiItemList items = null;
				
				MessageContent collectedMsgcontent[] = { msgcontent };
				MapiItemList collectedItems[] = { items };
				
				ContentRenderer.collectContent(this, collectedMsgcontent, collectedItems);
				
				msgcontent = collectedMsgcontent[0];
				items = collectedItems[0];
				
				if (msgcontent != null && renderMessageContent)
				{
					content = renderer.renderMessageContent(msgcontent, getBodyText(), getCulture());
				}
				else if (items != null && items.size() > 0 && renderItems)
				{
					setBodyCulture(TextEncoding.getDefault());
					content = renderer.renderItemList(items);
				}
				else
				{				
					TextBuilder plainTextContent = renderer.buildPartTree(this,
						renderOptions.getFlags());
				
					if (plainTextContent.getLength() > 0)
					{
						plainTextContent.appendHeader(ByteStringDecoder.decode(new byte[]{}));
					}
					if (StringUtil.isNullOrEmpty(content) && !StringUtil.isNullOrEmpty(body))
					{
						content = EncodingConverter.convert(body, getCulture());
					}
					
					MarkupBuilder doc = new MarkupBuilder();
					doc.setContent(ContentRenderer.prepare(content, renderer.getOptions()));
					content = doc.toMarkup(plainTextContent.toString());
				}
			}
		
			GenericList<AttachmentBase> subEntities =
				new GenericList<AttachmentBase>();
		
			for (Object item : getLinkedResourcesLazy())
			{
				subEntities.addItem((LinkedResource)item);
			}
		
			for (Object item : getAttachmentsLazy())
			{
				subEntities.addItem((Attachment)item);
			}
		
			AlternateView alternateView = getHtmlAlternateView();
			if (alternateView != null)
			{
				for (Object item : alternateView.getLinkedResources())
				{
					subEntities.addItem((LinkedResource)item);
				}
			}
		
			info.setEventType(0);
			info.setProgress(subEntities.size() == 0 ? 1 : subEntities.size() + 1);
			raiseProgress(info);
		
			if (!StringUtil.isNullOrEmpty(content))
			{
				info.setEventType(1);
				info.setTotal(1);
				raiseProgress(info);
			}
		
			if (subEntities.size() > 0)
			{
				content = embedAttachments(options, info, content, subEntities);
			}
		
			if (StringUtil.isNullOrEmpty(content) && !StringUtil.isNullOrEmpty(body))
			{
				content = EncodingConverter.convert(body, getCulture());
			}
		
			if (StringUtil.indexOf(content, ByteStringDecoder.decode(new byte[]{}), EncodingHelper.getDefaultEncoding()) < 0
				&& StringUtil.indexOf(content, ByteStringDecoder.decode(new byte[]{}), EncodingHelper.getDefaultEncoding()) < 0)
			{
				content = StringUtil.format(ByteStringDecoder.decode(new byte[]{}), new Object[]{content});
			}
				
			if (info.getTotal() == 0)
			{
				info.setEventType(1);
				info.setTotal(1);
				raiseProgress(info);
			}			
			
			TextEncoding al = this.getBodyCulture();
			if (al == null) 
				al = this.getCulture();
			
			StreamWriter write_info = new StreamWriter(stream, al);
			write_info.write(content);
			write_info.flush();
			info.setEventType(2);
			raiseProgress(info);
		}
		finally
		{
			progressHandler = null;
		}
	}
	
	private String embedAttachments(HtmlSaveOptions options, ProgressEventHandlerInfo info, String content, 
		GenericList<AttachmentBase> subEntities)
	{
		if (options.getResourceMode() == 1)
		{
			for (AttachmentBase attachment : subEntities)
			{
				content = embedAttachment(content, attachment);
				if (!StringUtil.isNullOrEmpty(content))
				{
					info.setEventType(1);
					info.setTotal(info.getTotal() + 1);
					raiseProgress(info);
				}
			}
		}
		else if (options.getResourceMode() == 2
			|| options.getResourceMode() == 3)
		{
			for (AttachmentBase attachment : subEntities)
			{
				ResourceHtmlRenderingEventArgs e = new ResourceHtmlRenderingEventArgs();
				options.invokeRender(attachment, e);
				String requestedResourceLocation = StringUtil.EMPTY;
				if (StringUtil.isNullOrEmpty(e.getSource()))
				{
					if (options.getResourceHandler() != null)
					{
						String data[] = { requestedResourceLocation };
						options.getResourceHandler().onResource(attachment, data);
						requestedResourceLocation = data[0];
					}				
				}
				else
				{
					if (options.getResourceMode() == 2)
					{						
						attachment.save(e.getSource());
					}
					requestedResourceLocation = e.getSource();
				}
										
				content = embedAttachmentSource(content, attachment, requestedResourceLocation, e.getCaption());
				if (!StringUtil.isNullOrEmpty(content))
				{
					info.setEventType(1);
					info.setTotal(info.getTotal() + 1);
					raiseProgress(info);
				}
			}
		}
		return content;
	}

	private static String embedAttachment(String content, AttachmentBase attachment)
	{
		String contentType = ByteStringDecoder.decode(new byte[]{});
		if (attachment.getContentType() != null && !StringUtil.isNullOrEmpty(attachment.getContentType().getMediaType()))
		{
			contentType = attachment.getContentType().getMediaType();
		}

		String dataPrefix = StringUtil.format(ByteStringDecoder.decode(new byte[]{}), new Object[]{contentType});
		String data = Base64Converter.toBase64(((MemoryStream)attachment.getContentStream()).toArray());
		String cidString = StringUtil.format(ByteStringDecoder.decode(new byte[]{}), new Object[]{attachment.getContentId()});
		if (!StringUtil.contains(content, cidString))
		{
			if (attachment.getUri() != null)
			{
				cidString = attachment.getUri().toUriString();
			}
		}

		content = StringUtil.replace(
			content,
			cidString,
			StringUtil.concat(
				new String[] {
					dataPrefix,
					data 
				}
		));
		return content;
	}

	private static String embedAttachmentSource(String content, AttachmentBase attachment, String filename, String caption)
	{
		String found = StringUtil.EMPTY;
		if (StringUtil.contains(content, StringUtil.format(ByteStringDecoder.decode(new byte[]{}), new Object[]{attachment.getContentId()})))
		{
			found = StringUtil.format(ByteStringDecoder.decode(new byte[]{}), new Object[]{attachment.getContentId()});
		}
		else if (StringUtil.contains(content, ByteStringDecoder.decode(new byte[]{})))
		{
			found = ByteStringDecoder.decode(new byte[]{});
		}
		else
		{
			TextMatch result = TextRegex.match(content, ByteStringDecoder.decode(new byte[]{}));
			if (result.isSuccess())
			{
				found = result.getValue();
			}
		}

		if (StringUtil.isNullOrEmpty(found))
		{
			return content;
		}

		if (StringUtil.isNullOrEmpty(caption))
		{
			return HtmlFragmentReplacer.replace(content, found, filename);
		}
		else
		{
			int imageIndex = StringUtil.indexOfText(content, found);
			int i = StringUtil.indexOfFrom(content, ">", imageIndex);
			i++;
			String checkString =
				StringUtil.insert(content, i, StringUtil.format(ByteStringDecoder.decode(new byte[]{}), new Object[]{caption}));

			// Walk back to the start of the tag that holds the match
			for (--imageIndex; checkString.charAt(imageIndex) != '<' && imageIndex != 0; --imageIndex);

			content =
				HtmlFragmentReplacer.replace(StringUtil.insert(checkString, imageIndex, ByteStringDecoder.decode(new byte[]{})), found,
					filename);
			return content;
		}
	}
	
	final AlternateView getHtmlAlternateView()
	{
		for (Object item : getAlternateViewsLazy())
		{
			AlternateView alternateView = (AlternateView)item;
			if (alternateView.getContentType() != null
				&& !StringUtil.isNullOrEmpty(alternateView.getContentType().getMediaType())
				&& StringUtil.areEqual(alternateView.getContentType().getMediaType(), MediaTypeNames.Text.HTML, (short) 5))
			{
				return alternateView;
			}
		}
		return null;
	}
	
	final AlternateView getTextAlternateView()
	{
		for (Object item : getAlternateViewsLazy())
		{
			AlternateView alternateView = (AlternateView)item;
			if (alternateView.getContentType() != null
				&& !StringUtil.isNullOrEmpty(alternateView.getContentType().getMediaType())
				&& StringUtil.areEqual(alternateView.getContentType().getMediaType(), MediaTypeNames.Text.PLAIN, (short) 5))
			{
				return alternateView;
			}
		}
		return null;
	}
	
	private boolean hasInlineResources()
	{
		for (AttachmentBase baseAttachment : collectAttachmentBases())
		{
			if (baseAttachment.getContentType() != null)
			{
				boolean ok =
					(StringUtil.startsWith(baseAttachment.getContentType().getMediaType(),
						ByteStringDecoder.decode(new byte[]{}))
							|| (baseAttachment.getContentType().getParameters().containsKey(ByteStringDecoder.decode(new byte[]{})) && StringUtil.areEqual(
								baseAttachment.getContentType().getParameters().get_Item(ByteStringDecoder.decode(new byte[]{})), ByteStringDecoder.decode(new byte[]{}),
								(short) 5)));

				if (!ok
					&& (ByteStringDecoder.decode(new byte[]{}).equals(baseAttachment.getContentType().getMediaType())
						|| ByteStringDecoder.decode(new byte[]{}).equals(baseAttachment.getContentType().getMediaType()))
					&& (ByteStringDecoder.decode(new byte[]{}).equals(baseAttachment.getContentType().getParameters().get_Item(ByteStringDecoder.decode(new byte[]{})))
						|| (ByteStringDecoder.decode(new byte[]{}).equals(baseAttachment.getContentType().getName()) && !ByteStringDecoder.decode(new byte[]{}).equals(baseAttachment.getContentType().getParameters().get_Item(ByteStringDecoder.decode(new byte[]{}))))))
				{
					ok = true;
				}

				if (ok)
				{
					return true;
				}
			}
		}
		return false;
	}

	private boolean hasContentIdResources()
	{
		for (AttachmentBase baseAttachment : collectAttachmentBases())
		{
			if (baseAttachment.getContentType() != null
				&& baseAttachment.getContentType().getParameters().containsKey(ByteStringDecoder.decode(new byte[]{}))
				&& StringUtil.areEqual(
					baseAttachment.getContentType().getParameters().get_Item(ByteStringDecoder.decode(new byte[]{})), ByteStringDecoder.decode(new byte[]{}),
					(short) 5))
			{
				return true;
			}
		}
		return false;
	}
}
