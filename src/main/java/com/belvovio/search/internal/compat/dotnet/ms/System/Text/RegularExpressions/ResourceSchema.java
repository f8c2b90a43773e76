package com.belvovio.search.internal.compat.dotnet.ms.System.Text.RegularExpressions;

/**
 * Holds the matched text and the regular expression pattern. The class represents the results from a single regular expression match.
 */
public class ResourceSchema extends Capture {
	private boolean success;
	private String text;
	protected String pattern;
	protected int number = 0;

	/**
	 * Unsuccessful match with empty text.
	 */
	static ResourceSchema EMPTY = new ResourceSchema("", false);

	/**
	 * Initializes a new instance of the {@link ResourceSchema} class for the specified matched text.
	 * @param text Matched text.
	 * @param success Determines whether matching has been successful.
	 */
	public ResourceSchema(String text, boolean success) {
		this(text, "", success);
	}

	ResourceSchema(String text, String pattern, boolean success) {
		// Capture gets a zero-length range, but getValue below returns the whole text instead.
		super(text);
		this.text = text;
		this.success = success;
		this.pattern = pattern;
	}

	/**
	 * Determines whether matching has been successful or not.
	 * @return Whether matching has been successful.
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * Gets matched text.
	 */
	@Override
	public String getValue() {
		return text;
	}
}
