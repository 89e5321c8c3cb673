/*
 * Shows guide text fetched from the API, the user's current score, and a button that either opens
 * the login page or plays a rewarded video. When the video reports a result, a score action named
 * "adVideo" is sent through AccountManager. onCreate takes the RewardVideo instance;
 * onActivityCreated runs initViews before initData, which creates the request, loads the guide and
 * preloads an ad. A menu item opens ScoreFragment, and onResume rewrites the score so it is
 * current when the user comes back.
 */
package app.ui.info;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.account.AccountManager;
import app.ui.binding.ButtonBarBinding;
import app.fragment.library.ScoreFragment;

import mobi.brisatia.mobile.view.R;
import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;

import ext.sdk.lib.core.channel.RewardVideo;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

public class GuideFragment extends BaseContentFragment {
    public ButtonBarBinding binding;
    public RxApiRequest request;
    /**
     * Taken from RewardVideo.getInstance() in onCreate, so it exists before initData preloads and
     * before any click.
     */
    public RewardVideo adHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adHelper = RewardVideo.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = ButtonBarBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void findViews(View view) {
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        request = new RxApiRequest();
        loadGuide();
        adHelper.load(getActivity());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.guide);
        // Concatenating with an empty string hands setText a string whatever type getScore()
        // returns.
        binding.secondText.setText("" + AccountManager.getInstance(getContext()).getUser().getScore());
        binding.button.setOnClickListener(v -> {
            // Logged-out users are sent to login and see no ad.
            if (!AccountManager.getInstance(getContext()).isLoggedIn()) {
                AccountManager.getInstance(getContext()).openLoginPage(getContext());
            } else {
                showRewardAd();
            }
        });
    }

    public final void showRewardAd() {
        // The ad is loaded again on every click before being shown.
        adHelper.load(getActivity());
        // The callback ignores the result and reports the current Unix time in seconds; for
        // example 5,000 ms becomes 5.
        adHelper.show(getActivity(), result -> AccountManager.getInstance(getContext()).scoreAction((int) (System.currentTimeMillis() / 1000), "adVideo"));
    }


    public void loadGuide() {
        request.subscriberGson(request.api(getContext()).guide(), true, new OnDataLoader<String>() {
            @Override
            public void onStart() {
                Log.d("guide onStart");
            }

            @Override
            public void onSuccess(String data) {
                Log.d(TAG, "guide success!");
                // The guide arrives as HTML and is rendered with Html.fromHtml; on failure it is
                // only logged and the text stays as it was.
                binding.firstText.setText(Html.fromHtml(data));
            }

            @Override
            public void onFailure(String code, String err) {
                Log.d(TAG, "guide:" + code + "," + err);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // request is created only in initData, so it may still be null here.
        if (request != null) {
            request.unAllSubscription();
        }
        request = null;
        binding = null;
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // Id 1 is the value onMenuActionSelected checks to open the score list.
        menu.addMenu(1, R.string.title_Add_Score, R.drawable.ic_account_fill, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        if (item.getId() == 1 && isEnable()) {
            this.setContentFragment(ScoreFragment.class, null);
        }
        return super.onMenuActionSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rewritten on each resume so a score changed elsewhere shows here.
        binding.secondText.setText("" + AccountManager.getInstance(getContext()).getUser().getScore());
    }
}
