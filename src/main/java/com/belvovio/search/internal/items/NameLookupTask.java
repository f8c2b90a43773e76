/*
 * Resolves lookupName to an id through the context's id registry, loading the registry first if
 * the context lacks one. When settings report lookup as unsupported, or leave it null, the result
 * is -1 and the registry is not touched.
 */
package com.belvovio.search.internal.items;

class NameLookupTask extends ProtocolOperation
{
    private final String lookupName;

    public NameLookupTask(ProtocolOperation op, String name) {
        super(StringDecoder.decode(new byte[] {}), op);
        this.lookupName = name;
    }

    @Override
    void execute() {
        OperationContext context = getOperationContext();
        ConnectionSettings info =
            (ConnectionSettings)context.getSettings();
        if (info.getLookupSupported() == null ||
            !info.getLookupSupported()) {
            setResult(-1);
            return;
        }

        if (context.getIdRegistry() == null) {
            new RegistryLoadOperation(this).run();
        }

        setResult(context.getIdRegistry().findId(lookupName));
    }
}
