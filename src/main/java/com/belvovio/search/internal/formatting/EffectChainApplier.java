/*
 * Runs an indexed set of up to eight effects over a shape or polygon and returns the layered
 * result. The static entry points measure the shape's bounds, pack them with the options into an
 * EffectContext, and hand both to a short-lived private instance. Its wrapEffects or appendEffects
 * puts the input in a new group followed by a Matrix and passes that group to applyEffectNodes.
 * That method calls applyEffectAt for slots 0 to 7 in a fixed order, splits and merges the partial
 * groups, and then either returns one merged group or inserts the layers into a caller's target.
 * Slots 3 and 5 set the context flag when they produce output.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Bitmap;
import com.belvovio.search.internal.border.internal.Polygon;
import com.belvovio.search.internal.border.internal.Shape;

final class EffectChainApplier
{
  /**
   * Effect data by slot. It may be null, and every lookup treats null as having no effects.
   */
  private EffectSet effectSet;
  /**
   * Bounds, options, shape parameters and the flag, shared with each effect created from this
   * applier.
   */
  private EffectContext context;

  private EffectChainApplier(EffectSet effectSet, EffectContext context)
  {
    this.effectSet = effectSet;
    this.context = context;
  }

  static com.belvovio.search.internal.border.internal.Shape applyEffects(EffectSet effectSet, com.belvovio.search.internal.border.internal.Shape shape, RenderOptions options, boolean isSimpleShape)
      throws Exception
  {
    return applyEffectsWith(effectSet, shape, options, null, isSimpleShape);
  }

  static com.belvovio.search.internal.border.internal.Shape applyEffectsAt(EffectSet effectSet, com.belvovio.search.internal.border.internal.Shape shape, RenderOptions options, int effectIndex, boolean isSimpleShape)
      throws Exception
  {
    // Builds its context with a default X of 1, no shape parameters and isSimpleShape false.
    return applyEffectsCore(effectSet, shape, options, 1, null, false);
  }

  static com.belvovio.search.internal.border.internal.Shape applyEffectsWith(EffectSet effectSet, com.belvovio.search.internal.border.internal.Shape shape, RenderOptions options, ShapeParams shapeParams, boolean isSimpleShape)
      throws Exception
  {
    // Uses 12700 as the context's default X, the same value applyEffectsToGroup puts in its
    // context.
    return applyEffectsCore(effectSet, shape, options, 12700, shapeParams, isSimpleShape);
  }

  private static com.belvovio.search.internal.border.internal.Shape applyEffectsCore(EffectSet effectSet, com.belvovio.search.internal.border.internal.Shape shape, RenderOptions options, int defaultX, ShapeParams shapeParams, boolean isSimpleShape)
      throws Exception
  {
    // Rendering mode 1 bypasses all effects: the shape comes back as passed, and no bounds are
    // computed.
    if (options.getSettings().getDmlEffectsRenderingMode() == 1)
    {
      return shape;
    }

    com.belvovio.search.internal.border.internal.BoundsCalculator calculator;
    // Bounds are measured once, on the untouched shape, and every effect in the chain reads them
    // from the context.
    com.belvovio.search.internal.border.internal.RectF bounds = (calculator = new com.belvovio.search.internal.border.internal.BoundsCalculator(true)).calculate(shape);
    EffectContext effectContext = new EffectContext(options, bounds, defaultX, shapeParams, isSimpleShape);

    EffectChainApplier applier;
    return (applier = new EffectChainApplier(effectSet, effectContext)).wrapEffects(shape);
  }

  static void applyEffectsToGroup(EffectSet effectSet, com.belvovio.search.internal.border.internal.Polygon polygon, com.belvovio.search.internal.border.internal.Bitmap target, RenderOptions options, int defaultX, ShapeParams shapeParams, boolean isSimpleShape)
      throws Exception
  {
    // In mode 1 the polygon is added to the target as it is, and no effect runs.
    if (options.getSettings().getDmlEffectsRenderingMode() == 1)
    {
      target.add(polygon);
      return;
    }

    com.belvovio.search.internal.border.internal.BoundsCalculator calculator;
    com.belvovio.search.internal.border.internal.RectF bounds = (calculator = new com.belvovio.search.internal.border.internal.BoundsCalculator()).calculate((com.belvovio.search.internal.border.internal.ColorValue) polygon);
    EffectContext effectContext = new EffectContext(options, bounds, 12700, shapeParams, isSimpleShape);

    EffectChainApplier applier;
    (applier = new EffectChainApplier(effectSet, effectContext)).appendEffects(polygon, target);
  }

  private Shape wrapEffects(Shape shape)
      throws Exception
  {
    // There is nothing to do when 3D mode is 0, the set is null or empty, and the shape parameters
    // have no 3D scene; the input shape itself is then returned.
    if (context.getOptions().getSettings().getDml3DEffectsRenderingMode() == 0
        && (effectSet == null || effectSet.getCount() == 0) &&
        (context.getShape() == null || !context.getShape().hasScene3D()))
    {
      return shape;
    }

    // The shape and a fresh Matrix form the group passed down.
    com.belvovio.search.internal.border.internal.Bitmap group;
    (group = new com.belvovio.search.internal.border.internal.Bitmap()).add(shape);
    group.add(new com.belvovio.search.internal.border.internal.Matrix());

    // With a null target and hasTextEffect false, applyEffectNodes returns a newly merged group.
    return applyEffectNodes(group, null, false);
  }

  private void appendEffects(Polygon polygon, Bitmap target)
      throws Exception
  {
    // isSimpleShape alone is enough to skip the chain and add the polygon to the target unchanged.
    if ((effectSet == null || effectSet.getCount() == 0) &&
        context.getShape() == null || context.isSimpleShape())
    {
      target.add(polygon);
    }
    else
    {
      com.belvovio.search.internal.border.internal.Bitmap group;
      (group = new com.belvovio.search.internal.border.internal.Bitmap()).add(polygon);
      group.add(new com.belvovio.search.internal.border.internal.Matrix());

      // With hasTextEffect true the layers are inserted into target, so the return value is not
      // needed.
      applyEffectNodes(group, target, true);
    }
  }

  /**
   * True only when there are shape parameters, the rotation type is not 2, the shape is not
   * flipped, and the X or Y rotation is within tolerance of 90 in either direction; for example,
   * an X rotation of -90 gives an absolute value of 90 and returns true.
   */
  private boolean hasQuarterTurnRotation()
  {
    if (context.getShape() != null &&
        context.getShape().getRotationType() != 2 && !context.getShape().isFlipped() &&
        (com.belvovio.search.internal.border.internal.FloatUtil.equalsWithTolerance(Math.abs(context.getShape().getRotationX()), 90.0f) ||
            com.belvovio.search.internal.border.internal.FloatUtil.equalsWithTolerance(Math.abs(context.getShape().getRotationY()), 90.0f)))
    {
      return true;
    }

    return false;
  }

  private Shape applyEffectNodes(Bitmap source, Bitmap target, boolean hasTextEffect)
      throws Exception
  {
    // Kept so the untouched input can be returned when splitting leaves no body.
    com.belvovio.search.internal.border.internal.Bitmap original = source;
    // These three stay null when the offset stage is skipped; mergeAll and mergeEffects drop null
    // layers.
    com.belvovio.search.internal.border.internal.Bitmap overlayResult = null;
    com.belvovio.search.internal.border.internal.Bitmap duotoneResult = null;
    com.belvovio.search.internal.border.internal.Bitmap fillResult = null;

    // Slots 0 to 4 run only when the combined offset is zero.
    if (hasNoOffset())
    {
      // A quarter turn returns an empty group, so the result holds no layers at all.
      if (hasQuarterTurnRotation())
      {
        return new com.belvovio.search.internal.border.internal.Bitmap();
      }

      com.belvovio.search.internal.border.internal.Bitmap prepared = prepareEffects(source);

      // Slots 1 and 2 both read the prepared group, and only slot 1 also gets the scene transform.
      fillResult = applyEffectAt(1, prepared, true);
      overlayResult = applyEffectAt(2, prepared, false);

      // When slot 3 is present, the slot 1 output is appended to the prepared content before slot
      // 3 runs, and then cleared so it is not layered a second time later.
      if (hasEffect(3) && fillResult != null)
      {
        prepared = mergeAll(prepared, fillResult);
        fillResult = null;
      }

      source = applyTextEffect(prepared);
      // Slot 4 reads the output of slot 3, or the prepared group if slot 3 did not run.
      duotoneResult = applyEffectAt(4, source, false);
    }

    com.belvovio.search.internal.border.internal.Bitmap[] parts;
    // body is the part the remaining effects work on; remainder is merged back unchanged in both
    // final branches.
    com.belvovio.search.internal.border.internal.Bitmap body = (parts = splitEffects(source))[0];
    com.belvovio.search.internal.border.internal.Bitmap remainder = parts[1];

    // An empty split discards the work done above and returns the group as it came in.
    if (body == null)
      return original;

    body = applyEffects3D(body);
    com.belvovio.search.internal.border.internal.Bitmap borderResult;
    // Slot 5 runs on the 3D-processed body, with the scene transform.
    if ((borderResult = applyEffectAt(5, body, true)) != null)
    {
      context.setFlag(true);
    }

    // When slot 4 produced output, it replaces the body as the base layer.
    com.belvovio.search.internal.border.internal.Bitmap baseLayer = duotoneResult != null ? duotoneResult : body;
    // In extended mode the base is merged with the slot 5 and slot 1 outputs before slot 6 runs;
    // otherwise only the body and remainder are merged.
    com.belvovio.search.internal.border.internal.Bitmap merged = context.usesExtended()
        ? mergeAll(borderResult, baseLayer, fillResult, remainder)
        : mergeAll(body, remainder);

    // Slot 6 runs twice on the same merged group, once with the scene transform and once without,
    // and the two results go to different layers.
    com.belvovio.search.internal.border.internal.Bitmap transformedShadow = applyEffectAt(6, merged, true);
    com.belvovio.search.internal.border.internal.Bitmap shadowResult = applyEffectAt(6, merged, false);

    // Slot 7 sees the full stack. With no slot 7 entry it returns null, and mergeAll then drops
    // it.
    com.belvovio.search.internal.border.internal.Bitmap finalResult = applyFinalEffect(mergeAll(overlayResult, shadowResult, borderResult, baseLayer, remainder));
    // applyScene3D clears and refills the baseLayer object itself, after the merges above have
    // read it.
    com.belvovio.search.internal.border.internal.Bitmap sceneLayer = applyScene3D(baseLayer);

    // For text effects the layers go into target around its existing items; otherwise all non-null
    // layers are merged into a new group in the listed order.
    return (hasTextEffect
        ? mergeEffects(target, borderResult, overlayResult, transformedShadow, sceneLayer, fillResult)
        : mergeAll(finalResult, transformedShadow, overlayResult, borderResult, sceneLayer, fillResult, remainder));
  }

  private static com.belvovio.search.internal.border.internal.Bitmap[] splitEffects(com.belvovio.search.internal.border.internal.Bitmap group)
      throws Exception
  {
    com.belvovio.search.internal.border.internal.Bitmap[] result = new com.belvovio.search.internal.border.internal.Bitmap[2];

    com.belvovio.search.internal.border.internal.Bitmap[] parts;
    // When the first part is empty, the second part becomes the body and the remainder stays null.
    if (com.belvovio.search.internal.border.internal.ElementCheck.isEmptyEffect((parts = EffectSplitter.split(group, 32768))[0]))
    {
      result[0] = parts[1];
    }
    else
    {
      result[0] = parts[0];
      result[1] = parts[1];
    }

    return result;
  }

  private Bitmap applyEffects3D(Bitmap group)
      throws Exception
  {
    if (context.getShape() != null)
    {
      // Runs the 3D helper when 3D mode is 1 or the shape has its own 3D scene; with no shape
      // parameters the group passes through.
      if (context.getOptions().getSettings().getDml3DEffectsRenderingMode() == 1
          ||
          context.getShape().hasScene3D())
      {
        return Dml3DHelper.apply(group, true, context.getDefaultX(), context.getOptions().getResolution());
      }
    }

    return group;
  }

  private Bitmap applyScene3D(Bitmap group)
      throws Exception
  {
    if (context.getShape() != null)
    {
      if (context.getShape().hasScene3D() ||
          context.getOptions().getSettings().getDml3DEffectsRenderingMode() == 1)
      {
        // Whether the settings carry any effects is passed on to the renderer.
        boolean hasEffects = context.getOptions().getSettings().getEffects().size() > 0;

        EffectRenderer renderer;
        com.belvovio.search.internal.border.internal.Bitmap rendered =
            (renderer = ElementHelper.create(context.getShape(), 12700, context.getOptions().getSettings().getDml3DEffectsRenderingMode(), ((Document) context.getDocument()).getPendingObjects(), context.getDocument().getWarningCallback()))
            .applyTo(group, hasEffects);

        // The rendered result replaces the group's contents, so the caller's object is changed and
        // also returned.
        group.clear();
        group.add(rendered);
      }
    }

    return group;
  }

  /**
   * Inserts in a fixed order, and target must not be null. nearTop goes two places before the end
   * of target, for example at index 3 of five items, or at index 0 of one item because of
   * Math.max. Then behind goes to index 0, then bottom to index 0, which leaves bottom first and
   * behind second. trailing and extra go last as one new group, even when both are null.
   */
  private static Bitmap mergeEffects(Bitmap target, Bitmap nearTop, Bitmap behind, Bitmap bottom, Bitmap trailing, Bitmap extra)
  {
    if (nearTop != null)
    {
      target.insert(Math.max(0, target.getCount() - 2), nearTop);
    }

    if (behind != null)
    {
      target.insert(0, behind);
    }

    if (bottom != null)
    {
      target.insert(0, bottom);
    }

    target.add(mergeAll(trailing, extra));
    return target;
  }

  private Bitmap prepareEffects(Bitmap group)
      throws Exception
  {
    com.belvovio.search.internal.border.internal.Bitmap result;
    // The slot 0 result replaces the group when present; otherwise the input is passed on.
    if ((result = applyEffectAt(0, group, false)) != null)
    {
      group = result;
    }

    return group;
  }

  private Bitmap applyTextEffect(Bitmap group)
      throws Exception
  {
    // Slot 3 runs when there are no shape parameters, or when the shape has no text effect, zero X
    // skew and near-zero X offset; any result also sets the context flag.
    if (context.getShape() == null ||
        !context.getShape().hasTextEffect() &&
        com.belvovio.search.internal.border.internal.FloatUtil.isZero(context.getShape().getSkewX()) &&
        com.belvovio.search.internal.border.internal.FloatUtil.isApproximatelyZero(context.getShape().getOffsetX()))
    {
      com.belvovio.search.internal.border.internal.Bitmap result;
      if ((result = applyEffectAt(3, group, false)) != null)
      {
        context.setFlag(true);
        group = result;
      }
    }

    return group;
  }

  private boolean hasNoOffset()
  {
    // The offsets are summed first, so a base of 5 with an X offset of -5 counts as no offset;
    // having no shape parameters also counts as none.
    if (context.getShape() != null &&
        !com.belvovio.search.internal.border.internal.FloatUtil.equalsWithTolerance(context.getShape().getOffsetBase() +
        context.getShape().getOffsetX(), 0.0f))
    {
      return false;
    }

    return true;
  }

  private Bitmap applyFinalEffect(Bitmap group)
      throws Exception
  {
    com.belvovio.search.internal.border.internal.Bitmap result;
    // Null when the set has no slot 7 entry.
    return (result = applyEffectAt(7, group, true));
  }

  /**
   * Non-null groups are added to a new group in argument order; all-null input gives an empty
   * group, never null.
   */
  private static Bitmap mergeAll(Bitmap ... groups)
  {
    com.belvovio.search.internal.border.internal.Bitmap merged =
        new com.belvovio.search.internal.border.internal.Bitmap();

    for (int i = 0; i < groups.length; i++)
    {
      if (groups[i] != null)
        merged.add(groups[i]);
    }

    return merged;
  }

  private Bitmap applyEffectAt(int effectIndex, Bitmap group, boolean applyTransform)
      throws Exception
  {
    // A missing set or an empty slot yields null, which callers treat as no layer.
    Effect effect;
    if ((effect = createEffect(effectIndex)) == null)
      return null;

    // For layered shapes, the work is done on a copy made with copy(true): the transform is
    // applied before the effect, and polygons are flattened. Otherwise the effect runs on the
    // group itself and the transform is applied afterwards.
    if (context.getShape() != null && context.getShape().isLayered())
    {
      com.belvovio.search.internal.border.internal.Bitmap copy =
          (com.belvovio.search.internal.border.internal.Bitmap) group.copy(true);

      if (applyTransform)
      {
        copy = applyEffectAtIndex(effectIndex, copy);
      }

      flattenEffects(copy);

      com.belvovio.search.internal.border.internal.Bitmap result;
      return (result = effect.apply(copy));
    }

    com.belvovio.search.internal.border.internal.Bitmap result = effect.apply(group);

    if (applyTransform)
    {
      result = applyEffectAtIndex(effectIndex, result);
    }

    return result;
  }

  private static void flattenEffects(Bitmap group)
  {
    // Descend through groups that hold a single nested group.
    com.belvovio.search.internal.border.internal.Bitmap current;
    for (current = group;
         current.getCount() == 1 && current.get(0) instanceof com.belvovio.search.internal.border.internal.Bitmap;
         current = (com.belvovio.search.internal.border.internal.Bitmap) current.get(0))
    {
    }

    // Move the shapes of the following polygons into the first one.
    if (current.getCount() > 1 && current.get(0) instanceof com.belvovio.search.internal.border.internal.Polygon)
    {
      // Items for which the cast gives null stay where they are; only polygons are emptied into
      // the first one and removed.
      com.belvovio.search.internal.border.internal.Polygon first =
          (com.belvovio.search.internal.border.internal.Polygon) current.get(0);

      for (int i = 1; i < current.getCount(); i++)
      {
        com.belvovio.search.internal.border.internal.Polygon other =
            com.belvovio.search.internal.border.internal.MathUtil2.cast(
            current.get(i), com.belvovio.search.internal.border.internal.Polygon.class);

        if (other != null)
        {
          for (int j = 0; j < other.getShapes().getCount(); j++)
          {
            com.belvovio.search.internal.border.internal.ListUtil.add(first.getShapes().getItems(), other.getShapes().getItems().get(j));
          }

          // Stepping i back after removeAt keeps the next item from being skipped; for example,
          // removing index 1 of three items shifts index 2 down to 1.
          current.removeAt(i);
          i--;
        }
      }
    }
  }

  private Effect createEffect(int effectIndex)
  {
    if (effectSet == null)
    {
      return null;
    }

    EffectData data;
    if ((data = effectSet.getEffect(effectIndex)) == null)
    {
      return null;
    }

    // Each slot number picks one effect class and casts the stored data to its type, so data of
    // another type throws ClassCastException.
    switch (effectIndex)
    {
      case 0:
        return new SoftEdgeEffect((SoftEdgeData) data, context);
      case 1:
        return new Scene3DEffect((Scene3DData) data, context);
      case 2:
        return new Shape3DEffect((Shape3DData) data, context);
      case 3:
        return new BlurEffect((BlurData) data, context);
      case 4:
        return new GlowEffect((GlowData) data, context);
      case 5:
        return new ShadowEffect((ShadowData) data, context);
      case 6:
        return new BorderEffect((ObjectDoublePair) data, context);
      case 7:
        return new ReflectionEffect((ReflectionData) data, context);
      default:
        return null;
    }
  }

  private boolean hasEffect(int effectIndex)
  {
    if (effectSet == null)
    {
      return false;
    }

    if (effectSet.getEffect(3) != null)
    {
      return true;
    }

    return false;
  }

  private Bitmap applyEffectAtIndex(int effectIndex, Bitmap group)
      throws Exception
  {
    ShapeParams transform;
    // Without a scene transform, the group is returned as it came.
    if ((transform = getTransformForIndex(effectIndex)) == null)
      return group;

    // Unlike applyScene3D, this passes the bounds width instead of 12700, and false for the
    // effects flag.
    EffectRenderer renderer = ElementHelper.create(transform, context.getBoundsWidth(), context.getOptions().getSettings().getDml3DEffectsRenderingMode(), ((Document) context.getDocument()).getPendingObjects(), context.getDocument().getWarningCallback());
    return renderer.applyTo(group, false);
  }

  private ShapeParams getTransformForIndex(int effectIndex)
  {
    ShapeParams transform = null;
    // The scene parameters returned by getScene have their X offset negated, and for slot 7 their
    // Y offset as well; for example, an X offset of 4 becomes -4.
    if (context.getShape() != null &&
        context.getShape().hasScene3D())
    {
      (transform = context.getShape().getScene()).setOffsetX(-transform.getOffsetX());

      if (effectIndex == 7)
      {
        transform.setOffsetY(-transform.getOffsetY());
      }
    }

    return transform;
  }
}
