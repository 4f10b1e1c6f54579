/*
 * Declares typed handles to five views of the fragment_item_history layout for data binding: a
 * LinearLayout for ads, a plain View named includeEmpty, a RecyclerView, a FrameLayout and a
 * RelativeLayout, each set once in the constructor. The static inflate overloads create the layout
 * through ViewDataBinding.inflateInternal, and the bind overloads wrap an existing view, filling
 * in DataBindingUtil's default component when none is passed.
 */
package com.elnorex.magicshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.magicshow.R;

public abstract class FragmentItemHistoryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adLinearLayout;

  /**
   * Typed only as View, so callers that need a more specific type must cast it themselves.
   */
  @NonNull
  public final View includeEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout rl;

  @NonNull
  public final RelativeLayout rlDelete;

  /**
   * Each field receives the argument in the same position; because includeEmpty accepts any View,
   * a misplaced argument there still compiles.
   */
  protected FragmentItemHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adLinearLayout, View includeEmpty, RecyclerView recyclerView, FrameLayout rl,
      RelativeLayout rlDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLinearLayout = adLinearLayout;
    this.includeEmpty = includeEmpty;
    this.recyclerView = recyclerView;
    this.rl = rl;
    this.rlDelete = rlDelete;
  }

  @NonNull
  public static FragmentItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated layout is added to root or whether root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentItemHistoryBinding>inflateInternal(inflater, R.layout.fragment_item_history, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentItemHistoryBinding>inflateInternal(inflater, R.layout.fragment_item_history, null, false, component);
  }

  public static FragmentItemHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentItemHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view inflated from fragment_item_history; that layout id keys the
    // base class lookup.
    return (FragmentItemHistoryBinding)bind(component, view, R.layout.fragment_item_history);
  }
}
