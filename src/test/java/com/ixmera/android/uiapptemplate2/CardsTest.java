/*
 * Drives the card screens and the tabbed screen under Robolectric, then drains the main looper so
 * that posted loading and layout have run. The tests check card counts and first-card texts, drag
 * reordering and swipe removal through the list's ItemTouchHelper callback, the FAB snackbar, and
 * tab titles and pages. They also check that a recycled holder shows only the fields and images of
 * the item bound last, and that fragments and adapters stay single after pages are rebuilt or a
 * back-stack pop.
 */
package com.ixmera.android.uiapptemplate2;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.adapter.FollowAdapter;
import com.ixmera.android.uiapptemplate2.adapter.ProfileAdapter;
import com.ixmera.android.uiapptemplate2.adapter.RateAdapter;
import com.ixmera.android.uiapptemplate2.adapter2.CardItem;
import com.ixmera.android.uiapptemplate2.adapter2.ListItem;
import com.ixmera.android.uiapptemplate2.adapter2.ProfileCard;
import com.ixmera.android.uiapptemplate2.cards.FollowCardsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    private static Activity start(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Running the queued main-looper work fills the lists before anything is read.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static String text(RecyclerView list, int position, int id) {
        // Scrolling first makes sure a holder exists for the position.
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, and
        // that would throw on the next line.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        View card = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static RecyclerView cards(View page) {
        // All three card screens, and each tab page, use this one list id, so one lookup serves
        // them all.
        return (RecyclerView) page.findViewById(R.id.recycler_view_cards);
    }

    @Test
    public void eachCardScreenShowsItsTenCards() {
        RecyclerView rate = cards(start(CardsRate.class).getWindow().getDecorView());
        RecyclerView follow = cards(start(CardsFollow.class).getWindow().getDecorView());
        RecyclerView profile = cards(start(CardsProfile.class).getWindow().getDecorView());
        assertEquals(10, rate.getAdapter().getItemCount());
        assertEquals(10, follow.getAdapter().getItemCount());
        assertEquals(10, profile.getAdapter().getItemCount());
        assertEquals("Juila Petersen", text(rate, 0, R.id.txtName));
        assertEquals("6.3", text(rate, 0, R.id.textRate));
        assertEquals("CHAD", text(follow, 0, R.id.txtName));
        assertEquals("Alden Fairweather from Brogan", text(follow, 0, R.id.txtAbout));
        assertEquals("Alden Fairweather", text(profile, 0, R.id.txtName));
        assertEquals("7186", text(profile, 0, R.id.textNumber_1));
    }

    @Test
    public void aMoveReordersCardsAndASwipeRemovesOne() {
        RecyclerView list = cards(start(CardsRate.class).getWindow().getDecorView());
        // ItemTouchHelper is itself an item decoration, here the list's first one. Its private
        // mCallback is read so moves and swipes can be made without real gestures.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");

        // Moving position 0 onto 1 swaps the first two cards, and the two reads below check the
        // swap.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        assertEquals("Holman Valencia", text(list, 0, R.id.txtName));
        assertEquals("Juila Petersen", text(list, 1, R.id.txtName));

        // Swiping the card now at 0 removes it, so the count drops from 10 to 9 and the card moved
        // to 1 comes back to the top.
        callback.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("Juila Petersen", text(list, 0, R.id.txtName));
    }

    @Test
    public void theFabShowsASnackbar() {
        Activity activity = start(CardsProfile.class);
        View fab = activity.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        shadowOf(getMainLooper()).idle();
        // snackbar_text is the design library's id for a Snackbar's message view, found in the
        // activity's view tree once the looper has run the click.
        TextView snackbar = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("FAB Button pressed", snackbar.getText().toString());
    }

    @Test
    public void tabsShowPageTitlesAndEachPageItsCards() {
        Activity activity = start(TabsLineIndicator.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        String[] titles = {"FOLLOW", "PROFILE", "RATE", "FOLLOW 2", "PROFILE 2", "RATE 2"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // Page 0 (FOLLOW) lives in content_frame_blue. Selecting tab 2 (RATE) brings up the page
        // in content_frame_green, which holds the rate cards.
        assertEquals("CHAD", text(cards(activity.findViewById(R.id.content_frame_blue)), 0, R.id.txtName));

        tabs.getTabAt(2).select();
        shadowOf(getMainLooper()).idle();
        RecyclerView rate = cards(activity.findViewById(R.id.content_frame_green));
        assertEquals(10, rate.getAdapter().getItemCount());
        assertEquals("Juila Petersen", text(rate, 0, R.id.txtName));
    }

    /** The drawable resource an image of a card shows (0 for none or a plain colour). */
    static int shown(View card, int id) {
        ImageView image = (ImageView) card.findViewById(id);
        // A drawable not made from a resource reports a negative id here, which Math.max folds
        // into 0 along with a null drawable.
        return image.getDrawable() == null ? 0 : Math.max(0, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /** One holder bound to each item in turn, then the main looper run (no storage folder, so every image lookup fails). */
    static View bindInTurn(RecyclerView.Adapter adapter, int count) {
        // The holder is created once, with view type 0, in a throwaway parent, and then rebound
        // for each position as a recycled holder would be. Only the last item's fields and images
        // may remain once the deferred work has run.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(Robolectric.setupActivity(Activity.class)), 0);
        for (int i = 0; i < count; i++) {
            adapter.onBindViewHolder(holder, i);
        }
        shadowOf(getMainLooper()).idle();
        return holder.itemView;
    }

    @Test
    public void aRecycledCardShowsItsOwnFieldsAndNoFailedLookupOfTheCardBefore() {
        // stored has an image file name, while next has none. Binding next after stored must show
        // next's value and title and no image from stored's failing lookup.
        ProfileCard stored = new ProfileCard(), next = new ProfileCard();
        stored.value1 = "12";
        stored.title1 = "LIKES";
        stored.image = "a.png";
        next.value1 = "34";
        next.title1 = "FANS";
        View card = bindInTurn(new ProfileAdapter(Arrays.asList(stored, next)), 2);
        assertEquals("34", ((TextView) card.findViewById(R.id.textNumber_1)).getText().toString());
        assertEquals("FANS", ((TextView) card.findViewById(R.id.span_1_title)).getText().toString());
        assertEquals(0, shown(card, R.id.imgAvatar));
        // The card bound last has a resource avatar and numeric stats, so the holder must move on
        // to its 5 and FOLLOWERS rather than keep next's 34 and FANS.
        card = bindInTurn(new ProfileAdapter(Arrays.asList(next, new ProfileCard("S", "s", 5, 6, 7, R.drawable.ic_avatarshowman))), 2);
        assertEquals("5", ((TextView) card.findViewById(R.id.textNumber_1)).getText().toString());
        assertEquals("FOLLOWERS", ((TextView) card.findViewById(R.id.span_1_title)).getText().toString());

        CardItem rated = new CardItem(), blank = new CardItem();
        rated.image = "a.png";
        rated.rateImagePath = "r.png";
        blank.rateImagePath = " ";
        blank.rateImageUrl = "";
        // Three binds end on blank, whose paths are a space and an empty string. The resource
        // avatar of the first card and the lookups pending for rated must both leave no image
        // behind.
        card = bindInTurn(new RateAdapter(Arrays.asList(new CardItem("S", "s", "1", R.drawable.ic_avatarshowman), rated, blank)), 3);
        assertEquals(0, shown(card, R.id.imgAvatar));
        assertEquals(0, shown(card, R.id.rate_image));

        ListItem followed = new ListItem();
        followed.title = "F";
        followed.label = "a.png";
        followed.detail = "b.png";
        // followed names files in label and detail, and the resource-backed item is bound after
        // it. picture1 and picture2 must keep that item's drawable, not be replaced by followed's
        // failed lookups.
        card = bindInTurn(new FollowAdapter(Arrays.asList(followed, new ListItem("S", "s", R.drawable.ic_avatarshowman,
                R.drawable.ic_avatarshowman, R.drawable.ic_avatarshowman, R.drawable.ic_avatarshowman))), 2);
        assertEquals(R.drawable.ic_avatarshowman, shown(card, R.id.picture1));
        assertEquals(R.drawable.ic_avatarshowman, shown(card, R.id.picture2));
    }

    @Test
    public void aTabPageMadeAgainHoldsTheOnlyFragmentOfItsContainer() {
        Activity activity = start(TabsLineIndicator.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        // Going to the last tab and back makes the pager rebuild page 0. The fragment count must
        // then equal the pager's child views, so no container ends up holding two fragments.
        tabs.getTabAt(5).select();
        shadowOf(getMainLooper()).idle();
        tabs.getTabAt(0).select();
        shadowOf(getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(pager.getChildCount(), ((FragmentActivity) activity).getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aCardScreenShowsItsTenCardsOnceOnReturn() {
        for (Class<? extends Activity> type : Arrays.asList(CardsRate.class, CardsFollow.class, CardsProfile.class)) {
            FragmentActivity screen = (FragmentActivity) start(type);
            // Replacing content_frame on the back stack destroys the list's view, and popping
            // rebuilds it. The count must still be 10, so the cards are not added a second time.
            screen.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Fragment()).addToBackStack(null).commit();
            screen.getSupportFragmentManager().executePendingTransactions();
            screen.getSupportFragmentManager().popBackStackImmediate();
            assertEquals(type.getSimpleName(), 10, cards(screen.getWindow().getDecorView()).getAdapter().getItemCount());
        }
    }

    @Test
    public void followCardsScrollDownInAHostWithoutAFab() {
        // A plain FragmentActivity has no fab, so the fragment must set up and scroll without one.
        // The offset must then move by exactly the 200 pixels asked for.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FollowCardsFragment()).commitNow();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = cards(host.getWindow().getDecorView());
        list.scrollBy(0, 200);
        assertEquals(200, list.computeVerticalScrollOffset());
    }
}
