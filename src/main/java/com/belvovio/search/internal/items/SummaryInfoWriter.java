/*
 * Runs a status query on the operation's connection, preceded by a TLS connect operation when
 * useTls is set. It then stores the query's count, cast to int, with its state as a StatusResult.
 */
package com.belvovio.search.internal.items;

class SummaryInfoWriter extends ProtocolOperation
{
    private final boolean useTls;

    public SummaryInfoWriter(ProtocolStream stream, boolean useTls) {
        super(StringDecoder.decode(new byte[] {}), stream);
        this.useTls = useTls;
    }
    public SummaryInfoWriter(ProtocolChannel tls, boolean useTls) {
        super(StringDecoder.decode(new byte[] {}), tls);
        this.useTls = useTls;
    }

    @Override
    void execute() {
        if (useTls) {
            new TlsConnectOperation(this).run();
        }

        StatusOperation open = new StatusOperation(this);
        open.run();
        setResult(new StatusResult((int)open.getCount(), open.getState()));
    }
}
