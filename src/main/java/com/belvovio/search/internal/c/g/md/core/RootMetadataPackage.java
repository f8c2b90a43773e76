/*
 * Wraps an input stream as the root of a metadata tree and writes it back out. The constructor
 * stores the stream and creates a writer. It reads a writable flag from a factory-made settings
 * object and loads entries from the stream. It also registers a lazy "FileType" property that the
 * subclass builds through createFileTypePackage only when it is first read. Output goes through
 * writeStream, which every save and write path uses except the no-argument save; that one writes
 * back into the source stream. Both refuse to run when the package is not writable, and both call
 * the onWrite hook after the writer.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.Operators;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.NotSupportedException;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.Record;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.IDictionary;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.io.File;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.io.FileStream;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.io.Path;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.io.Stream;
import com.belvovio.search.internal.c.g.md.options.PreviewSettings;

public abstract class RootMetadataPackage extends MetadataPackage
{
    /**
     * The order of steps matters: the stream must be set before the entries load from it, and the
     * property dictionary must exist before addLazyProperty adds to it.
     */
    RootMetadataPackage(Stream stream)
    {
        super(MetadataType.Root);
        setStream(stream);
        setWriter(new MetadataWriter());
        setWritable(((WritableSettings)ObjectFactory.create(Operators.typeOf(WritableSettings.class))).isWritable());
        setEntries((EntryCollection)ObjectFactory.create(Operators.typeOf(EntryCollection.class)));
        getEntries().load(getStream());
        setProperties(new PropertyDictionary<String, MetadataProperty>());
        // The final argument true is passed on as lazySanitize for this property.
        addLazyProperty("FileType", new LazyLoader()
        {
            @Override
            public String getDelegateId() { return "BelvoVio.Metadata.Common.RootMetadataPackage.LoadFileFormat()"; }
            public MetadataPackage loadPackage() { return createFileTypePackage(); }
            @Override
            public Object invoke() { return loadPackage(); }
        }, true);
    }

    RootMetadataPackage(FileAccessor fileAccessor)
    {
        this(fileAccessor.getStream());
    }

    public final FileTypePackage getFileType()
    {
        // The first read runs the lazy loader and so calls createFileTypePackage; later reads go
        // through the property dictionary.
        return getValue("FileType").toClass(FileTypePackage.class);
    }

    /**
     * Package-private and not final, so subclasses can override this default of false.
     */
    boolean isEncrypted()
    {
        return false;
    }

    /**
     * Fixed once at construction; save and writeStream check it before any output is written.
     */
    private boolean writable;

    final boolean isWritable()
    {
        return writable;
    }

    private void setWritable(boolean writable)
    {
        this.writable = writable;
    }

    private Stream stream;

    final Stream getStream()
    {
        return stream;
    }

    final void setStream(Stream stream)
    {
        this.stream = stream;
    }

    private EntryCollection entries;

    final EntryCollection getEntries()
    {
        return entries;
    }

    private void setEntries(EntryCollection entries)
    {
        this.entries = entries;
    }

    private MetadataWriter writer;

    final MetadataWriter getWriter()
    {
        return writer;
    }

    private void setWriter(MetadataWriter value)
    {
        writer = value;
    }

    private PropertyDictionary<String, MetadataProperty> properties;

    final PropertyDictionary<String, MetadataProperty> getProperties()
    {
        return properties;
    }

    private void setProperties(PropertyDictionary<String, MetadataProperty> value)
    {
        properties = value;
    }

    @Override
    IDictionary<String, MetadataProperty> getPropertyMap()
    {
        return getProperties();
    }

    /**
     * Hook deciding whether writeStream copies the source stream before the writer output; when it
     * returns false, that copy is used only as a fallback.
     */
    boolean writesHeaderFirst()
    {
        return true;
    }

    @Override
    public int sanitize()
    {
        int count = 0;
        final IXmp xmp = Operators.as(this, IXmp.class);
        if (xmp != null && xmp.getXmpPackage() != null)
        {
            xmp.setXmpPackage(null);
            ++count;
        }
        final IExif exif = Operators.as(this, IExif.class);
        if (exif != null && exif.getExifPackage() != null)
        {
            exif.setExifPackage(null);
            ++count;
        }
        final IIptc iptc = Operators.as(this, IIptc.class);
        if (iptc != null && iptc.getIptcPackage() != null)
        {
            iptc.setIptcPackage(null);
            ++count;
        }
        return count + super.sanitize();
    }

    abstract FileTypePackage createFileTypePackage();

    /**
     * Wraps the given loader so that reading the property always yields a MetadataProperty: a null
     * package becomes an empty PropertyValue instead of a missing entry.
     */
    final void addLazyProperty(final String propertyName, final LazyLoader<MetadataPackage> loader, boolean lazySanitize)
    {
        getProperties().add(propertyName, new LazyLoader() {
            public MetadataProperty loadProperty()
            {
                final MetadataPackage metadataPackage = loader.invoke();
                return (metadataPackage != null)
                        ? createProperty(propertyName, new PropertyValue(metadataPackage))
                        : createProperty(propertyName, PropertyValue.createEmpty());
            }

            @Override
            public Object invoke()
            {
                return loadProperty();
            }
        }, lazySanitize);
    }

    /**
     * No-op hook called after the writer has written, for subclasses that append format-specific
     * data.
     */
    void onWrite(Stream stream)
    {
    }

    final void writeTo(Stream stream)
    {
        writeStream(stream);
    }

    final void save(String outputPath)
    {
        // The stream is disposed in the finally block even when writeStream throws.
        final FileStream fileStream = File.open(outputPath, 4, 3);
        try
        {
            writeStream(fileStream);
        }
        finally
        {
            if (fileStream != null)
            {
                fileStream.dispose();
            }
        }
    }

    /**
     * Unlike writeStream, this writes into the source stream itself, with no truncation and no
     * copy of the original content.
     */
    final void save()
    {
        if (!isWritable())
        {
            throw LicenseErrors.notLicensed();
        }
        getWriter().write(getStream());
        onWrite(getStream());
    }

    PropertyList<Record> createRecordList()
    {
        return new PropertyArrayList<Record>();
    }

    /**
     * Shared by writeTo and save(outputPath), so both get the same writable check and write order.
     */
    private void writeStream(Stream stream)
    {
        if (!isWritable())
        {
            throw LicenseErrors.notLicensed();
        }
        // Truncates the target so no bytes from longer earlier content remain after the new
        // output.
        stream.setLength(0);
        if (writesHeaderFirst())
        {
            StreamCopier.copy(getStream(), stream);
        }
        getWriter().write(stream);
        onWrite(stream);
        // Fall back to the original content when nothing was written
        if (!writesHeaderFirst() && stream.getLength() == 0)
        {
            StreamCopier.copy(getStream(), stream);
        }
    }

    final String getFileExtension()
    {
        // Only file streams carry a name, so any other stream type yields null.
        final FileStream fileStream = Operators.as(getStream(), FileStream.class);
        if (fileStream != null)
        {
            return Path.getExtension(fileStream.getName());
        }
        return null;
    }

    /**
     * Default for formats without previews; subclasses that support them override this.
     */
    DrawingReader generatePreview(PreviewSettings options)
    {
        throw previewNotSupported();
    }

    final RuntimeException previewNotSupported()
    {
        return new NotSupportedException("Preview generation is not supported for the specified format");
    }

    /**
     * Default is an empty page list.
     */
    ReadOnlyList<PageInfo> getPages()
    {
        return new ReadOnlyList<PageInfo>();
    }
}
