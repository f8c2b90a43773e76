/*
 * Describes one run of text to be drawn: its font, fill and outline colours, a packed location and
 * size, angle, bidi flag, clusters and hidden flag. The constructors chain down to the last one,
 * which rejects nulls and stores the text after the font's char mapper has rewritten it. X is read
 * from the low 32 bits of position as float bits and Y through CoordinateUtil, with top and bottom
 * offset by the font's ascent and descent. getDisplayText reorders right-to-left text for display,
 * buildMatrix and prepareTransform produce matrices, and accept hands the run to a RenderVisitor.
 */
package com.belvovio.search.internal.border.internal;

import com.belvovio.search.internal.formatting.Cluster;

/**
 * Represents a single text run.
 */
public class TextRun extends ColorValue implements Transformable, Fillable, VisitableElement {

	private Font font;
	private ColorValue2 color;
	private ColorValue2 outlineColor;
	/**
	 * Packed location: the low 32 bits are the float bits of X, as read by getX, and Y is
	 * extracted by CoordinateUtil.getY.
	 */
	private long position = 0;
	/**
	 * Packed size: the low 32 bits hold the width as float bits, and MathUtil.getHeight extracts
	 * the height.
	 */
	private long size = 0;
	/**
	 * Holds the text as rewritten by the font's char mapper, not the text passed in.
	 */
	private String text;
	/**
	 * Null until it is set or until prepareTransform builds one.
	 */
	private Matrix transform;
	private Pen fill;
	private RunBorder border;
	private float angle;
	private boolean bidi;
	private Cluster[] clusters;
	private boolean hidden;

	/**
	 * Initializes a new instance of the TextRun class.
	 */
	public TextRun(Font font, Brush fillStyle, long location, String text, float angle) {
		// A SolidBrush lends its colour; any other brush, or null, falls back to
		// DEFAULT_TEXT_COLOR, and the outline always takes DEFAULT_OUTLINE_COLOR.
		this(font, (fillStyle instanceof SolidBrush) ? ((SolidBrush) fillStyle).getColor() : ColorValue2.DEFAULT_TEXT_COLOR, ColorValue2.DEFAULT_OUTLINE_COLOR, location, text, angle);
	}

	public TextRun(Font font, ColorValue2 color, ColorValue2 outlineColor, long location, String text, float angle) {
		// The size is measured from the text as given, before the full constructor passes it
		// through the char mapper.
		this(font, color, outlineColor, location, text, font.measureText(text), angle);
	}

	public TextRun(Font font, ColorValue2 color, ColorValue2 outlineColor, long location, String text, long size, float angle) {
		// These shorter overloads only fill in defaults: bidi false, then clusters null, then
		// hidden false.
		this(font, color, outlineColor, location, text, size, angle, false);
	}

	public TextRun(Font font, ColorValue2 color, ColorValue2 outlineColor, long location, String text, long size, float angle, boolean bidi) {
		this(font, color, outlineColor, location, text, size, angle, bidi, null);
	}

	public TextRun(Font font, ColorValue2 color, ColorValue2 outlineColor, long location, String text, long size, float angle, boolean bidi, Cluster[] clusters) {
		this(font, color, outlineColor, location, text, size, angle, bidi, clusters, false);
	}

	public TextRun(Font font, ColorValue2 color, ColorValue2 outlineColor, long location, String text, long size, float angle, boolean bidi, Cluster[] clusters, boolean hidden) {
		// A null font, colour, outline colour or text is rejected with a NullPointerException
		// naming the argument; clusters may be null.
		if (font == null) {
			throw new NullPointerException("font");
		}
		if (color == null) {
			throw new NullPointerException("color");
		}
		if (outlineColor == null) {
			throw new NullPointerException("outlineColor");
		}
		if (text == null) {
			throw new NullPointerException("text");
		}
		this.font = font;
		this.color = color;
		this.outlineColor = outlineColor;
		this.position = location;
		this.text = font.getCharMapper().mapText(text);
		this.size = size;
		this.angle = angle;
		this.bidi = bidi;
		// The array is stored as given, so later changes made by the caller show through.
		this.clusters = clusters;
		this.hidden = hidden;
	}

	@Override
	public final void accept(RenderVisitor visitor) throws Exception {
		visitor.visit(this);
	}

	@Override
    public final ColorValue clone() {
		// Only transform, fill and font are replaced with new objects here; every other field
		// keeps what super.clone gave it.
		TextRun clone = (TextRun) super.clone();
		if (transform != null) {
			clone.transform = transform.copy();
		}
		if (fill != null) {
			clone.fill = fill.copy();
		}
		if (font != null) {
			// The new Font shares the original's face, size and char mapper.
			clone.font = new Font(font.getFace(), font.getSize(), font.getCharMapper());
		}
		return clone;
	}

	public final Matrix buildMatrix() {
		Matrix matrix;
		matrix = new Matrix();
		// skew around the run origin
		matrix.translate(Float.intBitsToFloat((int)position), CoordinateUtil.getY(this.position));
		matrix.multiply(new Matrix(1, 0, -0.34906584F, 1, 0, 0));
		matrix.translate(-(Float.intBitsToFloat((int)position)), -CoordinateUtil.getY(this.position));
		return matrix;
	}

