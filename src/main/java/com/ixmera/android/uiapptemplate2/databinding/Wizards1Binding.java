/*
 * Data binding class for the default wizards_1 layout; it declares no views or variables and only
 * forwards its constructor arguments.
 */
package com.ixmera.android.uiapptemplate2.databinding;

import android.binding.DataBindingComponent;
import android.binding.ViewDataBinding;
import android.view.View;

/** Binding of layout/wizards_1. */
public class Wizards1Binding extends ViewDataBinding {
    public Wizards1Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
