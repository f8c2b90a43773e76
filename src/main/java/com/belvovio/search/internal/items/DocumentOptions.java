/*
 * Models a document item that can be built with default component blocks or read from an existing
 * MapiMessage, and that can turn back into a MapiMessage or be written to a stream. The two
 * constructors fill eight component blocks and an optional signature block, and the setters keep
 * all but the signature non-null. copyToMessage starts from the base class's message and then adds
 * the body, the subject, each block's tags and every attachment except the signature's.
 * writeBySelector and writeWithFormat pick an output format and either write that message or write
 * what ContentWriter produces from this object.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shaded.core.common.runtime.system.base.TypeComparer;
import com.belvovio.shaded.core.common.runtime.system.base.exceptions.ArgumentException;
import com.belvovio.shaded.core.common.runtime.system.base.exceptions.ArgumentNullException;
import com.belvovio.shaded.core.common.runtime.system.base.exceptions.InvalidOperationException;
import com.belvovio.shaded.core.common.runtime.system.base.exceptions.NotSupportedException;
import com.belvovio.shaded.core.common.runtime.system.base.io.MemoryStream;
import com.belvovio.shaded.core.common.runtime.system.base.io.Stream;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shaded.core.common.runtime.system.lang.text.PatternMatcher;
import com.belvovio.shaded.core.common.runtime.system.lang.types.NumberFormatter;
import java.util.Arrays;

public final class DocumentOptions extends MessageBase {
    /**
     * Assigned once in the static initializer and passed by the public constructor as the first
     * argument of setMessageData.
     */
    static final String baseName;
    /**
     * The eight block fields below stay non-null because the setters and the message constructor
     * always store a fresh or parsed instance, so copyToMessage calls them without checks;
     * signature is the only block left null when absent.
     */
    private PersonName layout;
    private StylesBlock styles;
    private ColorsBlock colors;
    private TextPropertyBlock margins;
    private DocumentProperties2 fonts;
    private DocumentPropertySet borders;
    private ImagesBlock images;
    private ImageInfo info;
    private SignatureBlock signature;
    /**
     * overrideTitle is set only by the message constructor when the property exists, and
     * defaultLabel receives whatever the overridden setSubject is given.
     */
    private String overrideTitle;
    private String defaultLabel;
    private String secondaryTitle;

    /**
     * Builds an empty item: every block gets its default instance through the setters, then
     * subject, message data and flags are set.
     */
    public DocumentOptions() {
        super();
        this.setInfo(new ImageInfo());
        this.setLayout(new PersonName());
        this.setBorders(new DocumentPropertySet());
        this.setStyles(new StylesBlock());
        this.setMargins(new TextPropertyBlock());
        this.setImages(new ImagesBlock());
        this.setFonts(new DocumentProperties2());
        this.setColors(new ColorsBlock());
        // This call goes to this class's override, so the value is stored in defaultLabel.
        this.setSubject(StringTable.get(873267203L, 265849L));
        this.setMessageData(DocumentOptions.baseName, StringHelper.StringHelperConst, StringHelper.StringHelperConst);
        // Flags start at 8; copyToMessage may later OR 0x10 into the flags of the message it
        // produces.
        this.setFlags(8L);
        if (LicenseVerifier.isSpecialMode()) {
            Diagnostics.initialize();
        }
    }

    /**
     * Reads an item from a message whose conversation topic passes matchesWithCode with code 5;
     * any other message throws InvalidOperationException before any block is read.
     */
    DocumentOptions(MapiMessage message) {
        super(message.getPropertyMap());
        if (!StringHelper.matchesWithCode(message.getConversationTopic(), StringDecoder.decode(new byte[] {}), (short) 5)) {
            throw new InvalidOperationException(StringDecoder.decode(new byte[] {}));
        }
        this.setPropertyStore(message.getPropertyStore());
        // Fields are assigned directly, bypassing the setters, because each block is built from
        // the message and so is already non-null.
        this.info = new ImageInfo(message);
        this.layout = new PersonName(message);
        this.styles = new StylesBlock(message);
        this.margins = new TextPropertyBlock(message);
        this.fonts = new DocumentProperties2(message);
        this.colors = new ColorsBlock(message);
        this.borders = new DocumentPropertySet(message);
        this.images = new ImagesBlock(message);
        // SignatureBlock.read may yield null, which copyToMessage and matchesSignature both
        // handle.
        this.signature = SignatureBlock.read(message);
        if (message.getPropertyMap().hasProperty(1728512030L)) {
            this.setOverrideTitle(message.getPropertyMap().getProperty(1728512030L).getString());
        }
        // Each attachment is added as the result of copy(), not as the entry the message holds.
        for (final PageEntry attachment : message.getAttachments()) {
            this.attachments.add(attachment.copy());
        }
    }

    /**
     * Overridden so the subject given here is kept in defaultLabel instead of being passed to the
     * base class.
     */
    @Override
    final void setSubject(String value) {
        this.defaultLabel = value;
    }

    final void setSecondaryTitle(String value) {
        this.secondaryTitle = value;
    }

    final void setOverrideTitle(String value) {
        this.overrideTitle = value;
    }

    public final PersonName getLayout() {
        return this.layout;
    }

    /**
     * A null argument is replaced by a new default block; the setters below follow the same rule.
     */
    public final void setLayout(PersonName value) {
        if (value == null) {
            value = new PersonName();
        }
        this.layout = value;
    }

    public final StylesBlock getStyles() {
        return this.styles;
    }

    public final void setStyles(StylesBlock value) {
        if (value == null) {
            value = new StylesBlock();
        }
        this.styles = value;
    }

    public final TextPropertyBlock getMargins() {
        return this.margins;
    }

    public final void setMargins(TextPropertyBlock value) {
        if (value == null) {
            value = new TextPropertyBlock();
        }
        this.margins = value;
    }

    public final DocumentProperties2 getFonts() {
        return this.fonts;
    }

    public final void setFonts(DocumentProperties2 value) {
        if (value == null) {
            value = new DocumentProperties2();
        }
        this.fonts = value;
    }

    public final ColorsBlock getColors() {
        return this.colors;
    }

    public final void setColors(ColorsBlock value) {
        if (value == null) {
            value = new ColorsBlock();
        }
        this.colors = value;
    }

    public final DocumentPropertySet getBorders() {
        return this.borders;
    }

    public final void setBorders(DocumentPropertySet value) {
        if (value == null) {
            value = new DocumentPropertySet();
        }
        this.borders = value;
    }

    public final ImagesBlock getImages() {
        return this.images;
    }

    public final void setImages(ImagesBlock value) {
        if (value == null) {
            value = new ImagesBlock();
        }
        this.images = value;
    }

    public final ImageInfo getInfo() {
        return this.info;
    }

    public final void setInfo(ImageInfo value) {
        if (value == null) {
            value = new ImageInfo();
        }
        this.info = value;
    }

    public final SignatureBlock getSignature() {
        return this.signature;
    }

    /**
     * Unlike the other setters this accepts null, which stops copyToMessage from writing a
     * signature and makes matchesSignature return false.
     */
    public final void setSignature(SignatureBlock value) {
        this.signature = value;
    }

    /**
     * Selector 2 writes the message form, 0 and 1 go through writeWithFormat with a default
     * FormatOptions2 or MarkupOptions, and any other value throws NotSupportedException.
     */
    void writeBySelector(final Stream stream, final int selector) {
        switch (selector) {
            case 2: {
                this.copyToMessage().writeTo(stream);
                break;
            }
            case 0: {
                this.writeWithFormat(stream, FormatOptions2.createDefault());
                break;
            }
            case 1: {
                this.writeWithFormat(stream, MarkupOptions.createDefault());
                break;
            }
            default: {
                throw new NotSupportedException(StringDecoder.decode(new byte[] {}));
            }
        }
    }

    /**
     * Checks stream, format and writability in that order, then branches on the format's type
     * code; only codes 0, 1 and 2 are supported.
     */
    void writeWithFormat(final Stream stream, final ExportFormat format) {
        if (stream == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }
        if (format == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }
        if (!stream.canWrite()) {
            throw new NotSupportedException(StringDecoder.decode(new byte[] {}));
        }
        switch (format.getFormatType()) {
            case 2: {
                this.copyToMessage().writeTo(stream);
                break;
            }
            case 0: {
                // castTo gives null when format is not a FormatOptions2, so a type code of 0 on
                // another class raises ArgumentException.
                final FormatOptions2 options = NumberFormatter.castTo(format, FormatOptions2.class);
                if (options == null) {
                    throw new ArgumentException(StringDecoder.decode(new byte[] {}));
                }
                // Only a text format equal to the TextFormatOptions type is accepted for line
                // output.
                if (!TypeComparer.areEqual(NumberFormatter.typeOf(TextFormatOptions.class), options.getTextFormat())) {
                    throw new NotSupportedException(StringDecoder.decode(new byte[] {}));
                }
                LineFileHelper.writeLines(stream, new ContentWriter(this).getLines(), options);
                break;
            }
            case 1: {
                // ContentWriter's byte list is cast to MemoryStream and its whole contents are
                // written from offset 0.
                final byte[] bytes = NumberFormatter.castTo(new ContentWriter(this).getBytesList(), MemoryStream.class).toArray();
                stream.write(bytes, 0, bytes.length);
                break;
            }
            default: {
                throw new NotSupportedException(StringDecoder.decode(new byte[] {}));
            }
        }
    }

    /**
     * Rejects a null body, and for code page 1 only, strips pattern matches when the body starts
     * with the configured prefix before the base class stores it.
     */
    @Override
    public void setBodyWithCodePage(final String value, final int codePage) {
        ArgumentGuard.checkNotNull(value, StringDecoder.decode(new byte[] {}));
        String text = value;
        if (codePage == 1 && StringHelper.startsWith(value, StringDecoder.decode(new byte[] {}))) {
            text = new PatternMatcher(StringDecoder.decode(new byte[] {})).replace(value, StringHelper.StringHelperConst);
        }
        super.setBodyWithCodePage(text, codePage);
    }

    @Override
    MapiMessage copyToMessage() {
        final MapiMessage message = super.copyToMessage();
        // An empty or null styles text leaves the message body untouched; type codes 1, 2 and 0
        // set the body with that code page, and any other type writes no body.
        if (!StringHelper.isNullOrEmpty(this.getStyles().getText())) {
            switch (this.getStyles().getType()) {
                case 1: {
                    String text = this.getStyles().getText();
                    // Same prefix handling as setBodyWithCodePage for code page 1, applied here
                    // because the message's own setter is called.
                    if (StringHelper.startsWith(text, StringDecoder.decode(new byte[] {}))) {
                        text = new PatternMatcher(StringDecoder.decode(new byte[] {})).replace(this.getStyles().getText(), StringHelper.StringHelperConst);
                    }
                    message.setBodyWithCodePage(text, 1);
                    break;
                }
                case 2: {
                    message.setBodyWithCodePage(this.getStyles().getText(), 2);
                    break;
                }
                case 0: {
                    message.setBodyWithCodePage(this.getStyles().getText(), 0);
                    break;
                }
            }
        }
        // The subject falls back from the transport headers to the layout's other names and then
        // to StringHelperConst, so setSubjectWithPrefix never receives null.
        String subject = this.getTransportHeaders();
        if (subject == null) {
            subject = this.layout.getOtherNames();
        }
        if (subject == null) {
            subject = StringHelper.StringHelperConst;
        }
        message.setSubjectWithPrefix(subject);
        this.getInfo().writeTags(message);
        this.getLayout().writeTags(message);
        this.styles.writeStyles(message);
        this.getMargins().save(message);
        this.fonts.writeTo(message);
        this.colors.writeColors(message);
        this.borders.save(message);
        this.images.writeImages(message);
        if (this.signature != null) {
            this.signature.writeSignature(message);
        }
        // The signature attachment is written by the signature block, so it is skipped here
        for (final PageEntry attachment : this.attachments) {
            if (!this.matchesSignature(attachment)) {
                message.getAttachments().add(attachment.copy());
            }
        }
        // With at least one attachment, the long property is set to 1 and 0x10 is ORed into the
        // message's flags, e.g. flags 0x08 become 0x18.
        if (message.getAttachments().size() != 0) {
            message.setLongProperty(236650507L, 1L);
            message.setFlags(message.getFlags3() | 0x10L);
        }
        return message;
    }

    /**
     * Compares attachment bytes by content with Arrays.equals, so a copied attachment holding the
     * same data as the signature still matches.
     */
    private boolean matchesSignature(final PageEntry attachment) {
        return this.signature != null && Arrays.equals(this.signature.getSignatureData(), attachment.getData5());
    }

    static {
        // Initialized here rather than inline so the decoded value is ready before any constructor
        // uses it.
        baseName = StringDecoder.decode(new byte[] {});
    }
}
