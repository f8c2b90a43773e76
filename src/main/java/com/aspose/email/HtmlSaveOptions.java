/*
 * Holds the HTML save settings: a flag mask, a resource mode, a charset-check switch, a fallback
 * resource handler and an ordered list of rendering handlers. The constructor fixes the save type,
 * and saving code reads the getters and calls invokeRender once per resource so every registered
 * rendering handler can act on it.
 */
package com.aspose.email;

import java.util.ArrayList;
import java.util.List;

/**
 * Options for saving a message as HTML: the {@link HtmlFormatOptions} flags (bit 1 renders the
 * body cleaned; 2 scripts, 4 styles, 8 images, 16 links, 32 frames, 64 forms are stripped; 128
 * renders calendar content, 256 MAPI items) and how linked resources are written (0 left as they
 * are, 1 embedded as data: URIs, 2 saved to the files rendering handlers name, 3 referred to by
 * those names).
 */
public class HtmlSaveOptions extends SaveOptions
{
	private int saveFlags;
	/**
	 * Defaults to 1, so resources are embedded as data: URIs unless the mode is changed.
	 */
	private int resourceMode = 1;
	private boolean checkBodyEncoding;
	private SaveResourceHandler resourceHandler;
	/**
	 * The list is final and keeps insertion order; invokeRender walks it in that order.
	 */
	private final List<ResourceHtmlRenderingHandler> renderingHandlers = new ArrayList<ResourceHtmlRenderingHandler>();

	/** Options to save a message as HTML. */
	public HtmlSaveOptions()
	{
		// The save type is set in the constructor so that no separate call is needed before
		// saving.
		setSaveType(MailMessageSaveType.getSixthSaveType());
	}

	/** The {@link HtmlFormatOptions} flags. */
	public final int getSaveFlags()
	{
		return saveFlags;
	}

	/** How linked resources are written (see the class comment). */
	public final int getResourceMode()
	{
		return resourceMode;
	}

	/** Whether the body's charset is checked (and set) before saving. */
	public final boolean getCheckBodyEncoding()
	{
		return checkBodyEncoding;
	}

	/** Asked for a resource's location when no rendering handler gave one. */
	public final SaveResourceHandler getResourceHandler()
	{
		return resourceHandler;
	}

	/** Asks every rendering handler about {@code resource}. */
	final void invokeRender(AttachmentBase resource, ResourceHtmlRenderingEventArgs e)
	{
		// Every handler receives the same event-args object; with no handlers the loop does
		// nothing and e stays as the caller passed it.
		for (ResourceHtmlRenderingHandler handler : renderingHandlers)
			handler.onRendering(resource, e);
	}
}
