/*
 * Maps layout resource ids and layout tags to generated binding classes for three layouts:
 * feedback, user agreement and main. A layout id is first turned into a local constant through a
 * static lookup. The root view's tag must then equal that layout's expected tag string before the
 * matching binding is built, so a known layout with a missing or wrong tag throws instead of
 * returning null. A second table maps tag strings back to layout ids, a third maps
 * binding-resource ids to names, and two further mappers are returned as dependencies for layouts
 * not listed here.
 */
package com.dravetix.cartoonhead;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravetix.cartoon.databinding.ActivityMainBindingImpl;
import com.dravetix.cartoonhead.databinding.ActivityFeedbackBindingImpl;
import com.dravetix.cartoonhead.databinding.ActivityUserAgreementBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not handled by this mapper.
   */
  private static final int LAYOUT_ACTIVITYFEEDBACK = 1;

  private static final int LAYOUT_ACTIVITYUSERAGREEMENT = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_agreement, LAYOUT_ACTIVITYUSERAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View view, int layoutId) {
    // An unknown layout id gives 0 and skips to the final return of null, which leaves the layout
    // to the dependency mappers.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, inflating R.layout.activity_main looks up 3, and the root tag must be exactly
      // "layout/activity_main_0" or an IllegalArgumentException reports the tag it received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(mapperComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERAGREEMENT: {
          if ("layout/activity_user_agreement_0".equals(tag)) {
            return new ActivityUserAgreementBindingImpl(mapperComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(mapperComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup; otherwise only the first view's tag is
    // checked, and with no cases in the switch every path ends at null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag, or one not in the table, gives 0, the same not-found value the layout lookup
    // uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0, the only one registered.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.elnorex.magicshow.DataBinderMapperImpl());
    return result;
  }

  /**
   * These holder classes are initialised on first access to sKeys, so each table is built only
   * when it is first needed.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
      sKeys.put("layout/activity_user_agreement_0", R.layout.activity_user_agreement);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
    }
  }
}
