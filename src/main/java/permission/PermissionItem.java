package permission;

/** One permission to ask for, with the icon and text that explain it. */
public class PermissionItem {
    public final String permission;
    public final int iconRes;
    public final String title;
    public final String description;

    public PermissionItem(String permission, int iconRes, String title, String description) {
        this.permission = permission;
        this.iconRes = iconRes;
        this.title = title;
        this.description = description;
    }
}
