/*
 * Base mail conversion that also holds the MHTML save options passed to setMhtOptions.
 */
package com.aspose.email;

/**
 * A message converter that keeps the MHTML save options the converted message is saved with.
 */
class MhtMailConverter extends MailConverter {
	private MhtSaveOptions mhtOptions;

	void setMhtOptions(MhtSaveOptions value) {
		this.mhtOptions = value;
	}
}
