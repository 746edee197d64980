/*
 * Data binding class for the default wizards_2 layout; it declares no views or variables and only
 * forwards its constructor arguments.
 */
package com.ixmera.android.uiapptemplate2.databinding;

import android.binding.DataBindingComponent;
import android.binding.ViewDataBinding;
import android.view.View;

/** Binding of layout/wizards_2. */
public class Wizards2Binding extends ViewDataBinding {
    public Wizards2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
