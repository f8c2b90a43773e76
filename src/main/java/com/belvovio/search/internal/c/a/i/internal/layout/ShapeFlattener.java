/*
 * Walks a page's element tree and turns it into a flat array of LayoutItem records. flatten first
 * prunes the page's children against the page rectangle and moves them under one new root node
 * whose transform flips the y axis. It then visits the tree with this visitor. Enter and leave
 * hooks push and pop three stacks (matrices, paint states, figure visibility) and record a
 * snapshot item through the shared itemBuilder at each container boundary. Polygons, curves and
 * text go to itemBuilder together with the matrix in force. Text runs can instead be expanded into
 * outline figures with decoration lines and traversed again with the same visitor.
 */
package com.belvovio.search.internal.c.a.i.internal.layout;

import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.render.BezierSegment;
import com.belvovio.search.internal.c.a.i.internal.render.BufferWriter;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.CurvePoints;
import com.belvovio.search.internal.c.a.i.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.render.ElementContainer;
import com.belvovio.search.internal.c.a.i.internal.render.ElementVisitor;
import com.belvovio.search.internal.c.a.i.internal.render.Figure;
import com.belvovio.search.internal.imaging.internal.render.Page;
import com.belvovio.search.internal.c.a.i.internal.render.Polygon;
import com.belvovio.search.internal.imaging.internal.render.StopTraversal;
import com.belvovio.search.internal.c.a.i.internal.render.TextRun;
import com.belvovio.search.internal.imaging.internal.points.DoublePoint;
import com.belvovio.search.internal.imaging.internal.collections.EventSource;
import com.belvovio.search.internal.imaging.internal.numbers.Rounding;
import com.belvovio.search.internal.imaging.internal.painting.LayoutItem;
import com.belvovio.search.internal.imaging.internal.painting.PaintSource;
import com.belvovio.search.internal.imaging.internal.painting.PaintState;
import com.belvovio.search.internal.imaging.internal.painting.StrokeStyle;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.BrushShader;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.render3.AbstractClippedRenderer;
import com.belvovio.search.internal.font.table.FontInfo;
import com.belvovio.search.internal.imaging.imageoptions.RenderOptions;
import com.belvovio.search.internal.imaging.system.Disposable;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

import java.util.Iterator;

/**
 * Visitor whose stack fields are only created in initPage, so the visit and leave hooks depend on
 * flatten having set them up first.
 */
public class ShapeFlattener extends ElementVisitor {
   
    /**
     * Shared across every hook: shapes and visibility flow into it between boundaries, and
     * buildItem is called at each boundary to produce one item.
     */
    private final ResourceSchema itemBuilder = new ResourceSchema();

    /**
     * Transforms of the currently open nodes that carry one, in the order they were entered;
     * currentMatrix is always rebuilt from this list rather than updated incrementally.
     */
    private ObjectList<AffineMatrix> matrixStack;

    /**
     * The top is the visibility flag of the innermost open figure; initPage seeds it with false,
     * so peek works even outside any figure.
     */
    private EventSource<Boolean> visibilityStack;

    /**
     * The top is the stroke and paint in force; initPage seeds a zero-width default-colored stroke
     * with no paint, so peek never meets an empty stack during a normal walk.
     */
    private EventSource<PaintState> stateStack;

    /**
     * Output in traversal order; flatten copies it to an array at the end.
     */
    private final ObjectList<LayoutItem> items = new ObjectList<LayoutItem>();

    /**
     * Product of every matrix in matrixStack, identity while the stack is empty; passed by
     * reference to itemBuilder for each shape.
     */
    private AffineMatrix currentMatrix = new AffineMatrix();

    private final RenderOptions renderOptions;

    public ShapeFlattener(RenderOptions renderOptions) {
        this.renderOptions = renderOptions;
    }

    /**
     * True only while an expanded text run is being traversed; getRenderMode reads it.
     */
    private boolean inGroup = false;

    /**
     * The page is changed in place: after this call its children sit under the root node built in
     * initPage. A StopTraversal thrown anywhere in the walk is swallowed, so the items gathered up
     * to that point are returned.
     */
    public final LayoutItem[] flatten(Page page) {
        initPage(page);

        try {
            page.accept(this);
        } catch (StopTraversal stop) {
        }

        // An empty result is possible only if the walk records nothing; normally the root node
        // alone adds entry and exit items.
        return items.toArray(new LayoutItem[0]);
    }

    @Override
    public void visit(Page page) {
    }

