/*
 * Data binding class for the landscape wizards_1 layout; it declares no views or variables and
 * only forwards its constructor arguments.
 */
package com.ixmera.android.uiapptemplate2.databinding;

import android.binding.DataBindingComponent;
import android.binding.ViewDataBinding;
import android.view.View;

/** Binding of layout-land/wizards_1. */
public class Wizards1LandBinding extends ViewDataBinding {
    public Wizards1LandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
