/*
 * Shows one comment with a paged list of its replies below it, and lets the user pull to refresh,
 * load more pages, praise a reply, or start a reply. onActivityCreated runs findViews, initViews
 * and initData in that order. initViews builds the adapter and wires the listeners. initData fills
 * the header, loads the first page and attaches the child fragment tagged "TrackInteractFragment",
 * which the touch and reply handlers later find by that tag. The page field is shared by the
 * refresh and load-more listeners, loadComments and showComments, and onDestroyView cancels all
 * subscriptions made through apiRequest.
 */
package com.jaltenia.app.fragment.audio;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;

import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.AccountManager;
import app.ui.binding.ListPromptBinding;
import app.track.tabs.TrackDetailFragment;
import app.ui.emoji.ContentTextFormatter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.jaltenia.app.activity.DynamicActivity;
import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.adapter.CommentRecylerAdapter;
import com.jaltenia.app.model.Comment;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.utils.TimeUtils;
import mobi.brisatia.mobile.view.CommonLoadingDialog;
import mobi.brisatia.mobile.view.R;

public class CommentFragment extends BaseContentFragment {
    /**
     * The comment read from the "comment" argument; its id becomes mainId, and reply taps pass it
     * as the main comment.
     */
    public Comment comment;
    public CommentRecylerAdapter adapter;
    public ListPromptBinding binding;
    /**
     * The 1-based number of the last page requested: refresh and onDestroyView set it to 1,
     * load-more adds one, and a failed load-more takes it back.
     */
    public int page = 1;
    public int mainId;
    public RxApiRequest apiRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        if (getArguments() != null) {
            // The key must match the bundle built by the full-screen click handler, so the copy
            // opened in DynamicActivity shows the same comment.
            comment = getArguments().getParcelable("comment");
            mainId = comment.getId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = ListPromptBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void findViews(View view) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.comment_detail_title);
        adapter = new CommentRecylerAdapter();
        // Replies show in full, unlike the header, which the toggle can collapse.
        adapter.setExpandAll(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setNestedScrollingEnabled(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.common_list_driver));
        binding.recyclerView.addItemDecoration(dividerItemDecoration);
        adapter.setListener(new CommentRecylerAdapter.CommentActionListener() {
            @Override
            public void onPraiseClick(Comment c) {
                praise(c);
            }

            @Override
            public void onReplyClick(Comment c) {
                updateInteractFragment(comment, c);
            }

            @Override
            public void onCommentClick(Comment c) {

            }

            @Override
            public void onMoreClick(Comment c) {

            }

            @Override
            public void onAvatarClick(Comment c) {

            }

            @Override
            public void onSubCommentClick(Comment c, Comment sub) {

            }
        });
        // Load-more starts off; showComments turns it on only after a full page arrives.
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                loadComments(false, mainId, page);
            }
        });
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                loadComments(false, mainId, page);
            }
        });
        // Any touch on this view closes the child fragment, and returning false lets the touch
        // continue to other views.
        findViewById(R.id.touch).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Fragment fragment = getChildFragmentManager().findFragmentByTag("TrackInteractFragment");
                if (fragment instanceof TrackInteractFragment) {
                    ((TrackInteractFragment) fragment).close();
                }
                return false;
            }
        });
        // The view is shown only when this fragment is nested in a parent, not when it is the
        // top-level fragment of an activity.
        findViewById(R.id.receiver).setVisibility(getParentFragment() == null ? View.GONE : View.VISIBLE);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof TrackDetailFragment) {
                    ((TrackDetailFragment) getParentContentFragment()).removeCommentFragment(CommentFragment.this);
                }
            }
        });

        findViewById(R.id.full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same comment in DynamicActivity, which receives this class's name plus
                // the arguments bundle, and then removes this copy from a TrackDetailFragment
                // parent.
                Intent intent = new Intent(getContext(), DynamicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("comment", comment);
                intent.putExtra("class", CommentFragment.class.getName());
                intent.putExtra("args", bundle);
                getActivity().startActivity(intent);
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof TrackDetailFragment) {
                    ((TrackDetailFragment) getParentContentFragment()).removeCommentFragment(CommentFragment.this);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // onDestroyView sets apiRequest to null, so when the view is rebuilt a new instance is
        // made here; without it, praise and loadComments would hit null.
        apiRequest = new RxApiRequest();
        bindCommentView(comment);
        // Only the first load asks for the cache; refresh and load-more pass false.
        loadComments(true, mainId, page);
        showInteractFragment(mainId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before initData because loading and showing comments use the adapter
        // and listeners it sets up.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    public final void praise(final Comment comment) {
        // Inside this method the parameter comment hides the field, so the praise count from the
        // response is written to the reply that was tapped, not to the header comment.
        apiRequest.subscriberGson(apiRequest.api(getContext()).praise(AccountManager.getInstance(getContext()).getUserId(), comment.getId()), true, new OnDataLoader<Comment>() {
            public CommonLoadingDialog dialog;

            @Override
            public void onStart() {
                Log.d("praise onStart");
                dialog = CommonLoadingDialog.show(getContext());
            }

            @Override
            public void onSuccess(Comment c) {
                Log.d(TAG, "praise success!");
                // All view work in the callbacks is skipped when isEnable() returns false; in that
                // case the dialog is not dismissed here.
                if (isEnable()) {
                    dialog.dismiss();
                    comment.setPraise(c.getPraise());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.d(TAG, "praise onFailure :" + errorCode + "," + errorMsg);
                if (isEnable()) {
                    dialog.dismiss();
                    showToast(errorMsg);
                }
            }

        });
    }

    public final void updateInteractFragment(Comment main, Comment sub) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag("TrackInteractFragment");
        if (fragment instanceof TrackInteractFragment) {
            ((TrackInteractFragment) fragment).reply(main, sub);
        }
    }

    public void loadComments(boolean cache, int mainId, final int page) {
        // Type 0 and page size 20; showComments treats exactly 20 results as a full page, so the
        // two numbers must stay equal.
        apiRequest.subscriberGson(apiRequest.api(getContext(), cache).getCommentList(0, mainId, page, 20), true, new OnDataLoader<List<Comment>>() {
            @Override
            public void onStart() {
                Log.d("getCommentList onStart");
                // The full-screen loading prompt appears only for a first page that is not a
                // pull-to-refresh, because the refresh layout already shows its own indicator.
                if (isEnable() && page == 1) {
                    if (!binding.refreshLayout.isRefreshing()) {
                        binding.promptView.showLoading();
                    }
                }
            }

            @Override
            public void onSuccess(List<Comment> comments) {
                // The callbacks read the final page parameter, the page this request was made for,
                // not the field, which may have changed since.
                Log.d(TAG, "getCommentList success!" + comments);
                if (isEnable()) {
                    showComments(comments);
                    if (page == 1) {
                        binding.refreshLayout.finishRefresh();
                    } else {
                        binding.refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.d(TAG, "getCommentList onFailure :" + errorCode + "," + errorMsg);
                if (isEnable()) {
                    // A later page that fails keeps the list already shown, and only a first page
                    // replaces it with the error prompt.
                    if (page == 1) {
                        binding.promptView.showPrompt(errorMsg);
                    }
                    if (page == 1) {
                        binding.refreshLayout.finishRefresh();
                    } else {
                        binding.refreshLayout.finishLoadMore();
                        // The next load-more asks for the failed page again.
                        CommentFragment.this.page = page - 1;
                    }
                }
            }
        });
    }

    public final void showInteractFragment(int mainId) {

        Bundle args = new Bundle();
        args.putInt("mainId", mainId);
        args.putInt("type", 0);
        // The tag must stay "TrackInteractFragment" because the touch and reply handlers find the
        // child by that tag; replace keeps at most one child in the container.
        Fragment contentFragment = Fragment.instantiate(getContext(), TrackInteractFragment.class.getName());
        contentFragment.setArguments(args);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, contentFragment, "TrackInteractFragment");
        // commit runs later, so a lookup by tag right after this can still find nothing, and the
        // instanceof checks then do nothing.
        transaction.commit();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (apiRequest != null) {
            // Stops the callbacks still pending before binding is cleared, since they touch
            // binding.
            apiRequest.unAllSubscription();
        }
        this.apiRequest = null;
        // initViews makes a new, empty adapter, so the next view loads from the first page.
        page = 1;
        binding = null;
    }

    public void refreshComments() {
        if (isEnable()) {
            page = 1;
            loadComments(false, mainId, page);
        }
    }

    public final void bindCommentView(Comment comment) {
        final TextView content = (TextView) findViewById(R.id.tv_content);
        final TextView toggle = (TextView) findViewById(R.id.toggle);
        content.setText(ContentTextFormatter.replaceEmoji(getContext(), comment.getContent(), 18));
        // The layout exists only after the text is measured, so the ellipsis check is posted to
        // run after that.
        content.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = content.getLayout();
                if (null != layout) {
                    int lines = layout.getLineCount();
                    // Only the last visible line is checked: if the text is cut at five lines,
                    // line index 4 has an ellipsis count above 0 and the toggle is shown.
                    // INVISIBLE keeps the toggle's space.
                    int ellipsisCount = layout.getEllipsisCount(lines - 1);
                    if (ellipsisCount > 0) {
                        toggle.setVisibility(View.VISIBLE);
                    } else {
                        toggle.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null ellipsize means the text is expanded, so a tap collapses it to five
                // lines; otherwise a tap expands it to unlimited lines and removes the ellipsis.
                if (content.getEllipsize() == null) {
                    content.setMaxLines(5);
                    content.setEllipsize(TextUtils.TruncateAt.END);
                    toggle.setText(R.string.read_all);
                } else {
                    content.setMaxLines(Integer.MAX_VALUE);
                    content.setEllipsize(null);
                    toggle.setText(R.string.put_away);
                }
            }
        });
        ((TextView) findViewById(R.id.tv_read_time)).setText(TimeUtils.formatRecentTime(comment.getCreateTime()));
        ((TextView) findViewById(R.id.tv_nickName)).setText(comment.getNickname());
        ((TextView) findViewById(R.id.tv_praise)).setText("" + comment.getPraise());
        ImageLoader.getInstance().displayImage(comment.getAvatar(), R.drawable.default_avatar_2, ((ImageView) findViewById(R.id.iv_icon)));
        findViewById(R.id.tv_collection).setVisibility(View.GONE);
        findViewById(R.id.tv_flower_count).setVisibility(View.GONE);
        findViewById(R.id.tv_up_count).setVisibility(View.GONE);

    }

    public final void showComments(List<Comment> list) {
        // Uses the page field, which the listeners set before they call loadComments, so page 1
        // replaces the list and later pages append to it.
        if (page == 1) {
            adapter.clear();
        }
        // For example, a first page of 0 results shows the empty prompt, and an empty later page
        // leaves the list as it was. In both cases load-more is turned off below; 20 results turn
        // it on, 7 turn it off.
        if (null == list || list.isEmpty()) {
            if (page == 1) {
                binding.promptView.showEmpty();
            }
        } else {
            adapter.addAll(list);
            binding.promptView.showContent();
        }
        // A full page of 20 means more comments may follow
        binding.refreshLayout.setEnableLoadMore(list != null && list.size() == 20);
    }
}
