/*
 * Decrypts a password-protected stream into an in-memory stream. The password is encoded with the
 * platform default encoding and hashed with BlockDigest. KeyDerivation then turns that hash, the
 * Base64-decoded iv and keySize into a 32-byte key, and the decoded salt becomes the cipher IV.
 * The data runs through that cipher transform and then through DecryptStream. The result is copied
 * into a fresh memory stream rewound to position 0, and the caller takes ownership of it.
 */
package com.belvovio.search.internal.c.a.i.internal.drawing;

import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.codecs.DecryptStream;
import com.belvovio.search.internal.crypto.digest.BlockDigest;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.crypto.CipherOptions;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.crypto.EncryptStream;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.crypto.KeyDerivation;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.streams.CdrMemoryStream;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.streams.RowSink;
import com.belvovio.search.internal.shaded.vendor.imaging.system.io.Stream;

public final class StreamCipherHelper {
	public static Stream decryptStream(Stream encryptedStream, String password, String iv, String salt, int keySize) {
		byte[] pwd = Encoding.getDefault().getBytes(password);
		byte[] key = BlockDigest.create().computeHash(pwd);
		Stream stream = encodeStream(encryptedStream, key, Converter.fromBase64String(iv),
				Converter.fromBase64String(salt), keySize);
		// Ownership flag: the output is disposed here unless the copy finished, so a failed copy
		// leaks no stream and a successful one is not closed under the caller.
		boolean disposeOutput = true;
		CdrMemoryStream output = new CdrMemoryStream();
		
		CdrMemoryStream result;
		try {
			DecryptStream decryptStream = new DecryptStream(stream, 1);
			
			try {
				RowSink.copy(decryptStream, output);
				output.setPosition(0L);
				disposeOutput = false;
				result = output;
			}
			finally {
				decryptStream.dispose();
			}
		}
		finally {
			// The intermediate stream from encodeStream is no longer needed whatever the outcome,
			// so it is disposed on both paths.
			stream.dispose();
			// the output is only handed out when the copy completed
			if (disposeOutput) {
				output.dispose();
			}
		}
		
		return result;
	}
	
	private static Stream encodeStream(Stream stream, byte[] key, byte[] iv, byte[] salt, int keySize) {
		CdrMemoryStream result = new CdrMemoryStream();
		CipherOptions options = new CipherOptions();
		
		try {
			// The cipher key size is fixed at 256 bits and block size at 128, independent of the
			// keySize argument.
			options.setKeySize(256);
			options.setBlockSize(128);
			options.setPadding(5);
			// 256 bits / 8 gives 32 bytes to draw from the derivation.
			int derivedKeySize = options.getKeySize() / 8;
			
			// The keySize argument is handed to KeyDerivation alone. The iv bytes go here, while
			// the salt bytes become the cipher IV below.
			KeyDerivation derivation = new KeyDerivation(key, iv, keySize);
			byte[] derivedKey = derivation.getBytes(derivedKeySize);
			options.setKey(derivedKey);
			options.setIV(salt);
			options.setMode(1);
			RowSink.copy(stream, new EncryptStream(result, options.createDecryptor(), 1));
			// Rewound so the next reader starts at the first transformed byte.
			result.setPosition(0L);
		}
		finally {
			options.dispose();
		}
		
		return result;
	}
	
}
