/*
 * Builds a clip brush from nested clip elements: entering one saves the outer current path, and
 * leaving one applies its clip source, merges its path into a single Brush and restores the outer
 * path. GraphicsRenderer.pushState runs it over an element and reads the result through
 * getClipPath.
 */
package com.belvovio.search.internal.c.a.i.internal.svgrender;

import com.belvovio.search.internal.imaging.Brush;
import com.belvovio.search.internal.imaging.ClipPath;
import com.belvovio.search.internal.imaging.PathOptions;
import com.belvovio.search.internal.c.a.i.internal.conversion.RenderConverter;
import com.belvovio.search.internal.c.a.i.internal.generics.EventSource;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;

public class PathClipHandler extends PathBuilder
{
    private final EventSource<PathOptions> pendingPaths = new EventSource<PathOptions>();
    /**
     * Null until the first clip element is left; paths from later ones are appended to it.
     */
    private Brush clipPath;

    public Brush getClipPath()
    {
        return clipPath;
    }

    @Override
    public void visit(ClipElement element)
    {
        if (getCurrentPath() != null)
        {
            pendingPaths.push(getCurrentPath());
        }
        super.visit(element);
    }

    @Override
    public void leave(ClipElement element)
    {
        if (element.getClipSource() != null)
        {
            ClipPath converted = RenderConverter.toClipPath(element.getClipSource());
            getCurrentPath().applyClip(converted);
        }

        if (clipPath == null)
        {
            clipPath = new Brush(getCurrentPath());
        }
        else
        {
            clipPath.append(getCurrentPath());
        }

        // Restores the enclosing element's path so its remaining figures go there.
        if (pendingPaths.size() != 0)
        {
            setCurrentPath(pendingPaths.pop());
        }
    }
}
