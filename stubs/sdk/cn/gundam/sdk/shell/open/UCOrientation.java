// Stand-in for the game SDK's orientation type (the real SDK cannot be had here).
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
