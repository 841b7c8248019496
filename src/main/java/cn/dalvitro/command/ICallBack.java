/*
 * Receives a finished command's result or exception, together with the command.
 */
package cn.dalvitro.command;

public interface ICallBack<T> {

    void callBack(AbstractCommand<T> command, T result, Exception ex);
}
