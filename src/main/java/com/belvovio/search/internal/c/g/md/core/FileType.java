/*
 * Defines a fixed registry of supported file types, each pairing an English description, a dotted
 * extension and the FileFormat family it belongs to. All instances are created once, while the
 * class is initialized, inside the allTypes array initializer. That initializer also assigns each
 * public constant and gives each instance a running index from the static counter. Callers read a
 * type's fields through getters, with toString returning the extension, and list every type,
 * Unknown included, through getSupportedFileTypes. Several types can share one FileFormat, so
 * getFileFormat groups extensions such as .jpg, .jpeg and .jpe under Jpeg.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.Arrays;

/**
 * 该类FileType表示受支持的文件类型。
 */
public class FileType {
    /**
     * 未知文件类型
     */
    public static final FileType Unknown;
    /**
     * BitTorrent文件
     */
    public static final FileType TORRENT;
    /**
     * 便携式文档格式 (PDF) 文件
     */
    public static final FileType PDF;
    /**
     * Microsoft PowerPoint演示文稿二进制
     */
    public static final FileType PPT;
    /**
     * Microsoft PowerPoint Open XML演示文稿文档 (.pptx)
     */
    public static final FileType PPTX;
    /**
     * Microsoft PowerPoint Open XML演示文稿模板（.potx）
     */
    public static final FileType POTX;
    /**
     * PPTM，Microsoft PowerPoint 2007 – 2013启用Open XML宏的演示文稿
     */
    public static final FileType PPTM;
    /**
     * POTM，Microsoft PowerPoint 97-2003 Macro-Enabled演示文稿模板
     */
    public static final FileType POTM;
    /**
     * Microsoft PowerPoint演示文稿二进制
     */
    public static final FileType PPS;
    /**
     * PPSX，Microsoft PowerPoint Open XML幻灯片
     */
    public static final FileType PPSX;
    /**
     * PPSM: 预置了PowerPoint 2007-2013宏的幻灯片放映
     */
    public static final FileType PPSM;
    /**
     * Microsoft PowerPoint 97-2003演示文稿
     */
    public static final FileType POT;
    /**
     * Microsoft Excel电子表格二进制
     */
    public static final FileType XLS;
    /**
     * Microsoft Excel Open XML电子表格
     */
    public static final FileType XLSX;
    /**
     * Microsoft Excel Open XML启用宏的电子表格
     */
    public static final FileType XLSM;
    /**
     * Microsoft Excel电子表格模板 (.xlt)
     */
    public static final FileType XLT;
    /**
     * OpenDocument文本 (.odt)
     */
    public static final FileType ODT;
    /**
     * 用于二进制文档模板 (.dot)
     */
    public static final FileType DOT;
    /**
     * 一种专有的基于二进制的Microsoft Word处理格式，用于创建和维护主要由文本组成的电子文档。
     */
    public static final FileType DOC;
    /**
     * 用于Open XML文档 (.docx)
     */
    public static final FileType DOCX;
    /**
     * 用于电子表格模板 (.xltx)
     */
    public static final FileType XLTX;
    /**
     * Microsoft Word Open XML文档模板 (.dotx)
     */
    public static final FileType DOTX;
    /**
     * 用于电子表格 (.ods)
     */
    public static final FileType ODS;
    /**
     * 用于Microsoft Excel Open XML宏模板 (.xltm)
     */
    public static final FileType XLTM;
    /**
     * Microsoft Excel电子表格的二进制格式 (.xlsb)
     */
    public static final FileType XLSB;
    /**
     * Microsoft Word Open XML启用宏的文档模板 (.dotm)
     */
    public static final FileType DOTM;
    /**
     * Microsoft Word Open XML启用宏的文档 (.docm)
     */
    public static final FileType DOCM;
    /**
     * 电子出版物 (.epub)
     */
    public static final FileType EPUB;
    /**
     * TrueType字体文件 (.ttf)
     */
    public static final FileType TTF;
    /**
     * TrueType字体组合 (.ttc)
     */
    public static final FileType TTC;
    /**
     * OpenType字体文件（.otf）
     */
    public static final FileType OTF;
    /**
     * OpenType字体收集，多个字体文件组合在一起 (.otc)
     */
    public static final FileType OTC;
    /**
     * Microsoft OneNote文件格式。
     */
    public static final FileType ONE;
    /**
     * ZIP
     */
    public static final FileType ZIP;
    /**
     * ZIPX
     */
    public static final FileType ZIPX;
    /**
     * JAR
     */
    public static final FileType JAR;
    /**
     * VCF，vCard标准格式
     */
    public static final FileType VCF;
    /**
     * VCR，vCard标准格式
     */
    public static final FileType VCR;
    /**
     * EML
     */
    public static final FileType EML;
    /**
     * MSG，Microsoft Outlook邮件消息
     */
    public static final FileType MSG;
    /**
     * MP3
     */
    public static final FileType MP3;
    /**
     * WAV，波形音频文件
     */
    public static final FileType WAV;
    /**
     * BMP，位图图片
     */
    public static final FileType BMP;
    /**
     * DJVU，DjVu图片。
     */
    public static final FileType DJVU;
    /**
     * DJV，DjVu图片。
     */
    public static final FileType DJV;
    /**
     * GIF，图形交换格式图片。
     */
    public static final FileType GIF;
    /**
     * JPEG，联合摄影专家小组图片。
     */
    public static final FileType JPG;
    /**
     * JPE，联合图像组（JPEG）文件。
     */
    public static final FileType JPE;
    /**
     * JPEG，联合摄影组图片。
     */
    public static final FileType JPEG;
    /**
     * 联合摄影专家小组2000图片。
     */
    public static final FileType JP2;
    /**
     * 联合摄影专家小组2000。
     */
    public static final FileType J2K;
    /**
     * 联合摄影专家小组2000图片。
     */
    public static final FileType JPF;
    /**
     * 联合摄影专家小组2000图片。
     */
    public static final FileType JPX;
    /**
     * 联合摄影专家小组2000图片。
     */
    public static final FileType JPM;
    /**
     * 联合摄影专家小组2000图片。
     */
    public static final FileType MJ2;
    /**
     * PNG，便携式网络图形图片。
     */
    public static final FileType PNG;
    /**
     * TIFF，标记图像文件格式。
     */
    public static final FileType TIFF;
    /**
     * TIF，GeoTIFF图像。
     */
    public static final FileType TIF;
    /**
     * WEBP
     */
    public static final FileType WEBP;
    /**
     * EMF，增强型Windows元文件。
     */
    public static final FileType EMF;
    /**
     * WMF，Windows元文件。
     */
    public static final FileType WMF;
    /**
     * PSD，Adobe Photoshop文档。
     */
    public static final FileType PSD;
    /**
     * MPP，Microsoft项目计划。
     */
    public static final FileType MPP;
    /**
     * MPT，Microsoft项目规划模板。
     */
    public static final FileType MPT;
    /**
     * VSD
     */
    public static final FileType VSD;
    /**
     * VDX
     */
    public static final FileType VDX;
    /**
     * VSDX
     */
    public static final FileType VSDX;
    /**
     * VSS
     */
    public static final FileType VSS;
    /**
     * VSX，Visio模具XML文件。
     */
    public static final FileType VSX;
    /**
     * VTX，Microsoft Visio模板文件格式。
     */
    public static final FileType VTX;
    /**
     * DICOM
     */
    public static final FileType DICOM;
    /**
     * HEIF
     */
    public static final FileType HEIF;
    /**
     * HEIC
     */
    public static final FileType HEIC;
    /**
     * DWG
     */
    public static final FileType DWG;
    /**
     * DXF
     */
    public static final FileType DXF;
    /**
     * AVI
     */
    public static final FileType AVI;
    /**
     * MOV
     */
    public static final FileType MOV;
    /**
     * QT
     */
    public static final FileType QT;
    /**
     * MKA
     */
    public static final FileType MKA;
    /**
     * MKV
     */
    public static final FileType MKV;
    /**
     * MK3D
     */
    public static final FileType MK3D;
    /**
     * WEBM
     */
    public static final FileType WEBM;
    /**
     * FLV
     */
    public static final FileType FLV;
    /**
     * 高级系统格式（ASF）
     */
    public static final FileType ASF;
    /**
     * DNG
     */
    public static final FileType DNG;
    /**
     * Cr2
     */
    public static final FileType CR2;

