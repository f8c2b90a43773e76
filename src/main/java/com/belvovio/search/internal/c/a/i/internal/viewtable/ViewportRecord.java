/*
 * Holds the properties of one viewport table record. The constructor asks TagFactory for one tag
 * object per numeric code, passing the record itself and the fixed class name. Each result is cast
 * to Column, Cell, DwgString, DwgInt32 or BooleanTag and stored in its own field. Paired and
 * tripled codes are combined into Point2D and Point3D values through readPoint, each followed by
 * resetTag with the same class name and record. Callers then read the fields through getters; most
 * have setters that replace the stored reference, while some fields are fixed at construction and
 * two layer lists start empty.
 */
package com.belvovio.search.internal.c.a.i.internal.viewtable;

import com.belvovio.search.internal.external.imaging.core.internal.tags.BooleanTag;
import com.belvovio.search.internal.external.imaging.core.internal.tags.Cell;
import com.belvovio.search.internal.external.imaging.core.internal.tags.Column;
import com.belvovio.search.internal.external.imaging.core.internal.tags.DwgInt32;
import com.belvovio.search.internal.external.imaging.core.internal.tags.DwgString;
import com.belvovio.search.internal.external.imaging.core.internal.tags.TagFactory;
import com.belvovio.search.internal.c.a.i.internal.tables.NamedObject;
import com.belvovio.search.internal.external.imaging.core.internal.tables.Point2D;
import com.belvovio.search.internal.c.a.i.internal.tables.Point3D;
import com.belvovio.search.internal.external.imaging.core.system.collections.Generic.ObjectList;

/**
 * Every field is filled by the no-argument constructor, so a freshly built instance already has a
 * tag object or point in each slot except where a factory call returns null; the getters then hand
 * out those exact references.
 */
public class ViewportRecord extends NamedObject
{
    private boolean initialized = true;

    /**
     * Passed as the third argument to every TagFactory.getTag call and as the first argument to
     * every resetTag call, so all tags and points of this record are requested under one class
     * name.
     */
    private final static String CLASS_NAME = "AcDbViewportTableRecord";

    /**
     * Returns the tag fetched with code 361 as the constructor's last step; there is no setter, so
     * the reference stays the one created then.
     */
    public final DwgString getUcsTableRecord()
    {
        return m_ucsTableRecord;
    }

    /**
     * Fixed at construction from code 65 with no setter; callers that need a different value must
     * change the returned Column object itself.
     */
    public final Column getVisualStyleType()
    {
        return visualStyleType;
    }

    public final Column getGridLines()
    {
        return gridLines;
    }

    /**
     * Returns the list instance itself, not a copy, so anything added through this reference is
     * what later callers see; the constructor leaves it empty.
     */
    public final ObjectList<DwgString> getFrozenLayers()
    {
        return frozenLayers;
    }

    /**
     * Same sharing rule as the frozen list: one empty list created in the constructor and returned
     * by reference on every call.
     */
    public final ObjectList<DwgString> getLockedLayers()
    {
        return lockedLayers;
    }

    /**
     * Backed by the Cell fetched with code 45, which the constructor requests just before the view
     * height; no setter replaces it.
     */
    public final Cell getViewportSize()
    {
        return viewportSize;
    }



    /// <summary>
    /// Gets object identifier.
    /// </summary>	
    public final DwgString getRecordName()
    {
        return this.recordName;
    }

    /// <summary>
    /// Sets object identifier.
    /// </summary>
    public final void setRecordName(DwgString value)
    {
        this.recordName = value;
    }

    /**
     * Set first in the constructor, from code 2, through the public setter, which only stores the
     * reference.
     */
    private DwgString recordName;

    /// <summary>
    /// Gets flags.
    /// </summary>	
    public final Column getFlags()
    {
        return this.flags;
    }

    /// <summary>
    /// Sets flags.
    /// </summary>
    public final void setFlags(Column value)
    {
        this.flags = value;
    }

    /**
     * Filled from code 70 right after the two discarded factory calls, and before any point is
     * read.
     */
    private Column flags;

