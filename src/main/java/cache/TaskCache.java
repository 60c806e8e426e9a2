package cache;

/**
 * The results an engine task provider keeps of its finished tasks; the preloaded-words providers
 * keep none (each task looks its dictionary up again).
 */
public final class TaskCache {
}
