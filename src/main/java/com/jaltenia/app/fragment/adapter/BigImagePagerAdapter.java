/*
 * Pager adapter that shows one zoomable image for each URL string. instantiateItem inflates an
 * image_item page, stores its progress bar and TouchImageView in a PageHolder kept as the page's
 * tag, and starts loading the URL. setPrimaryItem reads that tag back to tell the GalleryViewPager
 * which image view is current. A tap on an image is reported by position to the optional listener.
 */
package com.jaltenia.app.fragment.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jaltenia.app.R;

import java.util.List;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.view.touchgallery.BasePagerAdapter;
import mobi.brisatia.mobile.view.touchgallery.GalleryViewPager;
import mobi.brisatia.mobile.view.touchgallery.TouchImageView;

public class BigImagePagerAdapter  extends BasePagerAdapter<String> {
    public OnImageClickListener listener;

    public BigImagePagerAdapter(List<String> resources) {
        super(resources);
    }
    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Log.d("instantiateItem " + mResources.get(position));
        // mResources is held by the base class, and position must be a valid index into it.
        String imageUrl = mResources.get(position).toString();
        ViewGroup page = (ViewGroup) View.inflate(container.getContext(), R.layout.image_item,  null);
        final PageHolder holder = new PageHolder();
        holder.progressBar = (ProgressBar) page.findViewById(R.id.loading);
        holder.imageView = (TouchImageView) page.findViewById(R.id.image);
        page.setTag(holder);
        // The page view itself is returned as the key object, which is what lets setPrimaryItem
        // find its holder through the tag.
        container.addView(page, 0);
        // The progress bar is shown when loading starts and hidden when it completes; onFail
        // leaves it as it is.
        ImageLoader.getInstance().displayImage(imageUrl, holder.imageView, new ImageLoader.OnImageLoader() {
            @Override
            public void onStart() {
                holder.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onComplete(Drawable drawable) {
                holder.progressBar.setVisibility(View.GONE);
                holder. imageView.invalidate();
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null)  listener.onImageClick(position);
            }
        });
        return page;
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Objects without a holder tag are skipped; the cast assumes this adapter is attached only
        // to a GalleryViewPager.
        if (object!=null && object instanceof View) {
            View view=((View)object);
            if(view.getTag()!=null) {
                PageHolder holder = (PageHolder) view.getTag();
                ((GalleryViewPager)container).setCurrentView(holder.imageView);
            }
        }
    }

    public static class PageHolder {
        public ProgressBar progressBar;
        public TouchImageView imageView;
    }

    public interface OnImageClickListener {
        public void onImageClick(int position);
    }
}
