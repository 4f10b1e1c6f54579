/*
 * Maps this module's four fragment layouts to their binding classes, and maps their tags back to
 * layout ids. getDataBinder turns a resource id into a small local id, checks the root view's tag
 * and builds the matching binding. A layout it does not know gets null, so a merged mapper can ask
 * the next mapper. collectDependencies adds the base-adapters mapper to that chain.
 */
package com.elnorex.magicshow;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elnorex.magicshow.databinding.FragmentCartoonHistoryBindingImpl;
import com.elnorex.magicshow.databinding.FragmentCartoonMergeBindingImpl;
import com.elnorex.magicshow.databinding.FragmentItemHistoryBindingImpl;
import com.elnorex.magicshow.databinding.FragmentMakeCartoonBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks the binding class for each data-bound layout of the magicshow part (its four fragment
 * layouts) by checking the layout id and the root view's tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 has to mean
   * "not a layout of this module".
   */
  private static final int LAYOUT_FRAGMENTCARTOONHISTORY = 1;

  private static final int LAYOUT_FRAGMENTCARTOONMERGE = 2;

  private static final int LAYOUT_FRAGMENTITEMHISTORY = 3;

  private static final int LAYOUT_FRAGMENTMAKECARTOON = 4;

  /**
   * The initial capacity of 4 matches the four layouts put into it below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cartoon_history, LAYOUT_FRAGMENTCARTOONHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cartoon_merge, LAYOUT_FRAGMENTCARTOONMERGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_item_history, LAYOUT_FRAGMENTITEMHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_make_cartoon, LAYOUT_FRAGMENTMAKECARTOON);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id from another module looks up as 0 and falls through to null, with no tag check.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Any layout known here must carry a tag on its root. A missing tag is an error, not a
      // reason to return null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTCARTOONHISTORY: {
          // The tag must match exactly. For example, a root tagged
          // "layout/fragment_cartoon_merge_0" and inflated as fragment_cartoon_history ends in the
          // exception below.
          if ("layout/fragment_cartoon_history_0".equals(tag)) {
            return new FragmentCartoonHistoryBindingImpl(mapperComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cartoon_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARTOONMERGE: {
          if ("layout/fragment_cartoon_merge_0".equals(tag)) {
            return new FragmentCartoonMergeBindingImpl(mapperComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cartoon_merge is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTITEMHISTORY: {
          if ("layout/fragment_item_history_0".equals(tag)) {
            return new FragmentItemHistoryBindingImpl(mapperComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_item_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAKECARTOON: {
          if ("layout/fragment_make_cartoon_0".equals(tag)) {
            return new FragmentMakeCartoonBindingImpl(mapperComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_make_cartoon is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, so no index error can happen.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // A null tag still throws here, even though no case below can build a binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout here binds several root views.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag maps to 0, the same value an unknown tag gets.
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // This is the reverse of getDataBinder's tag check. For example,
    // "layout/fragment_item_history_0" gives R.layout.fragment_item_history, and any other string
    // gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is known and gives "_all". For any other id, SparseArray.get returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The merged mapper also asks this dependency, which handles the base adapter ids.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * These tables sit in nested classes, so they are filled only when they are first used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * This HashMap holds the same four pairs as INTERNAL_LAYOUT_ID_LOOKUP, but is keyed by tag, for
   * getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/fragment_cartoon_history_0", R.layout.fragment_cartoon_history);
      sKeys.put("layout/fragment_cartoon_merge_0", R.layout.fragment_cartoon_merge);
      sKeys.put("layout/fragment_item_history_0", R.layout.fragment_item_history);
      sKeys.put("layout/fragment_make_cartoon_0", R.layout.fragment_make_cartoon);
    }
  }
}
