/*
 * Pairs a fixed name with a list of DxfRecord members that starts empty. setMembers replaces the
 * list outright, so a list obtained earlier from getMembers is no longer the group's list.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.c.a.i.internal.dxfwriter.DxfRecord;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

public class NamedGroup {
    public NamedGroup(String name) {
        this.setMembers(new ObjectList<DxfRecord>());
        this.name = name;
    }

    private final String name;
    private ObjectList<DxfRecord> members;

    public final ObjectList<DxfRecord> getMembers() {
        return this.members;
    }

    public final void setMembers(ObjectList<DxfRecord> members) {
        this.members = members;
    }

    public final String getName() {
        return this.name;
    }
}
