/*
 * Enumerates four recording states: preparing, recording, playing and recorded.
 */
package com.galmefen.article_manager;

public enum RecordingState
{
    PREPARING,
    RECORDING,
    PLAYING,
    RECORDED
}
