/*
 * File-under constants with long values are placed in an anonymous l.d built with this class and
 * Integer, which the static initializer passes to l.a when the class loads. The private
 * constructor allows no instances.
 */
package com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.ms.schemas.exchange.services._2006.types;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/** How a contact is filed, by the ids of the file-under orders. */
public final class FileUnderIdType extends l {
    private FileUnderIdType() {
    }

    static {
        l.a(new l.d(FileUnderIdType.class, Integer.class) {
            {
                // The values are neither consecutive nor sorted. Unspecified (-2) and Default (-1)
                // are listed last although they are the lowest, so the values cannot serve as
                // indexes.
                addConstant("Empty", 0L);
                addConstant("Company", 0x3A16L);
                addConstant("LastFirst", 0x8017L);
                addConstant("FirstLast", 0x8018L);
                addConstant("LastFirstCompany", 0x8019L);
                addConstant("CompanyLastFirst", 0x801AL);
                addConstant("LastFirstNoSpace", 0x8030L);
                addConstant("LastFirstSpaceOnly", 0x8031L);
                addConstant("CompanyLastFirstNoSpace", 0x8032L);
                addConstant("CompanyLastFirstSpaceOnly", 0x8033L);
                addConstant("LastFirstNoSpaceCompany", 0x8034L);
                addConstant("LastFirstSpaceOnlyCompany", 0x8035L);
                addConstant("LastSpaceFirst", 0x8036L);
                addConstant("LastFirstNoSpaceAndSuffix", 0x8037L);
                addConstant("Unspecified", -2L);
                addConstant("Default", -1L);
            }
        });
    }
}
