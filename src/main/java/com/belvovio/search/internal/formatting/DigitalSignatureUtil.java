/*
 * Signs documents, removes their signatures, and reads signatures back, taking either file names
 * or streams. Each public overload turns its input into a random-access source, either by wrapping
 * a stream or by opening a file handle. It then hands off to a private worker that picks a path
 * from an OPC-package probe and the detected load format. Signing first applies the optional
 * SignOptions to a DigitalSignature, then lets a format-specific writer add it to the package.
 * Every worker rewrites the destination from the start, and encrypted packages are decrypted,
 * signed and re-encrypted with the same password.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ByteSink;
import com.belvovio.search.internal.formatting.internal.CertificateInfo;
import com.belvovio.search.internal.formatting.internal.FileHandle;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.formatting.internal.OpcPackage;
import com.belvovio.search.internal.formatting.internal.PackageRelationships;
import com.belvovio.search.internal.border.internal.RandomAccessSource;
import com.belvovio.search.internal.formatting.internal.Relationship;
import com.belvovio.search.internal.formatting.internal.RelationshipSet;
import com.belvovio.search.internal.border.internal.SignatureHashes;
import com.belvovio.search.internal.border.internal.StringUtils2;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Digital Signature Utilities class.
 */
public class DigitalSignatureUtil {
    /**
     * Only static methods live here, so the class is never instantiated.
     */
    private DigitalSignatureUtil() {
    }

    /**
     * All signing overloads pass through here. It rejects a null source, destination or
     * certificate before anything is read, but signOptions may be null. It flushes the destination
     * after signDocument, so pending output reaches the wrapped target before the caller closes
     * it.
     */
    private static void signStreams(RandomAccessSource srcStream, RandomAccessSource dstStream, CertificateHolder certHolder, SignOptions signOptions) throws Exception {
        MathUtil2.checkNotNull(srcStream, "srcStream");
        MathUtil2.checkNotNull(dstStream, "dstStream");
        MathUtil2.checkNotNull(certHolder, "certHolder");
        signDocument(srcStream, dstStream, certHolder, signOptions);
        dstStream.flush();
    }

    /**
     * Sign a file.
     *
     * @param srcStream   Input stream.
     * @param dstStream   Output stream.
     * @param certHolder  Certificate.
     * @param signOptions Signature options.
     * @throws Exception
     */
    public static void sign(InputStream srcStream, OutputStream dstStream, CertificateHolder certHolder, SignOptions signOptions) throws Exception {
        // The streams are wrapped but never closed here, so the caller keeps ownership of both.
        signStreams(RandomAccessSource.fromStream(srcStream), RandomAccessSource.toStream(dstStream), certHolder, signOptions);
    }

    /**
     * Options are applied before any format check, so every branch signs with the same settings.
     * The OPC probe runs first and skips detection; such input is signed through the origin-part
     * writer. Otherwise the detected load format picks the route, and any format not listed throws
     * IllegalStateException.
     */
    private static void signDocument(RandomAccessSource srcStream, RandomAccessSource dstStream, CertificateHolder certHolder, SignOptions signOptions) throws Exception {
        DigitalSignature signature = new DigitalSignature(certHolder);
        if (signOptions != null) {
            signOptions.applyTo(signature);
        }
        if (FormatDetector.isOpcPackage(srcStream)) {
            signWithSigner(srcStream, dstStream, signature, true);
            return;
        }
        FormatDetector detector = new FormatDetector();
        FileFormatInfo formatInfo = detector.detect(srcStream, null);
        switch (formatInfo.getLoadFormat()) {
            case 10:
            case 11: {
                OpcPackage opcPackage = new OpcPackage(srcStream);
                // Sub-format 1 is passed on as 1; every other sub-format becomes 2.
                PackageSigner.sign(opcPackage, signature, formatInfo.getSubFormat() == 1 ? 1 : 2);
                // Truncating to zero before saving stops stale bytes from a longer earlier
                // destination from trailing the new package.
                dstStream.setLength(0);
                opcPackage.save(dstStream);
                break;
            }
            case 20:
            case 21:
            case 22: {
                // Encrypted input is decrypted with the password from signOptions, or with null
                // when no options were given. Plain input takes the same writer path as the OPC
                // branch, but with isOpenXml false.
                if (formatInfo.isEncrypted()) {
                    String password = signOptions != null ? signOptions.getDecryptionPassword() : null;
                    signPackagePart(formatInfo.getOpcPackage(), dstStream, signature, password);
                } else {
                    signWithSigner(srcStream, dstStream, signature, false);
                }
                break;
            }
            case 60: {
                signOpenDocument(srcStream, dstStream, signature);
                break;
            }
            default:
                throw new IllegalStateException("Signing feature is not supported by this file format.");
        }
    }