    /**
     * Records one closing item after the whole tree has been left, built from whatever matrix and
     * stack tops remain at that point.
     */
    @Override
    public void leave(Page page) {
        items.addItem(itemBuilder.buildItem(currentMatrix, stateStack.peek(), visibilityStack.peek()));
    }

    /**
     * The item is built before the node's transform is pushed, so the entry item carries the
     * parent's matrix.
     */
    @Override
    public void visit(CanvasNode node) {
        items.addItem(itemBuilder.buildItem(currentMatrix, stateStack.peek(), visibilityStack.peek()));

        if (node.getTransform() != null) {
            pushMatrix(node.getTransform());
        }
    }

    /**
     * The item is built before the pop, so the exit item carries the node's own matrix; the null
     * check must match the one in visit or the matrix stack would drift.
     */
    @Override
    public void leave(CanvasNode node) {
        items.addItem(itemBuilder.buildItem(currentMatrix, stateStack.peek(), visibilityStack.peek()));

        if (node.getTransform() != null) {
            popMatrix();
        }
    }

    /**
     * Same ordering as CanvasNode, with the paint state also pushed after the item, so the entry
     * item reflects the parent's stroke and paint.
     */
    @Override
    public void visit(ClipElement element) {
        items.addItem(itemBuilder.buildItem(currentMatrix, stateStack.peek(), visibilityStack.peek()));

        if (element.getTransform() != null) {
            pushMatrix(element.getTransform());
        }

        pushState(element);
    }

    /**
     * The exit item is built while the element's own matrix and paint state are still in force;
     * both are popped only afterwards.
     */
    @Override
    public void leave(ClipElement element) {
        items.addItem(itemBuilder.buildItem(currentMatrix, stateStack.peek(), visibilityStack.peek()));

        if (element.getTransform() != null) {
            popMatrix();
        }

        popState();
    }

    /**
     * itemBuilder receives the enclosing visibility before the figure's own flag is pushed, so the
     * shapes that follow are tracked under the figure's flag on the stack.
     */
    @Override
    public void visit(Figure figure) {
        itemBuilder.setVisibility(visibilityStack.peek());
        visibilityStack.push(figure.isVisible());
    }

    /**
     * At leave, itemBuilder receives the figure's own flag (still on top) before it is popped.
     */
    @Override
    public void leave(Figure figure) {
        itemBuilder.setVisibility(visibilityStack.peek());
        visibilityStack.pop();
    }

    /**
     * Shapes are not transformed here; the builder gets the untransformed shape plus the current
     * matrix and mode.
     */
    @Override
    public void visit(Polygon polygon) {
        itemBuilder.addPolygon(polygon, currentMatrix, getRenderMode());
    }

    @Override
    public void visit(BezierSegment segment) {
        itemBuilder.addBezier(segment, currentMatrix, getRenderMode());
    }

    /**
     * With expansion on, the run is rebuilt as a ClipElement tree and traversed by this same
     * visitor. Its elements therefore go through the normal hooks: they push matrices and states
     * and add items. inGroup brackets that nested walk so getRenderMode can see it.
     */
    @Override
    public void visit(TextRun run) {
        if (this.renderOptions.isExpandText()) {
            inGroup = true;
            flattenGroup(run).accept(this);
            inGroup = false;
        } else {
            itemBuilder.addText(run, currentMatrix, getRenderMode());
        }
    }

    /**
     * Must run before traversal: it builds fresh stacks for each flatten call and rewires the
     * page's children.
     */
    private void initPage(Page page) {
        // Called here for its pruning: children of the page that fall fully outside the rectangle
        // from (0,0) to (width,height) are removed before the tree is rebuilt.
        isUnobstructed(page, new PointF(0, 0), new PointF(page.getWidth(), page.getHeight()), null, 0, true);
        matrixStack = new ObjectList<AffineMatrix>();
        
        visibilityStack = new EventSource<Boolean>();
        stateStack = new EventSource<PaintState>();

        visibilityStack.push(false);
        // Seed values that the first peek calls read; see the stateStack and visibilityStack
        // fields.
        stateStack.push(new PaintState(new StrokeStyle(0, Color2.defaultColor, null), null));

        CanvasNode root = new CanvasNode();
        // Matrix components follow the (scaleX, shearY, shearX, scaleY, translateX, translateY)
        // order used in flattenGroup, so y maps to height - y. With height 800, y 0 becomes 800
        // and y 800 becomes 0.
        root.setTransform(new AffineMatrix(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, page.getHeight()));
        
        for (int i = 0; i < page.getChildCount(); i++) {
        	root.addChild(page.getChild(i)); 
        }
        
        // Children are copied into root first and only then cleared from the page, keeping their
        // order; the page ends up with root as its single child.
        page.clearChildren();
        page.addChild(root);
    }

