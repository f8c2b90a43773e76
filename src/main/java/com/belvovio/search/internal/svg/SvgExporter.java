/*
 * Turns a document tree into SVG markup, either as a string or, when a resource resolver is given,
 * as a path returned by that resolver. convert creates one exporter per call. renderDocument walks
 * the document's top-level canvas nodes and renders each through renderGroup, which dispatches
 * every child by type to the path, polyline, shape, text, image and nested-group renderers.
 * Gradient, pattern, mask and clip-path definitions are collected in definitionsBuffer while the
 * body is rendered, and font faces in a FontFaceWriter. Both are written ahead of the body, and
 * all per-document state is reset when rendering ends. An optional visitor mirrors the Y axis of
 * the tree in place before rendering.
 */
package com.belvovio.search.internal.svg;

import com.belvovio.search.internal.c.a.i.fileformats.svg.SvgFontContext;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.Char;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.IdGenerator;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;
import com.belvovio.search.internal.c.a.i.internal.file.PathUtils;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.ColorBlend;
import com.belvovio.search.internal.geometry.matrix.BrushShader;
import com.belvovio.search.internal.geometry.matrix.FontDescriptor;
import com.belvovio.search.internal.geometry.matrix.ImageBrush;
import com.belvovio.search.internal.geometry.matrix.LinearGradientBrushData;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.geometry.matrix.TransformedElement;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bounds;
import com.belvovio.search.internal.c.a.i.internal.graphics.Canvas;
import com.belvovio.search.internal.c.a.i.internal.graphics.ImageBase;
import com.belvovio.search.internal.c.a.i.internal.graphics.Point2;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.imaging.codec.CropMargins;
import com.belvovio.search.internal.imaging.codec.ImageInfoReader;
import com.belvovio.search.internal.imaging.codec.ImageRegion;
import com.belvovio.search.internal.imaging.internal.raster.FontCacheRegistry;
import com.belvovio.search.internal.c.a.i.internal.raster.HexConverter;
import com.belvovio.search.internal.c.a.i.internal.math.MathOps;
import com.belvovio.search.internal.c.a.i.internal.memory.MemoryCopier;
import com.belvovio.search.internal.c.a.i.internal.collections.EventSource;
import com.belvovio.search.internal.c.a.i.internal.imaging.BitmapData;
import com.belvovio.search.internal.c.a.i.internal.imaging.ImageFormat;
import com.belvovio.search.internal.c.a.i.internal.lang.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.lang.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.render.BezierSegment;
import com.belvovio.search.internal.c.a.i.internal.render.BufferWriter;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.CurvePoints;
import com.belvovio.search.internal.c.a.i.internal.render.Document;
import com.belvovio.search.internal.c.a.i.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.render.ElementVisitor;
import com.belvovio.search.internal.c.a.i.internal.render.Figure;
import com.belvovio.search.internal.c.a.i.internal.render.Polygon;
import com.belvovio.search.internal.c.a.i.internal.render.TextRun;
import com.belvovio.search.internal.c.a.i.internal.svg2.FontFaceWriter;
import com.belvovio.search.internal.c.a.i.internal.svg2.StyleWriter;
import com.belvovio.search.internal.c.a.i.internal.svg2.SvgWriter;
import com.belvovio.search.internal.c.a.i.system.Threading.CultureContext;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.c.a.i.system.io.ByteStream;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

public class SvgExporter
{
    /**
     * Set only by convert. When non-null, images, patterns, fonts and the finished SVG are handed
     * to it instead of always being inlined.
     */
    private ResourceResolver resourceResolver = null;
    
    /**
     * Incremented once for each image or pattern passed to the resolver, so every generated file
     * name svg_img<id>.png is distinct within one exporter.
     */
    private int imageCounter = 0;

    /**
     * Per-thread counter used to number the root svg element. Each thread starts at 0 through
     * initialValue.
     */
    private static final ThreadLocal<Integer> nestingDepth = new ThreadLocal()
    {
        protected Integer defaultDepth()
        {
            return 0;
        }

        @Override
        protected Object initialValue()
        {
            return defaultDepth();
        }
    };

    /**
     * Reads the calling thread's current depth; renderDocument adds 1 to it to build the body id.
     */
    public static int getNestingDepth()
    {
        return nestingDepth.get();
    }

    /**
     * Overwrites the depth for the calling thread only; other threads keep their own value.
     */
    public static void setNestingDepth(int value)
    {
        nestingDepth.set(value);
    }

    /**
     * Holds the id of the most recently added clip path. Callers write url(#n) right after
     * addClipPath, so the reference matches the definition just added.
     */
    private int clipPathCounter = 0;
    
    /**
     * Accumulates every definition markup (clip paths, gradients, patterns, masks) for the current
     * document. Its length also seeds gradient, pattern and mask ids, so each appended definition
     * shifts the next id.
     */
    private String definitionsBuffer = StringHelper.EMPTY;
    
    /**
     * Lists the font extensions ttf and woff. renderText treats a lookup result of 1 as woff and
     * anything else as truetype.
     */
    private static final KeywordTable fontFormats = new KeywordTable("ttf", "woff");
    
    /**
     * Renders on a fresh exporter, so counters and buffers never carry over between calls. With a
     * resolver, the SVG text is encoded as UTF-8 and the resolver's returned path is given back
     * instead of the markup; without one, the markup itself is returned.
     */
    public static String convert(Document document, boolean flipYAxis, ResourceResolver resourceResolver, boolean textAsPaths)
    {
        SvgExporter exporter = new SvgExporter();
        exporter.resourceResolver = resourceResolver;
        String svg = exporter.renderDocument(document, flipYAxis, textAsPaths);
        // The resolver receives the whole document as bytes with the extension "svg", and whatever
        // string it returns becomes the result.
        if (resourceResolver != null)
        {
            byte[] svgBytes = Encoding.getUtf8().getBytes(svg);
            String filePath = resourceResolver.resolve(svgBytes, "svg");
            return filePath;
        }
        else
        {
            return svg;
        }
    }
    
    /**
     * Same as setNestingDepth(0); renderDocument also does this in its finally block.
     */
    public static void resetNestingDepth() {
        setNestingDepth(0);
    }

