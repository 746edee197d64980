/*
 * Data binding class for the landscape wizzard_intro_3 layout; it declares no views or variables
 * and only forwards its constructor arguments.
 */
package com.ixmera.android.uiapptemplate2.databinding;

import android.binding.DataBindingComponent;
import android.binding.ViewDataBinding;
import android.view.View;

/** Binding of layout-land/wizzard_intro_3. */
public class WizzardIntro3LandBinding extends ViewDataBinding {
    public WizzardIntro3LandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
