/*
 * Root package for DWG drawings: properties get read-only access, the file type carries the DWG
 * MIME type, and writing does nothing.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.Stream;

public class DwgRootPackage extends CadRootPackage {
	
	DwgRootPackage(Stream stream) {
		super(stream);
	}
	
	@Override
	PropertyAccessLevels getPropertyAccessLevels() {
		return PropertyAccessLevels.Read;
	}
	
	@Override
	FileTypePackage createFileTypePackage() {
		return new FileTypePackage(FileFormat.Dwg, "image/vnd.dwg", getFileExtension());
	}
	
	@Override
	void onWrite(Stream output) {
		// read-only
	}
}
