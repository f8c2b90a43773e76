package com.aspose.email;

import com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.system.IDisposable;
import com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.system.collections.generic.IGenericEnumerable;
import com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.lang.StringExtensions;
import com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.operators.Operators;
import com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.regex.Match;
import com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.regex.MatchCollection;
import com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.regex.Regex;
import com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.text.Encoding;
import com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.text.TextBuilder;

import java.io.Closeable;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mail message class.
 * 
 */
public class MailMessage extends MailBase implements IMessage, IPreferredTextEncodingProvider, IGenericEnumerable<MailMessage>, IDisposable, Closeable
{
    AlternateViewCollection alternateViews = new AlternateViewCollection();
    String body;
    String htmlBody;
    Encoding bodyLocation;

    final void addAlternateView(String mediaType, AlternateView alternateView)
    {
        for (int i = 0; i < alternateViews.size(); i++)
        {
            if (StringExtensions.compare(((AlternateView)alternateViews.get_Item(i)).getContentType().getMediaType(), mediaType, true) == 0)
            {
                if (((AlternateView)alternateViews.get_Item(i)).getLinkedResources() != null)
                {
                    for (LinkedResource item :((AlternateView)alternateViews.get_Item(i)).getLinkedResources())
                    {
                        alternateView.getLinkedResources().addItem(item);
                    }
                }
                
                alternateViews.set_Item(i, alternateView);
                return;
            }
        }
        
        alternateViews.addItem(alternateView);
    }

    private boolean hasAlternateViewOfType(String mediaType)
    {
        for (int i = 0; i < alternateViews.size(); i++)
        {
            if (StringExtensions.compare(((AlternateView)alternateViews.get_Item(i)).getContentType().getMediaType(), mediaType, true) == 0)
            {
                return true;
            }
        }

        return false;
    }

    final void sortTopLevelParts(ContentTree tree, ContentRef[] yet, ContentRef[] yet2)
    {
        String lastElement = tree.getContentType().getMediaType();
        switch (defaultHeaders.getIndex(lastElement))
        {
            case 16:
                processMixedParts(tree, yet, yet2);
                return;
            case 14:
                processRelatedParts(tree, yet, yet2);
                return;
            default:
                processMultipartBody(tree, yet, yet2);
                return;
        }
    }

    private void processMultipartBody(ContentTree tree, ContentRef[] yet, ContentRef[] yet2)
    {
        if (tree.getParts().size() < 1)
        {
            return;
        }

        String lastElement = ((ContentRef)tree.getParts().get_Item(0)).getContentType().getMediaType();
        switch (defaultHeaders.getIndex(lastElement))
        {
            case 16:
                processMixedParts((ContentTree)tree.getParts().get_Item(0), yet, yet2);
                break;
            case 14:
                processRelatedParts((ContentTree)tree.getParts().get_Item(0), yet, yet2);
                break;
            case 19:
                if (yet2[0] == null && ((((ContentRef)tree.getParts().get_Item(0)).getContentDisposition() == null) ||
                     (!StringExtensions.equalsWith(((ContentRef)tree.getParts().get_Item(0)).getContentDisposition().getDispositionType(), StringDecoder.decode(new byte[]{}), (short)5))))
                {
                    yet2[0] = (ContentRef)tree.getParts().get_Item(0);
                }
                else
                {
                    addAttachment((ContentRef)tree.getParts().get_Item(0));
                }
                break;
            default:
                if (StringExtensions.startsWith(lastElement, StringDecoder.decode(new byte[]{}), (short)5))
                {
                    if (yet[0] == null && ((((ContentRef)tree.getParts().get_Item(0)).getContentDisposition() == null) ||
                         (!StringExtensions.equalsWith(((ContentRef)tree.getParts().get_Item(0)).getContentDisposition().getDispositionType(), StringDecoder.decode(new byte[]{}), (short)5))))
                    {
                        yet[0] = (ContentRef)tree.getParts().get_Item(0);
                    }
                    else
                    {
                        addAttachment((ContentRef)tree.getParts().get_Item(0));
                    }
                }
                else
                {
                    addAttachment((ContentRef)tree.getParts().get_Item(0));
                }
                break;
        }
        // the remaining parts become attachments
        for (int i = 1; i < tree.getParts().size(); i++)
        {
            ContentTree mixed = Operators.as(tree.getParts().get_Item(i), ContentTree.class);
            if (mixed != null)
            {
                for (ContentRef item : mixed.getParts())
                {
                    addAttachment(item);
                }
            }
            else
            {
                addAttachment((ContentRef)tree.getParts().get_Item(i));
            }
        }
    }

