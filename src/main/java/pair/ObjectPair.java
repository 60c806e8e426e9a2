package pair;

public class ObjectPair {

    /**
     * The first part of this {@link ObjectPair}.
     */
    public final ViewState first;

    /**
     * The second part of this {@link ObjectPair}.
     */
    public final CheckState second;

    /**
     * Creates a new instance of {@link ObjectPair}.
     *
     * @param first  {@link ViewState} object instance.
     * @param second {@link CheckState} object instance.
     */
    public ObjectPair(final ViewState first, final CheckState second) {

        this.first = first;
        this.second = second;

    }

    /**
     * Parts are compared by reference, and the exact-class check means no subclass instance ever
     * equals an ObjectPair.
     */
    @Override
    public final boolean equals(Object o) {

        if (this == o) {
            return true;
        } else if (null != o && this.getClass() == o.getClass()) {

            ObjectPair objectPair = (ObjectPair) o;
            return first == objectPair.first && second == objectPair.second;

        } else return false;
    }

    /**
     * A null part throws NullPointerException here and in toString().
     */
    @Override
    public final int hashCode() {

        int result = first.hashCode();
        // Standard 31-multiplier combination: first hash 2 and second hash 5 give 67.
        result = 31 * result + second.hashCode();
        return result;

    }

    @Override
    public final String toString() {
        return first.toString() + "/" + second.toString();
    }

}
