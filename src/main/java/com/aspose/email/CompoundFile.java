/*
 * Converts between raw compound-file bytes and a tree of CompoundStorage objects whose children
 * are nested storages or byte arrays. Reading checks the header and collects FAT sector numbers
 * from the header and the DIFAT chain. It then loads the FAT, follows the chains for the
 * directory, mini FAT and mini stream, and lets Reader walk the directory tree into storages.
 * Writing flattens the tree into Nodes, packs small streams into the mini stream and large ones
 * into full sectors, appends the mini FAT, directory and FAT, and puts a header in front. Every
 * chain walk is bounded by its table size, so a looping chain throws FileCorruptedException
 * instead of running forever.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A compound file (the structured storage format of MSG files): read from and written to bytes
 * with 512-byte sectors, a FAT, a mini FAT for streams under 4096 bytes and a directory of
 * 128-byte entries.
 */
public class CompoundFile
{
	static final long SIGNATURE = 0xE11AB1A1E011CFD0L;
	private static final int SECTOR = 512;
	private static final int MINI_SECTOR = 64;
	private static final int MINI_CUTOFF = 4096;
	/**
	 * Negative markers end chains, because the read loops run only while the sector number is >=
	 * 0.
	 */
	private static final int FREE = -1;
	private static final int END_OF_CHAIN = -2;
	private static final int FAT_SECTOR = -3;
	private static final int NO_STREAM = -1;

	private final CompoundStorage root;

	/** A new, empty compound file whose root storage has the given class id. */
	public CompoundFile(w classId)
	{
		this.root = new CompoundStorage(classId);
	}

	/** Reads a compound file from the whole of a stream. */
	public CompoundFile(e stream)
	{
		stream.seek(0, e.SEEK_BEGIN);
		this.root = read(MimeBodyParser.readAll(stream));
	}

	/** Reads a compound file from its bytes. */
	CompoundFile(byte[] data)
	{
		this.root = read(data);
	}

	public final CompoundStorage getRootStorage()
	{
		return root;
	}

	/** Writes the compound file to a stream. */
	public final void save(e stream)
	{
		byte[] data = toBytes();
		stream.write(data, 0, data.length);
	}

	// ---------------------------------------------------------------- reading

