/*
 * Builds the engine's PDF object model: primitive objects, arrays, dictionaries, streams and
 * indirect objects tied to a document's Trailerable, plus wrappers for pages, fonts, color spaces,
 * colors, shadings, functions, XObjects, filters and document sources. Most creators take the
 * owning Trailerable and return an implementation class behind a model interface. The generic
 * entry point createTyped sends an integer type code to the params-based creators and rewraps
 * their failures. Several builders register new objects in the document by taking the registry's
 * next object number, and color spaces and patterns are also stored under a fresh unique name in
 * the form's resource dictionaries. Three static tables are shared: standard font metrics keyed by
 * code under a lock, colors keyed by a value hash, and the subtype names used by the font and
 * XObject switches.
 */
package com.belvovio.a.c.a.a.h.g.pdfobjects;

import com.belvovio.internal.core.pdf.engine.impl.EngineSettings;
import com.belvovio.internal.core.pdf.engine.impl.model.caches.FontCaches;
import com.belvovio.internal.core.pdf.engine.impl.model.colors.AxialShadingColor;
import com.belvovio.internal.core.pdf.engine.impl.model.colors.CalGrayColor;
import com.belvovio.internal.core.pdf.engine.impl.model.colors.CalRgbColor;
import com.belvovio.internal.core.pdf.engine.impl.model.colors.CmykColor;
import com.belvovio.internal.core.pdf.engine.impl.model.colors.Color;
import com.belvovio.internal.core.pdf.engine.impl.model.colors.DeviceNColor;
import com.belvovio.internal.core.pdf.engine.impl.model.colors.FreeFormShadingColor;
import com.belvovio.internal.core.pdf.engine.impl.model.colors.FunctionShadingColor;
import com.belvovio.internal.core.pdf.engine.impl.model.colors.GrayColor;
import com.belvovio.internal.core.pdf.engine.impl.model.colors.IccColor;
import com.belvovio.internal.core.pdf.engine.impl.model.colors.IndexedColor;
import com.belvovio.internal.core.pdf.engine.impl.model.colors.LabColor;
import com.belvovio.internal.core.pdf.engine.impl.model.colors.PatchMeshShadingColor;
import com.belvovio.internal.core.pdf.engine.impl.model.colors.RadialShadingColor;
import com.belvovio.internal.core.pdf.engine.impl.model.colors.RgbColor;
import com.belvovio.internal.core.pdf.engine.impl.model.colors.SeparationColor;
import com.belvovio.internal.core.pdf.engine.impl.model.colors.TilingPatternColor;
import com.belvovio.internal.core.pdf.engine.impl.model.colorspaces.CalGrayColorSpace;
import com.belvovio.internal.core.pdf.engine.impl.model.colorspaces.CalRgbColorSpace;
import com.belvovio.internal.core.pdf.engine.impl.model.colorspaces.ColorSpace;
import com.belvovio.internal.core.pdf.engine.impl.model.colorspaces.DeviceCmykColorSpace;
import com.belvovio.internal.core.pdf.engine.impl.model.colorspaces.DeviceGrayColorSpace;
import com.belvovio.internal.core.pdf.engine.impl.model.colorspaces.DeviceNColorSpace;
import com.belvovio.internal.core.pdf.engine.impl.model.colorspaces.DeviceRgbColorSpace;
import com.belvovio.internal.core.pdf.engine.impl.model.colorspaces.IccBasedColorSpace;
import com.belvovio.internal.core.pdf.engine.impl.model.colorspaces.IndexedColorSpace;
import com.belvovio.internal.core.pdf.engine.impl.model.colorspaces.LabColorSpace;
import com.belvovio.internal.core.pdf.engine.impl.model.colorspaces.PatternColorSpace;
import com.belvovio.internal.core.pdf.engine.impl.model.colorspaces.SeparationColorSpace;
import com.belvovio.internal.core.pdf.engine.impl.model.content.CharacterSource;
import com.belvovio.internal.core.pdf.engine.impl.model.content.ImageSource;
import com.belvovio.internal.core.pdf.engine.impl.model.content.ImageXObject;
import com.belvovio.internal.core.pdf.engine.impl.model.document.ColorSpaceNames;
import com.belvovio.internal.core.pdf.engine.impl.model.document.CompactFilter;
import com.belvovio.internal.core.pdf.engine.impl.model.document.DocumentSource;
import com.belvovio.internal.core.pdf.engine.impl.model.document.DocumentSourceImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.document.ExtendedFilter;
import com.belvovio.internal.core.pdf.engine.impl.model.document.Filter;
import com.belvovio.internal.core.pdf.engine.impl.model.document.GenericFilter;
import com.belvovio.internal.core.pdf.engine.impl.model.document.InputSource;
import com.belvovio.internal.core.pdf.engine.impl.model.document.InputSourceImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.document.PdfDocument;
import com.belvovio.internal.core.pdf.engine.impl.model.document.StandardFilter;
import com.belvovio.internal.core.pdf.engine.impl.model.encoding.DataSource;
import com.belvovio.internal.core.pdf.engine.impl.model.encoding.DataSourceImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.encoding.EncodedStream;
import com.belvovio.internal.core.pdf.engine.impl.model.encoding.EncodedStreamImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.encoding.FilterOutput;
import com.belvovio.internal.core.pdf.engine.impl.model.encoding.FilterOutputImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.filters.Encoder;
import com.belvovio.internal.core.pdf.engine.impl.model.filters.FilterInfo;
import com.belvovio.internal.core.pdf.engine.impl.model.filters.FilterInfos;
import com.belvovio.internal.core.pdf.engine.impl.model.filters.ResourceSchema;
import com.belvovio.internal.core.pdf.engine.impl.model.fonts.FontFile;
import com.belvovio.internal.core.pdf.engine.impl.model.fonts.FontObject;
import com.belvovio.internal.core.pdf.engine.impl.model.fonts.FontObjectFactory;
import com.belvovio.internal.core.pdf.engine.impl.model.fonts.FontSource;
import com.belvovio.internal.core.pdf.engine.impl.model.forms.FieldDataSource;
import com.belvovio.internal.core.pdf.engine.impl.model.forms.FieldDataSourceImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.forms.FormField;
import com.belvovio.internal.core.pdf.engine.impl.model.forms.FormFieldImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.functions.ExponentialFunction;
import com.belvovio.internal.core.pdf.engine.impl.model.functions.PdfFunction;
import com.belvovio.internal.core.pdf.engine.impl.model.functions.PostScriptFunction;
import com.belvovio.internal.core.pdf.engine.impl.model.functions.SampledFunction;
import com.belvovio.internal.core.pdf.engine.impl.model.functions.StitchingFunction;
import com.belvovio.internal.core.pdf.engine.impl.model.imaging.ImageColorOptions;
import com.belvovio.internal.core.pdf.engine.impl.model.imaging.ImageCopyOptions;
import com.belvovio.internal.core.pdf.engine.impl.model.imaging.ImageData;
import com.belvovio.internal.core.pdf.engine.impl.model.info.DocumentInformation;
import com.belvovio.internal.core.pdf.engine.impl.model.info.DocumentInformationImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.info.ScopeDocument;
import com.belvovio.internal.core.pdf.engine.impl.model.maps.Dictionary;
import com.belvovio.internal.core.pdf.engine.impl.model.memory.MemoryLimits;
import com.belvovio.internal.core.pdf.engine.impl.model.namedresources.NamedResource;
import com.belvovio.internal.core.pdf.engine.impl.model.namedresources.NamedResourceImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.CacheHolder;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.CacheHolderImpl;
import com.belvovio.xref.CrossRefTable;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.Header;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.HeaderImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.IndirectObject;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.IndirectObjectImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.ObjectReference;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.PdfArray;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.PdfArrayImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.PdfBoolean;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.PdfBooleanImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.PdfDictionaryImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.PdfLiteral;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.PdfName;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.PdfNameObject;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.PdfNull;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.PdfNumber;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.PdfObject;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.PdfObjectType;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.PdfStream;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.PdfStreamImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.PdfString;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.PdfStringImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.RecordHelper;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.RowSink;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.TiffOptions;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.TrailerData;
import com.belvovio.internal.core.pdf.engine.impl.model.objects.Trailerable;
import com.belvovio.internal.core.pdf.engine.impl.model.outlines.OutlineEntry;
import com.belvovio.internal.core.pdf.engine.impl.model.outlines.OutlineItem;
import com.belvovio.internal.core.pdf.engine.impl.model.outlines.OutlineSeparator;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.ByteStreamSource;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.ColorPalette;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.ColorPaletteImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.ContentHolder;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.DescendantFontList;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.FontAccessor;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.IndirectFontAccessor;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.PageContentList;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.PageContents;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.PageFontAccessor;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.PageFontAccessorImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.PageFormFieldTree;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.PageLeaf;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.PageLeafImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.PageMarker;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.PageMarkerImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.PageNode;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.PageNodeImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.PageTree;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.PageTreeImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.TrailerByteStreamSource;
import com.belvovio.internal.core.pdf.engine.impl.model.pages.Type0FontCollection;
import com.belvovio.internal.core.pdf.engine.impl.model.patterns.PatternResource;
import com.belvovio.internal.core.pdf.engine.impl.model.pdffonts.DescendantFont;
import com.belvovio.internal.core.pdf.engine.impl.model.pdffonts.DescendantFontImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.pdffonts.FontBody;
import com.belvovio.internal.core.pdf.engine.impl.model.pdffonts.FontBodyImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.pdffonts.FontDescriptor;
import com.belvovio.internal.core.pdf.engine.impl.model.pdffonts.FontDescriptorImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.pdffonts.MultipleMasterFont;
import com.belvovio.internal.core.pdf.engine.impl.model.pdffonts.PdfFont;
import com.belvovio.internal.core.pdf.engine.impl.model.pdffonts.StandardFontMetrics;
import com.belvovio.internal.core.pdf.engine.impl.model.pdffonts.TrueTypeFont;
import com.belvovio.text.font.type0.Type0Font;
import com.belvovio.internal.core.pdf.engine.impl.model.pdffonts.Type1Font;
import com.belvovio.internal.core.pdf.engine.impl.model.pdffonts.Type3Font;
import com.belvovio.internal.core.pdf.engine.impl.model.references.DictionaryReference;
import com.belvovio.internal.core.pdf.engine.impl.model.rendering.DefaultPageRenderer;
import com.belvovio.internal.core.pdf.engine.impl.model.rendering.FlatPageRenderer;
import com.belvovio.internal.core.pdf.engine.impl.model.rendering.PageContext;
import com.belvovio.internal.core.pdf.engine.impl.model.rendering.PageRenderer;
import com.belvovio.internal.core.pdf.engine.impl.model.rendering.PlanarPageRenderer;
import com.belvovio.internal.core.pdf.engine.impl.model.rendering.SignedSamplePageRenderer;
import com.belvovio.internal.core.pdf.engine.impl.model.rendering.TiledPageRenderer;
import com.belvovio.internal.core.pdf.engine.impl.model.resources.ResourceScope;
import com.belvovio.internal.core.pdf.engine.impl.model.runtime.base.ArgumentNullException;
import com.belvovio.internal.core.pdf.engine.impl.model.runtime.base.ArgumentOutOfRangeException;
import com.belvovio.internal.core.pdf.engine.impl.model.runtime.base.ArrayHelper;
import com.belvovio.internal.core.pdf.engine.impl.model.runtime.base.BitConverter;
import com.belvovio.internal.core.pdf.engine.impl.model.runtime.base.DocumentHandle;
import com.belvovio.internal.core.pdf.engine.impl.model.runtime.base.EnumHelper;
import com.belvovio.internal.core.pdf.engine.impl.model.runtime.base.InvalidOperationException;
import com.belvovio.internal.core.pdf.engine.impl.model.runtime.base.KeyNotFoundException;
import com.belvovio.internal.core.pdf.engine.impl.model.runtime.base.NotImplementedException;
import com.belvovio.internal.core.pdf.engine.impl.model.runtime.base.NotSupportedException;
import com.belvovio.internal.core.pdf.engine.impl.model.runtime.base.StringUtils;
import com.belvovio.internal.core.pdf.engine.impl.model.runtime.base.collections.generic.Enumerable;
import com.belvovio.internal.core.pdf.engine.impl.model.runtime.base.io.BinaryReader;
import com.belvovio.internal.core.pdf.engine.impl.model.runtime.base.io.DataStream;
import com.belvovio.internal.core.pdf.engine.impl.model.runtime.base.io.FileStream;
import com.belvovio.internal.core.pdf.engine.impl.model.runtime.base.io.MemoryStream;
import com.belvovio.internal.core.pdf.engine.impl.model.shadings.AxialShading;
import com.belvovio.internal.core.pdf.engine.impl.model.shadings.RadialShading;
import com.belvovio.internal.core.pdf.engine.impl.model.standardfonts.StandardFonts;
import com.belvovio.internal.core.pdf.engine.impl.model.streams.StreamContent;
import com.belvovio.internal.core.pdf.engine.impl.model.streams.StreamContentImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.transparency.OpacityProvider;
import com.belvovio.internal.core.pdf.engine.impl.model.transparency.OpacityProviderImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.transparency.PresetTransparency;
import com.belvovio.internal.core.pdf.engine.impl.model.transparency.PresetTransparencyImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.transparency.TransparencyProvider;
import com.belvovio.internal.core.pdf.engine.impl.model.transparency.TransparencyProviderImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.util.StringSwitchMap;
import com.belvovio.internal.core.pdf.engine.impl.model.util.TypeCasts;
import com.belvovio.internal.core.pdf.engine.impl.model.wrappers.ResourceWrapper;
import com.belvovio.internal.core.pdf.engine.impl.model.wrappers.ResourceWrapperImpl;
import com.belvovio.internal.core.pdf.engine.impl.model.xobjects.FormXObject;
import com.belvovio.internal.core.pdf.engine.impl.model.xobjects.PostScriptXObject;
import com.belvovio.internal.core.pdf.engine.impl.model.xobjects.XObject;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Factory for different pdf objects construction.
 */
public class PdfObjectFactory {
    /**
     * Logger for PdfObjectFactory
     */
    private static final Logger LOG = Logger.getLogger(PdfObjectFactory.class.getName());

    /**
     * A boolean value that specifies whether or not the logging to parent handlers
     * is enabled.
     */
    static {
        // With parent handlers turned off, the INFO records this class logs are not passed up to
        // the root logger's handlers; they are published only if a handler is attached directly to
        // this logger.
        LOG.setUseParentHandlers(false);
    }

