package com.galmefen.quiz.prepack;

import json.JsonName;

/**
 * Holds only an attempt count, which may be null.
 */
public class PrepackHistoryProgress {
    @JsonName("attempts")
    Integer attempts;
}
