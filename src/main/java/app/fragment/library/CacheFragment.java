/*
 * Lists the entries kept by the shared Mp3DownloadExecutor, one row per download resource, and
 * lets the user open an album, start or stop a download, or delete an entry. loadCache turns the
 * executor's resources into Cache models in an AsyncLoader background step, then showCaches fills
 * the adapter and a delayed pass paints each row's download state. After that, status changes
 * pushed by the executor through onStatusChange update single rows. The executor is fetched once
 * in onCreate and outlives the view, while binding, adapter and loader are rebuilt for each view
 * and guarded with isEnable in late callbacks.
 */
package app.fragment.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.ui.info.MessageDialogFragment.DialogBuilder;
import app.task.AsyncLoader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.jaltenia.app.R;
import com.jaltenia.app.fragment.adapter.CacheAdapter;
import com.jaltenia.app.fragment.audio.AlbumFragment;
import com.jaltenia.app.media.Mp3DownloadExecutor;
import com.jaltenia.app.model.Cache;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.AdsListBinding;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.download.DownloadResource;
import mobi.brisatia.mobile.service.download.DownloadStatusListener;

public class CacheFragment extends BaseContentFragment implements DownloadStatusListener {
    public AdsListBinding binding;
    public AsyncLoader loader;
    public CacheAdapter adapter;
    /**
     * Set in onCreate and not cleared in onDestroyView, so the same executor serves every view
     * this fragment creates.
     */
    public Mp3DownloadExecutor downloadExecutor;

