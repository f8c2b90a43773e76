/*
 * Wraps a spreadsheet stream for metadata access. The constructor builds one DocumentContainer
 * over the stream, and the property store, inspection factory and statistics loader all share it.
 * Inspection and statistics are registered as lazy properties whose delegates build their packages
 * only when invoked. onWrite loads the container, empties the stream and saves the container back
 * into it. Page info comes from each visible sheet's paper size and orientation.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.options.LoadOptions;
import com.belvovio.search.internal.c.g.md.options.PreviewOptions;

/// Represents a spreadsheet document.
public class SpreadsheetRootPackage extends DocumentRootPackage
{
	private final DocumentContainer container;
	private final PropertiesStore propertiesStore;
	private final InspectionPackageFactory inspector;
	private final StatisticsLoader statisticsLoader;

	SpreadsheetRootPackage(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream, DocumentInfo documentInfo,
			LoadOptions loadOptions)
	{
		super(stream);
		container = new DocumentContainer(stream, documentInfo, loadOptions);
		// isWritable() is read once here, so the store keeps the writability the package had at
		// construction.
		propertiesStore = new PropertiesStore(container, this.isWritable());
		inspector = new InspectionPackageFactory(container);
		statisticsLoader = new StatisticsLoader(container);
		// The delegate id is a fixed string; invoke() simply forwards to createPackage(), which
		// calls back into the outer instance.
		this.addLazyProperty("InspectionPackage", new LazyPropertyDelegate()
		{
			@Override
			public String getDelegateId()
			{
				return "BelvoVio.Metadata.Formats.Document.SpreadsheetRootPackage.InspectDocument()";
			}

			public MetadataPackage createPackage()
			{
				return SpreadsheetRootPackage.this.createInspectionPackage();
			}

			@Override
			public Object invoke()
			{
				return createPackage();
			}
		}, true);
		this.addLazyProperty("DocumentStatistics", new LazyPropertyDelegate()
		{
			@Override
			public String getDelegateId()
			{
				return "BelvoVio.Metadata.Formats.Document.SpreadsheetRootPackage.LoadDocumentStatistics()";
			}

			public MetadataPackage createPackage()
			{
				return SpreadsheetRootPackage.this.loadDocumentStatistics();
			}

			@Override
			public Object invoke()
			{
				return createPackage();
			}
		}, true);
	}
	
	/** 
	 Gets document file type information. 
	*/
	public final SpreadsheetTypePackage getSpreadsheetType()
	{
		// The cast holds because createFileTypePackage below always returns a
		// SpreadsheetTypePackage.
		return (SpreadsheetTypePackage) super.getFileType();
	}
	
	public final SpreadsheetInspectionPackage getInspectionPackage()
	{
		// Checks isWritable() before the lazy property is read, with LicenseInfo's message for the
		// failing case.
		ArgumentChecks.check(isWritable(), LicenseInfo.getMessage());
		return getPropertyValue("InspectionPackage").toClass(SpreadsheetInspectionPackage.class);
	}
	
	public final DocumentStatistics getDocumentStatistics()
	{
		ArgumentChecks.check(isWritable(), LicenseInfo.getMessage());
		return getPropertyValue("DocumentStatistics").toClass(DocumentStatistics.class);
	}
	
	@Override
	boolean isEncrypted()
	{
		return container.getDocumentInfo().isEncrypted();
	}
	
	@Override
	FileTypePackage createFileTypePackage()
	{
		// Format detection and MIME lookup both read the container's document info.
		FormatDetector formatDetector = new FormatDetector(container.getDocumentInfo());
		ContentTypeReader contentTypeReader = new ContentTypeReader(container.getDocumentInfo());
		return new SpreadsheetTypePackage(contentTypeReader.getMimeType(), formatDetector.detectFormat(), this.getFileExtension());
	}
	
	@Override
	void onWrite(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream)
	{
		// Order matters: the base write runs first, then the container is loaded before
		// setLength(0) empties the stream, and the container is saved into the now-empty stream.
		super.onWrite(stream);
		container.load();
		stream.setLength(0);
		container.save(stream);
	}
	
	SpreadsheetPackage loadProperties()
	{
		// Tracking begins right after reading, so a later hasChanges reports only edits made after
		// the load.
		SpreadsheetPackage sp = propertiesStore.readPackage();
		sp.beginChangeTracking();
		return sp;
	}
	
	void storeProperties(SpreadsheetPackage sp)
	{
		propertiesStore.writePackage(sp);
	}
	
	@Override
	com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R> createRecordList()
	{
		return new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R>()
				{ 
			{
				add(container);
			}
				};
	}
	
	@Override
	DocumentHandler generatePreview(PreviewOptions options)
	{
		return new SpreadsheetDocumentHandler(options, (com.belvovio.search.internal.c.g.md.internal.c.a.c.hg) container.getInstance());
	}
	
	@Override
	ReadOnlyList<PageInfo> getPages()
	{
		ReadOnlyList<PageInfo> list = new ReadOnlyList<PageInfo>();
		// Every sheet index is visited but only visible sheets are added, and the page number is i
		// + 1; with sheet 0 hidden and sheet 1 visible, the list holds one entry numbered 2.
		for (int i = 0; i < ((com.belvovio.search.internal.c.g.md.internal.c.a.c.hg) container.getInstance()).aJJ().getCount(); i++)
		{
			com.belvovio.search.internal.c.g.md.internal.c.a.c.hj sheet = ((com.belvovio.search.internal.c.g.md.internal.c.a.c.hg) container.getInstance()).aJJ().vc(i);
			if (sheet.isVisible())
			{
				PageSize pageSize = PageSizeProvider.forPaperSize(sheet.alj().axd()).getPageSize();
				// orientation 0 swaps width and height
				if (sheet.alj().getOrientation() == 0)
				{
					pageSize = new PageSize(pageSize.getHeight(), pageSize.getWidth());
				}
				list.Add(new PageInfo(com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.A(pageSize.getWidth(), 14),
						com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.A(pageSize.getHeight(), 14), i + 1));
			}
		}
		return list;
	}
	
	private SpreadsheetInspectionPackage createInspectionPackage()
	{
		// Returns null when not writable; the public getters reject that case first through
		// ArgumentChecks.
		if (isWritable())
		{
			return inspector.create((byte) 0);
		}
		return null;
	}
	
	private DocumentStatistics loadDocumentStatistics()
	{
		if (isWritable())
		{
			return statisticsLoader.load();
		}
		return null;
	}
	
	@Override
	void applyPackage(DocumentPackage dp)
	{
		// The cast assumes the package is the SpreadsheetPackage produced by
		// loadDocumentProperties.
		this.storeProperties((SpreadsheetPackage)dp);
	}
	
	@Override
	DocumentPackage loadDocumentProperties()
	{
		return this.loadProperties();
	}

}
