/*
 * Abstract encoder fallback that also keeps two process-wide instances, a FallbackInfo default and
 * an AltFallbackProvider. Each is created on first request and returned on later calls. Subclasses
 * supply the fallback buffers and the maximum replacement length.
 */
package com.belvovio.search.internal.codec.private_.ms.System.Text;

import java.util.concurrent.atomic.AtomicReference;

public abstract class FallbackProvider
{
	private static AtomicReference<FallbackProvider> defaultFallback = new AtomicReference<FallbackProvider>();
	private static AtomicReference<FallbackProvider> altFallback = new AtomicReference<FallbackProvider>();
	
	public abstract EncoderFallbackBuffer createFallbackBuffer();
	
	public abstract int getMaxCharCount();
	
	public static FallbackProvider getDefaultFallback()
	{
		if (defaultFallback.get() == null)
		{
			defaultFallback.set(new FallbackInfo());
		}
		return defaultFallback.get();
	}
	
	public static FallbackProvider getAltFallback()
	{
		if (altFallback.get() == null)
		{
			altFallback.set(new AltFallbackProvider());
		}
		return altFallback.get();
	}
}
