/*
 * Root package for a torrent file that parses the torrent part only on demand. The constructor
 * registers a lazy "Torrent" property whose delegate asks the file accessor for the
 * TorrentPackage. On write, onWrite passes that package back to the same accessor, but only when
 * it reports changes.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.io.Stream;

public class TorrentRootPackage extends RootMetadataPackage
{
	/**
	 * Kept here as well as in the base class because both loading and writing the torrent package
	 * go through it.
	 */
	private final TorrentFileAccessor fileAccessor;
	
	TorrentRootPackage(TorrentFileAccessor fileAccessor)
	{
		super(fileAccessor);
		this.fileAccessor = fileAccessor;
		
		LazyPackageDelegate loadTorrentPackage = new LazyPackageDelegate()
		{			
			@Override
			public String getDelegateId()
			{
				// Fixed identifier reported for this delegate.
				return "BelvoVio.Metadata.Formats.Peer2Peer.TorrentRootPackage.LoadTorrentPackage()";
			}
			
			public MetadataPackage loadPackage()
			{
				return loadTorrentPackage();
			}
			
			@Override
			public java.lang.Object invoke()
			{
				return loadPackage();
			}
		};
		addLazyProperty("Torrent", loadTorrentPackage, true);
	}
	
	public final TorrentPackage getTorrentPackage()
	{
		return getValue("Torrent").toClass(TorrentPackage.class);
	}
	
	@Override
	boolean writesHeaderFirst()
	{
		return false;
	}
	
	@Override
	void onWrite(Stream stream)
	{
		// Skips writing when no package is available or nothing in it has changed.
		if (getTorrentPackage() != null && getTorrentPackage().hasChanges())
		{			
			fileAccessor.writePackage(getTorrentPackage(), stream);
		}		
	}
	
	@Override
	FileTypePackage createFileTypePackage()
	{
		// Reports the BitTorrent MIME type together with the extension obtained from
		// getFileExtension.
		return new FileTypePackage(FileFormat.Torrent, "application/x-bittorrent", getFileExtension());
	}
		
	private TorrentPackage loadTorrentPackage()
	{
		return fileAccessor.readTorrentPackage();
	}
}
