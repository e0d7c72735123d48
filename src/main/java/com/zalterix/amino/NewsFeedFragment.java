/*
 * Shows a tabbed news feed whose tabs come from the config node "newsfeedPages", or from a
 * built-in default list, after dropping segments marked as removed. Each segment type is mapped to
 * a list fragment class, icon, label and arguments, which the scrollable-tab base class uses to
 * build the pager. A bottom panel with an announcement or suggested communities, reported by
 * BottomDrawerHelper, is shown only while the fragment is resumed on the front-feed tab. Otherwise
 * it is parked in pendingBottomAction and pendingBottomObject, which survive saved state as JSON
 * and are retried on resume and on page selection. Listeners keep the chat and alert badges in the
 * action bar current, and a community-changed broadcast rebuilds the tabs.
 */
package com.zalterix.amino;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalterix.account.AccountService;
import com.zalterix.announcement.AnnouncementListFragment;
import com.zalterix.app.DrawerActivity;
import com.zalterix.app.FragmentWrapperActivity;
import com.zalterix.app.NVFragment;
import com.zalterix.app.NVScrollableTabFragment;
import com.zalterix.catalog.CatalogFragment;
import com.zalterix.chat.hangout.OpenHangoutListFragment;
import com.zalterix.chat.thread.MyChatsListFragment;
import com.zalterix.chat.util.ChatService;
import com.zalterix.community.CommunityRecycleAdapter;
import com.zalterix.community.CommunitySegment;
import com.zalterix.community.MyCommunityListResponse;
import com.zalterix.community.search.MasterThemeHelper;
import com.zalterix.config.ConfigService;
import com.zalterix.feed.BlogAllListFragment;
import com.zalterix.feed.BlogFollowingListFragment;
import com.zalterix.feed.FrontFeedListFragment;
import com.zalterix.feed.RecentPollsListFragment;
import com.zalterix.feed.quizzes.QuizzesListFragment;
import com.zalterix.list.NVListFragment;
import com.zalterix.master.BottomDrawerHelper;
import com.zalterix.master.CommunityHelper;
import com.zalterix.master.explorer.CommunitySearchListFragment;
import com.zalterix.master.explorer.ExplorerCommunityListFragment;
import com.zalterix.model.Blog;
import com.zalterix.model.Community;
import com.zalterix.model.User;
import com.zalterix.notice.NoticeListFragment;
import com.zalterix.util.JacksonUtils;
import com.zalterix.util.SharedPreferencesHelper;
import com.zalterix.widget.NVPagerTabLayout;
import com.zalterix.widget.ThumbImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsFeedFragment extends NVScrollableTabFragment {

    /**
     * Request code for every startActivityForResult call in this class; onActivityResult uses it
     * to show the bottom layout again when one of those screens returns.
     */
    private static final int FLAG_OPEN_COMMUNITY = 101;

    /**
     * These are pager positions, not segment types; onPageScrolled and the pending-panel checks
     * compare against them whatever segments the config supplies.
     */
    public static final int INDEX_FOLLOWING_FEED = 0;
    public static final int INDEX_FRONT_FEED = 1;

    ConfigService configService;
    MasterThemeHelper masterThemeHelper;
    BottomDrawerHelper bottomDrawerHelper;
    MasterHelper masterHelper;
    SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * Registered in onCreateView and unregistered in onDestroy. It reacts only when the "id" extra
     * equals the current community id; a broadcast without that extra reads as 0.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("id", 0) == configService.getCommunityId()) {
                final String action = intent.getAction();
                switch (action) {
                    case "com.zalterix.action.COMMUNITY_CHANGED":
                        // The broadcast can arrive while the fragment is not attached, so
                        // rebuilding the segments and the adapter is skipped then.
                        if (isAdded()) {
                            setupNewsFeedSetting();
                            resetCurrentFragment();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Added in onCreate and removed in onDestroy; both callbacks only refresh the alert badge.
     */
    private final AccountService.ProfileListener drawerBadgeListener = new AccountService.ProfileListener() {
        @Override
        public void onProfileChanged(User userProfile) {
            updateAlertsCount();
        }

        @Override
        public void onNotificationCountChanged(int newNotificationCount) {
            updateAlertsCount();
        }
    };

    /**
     * Added in onResume and removed in onPause, so the chat badge is updated from chat events only
     * while the fragment is resumed.
     */
    private final ChatService.ChatInfoListener chatInfoListener = new ChatService.ChatInfoListener() {
        @Override
        public void onUnreadThreadCountChanged(int count) {
            updateMyChatCount();
        }
    };

    ChatService chat;

    NVPagerTabLayout scrollableTabLayout;

    /**
     * Alpha of the tab bar background while the second pager page is shown; 0x99 is 153 of 255.
     * setTargetAlpha changes it.
     */
    int targetAlpha = 0x99;

    /**
     * 0 means nothing is pending, 1 an announcement Blog, 2 a MyCommunityListResponse; the
     * object's type must match for it to be shown.
     */
    private int pendingBottomAction;
    private Object pendingBottomObject;

    // status 1: announcement, status 2: suggested communities
    BottomDrawerHelper.OnStatusChangeListener onStatusChangeListener = new BottomDrawerHelper.OnStatusChangeListener() {
        // Shows the panel at once only when resumed on the front-feed tab; otherwise it stores the
        // pair, replacing any earlier pending pair, so only the latest one waits. Data of the
        // wrong type for its status is dropped.
        @Override
        public void onStatusChanged(int status, Object data) {
            if (status == 1) {
                if (data instanceof Blog && getActivity() != null && !getActivity().isFinishing()) {

                    if (isResumed() && getCurIndex() == INDEX_FRONT_FEED) {
                        showAnnouncement((Blog) data);
                    } else {
                        pendingBottomAction = status;
                        pendingBottomObject = data;
                    }
                }
            } else if (status == 2) {
                if (data instanceof MyCommunityListResponse && getActivity() != null && !getActivity().isFinishing()) {
                    if (isResumed() && getCurIndex() == INDEX_FRONT_FEED) {
                        showSuggestCommunity(((MyCommunityListResponse) data).communityList);
                    } else {
                        pendingBottomAction = status;
                        pendingBottomObject = data;
                    }
                }
            }
        }
    };

    /**
     * configService must be set before setupNewsFeedSetting, and initDefaultSegment must run first
     * because the fallback paths read defaultSegments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        configService = getService("config");
        masterThemeHelper = new MasterThemeHelper(this);
        bottomDrawerHelper = new BottomDrawerHelper(this, onStatusChangeListener);
        masterHelper = new MasterHelper(this);
        sharedPreferencesHelper = new SharedPreferencesHelper(this);

        // 받은 백그라운드데이터복원
        if (savedInstanceState != null) {
            // The JSON string is parsed back into the class that matches the restored action. If
            // parsing fails, the object stays null and checkPendingBottomAction does nothing.
            pendingBottomAction = savedInstanceState.getInt("pendingAction");
            String strPendObj = savedInstanceState.getString("pendingObj");
            if (!TextUtils.isEmpty(strPendObj)) {
                try {
                    if (pendingBottomAction == 1) {
                        pendingBottomObject = JacksonUtils.readAs(strPendObj, Blog.class);
                    } else if (pendingBottomAction == 2) {
                        pendingBottomObject = JacksonUtils.readAs(strPendObj, MyCommunityListResponse.class);
                    }
                } catch (Exception ex) {

                }
            }
        }

        chat = getService("chat");
        AccountService account = getService("account");
        account.addProfileListener(drawerBadgeListener);

        // Order matters: setupNewsFeedSetting and filterSegment fall back to defaultSegments,
        // which this call builds.
        initDefaultSegment();
        setupNewsFeedSetting();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.newsfeed_tab_fragment_layout, container, false);
        scrollableTabLayout = v.findViewById(R.id.tabs);
        scrollableTabLayout.setScrollOffset(getResources().getDimensionPixelSize(R.dimen.tab_scroll_offset));
        // The receiver is registered here and unregistered in onDestroy.
        registerLocalReceiver(receiver, new IntentFilter("com.zalterix.action.COMMUNITY_CHANGED"));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calling onPageSelected directly applies the selected-tab styling to the default tab
        // before any swipe, and also retries a pending panel.
        setPageChangeListener(pageChangeListener);
        pageChangeListener.onPageSelected(defaultTabIndex());
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
        // isResumed() is now true, so a panel parked while paused can be shown if the front-feed
        // tab is current.
        checkPendingBottomAction();
        updateMyChatCount();
        chat.addChatInfoListener(chatInfoListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the addChatInfoListener call in onResume.
        chat.removeChatInfoListener(chatInfoListener);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView and the listener added in onCreate.
        unregisterLocalReceiver(receiver);

        AccountService account = getService("account");
        account.removeProfileListener(drawerBadgeListener);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // 현재 Fragment 가 떨어질때 보이는 BottomLayout 을 숨긴다.
        if (getActivity() instanceof DrawerActivity) {
            // Hides a bottom panel this fragment may have shown, so that it does not stay visible
            // after the fragment leaves the activity.
            View bottomView = ((DrawerActivity) getActivity()).getBottomContainer();
            if (bottomView != null && bottomView.getVisibility() == View.VISIBLE) {
                ((DrawerActivity) getActivity()).hideBottomLayout();
            }
        }
        super.onDetach();
    }

    /**
     * Public entry that starts the helper's check; the helper reports back through
     * onStatusChangeListener. The helper is created in onCreate, hence the null check.
     */
    public void beginToCheckBottom() {
        if (bottomDrawerHelper != null) {
            bottomDrawerHelper.startCheckBottomDrawer();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 액티비티가 주기에 따라 NewsFeedFragment 의 상태를 보존해야 한다.
        outState.putInt("pendingAction", pendingBottomAction);
        String strPendingObj = null;
        try {
            strPendingObj = JacksonUtils.writeAsString(pendingBottomObject);

        } catch (Exception ex) {
        }
        outState.putString("pendingObj", strPendingObj);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The badge views are kept so that updateMyChatCount and updateAlertsCount can toggle
        // them. Both action views share menuClickListener, which dispatches on view id.
        inflater.inflate(R.menu.menu_my_chat, menu);

        View chatLayout = menu.findItem(R.id.mychat_badge).getActionView();
        if (chatLayout != null) {
            chatLayout.setOnClickListener(menuClickListener);
            myChatBadge = chatLayout.findViewById(R.id.badge);

        }
        View alertLayout = menu.findItem(R.id.alerts).getActionView();
        if (alertLayout != null) {
            alertLayout.setOnClickListener(menuClickListener);
            alertBadge = alertLayout.findViewById(R.id.badge);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Refreshes both badges each time the menu is prepared, since counts may have changed
        // while no listener was attached.
        updateMyChatCount();
        updateAlertsCount();
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * A missing chat service counts as zero unread. INVISIBLE rather than GONE keeps the badge's
     * layout space. The call does nothing until onCreateOptionsMenu has found the badge.
     */
    private void updateMyChatCount() {
        int unreadCount = 0;
        if (chat != null) {
            unreadCount = chat.getUnreadThreadCount();
        }
        if (myChatBadge != null) {
            myChatBadge.setVisibility(unreadCount > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The badge shows only when an account service exists, it has an account, and the notification
     * count is above zero; every other case hides it.
     */
    private void updateAlertsCount() {
        AccountService account = getService("account");

        boolean hideBadge = true;
        if (account != null && account.hasAccount() && account.getNotificationCount() > 0) {
            hideBadge = false;
        }
        if (alertBadge != null) {
            alertBadge.setVisibility(hideBadge ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private View alertBadge;
    private View myChatBadge;

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both branches open a FragmentWrapperActivity with source "Navbar"; a view with any
            // other id leaves intent null and nothing starts.
            if (v == null) {
                return;
            }
            Intent intent = null;
            if (v.getId() == R.id.mychat_badge) {
                intent = FragmentWrapperActivity.intent(MyChatsListFragment.class);
                intent.putExtra("source", "Navbar");
            } else if (v.getId() == R.id.alerts) {
                intent = FragmentWrapperActivity.intent(NoticeListFragment.class);
                intent.putExtra("source", "Navbar");
            }

            if (intent != null) {
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_push_left_in, R.anim.activity_push_left_out);
            }
        }
    };

    public void setTargetAlpha(int alpha) {
        this.targetAlpha = alpha;
    }

    /**
     * position is the left page of the swipe, and positionOffset runs from 0 to 1 toward the next
     * page. Only the first two positions change the tint, so later pages keep the last colour set.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position == INDEX_FOLLOWING_FEED) {
                // Swiping from page 0 to page 1 fades from opaque to targetAlpha. With 153 and an
                // offset of 0.5: 255 - 102 * 0.5 = 204.
                float alpha = 255 - (255 - targetAlpha) * positionOffset;
                // Only the RGB channels of the theme's primary colour are kept; the alpha is
                // replaced by the computed value.
                int color = configService.getTheme().colorPrimary();
                int curColor = Color.argb(alpha > 255 ? 255 : (int) alpha, Color.red(color), Color.green(color), Color.blue(color));
                setTabLayoutBackground(new ColorDrawable(curColor));
            }
            if (position == INDEX_FRONT_FEED) {
                // Swiping from page 1 to page 2 fades back to opaque. With 153 and an offset of
                // 0.5: 153 + 102 * 0.5 = 204, and an offset of 1 gives 255. The clamp keeps a
                // targetAlpha above 255 from producing an invalid alpha.
                float alpha = targetAlpha + (255 - targetAlpha) * positionOffset;
                int color = configService.getTheme().colorPrimary();
                int curColor = Color.argb(alpha > 255 ? 255 : (int) alpha, Color.red(color), Color.green(color), Color.blue(color));
                setTabLayoutBackground(new ColorDrawable(curColor));
            }
        }

        // The selected tab gets full opacity and a bold title. The others get 0.8 text and 0.85
        // icon alpha, and setTypeface(null) resets them to the default face.
        @Override
        public void onPageSelected(int position) {

            if (scrollableTabLayout != null) {
                for (int i = 0; i < scrollableTabLayout.getTabCount(); i++) {
                    View tabView = scrollableTabLayout.getChildTabAt(i);
                    if (tabView == null) {
                        continue;
                    }
                    TextView tv = tabView.findViewById(R.id.tab_title);
                    ImageView icon = tabView.findViewById(R.id.tab_icon);
                    if (i == position) {
                        if (tv != null) {
                            tv.setAlpha(1);
                            tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        }
                        if (icon != null) {
                            icon.setAlpha(1f);
                        }
                    } else {
                        if (tv != null) {
                            tv.setAlpha(0.8f);
                            tv.setTypeface(null);
                        }
                        if (icon != null) {
                            icon.setAlpha(0.85f);
                        }
                    }
                }
            }
            // Selecting the front-feed tab is one of the two moments when a parked panel can be
            // shown; onResume is the other.
            checkPendingBottomAction();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public int defaultTabIndex() {
        // Position 1 opens first, which is the position where panels may be shown.
        return INDEX_FRONT_FEED;
    }

    /**
     * The segment type is looked up in a keyed map (indexOfKey and valueAt). An index past the
     * end, or a type with no entry, gives a null label; with 5 segments, index 5 fails the check 5
     * >= 6.
     */
    @Override
    protected String getTabLabel(int index) {
        String label = null;
        if (segments.length >= (index + 1)) {
            CommunitySegment segment = segments[index];
            int nameIndex = masterHelper.getSegmentNameMapper().indexOfKey(segment.type);
            if (nameIndex >= 0) {
                label = masterHelper.getSegmentNameMapper().valueAt(nameIndex);
            }
        }
        return label;
    }

    /**
     * Types 1 to 7 map to concrete fragments, any other type to a plain NVFragment, and an index
     * past the end to null.
     */
    @Override
    protected Class<? extends NVFragment> getFragment(int index) {
        if (segments.length < (index + 1)) {
            return null;
        }

        CommunitySegment segment = segments[index];
        switch (segment.type) {
            case 2:
                return BlogFollowingListFragment.class;
            case 1:
                return FrontFeedListFragment.class;
            case 3:
                return BlogAllListFragment.class;
            case 4:
                return OpenHangoutListFragment.class;
            case 5:
                return RecentPollsListFragment.class;
            case 6:
                return QuizzesListFragment.class;
            case 7:
                return CatalogFragment.class;
        }
        return NVFragment.class;
    }

    /**
     * Types 1 to 6 have their own icon; type 7 and unknown types fall through to the base class's
     * icon, as does nothing for an index past the end, which returns null.
     */
    @Override
    protected Drawable getIconDrawable(int index) {
        if (segments.length < (index + 1)) {
            return null;
        }
        CommunitySegment c = segments[index];
        switch (c.type) {
            case 1:
                return getResources().getDrawable(R.drawable.newsfeed_tab_front);
            case 2:
                return getResources().getDrawable(R.drawable.newsfeed_tab_following);
            case 3:
                return getResources().getDrawable(R.drawable.newsfeed_tab_latest);
            case 4:
                return getResources().getDrawable(R.drawable.newsfeed_tab_chats);
            case 5:
                return getResources().getDrawable(R.drawable.newsfeed_tab_poll);
            case 6:
                return getResources().getDrawable(R.drawable.newsfeed_tab_quizzes);
            default:
                break;
        }
        return super.getIconDrawable(index);
    }

    @Override
    public int defaultOffScreenPage() {
        // Value handed to the base class for how many off-screen pages it keeps.
        return 3;
    }

    /**
     * Only type 4 gets custom arguments (search hidden, chat entry source "Feed"); these replace
     * the base class's bundle rather than merging with it.
     */
    @Override
    protected Bundle getBundles(int index) {
        if (segments.length < (index + 1)) {
            return super.getBundles(index);
        }
        CommunitySegment s = segments[index];
        switch (s.type) {
            case 4: {
                Bundle bundle = new Bundle();
                bundle.putBoolean("showSearch", false);
                bundle.putString("enterChatSource", "Feed");
                return bundle;
            }
            default:
                return super.getBundles(index);
        }
    }

    @Override
    protected View getTabView(String title, Drawable icon) {
        // Inflated without a parent, so the tab layout supplies the layout params when it adds the
        // view. The title is white, 12dip and all caps; the icon is set only when one is given.
        View tab = getActivity().getLayoutInflater().inflate(R.layout.tab_layout, null);
        ((TextView) tab.findViewById(R.id.tab_title)).setText(title);
        ((TextView) tab.findViewById(R.id.tab_title)).setTextColor(Color.WHITE);
        ((TextView) tab.findViewById(R.id.tab_title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        ((TextView) tab.findViewById(R.id.tab_title)).setAllCaps(true);

        if (icon != null) {
            ((ImageView) tab.findViewById(R.id.tab_icon)).setImageDrawable(icon);
        }
        return tab;
    }

    @Override
    public void smoothScrollToTop() {
        // The current child fragment is found by the tag the adapter gave it, and only a list
        // fragment whose list view exists is scrolled.
        String tag = getAdapter().getFragmentTag(getCurIndex());
        if (tag != null) {
            Fragment f = getChildFragmentManager().findFragmentByTag(tag);
            if (f instanceof NVListFragment && ((NVListFragment) f).getListView() != null) {
                ((NVFragment) f).smoothScrollToTop();
            }
        }
    }

    /**
     * Uses the same conditions as onStatusChanged. The pending pair is cleared only after the
     * panel is shown, so it otherwise waits for the next resume or page selection.
     */
    private void checkPendingBottomAction() {
        if (pendingBottomAction == 0 || pendingBottomObject == null) {
            return;
        }
        if (pendingBottomAction == 1) {
            if (pendingBottomObject instanceof Blog
                    && getActivity() != null && !getActivity().isFinishing()
                    && isResumed() && getCurIndex() == INDEX_FRONT_FEED) {
                showAnnouncement((Blog) pendingBottomObject);
                pendingBottomObject = null;
                pendingBottomAction = 0;
            }
        } else if (pendingBottomAction == 2) {
            if (pendingBottomObject instanceof MyCommunityListResponse
                    && getActivity() != null && !getActivity().isFinishing()
                    && isResumed() && getCurIndex() == INDEX_FRONT_FEED) {
                showSuggestCommunity(((MyCommunityListResponse) pendingBottomObject).communityList);
                pendingBottomObject = null;
                pendingBottomAction = 0;
            }
        }
    }

    /**
     * Inflates the announcement panel into the activity's bottom container and fills the image,
     * title and content; the image is hidden when the blog has no media.
     */
    private void showAnnouncement(final Blog blog) {
        if (!(getActivity() instanceof DrawerActivity) || getActivity() == null || !isAdded()) {
            return;
        }

        View bottomView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_announcement, null);
        ((DrawerActivity) getActivity()).addBottomView(bottomView);
        View announcementLayout = bottomView.findViewById(R.id.announcement_layout);
        ThumbImageView feedImage = bottomView.findViewById(R.id.image);
        TextView tvTitle = bottomView.findViewById(R.id.title);
        TextView tvContent = bottomView.findViewById(R.id.content);
        if (feedImage != null) {
            // The same object is passed to setImageMedia only when it is non-null.
            if (blog.firstMedia() == null) {
                feedImage.setVisibility(View.GONE);
            } else {
                feedImage.setImageMedia(blog.firstMedia());
            }
        }
        if (tvTitle != null) {
            tvTitle.setText(blog.getShowTitle());
        }
        if (tvContent != null) {
            tvContent.setText(blog.getShowContent());
        }

        View btnHide = bottomView.findViewById(R.id.hide_button);
        // Hides with the slide animation and no follow-up action.
        btnHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomLayoutWithAnimation(null);
            }
        });

        // The shown time, announcement id and announcement creation time are saved only when the
        // show animation ends.
        showBottomLayout(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sharedPreferencesHelper.saveBottomDrawerGlobalShownTime(new Date().getTime());
                sharedPreferencesHelper.saveLastAnnouncementShownId(blog.blogId);
                sharedPreferencesHelper.saveLastAnnouncementToastTime(blog.createdTime.getTime());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing
            }
        });

        if (announcementLayout != null) {
            // Tapping the body hides the panel without animation and opens the announcement list
            // with source "Toast".
            announcementLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideBottomLayout();
                    Intent intent = FragmentWrapperActivity.intent(AnnouncementListFragment.class);
                    intent.putExtra("source", "Toast");
                    startActivity(intent);
                }
            });
        }

    }


    /**
     * Builds a horizontal list of suggested communities with search and hide buttons, inside the
     * activity's bottom container.
     */
    private void showSuggestCommunity(List<Community> communityList) {
        if (!(getActivity() instanceof DrawerActivity) || getActivity() == null || !isAdded()) {
            return;
        }

        View bottomView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_suggest_community, null);
        ((DrawerActivity) getActivity()).addBottomView(bottomView);
        RecyclerView recyclerView = bottomView.findViewById(R.id.suggest_communities_list_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter's item and end-item handlers open screens with FLAG_OPEN_COMMUNITY, so the
        // panel is shown again when the user returns.
        recyclerView.setAdapter(new SuggestedCommunityAdapter(communityList));

        View btnSearch = bottomView.findViewById(R.id.search_btn_layout);
        View btnHide = bottomView.findViewById(R.id.hide_button);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchCommunityList();
            }
        });

        btnHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomLayoutWithAnimation(null);
            }
        });

        // When the show animation ends, both the suggestion time and the global bottom-drawer time
        // are set to now.
        showBottomLayout(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (!isAdded()) {
                    return;
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sharedPreferencesHelper.saveLastSuggestCommunityShowTime(new Date().getTime());
                sharedPreferencesHelper.saveBottomDrawerGlobalShownTime(new Date().getTime());
            }


            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing
            }
        });
    }

    /**
     * This wrapper and the next two do nothing unless the host is a DrawerActivity.
     */
    private void showBottomLayout(Animation.AnimationListener listener) {
        if (getActivity() instanceof DrawerActivity) {
            ((DrawerActivity) getActivity()).showBottomLayout(listener);
        }
    }

    private void hideBottomLayout() {
        if (getActivity() instanceof DrawerActivity) {
            ((DrawerActivity) getActivity()).hideBottomLayout();
        }
    }

    private void hideBottomLayoutWithAnimation(Animation.AnimationListener listener) {
        if (getActivity() instanceof DrawerActivity) {
            ((DrawerActivity) getActivity()).hideBottomLayoutWithAnimation(listener);
        }
    }

    /**
     * Hides the panel first so that it is not visible behind the search screen, then saves the
     * dynamic theme background before opening it.
     */
    private void showSearchCommunityList() {
        if (getActivity() instanceof DrawerActivity) {
            ((DrawerActivity) getActivity()).hideBottomLayout();
        }
        masterThemeHelper.saveDynamicThemeBg(getActivity());
        Intent intent = FragmentWrapperActivity.intent(CommunitySearchListFragment.class);
        // Masking with 0xFFFFFF drops the alpha and %06X pads to six hex digits, so a colour
        // 0x80FF0000 becomes "#FF0000".
        String backColor = String.format("#%06X", getResources().getColor(R.color.toast) & 0xFFFFFF);
        intent.putExtra("overlayBackground", backColor);
        intent.putExtra("showMyCommunity", false);
        intent.putExtra("source", "toast");
        // Because of the shared request code, returning from search shows the bottom layout again
        // through onActivityResult.
        startActivityForResult(intent, FLAG_OPEN_COMMUNITY);
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for this request code, whatever resultCode is, shows the panel again. The
        // null listener means no shown times are saved for this reshow.
        if (requestCode == FLAG_OPEN_COMMUNITY) {
            showBottomLayout(null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Built once in onCreate; used as the fallback tab list.
     */
    private CommunitySegment[] defaultSegments;

    /**
     * The tab list every index-based override reads; it is replaced whenever setupNewsFeedSetting
     * runs.
     */
    private CommunitySegment[] segments;

    /**
     * A missing or non-array node, a null parse result or a parse exception all fall back to
     * defaultSegments. The result is then passed through filterSegment, so the defaults are
     * filtered too.
     */
    private void setupNewsFeedSetting() {
        JsonNode newsFeedPages = configService.getNode("newsfeedPages");
        if (newsFeedPages == null || !newsFeedPages.isArray()) {
            segments = defaultSegments;
        } else {
            try {
                segments = JacksonUtils.DEFAULT_MAPPER.treeToValue(newsFeedPages, CommunitySegment[].class);
                if (segments == null) {
                    segments = defaultSegments;
                }
            } catch (Exception ex) {
                segments = defaultSegments;
            }
        }
        segments = filterSegment();
    }

    /**
     * Five built-in segments. Their array order is the tab order whenever the config provides no
     * usable list.
     */
    private void initDefaultSegment() {
        CommunitySegment cFollowing = new CommunitySegment(true, 2, false, 0);
        CommunitySegment cFrontPage = new CommunitySegment(true, 1, false, 0);
        CommunitySegment cQuiz = new CommunitySegment(false, 6, true, 0);
        CommunitySegment cPublic = new CommunitySegment(false, 4, false, 0);
        CommunitySegment cLatest = new CommunitySegment(false, 3, true, 0);

        defaultSegments = new CommunitySegment[]{cFollowing, cFrontPage, cQuiz, cPublic, cLatest};
    }

    /**
     * Returns a new array without status-9 entries and keeps the order of the rest; for example, 4
     * entries with one removed give 3 tabs. A null field returns defaultSegments unfiltered, and
     * an empty array stays empty.
     */
    private CommunitySegment[] filterSegment() {
        if (this.segments == null) {
            return defaultSegments;
        }

        List<CommunitySegment> nSegments = new ArrayList<>();
        for (int i = 0; i < segments.length; i++) {
            CommunitySegment segment = segments[i];
            // status 9 marks a removed segment
            if (segment.status == 9) {
                continue;
            }
            nSegments.add(segment);
        }
        return nSegments.toArray(new CommunitySegment[nSegments.size()]);
    }

    private void resetCurrentFragment() {
        // resetAdapter rebuilds the pager from the newly set segments.
        resetAdapter();
    }

    /**
     * Adapter for the suggestion panel that always shows an end item and uses the
     * suggest_community_item layout for each row.
     */
    class SuggestedCommunityAdapter extends CommunityRecycleAdapter {
        SuggestedCommunityAdapter(List<Community> list) {
            super(NewsFeedFragment.this, list);
        }

        @Override
        protected boolean showEnd() {
            return true;
        }

        @Override
        protected int itemLayoutId() {
            return R.layout.suggest_community_item;
        }

        /**
         * The base handler runs first. The explorer screen opens only after the hide animation
         * ends, so the panel is gone before the transition starts.
         */
        @Override
        protected void onEndItemClicked(View view) {
            super.onEndItemClicked(view);
            hideBottomLayoutWithAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    masterThemeHelper.saveDynamicThemeBg(NewsFeedFragment.this.getActivity());
                    Intent intent = FragmentWrapperActivity.intent(ExplorerCommunityListFragment.class);
                    NewsFeedFragment.this.startActivityForResult(intent, FLAG_OPEN_COMMUNITY);
                    NewsFeedFragment.this.getActivity().overridePendingTransition(R.anim.activity_push_left_in, R.anim.activity_push_right_out);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        @Override
        protected void onItemClick(Community community) {
            // The helper may return null, in which case nothing opens and the panel stays.
            Intent intent = new CommunityHelper(NewsFeedFragment.this).communityDetailIntent(community, "toast", null);
            if (intent != null) {
                NewsFeedFragment.this.startActivityForResult(intent, FLAG_OPEN_COMMUNITY);
            }
        }
    }
}
