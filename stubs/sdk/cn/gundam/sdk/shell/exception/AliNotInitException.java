// Stand-in for the game SDK's exception (the real SDK cannot be had here).
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException() {
        super("sdk is not initialised");
    }
}