    /**
     * Returns the fixed value 4 only inside an expanded text run when the options disallow text
     * groups; otherwise it returns the options' default mode.
     */
    private byte getRenderMode() {
        if (inGroup && !renderOptions.isTextGroupAllowed()) {
        	return 4;
        } else {        	
        	return this.renderOptions.getDefaultRenderMode();
        }
    }

    /**
     * Derives the new state from the current top: a solid fill with a color replaces the paint and
     * recolors the inherited stroke, keeping its width and dash. A solid stroke paint then
     * replaces the stroke's width, color and dash entirely. Other brush types leave the parent's
     * values. Example: parent stroke width 2 black, element fill red with no stroke gives paint
     * red and stroke width 2 red; adding a blue width-1 stroke gives stroke width 1 blue with
     * paint red.
     */
    private void pushState(ClipElement element) {
        PaintState current = stateStack.peek();

        StrokeStyle strokeStyle = current.getStroke();
        PaintSource paintSource = current.getPaint();
        
        if ((element != null) && (element.getPaint()) != null) {        	
        	if (TypeUtils.isInstance(element.getPaint(), SolidBrush.class) && ((SolidBrush)element.getPaint()).getColor() != null) {        		
        		paintSource = new PaintSource(((SolidBrush)element.getPaint()).getColor());
        		strokeStyle= new StrokeStyle(strokeStyle.getWidth(), ((SolidBrush)element.getPaint()).getColor(), strokeStyle.getDash());
        	}
        }
        
        if ((element != null) && (element.getStroke() != null) && (element.getStroke().getPaint() != null)) {
        	if (TypeUtils.isInstance(element.getStroke().getPaint(), SolidBrush.class) && ((SolidBrush)element.getStroke().getPaint()).getColor() != null) {        		
        		strokeStyle= new StrokeStyle(element.getStroke().getWidth(), ((SolidBrush)element.getStroke().getPaint()).getColor(), element.getStroke().getDash());
        	}
        }
        
        if (element != null && (element.getPaint()) != null)
        {
        	if (TypeUtils.isInstance(element.getPaint(), SolidBrush.class) && ((SolidBrush)element.getPaint()).getColor() != null) {        		
        		paintSource = new PaintSource(((SolidBrush)element.getPaint()).getColor());
        	}
        }

        // Popped by popState in leave(ClipElement); each push must have a matching pop.
        stateStack.push(new PaintState(strokeStyle, paintSource));
    }

    private void popState() {
        stateStack.pop();
    }

    /**
     * Recomputes the full product from scratch, appending entries from the most recently pushed
     * down to the first. The cost therefore grows with nesting depth.
     */
    private void pushMatrix(AffineMatrix matrix) {
        matrixStack.addItem(matrix);
        currentMatrix = new AffineMatrix();

        for (int i = matrixStack.size() - 1; i >= 0; i--) {
            currentMatrix.append(matrixStack.get_Item(i), 1);
        }
    }

    /**
     * Same rebuild after removing the last entry; an empty stack leaves identity.
     */
    private void popMatrix() {
        matrixStack.removeAt(matrixStack.size() - 1);
        AffineMatrix matrix = new AffineMatrix();

        for (int i = matrixStack.size() - 1; i >= 0; i--) {
            matrix.append(matrixStack.get_Item(i), 1);
        }

        currentMatrix = matrix;
    }

