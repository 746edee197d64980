// Stand-in for material-intro (not served here): the binding of layout-land/mi_fragment_simple_slide_scrollable.
package com.heinrichreimersoftware.materialintro.b;

import android.binding.DataBindingComponent;
import android.binding.ViewDataBinding;
import android.view.View;

public class g extends ViewDataBinding {
    public g(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
