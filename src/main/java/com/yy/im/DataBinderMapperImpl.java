/*
 * Turns a layout id and its inflated root view into a binding object. It checks the root's tag,
 * resolves the binding class from the layout's resource name by reflection, caches that
 * constructor per layout, and invokes it with the component and view. Only single-root layouts are
 * handled.
 */
package com.yy.im;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps this module's binding layouts to their binding classes. A binding layout's root carries the
 * tag "layout/NAME_0"; its binding is com.yy.im.databinding.<NameInCamelCase>BindingImpl, found by
 * name so that layouts and bindings can join the build one by one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The binding class name is this prefix + the camel-cased layout name + "BindingImpl".
     */
    private static final String BINDING_PACKAGE = "com.yy.im.databinding.";
    /**
     * Caches constructors by layout name. It is only read and written inside the synchronized
     * constructorFor.
     */
    private final Map<String, Constructor<?>> mConstructors = new HashMap<>();

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The resource entry name is the layout file name without extension, for example
        // "im_add_friends_entrance".
        String name = view.getResources().getResourceEntryName(layoutId);
        Object tag = view.getTag();
        // Views without a "layout/" string tag are not binding layouts, so null is returned rather
        // than an error.
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            // Not a binding layout.
            return null;
        }
        // The tag must be exactly "layout/NAME_0". For example, layout "foo" tagged "layout/bar_0"
        // throws here.
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        Constructor<?> constructor = constructorFor(name);
        try {
            return (ViewDataBinding) constructor.newInstance(component, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the binding of " + name, e);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No binding layout of this module has a <merge> root.
        return views == null || views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    /**
     * A failed lookup is not cached, so each later call for that layout retries the lookup and
     * throws again.
     */
    private synchronized Constructor<?> constructorFor(String layoutName) {
        Constructor<?> constructor = mConstructors.get(layoutName);
        if (constructor == null) {
            String className = BINDING_PACKAGE + camelCase(layoutName) + "BindingImpl";
            try {
                constructor = Class.forName(className).getConstructor(DataBindingComponent.class, View.class);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No binding class " + className, e);
            }
            mConstructors.put(layoutName, constructor);
        }
        return constructor;
    }

    /** im_add_friends_entrance -> ImAddFriendsEntrance */
    private static String camelCase(String name) {
        // Empty parts from doubled or edge underscores are dropped, and only each part's first
        // letter is raised. For example, "a__bc" becomes "ABc".
        StringBuilder sb = new StringBuilder();
        for (String part : name.split("_")) {
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return sb.toString();
    }
}
