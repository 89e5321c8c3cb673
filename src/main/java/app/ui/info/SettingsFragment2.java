/*
 * Lets the user pick one value for the setting group named by the "type" argument. initViews puts
 * the adapter in single-selection mode and installs the click handler; initData then loads that
 * group's options from ConfigStore, marks the stored choice and adds the group name to the title.
 * A new choice is saved in the session under "settings_" plus the type, and the activity is
 * recreated.
 */
package app.ui.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.ui.binding.AdsListBinding;
import app.helper.ConfigStore;
import app.ui.adapter.ActionAdapter;

import mobi.brisatia.mobile.view.R;
import com.jaltenia.app.model.Action;
import com.jaltenia.app.model.Config;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * 设置2
 * Lets the user choose one value for the setting group named by the "type" argument.
 */
public class SettingsFragment2 extends BaseContentFragment {
    public AdsListBinding binding;
    public ActionAdapter adapter;
    public String type;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = AdsListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }


    @Override
    public void findViews(View view) {

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        final Config config = ConfigStore.getConfig(getContext(), type);
        if (config != null && config.getList() != null && !config.getList().isEmpty()) {
            // The stored value is looked up under "settings_" + type; for a type T with nothing
            // saved, the key settings_T falls back to the first option's value.
            applySelection(config.getList(), getSession().getString("settings_" + type, config.getList().get(0).getValue()));
        }
        if (config != null) {
            // Replaces the plain title set in initViews with the same prefix followed by the
            // config's name.
            this.setTitle(getString(R.string.title_settings_sub) + config.getName());
        }
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.title_settings_sub);
        if (adapter == null) {
            adapter = new ActionAdapter();
        }
        adapter.setSelectedMode(true);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Action action = adapter.getItem(position);
                final String value = action.getValue();
                // With nothing saved, the first action counts as chosen, as initData shows it.
                final String oldValue = getSession().getString("settings_" + type, adapter.getItem(0).getValue());
                // Picking the value already in effect does nothing; a different value is saved and
                // the activity is rebuilt.
                if (!TextUtils.equals(value, oldValue)) {
                    getSession().saveString("settings_" + type, value);
                    getActivity().recreate();
                }
            }
        });
    }

    public final void applySelection(List<Action> actions, String value) {
        adapter.clearAddAll(actions);
        // singleSelected receives a new Action that carries only the value, with null as its first
        // argument.
        adapter.singleSelected(new Action(null, value));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view so that initViews creates a new adapter next time.
        adapter = null;
        binding = null;
    }

}
