// Stand-in for React Native's com.facebook.react.uimanager.ViewManager: makes native views for JS and sets
// their props. The view's id is its react tag, which events carry back to JS.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        return view;
    }

    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return null;
    }

    /** Sets one prop as JS would: the @ReactProp setter of that name gets the value (numbers come as doubles). */
    public void updateProperty(T view, String propName, Object value) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop == null || !prop.name().equals(propName)) continue;
            Class<?> type = method.getParameterTypes()[1];
            Object arg = value;
            if (value instanceof Number) {
                Number number = (Number) value;
                if (type == int.class || type == Integer.class) arg = number.intValue();
                else if (type == float.class || type == Float.class) arg = number.floatValue();
                else arg = number.doubleValue();
            }
            try {
                method.invoke(this, view, arg);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Error while updating prop " + propName, e);
            }
            return;
        }
        throw new IllegalArgumentException("No @ReactProp named " + propName + " in " + getName());
    }
}
