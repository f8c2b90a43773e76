/*
 * Plays back a metafile's records onto a RenderCanvas, with concrete players chosen by the
 * metafile type code. render seeds a RecordList with placeholders or stock objects, builds a fresh
 * DeviceContext, state stack and bounds, then hands control to the subclass's processRecords.
 * Subclasses drive drawing through the protected helpers, which pass coordinates through the
 * device context's transforms and keep the shared current position in origin. saveState and
 * restoreState must be called in matching pairs, and only after render has created the stack and
 * device context.
 */
package com.belvovio.search.internal.c.a.i.internal.metafile.render;

import com.belvovio.search.internal.vendor.drawing.imaging.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.collections.Stack2;
import com.belvovio.search.internal.vendor.drawing.imaging.internal.runtime.TypeUtils;

abstract class MetafileRenderer {
    private Environment environment;
    protected RenderCanvas canvas;
    private DeviceContext deviceContext;
    private Stack2 stateStack;
    private RecordList records;
    private RectangleF bounds;
    private final PointF origin;
    /**
     * Set by subclasses during processRecords and reported to the callback once playback returns.
     */
    protected boolean done;

    /**
     * Types 1 and 2 share one player and 3 to 5 share the other; any other code throws instead of
     * returning null.
     */
    static MetafileRenderer create(int i) {
        switch (i) {
            case 1:
            case 2:
                return new WmfRecordPlayer();
            case 3:
            case 4:
            case 5:
                return new OperatorReader();
            default:
                throw new FontFormatException("Unknown metafile type.");
        }
    }

    MetafileRenderer() {
        this.bounds = RectangleF.empty.deepCopy();
        this.origin = PointF.empty.deepCopy();
    }

    /**
     * Records must exist before the DeviceContext is built, because the context receives this
     * renderer. Every call resets the context, the state stack and the bounds, so a renderer can
     * be replayed without leftover state.
     */
    void render(Environment environment, RenderCanvas canvas, RenderCallback renderCallback) {
        this.environment = environment;
        this.canvas = canvas;
        switch (this.environment.getType()) {
            case 1:
            case 2:
                this.records = new RecordList(false);
                addPlaceholderRecords();
                break;
            case 3:
            case 4:
            case 5:
                this.records = new RecordList(true);
                addDefaultObjects();
                break;
            default:
                throw new FontFormatException("Unknown metafile type.");
        }
        this.deviceContext = new DeviceContext(this);
        this.stateStack = new Stack2();
        this.bounds = new RectangleF(PointF.empty.deepCopy(), Environment.emptySize.copy());
        // Type 1, or a missing canvas, skips begin; playback itself still runs.
        if (this.environment.getType() != 1 && this.canvas != null) {
            this.canvas.begin();
        }
        processRecords();
        renderCallback.onComplete(this.done);
    }

    // Reserves one empty slot per record of the environment.
    private void addPlaceholderRecords() {
        int recordCount = this.environment.getRecordCount();
        // A record count of zero adds nothing and leaves the list empty.
        for (long i = 0; i < recordCount; i++) {
            this.records.add(null);
        }
    }

    protected abstract void processRecords();

    /**
     * Pushes bounds first and the current context second, then keeps drawing on a copy, so changes
     * made after this call are discarded by restoreState. The pushed bounds stay unchanged because
     * the bounds setters always replace the rectangle rather than mutate it.
     */
    void saveState() {
        this.stateStack.push(this.bounds);
        this.stateStack.push(this.deviceContext);
        this.deviceContext = this.deviceContext.copyState();
        this.canvas.onSave();
    }

    // Pops in reverse order of saveState: device context first, then bounds.
    void restoreState() {
        this.canvas.onRestore();
        this.deviceContext = (DeviceContext) this.stateStack.pop();
        this.bounds = TypeUtils.castTo(this.stateStack.pop(), RectangleF.class);
    }

    void setBoundsOrigin(PointF pointF) {
        // Keeps the size and moves only the corner, e.g. bounds (0,0,100,50) with point (10,20)
        // become (10,20,100,50).
        this.bounds = new RectangleF(pointF.getX(), pointF.getY(), this.bounds.getWidth(), this.bounds.getHeight());
    }

    void setBoundsSize(SizeF sizeF) {
        this.bounds = new RectangleF(this.bounds.getX(), this.bounds.getY(), sizeF.getWidth(), sizeF.getHeight());
    }

    private void addColorObject(Color2 color) {
        FontObject fontObject = new FontObject();
        // Black goes through the int overload with 1, and every other color through the Color2
        // overload.
        if (Color2.equals(color, Color2.black)) {
            fontObject.setColor(1);
        } else {
            fontObject.setColor(color);
        }
        this.records.add(fontObject);
    }

    private void addBrushObject(Color2 color) {
        BrushObject brushObject = new BrushObject();
        if (Color2.equals(color, Color2.black)) {
            brushObject.setColor(5);
        } else {
            brushObject.setColor(color);
        }
        this.records.add(brushObject);
    }

    private void addFontRecord(String str) {
        FontRecord fontRecord = new FontRecord();
        fontRecord.setName(str);
        this.records.add(fontRecord);
    }

    private void addEndRecord() {
        EndRecord endRecord = new EndRecord();
        this.records.add(endRecord);
    }

