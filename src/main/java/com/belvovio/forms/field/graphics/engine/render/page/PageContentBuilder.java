/*
 * Collects drawing calls into a tree of element groups, with a current drawing state that supplies
 * the transform and clip for every element added. beginRootContainer must run before any add or
 * draw call, because they all write into currentContainer. detachRootContainer hands the finished
 * tree back and clears it. Save and restore calls swap whole state objects through a map keyed by
 * content ID. Clip-changing draws first commit the state's clip and then open a fresh sibling
 * group, and pens and brushes come from stateTable, looked up by the integer passed to each add
 * method.
 */
package com.belvovio.forms.field.graphics.engine.render.page;

import com.belvovio.forms.field.graphics.engine.IntRect;
import com.belvovio.forms.field.graphics.engine.Rectangle;
import com.belvovio.forms.field.graphics.engine.DataReader;
import com.belvovio.forms.field.graphics.engine.formats.metafile.emf.objects.RegionObject;
import com.belvovio.forms.field.graphics.engine.formats.metafile.emf.objects.TextOptions;
import com.belvovio.forms.field.graphics.engine.formats.metafile.emf.objects.BitmapObject;
import com.belvovio.forms.field.graphics.engine.formats.metafile.emf.objects.EmbeddedBitmap;
import com.belvovio.forms.field.graphics.engine.formats.metafile.emf.objects.PictureObject;
import com.belvovio.forms.field.graphics.engine.formats.metafile.emf.objects.EmbeddedData;
import com.belvovio.forms.field.graphics.engine.formats.metafile.emf.objects.PathObject;
import com.belvovio.forms.field.graphics.engine.formats.metafile.emf.objects.PlacementObject;
import com.belvovio.forms.field.graphics.engine.formats.metafile.emf.headers.MetafileHeader;
import com.belvovio.forms.field.graphics.engine.formats.metafile.MetafileImage;
import com.belvovio.forms.field.graphics.engine.formats.vector.VectorDocument;
import com.belvovio.forms.field.graphics.engine.options.ConversionOptions;
import com.belvovio.forms.field.graphics.engine.render.util.Disposer;
import com.belvovio.forms.field.graphics.engine.render.util.ObjectRenderer;
import com.belvovio.forms.field.graphics.engine.render.state.RenderResources;
import com.belvovio.forms.field.graphics.engine.render.state.StateStack;
import com.belvovio.forms.field.graphics.engine.render.state.PointTransforms;
import com.belvovio.forms.field.graphics.engine.render.errors.InvalidOperationException;
import com.belvovio.forms.field.graphics.engine.render.drawing.Color2;
import com.belvovio.forms.field.graphics.engine.render.drawing.TextFont;
import com.belvovio.forms.field.graphics.engine.render.drawing.Matrix;
import com.belvovio.forms.field.graphics.engine.render.drawing.LineFormat;
import com.belvovio.forms.field.graphics.engine.render.drawing.Brush;
import com.belvovio.forms.field.graphics.engine.render.drawing.SolidBrush;
import com.belvovio.forms.field.graphics.engine.render.convert.ColorBlender;
import com.belvovio.forms.field.graphics.engine.render.convert.MathUtil;
import com.belvovio.a.c.a.a.h.g.c.l.convert.StringUtil;
import com.belvovio.forms.field.graphics.engine.render.geometry.RectF;
import com.belvovio.forms.field.graphics.engine.render.geometry.GraphicsPath;
import com.belvovio.forms.field.graphics.engine.render.geometry.PointF;
import com.belvovio.forms.field.graphics.engine.render.geometry.SizeF;
import com.belvovio.forms.field.graphics.engine.render.elements.RectFigure;
import com.belvovio.forms.field.graphics.engine.render.elements.TextElement;
import com.belvovio.forms.field.graphics.engine.render.elements.ImageElement;
import com.belvovio.forms.field.graphics.engine.render.elements.ShapeChild;
import com.belvovio.forms.field.graphics.engine.render.elements.ElementGroup;
import com.belvovio.forms.field.graphics.engine.render.elements.ElementContainer;
import com.belvovio.forms.field.graphics.engine.render.elements.Element;
import com.belvovio.forms.field.graphics.engine.render.elements.PathElement;
import com.belvovio.forms.field.graphics.engine.render.elements.Figure;
import com.belvovio.forms.field.graphics.engine.render.playback.EmfPlayer;
import com.belvovio.forms.field.graphics.engine.render.playback.ImagePlayer;
import com.belvovio.forms.field.graphics.engine.render.conversion.PointConverter;
import com.belvovio.forms.field.graphics.engine.render.conversion.RectConverter;
import com.belvovio.forms.field.graphics.engine.render.mapping.PathConverter;
import com.belvovio.forms.field.graphics.engine.render.mapping.RegionConverter;
import com.belvovio.forms.field.graphics.engine.render.mapping.DrawModes;
import com.belvovio.forms.field.graphics.engine.render.mapping.BrushConverter;
import com.belvovio.forms.field.graphics.engine.render.mapping.PenConverter;
import com.belvovio.forms.field.graphics.engine.render.lang.Casts;
import com.belvovio.forms.field.graphics.engine.render.diagnostics.Assert;
import com.belvovio.forms.field.graphics.engine.render.clipping.ClipApplier;
import com.belvovio.forms.field.graphics.engine.render.raster.BitmapRasterizer;
import com.belvovio.forms.field.graphics.engine.render.codecs.PngEncoder;
import com.belvovio.forms.field.graphics.engine.render.loaders.MetafileLoader;
import com.belvovio.forms.field.graphics.engine.render.imageio.ImageLoader;
import com.belvovio.forms.field.graphics.engine.render.fonts.FontSource;
import com.belvovio.forms.field.graphics.engine.runtime.collections.generic.KeyValueList;
import com.belvovio.forms.field.graphics.engine.runtime.io.Stream;
import com.belvovio.forms.field.graphics.engine.runtime.io.MemoryStream;

