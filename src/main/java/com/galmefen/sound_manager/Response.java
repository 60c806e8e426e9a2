/*
 * Gson-filled result of getSoundFile; @Keep preserves the field names Gson matches against.
 */
package com.galmefen.sound_manager;

import androidx.annotation.Keep;

@Keep
public class Response {
    String status;
    String message;
    String sessionId;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getSessionId() {
        return sessionId;
    }
}
