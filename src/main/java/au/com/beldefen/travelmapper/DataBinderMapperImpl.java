/*
 * Maps data-binding layouts to generated binding classes for the one layout, layout_map_item, and
 * passes anything else to the base-adapter mapper returned by collectDependencies. getLayoutId
 * turns a root view tag into a layout id through InnerLayoutIdLookup. getDataBinder turns that
 * layout id back into a MapItemBinding after checking the view's tag. convertBrIdToString names
 * binding variables through InnerBrLookup.
 */
package au.com.beldefen.travelmapper;

import app.ui.binding.MapItemBinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_LAYOUTMAPITEM = 1;

  /**
   * Translates app layout ids to the local LAYOUT_ constants; SparseIntArray.get returns 0 for an
   * unknown id, which both getDataBinder overloads treat as not handled and answer with null.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(1);

  static {
    layoutCodes.put(R.layout.layout_map_item, LAYOUT_LAYOUTMAPITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String id = InnerBrLookup.sKeys.get(localId);
    return id;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTMAPITEM: {
          // The tag must match exactly, so a view tagged by any other layout fails with
          // IllegalArgumentException instead of falling through to the null return.
          if ("layout/layout_map_item_0".equals(tag)) {
            return new MapItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_map_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag maps to 0, the same value an unknown layout id produces in layoutCodes.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Keys are binding variable ids: 0 for _all, then 1 and 2; an id not listed makes
   * convertBrIdToString return null.
   */
  private abstract static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "icon");
      sKeys.put(2, "title");
    }
  }

  private abstract static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/layout_map_item_0", R.layout.layout_map_item);
    }
  }
}
