/*
 * Declares typed handles to eleven views of the fragment_cartoon_history layout for data binding,
 * each stored once in the constructor and never reassigned. The static inflate overloads build
 * that layout through ViewDataBinding.inflateInternal, and the bind overloads wrap a view already
 * inflated from it; the overloads without a component pass DataBindingUtil's default component.
 */
package com.elnorex.magicshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.elnorex.magicshow.R;

public abstract class FragmentCartoonHistoryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adLinearLayout;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final View line;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout llEditContainer;

  @NonNull
  public final RelativeLayout top;

  @NonNull
  public final TextView tvAllSelect;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvMakeHistory;

  @NonNull
  public final TextView tvMergeHistory;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Subclass constructors pass the views in this parameter order, which is not the order of the
   * view slots they come from; swapping two arguments of the same type would still compile but
   * bind the wrong view.
   */
  protected FragmentCartoonHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adLinearLayout, AppCompatImageView ivEdit, View line, View line2,
      LinearLayout llEditContainer, RelativeLayout top, TextView tvAllSelect, TextView tvCancel,
      TextView tvMakeHistory, TextView tvMergeHistory, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLinearLayout = adLinearLayout;
    this.ivEdit = ivEdit;
    this.line = line;
    this.line2 = line2;
    this.llEditContainer = llEditContainer;
    this.top = top;
    this.tvAllSelect = tvAllSelect;
    this.tvCancel = tvCancel;
    this.tvMakeHistory = tvMakeHistory;
    this.tvMergeHistory = tvMergeHistory;
    this.viewPager = viewPager;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentCartoonHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCartoonHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCartoonHistoryBinding>inflateInternal(inflater, R.layout.fragment_cartoon_history, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view itself.
   */
  @NonNull
  public static FragmentCartoonHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCartoonHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCartoonHistoryBinding>inflateInternal(inflater, R.layout.fragment_cartoon_history, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_cartoon_history layout, because that layout
   * id is passed to the base class lookup.
   */
  public static FragmentCartoonHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCartoonHistoryBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentCartoonHistoryBinding)bind(component, view, R.layout.fragment_cartoon_history);
  }
}
