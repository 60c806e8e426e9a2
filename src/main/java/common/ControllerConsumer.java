package common;

import com.galmefen.article_manager.ControllerModel;

import io.reactivex.functions.Consumer;

/**
 * Takes a loaded value into its model; kind 6: the dictionary data of an article controller.
 */
public final class ControllerConsumer implements Consumer<Object> {
    public final int kind;
    public final ControllerModel model;

    public ControllerConsumer(int kind, ControllerModel model) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public void accept(Object value) {
        model.data = value;
    }
}
