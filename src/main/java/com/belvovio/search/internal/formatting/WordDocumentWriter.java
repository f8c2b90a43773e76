package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.BinaryReader;
import com.belvovio.search.internal.border.internal.CompoundFileReader;
import com.belvovio.search.internal.border.internal.DocumentStreamEntry;
import com.belvovio.search.internal.border.internal.RandomAccessSource;
import com.belvovio.search.internal.border.internal.StreamViewFactory;

final class WordDocumentWriter
{
    private WordDocumentWriter()
    {
    }

    static boolean writeDocument(RandomAccessSource source, Document document) throws Exception
    {
        WordDocumentWriter writer = new WordDocumentWriter();
        return writer.populateDocument(source, document);
    }

    private FileInformationBlock fib;
    private PieceTable pieceTable;
    private BinaryReader unicodeStream;
    private BinaryReader ansiStream;

    private boolean populateDocument(RandomAccessSource source, Document document) throws Exception
    {
        CompoundFileReader compoundFile = new CompoundFileReader(source);
        DocumentStreamEntry wordDocumentEntry = compoundFile.getRootStorage().getEntry("WordDocument");
        BinaryReader reader = new BinaryReader(wordDocumentEntry, StreamViewFactory.create());

        fib = new FileInformationBlock(reader, null, 0);
        if (fib.isInvalid())
            return false;
        if (fib.isUnsupported)
            return false;
        fib.load(reader, 0);

        unicodeStream = new BinaryReader(wordDocumentEntry, TextStreamFactory.create(true));
        ansiStream = new BinaryReader(wordDocumentEntry, TextStreamFactory.create(false));

        reader = new BinaryReader(compoundFile.getRootStorage().getEntry(fib.getTableStreamName()));
        pieceTable = new PieceTable(fib, reader, false);

        // Body text
        document.appendChild(new Section(document));
        document.getFirstSection().appendChild(new Body(document));
        Body body = document.getFirstSection().getBody();
        body.appendParagraph(readTextRange(fib.documentText, 0));
        body.appendParagraph(readTextRange(fib.footnoteText, 1));
        body.appendParagraph(readTextRange(fib.headerText, 2));
        body.appendParagraph(readTextRange(fib.commentText, 3));
        body.appendParagraph(readTextRange(fib.endnoteText, 4));
        body.appendParagraph(readTextRange(fib.textboxText, 5));
        body.appendParagraph(readTextRange(fib.headerTextboxText, 6));

        // Document properties
        DocumentPropertiesWriter propertiesWriter = new DocumentPropertiesWriter(null);
        propertiesWriter.write(
            compoundFile.getRootStorage().findEntry("\u0005SummaryInformation"),
            compoundFile.getRootStorage().findEntry("\u0005DocumentSummaryInformation"),
            document.getBuiltInDocumentProperties(),
            document.getCustomDocumentProperties());

        return true;
    }

    private String readTextRange(int charCount, int storyIndex) throws Exception
    {
        StringBuilder sb = new StringBuilder(charCount);

        int storyStart = fib.getCpToFc(storyIndex, 0);
        int pieceIndex = pieceTable.findPieceIndex(storyStart);
        if (pieceIndex == -1)
            return "";
        int offsetInPiece = storyStart - pieceTable.getPiece(pieceIndex).getRange().getStartOffset();

        int remaining = charCount;
        while (remaining > 0 && pieceIndex < pieceTable.getCount())
        {
            PieceDescriptor piece = pieceTable.getPiece(pieceIndex);
            int fcStart = piece.fcStart;
            int length = piece.getRange().getLength();
            if (offsetInPiece > 0)
            {
                fcStart += offsetInPiece * (piece.isUnicode ? 2 : 1);
                length -= offsetInPiece;
            }

            (piece.isUnicode ? unicodeStream : ansiStream).getSource().seek(fcStart);

            int count = length > remaining ? remaining : length;
            BinaryReader pieceReader = piece.isUnicode ? unicodeStream : ansiStream;
            sb.append(pieceReader.readChars(count));
            remaining -= count;
            pieceIndex++;
            offsetInPiece = 0; // Start reading from the beginning of next piece
        }

        return sb.toString();
    }
}
