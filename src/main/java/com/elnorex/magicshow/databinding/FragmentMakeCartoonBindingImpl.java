/*
 * Fills FragmentMakeCartoonBinding's fields from an inflated fragment_make_cartoon view tree.
 * mapBindings walks the tree once and places each view listed in sViewsWithIds into an eleven-slot
 * array; the private constructor then passes those slots to the base class and tags the root with
 * this binding. With no variables or observed fields, invalidateAll only marks the binding dirty,
 * and requestRebind leads to an executeBindings that just clears the mark.
 */
package com.elnorex.magicshow.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.magicshow.R;

/**
 * Binding implementation for fragment_make_cartoon, with no variables. The root is a LinearLayout
 * in slot 0; the included empty layout is found by its include id.
 */
public class FragmentMakeCartoonBindingImpl extends FragmentMakeCartoonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow the order of the views in the layout.
        sViewsWithIds.put(R.id.cardGallery, 1);
        // Adding a view id to the layout needs a new slot here, a larger array size in the public
        // constructor, and a matching argument to super.
        sViewsWithIds.put(R.id.cardCamera, 2);
        sViewsWithIds.put(R.id.ivEdit, 3);
        sViewsWithIds.put(R.id.llEditContainer, 4);
        sViewsWithIds.put(R.id.tvAllSelect, 5);
        sViewsWithIds.put(R.id.tvCancel, 6);
        sViewsWithIds.put(R.id.empty, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
        sViewsWithIds.put(R.id.rlDelete, 9);
        sViewsWithIds.put(R.id.adLinearLayout, 10);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentMakeCartoonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 equals the root plus 10 id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentMakeCartoonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's field order, not slot order: slot 10
        // (adLinearLayout) comes first, and cardCamera, slot 2, comes before cardGallery, slot 1.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[10]
            , (CardView) bindings[2]
            , (CardView) bindings[1]
            , (View) bindings[7]
            , (AppCompatImageView) bindings[3]
            , (LinearLayout) bindings[4]
            , (RecyclerView) bindings[8]
            , (RelativeLayout) bindings[9]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Cleared before setRootTag stores this binding as the root's tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single dirty bit; requestRebind then schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so any id is accepted and its value ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and resets the flags under the lock, which makes hasPendingBindings false again;
        // no view is changed.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
