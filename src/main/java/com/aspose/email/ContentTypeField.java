/*
 * Binds the media type given to a NamedHeader named MimeHeaders.CONTENT_TYPE.
 */
package com.aspose.email;

/**
 * A Content-Type header field for a media type.
 */
class ContentTypeField extends NamedHeader {
	ContentTypeField(String mediaType) {
		super(MimeHeaders.CONTENT_TYPE, mediaType);
	}
}
