package app.dashboard;

/**
 * One Home tile: title (DashboardAdapter dispatches taps on it), value text and icon.
 */
public class DashboardItem {
    private final String title;
    private final String value;
    private final int iconRes;

    public DashboardItem(String title, String value, int iconRes) {
        this.title = title;
        this.value = value;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public int getIconRes() {
        return iconRes;
    }
}
