package mobi.brisatia.mobile.actionbar;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import mobi.brisatia.mobile.uiframe.R;

/**
 * An activity whose content sits under the app's own ActionBar. The bar is either stacked above
 * the content or floats over it (setActionbarOverlay), and the status and navigation bars can be
 * tinted or made transparent.
 */
public abstract class ActionBarActivity extends AppCompatActivity {
    private ActionBar actionBar;
    private FrameLayout contentFrame;
    private boolean overlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout decor = new FrameLayout(this);
        contentFrame = new FrameLayout(this);
        contentFrame.setId(getContentContainerId());
        decor.addView(contentFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        actionBar = new ActionBar(this);
        actionBar.setOnUpListener(v -> onBackPressed());
        decor.addView(actionBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.actionbar_height)));
        super.setContentView(decor);
        setActionbarOverlay(false);
    }

    /**
     * The id of the frame that holds the activity's own content.
     */
    protected int getContentContainerId() {
        return R.id.framework_actionbar_content;
    }

    @Override
    public void setContentView(int layoutResID) {
        contentFrame.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentFrame, true);
    }

    @Override
    public void setContentView(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    public ActionBar getCustomActionBar() {
        return actionBar;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setActionbarShow(boolean show) {
        actionBar.setVisibility(show ? View.VISIBLE : View.GONE);
        setActionbarOverlay(overlay);
    }

    /**
     * true: the bar floats over the content, which starts at the top of the window; false: the
     * content starts under the bar.
     */
    public void setActionbarOverlay(boolean overlay) {
        this.overlay = overlay;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
        params.topMargin = overlay || actionBar.getVisibility() != View.VISIBLE ? 0 : getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        contentFrame.setLayoutParams(params);
    }

    public void setActionbarShadow(boolean shadow) {
        ViewCompat.setElevation(actionBar, shadow ? getResources().getDimension(R.dimen.actionbar_elevation) : 0);
    }

    public void setStatusBarTransparent() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public void setStatusBarTintColor(int color) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
    }

    public void setNavigationBarTintColor(int color) {
        getWindow().setNavigationBarColor(color);
    }

    /**
     * true: the content is laid out behind the status bar; false: below it again.
     */
    public void setSystemUiFloatFullScreen(boolean fullScreen) {
        getWindow().getDecorView().setSystemUiVisibility(fullScreen
                ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : 0);
    }
}
