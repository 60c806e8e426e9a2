package com.galmefen.favorites_manager;

import android.util.Pair;

import com.galmefen.utils_slovoed.directory.DirectoryNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stored form of a favourites folder tree: the folder name and its subfolders. The old settings
 * store keeps these trees; the dictionary pairs travel with a tree in memory only.
 */
public final class PersistentDirectory implements Serializable {
    private final String name;
    private final ArrayList<PersistentDirectory> children = new ArrayList<>();
    private transient List<Pair<String, Long>> dictIds;

    public PersistentDirectory(String name) {
        this.name = name;
        this.dictIds = new ArrayList<>();
    }

    /**
     * Copies the node's name, dictionaries and subfolders, recursively.
     */
    public PersistentDirectory(DirectoryNode<?> node) {
        this.name = node.getName();
        this.dictIds = new ArrayList<>(node.getListDictId());
        for (DirectoryNode<?> child : node.getChildList()) {
            this.children.add(new PersistentDirectory(child));
        }
    }

    public String getName() {
        return name;
    }

    public List<PersistentDirectory> getChildDirectories() {
        return children;
    }

    public List<Pair<String, Long>> getDictIds() {
        if (dictIds == null) {
            dictIds = new ArrayList<>();
        }
        return dictIds;
    }
}