public class PageContentBuilder
{
    /**
     * Shared fallback used by addTextBlock when no options are given, and by addTextRun for its
     * alignment offsets.
     */
    private static final TextOptions defaultStyle = new TextOptions();

    /**
     * Holds the pens and brushes that the emit helpers look up by integer key; it is exposed
     * through getStateTable.
     */
    private final ObjectTable stateTable;


    private final RenderResources resources;
    /**
     * Saved states keyed by content ID; restoreState removes the entry it reads, so each saved ID
     * is consumed by one restore.
     */
    private final KeyValueList<Integer, ResourceSchema> savedStates = new KeyValueList<Integer, ResourceSchema>();
    /**
     * State whose transform and clip apply to each element added; save and restore replace it as a
     * whole object.
     */
    private ResourceSchema currentState;
    private MetafileHeader header;
    /**
     * Group that receives new elements; reparentContainer swaps it for a new sibling under the
     * same parent.
     */
    private ElementGroup currentContainer;
    private ElementGroup rootContainer;
    private FontSource fontSource;

    public PageContentBuilder(RenderResources resources, FontSource fontSource)
    {
        stateTable = new ObjectTable();
        this.resources = resources;
        // The starting state has no stack entry behind it; saveState and pushStateTransform create
        // later states the same way.
        currentState = new ResourceSchema((StateStack.Entry) null);
        this.fontSource = fontSource;
    }

    public ObjectTable getStateTable()
    {
        return stateTable;
    }

    public ResourceSchema getCurrentState()
    {
        return currentState;
    }

    public MetafileHeader getHeader()
    {
        return header;
    }

    public void setHeader(MetafileHeader header)
    {
        // The header may be set only once per builder; a second call throws even when given the
        // same object.
        if (this.header != null)
        {
            throw new InvalidOperationException("Header already is set.");
        }
        this.header = header;
    }

    public void beginRootContainer()
    {
        // Repeated calls while a root exists do nothing, so the tree is created once per detach
        // cycle.
        if (rootContainer == null)
        {
            // Root and current group are created and cleared together, so no current group may
            // exist here.
            Assert.check(currentContainer == null);
            rootContainer = new ElementGroup();
            // The root holds an inner group instead of receiving elements itself, since
            // reparentContainer needs currentContainer to have a parent to add siblings to.
            currentContainer = new ElementGroup();
            rootContainer.add(currentContainer);
        }
    }

