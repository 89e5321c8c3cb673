package mobi.brisatia.mobile.actionbar;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions a content fragment puts on the right of the action bar.
 */
public class ActionMenu {
    final List<ActionMenuItem> items = new ArrayList<>();

    /**
     * Adds an action shown with its icon and title; showAsAction is kept for the callers' sake,
     * every action is shown.
     */
    public ActionMenuItem addMenu(int id, int titleRes, int iconRes, int showAsAction) {
        ActionMenuItem item = new ActionMenuItem(id, titleRes, iconRes);
        items.add(item);
        return item;
    }
}
