/*
 * Sends one command made of a tag, the command name and two arguments, wrapping any runtime
 * failure in a ServerException. A successful result sets the session state to 1.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.system.text.TextBuffer;

class TwoArgumentRequest extends Request {

    private final String firstArgument;
    private final String secondArgument;

    public TwoArgumentRequest(Connection connection, String firstArgument, String secondArgument) {
        super(StringDecoder.decode(new byte[]{}), connection);
        this.firstArgument = firstArgument;
        this.secondArgument = secondArgument;
    }

    @Override
    public void execute() {
        try {
            CommandBuilder cb = new CommandBuilder();
            cb.append(getTag()).appendChar(' ').append(getCommandName()).appendChar(' ').append(this.firstArgument).appendChar(' ').append(this.secondArgument).encode(this.encoding);
            // The logged text shows a placeholder instead of the second argument.
            TextBuffer cl = new TextBuffer();
            cl.append(getTag()).appendChar(' ').append(getCommandName()).appendChar(' ').append(this.firstArgument).appendChar(' ')
                    .append(ProtocolConstants.HIDDEN_VALUE).append(StringDecoder.decode(new byte[]{}));
            getChannel().send(cb.toBytes(), cl.toString());
        } catch (RuntimeException e) {
            throw new ServerException("An error has arisen while command is sent.", e);
        } finally {
            // The request counts as completed after one send attempt, whether or not that send
            // succeeded.
            setCompleted(true);
        }
    }

    @Override
    public String describe() {
        // Unlike the logged command text, the description includes the second argument as well.
        return StringHelper.format(StringDecoder.decode(new byte[]{}),
                new Object[]{this.firstArgument, this.secondArgument});
    }

    @Override
    public void afterResponse() {
        super.afterResponse();
        // The state changes only when a result exists and its code is 0.
        if (this.getResult() != null && this.getResult().getResultCode() == 0)
        	this.getSession().setState(1);
    }
}
