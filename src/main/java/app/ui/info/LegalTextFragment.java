/*
 * Shows one text page chosen by the "type" argument. "license" uses a bundled string, "notice"
 * renders HTML passed in the "data" argument, and any other type is fetched from the API by its
 * name and rendered as HTML. initViews sets a title for six known types, and initData then fills
 * the text; onActivityCreated calls them in that order.
 */
package app.ui.info;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.ScrollTextBinding;

import mobi.brisatia.mobile.view.R;
import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 服务条款，个人信息保护指引
 */
public class LegalTextFragment extends BaseContentFragment {
    public String type;
    public ScrollTextBinding binding;
    public RxApiRequest request;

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
        binding = ScrollTextBinding.inflate(inflater, container, false);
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
        // Created before the type check, so onDestroyView can cancel it whichever branch runs.
        request = new RxApiRequest();
        if ("license".equals(type)) {
            binding.contentText.setText(R.string.license_text);
        } else if ("notice".equals(type)) {
            // The notice body comes from the caller's arguments, not from the network.
            binding.contentText.setText(Html.fromHtml(getArguments().getString("data")));
        } else {
            // The old text is cleared so nothing stale shows while the request runs.
            binding.contentText.setText(null);
            // The type string is sent as the API key, for example "terms" or "privacy".
            loadText(type);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // A type outside these cases leaves the title unchanged.
        switch (type) {
            case "help":
                setTitle(R.string.help);
                break;
            case "terms":
                setTitle(R.string.service_terms);
                break;
            case "privacy":
                setTitle(R.string.title_activity_personal_info_protection);
                break;
            case "copyright":
                setTitle(R.string.title_activity_copyright);
                break;
            case "license":
                setTitle(R.string.opensource_license);
                break;
            case "notice":
                setTitle(R.string.notice);
                break;
        }
    }

    public void loadText(String type) {
        request.subscriberGson(request.api(getContext()).text(type), true, new OnDataLoader<String>() {
            @Override
            public void onStart() {
                Log.d("text onStart");
            }

            @Override
            public void onSuccess(String data) {
                Log.d(TAG, "text success!");
                // A failed request is only logged, so the text stays empty.
                binding.contentText.setText(Html.fromHtml(data));
            }

            @Override
            public void onFailure(String code, String err) {
                Log.d(TAG, "text:" + code + "," + err);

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

}