    public ElementGroup detachRootContainer()
    {
        ElementGroup container = rootContainer;
        // Clearing both fields lets the next beginRootContainer build a fresh tree; until then add
        // calls have no group to write into.
        rootContainer = null;
        currentContainer = null;
        return container;
    }

    public void pushStateTransform(int flags, RectF sourceClip, RectF destinationClip, int contentID)
    {
        // The outgoing state is stored under contentID and a blank one becomes current, so the
        // viewport below starts from an empty state.
        savedStates.set_Item(contentID, currentState);
        currentState = new ResourceSchema((StateStack.Entry) null);
        // Scale is source size over destination size and the offset is source origin minus
        // destination origin; source (10,20,200,100) and destination (0,0,100,50) give scale 2,2
        // and offset 10,20.
        float scaleX = sourceClip.getWidth() / destinationClip.getWidth();
        float scaleY = sourceClip.getHeight() / destinationClip.getHeight();
        float x = sourceClip.getX() - destinationClip.getX();
        float y = sourceClip.getY() - destinationClip.getY();
        currentState.setViewport(flags, x, y, scaleX, scaleY);
    }

    public void saveState(int contentID)
    {
        savedStates.set_Item(contentID, currentState);
        currentState = new ResourceSchema((StateStack.Entry) null);
    }

    public void restoreState(int contentID)
    {
        // Reads then removes the entry, so a second restore of the same ID finds nothing stored
        // under it.
        currentState = savedStates.get_Item(contentID);
        savedStates.removeItemByKey(contentID);
    }

    public void saveStateAt(int contentID)
    {
        // Delegates unchanged to saveState, as restoreStateAt does to restoreState.
        saveState(contentID);
    }

    public void restoreStateAt(int contentID)
    {
        restoreState(contentID);
    }

    public final void drawImageOp(byte drawMode, PathObject image)
    {
        // Flushing first commits the state's clip to the current group and starts a new sibling
        // group before ClipApplier combines the path with the state under the given mode.
        flushPending();
        ShapeChild shapeGroup = PathConverter.convert(image);
        // The converted group takes the current transform as its matrix before being combined.
        shapeGroup.setMatrix(currentState.getTransform());
        ClipApplier.apply(currentState, DrawModes.fromByte(drawMode), shapeGroup);
    }

    public void drawShapeOp(byte drawMode, RegionObject shape)
    {
        flushPending();
        // Unlike drawImageOp, the region receives the transform during conversion instead of
        // afterwards.
        GraphicsPath glyphs = RegionConverter.convert(shape, currentState.getTransform());
        ClipApplier.apply(currentState, DrawModes.fromByte(drawMode), glyphs);
    }

    public void drawRectOp(byte drawMode, RectF rect)
    {
        flushPending();
        // Here the rectangle itself is transformed before being combined into the clip.
        RectF transformedRect = currentState.getTransform().transform(rect);
        ClipApplier.apply(currentState, DrawModes.fromByte(drawMode), transformedRect);
    }

    public void addPictureAt(float x, float y, RectF rect, int lineColor)
    {
        // The extra x and y go to RectFigure with the rectangle; the outline uses the pen looked
        // up by lineColor.
        RectFigure shape = new RectFigure(rect, x, y);
        PathElement container = new PathElement();
        container.addShape(shape);
        addPath(container, lineColor);
    }

    public void addPolyline(PointF[] points, int color, boolean closed)
    {
        PathElement container = new PathElement();
        // Points become consecutive line segments, and closed decides whether the path is marked
        // closed.
        container.addLines(points);
        container.setClosed(closed);
        addPath(container, color);
    }

    public void addPolylineScaled(PointF[] points, float scale, int color, boolean closed)
    {
        // The false flag and the scale go to PointTransforms; addPolylineRotated calls it with
        // true instead.
        points = PointTransforms.transform(points, false, scale);
        addPolyline(points, color, closed);
    }

