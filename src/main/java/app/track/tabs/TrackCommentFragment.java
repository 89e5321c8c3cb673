/*
 * Shows the comments of one track as a paged list with pull-to-refresh and load-more. The track id
 * comes from the "vid" argument in onCreate. onActivityCreated then wires the adapter and refresh
 * listeners in initViews before initData creates the request object and asks for page 1. Each load
 * runs through loadComments, whose callbacks feed updateComments and stop the refresh indicators.
 * The page field is shared by the listeners, those callbacks and refresh(). Praise is sent from
 * here, while replies and opening a single comment go to sibling or parent fragments found by tag
 * or type.
 */
package app.track.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.account.AccountManager;
import app.ui.binding.AdsListBinding;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.adapter.CommentAdapter;
import com.jaltenia.app.fragment.audio.TrackInteractFragment;
import com.jaltenia.app.model.Comment;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.view.CommonLoadingDialog;

public class TrackCommentFragment extends BaseContentFragment {
    /**
     * Created in initViews only when null and set back to null in onDestroyView, so a recreated
     * view starts with a fresh, empty list.
     */
    public CommentAdapter adapter;
    /**
     * The last page asked for, counted from 1. Load-more raises it, refresh() and onDestroyView
     * reset it, and a failed later page lowers it again.
     */
    public int page = 1;
    public int trackId;
    /**
     * Created in initData, so loadComments and praise can only run after it exists. onDestroyView
     * cancels its subscriptions and drops it.
     */
    public RxApiRequest request;
    public AdsListBinding binding;