    /**
     * Produces the complete SVG text. It switches the thread to the invariant culture so number
     * formatting does not depend on the caller's locale. It optionally flips the tree, renders all
     * non-empty top-level canvas nodes into a body buffer, and then emits the style block, the
     * defs block and the body in that order. The body must be rendered first because rendering is
     * what fills the font faces and definitionsBuffer.
     */
    private String renderDocument(Document document, boolean flipYAxis, boolean textAsPaths) {
        Culture previousCulture = null;
        try {
            // The previous culture is captured before it is changed, so the finally block can
            // restore it even if rendering throws.
            previousCulture = CultureContext.getInstance().getCulture();
            CultureContext.getInstance().setCulture(Culture.getInvariant());
            // The flip mutates the document's own elements and transforms; it is not applied to a
            // copy.
            if (flipYAxis)
            {
                document.accept(new YAxisFlipVisitor());
            }
            float width = document.getWidth();
            float height = document.getHeight();

            // Ratio of output size to view box size. For example, a width of 200 with a view box
            // width of 100 gives a horizontal scale of 2.
            float baseScaleX = document.getWidth() / document.getViewBoxWidth();
            float baseScaleY = document.getHeight() / document.getViewBoxHeight();

            // Only the first non-empty canvas node gets the view box scaling; later top-level
            // nodes are rendered with their own transform.
            boolean firstCanvasNode = true;

            TextBuffer svg = new TextBuffer();
            // The root id is the thread's depth plus 1, so with depth 0 the root becomes
            // id="body_1". The incremented value is stored back until the finally block resets it.
            int documentId = getNestingDepth() + 1;
            setNestingDepth(documentId);
            svg.appendString("<?xml version=\"1.0\" standalone=\"no\"?>\n").appendString("<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.0//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n").appendString("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" id=\"body_").appendInt(documentId).appendString("\"");
            svg.appendFormat(" width=\"{0}\"", width).appendFormat(" height=\"{0}\"", height).appendString(">\n");
            SvgWriter bodyWriter = new SvgWriter();
            int level = 0;
            FontFaceWriter fontFaceWriter = new FontFaceWriter();
            
            // Top-level children that are not canvas nodes are skipped entirely.
            for (int i = 0, childCount = document.getChildCount(); i < childCount; i++) 
            {
                if (document.getChild(i) instanceof CanvasNode)  
                {
                    CanvasNode canvasNode = (CanvasNode)document.getChild(i);
                    // Empty canvas nodes are skipped, and they also do not use up the first-node
                    // scaling.
                    if (canvasNode.getChildCount() != 0) {
                        AffineMatrix transform = null;
                        // A missing transform is created on the document node itself, so after
                        // export the node carries an identity transform. The scaled copy is then
                        // passed as the base transform, leaving the node's own matrix unscaled.
                        if (firstCanvasNode) {
                            if (canvasNode.getTransform() == null) {
                                canvasNode.setTransform(new AffineMatrix());
                            }
                            transform = canvasNode.getTransform().copy();
                            transform.scale(baseScaleX, baseScaleY, 1);
                            firstCanvasNode = false;
                        }
                        String rendered;
                        rendered = renderGroup(document, canvasNode, level, textAsPaths, fontFaceWriter, transform);
                        bodyWriter.writeRaw(rendered);
                    }
                }
            }
            
            // Font faces and definitions are read only after all groups are rendered, because
            // rendering adds to both.
            String renderedBody = bodyWriter.getContent();
            String fonts = fontFaceWriter.getContent();
            
            // The style element appears only when at least one font face was registered, which
            // needs a resolver (see renderText).
            if (!StringHelper.isNullOrEmpty(fonts)) 
            {
                svg.appendLine("<style>");
                svg.appendString(fonts);
                svg.appendLine("</style>");
            }

            // The defs element is omitted when no clip path, gradient, pattern or mask was
            // generated.
            if (!StringHelper.isNullOrEmpty(definitionsBuffer)) 
            {
                svg.appendString("\n<defs>\n");
                svg.appendString(definitionsBuffer);
                svg.appendString("</defs>\n");
            }

            svg.appendString(renderedBody);
            svg.appendString("\n</svg>");
            return svg.toString();
        } finally {
            // Clearing the buffer and counter here keeps one export's definitions out of the next,
            // even after an exception. The nesting depth is forced back to 0 rather than
            // decremented.
            definitionsBuffer = StringHelper.EMPTY;
            clipPathCounter = 0;
            if (previousCulture != null) {
                CultureContext.getInstance().setCulture(previousCulture);
            }
            setNestingDepth(0);
        }
    }
    
    /**
     * Builds four spaces per level; level 2 gives eight spaces, and level 0 or below gives an
     * empty string.
     */
    private static String indent(int level) {
        String i = StringHelper.EMPTY;
        for (int k = 0; k < level; k++) {
            i = StringHelper.concat(i, "    ");
        }
        return i;
    }
    
    /**
     * Copies the region rect of sourceImage into a new bitmap of the rect's size by drawing the
     * source shifted by minus x and minus y. For rect (10,20,50,30) the result is 50 by 30, and
     * source pixel (10,20) lands at (0,0).
     */
    static Bitmap applyTransform(Bitmap sourceImage, RectangleF rect)
    {
        Bitmap transformedImg = new Bitmap(Converter.toInt32(rect.getWidth()), Converter.toInt32(rect.getHeight()));        
        Canvas canvas = Canvas.create(transformedImg);
        // The negative offset moves the region's top-left corner to the new bitmap's origin;
        // pixels outside the rect fall off the canvas.
        canvas.drawImage(sourceImage, -rect.getX(), -rect.getY());
        return transformedImg;
    }
    
    /**
     * Emits an image element with the picture encoded as PNG, either inlined as base64 or
     * referenced by a resolver path. The bitmap in use is disposed in the finally block on every
     * path.
     */
    private String renderImage(BufferWriter img, int level)
    {
        ImageBase genImage = ImageBase.load(img.getStream());
        Bitmap image = null;
        try
        {
            // JPEG and BMP sources are wrapped in a new Bitmap of the same size; any other format
            // is used through a direct cast to Bitmap.
            if(ImageFormat.getJpeg().equals(genImage.getFormat()) || ImageFormat.getBmp().equals(genImage.getFormat()))
                image = new Bitmap(genImage, genImage.getWidth9(), genImage.getHeight5());
            else
                image = (Bitmap) genImage;

            // The indentation is placed inside the initial buffer text, so the element starts on
            // its own line at the requested level.
            TextBuffer svg = new TextBuffer(StringHelper.format("\n{0}<image ", indent(level)));

            float width = img.getSize().getWidth();
            float height = img.getSize().getHeight();
            svg.appendString(StringHelper.format(" x=\"{0:G}\" y=\"{1:G}\"", img.getLocation().getX(), (img.getLocation().getY())));            

            byte[] imgStrm;

            // Three encodings are possible. With non-zero crop margins, the cropped region is
            // re-encoded as PNG. A PNG without crop is copied byte for byte from the source
            // stream. Anything else is redrawn at its raw bounds and saved as PNG.
            CropMargins crop = img.getCropMargins();
            if(crop!=null && !crop.isZero())// apply crop margins
            {
            	Bitmap imgString = null;
                imgString = applyTransform(image, crop.applyToRectF(genImage.getBounds(new int[]{2})));
                try {
					ByteStream strm = new ByteStream();
					imgString.save(strm, ImageFormat.getPng());
					imgStrm = strm.toArray();
				} finally {
					imgString.dispose();
				}
            }
            else if(ImageFormat.getPng().equals(genImage.getFormat()))
            	 imgStrm = ImageInfoReader.readAllBytes(img.getStream());
            else
            {
            	// The redrawn bitmap replaces image, and the old one is disposed unless it is the
            	// same object, so the finally block disposes only the bitmap currently held.
            	ByteStream imgString = new ByteStream();
            	Bitmap tmpImg = applyTransform(image, img.getRawBounds());
            	if (tmpImg != image)
            		image.dispose();
            	image = tmpImg;
                image.save(imgString, ImageFormat.getPng());
                imgStrm = imgString.toArray();
            }
            

            // The flag starts true. The resolver may clear it to signal that the returned path
            // should be referenced rather than the bytes inlined.
            boolean[] newStream = new boolean[]{true};
            // Without a resolver the data is always inlined. With one, the image is still inlined
            // when the resolver leaves the flag set.
            if (resourceResolver != null)
            {
                String path = resourceResolver.resolve(imgStrm, 1, StringHelper.concat("svg_img", IdGenerator.toId(++imageCounter), ".png"), newStream);

                if (newStream[0]) 
                {
                    svg.appendString(" xlink:href=\"data:image/");
                    svg.appendString("png");
                    svg.appendString(";base64,");
                    svg.appendString(StringHelper.concat(Converter.toBase64String(imgStrm), "\""));
                }
                else
                {
                    svg.appendString(" xlink:href=").appendString("\"").appendString(path).appendString("\"");
                }
            }
            else
            {
                svg.appendString(" xlink:href=\"data:image/");
                svg.appendString("png");
                svg.appendString(";base64,");
                svg.appendString(StringHelper.concat(Converter.toBase64String(imgStrm), "\""));
            }

            // preserveAspectRatio="none" stretches the bitmap to exactly the element's width and
            // height, which come from the element's size rather than from the pixel dimensions.
            svg.appendString(StringHelper.format(" preserveAspectRatio=\"none\" width=\"{0:G}\" height=\"{1:G}\"", width, height));
            svg.appendString("/>");
            return svg.toString();
        }
        finally
        {
        	// Disposes the bitmap that image refers to at the end, including the crop branch,
        	// whose temporary bitmap is disposed separately.
        	if (image != null)
        		image.dispose();
        }
    }
    
