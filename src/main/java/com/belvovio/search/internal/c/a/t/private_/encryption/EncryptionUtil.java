/*
 * Turns a password into the byte keys a document needs, using an encryption header's salt and
 * flags, and for one mode also a user e-mail and user key. selectEncryption is the entry point. By
 * encryption type and one header flag, it picks a two-half password path, a hashed-password path,
 * a random secret-key path or an encrypted header-data path. The first three end in encryptData,
 * which encrypts 8 bytes three times with keys that encodeSixBitBlock spreads out from 7-byte
 * slices of a 21-byte key. Intermediate buffers are cleared after use.
 */
package com.belvovio.search.internal.c.a.t.private_.encryption;

import com.belvovio.search.internal.c.a.t.private_.globalization.Culture;
import com.belvovio.search.internal.c.a.t.private_.cryptography.SymmetricEncryptor;
import com.belvovio.search.internal.c.a.t.private_.cryptography.KeyHasher;
import com.belvovio.search.internal.c.a.t.private_.cryptography.BlockCipher;
import com.belvovio.search.internal.c.a.t.private_.cryptography.RandomGenerator;
import com.belvovio.search.internal.c.a.t.private_.ms.System.Text.Encoding;
import com.belvovio.search.internal.c.a.t.private_.hashing.ColorPalette;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.convert.Buffer;
import com.belvovio.search.internal.c.a.t.private_.convert.BitConverter;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.util.TypeUtil;
import com.belvovio.search.internal.c.a.t.exceptions.ValueException;

/**
 * Derives and encrypts document keys from passwords and encryption headers.
 */