    /**
     * Builds a new tree with one row element per child of the expanded run. Each row holds figures
     * whose polygon and curve points are already transformed into the run's placement, so the rows
     * need no transform of their own. Children include both glyph lines and the decoration
     * elements added by expandShapes.
     */
    private static ClipElement flattenGroup(TextRun group) {
        ClipElement _group = expandShapes(group);

        BrushShader placement = new BrushShader(group.getPlacement().getBrush(), group.getPlacement().getOpacity());
        
        SolidBrush brush = null;
        if (TypeUtils.isInstance(group.getPaint(), SolidBrush.class)){
        	brush = new SolidBrush(((SolidBrush)group.getPaint()).getColor());
        }
        
        AffineMatrix transform = new AffineMatrix(1f, 0, 0, 1f, 0, 0);

        // The run's transform is rebuilt component by component; without one the run starts from
        // identity before the translation is applied.
        if (group.getTransform() != null) {
            transform = new AffineMatrix(group.getTransform().getScaleX(), group.getTransform().getShearY(), group.getTransform().getShearX(), group.getTransform().getScaleY(), group.getTransform().getTranslateX(), group.getTransform().getTranslateY());
        }

        if (group.getTranslation() != null) {
            transform.translate(group.getTranslation().getX(), group.getTranslation().getY(), 0);
        }

        ClipElement result = new ClipElement();
        result.setPaint(placement);
        result.setPaint(brush);

        for (int i = 0; i < _group.getChildCount(); i++) {
            ClipElement line = (ClipElement) _group.getChild(i);
            AffineMatrix lineMatrix = line.getTransform().copy();
            // Shifts each line up by the font size divided by the line's y scale: size 12 with
            // scaleY 0.5 translates by -24.
            lineMatrix.translate(0, -group.getStyle().getSize() / lineMatrix.getScaleY());
            // The run's transform is appended after the line's own shift, so points pass through
            // both.
            lineMatrix.append(transform, 1);

            ClipElement lineRow = new ClipElement();
            lineRow.setPaint(placement);
            lineRow.setPaint(brush);

            for (int j = 0; j < line.getChildCount(); j++) {
                Figure figure = (Figure) line.getChild(j);
                Figure figureOut = new Figure();
                figureOut.setVisible(true);

                ObjectList<DoublePoint> points = new ObjectList<DoublePoint>();

                // Polygon points accumulate in a running list. A curve first adds its start point
                // and flushes the list as a polygon, then emits itself and restarts the list at
                // its end point. Example: polygon A,B, then curve S..E, then polygon D gives
                // polygon [A,B,S], a curve, and polygon [E,D].
                for (int k = 0; k < figure.getChildCount(); k++) {
                    if (TypeUtils.isInstance(figure.getChild(k), Polygon.class)) {
                    	Iterator<PointF> pointFIterator = ((Polygon) figure.getChild(k)).getPoints().iterator();
                    	try{
                        while (pointFIterator.hasNext()) {
                        	PointF pointF = pointFIterator.next();
                            // The float to double to float round trip is exact, so points are only
                            // changed by lineMatrix.
                            points.addItem(toPoint(lineMatrix.transformPoint(toPointF(DoublePoint.fromPointF(pointF)))));
                        }}
                       finally{ if (TypeUtils.implementsInterface(pointFIterator, Disposable.class)) { ((Disposable)pointFIterator).dispose(); }}
                    }

                    if (TypeUtils.isInstance(figure.getChild(k), BezierSegment.class)) {
                        BezierSegment curve = (BezierSegment) figure.getChild(k);
                        points.addItem(toPoint(lineMatrix.transformPoint(curve.getPoints().getStart())));

                        // A single point cannot form a polygon, so a curve that opens a figure
                        // emits no polygon before it.
                        if (points.size() > 1) {
                            figureOut.addChild(new Polygon(toPointFs(points.toArray(new DoublePoint[0]))));
                        }

                        points.clear();
                        points.addItem(toPoint(lineMatrix.transformPoint(curve.getPoints().getStart())));
                        points.addItem(toPoint(lineMatrix.transformPoint(curve.getPoints().getControl1())));
                        points.addItem(toPoint(lineMatrix.transformPoint(curve.getPoints().getControl2())));
                        points.addItem(toPoint(lineMatrix.transformPoint(curve.getPoints().getEnd())));

                        figureOut.addChild(new BezierSegment(toPointFs(points.toArray(new DoublePoint[0]))));
                        points.clear();
                        points.addItem(toPoint(lineMatrix.transformPoint(curve.getPoints().getEnd())));
                    }
                }

                // Flushes the points left after the last child, which begin at the last curve's
                // end if there was one.
                if (points.size() > 1) {
                    figureOut.addChild(new Polygon(toPointFs(points.toArray(new DoublePoint[0]))));
                }

                lineRow.addChild(figureOut);
            }

            result.addChild(lineRow);
        }

        return result;
    }

    /**
     * Widens float coordinates to double; used for the running point lists.
     */
    private static DoublePoint toPoint(PointF point) {
        return new DoublePoint(point.getX(), point.getY());
    }

    /**
     * Narrows back to float for the PointF-based shapes.
     */
    private static PointF toPointF(DoublePoint point) {
        return new PointF((float) point.getX(), (float) point.getY());
    }

    private static PointF[] toPointFs(DoublePoint[] points) {
        PointF[] result = new PointF[points.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = toPointF(points[i]);
        }
        return result;
    }

