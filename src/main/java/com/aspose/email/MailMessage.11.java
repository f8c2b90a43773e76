package com.aspose.email;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.regex.Regex;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.impl.text.StringHelper;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.system.Disposable;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.system.EventArgs;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.system.EventHandler;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.system.collections.Enumerator;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.system.collections.generic.GenericEnumerable;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.system.collections.generic.GenericEnumerator;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.lib.system.collections.generic.GenericList;

import java.io.Closeable;
import java.util.Iterator;

public class MailMessage extends MailBase
        implements IMessage, IPreferredTextEncodingProvider, GenericEnumerable<MailMessage>, Disposable, Closeable {
    String body;
    String htmlBody;

    private GenericList<AttachmentBase> collectAttachmentBases() {
        GenericList<AttachmentBase> attachments =
                new GenericList<AttachmentBase>();
        // Add all alternate views
        for (Iterator iterator = getAlternateViewsLazy().iterator(); iterator.hasNext();) {
            AttachmentBase view = (AttachmentBase) iterator.next();
            attachments.addItem(view);
        }

        // Add all attachments.
        for (Iterator iterator = getAttachmentsLazy().iterator(); iterator.hasNext();) {
            AttachmentBase attachment = (AttachmentBase) iterator.next();
            attachments.addItem(attachment);
        }
        return attachments;
    }

    // Replaces the span from the last marker before the final occurrence of duplicate up to its end
    // with the formatted suffix; found[0] is cleared when no such span is found.
    private static String trimDuplicateSuffix(String text, String duplicate, String suffix,
            boolean[] found) {
        found[0] = true;
        if (StringHelper.isNullOrEmpty(text) || StringHelper.isNullOrEmpty(duplicate)
                || StringHelper.isNullOrEmpty(suffix)) {
            return text;
        }

        int lastIndex = StringHelper.lastIndexOf(text, duplicate);
        if (lastIndex == -1) {
            found[0] = false;
            return text;
        }
        String toCheck = StringHelper.substring(text, 0, lastIndex);
        int indexDots = StringHelper.indexOf(toCheck, StringDecoder.decode(new byte[]{}), (short) 5);
        int indexOfOffset = StringHelper.indexOf(toCheck, StringDecoder.decode(new byte[]{}), (short) 5);

        int indexOfCharacter = 0;
        String strA = StringHelper.EMPTY;
        if (indexDots > indexOfOffset) {
            indexOfCharacter = indexDots;
            strA = StringDecoder.decode(new byte[]{});
        } else {
            found[0] = false;
            return text;
        }

        String strB = StringHelper.substring(text, indexOfCharacter,
                (lastIndex + duplicate.length() - indexOfCharacter));
        return StringHelper.replace(text, strB, StringHelper.format(strA, new Object[]{suffix}));
    }

    private static String escapeRegex(String input) {
        input = StringHelper.replace(input, ".", StringDecoder.decode(new byte[]{}));
        input = StringHelper.replace(input, "+", StringDecoder.decode(new byte[]{}));
        input = StringHelper.replace(input, "[", StringDecoder.decode(new byte[]{}));
        input = StringHelper.replace(input, "]", StringDecoder.decode(new byte[]{}));
        input = StringHelper.replace(input, "$", StringDecoder.decode(new byte[]{}));
        input = StringHelper.replace(input, "^", StringDecoder.decode(new byte[]{}));
        input = StringHelper.replace(input, "(", StringDecoder.decode(new byte[]{}));
        input = StringHelper.replace(input, ")", StringDecoder.decode(new byte[]{}));
        input = StringHelper.replace(input, "{", StringDecoder.decode(new byte[]{}));
        input = StringHelper.replace(input, "}", StringDecoder.decode(new byte[]{}));

        return input;
    }

    private String encodeValue(String encode, String source) {
        String matchPattern = StringHelper.concat(new String[]{});
        Regex contentIDRegEx = new Regex(matchPattern, 66);

        return contentIDRegEx.replace(source, StringHelper.EMPTY);
    }

    private static class SingleMessageEnumerator implements GenericEnumerator {
        private final MailMessage owner;

        public final MailMessage getOwner() {
            return owner;
        }

        private boolean consumed;

        public SingleMessageEnumerator(MailMessage ownerMessage) {
            owner = ownerMessage;
            consumed = false;
        }

        @Override
        public final boolean hasNext() {
            if (consumed) {
                return false;
            }
            consumed = true;
            return true;
        }

        @Override
        public final void reset() {
            consumed = false;
        }

        @Override
        public final void dispose() {
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            return getOwner();
        }
    }

    private void subscribeEvents() {
        getAlternateViewsLazy().itemsChangedEvent.addHandler(new EventHandler() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public void invoke(Object sender, EventArgs event) {
                resetCachedBodies(sender, event);
            }
        });
        getAlternateViewsLazy().viewRemovedEvents.addHandler(new EventHandler() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            public void handle(Object sender, AlternateViewRemovedEventArgs args) {
                onAlternateViewRemoved(sender, args);
            }

            @Override
            public void invoke(Object sender, EventArgs event) {
                handle(sender, (AlternateViewRemovedEventArgs) event);
            }
        });
        getAlternateViewsLazy().linkedResourceRemovedEvents.addHandler(new EventHandler() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            public void handle(Object sender, LinkedResourceRemovedEventArgs args) {
                onLinkedResourceRemoved(sender, args);
            }

            @Override
            public void invoke(Object sender, EventArgs event) {
                handle(sender, (LinkedResourceRemovedEventArgs) event);
            }
        });
        getLinkedResourcesLazy().removedEventSource.addHandler(new EventHandler() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            public void handle(Object sender, LinkedResourceRemovedEventArgs args) {
                onLinkedResourceRemoved(sender, args);
            }

            @Override
            public void invoke(Object sender, EventArgs event) {
                handle(sender, (LinkedResourceRemovedEventArgs) event);
            }
        });
        getAttachmentsLazy().listenerHolder.addHandler(new EventHandler() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public void invoke(Object sender, EventArgs event) {
                onAttachmentsChanged(sender, event);
            }
        });
        getAlternateViewsLazy().linkedResourceEvents.addHandler(new EventHandler() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public void invoke(Object sender, EventArgs event) {
                onAlternateViewsChanged(sender, event);
            }
        });
    }

    protected void unsubscribeEvents() {
        getAlternateViewsLazy().itemsChangedEvent.removeHandler(new EventHandler() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public void invoke(Object sender, EventArgs event) {
                resetCachedBodies(sender, event);
            }
        });
        getAlternateViewsLazy().viewRemovedEvents.removeHandler(new EventHandler() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            public void handle(Object sender, AlternateViewRemovedEventArgs args) {
                onAlternateViewRemoved(sender, args);
            }

            @Override
            public void invoke(Object sender, EventArgs event) {
                handle(sender, (AlternateViewRemovedEventArgs) event);
            }
        });
        getAlternateViewsLazy().linkedResourceRemovedEvents.removeHandler(new EventHandler() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            public void handle(Object sender, LinkedResourceRemovedEventArgs args) {
                onLinkedResourceRemoved(sender, args);
            }

            @Override
            public void invoke(Object sender, EventArgs event) {
                handle(sender, (LinkedResourceRemovedEventArgs) event);
            }
        });
        getLinkedResourcesLazy().removedEventSource.removeHandler(new EventHandler() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            public void handle(Object sender, LinkedResourceRemovedEventArgs args) {
                onLinkedResourceRemoved(sender, args);
            }

            @Override
            public void invoke(Object sender, EventArgs event) {
                handle(sender, (LinkedResourceRemovedEventArgs) event);
            }
        });
        getAttachmentsLazy().listenerHolder.removeHandler(new EventHandler() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public void invoke(Object sender, EventArgs event) {
                onAttachmentsChanged(sender, event);
            }
        });
        getAlternateViewsLazy().linkedResourceEvents.removeHandler(new EventHandler() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public void invoke(Object sender, EventArgs event) {
                onAlternateViewsChanged(sender, event);
            }
        });
    }

    private void onAlternateViewsChanged(Object sender, EventArgs event) {
        getHeaders().remove(StringDecoder.decode(new byte[]{}));
    }

    private void onAttachmentsChanged(Object sender, EventArgs event) {
        getHeaders().remove(StringDecoder.decode(new byte[]{}));
    }

    private void onAlternateViewRemoved(Object sender, AlternateViewRemovedEventArgs e) {
        if (e.getView() != null && e.getView().getContentType() != null) {
            if (!StringHelper.isNullOrEmpty(e.getView().getContentType().getMediaType())) {
                String mediaType = e.getView().getContentType().getMediaType();
                switch (defaultHeaders.getIndex(mediaType)) {
                    case 18:
                        body = null;
                        break;
                    case 19:
                        htmlBody = null;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void resetCachedBodies(Object sender, EventArgs event) {
        this.body = null;
        this.htmlBody = null;
    }

    private void onLinkedResourceRemoved(Object sender, LinkedResourceRemovedEventArgs e) {
        String bodyText = getBodyText();

        for (String contentId : e.getContentIds()) {
            bodyText = encodeValue(contentId, bodyText);
        }

        setBodyText(bodyText);
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }

    @Override
    public Enumerator getUntypedEnumerator() {
        return getEnumerator();
    }

    private static class Placeholder {
    }
}
