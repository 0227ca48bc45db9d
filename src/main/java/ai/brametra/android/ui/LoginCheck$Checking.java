package ai.brametra.android.ui;

/**
 * Single shared instance; equals accepts any LoginCheck$Checking and hashCode is a fixed constant.
 */
public final class LoginCheck$Checking implements LoginCheck {
    public static final LoginCheck$Checking INSTANCE = new LoginCheck$Checking();

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof LoginCheck$Checking)) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        return -1618165705;
    }

    public String toString() {
        return "Checking";
    }
}