    @Override
    public void findViews(View rootView) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        binding.adsView.setVisibility(View.VISIBLE);
        binding.adsView.loadAd();
        setTitle(R.string.option_menu_cache);
        // onDestroyView sets adapter to null, so a recreated view always gets a fresh adapter
        // here.
        if (adapter == null) {
            adapter = new CacheAdapter();
        }
        binding.listView.setAdapter(adapter);
        adapter.setListener(new CacheAdapter.OnCacheActionListener() {
            @Override
            public void onItemClick(int position) {
                // A row tap opens the delete confirmation for that entry.
                final Cache cache = adapter.getItem(position);
                showRemoveDialog(cache);
            }

            @Override
            public void onImageClick(int position) {
                final Cache cache = adapter.getItem(position);
                Bundle mBundle = new Bundle();
                // The cache's vid is passed as the albumId argument of the album page.
                mBundle.putInt("albumId", cache.getVid());
                setContentFragment(AlbumFragment.class, "AlbumFragment", mBundle);

            }

            @Override
            public void onActionClick(int position) {
                // The action button reacts only when the download has finished; for any other
                // status it does nothing.
                final Cache cache = adapter.getItem(position);
                final DownloadResource r = downloadExecutor.getDownloadResource(cache);
                if (r.getStatus() == DownloadResource.FINISHED) {
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("albumId", cache.getVid());
                    setContentFragment(AlbumFragment.class, "AlbumFragment", mBundle);
                }
            }

            @Override
            public void onStatusClick(int position) {
                final Cache cache = adapter.getItem(position);
                // r is read once to pick the branch; start and stop are each handed a resource
                // looked up again for the same cache.
                final DownloadResource r = downloadExecutor.getDownloadResource(cache);
                // status 4 opens the album; 2 and 3 start the download, 0 and 1 stop it
                if (r.getStatus() == DownloadResource.FINISHED) {
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("albumId", cache.getVid());
                    setContentFragment(AlbumFragment.class, "AlbumFragment", mBundle);
                } else if (r.getStatus() == DownloadResource.STOPPED ||
                        r.getStatus() == DownloadResource.FAILED) {
                    downloadExecutor.start(downloadExecutor.getDownloadResource(cache));
                } else if (r.getStatus() == DownloadResource.RUNNING ||
                        r.getStatus() == DownloadResource.WAITING) {
                    downloadExecutor.stop(downloadExecutor.getDownloadResource(cache));
                } else {
                    onRetry();
                }
            }
        });
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadCache();
            }
        });
        // This is paired with the unregister in onDestroyView. onStatusChange reads binding and
        // adapter, which must not be reached after the view is torn down.
        downloadExecutor.registerDownloadStatusListener(this);
    }

    public final void showRemoveDialog(Cache cache) {
        // The resource is looked up before the dialog is shown and captured by the confirm
        // handler, which removes the row from the adapter first and then the resource from the
        // executor.
        final DownloadResource r = downloadExecutor.getDownloadResource(cache);
        final DialogBuilder builder = new DialogBuilder(getContext());
        builder.setTitleRes(R.string.delete_dialog_title);
        builder.setMessageRes(R.string.delete_cache_dialog_message);
        builder.setPositiveButton(getString(R.string.action_yes),
                view -> {
                    adapter.remove(cache);
                    downloadExecutor.remove(r);
                    showToast(R.string.toast_delete_success);

                });

        builder.setNegativeButton(getString(R.string.action_no),
                view -> {

                });

        builder.show(getChildFragmentManager(), "AlertFragment");
    }

    public final void onRetry() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A new loader is made for each view, since onDestroyView drops the previous one.
        loader = new AsyncLoader();
        loadCache();
    }

    public final void loadCache() {
        // The full loading prompt is shown even when a pull-to-refresh started this load.
        binding.promptView.showLoading();
        loader.execute(new AsyncLoader.Callback<List<Cache>>() {
            @Override
            public List<Cache> doInBackground(String s) {
                // Builds one Cache per resource in the executor's order: three resources give
                // three rows, and none gives an empty list that showCaches turns into the empty
                // prompt.
                List<Cache> list = new ArrayList<>();
                List<DownloadResource> l = downloadExecutor.getDownloadResource();
                for (int i = 0; i < l.size(); i++) {
                    Cache cache = downloadExecutor.getDownloadModel(l.get(i));
                    list.add(cache);
                }
                return list;
            }

            @Override
            public void onResult(List<Cache> list) {
                // The load can finish after the view is gone, when binding and adapter have been
                // set to null.
                if (isEnable()) {
                    showCaches(list);
                    // refresh each item's download state once the list has been filled
                    binding.listView.postDelayed(() -> {
                        // The view may be gone by then, with binding and adapter set to null.
                        if (!isEnable()) {
                            return;
                        }
                        for (int i = 0; i < list.size(); i++) {
                            // Each loaded cache is paired with the executor's current resource for
                            // it, so rows show the state at this moment rather than at load time.
                            adapter.refreshItemStatus(binding.listView, list.get(i), downloadExecutor.getDownloadResource(list.get(i)));
                        }
                    }, 100);

                }
            }
        });
    }

    public final void showCaches(List<Cache> list) {
        // A null or empty list leaves earlier adapter rows in place; finishRefresh below runs on
        // both paths so a pull-to-refresh always ends.
        if (list == null || list.isEmpty()) {
            binding.promptView.showEmpty();
        } else {
            adapter.clearAddAll(list);
            binding.promptView.showContent();
        }
        binding.refreshLayout.finishRefresh();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews sets up adapter before initData loads the data that fills it.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onActivityCreated, so the executor is ready when initViews
        // registers this fragment and when loadCache reads from it.
        downloadExecutor = Mp3DownloadExecutor.getInstance(app);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = AdsListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Unregister before binding and adapter are cleared, so late status callbacks cannot
        // reach them.
        downloadExecutor.unregisterDownloadStatusListener(this);
        super.onDestroyView();
        // A load still running is not cancelled; its onResult is filtered by isEnable instead.
        loader = null;
        adapter = null;
        binding = null;
    }

    @Override
    public void onStatusChange(DownloadResource downloadResource, int i) {
        Log.d(TAG, "download:" + downloadResource.getFileName() + " status=" + downloadResource.getStatus() + ",progress=" + downloadResource.getProgress());
        if (isEnable()) {
            // The resource is mapped back to its Cache model and only that entry is refreshed,
            // instead of reloading the whole list.
            Cache cache = downloadExecutor.getDownloadModel(downloadResource);
            adapter.refreshItemStatus(binding.listView, cache, downloadResource);
        }
    }
}
