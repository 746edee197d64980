/*
 * Shows one person's profile: avatar, name, about text, and photo, follower and following counts.
 * When the intent carries a "data" string array, the texts come from it and the avatar is decoded
 * from an app-private file named by the "image" extra. Otherwise ten fixed sample items are built
 * and the "position" extra picks one. The avatar's transition name, "shareView" plus position,
 * links it to ListItemDetails for the shared-element animation, which back plays in reverse.
 */
package com.ixmera.android.uiapptemplate2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.adapter2.DetailItem;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class ListItemDetailsSingle extends BaseActivity {

    /**
     * Read from the "position" extra with default 0. It builds the transition name and, on the
     * fallback path, indexes items.
     */
    int position;
    String[] data;

    /**
     * Filled only on the fallback path, when no "data" array is given.
     */
    private List<DetailItem> items = new ArrayList<>();

    /**
     * Builds ten fixed entries in list order, so valid fallback positions are 0 to 9. It is called
     * once per onCreate; a second call would append duplicates.
     */
    private void populateItems() {
            DetailItem item1 = new DetailItem("Grant Marshall", "Warsaw", R.drawable.ic_avatarcaptain, "7186", "Photos", "40", "Followers", "58", "Following");
            items.add(item1);

            DetailItem item2 = new DetailItem("Pena Valdez", "Dunnavant", R.drawable.ic_avatarshowman, "2281", "Photos", "58", "Followers", "16", "Following");
            items.add(item2);

            DetailItem item3 = new DetailItem("Jessica Miles", "Ryderwood", R.drawable.ic_avatardisc_jockey, "1748", "Photos", "55", "Followers", "92", "Following");
            items.add(item3);

            DetailItem item4 = new DetailItem("Kerri Barber", "Enlow", R.drawable.ic_avatarastronaut, "3450", "Photos", "41", "Followers", "93", "Following");
            items.add(item4);

            DetailItem item5 = new DetailItem("Natasha Gamble", "Ferney", R.drawable.ic_avatardetective, "7374", "Photos", "48", "Followers", "43", "Following");
            items.add(item5);

            DetailItem item6 = new DetailItem("White Castaneda", "Lithium", R.drawable.ic_avatardisc_jockey, "6070", "Photos", "70", "Followers", "62", "Following");
            items.add(item6);

            DetailItem item7 = new DetailItem("Vanessa Ryan", "Como", R.drawable.ic_avatardiver, "8158", "Photos", "6", "Followers", "81", "Following");
            items.add(item7);

            DetailItem item8 = new DetailItem("Meredith Hendricks", "Carrizo", R.drawable.ic_avatardetective, "292", "Photos", "85", "Followers", "2", "Following");
            items.add(item8);

            DetailItem item9 = new DetailItem("Carol Kelly", "Brewster", R.drawable.ic_avatardiver, "9231", "Photos", "59", "Followers", "4", "Following");
            items.add(item9);

            DetailItem item10 = new DetailItem("Barrera Ramsey", "Fowlerville", R.drawable.ic_avatarshowman, "9972", "Photos", "24", "Followers", "51", "Following");
            items.add(item10);
    }

    @Override
    public void onBackPressed() {
        // Back always opens ListItemDetails instead of finishing. The flags reuse the existing
        // list screen, and the avatar is passed as the shared element named for this position.
        Intent intent = new Intent(this, ListItemDetails.class);
        // Returns to the list below this screen instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // single shared element
        startActivity(intent,
                ActivityOptions
                        .makeSceneTransitionAnimation(this,
                                findViewById(R.id.imgAvatar),
                                "shareView"+position) .toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.list_item_details_single, contentFrameLayout);

        TextView toobarTitle = (TextView) findViewById(R.id.toolbar_title);
        toobarTitle.setText(R.string.lists_item_details_title);

        ImageView imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
        TextView txtName = (TextView) findViewById(R.id.txtName);
        TextView txtAbout = (TextView) findViewById(R.id.txtAbout);

        TextView txtPhotos = (TextView) findViewById(R.id.textPhotos);
        TextView txtFollowers = (TextView) findViewById(R.id.textFollowers);
        TextView txtFollowing = (TextView) findViewById(R.id.textFollowing);

        TextView numPhotos = (TextView) findViewById(R.id.numPhotos);
        TextView numFollowers = (TextView) findViewById(R.id.numFollowers);
        TextView numFollowing = (TextView) findViewById(R.id.numFollowing);

        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        // Null when the caller sent no array, which selects the fallback branch below.
        data = intent.getStringArrayExtra("data");

        // Array layout: 0 name, 1 about, and 3–8 alternating number/label pairs for photos,
        // followers and following. Index 2 is not read, and the array needs at least 9 entries.
        if (data != null) {
            txtName.setText(data[0]);
            txtAbout.setText(data[1]);
            // The extra names a file in the app's private storage, which openFileInput opens.
            String imagePath = getIntent().getStringExtra("image");

            Bitmap mBitmap = null;

            // Any failure, including a missing "image" extra or file, is caught and leaves mBitmap
            // null, so the avatar view shows no image. decodeStream also returns null for data it
            // cannot decode.
            try {
                FileInputStream fis = openFileInput(imagePath);
                mBitmap = BitmapFactory.decodeStream(fis);
                fis.close();
            } catch (Exception e) {e.printStackTrace();}

            imgAvatar.setImageBitmap(mBitmap);

            // This uses the same name that onBackPressed passes, so the view is matched as the
            // shared element in both directions.
            imgAvatar.setTransitionName("shareView"+position);

            System.out.println("aaa");

            System.out.println("shareView"+position);

            // On this path the label texts also come from the array; the fallback below sets only
            // the numbers and keeps the layout's labels.
            txtPhotos.setText(data[4]);
            numPhotos.setText(data[3]);
            txtFollowers.setText(data[6]);

            numFollowers.setText(data[5]);
            txtFollowing.setText(data[8]);
            numFollowing.setText(data[7]);


        } else {
            populateItems();

            System.out.println("shareView"+position);
            imgAvatar.setTransitionName("shareView" + position);

            // A position outside 0 to 9 makes items.get throw IndexOutOfBoundsException.
            DetailItem item = items.get(position);
            imgAvatar.setImageResource(item.getAvatar());
            txtName.setText(item.getName());
            txtAbout.setText(item.getAbout());
            numPhotos.setText(item.getNumPhotos());
            numFollowers.setText(item.getNumFollowers());
            numFollowing.setText(item.getNumFollowing());
        }
    }
}
