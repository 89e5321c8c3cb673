/*
 * Shows one album's detail screen with its header, artist info, a paged track list, a favorite
 * toggle, sharing and play-history recording. onCreate reads the album or its id from the
 * arguments. onActivityCreated then runs initViews before initData, so the adapter and listeners
 * exist before any request starts. Every request goes through one RxApiRequest, and its
 * subscriptions are dropped in onDestroyView; callbacks check isEnable() before touching the
 * binding. The page field is shared by refresh, load-more, retry and the track-list callbacks, and
 * the album's track list is reset to the adapter's items after loads so history can look up track
 * titles by position.
 */
package com.jaltenia.app.fragment.audio;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.AccountManager;
import app.task.AsyncLoader;
import app.helper.ShareUtils;
import app.util.CheckinUtils;
import app.ui.binding.RefreshListBinding;
import app.data.db.PlayHistoryService;
import app.ui.info.ImagePreviewDialog;
import app.track.tabs.TrackDetailFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.jaltenia.app.R;
import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.adapter.TrackAdapter;
import com.jaltenia.app.fragment.more.ShareFragment;
import com.jaltenia.app.media.Mp3Player;
import com.jaltenia.app.model.Album;
import com.jaltenia.app.model.Artist;
import com.jaltenia.app.model.PlayHistory;
import com.jaltenia.app.model.Status;
import com.jaltenia.app.model.Track;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.utils.TimeUtils;
import mobi.brisatia.mobile.view.CommonLoadingDialog;
import mobi.brisatia.mobile.view.PromptView;

/**
 * 专辑详情页
 */
public class AlbumFragment extends BaseContentFragment {
    /**
     * View binding inflated in onCreateView and set to null in onDestroyView; view code only works
     * between those two points.
     */
    public RefreshListBinding binding;
    /**
     * Holds every loaded track across pages; created in initViews when absent and nulled when the
     * view is destroyed.
     */
    public TrackAdapter adapter;
    public RxApiRequest apiRequest;
    public PlayHistoryService historyDao;
    /**
     * Comes from the arguments or is filled by loadAlbum; while null, the share, artist, cover and
     * history actions do nothing.
     */
    public Album album;
    /**
     * Id used for the track, status and favorite requests; initData takes it from the passed album
     * when there is one.
     */
    public int albumId;
    public AsyncLoader asyncRunner;
    /**
     * 1-based track page last requested, 20 tracks per page; onDestroyView resets it.
     */
    public int page = 1;

    /**
     * Views are reached through the binding, so nothing is looked up here.
     */
    @Override
    public void findViews(View view) {
    }

    /**
     * Records a play of the album at the given track position. A null album records nothing. The
     * lookup runs in doInBackground() and the save in onResult(). An existing record keeps its episode
     * fields and only gets a fresh timestamp. Nothing is recorded while the history switch of
     * the settings is off.
     */
    public final void savePlayHistory(final Album album, final int position) {
        // The setting defaults to true, so history is recorded unless the user has switched it
        // off.
        if (null == album || !getSession().getBoolean("settings_history", true)) {
            return;
        }
        asyncRunner.execute(new AsyncLoader.Callback<PlayHistory>() {
            @Override
            public PlayHistory doInBackground(String data) {
                // The lookup is by album id, so plays of different tracks in the same album share
                // one record.
                return historyDao.findByVid(album.getAlbumId());
            }

            @Override
            public void onResult(PlayHistory playHistory) {
                if (null == playHistory) {
                    playHistory = new PlayHistory();
                    playHistory.setCategory(album.getCid());
                    playHistory.setName(album.getTitle());
                    playHistory.setImage(album.getCover());
                    playHistory.setVid(album.getAlbumId());
                    playHistory.setEpisodeIndex(position);
                    // position indexes the album's track list, which is reset to the adapter's
                    // items after loads; position 3 takes the fourth loaded track's title.
                    playHistory.setEpisodeName(album.getTrackList().get(position).getTitle());
                }
                // Runs for both new and existing records, so the saved timestamp is always the
                // latest play.
                playHistory.setTimestamp(TimeUtils.getCurrentTime());
                historyDao.save(playHistory);
            }
        });
    }

