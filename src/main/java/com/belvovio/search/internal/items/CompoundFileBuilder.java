/*
 * Converts between a sector-based compound file and a tree of ContextMap storages whose values are
 * nested maps or byte streams. Loading runs in a fixed order: header, FAT, mini FAT, directory,
 * then the root entry's mini stream. That order matters because small streams are later read
 * through miniFat and miniStream. The directory is then walked through pendingEntries and
 * pendingStorages to rebuild root. Creating writes each stream's bytes while addEntries builds the
 * directory, then the mini stream, mini FAT, directory and FAT, and writes the header last at
 * offset 0. Both directions choose regular or 64-byte mini sectors by the same isRegularStream
 * test.
 */
package com.belvovio.search.internal.items;

class CompoundFileBuilder {
    private com.belvovio.a.c.a.a.e.c.c.e stream;
    private CompoundHeader header;
    private FatBuilder fat;
    private SectorTable miniFat;
    private DirectoryList directory;
    /**
     * Small streams packed into 64-byte mini sectors; on load it is read from the root entry's
     * chain, on create writeChain fills it and it is then stored as a regular chain itself.
     */
    private com.belvovio.a.c.a.a.e.c.c.d miniStream;

    private ContextMap root;
    /**
     * Kept in step with pendingStorages: each directory entry is stored with the storage it must
     * join, and flushPending takes both out as a pair.
     */
    private final com.belvovio.a.c.a.a.e.a.aC.f<DirectoryEntry> pendingEntries = new com.belvovio.a.c.a.a.e.a.aC.f<DirectoryEntry>();
    private final com.belvovio.a.c.a.a.e.a.aC.f<ContextMap> pendingStorages = new com.belvovio.a.c.a.a.e.a.aC.f<ContextMap>();

    public CompoundFileBuilder(com.belvovio.a.c.a.a.e.a.A.v source) {
        this(new ContextMap(source.bkK()));
    }
    public CompoundFileBuilder(ContextMap root) {
        this.root = root;
    }
    /**
     * Reads the whole file at once, so getRoot is ready as soon as construction returns.
     */
    public CompoundFileBuilder(com.belvovio.a.c.a.a.e.c.c.e stream) {
        load(stream);
    }

    public final void load(com.belvovio.a.c.a.a.e.c.c.e stream) {
        Guard.check(stream != null);
        this.stream = stream;
        // The header sits at offset 0, so reading starts there whatever position the caller left.
        this.stream.setPosition(0L);

        header = new CompoundHeader(new com.belvovio.a.c.a.a.e.a.dh.a_2(this.stream, com.belvovio.a.c.a.a.e.a.e.l.beT()));
        fat = new FatBuilder(this.stream, header);
        fat.read();
        // The mini FAT is kept in regular sectors, hence forceMain; its length comes from the
        // header.
        miniFat = new SectorTable(readChain(header.miniFatStartSector, header.getMiniFatLength(), true));

        readDirectory();

        // Entry 0 is the root; its start sector and size describe the mini stream rather than a
        // user stream.
        DirectoryEntry rootEntry = directory.get_Item(0);
        // 0xFFFFFFFF: the root entry has no mini stream
        if (rootEntry.startSector != 4294967295L) {
            miniStream = readChain(rootEntry.startSector, (int)rootEntry.streamSize, true);
        }

        // Seeds the walk with the root and no parent; a root entry of type 5 replaces root instead
        // of joining a parent.
        addPending(rootEntry, null);
        flushPending();
    }