    /**
     * Lays out a flat array where each source child i owns a block of slots entries: the child at
     * i*slots, then the decoration created when strike is set, then the one created when under is
     * set. With both flags, slots is 3 and child 2 fills indices 6, 7 and 8.
     */
    private static ClipElement expandShapes(TextRun run) {
        ClipElement source = ClipElement.fromRun(run);

        int slots = 1;
        int strike = 0;
        int under = 0;

        // Each flag that is set adds one slot per child.
        if (hasFlag(run.getStyle().getFlags(), 8L)) {
            under = 1;
            slots++;
        }

        if (hasFlag(run.getStyle().getFlags(), 4L)) {
            strike = 1;
            slots++;
        }

        ClipElement[] elements = new ClipElement[slots * source.getChildCount()];
        float x = -1f;

        // Walks from last to first so that x holds the left edge of the child to the right when a
        // decoration width is computed.
        for (int i = source.getChildCount() - 1; i >= 0; i--) {
            if (TypeUtils.isInstance(source.getChild(i), ClipElement.class)) {
                ClipElement element = (ClipElement) source.getChild(i);
                elements[(i * slots)] = element;

                if ((under != 0) || (strike != 0)) {
                    float xx = 0;

                    // The left edge is translateX divided by scaleX; a missing transform or a zero
                    // scale leaves it at 0.
                    if (element.getTransform() != null) {
                        float scale = element.getTransform().getScaleX();

                        if (scale != 0.0f) {
                            xx = element.getTransform().getTranslateX() / scale;
                        }
                    }

                    float width;
                    // The first child handled (the last one) has no right neighbour and uses the
                    // largest x in its own outline instead. Other children span up to the
                    // neighbour's edge: edge 100 with neighbour 160 gives width 60.
                    if (x == -1) {
                        width = maxX(element);
                    } else {
                        width = x - xx;
                    }

                    x = xx;
                    int n = 0;

                    FontInfo fi = run.getStyle().getFontInfo();

                    // The strike element passes the font's min and max glyph values as top and
                    // bottom; the under element passes xHeight and capHeight.
                    if (strike != 0) {
                        elements[(i * slots) + ++n] = createDecoration(element, fi.getUnitsPerEm(), fi.getMinGlyph(), fi.getMaxGlyph(), width);
                    }

                    if (under != 0) {
                        elements[(i * slots) + ++n] = createDecoration(element, fi.getUnitsPerEm(), fi.getXHeight(), fi.getCapHeight(), width);
                    }
                }
            }
        }

        ClipElement result = new ClipElement();
        result.addChildren(elements);
        return result;
    }

    /**
     * Uses raw, untransformed coordinates of curve control points and polygon points. A source
     * with no such points returns the most negative float.
     */
    private static float maxX(ClipElement source) {
        float max = -3.40282346639E+38F;

        for (int i = 0; i < source.getChildCount(); i++) {
            if (TypeUtils.isInstance(source.getChild(i), Figure.class)) {
                Figure figure = (Figure) source.getChild(i);

                for (int j = 0; j < figure.getChildCount(); j++) {
                    if (TypeUtils.isInstance(figure.getChild(j), BezierSegment.class)) {
                        BezierSegment curve = (BezierSegment) figure.getChild(j);

                        if (curve.getPoints().getStart().getX() > max) {
                            max = curve.getPoints().getStart().getX();
                        }

                        if (curve.getPoints().getControl1().getX() > max) {
                            max = curve.getPoints().getControl1().getX();
                        }

                        if (curve.getPoints().getControl2().getX() > max) {
                            max = curve.getPoints().getControl2().getX();
                        }

                        if (curve.getPoints().getEnd().getX() > max) {
                            max = curve.getPoints().getEnd().getX();
                        }
                    }

                    if (TypeUtils.isInstance(figure.getChild(j), Polygon.class)) {
                    	Iterator<PointF> pointFIterator = ((Polygon) figure.getChild(j)).getPoints().iterator();
                    	try{
                        while (pointFIterator.hasNext()) {
                        	PointF pointF = pointFIterator.next();
                            if (pointF.getX() > max) {
                                max = pointF.getX();
                            }
                        }}
                    	finally {if (TypeUtils.implementsInterface(pointFIterator, Disposable.class)) { ((Disposable)pointFIterator).dispose(); }}
                    }
                }
            }
        }

        return max;
    }

