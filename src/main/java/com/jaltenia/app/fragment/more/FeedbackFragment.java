/*
 * Inflates an edit form, wires its action button to send, and posts the user id with the two
 * inputs to the feedback API through RxApiRequest. At start the callbacks show a loading dialog.
 * They then either clear the first input and print the result, or print the failure message.
 * onDestroyView cancels all subscriptions and drops both the binding and the request.
 */
package com.jaltenia.app.fragment.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.account.AccountManager;
import app.ui.binding.EditFormBinding;

import com.jaltenia.app.R;
import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.view.CommonLoadingDialog;

/**
 * Feedback form: the text and a contact are sent to the server, whose answer is shown below.
 */
public class FeedbackFragment extends BaseContentFragment {
    public EditFormBinding binding;
    public RxApiRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attach is false because the fragment manager adds the returned root to the container
        // itself.
        binding = EditFormBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The three setup steps run in this order: initViews uses the binding, and the send it
        // wires needs the request that initData creates before any click can happen. findViews is
        // empty because the binding already holds the views.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void findViews(View view) {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.feedback);
        binding.actionButton.setOnClickListener(v -> send());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created once per view; onDestroyView cancels its subscriptions and sets it to null.
        request = new RxApiRequest();
    }

    public final void send() {
        // The user id comes from AccountManager, and both texts are read from the inputs at click
        // time, exactly as typed and possibly empty.
        request.subscriberGson(request.api(getContext()).feedback(AccountManager.getInstance(getContext()).getUserId(),
                binding.inputText.getText().toString(), binding.secondInputText.getText().toString()), true, new OnDataLoader<Object>() {
            public CommonLoadingDialog loadingDialog;

            @Override
            public void onStart() {
                loadingDialog = CommonLoadingDialog.show(getContext());
            }

            @Override
            public void onSuccess(Object result) {
                Log.d(TAG, "feedback success!");
                // The views are touched only when isEnable passes; binding becomes null in
                // onDestroyView.
                if (isEnable()) {
                    loadingDialog.dismiss();
                    // Only the feedback text is cleared, and the contact stays for the next
                    // message. The result is shown in its String.valueOf form, which is "null" for
                    // a null result.
                    binding.inputText.setText(null);
                    binding.resultText.setText(String.valueOf(result));
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "feedback:" + code + "," + message);
                if (isEnable()) {
                    loadingDialog.dismiss();
                    binding.resultText.setText(message);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // request is still null if the view is destroyed before onActivityCreated has run
        // initData.
        if (request != null) {
            request.unAllSubscription();
        }
        request = null;
        // Releases the views; the next onCreateView inflates a fresh binding.
        binding = null;
    }
}
