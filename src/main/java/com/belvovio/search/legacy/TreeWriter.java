/*
 * Writes one node of a character-keyed tree into a shared byte buffer. Each node is a 2-byte
 * little-endian entry count followed by 6-byte entries, and each entry holds a 2-byte character
 * and a 4-byte offset. `by` reserves the whole node by advancing the shared ByteIndex, so each
 * later writeCharacter records the buffer's current end as that entry's offset. pPR starts a new
 * node writer at that end, and copies share the same buffer and index.
 */
package com.belvovio.search.legacy;

class TreeWriter extends com.belvovio.search.internal.c.a.ms.c.g
{
	private byte[] data;
	private ByteIndex index;
	
	private int entryCount;
	private int itemCount;
	private int entryBase;
	
	public TreeWriter()
	{
		data = null;
		index = null;
		entryBase = 0;
	}
	
	public TreeWriter(TreeWriter treeWriter)
	{
		data = treeWriter.data;
		index = treeWriter.index;
		entryCount = treeWriter.entryCount;
		itemCount = treeWriter.itemCount;
		entryBase = treeWriter.entryBase;
	}
	
	public TreeWriter(byte[] data, ByteIndex index)
	{
		this.data = data;
		this.index = index;
		entryCount = -1;
		itemCount = 0;
		// Entries start two bytes after the node's count field.
		entryBase = index.Value + 2;
	}
	
	public final void by(int entryCount)
	{
		this.entryCount = entryCount;
		int index = this.index.Value;
		data[index] = (byte)entryCount;
		data[index + 1] = (byte)(entryCount >> 8);
		// For example, 3 entries at offset 10 move the shared index to 10+2+18=30. Only the low 16
		// bits of the count are stored.
		this.index.Value += 2 + entryCount * 6;
	}
	
	public final void writeCharacter(char c)
	{
		// The slot comes from the items already written, so item 2 with entryBase 12 lands at 24.
		// Nothing checks itemCount against entryCount.
		int index = entryBase + (itemCount * 6);
		data[index] = (byte)c;
		data[index + 1] = (byte)(c >> 8);
		int i = this.index.Value;
		data[index + 2] = (byte)i;
		data[index + 3] = (byte)(i >> 8);
		data[index + 4] = (byte)(i >> 16);
		data[index + 5] = (byte)(i >> 24);
		itemCount++;
	}
	
	public final void writeData(int value)
	{
		// Data fills slot 0 with character 0 and a 4-byte value in place of an offset.
		if (itemCount != 0) throw new com.belvovio.search.internal.c.a.ms.d.InvalidOperationException("Data can only be written at the beginning.");
		int i = entryBase;
		data[i] = 0;
		data[i + 1] = 0;
		data[i + 2] = (byte)value;
		data[i + 3] = (byte)(value >> 8);
		data[i + 4] = (byte)(value >> 16);
		data[i + 5] = (byte)(value >> 24);
		itemCount++;
	}
	
	public final TreeWriter pPR()
	{
		return new TreeWriter(data, index);
	}
	
	/**
	 * Copies only the two counters into the target, not its buffer, index or base.
	 */
	public void a(TreeWriter treeWriter)
	{
		treeWriter.entryCount = entryCount;
		treeWriter.itemCount = itemCount;
	}
	
	public TreeWriter pPS()
	{
		return new TreeWriter(this);
	}
	
	@Override
	public Object clone()
	{
		return pPS();
	}
	
	@SuppressWarnings("all")
	private boolean fieldsEqual(TreeWriter other)
	{
		return com.belvovio.search.internal.c.a.ms.d.ai.equals(other.data, data)
			&& com.belvovio.search.internal.c.a.ms.d.ai.equals(other.index, index)
			&& other.entryCount == entryCount
			&& other.itemCount == itemCount
			&& other.entryBase == entryBase;
	}
	
	@Override
	@SuppressWarnings("all")
	public boolean equals(Object obj)
	{
		if (com.belvovio.search.internal.c.a.ms.d.ai.referenceEquals(null, obj)) return false;
		if (com.belvovio.search.internal.c.a.ms.d.ai.referenceEquals(this, obj)) return true;
		if (!(obj instanceof TreeWriter)) return false;
		return fieldsEqual((TreeWriter)obj);
	}
	
	@Override
	@SuppressWarnings("all")
	public Object Clone()
	{
		return pPS();
	}
	
	@Override
	@SuppressWarnings("all")
	public void CloneTo(Object target)
	{
		a((TreeWriter)target);
	}


	public static class ByteIndex
	{
		public int Value;
	}
}
