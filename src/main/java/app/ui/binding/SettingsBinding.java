/*
 * Binds the settings layout under a NestedScrollView root: three row containers, three switches
 * and seven title texts, thirteen children in all. inflate builds it from fragment_tab_advance and
 * hands it to bind. bind resolves the children in that order and either returns a full binding or
 * throws, naming the first id not found. Instances hold only these references and no switch state
 * of their own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import com.jaltenia.app.R;

/** 设置页面布局绑定实现。 */
public final class SettingsBinding {
    public final NestedScrollView root;
    public final LinearLayout rowFirst;
    public final LinearLayout rowSecond;
    public final LinearLayout rowThird;
    /**
     * Switches are held as SwitchCompat, so the views under the switch ids must be that class or a
     * subclass; otherwise the generic findViewById result fails its cast.
     */
    public final SwitchCompat switchFirst;
    public final SwitchCompat switchSecond;
    public final SwitchCompat switchThird;
    public final TextView titleFirst;
    public final TextView titleSecond;
    public final TextView titleThird;
    public final TextView titleFourth;
    public final TextView titleFifth;
    public final TextView titleSixth;
    public final TextView titleSeventh;
    public SettingsBinding(NestedScrollView root, LinearLayout rowFirst, LinearLayout rowSecond, LinearLayout rowThird, SwitchCompat switchFirst, SwitchCompat switchSecond, SwitchCompat switchThird, TextView titleFirst, TextView titleSecond, TextView titleThird, TextView titleFourth, TextView titleFifth, TextView titleSixth, TextView titleSeventh) {
        this.root = root;
        this.rowFirst = rowFirst;
        this.rowSecond = rowSecond;
        this.rowThird = rowThird;
        this.switchFirst = switchFirst;
        this.switchSecond = switchSecond;
        this.switchThird = switchThird;
        this.titleFirst = titleFirst;
        this.titleSecond = titleSecond;
        this.titleThird = titleThird;
        this.titleFourth = titleFourth;
        this.titleFifth = titleFifth;
        this.titleSixth = titleSixth;
        this.titleSeventh = titleSeventh;
    }
    public NestedScrollView getRoot() { return root; }
    /**
     * Example: if every row and switch exists but title_fifth is missing, ten checks pass and the
     * eleventh breaks out with id set to R.id.title_fifth, so the message ends in that id's
     * resource name.
     */
    public static SettingsBinding bind(View view) {
        int id;
        missingId: {
            id = R.id.row_first;
            LinearLayout rowFirst = view.findViewById(id);
            if (rowFirst == null) break missingId;
            id = R.id.row_second;
            LinearLayout rowSecond = view.findViewById(id);
            if (rowSecond == null) break missingId;
            id = R.id.row_third;
            LinearLayout rowThird = view.findViewById(id);
            if (rowThird == null) break missingId;
            id = R.id.switch_first;
            SwitchCompat switchFirst = view.findViewById(id);
            if (switchFirst == null) break missingId;
            id = R.id.switch_second;
            SwitchCompat switchSecond = view.findViewById(id);
            if (switchSecond == null) break missingId;
            id = R.id.switch_third;
            SwitchCompat switchThird = view.findViewById(id);
            if (switchThird == null) break missingId;
            id = R.id.title_first;
            TextView titleFirst = view.findViewById(id);
            if (titleFirst == null) break missingId;
            id = R.id.title_second;
            TextView titleSecond = view.findViewById(id);
            if (titleSecond == null) break missingId;
            id = R.id.title_third;
            TextView titleThird = view.findViewById(id);
            if (titleThird == null) break missingId;
            id = R.id.title_fourth;
            TextView titleFourth = view.findViewById(id);
            if (titleFourth == null) break missingId;
            id = R.id.title_fifth;
            TextView titleFifth = view.findViewById(id);
            if (titleFifth == null) break missingId;
            id = R.id.title_sixth;
            TextView titleSixth = view.findViewById(id);
            if (titleSixth == null) break missingId;
            id = R.id.title_seventh;
            TextView titleSeventh = view.findViewById(id);
            if (titleSeventh == null) break missingId;
            // All thirteen children go by position, in same-typed groups of three, three and
            // seven, so a swapped argument within a group compiles without error.
            return new SettingsBinding((NestedScrollView) view, rowFirst, rowSecond, rowThird, switchFirst, switchSecond, switchThird, titleFirst, titleSecond, titleThird, titleFourth, titleFifth, titleSixth, titleSeventh);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // The layout resource is fragment_tab_advance. bind itself accepts any view whose tree has
        // these ids under a NestedScrollView root.
        View view = inflater.inflate(R.layout.fragment_tab_advance, parent, false);
        if (attach) parent.addView(view);
        return bind(view);
    }
}
