/*
 * Walks a tree of render nodes and replays each one onto an EmfGraphicsBase canvas, carrying an
 * accumulated affine transform down from parents to children. The tree comes either from a
 * GraphicsPathBuilder, whose finished root may first be shifted to the metafile origin, or from a
 * NodeList whose top-level children are drawn in order. renderNode dispatches on the node's
 * runtime type. Containers recurse through renderChildren, clip elements become stroked or filled
 * paths, text runs become drawString calls, and buffer writers become stream images. A lazily
 * created ScratchState is reused across all text runs of one renderer.
 */
package com.belvovio.search.internal.c.a.i.internal.metafilerender;

import com.belvovio.search.internal.imaging.FontDescriptor;
import com.belvovio.search.internal.imaging.GraphicObject;
import com.belvovio.search.internal.imaging.Path;
import com.belvovio.search.internal.imaging.PathOptions;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.imaging.fileformats.emf.emf.objects.EmfDefaultMetafile;
import com.belvovio.search.internal.imaging.fileformats.emf.graphics.EmfGraphicsBase;
import com.belvovio.search.internal.imaging.internal.brushes.BrushFactory;
import com.belvovio.search.internal.imaging.internal.bounds.BoundsCalculator;
import com.belvovio.search.internal.imaging.internal.numeric.NumericHelper;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.imaging.internal.raster.ScratchState;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.internal.bytes.PathOptionsFactory;
import com.belvovio.search.internal.imaging.internal.bytes.ValueConverter;
import com.belvovio.search.internal.c.a.i.internal.emfrender.EmfRenderer;
import com.belvovio.search.internal.c.a.i.internal.geometry.GraphicsPathBuilder;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.render.BufferWriter;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.render.Figure;
import com.belvovio.search.internal.imaging.internal.render.NodeList;
import com.belvovio.search.internal.c.a.i.internal.render.TextRun;

public class SceneRenderer {
    /**
     * Exactly one of pathBuilder and nodeList is set, depending on the constructor used; render
     * checks pathBuilder first.
     */
    private final GraphicsPathBuilder pathBuilder;
    private final NodeList nodeList;
    private final EmfGraphicsBase canvas;
    private ScratchState scratchState;

    public SceneRenderer(GraphicsPathBuilder pathBuilder, EmfGraphicsBase canvas) {
        this.pathBuilder = pathBuilder;
        this.nodeList = null;
        this.canvas = canvas;
    }

    public SceneRenderer(NodeList scene, EmfGraphicsBase canvas) {
        this.pathBuilder = null;
        this.nodeList = scene;
        this.canvas = canvas;
    }

    /**
     * Each top-level walk starts with a null parent transform, so root nodes are drawn using only
     * their own transforms.
     */
    public final void render() {
        if (this.pathBuilder != null) {
            CanvasNode root = this.pathBuilder.finishRootContents();
            EmfRenderer emfRenderer = TypeUtils.tryCast(this.pathBuilder, EmfRenderer.class);
            EmfDefaultMetafile metafile = null;
            if (emfRenderer != null) {
                metafile = TypeUtils.tryCast(emfRenderer.target, EmfDefaultMetafile.class);
            }
            if (metafile != null) {
                // shift the root so the metafile bounds start at the origin
                Rectangle3 bounds = BoundsCalculator.getBounds(metafile);
                // translate acts on the matrix the root returns, while a root with no transform
                // gets a pure translation; metafile bounds starting at (100, 50) give offsets of
                // (-100, -50).
                if (root.getRenderTransform() != null) {
                    root.getRenderTransform().translate(-bounds.getX(), -bounds.getY());
                } else {
                    root.setTransform(new AffineMatrix(1.0f, 0.0f, 0.0f, 1.0f, -bounds.getX(), -bounds.getY()));
                }
            }
            renderNode(root, null);
        } else if (this.nodeList != null) {
            int count = this.nodeList.getChildCount();
            for (int i = 0; i < count; i++) {
                renderNode(this.nodeList.getChild(i), null);
            }
        }
    }

    /**
     * Rounds a point, transformed when a matrix is given and left as is for null, to integer
     * canvas coordinates; each coordinate passes through MathUtil.clampFinite before rounding.
     */
    private static Point2 transformPoint(PointF p, AffineMatrix transform) {
        PointF pt = transform != null ? transform.transformPoint(p) : p;
        return new Point2(TypeUtils.roundToInt(MathUtil.clampFinite(pt.getX())),
                TypeUtils.roundToInt(MathUtil.clampFinite(pt.getY())));
    }

