package com.belvovio.search.internal.c.g.md.core;

/**
 * Represents the root metadata package for MP3 file format.
 * MP3 file root metadata package.
 */
public class MP3RootPackage extends RootMetadataPackage implements IXmp {

    /**
     * Gets the MPEG audio layer metadata package.
     *
     * @return The Mpeg audio metadata package.
     */
    public final MpegAudioPackage getMpegAudioPackage() {
        // The MPEG audio package is read-only; it has no setter and no handler.
        return getPropertyValue("MpegAudio").<MpegAudioPackage>toClass(MpegAudioPackage.class);
    }

    /**
     * Gets the ID3V1 tag.
     *
     * @return The ID3V1 tag.
     */
    public final ID3V1Tag getID3V1() {
        return getPropertyValue("ID3V1").<ID3V1Tag>toClass(ID3V1Tag.class);
    }

    /**
     * Sets the ID3V1 tag.
     *
     * @param value The ID3V1 tag or null to remove tag.
     */
    public final void setID3V1(ID3V1Tag value) {
    	getWriter().find(ID3V1Tag.class).set(value);
    }

    /**
     * Gets the ID3V2 tag.
     *
     * @return The ID3V2 tag.
     */
    public final ID3V2Tag getID3V2() {
        return getPropertyValue("ID3V2").<ID3V2Tag>toClass(ID3V2Tag.class);
    }

    /**
     * Sets the ID3V2 tag.
     *
     * @param value The ID3V2 tag or null to remove tag.
     */
    public final void setID3V2(ID3V2Tag value) {
        getWriter().find(ID3V2Tag.class).set(value);
    }

    /**
     * Gets the Lyrics3 V2.0 tag.
     *
     * @return The Lyrics3 tag.
     */
    public final LyricsTag getLyrics3V2() {
        return getPropertyValue("Lyrics").<LyricsTag>toClass(LyricsTag.class);
    }

    /**
     * Sets the Lyrics3 V2.0 tag.
     *
     * @param value The Lyrics3 tag or null to remove tag.
     */
    public final void setLyrics3V2(LyricsTag value) {
        getWriter().find(LyricsTag.class).set(value);
    }

    /**
     * Gets the APEv2 tag.
     *
     * @return The APE tag or null when tag does not exist.
     */
    public final ApePackage getApeV2() {
        return getPropertyValue("Ape").<ApePackage>toClass(ApePackage.class);
    }

    /**
     * Gets the metadata package of XMP standard.
     * 
     * @return The XMP package.
     */
    @Override
    public final XmpPacketWrapper getXmpPackage()
    {
        return getPropertyValue("Xmp").<XmpPacketWrapper>toClass(XmpPacketWrapper.class);
    }
    
    /**
     * Sets the metadata package of XMP standard.
     * If the provided value is null, the existing XMP package is removed.
     * 
     * @param value The XMP package.
     */
    @Override
    public final void setXmpPackage(XmpPacketWrapper value)
    {
        getWriter().find(XmpPacketWrapper.class).set(value);
    }

    /// <summary>
    /// Removes APEv2 tag.
    /// </summary>
    public final void removeApeV2() {
        getWriter().find(ApePackage.class).remove();
    }

    @Override
    FileTypePackage createFileTypePackage() {
        // The format and MIME type are fixed for this package; only the extension comes from
        // getFileExtension.
        return new FileTypePackage(FileFormat.Mp3, "audio/mpeg", getFileExtension());
    }
    
    /// <summary>
    /// Removes metadata tags.
    /// <remarks>Removes Lyrics3 V2.0, ID3 V1, ID3 V2 and APEv2 tags.</remarks>
    /// </summary>
    /// <returns>The count of properties and tags removed.</returns>
    @Override
    public int sanitize() {
        int count = 0;
        // Each tag that is present counts as one removal, however many fields it holds. For
        // example, with only ID3V1 and ID3V2 present, 2 is added to the base count. The getters
        // may trigger lazy loads.
        if (getLyrics3V2() != null) {
            setLyrics3V2(null);
            count++;
        }

        if (getID3V1() != null) {
            setID3V1(null);
            count++;
        }

        if (getID3V2() != null) {
            setID3V2(null);
            count++;
        }

        // APEv2 has no setter, so it is removed through removeApeV2 instead of set(null).
        if (getApeV2() != null) {
            removeApeV2();
            count++;
        }

        return count + super.sanitize();
    }