    public final void create(com.belvovio.a.c.a.a.e.c.c.e stream) {
        Guard.check(stream != null);
        this.stream = stream;

        header = new CompoundHeader();
        // Skips the first sector so it stays free for the header, whose start sectors are only
        // known once all chains are placed.
        this.stream.setPosition(header.getLayout().getSectorSize());

        fat = new FatBuilder(this.stream, header);
        miniFat = new SectorTable();
        miniStream = new com.belvovio.a.c.a.a.e.c.c.d();
        directory = new DirectoryList();

        // Copies every stream's bytes as its entry is created, so FAT, mini FAT and mini stream
        // are complete once this returns.
        addEntries(root, null);

        if (miniStream.getLength() > 0L) {
            // Stored the way load reads it back: a regular chain whose start and length sit on
            // root entry 0.
            directory.get_Item(0).startSector = writeChain(miniStream, true);
            directory.get_Item(0).streamSize = miniStream.getLength();

            // The one-element array lets writeChain hand back how many sectors the mini FAT used.
            int[] counter = new int[] { header.miniFatSectorCount };
            header.miniFatStartSector = writeChain(miniFat.toStream(), true, counter);
            header.miniFatSectorCount = counter[0];
        } else {
            // With no small streams the mini FAT start is the end-of-chain value and no mini FAT
            // is written.
            header.miniFatStartSector = 4294967294L;
        }

        // Written after addEntries, when every child and sibling index is final.
        header.directoryStartSector = writeChain(directory.toStream(header.getLayout()), true);
        // Comes after every chain so it holds the entries each writeChain call appended.
        fat.write();

        stream.setPosition(0L);
        header.write(new com.belvovio.a.c.a.a.e.a.dh.b(stream, com.belvovio.a.c.a.a.e.a.e.l.beT()));
        stream.setPosition(stream.getLength());
    }

    public final ContextMap getRoot() { return root; }

    /**
     * Adds entries depth first, so a storage's subtree directly follows it. For a root holding
     * storage A with stream x, then stream B: root is 0, A is 1, x is 2, B is 3; root.childIndex
     * is 1, A.childIndex is 2, A.rightSiblingIndex is 3. Left siblings are never set.
     */
    private void addEntries(ContextMap source, DirectoryEntry parentDirectory) {
        // Only the top call passes null; it creates entry 0 with the true flag, while nested
        // storages use false.
        if (parentDirectory == null) {
            parentDirectory = new DirectoryEntry
            (
                StringDecoder.decode(new byte[]{}),
                true,
                source.getContext().bkK()
            );

            directory.addItem(parentDirectory);
        }

        if (source.size() > 0) {
            // The first child is the next entry added, so its index is the current size; an empty
            // storage keeps its default childIndex.
            parentDirectory.childIndex = directory.size();
        }

        int i = 0;
        for (String name : source.getNames()) {
            Object value = source.getObject(name);

            DirectoryEntry entry;

            if (value instanceof ContextMap) {
                ContextMap parent = com.belvovio.a.c.a.a.e.a.da.b.a(value, ContextMap.class);
                entry = new DirectoryEntry
                (
                    name, false, parent.getContext().bkK()
                );
                directory.addItem(entry);

                addEntries(parent, entry);
            } else if (value instanceof com.belvovio.a.c.a.a.e.c.c.d) {
                com.belvovio.a.c.a.a.e.c.c.d streamValue = com.belvovio.a.c.a.a.e.a.da.b.a(value,
                        com.belvovio.a.c.a.a.e.c.c.d.class);
                entry = new DirectoryEntry
                (
                    name, 2, streamValue.getLength()
                );
                directory.addItem(entry);
                // The data is copied right away; writeChain picks regular sectors or the mini
                // stream from the length.
                entry.startSector = writeChain(streamValue, false);
            } else {
                // Only nested maps and streams can be stored; any other value aborts the write.
                throw new com.belvovio.a.c.a.a.e.c.b.f(StringDecoder.decode(new byte[]{}));
            }

            if (i < source.size() - 1) {
                // Runs after a child storage's subtree was added, so the size points past that
                // subtree to where the next sibling goes; the last child gets no sibling.
                entry.rightSiblingIndex = directory.size();
            }
            i++;
        }
    }

