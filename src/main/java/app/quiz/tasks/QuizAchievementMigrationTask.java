/*
 * Moves one dictionary's old quiz data into the prepack format. It reads old achievement and
 * question rows, copies received flags onto freshly generated achievements through prepack id
 * mappings, rebuilds per-category question history, and derives capped correct counts for the
 * default progress list. It then hands all three to the QuizManager and marks the dictionary
 * migrated. Everything runs synchronously in run and blocks the calling thread on the DAO streams;
 * each mapping list is a copy that loses an entry once it matches, so each mapping is used at most
 * once.
 */
package app.quiz.tasks;

import com.galmefen.quiz.prepack.config.PrepackInfoProvider;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.quiz.QuizAchievement;
import com.galmefen.quiz.QuizAchievementsGenerator;
import com.galmefen.quiz.QuizManager;
import com.galmefen.quiz.QuizProgress;
import com.galmefen.quiz.migration.QuizMigration;
import com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper;
import com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper.QuizMigrationDatabase;
import com.galmefen.quiz.prepack.PrepackHistory;
import com.galmefen.quiz.prepack.PrepackHistoryBuilder;
import com.galmefen.quiz.prepack.PrepackHistoryItems;
import com.galmefen.quiz.prepack.PrepackHistoryItemsBuilder;
import com.galmefen.quiz.prepack.PrepackHistoryProgress;
import com.galmefen.quiz.prepack.PrepackHistoryProgressBuilder;
import com.galmefen.quiz.prepack.PrepackStateBuilder;
import com.galmefen.quiz.prepack.config.PrepackAchievementMigrationInfoItem;
import com.galmefen.quiz.prepack.config.PrepackHistoryMigrationInfo;
import com.galmefen.quiz.prepack.config.PrepackInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Action;

public final class QuizAchievementMigrationTask implements Action
{
  public final QuizMigration.MigrationCallback progressSaver;
  public final QuizOldSlovoedMigrationHelper migrationHelper;
  public final QuizMigrationDatabase database;
  public final Dictionary.DictionaryId dictionaryId;

  public QuizAchievementMigrationTask(QuizOldSlovoedMigrationHelper migrationHelper, QuizMigrationDatabase database, QuizMigration.MigrationCallback progressSaver, Dictionary.DictionaryId dictionaryId)
  {
    this.migrationHelper = migrationHelper;
    this.database = database;
    this.progressSaver = progressSaver;
    this.dictionaryId = dictionaryId;
  }