    // makes pixels of the given color key transparent and all other pixels opaque
    private static Bitmap makeColorTransparent(Bitmap image, int removeColor)
    {
    	// Only these two color keys are processed; for any other value the input bitmap is
    	// returned unchanged.
    	if (removeColor == 8913094 || removeColor == 15597702)
    	{
    		Bitmap bmp = null;    		
    		// The working copy is made either by cropAs or by drawing onto a filled background,
    		// depending on the render mode. In both cases the pixel loop below edits the copy, not
    		// the input.
    		if (FontCacheRegistry.getRenderMode() != 1) {
    			bmp = image.cropAs(new Bounds(0, 0, image.getWidth9(), image.getHeight5()), 2498570);
    		} else {
    			bmp = fillBackground(image, 2498570);
    		}

            // Locks the whole bitmap; the loop assumes four bytes per pixel, with the fourth byte
            // of each group being the one it rewrites.
            BitmapData data = bmp.lockRegion(new Bounds(0, 0, bmp.getWidth9(), bmp.getHeight5()), 3, 2498570);
            
            // Buffer size is width times height times 4. For example, a 10 by 5 region needs 200
            // bytes.
            int bytes = data.getWidth() * data.getHeight() * 4;
            byte[] rgbValues = new byte[bytes];
    
            // Copy the RGB values into the array.
            MemoryCopier.copyToArray(data.getScan0(), rgbValues, 0, bytes);
    
            // Steps one pixel (four bytes) at a time. The three leading bytes are compared and
            // only the fourth is changed.
            for (int i = 0; i < rgbValues.length; i += 4)
            {
                byte r = rgbValues[i];
                byte g = rgbValues[i + 1];
                byte b = rgbValues[i + 2];
                
	    		// For the first key, pixels whose three bytes are all 0xff become fully
	    		// transparent. For the second key, pixels whose three bytes are all 0 do. Every
	    		// other pixel is forced fully opaque.
	    		switch (removeColor)
	    		{
	    			case 8913094:
	    				if ((r & 0xff) == 0xff && (g & 0xff) == 0xff && (b & 0xff) == 0xff) {
	    					rgbValues[i + 3] = 0;
	    				} else {
	    					rgbValues[i + 3] = (byte)0xff;
	    				}
	    			break;
	    			case 15597702:
	    				if ((r & 0xff) == 0x00 && (g & 0xff) == 0x00 && (b & 0xff) == 0x00) {
	    					rgbValues[i + 3] = 0;
	    				} else {
	    					rgbValues[i + 3] = (byte)0xff;
	    				}
	    			break;            			
	    			default:
	    			break;
	    		}
            }
    
            // Copy the RGB values back to the bitmap
            MemoryCopier.copyFromArray(rgbValues, 0, data.getScan0(), bytes);
            
            // The edited bytes are copied back before the region is released, so the changes reach
            // the bitmap.
            bmp.releaseRegion(data);
            return bmp;
    	}
   
        return image;
    }
    
    /**
     * Makes a bitmap of the same size filled with clr and draws img over it at the origin. The
     * canvas is disposed even if drawing fails.
     */
    private static Bitmap fillBackground(Bitmap img, int clr) {
        Bitmap res = new Bitmap(img.getWidth9(), img.getHeight5(), clr);
        Canvas canvas = Canvas.create(res);
        try {
            canvas.drawImage(img, new Point2(0, 0));
        } finally {
            canvas.dispose();
        }
        return res;
    }
    
    /**
     * Adds a clipPath definition whose content is the clip geometry rendered without fill, as a
     * mask. Its id is the incremented counter, so clip ids run 1, 2, 3 within one document.
     */
    private void addClipPath(int level, Document document, ClipElement clipGeometry) 
    {
        // Incremented before use, so the first clip path of a document gets id 1.
        clipPathCounter++;
        definitionsBuffer = StringHelper.concat(definitionsBuffer, StringHelper.format("{0}<clipPath  id=\"{1}\">\n", indent(level + 1), clipPathCounter));
        definitionsBuffer = StringHelper.concat(definitionsBuffer, renderShape(document, clipGeometry, false, level + 2, true, null));
        definitionsBuffer = StringHelper.concat(definitionsBuffer, StringHelper.format("{0}</clipPath>\n", indent(level + 1)));
    }
    
    /**
     * Renders a canvas node as a g element with its transform, optional clip path and all
     * recognised children, and returns an empty string for an empty node. A base transform, passed
     * only for the first top-level node, replaces the node's own transform in the output.
     */
    private String renderGroup(Document document, CanvasNode group, int level, boolean textAsPaths, FontFaceWriter fontFaceWriter, AffineMatrix baseTransform) {
        if (group.getChildCount() == 0) {
            return StringHelper.EMPTY;
        }

        // The clip definition is added before any child is rendered, because children may add clip
        // paths of their own and change the counter.
        if (group.getClip() != null) {
            addClipPath(level, document, group.getClip());
        }

        SvgWriter writer = new SvgWriter();
        writer.newLine().indent(level).openGroup();
        // Nested groups are always called with a null base transform, so only the top-level call
        // can use the scaled matrix.
        if (baseTransform != null) {
            writer.writeTransform(baseTransform);
        } else if (group.getTransform() != null) {
            writer.writeTransform(group.getTransform());
        }

        // The reference uses the counter value right after addClipPath, which is the id of this
        // group's clip path.
        if (group.getClip() != null) {
            writer.writeRaw(StringHelper.format(" clip-path=\"url(#{0})\" ", clipPathCounter));
        }

        writer.closeStartTag();
        
        // Each type test is a separate if rather than an else-if chain. An element type that
        // matches none of them produces no output.
        for (int i = 0, childCount = group.getChildCount(); i < childCount; i++) {
            Element2 element = group.getChild(i);

            // Bezier segments, and polygons below, get a fixed black stroke of width 1 and no fill
            // handling.
            if (element instanceof BezierSegment)  
            {
                String renderedBezierLine = renderPathElement(i, (BezierSegment)element, level + 1);
                writer.writeRaw(renderedBezierLine);
            }

            if (element instanceof ClipElement)  
            {
                String renderedGeometry = renderShape(document, (ClipElement)element, true, level + 1, false, fontFaceWriter);
                writer.writeRaw(renderedGeometry);
            }

            if (element instanceof Polygon)  
            {
                String renderedPolyline = renderPolyline((Polygon)element, level + 1);
                writer.writeRaw(renderedPolyline);
            }

            if (element instanceof TextRun)  
            {
                TextRun text = (TextRun)element;
                // In path mode, the text is converted into outline geometry. Each resulting shape
                // is positioned using the run's location and the font ascent, then rendered like
                // any filled shape, so no font face is needed for it.
                if (textAsPaths) {
                    ClipElement textPath = ClipElement.fromText(
                            text.getText(),
                            text.getFont(),
                            text.getFill(),
                            text.getLayout()
                    );

                    // Only ClipElement children of the generated outline are rendered; other child
                    // types are ignored.
                    for (int k = 0, textPathCount = textPath.getChildCount(); k < textPathCount; k++) {
                        Element2 pathPart = textPath.getChild(k);
                        if (TypeUtils.isInstance(pathPart, ClipElement.class)) {
                            ClipElement t = (ClipElement) pathPart;
                            // The Y offset is location Y plus ascent minus the shape's existing Y
                            // translation. With location (10,50), ascent 8 and translateY 3, the
                            // call receives (10,55).
                            t.getTransform().translate(
                                    text.getLocation().getX(),
                                    ((text.getLocation().getY() + (text.getFont()).getAscent()) - t.getTransform().getTranslateY()),
                                    1
                            );
                            String renderedText = renderShape(document, t, true, level + 1, false, fontFaceWriter);
                            writer.writeRaw(renderedText);
                        }
                    }
                } else {
                    // In text mode a text element is written, and fonts may be embedded through
                    // the resolver and fontFaceWriter.
                    String renderedText = renderText(text, level + 1, resourceResolver, fontFaceWriter);
                    writer.writeRaw(renderedText);
                }
            }

            // Child groups are indented one level deeper and keep their own transforms.
            if (element instanceof CanvasNode)  
            {
                String renderedChildGroup = renderGroup(document, (CanvasNode)group.getChild(i), level + 1, textAsPaths, fontFaceWriter, null);
                writer.writeRaw(renderedChildGroup);
            }

            if (element instanceof BufferWriter)  
            {
                String renderedImage = renderImage((BufferWriter)element, level + 1);
                writer.writeRaw(renderedImage);
            }
        }

        // Closes the g element at the same indentation as its opening tag.
        writer.newLine().indent(level).closeElement();

        return writer.getContent();
    }
    
