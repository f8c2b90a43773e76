/*
 * Lookup table of transfer syntaxes plus a search over it by UID. Each entry is a TransferSyntax
 * pairing a dotted UID with a description and an integer kind. The table is built once when the
 * class initialises and is kept in a private array. findByUid scans that array in order and
 * returns the matching table object itself, or a new placeholder when nothing matches. Entries
 * that share a kind sit in runs, for example kind 1 from .4.50 to .4.81 and kind 2 from .4.90 to
 * .4.93.
 */
package com.belvovio.search.internal.c.a.i.internal.dicom2;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

public final class TransferSyntaxes {
  /**
   * Created once during class initialisation. findByUid returns these very instances, so calling a
   * setter on a returned entry changes it for every later lookup; copy() gives a detached plain
   * TransferSyntax.
   */
  private static final TransferSyntax[] SYNTAXES = createSyntaxes();
  
  private static TransferSyntax[] createSyntaxes() {
    // Each element is an anonymous subclass of TransferSyntax whose instance initialiser calls the
    // setters. equals still matches these against plain instances because it tests with
    // instanceof, but getClass() differs from TransferSyntax.
    return new TransferSyntax[] { new TransferSyntax()
        {
          {
            // This entry never calls setKind, so it keeps the default kind 0, the same value the
            // next three entries set explicitly.
            setUid("1.2.840.10008.1.2");
            setDescription("Implicit VR Endian");
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.1");
            setDescription("Explicit VR Little Endian");
            setKind(0);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.1.99");
            setDescription("\tDeflated Explicit VR Little Endian");
            setKind(0);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.2");
            setDescription("\tExplicit VR Big Endian");
            setKind(0);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.50");
            setDescription("Implicit VR Endian");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.51");
            setDescription("Implicit VR Endian");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.52");
            setDescription("JPEG Extended (Processes 3 & 5)");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.53");
            setDescription("JPEG Spectral Selection, Nonhierarchical (Processes 6 & 8)");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.54");
            setDescription("JPEG Spectral Selection, Nonhierarchical (Processes 7 & 9)");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.55");
            setDescription("JPEG Full Progression, Nonhierarchical (Processes 10 & 12)");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.56");
            setDescription("JPEG Full Progression, Nonhierarchical (Processes 11 & 13)");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.57");
            setDescription("JPEG Lossless, Nonhierarchical (Processes 14)");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.58");
            setDescription("JPEG Lossless, Nonhierarchical (Processes 15)");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.59");
            setDescription("JPEG Extended, Hierarchical (Processes 16 & 18)");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.60");
            setDescription("JPEG Extended, Hierarchical (Processes 17 & 19)");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.61");
            setDescription("JPEG Spectral Selection, Hierarchical (Processes 20 & 22)");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.62");
            setDescription("JPEG Spectral Selection, Hierarchical (Processes 21 & 23)");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.63");
            setDescription("JPEG Full Progression, Hierarchical (Processes 24 & 26)");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.64");
            setDescription("JPEG Full Progression, Hierarchical (Processes 25 & 27)");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.65");
            setDescription("JPEG Lossless, Nonhierarchical (Process 28)");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.66");
            setDescription("JPEG Lossless, Nonhierarchical (Process 29)");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.70");
            setDescription("JPEG Lossless, Nonhierarchical, First- Order Prediction(Processes 14 [Selection Value 1]):Default Transfer Syntax for Lossless JPEG Image Compression");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.80");
            setDescription("JPEG-LS Lossless Image Compression");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.81");
            setDescription("JPEG-LS Lossy (Near- Lossless) Image Compression");
            setKind(1);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.90");
            setDescription("JPEG 2000 Image Compression (Lossless Only)");
            setKind(2);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.91");
            setDescription("JPEG 2000 Image Compression");
            setKind(2);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.92");
            setDescription("JPEG 2000 Part 2 Multicomponent Image Compression (Lossless Only)");
            setKind(2);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.93");
            setDescription("JPEG 2000 Part 2 Multicomponent Image Compression");
            setKind(2);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.94");
            setDescription("JPIP Referenced");
            setKind(5);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.95");
            setDescription("JPIP Referenced Deflate");
            setKind(5);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.5");
            setDescription("RLE Lossless");
            setKind(3);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.6.1");
            setDescription("RFC 2557 MIME Encapsulation");
            setKind(4);
          }
        }, new TransferSyntax()
        {
          {
            // The array is not in numeric UID order: .4.100 and .4.102 come after .6.1, and .4.101
            // has no entry.
            setUid("1.2.840.10008.1.2.4.100");
            setDescription("MPEG2 Main Profile Main Level");
            setKind(6);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.102");
            setDescription("MPEG-4 AVC/H.264 High Profile / Level 4.1");
            setKind(7);
          }
        }, new TransferSyntax()
        {
          {
            setUid("1.2.840.10008.1.2.4.103");
            setDescription("MPEG-4 AVC/H.264 BD-compatible High Profile / Level 4.1");
            setKind(7);
          }
        } };
  }
  
  /**
   * Linear scan over the 35 entries that returns the first whose normalised UID equals the
   * normalised query. No two entries share a UID, so at most one can match. Matching is on the
   * whole string, so 1.2.840.10008.1.2.1 finds the Explicit VR Little Endian entry and not the
   * .1.2.1.99 entry that starts with it.
   */
  public static TransferSyntax findByUid(String uid) {
    // The argument goes through StringHelper.trim and then normalize, while table UIDs go only
    // through normalize, so both sides are compared in the same normalised form.
    uid = StringHelper.normalize(StringHelper.trim(uid));
    for (TransferSyntax ts : SYNTAXES) {
      if (StringHelper.areEqual(StringHelper.normalize(ts.getUid()), uid))
        return ts; 
    } 
    // unknown UIDs get a fresh placeholder entry
    TransferSyntax ts = new TransferSyntax();
    // No table entry uses kind 8, so a caller can tell a miss from a hit by the kind. Two misses
    // return distinct objects that are still equal under TransferSyntax.equals because their
    // fields match.
    ts.setUid("None");
    ts.setDescription("Unknown");
    ts.setKind(8);
    return ts;
  }
}
