/*
 * Holds a theme's named lists of background fills, fills, line styles and effect styles, each
 * addressed by index. Each add method appends an item and returns its index, and the matching
 * getter takes that index back. Getters never fail on a too-high index: they clamp to the last
 * item, and on an empty list they return a new default style. deepClone gives the copy its own
 * lists.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ListUtil;
import java.util.ArrayList;

final class ThemeStyleList implements Cloneable
{
	/**
	 * Starts from a shallow field copy, so name is shared, then replaces each list. Background
	 * fills, fills and lines get per-item copies, while effects goes through ListUtil.copy.
	 */
	final ThemeStyleList deepClone()
	{
		ThemeStyleList res = (ThemeStyleList)memberwiseClone();
		res.backgroundFills = new ArrayList<FillStyle2>();
		for (FillStyle2 fs : backgroundFills)
			ListUtil.add(res.backgroundFills, fs.copy());
		res.fills = new ArrayList<FillStyle2>();
		for (FillStyle2 fs : fills)
			ListUtil.add(res.fills, fs.copy());
		res.lines = new ArrayList<ThemeLineStyle>();
		for (ThemeLineStyle ls : lines)
			ListUtil.add(res.lines, ls.copy());
		res.effects = ListUtil.copy(effects);
		return res;
	}
	
	/**
	 * Clamping example: with three background fills, idx 7 returns the one at index 2. A negative
	 * idx is not clamped, and ArrayList.get throws IndexOutOfBoundsException.
	 */
	final FillStyle2 getBackgroundFillStyle(int idx)
	{
		if (backgroundFills.size() == 0) return new NoFillStyle();
		if (idx >= backgroundFills.size()) idx = backgroundFills.size() - 1;
		return backgroundFills.get(idx);
	}
	
	final int addBackgroundFill(FillStyle2 fill)
	{
		ListUtil.add(backgroundFills, fill);
		return backgroundFills.size() - 1;
	}
	
	final FillStyle2 getFillStyle(int idx)
	{
		if (fills.size() == 0) return new NoFillStyle();
		if (idx >= fills.size()) idx = fills.size() - 1;
		return fills.get(idx);
	}
	
	final int addFill(FillStyle2 fill)
	{
		ListUtil.add(fills, fill);
		return fills.size() - 1;
	}
	
	final ThemeLineStyle getLineStyle(int idx)
	{
		if (lines.size() == 0) return new ThemeLineStyle();
		if (idx >= lines.size()) idx = lines.size() - 1;
		return lines.get(idx);
	}
	
	final int addLine(ThemeLineStyle lineStyle)
	{
		ListUtil.add(lines, lineStyle);
		return lines.size() - 1;
	}
	
	final EffectStyle getEffectStyle(int idx)
	{
		if (effects.size() == 0) return new EffectStyle();
		if (idx >= effects.size()) idx = effects.size() - 1;
		return effects.get(idx);
	}
	
	final int addEffect(EffectStyle effect)
	{
		ListUtil.add(effects, effect);
		return effects.size() - 1;
	}
	
	final String getName() { return name; }
	final void setName(String value) { name = value; }
	
	final int getBackgroundFillCount() { return backgroundFills.size(); }
	final int getFillCount() { return fills.size(); }
	final int getLineCount() { return lines.size(); }
	final int getEffectCount() { return effects.size(); }

	/**
	 * Object.clone makes the field-by-field copy; since the class implements Cloneable, the catch
	 * only turns the checked exception into an unchecked one.
	 */
	private Object memberwiseClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private String name;
	/**
	 * The lists start empty, so getters and counts work before anything is added.
	 */
	private ArrayList<FillStyle2> backgroundFills = new ArrayList<FillStyle2>(), fills = new ArrayList<FillStyle2>();
	private ArrayList<ThemeLineStyle> lines = new ArrayList<ThemeLineStyle>();
	private ArrayList<EffectStyle> effects = new ArrayList<EffectStyle>();
}