    /**
     * Writes a single cubic segment as a standalone path with a black stroke of width 1. The index
     * decides whether the segment is treated as the first one (see renderSegment).
     */
    private static String renderPathElement(int index, BezierSegment line, int level)
    {
        TextBuffer svg = new TextBuffer(StringHelper.format("\n{0}<path d=\"", indent(level)));
        svg.appendString(StringHelper.concat(renderSegment(index, line), "\""));
        svg.appendString(" stroke=\"black\" stroke-width=\"1\"");
        svg.appendString(" />\n");

        return svg.toString();
    }
    
    /**
     * Returns its argument unchanged, so Y values are written exactly as stored.
     */
    private static float normalizeY(float y) {
        return y;
    }

    /**
     * Writes the four curve points through SvgWriter. The flag passed is false only for index 0
     * and true for every later index.
     */
    private static String renderSegment(int index, BezierSegment segment) {
        SvgWriter writer = new SvgWriter();

        CurvePoints points = segment.getPoints();
        writer.writeCubicCurve(points.getStart(), points.getControl1(), points.getControl2(), points.getEnd(), index != 0);
        return writer.getContent();
    }
    
    /**
     * Builds the d attribute of a shape. Figures contribute their segments and polylines indexed
     * within the figure, followed by "z" when closed. Segments and polylines placed directly in
     * the shape are indexed by their position in the shape. Other child types add nothing.
     */
    private static String buildPathData(ClipElement path) {
        TextBuffer svg = new TextBuffer(StringHelper.EMPTY);
        svg.appendString(" d=\"");

        for (int i = 0, childCount = path.getChildCount(); i < childCount; i++) {
            Element2 e = path.getChild(i);
            if (TypeUtils.isInstance(e, Figure.class)) {
                Figure figure = (Figure) e;
                // Indexes restart at 0 in every figure, so the first segment or polyline of each
                // figure is written as the first one.
                for (int j = 0, childCount2 = figure.getChildCount(); j < childCount2; j++) {
                    if (TypeUtils.isInstance(figure.getChild(j), BezierSegment.class)) {
                        svg.appendString(renderSegment(j, ((BezierSegment) figure.getChild(j))));
                    }

                    if (TypeUtils.isInstance(figure.getChild(j), Polygon.class)) {
                        svg.appendString(renderPolylinePoints(j, ((Polygon) figure.getChild(j))));
                    }
                }

                // "z" closes the current subpath after the figure's last segment.
                if (figure.isClosed()) {
                    svg.appendString("z");
                }
            } else {

                // Direct children use the outer index i, so a direct segment counts as first only
                // when it is the shape's very first child.
                if (TypeUtils.isInstance(e, BezierSegment.class)) {
                    BezierSegment b = (BezierSegment) e;
                    svg.appendString(renderSegment(i, b));
                }

                if (TypeUtils.isInstance(e, Polygon.class)) {
                    svg.appendString(renderPolylinePoints(i, ((Polygon) e)));
                }
            }
        }

        svg.appendString("\"");
        return svg.toString();
    }
    
    /**
     * True as soon as one child is a shape, group, image or text run. renderShape then wraps the
     * path and those children in a g element.
     */
    private static boolean hasNestedContent(ClipElement geometry) {
        for (int i = 0, childCount = geometry.getChildCount(); i < childCount; i++) {
            Element2 child = geometry.getChild(i);
            if (child instanceof ClipElement || child instanceof CanvasNode || child instanceof BufferWriter || child instanceof TextRun) {
                return true;
            }
        }

        return false;
    }
    
    /**
     * Writes the six matrix values in SVG order a b c d e f: scale X, shear Y, shear X, scale Y,
     * translate X, translate Y. A null matrix yields an empty string, so callers can append it
     * unconditionally.
     */
    private static String transformAttribute(AffineMatrix transform) {
        if (transform == null) {
            return StringHelper.EMPTY;
        }

        return StringHelper.format(" transform=\"matrix({0:G} {1:G} {2:G} {3:G} {4:G} {5:G})\" ", transform.getScaleX(), transform.getShearY(),
                transform.getShearX(), transform.getScaleY(),
                transform.getTranslateX(), transform.getTranslateY());
    }
    
    /**
     * Writes the solid fill color as #rrggbb without alpha, plus a fill-rule. It casts the fill to
     * SolidBrush, so it may only be called for solid fills, as fillPaint does.
     */
    private static String fillColorAttribute(ClipElement geometry) {
        TextBuffer svg = new TextBuffer(StringHelper.EMPTY);

        Color2 fillColor = ((SolidBrush) geometry.getFill()).getColor();
        svg.appendString(StringHelper.format(" fill=\"#{0}{1}{2}\"",
                HexConverter.toHex(fillColor.getRed()),
                HexConverter.toHex(fillColor.getGreen()),
                HexConverter.toHex(fillColor.getBlue())));

        // Rule 0 maps to evenodd and rule 1 to nonzero; any other value writes no attribute,
        // leaving the SVG default.
        switch (geometry.getFillRule())
        {
            case 0:
                svg.appendString(" fill-rule=\"evenodd\"");                
                break;
            case 1:
                svg.appendString(" fill-rule=\"nonzero\"");                
                break;
            default:
                break;
        }
        
        return svg.toString();
    }
    
    /**
     * Adds a linearGradient definition with two stops, the start color at 0% and the end color at
     * 100%, and returns a fill referencing it. It returns an empty string when the fill is not a
     * linear gradient brush.
     */
    private String linearGradientFill(ClipElement geometry) {
        TextBuffer svg = new TextBuffer(StringHelper.EMPTY);
        final LinearGradientBrushData linearGradientBrush = TypeUtils.asType(geometry.getFill(), LinearGradientBrushData.class);
        if (linearGradientBrush == null)
            return StringHelper.EMPTY;

        // The id is the current buffer length plus 1. With an empty buffer the gradient gets the
        // id of 1, and every later definition lengthens the buffer, so the next id differs.
        String linearGradientId = IdGenerator.toId(definitionsBuffer.length() + 1);

        String linearGradientTag = StringHelper.concat(indent(1), "<linearGradient");
        if (linearGradientBrush.getTransform() != null) {
            linearGradientTag = StringHelper.concat(linearGradientTag, transformAttribute(linearGradientBrush.getTransform()));
        }

        // If either end point is empty, the gradient runs from the brush bounds' left-top corner
        // to its right-bottom corner; otherwise the explicit start and end points are used.
        if (linearGradientBrush.getStartPoint().isEmpty() || linearGradientBrush.getEndPoint().isEmpty())
        {
            linearGradientTag = StringHelper.concat(linearGradientTag, StringHelper.format(
                    " id=\"{0}\" x1=\"{1:G}\" y1=\"{2:G}\" x2=\"{3:G}\" y2=\"{4:G}\">",
                    linearGradientId,
                    linearGradientBrush.getBounds().getLeft(),
                    linearGradientBrush.getBounds().getTop(),
                    linearGradientBrush.getBounds().getRight(),
                    linearGradientBrush.getBounds().getBottom()
            ));
        }
        else
        {
            linearGradientTag = StringHelper.concat(linearGradientTag,
                    StringHelper.format(" id=\"{0}\" x1=\"{1:G}\" y1=\"{2:G}\" x2=\"{3:G}\" y2=\"{4:G}\">",
                    linearGradientId,
                    linearGradientBrush.getStartPoint().getX(),
                    linearGradientBrush.getStartPoint().getY(),
                    linearGradientBrush.getEndPoint().getX(),
                    linearGradientBrush.getEndPoint().getY()
            ));
        }

        // The stops are indented two levels and the closing tag one level, matching the opening
        // tag's indentation.
        String linearGradient = linearGradientTag;
        linearGradient = StringHelper.concat(linearGradient, StringHelper.format("\n{0}<stop stop-color=\"{1}\" offset=\"0%\"/>", indent(2),
                colorToHex(linearGradientBrush.getStartColor())));
        linearGradient = StringHelper.concat(linearGradient, StringHelper.format("\n{0}<stop stop-color=\"{1}\" offset=\"100%\"/>", indent(2),
                colorToHex(linearGradientBrush.getEndColor())));
        linearGradient = StringHelper.concat(linearGradient, StringHelper.format("\n{0}</linearGradient>", indent(1)));

        // store the definition for the defs element
        definitionsBuffer = StringHelper.concat(definitionsBuffer, StringHelper.concat(linearGradient, "\n"));

        // The returned fill points at the definition just stored, so the definition must be
        // appended before this attribute is used.
        svg.appendString(StringHelper.format(" fill=\"url(#{0})\"", linearGradientId));

        return svg.toString();
    }
    
