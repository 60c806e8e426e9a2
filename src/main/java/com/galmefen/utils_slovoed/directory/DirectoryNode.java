/*
 * Abstract tree of named directories; each node holds child nodes, items of a generic type and a
 * list of (id string, long) pairs. A node's path joins the names from the root down with no
 * separator, so names must carry their own separator to keep paths distinct. Subclasses fill
 * mChildList and mItems directly. The public getters return read-only views of those two lists,
 * while the id list is returned live and can be changed by callers.
 */
package com.galmefen.utils_slovoed.directory;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DirectoryNode<ITEM_TYPE> {

    protected List<DirectoryNode<ITEM_TYPE>> mChildList = new ArrayList<>();
    protected List<ITEM_TYPE> mItems = new ArrayList<>();

    private final String mName;
    private final DirectoryNode<ITEM_TYPE> mParent;
    /**
     * Pairs are found by a linear scan on first. Duplicates may be added, and lookups see only the
     * first match.
     */
    private final List<Pair<String, Long>> mListDictId = new ArrayList<>();

    @SuppressWarnings("WeakerAccess")
    public DirectoryNode(DirectoryNode<ITEM_TYPE> parent, String name, List<Pair<String, Long>> listDictId) {
        mParent = parent;
        mName = name;
        if (listDictId != null) {
            mListDictId.addAll(listDictId);
        }
    }

    public final void addDictId(Pair<String, Long> dictId) {
        mListDictId.add(dictId);
    }

    @SuppressWarnings("WeakerAccess")
    public int depth() {
        // Counts the parent links up to the root: a root is 0, its child 1 and a grandchild 2.
        return (getParent() != null) ? getParent().depth() + 1 : 0;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        // Compares the full toString output, which covers the parent path, the children, the items
        // and the ids, so the comparison recurses over the whole subtree.
        return ((DirectoryNode) obj).toString().equals(toString());
    }

    @SuppressWarnings("WeakerAccess")
    public DirectoryNode<ITEM_TYPE> findDirectory(String path) {
        DirectoryNode<ITEM_TYPE> result = null;
        // Checks this node, then its parent, then searches the children depth-first, and returns
        // the first match or null.
        if (path.equals(getPath())) {
            result = this;
        } else if ((getParent() != null) && path.equals(getParent().getPath())) {
            result = getParent();
        } else {
            for (DirectoryNode<ITEM_TYPE> node : mChildList) {
                DirectoryNode<ITEM_TYPE> tmp = node.findDirectory(path);
                if (tmp != null) {
                    result = tmp;
                    break;
                }
            }
        }
        return result;
    }

    public List<DirectoryNode<ITEM_TYPE>> getChildList() {
        return Collections.unmodifiableList(mChildList);
    }

    public List<ITEM_TYPE> getItems() {
        return Collections.unmodifiableList(mItems);
    }

    public final List<Pair<String, Long>> getListDictId() {
        return mListDictId;
    }

    public final String getName() {
        return mName;
    }

    @SuppressWarnings("WeakerAccess")
    public final DirectoryNode<ITEM_TYPE> getParent() {
        return mParent;
    }

    @SuppressWarnings("WeakerAccess")
    public String getPath() {
        // A root named r with a child named c yields the path rc, because names are joined
        // directly.
        return (mParent != null) ? mParent.getPath() + mName : mName;
    }

    public Long getTimeByDictId(String dictId) {
        for (Pair<String, Long> entry : mListDictId) {
            if (entry.first.equals(dictId)) return entry.second;
        }
        // An unknown id yields 0 rather than null, so a missing id looks the same as a stored 0.
        return 0L;
    }

    public boolean hasDictId(String dictId) {
        for (Pair<String, Long> entry : mListDictId) {
            if (entry.first.equals(dictId)) return true;
        }
        return false;
    }

    @SuppressWarnings("WeakerAccess")
    public boolean hasItem(ITEM_TYPE item) {
        return mItems.contains(item);
    }

    public void removeDictId(String dictId) {
        for (Pair<String, Long> entry : mListDictId) {
            if (entry.first.equals(dictId)) {
                // Removing inside the for-each works only because break leaves the loop before the
                // iterator advances again; only the first matching pair is removed.
                mListDictId.remove(entry);
                break;
            }
        }
    }

    @Override
    public String toString() {
        return "Directory{" +
                "Parent=" + ((mParent == null) ? "" : mParent.getPath()) +
                ", ChildList=" + mChildList +
                ", Items=" + mItems +
                ", Name='" + mName +
                ", mListDictId ='" + TextUtils.join(", ", mListDictId) + '\'' +
                '}';
    }
}
