/*
 * Listener for a service call, with Completed receiving its OperationResult.
 */
package com.fenrotor.com.cartenolimit.cnl;

public interface IServiceEvents {
    void Starting();
    void Completed(OperationResult result);
}
