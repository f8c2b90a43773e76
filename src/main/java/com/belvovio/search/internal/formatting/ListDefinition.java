/*
 * Holds a named list with its levels and an optional template, as a ListNode of kind 1 that
 * visitors reach through accept. Besides getters and setters, it gives deepClone, which copies
 * each level and the template rather than sharing them.
 */
package com.belvovio.search.internal.formatting;

import java.util.ArrayList;

final class ListDefinition extends ListNode implements Cloneable
{
    private String name;
    private ArrayList<ListLevel> levels;
    private ListTemplate template;
    
    @Override
    final void accept(final NodeVisitor nodeVisitor) {
        nodeVisitor.visit(this);
    }
    
    @Override
    final int getNodeKind() {
        return 1;
    }
    
    final String getName() {
        return this.name;
    }
    
    final void setName(final String name) {
        this.name = name;
    }
    
    final ArrayList<ListLevel> getLevels() {
        return this.levels;
    }
    
    final void setLevels(final ArrayList<ListLevel> levels) {
        this.levels = levels;
    }
    
    final ListTemplate getTemplate() {
        return this.template;
    }
    
    final void setTemplate(final ListTemplate template) {
        this.template = template;
    }
    
    @Override
    final ListNode deepClone() {
        final ListDefinition list;
        (list = (ListDefinition)this.memberwiseClone()).levels = new ArrayList<ListLevel>(this.levels.size());
        for (final ListLevel listLevel : this.levels) {
            com.belvovio.search.internal.border.internal.ListUtil.add(list.levels, listLevel.copy());
        }
        // A null template stays null in the clone.
        if (this.template != null) {
            list.template = this.template.copy();
        }
        return list;
    }
    
    @Override
    protected final Object memberwiseClone() {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
