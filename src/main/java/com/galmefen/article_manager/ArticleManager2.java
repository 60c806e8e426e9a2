/*
 * Abstract contract for managing article controllers. It covers checking and showing an article
 * with its ref under a controller id, and looking a controller up by id, as ArticleActivity does
 * with its CONTROLLER_ID extra. It also launches an activity class for a controller and sets the
 * text size. ArticleManagerListener is an empty base for manager-level listeners.
 */
package com.galmefen.article_manager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

public abstract class ArticleManager2 {


    public interface ArticleManagerListener {

    }

    public abstract void setTextSize(float size);

    @NonNull
    public abstract Class<Activity> getActivityClass();

    public abstract boolean canShowArticle(@NonNull ArticleInfo info, @NonNull ArticleRef ref, @NonNull String controllerId);

    public abstract boolean showArticle(@NonNull ArticleInfo info, @NonNull ArticleRef ref, @NonNull String controllerId, Context activity);

    @NonNull
    public abstract ArticleView getController(String controllerId);

    public abstract void launchActivity(@NonNull Class activityClass, @NonNull String controllerId);
}
