/*
 * Exposes a loaded PDF as a root metadata package. A single document holder, built from the stream
 * and load options, feeds the inspection builder, the properties factory, the statistics factory,
 * the load handler, the file-type package, the page list, previews and saving. Inspection,
 * statistics and XMP are lazy properties whose delegates call private loaders when read. The
 * inspection and statistics getters run the license check first, and their loaders return null
 * when the package is not writable. Document properties are created through the factory with
 * change tracking started, and they are written back through it.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ai;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.m;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.aF;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.dp;
import com.belvovio.search.internal.c.g.md.options.InternalLoadOptions;
import com.belvovio.search.internal.c.g.md.options.InternalPreviewOptions;

/**
 	PDF root package.  
*/
public class PdfRootPackage extends DocumentRootPackage implements IXmp
{
	/**
	 * Set by the constructor and returned unchanged by isEncrypted.
	 */
	private final boolean encrypted;
	private final PdfDocumentHolder documentHolder;
	private final PdfInspectionBuilder inspectionBuilder;
	private final PdfPackageFactory pdfPackageFactory;
	private final PdfStatisticsFactory statisticsFactory;
	
	PdfRootPackage(p stream, boolean encrypted, InternalLoadOptions loadOptions)
	{
		super(stream);
		
		this.encrypted = encrypted;
		
		// Built first because the inspection builder, both factories and the load handler all take
		// it.
		documentHolder = new PdfDocumentHolder(stream, loadOptions);
		inspectionBuilder = new PdfInspectionBuilder(documentHolder);
		// Receives isWritable() as evaluated here, during construction.
		pdfPackageFactory = new PdfPackageFactory(documentHolder, isWritable());
		statisticsFactory = new PdfStatisticsFactory(documentHolder);
		
		getWriter().register(new PdfLoadHandler(documentHolder));
		
		// Each delegate's invoke forwards to loadPackage, which calls the matching private loader;
		// the delegate IDs are fixed strings.
		addLazyProperty("InspectionPackage", new LazyPackageDelegate()
		{
			@Override
			public String getDelegateId()
			{
				return "BelvoVio.Metadata.Formats.Document.PdfRootPackage.InspectDocument()";
			}
			
			@SuppressWarnings({ "rawtypes", "unchecked" })
			public MetadataPackage loadPackage()
			{
				return loadInspectionPackage();
			}
			
			@Override
			public Object invoke()
			{
				return loadPackage();
			}
		}, true);
		
		addLazyProperty("DocumentStatistics", new LazyPackageDelegate()
		{
			@Override
			public String getDelegateId()
			{
				return "BelvoVio.Metadata.Formats.Document.PdfRootPackage.LoadDocumentStatistics()";
			}
			
			@SuppressWarnings({ "rawtypes", "unchecked" })
			public MetadataPackage loadPackage()
			{
				return loadDocumentStatistics();
			}
			
			@Override
			public Object invoke()
			{
				return loadPackage();
			}
		}, true);
		
		addLazyProperty("Xmp", new LazyPackageDelegate()
		{
			@Override
			public String getDelegateId()
			{
				return "BelvoVio.Metadata.Formats.Document.PdfRootPackage.LoadXmp()";
			}
			
			@SuppressWarnings({ "rawtypes", "unchecked" })
			public MetadataPackage loadPackage()
			{
				return loadXmp();
			}
			
			@Override
			public Object invoke()
			{
				return loadPackage();
			}
		}, false);
	}
	
	/**
	 	PDF file type package.  
		
		@return PDF file type package.  
	*/
	public final PdfTypePackage getPdfType()
	{
		return (PdfTypePackage)super.getFileType();
	}
	
	/**
	 	PDF document inspection package.  
		
		@return PDF document inspection package.  
	*/
	public final PdfInspectionPackage getInspectionPackage()
	{
		// The license check runs before the lazy value is read, and loadInspectionPackage returns
		// null when isWritable() is false.
		LicenseGuard.check(isWritable(), LicenseInfo.getRestrictionMessage());
		
		return getValue2("InspectionPackage").toClass(PdfInspectionPackage.class);
	}
	
