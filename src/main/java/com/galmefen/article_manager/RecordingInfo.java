/*
 * Pairs an int id with a RecordingState. Both are set once in the constructor and are only read
 * after that.
 */
package com.galmefen.article_manager;

public class RecordingInfo
{
    private final int id;
    private final RecordingState state;

    public RecordingInfo(int id, RecordingState state)
    {
        this.id = id;
        this.state = state;
    }

    public int getId()
    {
        return id;
    }

    public RecordingState getState()
    {
        return state;
    }
}
