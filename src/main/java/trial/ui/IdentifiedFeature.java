/*
 * Base holder for an integer id, extended by TimedFeature.
 */
package trial.ui;

public class IdentifiedFeature {

    public final int id;

    public IdentifiedFeature(int id) {
        this.id = id;
    }

}