public class EncryptionUtil
{
    // 8-byte block that is encrypted with each half of the password
    private static byte[] saltA = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    // 8-byte block used instead when a password half is missing
    private static byte[] saltB = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};



    /**
     * Builds a 21-byte key from the password in two 7-character halves, each half keying the
     * BlockCipher that encrypts saltA, then passes it to encryptData to encrypt the first 8 bytes
     * of fileKey.
     */
    static byte[] encryptWithPassword(String password, byte[] fileKey)
    {
        // Only bytes 0–15 are written below; bytes 16–20 keep Java's default value and still feed
        // the third slice that encryptData reads.
        byte[] encryptedKey = new byte[21];
        BlockCipher rc4Engine = BlockCipher.create();

        rc4Engine.setMode(0x00000002);

        // A null or empty password uses saltB in place of the first encrypted half, and a password
        // under 8 characters does the same for the second half; e.g. a 6-character password keys
        // the first half and gets saltB copied into bytes 8–15.
        if (password == null || password.length() < 1)
        {
            Buffer.blockCopy(saltB, 0, encryptedKey, 0, 8);
        }
        else
        {
            // hashStringSegment takes characters 0–6 here and 7–13 below; characters from index 14
            // on are never used.
            rc4Engine.setKey(hashStringSegment(password, 0));
            rc4Engine.createEncryptor().transformBlock(saltA, 0, 8, encryptedKey, 0);
        }
        if (password == null || password.length() < 8)
        {
            Buffer.blockCopy(saltB, 0, encryptedKey, 8, 8);
        }
        else
        {
            rc4Engine.setKey(hashStringSegment(password, 7));
            rc4Engine.createEncryptor().transformBlock(saltA, 0, 8, encryptedKey, 8);
        }

        // The cipher is disposed before encryptData, which creates its own.
        rc4Engine.dispose();

        return encryptData(fileKey, encryptedKey);
    }

    /**
     * Puts the 16-byte hash of the password's UTF-8 bytes at the start of a 21-byte key, hashing
     * an empty array for null; bytes 16–20 are not written yet still form part of the third slice
     * in encryptData.
     */
    static byte[] hashPassword(String password)
    {
        byte[] key = new byte[21];
        ColorPalette md5 = ColorPalette.create();
        byte[] bytes = (password == null) ? new byte[0] : Encoding.getUtf8().getBytes(password);
        byte[] hash = md5.computeHash(bytes);
        Buffer.blockCopy(hash, 0, key, 0, 16);
        // The plain bytes and the hash are cleared once copied, so only the returned key holds the
        // result.
        SystemArray.clear(bytes, 0, bytes.length);
        SystemArray.clear(hash, 0, hash.length);
        return key;
    }

    /**
     * Encrypts data with a key derived from the hash of the password.
     *
     * @param password The password to use.
     * @param fileKey  Data to encrypt.
     */
    static byte[] encryptWithHashedPassword(String password, byte[] fileKey)
    {
        // fileKey must have at least 8 bytes, since encryptData reads bytes 0–7 of it.
        byte[] encryptedKey = hashPassword(password);
        return encryptData(fileKey, encryptedKey);
    }

    /**
     * Generates key A from a random 64-bit number and key B from the hash of the file key joined
     * with that number, encrypted with the password.
     *
     * @param password The password to use in encryption.
     * @param fileKey  Data to encrypt.
     * @param keyA     Array where first generated key will be put.
     * @param keyB     Array where second generated key will be put.
     */
    static void computeSecretKeys(String password, byte[] fileKey, byte[][] keyA, byte[][] keyB)
	{
        // keyA and keyB act as out parameters: their element 0 is replaced, so each needs at least
        // one slot.
        byte[] random = new byte[8];
        RandomGenerator.getInstance().nextBytes(random);

        // tempKeyA is fileKey followed by the 8 random bytes; with an 8-byte salt it is 16 bytes
        // long.
        byte[] tempKeyA = new byte[fileKey.length + 8];
        SystemArray.wrap(fileKey).copyTo(SystemArray.wrap(tempKeyA), 0);
        SystemArray.wrap(random).copyTo(SystemArray.wrap(tempKeyA), fileKey.length);

        // keyA[0] is 24 bytes with the random number in bytes 0–7 and the rest unwritten.
        keyA[0] = new byte[24];
        SystemArray.wrap(random).copyTo(SystemArray.wrap(keyA[0]), 0);
        byte[] hashedKeyA = KeyHasher.create().computeHash(tempKeyA);
        byte[] tempKeyB = new byte[8];
        // Only the first 8 bytes of the KeyHasher result go on; the hashed password encrypts them
        // into the 24-byte keyB[0].
        SystemArray.copy(hashedKeyA, tempKeyB, 8);
        keyB[0] = encryptWithHashedPassword(password, tempKeyB);

        // All intermediate buffers are cleared; the random number survives only as its copy in
        // keyA[0].
        SystemArray.clear(random, 0, random.length);
        SystemArray.clear(tempKeyA, 0, tempKeyA.length);
        SystemArray.clear(tempKeyB, 0, tempKeyB.length);
        SystemArray.clear(hashedKeyA, 0, hashedKeyA.length);
    }

    /**
     * Builds the encrypted header data block, keyed by the password, the user e-mail and the user key.
     *
     * @param header    Encryption header that supplies the salt and the data.
     * @param userEmail An email of current user used for key preparation.
     * @param password  Used for key generation.
     * @param userKey   Used additionally for key preparation.
     */
    static byte[] encryptHeaderData(EncryptionHeader header, String userEmail, String password, String userKey)
    {
        // The password hash keys a first SymmetricEncryptor, which encrypts the case-normalized
        // e-mail bytes followed by the user key bytes; that ciphertext then keys the second
        // encryptor.
        byte[] hashedKey = hashPassword(password);

        byte[] email = Encoding.getUtf8().getBytes(StringMethods.normalizeCase(userEmail));
        byte[] key = Encoding.getUtf8().getBytes(userKey);

        byte[] emailKey = new byte[email.length + key.length];
        SystemArray.wrap(email).copyTo(SystemArray.wrap(emailKey), 0);
        SystemArray.copy(key, 0, emailKey, email.length, key.length);

        SymmetricEncryptor rijndaelEncryptor = new SymmetricEncryptor(hashedKey);
        byte[] rijndaelKey = rijndaelEncryptor.encrypt(emailKey);

        // hashedKey is not needed after the first encryption, so it is cleared and its encryptor
        // disposed before the second is built.
        SystemArray.clear(hashedKey, 0, hashedKey.length);
        rijndaelEncryptor.dispose();

        SymmetricEncryptor rijndaelWriter = new SymmetricEncryptor(rijndaelKey);

        // Ticks of the current UTC time minus a fixed constant, later stored as 8 bytes.
        long timestamp = ArrayValue.getNow().toUniversalTime().getTicks() - 504911232000000000L;
        byte[] contentIntegrityNumber = new byte[8];
        RandomGenerator.getInstance().nextBytes(contentIntegrityNumber);
        byte[] headerData = (header.getData() == null) ? new byte[0] : header.getData();
        // Record layout: bytes 0 and 1 are 0x01, 8–15 the timestamp, 16–23 a random number, 28
        // onward the header data; bytes 2–7 and 24–27 are not written. With no header data the
        // record is 28 bytes.
        byte[] encryptedData = new byte[28 + headerData.length];
        encryptedData[0] = 0x01;
        encryptedData[1] = 0x01;
        Buffer.blockCopy(BitConverter.getBytes(timestamp), 0, encryptedData, 8, 8);
        Buffer.blockCopy(contentIntegrityNumber, 0, encryptedData, 16, 8);
        Buffer.blockCopy(headerData, 0, encryptedData, 28, headerData.length);

        // The salt is prepended before encryption, so with an 8-byte salt and no header data, 36
        // bytes are encrypted.
        byte[] salt = header.getSalt();
        byte[] saltAndData = new byte[salt.length + encryptedData.length];
        SystemArray.wrap(salt).copyTo(SystemArray.wrap(saltAndData), 0);
        SystemArray.wrap(encryptedData).copyTo(SystemArray.wrap(saltAndData), salt.length);
        byte[] encryptedSaltAndData = rijndaelWriter.encrypt(saltAndData);

        // The returned buffer is the ciphertext followed by the record in plain form, copied here
        // before the record's own array is cleared below.
        byte[] buffer = new byte[encryptedData.length + encryptedSaltAndData.length];
        SystemArray.wrap(encryptedSaltAndData).copyTo(SystemArray.wrap(buffer), 0);
        SystemArray.wrap(encryptedData).copyTo(SystemArray.wrap(buffer), encryptedSaltAndData.length);

        // Every key and buffer except the returned one is cleared, and the second encryptor is
        // disposed.
        SystemArray.clear(rijndaelKey, 0, rijndaelKey.length);
        rijndaelWriter.dispose();
        SystemArray.clear(contentIntegrityNumber, 0, contentIntegrityNumber.length);
        SystemArray.clear(encryptedData, 0, encryptedData.length);
        SystemArray.clear(saltAndData, 0, saltAndData.length);
        SystemArray.clear(encryptedSaltAndData, 0, encryptedSaltAndData.length);

        return buffer;
    }

    /**
     * Computes the keys for the given encryption type.
     *
     * @param encryptionHeader Encryption header to provide the information.
     * @param encryptionType   Encryption type, 0 to 3.
     * @param userEmail        Email of current user.
     * @param password         Current password to open document.
     * @param userKey          Key of the current user.
     * @param keyA             Array where generated key A is placed.
     * @param keyB             Array where generated key B is placed.
     */
    public static void selectEncryption(EncryptionHeader encryptionHeader, int encryptionType, String userEmail, String password , String userKey , byte[][] keyA, byte[][] keyB) {

        // keyA[0] is reset first, so it stays null for type 3, for type 2 without flag 0x80000,
        // and when an invalid type throws ValueException; keyB[0] is not reset, but every valid
        // type assigns it.
        keyA[0] = null;

        switch (encryptionType) {
            case 0:
                keyA[0] = encryptWithPassword(password, encryptionHeader.getSalt());
                keyB[0] = encryptWithHashedPassword(password, encryptionHeader.getSalt());
                break;
            case 1:
                // With flag 0x80000 set, types 1 and 2 both return after computeSecretKeys fills
                // keyA and keyB from a fresh random number; otherwise type 1 behaves exactly like
                // type 0.
                if ((encryptionHeader.getFlags() & 0x80000) != 0) {
                    computeSecretKeys(password, encryptionHeader.getSalt(), keyA, keyB);
                    return;
                }
                keyA[0] = encryptWithPassword(password, encryptionHeader.getSalt());
                keyB[0] = encryptWithHashedPassword(password, encryptionHeader.getSalt());
                break;
            case 2:
                if ((encryptionHeader.getFlags() & 0x80000) != 0) {
                    computeSecretKeys(password, encryptionHeader.getSalt(), keyA, keyB);
                    return;
                }
                // Type 2 without the flag sets only keyB[0].
                keyB[0] = encryptWithHashedPassword(password, encryptionHeader.getSalt());
                break;
            case 3:
                // Type 3 is the only path that uses userEmail and userKey.
                keyB[0] = encryptHeaderData(encryptionHeader, userEmail, password, userKey);
                break;
            default:
                throw new ValueException();
        }
    }

    /**
     * Encrypts the first 8 bytes of data three times, each time with a key built from the next
     * 7 bytes of the password key.
     * @param data        Data to encrypt.
     * @param passwordKey Key material of at least 21 bytes.
     */
    static byte[] encryptData(byte[] data, byte[] passwordKey) {
        // data must hold at least 8 bytes and passwordKey at least 21, since the slices at 0, 7
        // and 14 each read 7 bytes.
        byte[] result = new byte[24];

        BlockCipher rc4 = BlockCipher.create();
        rc4.setMode(0x00000002);

        // Each pass makes a fresh encryptor over the same 8 input bytes: result bytes 0–7 come
        // from key slice 0–6, 8–15 from slice 7–13, and 16–23 from slice 14–20.
        rc4.setKey(encodeSixBitBlock(passwordKey, 0));
        rc4.createEncryptor().transformBlock(data, 0, 8, result, 0);
        rc4.setKey(encodeSixBitBlock(passwordKey, 7));
        rc4.createEncryptor().transformBlock(data, 0, 8, result, 8);
        rc4.setKey(encodeSixBitBlock(passwordKey, 14));
        rc4.createEncryptor().transformBlock(data, 0, 8, result, 16);

        return result;
    }

    /**
     * Expands 7 bytes, starting at the given offset, into an 8-byte key that holds 7 bits of
     * the input in the high bits of each byte.
     *
     * @param data        Source bytes.
     * @param passwordKey Offset of the first of the 7 source bytes.
     * @return The 8-byte key.
     */
    static byte[] encodeSixBitBlock(byte[] data, int passwordKey)
	{
        // Output byte 0 copies the first input byte; each byte i from 1 to 6 is input byte i-1
        // shifted left by 8 - i, ORed with input byte i shifted right by i; byte 7 is the last
        // input byte shifted left by one. The offset parameter needs offset + 6 < data.length.
        byte[] encodedData = new byte[8];
        encodedData[0] = data[passwordKey];
        encodedData[1] = TypeUtil.castToByte((TypeUtil.castToInt(data[passwordKey], 6) << 7) | (TypeUtil.castToInt(data[passwordKey + 1], 6) >> 1), 9);
        encodedData[2] = TypeUtil.castToByte((TypeUtil.castToInt(data[passwordKey + 1], 6) << 6) | (TypeUtil.castToInt(data[passwordKey + 2], 6) >> 2), 9);
        encodedData[3] = TypeUtil.castToByte((TypeUtil.castToInt(data[passwordKey + 2], 6) << 5) | (TypeUtil.castToInt(data[passwordKey + 3], 6) >> 3), 9);
        encodedData[4] = TypeUtil.castToByte((TypeUtil.castToInt(data[passwordKey + 3], 6) << 4) | (TypeUtil.castToInt(data[passwordKey + 4], 6) >> 4), 9);
        encodedData[5] = TypeUtil.castToByte((TypeUtil.castToInt(data[passwordKey + 4], 6) << 3) | (TypeUtil.castToInt(data[passwordKey + 5], 6) >> 5), 9);
        encodedData[6] = TypeUtil.castToByte((TypeUtil.castToInt(data[passwordKey + 5], 6) << 2) | (TypeUtil.castToInt(data[passwordKey + 6], 6) >> 6), 9);
        encodedData[7] = TypeUtil.castToByte(TypeUtil.castToInt(data[passwordKey + 6], 6) << 1, 9);

        return encodedData;
    }

    /**
     * Takes up to 7 characters of str from startIndex, after convertCase with the default culture,
     * as ASCII bytes and expands them through encodeSixBitBlock into an 8-byte key; startIndex
     * must not exceed str.length(), or the count goes negative.
     */
    static byte[] hashStringSegment(String str, int startIndex)
	{
        byte[] bytes = new byte[7];

        // A short tail leaves the rest of the 7-byte buffer unwritten; e.g. a 10-character string
        // from index 7 copies only the 3 characters at 7–9.
        int remaining = MathClamp.min(str.length() - startIndex, 7);
        Encoding.getAscii().getBytes(StringMethods.convertCase(str, Culture.getDefault()), startIndex, remaining, bytes, 0);

        byte[] result = encodeSixBitBlock(bytes, 0);

        // The raw bytes are cleared, so only the expanded key leaves the method.
        SystemArray.clear(bytes, 0, bytes.length);
        return result;
    }
}
