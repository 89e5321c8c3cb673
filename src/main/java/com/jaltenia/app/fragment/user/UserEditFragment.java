/*
 * Edits one profile field, whose name comes from the "field" argument read in onCreate.
 * onActivityCreated runs initViews, which attaches pickers for birthday and gender, and then
 * initData, which creates the request helper and fills the editor from the stored user through
 * setupFieldEditor. The save menu item sends the field name and the input's text through
 * updateUser. On success the returned user replaces the stored one and the screen pops back.
 * onDestroyView releases the request subscriptions before dropping apiRequest and binding.
 */
package com.jaltenia.app.fragment.user;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.account.AccountManager;
import app.ui.binding.EditBinding;
import app.ui.adapter.ActionAdapter;

import mobi.brisatia.mobile.view.R;
import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.model.Action;
import com.jaltenia.app.model.User;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.view.CommonAlertDialog;
import mobi.brisatia.mobile.view.CommonLoadingDialog;
import mobi.brisatia.mobile.view.DateTimePicker;

public class UserEditFragment extends BaseContentFragment{
    public EditBinding binding;
    /**
     * One of "mobile", "avatar", "email", "nickname", "gender" or "birthday"; it picks the editor
     * setup, which picker opens and the key sent on save.
     */
    public String fieldName;
    /**
     * Created in initData, so updateUser only works after onActivityCreated has run.
     */
    public RxApiRequest apiRequest;
    public UserEditFragment() {
        super();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        apiRequest=new RxApiRequest();
        setupFieldEditor(AccountManager.getInstance(getContext()).getUser());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(getString(R.string.user_user_setting));
        // Tapping the hint opens the picker for birthday or gender, and other fields ignore the
        // tap. The date picker starts from the stored birthday, not from the text currently in the
        // input.
        binding.hintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.equals("birthday",fieldName)){
                    DateTimePicker.setDate(getContext(), AccountManager.getInstance(getContext()).getUser().getBirthday(), new DateTimePicker.OnDateSetListener() {
                        @Override
                        public void OnDateSet(String date) {
                            binding.inputText.setText(date);
                        }
                    });
                }else if(TextUtils.equals("gender",fieldName)){
                    showGenderDialog();
                }
            }
        });
        binding.inputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checking hasFocus keeps the picker from reopening when the input loses focus.
                if(hasFocus&&TextUtils.equals("birthday",fieldName)){
                    DateTimePicker.setDate(getContext(), AccountManager.getInstance(getContext()).getUser().getBirthday(), new DateTimePicker.OnDateSetListener() {
                        @Override
                        public void OnDateSet(String date) {
                            binding.inputText.setText(date);
                        }
                    });
                }else if(hasFocus&&TextUtils.equals("gender",fieldName)){
                    showGenderDialog();
                }
            }
        });
    }

    /**
     * Sends field and value for the current user id; the loader's onStart shows a loading dialog,
     * and onSuccess and onFailure close it.
     */
    public final void updateUser(String field, String value) {
        apiRequest.subscriberGson(
                apiRequest.api(getContext()).userEdit(AccountManager.getInstance(getContext()).getUserId(),field, value)
                , true, new OnDataLoader<User>() {
                    // Stays null when onStart ran while the fragment was not enabled, so both
                    // result callbacks check it before dismissing.
                    public CommonLoadingDialog loadingDialog;

                    @Override
                    public void onSuccess(User data) {
                        Log.d(TAG, "userEdit success!");
                        if (isEnable()) {
                            showToast(R.string.common_success);
                            // Stores the returned user before the back stack is popped, so the
                            // screen returned to reads the new value.
                            AccountManager.getInstance(getContext()).setUser(data);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            popBackStack();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        Log.d(TAG, "userEdit onFailure :" + errorCode + "," + msg);
                        if (isEnable()) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // On failure the screen stays open with the edited text and shows the
                            // returned message, so the user can try again.
                            showToast(msg);
                        }

                    }

                    @Override
                    public void onStart() {
                        Log.d("userEdit onStart");
                        if (isEnable()) {
                            loadingDialog = CommonLoadingDialog.show(getContext());
                        }
                    }
                });
    }
    /**
     * fieldName must be non-null, since a switch on a null String throws NullPointerException; an
     * unknown name matches no case and leaves the title, hint and input as they were. Each case
     * sets the title, enables the input, labels the hint and seeds the input from user.
     */
    public final void setupFieldEditor(User user) {
        switch (fieldName) {
            case "mobile":
                setTitle(getString(R.string.user_user_setting) + getString(R.string.user_mobile));
                binding.inputText.setEnabled(true);
                binding.hintText.setText(getString(R.string.user_mobile) + ":  ");
                binding.inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
                binding.inputText.setText(user.getMobile());
                break;
            case "avatar":
                setTitle(getString(R.string.user_user_setting) + getString(R.string.user_avatar));
                binding.inputText.setEnabled(true);
                binding.hintText.setText(getString(R.string.user_select_your_avatar) + ":  ");
                binding.inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The avatar field starts empty instead of showing a stored value.
                binding.inputText.setText(null);
                break;
            case "email":
                setTitle(getString(R.string.user_user_setting) + getString(R.string.user_email));
                binding.inputText.setEnabled(true);
                binding.hintText.setText(getString(R.string.user_email) + ":  ");
                binding.inputText.setInputType(InputType.TYPE_CLASS_TEXT);
                binding.inputText.setText(user.getEmail());
                break;
            case "nickname":
                setTitle(getString(R.string.user_user_setting) + getString(R.string.user_nickname));
                binding.inputText.setEnabled(true);
                binding.hintText.setText(getString(R.string.user_nickname) + ":  ");
                binding.inputText.setInputType(InputType.TYPE_CLASS_TEXT);
                binding.inputText.setText(user.getNickname());
                break;
            case "gender":
                setTitle(getString(R.string.user_user_setting) + getString(R.string.user_gender));
                binding.inputText.setEnabled(true);
                binding.hintText.setText(getString(R.string.user_gender) + ":  ");
                // The input holds the numeric code (0, 1 or 2), which save sends as the value.
                binding.inputText.setText(String.valueOf(user.getGender()));
                break;
            case "birthday":
                setTitle(getString(R.string.user_user_setting) + getString(R.string.user_birthday));
                binding.inputText.setEnabled(true);
                binding.hintText.setText(getString(R.string.user_birthday) + ":  ");
                binding.inputText.setInputType(InputType.TYPE_CLASS_DATETIME);
                binding.inputText.setText(user.getBirthday());
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        // initViews runs before initData, so the listeners exist before setupFieldEditor fills the
        // input, and apiRequest only exists once initData has run.
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fieldName = getArguments().getString("field");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = EditBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(apiRequest!=null){
            // Subscriptions are released through apiRequest while the reference still exists,
            // before it is set to null below.
            apiRequest.unAllSubscription();
        }
        apiRequest = null;
        binding = null;
    }
    @Override
    public void findViews(View view) {

    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // Id 1 is the value onMenuActionSelected checks to trigger the save.
        menu.addMenu(1, R.string.common_save, R.drawable.action_save, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        if (item.getId() == 1) {
            // Sends the input text as it stands, so gender goes out as its numeric code and
            // birthday as the picker's date string.
            updateUser(fieldName, binding.inputText.getText().toString());
        }
        // The base handler still runs for every item, including save.
        return super.onMenuActionSelected(item);
    }

    /**
     * Lists three actions with the codes 0, 1 and 2; a tap closes the dialog before the input is
     * updated.
     */
    public final void showGenderDialog() {
        final ActionAdapter adapter = new ActionAdapter();
        final List<Action> actions = new ArrayList<>();
        // The chosen value, the numeric code, goes into the input.
        actions.add(new Action("男", "0"));
        actions.add(new Action("女", "1"));
        actions.add(new Action("未知", "2"));
        adapter.addAll(actions);
        final CommonAlertDialog dialog = CommonAlertDialog.creatDialog(getActivity());
        dialog.setTitle(null);
        dialog.setListViewInfo(adapter, new CommonAlertDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                binding.inputText.setText(adapter.getItem(position).getValue());
            }
        });
        dialog.show();
        // Cancel settings are applied after show(); back or an outside tap closes the dialog
        // without changing the input.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }
    /**
     * Maps 0 and 1 to the first two labels used in the gender dialog, and any other number, such
     * as 2 or -1, to the third.
     */
    public final String getGenderLabel(int gender) {
        String gender_str = "未知";
        if (gender == 0) {
            gender_str = "男";
        } else if (gender == 1) {
            gender_str = "女";
        }
        return gender_str;
    }
}
