/*
 * A drawable element holding a single named position. It keeps its own copy of the position, and
 * isPrivate classifies it by the leading character of the name.
 */
package com.belvovio.search.internal.c.a.i.internal.render;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.system.SerializableAttribute;

@SerializableAttribute
public class NamedPointSegment extends Element2 {

	private PointF position;
	private final String name;

	public NamedPointSegment(PointF position, String name) {
		// Starts from a copy of PointF.empty and then copies the argument in, so the caller's
		// PointF is never shared with this element.
		this.position = PointF.empty.deepCopy();

		position.copyTo(this.position);
		this.name = name;
	}

	@Override
	public void accept(ElementVisitor visitor) {
		if (shouldVisit())
			visitor.visit(this);
	}

	public PointF getPosition() {
		return position;
	}

	public void setPosition(PointF value) {
		value.copyTo(this.position);
	}

	public String getName() {
		return name;
	}

	/**
	 * True only for names that begin with an underscore.
	 */
	public boolean isPrivate() {
		return StringHelper.startsWith(name, "_");
	}
}
