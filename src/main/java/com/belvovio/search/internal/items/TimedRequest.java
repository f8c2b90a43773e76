/*
 * Runs a command exchange of several steps, in which a CommandOperation answers each server reply.
 * The first execute call sends the tag, command name and option name, optionally followed by an
 * initial response. Later calls send the operation's answer to the data of the latest reply.
 * afterResponse records that reply, marks the request completed when the reply's state is 2, and
 * signals waitHandle. checkTimeout waits on waitHandle and records a TimeoutError if it is not
 * signalled in time.
 */
package com.belvovio.search.internal.items;

import com.belvovio.runtime.common.ResponseFilter;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.system.threading.WaitEvent;

/**
 * TimedRequest
 * 
 * Can process a request with timeout
 */
class TimedRequest extends Request {
    /**
     * Reset before each send and set after each response, so a wait covers only the current step;
     * dispose closes it.
     */
    private final WaitEvent waitHandle = new WaitEvent(true);
    private volatile ResponseLine lastResponse;
    private final CommandOperation operation;
    private final ResponseFilter responseFilter;
    private final boolean appendSuffix;

    public TimedRequest(Connection connection, CommandOperation operation, boolean appendSuffix) {
        super(StringDecoder.decode(new byte[]{}), connection);
        this.operation = operation;
        // Stays null when no filter factory is configured; otherwise it is built from host, port
        // and option name, and passed to every respond call.
        this.responseFilter = connection.getClient().getSettings().getFilterFactory() == null ? null
                : connection.getClient().getSettings().getFilterFactory().createFilter(connection.getClient().getSettings().getHost(),
                        connection.getClient().getSettings().getPort(),
                        ServerOption.toName(operation.getOption()));
        this.appendSuffix = appendSuffix;
    }

    /**
     * @return the lastResponse
     */
    public final ResponseLine getLastResponse() {
        return this.lastResponse;
    }

    @Override
    public void checkTimeout() {
        // A timeout is recorded through setError rather than thrown.
        if (!this.waitHandle.waitOne(getTimeoutMillis()))
            setError(new TimeoutError("The operation '{0}' terminated. Timeout '{1}' has been reached.", this.getCommandName(),
                    this.getTimeout()));
    }

    @Override
    public void execute() {
        CommandBuilder cb = new CommandBuilder();
        if (this.lastResponse == null) {
            cb.append(this.getTag());
            cb.appendChar(' ');
            cb.append(this.getCommandName());
            cb.appendChar(' ');
            cb.append(ServerOption.toName(this.operation.getOption()));
            String command = cb.toString();
            if (this.appendSuffix && this.operation.hasInitialResponse()) {
                cb.appendChar(' ');
                cb.append(this.operation.respond("+", this.responseFilter, this).getCommand());
                // The bytes carry the real initial response, while the log text shows
                // ProtocolConstants.HIDDEN_VALUE in its place.
                command = StringHelper.concatAll(new String[]{command, " ", ProtocolConstants.HIDDEN_VALUE});
            }
            command = StringHelper.concat(command, StringDecoder.decode(new byte[]{}));
            cb.encode(this.encoding);
            // Resetting before the send, not after it, keeps a fast reply's signal from being
            // erased, which would end in a false timeout.
            this.waitHandle.reset();
            this.getChannel().send(cb.toBytes(), command);
        } else {
            ExecutionResult result;
            try {
                result = this.operation.respond(this.lastResponse.getData(), this.responseFilter, this);
                cb.append(result.getCommand());
                cb.encode(this.encoding);
                this.waitHandle.reset();
                this.getChannel().send(cb.toBytes(),
                        StringHelper.concatAll(new String[]{result.getLogText(), StringDecoder.decode(new byte[]{})}));
            } catch (RuntimeException e) {
                // If respond throws, nothing has been appended, so the builder is sent with no
                // added content. The exception message becomes the log text, and the step still
                // resets the handle.
                cb.encode(this.encoding);
                this.waitHandle.reset();
                this.getChannel().send(cb.toBytes(),
                        StringHelper.concatAll(new String[]{e.getMessage(), StringDecoder.decode(new byte[]{})}));
            }
        }
    }

    @Override
    public void afterResponse() {
        try {
            super.afterResponse();
            if (this.getResult() != null && this.getResult().getResultCode() == 0)
            	this.getSession().setState(1);
        } finally {
            // The finally block runs even when super.afterResponse throws, so waiters are always
            // released. It assumes at least one response line exists.
            this.lastResponse = this.getResponses()[this.getResponses().length - 1];
            this.setCompleted(this.lastResponse.getState() == 2);
            this.waitHandle.set();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        this.waitHandle.close();
    }
}
