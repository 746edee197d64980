/*
 * Data binding class for the landscape wizzard_intro_2 layout; it declares no views or variables
 * and only forwards its constructor arguments.
 */
package com.ixmera.android.uiapptemplate2.databinding;

import android.binding.DataBindingComponent;
import android.binding.ViewDataBinding;
import android.view.View;

/** Binding of layout-land/wizzard_intro_2. */
public class WizzardIntro2LandBinding extends ViewDataBinding {
    public WizzardIntro2LandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
