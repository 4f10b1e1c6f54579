/*
 * Stand-in for the androidx data binding runtime, which no registry serves: the base class of the
 * binding classes in this tree, with only the members they call. Own code, written from its callers.
 */
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the generated-style bindings: finds the bound views by id and runs
 * executeBindings when a binding is invalidated.
 */
public abstract class ViewDataBinding {

    /**
     * Each bound root view and its binding, so binding a root again returns the same binding (the
     * bindings clear the root's layout tag). Both sides are weak, so nothing here keeps a view alive.
     */
    private static final Map<View, WeakReference<ViewDataBinding>> BOUND_ROOTS =
            new WeakHashMap<View, WeakReference<ViewDataBinding>>();

    /**
     * Arguments are ignored; the library keeps root and component.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /**
     * Applies the bindings at once; the bindings here have no expressions, so timing does not matter.
     */
    protected void requestRebind() {
        // Runs at once; the library posts it to the next frame.
        executeBindings();
    }

    /**
     * Marks the root as bound by this binding.
     */
    protected void setRootTag(View view) {
        synchronized (BOUND_ROOTS) {
            BOUND_ROOTS.put(view, new WeakReference<ViewDataBinding>(this));
        }
    }

    /**
     * The binding made for this root view, or null.
     */
    static ViewDataBinding getBinding(View root) {
        synchronized (BOUND_ROOTS) {
            WeakReference<ViewDataBinding> ref = BOUND_ROOTS.get(root);
            return ref == null ? null : ref.get();
        }
    }

    /**
     * Walks the view tree under root: slot 0 is the root, slot N the first view (in tree order) whose
     * id viewsWithIds maps to N. Included layouts are not used in this tree, so includes is ignored.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        if (viewsWithIds != null && root instanceof ViewGroup) {
            mapChildren((ViewGroup) root, bindings, viewsWithIds);
        }
        return bindings;
    }

    private static void mapChildren(ViewGroup group, Object[] bindings, SparseIntArray viewsWithIds) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Maps by id only; the library also maps views tagged binding_N.
            int index = child.getId() == View.NO_ID ? -1 : viewsWithIds.get(child.getId(), -1);
            if (index > 0 && index < bindings.length && bindings[index] == null) {
                bindings[index] = child;
            }
            if (child instanceof ViewGroup) {
                mapChildren((ViewGroup) child, bindings, viewsWithIds);
            }
        }
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * Describes included layouts; every binding in this tree passes null.
     */
    protected static class IncludedLayouts {
    }
}
