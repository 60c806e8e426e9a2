/*
 * Holds the dictionary file name pattern: a four-character alphanumeric id, an underscore, a
 * dotted numeric version, then .sdc. For example, ab12_1.0.3.sdc matches.
 */
package app.trial;

import navigation.NavigationBridge;

import java.util.regex.Pattern;

public final class DictionaryFileNames extends NavigationBridge {
  public static final Pattern FILE_NAME_PATTERN = Pattern.compile("([a-zA-Z0-9]{4})_((\\d)+(\\.(\\d)+)*)\\.sdc");
}
