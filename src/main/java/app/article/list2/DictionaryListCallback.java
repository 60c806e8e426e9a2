/*
 * Handles the list delivered by loadDictionaryList and raises the presenter's loadingState to TRUE
 * when a relevant dictionary cannot use its word base. It first narrows the controller's
 * dictionaries to the selected one, or keeps all of them, then checks each in turn and stops at
 * the first that qualifies. Errors are ignored, so loadingState keeps its value.
 */
package app.article.list2;

import com.galmefen.dictionary_manager.DictionaryEntry;
import callbacks.ResultCallback;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.dictionary_manager.DownloadController;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class DictionaryListCallback extends ResultCallback {
  public final ArticleListPresenter presenter;

  public DictionaryListCallback(ArticleListPresenter articleListPresenter) {
    super(1);
    this.presenter = articleListPresenter;
  }

  @Override
  public final void onError(Throwable th) {}

  @Override
  public final void onResult(Object obj) {
    List list = (List) obj;
    ArticleListPresenter articleListPresenter = this.presenter;
    DownloadController downloadController = articleListPresenter.downloadController;
    if (downloadController != null) {
      boolean allSelected = downloadController.isAllSelected();
      DownloadController downloadController2 = articleListPresenter.downloadController;
      DictionaryAndDirection direction;
      Dictionary.DictionaryId dictionaryId;
      // With all dictionaries selected or no current direction, dictionaryId stays null and every
      // dictionary is checked; otherwise only the first dictionary with that id is checked.
      if (!allSelected && (direction = downloadController2.getCurrentDirection()) != null) {
        dictionaryId = direction.getDictionaryId();
      } else {
        dictionaryId = null;
      }
      LinkedList linkedList = new LinkedList();
      Iterator iterator = downloadController2.getDictionaries().iterator();
      while (iterator.hasNext()) {
        Dictionary dictionary = (Dictionary) iterator.next();
        if (dictionaryId == null) {
          linkedList.add(dictionary);
          continue;
        }
        if (dictionary.id.equals(dictionaryId)) {
          linkedList.add(dictionary);
          break;
        }
      }
      DictionaryManager dictionaryManager = downloadController2.getDictionaryManager(null);
      Iterator it = linkedList.iterator();
      Dictionary dictionary2;
      DictionaryEntry wordBase;
      // Raise the flag for the first listed dictionary whose word base is not ready for use
      do {
        if (!it.hasNext()) {
          return;
        }
        dictionary2 = (Dictionary) it.next();
        wordBase = null;
        // If several non-hidden WORD_BASE components exist, the last one wins.
        for (DictionaryEntry baseItem : dictionary2.components) {
          if (!baseItem.hidden && DictionaryEntry.EntryType.WORD_BASE.equals(baseItem.type)) {
            wordBase = baseItem;
          }
        }
      } while (!list.contains(dictionary2.id)
          || wordBase == null
          || dictionary2.state.isFullAccess() && dictionaryManager.isAvailable(wordBase));
      // Reached for the first dictionary whose id is in the delivered list, that has a word base,
      // and that either lacks full access or has an unavailable word base. For example, a listed
      // dictionary with full access and an unavailable word base stops the loop here.
      articleListPresenter.loadingState.onNext(Boolean.TRUE);
    }
  }
}
