package navigation;

/**
 * The common base of the app's screen managers (hints, word of the day, quiz, information,
 * prepack config): what a screen asks of the manager behind it.
 */
public abstract class NavigationBridge {

    /**
     * The kind of manager; every manager passes 0.
     */
    public final int kind;

    public NavigationBridge(int kind) {
        this.kind = kind;
    }
}
