// Stand-in for material-intro (not served here): the binding of layout/mi_fragment_simple_slide.
package com.heinrichreimersoftware.materialintro.databinding;

import android.binding.DataBindingComponent;
import android.binding.ViewDataBinding;
import android.view.View;

public class MiFragmentSimpleSlideBinding extends ViewDataBinding {
    public MiFragmentSimpleSlideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
