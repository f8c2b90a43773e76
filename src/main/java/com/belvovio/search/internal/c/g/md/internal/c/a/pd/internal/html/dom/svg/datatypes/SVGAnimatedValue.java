/*
 * Pairs a base value with an animation function; animVal is recomputed on every read by applying
 * the function to baseVal, and nothing is cached. When the base value casts to a non-null
 * DOMObject, the constructor subscribes to its change notifier and re-announces each change as a
 * "BaseVal" property change on this wrapper, until dispose drops the subscription. Subclasses fix
 * the type argument and supply the two-argument deepClone, which the base deepClone calls after
 * cloning the base value.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.observable.ChangeEventArgs;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.observable.ChangeNotifier;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.observable.ChangeObserver;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animation.AnimationFunction;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.changes.ChangeSource;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.services.TypeKey;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.utils.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;

import java.lang.reflect.ParameterizedType;

@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public abstract class SVGAnimatedValue<T> extends SVGValueType {
    private T baseVal;
    private AnimationFunction<T, T> animation;
    /**
     * Handle for the base value subscription; it is null when the base did not cast to a
     * DOMObject, and again after dispose.
     */
    private Disposable unsubscriber;
    /**
     * Both keys are computed on first request and then cached.
     */
    private TypeKey key = null;
    private TypeKey genericKey = null;

    public SVGAnimatedValue(T baseValue, AnimationFunction<T, T> animation) {
        this.animation = animation;
        this.baseVal = baseValue;

        DOMObject object = CastUtil.cast(baseVal, DOMObject.class);

        if (object != null) {
            unsubscriber = ChangeNotifier.of(object)
                                         .subscribe(ChangeObserver.of(new Action<ChangeEventArgs<ChangeSource>>() {
                @Override
                public void invoke(ChangeEventArgs<ChangeSource> eventArgs) {
                    SVGAnimatedValue.this.notifyPropertyChanged(SVGAnimatedValue.this, "BaseVal");
                }
            }));
        }
    }

    @DOMNameAttribute(name = "baseVal")
    public T getBaseVal() {
        return baseVal;
    }

    @DOMNameAttribute(name = "baseVal")
    public void setBaseVal(T value) {
        // Calls setField only when ObjectUtil.areEqual reports a different value, so assigning an
        // equal value changes nothing.
        if (!ObjectUtil.areEqual(baseVal, value)) {
            baseVal = value;
            setField("BaseVal");
        }
    }

    @DOMNameAttribute(name = "animVal")
    public T getAnimVal() {
        // animation must be non-null, and it receives the current base value on every read.
        return animation.apply(getBaseVal());
    }

    @Override
    protected void dispose(boolean disposing) {
        // Setting the field to null makes a second dispose call a no-op.
        if (disposing && unsubscriber != null) {
            unsubscriber.dispose();
            unsubscriber = null;
        }
    }

    @Override
    public Object deepClone() {
        // Need to clone the base value first.
        Object baseVal = this.baseVal;

        // DeepCloneable is checked before SVGValueType. A value that is neither, such as a String
        // or a boxed number, is shared by reference with the clone. The new wrapper built by the
        // two-argument deepClone subscribes to whichever base it receives.
        if (CastUtil.isInstance(baseVal, DeepCloneable.class)) {
            baseVal = ((DeepCloneable)baseVal).deepClone();
        } else if (CastUtil.isInstance(baseVal, SVGValueType.class)) {
            baseVal = CastUtil.cast(baseVal, SVGValueType.class).deepClone();
        }
        return deepClone((T)baseVal, animation);
    }

    public abstract Object deepClone(T baseVal, AnimationFunction<T,T> animation);

    @Override
    public TypeKey getKey() {
        if (key == null) {
            key = TypeKey.of(getClass());
        }
        return key;
    }

    public TypeKey getGenericKey() {
        if (genericKey == null) {
            // Reads the type argument of the runtime class's direct superclass; for example,
            // SVGAnimatedNumber yields Float. That superclass must be a parameterized
            // SVGAnimatedValue with a class argument, or the casts throw ClassCastException.
            genericKey = TypeKey.of(
                (Class)(((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0]));
        }
        return genericKey;
    }
}