    /**
     * Appends value at the current end of the chosen stream, pads it to a whole sector and records
     * a contiguous chain in which each entry points to the following sector. For 1300 bytes in
     * 512-byte sectors starting at sector 4, counter becomes 3 and the table gets 5, 6 and the end
     * marker. An empty value leaves counter at 0.
     */
    private long writeChain(com.belvovio.a.c.a.a.e.c.c.d value, boolean forceMain, int[] counter) {
        counter[0] = 0;

        // 0xFFFFFFFE ends a sector chain
        if (value.getLength() == 0L) {
            return 4294967294L;
        }

        // forceMain lets the mini stream and the tables bypass mini sectors even when they are
        // small.
        boolean isMain = header.isRegularStream(value.getLength()) || forceMain;

        SectorTable table = isMain ? fat : miniFat;
        com.belvovio.a.c.a.a.e.c.c.e stream = isMain ? this.stream : miniStream;
        int sectorSize = isMain ? header.getLayout().getSectorSize() : 64;

        // Taken before copying moves the position; it is the chain start that gets returned.
        long firstSectorNumber = header.getLayout().getSectorIndex(
            stream.getPosition(), isMain
        );

        value.setPosition(0L);
        StreamCopier.copy(value, stream);

        // Padding makes the next chain start on a fresh sector, so its first sector number can be
        // taken from the position.
        Alignment.alignPosition(stream, sectorSize);

        counter[0] = Alignment.ceilDiv(value.getLength(), sectorSize);

        for (long i = 1L; (i & 0xffffffffL) < counter[0]; i++) {
            table.addItem((firstSectorNumber & 0xffffffffL) + (i & 0xffffffffL));
        }
        table.addItem(4294967294L);

        return firstSectorNumber;
    }
    private long writeChain(com.belvovio.a.c.a.a.e.c.c.d value, boolean forceMain) {
        return writeChain(value, forceMain, new int[] { 0 });
    }

    private void readDirectory() {
        Guard.checkWithMessage(header != null, StringDecoder.decode(new byte[] {}));
        Guard.checkWithMessage(fat != null, StringDecoder.decode(new byte[] {}));

        directory = new DirectoryList();
        com.belvovio.a.c.a.a.e.a.dh.a_2 reader = new com.belvovio.a.c.a.a.e.a.dh.a_2(stream,
                com.belvovio.a.c.a.a.e.a.e.l.beT());
        // Each directory entry is 128 bytes, so one sector holds sectorSize / 128 entries.
        int entriesPerSector = header.getLayout().getSectorSize() / 128;

        long sectorNumber = header.directoryStartSector;
        while (sectorNumber != 4294967294L) {
            stream.setPosition(header.getLayout().getSectorOffset(sectorNumber, true));

            // coming back to the first directory sector means the chain loops
            if (directory.size() > 0 && sectorNumber == header.directoryStartSector) {
                throw new InvalidFileException(StringDecoder.decode(new byte[] {}));
            }

            // Every slot is read, unused ones too, so an entry's index in directory matches its
            // place in the file, as child and sibling indices expect.
            for (int i = 0; i < entriesPerSector; i++) {
                directory.addItem(new DirectoryEntry(reader));
            }

            // A sector whose FAT entry points to itself ends the walk instead of repeating
            // forever.
            if (fat.getNext(sectorNumber) == sectorNumber) {
                break;
            }
            sectorNumber = fat.getNext(sectorNumber);
        }
    }

