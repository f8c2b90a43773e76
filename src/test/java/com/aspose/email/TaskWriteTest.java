/*
 * Writes a Task into a stream and reads the bytes back as UTF-8 to check the VTODO block. The
 * semicolon in the subject must be escaped, the priority must be written, and no STATUS line may
 * appear.
 */
package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class TaskWriteTest
{
	@Test
	void taskIsWrittenAsVTodoWithoutExchangeFields()
	{
		Task task = new Task();
		task.subject = "Review; draft";
		task.priority = 2;
		d stream = new d();

		task.writeTo(stream);

		String text = new String(stream.toArray(), StandardCharsets.UTF_8);
		assertTrue(text.contains("BEGIN:VTODO\r\nSUMMARY:Review\\; draft\r\nPRIORITY:2\r\nEND:VTODO\r\n"), text);
		assertFalse(text.contains("STATUS:"), text);
	}
}