    /**
     * True only when every bit of flag is set in value; a zero flag always matches.
     */
    private static boolean hasFlag(long value, long flag) {
        return (value & flag) == flag;
    }

    /**
     * Builds a one-figure element holding a horizontal segment from x 0 to width at y 0, filled
     * with the fixed decoration color.
     */
    private static ClipElement createDecoration(ClipElement source, float unitsPerEm, int top, int bottom, float width) {
        ClipElement decoration = new ClipElement();
        SolidBrush brush = new SolidBrush(Color2.decorationColor);
        decoration.setPaint(new BrushShader(brush));
        // Font metrics are rescaled to a 1024-unit em and rounded: with unitsPerEm 2048 and bottom
        // 100 the stroke width is 50, and top 400 gives an offset of 200. A source without a
        // transform starts from identity.
        decoration.getStroke().setWidth((float) Rounding.round(bottom * 1024 / unitsPerEm));
        // The translate below changes this element's matrix, moving the segment by the rescaled
        // top value.
        decoration.setTransform(source.getTransform() != null ? source.getTransform().copy() : new AffineMatrix());
        decoration.getTransform().translate(0, -Rounding.round((top * 1024) / unitsPerEm), 0);
        Figure figure = new Figure();
        figure.addChild(new Polygon(new PointF[]{new PointF(0.0f, 0.0f), new PointF(width, 0.0f)}));
        decoration.addChild(figure);
        return decoration;
    }

    /// <summary>
    /// Removes visible children that lie outside the given bounds and returns True
    /// if none of the children overlaps them. Modifies the element in place.
    /// </summary>
    private static boolean isUnobstructed(Element2 element, PointF min, PointF max, AffineMatrix transform, float strokeWidth, boolean visible) {
        // Non-container elements return false at the end, meaning a bare leaf is treated as
        // covered.
        ElementContainer container = TypeUtils.asType(element, ElementContainer.class);

        if (container != null) {
            // Composes this element's transform onto the incoming matrix; a null incoming matrix
            // counts as identity.
            AffineMatrix matrix = resolveMatrix(element, transform);
            PointF newMin = min.deepCopy();
            PointF newMax = max.deepCopy();

            PointF[] minOut = new PointF[]{newMin};
            PointF[] maxOut = new PointF[]{newMax};
            // Narrows the bounds to the element's clip, if it has one, before the children are
            // tested.
            expandBounds(element, min.deepCopy(), max.deepCopy(), matrix, minOut, maxOut);
            minOut[0].copyTo(newMin);
            maxOut[0].copyTo(newMax);

            // Once a ClipElement with paint is passed, rootVisible becomes false for it and
            // everything below, so nothing is removed under it.
            boolean rootVisible = isRootVisible(element, visible);
            float lineWidth = getLineWidth(element, strokeWidth);
            // The tolerance is half the stroke width scaled by the larger absolute scale: stroke 4
            // with scales 3 and -5 gives 2 * 5 = 10.
            float delta = scaleByMatrix(lineWidth, matrix);
            boolean hasCoveredItems = false;

            for (int i = 0; i < container.getChildCount(); i++) {
                boolean removeItem = false;

                if (TypeUtils.isInstance(container.getChild(i), ElementContainer.class)) {
                    ElementContainer child = (ElementContainer) container.getChild(i);

                    if (!isUnobstructed(child, newMin.deepCopy(), newMax.deepCopy(), matrix, lineWidth, rootVisible)) {
                        hasCoveredItems = true;
                    } else if (rootVisible && child.getChildCount() > 0) {
                        // A non-empty container child that reported nothing overlapping is removed
                        // whole, but only while visible; an empty one stays.
                        removeItem = true;
                    }
                } else if (TypeUtils.isInstance(container.getChild(i), TextRun.class)
                        && (Color2.isSameColor(((TextRun) container.getChild(i)).getColor(), Color2.transparent)
                        || ((TextRun) container.getChild(i)).getBounds().isEmpty())) {
                    // Transparent or empty-bounds text runs are skipped: they are neither removed
                    // nor counted as overlapping.
                    continue;
                } else {
                    PointF itemMin = new PointF(Float.MAX_VALUE, Float.MAX_VALUE);
                    PointF itemMax = new PointF(-3.40282346639E+38F, -3.40282346639E+38F);

                    PointF[] minArr = new PointF[]{itemMin};
                    PointF[] maxArr = new PointF[]{itemMax};
                    collectBounds(container.getChild(i), minArr, maxArr, matrix);
                    
                    minArr[0].copyTo(itemMin);
                    maxArr[0].copyTo(itemMax);

                    // An item counts as outside only if it lies beyond the bounds by more than
                    // delta on some side: with bounds starting at x 0 and delta 1, maxX -2 is
                    // outside but maxX -0.5 overlaps.
                    if ((itemMax.getX() < newMin.getX() - delta) || (itemMin.getX() > newMax.getX() + delta) || (itemMin.getY() > newMax.getY() + delta) || (itemMax.getY() < newMin.getY() - delta)) {
                        if (rootVisible) {
                            removeItem = true;
                        }
                    } else {
                        hasCoveredItems = true;
                    }
                }

                if (removeItem) {
                    container.removeChild(container.getChild(i));
                    // Steps back so the child that slid into slot i is not skipped.
                    i--;
                }
            }

            return !hasCoveredItems;
        }

        return false;
    }

