package com.aspose.email;

/**
 * The default instance for the arguments being passed to the callback method.
 */
public class ItemCallbackArgs {

    private Object item;

    /**
     * Initializes a new per item callback arguments.
     *
     * @param item The item.
     */
    public ItemCallbackArgs(Object item) {
        this.item = item;
    }

    /**
     * Gets the item the callback is called for.
     *
     * @return The item.
     */
    public Object getItem() {
        return item;
    }
}
