/*
 * Shows the login screen, whose only sign-in path is a device-based login. initViews hides the
 * action bar and wires four views: cover goes back, playButton calls autoLogin, and title and
 * subtitle open LegalTextFragment with type "privacy" or "terms". autoLogin sends the device id
 * with the literal type "device". On success AccountManager.onLoginSuccess receives the user and
 * the screen goes back; on failure the message is shown as a toast.
 */
package com.jaltenia.app.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.account.AccountManager;
import app.ui.binding.BannerItemBinding;
import app.ui.info.LegalTextFragment;

import mobi.brisatia.mobile.view.R;
import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.model.User;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.DeviceInfo;
import mobi.brisatia.mobile.view.CommonLoadingDialog;

public class UserLoginFragment extends BaseContentFragment{
    /**
     * Created in initData, which runs after initViews, and released in onDestroyView.
     */
    public RxApiRequest apiRequest;
    public BannerItemBinding binding;
    public UserLoginFragment() {
        super();
    }
    /**
     * The loader's onStart opens a loading dialog only when the fragment is enabled, and both
     * result callbacks dismiss that same dialog before acting.
     */
    public void autoLogin() {
        apiRequest.subscriberGson(apiRequest.api(getContext()).autoLogin(DeviceInfo.getDeviceId(getContext()),"device")
                , true, new OnDataLoader<User>() {

                    public CommonLoadingDialog loadingDialog;

                    @Override
                    public void onSuccess(User data) {
                        Log.d(TAG, "autoLogin success!");
                        if (isEnable()) {
                            loadingDialog.dismiss();
                            AccountManager.getInstance(getContext()).onLoginSuccess(data);
                            // Going back through the activity closes the login screen once the
                            // account is recorded.
                            getActionBarActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        Log.d(TAG, "errorCode:" + errorCode + "," + msg);
                        if (isEnable()) {
                            loadingDialog.dismiss();
                            showToast(msg);
                        }

                    }

                    @Override
                    public void onStart() {
                        Log.d("autoLogin onStart");
                        if (isEnable()) {
                            loadingDialog = CommonLoadingDialog.show(getContext());
                        }

                    }
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        apiRequest=new RxApiRequest();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.common_login);
        // With the action bar hidden, the cover's click handler is this screen's own way back.
        getActionBarActivity().setActionbarShow(false);
        binding.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActionBarActivity().onBackPressed();
            }
        });
        binding.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoLogin();
            }
        });
        binding.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "type" value tells LegalTextFragment which text to show; the subtitle
                // handler does the same with "terms".
                Bundle bundle=new Bundle();
                bundle.putString("type","privacy");
                setContentFragment(LegalTextFragment.class,bundle);
            }
        });
        binding.subtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("type","terms");
                setContentFragment(LegalTextFragment.class,bundle);
            }
        });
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding=BannerItemBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are released through apiRequest while the reference still exists, before
        // it is set to null below.
        if(apiRequest!=null){
            apiRequest.unAllSubscription();
        }
        apiRequest = null;
        binding=null;
    }
}