    /**
     * Sign a file.
     *
     * @param srcFileName Source file name.
     * @param dstFileName Target file name.
     * @param certHolder  Certificate.
     * @param signOptions Signature options.
     * @throws Exception
     */
    public static void sign(String srcFileName, String dstFileName, CertificateHolder certHolder, SignOptions signOptions) throws Exception {
        // Both names are checked here because openFile is reached directly, before signStreams
        // runs.
        MathUtil2.checkNotNull(srcFileName, "srcFileName");
        MathUtil2.checkNotNull(dstFileName, "dstFileName");
        // The source is opened before the destination. The nested finally blocks close the
        // destination first, and they still close the source if opening the destination throws.
        FileHandle srcStream = MathUtil2.openFile(srcFileName, 3, 1);
        try {
            FileHandle dstStream = MathUtil2.openFile(dstFileName, 4, 2);
            try {
                signStreams(srcStream, dstStream, certHolder, signOptions);
            } finally {
                dstStream.close();
            }
        } finally {
            srcStream.close();
        }
    }

    /**
     * Sign a file.
     *
     * @param srcStream  Source stream.
     * @param dstStream  Target stream.
     * @param certHolder Certificate.
     * @throws Exception
     */
    public static void sign(InputStream srcStream, OutputStream dstStream, CertificateHolder certHolder) throws Exception {
        signStreams(RandomAccessSource.fromStream(srcStream), RandomAccessSource.toStream(dstStream), certHolder, null);
    }

    /**
     * Sign a file.
     *
     * @param srcFileName Source file name.
     * @param dstFileName Target file name.
     * @param certHolder  Certificate.
     * @throws Exception
     */
    public static void sign(String srcFileName, String dstFileName, CertificateHolder certHolder) throws Exception {
        sign(srcFileName, dstFileName, certHolder, null);
    }

    /**
     * Remove all signatures from a file.
     *
     * @param srcFileName Source file name.
     * @param dstFileName Target file name.
     * @throws Exception
     */
    public static void removeAllSignatures(String srcFileName, String dstFileName) throws Exception {
        // Uses the same open and close order as the file-name signing overload.
        FileHandle srcStream = MathUtil2.openFile(srcFileName, 3, 1);
        try {
            FileHandle dstStream = MathUtil2.openFile(dstFileName, 4, 2);
            try {
                removeSignatureParts(srcStream, dstStream);
            } finally {
                dstStream.close();
            }
        } finally {
            srcStream.close();
        }
    }

