/*
 * Opens OpenDocument drawing documents, either as a zipped package or as one flat XML document,
 * and serves their pages, styles and metadata to object readers. The static loadDocument first
 * tries the flat form through tryLoadFlatXml, then the zip package, checks the MIME type against
 * the requested load type and stores page size, source kind and the archive or parsed document on
 * the target. load then calls loadPages, which selects the draw:page nodes and builds the style
 * list and default style. Readers created by ObjectReaderFactory call back into readObjects,
 * getObject, findStyle, collectStyleAttributes and openEntry. Those callbacks rely on the style
 * list, so load must succeed first.
 */
package com.belvovio.search.internal.c.a.i.internal.fQ;

import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.core.lib.imaging.fileformats.opendocument.DrawingContext;
import com.belvovio.search.internal.core.lib.imaging.fileformats.opendocument.objects.DocumentMetadata;
import com.belvovio.search.internal.core.lib.imaging.fileformats.opendocument.objects.ShapeStyle;
import com.belvovio.search.internal.core.lib.imaging.fileformats.opendocument.objects.graphic.GraphicObject;
import com.belvovio.search.internal.core.lib.imaging.fileformats.opendocument.objects.graphic.ImageFrame;
import com.belvovio.search.internal.core.lib.imaging.imageloadoptions.ImageLoadOptions;
import com.belvovio.search.internal.core.lib.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.lib.imaging.internal.odarchive.ManifestEntry;
import com.belvovio.search.internal.core.lib.imaging.internal.odarchive.OdfArchive;
import com.belvovio.search.internal.c.a.i.internal.drawing.StyleConverter;
import com.belvovio.search.internal.c.a.i.internal.drawing.SvgGeometryParser;
import com.belvovio.search.internal.core.lib.imaging.internal.odfactory.ObjectFactory;
import com.belvovio.search.internal.core.lib.imaging.internal.odfactory.ObjectReaderFactory;
import com.belvovio.search.internal.core.lib.imaging.internal.odmetadata.MetadataReader;
import com.belvovio.search.internal.core.lib.imaging.internal.odreaders.ObjectReader;
import com.belvovio.search.internal.c.a.i.internal.arrays.Char;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.core.lib.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.core.lib.imaging.internal.xml.Attribute;
import com.belvovio.search.internal.core.lib.imaging.internal.xml.AttributeCollection;
import com.belvovio.search.internal.core.lib.imaging.internal.xml.NamespaceContext;
import com.belvovio.search.internal.core.lib.imaging.internal.xml.NodeList;
import com.belvovio.search.internal.core.lib.imaging.internal.xml.StyleNode;
import com.belvovio.search.internal.core.lib.imaging.internal.xml.XmlDocument;
import com.belvovio.search.internal.core.lib.imaging.internal.zip.ZipPackageReader;
import com.belvovio.search.internal.core.lib.imaging.system.Disposable;
import com.belvovio.search.internal.core.lib.imaging.system.collections.Generic.Dictionary;
import com.belvovio.search.internal.core.lib.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.core.lib.imaging.system.io.Stream;
import com.belvovio.search.internal.core.lib.imaging.system.io.TextReader;

import java.util.Iterator;

public class OdGraphicsReader {
    /**
     * Assigned only on the package path of loadDocument, which then leaves it open for later
     * openEntry, loadXml and readMetadata calls.
     */
    private OdfArchive archive;
    /**
     * Keyed by the name exactly as passed to getObject, while the style lookup itself compares a
     * normalized form of that name.
     */
    private final Dictionary<String, GraphicObject> objectCache = new Dictionary<String, GraphicObject>();
    /**
     * Stays null until loadPages runs, so getPageCount gives 0 and getPageObjects gives null
     * before a load.
     */
    private NodeList pages;
    /**
     * Holds the children of office:styles from styles.xml first, then those of
     * office:automatic-styles from content.xml. Every lookup returns the first match, so for a
     * duplicate name the styles.xml entry wins.
     */
    private ObjectList<StyleNode> styles;
    // 0: zipped package, 1: flat XML document
    private int sourceType;
    /**
     * Holds the whole parsed document when sourceType is 1; loadXml returns it whatever entry name
     * is asked for.
     */
    private XmlDocument flatDocument;
    private final ImageLoadOptions loadOptions;
    /**
     * Built by loadStyles from the "textbody" style; it is also exposed for replacement through
     * setObjectRoot.
     */
    private ShapeStyle defaultStyle;
    /**
     * Width and height are page centimetres times 39.4, rounded, and stay 0 until a load sets
     * them.
     */
    private int width;
    private int height;