	private static CompoundStorage read(byte[] data)
	{
		// Fewer bytes than one 512-byte header cannot hold the signature and the 109 FAT slots
		// read below.
		if (data.length < SECTOR)
			throw new FileCorruptedException("Compound file is shorter than its header");
		ByteBuffer fileBuffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		if (fileBuffer.getLong(0) != SIGNATURE)
			throw new FileCorruptedException("Not a compound file");
		// The header's shift sets the sector size: 9 gives 512 and 12 gives 4096. All read offsets
		// use this value, not SECTOR.
		int sectorShift = fileBuffer.getShort(30) & 0xffff;
		int sectorSize = 1 << sectorShift;
		int numFatSectors = fileBuffer.getInt(44);
		int firstDirSector = fileBuffer.getInt(48);
		int miniCutoff = fileBuffer.getInt(56);
		int firstMiniFat = fileBuffer.getInt(60);
		int firstDifat = fileBuffer.getInt(68);

		List<Integer> fatSectors = new ArrayList<Integer>();
		// The header holds at most 109 FAT sector numbers, starting at offset 76; any further ones
		// continue in DIFAT sectors.
		for (int n = 0; n < 109 && fatSectors.size() < numFatSectors; n++)
			fatSectors.add(fileBuffer.getInt(76 + n * 4));
		int difat = firstDifat;
		int guard = 0;
		// A DIFAT sector holds sectorSize / 4 - 1 FAT numbers (127 for 512-byte sectors) and ends
		// with the number of the next DIFAT sector. The loop stops on a negative link or once
		// numFatSectors numbers are collected.
		while (fatSectors.size() < numFatSectors && difat >= 0)
		{
			int base = offset(difat, sectorSize);
			check(data, base, sectorSize);
			int perSector = sectorSize / 4 - 1;
			for (int n = 0; n < perSector && fatSectors.size() < numFatSectors; n++)
				fatSectors.add(fileBuffer.getInt(base + n * 4));
			difat = fileBuffer.getInt(base + perSector * 4);
			// More DIFAT sectors than the file has sectors can only come from a cycle.
			if (++guard > data.length / sectorSize)
				throw new FileCorruptedException("DIFAT chain loops");
		}

		int perFat = sectorSize / 4;
		int[] fat = new int[fatSectors.size() * perFat];
		for (int n = 0; n < fatSectors.size(); n++)
		{
			int base = offset(fatSectors.get(n), sectorSize);
			check(data, base, sectorSize);
			for (int k = 0; k < perFat; k++)
				fat[n * perFat + k] = fileBuffer.getInt(base + k * 4);
		}

		// A size of -1 keeps whole sectors, because the directory and mini FAT have no recorded
		// length. A negative mini FAT start leaves an empty table, so any non-empty small stream
		// then fails as a broken chain.
		byte[] dir = chain(data, fat, firstDirSector, sectorSize, -1);
		byte[] miniFatBytes = firstMiniFat < 0 ? new byte[0] : chain(data, fat, firstMiniFat, sectorSize, -1);
		ByteBuffer mf = ByteBuffer.wrap(miniFatBytes).order(ByteOrder.LITTLE_ENDIAN);
		int[] miniFat = new int[miniFatBytes.length / 4];
		for (int n = 0; n < miniFat.length; n++)
			miniFat[n] = mf.getInt(n * 4);

		Entry[] entries = new Entry[dir.length / 128];
		ByteBuffer dirBuffer = ByteBuffer.wrap(dir).order(ByteOrder.LITTLE_ENDIAN);
		for (int n = 0; n < entries.length; n++)
			entries[n] = Entry.read(dirBuffer, n * 128);
		if (entries.length == 0 || entries[0].type != 5)
			throw new FileCorruptedException("Compound file has no root entry");

		Entry rootEntry = entries[0];
		// The root's chain is the mini stream, trimmed to the root's size; small streams address
		// it in 64-byte blocks.
		byte[] miniStream = rootEntry.start < 0 ? new byte[0]
			: chain(data, fat, rootEntry.start, sectorSize, rootEntry.size);
		Reader reader = new Reader(data, fat, miniFat, miniStream, sectorSize, miniCutoff, entries);
		CompoundStorage result = new CompoundStorage(rootEntry.clsid);
		reader.fill(result, rootEntry.child, 0);
		return result;
	}

	/**
	 * Sector 0 follows the header, which fills the first sector-size bytes. So sector 3 of a file
	 * with 512-byte sectors starts at (3 + 1) × 512 = 2048.
	 */
	private static int offset(int sector, int sectorSize)
	{
		return (sector + 1) * sectorSize;
	}

	/**
	 * Turns out-of-range sector numbers into FileCorruptedException instead of an array index
	 * error.
	 */
	private static void check(byte[] data, int base, int length)
	{
		if (base < 0 || base + length > data.length)
			throw new FileCorruptedException("Compound file is truncated");
	}