    /**
     * Strips signature data without adding any. Load formats 10 and 11 drop the two signature
     * parts by name, while 20 to 22 walk the digital-signature origin relationships. Each branch
     * seeks to zero, saves, and then cuts the destination to the written length, so a shorter
     * result leaves no trailing bytes.
     */
    private static void removeSignatureParts(RandomAccessSource srcStream, RandomAccessSource dstStream) throws Exception {
        FormatDetector detector = new FormatDetector();
        FileFormatInfo formatInfo = detector.detect(srcStream, null);
        switch (formatInfo.getLoadFormat()) {
            case 10:
            case 11: {
                OpcPackage opcPackage = new OpcPackage(srcStream);
                opcPackage.getParts().removePart("_xmlsignatures");
                opcPackage.getParts().removePart("_signatures");
                dstStream.seek(0);
                opcPackage.save(dstStream);
                dstStream.setLength(dstStream.position());
                break;
            }
            case 20:
            case 21:
            case 22: {
                PackageRelationships packageRels = new PackageRelationships(srcStream);
                RelationshipSet originRels = packageRels.findRelationships(null, "http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin");
                // With no origin relationships, the package is saved back without edits.
                if (originRels != null) {
                    // Remove signature parts
                    for (Relationship relationship : originRels.getRelationships()) {
                        String relationshipTarget = originRels.getTarget(relationship);
                        packageRels.getParts().remove(relationshipTarget);
                    }
                    // Remove origin part
                    packageRels.getParts().remove(originRels.getName());
                    // Remove origin relationship from the package relationship set
                    Relationship originRel = packageRels.getRelationships().getByType("http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin");
                    packageRels.getRelationships().remove(originRel.getId());
                    // commit runs after all removals and before save, so the edited relationship
                    // set is what gets written.
                    packageRels.commit();
                }
                dstStream.seek(0);
                packageRels.save(dstStream);
                dstStream.setLength(dstStream.position());
                break;
            }
            default:
                throw new IllegalStateException("Signing feature is not supported by this file format.");
        }
    }

    /**
     * Remove all signatures from a file.
     *
     * @param srcStream Source stream.
     * @param dstStream Target stream.
     * @throws Exception
     */
    public static void removeAllSignatures(InputStream srcStream, OutputStream dstStream) throws Exception {
        removeSignatureParts(RandomAccessSource.fromStream(srcStream), RandomAccessSource.toStream(dstStream));
    }

    /**
     * Load signatures from a file.
     *
     * @param fileName File name.
     * @return Signature collection.
     * @throws Exception
     */
    public static DigitalSignatureCollection loadSignatures(String fileName) throws Exception {
        // The file is closed in finally, whether reading succeeds or throws.
        FileHandle stream = MathUtil2.openFile(fileName, 3, 1);
        try {
            return readSignatures(stream);
        } finally {
            stream.close();
        }
    }

    /**
     * OPC input is read directly from its relationship parts. The other listed load formats are
     * loaded as a full Document, whose signature collection is returned, and any unlisted format
     * throws IllegalStateException.
     */
    private static DigitalSignatureCollection readSignatures(RandomAccessSource stream) throws Exception {
        if (FormatDetector.isOpcPackage(stream)) {
            return readOpenXmlSignatures(stream);
        }
        FormatDetector detector = new FormatDetector();
        FileFormatInfo formatInfo = detector.detect(stream, null);
        switch (formatInfo.getLoadFormat()) {
            case 10:
            case 11:
            case 20:
            case 21:
            case 22:
            case 60: {
                Document document = new Document(stream, null, false);
                return document.getDigitalSignatures();
            }
            default:
                throw new IllegalStateException("Signing feature is not supported by this file format.");
        }
    }

    /**
     * Load signatures from a stream.
     *
     * @param stream Input stream.
     * @return Signature collection.
     * @throws Exception
     */
    public static DigitalSignatureCollection loadSignatures(InputStream stream) throws Exception {
        return readSignatures(RandomAccessSource.fromStream(stream));
    }

    /**
     * Only encrypted packages are accepted: the data-space reader decrypts them with the password
     * and returns the decrypted bytes. An unencrypted package throws
     * UnsupportedFileFormatException.
     */
    static ByteSink openPackagePart(OpcPackage pck, String password) throws Exception {
        DataSpaceReader dataSpaceReader = new DataSpaceReader(pck);
        if (dataSpaceReader.isEncrypted()) {
            ByteSink decryptedStream = dataSpaceReader.decrypt(password);
            return decryptedStream;
        }
        throw new UnsupportedFileFormatException("Unknown file format.");
    }