    public void addPolylineRotated(PointF[] points, float fill, boolean stroke, int rgb, boolean evenOdd)
    {
        // fill is the factor handed to PointTransforms with the flag true; the resulting path is
        // always closed and drawn with a brush only, no pen.
        points = PointTransforms.transform(points, true, fill);
        PathElement container = new PathElement();
        container.addLines(points);
        container.setClosed(true);
        ShapeChild shapeGroup = new ShapeChild();
        // Fill mode 1 stands for even-odd and 0 for the other rule.
        shapeGroup.setFillMode(evenOdd ? 1 : 0);
        shapeGroup.add(container);
        emitGroupClipped(shapeGroup, stroke, rgb);
    }

    public void addRect(RectF rect, int rgb)
    {
        RectFigure shape = new RectFigure(rect);
        PathElement container = new PathElement();
        container.addShape(shape);
        addPath(container, rgb);
    }

    public void addRectFilled(RectF rect, boolean stroke, int rgb)
    {
        RectFigure shape = new RectFigure(rect);
        PathElement container = new PathElement();
        container.addShape(shape);
        // Filled with a brush and no outline; see buildClipping for how stroke changes the meaning
        // of rgb.
        addPathFlagged(container, stroke, rgb);
    }

    public void addPolygon(PointF[] points, int rgb, boolean evenOdd)
    {
        // The polygon gets a fill mode but is emitted with the pen only.
        PathElement container = PathElement.fromPoints(points, false);
        container.setClosed(true);
        ShapeChild shapeGroup = new ShapeChild();
        shapeGroup.setFillMode(evenOdd ? 1 : 0);
        shapeGroup.add(container);
        emitGroup(shapeGroup, rgb);
    }

    public void addPolylineFilled(PointF[] points, boolean stroke, int rgb)
    {
        PathElement container = PathElement.fromPoints(points, false);
        addPathFlagged(container, stroke, rgb);
    }

    public void addContainer(PathObject container, int rgb)
    {
        // The converted path is outlined with the pen keyed by rgb.
        ShapeChild shapeGroup = PathConverter.convert(container);
        emitGroup(shapeGroup, rgb);
    }

    public void addContainerFlagged(PathObject container, boolean stroke, int rgb)
    {
        ShapeChild shapeGroup = PathConverter.convert(container);
        // Same conversion as addContainer, filled with a brush instead of outlined.
        emitGroupClipped(shapeGroup, stroke, rgb);
    }

    public void addPictureCentered(float x, float y, RectF rect, int rgb)
    {
        // The rectangle is recentred by buildContainerFor before being outlined.
        PathElement container = buildContainerFor(rect, x, y);
        addPath(container, rgb);
    }

    public void addPictureCenteredFlagged(float x, float y, RectF rect, boolean stroke, int rgb)
    {
        PathElement container = buildContainerFor(rect, x, y);
        addPathFlagged(container, stroke, rgb);
    }

    public void addFrame(RectF rect, int rgb)
    {
        // Unlike addRect, the outline comes from PathElement.fromRect instead of a RectFigure.
        PathElement container = PathElement.fromRect(rect);
        addPath(container, rgb);
    }

    public void addRects(RectF[] rects, boolean stroke, int rgb)
    {
        PathElement shape = new PathElement();
        // All rectangles share one path and one brush, so they form a single filled element rather
        // than one per rectangle.
        for (RectF rect : rects)
        {
            shape.addRectangle(rect);
        }
        addPathFlagged(shape, stroke, rgb);
    }

    public void addTextRun(String text, PointF[] location, TextFont font, boolean opaque, int rgb, Matrix unused)
    {
        // Only location[0] is used; the measured text size drives the alignment offsets in
        // applyTransform.
        SizeF TBBox = font.measureString(text);
        TextElement run = new TextElement(font, new Color2(rgb), Color2.EMPTY, location[0], text, TBBox, 0.0F);
        // one-element array that receives the aligned origin
        PointF[] points = (PointF[]) ColorBlender.unbox(ColorBlender.createArray(Casts.typeOf(PointF.class), 1));
        // The origin is copied into a separate array, so applyTransform can replace points[0]
        // without touching the caller's location array.
        location[0].copyTo(points[0]);
        // applyTransform returns a matrix whose scale entries are sign-adjusted and rewrites
        // points[0] to match.
        Matrix matrix = applyTransform(points, TBBox, run.getFont(), defaultStyle, currentState.getTransform());
        run.setMatrix(matrix);
        run.setLocation(points[0]);
        currentContainer.add(run);
    }

