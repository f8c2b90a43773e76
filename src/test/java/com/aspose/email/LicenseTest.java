/*
 * Feeds License a licence document with a made-up signature, then null, and expects both to throw.
 * It checks that LicenseChecker reports neither a licence nor metering. It then shows the
 * evaluation cap: after two attachments are added directly, addAttachment takes one more and adds
 * nothing on the next call.
 */
package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** A made-up licence is refused and the evaluation limits stay in force. */
class LicenseTest
{
	@Test
	void refusesMadeUpLicenceAndKeepsEvaluationLimits()
	{
		String madeUp = "<License><Data><Products><Product>Mail</Product></Products>"
				+ "<SubscriptionExpiry>29991231</SubscriptionExpiry></Data>"
				+ "<Signature>bWFkZSB1cA==</Signature></License>";
		// The expiry lies far ahead, so the refusal here does not rest on expiry.
		assertThrows(RuntimeException.class, () -> new License().setLicense(
				new ByteArrayInputStream(madeUp.getBytes(StandardCharsets.UTF_8))));
		assertThrows(RuntimeException.class, () -> new License().setLicense(null));
		assertFalse(LicenseChecker.isLicensed());
		assertFalse(LicenseChecker.isMeteredEnabled());

		// evaluation: a message takes a fourth attachment through addAttachment no more
		MapiMessage source = new MapiMessage();
		source.getAttachments().add("extra.txt", new byte[] { 9 });
		MapiAttachment extra = source.getAttachments().get_Item(0);
		MapiMessage message = new MapiMessage();
		message.getAttachments().add("a.txt", new byte[] { 1 });
		message.getAttachments().add("b.txt", new byte[] { 2 });
		message.addAttachment(extra, 0, 0);
		// The count reaches 3. The second call adds nothing and throws nothing, since the test
		// goes on to check that the count is still 3.
		assertEquals(3, message.getAttachments().size());
		message.addAttachment(extra, 0, 0);
		assertEquals(3, message.getAttachments().size());
	}
}
