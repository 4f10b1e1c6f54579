/*
 * Declares the typed view fields for fragment_make_cartoon and the static ways to obtain a
 * binding. The inflate methods create the layout and its binding in one step, while bind wraps a
 * view already inflated from that layout. Every path goes through ViewDataBinding, which produces
 * the concrete subclass. Callers reach views through the public final fields, which are set once
 * in the constructor.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.magicshow.R;

/**
 * Binding for fragment_make_cartoon. empty is held as a plain View, not as a nested binding.
 */
public abstract class FragmentMakeCartoonBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adLinearLayout;

  @NonNull
  public final CardView cardCamera;

  @NonNull
  public final CardView cardGallery;

  /**
   * Typed as View, so nothing more specific than visibility or findViewById is available without a
   * cast.
   */
  @NonNull
  public final View empty;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final LinearLayout llEditContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlDelete;

  @NonNull
  public final TextView tvAllSelect;

  @NonNull
  public final TextView tvCancel;

  /**
   * The parameter order must match the slot order used by FragmentMakeCartoonBindingImpl.
   */
  protected FragmentMakeCartoonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adLinearLayout, CardView cardCamera, CardView cardGallery, View empty,
      AppCompatImageView ivEdit, LinearLayout llEditContainer, RecyclerView recyclerView,
      RelativeLayout rlDelete, TextView tvAllSelect, TextView tvCancel) {
    // _localFieldCount is the number of observed fields; FragmentMakeCartoonBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.adLinearLayout = adLinearLayout;
    this.cardCamera = cardCamera;
    this.cardGallery = cardGallery;
    this.empty = empty;
    this.ivEdit = ivEdit;
    this.llEditContainer = llEditContainer;
    this.recyclerView = recyclerView;
    this.rlDelete = rlDelete;
    this.tvAllSelect = tvAllSelect;
    this.tvCancel = tvCancel;
  }

  @NonNull
  public static FragmentMakeCartoonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMakeCartoonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_make_cartoon. If attachToRoot is true, the view is added to root.
    return ViewDataBinding.<FragmentMakeCartoonBinding>inflateInternal(inflater, R.layout.fragment_make_cartoon, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMakeCartoonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root's layout_ attributes are not resolved against a
    // parent; the caller must attach the returned view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMakeCartoonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The same as the first inflate, with root null and attachToRoot false.
    return ViewDataBinding.<FragmentMakeCartoonBinding>inflateInternal(inflater, R.layout.fragment_make_cartoon, null, false, component);
  }

  public static FragmentMakeCartoonBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_make_cartoon, such as one set as content, using
    // the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMakeCartoonBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_make_cartoon.
    return (FragmentMakeCartoonBinding)bind(component, view, R.layout.fragment_make_cartoon);
  }
}
