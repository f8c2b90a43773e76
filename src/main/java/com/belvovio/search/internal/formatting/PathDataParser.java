/*
 * Builds a Shape from a path element. Attributes are read first: the d attribute is split into
 * tokens, and once every attribute has been read those tokens become a command list and a point
 * list, stored as shape attributes 326 and 325. Child elements are then read into the same
 * ShapeDefaults, which is copied onto the shape before its geometry is adjusted and the shape is
 * appended to the parent. The private methods share the parsing state: token position, current
 * command letter and code, current point, and the two control points used to mirror S and T. The
 * token, command and segment lists are only appended to, never cleared.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Base64Encoder;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;

import java.util.ArrayList;

final class PathDataParser
{
    private ReaderContext context;
    private ArrayList<PathPoint> segments = new ArrayList<PathPoint>();
    private ArrayList<PathCommand> commands = new ArrayList<PathCommand>();

    /**
     * Starts at -1 so that processCoordinates skips coordinate tokens that come before any command
     * letter.
     */
    private int commandCode = -1;
    private PathCommand currentCommand = new PathCommand();
    private PathPoint currentPoint = new PathPoint();
    private PathPoint previousControl = new PathPoint();
    private PathPoint reflectedControl = new PathPoint();

    /**
     * Keeps its case; a lower-case letter makes computeSegment treat the coordinates as relative
     * to the current point.
     */
    private char commandLetter = 'M';
    private int tokenIndex = 0;
    private ShapeDefaults shapeAttrs;
    private StringBuilder tokenBuffer;
    private ArrayList<Object> tokens;

    PathDataParser(ReaderContext context)
    {
        this.context = context;
        this.tokenBuffer = new StringBuilder();
        this.tokens = new ArrayList<Object>();
    }

    final void appendPathShape(CompositeNode parent, ContentContext contentContext) throws Exception
    {
        // The reading-shape flag is set for the duration of this method and cleared at its end.
        // Coordinates are read at scale 1.0.
        context.setReadingShape(true);
        context.setCoordScale(1.0);
        XmlReader reader = context.getReader();
        // The element's own local name is captured before the reader moves on, so
        // processChildElements knows where this element ends.
        String endTag = reader.getLocalName();
        Shape shape = new Shape(context.getDocument());

        if (contentContext != null)
            contentContext.applyFormatting(shape.getRunProperties());

        shapeAttrs = new ShapeDefaults();
        shapeAttrs.setAttr(4155, 0);
        readPathAttributes();
        VmlShapeReader.applyGraphicAttributes(context, shape.getShapeProperties());

        processChildElements(endTag, shape);

        // Copied only after the children are read, so values from both attributes and children
        // reach the shape.
        shapeAttrs.copyTo(shape.getShapeProperties());
        // Geometry is adjusted after the attributes are copied, using the graphic info resolved
        // from the cache for this element's key and parent graphic.
        VmlShapeReader.adjustShapeGeometry(shape, (GraphicInfo)context.getGraphicCache().resolve(context.getElementKey(), "graphic", context.getParentGraphic(), true));
        parent.appendChild(shape);

        context.setReadingShape(false);
    }

    private void processChildElements(String endTag, Shape targetShape) throws Exception
    {
        XmlReader reader = context.getReader();
        while (reader.moveToNextChild(endTag))
        {
            // Each child is offered first as a shape child and then as a shape property. Only an
            // element that neither accepts, and that isSkippableElement approves, is skipped
            // explicitly.
            if (ReaderContext.readShapeChild(context, targetShape))
                continue;

            if (context.readShapeProperty(shapeAttrs))
                continue;

            if (ReaderContext.isSkippableElement(reader.getLocalName()))
                context.skipElement(1, true, endTag);
        }
    }

    private void readPathAttributes()
    {
        // Reset value in case no viewBox attribute.
        context.setViewBox(null);

        XmlReader reader = context.getReader();
        context.readCoreAttributes(reader, shapeAttrs, "path");
        // d may appear anywhere among the attributes, so conversion waits until all have been
        // read. A repeated d appends its tokens to the same list.
        boolean hasPathCoordinates = false;
        while (reader.moveToNextAttribute())
        {
            // readShapeAttribute gets the first chance at each attribute, so d or viewBox is
            // handled here only when it declines.
            if (context.readShapeAttribute(this.context, shapeAttrs, "path"))
                continue;

            if ("d".equals(reader.getLocalName()))
            {
                tokenizePathData(reader.getValue());
                hasPathCoordinates = true;
            }
            else if ("viewBox".equals(reader.getLocalName()))
                context.parseViewBox(reader.getValue(), false, false, shapeAttrs);
        }

        if (hasPathCoordinates)
            applyPathData();
    }

    private PathCoordinate parseLength(String value)
    {
        // Integer.MIN_VALUE from scaleToInt marks a value that could not be converted, and such a
        // value yields a default PathCoordinate.
        int units = DocumentFormatUtils.scaleToInt(Base64Encoder.parseDouble(value), context.getUnitScale());
        if (units != Integer.MIN_VALUE)
            return new PathCoordinate(units, false);

        return new PathCoordinate();
    }

    private void tokenizePathData(String data)
    {
        // Command letters become Character tokens and runs of digits, points and letters become String
        // tokens. Any other character only ends the current run. A '-' starts a new token, so
        // "10-5" yields "10" and "-5".
        for (int i = 0; i < data.length(); i++)
        {
            char c;
            // Letters recognised by PathCommandCodes.fromLetter are tested before the general
            // letter branch, so they never join a String token. For example, "L1,2" yields 'L',
            // "1" and "2", because the comma only ends the run.
            if (PathCommandCodes.fromLetter(c = data.charAt(i)) != -1)
            {
                flushToken();
                ListUtil.add(tokens, c);
            }
            else if (Character.isDigit(c) || c == '.' || c == '-' || Character.isLetter(c))
            {
                if (c == '-')
                    flushToken();

                tokenBuffer.append(c);
            }
            else
            {
                flushToken();
            }
        }

        flushToken();
    }

    /**
     * isCommandLetter checks Character tokens against this list, so a Character token outside it
     * is treated as a coordinate.
     */
    private final static String commandString = "MmZzLlHhVvCcSsQqTtAa";

    private void flushToken()
    {
        String token;
        // An empty run, such as one from two separators in a row, adds no token.
        if ((token = tokenBuffer.toString()).length() > 0)
            ListUtil.add(tokens, tokenBuffer.toString());

        tokenBuffer.setLength(0);
    }

    // Converts path data tokens to commands and segments shape attributes.
    private void applyPathData()
    {
        // Process each command and segment.
        for (; tokenIndex < tokens.size(); )
        {
            // tokenIndex advances only in readCommand, processCoordinates and computeSegment. Each
            // coordinate group consumes the points of the current command.
            if (isCommandLetter(tokens.get(tokenIndex)))
                readCommand();
            else
                processCoordinates();
        }

        // Insert a leading command unless the current command is of kind 3.
        if (currentCommand.getKind() != 3)
            commands.add(0, new PathCommand(170, 1));

        // copy commands & segments to shape attributes.
        PathPoint[] segmentsArray = new PathPoint[segments.size()];
        for (int i = 0; i < segments.size(); i++)
            segmentsArray[i] = segments.get(i);

        PathCommand[] commandsArray = new PathCommand[commands.size()];
        for (int i = 0; i < commands.size(); i++)
            commandsArray[i] = commands.get(i);

        // Segments go to attribute 325 and commands to 326, each in the order they were produced.
        shapeAttrs.setAttr(325, segmentsArray);
        shapeAttrs.setAttr(326, commandsArray);
    }

    // Reads and parses command and moves token index to next position.
    private void readCommand()
    {
        commandLetter = (Character)tokens.get(tokenIndex);
        commandCode = PathCommandCodes.fromLetter(commandLetter);

        // Code 163 leaves currentCommand unchanged, but commandCode is still set, so
        // processCoordinates skips the coordinate tokens after it one at a time until the next
        // command letter.
        if (commandCode != 163)
        {
            currentCommand = new PathCommand(commandCode, 1);
            // Commands without coordinates are added right away.
            if (currentCommand.getPointCount() == 0)
                ListUtil.add(commands, currentCommand);
        }

        tokenIndex++;
    }

    private void processCoordinates()
    {
        // Tokens with no usable command are skipped.
        if (commandCode == -1 || commandCode == 163)
        {
            tokenIndex++;
            return;
        }

        // The current command is added once per coordinate group, so extra coordinates after a
        // single letter append the same PathCommand object again.
        ListUtil.add(commands, currentCommand);

        int segCount = currentCommand.getPointCount();
        for (int segIndex = 0; segIndex < segCount; segIndex++)
            computeSegment(segIndex, segCount);
    }

    // Reads one point of the current command and adds it to the segments.
    private void computeSegment(int segIndex, int segCount)
    {
        PathPoint defaultValues = new PathPoint();
        PathPoint p;

        char cmd = Character.toUpperCase(commandLetter);
        // For S and T the first point is mirrored from the stored control instead of read from
        // tokens, so those commands consume tokens only for their remaining points.
        if (cmd == 'S' && segIndex == 0)
            p = reflectPoint(this.currentPoint, this.previousControl);
        else if (cmd == 'T' && segIndex == 0)
            p = reflectPoint(this.currentPoint, this.reflectedControl);
        else
        {
            // V takes x from the current point and reads only y, H reads only x and takes y from
            // the current point, and every other command reads x then y. Relative letters add the
            // current point, so current (100, 50) with l 10 -5 gives (110, 45).
            PathPoint t1;
            if (cmd == 'V')
                t1 = new PathPoint(currentPoint.getX(), defaultValues.getY());
            else
            {
                t1 = new PathPoint(parseLength((String)tokens.get(tokenIndex++)), defaultValues.getY());

                if (Character.isLowerCase(commandLetter))
                    t1 = new PathPoint(t1.getX().getValue() + currentPoint.getX().getValue(), t1.getY().getValue());
            }

            PathPoint tempPoint;
            if (cmd == 'H')
                tempPoint = new PathPoint(t1.getX(), currentPoint.getY());
            else
            {
                tempPoint = new PathPoint(t1.getX(), parseLength((String)tokens.get(tokenIndex++)));

                if (Character.isLowerCase(commandLetter))
                    tempPoint = new PathPoint(tempPoint.getX().getValue(), tempPoint.getY().getValue() + currentPoint.getY().getValue());
            }

            p = tempPoint;
        }

        updateControlPoints(segIndex, segCount, p);
        ListUtil.add(segments, p);
    }

    private void updateControlPoints(int segIndex, int segCount, PathPoint p)
    {
        // currentPoint is updated before the control fields so that commands other than C, S, Q
        // and T set them to the new end point. A following S or T then mirrors that point onto itself.
        if (segIndex == segCount - 1)
            currentPoint = p;

        if (commandCode == /* C */ 1 || Character.toUpperCase(commandLetter) == 'S')
        {
            // For C and S the second point is kept as the control a following S mirrors.
            if (segIndex == 1)
                this.previousControl = p;
        }
        else
            this.previousControl = this.currentPoint;

        if (commandCode == /* Q */ 169 || Character.toUpperCase(commandLetter) == 'T')
        {
            // For Q and T the first point is kept as the control a following T mirrors.
            if (segIndex == 0)
                this.reflectedControl = p;
        }
        else
            this.reflectedControl = this.currentPoint;
    }

    private static PathPoint reflectPoint(PathPoint current, PathPoint control)
    {
        // Mirrors the control through the current point as 2·current − control, so current (10,
        // 10) with control (4, 6) gives (16, 14).
        return new PathPoint(MathUtil2.toPointF(2 * current.getX().getValue() - control.getX().getValue(), 2 * current.getY().getValue() - control.getY().getValue()));
    }

    private static boolean isCommandLetter(Object token)
    {
        // String tokens never count as commands, whatever their text.
        return token instanceof Character && commandString.indexOf((Character)token) != -1;
    }
}
