package com.galmefen.article_manager;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The data of an article controller's dictionary, loaded from dataSource; disposables holds the
 * load under way.
 */
public final class ControllerModel {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final DataSource dataSource;
    public Object data;

    public ControllerModel(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public interface DataSource {
        Single load();
    }
}
