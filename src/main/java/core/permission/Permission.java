package core.permission;

/**
 * A runtime permission to request, by its android.permission name.
 */
public class Permission {
    private final String value;

    public Permission(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
