/*
 * Registers two string tags, group codes 360 and 330, under the empty group name and exposes their
 * values. getHandleBValue returns the code-330 tag itself, which Entity.writeEntityData writes as
 * a whole entry right after the extension data.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.imaging.internal.tags.DwgString;

public abstract class NamedObject extends DxfObject implements HandleOwner {
    public NamedObject() {
       this.handleA = new DwgString(360,1);
       this.handleB = new DwgString(330,1);
       this.addTag("", this.handleA);
       this.addTag("", this.handleB);
    }

    private DwgString handleA;
    private DwgString handleB;

    public final String getHandleA(){
        return this.handleA.getValue();
    }

    public final void setHandleA(String handleA){
        this.handleA.setValue(handleA);
    }

    public final String getHandleB(){
        return this.handleB.getValue();
    }

    public final void setHandleB(String handleB){
        this.handleB.setValue(handleB);
    }

    public final DwgString getHandleBValue() {
        return this.handleB;
    }
}
