/*
 * Turns a layout resource id and its inflated root view into the matching generated
 * ViewDataBinding. createBinding switches on the id; for every listed layout but mi_activity_intro
 * it reads the root view's tag and compares it with two fixed strings, one under the layout/
 * prefix and one under layout-land/. The match decides which binding class is built from the given
 * DataBindingComponent and view. A null tag raises RuntimeException, any other unmatched tag
 * raises IllegalArgumentException, and an id outside the switch yields null.
 */
package android.binding;

import android.view.View;

import com.ixmera.android.uiapptemplate2.databinding.Wizards1Binding;
import com.ixmera.android.uiapptemplate2.databinding.Wizards1LandBinding;
import com.ixmera.android.uiapptemplate2.databinding.Wizards2Binding;
import com.ixmera.android.uiapptemplate2.databinding.Wizards2LandBinding;
import com.ixmera.android.uiapptemplate2.databinding.Wizards3Binding;
import com.ixmera.android.uiapptemplate2.databinding.Wizards3LandBinding;
import com.ixmera.android.uiapptemplate2.databinding.WizzardIntro1Binding;
import com.ixmera.android.uiapptemplate2.databinding.WizzardIntro1LandBinding;
import com.ixmera.android.uiapptemplate2.databinding.WizzardIntro2Binding;
import com.ixmera.android.uiapptemplate2.databinding.WizzardIntro2LandBinding;
import com.ixmera.android.uiapptemplate2.databinding.WizzardIntro3Binding;
import com.ixmera.android.uiapptemplate2.databinding.WizzardIntro3LandBinding;

/**
 * Holds no per-call state besides the SDK_LEVEL constant, so one instance can serve every lookup.
 */
