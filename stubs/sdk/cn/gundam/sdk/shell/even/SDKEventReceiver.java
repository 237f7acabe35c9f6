// Stand-in for the game SDK's event receiver type (the real SDK cannot be had here).
package cn.gundam.sdk.shell.even;

/**
 * Base of a receiver: the SDK calls its methods that carry {@link Subscribe} for each event.
 */
public abstract class SDKEventReceiver {
}
