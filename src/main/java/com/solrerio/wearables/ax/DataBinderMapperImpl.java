/*
 * Data binding mapper for the ax package with no layouts of its own. Its layout lookup tables are
 * empty, so it resolves nothing locally and lists three other mappers, including the wearables
 * one, for the framework to consult. Bindable property names match BR.
 */
package com.solrerio.wearables.ax;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
   private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);


   public List<DataBinderMapper> collectDependencies() {
      ArrayList<DataBinderMapper> mappers = new ArrayList<>(3);
      mappers.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
      mappers.add(new com.solrerio.common.DataBinderMapperImpl());
      mappers.add(new com.solrerio.wearables.DataBinderMapperImpl());
      return mappers;
   }

   public String convertBrIdToString(int id) {
      return DataBinderMapperImpl.InnerBrLookup.sKeys.get(id);
   }

   public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // The empty SparseIntArray returns 0 for every id, so this never throws and always returns
      // null.
      if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && view.getTag() == null) {
         throw new RuntimeException("view must have a tag");
      } else {
         return null;
      }
   }

   public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      int localizedLayoutId;
      if(views != null && views.length != 0) {
         // The lookup is empty, so this is 0 for every id and the method always returns null.
         localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
         if(localizedLayoutId > 0) {
            if(views[0].getTag() == null) {
               throw new RuntimeException("view must have a tag");
            }
         }
      }

      return null;
   }

   /**
    * With an empty InnerLayoutIdLookup this returns 0 for every tag.
    */
   public int getLayoutId(String tag) {
      if(tag == null) {
         return 0;
      } else {
         Integer layoutId = DataBinderMapperImpl.InnerLayoutIdLookup.sKeys.get(tag);
         return layoutId == null?0:layoutId.intValue();
      }
   }

   /**
    * These ids match the constants in BR, so the two must be kept in step.
    */
   static class InnerBrLookup {
      static final SparseArray<String> sKeys = new SparseArray<>(5);


      static {
         sKeys.put(0, "_all");
         sKeys.put(1, "face");
         sKeys.put(2, "data");
         sKeys.put(3, "category");
      }

      private InnerBrLookup() {}
   }

   static class InnerLayoutIdLookup {
      static final HashMap<String, Integer> sKeys = new HashMap<>(0);

      private InnerLayoutIdLookup() {}
   }
}
