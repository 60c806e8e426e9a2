/*
 * Two steps of the WotDManager load. accept ends the constructor's first load when it fails. apply
 * turns the tab-separated word file into at most 20 recent items, merges them with the items
 * already held, sorts the result newest first, saves it, and returns it. The file is treated as a
 * cycle of 365-row years that repeats forward and backward from a base year, so a short file keeps
 * serving words in later years.
 */
package com.galmefen.word_of_day;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.CallbackCompletableObserver;

public final class WotDParseErrorHandler implements Consumer, Function {
    public final WotDManager manager;

    public WotDParseErrorHandler(WotDManager wotDManager) {
        this.manager = wotDManager;
    }

    @Override
    public void accept(Object obj) throws Exception {
        Throwable th = (Throwable) obj;
        WotDManager wotDManager = this.manager;
        CallbackCompletableObserver subscription = wotDManager.pendingSubscription;
        if (subscription != null) {
            // Disposing pendingSubscription stops the constructor's load once its error has been
            // handled.
            DisposableHelper.dispose(subscription);
        }
    }

    @Override
    public Object apply(Object obj) throws Exception {
        String content = (String) obj;
        WotDManager wotDManager = this.manager;
        List savedItems = wotDManager.wotDItems.getValue();
        long currentTimeMillis = System.currentTimeMillis();
        // Empty or null text fails the load with EmptyFileException.
        if (content == null || content.isEmpty()) {
            throw new WotDFileParser.EmptyFileException();
        }
        LinkedList lines = new LinkedList<>(Arrays.asList(content.split("\r\n")));
        // The first line is a header and is dropped before rows are counted.
        lines.removeFirst();
        // Whole years of rows: 730 rows give 2, and fewer than 365 rows give 0 and fail below.
        int yearsInFile = lines.size() / 365;
        if (yearsInFile == 0) {
            throw new WotDFileParser.EmptyFileException();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        int currentYear = calendar.get(1);
        int baseYear = 2019;
        // Move the base year by whole file cycles until the current year falls inside the cycle.
        while (currentYear <= baseYear || currentYear > baseYear + yearsInFile) {
            if (currentYear <= baseYear) {
                baseYear -= yearsInFile;
                continue;
            }
            baseYear += yearsInFile;
        }
        LinkedList recentRows = new LinkedList<>();
        Iterator iterator = lines.iterator();
        while (iterator.hasNext()) {
            String[] columns = ((String) iterator.next()).split("\t");
            long date = WotDFileParser.parseDate(columns, baseYear);
            // Reading stops at the first row dated after now, so rows after it are never read.
            if (currentTimeMillis < date) {
                break;
            }
            if (date > 0L) {
                // Each row is pushed to the front and the oldest is dropped past 20. With 25
                // usable rows, the first 5 read are discarded.
                recentRows.add(0, columns);
                if (recentRows.size() > 20) {
                    recentRows.removeLast();
                }
            }
        }
        ArrayList parsedItems = new ArrayList<>(20);
        for (String[] columns : (LinkedList<String[]>) recentRows) {
            // Each kept row needs at least 10 tab-separated columns; a shorter row throws on
            // indexing and fails the load.
            long date = WotDFileParser.parseDate(columns, baseYear);
            String word = columns[3];
            String partOfSpeech = columns[4];
            String definition = columns[5];
            String example = columns[6];
            String listName = columns[8];
            WordSource type;
            // A "topic" type in column 7, in any case, wins. Otherwise the list name must be one
            // of the four names below, and any other name fails the whole parse.
            if (columns[7].equalsIgnoreCase("topic")) {
                type = WordSource.TOPIC;
            } else {
                String lowerCase = listName.toLowerCase();
                switch (lowerCase) {
                    case "opal spoken words":
                        type = WordSource.OPAL_SPOKEN_WORDS;
                        break;
                    case "opal written words":
                        type = WordSource.OPAL_WRITEN_WORDS;
                        break;
                    case "oxford 3000":
                        type = WordSource.OXFORD_3000;
                        break;
                    case "oxford 5000":
                        type = WordSource.OXFORD_5000;
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
            }
            String link = columns[9];
            parsedItems.add(new WotDItem(Long.valueOf(date), word, partOfSpeech, definition, example, type, listName, link, false));
        }
        ArrayList newItems = new ArrayList<>();
        nextItem:
        for (WotDItem item : (ArrayList<WotDItem>) parsedItems) {
            for (WotDItem savedItem : (List<WotDItem>) savedItems) {
                // A parsed item that matches a held item by isSameAs is skipped, so the held copy
                // and its viewed flag stay.
                if (item.isSameAs(savedItem)) {
                    continue nextItem;
                }
            }
            newItems.add(item);
        }
        ArrayList allItems = new ArrayList<>(savedItems);
        allItems.addAll(newItems);
        // Held items come first, new items follow, and mode 0 of the comparator sorts them newest
        // first.
        Collections.sort(allItems, wotDManager.comparator);
        WotDItemSnapshot snapshot = new WotDItemSnapshot(allItems);
        // The merged list is saved before it is returned, and WotDItemsLoadHandler then publishes
        // it.
        wotDManager.saveWotDList(snapshot);
        return snapshot;
    }
}
