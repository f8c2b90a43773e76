/*
 * Binds a project document stream to its metadata through a helper built from the stream and the
 * load options. The helper supplies the encryption flag and the ProjectManagementPackage and
 * performs the actual save. Writing an encrypted file throws NotSupportedException.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.NotSupportedException;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.Stream;
import com.belvovio.search.internal.c.g.md.options.DocumentLoadOptions;

public class ProjectManagementRootPackage extends DocumentRootPackage {

    private final ProjectManagementHelper helper;

    ProjectManagementRootPackage(Stream stream, DocumentLoadOptions loadOptions) {
        super(stream);
        helper = new ProjectManagementHelper(stream, loadOptions);
    }

    @Override
    boolean isEncrypted() {
        return helper.isEncrypted();
    }

    @Override
    FileTypePackage createFileTypePackage() {
        return new FileTypePackage(FileFormat.ProjectManagement, "application/vnd.ms-project", getFileExtension());
    }

    ProjectManagementPackage getProjectPackage() {
        return helper.getPackage();
    }

    void setProjectPackage(ProjectManagementPackage projectPackage) {
        helper.setPackage(projectPackage);
    }

    /**
     * The encryption check comes first, so nothing reaches the stream for encrypted files. The
     * stream is truncated to zero length after applyChanges and before save, so the helper writes
     * into an empty stream and no old bytes remain.
     */
    @Override
    void onWrite(Stream stream) {
        if (isEncrypted())
            throw new NotSupportedException("Saving password-protected project files is not supported yet");

        super.onWrite(stream);
        helper.applyChanges();
        stream.setLength(0);
        helper.save(stream);
    }

    /**
     * The cast throws ClassCastException if a DocumentPackage of any other kind is passed.
     */
    @Override
    void assignPackage(DocumentPackage document) {
        setProjectPackage((ProjectManagementPackage)document);
    }

    @Override
    DocumentPackage loadDocumentProperties() {
        return getProjectPackage();
    }
}
