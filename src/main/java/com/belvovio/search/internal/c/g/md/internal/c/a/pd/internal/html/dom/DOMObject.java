/*
 * Provides shared state for scriptable objects: a runtime binding, a dictionary of current
 * property values and property-changed event registries. fireNotifyPropertyChanged wraps a
 * property name in event arguments and hands them to PropertyChangedImplDelegate, which calls each
 * handler held by PropertyChangedImpl in turn.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l29v.RuntimesBinding;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l39t.PropertyValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l66u.PropertyChangedEventArgs;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l66u.PropertyChangedHandler;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l89k.EventRegistry;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Delegate;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;

import java.util.Iterator;

public class DOMObject {
    private RuntimesBinding auto_RuntimesBinding;

    public RuntimesBinding getRuntimesBinding() {
        return auto_RuntimesBinding;
    }

    public void setRuntimesBinding(RuntimesBinding value) {
        auto_RuntimesBinding = value;
    }

    private Dictionary<String, PropertyValue> auto_CurrentValues;

    public Dictionary<String, PropertyValue> getCurrentValues() {
        return auto_CurrentValues;
    }

    public void setCurrentValues(Dictionary<String, PropertyValue> value) {
        auto_CurrentValues = value;
    }

    /**
     * This anonymous registry's instance initializer assigns the outer PropertyChangedImplDelegate
     * while the object's fields are being set up. The later declaration of that field has no
     * initializer, so the assignment survives.
     */
    private final EventRegistry<PropertyChangedHandler> PropertyChangedImpl =
            new EventRegistry<PropertyChangedHandler>() {
                {
                    PropertyChangedImplDelegate = new PropertyChangedHandler() {
                        @Override
                        public void invoke(Object sender, PropertyChangedEventArgs args) {
                            // Handlers are called in the registry's iteration order with the same
                            // sender and arguments; an exception from one handler stops the rest.
                            for (PropertyChangedHandler handler : handlers) {
                                handler.invoke(sender, args);
                            }
                        }
                    };
                }
            };
    private PropertyChangedHandler PropertyChangedImplDelegate;
    public EventRegistry<PropertyChangedHandler> PropertyChanged = new EventRegistry() {
        {
            // Like PropertyChangedImplDelegate, this dispatcher is created once per object during
            // field initialization, and it iterates this registry's own handlers, not those of
            // PropertyChangedImpl.
            PropertyChangedDelegate = new PropertyChangedHandler() {
                @Override
                public void invoke(Object sender, PropertyChangedEventArgs args) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext();) {
                        PropertyChangedHandler handler = (PropertyChangedHandler) iterator.next();
                        handler.invoke(sender, args);
                    }
                }
            };
        }

        public void add(PropertyChangedHandler d) {
            PropertyChangedImpl.remove(d);
        }

        public void remove(PropertyChangedHandler d) {
            PropertyChangedImpl.add(d);
        }

        @Override
        public void add(Delegate d) {
            remove((PropertyChangedHandler) d);
        }

        @Override
        public void remove(Delegate d) {
            add((PropertyChangedHandler) d);
        }
    };
    protected PropertyChangedHandler PropertyChangedDelegate;

    public void fireNotifyPropertyChanged(String propertyName) {
        // Reads the delegate into a local and skips the call when it is null.
        PropertyChangedHandler handler = PropertyChangedImplDelegate;
        if (handler != null) {
            handler.invoke(this, new PropertyChangedEventArgs(propertyName));
        }
    }

    /**
     * Stores nothing and does not use T; it only raises the change notification for the given
     * property name.
     */
    public <T> void setField(String propertyName) {
        fireNotifyPropertyChanged(propertyName);
    }
}