    public void addTextBlock(TextFont font, int color, TextOptions textOption, Rectangle textArea, String text)
    {
        // Null options fall back to defaultStyle, so the margin and alignment lookups below never
        // see null.
        if (textOption == null)
        {
            textOption = defaultStyle;
        }
        String[] lines = splitLines(text);
        // The whole block is measured once for vertical placement, while each line is measured
        // separately for horizontal placement.
        SizeF size = measureText(text, font);
        SizeF TBBox = RectConverter.toRectF(textArea).getSize();
        // y starts at the font ascent plus the vertical alignment offset and grows by each line's
        // measured height.
        float y = paddedOffsetY(size, TBBox, font, textOption);
        PointF location = PointConverter.toPointF(textArea.getLocation());
        for (String line : lines)
        {
            SizeF lineSize = font.measureString(line);
            // Letter spacing is passed reduced by one; every run starts at the area's top-left and
            // is moved by its own translate.
            TextElement run = new TextElement(font, new Color2(color), Color2.EMPTY, location, line, lineSize,
                    textOption.getLetterSpacing() - 1.0F);
            // Each run gets its own copy of the transform because translate below changes it in
            // place.
            run.setMatrix(currentState.getTransform().copy());
            float x = paddedOffsetX(lineSize, TBBox, textOption);
            run.getTransform().translate(x, y);
            currentContainer.add(run);
            y += lineSize.getHeight();
        }
    }

