package mobi.brisatia.mobile.actionbar;

/**
 * The action bar's tab position, kept in step with the screen's own tabs.
 */
public class ActionTab {
    public int selected;

    public void setTabSelected(int position) {
        selected = position;
    }
}
