/*
 * A text element that stores its string, font and size, and reports its bounds as a rectangle at
 * the inherited location with that stored size. Visitors reach it through accept, which
 * PathTransformer uses to add these bounds to its union.
 */
package com.belvovio.search.internal.c.a.i.internal.render;

import com.belvovio.search.internal.geometry.matrix.FontDescriptor;
import com.belvovio.search.internal.font.table.FontRepository;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.c.a.i.system.SerializableAttribute;

@SerializableAttribute
public class TextSegment extends RenderElement {
	private String text;
	/**
	 * Owned by this element: setBounds copies into it, and getBounds2 returns it live.
	 */
	private SizeF bounds = new SizeF();
	private FontDescriptor font;

	public TextSegment() {
		this.font = defaultFont;
	}


	public SizeF getBounds2() {
		return this.bounds;
	}

	public void setBounds(SizeF bounds) {
		bounds.copyTo(this.bounds);
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public FontDescriptor getFont() {
		return this.font;
	}

	public void setFont(FontDescriptor font) {
		this.font = font;
	}

	/**
	 * A static field, so it is set when the class initializes, before any constructor reads it.
	 * Every instance created by the constructor shares this one font object until setFont replaces
	 * it.
	 */
	private static final FontDescriptor defaultFont = FontRepository.getDefault().createFont("Times New Roman", 12f, 0);

	@Override
	public void accept(ElementVisitor visitor) {
		if (shouldVisit())
			visitor.visit(this);
	}

	@Override
	public RectangleF getBounds() {
		// Builds a new rectangle on each call, so changes to the result do not affect the stored
		// size.
		return new RectangleF(getLocation(), this.bounds);
	}
}