    /**
     * Adds a pattern definition that tiles the brush image once per image size and returns a fill
     * referencing it. It returns an empty string for fills that are not image brushes.
     */
    private String patternFill(ClipElement geometry)
    {
        TextBuffer svg = new TextBuffer(StringHelper.EMPTY);
        final ImageBrush brush = TypeUtils.asType(geometry.getFill(), ImageBrush.class);
        if(brush == null) return StringHelper.EMPTY;
        // Only the image header is read, for width and height, which set both the pattern tile
        // size and the image size.
        ImageRegion imgInfo = ImageInfoReader.readInfo(brush.getImageData());
        RectangleF imgBounds = new RectangleF(0, 0, imgInfo.getWidth(), imgInfo.getHeight());
        
        // Taken from the buffer length before this pattern is appended; see the gradient id for
        // how this keeps ids apart.
        String patternId = IdGenerator.toId(definitionsBuffer.length() + 1);

        TextBuffer patternTagBuilder = new TextBuffer();
        patternTagBuilder.appendString(indent(1));
        patternTagBuilder.appendString("<pattern");
        // The brush transform becomes patternTransform, so it moves the tiling grid rather than
        // the filled shape.
        if(brush.getTransform() != null) //add transform attribute
        {
            patternTagBuilder.appendFormat(" patternTransform=\"matrix({0:G} {1:G} {2:G} {3:G} {4:G} {5:G})\" ",
                brush.getTransform().getScaleX(), brush.getTransform().getShearY(),
                brush.getTransform().getShearX(), brush.getTransform().getScaleY(),
                brush.getTransform().getTranslateX(), brush.getTransform().getTranslateY());
        }
        
        // userSpaceOnUse makes the width and height absolute units; an image of 64 by 32 tiles
        // every 64 by 32 units.
        patternTagBuilder.appendFormat(" id=\"{0}\" x=\"0\" y=\"0\" width=\"{1:G}\" height=\"{2:G}\" patternUnits=\"userSpaceOnUse\">", patternId, imgBounds.getWidth(), imgBounds.getHeight());

        String image = patternTagBuilder.toString();
        
        patternTagBuilder = new TextBuffer();
        patternTagBuilder.appendFormat("\n{0}<image ", indent(2));

        patternTagBuilder.appendString(" x=\"0\" y=\"0\"");
        patternTagBuilder.appendString(StringHelper.format(" width=\"{0:G}\" height=\"{1:G}\"", imgBounds.getWidth(), imgBounds.getHeight()));
        
        //set image data
        boolean[] newStream = new boolean[]{true};
        // Same resolver rules as renderImage: inline base64 while the flag stays true, otherwise
        // reference the returned path. The data is always labelled image/png.
        if (resourceResolver != null)
        {
            String path = resourceResolver.resolve(brush.getImageData(), 1, StringHelper.concat("svg_img", IdGenerator.toId(++imageCounter), ".png"), newStream);

            // The flag is read after the resolve call, which may have changed it.
            if (newStream[0]) 
            {
                patternTagBuilder.appendString(" xlink:href=\"data:image/");
                patternTagBuilder.appendString("png");
                patternTagBuilder.appendString(";base64,");
                patternTagBuilder.appendString(StringHelper.concat(Converter.toBase64String(brush.getImageData()), "\""));
            }
            else
            {
                patternTagBuilder.appendString(" xlink:href=").appendString("\"").appendString(path).appendString("\"");
            }
        }
        else
        {
            patternTagBuilder.appendString(" xlink:href=\"data:image/");
            patternTagBuilder.appendString("png");
            patternTagBuilder.appendString(";base64,");
            patternTagBuilder.appendString(StringHelper.concat(Converter.toBase64String(brush.getImageData()), "\""));
        }
        
        patternTagBuilder.appendString("/>");

        //close tags
        patternTagBuilder.appendFormat("\n{0}</pattern>", indent(1)).appendString("\n");
        // The opening pattern tag and the image plus closing tags are joined into one definition
        // before storage.
        String pattern = StringHelper.concat(image, patternTagBuilder.toString());
        
        // store the definition for the defs element
        definitionsBuffer = StringHelper.concat(definitionsBuffer, pattern);

        svg.appendFormat(" fill=\"url(#{0})\"", patternId);

        return svg.toString();
    }
    
    /**
     * Builds a radial gradient from the fill's stops and a mask shaped like the fill's source
     * path. Both are stored as definitions, and the returned string references the mask and the
     * gradient together. It returns an empty string for fills of any other type.
     */
    private String radialGradientMask(ClipElement geometry)
    {
        TextBuffer svg = new TextBuffer(StringHelper.EMPTY);

        final TransformedElement transformedMask = TypeUtils.asType(geometry.getFill(), TransformedElement.class);
        if (transformedMask == null)
            return StringHelper.EMPTY;
        PointF minPoint = new PointF(0, 0);
        PointF maxPoint = new PointF(0, 0);
        PointF[] tmpMinArr = new PointF[]{minPoint};
        PointF[] tmpMaxArr = new PointF[]{maxPoint};
        // Bounds are computed with an identity matrix, so the source's own transform does not
        // affect the percentages below.
        transformedMask.getSource().computeBounds(tmpMinArr, tmpMaxArr, new AffineMatrix());
        tmpMinArr[0].copyTo(minPoint);
        tmpMaxArr[0].copyTo(maxPoint);

        // The gradient id is fixed before the gradient is appended. The mask id is computed
        // afterwards from the longer buffer, so the two differ.
        String maxCoordPointId = IdGenerator.toId(definitionsBuffer.length() + 1);

        // Length of the bounds diagonal. For bounds from (0,0) to (30,40) it is 50.
        float colorStopCount = MathUtil.distance(maxPoint.getX() - minPoint.getX(), maxPoint.getY() - minPoint.getY());
        // Radius as a percentage of the diagonal: with max X 30, transformed point X 20 and
        // diagonal 50, r becomes (30-20)/50*100 = 20.
        float focalRadius = (maxPoint.getX() - transformedMask.getTransformedPoint().getX()) / colorStopCount * 100;
        // Centre and focal coordinates are percentages of the maximum corner, and become 0 when
        // that coordinate is not positive. A transformed point X of 20 with max X 30 gives cx
        // about 66.67.
        float calculatedCenterX = (maxPoint.getX() > 0 ? transformedMask.getTransformedPoint().getX() / maxPoint.getX() : 0) * 100;
        float calculatedCenterY = (maxPoint.getY() > 0 ? transformedMask.getTransformedPoint().getY() / maxPoint.getY() : 0) * 100;
        float calculatedFocalX = (maxPoint.getX() > 0 ? transformedMask.getLocation().getX() / maxPoint.getX() : 0) * 100;
        float calculatedFocalY = (maxPoint.getY() > 0 ? transformedMask.getLocation().getY() / maxPoint.getY() : 0) * 100;

        String focalPoints = StringHelper.format("{0}<radialGradient cx=\"{1}%\" cy=\"{2}%\" r=\"{3:G}%\"", indent(1),
                                        calculatedCenterX,
                                        calculatedCenterY,
                                        focalRadius);
        // fx and fy are written only when non-zero, so a focal value of exactly 0 leaves the focus
        // at the SVG default.
        if (calculatedFocalX != 0)
            focalPoints = StringHelper.concat(focalPoints, (StringHelper.format(" fx=\"{0}%\"", calculatedFocalX)));

        if (calculatedFocalY != 0)
            focalPoints = StringHelper.concat(focalPoints, (StringHelper.format(" fy=\"{0}%\"", calculatedFocalY)));

        String gradient = StringHelper.concat(focalPoints, (StringHelper.format(" gradientUnits=\"objectBoundingBox\"")));
        gradient = StringHelper.concat(gradient, (StringHelper.format(" id=\"{0}\"", maxCoordPointId)));

        gradient = StringHelper.concat(gradient, ">");

        // A null stop array produces a gradient element with no stops.
        ColorBlend[] colorStops = transformedMask.getStops();
        if (colorStops != null)
        {
            for (int i = 0; i < colorStops.length; i++)
            {
                // The offset comes from stop i while the color and opacity come from the mirrored
                // stop at length-i-1. With three stops, offset 0 is paired with the last stop's
                // color.
                ColorBlend rightColor = colorStops[colorStops.length - i - 1];
                ColorBlend col = colorStops[i];

                // Integer 256 divided by the mirrored color's alpha, or 0 when alpha is 0. For
                // example, an alpha of 128 gives 2.
                int stopOpacity = rightColor.getColor().getAlpha() > 0 ? 256 / rightColor.getColor().getAlpha() : 0;

                gradient = StringHelper.concat(gradient, (StringHelper.format(
                        "\n{0}<stop offset=\"{1:G}%\" stop-color=\"{2}\" stop-opacity=\"{3}\"/>",
                        indent(2),
                        col.getPosition() * 100,
                        colorToHex(rightColor.getColor()),
                        stopOpacity)));
            }
        }


        gradient = StringHelper.concat(gradient, (StringHelper.format("\n{0}</radialGradient>", indent(1))));
        // store the definition for the defs element
        definitionsBuffer = StringHelper.concat(definitionsBuffer, StringHelper.concat(gradient, "\n"));

        // Computed after the gradient was stored, so the mask id is based on the grown buffer.
        String maskId = IdGenerator.toId(definitionsBuffer.length() + 1);

        String mask = StringHelper.format("<mask id=\"{0}\">", maskId);

        // The mask's path is painted white with the source's own transform and path data, so the
        // visible area follows the source shape.
        String maskedPath = StringHelper.format("<path {0} {1} fill=\"white\"/>", transformAttribute(transformedMask.getTransform()), buildPathData(transformedMask.getSource()));
        mask = StringHelper.concat(mask, (StringHelper.format("\n{0}", maskedPath)));
        mask = StringHelper.concat(mask, "\n</mask>");

        // store the definition for the defs element
        definitionsBuffer = StringHelper.concat(definitionsBuffer, StringHelper.concat(mask, "\n"));

        // Applies both the mask and the gradient fill to the shape being rendered.
        svg.appendString(StringHelper.format(" mask=\"url(#{0})\" fill=\"url(#{1})\" ", maskId, maxCoordPointId));

        return svg.toString();
    }

