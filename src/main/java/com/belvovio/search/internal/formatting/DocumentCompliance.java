/*
 * Holds a document's compliance level together with a schema version, a locked flag and a flagged
 * flag, and raises the level when the document's state demands it. Level 2 counts as strict.
 * Locking the document or reaching schema version 14 pushes a level of 0 or below up to 1, but
 * never lowers a higher one. The static helpers attach a new policy to a Document on first use
 * before changing it, and resolveCompliance merges a stored policy with save options.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Base64Encoder;

final class DocumentCompliance implements Cloneable
{
    private int compliance;
    private boolean locked;
    private int schemaVersion;
    private boolean flagged;
    
    DocumentCompliance() {
        this.compliance = 0;
    }
    
    // Options take precedence when set; locked or version 14+ documents need at least level 1.
    static int resolveCompliance(final DocumentCompliance documentCompliance, final OoxmlSaveOptions ooxmlSaveOptions) {
        // With no options, the stored level comes back unchanged and skips the lock and version-14
        // raise below.
        if (ooxmlSaveOptions == null) {
            return (documentCompliance == null) ? 0 : documentCompliance.compliance;
        }
        int n;
        if (ooxmlSaveOptions.isComplianceSet() || documentCompliance == null) {
            n = ooxmlSaveOptions.getComplianceLevel();
        }
        else {
            n = documentCompliance.compliance;
        }
        final int n2 = n;
        // Example: the options carry an explicit level 0 and the policy is locked, so n2 is 0 and
        // 1 is returned; a level of 2 passes through untouched.
        if (documentCompliance != null && (documentCompliance.locked || documentCompliance.isVersion14OrLater()) && n2 <= 0) {
            return 1;
        }
        return n2;
    }
    
    final DocumentCompliance copy() {
        // All fields are primitives, so the shallow clone gives a fully independent copy.
        return this.memberwiseClone();
    }
    
    final void ensureMinCompliance() {
        if (this.compliance <= 0) {
            this.compliance = 1;
        }
    }
    
    final void ensureStrictCompliance() {
        if (this.compliance < 2) {
            this.compliance = 2;
        }
    }
    
    static void enableStrict(final Document document) {
        if (document.getCompliancePolicy() == null) {
            document.setCompliancePolicy(new DocumentCompliance());
        }
        document.getCompliancePolicy().applyVersion14(true);
    }
    
    static void setSchemaVersion(final Document document, final int version) {
        if (document.getCompliancePolicy() == null) {
            document.setCompliancePolicy(new DocumentCompliance());
        }
        document.getCompliancePolicy().setVersion(version);
    }
    
    final void setVersion(final int n) {
        // The version only ever rises: after setVersion(15), a call with 12 returns here and
        // leaves 15.
        if (this.schemaVersion >= n) {
            return;
        }
        this.schemaVersion = n;
        if (this.isVersion14OrLater()) {
            this.ensureMinCompliance();
        }
    }
    
    static void lockDocument(final Document document) {
        if (document.getCompliancePolicy() == null) {
            document.setCompliancePolicy(new DocumentCompliance());
        }
        document.getCompliancePolicy().setLocked(true);
    }
    
    final int getCompliance() {
        return this.compliance;
    }
    
    final void setCompliance(final int n) {
        this.compliance = n;
    }
    
    final int getVersion() {
        return this.schemaVersion;
    }
    
    final boolean isStrictCompliance() {
        // Only exactly 2 counts; setCompliance accepts any int, so a level of 3 would report
        // false.
        return this.compliance == 2;
    }
    
    final void setLocked(final boolean b) {
        this.locked = b;
        if (this.locked) {
            this.ensureMinCompliance();
        }
    }
    
    private boolean isVersion14OrLater() {
        return this.schemaVersion >= 14;
    }
    
    final void applyVersion14(final boolean b) {
        if (this.schemaVersion < 14) {
            this.schemaVersion = 14;
        }
        this.ensureMinCompliance();
    }
    
    final boolean isFlagged() {
        return this.flagged;
    }
    
    final void setFlagged(final boolean b) {
        this.flagged = true;
    }
    
    static int parseCompliance(final String s) {
        final int level;
        // Only 11, 12, 14 and 15 pass through; any other parsed value, such as 13, becomes 0.
        switch (level = Base64Encoder.parseLevel(s)) {
            case 11:
            case 12:
            case 14:
            case 15: {
                return level;
            }
            default: {
                return 0;
            }
        }
    }
    
    private DocumentCompliance memberwiseClone() {
        try {
            return (DocumentCompliance)this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
