/*
 * Wires the views of fragment_item_history into the base binding's fields. The one-argument
 * constructor lets mapBindings fill a six-slot array from the root, using the ids in
 * sViewsWithIds, and the private constructor hands those slots to the base class. With no
 * variables or observed fields, a rebind only clears the dirty flag.
 */
package com.elnorex.magicshow.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.magicshow.R;

/**
 * Binding implementation for fragment_item_history, with no variables. The root is a LinearLayout
 * in slot 0; the included empty layout is found by its include id.
 */
public class FragmentItemHistoryBindingImpl extends FragmentItemHistoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers index the bindings array. Slot 0 is the root, which has no entry here.
        sViewsWithIds.put(R.id.rl, 1);
        sViewsWithIds.put(R.id.includeEmpty, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.rlDelete, 4);
        sViewsWithIds.put(R.id.adLinearLayout, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentItemHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 equals the root plus 5 id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentItemHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base parameters come in field-name order, not slot order, so slot 5 is passed first and
        // slot 1 fourth.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (View) bindings[2]
            , (RecyclerView) bindings[3]
            , (FrameLayout) bindings[1]
            , (RelativeLayout) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag; any nonzero value means a rebind is pending.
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
        // With no variables declared, the value is dropped and true is returned for any id.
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
        // Only reads and resets the flags under the lock; there is nothing to write to the views.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