    // Fills the object table with the predefined stock objects.
    private void addDefaultObjects() {
        // Each call appends, so the order fixes every object's position: six color objects, four
        // brushes, five fonts, then the DefaultObjectsRecord at index 15, two more fonts and two
        // end records, twenty entries in all.
        addColorObject(Color2.white);
        addColorObject(Color2.gray);
        addColorObject(Color2.lightGray);
        addColorObject(new Color2(64, 64, 64));
        addColorObject(Color2.gray);
        addColorObject(Color2.black);
        addBrushObject(Color2.white);
        addBrushObject(Color2.gray);
        addBrushObject(Color2.black);
        addBrushObject(Color2.black);
        addFontRecord("Microsoft Sans Serif");
        addFontRecord("Courier New");
        addFontRecord("Microsoft Sans Serif");
        addFontRecord("Tahoma");
        addFontRecord("Microsoft Sans Serif");
        this.records.add(new DefaultObjectsRecord());
        addFontRecord("Microsoft Sans Serif");
        addFontRecord("Microsoft Sans Serif");
        addEndRecord();
        addEndRecord();
    }

    Environment getEnvironment() {
        return this.environment;
    }

    DeviceContext getDeviceContext() {
        return this.deviceContext;
    }

    RectangleF getBounds() {
        return this.bounds;
    }

    protected void drawRectangle(RectangleF rectangleF) {
        this.canvas.drawRect(toDeviceRect(rectangleF));
    }

    protected void drawEllipse(RectangleF rectangleF) {
        this.canvas.drawEllipse(toDeviceRect(rectangleF));
    }

    protected void scaleClipPath(SizeF sizeF) {
        // The requested size is multiplied by the world scale on each axis, e.g. width 2 with
        // scaleX 3 scales the clip path by 6.
        this.deviceContext.getClipPath().scale(sizeF.getWidth() * this.deviceContext.getWorldTransform().getScaleX(), sizeF.getHeight() * this.deviceContext.getWorldTransform().getScaleY());
    }

    protected void setTextColor(Color2 color) {
        this.deviceContext.setTextColor(color);
    }

    protected void setMapMode(int i) {
        // The mapping transform is rebuilt right after each mapping parameter changes, so later
        // drawing uses the new mapping.
        this.deviceContext.setMapMode(i);
        this.deviceContext.updateMappingTransform();
    }

    protected void setWindowOrigin(PointF pointF) {
        this.deviceContext.setWindowOrigin(pointF);
        this.deviceContext.updateMappingTransform();
    }

    protected void setWindowExtent(SizeF sizeF) {
        this.deviceContext.setWindowExtent(sizeF);
        this.deviceContext.updateMappingTransform();
    }

    protected void setOriginAndUpdate(PointF pointF) {
        // The update runs after the new bounds are stored, never before.
        setBoundsOrigin(pointF);
        this.deviceContext.updateMappingTransform();
    }

    protected void setSizeAndUpdate(SizeF sizeF) {
        setBoundsSize(sizeF);
        this.deviceContext.updateMappingTransform();
    }

    protected void addObject(GdiObject gdiObject) {
        this.records.add(gdiObject);
    }

    protected void selectObject(int i) {
        this.deviceContext.selectObject(i);
    }

    protected void addRecord(int i) {
        this.records.addRecord(i);
    }

    protected void setBackgroundMode(int i) {
        this.deviceContext.setBackgroundMode(i);
    }

    protected void setBackgroundColor(Color2 color) {
        this.deviceContext.setBackgroundColor(color);
    }

    protected void setTextAlignFlags(int i) {
        this.deviceContext.setTextAlignFlags(i);
    }

    protected void moveTo(PointF pointF) {
        // Only moves the current position and deactivates the canvas path; nothing is drawn.
        copyOriginTo(pointF);
        this.canvas.setPathActive(false);
    }

    protected void lineTo(PointF pointF) {
        // The canvas draws first and the position is updated afterward, so the stored origin
        // becomes the line's end point.
        this.canvas.lineTo(pointF);
        copyOriginTo(pointF);
    }

    protected void fillRectangle(RectangleF rectangleF) {
        // Unlike drawRectangle, the rectangle reaches the canvas as given, without the world
        // transform.
        this.canvas.fillRect(rectangleF);
    }

    PointF getOrigin() {
        // Returns the live instance; copyOriginTo overwrites it in place, so callers see later
        // moves.
        return this.origin;
    }

    void copyOriginTo(PointF pointF) {
        pointF.copyTo(this.origin);
    }

    RecordList getRecords() {
        return this.records;
    }

    static int toFillMode(int i) {
        // Code 1 maps to 0 and 2 to 1; for example 3 throws with "Unknown GDI fill mode[3]."
        switch (i) {
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                throw new FontFormatException(StringHelper.format("Unknown GDI fill mode[{0}].", new Object[]{Integer.valueOf(i)}));
        }
    }

    // Maps the rectangle's corners through the world transform.
    private RectangleF toDeviceRect(RectangleF rectangleF) {
        // Only the top-left and bottom-right corners are transformed, e.g. (10,10,20,30) under a
        // uniform scale of 2 gives corners (20,20) and (60,80), from which the result rectangle is
        // built.
        PointF[] pointFs = {new PointF(rectangleF.getX(), rectangleF.getY()), new PointF(rectangleF.getX() + rectangleF.getWidth(), rectangleF.getY() + rectangleF.getHeight())};
        this.deviceContext.getWorldTransform().transformPoints(pointFs);
        return RectangleF.fromCorners(pointFs[0].getX(), pointFs[0].getY(), pointFs[1].getX(), pointFs[1].getY());
    }

    protected void setViewportSize(SizeF sizeF) {
        // Sets the renderer's bounds and the context's viewport to the same size before rebuilding
        // the mapping.
        setBoundsSize(sizeF);
        this.deviceContext.applyViewportSize(sizeF);
        this.deviceContext.updateMappingTransform();
    }
}