    /**
     * Chooses the fill markup by brush type and reports fill opacity through fillOpacity[0], which
     * starts at 1. A null fill or an unknown brush type writes fill="none".
     */
    private String fillPaint(ClipElement geometry, float[] fillOpacity)
    {
        TextBuffer svg = new TextBuffer(StringHelper.EMPTY);

        // Every branch other than a solid brush leaves the opacity at 1, so gradients, patterns
        // and masks never get a fill-opacity attribute.
        fillOpacity[0] = 1;
        String fill = " fill=\"none\"";
        if (geometry.getFill() == null)
        {
            svg.appendString(fill);
        }
        else if (TypeUtils.isInstance(geometry.getFill(), SolidBrush.class))
        {
            int fillAlpha = ((SolidBrush) geometry.getFill()).getColor().getAlpha();

            // The alpha is divided by 255, so an alpha of 51 gives 0.2. An alpha of exactly 1
            // keeps opacity 1.
            if (fillAlpha != 1)
                fillOpacity[0] = fillAlpha / 255f;

            svg.appendString(fillColorAttribute(geometry));
        }
        else if (TypeUtils.isInstance(geometry.getFill(), LinearGradientBrushData.class))
        {
            svg.appendString(linearGradientFill(geometry));
        }
        else if (TypeUtils.isInstance(geometry.getFill(), ImageBrush.class))
        {
            svg.appendString(patternFill(geometry));
        }
        else if (TypeUtils.isInstance(geometry.getFill(), TransformedElement.class))
        {
            svg.appendString(radialGradientMask(geometry));
        }
        else
        {
            svg.appendString(fill);
        }

        return svg.toString();
    }
    
    /**
     * Writes the stroke color, width, line cap and dash pattern, and reports stroke opacity
     * through strokeOpacity[0], which starts at 1. A missing stroke, brush or color writes
     * stroke="none". The brush is cast to SolidBrush, so only solid strokes are supported here.
     */
    private static String strokeAttribute(ClipElement geometry, float[] strokeOpacity)
    {
        TextBuffer svg = new TextBuffer(StringHelper.EMPTY);

        strokeOpacity[0] = 1;
        BrushShader strokeBrush = geometry.getStroke();
        // Either a null stroke or a stroke without a brush disables stroking.
        if (strokeBrush == null || strokeBrush.getBrush() == null)
            svg.appendString(" stroke=\"none\"");
        else
        {
            Color2 strokeColor = ((SolidBrush) strokeBrush.getBrush()).getColor();
            if (strokeColor == null)
                svg.appendString(" stroke=\"none\"");
            else
            {
                svg.appendString(StringHelper.concat(" stroke=\"#", HexConverter.toHex(strokeColor.getRed()), HexConverter.toHex(strokeColor.getGreen()), HexConverter.toHex(strokeColor.getBlue()), "\""));
                float width = strokeBrush.getWidth();
                // A positive scale width replaces the plain width with one derived from the
                // combined transform of the shape and its ancestor groups.
                if (strokeBrush.getScaleWidth() > 0)
                {
                    AffineMatrix combinedTransform = combinedTransform(geometry);
                    // When the computed scale is 0 or less, the unscaled width is kept.
                    float scale = matrixScale(combinedTransform);

                    if (scale > 0)
                    {
	                    float scaleFactor = (float)MathOps.scaleFactor(scale);
						width = strokeBrush.getScaleWidth() / scaleFactor;
                    }
                }
                
                svg.appendString(StringHelper.format(" stroke-width=\"{0}\"", width));

                if (strokeColor.getAlpha() != 1)
                    strokeOpacity[0] = strokeColor.getAlpha() / 255f;

                switch (strokeBrush.getCapStyle())
                {
                    case 1:
                        svg.appendString(" stroke-linecap=\"square\"");
                        break;
                    case 2:
                        svg.appendString(" stroke-linecap=\"round\"");
                        break;
                    default:
                        break;
                }

                // Dash entries are multiplied by the unscaled pen width and joined with commas.
                // With width 2 and dashes [3,1] the attribute is "6,2"; an empty array writes no
                // attribute.
                float[] dashArray = strokeBrush.getDashArray();
                if (dashArray.length > 0)
                {
                	svg.appendString(" stroke-dasharray=\"");
                    float dashWidth = strokeBrush.getWidth();
                    for (int i = 0; i < dashArray.length; i++)
                    {
                        if (i > 0)
                        	svg.appendString(",");
                        
                        svg.appendString(Converter.toStringValue(dashArray[i] * dashWidth));
                    }

                    svg.appendString("\"");
                }
            }
        }

        return svg.toString();
    }
    
    /**
     * Builds one matrix from the shape's transform and every transformed ancestor group, nearest
     * first. Non-group ancestors and null transforms are skipped, and the list is applied front to
     * back to an identity matrix.
     */
    private static AffineMatrix combinedTransform(ClipElement geometry)
    {
        EventSource<AffineMatrix> matrixList = new EventSource<AffineMatrix>();
        if (geometry.getTransform() != null)
            matrixList.add(geometry.getTransform());
        // Walks parent links until null, so the result covers the full chain up to the root.
        Element2 curElement = geometry.getParent();
        while (curElement != null)
        {
            final CanvasNode curGroup = TypeUtils.asType(curElement, CanvasNode.class);
            if (curGroup != null && curGroup.getTransform() != null)
                matrixList.add(curGroup.getTransform());
            curElement = curElement.getParent();
        }
        // With no transforms at all, the identity matrix is returned.
        AffineMatrix matrix = new AffineMatrix();
        while (matrixList.size() > 0)
            matrix.append(matrixList.removeFirst(), 0);
        return matrix;
    }
    
