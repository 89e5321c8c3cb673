/*
 * Shows the signed-in user's profile from AccountManager and lets each field open an editor or log
 * out. onCreateView inflates the binding, then onActivityCreated runs initViews, which gives each
 * view a click handler, and initData, which reads the user and fills the views through bindUser.
 * Field clicks open UserEditFragment with a "field" argument naming what to edit.
 */
package app.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.account.AccountManager;
import app.ui.binding.AlbumItemBinding;

import mobi.brisatia.mobile.view.R;
import com.jaltenia.app.fragment.user.UserEditFragment;
import com.jaltenia.app.model.User;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.sdk.image.ImageLoader;

public class UserInfoFragment extends BaseContentFragment {

    private AlbumItemBinding binding;

    @Override
    public void findViews(View view) {
    }

    /**
     * 将个人信息绑定到对应 View
     */
    private void bindUser(User user) {
        // The view names do not match their content: updateTime holds the nickname, title the
        // birthday, subtitle the email, author the mobile number and playCount the gender label.
        binding.updateTime.setText(user.getNickname());
        binding.title.setText(user.getBirthday());
        binding.subtitle.setText(user.getEmail());
        binding.author.setText(user.getMobile());
        binding.playCount.setText(genderLabel(user.getGender()));
        ImageLoader.getInstance().displayImageCircle(user.getAvatar(), R.drawable.actionbar_avatar, binding.cover);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.user_info_title);
        // Each handler's "field" value matches what bindUser puts in that view, so moving a field
        // to another view means changing both places.
        binding.cover.setOnClickListener(v -> {
            Bundle bundle =new Bundle();
            bundle.putString("field","avatar");
            setContentFragment(UserEditFragment.class,bundle);
        });
        binding.updateTime.setOnClickListener(v -> {
            Bundle bundle =new Bundle();
            bundle.putString("field","nickname");
            setContentFragment(UserEditFragment.class,bundle);
        });
        binding.subtitle.setOnClickListener(v -> {
            Bundle bundle =new Bundle();
            bundle.putString("field","email");
            setContentFragment(UserEditFragment.class,bundle);
        });
        binding.playCount.setOnClickListener(v -> {
            Bundle bundle =new Bundle();
            bundle.putString("field","gender");
            setContentFragment(UserEditFragment.class,bundle);
        });
        binding.title.setOnClickListener(v -> {
            Bundle bundle =new Bundle();
            bundle.putString("field","birthday");
            setContentFragment(UserEditFragment.class,bundle);
        });
        binding.author.setOnClickListener(v -> {
            Bundle bundle =new Bundle();
            bundle.putString("field","mobile");
            setContentFragment(UserEditFragment.class,bundle);
        });

        // The duration view is the logout control: it logs out through AccountManager, then calls
        // popBackStack.
        binding.duration.setOnClickListener(v -> {

            AccountManager.getInstance(getContext()).logout();
            popBackStack();
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The user is read only here, so the views show what AccountManager returns when initData
        // runs.
        AccountManager accountManager=AccountManager.getInstance(getContext());
        bindUser(accountManager.getUser());
    }

    /**
     * Gender 0 and 1 each get their own label; any other value, such as -1 or 2, gets the third,
     * fallback label.
     */
    private String genderLabel(int gender) {
        if (gender == 0) return "男";
        if (gender == 1) return "女";
        return "未知";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = AlbumItemBinding.inflate(inflater, container, false);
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
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView inflates a fresh binding for the next view, so nothing here keeps the old
        // views.
        binding=null;
    }
}
