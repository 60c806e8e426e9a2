package google.auth;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * <p>
 * Base class representing basic user account field.
 */
public class UserData implements Serializable {

    @NonNull
    public final String value;

    /**
     * <p>
     * Constructor to create user id field.
     *
     * @param id value to be stored.
     */
    public UserData(@NonNull String id) {
        this.value = id;
    }

    /**
     * <p>
     * Method for equality check.
     *
     * @param object object to be checked for equality.
     */
    @Override
    public final boolean equals(Object object) {
        // Equality and hash use only value, so two records with the same id are equal whatever
        // their provider or token.
        boolean result = false;

        if (object instanceof UserData) {
            UserData container = (UserData) object;
            // A null value equals only another null value and hashes to 0.
            if (value != null) {
                result = value.equals(container.value);
            } else if (null == container.value) {
                result = true;
            }
        }

        return result;
    }

    /**
     * <p>
     * Method to get the hash code of object.
     */
    @Override
    public final int hashCode() {
        return (value != null) ? value.hashCode() : 0;
    }

}
