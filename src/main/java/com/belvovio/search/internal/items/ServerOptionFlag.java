/*
 * Defines the server option EXTENDED_FLAG, whose value is bit 28, and adds it to
 * ServerOption.ITEMS when this class is initialized; getDescription returns a flag's name.
 */
package com.belvovio.search.internal.items;

class ServerOptionFlag extends ServerOption {

    public static final ServerOptionFlag EXTENDED_FLAG = new ServerOptionFlag(1L << 28,
            StringDecoder.decode(new byte[]{}));

    static {
        ServerOption.ITEMS.addItem(EXTENDED_FLAG);
    }

    public static String getDescription(ServerOptionFlag flag) {
        return flag.getName();
    }

    private ServerOptionFlag(long i, String description) {
        super(i, description);
    }
}
