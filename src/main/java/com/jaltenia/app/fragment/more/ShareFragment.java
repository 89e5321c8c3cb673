/*
 * Shows a bottom dialog with content to share and five share buttons. onCreate reads the "desc",
 * "share", "image" and "url" arguments, onCreateView inflates the binding, and onActivityCreated
 * runs findViews, initViews and initData in that order. initData picks one of three layouts: a
 * card whose cover loads from imageUrl, a card built from the shareBitmap field, or hidden content
 * when neither is present. Both cards carry a QR code of url. Every share button repeats that
 * test, sending description as text in the last case and a screenshot of the card otherwise, and
 * onDestroyView drops the binding and shareBitmap.
 */
package com.jaltenia.app.fragment.more;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ui.binding.PlayerBinding;
import app.util.CheckinUtils;

import mobi.brisatia.mobile.view.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

import mobi.brisatia.mobile.base.BaseActionBarActivity;
import mobi.brisatia.mobile.base.BaseDialogFragment;
import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.utils.BitmapUtils;
import mobi.brisatia.mobile.utils.DeviceInfo;

public class ShareFragment extends BaseDialogFragment {
    /**
     * Filled from the "desc" argument; shown as the subtitle in the image layout and shared as
     * plain text when there is neither an image URL nor a bitmap.
     */
    public String description;
    public String url;
    /**
     * From the "share" argument; shown in timeText in both card layouts.
     */
    public String shareText;
    /**
     * From the "image" argument; a non-empty value selects the image layout ahead of shareBitmap.
     */
    public String imageUrl;
    /**
     * Set in onCreateView and nulled in onDestroyView, so code that can run later, such as the
     * image-load callbacks, checks isEnable() before touching it.
     */
    public PlayerBinding binding;
    /**
     * Not filled from arguments; callers assign it directly, and it must be set before
     * onActivityCreated for initData to pick the bitmap layout.
     */
    public Bitmap shareBitmap;

    public ShareFragment() {
        super();
    }

    /**
     * Passes only the description, so share, image and url read back as null and the dialog opens
     * in the text-only layout unless shareBitmap is assigned.
     */
    public static ShareFragment newInstance(String mDesc) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putString("desc", mDesc);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores all four values under the same keys that onCreate reads back.
     */
    public static ShareFragment newInstanceWithDetails(String mDesc, String shareText, String imageUrl, String url) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putString("desc", mDesc);
        args.putString("share", shareText);
        args.putString("image", imageUrl);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null for a null or empty url and when the encoder throws WriterException, so callers
     * can hand the result straight to setImageBitmap, which then shows nothing.
     */
    public final Bitmap createQrCode(String url, int w, int h) {
        try {
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // A margin of 1 keeps a narrow quiet zone around the code, and UTF-8 lets non-ASCII
            // characters in the URL be encoded.
            hints.put(EncodeHintType.MARGIN, 1);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix martix = writer.encode(url, BarcodeFormat.QR_CODE, w, h, hints);
            // Pixels are stored row by row: index i * w + j is row i, column j, so with w = 120
            // the module at row 2, column 5 lands at index 245.
            int[] pixels = new int[w * h];
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < w; j++) {
                    // BitMatrix.get takes x then y, hence column j before row i.
                    if (martix.get(j, i)) {
                        // Set modules become opaque black; the -1 on the other branch is
                        // 0xFFFFFFFF, opaque white.
                        pixels[i * w + j] = 0xff000000;
                    } else {
                        pixels[i * w + j] = -1;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, h, h);
            return bitmap;
        } catch (WriterException e) {
        }
        return null;
    }

    public Bitmap captureScreenshot() {
        // Renders the share_content view, which initData makes visible in both card layouts; the
        // share buttons only call this in those layouts.
        View v = findViewById(R.id.share_content);
        return BitmapUtils.viewScreenshot(v);
    }