    /**
     * Lock object for synchronous work with fontMetricsCache.
     */
    private static final Object LOCK = new Object();
    
    /**
     * FontMetricsCache
     */
    private static volatile Dictionary<Integer, StandardFontMetrics> fontMetricsCache = new Dictionary<>();

    /**
     * Cache for colors created from component values.
     */
    static volatile Dictionary<Long, Color> colorSpaceCache = new Dictionary<>();

    /**
     * Subtype names are looked up by position and filled in by the static block at the end of the
     * class. Indices 0 to 4 select font classes in getOrCreateFontObject and 5 to 7 select XObject
     * classes in createTypedModel, so the order of the names is part of both switches.
     */
    private static final StringSwitchMap subtypeNames;

    /**
     * Gets cache for fonts.
     *
     * @return the fontMetricsCache
     */
    private static Dictionary<Integer, StandardFontMetrics> getFontMetricsCache() {
        // Re-creates the metrics cache if the field has been set to null. The only caller,
        // createFontMetricsEntry, calls it inside synchronized (LOCK), so this check and
        // assignment do not race on that path.
        if (fontMetricsCache == null) {
            fontMetricsCache = new Dictionary<Integer, StandardFontMetrics>();
        }
        return fontMetricsCache;
    }

    /**
     * Creates default PDF object.
     *
     * @param type Pdf object type.
     * @return IPdfObject instance.
     */
    public static PdfObject createDefault(int type) {
        // No extra arguments are passed, so params is an empty array rather than null. Only codes
        // whose creators accept an empty array (1, 3, 4, 5, 10 and 13) succeed here; the
        // trailer-based codes fail.
        return createTyped(type);
    }

    /**
     * Creates one of PDF objects.
     *
     * @param objectType Pdf object type.
     * @param params     Parameters for concrete object construction.
     * @return IPdfObject instance.
     */
    public static PdfObject createTyped(int objectType, Object... params) {
        // Every RuntimeException raised below is caught and rethrown as InvalidOperationException
        // whose message is the original message, a colon and the PdfObjectType name for the code.
        // This includes the deliberate ones for code 0, an unknown code and a null params array.
        try {
            // A null array arises only when a caller passes (Object[]) null explicitly; plain
            // varargs calls always give an array, possibly an empty one.
            if (params == null) {
                throw new ArgumentNullException("params");
            }

            PdfObject result;
            // Codes map to creators: 1 null, 2 string, 3 PdfNameObject, 4 PdfLiteral, 5 boolean, 6
            // array, 7 dictionary, 8 indirect object, 9 stream, 10 number, 11 CrossRefTable and 13
            // header. Codes 0 and 12 produce no object and fail.
            switch (objectType) {
                case 0:
                    // Code 0 never yields an object; the exception is turned into the wrapped
                    // InvalidOperationException by the catch below.
                    throw new InvalidOperationException();
                case 1:
                    result = PdfObjectFactory.createNull();
                    break;
                case 2:
                    result = PdfObjectFactory.createString(params);
                    break;
                case 3:
                    result = PdfObjectFactory.createLiteralString(params);
                    break;
                case 4:
                    result = PdfObjectFactory.createName(params);
                    break;
                case 5:
                    result = PdfObjectFactory.createBoolean(params);
                    break;
                case 6:
                    result = PdfObjectFactory.createArrayFromArgs(params);
                    break;
                case 7:
                    result = PdfObjectFactory.createDictionaryFromArgs(params);
                    break;
                case 8:
                    result = PdfObjectFactory.createIndirectObject(params);
                    break;
                case 9:
                    result = PdfObjectFactory.createStreamFromArgs(params);
                    break;
                case 10:
                    result = PdfObjectFactory.createNumber(params);
                    break;
                case 11:
                    result = PdfObjectFactory.createTrailerEntry(params);
                    break;
                case 13:
                    result = PdfObjectFactory.createPdfHeader();
                    break;
                default:
                    // Code 12, negative codes and anything above 13 end here.
                    throw new ArgumentOutOfRangeException("type");
            }
            return result;
        } catch (RuntimeException e) {
            // The original exception and its stack trace survive only in this log record, because
            // the new exception is built from the message text alone and is not given the caught
            // exception.
            LOG.log(Level.INFO, "Exception occur", e);
            // Example: createTyped(6) with no trailer fails with "Need trailer to create Array.",
            // which reaches the caller as that text followed by ": " and the name EnumHelper
            // returns for code 6.
            throw new InvalidOperationException(StringUtils.concat(e.getMessage(), ": ",
                    EnumHelper.getName(PdfObjectType.class, objectType)));
        }
    }

    /**
     * Create the Pdf header.
     *
     * @return PdfObject instance for Pdf header
     */
    public static PdfObject createPdfHeader() {
        // Always uses the fixed header text "PDF-1.0"; createHeader is the variant that takes text
        // chosen by the caller.
        return new HeaderImpl("PDF-1.0");
    }

    /**
     * Create the header.
     *
     * @return Header instance for header
     */
    public static Header createHeader(String str) {
        return new HeaderImpl(str);
    }

    /**
     * Create a boolean object.
     *
     * @param params Parameters for concrete object construction.
     * @return PdfObject instance with Boolean type
     */
    public static PdfObject createBoolean(Object[] params) {
        // Falls back to the no-argument PdfBooleanImpl when the first argument is missing or not a
        // Boolean, so an argument of the wrong type gives a default value rather than an error.
        if (params.length != 0 && params[0] instanceof Boolean) {
            return new PdfBooleanImpl((Boolean) params[0]);
        } else {
            return new PdfBooleanImpl();
        }
    }

    /**
     * Create a literal object.
     *
     * @param params Parameters for concrete object construction.
     * @return PdfObject instance with literal type
     */
    public static PdfObject createName(Object[] params) {
        // Only a String first argument is used; any other value, including an existing name
        // object, produces the no-argument PdfLiteral. Type code 4 in createTyped lands here.
        if (params.length != 0 && params[0] instanceof String) {
            return new PdfLiteral(params[0].toString());
        } else {
            return new PdfLiteral();
        }
    }

    /**
     * Create a literal object.
     *
     * @param nameString String for literal construction.
     * @return PdfObject instance with literal type
     */
    public static PdfObject createNameFromText(String nameString) {
        // Builds the PdfLiteral directly instead of going through createTyped, so no type test and
        // no exception rewrapping apply.
        return new PdfLiteral(nameString);
    }

    /**
     * Create a name object.
     *
     * @param params Parameters for concrete object construction.
     * @return PdfObject instance with name type
     */
    public static PdfObject createLiteralString(Object[] params) {
        // Type code 3 lands here and builds a PdfNameObject. toName relies on this path, so
        // changing the class that code 3 creates changes every name made by toName.
        if (params.length != 0 && params[0] instanceof String) {
            return new PdfNameObject((String) params[0]);
        } else {
            return new PdfNameObject();
        }
    }

    /**
     * Creates a name object from the string.
     *
     * @param value string for the name
     * @return PdfName instance
     */
    public static PdfName toName(String value) {
        // Goes through createTyped with code 3, so the value becomes a PdfNameObject whose toName
        // view is returned. A null value fails the instanceof String test and yields a no-argument
        // PdfNameObject.
        return createTyped(3, value).toName();
    }

    /**
     * Creates Null object.
     *
     * @return PdfObject with null type
     */
    public static PdfObject createNull() {
        return new PdfNull();
    }

    /**
     * Creates Boolean object.
     *
     * @param value input boolean value
     * @return PdfBoolean with Boolean type
     */
    public static PdfBoolean createBooleanValue(boolean value) {
        return new PdfBooleanImpl(value);
    }

    /**
     * Creates indirect object.
     *
     * @param params Parameters for concrete object construction.
     * @return Indirect object.
     */
    public static IndirectObject createIndirectObject(Object[] params) {
        // Accepts exactly two shapes: a lone Trailerable, or Trailerable, object number,
        // generation number and value. Each element is cast, so a wrong type raises
        // ClassCastException, which createTyped reports as InvalidOperationException.
        if (params.length == 1) {
            return new IndirectObjectImpl((Trailerable) params[0]);
        } else if (params.length == 4) {
            // In the four-argument form the value is stored as given; the direct-value check and
            // the stream back-link done by newIndirectObjectWithValue do not happen on this path.
            return new IndirectObjectImpl((Trailerable) params[0], (int) params[1],
                    (int) params[2], (PdfObject) params[3]);
        }

        throw new InvalidOperationException("Need trailed to create Object");
    }

    /**
     * Create indirect value from the trailer
     *
     * @param trailer trailer of the document
     * @return the new indirect object
     */
    public static IndirectObject createIndirect(Trailerable trailer) {
        // Uses the one-argument shape of createIndirectObject, so the result has only its trailer;
        // no number is taken from the registry here.
        return createTyped(8, trailer).toIndirect();
    }

    /**
     * Creates indirect object.
     *
     * @param trailer Trailer of document.
     * @param objNum  Object number in document table.
     * @param genNum  Object generation number.
     * @return Indirect object.
     */
    public static IndirectObject newIndirectObject(Trailerable trailer, int objNum, int genNum) {
        // Builds the object directly, without a value and without the checks and wrapping done by
        // createTyped.
        return new IndirectObjectImpl(trailer, objNum, genNum);
    }

    /**
     * Creates indirect object and add value to trailed document.
     *
     * @param trailer Trailer of document.
     * @param objNum  Object number in document table.
     * @param genNum  Object generation number.
     * @param value   Value that is included into document.
     * @return Indirect object.
     */
    public static IndirectObject newIndirectObjectWithValue(
            Trailerable trailer, int objNum, int genNum, PdfObject value) {
        // A value that is itself indirect is rejected, so an indirect object never wraps another
        // one. createFontBody relies on this by registering only values whose toIndirect is null.
        if (value.isIndirect()) {
            throw new InvalidOperationException("value can't be IPdfObject");
        }

        IndirectObjectImpl obj = new IndirectObjectImpl(trailer, objNum, genNum, value);
        // A stream gets a back-link to its new indirect object through setIndirect, so a stream
        // registered here knows the indirect object that holds it; other value types get no
        // back-link.
        if (value.toStream() != null) {
            TypeCasts.castOrNull(value.toStream(), PdfStreamImpl.class).setIndirect(obj);
        }

        return obj;
    }

    /**
     * Creates reference to object.
     *
     * @param obj Indirect object.
     * @return Reference to indirect object.
     */
    public static ObjectReference createObjectRef(IndirectObject obj) {
        // The reference is a RowSink built around the indirect object.
        return new RowSink(obj);
    }

    /**
     * Creates string object instance.
     *
     * @param params Parameters for concrete object construction.
     * @return instance of string object.
     */
    public static PdfObject createString(Object[] params) {
        // Accepted shapes: (trailer), (trailer, text), (trailer, text, Boolean) and (trailer,
        // text, Integer). The type of the third element picks which PdfStringImpl constructor
        // runs, and a null text becomes StringUtils.EMPTY in every shape that takes one.
        if (params.length == 1) {
            return new PdfStringImpl((Trailerable) params[0]);
        } else if ((params.length == 2 && (params[1] instanceof String || params[1] == null))) {
            return new PdfStringImpl((Trailerable) params[0], params[1] == null ? StringUtils.EMPTY : (String) params[1]);
        } else if ((params.length == 3 && (params[1] instanceof String || params[1] == null)
                && params[2] instanceof Boolean)) {
            return new PdfStringImpl((Trailerable) params[0], params[1] == null ? StringUtils.EMPTY : (String) params[1], (boolean) params[2]);
        } else if (params.length == 3 && (params[1] instanceof String || params[1] == null)
                && params[2] instanceof Integer) {
            return new PdfStringImpl((Trailerable) params[0],
                    params[1] == null ? StringUtils.EMPTY : (String) params[1], (int) params[2]);
        }

        // Any other combination ends here, such as no arguments, four arguments or a second
        // argument that is not a String.
        throw new InvalidOperationException("Need trailer to create String");
    }

    /**
     * Create string with current encoding.
     *
     * @param value   Initial value for the string.
     * @param trailer Trailer of pdf document.
     * @return Instance of the string valued object.
     */
    public static PdfString createStringFromTrailer(String value, Trailerable trailer) {
        // For code 2 the trailer comes first and the text second, matching the two-element shape
        // in createString; a null value becomes the empty string.
        return createTyped(2, trailer, value).toPdfString();
    }

    /**
     * Create empty string with current encoding.
     *
     * @param trailer Trailer of pdf document.
     * @return Instance of the string valued object.
     */
    public static PdfString createDefaultString(Trailerable trailer) {
        return createTyped(2, trailer).toPdfString();
    }

    /**
     * Create string with concrete encoding.
     *
     * @param value       Initial value for the string.
     * @param trailer     Trailer of pdf document.
     * @param indirectUse Use encoding from the document for all fonts.
     * @return Instance of the string valued object.
     */
    public static PdfString createStringWithMode(String value, Trailerable trailer, boolean indirectUse) {
        // Bypasses createTyped and calls the Boolean-flag constructor directly, so a null value is
        // handed on as null instead of being replaced by the empty string.
        return new PdfStringImpl(trailer, value, indirectUse);
    }

    /**
     * Creates dictionary object.
     *
     * @param trailer Trailer of document.
     * @return Instance of dictionary.
     */
    public static RecordHelper createDictionary(Trailerable trailer) {
        return createTyped(7, trailer).toDictionary();
    }

    /**
     * Creates dictionary object with Type entity.
     *
     * @param trailer Trailer of document.
     * @param type    Type of dictionary.
     * @return Instance of dictionary.
     */
    public static RecordHelper createTypedDictionary(Trailerable trailer, String type) {
        RecordHelper dictionary = createTyped(7, trailer).toDictionary();
        // The Type entry is stored as a name built by toName; for example
        // createTypedDictionary(doc, "Catalog") yields a dictionary whose Type is the name
        // Catalog, as buildCatalog uses.
        dictionary.put("Type", PdfObjectFactory.toName(type));
        return dictionary;
    }

    /**
     * Creates instance of dictionary.
     *
     * @param params Parameters for concrete object construction.
     * @return Instance of dictionary.
     */
    public static PdfObject createDictionaryFromArgs(Object[] params) {
        // One element gives a plain dictionary. Two elements cast the second to boolean for the
        // flag constructor, so a second element that is not a Boolean fails the cast.
        if (params.length == 1) {
            return new PdfDictionaryImpl((Trailerable) params[0]);
        } else if (params.length == 2) {
            return new PdfDictionaryImpl((Trailerable) params[0], (boolean) params[1]);
        } else {
            throw new InvalidOperationException("Need trailer to create dictioanry.");
        }
    }

