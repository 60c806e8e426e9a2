package app.about;

/**
 * What a DictionaryController hands an information screen for a controller id (a ControllerState).
 */
public abstract class AboutSource {
}
