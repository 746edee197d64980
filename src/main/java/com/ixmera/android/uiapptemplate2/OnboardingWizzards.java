/*
 * Onboarding screen built on the material-intro IntroActivity. After some setup calls, it styles a
 * "BUY NOW" string with a medium sans-serif TypefaceSpan and passes it to the base class. It then
 * adds three SimpleSlide instances. Each builder chain receives two strings, a drawable from onb_1
 * to onb_3, two colour resources and a layout from wizards_1 to wizards_3.
 */
package com.ixmera.android.uiapptemplate2;

import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;

import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

public class OnboardingWizzards extends com.heinrichreimersoftware.materialintro.app.IntroActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c(false);
        d(false);
        b(true);
        f(1);

        SpannableString ss;
        TypefaceSpan robotoMedium;

        // The "sans-serif-medium" family is used only from Lollipop on; older versions get the
        // "sans serif" name instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            robotoMedium = new TypefaceSpan("sans-serif-medium");
        } else {
            robotoMedium = new TypefaceSpan("sans serif");
        }

        ss = SpannableString.valueOf("BUY NOW");
        // The span covers the whole string, from 0 to its length, and SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps it from growing onto text inserted at either end.
        ss.setSpan(robotoMedium, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        a(ss);
        f(2);
        a(500L);
        // android.R.interpolator.fast_out_slow_in is available only from API 21, so older devices
        // skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            e(android.R.interpolator.fast_out_slow_in);
        }

        // Add slides
        a(new SimpleSlide.Builder()
                .a("Superb App Theme")
                .b("Lorem Ipsum is simply dummy text of the printing and typesetting industry.")
                .e(R.drawable.onb_1)
                .a(R.color.colorTextDark)
                .b(R.color.colorTextDark)
                .f(R.layout.wizards_1)
                .a());

        a(new SimpleSlide.Builder()
                .a("For Developers")
                .b("Lorem Ipsum is simply dummy text of the printing and typesetting industry.")
                .e(R.drawable.onb_2)
                .a(R.color.colorTextDark)
                .b(R.color.colorTextDark)
                .f(R.layout.wizards_2)
                .a());

        a(new SimpleSlide.Builder()
                .a("And Designers")
                .b("Lorem Ipsum is simply dummy text of the printing and typesetting industry.")
                .e(R.drawable.onb_3)
                .a(R.color.colorTextDark)
                .b(R.color.colorTextDark)
                .f(R.layout.wizards_3)
                .a());

        a(2500L, -1);
    }
}
