/*
 * Searchable list of ten people shown in a RecyclerView. Each edit to the search box builds a list
 * of items whose upper-cased name or city contains the query, shows it through a new DetailAdapter
 * and displays the match count. An empty query puts back the adapter over the full list and hides
 * the count. The shared items list backs the main adapter and is the source for every search. An
 * ItemTouchHelper is attached with no movement flags.
 */
package com.ixmera.android.uiapptemplate2;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.adapter.DetailAdapter;
import com.ixmera.android.uiapptemplate2.adapter2.DetailItem;

import java.util.ArrayList;
import java.util.List;

public class SearchExample extends BaseActivity {
    private RecyclerView recyclerView;
    private DetailAdapter adapter;
    private DetailAdapter filteredAdapter;
    /**
     * Shared by the main adapter and by every search pass, which reads it on each keystroke.
     */
    private List<DetailItem> items = new ArrayList<>();
    private Context appContext;
    AppBarLayout appBar;
    private void loadItems() {
        DetailItem item1 = new DetailItem("Grant Marshall", "Warsaw", R.drawable.ic_avatarcaptain, "7186","Photos","40","Followers","58","Following");
        items.add(item1);

        DetailItem item2 = new DetailItem("Pena Valdez", "Dunnavant", R.drawable.ic_avatarshowman, "2281","Photos","58","Followers","16","Following");
        items.add(item2);

        DetailItem item3 = new DetailItem("Jessica Miles", "Ryderwood", R.drawable.ic_avatardisc_jockey, "1748","Photos","55","Followers","92","Following");
        items.add(item3);

        DetailItem item4 = new DetailItem("Kerri Barber", "Enlow", R.drawable.ic_avatarastronaut, "3450","Photos","41","Followers","93","Following");
        items.add(item4);

        DetailItem item5 = new DetailItem("Natasha Gamble", "Ferney", R.drawable.ic_avatardetective, "7374","Photos","48","Followers","43","Following");
        items.add(item5);

        DetailItem item6 = new DetailItem("White Castaneda", "Lithium", R.drawable.ic_avatardisc_jockey, "6070","Photos","70","Followers","62","Following");
        items.add(item6);

        DetailItem item7 = new DetailItem("Vanessa Ryan", "Como", R.drawable.ic_avatardiver, "8158","Photos","6","Followers","81","Following");
        items.add(item7);

        DetailItem item8 = new DetailItem("Meredith Hendricks", "Carrizo", R.drawable.ic_avatardetective, "292","Photos","85","Followers","2","Following");
        items.add(item8);

        DetailItem item9 = new DetailItem("Carol Kelly", "Brewster", R.drawable.ic_avatardiver, "9231","Photos","59","Followers","4","Following");
        items.add(item9);

        DetailItem item10 = new DetailItem("Barrera Ramsey", "Fowlerville", R.drawable.ic_avatarshowman, "9972","Photos","24","Followers","51","Following");
        items.add(item10);

        // adapter must exist before this runs; onCreate creates it before calling loadItems, and
        // calling loadItems earlier would throw a NullPointerException.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.search_example, contentFrameLayout);



        // toolbar title
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.search_title);

        final TextView resultsText = (TextView) findViewById(R.id.textResults);
        resultsText.setVisibility(View.GONE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        // With no outline provider, the app bar casts no shadow; the search container below gets
        // its own elevation instead.
        appBar.setOutlineProvider(null);

        ConstraintLayout cl = (ConstraintLayout) findViewById(R.id.container_Search);
        cl.setElevation(8.0f);

        // mutate() gives this app bar its own drawable state, so setting alpha 0 does not change
        // other views that share the same background drawable.
        appBar.getBackground().mutate().setAlpha(0);

        EditText e = (EditText) findViewById(R.id.textSearch);
        // AllCaps upper-cases whatever is typed, and afterTextChanged upper-cases the name and
        // city, so matching ignores case. For example, typing "war" becomes "WAR" and matches
        // Warsaw.
        e.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        e.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                List<DetailItem> listSearch = new ArrayList<DetailItem>();

                for (int i = 0; i < items.size(); i++) {
                    DetailItem item = items.get(i);
                    // An empty query is contained in every string, so all items match, but the
                    // branch below ignores that list and puts back the full adapter.
                    if (item.getName().toUpperCase().contains(s.toString()) || item.getCity().toUpperCase().contains(s.toString())) {
                        listSearch.add(item);
                    }
                }

                if (s.length() < 1) {
                    recyclerView.swapAdapter(adapter, false);
                    resultsText.setVisibility(View.GONE);
                } else {

                    // A new adapter over the matches is built on every non-empty edit. swapAdapter
                    // with false leaves the current item views in place instead of removing and
                    // recycling them.
                    filteredAdapter = new DetailAdapter(listSearch);


                    recyclerView.swapAdapter(filteredAdapter, false);

                    resultsText.setVisibility(View.VISIBLE);
                    // For example, "AR" matches Grant Marshall, Kerri Barber, Carrizo, Carol Kelly
                    // and Barrera Ramsey, which shows "5 Results".
                    resultsText.setText(listSearch.size()+" Results");
        }
            }
        });

        appContext = getApplicationContext();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_search);

        adapter = new DetailAdapter(items);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);



        // load items to the recycler

        loadItems();

        android.support.v7.widget.helper.ItemTouchHelper.Callback simpleCallback = new android.support.v7.widget.helper.ItemTouchHelper.Callback() {
            // no drag or swipe directions
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(0, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false reports that no move took place.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                //remove the item from recycler view
                items.remove(viewHolder.getAdapterPosition());

                recyclerView.getAdapter().notifyItemRemoved(viewHolder.getAdapterPosition());
            }

        };
        android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }
}
