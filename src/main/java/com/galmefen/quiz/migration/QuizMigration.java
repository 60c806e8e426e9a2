/*
 * Contract for a one-off quiz data migration: callers check needsMigration, start the work with a
 * callback, and watch the status subject for completion.
 */
package com.galmefen.quiz.migration;

import io.reactivex.subjects.PublishSubject;

public abstract class QuizMigration {

    public interface MigrationMarker {
    }

    public interface MigrationCallback {
    }

    public abstract boolean needsMigration();

    public abstract PublishSubject getMigrationStatus();

    public abstract void startMigration(MigrationCallback callback);

}
