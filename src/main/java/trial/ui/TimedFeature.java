/*
 * Adds a trial time limit to an identified feature; the notification factory reports it as the
 * trial duration.
 */
package trial.ui;

public final class TimedFeature extends IdentifiedFeature {

    public final long timeLimit;

    public TimedFeature(int id, long timeLimit) {

        super(id);

        this.timeLimit = timeLimit;

    }

}
