/*
 * Checks a point against a PointMatcher after resolving it in a fixed ShapeContext, and reports
 * MatchResult.MATCH or NO_MATCH. getOrder reports 15 and isVolatile reports false.
 */
package com.belvovio.border;

class ConditionalFilter implements Transformer {
 private final ShapeContext target;
 private final PointMatcher matcher;
 private final int startIndex;
 private final int endIndex;
 private final boolean invert;
 private final int matchCode;
	
	/**
	 * @return the order
	 */
	@Override
	public int getOrder() {
		return 15;
	}
	
 public ConditionalFilter(ShapeContext target, PointMatcher matcher, int startIndex, int endIndex, boolean invert) {
  this.target = target;
  this.matcher = matcher;
  this.startIndex = startIndex;
  this.endIndex = endIndex;
  this.invert = invert;
  // The code is computed once here and reused by every apply call that takes the invert branch.
  this.matchCode = matcher.computeCode();
 }

	@Override
	public ShapeFilter withContext(ShapeContext context) {
  // A null context keeps the current target. The setters below do nothing, so this is how a filter
  // bound to another context is obtained.
  return new ConditionalFilter(context == null ? this.target : context, this.matcher, this.startIndex, this.endIndex, this.invert);
 }

	@Override
	public boolean isVolatile() {
		return false;
	}
	
	@Override
	public void setContext(ShapeContext context) {
		
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		
	}
	
 @Override
 public ShapePoint apply(ShapePoint point) {
  ShapePoint resolved;
  // With invert set, the resolved point must carry the code cached at construction and also pass
  // matchesCode. Otherwise only matches decides the result.
  if(this.invert) {
   resolved = point.resolve(this.target);
   return resolved.getCode() == this.matchCode && this.matcher.matchesCode(resolved)?MatchResult.MATCH:MatchResult.NO_MATCH;
  } else {
   resolved = point.resolve(this.target);
   return this.matcher.matches(resolved)?MatchResult.MATCH:MatchResult.NO_MATCH;
  }

 }

	@Override
	public ShapePoint apply(ShapePoint point, boolean flag) {
  ShapePoint resolved;
  if(this.invert) {
   resolved = point.resolve(this.target);
   return resolved.getCode() == this.matchCode && this.matcher.matchesCode(resolved)?MatchResult.MATCH:MatchResult.NO_MATCH;
  } else {
   resolved = point.resolve(this.target);
   return this.matcher.matches(resolved)?MatchResult.MATCH:MatchResult.NO_MATCH;
  }
 }
}