    private void processRelatedParts(ContentTree tree, ContentRef[] yet, ContentRef[] yet2)
    {
        for (ContentRef part : tree.getParts())
        {
            String lastElement = part.getContentType().getMediaType();
            switch (defaultHeaders.getIndex(lastElement))
            {
                case 15:
                    processMultipartBody((ContentTree)part, yet, yet2);
                    break;
                case 16:
                    AlternateView view = new AlternateView();
                    view.setContentType(part.getContentType());
                    view.setContentId(part.getContentId());
                    view.setTransferEncoding(part.getTransferEncoding());
                    addViewResources((ContentTree)part, view, yet, yet2);
                    getAlternateViewsLazy().addItem(view);
                    break;
                case 18:
                    if (yet[0] == null && ((part.getContentDisposition() == null) ||
                         (!StringExtensions.equalsWith(part.getContentDisposition().getDispositionType(), StringDecoder.decode(new byte[]{}), (short)5))))
                    {
                        yet[0] = part;
                    }
                    else
                    {
                        addAttachment(part);
                    }
                    break;
                case 19:
                    if (yet2[0] == null && ((part.getContentDisposition() == null) ||
                         (!StringExtensions.equalsWith(part.getContentDisposition().getDispositionType(), StringDecoder.decode(new byte[]{}), (short)5))))
                    {
                        yet2[0] = part;
                    }
                    else
                    {
                        addAttachment(part);
                    }
                    break;
                default:
                    AlternateView view1 = new AlternateView();
                    view1.setContentType(part.getContentType());
                    view1.setContentId(part.getContentId());
                    view1.setTransferEncoding(part.getTransferEncoding());
                    getAlternateViewsLazy().addItem(view1);

                    break;
            }
        }
    }

    private void addViewResources(ContentTree tree, AlternateView alternateView, ContentRef[] yet, ContentRef[] yet2)
    {
        for (ContentRef part : tree.getParts())
        {
            String lastElement = part.getContentType().getMediaType();
            switch (defaultHeaders.getIndex(lastElement))
            {
                case 18:
                    if (yet[0] == null)
                    {
                        yet[0] = part;
                    }
                    else
                    {
                        addAttachment(part);
                    }
                    break;
                case 19:
                    if (yet2[0] == null)
                    {
                        yet2[0] = part;
                    }
                    else
                    {
                        addAttachment(part);
                    }
                    break;
                default:
                    addLinkedResource(part, alternateView.getLinkedResources());
                    break;
            }
        }
    }

    private void addLinkedResource(ContentRef part, LinkedResourceCollection linkedResources)
    {
        LinkedResource linkedResource = new LinkedResource();
        linkedResource.setContentId(part.getContentId());
        linkedResource.setContentType(part.getContentType());
        linkedResource.setTransferEncoding(part.getTransferEncoding());
        linkedResources.addItem(linkedResource);
    }

    private void addAttachment(ContentRef part)
    {
        Attachment attachment = new Attachment();
        attachment.setContentType(part.getContentType());
        attachment.getPart().loadContent(part.getContentDisposition());
        attachment.setTransferEncoding(part.getTransferEncoding());
        if (StringExtensions.isNullOrEmpty(attachment.getName()))
        {
            attachment.setName(part.getFileName());
        }
        getAttachmentsLazy().addItem(attachment);
    }