    @Override
    void onWrite(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream) {
        // write xmp
        getWriter().find(XmpPacketWrapper.class).write(stream);
    }

    MP3RootPackage(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream) {
        super(stream);

        // The setters and loaders look each handler up by package type, so every tag with a setter
        // or loader needs one registered here. The Lyrics3 handler is given a context built on
        // this package rather than the raw stream.
        getWriter().add(new Lyrics3Handler(new Mp3PackageContext(this)));
        getWriter().add(new ApeHandler(getStream()));
        getWriter().add(new Id3V1Handler(getStream()));
        getWriter().add(new Id3V2Handler(getStream()));
        getWriter().add(new Mp3XmpHandler(getStream()));

        // mp3, read-only
        addLazyProperty("MpegAudio",  new LazyPackageLoader()
        {
            @Override
            public String getDelegateId()
            {
                return "BelvoVio.Metadata.Formats.Audio.MP3RootPackage.LoadMpegAudioPackage()";
            }

            public MetadataPackage load()
            {
                return MP3RootPackage.this.loadMpegAudio();
            }

			@Override
			public Object invoke() 
			{
				return load();
			}
        }, true);

        // ID3V1
        addLazyProperty("ID3V1", new LazyPackageLoader()
        {
            @Override
            public String getDelegateId()
            {
                return "BelvoVio.Metadata.Formats.Audio.MP3RootPackage.LoadID3V1()";
            }

            public MetadataPackage load()
            {
                return MP3RootPackage.this.loadId3V1();
            }

			@Override
			public Object invoke() 
			{
				return load();
			}
        }, false);
        
        // ID3V2
        addLazyProperty("ID3V2", new LazyPackageLoader()
        {
            @Override
            public String getDelegateId()
            {
                return "BelvoVio.Metadata.Formats.Audio.MP3RootPackage.LoadID3V2()";
            }

            public MetadataPackage load()
            {
                return MP3RootPackage.this.loadId3V2();
            }

			@Override
			public Object invoke() 
			{
				return load();
			}
        }, false);
        
        // Lyrics3
        addLazyProperty("Lyrics", new LazyPackageLoader()
        {
            @Override
            public String getDelegateId()
            {
                return "BelvoVio.Metadata.Formats.Audio.MP3RootPackage.LoadLyrics3()";
            }

            public MetadataPackage load()
            {
                return MP3RootPackage.this.loadLyrics3();
            }

			@Override
			public Object invoke() 
			{
				return load();
			}
        }, false);

        // APEv2
        addLazyProperty("Ape", new LazyPackageLoader()
        {
            @Override
            public String getDelegateId()
            {
                return "BelvoVio.Metadata.Formats.Audio.MP3RootPackage.LoadApeV2()";
            }

            public MetadataPackage load()
            {
                return MP3RootPackage.this.loadApeV2();
            }

			@Override
			public Object invoke() 
			{
				return load();
			}
        }, false);
        
        // xmp
        addLazyProperty("Xmp", new LazyPackageLoader()
        {
            @Override
            public String getDelegateId()
            {
                return "BelvoVio.Metadata.Formats.Audio.MP3RootPackage.LoadXmp()";
            }

            public MetadataPackage load()
            {
                return MP3RootPackage.this.loadXmp();
            }

			@Override
			public Object invoke() 
			{
				return load();
			}
        }, false);
    }

    private MpegAudioPackage loadMpegAudio() {
        // Any runtime failure while parsing the header is rethrown as BelvoVioMetadataException,
        // with the original as cause. Callers of getMpegAudioPackage therefore see one exception
        // type.
        try {
            return new MpegHeaderReader(getStream()).read();
        } catch (RuntimeException re) {
            throw new BelvoVioMetadataException("Could not read Mpeg header", re);
        }
    }

    private ID3V1Tag loadId3V1() {
        return getWriter().find(ID3V1Tag.class).get();
    }

    private ID3V2Tag loadId3V2() {
        return getWriter().find(ID3V2Tag.class).get();
    }

    private ApePackage loadApeV2() {
        return getWriter().find(ApePackage.class).get();
    }

    private LyricsTag loadLyrics3() {
        return getWriter().find(LyricsTag.class).get();
    }

    private XmpPacketWrapper loadXmp() {
        return getWriter().find(XmpPacketWrapper.class).get();
    }

}
