package ai.brametra.android.ui;

/**
 * Single shared instance; equals accepts any LoginCheck$Failed and hashCode is a fixed constant.
 */
public final class LoginCheck$Failed implements LoginCheck {
    public static final LoginCheck$Failed INSTANCE = new LoginCheck$Failed();

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof LoginCheck$Failed)) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        return -1271852582;
    }

    public String toString() {
        return "Failed";
    }
}
