/*
 * Exposes the XMP Dynamic Media schema, prefix "xmpDM", as typed getters and setters over
 * XmpPackage's property store, covering text, integer, real, boolean, rational, date and
 * structured values. Typed setters call helpers such as setInteger or setBoolean, while text
 * setters call the base set directly. When a value arrives by name as text, the set(String,
 * String) override converts it according to the property's position in DYNAMIC_MEDIA_KEYS.
 * Structured values go through set(String, XmpComplexType), and newComplexType supplies an empty
 * instance of the right class for each structured name. createDescriptorList describes seven of
 * the properties for tagging.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.PropertyNameTable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.core.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.core.collections.generic.PropertyList;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;
import java.util.Date;

public final class XmpDynamicMediaPackage extends XmpPackage {

    /**
     * Each name's position is the case label used in the switches of set(String, String),
     * set(String, XmpComplexType) and newComplexType. The ranges are: 0-2 integers, 3-4 rationals,
     * 5-8 booleans, 9-11 reals, 12-13 dates, 14 the colorant, 15-16 timecodes, 17-20 times and 21
     * dimensions. Inserting or reordering a name shifts every later index and reroutes those
     * properties, so new names must be appended and the switches updated together.
     */
    private static final PropertyNameTable DYNAMIC_MEDIA_KEYS = new PropertyNameTable(
            "xmpDM:audioSampleRate", "xmpDM:takeNumber", "xmpDM:trackNumber", "xmpDM:fileDataRate",
            "xmpDM:videoPixelAspectRatio", "xmpDM:good", "xmpDM:loop", "xmpDM:videoAlphaUnityIsTransparent",
            "xmpDM:partOfCompilation", "xmpDM:numberOfBeats", "xmpDM:tempo", "xmpDM:videoFrameRate",
            "xmpDM:releaseDate", "xmpDM:shotDate", "xmpDM:videoAlphaPremultipleColor", "xmpDM:altTimecode",
            "xmpDM:startTimecode", "xmpDM:duration", "xmpDM:introTime", "xmpDM:outCue",
            "xmpDM:relativeTimestamp", "xmpDM:videoFrameSize");

    public XmpDynamicMediaPackage() {
        // The prefix and namespace URI identify this schema to XmpPackage, and the names in
        // DYNAMIC_MEDIA_KEYS carry the same "xmpDM" prefix.
        super("xmpDM", "http://ns.adobe.com/xmp/1.0/DynamicMedia/");
    }

    public final String getAbsPeakAudioFilePath() {
        return getString(DynamicMediaPropertyNames.ABS_PEAK_AUDIO_FILE_PATH);
    }

    public final void setAbsPeakAudioFilePath(String value) {
        // Text setters call super.set, which skips this class's set(String, String) override and
        // its table lookup, so no typed conversion from this class is applied.
        super.set(DynamicMediaPropertyNames.ABS_PEAK_AUDIO_FILE_PATH, value);
    }

    public final String getAlbum() {
        return getString(DynamicMediaPropertyNames.ALBUM);
    }

    public final void setAlbum(String value) {
        super.set(DynamicMediaPropertyNames.ALBUM, value);
    }

    public final String getAltTapeName() {
        return getString(DynamicMediaPropertyNames.ALT_TAPE_NAME);
    }

    public final void setAltTapeName(String value) {
        super.set(DynamicMediaPropertyNames.ALT_TAPE_NAME, value);
    }

    public final XmpTimecode getAltTimecode() {
        // Structured values are read back as the requested class, here XmpTimecode, which
        // newComplexType also creates for this name.
        return getComplexProperty(DynamicMediaPropertyNames.ALT_TIMECODE, XmpTimecode.class);
    }

    public final void setAltTimecode(XmpTimecode value) {
        set(DynamicMediaPropertyNames.ALT_TIMECODE, value);
    }

    public final String getArtist() {
        return getString(DynamicMediaPropertyNames.ARTIST);
    }

    public final void setArtist(String value) {
        super.set(DynamicMediaPropertyNames.ARTIST, value);
    }

    public final String getAudioChannelType() {
        return getString(DynamicMediaPropertyNames.AUDIO_CHANNEL_TYPE);
    }

    public final void setAudioChannelType(String value) {
        super.set(DynamicMediaPropertyNames.AUDIO_CHANNEL_TYPE, value);
    }

    public final String getAudioCompressor() {
        return getString(DynamicMediaPropertyNames.AUDIO_COMPRESSOR);
    }

    public final void setAudioCompressor(String value) {
        super.set(DynamicMediaPropertyNames.AUDIO_COMPRESSOR, value);
    }

    public final Integer getAudioSampleRate() {
        return getInteger(DynamicMediaPropertyNames.AUDIO_SAMPLE_RATE);
    }

    public final void setAudioSampleRate(Integer value) {
        // Numeric setters take boxed values and pass them straight to the typed helper. The text
        // form of the same property is instead converted by set(String, String).
        setInteger(DynamicMediaPropertyNames.AUDIO_SAMPLE_RATE, value);
    }

    public final String getAudioSampleType() {
        return getString(DynamicMediaPropertyNames.AUDIO_SAMPLE_TYPE);
    }

    public final void setAudioSampleType(String value) {
        super.set(DynamicMediaPropertyNames.AUDIO_SAMPLE_TYPE, value);
    }

    public final String getCameraAngle() {
        return getString(DynamicMediaPropertyNames.CAMERA_ANGLE);
    }

    public final void setCameraAngle(String value) {
        super.set(DynamicMediaPropertyNames.CAMERA_ANGLE, value);
    }

    public final String getCameraLabel() {
        return getString(DynamicMediaPropertyNames.CAMERA_LABEL);
    }

    public final void setCameraLabel(String value) {
        super.set(DynamicMediaPropertyNames.CAMERA_LABEL, value);
    }

    public final String getCameraModel() {
        return getString(DynamicMediaPropertyNames.CAMERA_MODEL);
    }

    public final void setCameraModel(String value) {
        super.set(DynamicMediaPropertyNames.CAMERA_MODEL, value);
    }

    public final String getCameraMove() {
        return getString(DynamicMediaPropertyNames.CAMERA_MOVE);
    }

    public final void setCameraMove(String value) {
        super.set(DynamicMediaPropertyNames.CAMERA_MOVE, value);
    }

    public final String getClient() {
        return getString(DynamicMediaPropertyNames.CLIENT);
    }

    public final void setClient(String value) {
        super.set(DynamicMediaPropertyNames.CLIENT, value);
    }

    public final String getComment() {
        return getString(DynamicMediaPropertyNames.COMMENT);
    }

    public final void setComment(String value) {
        super.set(DynamicMediaPropertyNames.COMMENT, value);
    }

    public final String getComposer() {
        return getString(DynamicMediaPropertyNames.COMPOSER);
    }

    public final void setComposer(String value) {
        super.set(DynamicMediaPropertyNames.COMPOSER, value);
    }

    public final String getDirector() {
        return getString(DynamicMediaPropertyNames.DIRECTOR);
    }

    public final void setDirector(String value) {
        super.set(DynamicMediaPropertyNames.DIRECTOR, value);
    }

    public final String getDirectorPhotography() {
        return getString(DynamicMediaPropertyNames.DIRECTOR_PHOTOGRAPHY);
    }

    public final void setDirectorPhotography(String value) {
        super.set(DynamicMediaPropertyNames.DIRECTOR_PHOTOGRAPHY, value);
    }

    public final XmpTime getDuration() {
        // Duration, intro time, out cue and relative timestamp share the XmpTime type, matching
        // indices 17-20 in newComplexType.
        return getComplexProperty(DynamicMediaPropertyNames.DURATION, XmpTime.class);
    }

    public final void setDuration(XmpTime value) {
        set(DynamicMediaPropertyNames.DURATION, value);
    }

    public final String getEngineer() {
        return getString(DynamicMediaPropertyNames.ENGINEER);
    }

    public final void setEngineer(String value) {
        super.set(DynamicMediaPropertyNames.ENGINEER, value);
    }

    public final XmpRational getFileDataRate() {
        // File data rate and video pixel aspect ratio are rationals, read with getRational and
        // converted with setXmpRational when set by name as text.
        return getRational(DynamicMediaPropertyNames.FILE_DATA_RATE);
    }

    public final void setFileDataRate(XmpRational value) {
        set(DynamicMediaPropertyNames.FILE_DATA_RATE, value);
    }

    public final String getGenre() {
        return getString(DynamicMediaPropertyNames.GENRE);
    }

    public final void setGenre(String value) {
        super.set(DynamicMediaPropertyNames.GENRE, value);
    }

    public final Boolean getGood() {
        return getBoolean(DynamicMediaPropertyNames.GOOD);
    }

    public final void setGood(Boolean value) {
        // Boolean objects go through setBoolean, while the text form of the same name is handled
        // by setXmpBoolean in set(String, String).
        setBoolean(DynamicMediaPropertyNames.GOOD, value);
    }

    public final String getInstrument() {
        return getString(DynamicMediaPropertyNames.INSTRUMENT);
    }

    public final void setInstrument(String value) {
        super.set(DynamicMediaPropertyNames.INSTRUMENT, value);
    }

    public final XmpTime getIntroTime() {
        return getComplexProperty(DynamicMediaPropertyNames.INTRO_TIME, XmpTime.class);
    }

    public final void setIntroTime(XmpTime value) {
        set(DynamicMediaPropertyNames.INTRO_TIME, value);
    }

    public final String getKey() {
        return getString(DynamicMediaPropertyNames.KEY);
    }

    public final void setKey(String value) {
        super.set(DynamicMediaPropertyNames.KEY, value);
    }

    public final String getLogComment() {
        return getString(DynamicMediaPropertyNames.LOG_COMMENT);
    }

    public final void setLogComment(String value) {
        super.set(DynamicMediaPropertyNames.LOG_COMMENT, value);
    }

    public final Boolean getLoop() {
        return getBoolean(DynamicMediaPropertyNames.LOOP);
    }

    public final void setLoop(Boolean value) {
        setBoolean(DynamicMediaPropertyNames.LOOP, value);
    }

    public final Double getNumberOfBeats() {
        return getDouble(DynamicMediaPropertyNames.NUMBER_OF_BEATS);
    }

    public final void setNumberOfBeats(Double value) {
        setDouble(DynamicMediaPropertyNames.NUMBER_OF_BEATS, value);
    }

    public final XmpTime getOutCue() {
        return getComplexProperty(DynamicMediaPropertyNames.OUT_CUE, XmpTime.class);
    }

    public final void setOutCue(XmpTime value) {
        set(DynamicMediaPropertyNames.OUT_CUE, value);
    }

    public final String getProjectName() {
        return getString(DynamicMediaPropertyNames.PROJECT_NAME);
    }

    public final void setProjectName(String value) {
        super.set(DynamicMediaPropertyNames.PROJECT_NAME, value);
    }

    public final XmpTime getRelativeTimestamp() {
        return getComplexProperty(DynamicMediaPropertyNames.RELATIVE_TIMESTAMP, XmpTime.class);
    }

    public final void setRelativeTimestamp(XmpTime value) {
        set(DynamicMediaPropertyNames.RELATIVE_TIMESTAMP, value);
    }

    public final Date getReleaseDate() {
        return getDate(DynamicMediaPropertyNames.RELEASE_DATE);
    }

    public final void setReleaseDate(Date value) {
        // The release date goes through setDate2, whose null format gives XmpDate's ISO 8601
        // pattern, the same "yyyy-MM-ddTHH:mm:ss" the shot date below is written with.
        setDate2(DynamicMediaPropertyNames.RELEASE_DATE, value);
    }

    public final Date getShotDate() {
        return getDate(DynamicMediaPropertyNames.SHOT_DATE);
    }

    public final void setShotDate(Date value) {
        // Passes the date pattern explicitly to setDateOrRemove, and getShotDate reads the value
        // back through getDate, like the release date.
        setDateOrRemove(DynamicMediaPropertyNames.SHOT_DATE, value, "yyyy-MM-ddTHH:mm:ss");
    }

    public final XmpTimecode getStartTimecode() {
        // Start and alternate timecodes both use XmpTimecode, indices 15 and 16 in newComplexType.
        return getComplexProperty(DynamicMediaPropertyNames.START_TIMECODE, XmpTimecode.class);
    }

    public final void setStartTimecode(XmpTimecode value) {
        set(DynamicMediaPropertyNames.START_TIMECODE, value);
    }

    public final Integer getTakeNumber() {
        return getInteger(DynamicMediaPropertyNames.TAKE_NUMBER);
    }

    public final void setTakeNumber(Integer value) {
        setInteger(DynamicMediaPropertyNames.TAKE_NUMBER, value);
    }

    public final Double getTempo() {
        return getDouble(DynamicMediaPropertyNames.TEMPO);
    }

    public final void setTempo(Double value) {
        setDouble(DynamicMediaPropertyNames.TEMPO, value);
    }

    public final Integer getTrackNumber() {
        return getInteger(DynamicMediaPropertyNames.TRACK_NUMBER);
    }

    public final void setTrackNumber(Integer value) {
        setInteger(DynamicMediaPropertyNames.TRACK_NUMBER, value);
    }

    public final XmpColorantBase getVideoAlphaPremultipleColor() {
        // The colorant is read as XmpColorantBase, the class newComplexType builds for index 14.
        return getComplexProperty(DynamicMediaPropertyNames.VIDEO_ALPHA_PREMULTIPLE_COLOR, XmpColorantBase.class);
    }

    public final void setVideoAlphaPremultipleColor(XmpColorantBase value) {
        set(DynamicMediaPropertyNames.VIDEO_ALPHA_PREMULTIPLE_COLOR, value);
    }

    public final Boolean getVideoAlphaUnityIsTransparent() {
        return getBoolean(DynamicMediaPropertyNames.VIDEO_ALPHA_UNITY_IS_TRANSPARENT);
    }

    public final void setVideoAlphaUnityIsTransparent(Boolean value) {
        setBoolean(DynamicMediaPropertyNames.VIDEO_ALPHA_UNITY_IS_TRANSPARENT, value);
    }

    public final Double getVideoFrameRate() {
        return getDouble(DynamicMediaPropertyNames.VIDEO_FRAME_RATE);
    }

    public final void setVideoFrameRate(Double value) {
        setDouble(DynamicMediaPropertyNames.VIDEO_FRAME_RATE, value);
    }

    public final XmpDimensions getVideoFrameSize() {
        return getComplexProperty(DynamicMediaPropertyNames.VIDEO_FRAME_SIZE, XmpDimensions.class);
    }

    /**
     * Frame size is read as XmpDimensions, the class newComplexType builds for index 21.
     */
    public final void setVideoFrameSize(XmpDimensions value) {
        set(DynamicMediaPropertyNames.VIDEO_FRAME_SIZE, value);
    }

    public final XmpRational getVideoPixelAspectRatio() {
        return getRational(DynamicMediaPropertyNames.VIDEO_PIXEL_ASPECT_RATIO);
    }

    public final void setVideoPixelAspectRatio(XmpRational value) {
        set(DynamicMediaPropertyNames.VIDEO_PIXEL_ASPECT_RATIO, value);
    }

    public final Boolean getPartOfCompilation() {
        return getBoolean(DynamicMediaPropertyNames.PART_OF_COMPILATION);
    }

    public final void setPartOfCompilation(Boolean value) {
        setBoolean(DynamicMediaPropertyNames.PART_OF_COMPILATION, value);
    }

    @Override
    public void set(String name, String value) {
        // Routes text input by the name's position in DYNAMIC_MEDIA_KEYS, so a string value is
        // stored with its schema type. For example, set("xmpDM:tempo", "120.5") finds index 10 and
        // calls setXmpReal. Any index outside 0-13 reaches the base set, including the structured
        // names at 14-21 and names absent from the table.
        switch (DYNAMIC_MEDIA_KEYS.indexOf(name)) {
        case 0: // xmpDM:audioSampleRate
        case 1: // xmpDM:takeNumber
        case 2: // xmpDM:trackNumber
            setXmpInteger(name, value);
            break;
        case 3: // xmpDM:fileDataRate
        case 4: // xmpDM:videoPixelAspectRatio
            setXmpRational(name, value);
            break;
        case 5: // xmpDM:good
        case 6: // xmpDM:loop
        case 7: // xmpDM:videoAlphaUnityIsTransparent
        case 8: // xmpDM:partOfCompilation
            setXmpBoolean(name, value);
            break;
        case 9: // xmpDM:numberOfBeats
        case 10: // xmpDM:tempo
        case 11: // xmpDM:videoFrameRate
            setXmpReal(name, value);
            break;
        case 12: // xmpDM:releaseDate
        case 13: // xmpDM:shotDate
            // Release and shot dates given as text take the same setXmpDate path, whatever pattern
            // their typed setters write with.
            setXmpDate(name, value);
            break;
        default:
            super.set(name, value);
            break;
        }
    }

    @Override
    public void set(String name, XmpComplexType value) {
        // A null structured value is a no-op here: nothing is stored or removed, so this overload
        // cannot clear a property.
        if (value != null) {
            switch (DYNAMIC_MEDIA_KEYS.indexOf(name)) {
            // For the colorant, stores the object returned by value.copy() instead of the caller's
            // instance. Every other index passes the caller's object to the base set.
            case 14: // xmpDM:videoAlphaPremultipleColor
                super.set(name, value.copy());
                break;
            default:
                super.set(name, value);
                break;
            }
        }
    }

    @Override
    XmpComplexType newComplexType(String s) {
        // Supplies an empty object of the class each structured name needs, chosen by table
        // position. For example, "xmpDM:outCue" is index 19 and yields a new XmpTime. Names
        // outside 14-21 are left to the base class.
        switch (DYNAMIC_MEDIA_KEYS.indexOf(s)) {
        case 14: // xmpDM:videoAlphaPremultipleColor
            return new XmpColorantBase();
        case 15: // xmpDM:altTimecode
        case 16: // xmpDM:startTimecode
            return new XmpTimecode();
        case 17: // xmpDM:duration
        case 18: // xmpDM:introTime
        case 19: // xmpDM:outCue
        case 20: // xmpDM:relativeTimestamp
            return new XmpTime();
        case 21: // xmpDM:videoFrameSize
            return new XmpDimensions();
        default:
            return super.newComplexType(s);
        }
    }

    public final void setAudioChannelType(XmpAudioChannelType audioChannelType) {
        // Stores the enum's getValue() text through the String overload. A null argument throws
        // NullPointerException before anything is written.
        setAudioChannelType(audioChannelType.getValue());
    }

    public final void setAudioSampleType(XmpAudioSampleType audioSampleType) {
        setAudioSampleType(audioSampleType.getValue());
    }

    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        // Builds the list with an anonymous PropertyArrayList whose instance initializer adds
        // seven descriptors. Properties without a descriptor here still have the accessors above.
        return new PropertyArrayList<PropertyDescriptor>() {
            {
                add(PropertyDescriptorFactory.create(DynamicMediaPropertyNames.CAMERA_MODEL,
                        TypeHelper.typeOf(XmpText.class),
                        PropertyAccessLevels.Full,
                        DublinCoreTags.getDevice().getModel()));
                add(PropertyDescriptorFactory.create(DynamicMediaPropertyNames.CLIENT,
                        TypeHelper.typeOf(XmpText.class), PropertyAccessLevels.Full,
                        DublinCoreTags.getPerson().getClient()));
                // Comment and log comment both carry the same content comment tag.
                add(PropertyDescriptorFactory.create(DynamicMediaPropertyNames.COMMENT, TypeHelper.typeOf(XmpText.class),
                        PropertyAccessLevels.Full, DublinCoreTags.getContent().getComment()));
                // Duration is the only descriptor here with PropertyAccessLevels.Remove instead of
                // Full.
                add(PropertyDescriptorFactory.create(DynamicMediaPropertyNames.DURATION,
                        TypeHelper.typeOf(XmpTime.class),
                        PropertyAccessLevels.Remove,
                        DublinCoreTags.getTime().getDuration()));
                // Genre carries the content genre tag, which XmpDublinCorePackage also gives
                // dc:type.
                add(PropertyDescriptorFactory.create(DynamicMediaPropertyNames.GENRE,
                        TypeHelper.typeOf(XmpText.class), PropertyAccessLevels.Full,
                        DublinCoreTags.getContent().getGenre()));
                add(PropertyDescriptorFactory.create(DynamicMediaPropertyNames.LOG_COMMENT, TypeHelper.typeOf(XmpText.class),
                        PropertyAccessLevels.Full, DublinCoreTags.getContent().getComment()));
                add(PropertyDescriptorFactory.create(DynamicMediaPropertyNames.RELEASE_DATE,
                        TypeHelper.typeOf(XmpDate.class), PropertyAccessLevels.Full,
                        DublinCoreTags.getTime().getReleaseDate()));
            }
        };
    }
}
