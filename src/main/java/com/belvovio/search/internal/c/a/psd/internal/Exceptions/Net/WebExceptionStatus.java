/*
 * Holds the WebException status codes as int constants in an enum-like class and registers each
 * name with its value through VCardRecordAction when the class loads. Because the constants are
 * plain ints, WebException stores a status as an int. The static block repeats every name and
 * number separately from the fields, so both must be kept in step when a code is added or changed.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Net;

import com.belvovio.search.internal.c.a.psd.common.VCardRecordAction;

/**
 * Defines status codes for the {@link WebException} class.
 */
public final class WebExceptionStatus extends VCardRecordAction {

    /**
     * Values run consecutively from 0 to 20 with no gaps or duplicates.
     */
    public static final int Success = 0;
    public static final int NameResolutionFailure = 1;
    public static final int ConnectFailure = 2;
    public static final int ReceiveFailure = 3;
    public static final int SendFailure = 4;
    public static final int PipelineFailure = 5;
    public static final int RequestCanceled = 6;
    public static final int ProtocolError = 7;
    public static final int ConnectionClosed = 8;
    public static final int TrustFailure = 9;
    public static final int SecureChannelFailure = 10;
    public static final int ServerProtocolViolation = 11;
    public static final int KeepAliveFailure = 12;
    public static final int Pending = 13;
    public static final int Timeout = 14;
    public static final int ProxyNameResolutionFailure = 15;
    /**
     * WebException starts with this value until a constructor sets another status.
     */
    public static final int UnknownError = 16;
    public static final int MessageLengthLimitExceeded = 17;
    public static final int CacheEntryNotFound = 18;
    public static final int RequestProhibitedByCachePolicy = 19;
    public static final int RequestProhibitedByProxy = 20;

    /**
     * The private constructor prevents instances from being created outside the class, so only its
     * static members are used.
     */
    private WebExceptionStatus() {
    }

    static {
        // Runs once when the class is initialised, handing an anonymous SimpleEnumRegistration to
        // register; that registration's instance initializer adds every constant.
        register(new SimpleEnumRegistration(WebExceptionStatus.class, Integer.class) {
            {
                // Values are passed as long literals, for example 0L for Success, and must match
                // the int fields above.
                addConstant("Success", 0L);
                addConstant("NameResolutionFailure", 1L);
                addConstant("ConnectFailure", 2L);
                addConstant("ReceiveFailure", 3L);
                addConstant("SendFailure", 4L);
                addConstant("PipelineFailure", 5L);
                addConstant("RequestCanceled", 6L);
                addConstant("ProtocolError", 7L);
                addConstant("ConnectionClosed", 8L);
                addConstant("TrustFailure", 9L);
                addConstant("SecureChannelFailure", 10L);
                addConstant("ServerProtocolViolation", 11L);
                addConstant("KeepAliveFailure", 12L);
                addConstant("Pending", 13L);
                addConstant("Timeout", 14L);
                addConstant("ProxyNameResolutionFailure", 15L);
                addConstant("UnknownError", 16L);
                addConstant("MessageLengthLimitExceeded", 17L);
                addConstant("CacheEntryNotFound", 18L);
                addConstant("RequestProhibitedByCachePolicy", 19L);
                addConstant("RequestProhibitedByProxy", 20L);
            }
        });
    }


}
