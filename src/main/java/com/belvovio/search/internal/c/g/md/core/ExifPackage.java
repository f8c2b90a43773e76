/*
 * Models top-level Exif metadata: its own TIFF tags such as make, model, artist and image size,
 * two nested packages for GPS data and the Exif IFD, and a thumbnail byte array. The nested
 * packages and the thumbnail are kept as named values under the keys Exif.GpsIfd, Exif.ExifIfd and
 * Exif.Thumbnail. createProperty builds properties for exactly those keys from the descriptor map.
 * setOptions, beginChangeTracking and hasChanges forward to both nested packages, so the whole
 * tree is configured, tracked and checked for edits together.
 */
package com.belvovio.search.internal.c.g.md.core;

/**
 * Exif属性包
 */
public class ExifPackage extends ExifDictionaryBasePackage {

    /**
     * 初始化新的Exif包装类实例
     */
    public ExifPackage() {
        // The public constructor starts with empty GPS and IFD packages, so the getters for them
        // have a value to return from the start.
        this(new ExifGpsPackage(), new ExifIfdPackage());
    }

    /**
     * 初始化新的Exif包装类实例
     *
     * @param gpsInfo GPS信息
     * @param exifIfdInfo Exif图像文件目录 (IFD) 信息
     */
    ExifPackage(ExifGpsPackage gpsInfo, ExifIfdPackage exifIfdInfo) {
        // Both sub-packages are required because getGpsPackage, getExifIfdPackage and the
        // forwarding overrides below call methods on them without a null check.
        ArgumentChecks.checkNotNull(gpsInfo, "gpsInfo");
        ArgumentChecks.checkNotNull(exifIfdInfo, "exifIfdInfo");

        this.setGpsPackage(gpsInfo);
        this.setExifIfdPackage(exifIfdInfo);
    }

    /**
     * GPS信息
     */
    public final ExifGpsPackage getGpsPackage() {
        // The key must match the one used by setGpsPackage and recognised in createProperty.
        return getValue("Exif.GpsIfd").toClass(ExifGpsPackage.class);
    }

    private void setGpsPackage(ExifGpsPackage gpsPackage) {
        setValue("Exif.GpsIfd", gpsPackage);
    }

    /**
     * Exif图像文件目录 (IFD) 信息
     */
    public final ExifIfdPackage getExifIfdPackage() {
        return getValue("Exif.ExifIfd").toClass(ExifIfdPackage.class);
    }

    private void setExifIfdPackage(ExifIfdPackage exifIfdPackage) {
        setValue("Exif.ExifIfd", exifIfdPackage);
    }

    /**
     * 小预览图。
     */
    public final byte[] getThumbnail() {
        // The thumbnail is stored from a byte[] but read back through toArray as boxed Bytes, then
        // unboxed with toPrimitive.
        return com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils
                .toPrimitive(getValue("Exif.Thumbnail").toArray(Byte.class));
    }

    /**
     * 设置小预览图
     *
     * @param value 用于缩略图的字节数组
     */
    final void setThumbnail(byte[] value) {
        // The thumbnail setter is package-private, so outside this package the thumbnail can only
        // be read.
        setValue("Exif.Thumbnail", value);
    }

    /**
     * 作者
     */
    public final String getArtist() {
        return getAsciiTagValue(TiffTagID.Artist);
    }

    /**
     * 设置作者
     *
     * @param value 作者
     */
    public final void setArtist(String value) {
        setAsciiTag(TiffTagID.Artist, value);
    }

    /**
     * 版权
     */
    public final String getCopyright() {
        return getAsciiTagValue(TiffTagID.Copyright);
    }

    /**
     * 设置版权
     *
     * @param value 版权
     */
    public final void setCopyright(String value) {
        setAsciiTag(TiffTagID.Copyright, value);
    }

    /**
     * 图片建立时间/修改时间
     */
    public final String getDateTime() {
        return getAsciiTagValue(TiffTagID.DateTime);
    }

    /**
     * 设置图片建立时间/修改时间
     *
     * @param value 图片建立时间/修改时间
     */
    public final void setDateTime(String value) {
        setAsciiTag(TiffTagID.DateTime, value);
    }

    /**
     * 图像描述
     */
    public final String getImageDescription() {
        return getAsciiTagValue(TiffTagID.ImageDescription);
    }

