/*
 * Holds one scored text block result (label, line count, score, rank, text and an element list),
 * filled through package-private setters and read through public getters.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.lib.core.net.base.runtime.system.ElementList;

class TextBlockInfo extends ResultBase
{
	private String label;
	private String source;
	private int offset;
	/**
	 * Created together with the object, so getElements never returns null and callers work on this
	 * same list.
	 */
	private ElementList elements = new ElementList();
	private int lineCount;
	private String text;
	private int score;
	private int rank;
	
	public final String getLabel()
	{
		return label;
	}
	
	final void setLabel(String value)
	{
		label = value;
	}
	
	final void setSource(String value)
	{
		source = value;
	}
	
	final void setOffset(int value)
	{
		offset = value;
	}
	
	public final ElementList getElements()
	{
		return elements;
	}
	
	/**
	 * Appends to the target without clearing it, so repeated calls add the same elements again.
	 */
	final void copyTo(ElementList target)
	{
		target.addAll(elements);
	}
	
	public final String getText()
	{
		return text;
	}
	
	final void setText(String value)
	{
		text = value;
	}
	
	public final int getLineCount()
	{
		return lineCount;
	}
	
	final void setLineCount(int value)
	{
		lineCount = value;
	}
	
	public final int getScore()
	{
		return score;
	}
	
	final void setScore(int value)
	{
		score = value;
	}
	
	public final int getRank()
	{
		return rank;
	}
	
	final void setRank(int value)
	{
		rank = value;
	}
	
	@Override
	public String toString()
	{
		return StringHelper.format(StringDecoder.decode(new byte[] { }),
			new Object[] { Integer.valueOf(getLineCount()), Integer.valueOf(getScore()), Integer.valueOf(getRank()),
			super.toString(), getElements().toDisplayString(), getText() });
	}
}
