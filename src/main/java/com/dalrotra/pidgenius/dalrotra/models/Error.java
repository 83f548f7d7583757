/*
 * Plain error holder with two integer codes, a message and a name.
 */
package com.dalrotra.pidgenius.dalrotra.models;

public class Error {

    private int code;
    private String message;
    private String errorName;
    private int errorCode;

}
