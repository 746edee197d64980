/*
 * Data binding class for the default wizzard_intro_3 layout; it declares no views or variables and
 * only forwards its constructor arguments.
 */
package com.ixmera.android.uiapptemplate2.databinding;

import android.binding.DataBindingComponent;
import android.binding.ViewDataBinding;
import android.view.View;

/** Binding of layout/wizzard_intro_3. */
public class WizzardIntro3Binding extends ViewDataBinding {
    public WizzardIntro3Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