    /// <summary>
    /// Gets low-left corner of viewport.
    /// </summary>	
    public final Point2D getOrigin()
    {
        return this.origin;
    }

    /// <summary>
    /// Sets low-left corner of viewport.
    /// </summary>
    public final void setOrigin(Point2D value)
    {
        this.origin = value;
    }

    /**
     * Built from the code pair 10 and 20 by Point2D.readPoint, then resetTag is called on the
     * stored value with this record and the class name.
     */
    private Point2D origin;

    /// <summary>
    /// Gets upper-right corner of viewport.
    /// </summary>	
    public final Point2D getSecondPoint()
    {
        return this.secondPoint;
    }

    /// <summary>
    /// Sets upper-right corner of viewport.
    /// </summary>
    public final void setSecondPoint(Point2D value)
    {
        this.secondPoint = value;
    }

    private Point2D secondPoint;

    /// <summary>
    /// Gets view center point.
    /// </summary>	
    public final Point2D getThirdPoint()
    {
        return this.thirdPoint;
    }

    /// <summary>
    /// Sets view center point.
    /// </summary>
    public final void setThirdPoint(Point2D value)
    {
        this.thirdPoint = value;
    }

    private Point2D thirdPoint;

    /// <summary>
    /// Gets snap base point.
    /// </summary>	
    public final Point2D getFourthPoint()
    {
        return this.fourthPoint;
    }

    /// <summary>
    /// Sets snap base point.
    /// </summary>
    public final void setFourthPoint(Point2D value)
    {
        this.fourthPoint = value;
    }

    private Point2D fourthPoint;

    /// <summary>
    /// Gets snap spacing.
    /// </summary>	
    public final Point2D getFifthPoint()
    {
        return this.fifthPoint;
    }

    /// <summary>
    /// Sets snap spacing.
    /// </summary>
    public final void setFifthPoint(Point2D value)
    {
        this.fifthPoint = value;
    }

    /**
     * Like the other five 2D points, filled from a code pair in which the second code is the first
     * plus 10, here 14 and 24.
     */
    private Point2D fifthPoint;

    /// <summary>
    /// Gets grid spacing.
    /// </summary>	
    public final Point2D getSixthPoint()
    {
        return this.sixthPoint;
    }

    /// <summary>
    /// Sets grid spacing.
    /// </summary>
    public final void setSixthPoint(Point2D value)
    {
        this.sixthPoint = value;
    }

    private Point2D sixthPoint;

    /// <summary>
    /// Gets target point.
    /// </summary>	
    public final Point3D getTargetPoint()
    {
        return this.targetPoint;
    }

    /// <summary>
    /// Sets target point.
    /// </summary>
    public final void setTargetPoint(Point3D value)
    {
        this.targetPoint = value;
    }

    /**
     * Combines three codes, 16, 26 and 36, where each later code adds 10 to the one before, and is
     * reset like the 2D points.
     */
    private Point3D targetPoint;

    /// <summary>
    /// Gets view direction from target.
    /// </summary>	
    public final Point3D getDirection()
    {
        return this.direction;
    }

    /// <summary>
    /// Sets view direction from target.
    /// </summary>
    public final void setDirection(Point3D value)
    {
        this.direction = value;
    }

    private Point3D direction;

    /// <summary>
    /// Gets view height.
    /// </summary>	
    public final Cell getViewHeight()
    {
        return this.viewHeight;
    }

    /// <summary>
    /// Sets view height.
    /// </summary>
    public final void setViewHeight(Cell value)
    {
        this.viewHeight = value;
    }

    private Cell viewHeight;

    /// <summary>
    /// Gets view width.
    /// </summary>	
    public final Cell getViewWidth()
    {
        return this.viewWidth;
    }

    /// <summary>
    /// Sets view width.
    /// </summary>
    public final void setViewWidth(Cell value)
    {
        this.viewWidth = value;
    }

    /**
     * The constructor assigns this field directly from code 41 instead of calling setViewWidth;
     * the two are equivalent because the setter only assigns.
     */
    private Cell viewWidth;

    /// <summary>
    /// Gets front clip plane Z value.
    /// </summary>	
    public final Cell getFrontClip()
    {
        return this.frontClip;
    }

