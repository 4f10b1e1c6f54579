/*
 * Stand-in for the androidx data binding runtime, which no registry serves: the base of the layout to
 * binding mappers (com.dravetix.cartoonhead and com.elnorex.magicshow DataBinderMapperImpl).
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Makes the binding for a layout id, and maps a root's layout tag to its layout id.
 */
public abstract class DataBinderMapper {

    /**
     * The binding for a view inflated from layoutId, or null when this mapper does not bind it.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /**
     * The layout id for a root tag such as "layout/activity_main_0", or 0 when unknown.
     */
    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /**
     * Mappers this one relies on for the layouts it does not know.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
