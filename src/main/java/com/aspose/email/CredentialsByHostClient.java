/*
 * Sets up logging and credentials for the POP3, SMTP and IMAP clients that extend it. The
 * constructor calls initialize, which first configures logging and then builds a credential from
 * the userName, password, accessToken and tokenProvider fields. Logging writes either to one
 * static logger shared by all instances or to a per-instance logger, depending on useSharedLogger.
 * configureLogging takes staticSyncLock and then syncLock, while getLogger and setLogger take only
 * syncLock. Credentials sit behind their own credentialsLock. dispose releases the instance logger
 * and the credentials holder, but not the shared logger.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.StringFunctions;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p;

/**
 * Base class wrapping all communication clients based on credential by host pattern.
 */
public abstract class CredentialsByHostClient
    implements com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s {
    /**
     * Log file for the FileAppender; when null or empty, configureLogging attaches a NullAppender
     * instead.
     */
    private String logFilePath;
    /**
     * Passed to FileAppender as its append flag; defaults to true.
     */
    private boolean append = true;
    private final Object syncLock = new Object();
    /**
     * Static lock taken before syncLock in configureLogging, so that replacing the shared logger
     * is serialized across all instances.
     */
    private static final Object staticSyncLock = new Object();
    private Logger instanceLogger;
    private static Logger sharedLogger;
    /**
     * Defaults to true, so getLogger and setLogger use the static sharedLogger unless this is
     * turned off.
     */
    private boolean useSharedLogger = true;
    private final Object credentialsLock = new Object();
    private CredentialsHolder credentials = new CredentialsHolder();
    /**
     * password, accessToken and tokenProvider are tried in that order by applyCredentials, and
     * each of them needs userName.
     */
    String password;
    String userName;
    String accessToken;
    ITokenProvider tokenProvider;

    protected CredentialsByHostClient() {
        // Field initializers, including the locks, credentials and connectionEvent, run before
        // this call, but initialize and configure can be overridden, and they run before any
        // subclass field initializers or constructor body.
        this.initialize();
    }

    void initialize() {
        this.configure();
        this.applyCredentials();
    }

    public void configure() {
        this.configureLogging();
    }

    void configureLogging() {
        String aCategory;

            // The category comes from testing the runtime type against Pop3Client, then
            // SmtpClient, then ImapClient; any other subclass makes construction fail with
            // AsposeException.
            if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.eh.TypeCasts.isType(this, Pop3Client.class)) {
                aCategory = StringDecoder.decode(new byte[]{});
            } else {if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.eh.TypeCasts.isType(this, SmtpClient.class)) {
                aCategory = StringDecoder.decode(new byte[]{});
            } else {if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.eh.TypeCasts.isType(this, ImapClient.class)) {
                aCategory = StringDecoder.decode(new byte[]{});
            } else {
                throw new AsposeException(
                        "Unexpected value is discovered: {0}",
                                    com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.TypeNames.getTypeName(this));
            }}}

        // The category gets an extra suffix only when the shared logger is in use; the combined
        // text goes into the file layout header.
        String message = StringFunctions.concat(aCategory, this.useSharedLogger ? StringDecoder.decode(new byte[]{}) : "");
        synchronized (CredentialsByHostClient.staticSyncLock) {
            synchronized (this.syncLock) {
                // The instance logger is dropped on every call, even when the call ends up using
                // the shared logger.
                if (this.instanceLogger != null) {
                    this.instanceLogger.dispose();
                    this.instanceLogger = null;
                }

                // The shared logger is created only once
                if (CredentialsByHostClient.sharedLogger != null && this.useSharedLogger) {
                    return;
                }
            }

            String logName = StringFunctions.concat(
                    new String[]{});
            // Any logger already registered under logName is removed first, so createLogger gets a
            // free name.
            if (LoggerManager.hasLogger(logName)) {
                LoggerManager.removeLogger(logName);
            }

            if (StringFunctions.isNullOrEmpty(this.logFilePath) != true) {
                // The layout header is formatted from the product name, a fixed release string and
                // the message built above.
                ClientFileLayout aClientFileLayout = new ClientFileLayout(StringFunctions.format(
                        StringDecoder.decode(new byte[]{}),
                                    new Object[]{ProductInfo.productName, "18.4", message}));
                // setLogger disposes the previous logger of the chosen kind before storing this
                // one.
                this.setLogger(LoggerManager.createLogger(logName,
                        new FileAppender(this.getLogFilePath(), this.getAppend(), aClientFileLayout)));
            } else {
                this.setLogger(LoggerManager.createLogger(logName, new NullAppender()));
            }
        }
    }

    /**
     * Gets the path and name of log file. When this value is null or empty, logging is disabled.
     */
    public String getLogFilePath() {
        return this.logFilePath;
    }

    public boolean getAppend() {
        return this.append;
    }

    Logger getLogger() {
        synchronized (this.syncLock) {
            return this.useSharedLogger ? CredentialsByHostClient.sharedLogger : this.instanceLogger;
        }
    }

    private void setLogger(Logger value) {
        synchronized (this.syncLock) {
            // The current logger is chosen by the same flag as in getLogger, so only the logger
            // being replaced is disposed.
            Logger aMirror = this.useSharedLogger ? CredentialsByHostClient.sharedLogger : this.instanceLogger;
            if (aMirror != null) {
                aMirror.dispose();
            }

            if (this.useSharedLogger) {
                CredentialsByHostClient.sharedLogger = value;
            } else {
                this.instanceLogger = value;
            }
        }
    }

    CredentialsHolder getCredentials() {
        synchronized (this.credentialsLock) {
            return this.credentials;
        }
    }

    void setCredentials(CredentialsHolder value) {
        synchronized (this.credentialsLock) {
            this.credentials = value;
        }
    }

    /**
     * For example, with userName "u", password null and accessToken "t", the holder gets
     * OAuthNetworkCredential("u", "t"); without userName it gets a null credential.
     */
    void applyCredentials() {
        if (this.userName != null && this.password != null) {
            this.getCredentials().setCredential(new UserPasswordCredential(this.userName, this.password));
        } else if (this.userName != null && this.accessToken != null) {
            this.getCredentials().setCredential(new OAuthNetworkCredential(this.userName, this.accessToken));
        } else if (this.userName != null && this.tokenProvider != null) {
            this.getCredentials().setCredential(new OAuthNetworkCredential(this.userName, this.tokenProvider));
        } else {
            this.getCredentials().setCredential((com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.CredentialSource) null);
        }
    }

    /**
     * Dispatches the given event; implemented by the concrete clients.
     *
     * @param e Event to be dispatched.
     */
    abstract void dispatch(ClientEvent e);

    /**
     * No-op hook.
     */
    void onNotify(Object sender, ClientEventArgs e) {

    }

    /**
     * Accepts only a ClientParameter and returns its value; any other argument throws
     * AsposeArgumentException.
     */
    Object resolveValue(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.q arg) {
        ClientParameter aParameter = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.eh.TypeCasts.asType(
                arg, ClientParameter.class);
        if (aParameter != null) {
            return aParameter.getValue();
        }

        throw new AsposeArgumentException("Parameter is not compatible");
    }

    // Assigned by connectionEvent when it is created.
    p connectionState;

    /**
     * The anonymous event's instance initializer points connectionState at a
     * ConnectionEventDelegate wrapping the event, so connectionState is set as soon as this field
     * is initialized.
     */
    public final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n<p> connectionEvent =
            new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n<p>() {
                {
                    CredentialsByHostClient.this.connectionState = new ConnectionEventDelegate(this);
                }
            };

    @Override
    public void dispose() {
        this.dispose(true);
    }

    /**
     * Only the per-instance logger is released here; the static shared logger stays alive for the
     * other clients.
     */
    protected void dispose(boolean disposing) {
        if (this.instanceLogger != null) {
            this.instanceLogger.dispose();
            this.instanceLogger = null;
        }

        this.credentials.dispose();
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs the same cleanup as dispose, passing false, before the superclass finalizer.
        this.dispose(false);
        super.finalize();
    }
}
