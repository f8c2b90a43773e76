/*
 * Root package for DXF drawings: properties get full access, the file type carries the DXF MIME
 * type, and the header is not written first.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.Stream;

public class DxfRootPackage extends CadRootPackage {
	
	DxfRootPackage(Stream stream) {
		super(stream);
	}
	
	@Override
	boolean writesHeaderFirst() {
		return false;
	}
	
	@Override
	PropertyAccessLevels getPropertyAccessLevels() {
		return PropertyAccessLevels.Full;
	}
	
	@Override
	FileTypePackage createFileTypePackage() {
		return new FileTypePackage(FileFormat.Dxf, "image/vnd.dxf", getFileExtension());
	}
}
