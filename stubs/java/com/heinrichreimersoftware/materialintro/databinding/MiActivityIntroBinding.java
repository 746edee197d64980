// Stand-in for material-intro (not served here): the binding of mi_activity_intro.
package com.heinrichreimersoftware.materialintro.databinding;

import android.binding.DataBindingComponent;
import android.binding.ViewDataBinding;
import android.view.View;

public class MiActivityIntroBinding extends ViewDataBinding {
    private MiActivityIntroBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Skips the layout-tag check that generated bind methods make.
     */
    public static MiActivityIntroBinding bind(View view, DataBindingComponent bindingComponent) {
        return new MiActivityIntroBinding(bindingComponent, view);
    }
}
