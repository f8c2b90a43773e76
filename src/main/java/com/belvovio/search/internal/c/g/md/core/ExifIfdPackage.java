/*
 * Holds the tags of an Exif image file directory and exposes typed getters and setters over the
 * inherited tag store, each keyed by a TiffTagID. Text tags go through the ASCII helpers. The CFA
 * pattern is converted between primitive bytes and the boxed Byte arrays the store holds. The user
 * comment is turned into raw bytes by the interpreter of the matching descriptor, and those
 * descriptors come from createDescriptorList.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.Iterator;

/**
 * Exif图像文件目录(IFD)属性包
 */
public final class ExifIfdPackage extends ExifDictionaryBasePackage {
    /**
     * 初始化新的Exif包装类实例
     */
    ExifIfdPackage() {
        // An empty tag array gives a package with no tags set.
        this(new TiffTag[0]);
    }

    /**
     * 初始化新的Exif包装类实例
     *
     * @param allTags 所有元数据tag的数组
     */
    ExifIfdPackage(TiffTag[] allTags) {
        super(allTags);
    }

    /**
     * 获取相机所有者的名称（ASCII）。
     */
    public final String getCameraOwnerName() {
        return getAsciiTagValue(TiffTagID.CameraOwnerName);
    }

    /**
     * 设置相机所有者的名称（ASCII）。
     */
    public final void setCameraOwnerName(String value) {
        setAsciiTag(TiffTagID.CameraOwnerName, value);
    }

    /**
     * 获取照相机机身的序列号（ASCII）。
     */
    public final String getBodySerialNumber() {
        return getAsciiTagValue(TiffTagID.BodySerialNumber);
    }

    /**
     * 设置照相机机身的序列号（ASCII）。
     */
    public final void setBodySerialNumber(String value) {
        setAsciiTag(TiffTagID.BodySerialNumber, value);
    }

    /**
     * 获取图像传感器的彩色滤镜阵列(CFA)模式。
     */
    public final byte[] getCfaPattern() {
        // getArrayTagValue yields boxed Byte values, so ArrayUtils.toPrimitive unboxes them into
        // the byte[] callers receive.
        return com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils
                .toPrimitive(getArrayTagValue(Byte.class, TiffTagID.CfaPattern));
    }

    /**
     * 设置图像传感器的彩色滤镜阵列(CFA)模式。
     */
    public final void setCfaPattern(byte[] value) {
        // The pattern is stored with the Undefined tag type as boxed Bytes, the mirror of the
        // unboxing done in getCfaPattern.
        setTag(TiffTagID.CfaPattern, TiffTagType.Undefined,
                com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils.toObject(value));
    }

    /**
     * 获取用户评论。
     */
    public final String getUserComment() {
        // The value is read through the tag's interpreted value, not its raw bytes, so the
        // interpreter that setUserComment uses also decodes on the way back.
        TiffTag tiffTag = getByTiffTagID(TiffTagID.UserComment);

        if (tiffTag != null
                && tiffTag.getInterpretedValue() != null) {
            return tiffTag.getInterpretedValue().toClass(String.class);
        }

        // A missing tag, or a tag with no interpreted value, yields the shared EMPTY text constant
        // instead of null.
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.TextUtils.EMPTY;
    }

    /**
     * 设置用户评论
     */
    public final void setUserComment(String value) {
        // Null is treated as a request to remove the comment, not to store an empty value.
        if (value == null) {
            deleteTag(TiffTagID.UserComment);
        } else {
            // The descriptors are scanned because only the UserComment descriptor's interpreter
            // knows how to turn the string into the raw source value that is written as bytes.
            Iterator iterator = getPropertyDescriptors().iterator();
            try {
                while (iterator.hasNext()) {
                    // tryCast yields null for descriptors that are not ExifTagDescriptor, and the
                    // null check below skips them.
                    ExifTagDescriptor exifDesc = com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper.tryCast((PropertyDescriptor) iterator.next(), ExifTagDescriptor.class);
                    if (exifDesc != null
                            && exifDesc.getTagID() == TiffTagID.UserComment) {
                        PropertyValue sourceValue = exifDesc.getInterpreter().toSourceValue(new PropertyValue(value));
                        // If the interpreter produces no source value, nothing is written and any
                        // existing UserComment tag stays as it was.
                        if (sourceValue != null) {
                            setTag(TiffTagID.UserComment, TiffTagType.Undefined,
                                    com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils.toObject(
                                            com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper.cast(sourceValue.getRawValue(), byte[].class)));
                        }
                        // Only the first matching descriptor is used, so the loop stops here
                        // whether or not a tag was written.
                        break;
                    }
                }
            } finally {
                // 迭代器可能持有需要释放的资源
                if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper.isInstanceOf(iterator,
                        com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.Disposable.class)) {
                    ((com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.Disposable) iterator).dispose();
                }
            }
        }
    }

    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList<PropertyDescriptor> createDescriptorList() {
        // These descriptors are what setUserComment searches for the UserComment interpreter.
        return new ExifIfdDescriptorFactory().createDescriptors();
    }
}
