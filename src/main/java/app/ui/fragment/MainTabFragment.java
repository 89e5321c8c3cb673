/*
 * Drives a bar of five tabs that switch the main content. Each tab view opens its content fragment
 * with a module index from 0 to 4. selectTab marks the view whose index matches as selected, both
 * at start from getCurrentModuleId and whenever onContentChange reports a new position. The play
 * tab opens only when the player already has a current song.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.ui.binding.InfoBinding;

import com.jaltenia.app.fragment.PlayFragment;
import com.jaltenia.app.media.Mp3Player;

import mobi.brisatia.mobile.base.BaseMenuFragment;

public class MainTabFragment extends BaseMenuFragment {
    public InfoBinding binding;

    /**
     * Selects exactly one view when current is 0 to 4: 0 title, 1 detail, 2 value, 3 footer, 4
     * subtitle. Any other value leaves all five views unselected.
     */
    public void selectTab(int current) {
        binding.titleText.setSelected(current == 0);
        binding.detailText.setSelected(current == 1);
        binding.valueText.setSelected(current == 2);
        binding.footerText.setSelected(current == 3);
        binding.subtitleText.setSelected(current == 4);
    }

    @Override
    public void findViews(View view) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        binding.titleText.setOnClickListener(view -> {
            // The last argument is the module index that selectTab later receives, so each
            // listener's index must match its view's position in selectTab.
            setContentFragment(DiscoveryFragment.class, "DiscoveryFragment", null, 0);
        });
        binding.subtitleText.setOnClickListener(view -> {
            setContentFragment(MineFragment.class, "MineFragment", null, 4);
        });
        binding.detailText.setOnClickListener(view -> {
            setContentFragment(RankFragment.class, "RankFragment", null, 1);
        });
        binding.footerText.setOnClickListener(view -> {
            setContentFragment(CategoryFragment.class, "StoreFragment", null, 3);
        });
        binding.valueText.setOnClickListener(view -> {
            // Without a current song the play screen is not opened, and a toast is shown instead.
            if (Mp3Player.getInstance(getContext()).getCurSong() != null) {
                setContentFragment(PlayFragment.class, "PlayFragment", null, 2);
            } else {
                showToast(getString(2131820774));
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Highlights the tab for the module already shown when this bar is set up.
        selectTab(getCurrentModuleId());
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
    }

    @Override
    public void onContentChange(int position) {
        // Content changes can arrive while no view exists. selectTab is skipped then, because it
        // dereferences binding, which onDestroyView sets to null.
        if (getView() != null)
            selectTab(position);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has set binding, which both calls dereference.
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = InfoBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
