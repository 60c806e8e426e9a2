package F;

/**
 * The shrinker's name() of the Open Dictionary API's picture query ids (app.ipc.ImageRequest's
 * "queryId" parameter), an enum it turned into ints, under its file name. The names are inferred:
 * the enum is not in the tree.
 */
public final class d_2 {
    private d_2() {
    }

    public static String a(int queryId) {
        switch (queryId) {
            case 1:
                return "word";
            case 2:
                return "id";
            case 3:
                return "url";
            default:
                throw null;
        }
    }
}
