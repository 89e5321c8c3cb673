/*
 * Builds an account page with a header showing the user's name, score and avatar, entries that
 * open other screens, an app list read from the session, and a settings menu action. initViews
 * wires the click handlers and registers the fragment as an AccountManager listener, and
 * onDestroyView removes it. login, logout and update each rerun updateUserInfo only while isEnable
 * returns true, because that method writes into binding, which onDestroyView sets to null.
 * initData runs after initViews, so the header is filled once the views are wired.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.account.AccountManager;
import app.ui.binding.AppDetailBinding;
import app.ui.info.LegalTextFragment;
import app.fragment.library.ArtistFollowFragment;
import app.fragment.library.CacheFragment;
import app.fragment.library.FavoriteFragment;
import app.fragment.library.PlayHistoryFragment;
import app.fragment.library.ScoreFragment;
import app.ui.user.UserInfoFragment;
import app.util.AppNavigator;
import app.util.CheckinUtils;

import mobi.brisatia.mobile.view.R;
import com.jaltenia.app.fragment.more.AboutFragment;
import com.jaltenia.app.fragment.more.FeedbackFragment;
import com.jaltenia.app.fragment.more.SettingsFragment;
import com.jaltenia.app.model.App;
import com.jaltenia.app.view.AppView;

import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.sdk.image.ImageLoader;

public class MineFragment extends BaseContentFragment implements AccountManager.AccountListener{
    public AppDetailBinding binding;
    @Override
    public void findViews(View view) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        updateUserInfo();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.about);
        binding.adsView.setVisibility(View.VISIBLE);
        binding.adsView.loadAd();
        // A header tap shows logged-in users their profile and sends everyone else to the login
        // page. The same split guards check-in, the guide page and the score list below.
        binding.leftLayout.setOnClickListener(v -> {
            if (AccountManager.getInstance(getContext()).isLoggedIn()) {
                setContentFragment(UserInfoFragment.class, null);
            } else {
                AccountManager.getInstance(getContext()).openLoginPage(getContext());
            }
        });
        binding.developerText.setOnClickListener(v -> {
            if (AccountManager.getInstance(getContext()).isLoggedIn()) {
                // Check-in posts a score action with the value from CheckinUtils and the "checkin"
                // label.
                AccountManager.getInstance(getContext()).scoreAction(CheckinUtils.getCheckinValue(),"checkin");
            } else {
                AccountManager.getInstance(getContext()).openLoginPage(getContext());
            }
        });
        binding.downloadsText.setOnClickListener(v -> {
            setContentFragment(ArtistFollowFragment.class, null);
        });
        // updateUserInfo hides categoryText for logged-out users. This cache entry can therefore
        // only be reached after login, even though the handler itself has no check.
        binding.categoryText.setOnClickListener(v -> {
            setContentFragment(CacheFragment.class, null);
        });
        binding.sizeText.setOnClickListener(v -> {
            setContentFragment(PlayHistoryFragment.class, null);
        });
        // The favorites entry is hidden here and nothing in this class shows it again, so its
        // handler fires only if another caller makes it visible.
        binding.footerText.setVisibility(View.GONE);
        binding.footerText.setOnClickListener(v -> {
            setContentFragment(FavoriteFragment.class, null);
        });
        binding.ratingText.setOnClickListener(v -> {
            setContentFragment(FeedbackFragment.class, null);
        });
        binding.priceText.setOnClickListener(v -> {
            Bundle args = new Bundle();
            // The "type" argument, here "help", tells the legal text screen which text to show.
            args.putString("type", "help");
            setContentFragment(LegalTextFragment.class, args);
        });
        binding.nameText.setOnClickListener(v -> {
            setContentFragment(AboutFragment.class, null);
        });
        binding.versionText.setOnClickListener(v -> {
            if (AccountManager.getInstance(getContext()).isLoggedIn()) {
                AccountManager.getInstance(getContext()).openGuidePage(getContext());
            } else {
                AccountManager.getInstance(getContext()).openLoginPage(getContext());
            }
        });

        binding.summaryText.setOnClickListener(v -> {
            if (AccountManager.getInstance(getContext()).isLoggedIn()) {
                setContentFragment(ScoreFragment.class, null);
            } else {
                AccountManager.getInstance(getContext()).openLoginPage(getContext());
            }
        });
        // Apps are set only when the session already holds the "apps" key. Otherwise the app view
        // keeps its existing content.
        if (getSession().containsKey("apps")) {
            binding.appView.setApps((List<App>) getSession().get("apps"));
        }
        binding.appView.setOnClickActionListener(new AppView.AppClickListener() {
            @Override
            public void onAppClick(App app) {
                AppNavigator.openApp(getActivity(),app.getAppId());
            }
        });
        // This is paired with removeListener in onDestroyView. Without that removal, the listener
        // would outlive the view whose binding it updates.
        AccountManager.getInstance(getContext()).addListener(this);
    }

    public final void updateUserInfo() {
        // When logged out, both header lines show the login prompt. When logged in, one shows the
        // nickname and the other shows the score label followed by the number, for example the
        // label then 120.
        if (!AccountManager.getInstance(getContext()).isLoggedIn()) {
            binding.updatedText.setText(R.string.user_login);
            binding.descriptionText.setText(R.string.user_login);
        } else {
            binding.updatedText.setText(AccountManager.getInstance(getContext()).getUser().getNickname());
            binding.descriptionText.setText(getString(R.string.user_score) + AccountManager.getInstance(getContext()).getUser().getScore());
        }
        // Check-in and cache entries are shown only to logged-in users, so a logout reported
        // through the listener hides them again.
        binding.developerText.setVisibility(AccountManager.getInstance(getContext()).isLoggedIn() ? View.VISIBLE : View.GONE);
        binding.categoryText.setVisibility(AccountManager.getInstance(getContext()).isLoggedIn() ? View.VISIBLE : View.GONE);
        // The avatar is requested whatever the login state, with the default avatar drawable
        // passed alongside it.
        ImageLoader.getInstance().displayImageCircle(AccountManager.getInstance(getContext()).getUser().getAvatar(), R.drawable.user_avatar_default, binding.bannerImage);
    }

    @Override
    public void login() {
        if (isEnable()) {
            updateUserInfo();
        }
    }

    @Override
    public void logout() {
        if (isEnable()) {
            updateUserInfo();
        }
    }

    @Override
    public boolean isCleanStack() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding= AppDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(this.getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void update() {
        if (isEnable()) {
            updateUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops login and logout callbacks from reaching this fragment once
        // its binding is nulled on the next line.
        super.onDestroyView();
        AccountManager.getInstance(getContext()).removeListener(this);
        binding=null;
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        menu.addMenu(Menu.FIRST, R.string.menu_action_setting, R.drawable.ic_mode_cog_white, 0x1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        switch (item.getId()) {
            case Menu.FIRST:
                // Settings opens through replaceFragment, unlike the other entries, which use
                // setContentFragment.
                replaceFragment(SettingsFragment.class);
                break;
        }
        return super.onMenuActionSelected(item);
    }
}
