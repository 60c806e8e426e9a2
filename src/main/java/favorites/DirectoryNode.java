/*
 * Mutable holder for a directory's name, path and list of name/timestamp pairs.
 */
package favorites;

import android.util.Pair;

import java.util.List;

public final class DirectoryNode {

    public String name;
    public List<Pair<String, Long>> pairs;
    public String path;

    public DirectoryNode() {
        throw null;
    }

    public DirectoryNode(int i) {
    }

}