    /// <summary>
    /// Sets front clip plane Z value.
    /// </summary>
    public final void setFrontClip(Cell value)
    {
        this.frontClip = value;
    }

    private Cell frontClip;

    /// <summary>
    /// Gets back clip plane Z value.
    /// </summary>	
    public final Cell getBackClip()
    {
        return this.backClip;
    }

    /// <summary>
    /// Sets back clip plane Z value.
    /// </summary>
    public final void setBackClip(Cell value)
    {
        this.backClip = value;
    }

    private Cell backClip;

    /// <summary>
    /// Gets lens length.
    /// </summary>	
    public final Cell getLensLength()
    {
        return this.lensLength;
    }

    /// <summary>
    /// Sets lens length.
    /// </summary>
    public final void setLensLength(Cell value)
    {
        this.lensLength = value;
    }

    private Cell lensLength;

    /// <summary>
    /// Gets snap rotation angle.
    /// </summary>	
    public final Cell getSnapAngle()
    {
        return this.snapAngle;
    }

    /// <summary>
    /// Sets snap rotation angle.
    /// </summary>
    public final void setSnapAngle(Cell value)
    {
        this.snapAngle = value;
    }

    private Cell snapAngle;

    /// <summary>
    /// Gets view twist angle.
    /// </summary>	
    public final Cell getTwistAngle()
    {
        return this.twistAngle;
    }

    /// <summary>
    /// Sets view twist angle.
    /// </summary>
    public final void setTwistAngle(Cell value)
    {
        this.twistAngle = value;
    }

    private Cell twistAngle;

    /// <summary>
    /// Gets circle sides.
    /// </summary>	
    public final Column getCircleSides()
    {
        return this.circleSides;
    }

    /// <summary>
    /// Sets circle sides.
    /// </summary>
    public final void setCircleSides(Column value)
    {
        this.circleSides = value;
    }

    private Column circleSides;

    /// <summary>
    /// Gets status.
    /// </summary>	
    public final Column getStatus()
    {
        return this.status;
    }

    /**
     * Fixed at construction from code 76 and read-only here; it has no setter, unlike most
     * neighbouring properties.
     */
    public final Column getUcsPerViewport()
    {
        return ucsPerViewport;
    }

    /**
     * Together with ucsPerViewport, snapMode, shadePlot and gridSpacing, this field is assigned
     * only in the constructor, from codes 73, 76, 75, 77 and 78.
     */
    private Column status;

    private Column ucsPerViewport;

    public final DwgString getTextValue()
    {
        return this.textValue;
    }

    public final void setTextValue(DwgString textValue)
    {
        this.textValue = textValue;
    }

    /**
     * Filled from code 1 as the first of the block of setter calls that follows the creation of
     * the two layer lists.
     */
    private DwgString textValue;

    public final Column getRenderMode()
    {
        return this.renderMode;
    }

    public final void setRenderMode(Column renderMode)
    {
        this.renderMode = renderMode;
    }

    private Column renderMode;

    public final Column getViewMode()
    {
        return this.viewMode;
    }

    public final void setViewMode(Column viewMode)
    {
        this.viewMode = viewMode;
    }

    private Column viewMode;

    public final Column getUcsOrthoType()
    {
        return this.ucsOrthoType;
    }

    public final void setUcsOrthoType(Column ucsOrthoType)
    {
        this.ucsOrthoType = ucsOrthoType;
    }

    private Column ucsOrthoType;

    public final Column getSnapMode()
    {
        return this.snapMode;
    }

    /**
     * Fetched from code 75, the second factory call in the constructor, and exposed without a
     * setter.
     */
    private Column snapMode;

    public final Column getShadePlot()
    {
        return this.shadePlot;
    }

    private Column shadePlot;

    public final Column getGridSpacing()
    {
        return this.gridSpacing;
    }

    private Column gridSpacing;

    public final Point3D getUcsOrigin()
    {
        return this.ucsOrigin;
    }

    public final void setUcsOrigin(Point3D ucsOrigin)
    {
        this.ucsOrigin = ucsOrigin;
    }

