/*
 * Exposes a Color2 container plus integer width and height, each read and set through paired
 * accessors.
 */
package com.belvovio.search.internal.c.a.i.internal.transform;

import com.belvovio.search.internal.imaging.Color2;

public interface ISized
{
	public Color2 getContainer();

	public void setContainer(Color2 value);

	public int getWidth();

	public void setWidth(int value);

	public int getHeight();

	public void setHeight(int value);
}