    private void processMixedParts(ContentTree tree, ContentRef[] yet, ContentRef[] yet2)
    {
        for (ContentRef part : tree.getParts())
        {
            String lastElement = part.getContentType().getMediaType();
            switch (defaultHeaders.getIndex(lastElement))
            {
                case 18:
                    if (yet[0] == null && ((part.getContentDisposition() == null) ||
                        (!StringExtensions.equalsWith(part.getContentDisposition().getDispositionType(), StringDecoder.decode(new byte[]{}), (short)5))))
                    {
                        yet[0] = part;
                    }
                    else
                    {
                        addAttachment(part);
                    }
                    break;
                case 19:
                    if (yet2[0] == null && ((part.getContentDisposition() == null) ||
                        (!StringExtensions.equalsWith(part.getContentDisposition().getDispositionType(), StringDecoder.decode(new byte[]{}), (short)5))))
                    {
                        yet2[0] = part;
                    }
                    else
                    {
                        addAttachment(part);
                    }
                    break;
                case 14:
                    processRelatedParts((ContentTree)part, yet, yet2);
                    break;
                default:
                    if (((part.getContentDisposition() == null) && StringExtensions.beginsWith(lastElement, StringDecoder.decode(new byte[]{}))) ||
                        ((part.getContentDisposition() != null) && StringExtensions.equalsWith(part.getContentDisposition().getDispositionType(), StringDecoder.decode(new byte[]{}), (short)5)))
                    {
                        addAttachment(part);
                    }
                    else
                    {
                        addLinkedResource(part, getLinkedResourcesLazy());
                    }
                    break;
            }
        }
    }

    private MailMessage prepareMhtMessage(MhtSaveOptions mhtOptions)
    {
        int mode = mhtOptions.getRetryCount();
        MailMessage mhtMessage = this.cloneMessage();
        if (mhtOptions.isRemoveHidden())
        {
            String regex = StringDecoder.decode(new byte[]{});
            MatchCollection matches = new Regex(regex).matches(mhtMessage.getBodyText());
            if (matches.getCount() > 0)
            {
                TextBuilder sb = new TextBuilder(mhtMessage.getBodyText());
                Iterator iterator = matches.iterator();
                while (iterator.hasNext())
                {
                    String link = ((Match)iterator.next()).getGroups().getGroup(1).getValue();
                    if (link != null && !StringExtensions.areEqual(link, StringExtensions.Empty))
                    {
                        sb.replace(link, StringExtensions.Empty);
                    }
                }
                mhtMessage.setBodyText(sb.toString());
            }

        }

        if (!StringExtensions.isNullOrEmpty(mhtMessage.getBodyText()))
        {
            mhtMessage.setBodyText(StringExtensions.replace(mhtMessage.getBodyText(), StringDecoder.decode(new byte[]{}), StringExtensions.Empty));
            if (StringExtensions.contains(mhtMessage.getBodyText(), StringDecoder.decode(new byte[]{})))
            {
                rewriteLinksWithTimeout(mhtMessage, mhtOptions);
                if (StringExtensions.contains(mhtMessage.getBodyText(), StringDecoder.decode(new byte[]{})))
                {
                    rewriteLinksWithTimeout2(mhtMessage, mhtOptions);
                }
            }
            if (StringExtensions.indexOf(mhtMessage.getBodyText(), StringDecoder.decode(new byte[]{}), DebugLog.getComparison()) == -1)
            {
                int index = StringExtensions.indexOf(mhtMessage.getBodyText(), StringDecoder.decode(new byte[]{}), DebugLog.getComparison());
                if (index > 0)
                {
                    TextBuilder sb = new TextBuilder(1024);
                    sb.appendFormat(StringDecoder.decode(new byte[]{}), mhtMessage.bodyLocation.getWebName());
                    sb.append(StringExtensions.substring(mhtMessage.getBodyText(), index, mhtMessage.getBodyText().length() - index));
                    mhtMessage.setBodyText(sb.toString());
                }
            }
            else if ((mhtMessage.getMessageIdField() != null) &&
                (mhtMessage.bodyLocation != null) &&
                (DebugLog.sameEncoding(mhtMessage.bodyLocation, Encoding.getDefault())))
            {
                String replaced = replaceSenderTag(mhtMessage.getBodyText(), mhtMessage.getMessageIdField());
                if (!StringExtensions.isNullOrEmpty(replaced))
                {
                    mhtMessage.setBodyText(replaced);
                }
            }
            else if (mhtMessage.bodyLocation != null)
            {
                String replaced = replaceSenderTag(mhtMessage.getBodyText(), mhtMessage.bodyLocation);
                if (!StringExtensions.isNullOrEmpty(replaced))
                {
                    mhtMessage.setBodyText(replaced);
                }
            }
        }
        else
        // no body text yet: build it from the plain body
        if (mhtMessage.body != null)
        {
            mhtMessage.setBodyText(mhtMessage.getCulture() != null ? EncodingConverter.convert(mhtMessage.body, mhtMessage.getCulture().equals(Encoding.getDefault()) ? Encoding.getUTF8() : mhtMessage.getCulture()) : EncodingConverter.convertDefault(mhtMessage.body));
        }
        else
        {
            mhtMessage.setBodyText(StringExtensions.format(StringDecoder.decode(new byte[]{}), new Object[] { mhtMessage.bodyLocation.getWebName() }));
        }
        //format body
        if ((mode & 1) == 1)
        {
            MhtBodyFormatter formatter = new MhtBodyFormatter(mhtOptions);
            formatter.format(mhtMessage, mode);
        }
        else
        {
            mhtMessage.setBodyText(MhtBodyFormatter.applyTemplate(mhtMessage.getBodyText(), mhtOptions.getTemplate()));
        }

        // remove attachments that are not inline
        if ((mode & 2) != 2)
        {
            for (int i = mhtMessage.getAttachmentsLazy().size() - 1; i >= 0; i--)
            {
                if (!mhtMessage.getAttachmentsLazy().get_Item(i).getContentDisposition().getInline())
                {
                    mhtMessage.getAttachmentsLazy().removeAt(i);
                }
            }
        }

        // set the same transfer encoding on every part
        if ((mode & 8) == 8)
        {
            for (AlternateView view : mhtMessage.getAlternateViewsLazy())
            {
                view.setTransferEncoding(3);
                for (LinkedResource linkedResource : view.getLinkedResources())
                {
                    linkedResource.setTransferEncoding(3);
                }
            }
            for (Attachment attachment : mhtMessage.getAttachmentsLazy())
            {
                attachment.setTransferEncoding(3);
            }
            for (LinkedResource linkedResource : mhtMessage.getLinkedResourcesLazy())
            {
                linkedResource.setTransferEncoding(3);
            }
        }

        String contentID = mhtMessage.getHeaders().get_Item(StringDecoder.decode(new byte[]{}));
        mhtMessage.getHeaders().clear();
        if (!StringExtensions.isNullOrEmpty(contentID))
        {
            mhtMessage.getHeaders().set_Item(StringDecoder.decode(new byte[]{}), contentID);
        }
        mhtMessage.getHeaders().set_Item(HeaderNames.get(16), StringDecoder.decode(new byte[]{}));
        return mhtMessage;
    }

