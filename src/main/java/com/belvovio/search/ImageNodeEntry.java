/*
 * Serializes one image: the stream constructor reads exactly what write emits, in the same order
 * (image index, frame count, index and 64-bit key per frame, field count, then each field through
 * FieldCore), so a change to one side needs the same change to the other. Readers get copies of
 * the frame and field arrays.
 */
package com.belvovio.search;

import com.belvovio.search.common.DocumentField;
import com.belvovio.search.common.DocumentImage;
import com.belvovio.search.common.ImageFrame;
import com.belvovio.search.internal.core.platform.ms.System.IO.DataStream;

/**
 * An image of extracted data as it is written to a stream: its index, its frames (index and
 * hash key) and its fields.
 */
class ImageNodeEntry extends DocumentImage {
    private final int imageIndex;
    private final FrameSource[] frames;
    private final DocumentField[] fields;

    ImageNodeEntry(DataStream stream) {
        imageIndex = BinaryHelper.readInt(stream);
        frames = new FrameSource[BinaryHelper.readInt(stream)];
        // The frame count read just before sizes this loop; each frame's index is read before its
        // key, matching write.
        for (int i = 0; i < frames.length; i++) {
            int index = BinaryHelper.readInt(stream);
            frames[i] = new FrameSource(index, BinaryHelper.readLong(stream));
        }
        fields = new DocumentField[BinaryHelper.readInt(stream)];
        for (int i = 0; i < fields.length; i++) {
            String[] field = FieldCore.read(stream);
            fields[i] = new DocumentField(field[0], field[1]);
        }
    }

    @Override
    public int getImageIndex() {
        return imageIndex;
    }

    @Override
    public ImageFrame[] getFrames() {
        // The clone is shallow: callers cannot replace entries of the stored array, but the frame
        // objects themselves are shared.
        return frames.clone();
    }

    @Override
    public DocumentField[] getFields() {
        return fields.clone();
    }

    final void write(DataStream stream) {
        BinaryHelper.writeInt(imageIndex, stream);
        BinaryHelper.writeInt(frames.length, stream);
        for (FrameSource frame : frames) {
            BinaryHelper.writeInt(frame.getIndex(), stream);
            BinaryHelper.writeLong(frame.getKey(), stream);
        }
        BinaryHelper.writeInt(fields.length, stream);
        for (DocumentField field : fields)
            new FieldCore(field).write(stream);
    }
}
