/*
 * Shows a swipeable full-screen gallery. onCreate reads the image list from the intent, as either
 * URLs or local drawable ids, wraps it in a PictureAdapter and moves the pager to the requested
 * page. Each page is a zoomable image loaded by Picasso with a default placeholder, and the
 * caption under the pager follows cachedNames as pages scroll. Back returns to GalleryCategory for
 * the same category, or does the normal back action when the inherited backToPrevious flag is
 * true.
 */
package com.ixmera.android.uiapptemplate2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixmera.android.uiapptemplate2.utils.ExtendedViewPager;
import com.ixmera.android.uiapptemplate2.utils.ZoomableImageView;

import java.util.ArrayList;
import java.util.List;

public class GalleryFullScreen extends BaseActivityTransparentToolbar {

    private String imageUrl;
    private String category;
    private AppBarLayout appBar;
    /**
     * Zero-based index of the page opened first, parsed from the string extra "position"; it is 0
     * when that extra is absent.
     */
    private int position;

    List<String> pendingNames = new ArrayList<>();

    //Static copies of the last received urls, names and ids, shared between instances
    String[] pictureUrls;
    /**
     * These static arrays outlive the instance. The page listener reads cachedNames, which
     * onCreate empties when the intent carries no names.
     */
    private static String[] cachedUrls = new String[] {};
    String[] pictureNames;
    private static String[] cachedNames = new String[] {};
    Integer[] pictureIds;
    private static Integer[] cachedIds = new Integer[] {};

    private Context appContext;

    @Override
    public void onBackPressed() {
        // backToPrevious is inherited from the base activity and decides between the two back
        // paths.
        if (!backToPrevious) {
            Intent intent = new Intent(this, GalleryCategory.class);
            intent.putExtra("Gallery Category", category);
            // Returns to the category below this screen instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutMode = 1;

        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        // Empties the base layout's content frame so the gallery layout is its only child.
        contentFrameLayout.removeAllViews();
        getLayoutInflater().inflate(R.layout.gallery_fullscreen, contentFrameLayout);

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);

        toolbar = (Toolbar) findViewById(R.id.toolbar_transparent);
        // Alpha 0 makes both the toolbar and app bar backgrounds fully transparent, so the image
        // shows through behind them.
        toolbar.getBackground().setAlpha(0);

        appBar = (AppBarLayout) findViewById(R.id.app_bar_transparent);
        appBar.getBackground().setAlpha(0);

        ExtendedViewPager pager = (ExtendedViewPager) findViewById(R.id.view_pager);

        appContext = getApplicationContext();

        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("IMAGE_URL");
        category = intent.getStringExtra("CATEGORY");

        toolbarTitle.setText(category);

        // The position is read as a string extra. If an int is stored under this key,
        // getStringExtra gives null and the pager starts at page 0. A non-numeric string such as
        // "2a" makes parseInt throw NumberFormatException.
        if (intent.getStringExtra("position") != null) {
            position = Integer.parseInt(intent.getStringExtra("position"));
        } else {
            position = 0;
        }

        if (imageUrl == null || imageUrl.equals("")) {
            imageUrl = "https://images.pexels.com/photos/67843/splashing-splash-aqua-water-67843.jpeg?w=940&h=650&auto=compress&cs=tinysrgb";
        }

        // A missing or empty category becomes "CATEGORY". That is the value onBackPressed then
        // sends to GalleryCategory.
        if (category == null || category.equals("") || category.equals("CATEGORY")) {
            category = "CATEGORY";
        }

        // Names are optional; without them the pages have no captions.
        cachedNames = new String[] {};
        if (intent.getStringArrayListExtra("pictures_names") != null) {
            ArrayList<String> pictureNamesArray = intent.getStringArrayListExtra("pictures_names");
            pictureNames = new String[pictureNamesArray.size()];
            // toArray fills the presized array and returns it, so pictureNames holds the list's
            // entries in the same order.
            pictureNames = pictureNamesArray.toArray(pictureNames);
            // The static cache now points at this intent's names. The most recently created
            // gallery decides the captions read by every page listener.
            cachedNames = pictureNames;
        }

        // URLs take priority. When the intent carries both lists, the local ids are never read.
        if (intent.getStringArrayListExtra("pictures_url") != null) {
            ArrayList<String> pictureUrlsArray = intent.getStringArrayListExtra("pictures_url");
            pictureUrls = new String[pictureUrlsArray.size()];
            pictureUrls = pictureUrlsArray.toArray(pictureUrls);
            cachedUrls = pictureUrls;

            PictureAdapter pictureAdapter = new PictureAdapter(cachedUrls);
            pager.setAdapter(pictureAdapter);
        } else {
            // Without a URL list, the intent must carry an integer list under "pictures_local",
            // because size() is called on it directly.
            ArrayList<Integer> pictureIdsArray = intent.getIntegerArrayListExtra("pictures_local");
            pictureIds = new Integer[pictureIdsArray.size()];
            pictureIds = pictureIdsArray.toArray(pictureIds);
            cachedIds = pictureIds;
            // The adapter gets the same array just stored in cachedIds, so the adapter and the
            // static share one array.
            PictureAdapter pictureAdapter = new PictureAdapter(cachedIds);
            pager.setAdapter(pictureAdapter);
        }

        final TextView textName = (TextView) findViewById(R.id.image_name);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

            }

            // The caption follows scrolling, not selection. arg0 is the leftmost visible page, so
            // while swiping from page 3 to page 4 the caption still shows page 3's name until page
            // 4 fills the screen.
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Sets the caption from cachedNames at the given index; a page without a name gets
                // no caption.
                textName.setText(arg0 < cachedNames.length ? cachedNames[arg0] : "");
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // ViewPager clamps an index past the end to the last page. For example, position 12 with
        // 10 images opens page 9.
        pager.setCurrentItem(position);
    }

    /**
     * Pages over exactly one source. The constructor used sets either the URLs or the local ids
     * and leaves the other null, and getCount and createImageView both test imageUrls to choose
     * between them. The class is static, so it holds no reference to the activity.
     */
    static class PictureAdapter extends PagerAdapter {

        private String imageUrls[];
        private Integer localImageIds[];

        public PictureAdapter(String[] adapterUrls) {
            imageUrls = adapterUrls;
        }

        public PictureAdapter(Integer[] adapterIds) {
            localImageIds = adapterIds;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createImageView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A removed page is discarded rather than reused; instantiateItem builds a fresh view
            // whenever that page comes back.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so comparing identity is
            // enough.
            return view == object;
        }

        @Override
        public int getCount() {
            // The count is the length of whichever array the constructor set.
            return imageUrls != null ? imageUrls.length : localImageIds.length;
        }

        public View createImageView(ViewGroup container, int position) {
            // ViewPager keeps only pages near the current one, so views are created and destroyed
            // as the user swipes.
            ZoomableImageView imageView = new ZoomableImageView(container.getContext());

            if (imageUrls != null) {
                // The placeholder drawable is shown until Picasso finishes loading the URL into
                // the view.
                Picasso.with(imageView.getContext()).load(imageUrls[position]).placeholder(R.drawable.default_image)
                        .into(imageView);
            } else {
                // intValue unboxes the drawable id, so a null entry in the list throws here.
                Picasso.with(imageView.getContext()).load(localImageIds[position].intValue()).placeholder(R.drawable.default_image)
                        .into(imageView);
            }
            // The page must be attached to the container here, because PagerAdapter expects
            // instantiateItem to add the view it returns.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

    }

}