    /**
     * Maps a numeric digest id to its XML-signature algorithm identifier: 1 gives the SHA-1
     * identifier and 3 the SHA-256 one. Any other value, such as 2, throws IllegalStateException
     * with the value in the message.
     */
    static String digestAlgorithmUri(int algorithm) {
        switch (algorithm) {
            case 1:
                return "http://www.w3.org/2000/09/xmldsig#sha1";
            case 3:
                return "http://www.w3.org/2001/04/xmlenc#sha256";
            default:
                throw new IllegalStateException(StringUtils2.format("Unexpected digest algorithm: {0}.", Integer.valueOf(algorithm)));
        }
    }

    static String getDigestAlgorithm(byte algorithm) {
        // Only byte value 2 selects SHA-256 (id 3); every other value, 0 included, falls back to
        // SHA-1 (id 1). For example, getDigestAlgorithm((byte) 2) calls digestAlgorithmUri(3).
        int signAlgorithm = algorithm == 2 ? 3 : 1;
        return digestAlgorithmUri(signAlgorithm);
    }

    /**
     * Loads the package relationships, lets the writer add the signature to them, and then
     * rewrites the whole destination from the updated set. isOpenXml picks SignatureOriginPart for
     * input that passed the OPC probe and OfficeSignatureWriter otherwise.
     */
    private static void signWithSigner(RandomAccessSource srcStream, RandomAccessSource dstStream, DigitalSignature signature, boolean isOpenXml) throws Exception {
        PackageRelationships packageRels = new PackageRelationships(srcStream);
        SignatureWriter signer = isOpenXml ? new SignatureOriginPart(packageRels) : new OfficeSignatureWriter(packageRels);
        signer.writeSignature(signature);
        dstStream.setLength(0);
        packageRels.save(dstStream);
    }

    /**
     * The writer edits the package, which is then saved with a fixed OpenDocument text media type
     * whatever the source's own type.
     */
    private static void signOpenDocument(RandomAccessSource srcStream, RandomAccessSource dstStream, DigitalSignature signature) throws Exception {
        OdfPackage odfPackage = new OdfPackage(srcStream);
        OdfSignatureWriter signer = new OdfSignatureWriter(odfPackage);
        signer.writeSignature(signature);
        dstStream.setLength(0);
        odfPackage.save(dstStream, "application/vnd.oasis.opendocument.text", null);
    }

    /**
     * Decrypts the package and signs the decrypted bytes into a fresh sink. It then builds a new
     * encrypted package from the signed result with the same password before writing it to the
     * destination.
     */
    private static void signPackagePart(OpcPackage pck, RandomAccessSource dstStream, DigitalSignature signature, String password) throws Exception {
        ByteSink packagePartStream = openPackagePart(pck, password);
        ByteSink signedStream = new ByteSink();
        signWithSigner(packagePartStream, signedStream, signature, false);
        OpcPackage newPck = DataSpaceReader.create(signedStream, password);
        dstStream.setLength(0);
        newPck.save(dstStream);
    }

    /**
     * Rewinds first because the OPC probe in readSignatures has already read from this stream. For
     * each origin relationship, it opens the signature part's relationships, finds the certificate
     * part linked from them, and parses that certificate. SignatureReader then appends the parsed
     * signature to the shared collection, which comes back empty when there is no origin set.
     */
    private static DigitalSignatureCollection readOpenXmlSignatures(RandomAccessSource stream) throws Exception {
        stream.seek(0);
        PackageRelationships packageRels = new PackageRelationships(stream);
        DigitalSignatureCollection signatures = new DigitalSignatureCollection();
        RelationshipSet originRels = packageRels.findRelationships(null, "http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin");
        if (originRels != null) {
            for (Relationship originRel : originRels.getRelationships()) {
                RelationshipSet signatureRels = packageRels.getPartRelationships(originRels.getTarget(originRel));
                RelationshipSet certificateRels = packageRels.findRelationships(signatureRels, "http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/certificate");
                CertificateInfo certificate = SignatureHashes.fromCertificate(certificateRels.getPart().getData());
                SignatureReader.readSignature(signatureRels.getStream(), certificate, new CertificateResolver(packageRels), signatures, null);
            }
        }
        return signatures;
    }
}
