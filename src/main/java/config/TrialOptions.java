package config;

import dictionary.Dictionary;

/**
 * The options of a licence-server trial repository (LslTrial): its entities' trial lengths, as
 * the repositories' entity hasher.
 */
public abstract class TrialOptions extends Dictionary {
}