    /**
     * Combines the two diagonal entries as sqrt(sx²+sy²), ignoring shear. An identity matrix gives
     * about 1.414.
     */
    private static float matrixScale(AffineMatrix matrix)
    {
        return (float)MathUtil.sqrt(matrix.getScaleX() * matrix.getScaleX() + matrix.getScaleY() * matrix.getScaleY());
    }
    
    /**
     * Merges equal stroke and fill opacities below 1 into one opacity attribute. Otherwise it
     * writes each one separately, only when it is not 1. For example, 0.5 and 0.5 give
     * opacity="0.5", while 1 and 0.5 give only fill-opacity="0.5".
     */
    private static String opacityAttribute(float strokeOpacity, float fillOpacity)
    {
        TextBuffer svg = new TextBuffer(StringHelper.EMPTY);
        
        if (strokeOpacity == fillOpacity && fillOpacity != 1)
        {
            svg.appendString(StringHelper.format(" opacity=\"{0:G}\"", fillOpacity));
        }
        else
        {
            if (strokeOpacity != 1)
            	svg.appendString(StringHelper.format(" stroke-opacity=\"{0:G}\"", strokeOpacity));

            if (fillOpacity != 1)
            	svg.appendString(StringHelper.format(" fill-opacity=\"{0:G}\"", fillOpacity));
        }

        return svg.toString();
    }
    /**
     * Renders a shape as a path, wrapped in a g element together with its nested children when it
     * is not a mask and has such children. useFill controls whether stroke, fill and opacity
     * attributes are written. mask adds clip-rule="evenodd" and suppresses wrapping; it is used
     * for clip path content.
     */
    private String renderShape(Document document, ClipElement geometry, boolean useFill, int level, boolean mask, FontFaceWriter fontFaceWriter)
    {
    	boolean useGroup = !mask && hasNestedContent(geometry); // wrap in a group when not a mask and there is nested content
        TextBuffer svg = new TextBuffer(StringHelper.EMPTY);

        if (useGroup)
        {
            // The post-increment indents the g element at the given level and everything inside it
            // one level deeper. The closing tag uses level-1 to return to the original
            // indentation.
            svg.appendString(StringHelper.format("\n{0}<g", indent(level++)));
            if (geometry.getTransform() != null)
            {
                svg.appendString(transformAttribute(geometry.getTransform()));
            }
            svg.appendString(" >");
        }

        svg.appendString(StringHelper.format("\n{0}<path", indent(level)));
        if (mask)
        {
        	svg.appendString(" clip-rule=\"evenodd\"");
        }

        // The transform goes on the g element when wrapping and on the path otherwise, so it is
        // applied exactly once.
        if (!useGroup && geometry.getTransform() != null)
        {
            svg.appendString(transformAttribute(geometry.getTransform()));
        }

        // The clip definition is added at the current level, and the reference uses the counter
        // right after it.
        if (geometry.getClip() != null)
        {
            addClipPath(level, document, geometry.getClip());
            svg.appendString(StringHelper.format(" clip-path=\"url(#{0})\" ", clipPathCounter));
        }

        svg.appendString(buildPathData(geometry));

        // Without fill, as in clip path definitions, only geometry is written. The stroke is
        // evaluated before the fill, and both opacities then feed opacityAttribute.
        if (useFill)
        {
        	float fillOpacity = 0;
            float strokeOpacity = 0;
            float[] strokeOpacityHolder = new float[] {strokeOpacity};
            svg.appendString(strokeAttribute(geometry, strokeOpacityHolder));
            strokeOpacity = strokeOpacityHolder[0]; 
            float[] fillOpacityHolder = new float[] {fillOpacity};
            svg.appendString(fillPaint(geometry, fillOpacityHolder));
            fillOpacity = fillOpacityHolder[0]; 
            svg.appendString(opacityAttribute(strokeOpacity, fillOpacity));
        }

        svg.appendString(" />");

        // Nested children are rendered after the path so they draw on top of it. Child shapes
        // inherit useFill, while child groups always render text as text elements.
        if (useGroup)
        {
            for (int i = 0, childCount = geometry.getChildCount(); i < childCount; i++)
            {
                final Element2 child = geometry.getChild(i);
                if (TypeUtils.isInstance(child, CanvasNode.class))
                {
                    svg.appendString(renderGroup(document, (CanvasNode) child, level + 1, false, fontFaceWriter, null));
                }
                else if (TypeUtils.isInstance(child, ClipElement.class))
                {
                    svg.appendString(renderShape(document, (ClipElement) child, useFill, level + 1, false, fontFaceWriter));
                }
                else if (TypeUtils.isInstance(child, BufferWriter.class))
                {
                    svg.appendString(renderImage(TypeUtils.asType(child, BufferWriter.class), level + 1));
                }
                else if (child instanceof TextRun)  
                {
                    svg.appendString(renderText((TextRun)child, level + 1, resourceResolver, fontFaceWriter));
                }
            }

            // Closes the wrapper at the original level, since level was incremented when the g
            // element was opened.
            svg.appendString(StringHelper.format("\n{0}</g>", indent(level - 1)));
        }
        
        return svg.toString();
    }
    
    /**
     * Lists each point as "x,y," with a trailing comma after every pair. For example, (1,2) and
     * (3,4) give "1,2,3,4,".
     */
    private static String pointsAttribute(Polygon polyline)
    {
        TextBuffer svg = new TextBuffer(StringHelper.EMPTY);
        ObjectList<PointF> points = polyline.getPoints();
        for (int i = 0, size = points.size(); i < size; i++)
        {
            PointF point = points.get_Item(i);
            svg.appendString(StringHelper.format("{0:G},{1:G},", point.getX(), normalizeY(point.getY())));
        }

        return svg.toString();
    }
    
    /**
     * Emits a polyline with its points and a fixed black stroke of width 1.
     */
    private static String renderPolyline(Polygon polyline, int level)
    {
        return StringHelper.concat(StringHelper.concat(StringHelper.concat(StringHelper.format("\n{0}<polyline points=\"{1}", indent(level), pointsAttribute(polyline)), "\""), " stroke=\"black\" stroke-width=\"1\""), " />\n");
    }
    
    /**
     * Formats red, green and blue as #rrggbb and drops alpha; gradient stops use it for their
     * colors.
     */
    private static String colorToHex(Color2 color)
    {
        return StringHelper.concat(StringHelper.concat(StringHelper.concat("#", HexConverter.toHex(color.getRed())), HexConverter.toHex(color.getGreen())), HexConverter.toHex(color.getBlue()));
    }
    
