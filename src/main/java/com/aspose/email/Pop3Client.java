/*
 * POP3 client built on EmailClient. Each operation has a run method that builds a command object
 * and starts it with beginExecute, returning a q. A matching to method passes that q to
 * unwrapNativeObject and casts the outcome. Blocking convenience methods chain the two with null
 * options and state. A null connection makes the command bind to the client itself; otherwise it
 * binds to the given connection. All save-command overloads funnel into two five-argument methods
 * that hold the argument checks.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.q;

public final class Pop3Client extends EmailClient
{
    /**
     * Settings object, created in initializeType and returned by getSettings. It stays null until
     * initializeType has run.
     */
    private Pop3ClientSettings handler;
    private final static String defaultName = StringDecoder.decode(new byte[]{});

    public Pop3Client()
    {
        super(defaultName);
    }

    @Override
    void initializeType()
    {
        this.handler = new Pop3ClientSettings(this);
    }

    @Override
    EmailClientSettings getSettings()
    {
        return this.handler;
    }

    /**
     * numberId must be positive: 0 or -3 throws an out-of-range exception before any command is
     * built.
     */
    public final q runRetrieve(IConnection connection, int numberId, f options, Object state)
    {
        if (numberId <= 0)
            throw new AsposeArgumentOutOfRangeException("Unexpected value is discovered: {0}", numberId);

        return (connection == null ? new Pop3RetrieveMessageCommand(this, numberId) : new Pop3RetrieveMessageCommand(connection, numberId)).beginExecute(options, state);
    }

    /**
     * The cast throws ClassCastException when unwrapNativeObject returns anything other than a
     * MailMessage.
     */
    public final MailMessage toMailMessage(q result)
    {
        return (MailMessage)unwrapNativeObject(result);
    }

    public final MailMessage retrieveMessage(IConnection connection, int numberId)
    {
        return this.toMailMessage(this.runRetrieve(connection, numberId, (f)null, (Object)null));
    }

    /**
     * Uses the client's own connection, because a null connection is passed.
     */
    public final MailMessage getMessage(int numberId)
    {
        return this.retrieveMessage(null, numberId);
    }

    public final q runStat(IConnection connection, boolean extended, f options, Object state)
    {
        return (connection == null ? new Pop3StatCommand(this, extended) : new Pop3StatCommand(connection, extended)).beginExecute(options, state);
    }

    /**
     * Only the message count is read from the Pop3MailboxInfo; the total size is dropped.
     */
    public final int toMessageCount(q result)
    {
        return ((Pop3MailboxInfo)unwrapNativeObject(result)).getMessageCount();
    }

    public final int getMessageCount(IConnection connection, boolean extended)
    {
        return this.toMessageCount(this.runStat(connection, extended, (f)null, (Object)null));
    }

    /**
     * Shorthand for a non-extended stat on the client itself.
     */
    public final int getMessageCount()
    {
        return this.getMessageCount(null, false);
    }

    /**
     * Unlike runRetrieve, this method passes numberId and fields to Pop3ListCommand without a
     * range check.
     */
    public final q runList(IConnection connection, int numberId, int fields, f options, Object state)
    {
        return (connection == null ? new Pop3ListCommand(this, numberId, fields) : new Pop3ListCommand(connection, numberId, fields)).beginExecute(options, state);
    }

    public final Pop3MessageInfo toMessageInfo(q result)
    {
        return (Pop3MessageInfo)unwrapNativeObject(result);
    }

    public final Pop3MessageInfo listMessage(IConnection connection, int numberId, int fields)
    {
        return this.toMessageInfo(this.runList(connection, numberId, fields, (f)null, (Object)null));
    }

    /**
     * Requests fields value 1 on the client's own connection.
     */
    public final Pop3MessageInfo getMessageInfo(int numberId)
    {
        return this.listMessage((IConnection)null, numberId, 1);
    }

    /**
     * Used when only completion matters, so the unwrapped object is discarded.
     */
    public final void execute(q result)
    {
        unwrapNativeObject(result);
    }

    /**
     * Builds a Pop3SettingCommand from the setting, which must be a Pop3Setting or the cast
     * throws. It stores the value, then runs the command to completion through execute.
     */
    @Override
    void applySetting(EmailClientSetting setting, int value)
    {
        Pop3SettingCommand settingCommand = new Pop3SettingCommand((Pop3Setting)setting);
        settingCommand.setValue(value);

        this.execute(settingCommand.beginExecute());
    }

    q runCommand(IConnection connection, int number, e lines)
    {
        return this.runCommand(connection, number, lines, (f)null, (Object)null);
    }

    q runCommand(IConnection connection, int number, e lines, f options)
    {
        return this.runCommand(connection, number, lines, options, (Object)null);
    }

    /**
     * The checks run in order, so a non-positive number throws before lines is examined: number 0
     * with null lines reports the range error.
     */
    q runCommand(IConnection connection, int number, e lines, f options, Object state)
    {
        if (number <= 0)
            throw new AsposeArgumentOutOfRangeException("Unexpected value is discovered: {0}", number);

        if (lines == null)
            throw new AsposeArgumentNullException("Parameter '{0}' can not be null", StringDecoder.decode(new byte[]{}));

        // Every save built here passes false as the last constructor argument.
        return (connection == null ? new Pop3SaveMessageCommand(this, number, lines, false) : new Pop3SaveMessageCommand(connection, number, lines, false))
                .beginExecute(options, state);
    }

    q runNamedCommand(IConnection connection, String command, e lines)
    {
        return this.runNamedCommand(connection, command, lines, (f)null, (Object)null);
    }

    q runNamedCommand(IConnection connection, String command, e lines, f options)
    {
        return this.runNamedCommand(connection, command, lines, options, (Object)null);
    }

    /**
     * When T.a(command) is true, the argument exception comes first. A null lines value is
     * rejected only after the command passes that check.
     */
    q runNamedCommand(IConnection connection, String command, e lines, f options, Object state)
    {
        if (T.a(command))
            throw new AsposeArgumentException(StringDecoder.decode(new byte[]{}));

        if (lines == null)
            throw new AsposeArgumentNullException(StringDecoder.decode(new byte[]{}));

        return (connection == null ? new Pop3SaveMessageCommand(this, command, lines, false) : new Pop3SaveMessageCommand(connection, command, lines, false))
                .beginExecute(options, state);
    }

    /**
     * Number-only overloads supply a null connection, so the save binds to the client.
     */
    q runCommand(int number, e lines)
    {
        return this.runCommand((IConnection)null, number, lines, (f)null, (Object)null);
    }

    q runCommand(int number, e lines, f options)
    {
        return this.runCommand((IConnection)null, number, lines, options, (Object)null);
    }

    q runCommand(int number, e lines, f options, Object state)
    {
        return this.runCommand((IConnection)null, number, lines, options, state);
    }

    q runNamedCommand(String command, e lines)
    {
        return this.runNamedCommand((IConnection)null, command, lines, (f)null, (Object)null);
    }

    q runNamedCommand(String command, e lines, f options)
    {
        return this.runNamedCommand((IConnection)null, command, lines, options, (Object)null);
    }

    q runNamedCommand(String command, e lines, f options, Object state)
    {
        return this.runNamedCommand((IConnection)null, command, lines, options, state);
    }

    /**
     * Same as execute: the unwrapped value is ignored.
     */
    public final void finish(q result)
    {
        unwrapNativeObject(result);
    }

    /**
     * Runs and then finishes in one call, so argument exceptions come from the run step before any
     * command starts.
     */
    void executeNamedCommand(IConnection connection, String command, e lines)
    {
        this.finish(this.runNamedCommand(connection, command, lines, (f)null, (Object)null));
    }

    void executeCommand(IConnection connection, int number, e lines)
    {
        this.finish(this.runCommand(connection, number, lines, (f)null, (Object)null));
    }

    void executeNamedCommand(String command, e lines)
    {
        this.executeNamedCommand((IConnection)null, command, lines);
    }

    void executeCommand(int number, e lines)
    {
        this.executeCommand((IConnection)null, number, lines);
    }
}
