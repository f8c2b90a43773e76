/*
 * Binds a ColorModel to a descriptor node. attach stores the node and loads the model from it,
 * save merges the model's entries into a target node's items, and refresh reloads the model from
 * the stored node. The constructor subscribes to the model's change event, so every change
 * notification runs refresh, and both rely on attach having stored the node first.
 */
package com.belvovio.search.internal.c.a.i.internal.effects;

import com.belvovio.search.internal.c.a.i.internal.arrays.ChangeArgs;
import com.belvovio.search.internal.c.a.i.internal.arrays.ResourceChangeEvent;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.ChangeNotifier;
import com.belvovio.search.internal.c.a.i.internal.fill.ColorModel;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.PsColorDescriptor;
import com.belvovio.search.internal.c.a.i.internal.nodes.ClassNode;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

public class ColorStrokePaint extends StrokePaint
{
	private ClassNode dictionary;
	
	private ColorModel fillModel = new ColorModel();
	
	public ColorStrokePaint()
	{
		fillModel.changed.addListener(new ResourceChangeEvent()
		{
			@Override
			public void onChanged(Object s, ChangeArgs f)
			{
				ColorStrokePaint.this.onChanged(s, f);
			}
		});
	}


	private void onChanged(Object s, ChangeArgs f)
	{
		refresh();
	}

	@Override
	public  ChangeNotifier getModel()
	{
		return fillModel;
	}

	@Override
	public void attach(PsDescriptor source)
	{			
		this.dictionary = (ClassNode)source;
		PsColorDescriptor.attach(fillModel, source);		
	}

	@Override
	public void save(ClassNode target)
	{					
		// The node's current items are copied into a list so that PsColorDescriptor.collect can
		// add the model's entries before the array is written back.
		ObjectList items = new ObjectList<PsDescriptor>(target.getItems());			
		PsColorDescriptor.collect(fillModel, items);
		target.setItems((PsDescriptor[]) items.toArray(new PsDescriptor[0]));
	}

	@Override
	public void refresh()
	{
		PsColorDescriptor.attach(fillModel, dictionary);	
	}
}
