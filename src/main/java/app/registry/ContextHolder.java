/*
 * Implements ContextProvider by keeping the given Android Context in a public final field.
 */
package app.registry;

import app.core.ContextProvider;

import android.content.Context;

import androidx.annotation.NonNull;

public final class ContextHolder implements ContextProvider {

    @NonNull
    public final Context context;

    public ContextHolder(@NonNull Context context) {
        this.context = context;
    }
}
