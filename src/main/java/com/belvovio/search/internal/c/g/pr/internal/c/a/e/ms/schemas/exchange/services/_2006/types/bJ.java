package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types;

/** The version of the server that answered (ServerVersionInfo): major, minor and build numbers. */
public class bJ {
    private int majorVersion;
    private int minorVersion;
    private int majorBuildNumber;
    private int minorBuildNumber;
    private String version;

    public int bdh() {
        return majorVersion;
    }

    public int bdi() {
        return minorVersion;
    }

    public int bdj() {
        return majorBuildNumber;
    }

    public int bdk() {
        return minorBuildNumber;
    }

    public void G(int value) {
        majorVersion = value;
    }

    public void H(int value) {
        minorVersion = value;
    }

    public void I(int value) {
        majorBuildNumber = value;
    }

    public void J(int value) {
        minorBuildNumber = value;
    }

    public void setVersion(String value) {
        version = value;
    }
}
