package com.aspose.email;

public class MapiConversionOptions {
	private int format = 0;
	private boolean writableOption;
	private boolean readOnlyOption;
	private boolean defaultTrueOption = true;
	private boolean fixedOption;
	private boolean constantOption;
	private boolean transientOption = true;
	private ConversionProgressEventHandler progressHandler;
	private ProgressEventHandlerInfo progressInfo;

	public MapiConversionOptions() {
	}

	public MapiConversionOptions(int format) {
		this.format = format;
	}

	public final void setProgressHandler(ConversionProgressEventHandler value) {
		this.progressHandler = value;
	}

	public final int getFormat() {
		return this.format;
	}

	public final void setFormat(int value) {
		this.format = value;
	}

	public final boolean isWritableOption() {
		return this.writableOption;
	}

	public final void setWritableOption(boolean value) {
		this.writableOption = value;
	}

	public final boolean isReadOnlyOption() {
		return this.readOnlyOption;
	}

	public final boolean isDefaultTrueOption() {
		return this.defaultTrueOption;
	}

	public final void setDefaultTrueOption(boolean value) {
		this.defaultTrueOption = value;
	}

	public final boolean isFixedOption() {
		return this.fixedOption;
	}

	public final boolean isConstantOption() {
		return this.constantOption;
	}

	public static MapiConversionOptions createDefault() {
		return new MapiConversionOptions(0);
	}

	public static MapiConversionOptions createAlternate() {
		return new MapiConversionOptions(1);
	}

	public final boolean isTransientOption() {
		return this.transientOption;
	}

	// the transient option and the progress handler are not carried over
	final MapiConversionOptions copy() {
		MapiConversionOptions result = new MapiConversionOptions();
		result.format = this.format;
		result.writableOption = this.writableOption;
		result.readOnlyOption = this.readOnlyOption;
		result.defaultTrueOption = this.defaultTrueOption;
		result.fixedOption = this.fixedOption;
		result.constantOption = this.constantOption;
		return result;
	}

	final ProgressEventHandlerInfo getProgressInfo() {
		return this.progressInfo;
	}

	final void setProgressInfo(ProgressEventHandlerInfo value) {
		this.progressInfo = value;
	}

	/** Options for the Unicode MSG format (the same as createAlternate). */
	public static MapiConversionOptions getUnicodeFormat() {
		return createAlternate();
	}

	/** Options for the ANSI MSG format (the same as createDefault). */
	public static MapiConversionOptions getAsciiFormat() {
		return createDefault();
	}

	/** Options for saving as ANSI MSG (the same as createDefault). */
	static MapiConversionOptions createForMsg() {
		return createDefault();
	}

	/** Options for saving as Unicode MSG (the same as createAlternate). */
	static MapiConversionOptions createForAlternateMsg() {
		return createAlternate();
	}

	/** Whether recipients keep the addresses as written (the writable option). */
	public final boolean getKeepOriginalEmailAddresses() {
		return isWritableOption();
	}

	/** Whether the original dates are kept (the default-true option). */
	public final boolean getPreserveOriginalDates() {
		return isDefaultTrueOption();
	}

	/** Whether the body is written compressed (the read-only option, set from the save options' secondary flag). */
	public final boolean getUseBodyCompression() {
		return isReadOnlyOption();
	}

	/** Whether a signed message keeps its signature (the fixed option, set from the save options' primary flag). */
	public final boolean getPreserveSignature() {
		return isFixedOption();
	}

	/** Whether embedded messages keep their own format (the constant option). */
	public final boolean getPreserveEmbeddedMessageFormat() {
		return isConstantOption();
	}

	/** Whether the RTF content is kept (the transient option). */
	public final boolean getPreserveRtfContent() {
		return isTransientOption();
	}

	final void setPrimaryFlag(boolean value) {
		this.fixedOption = value;
	}

	final void setSecondaryFlag(boolean value) {
		this.readOnlyOption = value;
	}
}