    /**
     * 设置图像描述
     *
     * @param value 图像描述
     */
    public final void setImageDescription(String value) {
        setAsciiTag(TiffTagID.ImageDescription, value);
    }

    /**
     * 图像高度
     */
    public final int getImageLength() {
        // The tag may be held as Integer or Long, and getLongTagValue resolves either one before
        // the result is narrowed to int by TypeHelper.castToInt.
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper.castToInt(getLongTagValue(TiffTagID.ImageLength),
                10);
    }

    /**
     * 设置图像高度
     *
     * @param value 图像高度
     */
    public final void setImageLength(int value) {
        // The int is widened and stored with the Long tag type; the getter accepts either Integer
        // or Long values.
        setTag(TiffTagID.ImageLength, TiffTagType.Long, Long.valueOf(value));
    }

    /**
     * 图像宽度
     */
    public final int getImageWidth() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper.castToInt(getLongTagValue(TiffTagID.ImageWidth),
                10);
    }

    /**
     * 设置图像宽度
     *
     * @param value 图像宽度
     */
    public final void setImageWidth(int value) {
        setTag(TiffTagID.ImageWidth, TiffTagType.Long, Long.valueOf(value));
    }

    /**
     * 制造商
     */
    public final String getMake() {
        return getAsciiTagValue(TiffTagID.Make);
    }

    /**
     * 设置制造商
     *
     * @param value 制造商
     */
    public final void setMake(String value) {
        setAsciiTag(TiffTagID.Make, value);
    }

    /**
     * 图像输入设备型号
     */
    public final String getModel() {
        return getAsciiTagValue(TiffTagID.Model);
    }

    /**
     * 设置图像输入设备型号
     *
     * @param value 图像输入设备型号
     */
    public final void setModel(String value) {
        setAsciiTag(TiffTagID.Model, value);
    }

    /**
     * 用于生成图像的软件名称和版本
     */
    public final String getSoftware() {
        return getAsciiTagValue(TiffTagID.Software);
    }

    /**
     * 设置用于生成图像的软件名称和版本
     *
     * @param value 软件名称和版本
     */
    public final void setSoftware(String value) {
        setAsciiTag(TiffTagID.Software, value);
    }

    /**
     * The options are pushed into the GPS and IFD packages before this package's own tags, so
     * every nested package shares the same owner.
     */
    @Override
    void setOptions(PropertyOwner propertyOwner) {
        getGpsPackage().setOptions(propertyOwner);
        getExifIfdPackage().setOptions(propertyOwner);
        super.setOptions(propertyOwner);
    }

    /**
     * Only the three named sub-values are handled here. Every other name, which means ordinary
     * tags, is built by the base class.
     */
    @Override
    MetadataProperty createProperty(String name, PropertyValue value) {
        // 子包和缩略图直接按描述符创建属性
        if ("Exif.ExifIfd".equals(name)
                || "Exif.GpsIfd".equals(name)
                || "Exif.Thumbnail".equals(name)) {
            // The descriptor is looked up by the same name string, so each of the three keys needs
            // an entry in the map built by createDescriptorList.
            return new MetadataProperty(name, value, (PropertyDescriptor) this.getDescriptorMap().get_Item(name));
        }

        return super.createProperty(name, value);
    }

    @Override
    void beginChangeTracking() {
        // Tracking starts on this package first and then on each nested package, so edits in any
        // of them count toward hasChanges.
        super.beginChangeTracking();
        getGpsPackage().beginChangeTracking();
        getExifIfdPackage().beginChangeTracking();
    }

    @Override
    boolean hasChanges() {
        // An edit in this package or in either nested package marks the whole Exif package as
        // changed. The checks stop at the first one that reports a change.
        return super.hasChanges()
                || getGpsPackage().hasChanges()
                || getExifIfdPackage().hasChanges();
    }

    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList<PropertyDescriptor> createDescriptorList() {
        return new ExifDescriptorFactory().createDescriptors();
    }

    /**
     * Tries an Integer value first, then a Long, and falls back to 0. For example, a width stored
     * as Integer 640 gives 640, one stored as Long 640 also gives 640, and an absent tag gives 0.
     */
    private long getLongTagValue(TiffTagID tagID) {
        Integer tagValue = getFirstTagValue(Integer.class, tagID);
        if (tagValue != null)
            return tagValue;
        Long tagValueLong = getFirstTagValue(Long.class, tagID);
        if (tagValueLong != null)
            return tagValueLong;
        return 0;
    }
}
