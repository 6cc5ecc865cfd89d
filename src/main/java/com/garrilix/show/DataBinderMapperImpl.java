package com.garrilix.show;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrilix.show.databinding.FragmentAboutUsBindingImpl;
import com.garrilix.show.databinding.FragmentAboutUsToolBindingImpl;
import com.garrilix.show.databinding.FragmentDrawVideoBindingImpl;
import com.garrilix.show.databinding.FragmentLogOutBindingImpl;
import com.garrilix.show.databinding.FragmentMainVideoBindingImpl;
import com.garrilix.show.databinding.FragmentMyCallShowBindingImpl;
import com.garrilix.show.databinding.FragmentMyCollectBindingImpl;
import com.garrilix.show.databinding.FragmentPayForVipBindingImpl;
import com.garrilix.show.databinding.FragmentSearchSoundBindingImpl;
import com.garrilix.show.databinding.FragmentSmsVerificationBindingImpl;
import com.garrilix.show.databinding.FragmentSoundTypeBindingImpl;
import com.garrilix.show.databinding.FragmentSoundTypeListBindingImpl;
import com.garrilix.show.databinding.FragmentToolSettingBindingImpl;
import com.garrilix.show.databinding.FragmentUserBindingImpl;
import com.garrilix.show.databinding.FragmentVideoPlayBindingImpl;
import com.garrilix.show.databinding.FragmentVideoTypeBindingImpl;
import com.garrilix.show.databinding.FragmentVideoTypeListBindingImpl;
import com.garrilix.show.databinding.FragmentWithDrawDepositBindingImpl;
import com.garrilix.show.databinding.FragmentWithDrawalsRecordBindingImpl;
import com.garrilix.show.databinding.ToolFragmentMainVideoBindingImpl;
import com.garrilix.show.databinding.ToolFragmentMyCallShowBindingImpl;
import com.garrilix.show.databinding.ToolFragmentMyCollectBindingImpl;
import com.garrilix.show.databinding.ToolFragmentSearchSoundBindingImpl;
import com.garrilix.show.databinding.ToolFragmentSoundTypeBindingImpl;
import com.garrilix.show.databinding.ToolFragmentSoundTypeListBindingImpl;
import com.garrilix.show.databinding.ToolFragmentUserBindingImpl;
import com.garrilix.show.databinding.ToolFragmentVideoPlayBindingImpl;
import com.garrilix.show.databinding.ToolFragmentVideoTypeBindingImpl;
import com.garrilix.show.databinding.ToolFragmentVideoTypeListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves layout resource ids to binding classes and back, and BR ids to names. A layout in this
 * table needs the same number in layoutIdToIndex, in the switch of getDataBinder and in
 * InnerLayoutIdLookup, or it cannot be bound.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray layoutIdToIndex;

  static {
    // Numbers run from 1 to 29 with none skipped. 0 is never used because SparseIntArray.get
    // returns 0 for a missing key, and getDataBinder reads 0 as "not a layout of this module".
    layoutIdToIndex = new SparseIntArray(29);
    layoutIdToIndex.put(R.layout.fragment_about_us, 1);
    layoutIdToIndex.put(R.layout.fragment_about_us_tool, 2);
    layoutIdToIndex.put(R.layout.fragment_draw_video, 3);
    layoutIdToIndex.put(R.layout.fragment_log_out, 4);
    layoutIdToIndex.put(R.layout.fragment_main_video, 5);
    layoutIdToIndex.put(R.layout.fragment_my_call_show, 6);
    layoutIdToIndex.put(R.layout.fragment_my_collect, 7);
    layoutIdToIndex.put(R.layout.fragment_pay_for_vip, 8);
    layoutIdToIndex.put(R.layout.fragment_search_sound, 9);
    layoutIdToIndex.put(R.layout.fragment_sms_verification, 10);
    layoutIdToIndex.put(R.layout.fragment_sound_type, 11);
    layoutIdToIndex.put(R.layout.fragment_sound_type_list, 12);
    layoutIdToIndex.put(R.layout.fragment_tool_setting, 13);
    layoutIdToIndex.put(R.layout.fragment_user, 14);
    layoutIdToIndex.put(R.layout.fragment_video_play, 15);
    layoutIdToIndex.put(R.layout.fragment_video_type, 16);
    layoutIdToIndex.put(R.layout.fragment_video_type_list, 17);
    layoutIdToIndex.put(R.layout.fragment_with_draw_deposit, 18);
    layoutIdToIndex.put(R.layout.fragment_with_drawals_record, 19);
    layoutIdToIndex.put(R.layout.tool_fragment_main_video, 20);
    layoutIdToIndex.put(R.layout.tool_fragment_my_call_show, 21);
    layoutIdToIndex.put(R.layout.tool_fragment_my_collect, 22);
    layoutIdToIndex.put(R.layout.tool_fragment_search_sound, 23);
    layoutIdToIndex.put(R.layout.tool_fragment_sound_type, 24);
    layoutIdToIndex.put(R.layout.tool_fragment_sound_type_list, 25);
    layoutIdToIndex.put(R.layout.tool_fragment_user, 26);
    layoutIdToIndex.put(R.layout.tool_fragment_video_play, 27);
    layoutIdToIndex.put(R.layout.tool_fragment_video_type, 28);
    layoutIdToIndex.put(R.layout.tool_fragment_video_type_list, 29);
  }

  /**
   * Layouts from the listed library modules are resolved by their own mappers, so a binding inside
   * one of them must be added here. The capacity of 6 is the number of entries added below.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.example.library_mvvm.DataBinderMapperImpl());
    result.add(new com.garrilix.common.DataBinderMapperImpl());
    result.add(new com.quliang.pay.DataBinderMapperImpl());
    result.add(new me.hgj.jetpackmvvm.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns null for a layout id this module does not know, so the caller can try the dependency
   * mappers instead. A known layout always gives a binding or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_log_out gives 4, while an id from another module gives 0 and
    // the method falls through to return null.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The root must carry the layout tag. An untagged root of a known layout is an error, not a
      // reason to return null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts one exact tag, "layout/<name>_0". A tag that is not an equal String,
      // including a tag of another type, throws IllegalArgumentException and does not fall through
      // to null.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/fragment_about_us_0".equals(tag)) {
            return new FragmentAboutUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about_us is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_about_us_tool_0".equals(tag)) {
            return new FragmentAboutUsToolBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about_us_tool is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_draw_video_0".equals(tag)) {
            return new FragmentDrawVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_draw_video is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_log_out_0".equals(tag)) {
            return new FragmentLogOutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_log_out is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_main_video_0".equals(tag)) {
            return new FragmentMainVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_video is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_my_call_show_0".equals(tag)) {
            return new FragmentMyCallShowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_call_show is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_my_collect_0".equals(tag)) {
            return new FragmentMyCollectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_collect is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_pay_for_vip_0".equals(tag)) {
            return new FragmentPayForVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pay_for_vip is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_search_sound_0".equals(tag)) {
            return new FragmentSearchSoundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_sound is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_sms_verification_0".equals(tag)) {
            return new FragmentSmsVerificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sms_verification is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_sound_type_0".equals(tag)) {
            return new FragmentSoundTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sound_type is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fragment_sound_type_list_0".equals(tag)) {
            return new FragmentSoundTypeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sound_type_list is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fragment_tool_setting_0".equals(tag)) {
            return new FragmentToolSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tool_setting is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/fragment_user_0".equals(tag)) {
            return new FragmentUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/fragment_video_play_0".equals(tag)) {
            return new FragmentVideoPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_play is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/fragment_video_type_0".equals(tag)) {
            return new FragmentVideoTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_type is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/fragment_video_type_list_0".equals(tag)) {
            return new FragmentVideoTypeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_type_list is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/fragment_with_draw_deposit_0".equals(tag)) {
            return new FragmentWithDrawDepositBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_with_draw_deposit is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/fragment_with_drawals_record_0".equals(tag)) {
            return new FragmentWithDrawalsRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_with_drawals_record is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/tool_fragment_main_video_0".equals(tag)) {
            return new ToolFragmentMainVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_fragment_main_video is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/tool_fragment_my_call_show_0".equals(tag)) {
            return new ToolFragmentMyCallShowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_fragment_my_call_show is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/tool_fragment_my_collect_0".equals(tag)) {
            return new ToolFragmentMyCollectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_fragment_my_collect is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/tool_fragment_search_sound_0".equals(tag)) {
            return new ToolFragmentSearchSoundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_fragment_search_sound is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/tool_fragment_sound_type_0".equals(tag)) {
            return new ToolFragmentSoundTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_fragment_sound_type is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/tool_fragment_sound_type_list_0".equals(tag)) {
            return new ToolFragmentSoundTypeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_fragment_sound_type_list is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/tool_fragment_user_0".equals(tag)) {
            return new ToolFragmentUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_fragment_user is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/tool_fragment_video_play_0".equals(tag)) {
            return new ToolFragmentVideoPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_fragment_video_play is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/tool_fragment_video_type_0".equals(tag)) {
            return new ToolFragmentVideoTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_fragment_video_type is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/tool_fragment_video_type_list_0".equals(tag)) {
            return new ToolFragmentVideoTypeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_fragment_video_type_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in layoutIdToIndex. Every known id returns or throws
    // inside its case.
    return null;
  }

  /**
   * This is the overload for roots made of several views. None of the layouts here has a case, so
   * it returns null for every id once the tag check has passed.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no first view to read a tag from, so it returns null before the
    // lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. For a known layout id, a null tag there still throws
      // even though no case follows.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases, so known and unknown layouts both end at return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * This is the reverse of getDataBinder. It maps a root tag such as "layout/fragment_user_0" to
   * R.layout.fragment_user. A null tag or a tag not in the table gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an absent key, and that null is turned into 0 here rather than
    // unboxed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns null for an id that InnerBrLookup does not hold, because SparseArray.get gives null
   * for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * This nested holder is only initialised the first time convertBrIdToString reads it. Its keys
   * must equal the values of the fields in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // Id 0 maps to "_all", while the matching field in BR is named all.
      sKeys.put(0, "_all");
      sKeys.put(1, "click");
      sKeys.put(2, "vm");
    }
  }

  /**
   * This holder is first loaded by getLayoutId. It holds the same 29 tags that getDataBinder
   * compares against, each mapped to its layout id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(29);

    static {
      // Each key is "layout/" + layout name + "_0", the same form as the tags tested in
      // getDataBinder.
      sKeys.put("layout/fragment_about_us_0", R.layout.fragment_about_us);
      sKeys.put("layout/fragment_about_us_tool_0", R.layout.fragment_about_us_tool);
      sKeys.put("layout/fragment_draw_video_0", R.layout.fragment_draw_video);
      sKeys.put("layout/fragment_log_out_0", R.layout.fragment_log_out);
      sKeys.put("layout/fragment_main_video_0", R.layout.fragment_main_video);
      sKeys.put("layout/fragment_my_call_show_0", R.layout.fragment_my_call_show);
      sKeys.put("layout/fragment_my_collect_0", R.layout.fragment_my_collect);
      sKeys.put("layout/fragment_pay_for_vip_0", R.layout.fragment_pay_for_vip);
      sKeys.put("layout/fragment_search_sound_0", R.layout.fragment_search_sound);
      sKeys.put("layout/fragment_sms_verification_0", R.layout.fragment_sms_verification);
      sKeys.put("layout/fragment_sound_type_0", R.layout.fragment_sound_type);
      sKeys.put("layout/fragment_sound_type_list_0", R.layout.fragment_sound_type_list);
      sKeys.put("layout/fragment_tool_setting_0", R.layout.fragment_tool_setting);
      sKeys.put("layout/fragment_user_0", R.layout.fragment_user);
      sKeys.put("layout/fragment_video_play_0", R.layout.fragment_video_play);
      sKeys.put("layout/fragment_video_type_0", R.layout.fragment_video_type);
      sKeys.put("layout/fragment_video_type_list_0", R.layout.fragment_video_type_list);
      sKeys.put("layout/fragment_with_draw_deposit_0", R.layout.fragment_with_draw_deposit);
      sKeys.put("layout/fragment_with_drawals_record_0", R.layout.fragment_with_drawals_record);
      sKeys.put("layout/tool_fragment_main_video_0", R.layout.tool_fragment_main_video);
      sKeys.put("layout/tool_fragment_my_call_show_0", R.layout.tool_fragment_my_call_show);
      sKeys.put("layout/tool_fragment_my_collect_0", R.layout.tool_fragment_my_collect);
      sKeys.put("layout/tool_fragment_search_sound_0", R.layout.tool_fragment_search_sound);
      sKeys.put("layout/tool_fragment_sound_type_0", R.layout.tool_fragment_sound_type);
      sKeys.put("layout/tool_fragment_sound_type_list_0", R.layout.tool_fragment_sound_type_list);
      sKeys.put("layout/tool_fragment_user_0", R.layout.tool_fragment_user);
      sKeys.put("layout/tool_fragment_video_play_0", R.layout.tool_fragment_video_play);
      sKeys.put("layout/tool_fragment_video_type_0", R.layout.tool_fragment_video_type);
      sKeys.put("layout/tool_fragment_video_type_list_0", R.layout.tool_fragment_video_type_list);
    }
  }
}
