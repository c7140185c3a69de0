package com.didi.help.exception;

/**
 * A definitive refusal by the server, carrying its "reason" or "message" text.
 */
public class MessageException extends Exception {

    public MessageException(String message) {
        super(message);
    }
}
