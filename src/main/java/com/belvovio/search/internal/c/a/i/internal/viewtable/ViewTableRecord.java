package com.belvovio.search.internal.c.a.i.internal.viewtable;

import com.belvovio.search.internal.c.a.i.internal.tables.Point3D;
import com.belvovio.search.internal.c.a.i.internal.tables.Point2D2;
import com.belvovio.search.internal.c.a.i.internal.tables.NamedObject;
import com.belvovio.search.internal.bundled.cad.imaging.internal.tags.DwgString;
import com.belvovio.search.internal.bundled.cad.imaging.internal.tags.Column;
import com.belvovio.search.internal.bundled.cad.imaging.internal.tags.Cell;
import com.belvovio.search.internal.bundled.cad.imaging.internal.tags.TagFactory;

/// <summary>
/// Represents view table record object.
/// </summary>
public class ViewTableRecord extends NamedObject {
	/// <summary>
	/// Gets the record name.
	/// </summary>
	private final DwgString name;

	/// <summary>
	/// Gets the view table flags.
	/// </summary>
	private final Column flags;

	/// <summary>
	/// Gets the view height.
	/// </summary>
	private final Cell height;

	/// <summary>
	/// Gets the view center point.
	/// </summary>
	private Point2D2 center;

	/// <summary>
	/// Gets the view width.
	/// </summary>
	private final Cell width;

	/// <summary>
	/// Gets the view direction.
	/// </summary>
	private Point3D direction;

	/// <summary>
	/// Gets the target point.
	/// </summary>
	private Point3D target;

	/// <summary>
	/// Gets the front clip offset.
	/// </summary>
	private final Cell frontClip;

	/// <summary>
	/// Gets the back clip offset.
	/// </summary>
	private final Cell backClip;

	/// <summary>
	/// Gets the twist angle.
	/// </summary>
	private final Cell twist;

	/// <summary>
	/// Gets the lens length.
	/// </summary>
	private final Cell lensLength;

	/// <summary>
	/// Gets the View mode.
	/// </summary>
	private final Column viewMode;

	/// <summary>
	/// Gets the render mode.
	/// </summary>
	private Column renderMode;

	/// <summary>
	/// Gets the background handle.
	/// </summary>
	private final DwgString backgroundHandle;

	/// <summary>
	/// Gets the visual style handle.
	/// </summary>
	private final DwgString visualStyleHandle;

	/// <summary>
	/// Gets the sun handle.
	/// </summary>
	private final DwgString sunHandle;

	/// <summary>
	/// Gets the default lighting handle.
	/// </summary>
	private final DwgString defaultLightingHandle;

	/// <summary>
	/// Gets the view UCS origin point.
	/// </summary>
	private Point3D ucsOrigin;

	/// <summary>
	/// Gets the view UCS x axis.
	/// </summary>
	private Point3D ucsXAxis;

	/// <summary>
	/// Gets the view UCS y axis.
	/// </summary>
	private Point3D ucsYAxis;

	/// <summary>
	/// Gets the view UCS ortho type.
	/// </summary>
	private final Column ucsOrthoType;

	/// <summary>
	/// Gets the view UCS elevation.
	/// </summary>
	private final Cell ucsElevation;

	/// <summary>
	/// Gets the live section handle.
	/// </summary>
	private final DwgString liveSectionHandle;

	/// <summary>
	/// Gets the section handle.
	/// </summary>
	private final DwgString sectionHandle;

	/// <summary>
	/// Gets the view UCS index.
	/// </summary>
	private Column ucsIndex;

	/// <summary>
	/// Gets the ortho view type.
	/// </summary>
	private Column orthoFlag;

