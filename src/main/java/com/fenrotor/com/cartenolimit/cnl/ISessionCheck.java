/*
 * Activities pass themselves to CheckSessionValidity and continue their loading in
 * OnSessionPassed.
 */
package com.fenrotor.com.cartenolimit.cnl;

public interface ISessionCheck {
    void OnSessionPassed();
}
