/*
 * Defines the status codes a WebException can carry, in two parallel forms. A static initializer
 * registers each name with its number in ConstantEnum through a ConstantBuilder typed to Integer,
 * and public int fields hold the same numbers for direct use. The registered numbers and the int
 * fields must be kept equal by hand, since nothing in the code links them.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.runtime.ConstantEnum;

public final class WebExceptionStatus extends ConstantEnum {

	static {
        // Runs once when the class is initialized; the anonymous builder's instance initializer
        // block adds every name-number pair before register receives the builder.
        ConstantEnum.register(new ConstantBuilder(WebExceptionStatus.class, Integer.class) {

			{
				// Values are passed as long literals although the builder is typed to Integer;
				// each one from 0 through 20 fits in int range.
				this.addConstant("Success", 0L);
				this.addConstant("NameResolutionFailure", 1L);
				this.addConstant("ConnectFailure", 2L);
				this.addConstant("ReceiveFailure", 3L);
				this.addConstant("SendFailure", 4L);
				this.addConstant("PipelineFailure", 5L);
				this.addConstant("RequestCanceled", 6L);
				this.addConstant("ProtocolError", 7L);
				this.addConstant("ConnectionClosed", 8L);
				this.addConstant("TrustFailure", 9L);
				this.addConstant("SecureChannelFailure", 10L);
				this.addConstant("ServerProtocolViolation", 11L);
				this.addConstant("KeepAliveFailure", 12L);
				this.addConstant("Pending", 13L);
				this.addConstant("Timeout", 14L);
				this.addConstant("ProxyNameResolutionFailure", 15L);
				this.addConstant("UnknownError", 16L);
				this.addConstant("MessageLengthLimitExceeded", 17L);
				this.addConstant("CacheEntryNotFound", 18L);
				this.addConstant("RequestProhibitedByCachePolicy", 19L);
				this.addConstant("RequestProhibitedByProxy", 20L);
			}
		});
    }

    /**
     * Private constructor, so the type is used only through its static members.
     */
    private WebExceptionStatus() {
    }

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
     * WebException constructors that take no status argument store this value, 16.
     */
    public static final int UnknownError = 16;
    public static final int MessageLengthLimitExceeded = 17;
    public static final int CacheEntryNotFound = 18;
    public static final int RequestProhibitedByCachePolicy = 19;
    public static final int RequestProhibitedByProxy = 20;
}
