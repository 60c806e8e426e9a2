package com.galmefen.dictionary_manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * The name under which a dictionary, pack or component is licensed, tried and bought. Names are
 * equal when their texts are; an empty name stands for nothing to license.
 */
public final class FeatureName implements Serializable, Comparable<FeatureName>
{
    private final String mName;

    public FeatureName(@Nullable String name)
    {
        this.mName = name != null ? name : "";
    }

    public boolean isEmpty()
    {
        return mName.isEmpty();
    }

    /**
     * A missing name counts as empty.
     */
    public static boolean isEmpty(@Nullable FeatureName featureName)
    {
        return featureName == null || featureName.isEmpty();
    }

    @Override
    public boolean equals(Object obj)
    {
        return this == obj || (obj instanceof FeatureName && mName.equals(((FeatureName) obj).mName));
    }

    @Override
    public int hashCode()
    {
        return mName.hashCode();
    }

    @NonNull
    @Override
    public String toString()
    {
        return mName;
    }

    /**
     * By name: the trial manager keeps its features in sorted maps and sets.
     */
    @Override
    public int compareTo(@NonNull FeatureName other)
    {
        return mName.compareTo(other.mName);
    }
}
