// Stand-in for material-intro (not served here): the binding of layout/mi_fragment_simple_slide.
package com.heinrichreimersoftware.materialintro.b;

import android.binding.DataBindingComponent;
import android.binding.ViewDataBinding;
import android.view.View;

public class c extends ViewDataBinding {
    public c(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
