/*
 * Builds the About screen: version and build text, device ID, links to legal texts, store rating,
 * sharing, a hidden app-info dialog and an upgrade check. onCreate fetches the upgrade service,
 * onCreateView inflates the binding, and onActivityCreated wires the views and then creates the
 * RxApiRequest that checkUpgrade uses. The upgrade check shows a loading dialog, compares
 * versions, and then shows either an upgrade dialog, which may be forced, or a toast.
 * onDestroyView unsubscribes the request and drops the service, request and binding, and initData
 * fetches them again for a rebuilt view.
 */
package com.jaltenia.app.fragment.more;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.account.AccountManager;
import app.ui.binding.ScrollContentBinding;
import app.ui.info.LegalTextFragment;
import app.ui.info.MessageDialogFragment;
import app.util.AppNavigator;
import app.util.CheckinUtils;
import app.util.NetworkUtils;
import app.helper.ShareUtils;

import mobi.brisatia.mobile.view.R;
import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.model.Upgrade;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.upgrade.UpgradeService;
import mobi.brisatia.mobile.utils.DeviceInfo;
import mobi.brisatia.mobile.utils.StringUtils;
import mobi.brisatia.mobile.view.CommonLoadingDialog;

public class AboutFragment extends BaseContentFragment {
    public ScrollContentBinding binding;
    public UpgradeService upgradeService;
    public RxApiRequest apiRequest;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        upgradeService = (UpgradeService) getAppService("UpgradeService");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = ScrollContentBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        upgradeService = null;
        // Unsubscribes any pending requests before the reference is dropped.
        if (null != apiRequest) apiRequest.unAllSubscription();
        apiRequest = null;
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
        apiRequest = new RxApiRequest();
        // onDestroyView drops the service, and a rebuilt view does not run onCreate again.
        upgradeService = (UpgradeService) getAppService("UpgradeService");
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void initViews(Bundle bundle) {
        setTitle(R.string.profile_about);
        // The hint string takes three arguments: the app version, plus BUILD_DATE and CHANNEL_ID
        // from the app's metadata.
        binding.titleView.setText(getString(R.string.about_tips_hint, DeviceInfo.getAppVersion(getContext()),
                DeviceInfo.getAppMetaData(getContext(), "BUILD_DATE"), DeviceInfo.getAppMetaData(getContext(), "CHANNEL_ID")));
        // The app info dialog opens after two taps on the version
        binding.actionView.setClickTimes(2);
        binding.actionView.setOnClickListener(v -> {
            showAppInfo();
        });
        Log.e(TAG, "getAppVersion=" + DeviceInfo.getAppVersion(getContext()));
        binding.actionView.setText(getString(R.string.app_name_with_version, getString(R.string.app_name), DeviceInfo.getAppVersion(getContext())));
        // The shown text is the whole formatted profile_device_id string. The copy handler below
        // copies this full text, not only the bare ID.
        binding.valueView.setText(String.format(getString(R.string.profile_device_id), DeviceInfo.getDeviceId(getContext())));
        binding.footerTwoView.setOnClickListener(v -> {
            checkUpgrade();
        });
        binding.footerView.setOnClickListener(v -> {
            Bundle b = new Bundle();
            b.putString("type", "terms");
            setContentFragment(LegalTextFragment.class, b);
        });
        binding.labelView.setOnClickListener(v -> {
            Bundle b = new Bundle();
            b.putString("type", "privacy");
            setContentFragment(LegalTextFragment.class, b);
        });
        binding.subtitleView.setOnClickListener(v -> {
            Bundle b = new Bundle();
            b.putString("type", "copyright");
            setContentFragment(LegalTextFragment.class, b);
        });
        binding.valueTwoView.setOnClickListener(v -> {
            Bundle b = new Bundle();
            b.putString("type", "license");
            setContentFragment(LegalTextFragment.class, b);
        });

        binding.detailView.setOnClickListener(v -> {
            // Opens the store page for this app's package and records a "star" score action under
            // the current check-in key.
            AppNavigator.openUrl(getActivity(), "market://details?id=" + getActivity().getPackageName());
            AccountManager.getInstance(getContext()).scoreAction(CheckinUtils.getCheckinKey(), "star");
        });
        // Shares a text built from the app name and the share URL in a bottom sheet.
        binding.extraView.setOnClickListener(v -> {
            ShareFragment.newInstance(getString(R.string.share_content, getString(R.string.app_name), ShareUtils.getShareUrl(getContext())))
                    .show(getChildFragmentManager(), "ShareBottomFragment");
        });
        binding.valueView.setOnClickListener(v -> {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("deviceId", binding.valueView.getText().toString()));
            showToast(getString(R.string.profile_device_id_copy));
        });

    }

    // Dialog with build details and the app's network traffic in MB
    public final void showAppInfo() {
        // Traffic is counted for the app's own UID and divided by 1024*1024. For example,
        // 5,242,880 received bytes show as 5.0MB, and the total line is rx plus tx.
        int uid = getContext().getApplicationInfo().uid;
        float rx = TrafficStats.getUidRxBytes(uid) * 1.0f / (1024 * 1024);
        float tx = TrafficStats.getUidTxBytes(uid) * 1.0f / (1024 * 1024);
        String config_info = DeviceInfo.getAppStringMetaData(getContext(), "BUILD_INFO");
        // BUILD_INFO must hold at least one comma. The text before the first comma is the VCS
        // revision, and the text after it, up to any next comma, is the build time.
        String vcs = config_info.split(",")[0];
        String time = config_info.split(",")[1];
        String vcs_info = new StringBuilder().append("[vcs r  ] : ").append(vcs).append("\n").toString();
        String time_info = new StringBuilder().append("[time   ] : ").append(time).append("\n").toString();

        // Seven positional arguments fill the pattern, with the mode fixed to Release and the db
        // version to 1. The VCS and time lines are joined into the pattern text itself rather than
        // passed as arguments.
        String text = String.format("[mode   ] : %1$s \n[version] : %2$s \n[db ver ] : %3$s \n[channel] : %4$s \n" + vcs_info + time_info + "[rx     ] : %5$s \n[tx     ] : %6$s \n[total  ] : %7$s \n",
                "Release",
                DeviceInfo.getAppVersion(getContext()),
                1,
                DeviceInfo.getAppMetaData(getContext(), "CHANNEL_ID"),
                String.format("%.1f", rx) + "MB",
                String.format("%.1f", tx) + "MB",
                String.format("%.1f", rx + tx) + "MB");
        MessageDialogFragment.DialogBuilder builder = new MessageDialogFragment.DialogBuilder(getContext());
        builder.setTitleRes(R.string.common_dialog_title);
        builder.setMessage(text);
        builder.setPositiveButton(getString(R.string.common_confirm), new MessageDialogFragment.ClickListener() {
            @Override
            public void onClick(View view) {

            }

        });

        // Shown under the tag AlertFragment in the child fragment manager, the same tag the
        // upgrade dialog uses.
        builder.build().show(getChildFragmentManager(), "AlertFragment");


    }

    /**
     * Shows the upgrade description. When forceUpdate is true, the dialog cannot be cancelled and
     * has no cancel button, leaving confirm as its only button.
     */
    public final void showUpgradeDialog(Upgrade upgrade, final boolean forceUpdate) {
        MessageDialogFragment.DialogBuilder builder = new MessageDialogFragment.DialogBuilder(getContext());
        builder.setTitleRes(R.string.common_dialog_upgrade_title);
        builder.setMessage(upgrade.getDescription());
        builder.setCancelable(!forceUpdate);
        builder.setPositiveButton(getString(R.string.common_confirm), new MessageDialogFragment.ClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, confirm opens the network settings instead. Otherwise the upgrade
                // service is asked to upgrade from the upgrade's download URL under the app name.
                if (NetworkUtils.isOffline(getContext())) {
                    AppNavigator.openNetworkSettings(getActivity());
                } else {
                    upgradeService.upgrade(getActivity().getString(R.string.app_name), upgrade.getDownloadUrl(), true);
                }
            }

        });
        if (!forceUpdate) {
            builder.setNegativeButton(getString(R.string.common_cancel), new MessageDialogFragment.ClickListener() {
                @Override
                public void onClick(View view) {

                }

            });
        }
        builder.build().show(getChildFragmentManager(), "AlertFragment");
    }

    public void checkUpgrade() {
        // apiRequest is created in initData, so this works only after onActivityCreated; the click
        // that triggers it is wired in initViews.
        apiRequest.subscriberGson(apiRequest.api(getContext(),false).upgrade(), false, new OnDataLoader<Upgrade>() {
            private CommonLoadingDialog loadingDialog;

            @Override
            public void onStart() {
                // The loading dialog is created only if the fragment was enabled at start. The
                // later dismiss calls repeat the isEnable check.
                if (isEnable()) loadingDialog = CommonLoadingDialog.show(getActivity(), R.string.common_waiting);
            }

            @Override
            public void onSuccess(Upgrade result) {
                Log.d(TAG, "upgrade success!");
                if (isEnable()) {
                    loadingDialog.dismiss();

                    // A negative compareVersion of the installed version against the latest opens
                    // the upgrade dialog. It is forced when the installed version also compares
                    // below the minimum version; otherwise the upgrade_ignore toast shows.
                    if (StringUtils.compareVersion(DeviceInfo.getAppVersion(getActivity()), result.getVersion()) < 0) {
                        // Below the minimum version the upgrade is forced
                        showUpgradeDialog(result, StringUtils.compareVersion(DeviceInfo.getAppVersion(app), result.getMinVersion()) < 0);
                    } else {
                        showToast(R.string.upgrade_ignore);
                    }
                }
            }

            @Override
            public void onFailure(String error, String message) {
                Log.d(TAG, "upgrade:" + error + "," + message);
                if (isEnable()) loadingDialog.dismiss();
                // The server message is toasted even when the isEnable check above fails.
                showToast(message);
            }

        });

    }
}
