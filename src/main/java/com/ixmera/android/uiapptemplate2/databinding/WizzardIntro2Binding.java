/*
 * Data binding class for the default wizzard_intro_2 layout; it declares no views or variables and
 * only forwards its constructor arguments.
 */
package com.ixmera.android.uiapptemplate2.databinding;

import android.binding.DataBindingComponent;
import android.binding.ViewDataBinding;
import android.view.View;

/** Binding of layout/wizzard_intro_2. */
public class WizzardIntro2Binding extends ViewDataBinding {
    public WizzardIntro2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