  @Override
  public final void run()
  {
    QuizMigration.MigrationCallback progressSaver = this.progressSaver;
    QuizOldSlovoedMigrationHelper quizOldSlovoedMigrationHelper = this.migrationHelper;
    QuizMigrationDatabase database = this.database;
    // blockingFirst waits on the calling thread for the first emission of each DAO stream, so both
    // lists are fixed snapshots before any merging starts.
    List achievementItems = (List) database.quizDao().getAchievementItems().blockingFirst();
    List quizItems = (List) database.quizDao().getQuizItems().blockingFirst();
    // If either table is empty nothing is converted or saved, yet the dictionary is still marked
    // migrated.
    if (achievementItems.isEmpty() || quizItems.isEmpty())
    {
      quizOldSlovoedMigrationHelper.markDictionaryMigrated(database, this.dictionaryId);
      return;
    }
    ArrayList generatedAchievements = ((QuizAchievementsGenerator) quizOldSlovoedMigrationHelper.achievementsGenerator).generateAchievements();
    LinkedList mergedAchievements = new LinkedList();
    ArrayList unmatchedItems = new ArrayList(achievementItems);
    ArrayList remainingAchievements = new ArrayList(generatedAchievements);
    PrepackInfoProvider prepackConfig = quizOldSlovoedMigrationHelper.prepackConfig;
    PrepackInfo info = prepackConfig.getPrepackInfo();
    // Stays empty when the prepack config lacks achievement or Android migration info, and then
    // every generated achievement is kept unchanged.
    List prepackAchievementInfos = new ArrayList();
    if (info != null && info.getAchievementsMigrationInfo() != null && info.getAchievementsMigrationInfo().getAndroidInfo() != null)
    {
      List infoItems = Arrays.asList(info.getAchievementsMigrationInfo().getAndroidInfo());
      prepackAchievementInfos = new ArrayList(infoItems);
    }
    // Each generated achievement is removed once handled and appended to mergedAchievements, so
    // the merged list keeps the generator's order.
    Iterator achievementIterator = remainingAchievements.iterator();
    while (achievementIterator.hasNext())
    {
      QuizAchievement achievement = (QuizAchievement) achievementIterator.next();
      Iterator infoIterator = prepackAchievementInfos.iterator();
      PrepackAchievementMigrationInfoItem item = null;
      while (true)
      {
        if (!infoIterator.hasNext())
        {
          break;
        }
        PrepackAchievementMigrationInfoItem candidate = (PrepackAchievementMigrationInfoItem) infoIterator.next();
        if (achievement.getId().equals(candidate.getPwaId()))
        {
          item = candidate;
          // Removing the matched mapping means a later achievement with the same id finds no
          // mapping and keeps its generated values.
          infoIterator.remove();
          break;
        }
      }
      if (item != null)
      {
        Iterator oldItemIterator = unmatchedItems.iterator();
        while (true)
        {
          if (oldItemIterator.hasNext())
          {
            QuizOldSlovoedMigrationHelper.AchievementItem oldItem = (QuizOldSlovoedMigrationHelper.AchievementItem) oldItemIterator.next();
            if (oldItem.achievementId.equals(item.getOldId()))
            {
              // Only the received flag comes from the old row, true exactly when received equals
              // 1; id, title and mode stay those of the generated achievement. The old row is
              // removed so it cannot mark a second achievement.
              achievement = new QuizAchievement(achievement.getId(), achievement.getTitle(), achievement.getMode(), oldItem.received == 1);
              oldItemIterator.remove();
              break;
            }
          }
          else
          {
            break;
          }
        }
      }
      mergedAchievements.add(achievement);
      achievementIterator.remove();
    }
    PrepackStateBuilder stateBuilder = new PrepackStateBuilder();
    PrepackHistoryBuilder historyBuilder = new PrepackHistoryBuilder();
    HashMap itemsByCategory = new HashMap();
    // Counts questions with at least one correct answer across all categories; it later becomes
    // the quest length.
    Integer correctCount = 0;
    PrepackInfo historyInfo = prepackConfig.getPrepackInfo();
    List historyInfos = new ArrayList();
    if (historyInfo != null && historyInfo.getHistoryMigrationInfo() != null)
    {
      List historyInfoList = Arrays.asList(historyInfo.getHistoryMigrationInfo());
      historyInfos = new ArrayList(historyInfoList);
    }
    Iterator quizItemIterator = quizItems.iterator();
    while (quizItemIterator.hasNext())
    {
      QuizOldSlovoedMigrationHelper.QuizQuestionItem quizItem = (QuizOldSlovoedMigrationHelper.QuizQuestionItem) quizItemIterator.next();
      // Questions never tried are skipped, as are those with no history mapping or whose mapping
      // lacks a category or question id.
      if (quizItem.tries > 0)
      {
        PrepackHistoryMigrationInfo histInfo = null;
        Iterator historyInfoIterator = historyInfos.iterator();
        while (historyInfoIterator.hasNext())
        {
          PrepackHistoryMigrationInfo candidate = (PrepackHistoryMigrationInfo) historyInfoIterator.next();
          if (quizItem.globalId.equals(candidate.getOldGlobalId()))
          {
            histInfo = candidate;
            historyInfoIterator.remove();
            break;
          }
        }
        if (histInfo != null && histInfo.getCategoryName() != null && histInfo.getPwaQuestionId() != null)
        {
          String category = histInfo.getCategoryName();
          PrepackHistoryItemsBuilder historyItemsBuilder = (PrepackHistoryItemsBuilder) itemsByCategory.get(category);
          if (historyItemsBuilder == null)
          {
            historyItemsBuilder = new PrepackHistoryItemsBuilder();
            itemsByCategory.put(category, historyItemsBuilder);
          }
          String questionId = histInfo.getPwaQuestionId();
          // Tries not counted as answered are treated as wrong attempts. Example: tries 3,
          // answered 1 gives a correct entry of 1 attempt and a wrong entry of 2; tries 2,
          // answered 2 gives a correct entry of 2 and adds the question to firstAttempts.
          int unansweredTriesCount = quizItem.tries - quizItem.answered;
          HashMap correctItems;
          if (historyItemsBuilder.getCorrect() == null)
          {
            correctItems = new HashMap();
          }
          else
          {
            correctItems = new HashMap(historyItemsBuilder.getCorrect());
          }

          if (quizItem.answered != 0)
          {
            PrepackHistoryProgressBuilder progressBuilder = new PrepackHistoryProgressBuilder();
            progressBuilder.setAttempts(quizItem.answered);
            correctItems.put(questionId, progressBuilder);
            correctCount = correctCount + 1;
          }
          HashMap wrongItems;
          if (historyItemsBuilder.getWrong() == null)
          {
            wrongItems = new HashMap();
          }
          else
          {
            wrongItems = new HashMap(historyItemsBuilder.getWrong());
          }
          String[] firstAttemptsArray;
          if (historyItemsBuilder.getFirstAttempts() == null)
          {
            firstAttemptsArray = new String[0];
          }
          else
          {
            firstAttemptsArray = historyItemsBuilder.getFirstAttempts();
          }
          List firstAttemptsList = Arrays.asList(firstAttemptsArray);
          LinkedList firstAttemptItems = new LinkedList(firstAttemptsList);
          if (unansweredTriesCount != 0)
          {
            PrepackHistoryProgressBuilder progressBuilder = new PrepackHistoryProgressBuilder();
            progressBuilder.setAttempts(unansweredTriesCount);
            wrongItems.put(questionId, progressBuilder);
          }
          else
          {
            firstAttemptItems.add(questionId);
          }
          // The maps and array are copies extended with this question and set back, so entries
          // from earlier questions in the same category are kept.
          historyItemsBuilder.setCorrect(correctItems);
          historyItemsBuilder.setWrong(wrongItems);
          String[] listItemsArray = (String[]) firstAttemptItems.toArray(new String[0]);
          historyItemsBuilder.setFirstAttempts(listItemsArray);
        }
      }
    }
    HashMap<String, PrepackHistoryItems> items = new HashMap();
    Iterator<Map.Entry> entryIterator = itemsByCategory.entrySet().iterator();
    while (entryIterator.hasNext())
    {
      Map.Entry entry = entryIterator.next();
      // Each per-category builder is stored as the PrepackHistoryItems it is cast to, so the
      // history holds the same objects that were filled above.
      items.put((String) entry.getKey(), (PrepackHistoryItems) entry.getValue());
    }
    historyBuilder.setItems(items);
    historyBuilder.setQuestLen(correctCount != null ? correctCount.intValue() : 0);
    stateBuilder.setHistory(historyBuilder);
    // Starts from the default progress list; each entry whose id matches a history category gets
    // its correct count replaced, the others pass through unchanged.
    ArrayList quizProgresses = quizOldSlovoedMigrationHelper.dataProvider.createDefaultProgress();
    LinkedList updatedProgressItems = new LinkedList();
    PrepackHistory prepackHistory = stateBuilder.getHistory();
    // If the state has no history or no items map, updatedProgressItems stays empty and an empty
    // progress list is saved.
    if (prepackHistory != null)
    {
      Map<String, PrepackHistoryItems> itemsMap = prepackHistory.getItems();
      if (itemsMap != null)
      {
        Iterator<QuizProgress> progressIterator = quizProgresses.iterator();
        while (progressIterator.hasNext())
        {
          QuizProgress quizProgress = progressIterator.next();
          PrepackHistoryItems prepackHistoryItems = itemsMap.get(quizProgress.getId());
          if (prepackHistoryItems != null)
          {
            Map<String, PrepackHistoryProgress> correctStringItemsMap = prepackHistoryItems.getCorrect();
            if (correctStringItemsMap != null)
            {
              int correctItemsCount = correctStringItemsMap.size();
              // The correct count is the number of distinct correct questions capped at the total;
              // for example 12 correct against a total of 10 saves 10.
              if (correctItemsCount > quizProgress.getTotal())
              {
                correctItemsCount = quizProgress.getTotal();
              }
              quizProgress = new QuizProgress(quizProgress.getId(), quizProgress.getTitle(), quizProgress.getTotal(), correctItemsCount);
            }
          }
          updatedProgressItems.add(quizProgress);
        }
      }
    }
    try
    {
      QuizManager quizManager = (QuizManager) progressSaver;
      // An IOException skips markDictionaryMigrated, so nothing marks this migration as done.
      quizManager.saveMigrationResult(mergedAchievements, stateBuilder, updatedProgressItems);
      quizOldSlovoedMigrationHelper.markDictionaryMigrated(database, this.dictionaryId);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
