/*
 * Groups the records of a vector path shape into subpaths and keeps flags read from that shape.
 * The constructor calls buildSubpaths once, which walks the records in order: each start record
 * opens a new group, point records gather into the current group, and a close record affects only
 * the closed flag. After construction only setMatrix replaces a field.
 */
package com.belvovio.metadata.internal.engine.graphics.imaging.internal.paths;

import com.belvovio.metadata.internal.engine.graphics.imaging.internal.paths.PathMatrix;
import com.belvovio.metadata.internal.engine.graphics.imaging.RenderingSettings;
import com.belvovio.metadata.internal.engine.graphics.imaging.internal.runtime.Operators;
import com.belvovio.metadata.internal.engine.graphics.imaging.internal.shapes.VectorPathShape;

public class PathData 
{
	private boolean closed;
	private com.belvovio.metadata.internal.engine.graphics.imaging.system.collections.Generic.List<Subpath> subpaths;
	private PathMatrix matrix = new PathMatrix();
	private int count;
	private boolean hasStroke;
	private boolean hasFill;
	private boolean hasClip;

	public final boolean isClosed() 
	{
		return closed;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this object.
	 */
	public final com.belvovio.metadata.internal.engine.graphics.imaging.system.collections.Generic.List<Subpath> getSubpaths() 
	{
		return subpaths;
	}

	/**
	 * Both matrix accessors go through PathMatrix.copy() instead of handing out or storing the
	 * caller's object; the matrix starts as a new PathMatrix and is never derived from the shape.
	 */
	public final PathMatrix getMatrix() 
	{
		return matrix.copy();
	}
	public final void setMatrix(PathMatrix value) 
	{
		matrix = value.copy();
	}

	public final int getCount() 
	{
		return count;
	}

	public final boolean hasStroke() 
	{
		return hasStroke;
	}

	public final boolean hasFill() 
	{
		return hasFill;
	}

	public final boolean hasClip() 
	{
		return hasClip;
	}

	public PathData(VectorPathShape path, RenderingSettings renderingSettings) 
	{
		buildSubpaths(path, renderingSettings);
	}

	/**
	 * Example: records Start A, P1, P2, Start B, P3, Close give two subpaths, (A, [P1, P2]) and
	 * (B, [P3]), and closed comes from the Close record; records of any other type are skipped.
	 */
	private void buildSubpaths(VectorPathShape path, RenderingSettings renderingSettings) 
	{
		com.belvovio.metadata.internal.engine.graphics.imaging.system.collections.Generic.List<Subpath> subpaths = new com.belvovio.metadata.internal.engine.graphics.imaging.system.collections.Generic.List<Subpath>();
		
		com.belvovio.metadata.internal.engine.graphics.imaging.fileformats.core.vectorpaths.SubpathStartRecord currentMoveTo = null;
		com.belvovio.metadata.internal.engine.graphics.imaging.system.collections.Generic.List<com.belvovio.metadata.internal.engine.graphics.imaging.fileformats.core.vectorpaths.PathPointRecord> commands = new com.belvovio.metadata.internal.engine.graphics.imaging.system.collections.Generic.List<com.belvovio.metadata.internal.engine.graphics.imaging.fileformats.core.vectorpaths.PathPointRecord>();
		com.belvovio.metadata.internal.engine.graphics.imaging.fileformats.core.vectorpaths.ClosePathRecord currentClosePathCommand = null;
		for (com.belvovio.metadata.internal.engine.graphics.imaging.fileformats.core.vectorpaths.VectorPathRecord vectorPathEntry : path.getRecords()) 
		{
			if (Operators.is(vectorPathEntry, com.belvovio.metadata.internal.engine.graphics.imaging.fileformats.core.vectorpaths.SubpathStartRecord.class)) 
			{
				// A start record begins a new subpath, so the pending point records are flushed first.
				if (commands.size() > 0) 
				{
					subpaths.addItem(new Subpath(currentMoveTo, commands, renderingSettings));
					commands.clear();
				}
				// A start record with no point records before the next start is simply replaced
				// here without producing a subpath, so Start A, Start B, P1 yields only (B, [P1]).
				currentMoveTo = (com.belvovio.metadata.internal.engine.graphics.imaging.fileformats.core.vectorpaths.SubpathStartRecord)vectorPathEntry;
			}
			else if (Operators.is(vectorPathEntry, com.belvovio.metadata.internal.engine.graphics.imaging.fileformats.core.vectorpaths.PathPointRecord.class)) 
			{
				// Point records that come before any start record are grouped with a null start
				// record.
				commands.addItem((com.belvovio.metadata.internal.engine.graphics.imaging.fileformats.core.vectorpaths.PathPointRecord)vectorPathEntry);
			}
			else if (Operators.is(vectorPathEntry, com.belvovio.metadata.internal.engine.graphics.imaging.fileformats.core.vectorpaths.ClosePathRecord.class)) 
			{
				currentClosePathCommand = (com.belvovio.metadata.internal.engine.graphics.imaging.fileformats.core.vectorpaths.ClosePathRecord)vectorPathEntry;
			}
		}
		// Flushes the final group, which has no following start record to trigger the flush inside
		// the loop.
		if (commands.size() > 0) 
		{
			subpaths.addItem(new Subpath(currentMoveTo, commands, renderingSettings));
			commands.clear();
		}

		// When several close records appear the last one wins, and it sets closed for the whole
		// path rather than for one subpath; with none the path counts as open.
		if (currentClosePathCommand != null) 
		{
			closed = currentClosePathCommand.isClosed();
		}
		else 
		{
			closed = false;
		}

		this.subpaths = subpaths;
		// The count and the three flags are taken from the shape as they are, not computed from
		// the records, so count need not equal the number of subpaths built above.
		count = path.getCount();
		hasFill = path.hasFill();
		hasStroke = path.hasStroke();
		hasClip = path.hasClip();
	}
}