	/// <summary>
	/// Initializes a new instance of the <see cref = "ViewTableRecord"/> class.
	/// </summary>
	public ViewTableRecord() {
		// Every tag and point below is registered under this one subclass marker, so changing the
		// string moves all fields of the record together.
		String subclassMarker = "AcDbViewTableRecord";
		// Each cast assumes the factory returns the matching tag type for the given code; a
		// mismatch fails here with a ClassCastException, when the record is built.
		this.name = (DwgString) TagFactory.create(2, this,
				subclassMarker);
		this.flags = (Column) TagFactory.create(70, this,
				subclassMarker);
		this.height = (Cell) TagFactory.create(40, this,
				subclassMarker);
		// Points are built from one code per axis, with codes stepping by 10 (10 and 20 here).
		// They are then attached with the same marker and owner as the plain tags.
		this.center = Point2D2.fromCodes(10, 20);
		this.center.attach(subclassMarker,
				this);
		this.width = (Cell) TagFactory.create(41, this,
				subclassMarker);
		// Same pattern in three axes: 11, 21 and 31 for x, y and z.
		this.direction = Point3D.fromCodes(11, 21, 31);
		this.direction
				.attach(subclassMarker, this);
		this.target = Point3D.fromCodes(12, 22, 32);
		this.target.attach(subclassMarker,
				this);
		this.frontClip = (Cell) TagFactory.create(42, this,
				subclassMarker);
		this.backClip = (Cell) TagFactory.create(43, this,
				subclassMarker);
		this.twist = (Cell) TagFactory.create(44, this,
				subclassMarker);
		this.lensLength = (Cell) TagFactory.create(50, this,
				subclassMarker);
		this.viewMode = (Column) TagFactory.create(71, this,
				subclassMarker);
		// Unlike most tags, this one, ucsIndex and orthoFlag are kept in non-final fields, and
		// their getters return the Column itself rather than an unwrapped value.
		this.renderMode = (Column) TagFactory.create(281, this,
				subclassMarker);
		this.ucsIndex = (Column) TagFactory.create(72, this,
				subclassMarker);
		this.orthoFlag = (Column) TagFactory.create(73, this,
				subclassMarker);
		this.backgroundHandle = (DwgString) TagFactory.create(332, this,
				subclassMarker);
		this.visualStyleHandle = (DwgString) TagFactory.create(334, this,
				subclassMarker);
		this.sunHandle = (DwgString) TagFactory.create(348, this,
				subclassMarker);
		this.defaultLightingHandle = (DwgString) TagFactory.create(361, this,
				subclassMarker);
		// The UCS points use the same 10-step pattern from a base of 110, 111 and 112, for example
		// 110, 120 and 130 for the origin.
		this.ucsOrigin = Point3D.fromCodes(110, 120, 130);
		this.ucsOrigin
				.attach(subclassMarker, this);
		this.ucsXAxis = Point3D.fromCodes(111, 121, 131);
		this.ucsXAxis
				.attach(subclassMarker, this);
		this.ucsYAxis = Point3D.fromCodes(112, 122, 132);
		this.ucsYAxis
				.attach(subclassMarker, this);
		this.ucsOrthoType = (Column) TagFactory.create(79, this,
				subclassMarker);
		this.ucsElevation = (Cell) TagFactory.create(146, this,
				subclassMarker);
		this.liveSectionHandle = (DwgString) TagFactory.create(345, this,
				subclassMarker);
		this.sectionHandle = (DwgString) TagFactory.create(346, this,
				subclassMarker);
	}

	/// <summary>
	/// Gets the record name.
	/// </summary>
	public final String getName() {
		// The string comes straight from the tag. If the tag holds no value and getValue returns
		// null, so does this.
		return this.name.getValue();
	}

	/// <summary>
	/// Gets the view table flags.
	/// </summary>
	public final short getFlags() {
		// shortValue narrows the stored number, so a value outside the short range is not returned
		// intact. A null value from getValue throws here.
		return this.flags.getValue().shortValue();
	}

	/// <summary>
	/// Gets the view height.
	/// </summary>
	public final double getHeight() {
		// Unwraps the stored number, so a null value throws a NullPointerException instead of
		// returning a default.
		return this.height.getValue().doubleValue();
	}

