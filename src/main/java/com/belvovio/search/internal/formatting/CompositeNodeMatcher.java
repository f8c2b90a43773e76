/*
 * Combines a NodeFilter3 and a NodeMatcher into one matcher. A node matches only when both parts
 * match, and the right part is not called if the left part fails. The sort key chains the left key
 * then the right key. Display names and cache keys join the two parts in left-to-right order, with
 * cache keys separated by an underscore. Strictness and priority come from the right part alone.
 */
package com.belvovio.search.internal.formatting;

class CompositeNodeMatcher extends NodeMatcher
{
    private NodeFilter3 leftSelector;
    private NodeMatcher rightSelector;
    
    CompositeNodeMatcher(final NodeFilter3 leftSelector, final NodeMatcher rightSelector) {
        this.leftSelector = leftSelector;
        this.rightSelector = rightSelector;
    }
    
    @Override
    final boolean matches(final AttributeSource context, final int nodeType) {
        return this.leftSelector.matches(context, nodeType) && this.rightSelector.matches(context, nodeType);
    }
    
    @Override
    final SortKey getSortKey() {
        return this.leftSelector.getSortKey().thenBy(this.rightSelector.getSortKey());
    }
    
    @Override
    final String getDisplayName() {
        return this.leftSelector.getDisplayName() + this.rightSelector.getDisplayName();
    }
    
    @Override
    final boolean isStrict() {
        return this.rightSelector.isStrict();
    }
    
    @Override
    final int getPriority() {
        return this.rightSelector.getPriority();
    }
    
    final NodeFilter3 getLeftSelector() {
        return this.leftSelector;
    }
    
    final NodeMatcher getRightSelector() {
        return this.rightSelector;
    }
    
    @Override
    protected final String buildCacheKey() {
        return this.leftSelector.getCacheKey() + "_" + this.rightSelector.getCacheKey();
    }
}
