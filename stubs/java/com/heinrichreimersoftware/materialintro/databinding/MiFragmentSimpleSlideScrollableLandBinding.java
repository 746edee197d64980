// Stand-in for material-intro (not served here): the binding of layout-land/mi_fragment_simple_slide_scrollable.
package com.heinrichreimersoftware.materialintro.databinding;

import android.binding.DataBindingComponent;
import android.binding.ViewDataBinding;
import android.view.View;

public class MiFragmentSimpleSlideScrollableLandBinding extends ViewDataBinding {
    public MiFragmentSimpleSlideScrollableLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
