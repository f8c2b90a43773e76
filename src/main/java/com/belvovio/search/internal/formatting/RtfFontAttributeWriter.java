/*
 * Writes the font attributes of one run as RTF control words. write stores the run in a field that
 * the helpers read, so calls must not overlap. Depending on the run's bidi and font script modes,
 * the attributes are written twice around a pair of switches. The first time they use the
 * associated words (\ab, \ai, \afs, \af, \alang), and the second time the plain words.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringUtils2;

final class RtfFontAttributeWriter
{
	private RtfWriterContext factory;
	private RtfWriter writer;
	private RunFormatting run;

	RtfFontAttributeWriter(RtfWriterContext factory)
	{
		MathUtil2.ensureInitialized(RtfConstants.class);

		this.factory = factory;
		this.writer = factory.getWriter();
	}

	final void write(RunFormatting run, boolean optimize) throws Exception
	{
		this.run = run;

		if (optimize)
		{
			// With optimize set, only the plain set is written, with no switches, even if the run
			// has no attributes.
			this.writeAttributes(false, false);
		}
		else
		{
			// write attributes only if they are set
			if (this.run.getAttributes().size() == 0 && this.run.getComplexAttributes().size() == 0)
				return;

			// Example: bidi 1 with script -1 writes \ltrch, then the plain set in associated form,
			// then \rtlch, then the complex set in plain form. Combinations not listed do a single
			// plain write.
			if (this.run.getBidiMode() == 1 && this.run.getFontScriptMode() == -1)
				this.writeToggle("\\ltrch", false, "\\rtlch", true);

			else if (this.run.getBidiMode() == -1 && this.run.getFontScriptMode() == -1 || this.run.getBidiMode() == 0 && this.run.getFontScriptMode() == -1)
				this.writeToggle("\\rtlch", true, "\\ltrch", false);

			else if (this.run.getBidiMode() == -1 && this.run.getFontScriptMode() == 1)
				this.writeToggle("\\fcs0", false, "\\fcs1", true);

			else if (this.run.getBidiMode() == -1 && this.run.getFontScriptMode() == 0)
				this.writeToggle("\\fcs1", true, "\\fcs0", false);

			else if (this.run.getBidiMode() == 0 && this.run.getFontScriptMode() == 0)
				this.writeToggle("\\rtlch\\fcs1", true, "\\ltrch\\fcs0", false);

			else if (this.run.getBidiMode() == 0 && this.run.getFontScriptMode() == 1)
				this.writeToggle("\\rtlch\\fcs0", false, "\\ltrch\\fcs1", true);

			else if (this.run.getBidiMode() == 1 && this.run.getFontScriptMode() == 0)
				this.writeToggle("\\ltrch\\fcs1", false, "\\rtlch\\fcs0", true);

			else if (this.run.getBidiMode() == 1 && this.run.getFontScriptMode() == 1)
				this.writeToggle("\\ltrch\\fcs0", false, "\\rtlch\\fcs1", true);

			else
				this.writeAttributes(false, false);
		}
	}

	private void writeToggle(String attTrue, boolean trueComplex, String attFalse, boolean falseComplex) throws Exception
	{
		this.writer.writeRaw(attTrue);
		this.writeAttributes(true, trueComplex);
		this.writer.writeRaw(attFalse);
		this.writeAttributes(false, falseComplex);
	}

	private void writeAttributes(boolean upper, boolean complex) throws Exception
	{
		// complex chooses the complex attribute set, and upper chooses the associated control
		// words.
		Iterable<AttributeEntry> attributes = (complex) ? this.run.getComplexAttributes() : this.run.getAttributes();

		for (AttributeEntry attr : attributes)
		{
			Object value = attr.getValue();
			switch (attr.getKey())
			{
				case 60:
				case 250:
					this.writer.writeBoolean(upper ? "\\ab" : "\\b", ((BoolValue)value).toBool());
					break;

				case 70:
				case 260:
					this.writer.writeBoolean(upper ? "\\ai" : "\\i", ((BoolValue)value).toBool());
					break;

				case 190:
				case 350:
					this.writer.writeInteger(upper ? "\\afs" : "\\fs", (Integer)value);
					break;

				case 230:
				case 270:
					// Font keys are written only in the associated pass, as \af with the index the
					// context gives the value. The plain pass writes nothing for them.
					if (upper) this.writer.writeInteger("\\af", this.factory.getFontIndex((ColorValue)value));
					break;

				case 390:
					if (!upper)
					{
						// When the run has no proofing, 1024 replaces the language in \langfe,
						// while \langfenp still carries the stored value.
						this.writer.writeInteger("\\langfe", this.run.isNoProofing() ? 1024 : (Integer)value);
						this.writer.writeInteger("\\langfenp", (Integer)value);
					}
					break;

				case 340:
				case 380:
					if (upper)
						this.writer.writeInteger("\\alang", (Integer)value);
					else
					{
						this.writer.writeInteger("\\lang", this.run.isNoProofing() ? 1024 : (Integer)value);
						this.writer.writeInteger("\\langnp", (Integer)value);
					}
					break;

				// Keys not handled here write nothing.
				default:
					StringUtils2.format("Unhandled font attribute: {0}", attr.getKey());
					break;
			}
		}
	}
}