    /**
     * Loads the cover asynchronously: onStart shows the progress bar, onComplete and onFail both
     * hide it, and onComplete also sets the cover drawable.
     */
    public final void loadCoverImage(String url) {
        ImageLoader.getInstance().loadImage(url, new ImageLoader.OnImageLoader() {

            @Override
            public void onComplete(Drawable drawable) {
                // The load may finish after the view is destroyed and binding is null, so each
                // callback checks isEnable() first.
                if (isEnable()) {
                    binding.progressBar.setVisibility(View.GONE);
                    binding.coverImage.setImageDrawable(drawable);
                }
            }

            @Override
            public void onFail() {
                if (isEnable()) {
                    binding.progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStart() {
                if (isEnable()) {
                    binding.progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Image layout: subtitle and caption come from the arguments and the cover loads from
        // imageUrl, leaving the progress bar to the loader callbacks.
        if (!TextUtils.isEmpty(imageUrl)) {
            binding.subtitleText.setText(description);
            binding.timeText.setText(shareText);
            if (!TextUtils.isEmpty(imageUrl)) {
                loadCoverImage(imageUrl);
            }
            // The QR code of url is 120 by 120 pixels; a null or empty url leaves the thumbnail
            // empty.
            binding.thumbImage.setImageBitmap(createQrCode(url, 120, 120));
            findViewById(R.id.share_content).setVisibility(View.VISIBLE);
            findViewById(R.id.share_operation).setVisibility(View.VISIBLE);
        } else if (shareBitmap != null) {
            binding.subtitleText.setVisibility(View.GONE);
            binding.timeText.setText(shareText);
            binding.coverImage.setImageDrawable(new BitmapDrawable(getResources(), shareBitmap));
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) binding.coverImage.getLayoutParams();
            // Sizes the cover to 300 density units, truncated to whole pixels; at density 2.75
            // that is 825 pixels per side.
            param.width = (int) (DeviceInfo.getDensity(getContext()) * 300.0F);
            param.height = (int) (DeviceInfo.getDensity(getContext()) * 300.0F);
            binding.coverImage.setLayoutParams(param);
            binding.thumbImage.setImageBitmap(createQrCode(url, 120, 120));
            findViewById(R.id.share_content).setVisibility(View.VISIBLE);
            findViewById(R.id.share_operation).setVisibility(View.VISIBLE);
            // Nothing is loading in this layout, so the progress bar is hidden right away.
            binding.progressBar.setVisibility(View.GONE);
        } else {
            // Text-only layout: share_operation is removed from the layout, while share_content
            // stays invisible but keeps its space.
            findViewById(R.id.share_operation).setVisibility(View.GONE);
            findViewById(R.id.share_content).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Each of the five rows uses the same test as initData and differs only in the channel
        // number passed to CheckinUtils (1, 3, 2, 5 and 4). With neither imageUrl nor shareBitmap
        // the description goes as text, otherwise a screenshot of the card is taken at click time.
        binding.rowSixth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(imageUrl) && shareBitmap == null) {
                    CheckinUtils.shareText((BaseActionBarActivity) getActivity(), 1, description);
                } else {
                    CheckinUtils.shareImage((BaseActionBarActivity) getActivity(), 1, captureScreenshot());
                }
            }
        });
        binding.rowSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(imageUrl) && shareBitmap == null) {
                    CheckinUtils.shareText((BaseActionBarActivity) getActivity(), 3, description);
                } else {
                    CheckinUtils.shareImage((BaseActionBarActivity) getActivity(), 3, captureScreenshot());
                }
            }
        });
        binding.rowFourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(imageUrl) && shareBitmap == null) {
                    CheckinUtils.shareText((BaseActionBarActivity) getActivity(), 2, description);
                } else {
                    CheckinUtils.shareImage((BaseActionBarActivity) getActivity(), 2, captureScreenshot());
                }
            }
        });
        binding.rowFifth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(imageUrl) && shareBitmap == null) {
                    CheckinUtils.shareText((BaseActionBarActivity) getActivity(), 5, description);
                } else {
                    CheckinUtils.shareImage((BaseActionBarActivity) getActivity(), 5, captureScreenshot());
                }
            }
        });
        binding.rowSeventh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(imageUrl) && shareBitmap == null) {
                    CheckinUtils.shareText((BaseActionBarActivity) getActivity(), 4, description);
                } else {
                    CheckinUtils.shareImage((BaseActionBarActivity) getActivity(), 4, captureScreenshot());
                }
            }
        });
        // Tapping the title closes the dialog.
        binding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void findViews(View view) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        // initViews runs before initData, so the listeners are in place before the content is
        // filled in; both need the binding created in onCreateView.
        initViews(savedInstanceState);
        initData(savedInstanceState);
        // Taps outside the dialog do not dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setNavigationBarColor(getResources().getColor(R.color.colorDialog));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            description = getArguments().getString("desc");
            shareText = getArguments().getString("share");
            imageUrl = getArguments().getString("image");
            url = getArguments().getString("url");
        }
        // Called here because a DialogFragment's style must be set before its dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.TransparentDialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = PlayerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view so the bitmap is not held past the view's life; a recreated view
        // falls back to the text-only layout unless the field is set again.
        shareBitmap = null;
        binding=null;
    }
}