	/**
	 * Concatenates whole sectors along the FAT links until it reaches a negative marker, so a
	 * start of END_OF_CHAIN gives an empty array. A non-negative size then trims the result; for
	 * example, 1000 bytes are cut from two 512-byte sectors. A size larger than the gathered bytes
	 * throws. A walk longer than the FAT, or a link past its end, is treated as corruption.
	 */
	private static byte[] chain(byte[] data, int[] fat, int start, int sectorSize, long size)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int sector = start;
		int steps = 0;
		while (sector >= 0)
		{
			int base = offset(sector, sectorSize);
			check(data, base, sectorSize);
			out.write(data, base, sectorSize);
			if (sector >= fat.length || ++steps > fat.length)
				throw new FileCorruptedException("Sector chain is broken");
			sector = fat[sector];
		}
		byte[] bytes = out.toByteArray();
		if (size >= 0)
		{
			if (size > bytes.length)
				throw new FileCorruptedException("Stream is longer than its sectors");
			bytes = Arrays.copyOf(bytes, (int) size);
		}
		return bytes;
	}

	/** One 128-byte directory entry. */
	private static final class Entry
	{
		String name;
		int type;
		int left = NO_STREAM;
		int right = NO_STREAM;
		int child = NO_STREAM;
		byte[] clsid = new byte[16];
		int start = END_OF_CHAIN;
		long size;

		/**
		 * The name length at offset 64 counts bytes including the two-byte terminator, so 10 gives
		 * 8 bytes, which is four UTF-16 characters. Clamping to 64 keeps a bad length from reading
		 * into later fields, and lengths below 2 give an empty name.
		 */
		static Entry read(ByteBuffer dirBuffer, int base)
		{
			Entry entry = new Entry();
			int nameLength = dirBuffer.getShort(base + 64) & 0xffff;
			byte[] name = new byte[Math.max(0, Math.min(64, nameLength) - 2)];
			for (int n = 0; n < name.length; n++)
				name[n] = dirBuffer.get(base + n);
			entry.name = new String(name, StandardCharsets.UTF_16LE);
			// 1 is a storage, 2 a stream and 5 the root; Reader.fill skips other types.
			entry.type = dirBuffer.get(base + 66);
			entry.left = dirBuffer.getInt(base + 68);
			entry.right = dirBuffer.getInt(base + 72);
			entry.child = dirBuffer.getInt(base + 76);
			for (int n = 0; n < 16; n++)
				entry.clsid[n] = dirBuffer.get(base + 80 + n);
			entry.start = dirBuffer.getInt(base + 116);
			entry.size = dirBuffer.getInt(base + 120) & 0xffffffffL;
			return entry;
		}
	}

	private static final class Reader
	{
		final byte[] data;
		final int[] fat;
		final int[] miniFat;
		final byte[] miniStream;
		final int sectorSize;
		final int miniCutoff;
		final Entry[] entries;

		Reader(byte[] data, int[] fat, int[] miniFat, byte[] miniStream, int sectorSize, int miniCutoff, Entry[] entries)
		{
			this.data = data;
			this.fat = fat;
			this.miniFat = miniFat;
			this.miniStream = miniStream;
			this.sectorSize = sectorSize;
			this.miniCutoff = miniCutoff;
			this.entries = entries;
		}

		/**
		 * Walks the binary tree in order (left subtree, entry, right subtree), so children enter
		 * the map in directory order. A storage's own children start from its child link. A
		 * negative or out-of-range index ends a branch, and a depth beyond the entry count can
		 * only come from a cycle. A repeated name replaces the earlier value but keeps its first
		 * position.
		 */
		void fill(CompoundStorage storage, int index, int depth)
		{
			if (index < 0 || index >= entries.length)
				return;
			if (depth > entries.length)
				throw new FileCorruptedException("Directory tree loops");
			Entry entry = entries[index];
			fill(storage, entry.left, depth + 1);
			if (entry.type == 1)
			{
				CompoundStorage child = new CompoundStorage(entry.clsid);
				fill(child, entry.child, depth + 1);
				storage.children.put(entry.name, child);
			}
			else if (entry.type == 2)
			{
				storage.children.put(entry.name, streamData(entry));
			}
			fill(storage, entry.right, depth + 1);
		}

		/**
		 * Streams of at least miniCutoff bytes follow the FAT through full sectors. Smaller ones
		 * follow the mini FAT through 64-byte blocks of the mini stream until enough bytes are
		 * read. A 100-byte stream starting at mini block 2 reads bytes 128 to 191, then the block
		 * its mini FAT entry names, and is cut to 100 bytes. A size of 0 reads nothing.
		 */
		byte[] streamData(Entry entry)
		{
			if (entry.size >= miniCutoff)
				return chain(data, fat, entry.start, sectorSize, entry.size);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int sector = entry.start;
			int steps = 0;
			while (sector >= 0 && out.size() < entry.size)
			{
				int base = sector * MINI_SECTOR;
				// Rejects blocks past the end of the mini stream, links past the end of the mini
				// FAT, and more steps than the mini FAT has entries.
				if (base + MINI_SECTOR > miniStream.length || sector >= miniFat.length || ++steps > miniFat.length)
					throw new FileCorruptedException("Mini stream chain is broken");
				out.write(miniStream, base, MINI_SECTOR);
				sector = miniFat[sector];
			}
			if (out.size() < entry.size)
				throw new FileCorruptedException("Stream is longer than its sectors");
			return Arrays.copyOf(out.toByteArray(), (int) entry.size);
		}
	}

	// ---------------------------------------------------------------- writing

	/** The compound file as bytes (version 3, 512-byte sectors). */
	final byte[] toBytes()
	{
		List<Node> nodes = new ArrayList<Node>();
		Node rootNode = new Node("Root Entry", 5, root.classId, null);
		nodes.add(rootNode);
		// Nodes are listed depth-first after the root, so each node's position in nodes is its
		// directory index.
		collect(root, rootNode, nodes);

		ByteArrayOutputStream mini = new ByteArrayOutputStream();
		List<Integer> miniFat = new ArrayList<Integer>();
		List<byte[]> sectors = new ArrayList<byte[]>();
		List<Integer> fat = new ArrayList<Integer>();

		for (Node node : nodes)
		{
			if (node.type != 2)
				continue;
			if (node.data.length == 0)
			{
				node.start = END_OF_CHAIN;
			}
			else if (node.data.length < MINI_CUTOFF)
			{
				node.start = miniFat.size();
				int count = (node.data.length + MINI_SECTOR - 1) / MINI_SECTOR;
				for (int n = 0; n < count; n++)
					miniFat.add(n == count - 1 ? END_OF_CHAIN : node.start + n + 1);
				mini.write(node.data, 0, node.data.length);
				int pad = count * MINI_SECTOR - node.data.length;
				mini.write(new byte[pad], 0, pad);
			}
			else
			{
				node.start = addChain(node.data, sectors, fat);
			}
		}

		byte[] miniBytes = mini.toByteArray();
		// The root's start and size describe the mini stream, so the directory writes the mini
		// stream's length as the root's size. An empty mini stream gets no chain, because addChain
		// always allocates at least one sector.
		rootNode.data = miniBytes;
		rootNode.start = miniBytes.length == 0 ? END_OF_CHAIN : addChain(miniBytes, sectors, fat);

		int miniFatStart = END_OF_CHAIN;
		int miniFatCount = 0;
		if (!miniFat.isEmpty())
		{
			ByteBuffer mf = ByteBuffer.allocate(miniFat.size() * 4).order(ByteOrder.LITTLE_ENDIAN);
			for (int value : miniFat)
				mf.putInt(value);
			miniFatStart = addChain(mf.array(), sectors, fat);
			// The number of sectors the mini FAT fills; for example, 200 entries are 800 bytes,
			// which take 2 sectors.
			miniFatCount = (mf.capacity() + SECTOR - 1) / SECTOR;
		}

		int dirStart = addChain(directory(nodes), sectors, fat);

		// FAT sectors describe themselves too; grow until they cover everything.
		int fatCount = 0;
		// A FAT sector holds 128 entries and must also cover the FAT sectors themselves. With 300
		// data sectors, 2 FAT sectors give 256 entries, fewer than the 302 needed, while 3 give
		// 384, enough for 303.
		while (fatCount * (SECTOR / 4) < sectors.size() + fatCount)
			fatCount++;
		// Only the 109 header slots are written, so a file needing more FAT sectors than that is
		// refused.
		if (fatCount > 109)
			throw new IllegalStateException("Compound file too large for a header-only DIFAT");
		// FAT sectors come after every data sector, so their numbers start at the current sector
		// count and their own entries are FAT_SECTOR. Unused entries stay FREE.
		int firstFat = sectors.size();
		for (int n = 0; n < fatCount; n++)
			fat.add(FAT_SECTOR);
		int[] table = new int[fatCount * (SECTOR / 4)];
		Arrays.fill(table, FREE);
		for (int n = 0; n < fat.size(); n++)
			table[n] = fat.get(n);

		ByteBuffer header = ByteBuffer.allocate(SECTOR).order(ByteOrder.LITTLE_ENDIAN);
		header.putLong(0, SIGNATURE);
		// Minor version 0x3E, major version 3, the byte-order mark, sector shift 9 (512 bytes) and
		// mini sector shift 6 (64 bytes), matching SECTOR and MINI_SECTOR.
		header.putShort(24, (short) 0x3E);
		header.putShort(26, (short) 3);
		header.putShort(28, (short) 0xFFFE);
		header.putShort(30, (short) 9);
		header.putShort(32, (short) 6);
		header.putInt(44, fatCount);
		header.putInt(48, dirStart);
		header.putInt(56, MINI_CUTOFF);
		header.putInt(60, miniFatStart);
		header.putInt(64, miniFatCount);
		// No DIFAT sectors are written: there is no first DIFAT sector and the count is zero.
		header.putInt(68, END_OF_CHAIN);
		header.putInt(72, 0);
		for (int n = 0; n < 109; n++)
			header.putInt(76 + n * 4, n < fatCount ? firstFat + n : FREE);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(header.array(), 0, SECTOR);
		for (byte[] sector : sectors)
			out.write(sector, 0, SECTOR);
		ByteBuffer fatBytes = ByteBuffer.allocate(table.length * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (int value : table)
			fatBytes.putInt(value);
		out.write(fatBytes.array(), 0, fatBytes.capacity());
		return out.toByteArray();
	}

	/**
	 * Appends the bytes as consecutive zero-padded sectors linked start, start + 1, …,
	 * END_OF_CHAIN, and returns the first sector number. For example, 1000 bytes take two sectors,
	 * the second padded with 24 zero bytes. At least one sector is always added, even for empty
	 * input.
	 */
	private static int addChain(byte[] bytes, List<byte[]> sectors, List<Integer> fat)
	{
		int start = sectors.size();
		int count = Math.max(1, (bytes.length + SECTOR - 1) / SECTOR);
		for (int n = 0; n < count; n++)
		{
			byte[] sector = new byte[SECTOR];
			int from = n * SECTOR;
			System.arraycopy(bytes, from, sector, 0, Math.max(0, Math.min(SECTOR, bytes.length - from)));
			sectors.add(sector);
			fat.add(n == count - 1 ? END_OF_CHAIN : start + n + 1);
		}
		return start;
	}

	/** One directory entry to write. */
	private static final class Node
	{
		final String name;
		final int type;
		final byte[] clsid;
		byte[] data = new byte[0];
		int left = NO_STREAM;
		int right = NO_STREAM;
		int child = NO_STREAM;
		int start = END_OF_CHAIN;

		Node(String name, int type, byte[] clsid, byte[] data)
		{
			this.name = name;
			this.type = type;
			this.clsid = clsid == null ? new byte[16] : clsid;
			if (data != null)
				this.data = data;
		}
	}

	/**
	 * Appends each child of storage to nodes, followed depth-first by the descendants of each
	 * child storage. It then links the children into a balanced tree in name order and makes the
	 * tree's root index parent.child. A name over 31 characters throws, because the 64-byte name
	 * field must also hold the two-byte terminator.
	 */
	private static void collect(CompoundStorage storage, Node parent, List<Node> nodes)
	{
		List<Integer> indexes = new ArrayList<Integer>();
		for (Map.Entry<String, Object> item : storage.children.entrySet())
		{
			Node node;
			if (item.getValue() instanceof CompoundStorage)
				node = new Node(item.getKey(), 1, ((CompoundStorage) item.getValue()).classId, null);
			else
				node = new Node(item.getKey(), 2, null, (byte[]) item.getValue());
			if (item.getKey().length() > 31)
				throw new IllegalArgumentException("Compound file entry name longer than 31 characters: " + item.getKey());
			indexes.add(nodes.size());
			nodes.add(node);
			if (node.type == 1)
				collect((CompoundStorage) item.getValue(), node, nodes);
		}
		// indexes are positions in nodes, so sorting them keeps every node's directory index
		// unchanged.
		indexes.sort((a, b) -> compareNames(nodes.get(a).name, nodes.get(b).name));
		parent.child = balance(indexes, 0, indexes.size() - 1, nodes);
	}

	/** Directory order: shorter names first, then by upper-case characters. */
	static int compareNames(String a, String b)
	{
		if (a.length() != b.length())
			return a.length() - b.length();
		return a.toUpperCase().compareTo(b.toUpperCase());
	}

	/**
	 * Makes the middle of the sorted range the subtree root and recurses on each half. It returns
	 * a directory index, not a sorted position. For five names, sorted position 2 is the root,
	 * with positions 0 and 3 below it.
	 */
	private static int balance(List<Integer> sorted, int from, int to, List<Node> nodes)
	{
		if (from > to)
			return NO_STREAM;
		int middle = (from + to) / 2;
		Node node = nodes.get(sorted.get(middle));
		node.left = balance(sorted, from, middle - 1, nodes);
		node.right = balance(sorted, middle + 1, to, nodes);
		return sorted.get(middle);
	}

	/**
	 * Rounds the entry count up to a multiple of four so the directory fills whole 512-byte
	 * sectors; for example, 5 nodes give 8 entries. Padding entries keep zero names and types and
	 * get NO_STREAM links.
	 */
	private static byte[] directory(List<Node> nodes)
	{
		int count = (nodes.size() + 3) / 4 * 4;
		ByteBuffer dirBuffer = ByteBuffer.allocate(count * 128).order(ByteOrder.LITTLE_ENDIAN);
		for (int n = 0; n < count; n++)
		{
			int base = n * 128;
			if (n >= nodes.size())
			{
				dirBuffer.putInt(base + 68, NO_STREAM);
				dirBuffer.putInt(base + 72, NO_STREAM);
				dirBuffer.putInt(base + 76, NO_STREAM);
				continue;
			}
			Node node = nodes.get(n);
			byte[] name = node.name.getBytes(StandardCharsets.UTF_16LE);
			for (int k = 0; k < name.length; k++)
				dirBuffer.put(base + k, name[k]);
			// Counts the UTF-16 bytes plus a terminator that stays zero in the zero-filled buffer;
			// "Root Entry" gives 22.
			dirBuffer.putShort(base + 64, (short) (name.length + 2));
			dirBuffer.put(base + 66, (byte) node.type);
			dirBuffer.put(base + 67, (byte) 1);
			dirBuffer.putInt(base + 68, node.left);
			dirBuffer.putInt(base + 72, node.right);
			dirBuffer.putInt(base + 76, node.child);
			for (int k = 0; k < 16; k++)
				dirBuffer.put(base + 80 + k, node.clsid[k]);
			dirBuffer.putInt(base + 116, node.start);
			dirBuffer.putInt(base + 120, node.type == 1 ? 0 : node.data.length);
		}
		return dirBuffer.array();
	}
}