    private static void rewriteLinksWithTimeout(final MailMessage mailMessage, MhtSaveOptions mhtOptions)
    {
        final TextBuilder sb = new TextBuilder(mailMessage.getBodyText());

        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                // the pattern is applied to the reversed body text
                Pattern pattern = Pattern.compile(new StringBuilder(StringDecoder.decode(new byte[]{})).reverse().toString());

                Matcher match = pattern.matcher(new StringBuilder(mailMessage.getBodyText()).reverse());
                while (match.find())
                {
                    String link = new StringBuilder(match.group()).reverse().toString();
                    if (!StringExtensions.areEqual(link, StringExtensions.Empty) && Regex.isMatch(link, StringDecoder.decode(new byte[]{})))
                    {
                        String newLink = StringExtensions.replace(link, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
                        sb.replace(link, newLink);
                    }
                }
            }
        };
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future future = executor.submit(r);
        try
        {
            future.get(mhtOptions.getTimeout(), TimeUnit.MILLISECONDS);
        }
        catch (java.util.concurrent.TimeoutException ex)
        {
            mhtOptions.fireTimeout(mailMessage);
        }
        catch (InterruptedException e)
        {
        }
        catch (ExecutionException e)
        {
            if (e.getCause() != null)
            {
                throw new AsposeException(e.getCause());
            }
        }
        finally
        {
            future.cancel(true);
            executor.shutdownNow();
        }
        mailMessage.setBodyText(sb.toString());
    }

}
