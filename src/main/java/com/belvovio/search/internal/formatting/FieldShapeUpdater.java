/*
 * Inserts a stored shape at a field's end while the field's story is locked.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.RecordHandler;

final class FieldShapeUpdater extends FieldUpdater
{
	private Shape shape;

	FieldShapeUpdater(Field field, Shape shape)
	{
		super(field);
		this.shape = shape;
	}

	@Override
	final void apply()
		throws Exception
	{
		RecordHandler lock = getField().getStory().lock();
		try
		{
			DocumentBuilder builder = new DocumentBuilder(getDocument());
			builder.moveTo(getField().getEnd());
			if (shape != null)
			{
				builder.insertNode(shape);
			}
		}
		finally
		{
			// Runs in finally so the lock is released even when insertion throws.
			lock.dispose();
		}
	}
}
