package com.didi.help.exception;

/**
 * Raised when a request succeeds but gives nothing to show, such as an empty artwork list.
 */
public class AppException extends Exception {

    public AppException() {
        super();
    }
}
