/*
 * Each test starts a DrawerActivity through its full setup, runs two simulated seconds of
 * main-looper work, and then reads the feed, tab row, pager and bottom container. Helpers post
 * announcements and suggestions to the app's server service, send JSON page lists through
 * ConfigService, tap tabs, and find pages by the pager's fragment tags. The tests cover the
 * default tabs, tab looks while paging, rebuilding on a config change, scroll-to-top, badges,
 * which toast wins, and how toasts open screens and survive recreation.
 */
package com.zalterix.amino;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;
import com.zalterix.account.AccountService;
import com.zalterix.announcement.AnnouncementListFragment;
import com.zalterix.api.CommunityServer;
import com.zalterix.app.*;
import com.zalterix.catalog.CatalogFragment;
import com.zalterix.chat.hangout.OpenHangoutListFragment;
import com.zalterix.chat.thread.MyChatsListFragment;
import com.zalterix.chat.util.ChatService;
import com.zalterix.community.CommunityDetailFragment;
import com.zalterix.community.search.MasterThemeHelper;
import com.zalterix.config.ConfigService;
import com.zalterix.feed.*;
import com.zalterix.feed.quizzes.QuizzesListFragment;
import com.zalterix.list.NVListFragment;
import com.zalterix.master.BottomDrawerHelper;
import com.zalterix.master.explorer.*;
import com.zalterix.model.*;
import com.zalterix.notice.NoticeListFragment;
import com.zalterix.util.*;
import com.zalterix.widget.NVPagerTabLayout;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import java.io.*;
import java.time.Duration;
import java.util.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The feed as DrawerActivity shows it, with the app's services and the community server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedFragmentTest {
    /**
     * These are the services NVApplication made at startup, so the tests and the app share their
     * state.
     */
    final NVApplication app = (NVApplication) RuntimeEnvironment.getApplication();
    final ConfigService config = (ConfigService) app.getService("config");
    final CommunityServer server = (CommunityServer) app.getService("api");
    /**
     * Kept so tests can pause or recreate the activity; found must run again afterwards, because
     * recreation makes new activity, fragment and view objects.
     */
    ActivityController<DrawerActivity> controller;
    DrawerActivity activity;
    NewsFeedFragment feed;
    NVPagerTabLayout tabs;
    ViewPager pager;
    View bottom;

    @Before
    public void launch() {
        // Setup runs create, start, postCreate, resume and visible, so the feed is attached and
        // laid out.
        controller = Robolectric.buildActivity(DrawerActivity.class).setup();
        found();
    }

    /**
     * Re-reads every field from the current activity; idling first lets the posted bottom check
     * and pending commits run.
     */
    void found() {
        idle();
        activity = controller.get();
        feed = (NewsFeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        tabs = activity.findViewById(R.id.tabs);
        pager = activity.findViewById(R.id.pager);
        bottom = activity.getBottomContainer();
    }

    static void idle() {
        // Advances the main looper's clock two seconds, running everything posted or delayed
        // within that time, such as animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Looks a page up under the tag FragmentPagerAdapter gives it, so this returns null for a page
     * the pager has not created.
     */
    Fragment page(int index) {
        return feed.getChildFragmentManager().findFragmentByTag(feed.getAdapter().getFragmentTag(index));
    }

    TextView title(int index) {
        return tabs.getChildTabAt(index).findViewById(R.id.tab_title);
    }

    /**
     * Clicks the tab view, which selects its page, or scrolls it to the top if it is already
     * current, and then lets the change settle.
     */
    void tap(int tab) {
        tabs.getChildTabAt(tab).performClick();
        idle();
    }

    /**
     * labels is comma separated with one name per page class, and the tab count must equal the
     * number of classes.
     */
    void assertTabs(String labels, Class<?>... pages) {
        assertEquals(pages.length, tabs.getTabCount());
        for (int i = 0; i < pages.length; i++) {
            assertEquals(labels.split(",")[i], title(i).getText().toString());
            assertEquals(pages[i], page(i).getClass());
        }
    }

    /**
     * Wraps the given JSON array as the newsfeedPages field of a new config, sends it for the
     * given community id, and then idles so the broadcast's effects run.
     */
    void changeConfig(int id, String pages) throws Exception {
        config.onCommunityConfigChanged(id, JacksonUtils.DEFAULT_MAPPER.readTree("{\"newsfeedPages\":" + pages + "}"));
        idle();
    }

    /**
     * With no config there are five tabs in a fixed order, each with its icon; the chat page hides
     * search and reports Feed as its source, and the pager starts on the second page with an
     * offscreen limit of 3.
     */
    @Test
    public void feedTabs() {
        assertTabs("Following,Front Page,Quizzes,Public Chatrooms,Latest", BlogFollowingListFragment.class,
                FrontFeedListFragment.class, QuizzesListFragment.class, OpenHangoutListFragment.class, BlogAllListFragment.class);
        int[] icons = {R.drawable.newsfeed_tab_following, R.drawable.newsfeed_tab_front, R.drawable.newsfeed_tab_quizzes,
                R.drawable.newsfeed_tab_chats, R.drawable.newsfeed_tab_latest};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = tabs.getChildTabAt(i).findViewById(R.id.tab_icon);
            // getCreatedFromResId tells which drawable resource the icon was loaded from.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // The default of true makes this fail if the argument is absent.
        assertFalse(page(3).getArguments().getBoolean("showSearch", true));
        assertEquals("Feed", page(3).getArguments().getString("enterChatSource"));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getOffscreenPageLimit());
    }

    /**
     * After tab 2 is selected, only its title is opaque and bold and the others sit at 0.8 alpha;
     * dragging off the first page then fades the tab row's background.
     */
    @Test
    public void tabLookWhilePaging() {
        tap(2);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            assertEquals(i == 2 ? 1f : 0.8f, title(i).getAlpha(), 0);
            assertEquals(i == 2, title(i).getTypeface() != null && title(i).getTypeface().getStyle() == Typeface.BOLD);
        }
        feed.setTargetAlpha(0x33);
        // Jumps to page 0 without animation, so the drag starts from a settled page.
        pager.setCurrentItem(0, false);
        int color = config.getTheme().colorPrimary();
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() / 4f);
        // Expects alpha 204 in the top byte, with the primary color's red, green and blue kept by
        // the 0xFFFFFF mask; the cast fails if the background is not a ColorDrawable.
        assertEquals(204 << 24 | color & 0xFFFFFF, ((ColorDrawable) tabs.getBackground()).getColor());
        pager.fakeDragBy(-pager.getWidth());
        // A further full-width drag gives alpha 102, closer to the 0x33, or 51, set above.
        assertEquals(102 << 24 | color & 0xFFFFFF, ((ColorDrawable) tabs.getBackground()).getColor());
    }

    /**
     * A config for another community leaves the pages as they are. For this community, the entry
     * with status 9 is dropped and the other three become Catalog, Latest and Public Chatrooms in
     * order. A type that is not a number brings back the five defaults.
     */
    @Test
    public void communityChanged() throws Exception {
        // Selecting tab 0 first lets the check below see that the rebuild keeps the current index,
        // leaving tab 1's title dimmed.
        tap(0);
        Fragment front = page(1);
        changeConfig(config.getCommunityId() + 1, "[{\"type\":7}]");
        // assertSame shows the page fragment was not recreated.
        assertSame(front, page(1));
        changeConfig(config.getCommunityId(), "[{\"type\":7},{\"type\":3},{\"type\":5,\"status\":9},{\"type\":4}]");
        assertTabs("Catalog,Latest,Public Chatrooms", CatalogFragment.class, BlogAllListFragment.class, OpenHangoutListFragment.class);
        assertEquals(0.8f, title(1).getAlpha(), 0);
        changeConfig(config.getCommunityId(), "[{\"type\":\"x\"}]");
        assertEquals(5, tabs.getTabCount());
        assertEquals(FrontFeedListFragment.class, page(1).getClass());
    }

    /**
     * Tapping the tab that is already current scrolls that page's list back to its first row.
     */
    @Test
    public void scrollToTop() {
        ListView list = ((NVListFragment) page(1)).getListView();
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(100, "row")));
        // setSelection jumps without animation; idling lets layout run so the first visible
        // position updates.
        list.setSelection(60);
        idle();
        assertTrue(list.getFirstVisiblePosition() > 0);
        // Page 1 is current by default, so this tap is a re-tap.
        tap(1);
        assertEquals(0, list.getFirstVisiblePosition());
    }

    /**
     * Clicks the view and checks that the next activity used the push-left enter animation. It
     * then starts that intent in a FragmentWrapperActivity and checks the shown fragment's class
     * and its Navbar source.
     */
    void assertOpens(View action, Class<?> fragment) {
        action.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(R.anim.activity_push_left_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        FragmentWrapperActivity screen = Robolectric.buildActivity(FragmentWrapperActivity.class, intent).setup().get();
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(fragment, shown.getClass());
        assertEquals("Navbar", shown.getArguments().getString("source"));
    }

    /**
     * The chat badge follows the unread count alone. The alerts badge shows only with both a
     * profile and a nonzero count, so the 3 set before the profile stays hidden until setProfile.
     */
    @Test
    public void chatsAndAlertsInTheActionBar() {
        // Both badges use the id badge, so each is found inside its own parent.
        View chats = activity.findViewById(R.id.mychat_badge), chatBadge = chats.findViewById(R.id.badge);
        View alerts = activity.findViewById(R.id.alerts), alertBadge = alerts.findViewById(R.id.badge);
        ChatService chat = (ChatService) app.getService("chat");
        AccountService account = (AccountService) app.getService("account");
        chat.setUnreadThreadCount(2);
        assertEquals(View.VISIBLE, chatBadge.getVisibility());
        chat.setUnreadThreadCount(0);
        assertEquals(View.INVISIBLE, chatBadge.getVisibility());
        account.setNotificationCount(3);
        assertEquals(View.INVISIBLE, alertBadge.getVisibility());
        account.setProfile(new User());
        assertEquals(View.VISIBLE, alertBadge.getVisibility());
        account.setNotificationCount(0);
        assertEquals(View.INVISIBLE, alertBadge.getVisibility());
        assertOpens(chats, MyChatsListFragment.class);
        assertOpens(alerts, NoticeListFragment.class);
    }

    /**
     * Posts a titled announcement for this community at the given time, with one media item when
     * image is not null.
     */
    Blog announce(String id, long time, String image) {
        Blog blog = new Blog();
        blog.blogId = id;
        blog.title = "Title " + id;
        blog.createdTime = new Date(time);
        if (image != null) {
            blog.mediaList = Collections.singletonList(new Media());
            blog.mediaList.get(0).url = image;
        }
        server.postAnnouncement(config.getCommunityId(), blog);
        return blog;
    }

    void suggest(String name) {
        Community community = new Community();
        community.name = name;
        server.postSuggestedCommunity(community);
    }

    void check() {
        feed.beginToCheckBottom();
        idle();
    }

    /**
     * Checks that the next activity started for a result names the fragment and used request code
     * 101; the mask keeps the low 16 bits, because a fragment's startActivityForResult packs its
     * index into the upper bits.
     */
    ShadowActivity.IntentForResult opened(Class<?> fragment) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(fragment.getName(), started.intent.getStringExtra("fragment"));
        assertEquals(101, started.requestCode & 0xffff);
        return started;
    }

    /**
     * Drives BottomDrawerHelper directly and records each report as its status followed by the
     * Blog id, if any.
     */
    @Test
    public void whichToast() {
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(feed);
        List<String> seen = new ArrayList<>();
        BottomDrawerHelper helper = new BottomDrawerHelper(feed,
                (status, data) -> seen.add(status + (data instanceof Blog ? ((Blog) data).blogId : "")));
        // There is no data yet, so nothing is reported.
        helper.startCheckBottomDrawer();
        announce("old", 1000, null);
        announce("new", 2000, null);
        suggest("Hikers");
        // The newest announcement is new at 2000, and no id or time has been saved yet, so status
        // 1 with new is reported.
        helper.startCheckBottomDrawer();
        prefs.saveLastAnnouncementShownId("new");
        // The newest announcement was already shown, so suggestions win with status 2.
        helper.startCheckBottomDrawer();
        prefs.saveLastAnnouncementShownId("other");
        prefs.saveLastAnnouncementToastTime(2000);
        // The id differs, but the saved toast time of 2000 equals new's time and is not earlier,
        // so status 2 is reported again.
        helper.startCheckBottomDrawer();
        prefs.saveLastSuggestCommunityShowTime(System.currentTimeMillis());
        // A suggestion shown just now is within seven days, so nothing is reported.
        helper.startCheckBottomDrawer();
        prefs.saveLastSuggestCommunityShowTime(0);
        prefs.saveBottomDrawerGlobalShownTime(System.currentTimeMillis());
        // A toast shown just now falls within the global day, so the check stops before any data
        // is read.
        helper.startCheckBottomDrawer();
        assertEquals(Arrays.asList("1new", "2", "2"), seen);
    }

    /**
     * An announcement toast waits while tab 0 is current and shows when tab 1 is selected, saving
     * the shown id, its time and the global time. Hiding it slides it out, and tapping it opens
     * the announcement list with source Toast.
     */
    @Test
    public void announcementToast() {
        // Uses a real drawable file path, so the toast's image view can load a picture.
        Blog blog = announce("a", System.currentTimeMillis(), new File("src/main/res/drawable/newsfeed_tab_poll.png").getAbsolutePath());
        tap(0);
        check();
        assertEquals(View.GONE, bottom.getVisibility());
        tap(1);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals("Title a", ((TextView) bottom.findViewById(R.id.title)).getText().toString());
        assertNotNull(((ImageView) bottom.findViewById(R.id.image)).getDrawable());
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(feed);
        assertEquals("a", prefs.getLastAnnouncementShownId());
        assertEquals(blog.createdTime.getTime(), prefs.getLastAnnouncementToastTime());
        assertTrue(prefs.getBottomDrawerGlobalShownTime() > 0);
        bottom.findViewById(R.id.hide_button).performClick();
        assertEquals(View.GONE, bottom.getVisibility());
        // The container is already gone while its slide-out animation is still attached.
        assertNotNull(bottom.getAnimation());
        bottom.findViewById(R.id.announcement_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnnouncementListFragment.class.getName(), intent.getStringExtra("fragment"));
        assertEquals("Toast", intent.getStringExtra("source"));
    }

    /**
     * Two suggestions give three rows, the last being the end row, and tapping a row opens its
     * community detail. The search button hides the toast until the search screen returns. The end
     * row hides the toast and opens the explorer list.
     */
    @Test
    public void suggestedCommunitiesToast() {
        suggest("Hikers");
        suggest("Chess");
        check();
        assertTrue(new SharedPreferencesHelper(feed).getLastSuggestCommunityShowTime() > 0);
        RecyclerView list = bottom.findViewById(R.id.suggest_communities_list_layout);
        assertEquals(3, list.getAdapter().getItemCount());
        // The row's root view is itself the TextView.
        TextView first = (TextView) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Hikers", first.getText().toString());
        first.performClick();
        assertEquals("Hikers", opened(CommunityDetailFragment.class).intent.getStringExtra("name"));

        bottom.findViewById(R.id.search_btn_layout).performClick();
        assertEquals(View.GONE, bottom.getVisibility());
        ShadowActivity.IntentForResult search = opened(CommunitySearchListFragment.class);
        // The search screen is given a flat overlay color instead of the kept screen picture.
        assertEquals("#0C172A", search.intent.getStringExtra("overlayBackground"));
        // A cancelled result from the search screen is what brings the toast back.
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(View.VISIBLE, bottom.getVisibility());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(View.GONE, bottom.getVisibility());
        opened(ExplorerCommunityListFragment.class);
    }

    /**
     * The kept picture becomes the next wrapper screen's background, with the feed screen's width;
     * an overlayBackground extra replaces it with a parsed color.
     */
    @Test
    public void backgroundForTheNextScreen() {
        new MasterThemeHelper(feed).saveDynamicThemeBg(activity);
        Intent intent = FragmentWrapperActivity.intent(ExplorerCommunityListFragment.class);
        View screen = Robolectric.buildActivity(FragmentWrapperActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals(activity.getWindow().getDecorView().getWidth(), ((BitmapDrawable) screen.getBackground()).getBitmap().getWidth());
        intent.putExtra("overlayBackground", "#0C172A");
        // The first launch already took the picture, so only the overlay can set this background.
        screen = Robolectric.buildActivity(FragmentWrapperActivity.class, intent).setup().get().getWindow().getDecorView();
        // #0C172A has no alpha digits, so parseColor makes it opaque, with 0xFF in the top byte.
        assertEquals(0xFF0C172A, ((ColorDrawable) screen.getBackground()).getColor());
    }

    /**
     * A toast found while the activity is paused still shows after recreation, and with no image
     * its image view is gone.
     */
    @Test
    public void pendingToastKept() {
        announce("p", System.currentTimeMillis(), null);
        controller.pause();
        check();
        // Set to now so a fresh check after recreation reports nothing, leaving only the kept
        // toast to show.
        new SharedPreferencesHelper(feed).saveBottomDrawerGlobalShownTime(System.currentTimeMillis());
        controller.recreate();
        found();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals("Title p", ((TextView) bottom.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, bottom.findViewById(R.id.image).getVisibility());
    }

    /**
     * A fresh launch picks up the suggestion, and removing the feed fragment hides the toast it
     * showed.
     */
    @Test
    public void leavingHidesTheToast() {
        suggest("Hikers");
        // Starts a new activity so its startup check finds the suggestion posted above.
        launch();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        activity.getSupportFragmentManager().beginTransaction().remove(feed).commitNow();
        assertEquals(View.GONE, bottom.getVisibility());
    }
}