    /**
     * Creates primitive value objects.
     *
     * @param params Parameters for concrete object construction.
     * @return instance of some primitive value.
     */
    public static PdfObject createNumber(Object[] params) {
        // Dispatches on the boxed type of the first argument: Integer, Long, Double and Float each
        // reach the matching TiffOptions constructor. A PdfObject, any other type or an empty
        // array yields the no-argument TiffOptions; for example createTyped(10, 2.5) builds
        // TiffOptions(2.5).
        if (params.length > 0) {
            Object num = params[0];

            // An existing PdfObject does not pass its value on: a default number is returned
            // instead.
            if (TypeCasts.isInstance(num, PdfObject.class)) {
                return new TiffOptions();
            } else if (TypeCasts.isInstance(num, Integer.class)) {
                return new TiffOptions((int) num);
            } else if (TypeCasts.isInstance(num, Long.class)) {
                return new TiffOptions((long) num);
            } else if (TypeCasts.isInstance(num, Double.class)) {
                return new TiffOptions(TypeCasts.unbox(num, double.class).doubleValue());
            } else if (TypeCasts.isInstance(num, Float.class)) {
                return new TiffOptions((float) num);
            } else {
                return new TiffOptions();
            }
        } else {
            return new TiffOptions();
        }
    }

    /**
     * Creates a number object with an integer value.
     *
     * @param val Value to initialize object.
     * @return A number object.
     */
    public static PdfNumber createIntNumber(int val) {
        return new TiffOptions(val);
    }

    /**
     * Creates a number object with a real value.
     *
     * @param val The value to initialize the object.
     * @return A number object.
     */
    public static PdfNumber createRealNumber(double val) {
        // The int, real and long creators all return TiffOptions, the same class createNumber
        // builds, so the three kinds of number differ only in the constructor used.
        return new TiffOptions(val);
    }

    /**
     * Creates a number object with a long value.
     *
     * @param val The value to initialize the object.
     * @return A number object.
     */
    public static PdfNumber createLongNumber(long val) {
        return new TiffOptions(val);
    }

    /**
     * Creates stream.
     *
     * @param trailer Trailer of document.
     * @param content Stream content.
     * @return Instance of stream.
     */
    public static PdfStream createStream(Trailerable trailer, StreamContent content) {
        return new PdfStreamImpl(trailer, content);
    }

    /**
     * Creates empty stream.
     *
     * @param trailer Trailer of document.
     * @return Instance of stream.
     */
    public static PdfStream createEmptyStream(Trailerable trailer) {
        // Uses filter code 0 from FilterInfos with a fresh empty dictionary and a zero-length byte
        // array, so the stream has no data.
        return PdfObjectFactory.createStream(trailer,
                PdfObjectFactory.newStreamContent(
                        FilterInfos.forCode(0), PdfObjectFactory.createDictionary(trailer), new byte[0]));
    }

    /**
     * Creates stream object encoded with the given filter.
     *
     * @param trailer        Trailer of document.
     * @param filterCode filter code.
     * @param data           Data that will be encoded and written to stream.
     * @return Instance of stream.
     */
    public static PdfStream createEncodedStream(Trailerable trailer, int filterCode, byte[] data) {
        return createEncodedStream(trailer, filterCode, data, false);
    }

    /**
     * Creates stream object encoded with the given filter.
     *
     * @param trailer    Trailer of document.
     * @param filterCode filter code.
     * @param data       Data that will be encoded and written to stream.
     * @param preserve   If true the stream is also registered as an indirect object.
     * @return Instance of stream.
     */
    public static PdfStream createEncodedStream(Trailerable trailer, int filterCode, byte[] data,
                                                      boolean preserve) {
        // The encoder and the FilterInfo come from the same filter code, so the stored bytes match
        // the filter recorded with them. The data is encoded once, before the stream is built.
        Encoder decoder = ResourceSchema.getEncoder(filterCode);
        PdfStream result = PdfObjectFactory.createStream(trailer,
                PdfObjectFactory.newStreamContent(
                        FilterInfos.forCode(filterCode),
                        PdfObjectFactory.createDictionary(trailer), decoder.encode(data)));
        // When preserve is true the stream is also registered as a new indirect object with
        // generation 0 under the registry's next number. The returned value is still the stream
        // itself, now linked to that object by newIndirectObjectWithValue.
        if (preserve) {
            PdfObjectFactory.newIndirectObjectWithValue(trailer,
                    trailer.getObjectRegistry().nextObjectNumber(), 0, result);
        }

        return result;
    }

    /**
     * Creates IStreamContent.
     *
     * @param encoding   Filter information.
     * @param properties Dictionary with stream properties.
     * @param data       Stream data.
     * @return Instance of stream content.
     */
    public static StreamContent newStreamContent(FilterInfo encoding,
                                                                                 RecordHelper properties,
                                                                                 byte[] data) {
        // The byte array is wrapped in a MemoryStream, so content built here is always
        // memory-backed; newStreamContentFromSource is the variant that keeps an existing
        // DataStream.
        return new StreamContentImpl(encoding, properties,
                new MemoryStream(data));
    }

    /**
     * Create implementation of IStreamContent based on a stream source.
     *
     * @param encoding   Decoding filter.
     * @param properties Dictionary with stream properties.
     * @param source     Stream source.
     * @return Instance of IStreamContent object.
     */
    public static StreamContent newStreamContentFromSource(
            FilterInfo encoding, RecordHelper properties, DataStream source) {
        return new StreamContentImpl(encoding, properties, source);
    }

    /**
     * Creates stream object.
     *
     * @param params parameters needed for stream object creation
     * @return Instance of stream.
     */
    public static PdfStream createStreamFromArgs(Object[] params) {
        // Same shapes as the array and dictionary creators: the trailer alone, or the trailer plus
        // StreamContent; any other count fails.
        if (params.length == 1) {
            return new PdfStreamImpl((Trailerable) params[0]);
        } else if (params.length == 2) {
            return new PdfStreamImpl((Trailerable) params[0], (StreamContent) params[1]);
        } else {
            throw new InvalidOperationException("Need trailer to create Stream.");
        }
    }

    /**
     * Creates array object.
     *
     * @param trailer Trailer of document.
     * @return Instance of array.
     */
    public static PdfArray createArray(Trailerable trailer) {
        return createTyped(6, trailer).toArray();
    }

    /**
     * Creates array object.
     *
     * @param params parameters needed for array object creation
     * @return Instance of array.
     */
    public static PdfObject createArrayFromArgs(Object[] params) {
        // With two elements, an Integer second argument selects the int constructor and anything
        // else is cast to PdfObject[], so a list or a single PdfObject fails with
        // ClassCastException.
        if (params.length == 1) {
            return new PdfArrayImpl((Trailerable) params[0]);
        } else if (params.length == 2) {
            if (params[1] instanceof Integer) {
                return new PdfArrayImpl((Trailerable) params[0], (int) params[1]);
            } else {
                return new PdfArrayImpl((Trailerable) params[0],
                        (PdfObject[]) params[1]);
            }
        } else {
            throw new InvalidOperationException("Need trailer to create Array.");
        }
    }

    /**
     * Creates array of real values.
     *
     * @param trailer Trailer of document.
     * @param values  Array of doubles.
     * @return Instance of array.
     */
    public static PdfArray createRealArray(
            Trailerable trailer, double[] values) {
        PdfArray array = PdfObjectFactory.createArray(trailer);
        // Each double becomes a real number in order, so {0, 1} yields the two-element array [0
        // 1]; createDecodeRange and the function builders build their arrays this way.
        for (double value : values) {
            array.add(PdfObjectFactory.createRealNumber(value));
        }
        return array;
    }

    /**
     * Creates array of real values.
     *
     * @param trailer Trailer of document.
     * @param values  Array of doubles.
     * @return Instance of array.
     */
    public static PdfArray createBoxedRealArray(
            Trailerable trailer, Double[] values) {
        PdfArray array = PdfObjectFactory.createArray(trailer);
        // Each Double is unboxed when passed to createRealNumber, so the array must not contain
        // null elements.
        for (Double value : values) {
            array.add(PdfObjectFactory.createRealNumber(value));
        }
        return array;
    }

    /**
     * Creates array of objects that implement IPdfObject.
     *
     * @param trailer Trailer of document.
     * @param items   Objects.
     * @return Instance of array.
     */
    public static PdfArray createObjectArrayFromIterable(
            Trailerable trailer, Enumerable<PdfObject> items) {
        PdfArray array = PdfObjectFactory.createArray(trailer);
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            PdfObject item = (PdfObject) iterator.next();
            // Null items are skipped instead of added, so the result may be shorter than the
            // sequence.
            if (item != null && TypeCasts.isInstance(item, PdfObject.class)) {
                array.add(item);
            }
        }

