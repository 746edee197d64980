/*
 * Builds the pages of a pager from the ScreenType enum, where a page's position is the ordinal of
 * its enum constant. instantiateItem inflates that constant's layout and adds it to the pager. For
 * six specific layouts it also adds a cards fragment into a container inside the page, in a
 * transaction deferred to the next pass of the looper. destroyItem takes the view out and removes
 * the fragment found under the page root's id. getCount and getPageTitle read the same enum, so
 * pages, count and titles always stay in step.
 */
package com.ixmera.android.uiapptemplate2.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmera.android.uiapptemplate2.R;
import com.ixmera.android.uiapptemplate2.ScreenType;
import com.ixmera.android.uiapptemplate2.cards.CardsFragment;
import com.ixmera.android.uiapptemplate2.cards.FollowCardsFragment;
import com.ixmera.android.uiapptemplate2.cards.ProfileCardsFragment;

public class SectionPagerAdapter extends PagerAdapter {

    /**
     * Must be castable to FragmentActivity, because instantiateItem casts it for every page that hosts a
     * fragment; any other type throws ClassCastException.
     */
    private Context context;

    public SectionPagerAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        // The position is used directly as an enum ordinal, so it must lie in 0..getCount()-1.
        // Reordering the ScreenType constants reorders the pages and their titles together.
        ScreenType customPagerEnum = ScreenType.values()[position];
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so the inflated view comes back unattached. collection.addView at
        // the end of the method attaches it, and the same view object is returned as the page key.
        ViewGroup layout = (ViewGroup) inflater.inflate(customPagerEnum.getLayoutRes(), collection, false);

        // The transaction is begun now, but the add and commit run in a posted Runnable. A
        // Runnable posted with delay 0 runs only after this method has returned, by which time the
        // page view is already in the pager and its container can be found. A layout that matches
        // none of the six branches gets no fragment.
        if (customPagerEnum.getLayoutRes() == R.layout.view_blue) {
            final android.support.v4.app.FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragmentTransaction.add(R.id.content_frame_blue, new FollowCardsFragment());
                    fragmentTransaction.commit();
                }
            }, 0);
        }

        // Same deferred pattern, placing a ProfileCardsFragment in the red container.
        if (customPagerEnum.getLayoutRes() == R.layout.view_red) {
            final android.support.v4.app.FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragmentTransaction.add(R.id.content_frame_red, new ProfileCardsFragment());
                    fragmentTransaction.commit();
                }
            }, 0);

        }

        // Same deferred pattern, placing a CardsFragment in the green container.
        if (customPagerEnum.getLayoutRes() == R.layout.view_green) {
            final android.support.v4.app.FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragmentTransaction.add(R.id.content_frame_green, new CardsFragment());
                    fragmentTransaction.commit();
                }
            }, 0);

        }

        // The _1 layouts repeat the three fragment types, each placed into its own container id
        // (blue1, red1, green1).
        if (customPagerEnum.getLayoutRes() == R.layout.view_blue_1) {
            final android.support.v4.app.FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragmentTransaction.add(R.id.content_frame_blue1, new FollowCardsFragment());
                    fragmentTransaction.commit();
                }
            }, 0);
        }

        if (customPagerEnum.getLayoutRes() == R.layout.view_red_1) {
            final android.support.v4.app.FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragmentTransaction.add(R.id.content_frame_red1, new ProfileCardsFragment());
                    fragmentTransaction.commit();
                }
            }, 0);

        }

        if (customPagerEnum.getLayoutRes() == R.layout.view_green_1) {
            final android.support.v4.app.FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragmentTransaction.add(R.id.content_frame_green1, new CardsFragment());
                    fragmentTransaction.commit();
                }
            }, 0);

        }

        // The view is attached here, synchronously, before any of the Runnables posted above can
        // run.
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // view is the object that instantiateItem returned, so the cast to View holds.
        collection.removeView((View) view);
        // The page's root is its fragment's container, so the fragment added there goes with the
        // page, and a page made again gets the only fragment in its container.
        android.support.v4.app.FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        android.support.v4.app.Fragment fragment = fragmentManager.findFragmentById(((View) view).getId());
        if (fragment != null) {
            // The removal is committed like the adds. If no fragment is registered under the
            // root's id, nothing is removed.
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so a plain identity check pairs
        // each view with its key.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        // One page per ScreenType constant.
        return ScreenType.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ScreenType customPagerEnum = ScreenType.values()[position];
        // The title is the string resource named by the constant at this ordinal.
        return context.getString(customPagerEnum.getTitleRes());
    }

}