	/**
	 	Document statistics.  
		
		@return Document statistics.  
	*/
	public final DocumentStatistics getDocumentStatistics()
	{
		// Follows the same order as getInspectionPackage: check first, then the lazy value, which
		// is null when the package is not writable.
		LicenseGuard.check(isWritable(), LicenseInfo.getRestrictionMessage());
		
		return getValue2("DocumentStatistics").toClass(DocumentStatistics.class);
	}
	
	/**
	 	XMP package taken from PDF metadata.  
		
		@return XMP package taken from PDF metadata.  
	*/
	@Override
	public final XmpPacketWrapper getXmpPackage()
	{
		return getValue2("Xmp").toClass(XmpPacketWrapper.class);
	}
	/**
	 	XMP package taken from PDF metadata.  
		
		@param value XMP package taken from PDF metadata.  
	*/
	@Override
	public final void setXmpPackage(XmpPacketWrapper value)
	{
		// Writes go to the writer's XmpPacketWrapper handler, the same handler loadXmp reads from.
		getWriter().getHandler(XmpPacketWrapper.class).set(value);
	}
	
	@Override
	boolean isEncrypted()
	{
		return encrypted;
	}
	
	@Override
	FileTypePackage createFileTypePackage()
	{
		// The version comes from the loaded document instance and the extension from
		// getFileExtension.
		return new PdfTypePackage(((aF)documentHolder.getInstance()).getVersion(), getFileExtension());
	}
	
	@Override
	void onWrite(p stream)
	{
		super.onWrite(stream);
		
		// When this check passes, the document is saved into a temporary buffer, and only then is
		// the target truncated and filled. This means the target is not cleared until the save has
		// finished. Otherwise the holder saves straight into the target stream.
		if (ai.q(stream, getStream()))
		{
			m tempStream = new m();
			try
			{
				((aF)documentHolder.getInstance()).save(StreamAdapter.wrap(tempStream));
				// Truncating to zero before the copy drops any old bytes past the new end.
				stream.setLength(0);
				StreamCopier.copy(tempStream, stream);
			}
			finally
			{
				if (tempStream != null) tempStream.dispose();
			}
		}
		else
			documentHolder.saveTo(stream);
	}
	
	PdfPackage createPdfPackage()
	{
		PdfPackage pdfPackage = pdfPackageFactory.createPackage();
		// Tracking starts only after the factory has filled the package, so the values it loads
		// are in place before tracking begins.
		pdfPackage.beginChangeTracking();
		return pdfPackage;
	}
	
	void setPdfPackage(PdfPackage pp)
	{
		pdfPackageFactory.applyPackage(pp);
	}
	
	@Override
	f<R> createRecordList()
	{
		return new n<R>()
		{
			{
				// The document holder is the only record in this list.
				add(documentHolder);
			}
		};
	}
	
	@Override
	DocumentHandler generatePreview(InternalPreviewOptions options)
	{
		return new PdfDocumentHandler(options, (aF)documentHolder.getInstance());
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private PdfInspectionPackage loadInspectionPackage()
	{
		return isWritable() ? inspectionBuilder.inspect((byte)0) : null;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private DocumentStatistics loadDocumentStatistics()
	{
		return isWritable() ? statisticsFactory.collectStatistics() : null;
	}
	
	@Override
	ReadOnlyList<PageInfo> getPages()
	{
		ReadOnlyList list = new ReadOnlyList<PageInfo>();
		// Pages are numbered from 1 up to size() inclusive. Each PageInfo gets its width and
		// height passed through c.A with 14, plus its 1-based number. For a three-page document
		// the list holds pages 1, 2 and 3 in order.
		for (int i = 1; i <= ((aF)documentHolder.getInstance()).dXs().size(); i++)
		{
			dp page = ((aF)documentHolder.getInstance()).dXs().VF(i);
			list.add2(new PageInfo(c.A(page.dXW().getWidth(), 14), c.A(page.dXW().getHeight(), 14), i));
		}
		
		return list;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private XmpPacketWrapper loadXmp()
	{
		return (XmpPacketWrapper)getWriter().getHandler(XmpPacketWrapper.class).get();
	}

	@Override
	void setRootPackage(DocumentPackage document)
	{
		// A DocumentPackage that is not a PdfPackage makes this cast throw ClassCastException.
		setPdfPackage((PdfPackage)document);
	}

	@Override
	DocumentPackage loadDocumentProperties()
	{
		// Each call goes through the factory again and starts change tracking on the result.
		return createPdfPackage();
	}
}
