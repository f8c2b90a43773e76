/*
 * Checks that saving an AmpMessage writes its AMP HTML body into the saved message text.
 */
package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/**
 * An AmpMessage's AMP body is written as an alternative part when
 * the message is saved (components cannot be added, and loading it back stops at hidden strings).
 */
class AmpMessageJobTest
{
	@Test
	void ampBodyIsSavedAsAnAlternativePart()
	{
		AmpMessage message = new AmpMessage();
		message.setSubject("amp");
		// The body is set through the field directly rather than through a setter.
		message.bodyText = "<html amp4email><body>two components</body></html>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		message.save(out);
		// ISO-8859-1 maps each byte to one char, so the saved bytes survive as text whatever their
		// encoding.
		String eml = out.toString(StandardCharsets.ISO_8859_1);
		assertTrue(eml.contains("<html amp4email><body>two components</body></html>"), eml);
	}
}