    public void addImageElement(PictureObject element, PlacementObject layout, RectF layoutBox,
                                RectF sourceBox, PointF[] destCorners, int color)
    {
        // The target rectangle sets where the picture lands, layoutBox is the picture's own size,
        // and their ratio becomes the scale.
        RectF targetRect = new RectF();
        if (sourceBox != null)
        {
            sourceBox.copyTo(targetRect);
        }
        else
        {
            // Construct target rect from the four corner points.
            // Img0,-----------,Img1
            //     |           |
            //     |           |
            // Img3`-----------´Img2
            final PointF topLeft = new PointF(destCorners[0].getX(), destCorners[0].getY());
            // Width comes from corners 0 and 1 and height from corners 0 and 2; corner 3 is not
            // read, so the result is always axis-aligned.
            final float w = destCorners[1].getX() - destCorners[0].getX();
            final float h = destCorners[2].getY() - destCorners[0].getY();
            final SizeF size = new SizeF(w, h);
            targetRect = new RectF(topLeft, size);
        }
        // A 200 by 100 target with a 100 by 50 layout box gives a scale of 2 on both axes.
        float scaleX = targetRect.getWidth() / layoutBox.getWidth();
        float scaleY = targetRect.getHeight() / layoutBox.getHeight();

        // Content type 1 holds a bitmap object and type 2 embedded data; any other type adds
        // nothing.
        switch (element.getType())
        {
            case 1:
            {
                final BitmapObject vi = (BitmapObject) element.getContent();
                final byte[] png;

                // Subtype 0 is rasterized here at the layout box size and subtype 1 already
                // carries image bytes; any other subtype returns without adding an element.
                switch (vi.getType())
                {
                    case 0:
                    {
                        final BitmapRasterizer rasterizer =
                                new BitmapRasterizer(vi, layoutBox);

                        try
                        {
                            // The render area is the layout box size converted through
                            // Casts.toInt, drawn with this builder's font source.
                            ObjectRenderer.render(new IntRect(0, 0, Casts.toInt(layoutBox.getWidth()), Casts.toInt(layoutBox.getHeight())), rasterizer, this.fontSource);
                            png = PngEncoder.encode(rasterizer.getBitmap()).toArray();
                        }
                        finally
                        {
                            // The rasterizer is disposed even when rendering or encoding throws.
                            rasterizer.dispose();
                        }
                        break;
                    }
                    case 1:
                        png = ((EmbeddedBitmap) vi.getImage()).getData();
                        break;
                    default:
                        return;
                }

                // The image sits at the origin in its own layout size; the group transform below
                // moves and scales it into the target rectangle.
                final ImageElement ip = new ImageElement(PointF.EMPTY, layoutBox.getSize(), png);
                final Matrix rawTransform = currentState.getTransform().copy();
                // Translate, then scale, on a copy of the current transform, so the state's own
                // matrix is not changed here.
                rawTransform.translate(targetRect.getX(), targetRect.getY());
                rawTransform.scale(scaleX, scaleY);

                final ShapeChild cp = new ShapeChild();
                cp.setTransform(rawTransform);
                cp.add(ip);
                currentContainer.add((Element) cp);
                return;
            }
            case 2:
            {
                final EmbeddedData form = ((EmbeddedData) element.getContent());
                final byte[] formData = form.getData();

                switch (form.getType())
                {
                    // Data types 1 and 2 are read as a vector document and replayed through
                    // EmfPlayer; types 3 to 5 go through ImageLoader and ImagePlayer.
                    case 1:
                    case 2:
                    {
                        final ShapeChild cp = new ShapeChild();
                        // This branch wraps the whole data array, while the types 3 to 5 branch
                        // limits the stream to getDataSize bytes.
                        final Stream stream = new MemoryStream(formData, 0, formData.length, false, false);

                        try
                        {
                            DataReader contentDecryptor = null;
                            try
                            {
                                // The reader and the loader share one stream.
                                contentDecryptor = new DataReader(stream);
                                final VectorDocument formObj = (VectorDocument) new MetafileLoader(stream).load();

                                try
                                {
                                    EmfPlayer.play(cp,
                                            formObj, contentDecryptor, 0);
                                }
                                finally
                                {
                                    // Resources are released innermost first, document, then
                                    // reader, then stream, each in its own finally so a failure
                                    // still releases the outer ones.
                                    if (formObj != null)
                                    {
                                        formObj.close();
                                    }
                                }
                            }
                            finally
                            {
                                Disposer.dispose(contentDecryptor);
                            }
                        }
                        finally
                        {
                            stream.dispose();
                        }

                        // A fresh matrix is translated and scaled before the current transform is
                        // multiplied in, unlike the bitmap branch, which starts from a copy of the
                        // current transform.
                        final Matrix temp = new Matrix();
                        temp.translate(targetRect.getX(), targetRect.getY());
                        temp.scale(scaleX, scaleY);
                        temp.multiply(currentState.getTransform());
                        cp.setTransform(temp);
                        currentContainer.add((Element) cp);
                        return;
                    }
                    case 3:
                    case 4:
                    case 5:
                    {
                        final ShapeChild cp = new ShapeChild();
                        final Stream stream = new MemoryStream(formData, 0, form.getDataSize(), false, false);

                        try
                        {
                            DataReader contentDecryptor = null;
                            try
                            {
                                contentDecryptor = new DataReader(stream);
                                final MetafileImage formObj = (MetafileImage) new ImageLoader(contentDecryptor).load();

                                try
                                {
                                    // cacheData runs before playback, and ImagePlayer.play
                                    // receives the form type along with the data.
                                    formObj.cacheData();
                                    ImagePlayer.play(cp
                                            , formObj, contentDecryptor, form.getType(), new ConversionOptions());
                                    // The base matrix comes from the header bounds and the image
                                    // width and height, then gets the same translate, scale and
                                    // current-transform steps as the vector branch.
                                    final Matrix mtx = ImagePlayer.createTransform(formObj.getHeader().getBounds(), formObj.getWidth(), formObj.getHeight(), 0.0F, 0.0F);
                                    mtx.translate(targetRect.getX(), targetRect.getY());
                                    mtx.scale(scaleX, scaleY);
                                    mtx.multiply(currentState.getTransform());
                                    cp.setTransform(mtx);
                                }
                                finally
                                {
                                    if (formObj != null)
                                    {
                                        formObj.close();
                                    }
                                }
                            }
                            finally
                            {
                                Disposer.dispose(contentDecryptor);
                            }
                        }
                        finally
                        {
                            stream.dispose();
                        }
                        // Only a group that received content is added; the types 1 and 2 branch
                        // adds its group unconditionally.
                        if (cp.getCount() > 0)
                        {
                            currentContainer.add((Element) cp);
                        }
                        return;
                    }
                    default:
                        return;
                }
            }
        }
    }

