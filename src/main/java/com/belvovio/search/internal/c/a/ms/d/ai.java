package com.belvovio.search.internal.c.a.ms.d;

/** Object equality helpers; see compat.dotnet.ms.System.ObjectHelper. */
public class ai extends com.belvovio.search.internal.compat.dotnet.ms.System.ObjectHelper {
    protected ai() {
    }
}