class LayoutBinderFactory {
    /**
     * Fixed at the Lollipop value from android.os.Build.VERSION_CODES.
     */
    final static int SDK_LEVEL = android.os.Build.VERSION_CODES.LOLLIPOP;
    // Picks the portrait or landscape binding from the tag set on the layout's root view.
    public ViewDataBinding createBinding(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        // Starts as null and is returned unchanged when layoutId matches none of the cases below.
        ViewDataBinding binding = null;
        switch(layoutId) {
            case com.ixmera.android.uiapptemplate2.R.layout.mi_activity_intro:
                // No tag is read for this layout: the library binding's static bind(view,
                // component) is called directly, so no portrait or landscape choice is made here.
                binding = com.heinrichreimersoftware.materialintro.databinding.MiActivityIntroBinding.bind(view, bindingComponent);
                break;
            case com.ixmera.android.uiapptemplate2.R.layout.mi_fragment_simple_slide:
                {
                    // The tag is expected to be a string naming the resource folder and layout,
                    // ending in _0.
                    final Object tag = view.getTag();
                    // The null test comes first so a missing tag gets its own message; without it,
                    // equals(null) would just return false and the call would end in the
                    // invalid-tag exception instead.
                    if(tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    // Comparing literal-first accepts a tag of any type and matches only an exact
                    // string. Example: tag "layout/mi_fragment_simple_slide_0" builds
                    // MiFragmentSimpleSlideBinding, while "layout-land/mi_fragment_simple_slide_0"
                    // builds MiFragmentSimpleSlideLandBinding.
                    if ("layout/mi_fragment_simple_slide_0".equals(tag)) {
                        binding = new com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideBinding(bindingComponent, view);
                    } else if ("layout-land/mi_fragment_simple_slide_0".equals(tag)) {
                        binding = new com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideLandBinding(bindingComponent, view);
                    } else {
                        // Reached for a non-null tag matching neither string, such as a tag from
                        // another layout or a non-String object; concatenation puts the tag's
                        // toString() into the message.
                        throw new IllegalArgumentException("The tag for mi_fragment_simple_slide is invalid. Received: " + tag);
                    }
                }
                break;
            case com.ixmera.android.uiapptemplate2.R.layout.mi_fragment_simple_slide_scrollable:
                {
                    final Object tag = view.getTag();
                    if(tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    // Same two-way choice as above, keyed on the scrollable layout's own tag
                    // strings.
                    if ("layout/mi_fragment_simple_slide_scrollable_0".equals(tag)) {
                        binding = new com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideScrollableBinding(bindingComponent, view);
                    } else if ("layout-land/mi_fragment_simple_slide_scrollable_0".equals(tag)) {
                        binding = new com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideScrollableLandBinding(bindingComponent, view);
                    } else {
                        throw new IllegalArgumentException("The tag for mi_fragment_simple_slide_scrollable is invalid. Received: " + tag);
                    }
                }
                break;
            case com.ixmera.android.uiapptemplate2.R.layout.wizards_1:
                {
                    final Object tag = view.getTag();
                    if(tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    // Example: a root view tagged "layout-land/wizards_1_0" fails this test and
                    // builds Wizards1LandBinding below.
                    if ("layout/wizards_1_0".equals(tag)) {
                        binding = new Wizards1Binding(bindingComponent, view);
                    } else if ("layout-land/wizards_1_0".equals(tag)) {
                        binding = new Wizards1LandBinding(bindingComponent, view);
                    } else {
                        throw new IllegalArgumentException("The tag for wizards_1 is invalid. Received: " + tag);
                    }
                }
                break;
            case com.ixmera.android.uiapptemplate2.R.layout.wizards_2:
                {
                    final Object tag = view.getTag();
                    if(tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    // Landscape is tested first here; the two strings differ, so the order of the
                    // tests does not change which binding results.
                    if ("layout-land/wizards_2_0".equals(tag)) {
                        binding = new Wizards2LandBinding(bindingComponent, view);
                    } else if ("layout/wizards_2_0".equals(tag)) {
                        binding = new Wizards2Binding(bindingComponent, view);
                    } else {
                        throw new IllegalArgumentException("The tag for wizards_2 is invalid. Received: " + tag);
                    }
                }
                break;
            case com.ixmera.android.uiapptemplate2.R.layout.wizards_3:
                {
                    final Object tag = view.getTag();
                    if(tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    // As with wizards_2, the landscape tag is checked before the portrait one.
                    if ("layout-land/wizards_3_0".equals(tag)) {
                        binding = new Wizards3LandBinding(bindingComponent, view);
                    } else if ("layout/wizards_3_0".equals(tag)) {
                        binding = new Wizards3Binding(bindingComponent, view);
                    } else {
                        throw new IllegalArgumentException("The tag for wizards_3 is invalid. Received: " + tag);
                    }
                }
                break;
            case com.ixmera.android.uiapptemplate2.R.layout.wizzard_intro_1:
                {
                    final Object tag = view.getTag();
                    if(tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    // The landscape tag is checked first, with the same result as the reverse
                    // order.
                    if ("layout-land/wizzard_intro_1_0".equals(tag)) {
                        binding = new WizzardIntro1LandBinding(bindingComponent, view);
                    } else if ("layout/wizzard_intro_1_0".equals(tag)) {
                        binding = new WizzardIntro1Binding(bindingComponent, view);
                    } else {
                        throw new IllegalArgumentException("The tag for wizzard_intro_1 is invalid. Received: " + tag);
                    }
                }
                break;
            case com.ixmera.android.uiapptemplate2.R.layout.wizzard_intro_2:
                {
                    final Object tag = view.getTag();
                    if(tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    // Back to portrait-first order; only the tag text decides the outcome.
                    if ("layout/wizzard_intro_2_0".equals(tag)) {
                        binding = new WizzardIntro2Binding(bindingComponent, view);
                    } else if ("layout-land/wizzard_intro_2_0".equals(tag)) {
                        binding = new WizzardIntro2LandBinding(bindingComponent, view);
                    } else {
                        throw new IllegalArgumentException("The tag for wizzard_intro_2 is invalid. Received: " + tag);
                    }
                }
                break;
            case com.ixmera.android.uiapptemplate2.R.layout.wizzard_intro_3:
                {
                    final Object tag = view.getTag();
                    if(tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    // The last case; a tag such as "layout/wizzard_intro_2_0" on this layout still
                    // fails both tests and throws.
                    if ("layout/wizzard_intro_3_0".equals(tag)) {
                        binding = new WizzardIntro3Binding(bindingComponent, view);
                    } else if ("layout-land/wizzard_intro_3_0".equals(tag)) {
                        binding = new WizzardIntro3LandBinding(bindingComponent, view);
                    } else {
                        throw new IllegalArgumentException("The tag for wizzard_intro_3 is invalid. Received: " + tag);
                    }
                }
                break;
        }
        // Non-null for every listed id whose tag passed; null only for an unlisted id, since every
        // tag failure throws before this point.
        return binding;
    }

    ViewDataBinding createBindings(DataBindingComponent bindingComponent, View[] view,
            int layoutId) {
        return null;
    }
}
