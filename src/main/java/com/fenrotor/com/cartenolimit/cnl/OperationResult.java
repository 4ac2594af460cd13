/*
 * Result of an asynchronous call: Result holds the payload, Exception a failure, and Tag an extra
 * untyped value.
 */
package com.fenrotor.com.cartenolimit.cnl;

public class OperationResult<T> {
    public Object Tag;
    public T Result;
    public Exception Exception;
}