    /**
     * May return the caller's own matrix object unchanged, or a composed copy when the element has
     * a transform.
     */
    private static AffineMatrix resolveMatrix(Element2 element, AffineMatrix matrix) {
        if (matrix == null) {
            matrix = new AffineMatrix();
        }

        if (TypeUtils.isInstance(element, AbstractClippedRenderer.class)) {
            AbstractClippedRenderer clipped = (AbstractClippedRenderer) element;

            if (clipped.getTransform() != null) {
                AffineMatrix result = matrix.copy();
                result.prepend(clipped.getTransform());
                return result;
            }
        }

        return matrix;
    }

    /**
     * Intersects the given box with the clip's box under matrix; disjoint boxes leave min greater
     * than max. Without a clip the inputs are copied into the existing out points; with one the
     * array entries are replaced. This is why callers read the results back from the arrays.
     */
    private static void expandBounds(Element2 element, PointF min, PointF max, AffineMatrix matrix, PointF[] minOut, PointF[] maxOut) {
        if (TypeUtils.isInstance(element, AbstractClippedRenderer.class)) {
            AbstractClippedRenderer clipped = (AbstractClippedRenderer) element;

            if (clipped.getClip() != null) {
                PointF clipMin = new PointF(Float.MAX_VALUE, Float.MAX_VALUE);
                PointF clipMax = new PointF(-3.40282346639E+38F, -3.40282346639E+38F);

                PointF[] clipMinOut = new PointF[]{clipMin};
                PointF[] clipMaxOut = new PointF[]{clipMax};
                collectBounds(clipped.getClip(), clipMinOut, clipMaxOut, matrix);
                clipMinOut[0].copyTo(clipMin);
                clipMaxOut[0].copyTo(clipMax);

                float newMinX = Math.max(clipMin.getX(), min.getX());
                float newMinY = Math.max(clipMin.getY(), min.getY());
                float newMaxX = Math.min(clipMax.getX(), max.getX());
                float newMaxY = Math.min(clipMax.getY(), max.getY());

                minOut[0] = new PointF(newMinX, newMinY);
                maxOut[0] = new PointF(newMaxX, newMaxY);
                return;
            }
        }

        min.copyTo(minOut[0]);
        max.copyTo(maxOut[0]);
    }

