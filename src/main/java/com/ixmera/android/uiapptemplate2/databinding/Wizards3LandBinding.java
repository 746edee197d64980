/*
 * Data binding class for the landscape wizards_3 layout; it declares no views or variables and
 * only forwards its constructor arguments.
 */
package com.ixmera.android.uiapptemplate2.databinding;

import android.binding.DataBindingComponent;
import android.binding.ViewDataBinding;
import android.view.View;

/** Binding of layout-land/wizards_3. */
public class Wizards3LandBinding extends ViewDataBinding {
    public Wizards3LandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