	/// <summary>
	/// Gets the view center point.
	/// </summary>
	public final Point2D2 getCenter() {
		// Returns the attached point object itself, so changes made through it change this record.
		return this.center;
	}

	/// <summary>
	/// Gets the view width.
	/// </summary>
	public final double getWidth() {
		return this.width.getValue().doubleValue();
	}

	/// <summary>
	/// Gets the view direction.
	/// </summary>
	public final Point3D getDirection() {
		return this.direction;
	}

	/// <summary>
	/// Gets the target point.
	/// </summary>
	public final Point3D getTarget() {
		return this.target;
	}

	/// <summary>
	/// Gets the front clip offset.
	/// </summary>
	public final double getFrontClip() {
		return this.frontClip.getValue().doubleValue();
	}

	/// <summary>
	/// Gets the back clip offset.
	/// </summary>
	public final double getBackClip() {
		return this.backClip.getValue().doubleValue();
	}

	/// <summary>
	/// Gets the twist angle.
	/// </summary>
	public final double getTwist() {
		return this.twist.getValue().doubleValue();
	}

	/// <summary>
	/// Gets the lens length.
	/// </summary>
	public final double getLensLength() {
		return this.lensLength.getValue().doubleValue();
	}

	/// <summary>
	/// Gets the View mode.
	/// </summary>
	public final short getViewMode() {
		return this.viewMode.getValue().shortValue();
	}

	/// <summary>
	/// Gets the view UCS index.
	/// </summary>
	public final Column getUcsIndex() {
		// Hands out the tag object rather than its value, so callers read or change it through the
		// Column directly.
		return this.ucsIndex;
	}

	/// <summary>
	/// Gets the ortho view type.
	/// </summary>
	public final Column getOrthoFlag() {
		return this.orthoFlag;
	}

	/// <summary>
	/// Gets the render mode.
	/// </summary>
	public final Column getRenderMode() {
		return this.renderMode;
	}

	/// <summary>
	/// Gets the background handle.
	/// </summary>
	public final String getBackgroundHandle() {
		return this.backgroundHandle.getValue();
	}

	/// <summary>
	/// Gets the visual style handle.
	/// </summary>
	public final String getVisualStyleHandle() {
		return this.visualStyleHandle.getValue();
	}

	/// <summary>
	/// Gets the sun handle.
	/// </summary>
	public final String getSunHandle() {
		return this.sunHandle.getValue();
	}

	/// <summary>
	/// Gets the default lighting handle.
	/// </summary>
	public final String getDefaultLightingHandle() {
		return this.defaultLightingHandle.getValue();
	}

	/// <summary>
	/// Gets the view UCS origin point.
	/// </summary>
	public final Point3D getUcsOrigin() {
		return this.ucsOrigin;
	}

	/// <summary>
	/// Gets the view UCS x axis.
	/// </summary>
	public final Point3D getUcsXAxis() {
		return this.ucsXAxis;
	}

	/// <summary>
	/// Gets the view UCS y axis.
	/// </summary>
	public final Point3D getUcsYAxis() {
		return this.ucsYAxis;
	}

	/// <summary>
	/// Gets the view UCS ortho type.
	/// </summary>
	public final short getUcsOrthoType() {
		return this.ucsOrthoType.getValue().shortValue();
	}

	/// <summary>
	/// Gets the view UCS elevation.
	/// </summary>
	public final double getUcsElevation() {
		return this.ucsElevation.getValue().doubleValue();
	}

	/// <summary>
	/// Gets the live section handle.
	/// </summary>
	public final String getLiveSectionHandle() {
		return this.liveSectionHandle.getValue();
	}

	/// <summary>
	/// Gets the section handle.
	/// </summary>
	public final String getSectionHandle() {
		return this.sectionHandle.getValue();
	}
}
