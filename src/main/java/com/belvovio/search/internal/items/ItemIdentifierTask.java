/*
 * Fetches one item record by numeric id and sets it as the result, or null when the fetch finds
 * nothing. A non-blank name is first turned into an id through NameLookupTask, but only while id
 * is still -1. The record then gets its identity from the context's id registry, loaded on demand.
 * When bit 1 of flags is set, it also gets details from a command response.
 */
package com.belvovio.search.internal.items;

class ItemIdentifierTask extends ProtocolOperation
{
    private String name;

    /**
     * -1 marks an id still to be resolved from name.
     */
    private int id = -1;
    private int flags = 1;

    private final int maskOne = 1;

    public ItemIdentifierTask(ProtocolStream stream, int id, int flags) {
        super(StringDecoder.decode(new byte[] {}), stream);
        this.id = id;
        this.flags = flags;
    }
    public ItemIdentifierTask(ProtocolChannel tls, int id, int flags) {
        super(StringDecoder.decode(new byte[] {}), tls);
        this.id = id;
        this.flags = flags;
    }

    @Override
    void execute() {
        OperationContext context = getOperationContext();

        // a non-blank name is resolved to an id unless one was given
        if (!"".equals(
            com.belvovio.a.c.a.a.e.a.A.S.b(name != null ? name : "")) && id == -1) {
            NameLookupTask nameLookup = new NameLookupTask(this, this.name);
            nameLookup.run();
            id = com.belvovio.a.c.a.a.e.a.da.b.d(nameLookup.getResult(), int.class);
            // NameLookupTask yields -1 when lookup is unsupported, which ends here as an error.
            if (id < 0) {
                throw new ProtocolException("Wrong unique identifier");
            }
        }

        ItemFetchOperation matches = new ItemFetchOperation(this, id);
        matches.run();

        // Returning here skips loading the registry and the command.
        if (matches.getItems().size() == 0) {
            setResult((Object)null);
            return;
        }

        ItemRecord match = matches.getItems().get_Item(0);
        // Loading stores the registry on the shared context, so later tasks reuse it.
        if (context.getIdRegistry() == null) {
            new RegistryLoadOperation(this).run();
        }

        match.setIdentity(context.getIdRegistry().resolve(id));

        if ((flags & 1) != 0) {
            CommandOperation name = new CommandOperation(
                this,
                com.belvovio.a.c.a.a.e.a.A.S.a(
                    StringDecoder.decode(new byte[] {}), id, maskOne
            ));
            name.run();

            match.setDetails(name.getResponse());
        }

        setResult(match);
    }
}
