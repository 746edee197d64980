// Stand-in for material-intro (not served here): the binding of mi_activity_intro.
package com.heinrichreimersoftware.materialintro.b;

import android.binding.DataBindingComponent;
import android.binding.ViewDataBinding;
import android.view.View;

public class a extends ViewDataBinding {
    private a(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static a a(View view, DataBindingComponent bindingComponent) {
        return new a(bindingComponent, view);
    }
}
