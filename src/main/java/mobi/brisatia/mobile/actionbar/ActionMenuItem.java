package mobi.brisatia.mobile.actionbar;

/**
 * One action of the action bar: the id its fragment gave it, its title and icon.
 */
public class ActionMenuItem {
    private final int id;
    final int titleRes;
    final int iconRes;

    ActionMenuItem(int id, int titleRes, int iconRes) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public int getId() {
        return id;
    }
}
