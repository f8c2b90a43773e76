/*
 * Records the version of the answering server as four ints and a string, each filled by its own
 * setter. The ints start at zero, so a build number that was never set reads as 0. version is
 * written by setVersion but no method here returns it, so it is only stored.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types;

/** The version of the server that answered (ServerVersionInfo): major, minor and build numbers. */
public class ServerVersionInfo {
    private int majorVersion;
    private int minorVersion;
    private int majorBuildNumber;
    private int minorBuildNumber;
    private String version;

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    public int getMajorBuildNumber() {
        return majorBuildNumber;
    }

    public int getMinorBuildNumber() {
        return minorBuildNumber;
    }

    public void setMajorVersion(int value) {
        majorVersion = value;
    }

    public void setMinorVersion(int value) {
        minorVersion = value;
    }

    public void setMajorBuildNumber(int value) {
        majorBuildNumber = value;
    }

    public void setMinorBuildNumber(int value) {
        minorBuildNumber = value;
    }

    public void setVersion(String value) {
        version = value;
    }
}
