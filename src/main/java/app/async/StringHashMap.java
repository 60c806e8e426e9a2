/*
 * A HashMap with String keys and String values that adds no members of its own.
 */
package app.async;

import java.util.HashMap;

public final class StringHashMap extends HashMap<String, String> {
}
