/*
 * Hosts the detail screen of one track: a play area, an interaction panel, a comment overlay, and
 * a tab pager with the album's tracks and the track's comments. onCreate reads the Track or
 * trackId from the arguments and builds the tab manager. onActivityCreated runs initViews, which
 * attaches the pager and restores the saved tab, before initData, which binds the track or loads
 * it first. bindTrack adds the play fragment, the tabs and the interaction fragment as child
 * fragments under fixed tags that the tab fragments and onBackPressed look up. onDestroyView
 * returns the action bar to its normal look and cancels pending requests.
 */
package app.track.tabs;

import androidx.fragment.app.FragmentTransaction;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.binding.MainTabsBinding;
import app.helper.ShareUtils;
import app.util.CheckinUtils;
import app.util.StatusBarHelper;

import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.audio.CommentFragment;
import com.jaltenia.app.fragment.audio.TrackInteractFragment;
import com.jaltenia.app.fragment.audio.TrackPlayFragment;
import com.jaltenia.app.fragment.more.ShareFragment;
import com.jaltenia.app.model.Comment;
import com.jaltenia.app.model.Track;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.uiframe.R;
import mobi.brisatia.mobile.view.TabLayoutPageManager;

public class TrackDetailFragment extends BaseContentFragment  {
    /**
     * Read from the "trackId" argument and used only when no Track object was passed.
     */
    public int trackId;
    /**
     * Either passed in the "track" argument or filled by loadTrack. share and the exit branch of
     * setFullScreenActionBar read it.
     */
    public Track track;
    public TabLayoutPageManager tabManager;
    /**
     * The tab index applied when the tabs are built. The tab listener keeps it current and saves
     * it to the session.
     */
    public int currentTab;
    /**
     * Captured on entering full screen so that the exit branch can restore the status bar.
     */
    public StatusBarHelper statusBarHelper;
    public RxApiRequest request;
    public MainTabsBinding binding;

    @Override
    public void findViews(View view) {

    }

    /**
     * Builds the share link from the website URL and the track id and logs it. It then builds the
     * link again for the share sheet, along with formatted title texts and the cover. Requires
     * track to be set.
     */
    @SuppressLint("StringFormatInvalid")
    public void share() {
        Log.d("SHARE_URL:"+ CheckinUtils.buildUrl(ShareUtils.getWebsiteUrl(getContext()), "" + track.getTrackId()));
        ShareFragment fragment=ShareFragment.newInstanceWithDetails(getString(2131820804, track.getNickname(),
                track.getTitle()),getString(2131820806, getString(2131820610), track.getTitle()),
                track.getCover(), CheckinUtils.buildUrl(ShareUtils.getWebsiteUrl(getContext()), "" + track.getTrackId()));
        fragment.show(getChildFragmentManager(), "ShareBottomFragment");
    }

    public void loadTrack(int trackId, boolean cache){
        // Only a success that arrives while isEnable() holds stores the track and binds it. A
        // failure is only logged, so the screen stays without tabs or player.
        request.subscriberGson(request.api(getContext(),cache).getTrack(trackId), true, new OnDataLoader<Track>() {

            @Override
            public void onSuccess( Track track) {
                Log.d(TAG, "getTrack success!" + track);
                if (isEnable()) {
                    TrackDetailFragment.this.track = track;
                    bindTrack(track);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "getTrack onFailure :" + code + "," + msg);
            }

            @Override
            public void onStart() {
                Log.d("getTrack onStart");
            }
        });
    }

    public void removeCommentFragment(CommentFragment commentFragment) {
        // Called from onBackPressed to drop the comment overlay that showCommentFragment added.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.remove(commentFragment);
        ft.commit();
    }