    /**
     * Follows the chain in the table matching the size, as writeChain chose. For 1300 bytes in
     * 512-byte sectors it reads 512, 512 and 276 bytes, then stops on the next pass because
     * nothing remains, even if the chain goes on.
     */
    private com.belvovio.a.c.a.a.e.c.c.d readChain(long sector, int isize, boolean forceMain) {
        boolean isMain = header.isRegularStream(isize) || forceMain;

        SectorTable table = isMain ? fat : miniFat;
        com.belvovio.a.c.a.a.e.c.c.e stream = isMain ? this.stream : miniStream;
        int sectorSize = isMain ? header.getLayout().getSectorSize() : 64;

        // a chain can never hold more data than the stream it is stored in
        if (isize < 0 || (stream != null && (long) isize > stream.getLength())) {
            throw new InvalidFileException(StringDecoder.decode(new byte[] {}));
        }

        // Sized up front so each sector's bytes land at offset at in the one buffer.
        com.belvovio.a.c.a.a.e.c.c.d result = new com.belvovio.a.c.a.a.e.c.c.d(isize);
        result.setLength(isize);

        int at = 0;

        long streamPos = stream.getPosition();
        long curSector = sector;
        while (curSector != 4294967294L &&
                   curSector != 4294967293L) {
            long sectorOffset = header.getLayout().getSectorOffset(curSector, isMain);
            // Seeks only when the next sector is not where the last read ended, so a contiguous
            // chain needs no seeks; offsets past the end are not sought.
            if (streamPos != sectorOffset && sectorOffset < stream.getLength()) {
                streamPos = sectorOffset;
                stream.setPosition(sectorOffset);
            }

            int remaining = isize - at;
            if (remaining == 0) {
                break;
            }
            int count = com.belvovio.a.c.a.a.e.a.A.e.b(sectorSize, remaining);
            if (stream.read(result.getBuffer(), at, count) != count) {
                com.belvovio.a.c.a.a.e.a.ce.a_2.d(StringDecoder.decode(new byte[] {}));
            }
            at += count;

            streamPos += (long) count;

            // A next sector beyond the table cannot be followed; the error is thrown unless
            // isIgnored says otherwise, and then the partly filled result is returned.
            if (curSector < table.size()) {
                curSector = table.getNext(curSector);
            }
            else {
                CodecException error = new InvalidFileException(
                    StringDecoder.decode(new byte[] {}));
                error.setDetail(StringDecoder.decode(new byte[] {}));
                if (!error.isIgnored(
                    StringDecoder.decode(new byte[] {}), "")
                ) {
                    throw error;
                }

                break;
            }
        }

        return result;
    }

    private void addPending(DirectoryEntry entry, ContextMap parent) {
        pendingEntries.b(entry);
        pendingStorages.b(parent);
    }

    /**
     * Rebuilds the tree: an entry's siblings join the same parent storage, a storage's child joins
     * the new storage, and streams are read through readChain. An entry reached a second time
     * stops the whole walk.
     */
    private void flushPending() {
        while (pendingEntries.size() != 0) {
            DirectoryEntry entry = pendingEntries.b();
            ContextMap parent = pendingStorages.b();
            if (entry.visited) {
                com.belvovio.a.c.a.a.e.a.ce.a_2.d(StringDecoder.decode(new byte[] {}));
                return;
            }
            entry.visited = true;

            DirectoryEntry child = directory.getEntryOrNull(entry.rightSiblingIndex);
            if (child != null) {
                addPending(child, parent);
            }

            child = directory.getEntryOrNull(entry.leftSiblingIndex);
            if (child != null) {
                addPending(child, parent);
            }

            // 1: storage, 2: stream, 5: root storage, 255: unused entry
            switch (entry.entryType) {
                case 1:
                case 5: {
                    ContextMap storage = new ContextMap(entry.classId.bkK());
                    if (entry.entryType == 5) {
                        root = storage;
                    } else {
                        parent.addNested(entry.name, storage);
                    }

                    child = directory.getEntryOrNull(entry.childIndex);
                    if (child != null) {
                        addPending(child, storage);
                    }
                    break;
                }
                case 2: {
                    // The first stream seen under a name is kept; later ones with the same name
                    // are not read.
                    if (parent.getObject(entry.name) == null) {
                        parent.addValue(
                            entry.name, readChain(entry.startSector, (int)entry.streamSize, false)
                        );
                    }
                    break;
                }
                case 255: {
                    break;
                }
                // Any other entry type aborts loading.
                default: {
                    throw new com.belvovio.a.c.a.a.e.c.b.f(StringDecoder.decode(new byte[] {}));
                }
            }
        }
    }
}
