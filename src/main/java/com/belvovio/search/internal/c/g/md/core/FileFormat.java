/*
 * Lists the format families a FileType can belong to. Each constant's raw value is its ordinal.
 * Two maps, built once when the class is initialized, look up constants by raw value or by name,
 * which backs the static getByRawValue and the IEnumValue lookup methods.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * 枚举类FileFormat表示受支持的文件格式。它作为FileType.getFileFormat()的返回值出现。
 */
public enum FileFormat
        implements IEnumValue {
    /**
     * 未知文件格式
     */
    Unknown,

    /**
     * 演示文稿
     */
    Presentation,

    /**
     * 电子表格
     */
    Spreadsheet,

    /**
     * 文档
     */
    WordProcessing,

    /**
     * 图表
     */
    Diagram,

    /**
     * 笔记
     */
    Note,

    /**
     * 项目管理软件文档
     */
    ProjectManagement,

    /**
     * PDF，便携式文档格式
     */
    Pdf,

    /**
     * TIFF，标签图像文件格式
     */
    Tiff,

    /**
     * JPEG，联合摄影专家小组
     */
    Jpeg,

    /**
     * Adobe Photoshop文档
     */
    Psd,

    /**
     * JPEG2000
     */
    Jpeg2000,

    /**
     * GIF，图形互换格式
     */
    Gif,

    /**
     * PNG，便携式网络图形
     */
    Png,

    /**
     * BMP，位图
     */
    Bmp,

    /**
     * DICOM图片
     */
    Dicom,

    /**
     * WebP图片
     */
    WebP,

    /**
     * EMF，增强型Windows元文件
     */
    Emf,

    /**
     * WMF，Windows元文件
     */
    Wmf,

    /**
     * DJVU
     */
    DjVu,

    /**
     * WAV，波形音频文件
     */
    Wav,

    /**
     * MP3
     */
    Mp3,

    /**
     * AVI
     */
    Avi,

    /**
     * FLV
     */
    Flv,

    /**
     * 高级系统格式（ASF）
     */
    Asf,

    /**
     * MOV
     */
    Mov,

    /**
     * Matroska
     */
    Matroska,

    /**
     * ZIP
     */
    Zip,

    /**
     * vCard电子名片
     */
    VCard,

    /**
     * EPUB
     */
    Epub,

    /**
     * OpenType字体
     */
    OpenType,

    /**
     * 绘图交换格式
     */
    Dxf,

    /**
     * DWG
     */
    Dwg,

    /**
     * EML
     */
    Eml,

    /**
     * Microsoft Outlook Mail Message格式
     */
    Msg,

    /**
     * Torrent文件
     */
    Torrent,

    /**
     * HEIF
     */
    Heif,

    /**
     * DNG
     */
    Dng,

    /**
     * Cr2
     */
    Cr2;

    /**
     * Enum constants are created before this class's other static initializers run, so values() is
     * already complete when the static block fills these maps.
     */
    private static final HashMap<Integer, FileFormat> byRawValue = new HashMap<Integer, FileFormat>();
    private static final HashMap<String, FileFormat> byName = new HashMap<String, FileFormat>();

    static {
        for (FileFormat value : FileFormat.values()) {
            // Because rawValue is the ordinal, raw value 0 maps to Unknown, 1 to Presentation and
            // 8 to Tiff. Inserting or reordering constants shifts these numbers.
            byRawValue.put(value.rawValue, value);
            byName.put(value.name(), value);
        }
    }

    /**
     * 以其数值返回一个枚举实例。
     *
     * @param value       准备转换为实例的数值
     */
    public static FileFormat getByRawValue(int value) {
        // A raw value outside 0 to the last ordinal is not in the map, so the result is null
        // rather than an exception.
        return byRawValue.get(value);
    }

    /**
     * 返回第一个枚举值
     */
    public static IEnumValue getFirst() {
        // This is Unknown, the first declared constant.
        return values()[0];
    }

    @Override
    public Object[] getAllValues() {
        return values();
    }

    @Override
    public IEnumValue getEnumValueByRawValue(int value) {
        return byRawValue.get(value);
    }

    @Override
    public IEnumValue getEnumValueByName(String name) {
        // Lookup uses the exact constant name, such as "Pdf", so the match is case-sensitive.
        return byName.get(name);
    }

    @Override
    public RawIntegerType getRawValueType() {
        return RawIntegerType.SignedInt;
    }

    private final int rawValue;

    /**
     * 获取枚举项的值
     */
    @Override
    public int getRawValue() {
        return rawValue;
    }

    private FileFormat() {
        // The raw value is taken from the declaration position.
        this.rawValue = ordinal();
    }
}
