package tasks;

import com.galmefen.engine.rx.Task;
import com.galmefen.engine.rx.TaskManager;

import java.util.ArrayList;
import java.util.Collection;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * Runs sound tasks: each one is loaded off the main thread, and its sound data is handed to the
 * task's listener (DictionarySoundManager plays it) on the main thread; a cancelled task plays
 * nothing. The queue is created on first use.
 */
public final class TaskRunner extends TaskManager<SoundTask> {
    public PublishSubject<Task<SoundTask>> taskQueue;
    public final ArrayList<Task<SoundTask>> currentTasks = new ArrayList<>();

    public final void initTaskQueue() {
        taskQueue = PublishSubject.create();
        taskQueue.filter(new TaskFilter()).subscribe(this::run);
    }

    /**
     * initTaskQueue under the name the article controller gives it.
     */
    public final void startWorker() {
        initTaskQueue();
    }

    private void run(Task<SoundTask> task) {
        synchronized (currentTasks) {
            currentTasks.add(task);
        }
        SoundTask soundTask = task.data;
        Maybe.fromCallable(soundTask::load)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    synchronized (currentTasks) {
                        currentTasks.remove(task);
                    }
                })
                .filter(data -> !task.state.isCancelled())
                .subscribe(data -> soundTask.listener.playSoundData(data), Throwable::printStackTrace);
    }

    @Override
    public void emitTask(Task<SoundTask> task) {
        taskQueue.onNext(task);
    }

    @Override
    public Collection<Task<SoundTask>> getCurrentTasks() {
        synchronized (currentTasks) {
            return new ArrayList<>(currentTasks);
        }
    }
}
