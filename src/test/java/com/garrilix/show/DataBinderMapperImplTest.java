/*
 * Checks the generated data-binding mapper against the app's layouts. The first test walks every
 * R.layout field and keeps those the mapper knows by tag. It inflates each one and checks the
 * binding class name, the root tag and that no public View field is null, then requires exactly 29
 * such layouts. The other tests cover tag and BR id lookups and how getDataBinder treats a
 * missing, wrong or unknown tag.
 */
package com.garrilix.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    @Test
    public void eachBoundLayoutInflatesToItsBindingWithItsViews() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        int bound = 0;
        for (Field layout : R.layout.class.getFields()) {
            // Bound roots carry the tag "layout/<name>_0". getLayoutId gives 0 for layouts without
            // a binding, and those are skipped.
            String tag = "layout/" + layout.getName() + "_0";
            if (mapper.getLayoutId(tag) == 0) {
                continue;
            }
            bound++;
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout.getInt(null), null, false);
            StringBuilder name = new StringBuilder();
            // Turns snake case into the class name: fragment_user becomes FragmentUser, then
            // FragmentUserBindingImpl.
            for (String word : layout.getName().split("_")) {
                name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            assertEquals(name + "BindingImpl", binding.getClass().getSimpleName());
            assertEquals(tag, binding.getRoot().getTag());
            // getFields lists public fields only, inherited ones included, so every public View
            // reference of the binding is checked.
            for (Field view : binding.getClass().getFields()) {
                if (View.class.isAssignableFrom(view.getType())) {
                    assertNotNull(layout.getName() + "." + view.getName(), view.get(binding));
                }
            }
        }
        // Adding or removing a bound layout changes this count, and the number here has to follow.
        assertEquals(29, bound);
    }

    @Test
    public void tagsAndVariableIdsMapBothWays() {
        assertEquals(R.layout.fragment_user, mapper.getLayoutId("layout/fragment_user_0"));
        assertEquals(0, mapper.getLayoutId("layout/no_such_layout_0"));
        assertEquals(0, mapper.getLayoutId(null));
        assertEquals("click", mapper.convertBrIdToString(BR.click));
        assertEquals("vm", mapper.convertBrIdToString(BR.vm));
        assertNull(mapper.convertBrIdToString(7));
    }

    @Test
    public void aKnownLayoutNeedsItsOwnTagAndAnUnknownOneIsLeftToOthers() {
        View view = new FrameLayout(RuntimeEnvironment.getApplication());
        assertThrows("view must have a tag", RuntimeException.class,
                () -> mapper.getDataBinder(null, view, R.layout.fragment_user));
        view.setTag("layout/fragment_log_out_0");
        IllegalArgumentException wrongTag = assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, view, R.layout.fragment_user));
        assertEquals("The tag for fragment_user is invalid. Received: layout/fragment_log_out_0", wrongTag.getMessage());
        // Layout id 0 is unknown to this mapper, so it returns null and leaves the view to others.
        assertNull(mapper.getDataBinder(null, view, 0));
    }
}
