/*
 * Data binding class for the landscape wizards_2 layout; it declares no views or variables and
 * only forwards its constructor arguments.
 */
package com.ixmera.android.uiapptemplate2.databinding;

import android.binding.DataBindingComponent;
import android.binding.ViewDataBinding;
import android.view.View;

/** Binding of layout-land/wizards_2. */
public class Wizards2LandBinding extends ViewDataBinding {
    public Wizards2LandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
