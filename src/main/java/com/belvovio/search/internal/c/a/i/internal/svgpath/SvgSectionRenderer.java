/*
 * Turns a parsed SVG section into a tree of CanvasNode drawing nodes and a page size.
 * render(SvgSection, IntSize) runs a fixed series of passes over the element tree. The passes
 * gather style text, push presentation attributes down to descendants, parse stylesheets and load
 * @font-face rules. They then register fonts, clip paths and definitions found in defs, fill
 * default attributes and compute layouts. Finally renderElement walks the tree, opening nested
 * canvas nodes and handing each drawable element to renderContainer. The passes share state held
 * in fields: class styles, href targets, the converter's definition and clip-path tables, the
 * length parser's viewport and the filter result table. Each pass reads what earlier ones wrote,
 * so their order matters.
 */
package com.belvovio.search.internal.c.a.i.internal.svgpath;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.FloatHash;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.collections.AttributeEntry;
import com.belvovio.search.internal.imaging.internal.collections.AttributeMap;
import com.belvovio.search.internal.c.a.i.internal.common.DpiConverter;
import com.belvovio.search.internal.c.a.i.internal.common.TextUtils;
import com.belvovio.search.internal.css.values.FontData;
import com.belvovio.search.internal.c.a.i.internal.css.ResourceRequest;
import com.belvovio.search.internal.c.a.i.internal.cssparser.CssParser;
import com.belvovio.search.internal.c.a.i.internal.cssparser.CssParserBuilder;
import com.belvovio.search.internal.c.a.i.internal.cssparser.CssResourceResolver;
import com.belvovio.search.internal.c.a.i.internal.elementfactory.ElementDescriptorFactory;
import com.belvovio.search.internal.c.a.i.internal.elements.ElementDescriptor;
import com.belvovio.search.internal.font.table.FontRepository;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.c.a.i.internal.graphics.IntSize;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.c.a.i.internal.helpers.Operators;
import com.belvovio.search.internal.c.a.i.internal.helpers.StringSwitchMap;
import com.belvovio.search.internal.c.a.i.internal.imaging.ImageSizeReader;
import com.belvovio.search.internal.c.a.i.internal.io.FileUtils;
import com.belvovio.search.internal.c.a.i.internal.file.PathUtils;
import com.belvovio.search.internal.c.a.i.internal.logging.ExceptionHandler;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.c.a.i.internal.render.BufferWriter;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.PathTransformer;
import com.belvovio.search.internal.c.a.i.internal.render.RenderResult;
import com.belvovio.search.internal.c.a.i.internal.rendering.RenderContext;
import com.belvovio.search.internal.c.a.i.internal.styling.DefaultAttributeValues;
import com.belvovio.search.internal.c.a.i.internal.styling.FontFaceLoader;
import com.belvovio.search.internal.c.a.i.internal.styling.StyleApplier;
import com.belvovio.search.internal.c.a.i.internal.svg.SvgElement;
import com.belvovio.search.internal.c.a.i.internal.svg.SvgElementLayout;
import com.belvovio.search.internal.c.a.i.internal.svgdom.SvgSection;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;
import com.belvovio.search.internal.c.a.i.system.Disposable;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.KeyCollection;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.c.a.i.system.io.ByteStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the RenderContext passed to the element converter and the text renderer, so those
 * helpers call back into renderElement and renderImage. Its fields collect state during a render
 * and later steps read it.
 */
public class SvgSectionRenderer implements RenderContext, Disposable {

    /**
     * Order matters: renderContainer switches on the position of the tag name in this list, 0 for
     * "a" through 16 for "feBlend". Inserting or reordering names shifts every case. A tag that is
     * not listed matches no case and draws nothing.
     */
    private final static StringSwitchMap SUPPORTED_ELEMENTS = new StringSwitchMap("a", "circle", "ellipse", "image", "line", "foreignObject", "path", "polygon", "polyline", "rect", "rawText", "text", "tspan", "altGlyph", "use", "symbol", "feBlend");
    static float DEFAULT_FONT_SIZE = 16.0f;
    /**
     * Maps a filter primitive's result name to its element. applyFilterInputs fills it and
     * applyBlendInputs reads it. Nothing in this class clears it, so results recorded for one
     * filter stay visible to later filters.
     */
    private final Dictionary2<String, SvgElement> resultElements = new Dictionary2<String, SvgElement>();
    /**
     * Holds the joined text of every style element, added by collectStyles. inheritAttributes
     * resolves class attributes against it, so it must be filled before that pass runs.
     */
    private final StyleSheetCollection cssStyles = new StyleSheetCollection();
    /**
     * Running number handed to blend inputs. It grows by one for every "in" and every "in2" input
     * drawn, across all filters.
     */
    private int filterCounter = 0;
    private final LengthParser unitConverter;
    private final TransformParser unitConverterTransform;
    private final SvgElementConverter elementConverter;
    private final SvgTextRenderer textRenderer;
    private final SvgDocument drawingSink;
    private FontLoader resourceLoader = new DefaultFontLoader();
    /**
     * Maps an element id to the attribute map of an svg, g or use element whose xlink:href points
     * at "#id". inheritAttributes fills it and copies those attributes into the target when it
     * reaches the element with that id.
     */
    private final Dictionary2<String, AttributeMap> hrefTargets = new Dictionary2<String, AttributeMap>();
    /**
     * Preferred viewport. While its width equals zero, the outermost svg takes its viewport from
     * the requested IntSize instead.
     */
    private final SizeF defaultViewport = SizeF.EMPTY.copy();
    /**
     * Element descriptors built by collectDefinitions, stored under the key that
     * ElementDescriptorFactory reports for each tag.
     */
    private final Dictionary2<String, ElementDescriptor> elementFactories;
    /**
     * Set by render from the section. renderImage resolves relative image paths against the
     * directory of this value.
     */
    private String baseUrl;
    private final FontRepository fontRepository;
    /**
     * Set once renderElement enters the outermost svg and reset by render. A nested svg gets its
     * own translated canvas node only while it is true.
     */
    private boolean insideSvg = false;

    /**
     * Builds the helpers in dependency order. The transform parser wraps the length parser, and
     * the element converter needs both plus this renderer as its context. The text renderer shares
     * those same instances, the font loader set by its field initializer, the drawing document and
     * the font repository. All of them therefore see one viewport and one set of fonts.
     */
    public SvgSectionRenderer() {
        this.drawingSink = new SvgDocument();
        this.unitConverter = new LengthParser();
        this.unitConverterTransform = new TransformParser(this.unitConverter);
        this.elementConverter = new SvgElementConverter(this, this.unitConverter, this.unitConverterTransform);
        this.fontRepository = new FontRepository(FontRepository.getDefault());
        this.textRenderer = new SvgTextRenderer(this.elementConverter, this.unitConverter, this.unitConverterTransform, this.resourceLoader, this.drawingSink, this.fontRepository);
        this.elementFactories = new Dictionary2<String, ElementDescriptor>();
    }

