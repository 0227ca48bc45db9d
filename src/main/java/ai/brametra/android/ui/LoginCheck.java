/*
 * Models the result of a login check as one of three types. Checking and Failed carry no data and
 * each has one shared instance, while Done holds what the check found and compares by value across
 * all five of its fields.
 */
package ai.brametra.android.ui;

import java.util.ArrayList;

/**
 * What checking a login turned up: still checking, done, or failed.
 */
public interface LoginCheck {
    /**
     * Single shared instance; equals accepts any Checking and hashCode is a fixed constant.
     */
    final class Checking implements LoginCheck {
        public static final Checking INSTANCE = new Checking();

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }

            if (!(object instanceof Checking)) {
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

    /**
     * Done compares, hashes and prints by all five fields, so two results with the same flags and
     * equal lists are equal.
     */
    final class Done implements LoginCheck {

        public final boolean keyAccepted;

        public final boolean takesPassword;

        public final boolean takesKeys;

        /**
         * usable and elsewhere must not be null, because equals and hashCode call methods on them
         * directly.
         */
        public final ArrayList usable;

        public final ArrayList elsewhere;

        public Done(boolean keyAccepted, boolean takesPassword, boolean takesKeys, ArrayList usable, ArrayList elsewhere) {
            this.keyAccepted = keyAccepted;
            this.takesPassword = takesPassword;
            this.takesKeys = takesKeys;
            this.usable = usable;
            this.elsewhere = elsewhere;
        }

        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Done) {
                    Done done = (Done) obj;
                    // Lists compare element by element in order, so the same items in a different
                    // order are not equal.
                    if (this.keyAccepted == done.keyAccepted && this.takesPassword == done.takesPassword && this.takesKeys == done.takesKeys && this.usable.equals(done.usable) && this.elsewhere.equals(done.elsewhere)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public final int hashCode() {
            // Folds the fields in declaration order with multiplier 31. With all flags false and
            // both lists empty, the steps are 1237·31 = 38347, then 39584·31 = 1227104, then
            // 1228341·31 = 38078571, and finally (1 + 38078571)·31 + 1 = 1180435733.
            int result = Boolean.hashCode(this.keyAccepted) * 31;
            result = (result + Boolean.hashCode(this.takesPassword)) * 31;
            result = (result + Boolean.hashCode(this.takesKeys)) * 31;
            return this.elsewhere.hashCode() + (this.usable.hashCode() + result) * 31;
        }

        public final String toString() {
            return "Done(keyAccepted=" + this.keyAccepted + ", takesPassword=" + this.takesPassword + ", takesKeys=" + this.takesKeys + ", usable=" + this.usable + ", elsewhere=" + this.elsewhere + ")";
        }
    }

    /**
     * Single shared instance; equals accepts any Failed and hashCode is a fixed constant.
     */
    final class Failed implements LoginCheck {
        public static final Failed INSTANCE = new Failed();

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }

            if (!(object instanceof Failed)) {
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
}
