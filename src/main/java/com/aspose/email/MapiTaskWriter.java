/*
 * Wraps a MapiTask save as a StreamWriteAction: the constructor hands the OutputStream to the base
 * class and keeps the task and format, and write passes its argument and that format to
 * MapiTask.saveTo.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.io.OutputStream;

class MapiTaskWriter extends StreamWriteAction
{
	int format;
	MapiTask task;

	MapiTaskWriter(OutputStream output, MapiTask task, int format)
	{
		super(output);
		this.task = task;
		this.format = format;
	}

	/**
	 * Saves object to specified stream.
	 * @param output Output stream
	 */
	@Override
	public void write(e output)
	{
		task.saveTo(output, format);
	}	
	
}
