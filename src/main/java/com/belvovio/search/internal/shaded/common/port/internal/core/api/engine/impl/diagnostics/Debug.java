/*
 * Sends debug text to java.util.logging at FINE, so lines appear only when the Debug logger and a
 * handler accept FINE or lower.
 */
package com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.diagnostics;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Debug output (System.Diagnostics.Debug): lines go to the java.util.logging logger "Debug" at FINE level. */
public final class Debug
{
	private static final Logger LOG = Logger.getLogger("Debug");

	private Debug()
	{
	}

	public static void writeLine(String message)
	{
		LOG.log(Level.FINE, message);
	}
}
