package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.Stream;

/**
 * WAV root package.
 */
// <summary>
// WAV root package.
// </summary>
public class WavRootPackage extends RootMetadataPackage implements  IXmp
{
   /**
    * Initializes a new instance of the {@link WavRootPackage} class.
    * 
    * @param stream The stream.
    */
   
    // <summary>
    // Initializes a new instance of the <see cref="WavRootPackage"/> class.
    // </summary>
    // <param name="stream">The stream.</param>
    WavRootPackage(Stream stream)
	{
		super(stream);
	
		// The XMP handler is registered before the lazy loaders, because loadXmpPackage finds it
		// through the writer.
		getWriter().registerXmpHandler(new WavXmpHandler(getStream()));
		
		// The Wav, Xmp and RiffInfo packages are each read from the stream only on first access.
		addLazyProperty("Wav",new LazyPackageLoader() {
		
			
			@Override
			public String getDelegateId() {
				return "BelvoVio.Metadata.Formats.Audio.WavRootPackage.LoadWavPackage()";
			}
			
			public MetadataPackage load() {
				return loadWavPackage();
			}

			@Override
			public Object invoke() {
				return load();
			}
		}, true);

		
		addLazyProperty("Xmp",new LazyPackageLoader() {
			
			public MetadataPackage load() {
				return loadXmpPackage();
			}
			
			@Override
			public String getDelegateId() {
				return "BelvoVio.Metadata.Formats.Audio.WavRootPackage.LoadXmp()";
			}

			@Override
			public Object invoke() {
				return load();
			}
		}, false);

		addLazyProperty("RiffInfo", new LazyPackageLoader() {
			
			public MetadataPackage load() {
				return loadRiffInfoPackage();
			}
			
			@Override
			public String getDelegateId() {
				return "BelvoVio.Metadata.Formats.Audio.WavRootPackage.LoadRiffInfo()";
			}

			@Override
			public Object invoke() {
				return load();
			}
		}, true);
	}
	
    @Override
    public final XmpPacketWrapper getXmpPackage()
    {
        return getValue("Xmp").toClass(XmpPacketWrapper.class);
    }

    @Override
    public final void setXmpPackage(XmpPacketWrapper value)
    {
        // Writes go through the writer's XMP handler, not through the lazy property.
        getWriter().forType(XmpPacketWrapper.class).set(value);
    }

    /**
     * Gets the WAV package.
     * 
     * @return The WAV package.
     */
    
    // <summary>
    // Gets the WAV package.
    // </summary>
    // <value>The WAV package.</value>
    public final WavPackage getWavPackage()
    {
        return getValue("Wav").toClass(WavPackage.class);
    }

    /**
     * Gets the RIFF info package.
     * 
     * @return The RIFF info package.
     */
    
    // <summary>
    // Gets the RIFF info package.
    // </summary>
    // <value>The RIFF info package.</value>
    public final RiffInfoPackage getRiffInfoPackage()
    {
        return getValue("RiffInfo").toClass(RiffInfoPackage.class);
    }

    @Override
    FileTypePackage createFileTypePackage()
    {
        return new FileTypePackage(FileFormat.Wav, "audio/x-wav", getFileExtension());
    }

    private XmpPacketWrapper loadXmpPackage()
    {
        return (XmpPacketWrapper) getWriter().forType(XmpPacketWrapper.class).get();
    }

    private WavPackage loadWavPackage()
    {
        // Each loader builds its own reader over the shared stream.
        return new WavPackageReader(getStream()).read();
    }

    private RiffInfoPackage loadRiffInfoPackage()
    {
        return new RiffInfoReader(getStream()).read();
    }
}
