/*
 * Runs a fixed sequence on a field: two preparation calls, the subclass's doApply, then an
 * optional format applier. Formatting is on unless the two-argument constructor turns it off.
 */
package com.belvovio.search.internal.formatting;

abstract class FieldFormatter
{
	private Field field;
	private boolean formatEnabled;

	protected FieldFormatter(Field field)
	{
		this(field, true);
	}

	protected FieldFormatter(Field field, boolean formatEnabled)
	{
		this.field = field;
		this.formatEnabled = formatEnabled;
	}

	final void applyFormat() throws Exception
	{
		// The applier is fetched before the field is touched; with formatting off none is fetched
		// and nothing runs after doApply.
		FormatApplier applier = formatEnabled ? field.getFormat().zzZwM().getFormatApplier() : null;
		field.zzYPo(true);
		field.remove(1);
		doApply();

		if (applier != null)
			applier.apply(field.zzYBC(1));
	}

	protected abstract void doApply() throws Exception;

	protected final Field getField()
	{
		return field;
	}
}
