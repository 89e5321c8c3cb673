/*
 * Full-screen pager that shows a list of image URLs, starting at a chosen index. newInstance
 * stores the list and index in the arguments; onCreate reads them back and applies the frameless
 * image style; onActivityCreated builds the pager. A "current/total" counter is shown only when
 * there is more than one image and follows each page change; tapping an image closes the dialog,
 * and touching outside it does not.
 */
package app.ui.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.ui.binding.GalleryBinding;

import com.jaltenia.app.fragment.adapter.BigImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseDialogFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.view.R;
import mobi.brisatia.mobile.view.touchgallery.BasePagerAdapter;

/**
 * 大图预览对话框
 * Full-screen gallery dialog for a list of image URLs, opened at a given index.
 */
public class ImagePreviewDialog extends BaseDialogFragment {
    public List<String> images;
    public GalleryBinding binding;
    /**
     * Zero-based index of the visible image, kept in step by the page-change listener.
     */
    public int position = 0;
    public BigImagePagerAdapter pagerAdapter;

    public static ImagePreviewDialog newInstance(List<String> images, int position) {
        Bundle args = new Bundle();
        // The cast requires the caller's list to be an ArrayList; any other List type throws
        // ClassCastException here.
        args.putStringArrayList("images", (ArrayList<String>) images);
        args.putInt("position", position);
        ImagePreviewDialog fragment = new ImagePreviewDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            images = getArguments().getStringArrayList("images");
            // Falls back to the first image when no index was stored.
            position = getArguments().getInt("position", 0);
        }
        this.setStyle(STYLE_NO_FRAME, R.style.Common_Image_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // requestWindowFeature has to run before the dialog's content is set, which is why it
        // comes before the layout is inflated.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = GalleryBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
        this.getDialog().setCanceledOnTouchOutside(false);
    }


    @Override
    public void findViews(View view) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // With a single image the counter is hidden, since "1/1" adds nothing.
        binding.titleText.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
        if (pagerAdapter == null) {
            pagerAdapter = new BigImagePagerAdapter(images);
        }
        pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
                Log.d("onItemChange");
                position = currentPosition;
                // The index is zero-based, so index 2 of 5 images reads "3/5".
                binding.titleText.setText((currentPosition + 1) + "/" + pagerAdapter.getCount());
            }
        });
        pagerAdapter.setListener(new BigImagePagerAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int index) {
                dismiss();
            }
        });
        binding.galleryPager.setAdapter(pagerAdapter);
        // The starting index is applied after the adapter is attached, because the pager has no
        // pages before that.
        binding.galleryPager.setCurrentItem(position);
        // Sets the counter for the starting page; the change listener covers later pages.
        binding.titleText.setText((position + 1) + "/" + pagerAdapter.getCount());

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view so that initViews builds a new adapter for the next view.
        this.pagerAdapter = null;
        binding = null;
    }

}
