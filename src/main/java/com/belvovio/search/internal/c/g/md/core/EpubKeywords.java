/*
 * Names used to locate an EPUB package: the container XML element and attribute names with their
 * namespace, and the paths of the mimetype file and the META-INF container file.
 */
package com.belvovio.search.internal.c.g.md.core;

class EpubKeywords
{
    public static class Container
    {
        public static final String ContainerRoot = "container";
        public static final String RootFiles = "rootfiles";
        public static final String RootFile = "rootfile";
        public static final String ContainerNamespace = "urn:oasis:names:tc:opendocument:xmlns:container";
        public static final String FullPathAttribute = "full-path";
    }

    public static class Paths
    {
        public static final String MimeTypeFile = "mimetype";
        public static final String MetaInf = "META-INF";
        /**
         * Built from MetaInf and "/container.xml" through a helper call.
         */
        public static final String ContainerXml =
            com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.R(MetaInf, "/container.xml");
    }
}