    private static Matrix applyTransform(PointF[] points, SizeF TBBox, TextFont tbFont, TextOptions m, Matrix textMatrix)
    {
        // The horizontal offset is negated and the vertical one is not; an 80 by 20 box with
        // alignment 1 translates by (-40, 10).
        float offsetX = -alignOffsetX(TBBox, m);
        float offsetY = alignOffsetY(TBBox, m);
        textMatrix.translateOrdered(offsetX, offsetY, 0);

        // Elements 0, 3, 4 and 5 are each multiplied by a sign factor; elements 4 and 5 keep their
        // own sign only when element 0 or 3 respectively is negative, otherwise their factor is 1.
        float[] t = textMatrix.getElements();
        float[] sxy = new float[4];
        sxy[0] = MathUtil.sign(t[0]);
        sxy[1] = MathUtil.sign(t[3]);
        sxy[2] = MathUtil.sign(t[4]);
        sxy[3] = MathUtil.sign(t[5]);
        sxy[2] = sxy[0] < 0.0f ? sxy[2] : 1.0f;
        sxy[3] = sxy[1] < 0.0f ? sxy[3] : 1.0f;
        // Elements -2, 3, -5, 7 give factors -1, 1, -1, 1, a matrix holding 2, 3, 5, 7, and the
        // point (x, y) mirrored to (-x, y).
        points[0] = new PointF(sxy[0] * points[0].getX(), sxy[1] * points[0].getY());
        return new Matrix(sxy[0] * t[0], t[1], t[2], sxy[1] * t[3], sxy[2] * t[4], sxy[3] * t[5]);
    }

    private static float alignOffsetX(SizeF size, TextOptions m)
    {
        // Alignment 1 gives half the width and 2 the full width; for width 80 that is 40 or 80,
        // and any other value gives 0.
        switch (m.getHorizontalAlignment())
        {
            case 1:
                return size.getWidth() / 2;
            case 2:
                return size.getWidth();
            default:
                return 0;
        }
    }

    private static float alignOffsetY(SizeF size, TextOptions m)
    {
        // Chooses by getHorizontalAlignment and returns the matching share of the height, such as
        // 10 for height 20 with alignment 1.
        switch (m.getHorizontalAlignment())
        {
            case 1:
                return size.getHeight() / 2;
            case 2:
                return size.getHeight();
            default:
                return 0;
        }
    }

    private static float paddedOffsetX(SizeF box, SizeF bbox, TextOptions m)
    {
        // With a 200 wide box, a 100 wide line and margins of 10 and 10, alignment 1 gives 40,
        // alignment 2 gives 90, and any other value gives the left margin, 10.
        switch (m.getHorizontalAlignment())
        {
            case 1:
                return (bbox.getWidth() - box.getWidth() - m.getLeftMargin() - m.getRightMargin()) / 2;
            case 2:
                return bbox.getWidth() - box.getWidth() - m.getRightMargin();
            default:
                return m.getLeftMargin();
        }
    }

    private static float paddedOffsetY(SizeF box, SizeF bbox, TextFont font, TextOptions m)
    {
        // The ascent moves the first baseline down from the top; with ascent 12, box height 100
        // and text height 60, alignment 1 gives 32 and alignment 2 gives 52.
        float y = font.getAscent();
        switch (m.getVerticalAlignment())
        {
            case 1:
                return y + (bbox.getHeight() - box.getHeight()) / 2;
            case 2:
                return y + bbox.getHeight() - box.getHeight();
            default:
                return y;
        }
    }

    private static String[] splitLines(String text)
    {
        // Carriage returns are removed and the whole text trimmed before splitting on newline, so
        // CRLF and LF input split the same way.
        return StringUtil.trimEach(
                StringUtil.split(StringUtil.trim(StringUtil.replace(text, "\r", StringUtil.EMPTY)), '\n'),
                '\n');
    }

    private static SizeF measureText(String text, TextFont font)
    {
        String[] lines = splitLines(text);
        float width = 0;
        for (String line : lines)
        {
            final float tw = font.measureWidth(line);
            // Block width is the widest line, and height is line count times the font line height;
            // three lines at height 14 give 42.
            if (tw > width) width = tw;
        }
        return new SizeF(width, lines.length * font.getLineHeight());
    }