    /**
     * Each branch appends the parent's matrix to copy() of the node's own matrix rather than to
     * the matrix itself, and a node with no matrix takes parent.copy(); the combined result goes
     * only to that node's subtree. Types are tried in the order CanvasNode, ClipElement, TextRun,
     * BufferWriter, and a node of any other type draws nothing.
     */
    private void renderNode(Element2 node, AffineMatrix parentTransform) {
        AffineMatrix currentTransform;
        CanvasNode canvasNode = TypeUtils.tryCast(node, CanvasNode.class);
        if (canvasNode != null) {
            currentTransform = canvasNode.getRenderTransform() != null
                    ? canvasNode.getRenderTransform().copy() : null;
            if (parentTransform != null) {
                if (currentTransform == null) {
                    currentTransform = parentTransform.copy();
                } else {
                    currentTransform.append(parentTransform, 1);
                }
            }
            renderChildren(canvasNode, currentTransform);
            return;
        }

        ClipElement clipElement = TypeUtils.tryCast(node, ClipElement.class);
        if (clipElement != null) {
            currentTransform = clipElement.getRenderTransform() != null
                    ? clipElement.getRenderTransform().copy() : null;
            if (parentTransform != null) {
                if (currentTransform == null) {
                    currentTransform = parentTransform.copy();
                } else {
                    currentTransform.append(parentTransform, 1);
                }
            }
            renderShape(clipElement, currentTransform);
            return;
        }

        TextRun textRun = TypeUtils.tryCast(node, TextRun.class);
        if (textRun != null) {
            currentTransform = textRun.getRenderTransform() != null
                    ? textRun.getRenderTransform().copy() : null;
            if (parentTransform != null) {
                if (currentTransform == null) {
                    currentTransform = parentTransform.copy();
                } else {
                    currentTransform.append(parentTransform, 1);
                }
            }
            renderImage(textRun, currentTransform);
            return;
        }

        BufferWriter bufferWriter = TypeUtils.tryCast(node, BufferWriter.class);
        if (bufferWriter != null) {
            // A BufferWriter is drawn with the parent transform only; no render transform of its
            // own is read here.
            renderRectangle(bufferWriter, parentTransform);
        }
    }

    /**
     * Turns location and size into whole-number canvas bounds: the rectangle is transformed, each
     * component is rounded, and the results are converted to ints; bounds of (10.4, 20.6, 99.7,
     * 50.2) become (10, 21, 100, 50).
     */
    private void renderRectangle(BufferWriter image, AffineMatrix transform) {
        RectangleF bounds = new RectangleF(image.getLocation(), image.getSize());
        if (transform != null) {
            bounds = transform.transformRectangle(bounds);
        }

        float height = (float) NumericHelper.round(bounds.getHeight());
        float width = (float) NumericHelper.round(bounds.getWidth());
        float x = (float) NumericHelper.round(bounds.getX());
        float y = (float) NumericHelper.round(bounds.getY());

        bounds = new RectangleF(x, y, width, height);

        Rectangle2 intBounds = new Rectangle2(
                TypeUtils.roundToInt(bounds.getX()),
                TypeUtils.roundToInt(bounds.getY()),
                TypeUtils.roundToInt(bounds.getWidth()),
                TypeUtils.roundToInt(bounds.getHeight())
        );

        this.canvas.renderStream(image.getStream(), intBounds, 2);
    }

    private void renderImage(TextRun g, AffineMatrix transform) {
        float angle = 0.0f;
        float scaleFactor = 1.0f;

        // With a null transform the angle stays 0 and the scale 1; for a uniform scale of 2 with
        // no shear, atan2(0, 2) is 0 and the scale is 2 * cos 0 = 2 before MathUtil.toScale.
        if (transform != null) {
            // rotation angle in degrees and the vertical scale of the transform
            double angleRadians = MathUtil.atan2(transform.getShearX(), transform.getScaleX());
            angle = (float) (angleRadians * 180.0 / Math.PI);
            scaleFactor = MathUtil.toScale(
                    (float) (transform.getScaleY() * MathUtil.cos(angleRadians)
                            + transform.getShearX() * MathUtil.sin(angleRadians))
            );
        }

        // The anchor point gets the full matrix, but the font gets only scaleFactor, so rotation
        // reaches the text through the angle argument rather than through the font.
        Point2 point = transformPoint(g.getPosition(), transform);

        FontDescriptor font = ValueConverter.toFont(
                g.getFont(),
                this.getScratchState(),
                scaleFactor,
                3
        );

        this.canvas.drawString(
                g.getText(),
                font,
                ValueConverter.toBrush(g.getBrushSource()),
                point.getX(),
                point.getY(),
                angle
        );
    }

    /**
     * Created on first use and then reused for every text run this renderer converts into a font.
     */
    private ScratchState getScratchState() {
        if (scratchState == null) {
            scratchState = new ScratchState();
        }
        return scratchState;
    }

    /**
     * Children are drawn in index order, and each receives the same combined transform as its
     * parent.
     */
    private void renderChildren(CanvasNode node, AffineMatrix transform) {
        int count = node.getChildCount();
        for (int i = 0; i < count; i++) {
            renderNode(node.getChild(i), transform);
        }
    }

    /**
     * The path width is scaled by the matrix's horizontal scale only; a matrix that scales x by 2
     * and y by 3 turns a width of 1.5 into 3.0.
     */
    private void renderShape(ClipElement shape, AffineMatrix transform) {
        Path path = null;

        if (shape.getPath() != null) {
            float widthScale = 1.0f;
            if (transform != null) {
                widthScale = transform.getScaleX();
            }

            path = ValueConverter.toPath(shape.getPath());
            path.setWidth(path.getWidth() * widthScale);
        }

        // A shape with a brush is filled and one without is stroked; the created brush is disposed
        // in the finally block even when drawing throws.
        GraphicObject brush = shape.getBrush() == null ? null
                : BrushFactory.create(shape.getBrush());

        try {
            PathOptions options = PathOptionsFactory.create(shape);
            if (transform != null) {
                options.setTransform(ValueConverter.toMatrix(transform));
            }

            if (brush == null) {
                this.canvas.drawPath(path, options);
            } else {
                this.canvas.fillPath(path, brush, options);
            }
        } finally {
            if (brush != null) {
                brush.dispose();
            }
        }

        // After the shape itself is drawn, non-Figure children are rendered with this shape's
        // combined transform; this loop skips Figure children.
        int count = shape.getChildCount();
        for (int i = 0; i < count; i++) {
            Element2 child = shape.getChild(i);
            if (!(child instanceof Figure)) {
                renderNode(child, transform);
            }
        }
    }
}