    /**
     * Needs a non-null album, which the share click handler checks. The share link is built from
     * the website URL and the album id as text, once for the log and once for the share sheet.
     */
    @SuppressLint("StringFormatInvalid")
    public void shareAlbum() {
        Log.d("SHARE_URL:" + CheckinUtils.buildUrl(ShareUtils.getWebsiteUrl(getContext()), album.getAlbumId() + ""));
        // The title is formatted with the nickname and album title, and the body with the app name
        // and album title.
        ShareFragment.newInstanceWithDetails(getString(R.string.share_chapter_title, album.getNickname(), album.getTitle()),
                getString(R.string.share_chapter, getString(R.string.app_name), album.getTitle()),
                album.getCover(),
                CheckinUtils.buildUrl(ShareUtils.getWebsiteUrl(getContext()), album.getAlbumId() + ""))
                .show(getChildFragmentManager(), "ShareBottomFragment");
    }

    /**
     * With overlay true, the bar is transparent over the header with an empty title. With false,
     * the themed opaque bar returns with the album nickname as title. initViews sets overlay, the
     * scroll listener switches it when the header's visibility changes, and onDestroyView sets it
     * back to false for the next screen.
     */
    public final void applyActionBarStyle(boolean overlay) {
        if (overlay) {
            getActionBarActivity().setTitle("");
            getActionBarActivity().setActionbarOverlay(true);
            getActionBarActivity().setStatusBarTransparent();
            getActionBarActivity().setSystemUiFloatFullScreen(true);
            getCustomActionBar().setBackgroundColor(Color.TRANSPARENT);
            getCustomActionBar().setIndicatorColor(getThemeAttrColor(mobi.brisatia.mobile.uiframe.R.attr.actionbar_indicator));
        } else {
            // Before the album is loaded, the existing title is left as it is.
            if (null != album) setTitle(album.getNickname());
            getActionBarActivity().setActionbarOverlay(false);
            getActionBarActivity().setSystemUiFloatFullScreen(false);
            getActionBarActivity().setStatusBarTintColor(getThemeAttrColor(mobi.brisatia.mobile.uiframe.R.attr.actionbar_background));
            getCustomActionBar().setBackgroundColor(getThemeAttrColor(mobi.brisatia.mobile.uiframe.R.attr.actionbar_background));
            getCustomActionBar().setIndicatorColor(getThemeAttrColor(mobi.brisatia.mobile.uiframe.R.attr.actionbar_indicator));
        }
    }

    public final void bindAlbum(Album album) {
        // The same cover URL loads into two views with different placeholders: the square cover
        // and the header background.
        ImageLoader.getInstance().displayImage(album.getCover(), R.mipmap.bg_default_square, binding.albumCover);
        ImageLoader.getInstance().displayImage(album.getCover(), R.mipmap.bg_miniplayer, binding.albumBackground);
        binding.albumTitle.setText(album.getTitle());
        binding.albumIntro.setText(album.getIntro());
        binding.albumTags.setText(album.getTags());
    }

    public final void bindArtistInfo(Artist artist) {
        // The avatar is drawn as a circle, with a head image as placeholder.
        ImageLoader.getInstance().displayImageCircle(artist.getMobileLogo(), R.mipmap.head_image, binding.artistAvatar);
        binding.artistName.setText(artist.getNickname());
        binding.artistSignature.setText(artist.getPersonalSignature());
    }

