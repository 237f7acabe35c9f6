// Stand-in for the game SDK's exception (the real SDK cannot be had here).
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException() {
        super("activity is null");
    }
}
