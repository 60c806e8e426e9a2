package com.galmefen.quiz.migration;

/**
 * Contract for a one-time quiz data migration with an observable completion status.
 */
public abstract class QuizMigration {

    public interface MigrationMarker {
    }

    public interface MigrationCallback {
    }

    public abstract boolean needsMigration();

    public abstract i5.b_2 getMigrationStatus();

    public abstract void startMigration(MigrationCallback callback);

}
