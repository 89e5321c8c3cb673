/*
 * Shows a face map as swipeable pages of 20-face grids with a page indicator, and reports taps to
 * a listener as either a span for the chosen face or a delete request. The constructor inflates
 * the pager layout. Each setFaceStore call works out the page count, and initPager then builds one
 * grid per page and wires the pager and indicator. Detaching drops the views, listener and
 * adapter; attaching finds the views again, but the listener must be set again by the caller.
 */
package com.jaltenia.app.view.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.jaltenia.app.R;

import app.ui.emoji.ContentTextFormatter;
import app.ui.emoji.FaceGridAdapter;
import app.ui.emoji.FacePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.brisatia.mobile.view.CirclePageIndicator;

public class FacePaneView extends LinearLayout{
    public ViewPager viewPager;
    public CirclePageIndicator pageIndicator;
    public FacePagerAdapter adapter;
    /**
     * Page to reopen when initPager rebuilds the pages; it is updated whenever a page is selected.
     */
    public int currentPage=0;
    public int pageCount;
    public Map<String,Integer> faceStore;
    /**
     * Set true once initPager has run.
     */
    public boolean initialized=false;
    public OnFaceStoreListener listener;

    public FacePaneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Each grid has seven columns and transparent selector and background, and the page number is
     * captured so a tap can be turned into an index into the whole store.
     */
    public final GridView createFaceGrid(final int page){
        GridView gridView=new GridView(getContext());
        gridView.setNumColumns(7);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setBackgroundColor(Color.TRANSPARENT);
        gridView.setCacheColorHint(Color.TRANSPARENT);
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        ViewGroup.LayoutParams params =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setGravity(Gravity.CENTER);
        gridView.setAdapter(new FaceGridAdapter(faceStore.values(),page,20));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the last cell of each page is the delete key
                if (position ==20) {
                    if(listener!=null)
                        listener.onDeleteClick();
                } else {
                    // For example, page 2 and position 5 give index 45; with 45 faces that index
                    // is not below the size and the tap is ignored, so empty cells on the last
                    // page report nothing.
                    int i = (page * 20 )+position;
                    if(listener!=null&&i<faceStore.size())
                        listener.onFaceSelected(ContentTextFormatter.createEmojiSpan(getContext(), faceStore, i));
                }
            }
        });
        return gridView;
    }

    public final void initPager(){
        List<View> viewList=new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            viewList.add(createFaceGrid(i));
        }
        adapter=new FacePagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        // Reopens the page the user last had, so rebuilding for a new store keeps the position.
        viewPager.setCurrentItem(currentPage);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                currentPage=position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        initialized=true;
    }
    public final void initView() {
        // Inflated with no parent and then added, so the layout gets this LinearLayout's default
        // layout params.
        View mView = ViewGroup.inflate(getContext(), R.layout.layout_face, null);
        viewPager=(ViewPager)mView.findViewById(R.id.vp_qq_face_point);
        pageIndicator=(CirclePageIndicator)mView.findViewById(R.id.indicator);
        addView(mView);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A pane attached again gets back the views that onDetachedFromWindow dropped; the next
        // setFaceStore builds its pages.
        viewPager = (ViewPager) findViewById(R.id.vp_qq_face_point);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Until the pane is attached again, setFaceStore would fail here because initPager uses
        // viewPager and pageIndicator.
        viewPager=null;
        pageIndicator=null;
        listener=null;
        adapter=null;
    }

    public void setFaceStore(Map<String, Integer> faceStore) {
        this.faceStore = faceStore;
        // Rounds up, so 41 faces give 3 pages and an empty map gives none; a null map throws.
        this.pageCount= (int) Math.ceil(faceStore.size() * 1.0f / 20);
        // Pages are built on every call, so a new store gets its own faces and page count.
        initPager();
        // Runs after initPager, which has just replaced adapter with a fresh one.
        adapter.notifyDataSetChanged();
    }

    public void setOnFaceStoreListener(OnFaceStoreListener listener) {
        this.listener = listener;
    }


    public interface OnFaceStoreListener {
        void onFaceSelected(SpannableString spannableString);
        void onDeleteClick();
    }
    
}
