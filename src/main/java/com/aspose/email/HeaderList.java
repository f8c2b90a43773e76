package com.aspose.email;

import java.util.ArrayList;

/**
 * An ordered list of header fields.
 */
class HeaderList extends ArrayList<NamedHeader> {
}
