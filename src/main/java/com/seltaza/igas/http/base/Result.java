/*
 * Mirrors the server's answer envelope and is filled by fastjson through its setters. APIHelper
 * also builds it locally with code "-1" for network and parse failures, leaving result null.
 */
package com.seltaza.igas.http.base;

/** A server answer: code ("100000" is success), message, and the result. */
public class Result<T, E> {
    private String code;
    private String message;
    private T result;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public T getResult() { return result; }
    public void setResult(T result) { this.result = result; }
}