        return array;
    }

    /**
     * Creates array of objects that implement IPdfObject.
     *
     * @param trailer Trailer of document.
     * @param items   Objects.
     * @return Instance of array.
     */
    public static <T extends PdfObject> PdfArray createObjectArray(
            Trailerable trailer, T[] items) {
        PdfArray array = PdfObjectFactory.createArray(trailer);
        for (T item : items) {
            // Null entries are skipped, so the array's count can be smaller than items.length.
            if (item != null) {
                array.add(item);
            }
        }

        return array;
    }

    /**
     * Creates the trailer entry.
     *
     * @param params Parameters for concrete object construction.
     * @return PdfObject instance for trailer entry
     */
    public static PdfObject createTrailerEntry(Object[] params) {
        // The trailer is required. The second element is optional and passes through castOrNull,
        // so a value of another type gives a CrossRefTable with a null source instead of an error.
        if (params.length == 0) {
            throw new InvalidOperationException("ITrailerable requared.");
        }
        Trailerable trailer = (Trailerable) params[0];
        ResourceWrapper source = null;

        if (params.length > 1) {
            source = TypeCasts.castOrNull(params[1],
                    ResourceWrapper.class);
        }

        // The result is a CrossRefTable built from the optional source and the trailer.
        return new CrossRefTable(source, trailer);
    }

    /**
     * Creates trailer dictionary.
     *
     * @param document Document that we create trailer for.
     * @return Dictionary that represent trailer.
     */
    public static RecordHelper createTrailerDictionary(PdfDocument document) {
        // The document must also be a DocumentSource, because its existing trailer dictionary is
        // read to decide on the XRef entry; any other PdfDocument fails this cast.
        DocumentSource model = (DocumentSource) document;
        // A fresh dictionary is built on each call rather than editing the existing trailer. Root
        // is always set, while Info, XRef, Encrypt and ID are added only when present.
        RecordHelper trailer = PdfObjectFactory.createDictionary(document);
        trailer.put("Root", document.getCatalog());

        if (document.getInfo() != null) {
            trailer.put("Info", document.getInfo());
        }
        // When the existing trailer's Type is XRef, an XRef entry is added holding the string
        // "stream" bound to that trailer dictionary.
        if (model.getTrailerDictionary().containsKey("Type")
                && "XRef".equals(model.getTrailerDictionary().lookup("Type").toString())) {
            trailer.put("XRef",
                    new PdfStringImpl(model.getTrailerDictionary(), "stream"));
        }
        if (document.getEncryption() != null) {
            // Encrypt prefers the indirect object the registry holds under the encryption object's
            // number and generation, so the trailer points at the registered object. When the
            // registry has no such entry, the encryption object itself is stored.
            IndirectObject encryptRef = document.getObjectRegistry().findObject(
                    document.getEncryption().getIndirect().getObjectNumber(),
                    document.getEncryption().getIndirect().getGeneration());
            if (encryptRef != null) {
                trailer.put("Encrypt", encryptRef);
            } else {
                trailer.put("Encrypt", document.getEncryption());
            }
        }
        // ID is copied only when the document has one.
        if (document.getId() != null) {
            trailer.put("ID", document.getId());
        }

        return trailer;
    }

    /**
     * Creates resource wrapper.
     *
     * @param trailer Trailer of the document.
     * @param stream  Encoded stream with the resources.
     * @return Instance of resource wrapper.
     */
    public static ResourceWrapper createResourceWrapper(Trailerable trailer,
                                                                                        EncodedStream stream) {
        return new ResourceWrapperImpl(trailer, stream);
    }

    /**
     * Creates wrapper for page content: list of content objects.
     *
     * @param contentArray Array that contains contents of the page.
     * @return Instance of page content wrapper.
     */
    public static PageContents createContentWrapper(
            PdfArray contentArray) {
        // Wraps the content array in a PageContentList.
        return new PageContentList(contentArray);
    }

    /**
     * Creates implementation of IPageFontAccessor interface.
     *
     * @param document    Instance of IPdfSource interface.
     * @param textFactory String object passed to the accessor.
     * @return Instance of IPageFontAccessor interface.
     */
    public static PageFontAccessor createFontWrapper(
            DocumentHandle document,
            PdfString textFactory) {
        // The accessor receives the document obtained from the handle, not the handle itself.
        return new PageFontAccessorImpl(document.getDocument(), textFactory);
    }

    /**
     * Creates page tree object.
     *
     * @param obj Instance of IPdfObject.
     * @return Instance of page tree object.
     */
    public static PageTree createPageTree(IndirectObject obj) {
        return new PageTreeImpl(obj);
    }

    /**
     * Creates page tree node object.
     *
     * @param obj Instance of IPdfObject.
     * @return Instance of page tree node.
     */
    public static PageNode createPageNode(IndirectObject obj) {
        return new PageNodeImpl(obj);
    }

    /**
     * Creates page tree marker object.
     *
     * @param pageTree Page tree that should be marked.
     * @return Page tree marker.
     */
    public static PageMarker createPageMarker(
            PageTree pageTree) {
        return new PageMarkerImpl(pageTree);
    }

    /**
     * Creates form field.
     *
     * @param dictionary Pdf dictionary that represent field.
     * @return Instance of field.
     */
    public static FormField createFormField(
            RecordHelper dictionary) {
        return new FormFieldImpl(dictionary);
    }

    /**
     * Creates the palette object from a dictionary.
     *
     * @param dictionary Pdf dictionary with the data.
     * @return Instance of the palette object.
     */
    public static ColorPalette createOutlineNode(
            RecordHelper dictionary) {
        // Builds a ColorPaletteImpl over the dictionary.
        return new ColorPaletteImpl(dictionary);
    }

    /**
     * Creates page leaf object.
     *
     * @param dictionary Dictionary with page data.
     * @return Instance of page leaf object.
     */
    public static PageLeaf createPageLeaf(
            RecordHelper dictionary) {
        return new PageLeafImpl(dictionary);
    }

    /**
     * Creates the resource object.
     *
     * @param scopeDoc      Scope document.
     * @param currentField  current form field.
     * @param currentPage   The current page.
     * @param dictionaryRef Dictionary reference with resources.
     * @return Instance of the resource object.
     */
    public static ResourceScope createResource(
            ScopeDocument scopeDoc,
            FormField currentField,
            PageContext currentPage,
            DictionaryReference dictionaryRef) {
        return new ResourceScope(scopeDoc, currentField, currentPage,
                dictionaryRef);
    }

    /**
     * Creates the resource object.
     *
     * @param scopeDoc     Scope document.
     * @param font         Content holder.
     * @param currentPage  The current page.
     * @return Instance of the resource object.
     */
    public static ResourceScope createResourceWithFont(
            ScopeDocument scopeDoc,
            ContentHolder font,
            PageContext currentPage) {
        return new ResourceScope(scopeDoc, font, currentPage);
    }

    /**
     * Creates the document source.
     *
     * @param documentData Document that supply source.
     * @return Instance of Document source that contain and write data.
     */
    public static FieldDataSource createDocumentSource(
            ContentHolder documentData) {
        return new FieldDataSourceImpl(documentData);
    }

    /**
     * Creates the document source.
     *
     * @param stream    A stream for reading and writing the document source.
     * @param formField Form field that supply source.
     * @return Instance of document source that contain and write data.
     */
    public static FieldDataSource createWrappedStream(
            PdfStream stream, FormField formField) {
        return new FieldDataSourceImpl(stream, formField);
    }

    /**
     * Creates a page renderer for the rendering mode and the color space of the image source.
     *
     * @param operationOutput Image source.
     * @param renderingMode Rendering mode.
     * @param signed Flag passed to the renderer of mode 1.
     * @param dpiX Horizontal resolution.
     * @param dpiY Vertical resolution.
     * @return Instance of IPageRenderer object.
     */
    public static PageRenderer createPageRenderer(
            ImageSource operationOutput, int renderingMode,
            int width, int height, int defaultBitsPerComponent, ImageData main,
            ImageCopyOptions copyImageParams,
            ImageColorOptions colorSpace, boolean signed, double dpiX, double dpiY) {
        SeparationColorSpace legacyColorSpace;
        // A Separation source whose alternate is DeviceCMYK always gets DefaultPageRenderer,
        // whatever renderingMode says, because this test runs before the mode switch.
        if ((legacyColorSpace = TypeCasts.castOrNull(operationOutput.getColorSpace(),
                SeparationColorSpace.class)) != null
                && legacyColorSpace.getAlternate() instanceof DeviceCmykColorSpace) {
            return new DefaultPageRenderer(operationOutput, width, height, defaultBitsPerComponent, main,
                    copyImageParams, colorSpace, dpiX, dpiY);
        }

        // Modes 0 to 3 pick dedicated renderers; mode 4 and every unknown mode fall back to
        // DefaultPageRenderer. Only the mode 1 renderer receives the signed flag.
        switch (renderingMode) {
            case 0:
                return new FlatPageRenderer(operationOutput, width, height, defaultBitsPerComponent, main,
                        copyImageParams, colorSpace, dpiX, dpiY);
            case 1:
                return new SignedSamplePageRenderer(operationOutput, width, height, defaultBitsPerComponent, main,
                        copyImageParams, colorSpace, signed, dpiX, dpiY);
            case 2:
                return new PlanarPageRenderer(operationOutput, width, height, defaultBitsPerComponent, main,
                        copyImageParams, colorSpace, dpiX, dpiY);
            case 3:
                return new TiledPageRenderer(operationOutput, width, height, defaultBitsPerComponent, main,
                        copyImageParams, colorSpace, dpiX, dpiY);
            case 4:
                return new DefaultPageRenderer(operationOutput, width, height, defaultBitsPerComponent, main,
                        copyImageParams, colorSpace, dpiX, dpiY);
            default:
                return new DefaultPageRenderer(operationOutput, width, height,
                        defaultBitsPerComponent, main, copyImageParams, colorSpace, dpiX,
                        dpiY);
        }
    }

    /**
     * Depending on color space returns rendering parameters.
     *
     * @param renderingMode The rendering mode.
     * @param colorSpace The color space.
     * @return For mode 1: 2 for indexed spaces with an RGB base, else 0. Otherwise 1 for gray spaces, else 2.
     */
    public static int getColorComponentType(
            ColorSpace colorSpace, int renderingMode) {
        // Mode 1 returns 2 only for an indexed space whose base has code 2, and 0 for everything
        // else. Example: an IndexedColorSpace over a base with code 2 gives 2 in mode 1, while
        // DeviceGray gives 0 in mode 1.
        if (renderingMode == 1) {
            IndexedColorSpace indexedColorSpace = TypeCasts.castOrNull(colorSpace,
                    IndexedColorSpace.class);
            return indexedColorSpace != null
                    && indexedColorSpace.getBase() != null
                    && indexedColorSpace.getBase().getCode() == 2
                    ? 2
                    : 0;
        }

        // Outside mode 1, DeviceGray and CalGray give 1 and every other space gives 2; for example
        // DeviceCMYK in mode 0 gives 2.
        return colorSpace instanceof DeviceGrayColorSpace
                || colorSpace instanceof CalGrayColorSpace
                ? 1
                : 2;
    }

    /**
     * Depending on rendering mode.
     *
     * @param colorSpace color space of operations
     * @param renderingMode rendering mode
     * @return return filter code
     */
    public static int getFilterCode(ColorSpace colorSpace, int renderingMode) {
        // Returns 3 only for mode 1 and 4 for every other mode, whatever color space is passed.
        if (renderingMode == 1) {
            return 3;
        }

        return 4;
    }

    /**
     * Returns 4 for every input.
     */
    public static int getFallbackCode(ColorSpace colorSpace,
                                      int renderingMode) {
        return 4;
    }

    /**
     * Returns 4 for every input, the same value as getFallbackCode and getMinCode.
     */
    public static int getMaxCode(ColorSpace colorSpace, int renderingMode) {
        return 4;
    }

    /**
     * Returns 4 for every input.
     */
    public static int getMinCode(ColorSpace colorSpace, int renderingMode) {
        return 4;
    }

    /**
     * Creates the opacity provider.
     *
     * @return Instance of opacity provider.
     */
    public static OpacityProvider createOpacityProvider() {
        return new OpacityProviderImpl();
    }

    /**
     * Creates the transparency provider.
     *
     * @return Instance of transparency provider.
     */
    public static TransparencyProvider createTransparencyProvider() {
        return new TransparencyProviderImpl();
    }

    /**
     * Creates the transparency provider.
     *
     * @param value Integer value.
     * @return Instance of predefined transparency provider.
     */
    public static PresetTransparency createTransparencyWithValue(int value) {
        return new PresetTransparencyImpl(value);
    }

    /**
     * Creates document source.
     *
     * @param documentSource Document source that contains actual data.
     * @return Instance of IDocumentSource object.
     */
    public static DocumentSource createDocumentSourceFromSource(
            DataStream documentSource) {
        return new DocumentSourceImpl(documentSource);
    }

    /**
     * Creates document source with password.
     *
     * @param documentSource Document source that contains actual data.
     * @param password       The password.
     * @return Instance of IDocumentSource object.
     */
    public static DocumentSource createEncryptedSource(
            DataStream documentSource, String password) {
        // Passes true as the third constructor argument, alongside the password.
        return new DocumentSourceImpl(documentSource, password, true);
    }

    /**
     * Creates document source with an integer option.
     *
     * @param documentSource Document source that contains actual data.
     * @param preload        Integer option passed to the source.
     * @return Instance of IDocumentSource object.
     */
    public static DocumentSource createDocumentSourceWithIndex(
            DataStream documentSource, int preload) {
        // The integer is handed to the source constructor unchanged.
        return new DocumentSourceImpl(documentSource, preload);
    }

    /**
     * Creates document source from file.
     *
     * @param fileName Name of file with data.
     * @return Instance of IDocumentSource object.
     */
    public static DocumentSource createDocumentSourceFromPath(String fileName) {
        return new DocumentSourceImpl(fileName);
    }

    /**
     * Creates document source from file.
     *
     * @param fileName Name of file with data.
     * @return Instance of IDocumentSource object.
     */
    public static DocumentSource createDocumentSourceFromPair(String fileName,
                                                                                              String password) {
        return new DocumentSourceImpl(fileName, password);
    }

    /**
     * Creates decoded stream.
     *
     * @param source         Decoded data source.
     * @return Instance of encoded stream.
     */
    public static EncodedStream createDecodedStream(
            DataStream source) {
        // Neither combines filters nor preserves stream content.
        return createDecodedStreamFull(source, false, false);
    }

    /**
     * Creates decoded stream that preserves the stream content.
     *
     * @param source         Decoded data source.
     * @return Instance of encoded stream.
     */
    public static EncodedStream createDecodedStreamWithFlag(
            DataStream source) {
        // Sets only preserveStreamContent.
        return createDecodedStreamFull(source, false, true);
    }

    /**
     * Creates decoded stream.
     *
     * @param source         Decoded data source.
     * @param combineFilters If true then all filters will be combined.
     * @return Instance of encoded stream.
     */
    public static EncodedStream createDecodedStreamOrNot(
            DataStream source, boolean combineFilters) {
        return createDecodedStreamFull(source, combineFilters, false);
    }

    /**
     * Creates decoded stream. File streams that fit in memory are loaded into memory first.
     *
     * @param source         Decoded data source.
     * @param combineFilters If true then all filters will be combined.
     * @return Instance of encoded stream.
     */
    public static EncodedStream createDecodedStreamFull(
            DataStream source, boolean combineFilters, boolean preserveStreamContent) {
        // Only a FileStream whose length MemoryLimits allows is loaded fully into memory. Other
        // DataStreams, and file streams over the limit, are wrapped as they are.
        if (source instanceof FileStream
                && MemoryLimits.getInstance().canAllocate(source.getLength())) {
            try {
                // The length is narrowed to int and the whole stream is read into the new array
                // with a single read call.
                int streamLength = (int) source.getLength();
                byte[] streamContent = new byte[streamLength];

                source.read(streamContent, 0, streamLength);

                MemoryStream stream = new MemoryStream(streamContent);
                // The memory path always passes true as the last argument, whatever combineFilters
                // was. The preserve flag becomes 1 or 0 in both paths.
                return new EncodedStreamImpl(stream,
                        preserveStreamContent ? 1 : 0, true);
            } catch (OutOfMemoryError outOfMemoryEx1) {
                LOG.log(Level.INFO, "Exception occur", outOfMemoryEx1);
                // An OutOfMemoryError is logged and rethrown unless EngineSettings enables the
                // memory fallback; then the method continues below and wraps the original source
                // instead.
                if (!EngineSettings.isMemoryFallbackEnabled()) {
                    throw outOfMemoryEx1;
                }
            }
        }

        // Reached for sources that are not files, for file streams over the limit and after a
        // tolerated OutOfMemoryError.
        return new EncodedStreamImpl(source, preserveStreamContent ? 1
                : 0, combineFilters);
    }

    /**
     * Creates source of data for encoded or decoded stream.
     *
     * @param stream Initial data stream.
     * @return Source of data stream.
     */
    public static DataSource createDataSource(MemoryStream stream) {
        return new DataSourceImpl(stream);
    }

    /**
     * Creates instance of the resource wrapper.
     *
     * @param trailer       Trailer of the document.
     * @param dictionaryRef Reference to the dictionary.
     * @param resourceName  Name of the resource.
     * @return Instance of IRecord representor.
     */
    public static NamedResource createNamedResource(Trailerable trailer,
                                                      RecordHelper dictionaryRef, String resourceName) {
        // The name is passed on unchanged; no uniqueness check is made here, unlike
        // createUniqueName.
        return new NamedResourceImpl(trailer, dictionaryRef, resourceName);
    }

    /**
     * Creates new Type0 font collection.
     *
     * @param descendantArrayRef Reference to the descedant array.
     * @return Instance of IType0FontCollection object.
     */
    public static Type0FontCollection createType0FontCollection(IndirectObject descendantArrayRef) {
        // The collection is a DescendantFontList over the given indirect object.
        return new DescendantFontList(descendantArrayRef);
    }

    /**
     * Creates byte stream source based on trailer data.
     *
     * @param documentTrailer Trailer of the document.
     * @return Instance of IByteStreamSource object.
     */
    public static ByteStreamSource createByteStreamSource(Trailerable documentTrailer) {
        return new TrailerByteStreamSource(documentTrailer);
    }

    /**
     * Creates byte stream source based on dictionary data.
     *
     * @param dictionaryHolder Dictionary holder.
     * @return Instance of IByteStreamSource object.
     */
    public static ByteStreamSource createFontAccessorFromRecord(RecordHelper dictionaryHolder) {
        // Builds the same TrailerByteStreamSource class as createByteStreamSource, here from a
        // dictionary rather than a trailer.
        return new TrailerByteStreamSource(dictionaryHolder);
    }

    /**
     * Creates accessor based on IPdfObject.
     *
     * @param objectHolder Object that contain font data.
     * @return Instance of the accessor.
     */
    public static FontAccessor createFontAccessorFromObject(IndirectObject objectHolder) {
        // Wraps the object in an IndirectFontAccessor.
        return new IndirectFontAccessor(objectHolder);
    }

    /**
     * Creates input source based on int value.
     *
     * @param value Integer value.
     * @return Instance of input source.
     */
    public static InputSource createIntegerValue(int value) {
        return new InputSourceImpl(value);
    }

    /**
     * Creates input source based on a string.
     *
     * @param data String value.
     * @return Instance of input source.
     */
    public static InputSource createStreamValueWithName(String data) {
        return new InputSourceImpl(data);
    }

    /**
     * Creates object based on string pair.
     *
     * @param first  First string.
     * @param second Second string.
     * @return Instance of input source.
     */
    public static InputSource createPairValue(String first, String second) {
        return new InputSourceImpl(first, second);
    }

    /**
     * Creates input source based on a stream.
     *
     * @param data Data source.
     * @return Instance of input source.
     */
    public static InputSource createStreamValue(DataStream data) {
        return new InputSourceImpl(data);
    }

    /**
     * Creates input source based on a stream and a string.
     *
     * @param source Data source.
     * @param type   String passed with the source.
     * @return Instance of input source.
     */
    public static InputSource createStreamValueWithSource(DataStream source, String type) {
        return new InputSourceImpl(source, type);
    }

    /**
     * Creates document catalog.
     *
     * @param document Document that we create catalog for.
     * @param version  Initial PDF version.
     */
    public static void buildCatalog(DocumentSource document, String version) {
        // The catalog is built first and takes the next object number before the outlines
        // dictionary does; both get generation 0.
        RecordHelper catalog = PdfObjectFactory.createTypedDictionary(document, "Catalog");
        // Version is stored as a name through toName, so "1.4" becomes the name 1.4 rather than a
        // string.
        catalog.put("Version", PdfObjectFactory.toName(version));
        IndirectObject catalogRef = PdfObjectFactory.newIndirectObjectWithValue(document,
                document.getObjectRegistry().nextObjectNumber(), 0, catalog);

        RecordHelper outline = PdfObjectFactory.createTypedDictionary(document, "Outlines");
        IndirectObject outlineRef = PdfObjectFactory.newIndirectObjectWithValue(document, document
                .getObjectRegistry().nextObjectNumber(), 0, outline);

        // Pages is a fresh PageTreeImpl bound to the document, while Outlines stores the indirect
        // reference built above. Root in the document's trailer is then pointed at the catalog's
        // indirect object.
        catalog.put("Pages", new PageTreeImpl(document));
        catalog.put("Outlines", outlineRef);
        document.getTrailerDictionary().put("Root", catalogRef);
    }

    /**
     * Creates trailer data based on the cross references of the scope document.
     *
     * @param scopeDocument Scope of the document that object wrapper relate to.
     * @param trailerData   Dictionary with data that belong to trailer.
     * @return Trailer wrapper object.
     */
    public static TrailerData createTrailerWrapper(
            PdfDocument scopeDocument, RecordHelper trailerData) {
        // Combines the cross references from the scope document's object registry with the given
        // trailer data.
        return new CrossRefTable(scopeDocument.getObjectRegistry().getCrossReferences(), trailerData, scopeDocument);
    }

    /**
     * Removes spaces from the name.
     *
     * @param name Source name.
     * @return The name without spaces, or null for null.
     */
    public static String encodeName(String name) {
        if (name != null) {
            // Example: "Times New Roman" becomes "TimesNewRoman". Only the space character is
            // removed; other whitespace such as tabs stays.
            return StringUtils.replace(name, " ", StringUtils.EMPTY);
        }

        return name;
    }

    /**
     * Creates font descriptor for the font.
     *
     * @param font    Actual font object.
     * @param toUnicodeObj  Indirect object passed to the descriptor.
     * @return Instance of font descriptor.
     */
    public static FontDescriptor createFontObjectWithDescriptor(
            PdfFont font, IndirectObject toUnicodeObj) {
        return new FontDescriptorImpl(font, toUnicodeObj);
    }

    /**
     * Creates instance of Type1 font object.
     *
     * @param objectHolder Reference to object which holds font data.
     * @return Instance of font object.
     */
    public static PdfFont createType0FontFromObject(IndirectObject objectHolder) {
        // Builds a Type1Font around the object; getOrCreateFontObject uses it for the Type1
        // subtype.
        return new Type1Font(objectHolder);
    }

    /**
     * Creates instance of Type1 font object.
     *
     * @param trailer Document that hold font data.
     * @param subtype Font subtype code.
     * @return Instance of font object.
     */
    public static PdfFont createSubtypeFont(Trailerable trailer,
                                                           int subtype) {
        // Builds a Type1Font from the trailer and a subtype code rather than from an existing
        // object.
        return new Type1Font(trailer, subtype);
    }

    /**
     * Creates font descriptor from font metrics.
     *
     * @param entry    Font file with metrics.
     * @param fontEntry Actual font object.
     * @return Instance of font descriptor.
     */
    public static FontDescriptor createFontWithMetrics(FontFile entry, PdfFont fontEntry) {
        // The array named widths holds the four bounding-box values in the order xMin, yMin, xMax,
        // yMax, scaled from font units to 1000 units per em.
        PdfArray widths = PdfObjectFactory.createArray(fontEntry);
        // Each value is divided by unitsPerEm, read as unsigned through the 0xFFFFFFFFL mask,
        // multiplied by 1000 and truncated toward zero. An xMin of -100 at 2048 units per em gives
        // -48.828, stored as -48.
        widths.addRange(
                createIntNumber((int) ((double) entry.getHeader().getBoundingBox().getXMin() / (entry.getHeader().getUnitsPerEm() & 0xFFFFFFFFL) * 1000.0)),
                createIntNumber((int) ((double) entry.getHeader().getBoundingBox().getYMin() / (entry.getHeader().getUnitsPerEm() & 0xFFFFFFFFL) * 1000.0)),
                createIntNumber((int) ((double) entry.getHeader().getBoundingBox().getXMax() / (entry.getHeader().getUnitsPerEm() & 0xFFFFFFFFL) * 1000.0)),
                createIntNumber((int) ((double) entry.getHeader().getBoundingBox().getYMax() / (entry.getHeader().getUnitsPerEm() & 0xFFFFFFFFL) * 1000.0)));

        // The italic angle from the post table is truncated to an int, so -12.5 becomes -12.
        PdfNumber icc = createIntNumber((int) entry.getTables().getPostTable().getItalicAngle());
        // The OS/2 typo ascender and descender are scaled the same way as the box; an ascender of
        // 1854 at 2048 units per em gives 905.27, stored as 905.
        PdfNumber ucHeight = createIntNumber((int) ((double) entry.getTables().getOs2Table().getTypoAscender() / (entry.getHeader().getUnitsPerEm() & 0xFFffffffL) * 1000.0));
        PdfNumber lcHeight = createIntNumber((int) ((double) entry.getTables().getOs2Table().getTypoDescender() / (entry.getHeader().getUnitsPerEm() & 0xFFffffffL) * 1000.0));
        // Spaces are removed from the font name by encodeName before it becomes a name.
        PdfName fontName = PdfObjectFactory.toName(encodeName(entry.getFontName()));
        // The descriptor is built with flags 32 and the fixed numbers 650 and 0 as its last two
        // values.
        return new FontDescriptorImpl(fontEntry, fontName, 32, widths, icc, ucHeight, lcHeight, createIntNumber(650), createIntNumber(0));
    }

    /**
     * Get existed font object from the global cache or create new one.
     *
     * @param metricsRef font metrics reference.
     * @return Font object.
     */
    public static FontObject getOrCreateGlobalFont(FontSource metricsRef) {
        // A one-element array acts as an out parameter for tryGetValue, which reports whether the
        // key is present; holder[0] stays null on a miss.
        FontObject[] holder = {null};
        // The cache is the process-wide one from FontCaches, so every document shares the font
        // objects created here; getOrCreateFontFromHolder is the per-holder variant.
        boolean needCreate = !FontCaches.getInstance().getFontObjectCache()
                .tryGetValue(metricsRef, holder);
        FontObject fontObject = holder[0];

        if (needCreate) {
            // Any failure from FontObjectFactory, checked or not, is logged and replaced by a
            // RuntimeException naming the font. Nothing is cached on failure, so a later call
            // tries again.
            try {
                fontObject = FontObjectFactory.create(metricsRef);
            } catch (Exception e1) {
                LOG.log(Level.INFO, "Exception occur", e1);
                throw new RuntimeException("The font object can't be created from the font: "
                        + metricsRef.getFontName());
            }
            // The new object is stored under the same FontSource key, so later calls with an equal
            // key get this instance.
            FontCaches.getInstance().getFontObjectCache().set(metricsRef, fontObject);
        }

        return fontObject;
    }

    /**
     * Get the existed font object from cache or create new one.
     *
     * @param cache      The cache.
     * @param metricsRef font metrics reference.
     * @return FontObject object.
     */
    public static FontObject getOrCreateFontFromHolder(CacheHolder cache,
                                                                FontSource metricsRef) {
        FontObject[] holder = {null};
        // Same flow as getOrCreateGlobalFont, but the lookup and the store use the cache owned by
        // the given CacheHolder, so font objects are shared only among users of that holder.
        boolean needCreate = !cache.getCaches().getFontObjectCache()
                .tryGetValue(metricsRef, holder);
        FontObject fontObject = holder[0];

        if (needCreate) {
            try {
                fontObject = FontObjectFactory.create(metricsRef);
            } catch (Exception e1) {
                LOG.log(Level.INFO, "Exception occur", e1);
                throw new RuntimeException("The font object can't be created from the font: "
                        + metricsRef.getFontName());
            }
            cache.getCaches().getFontObjectCache().set(metricsRef, fontObject);
        }
        return fontObject;
    }

    /**
     * Get existed font object from cache or create new one.
     *
     * @param fontKey font object reference.
     * @return Font object.
     */
    public static PdfFont getOrCreateFontObject(IndirectObject fontKey) {
        PdfFont[] holder = {null};
        // The key is generation + objectNumber * 10000: object 12 generation 0 gives 120000, and
        // generation 3 gives 120003. The cache comes from the object's own CacheHolder.
        boolean needCreate = !fontKey.getCacheHolder().getCaches().getFontCache().tryGetValue(
                Integer.valueOf(fontKey.getGeneration() + fontKey.getObjectNumber() * 10000), holder);
        PdfFont fontObject = holder[0];
        if (needCreate) {
            // Only a dictionary with a Subtype entry produces a font. Any other object returns
            // null and nothing is cached, so the check is repeated on every call.
            if (fontKey.getObject().isDictionary()) {
                RecordHelper fontDictionary = fontKey.getObject().toDictionary();
                if (fontDictionary.containsKey("Subtype")) {
                    String subtypeHolder = fontDictionary.lookup("Subtype").toString();
                    // standard fonts without a subtype are treated as Type1
                    if (subtypeHolder == null || StringUtils.areEqual(subtypeHolder, StringUtils.EMPTY)) {
                        // If BaseFont is missing or not one StandardFonts recognises, the empty
                        // subtype is passed to the switch unchanged.
                        if (fontDictionary.containsKey("BaseFont")
                                && StandardFonts.isStandardFont(fontDictionary.lookup("BaseFont")
                                .toString())) {
                            subtypeHolder = "Type1";
                        }
                    }

                    // Indices follow subtypeNames: Type0 builds Type0Font, TrueType builds
                    // TrueTypeFont, Type1 builds Type1Font, MMType1 builds MultipleMasterFont and
                    // Type3 builds Type3Font, each through a helper method below.
                    switch (subtypeNames.indexOf(subtypeHolder)) {
                        case 0:
                            fontObject = createType0Font(fontKey);
                            break;
                        case 1:
                            fontObject = createCidFont(fontKey);
                            break;
                        case 2:
                            fontObject = createType0FontFromObject(fontKey);
                            break;
                        case 3:
                            fontObject = createTrueTypeFontObject(fontKey);
                            break;
                        case 4:
                            fontObject = createType1Font(fontKey);
                            break;
                        default:
                            // A subtype not in the table is still tried as a TrueTypeFont; if that
                            // construction throws, the failure is rethrown as
                            // UnsupportedOperationException with the original as cause.
                            try {
                                fontObject = createCidFont(fontKey);
                            } catch (RuntimeException ex1) {
                                throw new UnsupportedOperationException("Font type is not supported", ex1);
                            }
                    }
                }
            }

            if (fontObject != null) {
                // Only a successfully built font is cached, under the same key formula as the
                // lookup; add is used because the lookup has just reported the key absent.
                fontKey.getCacheHolder().getCaches().getFontCache().add(fontKey.getGeneration()
                        + fontKey.getObjectNumber() * 10000, fontObject);
            }
        }

        return fontObject;
    }

    /**
     * Create instance of Type3 font object.
     *
     * @param fontRef Pdf object that contain font data.
     * @return Instance of IFontObject object.
     */
    private static PdfFont createType1Font(IndirectObject fontRef) {
        // Wraps the object in a Type3Font; selected for the Type3 subtype.
        return new Type3Font(fontRef);
    }

    /**
     * Create instance of MMType1 font object.
     *
     * @param fontRef Pdf object that contain font data.
     * @return Instance of IFontObject object.
     */
    private static PdfFont createTrueTypeFontObject(IndirectObject fontRef) {
        // Wraps the object in a MultipleMasterFont; selected for the MMType1 subtype.
        return new MultipleMasterFont(fontRef);
    }

    public static FontDescriptor createFontDescriptorFromFont(
            PdfFont encoding, int code) {
        int flags = 32;

        // Flags start at 32 and become 4 for codes 3 and 7; no other code changes them.
        switch (code) {
            case 3:
            case 7:
                flags = 4;
                break;
            default:
                break;
        }

        // Metrics come from createFontMetricsEntry, so repeated calls for one code reuse the same
        // StandardFontMetrics.
        StandardFontMetrics fontMetrics = PdfObjectFactory.createFontMetricsEntry(code);

        // create default widhts array for all font;
        PdfArray widths = PdfObjectFactory.createArray(encoding);
        // Each metric width becomes an integer number in order, so the array has one entry per
        // width the metrics report.
        for (int width : fontMetrics.getWidths()) {
            widths.add(PdfObjectFactory.createIntNumber(width));
        }

        // The name comes from StandardFonts for the code. The italic angle is stored as a real
        // number, and ascent, descent, cap height and stem width as integers.
        return new FontDescriptorImpl(encoding, PdfObjectFactory.toName(
                StandardFonts.getFontName(code)), flags, widths,
                PdfObjectFactory.createRealNumber(fontMetrics.getItalicAngle()),
                PdfObjectFactory.createIntNumber(fontMetrics.getAscent()),
                PdfObjectFactory.createIntNumber(fontMetrics.getDescent()),
                PdfObjectFactory.createIntNumber(fontMetrics.getCapHeight()),
                PdfObjectFactory.createIntNumber(fontMetrics.getStemV()));
    }

    public static StandardFontMetrics createFontMetricsEntry(int code) {
        StandardFontMetrics results;
        // The lock makes the contains check and the insert one step, so two threads asking for the
        // same code never build two StandardFontMetrics for it.
        synchronized (LOCK) {
            StandardFontMetrics results2;
            // On a miss the metrics are built and stored; on a hit the cached instance is
            // returned, so all callers share one object per code.
            if (!getFontMetricsCache().containsKey(code)) {
                results2 = new StandardFontMetrics(code);
                getFontMetricsCache().addItem(code, results2);
            } else {
                results2 = getFontMetricsCache().getItem(code);
            }
           results = results2;
        }
        return results;
    }

    public static DescendantFont createFontDescriptorRef(
            IndirectObject fontRef) {
        return new DescendantFontImpl(fontRef);
    }

    public static PdfFont createType0Font(IndirectObject fontObjectRef) {
        // Builds a Type0Font from an indirect font object; createType0FontFromDescriptor builds
        // one from a DescendantFont instead.
        return new Type0Font(fontObjectRef);
    }

    public static PdfFont createType0FontFromDescriptor(DescendantFont fontDescriptorResource) {
        return new Type0Font(fontDescriptorResource);
    }

    public static PdfFont createCidFont(IndirectObject fontObjectRef) {
        // Builds a TrueTypeFont; getOrCreateFontObject uses it for the TrueType subtype and as its
        // attempt for names not in the table.
        return new TrueTypeFont(fontObjectRef);
    }

    public static FontBody createFontBody(
            Trailerable trailer, PdfObject fontBodyObject) {
        // A body object that is already indirect is used as it is. A direct one is registered as a
        // new indirect object with generation 0 under the registry's next number, which
        // newIndirectObjectWithValue allows only for direct values.
        IndirectObject entryHolder = fontBodyObject.toIndirect();
        if (entryHolder == null) {
            entryHolder = PdfObjectFactory.newIndirectObjectWithValue(
                    trailer, trailer.getObjectRegistry().nextObjectNumber(), 0, fontBodyObject);
        }

        return new FontBodyImpl(trailer, entryHolder);
    }

    public static FontBody createResourceFromDocument(
            Trailerable trailer) {
        // Builds a FontBodyImpl from the trailer alone, without a body object.
        return new FontBodyImpl(trailer);
    }

    public static DescendantFont createFontAccessorFromArray(
            Trailerable trailer,
            FontObject array) {
        return new DescendantFontImpl(
                trailer, array);
    }

    /**
     * Creates an empty page form field tree.
     *
     * @return New page form field tree.
     */
    public static PageFormFieldTree createPageFormFieldTree() {
        return new PageFormFieldTree();
    }

    public static Color createShadingPattern(
            FormField form,
            PdfArray params,
            ColorSpace colorSpace) {
        Color resultPattern = null;

        // Code 512 is the pattern space, where the operands name a pattern resource; every other
        // space turns the operands into component values through createShadingPatternFor.
        switch (colorSpace.getCode()) {
            case 512:
                // The pattern name is taken from the last operand, so for a tiling pattern with a
                // base color the leading operands hold the components and the final one holds the
                // name.
                PdfName resultName = params.get(params.getCount() - 1)
                        .toName();
                RecordHelper patternDictionary = null;

                // The form's own Pattern dictionary is searched before the inherited one; if both
                // hold the name, the form's own entry wins.
                if (form.getPatterns() != null && form.getPatterns().containsName(resultName)) {
                    patternDictionary = form.getPatterns();
                } else if (form.getInheritedPatterns() != null
                        && form.getInheritedPatterns().containsName(resultName)) {
                    patternDictionary = form.getInheritedPatterns();
                }

                if (patternDictionary != null
                        && patternDictionary.containsName(resultName)) {
                    RecordHelper patternType = patternDictionary
                            .getByName(resultName).toDictionary();
                    // PatternType 1 produces a tiling color. Any other pattern type is treated as
                    // a shading pattern and read through its Shading dictionary.
                    if (patternType.getEntry("PatternType").toNumber()
                            .intValue() == 1) {
                        // The tiling color keeps the pattern space, the looked-up name and the
                        // form.
                        TilingPatternColor pattern = new TilingPatternColor(
                                colorSpace, resultName, form);

                        // A base color is set only when there are operands besides the name and
                        // the pattern has a base color space; the components are read from the
                        // front of the operand list.
                        if (params.getCount() > 1 && pattern.getBaseColorSpace() != null) {
                            pattern.setBaseColor(PdfObjectFactory.createShadingPatternFor(params, pattern
                                    .getBaseColorSpace()));
                        }

                        resultPattern = pattern;
                    } else {
                        RecordHelper shadingPatternDictionary = patternType
                                .getEntry("Shading").toDictionary();
                        // ShadingType values 1, 2, 3, 4 and 7 map to their color classes, each
                        // given the form and the first operand as name; any other type throws
                        // NotImplementedException.
                        switch (shadingPatternDictionary
                                .getEntry("ShadingType").toNumber().intValue()) {
                            case 1:
                                resultPattern = new FunctionShadingColor(
                                        form, params.get(0).toName());
                                break;
                            case 2:
                                resultPattern = new AxialShadingColor(
                                        form, params.get(0).toName());
                                break;
                            case 3:
                                resultPattern = new RadialShadingColor(
                                        form, params.get(0).toName());
                                break;
                            case 4:
                                resultPattern = new FreeFormShadingColor(
                                        form, params.get(0).toName());
                                break;
                            case 7:
                                resultPattern = new PatchMeshShadingColor(
                                        form, params.get(0).toName());
                                break;
                            default:
                                throw new NotImplementedException();
                        }
                    }
                } else {
                    // A name found in neither pattern dictionary throws KeyNotFoundException.
                    throw new KeyNotFoundException();
                }
                break;
            default:
                resultPattern = PdfObjectFactory.createShadingPatternFor(params, colorSpace);
                break;
        }

        return resultPattern;
    }

    public static Color createShadingPatternFor(
            PdfArray params,
            ColorSpace colorSpace) {

        // There must be at least as many operands as the space has components. Extra operands are
        // ignored, so [0 0.5 1 /P0] for a three-component space uses 0, 0.5 and 1.
        if (params.getCount() < colorSpace.getComponentCount()) {
            throw new InvalidOperationException("not enough components");
        }

        double[] components = new double[colorSpace.getComponentCount()];

        for (int i = 0; i < colorSpace.getComponentCount(); i++) {
            try {
                // A missing entry, or one that is not a number, contributes 0. If reading an entry
                // throws, the error is logged and the component keeps its initial 0, and
                // conversion continues with the next index.
                if (params.get(i) == null || params.get(i).toNumber() == null) {
                    components[i] = 0;
                } else {
                    components[i] = params.get(i).toNumber().doubleValue();
                }
            } catch (RuntimeException ex1) {
                LOG.log(Level.INFO, "Exception occur", ex1);
            }
        }

        // The result is built without the color cache.
        return PdfObjectFactory.createColorSpace(components, colorSpace);
    }

    /**
     * Computes shading key.
     *
     * @param values Component values.
     * @return Computed key.
     */
    public static long computeShadingKey(double[] values) {
        long bytes = 0;
        for (int i = 0; i < values.length; i++) {
            // Each value is scaled by 255, cast to a byte and placed in its own 8-bit slot.
            // Example: {0.2, 0.4} gives 51 and 102, so the key is 51 + (102 << 8) = 26163.
            byte value = (byte) (values[i] * 255);
            bytes += (long) (value << (i * 8));
        }
        return bytes;
    }

    /**
     * The color cache getter.
     *
     * @return The color cache.
     */
    private static Dictionary<Long, Color> getColorSpaceCache() {
        // Re-creates the color cache if the field has been set to null.
        if (colorSpaceCache == null) {
            colorSpaceCache = new Dictionary<>();
        }
        return colorSpaceCache;
    }

    /**
     * Creates new color either using cache or not.
     * @param values The component values.
     * @param colorSpace The color space of the color.
     * @param useCache Enable usage of the color cache.
     * @return New color.
     */
    public static Color createColorSpaceWithCache(
            double[] values, ColorSpace colorSpace, boolean useCache) {

        Color shading = null;
        long cacheKey = 0;
        if (useCache) {
            // The key combines the component hash with the space code shifted to bit 48 and above;
            // components {0.2, 0.4} in a space with code 2 give 26163 XOR (2 << 48).
            cacheKey = computeShadingKey(values) ^ ((long) colorSpace.getCode() << 48);
            // The key keeps only 1/255 precision and the space code, not the space object. So 0.5
            // and 0.501 in one code share an entry, and the first color stored for a key is
            // returned for all of them.
            if (getColorSpaceCache().containsKey(cacheKey)) {
                return getColorSpaceCache().getItem(cacheKey);
            }
        }

        // The code picks the color class and how many values are read: 1, 16 and 1024 use one
        // value, 2 and 32 use three, and 4 uses four. Lab also takes the space, while DeviceN and
        // ICC take the whole array with the space.
        switch (colorSpace.getCode()) {
            case 1:
                shading = new GrayColor(values[0]);
                break;
            case 2:
                shading = new RgbColor(values[0], values[1],
                        values[2]);
                break;
            case 4:
                shading = new CmykColor(values[0], values[1],
                        values[2], values[3]);
                break;
            case 1024:
                shading = new SeparationColor(values[0]);
                break;
            case 2048:
                shading = new DeviceNColor(values, colorSpace);
                break;
            case 16:
                shading = new CalGrayColor(values[0]);
                break;
            case 32:
                shading = new CalRgbColor(values[0], values[1],
                        values[2]);
                break;
            case 64:
                shading = new LabColor(values[0], values[1],
                        values[2], colorSpace);
                break;
            case 128:
                shading = new IccColor(values, colorSpace);
                break;
            case 256:
                // Indexed truncates the first value to an int palette index, so 3.7 selects index
                // 3.
                shading = new IndexedColor((int) values[0], colorSpace);
                break;
            default:
                // Pattern (512) and any other code are not handled here and throw.
                throw new ArgumentOutOfRangeException("colorSpace.ColorSpaceName");
        }

        // Only a newly built color is stored; with useCache false nothing is read from the cache
        // or written to it.
        if (useCache) {
            getColorSpaceCache().addItem(cacheKey, shading);
        }
        return shading;
    }
    public static Color createColorSpace(
            double[] values, ColorSpace colorSpace) {
        // This is the uncached path that createShadingPatternFor uses.
        return PdfObjectFactory.createColorSpaceWithCache(values, colorSpace, false);
    }

    public static ColorSpace createDeviceColorSpace(
            int spaceName) {
        // Only the three device spaces and the plain pattern space can be made from a code alone;
        // every other code throws.
        switch (spaceName) {
            case 1:
                return new DeviceGrayColorSpace();
            case 2:
                return new DeviceRgbColorSpace();
            case 4:
                return new DeviceCmykColorSpace();
            case 512:
                return new PatternColorSpace();
            default:
                throw new InvalidOperationException(
                        "Directly by name could be created only:DeviceGray, DeviceRGB, DeviceCMYK, and certain cases of Pattern");
        }
    }

    public static ColorSpace createColorSpaceByCode(
            int spaceName,
            FormField form, Object... params) {
        // params is read by position for each code: ICC expects a DataStream; Indexed a base
        // space, a number and an object; Separation a name, an alternate space and a tint
        // function; DeviceN an array, a base space and a tint function. The calibrated and Lab
        // spaces need only the form.
        switch (spaceName) {
            case 1:
            case 2:
            case 4:
                return PdfObjectFactory.createDeviceColorSpace(spaceName);
            case 16:
                return PdfObjectFactory.createCalGrayColorSpace(form);
            case 32:
                return PdfObjectFactory.createCalRgbColorSpace(form);
            case 64:
                return PdfObjectFactory.createLabColorSpace(form);
            case 128:
                return PdfObjectFactory.createIccColorSpace(form, (DataStream) params[0]);
            case 256:
                return PdfObjectFactory.createIndexedColorSpace(form, (ColorSpace) params[0],
                        (PdfNumber) params[1], (PdfObject) params[2]);
            case 512:
                // Pattern with exactly one argument uses it as the base space and registers the
                // space in the form. With no argument, or more than one, a plain unregistered
                // PatternColorSpace is returned.
                if (params == null || params.length != 1) {
                    return PdfObjectFactory.createDeviceColorSpace(spaceName);
                } else {
                    return PdfObjectFactory.createPatternColorSpace(form,
                            (ColorSpace) params[0]);
                }
            case 1024:
                return PdfObjectFactory.createSeparationColorSpace(form, (PdfName) params[0], (ColorSpace) params[1],
                        (PdfFunction) params[2]);
            case 2048:
                return PdfObjectFactory.createDeviceNColorSpace(form, (PdfArray) params[0],
                        (ColorSpace) params[1], (PdfFunction) params[2]);
            default:
                throw new ArgumentOutOfRangeException("spaceName");
        }
    }

    public static ColorSpace createColorSpaceFromArray(
            PdfArray data, PdfName replace) {
        // A null array gives DeviceRGB.
        if (data == null) {
            return new DeviceRgbColorSpace();
        }

        // The first element must be a name; its code selects the class.
        PdfName colorSpaceName = data.get(0).toName();
        if (colorSpaceName == null) {
            throw new InvalidOperationException(
                    "First element of the parameters should be name");
        }
        int type = ColorSpaceNames.getCode(colorSpaceName);
        // The space's own name stands in when no replacement name is given.
        if (replace == null) {
            replace = colorSpaceName;
        }

        switch (type) {
            case 1:
                return new DeviceGrayColorSpace(); // no need for replacement.
            case 2:
                return new DeviceRgbColorSpace(); // no need for replacement.
            case 4:
                return new DeviceCmykColorSpace(); // no need for replacement.
            case 16:
                // Calibrated, Lab, indexed, pattern, separation and DeviceN spaces are parsed from
                // the whole array together with the name.
                return new CalGrayColorSpace(data, replace);
            case 32:
                return new CalRgbColorSpace(data, replace);
            case 64:
                return new LabColorSpace(data, replace);
            case 128:
                // The ICC branch takes the profile stream from the second element.
                return new IccBasedColorSpace(
                        data.get(1).toStream(), replace);
            case 256:
                return new IndexedColorSpace(data, replace);
            case 512:
                return new PatternColorSpace(data, replace);
            case 1024:
                return new SeparationColorSpace(data, replace);
            case 2048:
                return new DeviceNColorSpace(data, replace);
            default:
                return new DeviceGrayColorSpace(); // simple default.
        }
    }

    public static ColorSpace createColorSpaceName(
            PdfName entry) {
        // Only names whose code is 1, 2, 4 or 512 succeed, since createDeviceColorSpace throws for
        // the rest.
        return PdfObjectFactory.createDeviceColorSpace(ColorSpaceNames.getCode(
                entry));
    }

    public static PdfArray createDecodeRange(
            Trailerable trailer, PdfNumber bitsPerComponent,
            ColorSpace toBaseColorSpace) {
        // Builds the default Decode array: one [0 1] pair per component for the device, separation
        // and calibrated spaces, so DeviceCMYK gives [0 1 0 1 0 1 0 1].
        switch (toBaseColorSpace.getCode()) {
            case 1:
                return PdfObjectFactory.createRealArray(trailer, new double[]{
                        0, 1});
            case 2:
                return PdfObjectFactory.createRealArray(trailer, new double[]{
                        0, 1, 0, 1, 0, 1});
            case 4:
                return PdfObjectFactory.createRealArray(trailer, new double[]{
                        0, 1, 0, 1, 0, 1, 0, 1});
            case 1024:
                return PdfObjectFactory.createRealArray(trailer, new double[]{
                        0, 1});
            case 2048:
                // DeviceN repeats the [0 1] pair for each component, so a space with 3 components
                // gives a six-element array.
                double[] components = new double[((DeviceNColorSpace) toBaseColorSpace)
                        .getComponentCount() * 2];
                for (int i = 0; i < components.length; i += 2) {
                    components[i] = 0;
                    components[i + 1] = 1;
                }

                return PdfObjectFactory.createRealArray(trailer, components);
            case 4096:
                // Code 4096 has no decode range and returns null.
                return null;
            case 16:
                return PdfObjectFactory.createRealArray(trailer, new double[]{
                        0, 1});
            case 32:
                return PdfObjectFactory.createRealArray(trailer, new double[]{
                        0, 1, 0, 1, 0, 1});
            case 64:
                // Lab uses 0 to 100 for the first component and the space's four range values for
                // the other two.
                LabColorSpace labColorSpace = (LabColorSpace) toBaseColorSpace;
                return PdfObjectFactory.createRealArray(trailer, new double[]{
                        0, 100, labColorSpace.getRange()[0], labColorSpace.getRange()[1], labColorSpace.getRange()[2],
                        labColorSpace.getRange()[3]});
            case 128:
                return PdfObjectFactory.createRealArray(trailer,
                        ((IccBasedColorSpace) toBaseColorSpace).getRange());
            case 256: {
                IndexedColorSpace indexedColorSpace = (IndexedColorSpace) toBaseColorSpace;
                // Indexed uses [0, 2^bpc - 1], the range of palette indices: 8 bits per component
                // gives [0 255], and 4 bits gives [0 15].
                return PdfObjectFactory.createRealArray(trailer, new double[]{0,
                        Math.pow(2, bitsPerComponent.intValue()) - 1});
            }
            case 512:
                // Pattern spaces throw UnsupportedOperationException, and unknown codes throw
                // ArgumentOutOfRangeException.
                throw new UnsupportedOperationException();
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    private static ColorSpace createSeparationColorSpace(FormField form,
                                                                         PdfName toBaseColorSpace, ColorSpace baseColorSpace,
                                                                         PdfFunction tintTransform) {
        // The array holds the name ColorSpaceNames gives for code 1024, the colorant name, the
        // alternate's definition and the tint function. It is registered as a new indirect object
        // and filed under a fresh CS name in the form's ColorSpace dictionary.
        PdfArray colorSpaceParameters = PdfObjectFactory.createArray(form);
        colorSpaceParameters
                .add(PdfObjectFactory.toName(ColorSpaceNames.getName(1024)));
        colorSpaceParameters.add(toBaseColorSpace);
        colorSpaceParameters.add(baseColorSpace.getDefinition());
        colorSpaceParameters.add(tintTransform);

        IndirectObject colorSpaceRef = PdfObjectFactory.newIndirectObjectWithValue(form,
                form.getObjectRegistry().nextObjectNumber(), 0, colorSpaceParameters);
        // The name is chosen before a missing ColorSpace dictionary is created. createUniqueName
        // then returns CS0, which is also the first free name in the new empty dictionary.
        PdfName cpName = createColorSpaceResourceName(form);

        if (form.getColorSpaces() == null) {
            form.put("ColorSpace", PdfObjectFactory.createDictionary(form));
        }

        // The second null check covers a form whose getColorSpaces still returns null after the
        // put; in that case the space is returned but not filed under its name.
        if (form.getColorSpaces() != null) {
            form.getColorSpaces().putByName(cpName, colorSpaceRef);
        }

        // The wrapper is built over the parameter array rather than the indirect object, and
        // carries the resource name the form uses for it.
        return new SeparationColorSpace(colorSpaceParameters, cpName);
    }

    private static ColorSpace createDeviceNColorSpace(
            FormField form,
            PdfArray domain,
            ColorSpace baseColorSpace,
            PdfFunction tintTransform) {
        // The tint function must produce exactly as many outputs as the base space has components,
        // and the colorant array must have as many entries as the function's domain size.
        // Otherwise nothing is registered and an exception is thrown.
        if (baseColorSpace.getComponentCount() == tintTransform.getOutputCount() && domain.getCount() == tintTransform.getDomainSize()) {
            PdfArray colorSpaceParameters = PdfObjectFactory.createArray(form);
            colorSpaceParameters
                    .add(PdfObjectFactory.toName(ColorSpaceNames.getName(2048)));
            colorSpaceParameters.add(domain);
            colorSpaceParameters.add(baseColorSpace.getDefinition());
            colorSpaceParameters.add(tintTransform);

            IndirectObject colorSpaceRef = PdfObjectFactory.newIndirectObjectWithValue(form,
                    form.getObjectRegistry().nextObjectNumber(), 0, colorSpaceParameters);
            PdfName cpName = createColorSpaceResourceName(form);

            if (form.getColorSpaces() == null) {
                form.put("ColorSpace", PdfObjectFactory.createDictionary(form));
            }

            if (form.getColorSpaces() != null) {
                form.getColorSpaces().putByName(cpName, colorSpaceRef);
            }

            return new DeviceNColorSpace(colorSpaceParameters, cpName);
        }

        throw new InvalidOperationException("Invalid tintTransform function.");
    }

    private static ColorSpace createIndexedColorSpace(
            FormField form,
            ColorSpace colorSpace,
            PdfNumber base, PdfObject baseName) {
        // The array holds the name for code 256, the base space's definition, then the given
        // number and object in that order; it is registered and filed like the other spaces.
        PdfArray colorSpaceParameters = PdfObjectFactory.createArray(form);
        colorSpaceParameters
                .add(PdfObjectFactory.toName(ColorSpaceNames.getName(256)));
        colorSpaceParameters.add(colorSpace.getDefinition());
        colorSpaceParameters.add(base);
        colorSpaceParameters.add(baseName);

        IndirectObject colorSpaceRef = PdfObjectFactory.newIndirectObjectWithValue(form,
                form.getObjectRegistry().nextObjectNumber(), 0, colorSpaceParameters);
        PdfName cpName = createColorSpaceResourceName(form);
        if (form.getColorSpaces() == null) {
            form.put("ColorSpace", PdfObjectFactory.createDictionary(form));
        }
        if (form.getColorSpaces() != null) {
            form.getColorSpaces().putByName(cpName, colorSpaceRef);
        }
        return new IndexedColorSpace(colorSpaceParameters, cpName);
    }

    private static ColorSpace createPatternColorSpace(FormField form,
                                                                         ColorSpace baseColorSpace) {
        // Here too the name is chosen before the ColorSpace dictionary is created; the array is
        // [/Pattern base-definition].
        PdfName pattern = createColorSpaceResourceName(form);
        if (form.getColorSpaces() == null) {
            form.put("ColorSpace", PdfObjectFactory.createDictionary(form));
        }

        PdfArray pairParameters = PdfObjectFactory.createArray(form);
        pairParameters.add(PdfObjectFactory.toName("Pattern"));
        pairParameters.add(baseColorSpace.getDefinition());

        IndirectObject colorSpaceRef = PdfObjectFactory.newIndirectObjectWithValue(form,
                form.getObjectRegistry().nextObjectNumber(), 0, pairParameters);
        if (form.getColorSpaces() != null) {
            form.getColorSpaces().putByName(pattern, colorSpaceRef);
        }

        return new PatternColorSpace(pairParameters, pattern);
    }

    private static ColorSpace createCalRgbColorSpace(FormField form) {
        // There is a white point specification.
        PdfArray whitePoint = PdfObjectFactory.createArray(form);
        // The white point is [1 1 1] as integers; the CalGray and Lab builders use the same fixed
        // values.
        whitePoint.add(PdfObjectFactory.createIntNumber(1));
        whitePoint.add(PdfObjectFactory.createIntNumber(1));
        whitePoint.add(PdfObjectFactory.createIntNumber(1));

        RecordHelper whitePointDictiontary = PdfObjectFactory.createDictionary(form);
        whitePointDictiontary.put("WhitePoint", whitePoint);

        // The array holds the name for code 32 and the dictionary with WhitePoint, giving [name <<
        // /WhitePoint [1 1 1] >>].
        PdfArray indexedColorSpace = PdfObjectFactory.createArray(form);
        indexedColorSpace
                .add(PdfObjectFactory.toName(ColorSpaceNames.getName(32)));
        indexedColorSpace.add(whitePointDictiontary);

        // Unlike the Separation builder, the dictionary is created before the name is chosen, so
        // the name is computed against the dictionary that will receive it.
        if (form.getColorSpaces() == null) {
            form.put("ColorSpace", PdfObjectFactory.createDictionary(form));
        }

        IndirectObject colorSpaceRef = PdfObjectFactory.newIndirectObjectWithValue(form,
                form.getObjectRegistry().nextObjectNumber(), 0, indexedColorSpace);
        PdfName cpName = createColorSpaceResourceName(form);
        if (form.getColorSpaces() != null) {
            form.getColorSpaces().putByName(cpName, colorSpaceRef);
        }

        return new CalRgbColorSpace(indexedColorSpace, cpName);
    }

    private static PdfName createColorSpaceResourceName(FormField form) {
        // Names follow CS0, CS1 and so on within the form's ColorSpace dictionary.
        return createUniqueName(form.getColorSpaces(), "CS{0}");
    }

    public static PdfName createUniqueName(RecordHelper resource, String domain) {
        // With no dictionary the first candidate is returned, which is CS0 for "CS{0}".
        if (resource == null) {
            return PdfObjectFactory.toName(StringUtils.format(domain, 0));
        }

        // Tries indexes from 0 upward and returns the first formatted name not among the keys:
        // keys CS0 and CS1 give CS2, while keys CS0 and CS2 give CS1. Each try scans every key, so
        // the cost grows with the square of the number of names taken.
        int i = 0;
        while (true) {
            boolean containsName = false;
            String testName = StringUtils.format(domain, i);
            for (Iterator iterator = resource.getKeys().keyIterator(); iterator
                    .hasNext(); ) {
                if (StringUtils.areEqual((String) iterator.next(), testName)) {
                    containsName = true;
                    break;
                }
            }

            if (containsName == false) {
                return PdfObjectFactory.toName(testName);
            }

            i++;
        }
    }

    private static PdfName createPropertyName(FormField form) {
        // Pattern names follow P0, P1 and so on within the form's Pattern dictionary.
        return PdfObjectFactory.createUniqueName(form.getPatterns(), "P{0}");
    }

    private static ColorSpace createCalGrayColorSpace(FormField form) {
        // There is a white point specification.
        PdfArray whitePoint = PdfObjectFactory.createArray(form);
        whitePoint.add(PdfObjectFactory.createIntNumber(1));
        whitePoint.add(PdfObjectFactory.createIntNumber(1));
        whitePoint.add(PdfObjectFactory.createIntNumber(1));

        RecordHelper whitePointDictiontary = PdfObjectFactory.createDictionary(form);
        whitePointDictiontary.put("WhitePoint", whitePoint);

        PdfArray indexedColorSpace = PdfObjectFactory.createArray(form);
        indexedColorSpace
                .add(PdfObjectFactory.toName(ColorSpaceNames.getName(16)));
        indexedColorSpace.add(whitePointDictiontary);

        if (form.getColorSpaces() == null) {
            form.put("ColorSpace", PdfObjectFactory.createDictionary(form));
        }

        IndirectObject colorSpaceRef = PdfObjectFactory.newIndirectObjectWithValue(form,
                form.getObjectRegistry().nextObjectNumber(), 0, indexedColorSpace);
        // CalGray is built like CalRGB but with the name for code 16.
        PdfName cpName = createColorSpaceResourceName(form);
        if (form.getColorSpaces() != null) {
            form.getColorSpaces().putByName(cpName, colorSpaceRef);
        }

        return new CalGrayColorSpace(indexedColorSpace, cpName);
    }

    /**
     * Creates color space that can be used to reflect Lab color space.
     *
     * @param form The form field that have resource dictionaryHolder
     * @return The Lab color space ready for use.
     */
    private static ColorSpace createLabColorSpace(FormField form) {
        // Lab uses the same fixed white point and the name for code 64.
        PdfArray whitePoint = PdfObjectFactory.createArray(form);
        whitePoint.add(PdfObjectFactory.createIntNumber(1));
        whitePoint.add(PdfObjectFactory.createIntNumber(1));
        whitePoint.add(PdfObjectFactory.createIntNumber(1));

        RecordHelper whitePointDictiontary = PdfObjectFactory.createDictionary(form);
        whitePointDictiontary.put("WhitePoint", whitePoint);

        PdfArray indexedColorSpace = PdfObjectFactory.createArray(form);
        indexedColorSpace
                .add(PdfObjectFactory.toName(ColorSpaceNames.getName(64)));
        indexedColorSpace.add(whitePointDictiontary);

        if (form.getColorSpaces() == null) {
            form.put("ColorSpace", PdfObjectFactory.createDictionary(form));
        }

        IndirectObject colorSpaceRef = PdfObjectFactory.newIndirectObjectWithValue(form,
                form.getObjectRegistry().nextObjectNumber(), 0, indexedColorSpace);
        PdfName cpName = createColorSpaceResourceName(form);
        if (form.getColorSpaces() != null) {
            form.getColorSpaces().putByName(cpName, colorSpaceRef);
        }

        return new LabColorSpace(indexedColorSpace, cpName);
    }

    private static ColorSpace createIccColorSpace(
            FormField form, DataStream rawData) {
        FilterInfo decodeParams = null;
        int border = 4096;
        int dimension = 0;

        try {
            // The stream is rewound before the header is read and again afterwards, because the
            // whole profile is copied from the start into the new stream.
            rawData.seek(0, 0);
            BinaryReader reader = new BinaryReader(rawData);
            // skip the first four header fields
            reader.readInt32();
            reader.readInt32();
            reader.readInt32();
            reader.readInt32();
            // The fifth 32-bit field, at byte offset 16, is the ICC header's data color space
            // signature.
            byte[] colorSpace = BitConverter.getBytes(reader
                    .readInt32());
            // The bytes go through ArrayHelper.reverse and are then read as an unsigned 32-bit
            // code, which is matched against the signatures named in the case comments.
            ArrayHelper.reverse(ArrayHelper.toList(colorSpace));

            long code = BitConverter.toUInt32(colorSpace, 0);
            // Each signature sets dimension, the component count written as N, and border, the
            // color space code later passed to createColorSpaceByCode for Alternate: 1 for gray, 2
            // for three-component signatures such as RGB, 4 for four-component ones such as CMYK,
            // and 64 for Lab.
            switch ((int) code) {
                case 0x33434c52: // 3CLR
                    dimension = 3;
                    border = 2;
                    break;
                case 0x34434c52: // 4CLR
                    dimension = 4;
                    border = 4;
                    break;
                case 0x434d5920: // CMY
                    dimension = 3;
                    border = 2;
                    break;
                case 0x434d594b: // CMYK
                    border = 4;
                    dimension = 4;
                    break;
                case 0x47524159: // GRAY
                    dimension = 1;
                    border = 1;
                    break;
                case 0x484c5320: // HLS
                    dimension = 3;
                    break;
                case 0x48535620: // HSV
                    dimension = 3;
                    break;
                case 0x4c616220: // Lab
                    dimension = 3;
                    border = 64;
                    break;
                case 0x4c757620: // Luv
                    dimension = 3;
                    border = 2;
                    break;
                case 0x52474220: // RGB
                    dimension = 3;
                    border = 2;
                    break;
                case 0x58595a20: // XYZ
                    dimension = 3;
                    border = 2;
                    break;
                case 0x59436272: // YCbr
                    dimension = 4;
                    border = 4;
                    break;
                case 0x59787920: // Yxy
                    dimension = 3;
                    border = 2;
                    break;
                default:
                    throw new NotSupportedException("ICC file is not supported");
            }
        } catch (RuntimeException ex1) {
            LOG.log(Level.INFO, "Exception occur", ex1);
            throw new NotSupportedException("ICC file is not supported");
        }
        rawData.seek(0, 0);

        PdfNumber componentCount = PdfObjectFactory.createIntNumber(dimension);

        // The whole profile is read into one array sized by the stream length narrowed to int.
        byte[] streamData = new byte[(int) rawData.getLength()];
        rawData.read(streamData, 0, streamData.length);

        // The profile bytes are encoded with the encoder for filter code 2 and described by the
        // FilterInfo for the same code, so the stored data and the filter entry agree.
        decodeParams = FilterInfos.forCode(2);
        Encoder encodeParams = ResourceSchema.getEncoder(2);
        StreamContent content = PdfObjectFactory.newStreamContent(
                decodeParams,
                PdfObjectFactory.createDictionary(form),
                encodeParams.encode(streamData));

        // The Alternate space is built from border; for a Lab profile this creates and registers a
        // further Lab space in the form.
        ColorSpace alternate = createColorSpaceByCode(border, form, new Object[0]);

        PdfStream rawProfile = PdfObjectFactory.createStream(
                form, content);
        // N is the component count from the signature, 4 for CMYK, and Alternate is the name entry
        // of the space built above.
        rawProfile.put("N", componentCount);
        rawProfile.put("Alternate", alternate.getNameEntry());

        // The profile stream is registered as an indirect object, and an array of the name for
        // code 128 plus that reference is filed under a fresh CS name.
        IndirectObject iccObjectRef = PdfObjectFactory.newIndirectObjectWithValue(
                form, form.getObjectRegistry().nextObjectNumber(), 0, rawProfile);
        PdfArray rawParams = PdfObjectFactory.createArray(form);
        rawParams.add(PdfObjectFactory.toName(ColorSpaceNames.getName(128)));
        rawParams.add(iccObjectRef);

        PdfName cpName = createColorSpaceResourceName(form);
        registerColorSpace(form, rawParams, cpName);

        // The wrapper gets the profile stream, not the array.
        return new IccBasedColorSpace(rawProfile, cpName);
    }

    private static void registerColorSpace(FormField form, PdfObject resource, PdfName cpName) {
        // Creates the ColorSpace dictionary on first use; the second check skips the store if the
        // form still reports none.
        if (form.getColorSpaces() == null) {
            form.put("ColorSpace", PdfObjectFactory.createDictionary(form));
        }
        if (form.getColorSpaces() != null) {
            form.getColorSpaces().putByName(cpName, resource);
        }
    }

    private static void registerPattern(FormField form, PdfObject resource, PdfName patternName) {
        // Creates the Pattern dictionary on first use; the second check skips the store if the
        // form still reports none.
        if (form.getPatterns() == null) {
            form.put("Pattern", PdfObjectFactory.createDictionary(form));
        }
        if (form.getPatterns() != null) {
            form.getPatterns().putByName(patternName, resource);
        }
    }

    private static PatternResource registerPatternResource(
            FormField form,
            RecordHelper definition, PdfName[] holder) {
        // holder[0] receives the new P name, so callers learn which name the pattern was filed
        // under.
        holder[0] = createPropertyName(form);

        // The PatternResource wraps the shading definition and is stored in the Pattern dictionary
        // itself, without a separate indirect object.
        PatternResource patternResource = new PatternResource(form, definition);
        registerPattern(form, patternResource, holder[0]);

        return patternResource;
    }

    public static PatternResource createPatternEntry(
            FormField form, ColorSpace colorSpace,
            Color pattern, PdfFunction tintTransform,
            double[] streamData, PdfName[] sourceHolder) {
        // The stream data becomes the coordinate array and the function's own domain is passed
        // along; the shading is then filed under a fresh Pattern name.
        AxialShading axialShading = new AxialShading(
                form, createRealArray(form, streamData), tintTransform, colorSpace,
                pattern, tintTransform.getDomain());
        return registerPatternResource(form, axialShading, sourceHolder);
    }

    public static PatternResource createRadialPatternFor(
            FormField form, ColorSpace colorSpace,
            Color pattern, PdfFunction tintTransform,
            double[] streamData, PdfName[] sourceHolder) {
        // Same as createPatternEntry but builds a RadialShading.
        RadialShading axialShading = new RadialShading(form,
                createRealArray(form, streamData), tintTransform, colorSpace,
                pattern, tintTransform.getDomain());
        return registerPatternResource(form, axialShading, sourceHolder);
    }

    /**
     * Create the function object for the function type.
     *
     * @param typeFunction the function type.
     * @param functionRef  the object with the function data.
     * @return Pdf object with specific function type.
     */
    public static PdfFunction createFunctionByType(int typeFunction,
                                                                                     IndirectObject functionRef) {
        PdfFunction resultFunction = null;

        // Types 0 and 4 require the object to be a stream; types 2 and 3 accept any object; type 1
        // and unknown types throw ArgumentOutOfRangeException.
        switch (typeFunction) {
            case 0:
                if (functionRef.toStream() == null) {
                    throw new InvalidOperationException("pdfObject must be stream");
                }

                resultFunction = new SampledFunction(functionRef);
                break;
            case 2:
                resultFunction = new ExponentialFunction(functionRef);
                break;
            case 3:
                resultFunction = new StitchingFunction(functionRef);
                break;
            case 4:
                if (functionRef.toStream() == null) {
                    throw new InvalidOperationException("pdfObject must be stream");
                }

                resultFunction = new PostScriptFunction(functionRef);
                break;
            default:
                throw new ArgumentOutOfRangeException("functionType");
        }

        return resultFunction;
    }

    public static PdfFunction createFunctionFromObject(IndirectObject functionRef) {
        // The object is cast to RecordHelper, so a non-dictionary object fails, and FunctionType
        // selects the class.
        RecordHelper functionDictionary = (RecordHelper) functionRef.getObject();
        int functionType = functionDictionary.getEntry("FunctionType").toNumber().intValue();

        return PdfObjectFactory.createFunctionByType(functionType, functionRef);
    }

    /**
     * Creates exponential function IPdfObject.
     *
     * @param trailer   Trailer of the document.
     * @param domainSeq Domain sequence.
     * @param n         Degree.
     * @return Instance of IFunction interface.
     */
    public static PdfFunction createExponentialFunction(
            Trailerable trailer, double[] domainSeq, double n) {
        RecordHelper function = createDictionary(trailer);
        // Builds << /FunctionType 2 /Domain [...] /N n >>, registers it as a new indirect object
        // and reads it back through createFunctionFromObject; domain {0, 1} with n 1 gives <<
        // /FunctionType 2 /Domain [0 1] /N 1 >>.
        if (domainSeq == null) {
            throw new ArgumentNullException("domain");
        }
        PdfArray domain = createRealArray(trailer, domainSeq);

        function.put("FunctionType", createIntNumber(2));
        function.put("Domain", domain);
        function.put("N", createRealNumber(n));

        return createFunctionFromObject(newIndirectObjectWithValue(trailer, trailer.getObjectRegistry().nextObjectNumber(),
                0, function));
    }

    public static PdfFunction createExponentialFunctionWithRange(
            Trailerable trailer,
            double[] domainSeq, double n, double[] c0, double[] c1, double[] range) {

        PdfFunction function = PdfObjectFactory.createExponentialFunction(trailer, domainSeq, n);
        // Range, C0 and C1 are added to the dictionary of the function already built, after the
        // function object has been created from it.
        RecordHelper functionDictionary = (RecordHelper) function.getObject();

        if (range != null) {
            functionDictionary.put("Range", createRealArray(trailer, range));
        }

        if (c0 != null) {
            // A C0 or C1 length is checked only when the function reports a positive output count;
            // otherwise any length is stored.
            if (function.getOutputCount() > 0 && c0.length != function.getOutputCount()) {
                throw new InvalidOperationException("Invalid c0 length.");
            }
            functionDictionary.put("C0", createRealArray(trailer, c0));
        }

        if (c1 != null) {
            if (function.getOutputCount() > 0 && c1.length != function.getOutputCount()) {
                throw new InvalidOperationException("Invalid c1 length.");
            }
            functionDictionary.put("C1", createRealArray(trailer, c1));
        }

        return function;
    }

    /**
     * Creates the character source.
     *
     * @param documentData Stream with the data.
     * @return instance of the character source object.
     */
    public static CharacterSource createCharacterSource(PdfStream documentData) {
        // Builds an ImageXObject around the stream.
        return new ImageXObject(documentData);
    }

    /**
     * Creates the outline item holder.
     *
     * @param dictionaryRef Reference to outline item object.
     * @return Instance of the holder for outline item.
     */
    public static OutlineEntry createOutlineItem(IndirectObject dictionaryRef) {
        // A null reference is rejected at once with ArgumentNullException.
        if (dictionaryRef == null) {
            throw new ArgumentNullException("pdfObject");
        }

        // The resolved object must be a dictionary. One with a Title becomes an OutlineItem and
        // one without becomes an OutlineSeparator; any other object throws.
        RecordHelper outlineItem = TypeCasts.castOrNull(dictionaryRef.getResolvedObject(),
                RecordHelper.class);
        if (outlineItem != null) {
            if (outlineItem.containsKey("Title")) {
                return new OutlineItem(outlineItem);
            }

            return new OutlineSeparator(outlineItem);
        }

        throw new InvalidOperationException();
    }

    /**
     * Creates document information object.
     *
     * @param scopeDocument Source document.
     * @return Document info data, or null if the document has no info.
     */
    public static DocumentInformation createDocumentInfo(
            PdfDocument scopeDocument) {
        IndirectObject infoRef = scopeDocument.getInfo();
        if (infoRef != null) {
            // An Info entry that is not a dictionary is replaced by a new empty dictionary bound
            // to the catalog, so the wrapper is never built over null.
            RecordHelper infoData = infoRef.toDictionary();
            if (infoData == null) {
                infoData = new PdfDictionaryImpl(scopeDocument.getCatalog());
            }

            return new DocumentInformationImpl(infoData);
        }

        // A document without Info yields null, not an empty wrapper.
        return null;
    }

    /**
     * Creates the model object for the stream by its Subtype entry.
     *
     * @param model Source model data.
     * @param scope Form field passed to form models.
     * @return Instance of the model wrapper.
     */
    public static XObject createTypedModel(PdfStream model,
                                                                                    FormField scope) {
        if (model == null) {
            throw new ArgumentNullException("model");
        }

        if (model.containsKey("Subtype")) {
            PdfName type = model.getEntry("Subtype").toName();
            // Form is index 5, Image 6 and PS 7 in subtypeNames; a font subtype or a name not in
            // the table falls to the default and throws.
            switch (subtypeNames.indexOf(type.getValue())) {
                case 5: {
                    // A Form stream carrying a Subtype2 entry becomes a PostScriptXObject instead
                    // of a form.
                    if (model.containsKey("Subtype2")) {
                        return new PostScriptXObject(model);
                    }

                    return new FormXObject(model, scope);
                }
                case 6:
                    return new ImageXObject(model);
                case 7:
                    return new PostScriptXObject(model);
                default:
                    throw new InvalidOperationException("Invalid model's format");
            }
        }

        // A stream without Subtype is rejected the same way as an unknown subtype.
        throw new InvalidOperationException("Invalid model's format");
    }

    /**
     * Creates an empty cache holder.
     *
     * @return The cache holder instance.
     */
    public static CacheHolder createEmptyTrailer() {
        return new CacheHolderImpl();
    }

    /**
     * Creates the filter output writer.
     *
     * @param encoded Filtered data.
     * @param trailer Trailer of the document.
     * @param forVector Flag passed to the output.
     * @return Instance of the output writer for the filter.
     */
    public static FilterOutput createFilterOutput(
            EncodedStream encoded, Trailerable trailer, boolean forVector) {
        return new FilterOutputImpl(encoded, trailer, forVector);
    }

    /**
     * Creates the filter for the filter code.
     *
     * @param filterCode filter code.
     * @param filterData Filter data.
     * @return Instance of filter.
     */
    public static Filter createFilterChain(
            int filterCode, DataStream filterData) {
        // Codes 1, 4 and 8 have their own filter classes; every other code, including 0, gets
        // GenericFilter with the code kept.
        switch (filterCode) {
            case 1:
                return new StandardFilter(filterData);
            case 4:
                return new CompactFilter(filterData);
            case 8:
                return new ExtendedFilter(filterData);
            default:
                return new GenericFilter(filterCode, filterData);
        }
    }
    
    static
    {
        // The order fixes the indices used in both switches: 0 Type0, 1 TrueType, 2 Type1, 3
        // MMType1, 4 Type3, 5 Form, 6 Image, 7 PS. This block runs last in class initialization,
        // so subtypeNames is set before any static method can be called from outside.
        subtypeNames = new StringSwitchMap("Type0", "TrueType", "Type1", "MMType1", "Type3", "Form", "Image",
                "PS");
    }
}