    @Override
    public void findViews(View view) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must come before loadComments, which uses request at once.
        request = new RxApiRequest();
        loadComments(trackId, page);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        binding.adsView.setVisibility(View.VISIBLE);
        binding.adsView.loadAd();
        if (adapter == null) {
            adapter = new CommentAdapter();
        }
        binding.listView.setAdapter(adapter);
        // Tapping a comment sends a praise, reply and sub-comment taps go to the interaction
        // fragment, and the more action opens the comment on its own.
        adapter.setListener(new CommentAdapter.OnCommentActionListener() {
            @Override
            public void onAvatarClick(Comment comment) {

            }

            @Override
            public void onCommentClick(Comment comment) {
                praise(comment);
            }

            @Override
            public void onLikeClick(Comment comment) {
            }

            @Override
            public void onReplyClick(Comment comment) {
                showInteractFragment(comment,null);
            }

            @Override
            public void onMoreClick(Comment comment) {
                openCommentFragment(comment);
            }

            @Override
            public void onSubCommentClick(Comment parent, Comment comment) {
                // Passes the parent first and the tapped sub-comment second, while onReplyClick
                // passes null as the second argument.
                showInteractFragment(parent, comment);
            }
        });
        // Stays off until updateComments receives a full page of 20.
        binding.refreshLayout.setEnableLoadMore(false);
        // The load-more listener asks for the next page. The refresh listener goes back to page 1
        // and reloads.
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                loadComments(trackId, page);
            }
        });
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadComments(trackId, page);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews installs the adapter before initData starts a load whose
        // callback fills it.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // TrackDetailFragment.setupTabs puts the track id under this same "vid" key. Without
            // arguments, trackId stays 0.
            trackId = getArguments().getInt("vid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = AdsListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (request != null) {
            // Pending calls are cancelled through unAllSubscription before binding is nulled
            // below.
            request.unAllSubscription();
        }
        request = null;
        adapter = null;
        // The next view starts with an empty adapter, so it loads from the first page.
        page = 1;
        binding = null;
    }

    /**
     * Sends a praise for the comment under the current user's id from AccountManager. On success
     * the returned Comment's praise value is copied into the list item and the whole list is
     * redrawn. On failure the server message is shown as a toast. The loading dialog opened in
     * onStart is dismissed in both outcomes when isEnable() holds.
     */
    public final void praise(final Comment praisedComment) {
        request.subscriberGson(request.api(getContext()).praise(AccountManager.getInstance(getContext()).getUserId(), praisedComment.getId()), true, new OnDataLoader<Comment>() {

            public CommonLoadingDialog loadingDialog;

            @Override
            public void onSuccess(Comment comment) {
                Log.d(TAG, "praise success!");
                if (isEnable()) {
                    loadingDialog.dismiss();
                    praisedComment.setPraise(comment.getPraise());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "praise onFailure :" + code + "," + msg);
                if (isEnable()) {
                    loadingDialog.dismiss();
                    showToast(msg);
                }
            }

            @Override
            public void onStart() {
                Log.d("praise onStart");
                loadingDialog = CommonLoadingDialog.show(getContext());
            }
        });
    }

    public final void showInteractFragment(final Comment parent, final Comment comment) {
        // Looks in the parent's child manager, where TrackDetailFragment adds the interaction
        // fragment under this tag. If none is found, nothing happens.
        Fragment f = getParentFragment().getChildFragmentManager().findFragmentByTag("TrackInteractFragment");
        if (f instanceof TrackInteractFragment) {
            ((TrackInteractFragment) f).reply(parent, comment);
        }
    }

    /**
     * The page argument is fixed per call. The callbacks check the page this request was made for,
     * and an answer for a page that the field has moved away from leaves the list alone.
     */
    public void loadComments(int trackId, final int page) {
        // Asks for 20 comments per page, the count updateComments compares against. The flag that
        // loadTrack calls cache is false here.
        request.subscriberGson(request.api(getContext(),false).getCommentList(4, trackId, page, 20), true, new OnDataLoader<List<Comment>>() {
            @Override
            public void onSuccess(List<Comment> comments) {
                Log.d(TAG, "getCommentList success!" + comments);
                if (isEnable()) {
                    // A later page that answers after a refresh went back to page 1 is dropped.
                    if (page == TrackCommentFragment.this.page) {
                        updateComments(comments);
                    }
                    // Page 1 stops the refresh indicator and any other page stops load-more, even
                    // when the result was dropped as stale.
                    if (page == 1) {
                        binding.refreshLayout.finishRefresh();
                    } else {
                        binding.refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "getCommentList onFailure :" + code + "," + msg);
                if (isEnable()) {
                    // A failed first page shows the message in the prompt view in place of the
                    // list.
                    if (page == 1) {
                        binding.promptView.showPrompt(msg);
                        binding.refreshLayout.finishRefresh();
                    } else {
                        binding.refreshLayout.finishLoadMore();
                        // The next load-more asks for the failed page again, unless a refresh
                        // went back to page 1 meanwhile.
                        if (page == TrackCommentFragment.this.page) {
                            // For example, page 3 fails while the field is 3. The field becomes 2,
                            // and the next load-more raises it back to 3.
                            TrackCommentFragment.this.page = page - 1;
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                Log.d("getCommentList onStart");
                // The full loading prompt appears only for page 1 and not during a
                // pull-to-refresh, which has the refresh layout's own indicator.
                if (isEnable() && page==1&&!binding.refreshLayout.isRefreshing()) {
                    binding.promptView.showLoading();
                }
            }
        });
    }

    /**
     * Called by TrackDetailFragment.selectTab. Does nothing unless isEnable() holds, and otherwise
     * reloads from page 1, which replaces the list.
     */
    public void refresh() {
        if (isEnable()) {
            this.page = 1;
            loadComments(trackId, page);
        }
    }

    /**
     * Acts only when the parent is a TrackDetailFragment, which places the comment over its top
     * content area.
     */
    public final void openCommentFragment(Comment comment) {
        Fragment fragment = getParentFragment();
        if (fragment instanceof TrackDetailFragment) {
            ((TrackDetailFragment) fragment).showCommentFragment(comment);
        }
    }

    public final void updateComments(List<Comment> comments) {
        // Reads the field page, which loadComments has already checked equals the page of this
        // result.
        if (page == 1) {
            adapter.clear();
        }
        if (comments != null && !comments.isEmpty()) {
            adapter.addAll(comments);
            binding.promptView.showContent();
        } else {
            // An empty later page keeps what is shown. Only an empty first page shows the empty
            // prompt.
            if (page == 1) {
                binding.promptView.showEmpty();
            }
        }
        // Load-more is enabled only when exactly 20 items arrived, the same 20 requested in
        // loadComments.
        // Change both together.
        binding.refreshLayout.setEnableLoadMore(comments != null && comments.size() == 20);
    }
}