    private void flushPending()
    {
        // The clip is committed before reparenting, so it stays in the group that precedes the new
        // one.
        commitPendingState();
        reparentContainer();
    }

    private void commitPendingState()
    {
        // A group that already holds a non-empty clip keeps it, and nothing is added.
        if (currentContainer.getClip() != null && currentContainer.getClip().getCount() != 0)
        {
            return;
        }
        // A state whose clip is both empty and infinite has nothing to commit.
        if (currentState.isClipEmpty() && currentState.isClipInfinite())
        {
            return;
        }
        currentContainer.add(currentState.getClip());
    }

    private void reparentContainer()
    {
        ElementGroup child = new ElementGroup();
        // The new group inherits the old group's transform and is added after it under the same
        // parent; the old group stays in the tree.
        child.setTransform(currentContainer.getTransform());
        ElementContainer parent = (ElementContainer) currentContainer.getParent();
        // Fails for a group with no parent, so flushPending needs a tree built by
        // beginRootContainer.
        Assert.require(parent != null, "Parent must be not null.");
        parent.add(child);
        currentContainer = child;
    }

    private Brush buildClipping(boolean stroke, int rgb)
    {
        // With stroke set, rgb is the colour itself; without it, rgb is a key into stateTable's
        // brushes.
        if (stroke)
        {
            return new SolidBrush(new Color2(rgb));
        }
        return BrushConverter.convert(stateTable.getBrush(rgb));
    }

    private void emitGroup(ShapeChild shapeGroup, int rgb)
    {
        // Outline only: the group gets a pen from stateTable and no brush.
        LineFormat pen = PenConverter.convert(stateTable.getPen(rgb));
        emitGroupWith(shapeGroup, pen, null);
    }

    private void emitGroupClipped(ShapeChild shapeGroup, boolean stroke, int rgb)
    {
        // Fill only: the brush comes from buildClipping and there is no pen.
        Brush clip = buildClipping(stroke, rgb);
        emitGroupWith(shapeGroup, null, clip);
    }

    private void addPath(PathElement glyphs, int rgb)
    {
        LineFormat pen = PenConverter.convert(stateTable.getPen(rgb));
        emitContainerWith(glyphs, pen, null);
    }

    private void addPathFlagged(PathElement glyphs, boolean stroke, int rgb)
    {
        // The pen stays null, so the path is filled only.
        LineFormat pen = null;
        Brush clip = buildClipping(stroke, rgb);
        emitContainerWith(glyphs, pen, clip);
    }

    private void emitGroupWith(ShapeChild shapeGroup, LineFormat pen, Brush clip)
    {
        shapeGroup.setPen(pen);
        shapeGroup.setBrush(clip);
        // The group is given the state's transform as it stands when the group is added.
        shapeGroup.setTransform(currentState.getTransform());
        currentContainer.add((Element) shapeGroup);
    }

    private void emitContainerWith(PathElement glyphs, LineFormat pen, Brush clip)
    {
        // Wraps the single path in its own group, so it carries pen, brush and transform like the
        // group-based helpers.
        ShapeChild shapeGroup = new ShapeChild();
        shapeGroup.add(glyphs);
        shapeGroup.setPen(pen);
        shapeGroup.setBrush(clip);
        shapeGroup.setTransform(currentState.getTransform());
        currentContainer.add((Element) shapeGroup);
    }

    private PathElement buildContainerFor(RectF rect, float fill, float third)
    {
        PathElement container = new PathElement();

        // The centre of rect is the align target; a rectangle at (0,0) sized 100 by 40 gives
        // (50,20).
        final float centerX = rect.getX() + rect.getWidth() / 2;
        final float centerY = rect.getY() + rect.getHeight() / 2;

        container.addShape(new RectFigure(rect, fill, third));
        // An empty path has no first figure, so PointF.EMPTY is used as the reference point.
        PointF firstPt = container.getCount() > 0
                ? ((Figure) container.get(0)).getFirstSegment().getStartPoint()
                : PointF.EMPTY;
        container.align(new PointF(centerX, centerY), firstPt);
        container.setClosed(true);
        return container;
    }
}
