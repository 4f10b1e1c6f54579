/*
 * Concrete binding for fragment_cartoon_history: the static table maps each view id to a slot, the
 * constructor asks ViewDataBinding.mapBindings to fill the slots from the view tree, and it then
 * casts them into the base class fields. No variables or observed fields are bound, so the
 * dirty-flag methods only track whether a rebind was requested, and executeBindings just clears
 * the flag.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.elnorex.magicshow.R;

public class FragmentCartoonHistoryBindingImpl extends FragmentCartoonHistoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 11 hold the views with ids and slot 0 holds the root, which is why
        // mapBindings is asked for 12 slots; for example R.id.viewPager lands in slot 10 and
        // becomes the viewPager field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top, 1);
        sViewsWithIds.put(R.id.tvMakeHistory, 2);
        sViewsWithIds.put(R.id.line, 3);
        sViewsWithIds.put(R.id.tvMergeHistory, 4);
        sViewsWithIds.put(R.id.llEditContainer, 5);
        sViewsWithIds.put(R.id.tvAllSelect, 6);
        sViewsWithIds.put(R.id.tvCancel, 7);
        sViewsWithIds.put(R.id.ivEdit, 8);
        sViewsWithIds.put(R.id.line2, 9);
        sViewsWithIds.put(R.id.viewPager, 10);
        sViewsWithIds.put(R.id.adLinearLayout, 11);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentCartoonHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentCartoonHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[11]
            , (AppCompatImageView) bindings[8]
            , (View) bindings[3]
            , (View) bindings[9]
            , (LinearLayout) bindings[5]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (ViewPager) bindings[10]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag records this binding on the root view, and invalidateAll then marks it dirty
        // so that a first rebind is scheduled.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit; hasPendingBindings reports true until executeBindings
                // resets it to 0.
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
        // No variable is stored; every id is reported as set.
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
        long dirtyFlags = 0;
        // The flags are read and cleared under the same lock that invalidateAll uses, so an
        // invalidation that arrives later sets the flag again for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
