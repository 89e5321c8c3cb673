/*
 * Binds a pull-to-refresh screen whose root is a SmartRefreshLayout holding a NestedScrollView, a
 * RecyclerView, a PromptView, an AdsView and a set of image, layout and text views. inflate
 * creates the tree and passes it to bind. bind looks up each child by ID in a fixed order, stops
 * at the first one missing, and then builds the binding. The root fills both rootView and
 * refreshLayout, so those two fields always refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import mobi.brisatia.mobile.view.PromptView;
import mobi.brisatia.mobile.view.R;
import mobi.brisatia.moile.sdk.ads.AdsView;

public final class RefreshListBinding {
    @NonNull
    public final SmartRefreshLayout rootView;

    @NonNull
    public final AdsView adsView;

    @NonNull
    public final ImageView favoriteIcon;

    @NonNull
    public final ImageView albumCover;

    @NonNull
    public final ImageView artistAvatar;

    @NonNull
    public final ImageView albumBackground;

    @NonNull
    public final LinearLayout artistLayout;

    @NonNull
    public final LinearLayout addAllLayout;

    @NonNull
    public final LinearLayout shareLayout;

    @NonNull
    public final LinearLayout favoriteLayout;

    @NonNull
    public final PromptView promptView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Same object as rootView; bind takes it from the root cast, not from a lookup.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView textEight;

    @NonNull
    public final TextView artistSignature;

    @NonNull
    public final TextView artistName;

    @NonNull
    public final TextView albumTitle;

    @NonNull
    public final TextView textSeven;

    @NonNull
    public final TextView favoriteText;

    @NonNull
    public final TextView albumTags;

    @NonNull
    public final TextView albumIntro;

    /**
     * Parameters have positional names and are stored under the field names: imageFour becomes
     * favoriteIcon, imageOne albumCover, imageThree artistAvatar and imageTwo albumBackground.
     * layoutFour becomes artistLayout, layoutOne addAllLayout, layoutThree shareLayout and
     * layoutTwo favoriteLayout. textFive becomes artistSignature, textFour artistName, textOne
     * albumTitle, textSix favoriteText, textThree albumTags and textTwo albumIntro, while
     * textEight and textSeven keep their names.
     */
    public RefreshListBinding(@NonNull SmartRefreshLayout rootView, @NonNull AdsView adsView,
            @NonNull ImageView imageFour, @NonNull ImageView imageOne,
            @NonNull ImageView imageThree, @NonNull ImageView imageTwo,
            @NonNull LinearLayout layoutFour, @NonNull LinearLayout layoutOne,
            @NonNull LinearLayout layoutThree, @NonNull LinearLayout layoutTwo,
            @NonNull PromptView promptView, @NonNull RecyclerView recyclerView,
            @NonNull NestedScrollView scrollView, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull TextView textEight, @NonNull TextView textFive, @NonNull TextView textFour,
            @NonNull TextView textOne, @NonNull TextView textSeven, @NonNull TextView textSix,
            @NonNull TextView textThree, @NonNull TextView textTwo) {
        this.rootView = rootView;
        this.adsView = adsView;
        this.favoriteIcon = imageFour;
        this.albumCover = imageOne;
        this.artistAvatar = imageThree;
        this.albumBackground = imageTwo;
        this.artistLayout = layoutFour;
        this.addAllLayout = layoutOne;
        this.shareLayout = layoutThree;
        this.favoriteLayout = layoutTwo;
        this.promptView = promptView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.scrollView = scrollView;
        this.textEight = textEight;
        this.artistSignature = textFive;
        this.artistName = textFour;
        this.albumTitle = textOne;
        this.textSeven = textSeven;
        this.favoriteText = textSix;
        this.albumTags = textThree;
        this.albumIntro = textTwo;
    }

    @NonNull
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params for the inflated root. The root joins parent through
        // addView, which requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(2131492937, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RefreshListBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each lookup, so a break leaves it naming the view that failed,
        // and views after it are never looked up.
        missingId: {
            id = 2131296363;
            // findViewById takes its target type from the variable, so a view with this ID but
            // another class throws ClassCastException here instead of reaching the missing-view
            // path.
            AdsView adsView = rootView.findViewById(id);
            if (adsView == null) {
                break missingId;
            }

            id = 2131296500;
            ImageView imageFour = rootView.findViewById(id);
            if (imageFour == null) {
                break missingId;
            }

            id = 2131296501;
            ImageView imageOne = rootView.findViewById(id);
            if (imageOne == null) {
                break missingId;
            }

            id = 2131296502;
            ImageView imageThree = rootView.findViewById(id);
            if (imageThree == null) {
                break missingId;
            }

            id = 2131296503;
            ImageView imageTwo = rootView.findViewById(id);
            if (imageTwo == null) {
                break missingId;
            }

            id = 2131296539;
            LinearLayout layoutFour = rootView.findViewById(id);
            if (layoutFour == null) {
                break missingId;
            }

            id = 2131296540;
            LinearLayout layoutOne = rootView.findViewById(id);
            if (layoutOne == null) {
                break missingId;
            }

            id = 2131296541;
            LinearLayout layoutThree = rootView.findViewById(id);
            if (layoutThree == null) {
                break missingId;
            }

            id = 2131296542;
            LinearLayout layoutTwo = rootView.findViewById(id);
            if (layoutTwo == null) {
                break missingId;
            }

            id = 2131296712;
            PromptView promptView = rootView.findViewById(id);
            if (promptView == null) {
                break missingId;
            }

            id = 2131296719;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The scroll view's ID comes from the imported R class, unlike the numeric literals
            // around it.
            id = R.id.scrollView;
            NestedScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            // No lookup is needed because the root is the refresh layout. If the root has some
            // other class, this cast throws ClassCastException before the text views are checked.
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

            id = 2131296816;
            TextView textEight = rootView.findViewById(id);
            if (textEight == null) {
                break missingId;
            }

            id = 2131296817;
            TextView textFive = rootView.findViewById(id);
            if (textFive == null) {
                break missingId;
            }

            id = 2131296818;
            TextView textFour = rootView.findViewById(id);
            if (textFour == null) {
                break missingId;
            }

            id = 2131296819;
            TextView textOne = rootView.findViewById(id);
            if (textOne == null) {
                break missingId;
            }

            id = 2131296820;
            TextView textSeven = rootView.findViewById(id);
            if (textSeven == null) {
                break missingId;
            }

            id = 2131296821;
            TextView textSix = rootView.findViewById(id);
            if (textSix == null) {
                break missingId;
            }

            id = 2131296822;
            TextView textThree = rootView.findViewById(id);
            if (textThree == null) {
                break missingId;
            }

            id = 2131296823;
            TextView textTwo = rootView.findViewById(id);
            if (textTwo == null) {
                break missingId;
            }

            // Argument order must follow the constructor's parameter list exactly. Since most
            // parameters share a type, a swapped pair would still compile and quietly bind the
            // wrong views.
            return new RefreshListBinding((SmartRefreshLayout) rootView, adsView, imageFour,
                    imageOne, imageThree, imageTwo, layoutFour, layoutOne, layoutThree, layoutTwo,
                    promptView, recyclerView, scrollView, refreshLayout, textEight, textFive,
                    textFour, textOne, textSeven, textSix, textThree, textTwo);
        }
        // getResourceName turns the failing ID into a readable resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
