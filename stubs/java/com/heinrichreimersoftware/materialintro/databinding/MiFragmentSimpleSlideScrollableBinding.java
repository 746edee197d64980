// Stand-in for material-intro (not served here): the binding of layout/mi_fragment_simple_slide_scrollable.
package com.heinrichreimersoftware.materialintro.databinding;

import android.binding.DataBindingComponent;
import android.binding.ViewDataBinding;
import android.view.View;

public class MiFragmentSimpleSlideScrollableBinding extends ViewDataBinding {
    public MiFragmentSimpleSlideScrollableBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
