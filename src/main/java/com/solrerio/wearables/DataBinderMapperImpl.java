/*
 * Maps layout resource ids and layout tags to data binding classes for three list-item layouts,
 * and maps bindable property ids to their names. getDataBinder first translates a layout id
 * through INTERNAL_LAYOUT_ID_LOOKUP to a local index from 1 to 3. It then checks the root view's
 * tag against the expected tag and builds the matching binding class. getLayoutId does the reverse
 * step, from tag to layout id, and collectDependencies gives the binding framework two more
 * mappers to consult.
 */
package com.solrerio.wearables;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.solrerio.wearables.databinding.CategoryItemBindingImpl;
import com.solrerio.wearables.databinding.FaceItemBindingImpl;
import com.solrerio.wearables.databinding.PhotoItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
   /**
    * These are the local indices the switch in getDataBinder uses. The static block below puts the
    * same values as literals 1 to 3, so the two must be changed together.
    */
   private static final int LAYOUT_CATEGORYITEM = 1;
   private static final int LAYOUT_FACEITEM = 2;
   private static final int LAYOUT_PHOTOITEM = 3;
   private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);


   static {
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.category_item, 1);
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.face_item, 2);
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.photo_item, 3);
   }

   public List<DataBinderMapper> collectDependencies() {
      ArrayList<DataBinderMapper> mappers = new ArrayList<>(2);
      mappers.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
      mappers.add(new com.solrerio.common.DataBinderMapperImpl());
      return mappers;
   }

   public String convertBrIdToString(int id) {
      // SparseArray.get yields null for an id that InnerBrLookup does not list.
      return DataBinderMapperImpl.InnerBrLookup.sKeys.get(id);
   }

   public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // SparseIntArray.get returns 0 for an id that was not put in the static block, so any layout
      // other than the three known ones falls through to the null return at the end.
      int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
      if(localizedLayoutId > 0) {
         Object tag = view.getTag();
         // A root view without a tag cannot be matched to a layout variant, so the method fails
         // outright instead of returning null.
         if(tag == null) {
            throw new RuntimeException("view must have a tag");
         }

         // Example: a view inflated from face_item must carry the tag layout/face_item_0.
         // R.layout.face_item maps to 2, the tag matches in case 2 and a FaceItemBindingImpl is
         // returned. Any other tag throws, with the received value in the message.
         switch(localizedLayoutId) {
         case 1:
            if(!"layout/category_item_0".equals(tag)) {
               StringBuilder message = new StringBuilder();
               message.append("The tag for category_item is invalid. Received: ");
               message.append(tag);
               throw new IllegalArgumentException(message.toString());
            }

            return new CategoryItemBindingImpl(component, view);
         case 2:
            if(!"layout/face_item_0".equals(tag)) {
               StringBuilder message = new StringBuilder();
               message.append("The tag for face_item is invalid. Received: ");
               message.append(tag);
               throw new IllegalArgumentException(message.toString());
            }

            return new FaceItemBindingImpl(component, view);
         case 3:
            if(!"layout/photo_item_0".equals(tag)) {
               StringBuilder message = new StringBuilder();
               message.append("The tag for photo_item is invalid. Received: ");
               message.append(tag);
               throw new IllegalArgumentException(message.toString());
            }

            return new PhotoItemBindingImpl(component, view);
         }
      }

      return null;
   }

   /**
    * For multi-root layouts only the first view's tag is checked, and the method returns null
    * whether or not the layout is known.
    */
   public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      int localizedLayoutId;
      if(views != null && views.length != 0) {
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
    * This is the reverse of the lookup in getDataBinder. A null tag, or one absent from
    * InnerLayoutIdLookup, gives 0; otherwise the result is the layout resource id.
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
    * Bindable property ids 0 to 3 and their names, read by convertBrIdToString.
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
      static final HashMap<String, Integer> sKeys = new HashMap<>(3);


      static {
         sKeys.put("layout/category_item_0", R.layout.category_item);
         sKeys.put("layout/face_item_0", R.layout.face_item);
         sKeys.put("layout/photo_item_0", R.layout.photo_item);
      }

      private InnerLayoutIdLookup() {}
   }
}