    /**
     * 返回文件类型描述
     *
     * @return FileTypes描述
     */
    public final String getDescription() {
        // Descriptions are not unique: JPEG, JPG and JPE all return "JPEG Image", and PPT and PPS
        // share "Microsoft PowerPoint Presentation", so the description cannot be used to tell
        // types apart.
        return description;
    }

    /**
     * 返回文件类型扩展名 (.docx, .pdf, ...)。
     *
     * @return FileType Extensions
     */
    public final String getExtension() {
        // The extension includes its leading dot, for example ".docx" for DOCX. Unknown uses the
        // shared EMPTY text constant instead.
        return extension;
    }

    /**
     * 返回该FileType对应的文件格式。
     *
     * @return 对应的文件格式
     */
    public final FileFormat getFileFormat() {
        // Several types return the same format. For example TIF and TIFF give Tiff, MOV and QT
        // give Mov, ZIP, ZIPX and JAR give Zip, and TTF, TTC, OTF and OTC all give OpenType.
        return fileFormat;
    }

    @Override
    public String toString() {
        // toString returns the extension rather than the description, so PDF prints as ".pdf" in
        // string concatenation or logging.
        return extension;
    }

    /**
     * The English label passed to the constructor, returned unchanged by getDescription.
     */
    private final String description;
    /**
     * One dotted extension per instance, even though the constructor parameter that fills it is
     * named extensions.
     */
    private final String extension;
    /**
     * Links this type to its FileFormat family; the value is set once in the constructor and never
     * changes.
     */
    private final FileFormat fileFormat;
    /**
     * Records the position in which this instance was created, taken from counter in the
     * constructor.
     */
    private final int index;
    /**
     * This is shared across all instances and advanced once per constructor call. Within this
     * class the private constructor is only called from the allTypes initializer, so counter ends
     * equal to the number of entries in allTypes.
     */
    private static int counter = 0;
    /**
     * Every instance is built here, and each public constant is assigned as a side effect of its
     * array element. Java requires each blank static final to be assigned exactly once during
     * static initialization, so a new type must be declared above and also assigned in this array.
     * The order of this array, not the order of the field declarations, decides each index and the
     * order getSupportedFileTypes returns. For example, ODT is declared before DOC above but comes
     * after DOTM here.
     */
    static final FileType[] allTypes = new FileType[] {
            Unknown = new FileType("Unknown file type", com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.TextUtils.EMPTY, FileFormat.Unknown),
            TORRENT = new FileType("BitTorrent File", ".torrent", FileFormat.Torrent),
            PDF = new FileType("Portable Document Format", ".pdf", FileFormat.Pdf),
            PPT = new FileType("Microsoft PowerPoint Presentation", ".ppt", FileFormat.Presentation),
            PPTX = new FileType("Microsoft PowerPoint Open XML Presentation", ".pptx", FileFormat.Presentation),
            POTX = new FileType("Microsoft PowerPoint Open XML Presentation Template", ".potx", FileFormat.Presentation),
            PPTM = new FileType("Microsoft PowerPoint 2007—2013 Macro-Enabled Open XML Presentation", ".pptm", FileFormat.Presentation),
            POTM = new FileType("Microsoft PowerPoint 97-2003 Macro-Enabled Presentation Template", ".potm", FileFormat.Presentation),
            PPS = new FileType("Microsoft PowerPoint Presentation", ".pps", FileFormat.Presentation),
            PPSX = new FileType("Microsoft PowerPoint Open XML Slide Show", ".ppsx", FileFormat.Presentation),
            PPSM = new FileType("Microsoft PowerPoint 2007—2013 Macro-Enabled Presentation", ".ppsm", FileFormat.Presentation),
            POT = new FileType("Microsoft PowerPoint 97-2003 Presentation", ".pot", FileFormat.Presentation),
            XLS = new FileType("Microsoft Excel Spreadsheet", ".xls", FileFormat.Spreadsheet),
            XLSX = new FileType("Microsoft Excel 2007-2010 Open XML Spreadsheet", ".xlsx", FileFormat.Spreadsheet),
            XLSM = new FileType("Microsoft Excel Open XML Macro-Enabled Spreadsheet", ".xlsm", FileFormat.Spreadsheet),
            XLT = new FileType("Microsoft Excel Spreadsheet Template", ".xlt", FileFormat.Spreadsheet),
            XLTX = new FileType("Microsoft Excel Open XML Spreadsheet Template", ".xltx", FileFormat.Spreadsheet),
            XLTM = new FileType("Microsoft Excel Open XML Macro-Enabled Spreadsheet Template", ".xltm", FileFormat.Spreadsheet),
            XLSB = new FileType("Microsoft Excel Binary Spreadsheet", ".xlsb", FileFormat.Spreadsheet),
            ODS = new FileType("OpenDocument Spreadsheet", ".ods", FileFormat.Spreadsheet),
            DOC = new FileType("Microsoft Word Document", ".doc", FileFormat.WordProcessing),
            DOCX = new FileType("Microsoft Word Open XML Document", ".docx", FileFormat.WordProcessing),
            DOT = new FileType("Microsoft Word Document Template", ".dot", FileFormat.WordProcessing),
            DOTX = new FileType("Microsoft Word Open XML Document Template", ".dotx", FileFormat.WordProcessing),
            DOCM = new FileType("Microsoft Word Open XML Macro-Enabled Document", ".docm", FileFormat.WordProcessing),
            DOTM = new FileType("Microsoft Word Open XML Macro-Enabled Document Template", ".dotm", FileFormat.WordProcessing),
            ODT = new FileType("OpenDocument Text", ".odt", FileFormat.WordProcessing),
            TIF = new FileType("GeoTIFF Image", ".tif", FileFormat.Tiff),
            TIFF = new FileType("Tagged Image File Format", ".tiff", FileFormat.Tiff),
            JPEG = new FileType("JPEG Image", ".jpeg", FileFormat.Jpeg),
            JPG = new FileType("JPEG Image", ".jpg", FileFormat.Jpeg),
            JPE = new FileType("JPEG Image", ".jpe", FileFormat.Jpeg),
            PSD = new FileType("Adobe Photoshop Document", ".psd", FileFormat.Psd),
            JP2 = new FileType("JPEG 2000 Core Image File", ".jp2", FileFormat.Jpeg2000),
            J2K = new FileType("JPEG 2000 Core Image File", ".j2k", FileFormat.Jpeg2000),
            JPF = new FileType("JPEG 2000 Core Image File", ".jpf", FileFormat.Jpeg2000),
            JPX = new FileType("JPEG 2000 Core Image File", ".jpx", FileFormat.Jpeg2000),
            JPM = new FileType("JPEG 2000 Core Image File", ".jpm", FileFormat.Jpeg2000),
            MJ2 = new FileType("JPEG 2000 Core Image File", ".mj2", FileFormat.Jpeg2000),
            GIF = new FileType("Graphical Interchange Format File", ".gif", FileFormat.Gif),
            PNG = new FileType("Portable Network Graphics", ".png", FileFormat.Png),
            BMP = new FileType("Bitmap Picture", ".bmp", FileFormat.Bmp),
            WMF = new FileType("Windows Metafile", ".wmf", FileFormat.Wmf),
            EMF = new FileType("Enhanced Windows Metafile", ".emf", FileFormat.Emf),
            DJVU = new FileType("DjVu Image", ".djvu", FileFormat.DjVu),
            DJV = new FileType("DjVu Image", ".djv", FileFormat.DjVu),
            VDX = new FileType("Visio Drawing XML File", ".vdx", FileFormat.Diagram),
            VSD = new FileType("Visio Drawing File", ".vsd", FileFormat.Diagram),
            VSDX = new FileType("Visio Drawing", ".vsdx", FileFormat.Diagram),
            VSS = new FileType("Visio Stencil File", ".vss", FileFormat.Diagram),
            VSX = new FileType("Visio Stencil XML File", ".vsx", FileFormat.Diagram),
            VTX = new FileType("Visio Drawing Template File", ".vtx", FileFormat.Diagram),
            ONE = new FileType("Microsoft OneNote File Format", ".one", FileFormat.Note),
            MPP = new FileType("Microsoft Project File", ".mpp", FileFormat.ProjectManagement),
            MPT = new FileType("Microsoft Project Template File", ".mpt", FileFormat.ProjectManagement),
            WAV = new FileType("Waveform Audio File Format", ".wav", FileFormat.Wav),
            MP3 = new FileType("MPEG-2 Audio Layer III", ".mp3", FileFormat.Mp3),
            AVI = new FileType("Audio Video Interleave File", ".avi", FileFormat.Avi),
            FLV = new FileType("Animate Video File", ".flv", FileFormat.Flv),
            ASF = new FileType("Advanced Systems Format File", ".asf", FileFormat.Asf),
            MOV = new FileType("Apple QuickTime Movie", ".mov", FileFormat.Mov),
            QT = new FileType("Apple QuickTime Movie", ".qt", FileFormat.Mov),
            MKA = new FileType("Matroska Audio File", ".mka", FileFormat.Matroska),
            MKV = new FileType("Matroska Video File", ".mkv", FileFormat.Matroska),
            MK3D = new FileType("Matroska 3D Video File", ".mk3d", FileFormat.Matroska),
            WEBM = new FileType("Matroska Video File", ".webm", FileFormat.Matroska),
            ZIP = new FileType("Archive File Format", ".zip", FileFormat.Zip),
            ZIPX = new FileType("Archive File Format", ".zipx", FileFormat.Zip),
            JAR = new FileType("Archive File Format", ".jar", FileFormat.Zip),
            VCF = new FileType("Virtual Card Format", ".vcf", FileFormat.VCard),
            VCR = new FileType("Virtual Card Format", ".vcr", FileFormat.VCard),
            EPUB = new FileType("Electronic Publication", ".epub", FileFormat.Epub),
            TTF = new FileType("TrueType Font File", ".ttf", FileFormat.OpenType),
            TTC = new FileType("TrueType Font Collection File", ".ttc", FileFormat.OpenType),
            OTF = new FileType("OpenType Font File", ".otf", FileFormat.OpenType),
            OTC = new FileType("OpenType Font Collection File", ".otc", FileFormat.OpenType),
            DXF = new FileType("Drawing Exchange Format File", ".dxf", FileFormat.Dxf),
            DWG = new FileType("AutoCAD Drawing Database File", ".dwg", FileFormat.Dwg),
            EML = new FileType("Microsoft E-Mail Message", ".eml", FileFormat.Eml),
            MSG = new FileType("Microsoft Outlook Mail Message", ".msg", FileFormat.Msg),
            WEBP = new FileType("WebP Image", ".webp", FileFormat.WebP),
            DICOM = new FileType("DICOM Image", ".dicom", FileFormat.Dicom),
            HEIF = new FileType("High-Efficiency Container Image", ".heif", FileFormat.Heif),
            HEIC = new FileType("High-Efficiency Container Image", ".heic", FileFormat.Heif),
            DNG = new FileType("Digital Negative Specification", ".dng", FileFormat.Dng),
            CR2 = new FileType("Digital photography RAW format created by Canon", ".cr2", FileFormat.Cr2),
    };

    /**
     * The parameter named extensions receives a single dotted extension such as ".pdf", which is
     * stored as this instance's extension.
     */
    private FileType(String description, String extensions, FileFormat fileFormat) {
        this.description = description;
        this.extension = extensions;
        this.fileFormat = fileFormat;
        // The index is read before counter is incremented, so the first instance gets 0: Unknown
        // is 0, TORRENT 1 and PDF 2, following the order of allTypes.
        this.index = counter;
        counter++;
    }

    /**
     * 支持的文件类型。
     *
     * @return 支持的文件类型列表
     */
    public static Iterable<FileType> getSupportedFileTypes() {
        // Arrays.asList wraps allTypes without copying, giving a fixed-size list in array order
        // with Unknown first. Callers therefore see every type, including Unknown, and should skip
        // it if they only want real formats.
        return Arrays.asList(allTypes);
    }

}
