/*
 * Generic callback interfaces that pass code as values: IFunc may throw, IAction variants return
 * nothing, and IFunc1 and IFunc2 take arguments.
 */
package com.fenrotor.com.cartenolimit.cnl;

public class Functions {
    public interface IFunc<Res>
    {
        Res Func() throws Exception;
    }
    public interface IAction
    {
        void Action();
    }
    public interface IAction1<T>
    {
        void Action(T param);
    }
    public interface IFunc1<T,Res>
    {
        Res Func(T param);
    }
    public interface IFunc2<T1,T2,Res>
    {
        Res Func(T1 param1,T2 param2);
    }
}
