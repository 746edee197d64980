/*
 * Configures the materialintro IntroActivity through its setters and then adds one SimpleSlide for
 * each entry of four parallel arrays: title, text, image and layout. All slides use colorTextDark
 * for the two colour resources.
 */
package com.ixmera.android.uiapptemplate2;

import android.os.Build;
import android.os.Bundle;

import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

/**
 * First-run intro started by MainActivity, built on the materialintro library, with three slides.
 */
public class WizzardIntro extends com.heinrichreimersoftware.materialintro.app.IntroActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c(false);
        d(true);
        b(true);
        f(2);
        a("GET STARTED");
        a(500L);
        // The fast_out_slow_in interpolator resource exists only from Lollipop (API 21), so the
        // call is skipped on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            e(android.R.interpolator.fast_out_slow_in);
        }

        String[] titles = {"Welcome", "Ready-made Screens", "Make It Yours"};
        String[] texts = {
                "A template of app screens: lists, cards, galleries, dialogs and more.",
                "Open the menu to browse each section and its screens.",
                "Change colours, images and texts to build your own app."};
        int[] images = {R.drawable.onb_1, R.drawable.onb_2, R.drawable.onb_3};
        int[] layouts = {R.layout.wizzard_intro_1, R.layout.wizzard_intro_2, R.layout.wizzard_intro_3};
        // The loop runs over titles, so texts, images and layouts need at least as many entries.
        // Slide i takes element i of each, so slide 0 gets "Welcome", onb_1 and wizzard_intro_1.
        for (int i = 0; i < titles.length; i++) {
            a(new SimpleSlide.Builder()
                    .a(titles[i])
                    .b(texts[i])
                    .e(images[i])
                    .a(R.color.colorTextDark)
                    .b(R.color.colorTextDark)
                    .f(layouts[i])
                    .a());
        }
    }
}