    public OdGraphicsReader(LoadOptions loadOptions) {
        this.loadOptions = TypeUtils.cast(loadOptions, ImageLoadOptions.class);
    }

    public ShapeStyle getObjectRoot() {
        return this.defaultStyle;
    }

    public void setObjectRoot(ShapeStyle value) {
        this.defaultStyle = value;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getPageCount() {
        return this.pages != null ? this.pages.size() : 0;
    }

    /**
     * Returns an empty list when the package has no META-INF/manifest.xml. Otherwise each
     * manifest:file-entry becomes one entry whose path comes from manifest:full-path. Only entries
     * with an encryption-data descendant are marked encrypted and given algorithm, vector,
     * iteration and salt values.
     */
    public static ObjectList<ManifestEntry> readManifest(ZipPackageReader zipPackageReader) {
        if (!zipPackageReader.hasEntry("META-INF/manifest.xml")) {
            return new ObjectList<ManifestEntry>();
        }
        Stream manifestStream = zipPackageReader.openEntry("META-INF/manifest.xml");
        // Parsing starts from the beginning of the entry stream whatever its current position.
        manifestStream.setPosition(0);
        XmlDocument xmlDocument = new XmlDocument();
        xmlDocument.setResolver(null);
        xmlDocument.load(manifestStream);
        NodeList fileEntries = selectNodes(xmlDocument, "manifest", "urn:oasis:names:tc:opendocument:xmlns:manifest:1.0", "//manifest:file-entry");
        ObjectList<ManifestEntry> objectList = new ObjectList<ManifestEntry>();
        // selectNodes builds its own namespace context and does not return it, so the per-entry
        // selectSingleNode queries need this second context that binds the manifest prefix.
        NamespaceContext namespaceContext = new NamespaceContext(xmlDocument.getNameTable());
        namespaceContext.add("manifest", "urn:oasis:names:tc:opendocument:xmlns:manifest:1.0");
        Iterator<StyleNode> it = fileEntries.iterator();
        try {
            while (it.hasNext()) {
                StyleNode next = it.next();
                ManifestEntry manifestEntry = new ManifestEntry();
                manifestEntry.setPath(SvgGeometryParser.getAttribute(next.getAttributes(), "manifest:full-path"));
                StyleNode encryptionNode = next.selectSingleNode(".//manifest:encryption-data", namespaceContext);
                if (encryptionNode != null) {
                    StyleNode algorithmNode = encryptionNode.selectSingleNode(".//manifest:algorithm", namespaceContext);
                    StyleNode keyDerivationNode = encryptionNode.selectSingleNode(".//manifest:key-derivation", namespaceContext);
                    // The algorithm name is set to the fixed "aes256" for any encrypted entry; the
                    // algorithm node supplies only the initialisation vector.
                    manifestEntry.setEncryptionAlgorithm("aes256");
                    if (algorithmNode != null) {
                        manifestEntry.setInitializationVector(SvgGeometryParser.getAttribute(algorithmNode.getAttributes(), "manifest:initialisation-vector"));
                    }
                    if (keyDerivationNode != null) {
                        // The iteration count is parsed as a float with an empty unit, then
                        // converted to an int.
                        manifestEntry.setIterationCount(TypeUtils.toInt(SvgGeometryParser.getFloatAttribute(keyDerivationNode.getAttributes(), "manifest:iteration-count", "")));
                        manifestEntry.setSalt(SvgGeometryParser.getAttribute(keyDerivationNode.getAttributes(), "manifest:salt"));
                    }
                    manifestEntry.setEncrypted(true);
                }
                objectList.addItem(manifestEntry);
            }
            return objectList;
        } finally {
            if (TypeUtils.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    /**
     * Returns null when no pages are loaded or the index is past the last page. For example, with
     * 3 pages index 3 gives 2 < 3 and so null. Otherwise the array holds the page node's own
     * object, built with no parent, or is empty when the factory or reader supplies nothing.
     */
    public DrawingContext[] getPageObjects(int pageIndex) {
        if (this.pages == null) {
            return null;
        }
        if (this.pages.size() - 1 < pageIndex) {
            return null;
        }
        ObjectList objectList = new ObjectList();
        StyleNode item = this.pages.item(pageIndex);
        DrawingContext createObject = ObjectFactory.createObject(item.getName(), null);
        if (createObject != null) {
            ObjectReader reader = ObjectReaderFactory.getReader(createObject);
            if (reader != null) {
                reader.read(this, createObject, item);
                objectList.addItem(createObject);
            }
        }
        return (DrawingContext[]) objectList.toArray(new DrawingContext[0]);
    }

    /**
     * Appends to the caller's list without clearing it, keeping node order. Nodes whose type is 3
     * become an ImageFrame without consulting the factory. Others are created from the element
     * name with drawingContext as parent. A node with no factory object or no reader is skipped
     * without error.
     */
    public void readObjects(NodeList nodeList, ObjectList<DrawingContext> objectList, DrawingContext drawingContext) {
        Iterator<StyleNode> it = nodeList.iterator();
        try {
            while (it.hasNext()) {
                StyleNode next = it.next();
                DrawingContext imageFrame = next.getNodeType() == 3 ? new ImageFrame() : ObjectFactory.createObject(next.getName(), drawingContext);
                if (imageFrame != null) {
                    ObjectReader reader = ObjectReaderFactory.getReader(imageFrame);
                    if (reader != null) {
                        reader.read(this, imageFrame, next);
                        objectList.addItem(imageFrame);
                    }
                }
            }
        } finally {
            if (TypeUtils.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    /**
     * target may be null, in which case only the format check and page-size result are returned
     * and nothing is stored. The stream is tried as flat XML first; the zip attempt runs only when
     * that returns false.
     */
    public static boolean loadDocument(Stream stream, long loadType, OdGraphicsReader target, LoadOptions imageLoadOptions) {
        if (tryLoadFlatXml(stream, loadType, target)) {
            return true;
        }
        ZipPackageReader zipPackageReader = new ZipPackageReader(stream);
        try {
            if (!zipPackageReader.isValid()) {
                return false;
            }
            ObjectList<ManifestEntry> manifest = readManifest(zipPackageReader);
            ImageLoadOptions imageLoadOptions2 = TypeUtils.cast(imageLoadOptions, ImageLoadOptions.class);
            String baseUri = imageLoadOptions2 != null ? imageLoadOptions2.getBaseUri() : StringHelper.EMPTY;
            boolean closeArchive = true;
            OdfArchive odfArchive = new OdfArchive(zipPackageReader, manifest, baseUri);
            try {
                boolean hasStyles = zipPackageReader.hasEntry("styles.xml");
                // styles.xml alone is enough to count as having content, even when content.xml is
                // absent.
                boolean hasContent = hasStyles || zipPackageReader.hasEntry("content.xml");
                boolean hasMimeType = zipPackageReader.hasEntry("mimetype");
                if (!hasContent || !hasMimeType) {
                    return false;
                }
                Stream mimeTypeStream = zipPackageReader.openEntry("mimetype");
                String mimeType;
                try {
                    mimeTypeStream.setPosition(0L);
                    // At most 100 bytes of the mimetype entry are read and decoded with the
                    // default encoding. The comparison below is exact, so any trailing byte such
                    // as a newline makes the check fail.
                    byte[] bytes = new byte[(int) Math.min(100L, mimeTypeStream.getLength())];
                    mimeTypeStream.read(bytes, 0, bytes.length);
                    mimeType = Encoding.getDefault().decode(bytes);
                } finally {
                    mimeTypeStream.dispose();
                }
                // Only two loadType values are accepted, each paired with one MIME type; any other
                // value rejects the document.
                switch ((int) loadType) {
                    case 131072:
                        if (!"application/vnd.oasis.opendocument.graphics".equals(mimeType)) {
                            return false;
                        }
                        break;
                    case 2097152:
                        if (!"application/vnd.oasis.opendocument.graphics-template".equals(mimeType)) {
                            return false;
                        }
                        break;
                    default:
                        return false;
                }
                float[] pageWidth = {0.0f};
                float[] pageHeight = {0.0f};
                // Without styles.xml the result is true but readPageSize is never called, so the
                // page size stays 0 and width and height become 0.
                boolean result = !hasStyles || readPageSize(odfArchive, pageWidth, pageHeight);
                // For a non-null target, closeArchive is cleared so the finally block leaves the
                // archive open for the target. For example, 21 cm × 39.4 = 827.4 rounds to 827,
                // and 29.7 cm gives 1170.18 and so 1170.
                if (target != null) {
                    // page size is given in centimetres
                    target.width = TypeUtils.toInt(MathUtil.round(pageWidth[0] * 39.4f));
                    target.height = TypeUtils.toInt(MathUtil.round(pageHeight[0] * 39.4f));
                    target.sourceType = 0;
                    target.archive = odfArchive;
                    closeArchive = false;
                }
                return result;
            } finally {
                if (closeArchive) {
                    odfArchive.close();
                }
            }
        } finally {
            zipPackageReader.close();
        }
    }

    /**
     * Both text searches run from the stream's starting position and restore it, so
     * restorePosition is that starting position and the parse begins there. If a search fails
     * first, restorePosition is still 0 and the finally block moves the stream to 0. Any exception
     * from parsing or attribute access gives false.
     */
    private static boolean tryLoadFlatXml(Stream stream, long loadType, OdGraphicsReader target) {
        long restorePosition = 0L;
        try {
            long[] searchPosition = {stream.getPosition()};
            // The strict search fails if a letter or digit precedes the declaration; whitespace
            // and punctuation before it are passed over. The second search resumes from
            // searchPosition, which seekToText moved past the declaration text.
            if (!seekToText(stream, "<?xml version=", true, searchPosition)) {
                return false;
            }
            if (!seekToText(stream, "<office:document", false, searchPosition)) {
                return false;
            }
            restorePosition = stream.getPosition();
            XmlDocument xmlDocument = new XmlDocument();
            xmlDocument.setResolver(null);
            xmlDocument.load(stream);
            // Child 1 is taken as the root element, expecting child 0 to be the XML declaration.
            StyleNode item = xmlDocument.getChildNodes().item(1);
            if (item == null) {
                return false;
            }
            if (!"urn:oasis:names:tc:opendocument:xmlns:office:1.0".equals(item.getAttributes().getAttributeValue("xmlns:office").value())) {
                return false;
            }
            String value = item.getAttributes().getAttributeValue("office:mimetype").value();
            switch ((int) loadType) {
                case 131072:
                    if (!"application/vnd.oasis.opendocument.graphics".equals(value)) {
                        return false;
                    }
                    break;
                case 2097152:
                    if (!"application/vnd.oasis.opendocument.graphics-template".equals(value)) {
                        return false;
                    }
                    break;
                default:
                    return false;
            }
            float pageWidth = 0.0f;
            float pageHeight = 0.0f;
            float[] pageWidthOut = {0.0f};
            float[] pageHeightOut = {0.0f};
            // When no page-layout-properties node exists this returns false, yet the target still
            // receives the 21 × 29.7 default (827 × 1170) and the flat document. loadDocument then
            // goes on to the zip attempt, and load still proceeds because flatDocument is set.
            boolean result = readPageSize(xmlDocument, pageWidthOut, pageHeightOut);
            pageWidth = pageWidthOut[0];
            pageHeight = pageHeightOut[0];
            if (target != null) {
                target.width = TypeUtils.toInt(MathUtil.round(pageWidth * 39.4f));
                target.height = TypeUtils.toInt(MathUtil.round(pageHeight * 39.4f));
                target.sourceType = 1;
                target.flatDocument = xmlDocument;
            }
            return result;
        } catch (Throwable e) {
            return false;
        } finally {
            stream.setPosition(restorePosition);
        }
    }

    /**
     * A failed loadDocument gives false only when no source was assigned. Otherwise success
     * depends only on whether at least one draw:page node was found.
     */
    public final boolean load(Stream stream, long loadType) {
        if (!loadDocument(stream, loadType, this, this.loadOptions) && this.archive == null && this.flatDocument == null) {
            return false;
        }
        // loadPages also fills the style list, which getObject, findStyle and
        // collectStyleAttributes depend on.
        return loadPages();
    }

    /**
     * Does nothing when no styles were loaded. The namespace context is built on the first style
     * node's name table and binds only the style prefix, which the private overload's "style:*"
     * query needs.
     */
    public void collectStyleAttributes(String styleName, ObjectList<Attribute> objectList, int mode) {
        if (this.styles.size() > 0) {
            NamespaceContext namespaceContext = new NamespaceContext(this.styles.get_Item(0).getNode().getNameTable());
            namespaceContext.add("style", "urn:oasis:names:tc:opendocument:xmlns:style:1.0");
            collectStyleAttributes(styleName, objectList, namespaceContext, mode);
        }
    }

    /**
     * Scans the style list in order and returns the first node whose attribute equals the value,
     * or null when none matches.
     */
    public StyleNode findStyle(String attributeName, String attributeValue) {
        Iterator<StyleNode> it = this.styles.getEnumerator();
        try {
            StyleNode next;
            do {
                if (!it.hasNext()) {
                    return null;
                }
                next = it.next();
            } while (!StringHelper.areEqual(SvgGeometryParser.getAttribute(next.getAttributes(), attributeName), attributeValue));
            return next;
        } finally {
            if (TypeUtils.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    /**
     * On a cache miss the style is found by draw:name and read into a new GraphicObject, which is
     * cached under the name. A name with no style returns null and is not cached, so repeated
     * misses rescan the list. A missing reader raises ArgumentNullException rather than returning
     * null.
     */
    public GraphicObject getObject(String name) {
        if (!this.objectCache.containsKey(name)) {
            StyleNode styleNode = findStyleByName(name);
            if (styleNode == null) {
                return null;
            }
            GraphicObject graphicObject = new GraphicObject(null);
            ObjectReader reader = ObjectReaderFactory.getReader(graphicObject);
            if (reader == null) {
                throw new ArgumentNullException("OdObjectReader");
            }
            reader.read(this, graphicObject, styleNode);
            this.objectCache.addItem(name, graphicObject);
            return graphicObject;
        }
        return this.objectCache.get_Item(name);
    }

    /**
     * Reads from the archive, which only the package path assigns.
     */
    public final Stream openEntry(String entryName) {
        return this.archive.openStream(entryName);
    }

    /**
     * For a package, every office element in meta.xml is selected and index 1 is used, skipping
     * the first in document order, the document root. Fewer than two matches gives empty metadata.
     * For a flat document the first office:meta node is used. Any runtime exception returns the
     * metadata object as it stands.
     */
    public DocumentMetadata readMetadata() {
        DocumentMetadata documentMetadata = new DocumentMetadata(null);
        try {
            NodeList metaNodes = this.sourceType == 0 ? selectNodes(this.archive, "meta.xml", "office", "urn:oasis:names:tc:opendocument:xmlns:office:1.0", "//office:*") : selectNodes(this.flatDocument, "office", "urn:oasis:names:tc:opendocument:xmlns:office:1.0", "//office:meta");
            if (this.sourceType == 0 && metaNodes.size() < 2) {
                return documentMetadata;
            }
            if (metaNodes != null) {
                new MetadataReader().read(this, documentMetadata, metaNodes.item(this.sourceType == 0 ? 1 : 0));
            }
            return documentMetadata;
        } catch (RuntimeException e) {
            return documentMetadata;
        }
    }

    /**
     * Returns null when the package lacks the entry; the selectNodes overloads turn a null
     * document into a null node list.
     */
    private XmlDocument loadXml(String entryName) {
        if (this.sourceType == 1) {
            return this.flatDocument;
        }
        if (!this.archive.hasEntry(entryName)) {
            return null;
        }
        Stream openStream = this.archive.openStream(entryName);
        try {
            XmlDocument xmlDocument = new XmlDocument();
            xmlDocument.setResolver(null);
            xmlDocument.load(openStream);
            return xmlDocument;
        } finally {
            openStream.dispose();
        }
    }

    /**
     * content.xml is parsed here and again in loadStyles, each call giving a separate document.
     * The result is true only when at least one draw:page exists.
     */
    private boolean loadPages() {
        this.pages = selectNodes(loadXml("content.xml"), "draw", "urn:oasis:names:tc:opendocument:xmlns:drawing:1.0", "//draw:page");
        loadStyles();
        return this.pages != null && this.pages.size() > 0;
    }

    private StyleNode findStyleByName(String name) {
        // The given name is normalized before comparison with draw:name; stored names are compared
        // as they are.
        String normalizeName = StringHelper.normalizeName(name);
        Iterator<StyleNode> it = this.styles.getEnumerator();
        try {
            StyleNode next;
            do {
                if (!it.hasNext()) {
                    return null;
                }
                next = it.next();
            } while (!StringHelper.areEqual(SvgGeometryParser.getAttribute(next.getAttributes(), "draw:name"), normalizeName));
            return next;
        } finally {
            if (TypeUtils.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    /**
     * For a flat source both queries run over the same document, so its office:styles and
     * office:automatic-styles are both picked up. Mode 1 excludes text:list-style elements when
     * building the default style.
     */
    private void loadStyles() {
        this.styles = new ObjectList<StyleNode>();
        XmlDocument stylesDocument = loadXml("styles.xml");
        if (stylesDocument != null) {
            addStyles(selectNodes(stylesDocument, "office", "urn:oasis:names:tc:opendocument:xmlns:office:1.0", "//office:styles"));
        }
        addStyles(selectNodes(loadXml("content.xml"), "office", "urn:oasis:names:tc:opendocument:xmlns:office:1.0", "//office:automatic-styles"));
        ObjectList<Attribute> objectList = new ObjectList<Attribute>();
        collectStyleAttributes("textbody", objectList, 1);
        this.defaultStyle = StyleConverter.convert(objectList, null, this);
    }

    /**
     * Only the direct children of each container node are added, not the containers themselves; a
     * null or empty list adds nothing.
     */
    private void addStyles(NodeList nodeList) {
        if (nodeList == null || nodeList.size() <= 0) {
            return;
        }
        Iterator<StyleNode> it = nodeList.iterator();
        try {
            while (it.hasNext()) {
                StyleNode next = it.next();
                for (int index = 0; index < next.getChildNodes().size(); index++) {
                    this.styles.addItem(next.getChildNodes().item(index));
                }
            }
        } finally {
            if (TypeUtils.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    /**
     * Zeroes both outputs first. With styles.xml, only the first page-layout-properties node is
     * read, in centimetres, and a missing node gives false with zero size. Without styles.xml an
     * A4 size of 21 × 29.7 is used. The result is true only when both values are positive.
     */
    private static boolean readPageSize(OdfArchive odfArchive, float[] pageWidthInch, float[] pageHeightInch) {
        pageWidthInch[0] = 0.0f;
        pageHeightInch[0] = 0.0f;
        if (odfArchive.hasEntry("styles.xml")) {
            NodeList layoutNodes = selectNodes(odfArchive, "styles.xml", "style", "urn:oasis:names:tc:opendocument:xmlns:style:1.0", "//style:page-layout-properties");
            if (layoutNodes == null || layoutNodes.size() <= 0) {
                return false;
            }
            pageWidthInch[0] = SvgGeometryParser.getFloatAttribute(layoutNodes.item(0).getAttributes(), "fo:page-width", "cm");
            pageHeightInch[0] = SvgGeometryParser.getFloatAttribute(layoutNodes.item(0).getAttributes(), "fo:page-height", "cm");
        } else {
            pageWidthInch[0] = 21.0f;
            pageHeightInch[0] = 29.7f;
        }
        return pageWidthInch[0] > 0.0f && pageHeightInch[0] > 0.0f;
    }

    /**
     * Unlike the archive overload, the A4 defaults are written before the query and remain in the
     * outputs when no layout node exists, even though the result is then false.
     */
    private static boolean readPageSize(XmlDocument document, float[] pageWidthInch, float[] pageHeightInch) {
        pageWidthInch[0] = 21.0f;
        pageHeightInch[0] = 29.7f;
        NodeList layoutNodes = selectNodes(document, "style", "urn:oasis:names:tc:opendocument:xmlns:style:1.0", "//style:page-layout-properties");
        if (layoutNodes != null && layoutNodes.size() > 0) {
            pageWidthInch[0] = SvgGeometryParser.getFloatAttribute(layoutNodes.item(0).getAttributes(), "fo:page-width", "cm");
            pageHeightInch[0] = SvgGeometryParser.getFloatAttribute(layoutNodes.item(0).getAttributes(), "fo:page-height", "cm");
            return pageWidthInch[0] > 0.0f && pageHeightInch[0] > 0.0f;
        }
        return false;
    }

    /**
     * The archive entry is parsed in full before its stream is disposed.
     */
    private static NodeList selectNodes(OdfArchive odfArchive, String fileName, String prefix, String namespaceUri, String xpath) {
        Stream openStream = odfArchive.openStream(fileName);
        try {
            return selectNodes(openStream, prefix, namespaceUri, xpath);
        } finally {
            openStream.dispose();
        }
    }

    private static NodeList selectNodes(Stream stream, String prefix, String namespaceUri, String xpath) {
        XmlDocument xmlDocument = new XmlDocument();
        xmlDocument.setResolver(null);
        xmlDocument.load(stream);
        return selectNodes(xmlDocument, prefix, namespaceUri, xpath);
    }

    /**
     * Returns null for a null document or one without a navigator. Each call binds just one
     * prefix, so the XPath may use only that prefix.
     */
    private static NodeList selectNodes(XmlDocument xmlDocument, String prefix, String namespaceUri, String xpath) {
        if (xmlDocument == null || xmlDocument.getNavigator() == null) {
            return null;
        }
        NamespaceContext namespaceContext = new NamespaceContext(xmlDocument.getNameTable());
        namespaceContext.add(prefix, namespaceUri);
        return xmlDocument.getNavigator().selectNodes(xpath, namespaceContext);
    }

    /**
     * Handles only the first style whose style:name matches, then returns. The attributes come
     * from its first style-namespace child. An attribute is added only if no collected attribute
     * has the same name, so a style's own values take precedence over those of its parent, visited
     * later. For example, A has fo:color red and parent B has fo:color blue and fo:font-size 12pt:
     * the list gets red, then 12pt, while B's color is skipped.
     */
    private void collectStyleAttributes(String styleName, ObjectList<Attribute> objectList, NamespaceContext namespaceContext, int mode) {
        String nameAttribute = "style:name";
        String propertiesPath = "style:*";
        Iterator<StyleNode> it = this.styles.getEnumerator();
        try {
            while (it.hasNext()) {
                StyleNode next = it.next();
                if (!StringHelper.areEqual(SvgGeometryParser.getAttribute(next.getAttributes(), nameAttribute), styleName)) {
                    continue;
                }
                NodeList propertyNodes = next.selectNodes(propertiesPath, namespaceContext);
                AttributeCollection attributeCollection = null;
                if (propertyNodes != null && propertyNodes.size() > 0) {
                    attributeCollection = propertyNodes.item(0).getAttributes();
                }
                if (attributeCollection == null) {
                    continue;
                }
                int size = attributeCollection.size();
                for (int index = 0; index < size; index++) {
                    String name = attributeCollection.item(index).getName();
                    boolean found = false;
                    Iterator<Attribute> collectedIterator = objectList.getEnumerator();
                    try {
                        while (collectedIterator.hasNext()) {
                            if (StringHelper.areEqual(name, collectedIterator.next().getName())) {
                                found = true;
                                break;
                            }
                        }
                    } finally {
                        if (TypeUtils.isInstance(collectedIterator, Disposable.class)) {
                            ((Disposable) collectedIterator).dispose();
                        }
                    }
                    if (!found) {
                        objectList.addItem(attributeCollection.item(index));
                        // Each time an attribute is newly added, the style's descendant attributes
                        // are appended as well, without the name check.
                        collectChildAttributes(next, objectList, mode);
                    }
                }
                String parentStyleName = SvgGeometryParser.getAttribute(next.getAttributes(), "style:parent-style-name");
                if (!StringHelper.isNullOrEmpty(parentStyleName)) {
                    collectStyleAttributes(parentStyleName, objectList, namespaceContext, mode);
                }
                return;
            }
        } finally {
            if (TypeUtils.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    private void collectChildAttributes(StyleNode styleNode, ObjectList<Attribute> objectList, int mode) {
        Iterator<StyleNode> it = styleNode.getChildNodes().iterator();
        try {
            while (it.hasNext()) {
                StyleNode next = it.next();
                // Nodes without attributes are skipped with their whole subtree, as are
                // text:list-style elements unless mode is 2.
                if (next.getAttributes() != null && !(mode != 2 && "text:list-style".equals(next.getName()))) {
                    Iterator<Attribute> attributeIterator = next.getAttributes().iterator();
                    while (attributeIterator.hasNext()) {
                        objectList.addItem(attributeIterator.next());
                    }
                    collectChildAttributes(next, objectList, mode);
                }
            }
        } finally {
            if (TypeUtils.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    /**
     * Reads one character at a time from position[0], ignoring characters that are neither XML
     * name characters nor the text's first character. With checkInvalidBeginChar, the first name
     * character that differs from the
     * text's first character fails the search. Once the first character matches, the rest is read
     * in one call and compared as a whole.
     */
    private static boolean seekToText(Stream stream, String endSearchText, boolean checkInvalidBeginChar, long[] position) {
        // The caller's stream position is restored in the finally block. position[0] is advanced
        // by the bytes consumed, so a following search continues just after this match.
        long originalPosition = stream.getPosition();
        long bytePosition = position[0];
        try {
            stream.setPosition(position[0]);
            Encoding encoding = Encoding.getDefault();
            TextReader textReader = new TextReader(stream, encoding);
            // count and offset start at one character at position 0; after the first character
            // matches they switch to reading the rest into buffer[1..].
            int count = 1;
            int offset = 0;
            char firstChar = endSearchText.charAt(0);
            char[] buffer = new char[endSearchText.length()];
            while (true) {
                // A short read, such as at end of stream, ends the search with false.
                if (textReader.read(buffer, offset, count) != count) {
                    return false;
                }
                // The byte position is computed from the encoded length of the characters read,
                // not taken from the stream.
                bytePosition += (long) encoding.getByteCount(buffer, offset, count);
                if (offset != 0) {
                    // After the first character matches, one comparison decides the result and
                    // scanning never resumes. For example, "<!--" before "<office:document" makes
                    // the second search fail.
                    return StringHelper.areEqual(StringHelper.newString(buffer), endSearchText);
                }
                if (isXmlNameChar(buffer[0]) || buffer[0] == firstChar) {
                    if (buffer[0] != firstChar) {
                        if (checkInvalidBeginChar) {
                            return false;
                        }
                    } else {
                        // first character matched, read the rest of the text at once
                        count = endSearchText.length() - 1;
                        offset = 1;
                    }
                }
            }
        } catch (Throwable e) {
            return false;
        } finally {
            position[0] = bytePosition;
            stream.setPosition(originalPosition);
        }
    }

    /**
     * Hyphen, dot, underscore and colon are not counted here, so seekToText passes over them like
     * whitespace.
     */
    private static boolean isXmlNameChar(char c) {
        return Char.isLetter(c) || Char.isDigit(c) || Char.isCombiningChar(c) || Char.isExtender(c);
    }
}
