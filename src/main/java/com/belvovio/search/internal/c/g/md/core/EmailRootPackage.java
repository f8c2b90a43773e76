/*
 * Root package for email files. It exposes the email metadata as the lazy "Email" property and
 * builds page previews from a document rendered from the message. Subclasses supply the email
 * package, attachment clearing and serialization. ensureDocumentLoaded serializes once through
 * saveTo into a memory stream and loads a document that getPages and generatePreview share.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.awt.geom.Point2D;

public abstract class EmailRootPackage extends RootMetadataPackage
{
    /**
     * Cached rendered document, null until a preview or page list first needs it.
     */
    private com.belvovio.search.internal.c.g.md.internal.c.a.w.at document;

    EmailRootPackage(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream)
    {
        super(stream);

        // The delegate's invoke calls createEmailPackage, so the subclass builds the package from
        // its message when the delegate runs.
        addLazyProperty("Email", new LazyPackageDelegate()
        {
            @Override
            public String getDelegateId()
            {
                return "BelvoVio.Metadata.Formats.Email.EmailRootPackage.LoadEmailPackage()";
            }

            public MetadataPackage createPackage()
            {
                return createEmailPackage();
            }

            @Override
            public Object invoke()
            {
                return createPackage();
            }
        }, true);
    }

    public final EmailPackage getEmailPackage()
    {
        return getValue("Email").toClass(EmailPackage.class);
    }

    @Override
    boolean writesHeaderFirst()
    {
        return false;
    }

    /**
     * Clears the subclass's attachment data first, then nulls the attachment names only when the
     * properties check for "Email" passes, so the package does not list removed files.
     */
    public final void clearAttachments()
    {
        clearAttachmentData();
        if (getProperties().B("Email"))
        {
            getEmailPackage().setAttachedFileNames(null);
        }
    }

    @Override
    DocumentHandler generatePreview(final com.belvovio.search.internal.c.g.md.options.PreviewOptions options)
    {
        ensureDocumentLoaded();
        return new EmailDocumentHandler(options, document);
    }

    @Override
    ReadOnlyList<PageInfo> getPages()
    {
        try
        {
            ensureDocumentLoaded();
            final ReadOnlyList<PageInfo> pages = new ReadOnlyList<PageInfo>();
            for (int i = 0; i < document.getPageCount(); i++)
            {
                final Point2D size = document.asi(i).iQh();
                // Sizes are truncated to ints, and page numbers start at 1, so index 0 becomes
                // page 1.
                pages.add(new PageInfo((int)(double)size.getX(), (int)(double)size.getY(), i + 1));
            }
            return pages;
        }
        catch (final Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    abstract EmailPackage createEmailPackage();

    abstract void clearAttachmentData();

    abstract void saveTo(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream);

    private void ensureDocumentLoaded()
    {
        try
        {
            if (document == null)
            {
                final com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.m stream = new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.m();
                try
                {
                    saveTo(stream);
                    // Rewinds to the start so the loader reads the bytes saveTo just wrote.
                    stream.setPosition(0);
                    document = DocumentLoader.load(stream);
                }
                finally
                {
                    if (stream != null)
                    {
                        // Disposed even when loading fails, in which case the document stays null
                        // and the next call tries again.
                        stream.dispose();
                    }
                }
            }
        }
        catch (final Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
