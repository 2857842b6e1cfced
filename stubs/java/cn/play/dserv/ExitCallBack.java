package cn.play.dserv;

/**
 * Stand-in for egame's exit-screen callback.
 */
public interface ExitCallBack {
    void exit();

    void cancel();
}
