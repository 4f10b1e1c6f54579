/*
 * Declares typed handles to three views of the fragment_cartoon_merge layout, an image, a
 * TabLayout and a ViewPager, each set once in the constructor. The inflate overloads build that
 * layout through ViewDataBinding.inflateInternal and the bind overloads wrap a view already
 * inflated from it, using DataBindingUtil's default component when none is given.
 */
package com.elnorex.magicshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elnorex.magicshow.R;

public abstract class FragmentCartoonMergeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  protected FragmentCartoonMergeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TabLayout tabs, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentCartoonMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The overloads that take an explicit component are deprecated; the other forms delegate here
   * with the default component.
   */
  @Deprecated
  @NonNull
  public static FragmentCartoonMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCartoonMergeBinding>inflateInternal(inflater, R.layout.fragment_cartoon_merge, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCartoonMergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCartoonMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the returned view has no parent and takes no layout
    // parameters from one.
    return ViewDataBinding.<FragmentCartoonMergeBinding>inflateInternal(inflater, R.layout.fragment_cartoon_merge, null, false, component);
  }

  public static FragmentCartoonMergeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCartoonMergeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from fragment_cartoon_merge, because the base
    // lookup is keyed by that layout id.
    return (FragmentCartoonMergeBinding)bind(component, view, R.layout.fragment_cartoon_merge);
  }
}
