/*
 * Data binding class for the default wizzard_intro_1 layout; it declares no views or variables and
 * only forwards its constructor arguments.
 */
package com.ixmera.android.uiapptemplate2.databinding;

import android.binding.DataBindingComponent;
import android.binding.ViewDataBinding;
import android.view.View;

/** Binding of layout/wizzard_intro_1. */
public class WizzardIntro1Binding extends ViewDataBinding {
    public WizzardIntro1Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
