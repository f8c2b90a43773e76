/*
 * Builds a one-line summary of a stored message's recipients from its display-name properties.
 */
package com.aspose.email;

/** Recipient helpers of stored messages. */
final class RecipientUtils {
	/** PidTagDisplayTo, PidTagDisplayCc, PidTagDisplayBcc (Unicode, then 8-bit). */
	private static final long[][] DISPLAY_TAGS = {
			{0x0E04001FL, 0x0E04001EL}, {0x0E03001FL, 0x0E03001EL}, {0x0E02001FL, 0x0E02001EL}};

	private RecipientUtils() {
	}

	/** The display names of the To, Cc and Bcc recipients joined with "; ", or null when the message has none. */
	static String getRecipientsText(MapiPropertyCollection properties) {
		StringBuilder text = new StringBuilder();
		for (long[] tags : DISPLAY_TAGS) {
			// Within each pair the Unicode tag is tried first, and the first tag present ends the
			// search even when its text is empty, so an empty Unicode value hides the 8-bit one.
			for (long tag : tags) {
				if (properties.containsKey(tag)) {
					String names = properties.getPropertyByTag(tag).getString();
					if (names != null && names.length() > 0) {
						if (text.length() > 0) {
							text.append("; ");
						}
						text.append(names);
					}
					break;
				}
			}
		}
		// To "A" and Bcc "B" with no Cc give "A; B"; if no names are found the result is null
		// rather than an empty string.
		return text.length() == 0 ? null : text.toString();
	}
}
