/*
 * Declares the four callbacks of one server call. APIHelper reads the subclass's type argument as
 * the parse target, so that argument must be a concrete Result type.
 */
package com.seltaza.igas.http.base;

/**
 * Callbacks of one server call, all on the main thread: onStart, then onSuccess (code "100000")
 * or onFail (any other code, or a network/parse failure), then onDone. Subclass it with the
 * answer's type as the type argument: the answer is parsed into that type.
 */
public abstract class ReqHandler<T> {

    public abstract void onStart();

    public abstract void onSuccess(T result);

    public abstract void onFail(T result);

    public abstract void onDone();
}