    /**
     * Emits a text element with position, decoration, fill, font family, style, weight and size,
     * and the text escaped. With a resolver, the font of each family is embedded or linked once
     * per FontFaceWriter, either as a base64 data URI or as a file URI supplied by the resolver.
     */
    private static String renderText(TextRun text, int level, ResourceResolver resourceResolver, FontFaceWriter fontFaceWriter)
    {
        // Characters of the excluded category are removed before the text is escaped and written.
        String str = stripControlChars(text.getText());

        SvgWriter writer = new SvgWriter();
        writer
                .newLine()
                .indent(level)
                .openText();

        if (text.getTransform() != null) {
            writer.writeTransform(text.getTransform());
        }

        writer
                .writeFloatAttribute("x", text.getLocation().getX())
                .writeFloatAttribute("y", normalizeY(text.getLocation().getY()));

        FontDescriptor fontDescriptor = text.getFont();

        // 0x4 = underline, 0x8 = strike-through
        int fontStyle = fontDescriptor.getStyleFlags();
        int textDecor = fontStyle & 0xc;
        if (textDecor != 0) {
            // When both bits are set, the value becomes "line-through underline"; underline alone
            // gives "underline".
            String textDecorValue = (textDecor & 8) != 0
                    ? "line-through"
                    : StringHelper.EMPTY;

            if ((textDecor & 4) != 0) {
                textDecorValue += textDecorValue.isEmpty()
                        ? "underline"
                        : " underline";
            }

            writer.writeAttribute("text-decoration", textDecorValue);
        }

        StyleWriter style = writer.openStyle();
        style.setFill(text.getColor());
        style.setFontFamily(fontDescriptor.getFamily());
        // Fonts are resolved only once per family: after addFontFace the family is known to the
        // writer, and later runs skip this block.
        if (resourceResolver != null && !fontFaceWriter.hasFontFamily(fontDescriptor.getFamily()))
        {
            SvgFontContext fontContext = new SvgFontContext();
            fontContext.setFontPath(fontDescriptor.getFontSource().getPath());
            fontContext.setBaseDirectory(fontDescriptor.getFontSource().getProvider().getBaseDirectory());

            try
            {
                resourceResolver.resolveFonts(fontContext);
                // Result 2 embeds the font stream as a data URI; result 1 writes the stream to a
                // target supplied by the resolver and links its URI. Any other result registers no
                // font face.
                if (fontContext.getResultType() == 2)
                {
                    String extension = PathUtils.getExtension(fontDescriptor.getFontSource().getPath());
                    // Picks the woff format only when the path's extension matches the table's
                    // second entry; every other extension is labelled truetype.
                    String fontFormat = fontFormats.indexOf(extension) == 1
                            ? "woff"
                            : "truetype";

                    String dataUri = StringHelper.concat(StringHelper.concat("data:application/", fontFormat, ";charset=utf-8;base64,"),
                            fontFaceWriter.readFontData(fontContext.getFontStream()));
                    fontFaceWriter.addFontFace(fontDescriptor.getFamily(), dataUri);
                }
                else if (fontContext.getResultType() == 1)
                {
                    // A null, empty or blank file URI is rejected before any data is copied.
                    if (StringHelper.isNullOrEmpty(StringHelper.trim(fontContext.getFontFileUri()))) {
                        throw new InvalidArgumentException("FontFileUri is not valid argument");
                    }

                    // Copying happens only when the resolver supplied a target stream, and that
                    // stream is disposed afterwards only when the context asks for it.
                    Stream out = fontContext.getSourceStream();
                    if (out != null)
                    {
                        try {
                            copyStream(fontContext.getFontStream(), out);
                        } finally {
                            if (fontContext.getDisposeStream()) {
                                out.dispose();
                            }
                        }
                    }

                    fontFaceWriter.addFontFace(fontDescriptor.getFamily(), fontContext.getFontFileUri());
                }
            }
            finally
            {
                // Always disposes the font stream and clears the target stream, whichever result
                // type was returned or if an exception was thrown.
                fontContext.getFontStream().dispose();
                fontContext.setSourceStream((Stream) null);
            }
        }


        if (fontDescriptor.isItalic()) {
            style.setFontStyle("italic");
        }

        if (fontDescriptor.isBold()) {
            style.setFontWeight("bold");
        }

        // Ends the style attribute, adds font-size, and writes the text between its own line
        // breaks, closing at the element's indentation.
        style.end()
                .writeFloatAttribute("font-size", fontDescriptor.getSize())
                .closeStartTag()
                .newLine()
                .writeEscaped(str)
                .newLine()
                .indent(level)
                .closeElement();

        return writer.getContent();
    }
    
    /**
     * Converts polygon points to path commands. Only the first point of the first element (index
     * 0) starts with a move; all other points, including the first point of later polylines,
     * continue with line commands.
     */
    private static String renderPolylinePoints(int index, Polygon polyline)
    {
        SvgWriter writer = new SvgWriter();
        ObjectList<PointF> points = polyline.getPoints();
        for (int i = 0, size = points.size(); i < size; i++)
        {
            PointF point = points.get_Item(i);
            if (index == 0 && i == 0)
            {
                writer.moveTo(point);
            }
            else
            {
                writer.lineTo(point);
            }
        }

        return writer.getContent();
    }
    
    /**
     * Copies source to target in chunks of up to 32768 bytes until read returns 0 or less, then
     * flushes the target. Neither stream is closed here.
     */
    private static void copyStream(Stream source, Stream target) {
        byte[] buffer = new byte[32768];
        int count;
        // A short read writes only the bytes actually read, so the last partial chunk is copied
        // exactly.
        while ((count = source.read(buffer, 0, buffer.length)) > 0) {
            target.write(buffer, 0, count);
        }
        target.flush();
    }
    
    // removes characters of Unicode category 29
    private static String stripControlChars(String text) {
        // Builds the result one character at a time, so an empty input gives an empty string.
        String buf = StringHelper.EMPTY;
        int j = 0;

        for (int k = text.length(); j < k; j++) {
            char c = text.charAt(j);

            // Only characters whose category is 29 are dropped; all others keep their order.
            if (Char.getUnicodeCategory(c) != 29)
                buf = StringHelper.appendChar(buf, c);
        }

        return buf;
    }
    
    // Mirrors the elements of the document vertically
    static class YAxisFlipVisitor extends ElementVisitor
    {
        /**
         * Set from the view box height when the document itself is visited; until then it is 0, so
         * the other visits depend on that happening first.
         */
        private float pageHeight;

        @Override
        public void visit(Document document)
        {
            pageHeight = document.getViewBoxHeight();
        }

        @Override
        public void visit(TextRun text)
        {
            // Text without a transform has its location mirrored directly: with a page height of
            // 800, y=100 becomes 700. Text with a transform gets a pure flip applied with order
            // flag 0 and a flip plus a page-height translation with order flag 1.
            AffineMatrix transform = text.getTransform();
            if (transform == null)
            {
                text.setLocation(
                    new PointF(
                        text.getLocation().getX(),
                        pageHeight - text.getLocation().getY()
                    )
                );
            }
            else
            {
                transform.append(
                    new AffineMatrix(
                        1f, 0,
                        0, -1f,
                        0, 0
                    ),
                    0
                );
                transform.append(
                    new AffineMatrix(
                        1f, 0,
                        0, -1f,
                        0, pageHeight
                    ),
                    1
                );
            }
        }

        @Override
        public void visit(BufferWriter image)
        {
            // Only images with a negative height are changed. Their parent group, if it is a
            // canvas node, gets a Y flip prepended, and a missing group transform is created
            // first.
            if (image.getSize().getHeight() < 0)
            {
                CanvasNode group = TypeUtils.asType(image.getParent(), CanvasNode.class);
                if (group != null)
                {
                    if (group.getTransform() == null)
                    {
                        group.setTransform(new AffineMatrix());
                    }

                    group.getTransform().prepend(
                        new AffineMatrix(
                            1f, 0,
                            0, -1f,
                            0, 0
                        )
                    );
                }
            }
        }

        @Override
        public void visit(ClipElement geometry)
        {
            // A missing transform is replaced by identity so the flip can always be appended.
            if (geometry.getTransform() == null)
            {
                geometry.setTransform(new AffineMatrix(1f, 0, 0, 1f, 0, 0));
            }

            // Maps y to pageHeight - y with X unchanged, applied with order flag 1.
            geometry.getTransform().append(
                new AffineMatrix(
                    1f, 0,
                    0, -1f,
                    0, pageHeight
                ),
                1
            );
        }

        @Override
        public void visit(CanvasNode group)
        {
            AffineMatrix transform = group.getTransform();
            // Only groups that have a transform and contain exactly one image get changed; all
            // other groups keep their transforms.
            if (transform != null && group.getChildCount() == 1 && group.getChild(0) instanceof BufferWriter)
            {
                SizeF size = ((BufferWriter)group.getChild(0)).getSize();

                // Scales by 1/width and -1/height and shifts Y by 1. For a 50 by 20 image, (0,0)
                // maps to (0,1) and (50,20) maps to (1,0).
                transform.append(
                    new AffineMatrix(
                        1f / size.getWidth(), 0,
                        0, -1f / size.getHeight(),
                        0, 1
                    ),
                    0
                );

                // After the per-image normalisation, the same page-height mirror used for shapes
                // is applied with order flag 1.
                transform.append(
                    new AffineMatrix(
                        1f, 0,
                        0, -1f,
                        0, this.pageHeight
                    ),
                    1
                );
            }
        }
    }
}
