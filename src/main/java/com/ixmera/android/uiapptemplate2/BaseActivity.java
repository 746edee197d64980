/*
 * Thin drawer base whose one hook turns a drawer pick into a call to showSection of
 * BaseActivityParallax, passing both arguments unchanged.
 */
package com.ixmera.android.uiapptemplate2;

/**
 * Base of the drawer screens: the drawer, toolbar and section switching of BaseActivityParallax.
 */
public class BaseActivity extends BaseActivityParallax {

    // position is the section index 0 to 10; fromTop is showSection's fna flag.
    protected void selectDrawerItem(int position, int fromTop) {
        showSection(position, fromTop);
    }
}