    /**
     * Built from codes 110, 120 and 130; the X and Y axis points that follow use the same scheme
     * shifted by one, 111/121/131 and 112/122/132.
     */
    private Point3D ucsOrigin;

    public final Point3D getUcsXAxis()
    {
        return this.ucsXAxis;
    }

    public final void setUcsXAxis(Point3D ucsXAxis)
    {
        this.ucsXAxis = ucsXAxis;
    }

    private Point3D ucsXAxis;

    public final Point3D getUcsYAxis()
    {
        return this.ucsYAxis;
    }

    public final void setUcsYAxis(Point3D ucsYAxis)
    {
        this.ucsYAxis = ucsYAxis;
    }

    private Point3D ucsYAxis;

    public final DwgString getBackgroundHandle()
    {
        return backgroundHandle;
    }

    public final void setBackgroundHandle(DwgString backgroundHandle)
    {
        this.backgroundHandle = backgroundHandle;
    }

    private DwgString backgroundHandle;

    public final DwgString getVisualStyleHandle()
    {
        return this.visualStyleHandle;
    }

    public final void setVisualStyleHandle(DwgString value)
    {
        this.visualStyleHandle = value;
    }

    private DwgString visualStyleHandle;

    public final Column getUcsOrthoFlag()
    {
        return this.ucsOrthoFlag;
    }

    public final void setUcsOrthoFlag(Column value)
    {
        this.ucsOrthoFlag = value;
    }

    private Column ucsOrthoFlag;

    public final Cell getAmbientLight()
    {
        return this.ambientLight;
    }

    public final void setAmbientLight(Cell value)
    {
        this.ambientLight = value;
    }

    private Cell ambientLight;

    public final Column getSunStatus()
    {
        return this.sunStatus;
    }

    public final void setSunStatus(Column value)
    {
        this.sunStatus = value;
    }

    private Column sunStatus;

    public final Column getGridMajor()
    {
        return this.gridMajor;
    }

    public final void setGridMajor(Column value)
    {
        this.gridMajor = value;
    }

    private Column gridMajor;

    public final DwgString getSunHandle()
    {
        return this.sunHandle;
    }

    public final void setSunHandle(DwgString value)
    {
        this.sunHandle = value;
    }

    private DwgString sunHandle;

    public final DwgString getPlotStyleHandle()
    {
        return this.plotStyleHandle;
    }

    public final void setPlotStyleHandle(DwgString value)
    {
        this.plotStyleHandle = value;
    }

    private DwgString plotStyleHandle;

    public final DwgString getVisualStyleObject()
    {
        return this.visualStyleObject;
    }

    public final void setVisualStyleObject(DwgString value)
    {
        this.visualStyleObject = value;
    }

    private DwgString visualStyleObject;

    public final BooleanTag getBackgroundFlag()
    {
        return this.backgroundFlag;
    }

    public final void setBackgroundFlag(BooleanTag value)
    {
        this.backgroundFlag = value;
    }

    /**
     * The only BooleanTag in the record, fetched from code 292; a factory result of another type
     * would make the cast throw ClassCastException.
     */
    private BooleanTag backgroundFlag;

    public final Column getShadeMode()
    {
        return this.shadeMode;
    }

    public final void setShadeMode(Column value)
    {
        this.shadeMode = value;
    }

    private Column shadeMode;

    public final Cell getSunIntensity()
    {
        return this.sunIntensity;
    }

    public final void setSunIntensity(Cell value)
    {
        this.sunIntensity = value;
    }

    private Cell sunIntensity;

    public final Cell getAmbientIntensity()
    {
        return this.ambientIntensity;
    }

    public final void setAmbientIntensity(Cell value)
    {
        this.ambientIntensity = value;
    }

    private Cell ambientIntensity;

    public final Column getSunColorIndex()
    {
        return this.sunColorIndex;
    }

    public final void setSunColorIndex(Column sunColorIndex)
    {
        this.sunColorIndex = sunColorIndex;
    }

    private Column sunColorIndex;

    public final DwgInt32 getClipBoundary()
    {
        return this.clipBoundary;
    }

