/*
 * Shows one artist's profile with a paged list of that artist's albums and a follow button. The
 * artist comes either as a parcelable in the arguments or only as an id, in which case its details
 * are fetched. initData starts the artist, album and follow-status requests through one
 * RxApiRequest, which onDestroyView unsubscribes. Albums load twenty per page, and the page field
 * is shared by pull-to-refresh, load-more, the request callbacks and showAlbums. A scroll listener
 * switches the action bar between a transparent overlay while the header image is on screen and a
 * solid titled bar once the image scrolls away.
 */
package com.jaltenia.app.fragment.audio;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountManager;
import app.ui.binding.RefreshAdsBinding;
import app.ui.info.ImagePreviewDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.adapter.AlbumRecylerAdapter;
import com.jaltenia.app.model.Album;
import com.jaltenia.app.model.Artist;
import com.jaltenia.app.model.Status;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.utils.StringUtils;
import mobi.brisatia.mobile.view.CommonLoadingDialog;
import mobi.brisatia.mobile.view.R;
import mobi.brisatia.mobile.view.recyleview.BaseRecyclerAdapter;

/**
 * 歌手详情页面，展示歌手信息与专辑列表
 */
public class ArtistFragment extends BaseContentFragment {
    /**
     * Created in initData and cleared in onDestroyView, so the load methods may run only between
     * those two calls.
     */
    public RxApiRequest apiRequest;
    public RefreshAdsBinding binding;
    public AlbumRecylerAdapter albumAdapter;
    /**
     * Comes from the "aid" argument, but initData replaces it with the parcelled artist's own id
     * when one was passed.
     */
    public int artistId;
    /**
     * Null until the arguments supply it or loadArtist succeeds; the image click handlers and
     * setActionBarMode check for that.
     */
    public Artist artist;
    /**
     * 1-based number of the album page last requested; load-more raises it before requesting, and
     * a failed later page lowers it back.
     */
    public int page=1;
    @Override
    public void findViews(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys are optional; with no arguments artistId stays 0 and artist stays null.
        if(getArguments()!=null){
            artist = getArguments().getParcelable("artist");
            artistId = getArguments().getInt("aid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = RefreshAdsBinding.inflate(inflater, container,false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are wired before data is loaded because the callbacks started by initData, and
        // bindArtist, write into the binding's views.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        binding.adsView.setVisibility(View.VISIBLE);
        binding.adsView.loadAd();
        // Starts in overlay mode because the page opens with the header image in view.
        setActionBarMode(true);
        // onDestroyView drops the adapter, so a rebuilt view gets a new one.
        if(albumAdapter==null){
            albumAdapter=new AlbumRecylerAdapter();
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL,
                false));
        binding.recyclerView.setAdapter(albumAdapter);
        // With nested scrolling off, the list moves with the outer scroll view, and the
        // header-visibility listener below watches that scroll view.
        binding.recyclerView.setNestedScrollingEnabled(false);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.common_list_driver));
        binding.recyclerView.addItemDecoration(divider);

        albumAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                Bundle bundle = new Bundle();
                // The clicked album is handed to AlbumFragment under the "album" key.
                bundle.putParcelable("album",albumAdapter.getItem(position));
                setContentFragment(AlbumFragment.class,"AlbumFragment",bundle);
            }
        });
        binding.rootRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: after a full first page, page goes from 1 to 2 and page two is
                // requested with cache allowed.
                page++;
                loadAlbums(artistId, page,true);
            }
        });
        binding.rootRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh goes back to page 1 without cache, and showAlbums then clears the
                // adapter before adding; the artist details are not reloaded here.
                page=1;
                loadAlbums(artistId, page, false);
            }
        });
        binding.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an id may have been passed, and the details may not have come yet.
                if (artist == null) {
                    return;
                }
                List<String> urls = new ArrayList<>();
                // The large header image previews the background logo, while the round cover image
                // below previews the mobile logo.
                urls.add(artist.getBackgroundLogo());
                ImagePreviewDialog.newInstance(urls,0).show(getFragmentManager(),"BigImageFragment");
            }
        });
        binding.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (artist == null) {
                    return;
                }
                List<String> urls = new ArrayList<>();
                urls.add(artist.getMobileLogo());
                ImagePreviewDialog.newInstance(urls,0).show(getFragmentManager(),"BigImageFragment");
            }
        });

        binding.subtitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to the login page; otherwise the request asks for the
                // opposite of the current state, since a selected button means already followed.
                if(!AccountManager.getInstance(getContext()).isLoggedIn()){
                    AccountManager.getInstance(getContext()).openLoginPage(getContext());
                }else {
                    follow(artistId, !binding.subtitleText.isSelected());
                }
            }
        });
        // The View scroll-change listener exists only from API 23, so older devices keep the
        // overlay bar throughout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                // Starts true to match the overlay mode set above, so nothing changes until the
                // header's visibility actually flips.
                private boolean visible=true;
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Rect scrollerBounds = new Rect(0, 0, 0, 0);
                    // getLocalVisibleRect returns false once no part of the header image is on
                    // screen; the action bar is switched only when that answer changes, not on
                    // every scroll event.
                    boolean result=binding.iconImage.getLocalVisibleRect(scrollerBounds);
                    if(visible!=result){
                        setActionBarMode(result);
                        visible=result;
                    }
                }
            });
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        apiRequest = new RxApiRequest();
        // A passed artist is shown at once and no artist request is made; otherwise the details
        // are fetched by id with cache allowed.
        if(artist!=null){
            bindArtist(artist);
            artistId=artist.getAid();
        }else {
            loadArtist(artistId,true);
        }
        // The first album page and the follow status are requested in both cases, using the id
        // settled just above.
        loadAlbums(artistId, page, true);
        loadStatus(artistId);
    }

    @Override
    public void onDestroyView() {
        // Puts the solid action bar back before leaving, because overlay mode was set on the host
        // activity and would otherwise stay.
        setActionBarMode(false);
        super.onDestroyView();
        if(apiRequest!=null){
            // Unsubscribing keeps pending requests from calling back into the binding that is
            // nulled below.
            apiRequest.unAllSubscription();
        }
        apiRequest=null;
        albumAdapter=null;
        // The next view starts with an empty adapter, so it loads from the first page.
        page=1;
        binding=null;
    }

    /*刷新*/
    public void loadAlbums(int aid, final int page, boolean cache) {
        // Each request asks for 20 albums, and showAlbums compares the returned count with that
        // same 20 to decide whether more pages remain.
        apiRequest.subscriberGson(apiRequest.api(getContext(), cache).getAlbumListByAid(aid, page, 20), true, new OnDataLoader<List<Album>>() {
            @Override
            public void onSuccess(List<Album> albumList) {
                Log.d(TAG, "getAlbumListByAid success!" + albumList);
                if (isEnable()) {
                    // showAlbums reads the page field, not this callback's page parameter, to
                    // decide whether to clear the list.
                    showAlbums(albumList);
                    // The parameter says which gesture started the request, so the matching
                    // spinner is stopped; the first load also lands here and calls finishRefresh.
                    if (page == 1) binding.rootRefreshLayout.finishRefresh();
                    else binding.rootRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                Log.d(TAG, "getAlbumListByAid onFailure :" + errorNo + "," + strMsg);
                if (isEnable()) {
                    if (page == 1) binding.rootRefreshLayout.finishRefresh();
                    else binding.rootRefreshLayout.finishLoadMore();
                    // The next load-more asks for a failed later page again.
                    if (page > 1) ArtistFragment.this.page = page - 1;
                }
            }

            @Override
            public void onStart() {
                Log.d("getAlbumListByAid onStart");
            }
        });
    }

    public void loadArtist(int aid, boolean cache) {
        apiRequest.subscriberGson(apiRequest.api(getContext(), cache).getArtist(aid), true,new OnDataLoader<Artist>() {
            @Override
            public void onSuccess(Artist entity) {
                Log.d(TAG, "getArtist success!" + entity);
                if (isEnable()) {
                    // Stored so the image previews and the solid action bar title can use it.
                    artist=entity;
                    bindArtist(entity);
                    // Stops a refresh spinner as well.
                    binding.rootRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                Log.d(TAG, "getArtist onFailure :" + errorNo + "," + strMsg);
                binding.rootRefreshLayout.finishRefresh();
            }

            @Override
            public void onStart() {
                Log.d("getArtist onStart");
            }
        });
    }
    /*关注*/
    public final void follow(final int artistId, final boolean follow) {
        // The follow flag is the wanted new state; the constant 5 is also sent by loadStatus.
        apiRequest.subscriberGson(apiRequest.api(getContext()).follow(5, AccountManager.getInstance(getContext()).getUserId(), artistId, follow  ), true, new OnDataLoader<Object>() {
            // The loading dialog is created in onStart and dismissed by whichever of onSuccess or
            // onFailure runs, so onStart must come first.
            private CommonLoadingDialog dialog;
            @Override
            public void onSuccess(Object entity) {
                Log.d(TAG, "follow success!");
                if (isEnable()) {
                    dialog.dismiss();
                    // The text names the next action, so after following the button offers
                    // unfollow; the selected state is set to match so the next click sends the
                    // opposite.
                    binding.subtitleText.setText(follow?R.string.text_unfollow:R.string.text_follow);
                    binding.subtitleText.setSelected(follow);
                    AccountManager.getInstance(getContext()).scoreAction(artistId,"follow");
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                Log.d(TAG, "follow onFailure :" + errorNo + "," + strMsg);
                if (isEnable()) {
                    dialog.dismiss();
                    // On failure the button keeps its old state and the server's message is shown.
                    showToast(strMsg);
                }
            }

            @Override
            public void onStart() {
                Log.d("follow onStart");
                dialog = CommonLoadingDialog.show(getContext());
            }

        });
    }

    public final void loadStatus(int aid) {
        // Passes false for cache, so the follow state is fetched fresh each time the view is
        // built.
        apiRequest.subscriberGson(apiRequest.api(getContext(), false).status(5, AccountManager.getInstance(getContext()).getUserId(), aid), true,new OnDataLoader<Status>() {
            @Override
            public void onSuccess(Status status) {
                Log.d(TAG, "getStatus success!");
                // A null status leaves the button as laid out.
                if (isEnable() && status!=null) {
                    binding.subtitleText.setSelected(status.isFollow());
                    binding.subtitleText.setText(status.isFollow()?R.string.text_unfollow:R.string.text_follow);
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                Log.d(TAG, "getStatus onFailure :" + errorNo + "," + strMsg);
            }

            @Override
            public void onStart() {
                Log.d("getStatus onStart");
            }
        });
    }

    /**
     * With big true the bar is a transparent overlay with an empty title; with false it is solid
     * and shows the artist's nickname when known.
     */
    public final void setActionBarMode(boolean big){
        if(big){
            getActionBarActivity().setTitle("");
            getActionBarActivity().setActionbarOverlay(true);
            getActionBarActivity().setStatusBarTransparent();
            getActionBarActivity().setSystemUiFloatFullScreen(true);
            getCustomActionBar().setBackgroundColor(Color.TRANSPARENT);
            getCustomActionBar().setIndicatorColor(getThemeAttrColor(mobi.brisatia.mobile.uiframe.R.attr.actionbar_indicator));
        }else{
            if(artist!=null){
                // With no artist loaded yet, the title is left as it was.
                setTitle(artist.getNickname());
            }
            getActionBarActivity().setActionbarOverlay(false);
            getActionBarActivity().setSystemUiFloatFullScreen(false);
            getActionBarActivity().setStatusBarTintColor(getThemeAttrColor(mobi.brisatia.mobile.uiframe.R.attr.actionbar_background));
            getCustomActionBar().setBackgroundColor(getThemeAttrColor(mobi.brisatia.mobile.uiframe.R.attr.actionbar_background));
            getCustomActionBar().setIndicatorColor(getThemeAttrColor(mobi.brisatia.mobile.uiframe.R.attr.actionbar_indicator));
        }
    }


    public final void bindArtist(Artist artist){
        setTitle(artist.getNickname());
        ImageLoader.getInstance().displayImageCircle(artist.getMobileLogo(),R.drawable.shape_default_image,binding.coverImage);
        ImageLoader.getInstance().displayImage(artist.getBackgroundLogo(),R.drawable.shape_default_rect_image_large,binding.iconImage);
        binding.countText.setText(artist.getNickname());
        binding.timeText.setText(artist.getPersonalSignature());
        // The signature line is hidden when the signature is empty.
        binding.timeText.setVisibility(TextUtils.isEmpty(artist.getPersonalSignature())?View.GONE:View.VISIBLE);
        binding.titleText.setText(TextUtils.isEmpty(artist.getConstellation())?getString(R.string.msg_empty_default):artist.getConstellation());
        // Example: province "X", city "Y" and country "Z" give "XY Z"; all three empty give " ",
        // which trims to empty and shows the default message.
        String status=StringUtils.trimToEmpty(artist.getProvince())+StringUtils.trimToEmpty(artist.getCity())+" "+StringUtils.trimToEmpty(artist.getCountry());
        binding.statusText.setText(TextUtils.isEmpty(status.trim())?getString(R.string.msg_empty_default):status);
    }

    public final void showAlbums(List<Album> releases) {
        // Clearing on page 1 makes a refresh replace the list instead of appending to it.
        if (page == 1) {
            albumAdapter.clear();
        }
        if (releases != null && !releases.isEmpty()) {
            albumAdapter.addAll(releases);
            binding.promptView.showContent();
        } else {
            // An empty later page keeps what is already shown; only an empty first page shows the
            // empty prompt.
            if (page == 1) {
                binding.promptView.showEmpty();
            }
        }
        // Load-more stays on only after a full page of 20; for example, 13 albums or a null list
        // turn it off.
        binding.rootRefreshLayout.setEnableLoadMore(releases != null && releases.size()==20);
    }

}
