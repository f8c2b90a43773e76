/*
 * Forwards each invocation unchanged to storage.handleItemMoved, so storage must be set before
 * invoke.
 */
package com.aspose.email;

class PersonalStorageItemMovedRelayCopy extends ItemMovedEventHandler {
    PersonalStorage storage;

    @Override
    public void invoke(Object sender, ItemMovedEventArgs args) {
        storage.handleItemMoved(sender, args);
    }

}