	/**
	 * Gets the font.
	 */
	public final Font getFont() {
		return font;
	}

	/**
	 * Gets or sets the text fill.
	 */
	public final ColorValue2 getColor() {
		return color;
	}

	public final void setColor(ColorValue2 value) {
		color = value;
	}

	/**
	 * Gets or sets the text outline.
	 */
	public final ColorValue2 getOutlineColor() {
		return outlineColor;
	}

	public final void setOutlineColor(ColorValue2 value) {
		outlineColor = value;
	}

	/**
	 * Gets or sets the location.
	 */
	public final long getPosition() {
		return position;
	}

	public final void setPosition(long value) {
		position = value;
	}

	/**
	 * Gets the character codes.
	 */
	public final String getText() {
		return text;
	}

	public final String getDisplayText() {
		// Reordering happens only for bidi runs whose first char is right-to-left; empty text, and
		// text that starts left-to-right, are returned unchanged.
		if (bidi && (text.length() > 0 && CharUtil.isRightToLeft(text.charAt(0)))) {
			BidiBuffer descramble = new BidiBuffer();
			// Iterates by code point, so a surrogate pair enters the buffer as a single value.
			for (int charCode : new StringCodePoints(text)) {
				descramble.add(charCode);
				if (CharUtil.isTracked(charCode)) {
					CharTracker.track((char) charCode);
				}
			}
			// Reordering runs once, after every code point is in the buffer.
			descramble.reorder();

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < descramble.getCount(); i++) {
				// Each reordered code point is converted by CharUtil.toDisplayChar before it is
				// appended.
				CharUtil.append(sb, CharUtil.toDisplayChar(descramble.get(i)));
			}
			return sb.toString();
		} else {
			return text;
		}
	}

	/**
	 * Gets a value indicating whether the text is bidirectional.
	 */
	public final boolean isBidi() {
		return bidi;
	}

	/**
	 * Gets or sets the transformation matrix.
	 */
	@Override
	public final Matrix getTransform() {
		return transform;
	}

	@Override
	public final void setTransform(Matrix value) {
		transform = value;
	}

	/**
	 * Gets or sets the fill pen.
	 */
	@Override
	public final Pen getFill() {
		return fill;
	}

	@Override
	public final void setFill(Pen value) {
		fill = value;
	}

	/**
	 * Gets the top-left point of the run.
	 */
	public final long getBounds() {
		// Pairs X with getTop, so the point is the run's upper-left corner rather than position
		// itself.
		return CoordinateUtil.toPoint(Float.intBitsToFloat((int)position), getTop());
	}

	/**
	 * Gets or sets the run size.
	 */
	public final long getSize() {
		return size;
	}

	public final void setSize(long value) {
		size = value;
	}

	/**
	 * Gets the top line of the run.
	 */
	public final float getTop() {
		// Example: a Y of 100 and an ascent of 12 give a top of 88.
		return CoordinateUtil.getY(position) - font.getAscentPoints();
	}

	/**
	 * Gets the bottom line of the run.
	 */
	public final float getBottom() {
		// Example: a Y of 100 and a descent of 3 give a bottom of 103.
		return CoordinateUtil.getY(position) + font.getDescentPoints();
	}

	/**
	 * Gets the X coordinate of the run.
	 */
	public final float getX() {
		return Float.intBitsToFloat((int)position);
	}

	/**
	 * Gets or sets the text run border.
	 */
	public final RunBorder getBorder() {
		return border;
	}

	public final void setBorder(RunBorder value) {
		border = value;
	}

	/**
	 * Gets the angle of the run.
	 */
	public final float getAngle() {
		return angle;
	}

	public final void clear() {
		// Other fields, such as position and font, are kept.
		this.text = "";
		this.size = 0;
	}

	public final RectF toBounds() {
		// The width is the low 32 bits of size read as float bits, and the height comes from
		// MathUtil.getHeight.
		return new RectF(getX(), getTop(), Float.intBitsToFloat((int)size), MathUtil.getHeight(this.size));
	}

	public final void prepareTransform() {
		float ascent = font.getAscentPoints();
		float descent = font.getDescentPoints();

		Matrix matrix;
		// A frozen transform is copied instead of changed; an unfrozen one is changed in place.
		if (transform == null) {
			matrix = new Matrix();
		} else if (transform.isFrozen()) {
			matrix = transform.copy();
		} else {
			matrix = transform;
		}

		// Shifts by the ascent and half the descent, then rotates 270 degrees about position.
		matrix.translate(ascent, descent / 2);
		matrix.rotateAt(270, position);
		// Because the stored matrix is frozen, a later call copies it and adds another shift and
		// rotation, so each call stacks onto the last.
		matrix.freeze();
		transform = matrix;
	}

	public final Cluster[] getClusters() {
		// Null when a constructor without clusters was used.
		return clusters;
	}
	
	public final boolean isHidden() {
		return hidden;
	}
}
