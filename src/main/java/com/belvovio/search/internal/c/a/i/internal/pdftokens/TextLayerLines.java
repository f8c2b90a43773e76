/*
 * Edits the text of a TextElement as a list of TextRun lines. The constructor reads the runs from
 * the element's render state, callers then add, list or remove lines, and applyChanges writes them
 * back. Nothing reaches the element until applyChanges stores the runs, pushes the render state to
 * the backend, replaces the element's text with the joined run text, clears the backend's modified
 * flag and marks the element detached. A list built with a null element starts empty and can still
 * be edited, but applyChanges then throws InvalidTypeException.
 */
package com.belvovio.search.internal.c.a.i.internal.pdftokens;

import com.belvovio.search.internal.c.a.i.coreexceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.coreexceptions.imageformats.InvalidTypeException;
import com.belvovio.search.internal.c.a.i.internal.arrays.Char;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.bytes.LicenseManager;
import com.belvovio.search.internal.c.a.i.internal.bytes.LicenseState;
import com.belvovio.search.internal.c.a.i.internal.imageio.FloatUtils;
import com.belvovio.search.internal.c.a.i.internal.layers.TextLayerUtils;
import com.belvovio.search.internal.c.a.i.internal.transform.TextBackend;
import com.belvovio.search.internal.c.a.i.internal.transform.TextContent;
import com.belvovio.search.internal.c.a.i.internal.transform.TextElement;
import com.belvovio.search.internal.c.a.i.internal.transform.TextRunUtils;
import com.belvovio.search.internal.c.a.i.internal.utils.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.Disposable;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

import java.util.Iterator;

public class TextLayerLines  implements  EditableText {
	
	private final ObjectList<TextRun> lines;
	private final TextElement textLayer;

	public TextLayerLines(TextElement textLayer) {
		if (textLayer != null) { 
			this.textLayer = textLayer;
			lines = new ObjectList<TextRun>(TextRunUtils.extractRuns(this.textLayer.getRenderState()));
		}
		else {
			this.textLayer = null;
			lines = new ObjectList<TextRun>();
		}
	}
	
	@Override
	public final void applyChanges() {
		if (textLayer == null) {
			throw new InvalidTypeException("Text Layer not specified");
		}
		
		// edit mode 0 needs a license, edit mode 2 is always allowed
		int textEditType = TextLayerUtils.getEditMode(textLayer);
		// Any other edit mode, or mode 0 without a licensed state, falls through to
		// NotSupportedException before anything is written.
		if (((textEditType == 0) && ( LicenseManager.getState() == LicenseState.Licensed)) || 
				(textEditType == 2)) {			
			// Runs before the runs are copied out, so the stored text ends with a carriage return.
			// It changes the list itself, so calling applyChanges twice does not add a second one.
			ensureTrailingBreak();
			TextRun[] runs = lines.toArray(new TextRun[0]);
			TextRunUtils.storeRuns(textLayer.getRenderState(), runs);
			((TextBackend) textLayer.getBackend()).applyState(textLayer.getRenderState());
			String text = TextRunUtils.joinRunText(runs);
			textLayer.setText(text);
			((TextBackend) textLayer.getBackend()).setModified(false);
			textLayer.setDetached(true);
		}
		else {
			throw new NotSupportedException("Update text is supported only in licensed mode");
		}
     	
	}
	
	private void ensureTrailingBreak() {
        if (lines.size() == 0)
        {
            // An empty list gets one blank TextContent so that there is a run to carry the
            // trailing carriage return.
            lines.addItem( new TextContent());
        }
        TextRun lastRun = lines.get_Item(lines.size() - 1);
        if (!StringHelper.endsWith(lastRun.getText(), "\r"))
        {
            lastRun.setText(StringHelper.concatAll(new String[]{lastRun.getText(), "\r"}));
        }
    }
	
    
	@Override
	public final TextRun[] getLines() {
		return lines.toArray(new TextRun[0]);
	}
	
	@Override
	public final void addFragment (TextRun fragment) {
		// Each piece of the split fragment is appended to the end of the list as its own line.
		Iterator iterator = splitIntoFragments(fragment).getEnumerator();		
		try {
            while (iterator.hasNext()) 
            {
            	TextRun line = (TextRun) iterator.next();
            	lines.addItem(line);            	
            }
        } finally {
            if (TypeUtils.isInstance(iterator,
                    Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
	
	
	/**
	 * Cuts the text after every character that trimming by FloatUtils.getBreakChars reduces to
	 * empty, and keeps that character at the end of its piece. Each piece becomes a TextContent
	 * built from the original fragment plus that text. If '\r' is a break character, "ab\rc"
	 * yields "ab\r" and "c". Empty text yields one piece with empty text.
	 */
	private static ObjectList<TextRun> splitIntoFragments(TextRun fragment) {
		ObjectList<TextRun> fragments = new ObjectList<TextRun>();
		String textAccum = StringHelper.EMPTY;
		for (int i = 0; i < fragment.getText().length(); i++) {
			String cur = Char.toString(fragment.getText().charAt(i));
			textAccum = StringHelper.concat(textAccum, cur);
			if (StringHelper.equals(StringHelper.trim(cur, FloatUtils.getBreakChars()), StringHelper.EMPTY)) {
				fragments.addItem(new TextContent(fragment, textAccum));
				textAccum = StringHelper.EMPTY;
			}
		}
		if (!StringHelper.isNullOrEmpty(textAccum) || StringHelper.isNullOrEmpty(fragment.getText()))
			fragments.addItem(new TextContent(fragment, textAccum));
		return fragments;
	}
	
	@Override
	public final void removeLine (int index) {
		lines.removeAt(index);
	}
}
