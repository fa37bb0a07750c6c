/*
 * An unchecked exception that carries only a message, so the code raising it need not declare it.
 */
package com.peltenor.mobileclient.net;

/**
 * A reply the server refused (non-zero errorCode); the message is what RxSubscriber shows.
 */
public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
}
