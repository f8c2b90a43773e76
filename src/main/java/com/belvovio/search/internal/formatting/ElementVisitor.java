/*
 * Base visitor whose hooks all have empty bodies, covering whole elements, parts, runs, leaves,
 * shapes, frames, table pieces and content such as paragraphs, notes, fields and comments, plus
 * index and count notifications and a final finish call. Subclasses override only the hooks they
 * care about and inherit silent no-ops for the rest.
 */
package com.belvovio.search.internal.formatting;

class ElementVisitor
{
	void enter(Element element) throws Exception { }

	void exit(Element element) throws Exception { }
			
	void visit(VisitedNode element) throws Exception { }	

	void finish() throws Exception { }	
	
	void visitPart(Part part) throws Exception { }

	void leavePart(Part part) throws Exception { }
	
	void enterRun(NodeLayout run) throws Exception { }

	void exitRun(NodeLayout run) throws Exception { }

	void visitLeaf(Leaf leaf) throws Exception { }
	
	void enterLeaf(Leaf leaf) throws Exception { }

	void visitShape(ShapeNode shape) throws Exception { }
	
	void exitShape(ShapeNode shape) throws Exception { }
		
	void visitFrame(Frame frame) throws Exception { }
	
	void enterFrame(Frame frame) throws Exception { }
	
	void visitTable(TimedNode tableLayout) throws Exception { }

	void enterTable(TimedNode tableLayout) throws Exception { }

	void visitRow(RowLayout rowLayout) throws Exception { }

	void enterRow(RowLayout rowLayout) throws Exception { }
	
	void visitCell(CellLayout cellLayout) throws Exception { }

	void leaveCell(CellLayout cellLayout) throws Exception { }
	
	void visitParagraph(ParagraphLayout par) throws Exception { }
		
	void visitImage(Image image) throws Exception { }
	
	void visitStyle(StyleLayout st) throws Exception { }
	
	void visitSection(SectionLayout section) throws Exception { }

	void visitNote(Note note) throws Exception { }			
	
	void visitField(ShapeLayout3 field) throws Exception { }
	
	void visitBookmark(BookmarkLayout bookmark) throws Exception { }
	
	void visitComment(CommentLayout comment) throws Exception { }
	
	void visitHyperlink(Hyperlink hyperlink) throws Exception { }
	
	void visitList(ListNode list) throws Exception { }
			
	void onIndex(int newIndex) throws Exception { }
	
	void onCount(int count) throws Exception { }	
	
	/**
	 * Returns false unless a subclass overrides it, so a plain visitor reports nothing as skipped.
	 */
	boolean isSkipped() { return false; }
	

}
