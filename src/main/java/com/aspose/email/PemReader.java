/*
 * Declares no fields or methods; only the implicit constructor exists.
 */
package com.aspose.email;

public class PemReader {
}
