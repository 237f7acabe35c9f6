// Stand-in for the game SDK's parameter map (the real SDK cannot be had here).
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