    /**
     * Pushes one presentation attribute from obj onto each direct child. x and y are copied only
     * when obj is a g, svg, symbol or image and the child has no value yet. clip-path is never
     * copied by the general branch. Any other name is added when the child lacks it, or replaces
     * the child's value when z is true. Deeper descendants receive the value later, when
     * inheritAttributes visits the child and pushes again.
     */
    private static void setPresentationAttribute(SvgElement obj, String str, String str2, boolean z) {
        Iterator it = obj.children.getEnumerator();
        try {
            while (it.hasNext()) {
                SvgElement svgElement = (SvgElement) ((AttributeEntry) it.next()).getValue();
                AttributeMap attributes = svgElement.getAttributes();
                if ("x".equals(str) || "y".equals(str)) {
                    if (("g".equals(obj.tagName) || "svg".equals(obj.tagName) || "symbol".equals(obj.tagName) || "image".equals(obj.tagName)) && !attributes.containsKey(str)) {
                        attributes.add(str, str2);
                    }
                } else if (!"clip-path".equals(str) && (!attributes.containsKey(str) || z)) {
                    // Removing first leaves a single entry when z forces the parent's value over
                    // the child's.
                    if (z && attributes.containsKey(str)) {
                        attributes.remove(str);
                    }
                    attributes.add(str, str2);
                }
                // The bounding-box sizes are always overwritten, even when z is false and the
                // child had its own value. Example: parent bounding-box-width 50, child 80, z
                // false: the general branch skips the child, then this set makes it 50.
                if ("bounding-box-width".equals(str)) {
                    attributes.set("bounding-box-width", str2);
                }
                if ("bounding-box-height".equals(str)) {
                    attributes.set("bounding-box-height", str2);
                }
            }
        } finally {
            // An enumerator that implements Disposable is released even when the loop throws. The
            // same cleanup closes every enumerator loop below.
            if (Operators.is(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    /**
     * Writes the intrinsic pixel size of an encoded image into width[0] and height[0]. It first
     * decodes the whole image as a Bitmap. Any exception there falls back to ImageSizeReader on
     * the raw bytes. It returns false only when that reader throws IOException, and the arrays
     * then hold whatever it left in them.
     */
    private static boolean readImageSize(byte[] buffer, float[] width, float[] height) {
        try {
            Bitmap bitmap = new Bitmap(new ByteStream(buffer));
            try {
                width[0] = bitmap.getWidth();
                height[0] = bitmap.getHeight();
            } finally {
                // The bitmap is disposed even when reading its size throws; that exception then
                // leads to the fallback reader.
                bitmap.dispose();
            }
            return true;
        } catch (Exception e) {
            try {
                ImageSizeReader.read(new ByteArrayInputStream(buffer), width, height);
                return true;
            } catch (IOException ignored) {
                return false;
            }
        }
    }

    /**
     * Depth-first gathering of stylesheet text. For each style element, the values of its children
     * are joined in order and added to cssStyles as one entry. The pass then recurses into every
     * child, including the style element's own children.
     */
    private void collectStyles(SvgElement obj) {
        if ("style".equals(obj.tagName)) {
            String str = StringHelper.EMPTY;
            Iterator it = obj.children.getEnumerator();
            try {
                while (it.hasNext()) {
                    str = StringHelper.concat(str, ((SvgElement) ((AttributeEntry) it.next()).getValue()).value);
                }
            } finally {
                if (Operators.is(it, Disposable.class)) {
                    ((Disposable) it).dispose();
                }
            }
            this.cssStyles.add(str);
        }
        Iterator it2 = obj.children.getEnumerator();
        try {
            while (it2.hasNext()) {
                collectStyles((SvgElement) ((AttributeEntry) it2.next()).getValue());
            }
        } finally {
            if (Operators.is(it2, Disposable.class)) {
                ((Disposable) it2).dispose();
            }
        }
    }

    /**
     * Parses stylesheets into the drawing document. A style element's child text is joined and
     * parsed. A link is loaded only when type is exactly text/css, rel is exactly stylesheet and
     * href is present; its bytes are decoded with the default encoding. Neither a style nor a link
     * is searched further. Any other element recurses into its non-null children.
     */
    private void applyStyleSheets(SvgElement obj) {
        if ("style".equals(obj.tagName)) {
            TextBuffer textBuffer = new TextBuffer();
            Iterator it = obj.children.getEnumerator();
            try {
                while (it.hasNext()) {
                    textBuffer.appendString(((SvgElement) ((AttributeEntry) it.next()).getValue()).value);
                }
            } finally {
                if (Operators.is(it, Disposable.class)) {
                    ((Disposable) it).dispose();
                }
            }
            // A new parser is made for each stylesheet; it resolves resources through the same
            // loader used for links and images.
            CssParser parser = new CssParserBuilder().create(null, new CssResourceResolver(this.resourceLoader));
            this.drawingSink.addStyleSheet(parser.parse(textBuffer.toString()));
            return;
        } else if ("link".equals(obj.tagName)) {
            if (obj.getAttributes().containsKey("type") && "text/css".equals(obj.getAttributes().get("type")) && obj.getAttributes().containsKey("rel") && "stylesheet".equals(obj.getAttributes().get("rel")) && obj.getAttributes().containsKey("href")) {
                FontData fontData = this.resourceLoader.load(this, new ResourceRequest((String) obj.getAttributes().get("href")));
                String css = Encoding.getDefault().getString(fontData.getData());
                CssParser parser = new CssParserBuilder().create(null, new CssResourceResolver(this.resourceLoader));
                this.drawingSink.addStyleSheet(parser.parse(css));
            }
            return;
        } else {
            Iterator it2 = obj.children.getEnumerator();
            try {
                while (it2.hasNext()) {
                    SvgElement svgElement = (SvgElement) ((AttributeEntry) it2.next()).getValue();
                    if (svgElement != null) {
                        applyStyleSheets(svgElement);
                    }
                }
            } finally {
                if (Operators.is(it2, Disposable.class)) {
                    ((Disposable) it2).dispose();
                }
            }
        }
    }

    /**
     * Pre-order pass that prepares attributes before rendering. Each element takes href-linked
     * attributes, derives bounding-box sizes, may gain a default text fill, applies class
     * declarations and pushes its presentation attributes to its children. The recursion carries
     * values down: in g fill=red > g > rect, the outer g gives the inner g fill=red, and visiting
     * the inner g then gives it to the rect. A defs subtree is skipped whole. z lets parent values
     * replace child values.
     */
    private void inheritAttributes(SvgElement obj, boolean z) {
        if ("defs".equals(obj.tagName)) {
            return;
        }
        // Only these tags record href targets and derive bounding-box sizes from width and height.
        List asList = Arrays.asList(new String[]{"svg", "g", "use"});
        AttributeMap attributes = obj.getAttributes();
        if (attributes.containsKey("xlink:href")) {
            String obj2 = attributes.get("xlink:href").toString();
            // Example: a use with xlink:href="#a" stores its attribute map under the key "a".
            if (asList.contains(obj.tagName) && StringHelper.startsWith(obj2, "#")) {
                String targetId = StringHelper.remove(obj2, 0, 1);
                this.hrefTargets.set_Item(targetId, attributes);
            }
        }
        if (attributes.containsKey("id")) {
            String obj3 = attributes.get("id").toString();
            // Copying happens only when the referring element was visited earlier in pre-order.
            // The target keeps its own values and never takes transform. Example: use
            // xlink:href="#a" fill="red" followed by rect id="a" with no fill gives the rect fill
            // red.
            if (this.hrefTargets.containsKey(obj3)) {
                Iterator it = this.hrefTargets.get_Item(obj3).getEnumerator();
                try {
                    while (it.hasNext()) {
                        AttributeEntry attributeEntry = (AttributeEntry) it.next();
                        if (!"transform".equals(attributeEntry.getKey().toString()) && !attributes.containsKey(attributeEntry.getKey())) {
                            attributes.set(attributeEntry.getKey(), attributeEntry.getValue());
                        }
                    }
                } finally {
                    if (Operators.is(it, Disposable.class)) {
                        ((Disposable) it).dispose();
                    }
                }
            }
        }
        if (attributes.containsKey("width") && asList.contains(obj.tagName)) {
            attributes.set("bounding-box-width", attributes.get("width").toString());
        }
        if (attributes.containsKey("height") && asList.contains(obj.tagName)) {
            attributes.set("bounding-box-height", attributes.get("height").toString());
        }
        // A text element with no id, fill or stroke gets a black fill. A text element that has an
        // id is left as it is.
        if ("text".equals(obj.tagName) && !attributes.containsKey("id") && !attributes.containsKey("fill") && !attributes.containsKey("stroke")) {
            attributes.add("fill", "#000000");
        }
        // cssStyles.resolve turns the class value into a declaration string, which is split on ';'
        // and then ':' into name and value pairs. Every pair is set on the element, overwriting a
        // same-named attribute. Names in the presentation list are also pushed to the children.
        // Example: a resolved "fill: blue; opacity: 0.5" sets fill=blue and opacity=0.5 on the
        // element and passes both down.
        if (attributes.containsKey("class")) {
            String[] split = StringHelper.split(this.cssStyles.resolve((String) attributes.get("class")), new String[]{";"}, 1);
            for (String str : split) {
                String[] split2 = StringHelper.split(str, new String[]{":"}, 1);
                if (split2.length >= 2) {
                    String trim = StringHelper.trim(split2[0]);
                    String trim2 = StringHelper.trim(split2[1]);
                    attributes.set(trim, trim2);
                    // The list is wrapped in commas and the name is searched as ",name,", so only
                    // whole names match: ",fill," is found but ",ill," is not.
                    if (TextUtils.contains(",x,y,width,height,fill,stroke,stroke-width,font-size,font-family,font-weight,transform,opacity,fill-opacity,stroke-opacity,cap-height,rotate,text-anchor,x,y,glyph-orientation-horizontal,glyph-orientation-vertical,bounding-box-width,bounding-box-height,view-clip-id,clip-path,", StringHelper.concat(new String[]{",", trim, ","}), true)) {
                        setPresentationAttribute(obj, trim, trim2, z);
                    }
                }
            }
        }
        // transform is never pushed down. Declarations inside a style attribute are pushed only
        // when their name is in the presentation list, and unlike class declarations they are not
        // set on the element itself here.
        Iterator it2 = attributes.getEnumerator();
        try {
            while (it2.hasNext()) {
                AttributeEntry attributeEntry2 = (AttributeEntry) it2.next();
                String obj4 = attributeEntry2.getKey().toString();
                String obj5 = attributeEntry2.getValue().toString();
                if (!"transform".equals(attributeEntry2.getKey().toString())) {
                    if ("style".equals(attributeEntry2.getKey().toString())) {
                        String[] split3 = StringHelper.split(obj5, new String[]{";"}, 1);
                        for (String str2 : split3) {
                            String[] split4 = StringHelper.split(str2, new String[]{":"}, 1);
                            if (split4.length >= 2 && TextUtils.contains(",x,y,width,height,fill,stroke,stroke-width,font-size,font-family,font-weight,transform,opacity,fill-opacity,stroke-opacity,cap-height,rotate,text-anchor,x,y,glyph-orientation-horizontal,glyph-orientation-vertical,bounding-box-width,bounding-box-height,view-clip-id,clip-path,", StringHelper.concat(new String[]{",", StringHelper.trim(split4[0]), ","}), true)) {
                                setPresentationAttribute(obj, StringHelper.trim(split4[0]), StringHelper.trim(split4[1]), z);
                            }
                        }
                    } else if (TextUtils.contains(",x,y,width,height,fill,stroke,stroke-width,font-size,font-family,font-weight,transform,opacity,fill-opacity,stroke-opacity,cap-height,rotate,text-anchor,x,y,glyph-orientation-horizontal,glyph-orientation-vertical,bounding-box-width,bounding-box-height,view-clip-id,clip-path,", StringHelper.concat(new String[]{",", attributeEntry2.getKey().toString(), ","}), true)) {
                        setPresentationAttribute(obj, obj4, obj5, z);
                    }
                }
            }
        } finally {
            if (Operators.is(it2, Disposable.class)) {
                ((Disposable) it2).dispose();
            }
        }
        // Children are visited after this element has pushed its values into them; that order lets
        // inheritance cascade through more than one level.
        Iterator it3 = obj.children.getEnumerator();
        try {
            while (it3.hasNext()) {
                inheritAttributes((SvgElement) ((AttributeEntry) it3.next()).getValue(), z);
            }
        } finally {
            if (Operators.is(it3, Disposable.class)) {
                ((Disposable) it3).dispose();
            }
        }
    }

    /**
     * Fills default attribute values into every element of the tree. The descriptor for a tag is
     * looked up in elementFactories by tag name. On a miss, ElementDescriptorFactory builds one
     * and reports a key through strArr, and the descriptor is cached under that key if the key is
     * new. The descriptor's default attribute names are added, with values from
     * DefaultAttributeValues.VALUES, only where the element has none. Values from the source or
     * from inheritAttributes therefore stay.
     */
    private void collectDefinitions(SvgElement obj) {
        String tagName = obj.tagName;
        boolean z = true;
        // One-element array that receives tryGetValue's out value.
        ElementDescriptor[] aVarArr = {null};
        if (this.elementFactories.tryGetValue(tagName, aVarArr)) {
            z = false;
        }
        ElementDescriptor aVar2 = aVarArr[0];
        if (z) {
            String[] strArr = {null};
            ElementDescriptor created = ElementDescriptorFactory.create(obj.tagName, strArr);
            String str = strArr[0];
            if (!this.elementFactories.containsKey(str)) {
                this.elementFactories.addItem(str, created);
            }
            aVar2 = created;
        }
        Dictionary2 dictionary2 = DefaultAttributeValues.VALUES;
        KeyCollection attributeNames = aVar2.getDefaultAttributeNames();
        AttributeMap attributes = obj.getAttributes();
        Iterator it = attributeNames.getEnumerator();
        while (it.hasNext()) {
            String str2 = (String) it.next();
            if (!attributes.contains(str2)) {
                attributes.add(str2, dictionary2.get_Item(str2));
            }
        }
        Iterator it2 = obj.children.getEnumerator();
        try {
            while (it2.hasNext()) {
                collectDefinitions((SvgElement) ((AttributeEntry) it2.next()).getValue());
            }
        } finally {
            if (Operators.is(it2, Disposable.class)) {
                ((Disposable) it2).dispose();
            }
        }
    }

    /**
     * Scans the direct children of one defs element. font elements go to the text renderer. A g
     * without an id is searched in the same way. An altGlyphDef with an id records glyphRef
     * targets, with a leading '#' removed. Example: altGlyphDef id="ag" with glyphRef
     * xlink:href="#g1" records "ag" → "g1". Only the first glyphRef per altGlyphDef id is kept.
     * Any RuntimeException silently ends the scan of this container, so its later children stay
     * unregistered.
     */
    private void registerFontFaces(SvgElement obj) {
        try {
            Iterator it = obj.children.getEnumerator();
            try {
                while (it.hasNext()) {
                    AttributeEntry attributeEntry = (AttributeEntry) it.next();
                    SvgElement svgElement = (SvgElement) attributeEntry.getValue();
                    if ("font".equals(svgElement.tagName)) {
                        this.textRenderer.registerFont(svgElement);
                    } else if ("g".equals(svgElement.tagName) && !svgElement.getAttributes().containsKey("id")) {
                        registerFontFaces(svgElement);
                    } else if (svgElement.getAttributes().containsKey("id") && "altGlyphDef".equals(svgElement.tagName)) {
                        Iterator it2 = svgElement.children.getEnumerator();
                        try {
                            while (it2.hasNext()) {
                                SvgElement svgElement2 = (SvgElement) ((AttributeEntry) it2.next()).getValue();
                                if ("glyphRef".equals(svgElement2.tagName)) {
                                    String glyphRef = svgElement2.getAttributes().get("xlink:href").toString();
                                    if (StringHelper.startsWith(glyphRef, "#")) {
                                        glyphRef = StringHelper.remove(glyphRef, 0, 1);
                                    }
                                    if (svgElement2.getAttributes().containsKey("xlink:href") && !this.textRenderer.getFontReferences().containsKey(svgElement.getAttributes().get("id").toString())) {
                                        this.textRenderer.getFontReferences().addItem(svgElement.getAttributes().get("id").toString(), glyphRef);
                                    }
                                }
                            }
                        } finally {
                            if (Operators.is(it2, Disposable.class)) {
                                ((Disposable) it2).dispose();
                            }
                        }
                    } else if (svgElement.getAttributes().containsKey("id")) {
                        // Elements with an id are stored by that id: clipPath elements in the
                        // converter's clip-path table, all others in the definitions that use,
                        // filter and href lookups read while rendering.
                        if ("clipPath".equals(svgElement.tagName)) {
                            this.elementConverter.getClipPaths().addItem(svgElement.getAttributes().get("id").toString(), (SvgElement) attributeEntry.getValue());
                        } else {
                            this.elementConverter.getEffectsApplier().getDefinitions().addItem(svgElement.getAttributes().get("id").toString(), (SvgElement) attributeEntry.getValue());
                        }
                    }
                }
            } finally {
                if (Operators.is(it, Disposable.class)) {
                    ((Disposable) it).dispose();
                }
            }
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Renders one section and returns the page size and the canvas tree; a null section raises
     * ArgumentNullException. collectStyles runs before inheritAttributes because class resolution
     * reads cssStyles. collectDefinitions runs after inheritance, so defaults only fill the gaps
     * that remain. When rendering leaves a side zero, the bounds of the drawn paths supply it.
     * That size is converted through DpiConverter at 96, and the ratio of page size to drawing
     * size is applied as a scale on the root node.
     */
    public RenderResult render(SvgSection svgSection, IntSize intSize) {
        if (svgSection != null) {
            this.baseUrl = svgSection.getBaseUrl();
            collectStyles(svgSection.getElement());
            CanvasNode canvasNode = new CanvasNode();
            SizeF sizeF = new SizeF(0.0f, 0.0f);
            inheritAttributes(svgSection.getElement(), false);
            applyStyleSheets(svgSection.getElement());
            // @font-face rules are loaded into the shared font repository before any text is laid
            // out.
            collectFontFaces(svgSection.getElement(), svgSection.getBaseUrl());
            // selectDescendants also finds defs nested at any depth, so fonts, clip paths and
            // definitions inside them are registered before drawing starts.
            Iterator it = selectDescendants("defs", svgSection.getElement()).iterator();
            while (it.hasNext()) {
                registerFontFaces((SvgElement) it.next());
            }
            collectDefinitions(svgSection.getElement());
            // Layouts are first computed against the requested size. renderElement computes them
            // again for the outermost svg once its viewport is known.
            applyTransforms(svgSection.getElement(), IntSize.toSizeF(intSize));
            // One-element array used as an in-out parameter; renderElement grows it to the page
            // size it finds.
            SizeF[] sizeFArr = {sizeF};
            render(svgSection.getElement(), canvasNode, intSize, sizeFArr);
            SizeF sizeF2 = sizeFArr[0];
            // A zero side is taken from the bounds of the built path tree. Example: size (300, 0)
            // with drawn bounds 280×150 becomes (300, 150).
            if (sizeF2.getWidth() == 0.0f || sizeF2.getHeight() == 0.0f) {
                RectangleF bounds = new PathTransformer().buildPath(canvasNode);
                if (sizeF2.getWidth() == 0.0f) {
                    sizeF2.setWidth(bounds.getWidth());
                }
                if (sizeF2.getHeight() == 0.0f) {
                    sizeF2.setHeight(bounds.getHeight());
                }
            }
            float pageWidth = (float) DpiConverter.convert(sizeF2.getWidth(), 96.0d);
            float pageHeight = (float) DpiConverter.convert(sizeF2.getHeight(), 96.0d);
            RenderResult renderResult = new RenderResult(pageWidth, pageHeight);
            if (canvasNode.getMatrix() == null) {
                canvasNode.setMatrix(new AffineMatrix());
            }
            // The ratios map drawing units to page units, and scaling the root matrix applies them
            // to everything below it.
            float ratioX = pageWidth / sizeF2.getWidth();
            float ratioY = pageHeight / sizeF2.getHeight();
            // The scale is read before the ratio scaling is applied. The section's transform
            // matrix is appended only when the root matrix had a scale of exactly 1 on both axes
            // before this step, for example when no viewBox scaled it.
            float scaleX = canvasNode.getMatrix().getScaleX();
            float scaleY = canvasNode.getMatrix().getScaleY();
            canvasNode.getMatrix().scale(ratioX, ratioY, 1);
            if (svgSection.getTransformMatrix() != null && scaleX == 1.0f && scaleY == 1.0f) {
                canvasNode.getMatrix().multiply(svgSection.getTransformMatrix(), 1);
            }
            renderResult.setCanvas(canvasNode);
            return renderResult;
        }
        throw new ArgumentNullException("svgSection");
    }

    private void collectFontFaces(SvgElement obj, String str) {
        Iterator it = obj.children.getEnumerator();
        try {
            while (it.hasNext()) {
                SvgElement svgElement = (SvgElement) ((AttributeEntry) it.next()).getValue();
                if ("style".equals(svgElement.tagName)) {
                    Iterator it2 = svgElement.children.getEnumerator();
                    try {
                        while (it2.hasNext()) {
                            SvgElement svgElement2 = (SvgElement) ((AttributeEntry) it2.next()).getValue();
                            if (StringHelper.indexOf(StringHelper.trimStart(StringHelper.trim(svgElement2.getPrefix())), "@font-face") > -1) {
                                FontFaceLoader.load(svgElement2.value, str, this.fontRepository);
                            }
                        }
                    } finally {
                        if (Operators.is(it2, Disposable.class)) {
                            ((Disposable) it2).dispose();
                        }
                    }
                }
                collectFontFaces(svgElement, str);
            }
        } finally {
            if (Operators.is(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    /**
     * Renders obj's children into canvasNode. intSize is copied, so replacing a non-positive side
     * with DefaultDimensions does not change the caller's value. insideSvg is reset so each walk
     * starts outside any svg, and z false marks that no outermost svg has been entered yet.
     */
    @Override
    public final void render(SvgElement obj, CanvasNode canvasNode, IntSize intSize, SizeF[] sizeFArr) {
        IntSize copy = intSize.copy();
        if (copy.getWidth() <= 0) {
            copy.setWidth(Operators.castToInt(DefaultDimensions.getWidth()));
        }
        if (copy.getHeight() <= 0) {
            copy.setHeight(Operators.castToInt(DefaultDimensions.getHeight()));
        }
        this.insideSvg = false;
        renderElement(obj, canvasNode, copy, sizeFArr, this, false);
    }

    /**
     * Returns, in pre-order, every descendant of obj (not obj itself) whose element name equals
     * str, including matches nested inside other matches. Child values that are not SvgElement are
     * skipped.
     */
    private static List<SvgElement> selectDescendants(String str, SvgElement obj) {
        List objectList = new ObjectList<>();
        Iterator it = obj.getChildNodes().getEnumerator();
        while (it.hasNext()) {
            SvgElement svgElement = Operators.as((Object) Operators.cast(it.next(), AttributeEntry.class).getValue(), SvgElement.class);
            if (svgElement == null) {
                continue;
            }
            if (StringHelper.areEqual(svgElement.getElementName(), str)) {
                objectList.add(svgElement);
            }
            objectList.addAll(selectDescendants(str, svgElement));
        }
        return objectList;
    }

    /**
     * Recomputes the layout of every descendant of obj, but not obj itself, against sizeF. Each
     * parent is computed before its children. Layouts use the length parser's current viewport, so
     * this must run again after the viewport changes.
     */
    private void applyTransforms(SvgElement obj, SizeF sizeF) {
        Iterator it = obj.getChildNodes().getEnumerator();
        try {
            while (it.hasNext()) {
                SvgElement svgElement = Operators.as((Object) Operators.cast(it.next(), AttributeEntry.class).getValue(), SvgElement.class);
                if (svgElement == null) {
                    continue;
                }
                svgElement.getTransform().calculate(this.unitConverterTransform, this.unitConverter, sizeF);
                applyTransforms(svgElement, sizeF);
            }
        } finally {
            if (Operators.is(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    /**
     * Draws the children of svgElement into canvasNode. When svgElement is an svg, it first sets
     * up the viewport: z false marks the outermost svg, which sets insideSvg and the viewport and
     * grows sizeFArr[0]. Every svg applies its viewBox to canvasNode's matrix and recomputes its
     * descendants' layouts. Each child is then skipped, expanded as a use, registered as a clip
     * path, or drawn through renderContainer and recursed into. A RuntimeException is passed to
     * ExceptionHandler and ends this element's loop.
     */
    final void renderElement(SvgElement svgElement, CanvasNode canvasNode, IntSize intSize, SizeF[] sizeFArr, RenderContext renderContext, boolean z) {
        CanvasNode canvasNode2;
        try {
            if ("svg".equals(svgElement.tagName)) {
                boolean z2 = false;
                if (!z) {
                    z = true;
                    z2 = true;
                    this.insideSvg = true;
                    // Width and height are decided separately. Example: sizeFArr[0] width 0 and
                    // svg width 300 gives 300. An svg width of 0 with viewport width 800 gives
                    // 800. This step only grows the size, never shrinks it.
                    this.unitConverter.setViewportWidth(FloatHash.equal(this.defaultViewport.getWidth(), 0.0f) ? intSize.getWidth() : this.defaultViewport.getWidth());
                    this.unitConverter.setViewportHeight(FloatHash.equal(this.defaultViewport.getWidth(), 0.0f) ? intSize.getHeight() : this.defaultViewport.getHeight());
                    float width = svgElement.getTransform().getWidth();
                    if (width > sizeFArr[0].getWidth()) {
                        sizeFArr[0].setWidth(width);
                    }
                    if (sizeFArr[0].getWidth() <= 0.0f) {
                        sizeFArr[0].setWidth(this.unitConverter.getViewportWidth());
                    }
                    float height = svgElement.getTransform().getHeight();
                    if (height > sizeFArr[0].getHeight()) {
                        sizeFArr[0].setHeight(height);
                    }
                    if (sizeFArr[0].getHeight() <= 0.0f) {
                        sizeFArr[0].setHeight(this.unitConverter.getViewportHeight());
                    }
                }
                if (svgElement.getAttributes().containsKey("viewBox")) {
                    String str = "xMidYMid";
                    if (svgElement.getAttributes().containsKey("preserveAspectRatio")) {
                        str = (String) svgElement.getAttributes().get("preserveAspectRatio");
                    }
                    // viewBox is split on spaces and commas and used only when it has exactly four
                    // parts, so "0 0 100 50" applies and "0 0 100" is ignored.
                    String[] split = StringHelper.split(svgElement.getAttributes().get("viewBox").toString(), new String[]{" ", ","}, 1);
                    if (split.length == 4) {
                        // The min offsets are truncated to whole numbers: "10.7" gives 10.
                        float minX = Operators.castToInt(this.unitConverter.parseLength(split[0], StringHelper.EMPTY, svgElement));
                        float minY = Operators.castToInt(this.unitConverter.parseLength(split[1], StringHelper.EMPTY, svgElement));
                        this.unitConverter.setViewportWidth(this.unitConverter.parseLength(split[2], "viewBox", svgElement));
                        this.unitConverter.setViewportHeight(this.unitConverter.parseLength(split[3], "viewBox", svgElement));
                        float targetWidth = this.unitConverter.getViewportWidth();
                        float targetHeight = this.unitConverter.getViewportHeight();
                        // The outermost svg maps the viewBox onto the accumulated page size. A
                        // nested svg uses its own width and height when present, otherwise the
                        // viewBox size. preserveAspectRatio defaults to xMidYMid.
                        if (z2) {
                            targetWidth = sizeFArr[0].getWidth();
                        } else if (svgElement.getAttributes().containsKey("width")) {
                            targetWidth = this.unitConverter.parseLength(svgElement.getAttributes().get("width").toString(), "width", svgElement);
                        }
                        if (z2) {
                            targetHeight = sizeFArr[0].getHeight();
                        } else if (svgElement.getAttributes().containsKey("height")) {
                            targetHeight = this.unitConverter.parseLength(svgElement.getAttributes().get("height").toString(), "height", svgElement);
                        }
                        AffineMatrix viewBoxMatrix = TransformParser.createViewBoxTransform(new float[]{minX, minY, this.unitConverter.getViewportWidth(), this.unitConverter.getViewportHeight()}, targetWidth, targetHeight, str);
                        if (canvasNode.getMatrix() == null) {
                            canvasNode.setMatrix(new AffineMatrix());
                        }
                        // The viewBox matrix is combined into the current node's matrix, so every
                        // child drawn into this node is affected by it.
                        canvasNode.getMatrix().multiply(viewBoxMatrix, 1);
                    }
                }
                // The inline style is parsed into properties only while properties is empty, so
                // later visits do not parse it again. The first value for a name wins.
                if (svgElement.getAttributes().containsKey("style") && svgElement.properties.size() == 0) {
                    String[] split2 = StringHelper.split(SvgTextRenderer.stripWhitespace(svgElement.getAttributes().get("style").toString()), new String[]{";"}, 1);
                    for (String str2 : split2) {
                        String[] split3 = StringHelper.split(str2, ':');
                        if (!svgElement.properties.containsKey(StringHelper.trim(split3[0]))) {
                            svgElement.properties.add(StringHelper.trim(split3[0]), StringHelper.trim(split3[1]));
                        }
                    }
                    if (svgElement.properties.containsKey("position") && "absolute".equals(svgElement.properties.get("position").toString())) {
                        if (svgElement.properties.containsKey("left")) {
                            this.unitConverter.parseLength(svgElement.properties.get("left").toString(), "left", svgElement);
                        }
                        if (svgElement.properties.containsKey("top")) {
                            this.unitConverter.parseLength(svgElement.properties.get("top").toString(), "top", svgElement);
                        }
                    }
                }
                // Recomputes descendant layouts against the current page size now that this svg
                // may have changed the viewport.
                applyTransforms(svgElement, sizeFArr[0]);
            }
            for (int i = 0; i < svgElement.children.size(); i++) {
                boolean z3 = false;
                SvgElement svgElement2 = (SvgElement) svgElement.children.getItem(Integer.valueOf(i));
                // pattern and defs subtrees and hidden elements are not drawn here; defs contents
                // reach the canvas only through references.
                if (!"pattern".equals(svgElement2.tagName) && !"defs".equals(svgElement2.tagName) && !svgElement2.getTransform().isHidden()) {
                    // A use that names a registered definition is drawn from the result of
                    // cloneElement, with the use's attributes merged into that clone.
                    if ("use".equals(svgElement2.getElementName()) && this.elementConverter.getEffectsApplier().getDefinitions().containsKey(svgElement2.getTransform().getHref())) {
                        SvgElementLayout transform = svgElement2.getTransform();
                        String href = transform.getHref();
                        SvgElement referenced = (SvgElement) ((SvgElement) this.elementConverter.getEffectsApplier().getDefinitions().get_Item(href)).cloneElement();
                        AttributeMap attributes = svgElement2.getAttributes();
                        // width and height become bounding-box sizes only when no bounding-box
                        // value is already set.
                        if (attributes.containsKey("width") && !attributes.containsKey("bounding-box-width")) {
                            attributes.add("bounding-box-width", attributes.get("width").toString());
                        }
                        if (attributes.containsKey("height") && !attributes.containsKey("bounding-box-height")) {
                            attributes.add("bounding-box-height", attributes.get("height").toString());
                        }
                        // A non-zero x or y is appended as a translation to the use's own matrix,
                        // which is created if missing. Example: x=10, y=0 gives translate(10, 0).
                        if (!(transform.getX() == 0.0f && transform.getY() == 0.0f)) {
                            if (transform.getTransformMatrix() == null) {
                                transform.setTransformMatrix(new AffineMatrix());
                            }
                            transform.getTransformMatrix().translate(transform.getX(), transform.getY());
                        }
                        Iterator it = attributes.getEnumerator();
                        try {
                            while (it.hasNext()) {
                                AttributeEntry attributeEntry = (AttributeEntry) it.next();
                                String key = attributeEntry.getKey().toString();
                                // Merge rule: x, y and transform are never copied. The use's fill
                                // and stroke replace the referenced element's, and other
                                // attributes only fill gaps.
                                if (!"x".equals(key) && !"y".equals(key) && !"transform".equals(attributeEntry.getKey().toString())) {
                                    if ("fill".equals(attributeEntry.getKey().toString()) && referenced.getAttributes().containsKey(attributeEntry.getKey().toString())) {
                                        referenced.getAttributes().remove(key);
                                    }
                                    if ("stroke".equals(key) && referenced.getAttributes().containsKey(key)) {
                                        referenced.getAttributes().remove(key);
                                    }
                                    if (!referenced.getAttributes().containsKey(key)) {
                                        referenced.getAttributes().add(key, attributeEntry.getValue().toString());
                                    }
                                }
                            }
                        } finally {
                            if (Operators.is(it, Disposable.class)) {
                                ((Disposable) it).dispose();
                            }
                        }
                        z3 = true;
                        CanvasNode canvasNode3 = new CanvasNode();
                        canvasNode3.setMatrix(svgElement2.getTransform().getTransformMatrix());
                        canvasNode.addChild(canvasNode3);
                        // The clone is wrapped as the only child of a new empty element because
                        // renderElement draws children, not the element it is given. It is drawn
                        // into a new node that carries the use's matrix.
                        SvgElement svgElement3 = new SvgElement();
                        svgElement3.getChildNodes().insert(Integer.valueOf(0), referenced);
                        renderElement(svgElement3, canvasNode3, intSize, sizeFArr, renderContext, z);
                    }
                    // A tref whose href names a definition ends the whole method, so no later
                    // sibling is processed.
                    if ("tref".equals(svgElement2.getElementName()) && this.elementConverter.getEffectsApplier().getDefinitions().containsKey(svgElement2.getTransform().getHref())) {
                        return;
                    }
                    // clipPath elements are matched ignoring case and stored by id instead of
                    // being drawn.
                    if ("clipPath".equalsIgnoreCase(svgElement2.tagName)) {
                        this.elementConverter.getClipPaths().addItem(svgElement2.getTransform().getId(), svgElement2);
                    } else if (!"style".equals(svgElement2.getElementName()) && !"use".equals(svgElement2.getElementName())) {
                        // Keeps the parent node so the restore below can put it back; the next
                        // sibling then does not land inside this child's group node.
                        CanvasNode canvasNode4 = canvasNode;
                        // A g with clip-path gets its own node, carrying a clip built from the
                        // current page size, the group's matrix and its styles.
                        if (svgElement2.getAttributes().containsKey("clip-path") && "g".equals(svgElement2.getElementName())) {
                            canvasNode2 = new CanvasNode();
                            canvasNode2.setClip(this.elementConverter.buildClipPath(sizeFArr[0], svgElement2));
                            canvasNode.addChild(canvasNode2);
                            canvasNode2.setMatrix(svgElement2.getTransform().getTransformMatrix());
                            StyleApplier.apply(canvasNode2, svgElement2);
                            canvasNode = canvasNode2;
                        } else {
                            if ("g".equals(svgElement2.tagName)) {
                                CanvasNode canvasNode5 = new CanvasNode();
                                StyleApplier.apply(canvasNode5, svgElement2);
                                // A g whose styled node is not renderable is skipped together with
                                // its whole subtree.
                                if (!canvasNode5.isRenderable()) {
                                    continue;
                                } else {
                                    canvasNode5.setMatrix(svgElement2.getTransform().getTransformMatrix());
                                    canvasNode.addChild(canvasNode5);
                                    canvasNode = canvasNode5;
                                }
                            } else if ("svg".equals(svgElement2.getElementName()) && this.insideSvg) {
                                CanvasNode canvasNode6 = new CanvasNode();
                                canvasNode6.setMatrix(svgElement2.getTransform().getTransformMatrix());
                                if (canvasNode6.getMatrix() == null) {
                                    canvasNode6.setMatrix(new AffineMatrix());
                                }
                                canvasNode6.getMatrix().translate(svgElement2.getTransform().getX(), svgElement2.getTransform().getY());
                                canvasNode.addChild(canvasNode6);
                                canvasNode = canvasNode6;
                            }
                        }
                        // The child is drawn first and then its children are drawn into the same
                        // node, so group members end up inside the group's node.
                        renderContainer(svgElement2, canvasNode, sizeFArr[0], z3, true, renderContext);
                        renderElement(svgElement2, canvasNode, intSize, sizeFArr, renderContext, z);
                        canvasNode = canvasNode4;
                    }
                }
            }
        } catch (RuntimeException e3) {
            ExceptionHandler.handle(e3);
        }
    }

    /**
     * Returns false when the inline style has a "media" declaration whose value, ignoring case, is
     * not all, print or screen; otherwise true. Examples: "media: Print" gives true, "media:
     * speech" gives false. A bare "media" with no colon has an empty value and gives false.
     */
    private static boolean isMediaVisible(SvgElement obj) {
        if (!obj.getAttributes().containsKey("style")) {
            return true;
        }
        String[] split = StringHelper.split(obj.getAttributes().get("style").toString(), new String[]{";"}, 1);
        for (String str : split) {
            String[] split2 = StringHelper.split(str, new String[]{":"}, 1);
            String trim = StringHelper.trim(split2[0]);
            String str2 = StringHelper.EMPTY;
            if (split2.length > 1) {
                str2 = StringHelper.trim(split2[1]);
            }
            if ("media".equals(trim) && !StringHelper.equalsIgnoreCase(str2, "all") && !StringHelper.equalsIgnoreCase(str2, "print") && !StringHelper.equalsIgnoreCase(str2, "screen")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws one element according to its tag. Any element with a non-empty id is first registered
     * as a definition unless that id is taken, so the first element seen with an id wins. Elements
     * hidden by media are registered but not drawn. z reaches only circles, and z2 reaches only
     * rects and the symbol recursion. A RuntimeException is swallowed, so one failing element does
     * not stop its siblings.
     */
    void renderContainer(SvgElement svgElement, CanvasNode canvasNode, SizeF sizeF, boolean z, boolean z2, RenderContext renderContext) {
        try {
            if (!StringHelper.isNullOrEmpty(svgElement.getTransform().getId())) {
                String id = svgElement.getTransform().getId();
                if (!this.elementConverter.getEffectsApplier().getDefinitions().containsKey(id)) {
                    this.elementConverter.getEffectsApplier().getDefinitions().addItem(id, svgElement);
                }
            }
            if (!isMediaVisible(svgElement)) {
                return;
            }
            switch (SUPPORTED_ELEMENTS.indexOf(svgElement.tagName)) {
                case 0:
                    renderAnchor(svgElement, renderContext);
                    return;
                case 1:
                    this.elementConverter.renderCircle(svgElement, canvasNode, sizeF, z, renderContext);
                    return;
                case 2:
                    this.elementConverter.renderEllipse(svgElement, canvasNode, sizeF, renderContext);
                    return;
                case 3:
                    renderImage(svgElement, canvasNode);
                    return;
                case 4:
                    this.elementConverter.renderLine(svgElement, canvasNode, sizeF, renderContext);
                    return;
                case 5:
                    renderForeignObject(svgElement);
                    return;
                case 6:
                    this.elementConverter.renderPath(svgElement, canvasNode, sizeF, renderContext);
                    return;
                case 7:
                    this.elementConverter.renderPolygon(svgElement, canvasNode, sizeF, true, renderContext);
                    return;
                case 8:
                    this.elementConverter.renderPolygon(svgElement, canvasNode, sizeF, false, renderContext);
                    return;
                case 9:
                    // A default stroke-width of "-1" is replaced with "1" before the rect is
                    // drawn.
                    AttributeMap defaultAttributes = svgElement.getDefaultAttributes();
                    if (defaultAttributes.containsKey("stroke-width") && "-1".equals(defaultAttributes.get("stroke-width"))) {
                        defaultAttributes.remove("stroke-width");
                        defaultAttributes.add("stroke-width", "1");
                    }
                    this.elementConverter.renderRect(svgElement, canvasNode, sizeF, z2, renderContext);
                    return;
                case 10:
                    // Raw text is drawn as text content under a text or altGlyph parent, as tspan
                    // content under a tspan parent, and not at all elsewhere.
                    if ("text".equals(svgElement.getParent().getElementName()) || "altGlyph".equals(svgElement.getParent().getElementName())) {
                        this.textRenderer.renderRawText(svgElement, canvasNode, sizeF, renderContext);
                    }
                    if ("tspan".equals(svgElement.getParent().tagName)) {
                        this.textRenderer.renderTspan(svgElement, canvasNode, sizeF, renderContext);
                        return;
                    }
                    return;
                case 11:
                    // The text renderer's running offset is reset to zero, so each text element
                    // starts its layout from zero.
                    this.textRenderer.setCurrentOffset(0.0f);
                    this.textRenderer.layoutText(svgElement, sizeF);
                    return;
                case 12:
                    this.textRenderer.renderTspan(svgElement, canvasNode, sizeF, renderContext);
                    return;
                case 13:
                    this.textRenderer.renderAltGlyph(svgElement, canvasNode, sizeF, renderContext);
                    return;
                case 14:
                    renderTransformed(svgElement, canvasNode, sizeF, renderContext);
                    return;
                case 15:
                    // Each child of a symbol is drawn into the same node with the same flags.
                    Iterator it = svgElement.children.getEnumerator();
                    try {
                        while (it.hasNext()) {
                            renderContainer((SvgElement) ((AttributeEntry) it.next()).getValue(), canvasNode, sizeF, z, z2, renderContext);
                        }
                    } finally {
                        if (Operators.is(it, Disposable.class)) {
                            ((Disposable) it).dispose();
                        }
                    }
                    return;
                // feBlend, index 16, draws nothing here; it is handled through applyFilterInputs.
                default:
                    return;
            }
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Copies the listed names from obj to obj2 only where obj2 lacks them, so obj2's own values
     * win.
     */
    private static void copyAttributes(SvgElement obj, SvgElement obj2, String[] strArr) {
        AttributeMap attributes = obj.getAttributes();
        AttributeMap attributes2 = obj2.getAttributes();
        for (String str : strArr) {
            if (attributes.containsKey(str) && !attributes2.containsKey(str)) {
                attributes2.add(str, attributes.get(str));
            }
        }
    }

    /**
     * Makes two passes over a filter's children. The first records every primitive that has a
     * result name, and an feImage takes the filter's x, y, width and height where it has none. The
     * second passes each feBlend to applyBlendInputs. Recording all results first lets an feBlend
     * name a result that appears after it.
     */
    private void applyFilterInputs(SvgElement obj, CanvasNode canvasNode, SizeF sizeF) {
        for (int i = 0; i < obj.children.size(); i++) {
            SvgElement svgElement = (SvgElement) obj.children.getItem(Integer.valueOf(i));
            if (svgElement.getAttributes().containsKey("result")) {
                if ("feImage".equals(svgElement.tagName)) {
                    copyAttributes(obj, svgElement, new String[]{"x", "y", "width", "height"});
                }
                this.resultElements.addItem((String) svgElement.getAttributes().get("result"), svgElement);
            }
        }
        for (int i2 = 0; i2 < obj.children.size(); i2++) {
            SvgElement svgElement2 = (SvgElement) obj.children.getItem(Integer.valueOf(i2));
            // 16 is the index of "feBlend" in SUPPORTED_ELEMENTS
            if (SUPPORTED_ELEMENTS.indexOf(svgElement2.tagName) == 16) {
                applyBlendInputs(svgElement2, canvasNode);
            }
        }
    }

    /**
     * Draws the primitives named by the blend's in and in2 as images into canvasNode, passing the
     * blend mode on. Example: with filterCounter 0, the "in" result is drawn and the counter
     * becomes 1. The "in2" result then gets filter index 1 and the counter becomes 2. The "in"
     * element's filter index is left unchanged. Names not found in resultElements are skipped.
     */
    private void applyBlendInputs(SvgElement obj, CanvasNode canvasNode) {
        AttributeMap attributes = obj.getAttributes();
        if (attributes.containsKey("in") && this.resultElements.containsKey((String) attributes.get("in"))) {
            SvgElement svgElement = this.resultElements.get_Item(attributes.get("in").toString());
            if (attributes.containsKey("mode")) {
                svgElement.getAttributes().add("mode", attributes.get("mode").toString());
            }
            this.filterCounter++;
            renderImage(svgElement, canvasNode);
        }
        if (attributes.containsKey("in2") && this.resultElements.containsKey((String) attributes.get("in2"))) {
            SvgElement svgElement2 = this.resultElements.get_Item(attributes.get("in2").toString());
            if (attributes.containsKey("mode")) {
                svgElement2.getAttributes().add("mode", attributes.get("mode").toString());
            }
            svgElement2.setFilterIndex(this.filterCounter);
            this.filterCounter++;
            renderImage(svgElement2, canvasNode);
        }
    }

    /**
     * Handles a use reached through renderContainer. Every '#' is removed from xlink:href, so
     * "#icon" gives "icon", and a matching definition is drawn into the same node with z false and
     * z2 true. When the use has a filter attribute, the id from extractUrlId selects the filter
     * definition whose blend inputs are drawn. Runtime exceptions end this call quietly.
     */
    void renderTransformed(SvgElement svgElement, CanvasNode canvasNode, SizeF sizeF, RenderContext renderContext) {
        try {
            String str = StringHelper.EMPTY;
            if (svgElement.getAttributes().containsKey("xlink:href")) {
                str = StringHelper.replace(svgElement.getAttributes().get("xlink:href").toString(), "#", StringHelper.EMPTY);
            }
            if (this.elementConverter.getEffectsApplier().getDefinitions().containsKey(str)) {
                renderContainer((SvgElement) this.elementConverter.getEffectsApplier().getDefinitions().get_Item(str), canvasNode, sizeF, false, true, renderContext);
            }
            if (svgElement.getAttributes().containsKey("filter")) {
                String filterId = SvgElementConverter.extractUrlId(svgElement.getAttributes().get("filter").toString());
                applyFilterInputs((SvgElement) this.elementConverter.getEffectsApplier().getDefinitions().get_Item(filterId), canvasNode, sizeF);
            }
        } catch (RuntimeException ignored) {
        }
    }

    void renderAnchor(SvgElement svgElement, RenderContext renderContext) {
    }

    /**
     * Draws an image element as a BufferWriter inside a new node that carries the element's
     * matrix. The position and size come from the element's layout. The image bytes are loaded
     * through the font loader.
     */
    void renderImage(SvgElement svgElement, CanvasNode canvasNode) {
        try {
            float x = svgElement.getTransform().getX();
            float y = svgElement.getTransform().getY();
            float width = svgElement.getTransform().getWidth();
            float height = svgElement.getTransform().getHeight();
            String href = svgElement.getTransform().getHref();
            // Data URIs and paths that already exist are used as given. Other hrefs are tried
            // relative to the directory of baseUrl, and the combined path is used only if it
            // exists; otherwise the original href goes to the loader. Example: baseUrl
            // "/docs/page.svg" and href "./pic.png" give "/docs/pic.png" when that file exists.
            if (!href.contains("data:image/") && !FileUtils.exists(href)) {
                String str = this.baseUrl;
                if (str == null) {
                    str = StringHelper.EMPTY;
                }
                String directory = PathUtils.getDirectoryName(str);
                if (directory == null) {
                    directory = StringHelper.EMPTY;
                }
                // A leading "./" or ".\" is two characters long and is cut off before combining.
                if (href.startsWith("." + PathUtils.DIRECTORY_SEPARATOR) || href.startsWith(".\\") || href.startsWith("./")) {
                    href = href.substring(2);
                }
                String combined = PathUtils.combine(directory, href);
                if (FileUtils.exists(combined)) {
                    href = combined;
                }
            }
            byte[] data = this.resourceLoader.load(this, new ResourceReference(href)).getData();
            // An empty result draws nothing.
            if (data.length > 0) {
                CanvasNode canvasNode2 = new CanvasNode();
                canvasNode2.setMatrix(svgElement.getTransform().getTransformMatrix());
                float offsetX = 0.0f;
                float offsetY = 0.0f;
                float[] fArr = {0.0f};
                float[] fArr2 = {0.0f};
                boolean readImageSize = readImageSize(data, fArr, fArr2);
                float imageWidth = fArr[0];
                float imageHeight = fArr2[0];
                RectangleF rectangleF = new RectangleF(x, y, width, height);
                String aspectRatio = svgElement.getAttributes().containsKey("preserveAspectRatio") ? (String) svgElement.getAttributes().get("preserveAspectRatio") : "xMidYMid";
                // When the intrinsic size is known, the target rectangle is fitted to the image's
                // aspect ratio here and the writer is given an empty ratio. Otherwise the
                // preserveAspectRatio value, xMidYMid by default, is passed to the writer.
                if (readImageSize) {
                    rectangleF = TransformParser.createAspectRatioTransform(imageWidth, imageHeight, rectangleF, aspectRatio).transformRect(rectangleF);
                    aspectRatio = StringHelper.EMPTY;
                }
                BufferWriter bufferWriter = new BufferWriter(rectangleF.getLocation(), rectangleF.getSize(), new ByteStream(data));
                bufferWriter.setAspectRatio(aspectRatio);
                canvasNode2.addChild(bufferWriter);
                // Styles are applied to the wrapper node, which already carries the element's
                // matrix.
                StyleApplier.apply(canvasNode2, svgElement);
                canvasNode.addChild(canvasNode2);
            }
        } catch (RuntimeException ignored) {
        }
    }

    void renderForeignObject(SvgElement svgElement) {
    }

    @Override
    public void dispose() {
        this.fontRepository.release();
    }
}
