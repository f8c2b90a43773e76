/*
 * Contract for a stroke's paint: attach reads it from a descriptor, save adds its entries to a
 * node, refresh re-reads it, and getModel supplies the renderer's fill.
 */
package com.belvovio.search.internal.c.a.i.internal.effects;

import com.belvovio.search.internal.common.graphics.imaging.internal.styles.ChangeNotifier;
import com.belvovio.search.internal.c.a.i.internal.nodes.ClassNode;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;

/**
 * Provides common functionality for all types of stroke paints
 */
public abstract class StrokePaint
{
	public abstract void attach(PsDescriptor source);

	public abstract void save(ClassNode target);

	public abstract void refresh();

	public abstract ChangeNotifier getModel();

}