    public final void setClipBoundary(DwgInt32 clipBoundary)
    {
        this.clipBoundary = clipBoundary;
    }

    /**
     * The only DwgInt32 field, fetched from code 421; like every other cast here, a mismatched
     * factory result fails construction with ClassCastException.
     */
    private DwgInt32 clipBoundary;

    public final DwgString getDefaultLightHandle()
    {
        return this.defaultLightHandle;
    }

    public final void setDefaultLightHandle(DwgString defaultLightHandle)
    {
        this.defaultLightHandle = defaultLightHandle;
    }

    private DwgString defaultLightHandle;
    /**
     * These six fields have getters but no setters, so their references are decided in the
     * constructor: code 45, two new lists, codes 60 and 65, and code 361.
     */
    private Cell viewportSize;
    private ObjectList<DwgString> frozenLayers;
    private ObjectList<DwgString> lockedLayers;
    private Column gridLines;
    private Column visualStyleType;
    private DwgString m_ucsTableRecord;

    /// <summary>
    /// Initializes a new instance of the <see cref="ViewportRecord"/> class.
    /// </summary>
    public ViewportRecord()
    {
        // Each call passes this record, still under construction, to TagFactory, so the factory
        // sees an object whose later fields are still null when earlier tags are created.
        this.setRecordName((DwgString) TagFactory.getTag(2, this, CLASS_NAME));

        // The five tags fetched from here through gridSpacing are stored straight into fields that
        // have no setter.
        this.status = (Column) TagFactory.getTag(73, this, CLASS_NAME);

        this.snapMode = (Column) TagFactory.getTag(75, this, CLASS_NAME);

        this.shadePlot = (Column) TagFactory.getTag(77, this, CLASS_NAME);

        this.gridSpacing = (Column) TagFactory.getTag(78, this, CLASS_NAME);

        // Codes 65 and 60 are requested before the discarded calls and the flags tag, so they come
        // early in the sequence of factory requests for this record.
        this.visualStyleType = (Column) TagFactory.getTag(65, this, CLASS_NAME);

        this.gridLines = (Column) TagFactory.getTag(60, this, CLASS_NAME);

        // created for this record, results are not kept
        TagFactory.getTag(1001, this, CLASS_NAME);

        // The return value is dropped, so this call matters only through whatever getTag does with
        // this record and class name; it runs before the flags tag, keeping that order of
        // requests.
        TagFactory.getTag(1070, this, CLASS_NAME);

        this.setFlags((Column) TagFactory.getTag(70, this, CLASS_NAME));

        // The getter must follow the setter, because resetTag is called on the value just stored;
        // if readPoint returned null, this line would throw NullPointerException.
        this.setOrigin(Point2D.readPoint(10, 20));
        getOrigin().resetTag(CLASS_NAME, this);

        this.setSecondPoint(Point2D.readPoint(11, 21));
        getSecondPoint().resetTag(CLASS_NAME, this);

        this.setThirdPoint(Point2D.readPoint(12, 22));
        getThirdPoint().resetTag(CLASS_NAME, this);

        this.setFourthPoint(Point2D.readPoint(13, 23));
        getFourthPoint().resetTag(CLASS_NAME, this);

        this.setFifthPoint(Point2D.readPoint(14, 24));
        getFifthPoint().resetTag(CLASS_NAME, this);

        this.setSixthPoint(Point2D.readPoint(15, 25));
        getSixthPoint().resetTag(CLASS_NAME, this);

        // The two 3D points follow the same set-then-reset pattern as the six 2D points above,
        // using three codes each.
        this.setTargetPoint(Point3D.readPoint(16, 26, 36));
        getTargetPoint().resetTag(CLASS_NAME, this);

        this.setDirection(Point3D.readPoint(17, 27, 37));
        getDirection().resetTag(CLASS_NAME, this);

        // Requested before the height, clip and lens Cells, so code 45 is fetched ahead of 42, 43,
        // 44, 40 and 41 even though those fields are declared earlier.
        this.viewportSize = (Cell) TagFactory.getTag(45, this, CLASS_NAME);

        this.setViewHeight((Cell) TagFactory.getTag(42, this, CLASS_NAME));

        this.setFrontClip((Cell) TagFactory.getTag(43, this, CLASS_NAME));

        this.setBackClip((Cell) TagFactory.getTag(44, this, CLASS_NAME));

        this.setLensLength((Cell) TagFactory.getTag(40, this, CLASS_NAME));

        this.viewWidth = (Cell) TagFactory.getTag(41, this, CLASS_NAME);

        this.setSnapAngle((Cell) TagFactory.getTag(50, this, CLASS_NAME));

        this.setTwistAngle((Cell) TagFactory.getTag(51, this, CLASS_NAME));

        this.setCircleSides((Column) TagFactory.getTag(72, this, CLASS_NAME));

        this.ucsPerViewport = (Column) TagFactory.getTag(76, this, CLASS_NAME);

        // Both lists start empty and no code in the constructor adds to them; they are populated,
        // if at all, through the references returned by the getters.
        this.frozenLayers = new ObjectList<DwgString>();

        this.lockedLayers = new ObjectList<DwgString>();

        // From here each value is stored through its setter, which behaves the same as a direct
        // assignment because every setter only stores the reference.
        this.setTextValue((DwgString) TagFactory.getTag(1, this, CLASS_NAME));
        this.setRenderMode((Column) TagFactory.getTag(281, this, CLASS_NAME));
        this.setViewMode((Column) TagFactory.getTag(71, this, CLASS_NAME));
        this.setUcsOrthoType((Column) TagFactory.getTag(74, this, CLASS_NAME));
        // Each UCS point is reset right after it is stored, so a failure in resetTag stops
        // construction before the later handle and lighting tags are fetched.
        this.setUcsOrigin(Point3D.readPoint(110, 120, 130));
        getUcsOrigin().resetTag(CLASS_NAME, this);
        this.setUcsXAxis(Point3D.readPoint(111, 121, 131));
        getUcsXAxis().resetTag(CLASS_NAME, this);
        this.setUcsYAxis(Point3D.readPoint(112, 122, 132));
        getUcsYAxis().resetTag(CLASS_NAME, this);
        this.setBackgroundHandle((DwgString) TagFactory.getTag(345, this, CLASS_NAME));
        this.setVisualStyleHandle((DwgString) TagFactory.getTag(346, this, CLASS_NAME));
        this.setUcsOrthoFlag((Column) TagFactory.getTag(79, this, CLASS_NAME));
        this.setAmbientLight((Cell) TagFactory.getTag(146, this, CLASS_NAME));
        this.setSunStatus((Column) TagFactory.getTag(170, this, CLASS_NAME));
        this.setGridMajor((Column) TagFactory.getTag(61, this, CLASS_NAME));
        this.setSunHandle((DwgString) TagFactory.getTag(332, this, CLASS_NAME));
        this.setPlotStyleHandle((DwgString) TagFactory.getTag(333, this, CLASS_NAME));
        this.setVisualStyleObject((DwgString) TagFactory.getTag(348, this, CLASS_NAME));
        // Fetched as a BooleanTag rather than a Column, so the factory must return that type for
        // code 292 or construction fails at the cast.
        this.setBackgroundFlag((BooleanTag) TagFactory.getTag(292, this, CLASS_NAME));
        this.setShadeMode((Column) TagFactory.getTag(282, this, CLASS_NAME));
        this.setAmbientIntensity((Cell) TagFactory.getTag(141, this, CLASS_NAME));
        this.setSunIntensity((Cell) TagFactory.getTag(142, this, CLASS_NAME));
        this.setSunColorIndex((Column) TagFactory.getTag(63, this, CLASS_NAME));
        // Code 421 is the only one read into a DwgInt32; the surrounding lighting values use Cell
        // and Column.
        this.setClipBoundary((DwgInt32) TagFactory.getTag(421, this, CLASS_NAME));
        this.setDefaultLightHandle((DwgString) TagFactory.getTag(431, this, CLASS_NAME));

        // Assigned last, straight into the field with no setter, after every other tag and point
        // has been created for this record.
        this.m_ucsTableRecord = (DwgString) TagFactory.getTag(361, this, CLASS_NAME);
    }
}
