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
}
