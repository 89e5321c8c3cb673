/*
 * Builds the settings screen: three switches stored in the session, a cache-clearing row with a
 * confirm dialog, and rows that open SettingsFragment2 for font, language and theme. The cache
 * manager is fetched in onCreate and again in initData, and onActivityCreated wires the views
 * before initData runs. Clearing goes through an AsyncLoader whose background step first measures
 * the cache size, so the freed amount can be shown. It then empties the cache manager, the image
 * loader and the API client cache.
 */
package com.jaltenia.app.fragment.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import app.ui.binding.SettingsBinding;
import app.task.AsyncLoader;
import app.ui.info.SettingsFragment2;
import app.ui.info.MessageDialogFragment;

import mobi.brisatia.mobile.view.R;
import com.jaltenia.app.api.ApiRetrofit;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.service.cache.CacheManager;
import mobi.brisatia.mobile.utils.FileUtils;

public class SettingsFragment extends BaseContentFragment {
    public SettingsBinding binding;
    public CacheManager cacheManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs before initData, so the switches and rows are bound before the manager is
        // fetched again. runClearCache is only reached through those handlers, which fire after
        // initData.
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cacheManager = (CacheManager) getAppService("CacheManager");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = SettingsBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view. initData fetches it again, and runClearCache works from its own
        // copy.
        cacheManager = null;
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
    }

    @Override
    public void findViews(View view) {

    }

    @Override
    public void initData(Bundle bundle) {
        // onDestroyView drops the manager, and a rebuilt view does not run onCreate again.
        cacheManager = (CacheManager) getAppService("CacheManager");
    }

    @Override
    public void initViews(Bundle bundle) {
        setTitle(R.string.profile_settings);
        // The row holding the debug switch is hidden, yet the switch is still bound below.
        binding.rowSecond.setVisibility(View.GONE);

        // Each switch shows true until its key has been saved once; the application saves the
        // debug key as false at the first start.
        binding.switchSecond.setChecked(getSession().getBoolean("settings_debug", true));
        // The listener is set after setChecked, so restoring the saved value neither writes it
        // back nor clears the cache.
        binding.switchSecond.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                getSession().saveBoolean("settings_debug", b);
                // Changing the debug switch also clears every cache, without a toast.
                runClearCache(false);
            }
        });
        // The history and cache switches only save their value; nothing here acts on it right
        // away.
        binding.switchThird.setChecked(getSession().getBoolean("settings_history", true));
        binding.switchThird.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                getSession().saveBoolean("settings_history", b);
            }
        });
        binding.switchFirst.setChecked(getSession().getBoolean("settings_cache", true));
        binding.switchFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                getSession().saveBoolean("settings_cache", b);
            }
        });
        // Opens a confirm dialog; clearing with a toast starts only after the user confirms.
        binding.titleSecond.setOnClickListener(v -> showClearCacheDialog());
        binding.titleFourth.setOnClickListener(v -> {
            // The font, language and theme rows open the same SettingsFragment2 and differ only in
            // the "type" argument.
            Bundle b = new Bundle();
            b.putString("type", "font");
            setContentFragment(SettingsFragment2.class, "ActionFragment", b);
        });
        binding.titleSixth.setOnClickListener(v -> {
            Bundle b = new Bundle();
            b.putString("type", "language");
            setContentFragment(SettingsFragment2.class, "ActionFragment", b);
        });
        binding.titleSeventh.setOnClickListener(v -> {
            Bundle b = new Bundle();
            b.putString("type", "theme");
            setContentFragment(SettingsFragment2.class, "ActionFragment", b);
        });

    }

    // Clears the caches in the background; the freed size is shown when toast is set
    public final void runClearCache(boolean toast) {
        // Kept for the background work, which may outlive this view.
        final CacheManager cacheManager = this.cacheManager;
        final AsyncLoader loader = new AsyncLoader();
        loader.execute(new AsyncLoader.Callback<String>() {
            @Override
            public String doInBackground(String param) {
                // The size is read before clearCache, so result is the freed amount as text from
                // FileUtils.formatSize. The image and API caches are cleared as well but are not
                // counted.
                String result = FileUtils.formatSize(cacheManager.size());
                cacheManager.clearCache();
                ImageLoader.getInstance().clear();
                ApiRetrofit.getInstance().clearCache();
                return result;
            }

            @Override
            public void onResult(String result) {
                // The toast is skipped for silent clears, and also when the fragment is no longer
                // enabled by the time the background work ends.
                if (toast && isEnable())
                    showToast(String.format(getString(R.string.clear_cache_success),result));
            }
        });
    }

    /**
     * Confirm clears the caches with a toast, and cancel does nothing more.
     */
    public final void showClearCacheDialog() {
        MessageDialogFragment.DialogBuilder builder = new MessageDialogFragment.DialogBuilder(getContext());
        builder.setTitleRes(R.string.common_dialog_title);
        builder.setMessageRes(R.string.clear_cache_ask);
        builder.setPositiveButton(getString(R.string.common_confirm), new MessageDialogFragment.ClickListener() {
            @Override
            public void onClick(View view) {
                runClearCache(true);
            }

        });

        builder.setNegativeButton(getString(R.string.common_cancel), new MessageDialogFragment.ClickListener() {
            @Override
            public void onClick(View view) {
            }

        });

        // Uses the AlertFragment tag in the child fragment manager.
        builder.build().show(getChildFragmentManager(), "AlertFragment");
    }

}
