/*
 * Plain holder for the quiz's services and the migrations applied to saved quiz state; it has no
 * behavior of its own.
 */
package com.galmefen.quiz;

import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.quiz.migration.QuizMigration;
import com.galmefen.settings_manager.SettingsManager;

import wotd.WotManager;

import java.util.List;

public class QuizState {

    // services
    public WotManager wotManager;
    public SettingsManager settingsManager;
    public DownloadController dictionaryManager;

    // migrations for saved quiz state
    public List<QuizMigration> migrations;
}