    /**
     * TrackCommentFragment, the panel touch listener and onBackPressed all find this fragment by
     * the "TrackInteractFragment" tag. replace swaps out whatever the container held.
     */
    public final void showInteractFragment(Track track ){
        Bundle bundle = new Bundle();
        bundle.putInt("mainId", track.getTrackId());
        bundle.putInt("type", 4);
        TrackInteractFragment fragment = (TrackInteractFragment) Fragment.instantiate(getContext(), TrackInteractFragment.class.getName());
        fragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.tracks_interact_view, fragment, "TrackInteractFragment");
        ft.commit();
    }

    /**
     * Passes the whole Track. TrackListFragment.onRowClick looks up the "TrackPlayFragment" tag to
     * play another track.
     */
    public final void showPlayFragment(Track track ){
        Bundle bundle = new Bundle();
        bundle.putParcelable("track", track );
        TrackPlayFragment fragment = (TrackPlayFragment) Fragment.instantiate(getContext(), TrackPlayFragment.class.getName());
        fragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.tracks_play_view, fragment, "TrackPlayFragment");
        ft.commit();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        request = new RxApiRequest();
        // A Track passed in the arguments is bound directly. Otherwise it is fetched by trackId
        // with cache set to true.
        if (track != null) {
           bindTrack(track);
        } else {
           loadTrack(trackId,true);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Enters full screen here, and onDestroyView reverses it.
        setFullScreenActionBar(true);
        // Must run before initData, whose bindTrack adds the tabs to this manager.
        tabManager.setUp(binding.tabLayout, binding.viewPager);
        // Any touch on the video panel closes the interaction panel. Returning false leaves the
        // event unconsumed, so the panel's own handling still runs.
        findViewById(R.id.pref_video_panel).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Fragment f = getChildFragmentManager().findFragmentByTag("TrackInteractFragment");
                if (f instanceof TrackInteractFragment) {
                    ((TrackInteractFragment) f).close();
                }
                return false;
            }
        });
        if (savedInstanceState != null) {
            // Restored only when the screen is being recreated. The tab listener in setupTabs
            // writes this value, and setupTabs applies it later through currentTab.
            currentTab = getSession().getInt(TAG + "_tab", 0);
        }
    }

    /**
     * Reached from initData when a Track was passed, or from loadTrack's success. Each step
     * commits its own child transaction.
     */
    public final void bindTrack(Track track) {
        showPlayFragment(track );
        setupTabs(track);
        showInteractFragment(track);
    }

    public final void setupTabs(Track track) {
        Bundle bundle = new Bundle();
        // The list tab gets the whole Track and the comment tab only the track id under "vid".
        // These match the keys those fragments read in onCreate.
        bundle.putParcelable("track", track);
        tabManager.addTab(0, binding.tabLayout.newTab().setCustomView(2131492982).setText(2131820863), TrackListFragment.class, bundle, true);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("vid", track.getTrackId());
        tabManager.addTab(2, binding.tabLayout.newTab().setCustomView(2131492982).setText(2131820862), TrackCommentFragment.class, bundle1, false);
        // Applies the tab restored in initViews, or 0 on a fresh screen.
        tabManager.setCurrentTab(currentTab);
        tabManager.setOnTabSelectedListener(new TabLayoutPageManager.OnTabSelectedListener() {

            @Override
            public void onSelected(int position) {
                currentTab = position;
                // Read back in initViews when the screen is recreated.
                getSession().saveInt(TAG + "_tab", position);
                getCustomActionBar().getActionTab().setTabSelected(position);
            }

        });
    }

    /**
     * Switches tabs. When the comment tab is now current and enabled, it also reloads that tab
     * from page 1.
     */
    public void selectTab(int index) {
        tabManager.setCurrentTab(index);
        if (tabManager.getCurrentTab() instanceof TrackCommentFragment) {
            TrackCommentFragment viewPageFragment = (TrackCommentFragment) tabManager.getCurrentTab();
            if (viewPageFragment.isEnable()) viewPageFragment.refresh();
        }
    }

    public final void setFullScreenActionBar(boolean fullScreen) {
        if (fullScreen) {
            statusBarHelper = StatusBarHelper.of(getActivity());
            getActionBarActivity().setTitle("");
            getActionBarActivity().setActionbarOverlay(true);
            getActionBarActivity().setStatusBarTransparent();
            getActionBarActivity().setSystemUiFloatFullScreen(true);
            getCustomActionBar().setBackgroundColor(0);
            getCustomActionBar().setIndicatorColor(getThemeAttrColor(R.attr.actionbar_indicator));
        } else {
            // Exit path: restores the status bar captured on entry, uses the nickname as title
            // when the track is known, and sets the theme colors back.
            if (statusBarHelper != null) statusBarHelper.restore();
            if (track != null) setTitle(track.getNickname());
            getActionBarActivity().setActionbarOverlay(false);
            getActionBarActivity().setSystemUiFloatFullScreen(false);
            getActionBarActivity().setStatusBarTintColor(getThemeAttrColor(R.attr.actionbar_background));
            getCustomActionBar().setBackgroundColor(getThemeAttrColor(R.attr.actionbar_background));
            getCustomActionBar().setIndicatorColor(getThemeAttrColor(R.attr.actionbar_indicator));
        }
    }

    /**
     * Placed over the top content area under the "CommentFragment" tag, which onBackPressed checks
     * first.
     */
    public void showCommentFragment(Comment comment) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("comment", comment);
        CommentFragment fragment = (CommentFragment) Fragment.instantiate(getContext(), CommentFragment.class.getName());
        fragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.pref_video_top_content, fragment, "CommentFragment");
        ft.commit();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before initData, because bindTrack needs the pager set up and
        // currentTab restored.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        // Back closes layers from the top: first the comment overlay, then whatever the
        // interaction fragment consumes, and only then the default handling.
        final Fragment commentFragment = getChildFragmentManager().findFragmentByTag("CommentFragment");
        if (commentFragment != null) {
            removeCommentFragment((CommentFragment) commentFragment);
            return true;
        }
        Fragment f = getChildFragmentManager().findFragmentByTag("TrackInteractFragment");
        if (f instanceof TrackInteractFragment) {
            boolean r= ((TrackInteractFragment) f).onBackPressed();
            if(r){
                return true;
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both keys are read. initData prefers the Track and falls back to loading by trackId.
            track = getArguments().getParcelable("track");
            trackId = getArguments().getInt("trackId");
        }
        // Built here, before any view exists, so initViews, setupTabs and selectTab all share one
        // manager for the life of this fragment.
        tabManager = new TabLayoutPageManager(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = MainTabsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Restores the normal action bar before the view goes away.
        setFullScreenActionBar(false);
        super.onDestroyView();
        if(request!=null)request.unAllSubscription();
        request = null;
        binding = null;
    }

}