    /**
     * Grows the boxes in minOut and maxOut to include the element's points under matrix.
     * Containers first gather their children into a fresh box, narrow it by their clip, then merge
     * it.
     */
    private static void collectBounds(Element2 element, PointF[] minOut, PointF[] maxOut, AffineMatrix matrix) {
        if (TypeUtils.isInstance(element, ElementContainer.class)) {
            AffineMatrix currentMatrix = matrix;

            if (TypeUtils.isInstance(element, AbstractClippedRenderer.class)) {
                AbstractClippedRenderer clipped = (AbstractClippedRenderer) element;
                // With no incoming matrix the element's own transform is used as is, which may
                // itself be null.
                if (matrix != null && clipped.getTransform() != null) {
                    currentMatrix = matrix.copy();
                    currentMatrix.prepend(clipped.getTransform());
                } else {
                    AffineMatrix newMatrix = matrix;
                    if (newMatrix == null) {
                        newMatrix = clipped.getTransform();
                    }
                    currentMatrix = newMatrix;
                }
            }

            // Starts as an inverted box, so an empty container merges nothing into the outputs.
            PointF min = new PointF(Float.MAX_VALUE, Float.MAX_VALUE);
            PointF max = new PointF(-3.40282346639E+38F, -3.40282346639E+38F);

            ElementContainer container = (ElementContainer) element;
            for (int i = 0; i < container.getChildCount(); i++) {
                Element2 child = container.getChild(i);

                PointF[] childMinOut = new PointF[]{min};
                PointF[] childMaxOut = new PointF[]{max};
                collectBounds(child, childMinOut, childMaxOut, currentMatrix);
                childMinOut[0].copyTo(min);
                childMaxOut[0].copyTo(max);
            }

            PointF newMin = new PointF();
            PointF newMax = new PointF();

            PointF[] finalMinOut = new PointF[]{newMin};
            PointF[] finalMaxOut = new PointF[]{newMax};
            expandBounds(element, min.deepCopy(), max.deepCopy(), currentMatrix, finalMinOut, finalMaxOut);
            finalMinOut[0].copyTo(newMin);
            finalMaxOut[0].copyTo(newMax);

            minOut[0].setX(MathUtil.min(minOut[0].getX(), newMin.getX()));
            minOut[0].setY(MathUtil.min(minOut[0].getY(), newMin.getY()));
            maxOut[0].setX(MathUtil.max(maxOut[0].getX(), newMax.getX()));
            maxOut[0].setY(MathUtil.max(maxOut[0].getY(), newMax.getY()));
        } else {
            // Leaves other than the four types below contribute nothing; curves use all four
            // control points, so the box can be larger than the drawn curve.
            AffineMatrix currentMatrix = matrix != null ? matrix : new AffineMatrix();
            PointF[] points = null;

            if (TypeUtils.isInstance(element, Polygon.class)) {
                points = ((Polygon) element).getPoints().toArray(new PointF[0]);
            } else if (TypeUtils.isInstance(element, BezierSegment.class)) {
                BezierSegment curve = (BezierSegment) element;
                points = new PointF[4];
                CurvePoints curvePoints = curve.getPoints();
                points[0] = curvePoints.getStart();
                points[1] = curvePoints.getControl1();
                points[2] = curvePoints.getControl2();
                points[3] = curvePoints.getEnd();
            } else if (TypeUtils.isInstance(element, BufferWriter.class)) {
                BufferWriter image = (BufferWriter) element;
                points = new PointF[2];
                points[0] = new PointF(image.getOrigin().getX(), image.getOrigin().getY());
                points[1] = new PointF(image.getOrigin().getX() + image.getSize().getX(), image.getOrigin().getY() + image.getSize().getY());
            } else if (TypeUtils.isInstance(element, TextRun.class)) {
                TextRun run = (TextRun) element;

                if (run.getTransform() != null) {
                    currentMatrix = currentMatrix.copy();
                    currentMatrix.prepend(run.getTransform());
                }

                // Only the two opposite corners of the run's bounds are transformed.
                points = new PointF[2];
                points[0] = new PointF(run.getBounds().getX(), run.getBounds().getY());
                points[1] = new PointF(run.getBounds().getX() + run.getBounds().getWidth(), run.getBounds().getY() + run.getBounds().getHeight());
            }

            if (points != null) {
                for (PointF pi : points) {
                    PointF point = currentMatrix.transformPoint(pi);
                    minOut[0].setX(MathUtil.min(minOut[0].getX(), point.getX()));
                    minOut[0].setY(MathUtil.min(minOut[0].getY(), point.getY()));
                    maxOut[0].setX(MathUtil.max(maxOut[0].getX(), point.getX()));
                    maxOut[0].setY(MathUtil.max(maxOut[0].getY(), point.getY()));
                }
            }
        }
    }

    /**
     * A ClipElement with any paint switches visibility off; other elements pass the incoming flag
     * through.
     */
    private static boolean isRootVisible(Element2 child, boolean isVisible) {
        if (TypeUtils.isInstance(child, ClipElement.class)) {
            return (((ClipElement) child).getPaint() == null) && isVisible;
        }
        return isVisible;
    }

    /**
     * Shear components are ignored; only the larger absolute axis scale is used.
     */
    private static float scaleByMatrix(float value, AffineMatrix matrix) {
        return value * Math.max(MathUtil.abs(matrix.getScaleX()), MathUtil.abs(matrix.getScaleY()));
    }

    /**
     * A ClipElement with a stroke yields half its width; other elements, and ClipElements without
     * a stroke, inherit the parent's value.
     */
    private static float getLineWidth(Element2 child, float lineWidth) {
        if (TypeUtils.isInstance(child, ClipElement.class)) {
            ClipElement element = (ClipElement) child;
            return element.getStroke() != null ? (element.getStroke().getWidth() / 2.0f) : lineWidth;
        }
        return lineWidth;
    }
}
