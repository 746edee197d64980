// Stand-in for material-intro's intro activity (not served here): slides in a pager, back, next and finish buttons, autoplay.
package com.heinrichreimersoftware.materialintro.app;

import android.binding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.Scroller;

import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;
import com.ixmera.android.uiapptemplate2.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends AppCompatActivity {
    private final List<SimpleSlide> slides = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager pager;
    private Button back, next, finish;
    private boolean backShown = true, nextShown = true, finishShown = true;
    private int finishMode = 1;
    private int scrollDuration;
    private Interpolator interpolator;
    private long autoplayDelay;
    private int autoplayRepeat;

    private final Runnable autoplay = new Runnable() {
        @Override
        public void run() {
            int position = pager.getCurrentItem() + 1;
            if (position == slides.size()) {
                // A repeat count of -1 starts over for ever.
                if (autoplayRepeat == 0) {
                    return;
                }
                if (autoplayRepeat > 0) {
                    autoplayRepeat--;
                }
                position = 0;
            }
            pager.setCurrentItem(position);
            handler.postDelayed(this, autoplayDelay);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DataBindingUtil.inflate(getLayoutInflater(), R.layout.mi_activity_intro, null).getRoot());
        pager = findViewById(R.id.mi_pager);
        back = findViewById(R.id.mi_button_back);
        next = findViewById(R.id.mi_button_next);
        finish = findViewById(R.id.mi_button_cta);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButtons();
            }
        });
        back.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() - 1));
        next.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() + 1));
        finish.setOnClickListener(v -> finish());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        updateButtons();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(autoplay);
        super.onDestroy();
    }

    private void updateButtons() {
        int position = pager.getCurrentItem();
        boolean last = position == slides.size() - 1;
        back.setVisibility(backShown && position > 0 ? View.VISIBLE : View.GONE);
        next.setVisibility(nextShown && !last ? View.VISIBLE : View.GONE);
        finish.setVisibility(finishShown && (last || finishMode == 1) ? View.VISIBLE : View.GONE);
    }

    // Back button shown (from the second slide on).
    public void c(boolean shown) {
        backShown = shown;
    }

    // Next button shown (up to the slide before the last).
    public void d(boolean shown) {
        nextShown = shown;
    }

    // Finish button shown.
    public void b(boolean shown) {
        finishShown = shown;
    }

    // Where the finish button shows: 1 on every slide, 2 on the last slide only.
    public void f(int mode) {
        finishMode = mode;
    }

    // Label of the finish button.
    public void a(CharSequence label) {
        finish.setText(label);
    }

    // Duration of a page scroll in milliseconds.
    public void a(long duration) {
        scrollDuration = (int) duration;
        setScroller();
    }

    // Interpolator of a page scroll, as an interpolator resource.
    public void e(int interpolatorRes) {
        interpolator = AnimationUtils.loadInterpolator(this, interpolatorRes);
        setScroller();
    }

    public void a(SimpleSlide slide) {
        slides.add(slide);
        pager.getAdapter().notifyDataSetChanged();
    }

    // Moves to the next slide every delay ms; after the last slide starts over repeat times.
    public void a(long delay, int repeat) {
        autoplayDelay = delay;
        autoplayRepeat = repeat;
        handler.postDelayed(autoplay, delay);
    }

    // ViewPager takes its scroll duration and interpolator only from its private Scroller.
    private void setScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, new Scroller(this, interpolator) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, scrollDuration > 0 ? scrollDuration : duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