    /**
     * Page 1 replaces the list and later pages append to it. For example, a page 2 with 20 tracks
     * keeps load-more on, and one with 7 turns it off.
     */
    public final void showTracks(List<Track> tracks) {
        // The clear runs before the null check, so a refresh that returns nothing empties the
        // list.
        if (page == 1) adapter.clear();
        if (null != tracks && !tracks.isEmpty()) {
            adapter.addAll(tracks);
            binding.promptView.showContent();
        } else {
            // An empty later page leaves the tracks already shown and shows no empty view.
            if (page == 1) binding.promptView.showEmpty();
        }
        // a full page means more tracks may follow
        binding.refreshLayout.setEnableLoadMore(null != tracks && tracks.size() == 20);
    }

    /**
     * With a passed album, the header binds at once and the artist loads from cache. Without one,
     * loadAlbum fetches the album, which then loads the artist. In both cases the first track page
     * is requested uncached.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        asyncRunner = new AsyncLoader();
        apiRequest = new RxApiRequest();
        historyDao = new PlayHistoryService(getContext());
        if (null != album) {
            albumId = album.getAlbumId();
            bindAlbum(album);
            loadArtist(album.getAid(), true);
            loadTrackList(album.getAlbumId(), page, false);
        } else {
            loadAlbum(albumId, true);
            loadTrackList(albumId, page, false);
        }
        // albumId is set by this point on both paths, from the arguments or from the album.
        loadStatus(albumId);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        binding.adsView.setVisibility(View.VISIBLE);
        binding.adsView.loadAd();
        applyActionBarStyle(true);

        // A destroyed view nulls the adapter, so a recreated view gets a fresh, empty one.
        if (null == adapter)
            adapter = new TrackAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        // Nested scrolling is off so the list moves with the enclosing scroll view instead of
        // scrolling on its own.
        binding.recyclerView.setNestedScrollingEnabled(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), mobi.brisatia.mobile.view.R.drawable.common_list_driver));
        binding.recyclerView.addItemDecoration(dividerItemDecoration);
        adapter.setMode(0);
        adapter.setListener(new TrackAdapter.TrackActionListener() {
            @Override
            public void onItemMore(int position) {
            }

            @Override
            public void onToggleSong(int position) {
            }

            // This callback plays the tapped track on the shared player and records history for
            // that position.
            @Override
            public void onItemRemove(int position) {
                Mp3Player.getInstance(getContext()).play(adapter.getItem(position));
                savePlayHistory(album, position);
            }

            @Override
            public void onRowClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("track", adapter.getItem(position));
                bundle.putParcelable("album", album);
                setContentFragment(TrackDetailFragment.class, bundle);
                savePlayHistory(album, position);
            }
        });
        binding.addAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no tracks loaded, nothing is added to the player queue.
                if (adapter.getItemCount() > 0) {
                    Mp3Player.getInstance(getContext()).addSong(adapter.getItems());
                }
            }
        });
        binding.favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users get the login page. Otherwise the request asks for the opposite
                // of the icon's state, so a selected (favorited) icon sends false.
                if (!AccountManager.getInstance(getContext()).isLoggedIn()) {
                    AccountManager.getInstance(getContext()).openLoginPage(getContext());
                } else {
                    requestFavorite(albumId, !binding.favoriteIcon.isSelected());
                }
            }
        });
        binding.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != album) {
                    shareAlbum();
                }
            }
        });
        binding.artistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != album) {
                    Bundle bundle = new Bundle();
                    // The artist screen receives the album's artist id under "aid".
                    bundle.putInt("aid", album.getAid());
                    setContentFragment(ArtistFragment.class, "ArtistFragment", bundle);
                }
            }
        });
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadTrackList(albumId, page, false);
                if (album != null)
                    loadArtist(album.getAid(), false);
            }
        });
        // Load-more stays off until showTracks receives a full page.
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter moves before the request, and loadTrackList's failure callback moves
                // it back.
                page++;
                loadTrackList(albumId, page, false);
            }
        });
        binding.albumCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != album) {
                    List<String> images = new ArrayList<>();
                    // The preview shows a one-image list, starting at index 0.
                    images.add(album.getCover());
                    ImagePreviewDialog
                            .newInstance(images, 0)
                            .show(getFragmentManager(), "BigImageFragment");
                }
            }
        });
        binding.promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View view, int action) {
                page = 1;
                loadTrackList(albumId, page, false);
            }
        });
        // View.setOnScrollChangeListener needs API 23, so older devices keep the overlay style set
        // in initViews.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                // Starts true to match the overlay style that initViews applies.
                public boolean lastVisible=true;
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Rect scrollBounds = new Rect(0, 0, 0, 0);
                    // getLocalVisibleRect is true while any part of the header background is on
                    // screen. The style changes only when that flips; scrolling the header fully
                    // away gives false and the opaque bar with the title.
                    boolean currentVisible=binding.albumBackground.getLocalVisibleRect(scrollBounds);
                    if(lastVisible!=currentVisible){
                        applyActionBarStyle(currentVisible);
                        lastVisible=currentVisible;
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are wired before data loads, because the load callbacks use the adapter and
        // binding.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            // A missing "albumId" reads as 0; initData then takes the id from the album if one was
            // passed.
            album = getArguments().getParcelable("album");
            albumId = getArguments().getInt("albumId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to the container; the framework attaches the returned root.
        binding = RefreshListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The bar is restored while the fragment still has its activity, before the base teardown.
        applyActionBarStyle(false);
        super.onDestroyView();
        asyncRunner = null;
        // Dropping every subscription stops callbacks from arriving after the binding is gone.
        // album and albumId are kept, so a recreated view binds the header at once.
        if (null != apiRequest) apiRequest.unAllSubscription();
        apiRequest = null;
        adapter = null;
        // The next view starts with an empty adapter, so it loads from the first page.
        page = 1;
        binding = null;
    }

    /**
     * cache selects the cached API. Success binds the artist and ends the refresh; failure only
     * ends the refresh.
     */
    public void loadArtist(final int aid, boolean cache) {
        apiRequest.subscriberGson(apiRequest.api(getContext(), cache).getArtist(aid), true, new OnDataLoader<Artist>() {
            @Override
            public void onSuccess(Artist artist) {
                Log.d(TAG, "getArtist success!" + artist);
                if (isEnable()) {
                    bindArtistInfo(artist);
                    binding.refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(String errNo, String errMsg) {
                Log.d(TAG, "getArtist onFailure :" + errNo + "," + errMsg);
                if (isEnable()) binding.refreshLayout.finishRefresh();
            }

            @Override
            public void onStart() {
                Log.d("getArtist onStart");
            }
        });
    }

    /**
     * On failure it only logs, and album stays null, which disables share, artist and cover
     * preview.
     */
    public void loadAlbum(final int albumId, boolean cache) {
        apiRequest.subscriberGson(apiRequest.api(getContext(), cache).getAlbum(albumId), true, new OnDataLoader<Album>() {
            @Override
            public void onSuccess(Album album) {
                Log.d(TAG, "getAlbum success!" + album);
                if (isEnable()) {
                    AlbumFragment.this.album = album;
                    // Tracks may arrive before the album, so the tracks already loaded are
                    // attached here.
                    album.setTrackList(adapter.getItems());
                    bindAlbum(album);
                    // The artist request uses the same cache flag as this album request.
                    loadArtist(album.getAid(), cache);
                }
            }

            @Override
            public void onFailure(String errNo, String errMsg) {
                Log.d(TAG, "getAlbum onFailure :" + errNo + "," + errMsg);
            }

            @Override
            public void onStart() {
                Log.d("getAlbum onStart");
            }
        });
    }

    public final void loadStatus(final int albumId) {
        // Uses the uncached API and sends type 3, the current user id and the album id. A null
        // status leaves the icon and label unchanged.
        apiRequest.subscriberGson(apiRequest.api(getContext(), false).status(3, AccountManager.getInstance(getContext()).getUserId(), albumId), true, new OnDataLoader<Status>() {
            @Override
            public void onSuccess(Status status) {
                Log.d(TAG, "getStatus success!");
                if (isEnable()) {
                    if (null != status) {
                        binding.favoriteIcon.setSelected(status.isFavorite());
                        binding.favoriteText.setText(status.isFavorite() ? R.string.favorited : R.string.add_to_favorite);
                    }
                }
            }

            @Override
            public void onFailure(String errNo, String errMsg) {
                Log.d(TAG, "getStatus onFailure :" + errNo + "," + errMsg);
            }

            @Override
            public void onStart() {
                Log.d("getStatus onStart");
            }
        });
    }

    /**
     * The page parameter shadows the field, so the callbacks always use the page this request
     * asked for.
     */
    public void loadTrackList(int albumId, final int page, boolean cache) {
        apiRequest.subscriberGson(apiRequest.api(getContext(), cache).getTrackList(albumId, page, 20), true, new OnDataLoader<List<Track>>() {
            @Override
            public void onSuccess(List<Track> tracks) {
                Log.d(TAG, "getTrackList success!" + tracks);
                if (isEnable()) {
                    showTracks(tracks);
                    if (null != album) {
                        // Keeps the album's list in step with the adapter, so history positions
                        // match the rows shown.
                        album.setTrackList(adapter.getItems());
                    }
                    // Only later pages end load-more; for page 1 the refresh indicator is ended
                    // through loadArtist.
                    if (page != 1) {
                        binding.refreshLayout.finishLoadMore();
                    }
                }

            }

            @Override
            public void onFailure(String errNo, String errMsg) {
                Log.d(TAG, "getTrackList onFailure :" + errNo + "," + errMsg);
                if (isEnable()) {
                    // The error prompt is shown for a failure on any page, including later pages.
                    binding.promptView.showPrompt(errMsg);
                    if (page != 1) binding.refreshLayout.finishLoadMore();
                    // The next load-more asks for a failed later page again.
                    if (page != 1) AlbumFragment.this.page = page - 1;
                }
            }

            @Override
            public void onStart() {
                Log.d("getTrackList onStart");
                // The loading view appears only for page 1, so appending does not hide the tracks
                // already shown.
                if (isEnable() && page == 1)
                    binding.promptView.showLoading();
            }
        });
    }

    /**
     * Uses the API without a cache flag. The loading dialog opens in onStart and closes on the
     * result. Success sets the icon to the requested state and records a "favorite" score action
     * for both adding and removing.
     */
    public final void requestFavorite(final int content_id, final boolean isFavorite) {
        apiRequest.subscriberGson(apiRequest.api(getContext()).favorite(3, AccountManager.getInstance(getContext()).getUserId(), content_id, isFavorite), true, new OnDataLoader<Object>() {
            // Belongs to this one request; onStart sets it before either result callback reads it.
            public CommonLoadingDialog dialog;

            @Override
            public void onFailure(String errNo, String errMsg) {
                Log.d(TAG, "favorite onFailure :" + errNo + "," + errMsg);
                if (isEnable()) {
                    dialog.dismiss();
                    showToast(errMsg);
                }
            }

            @Override
            public void onStart() {
                Log.d("favorite onStart");
                dialog = CommonLoadingDialog.show(getContext());
            }

            @Override
            public void onSuccess(Object result) {
                Log.d(TAG, "favorite success!");
                if (isEnable()) {
                    dialog.dismiss();
                    binding.favoriteIcon.setSelected(isFavorite);
                    binding.favoriteText.setText(isFavorite ? R.string.favorited : R.string.add_to_favorite);
                    AccountManager.getInstance(getContext()).scoreAction(content_id, "favorite");
                }
            }
        });
    }
}
