/*
 * Handles messages on the main activity's Handler. For GETUUID it copies the String in msg.obj to
 * the system clipboard and shows a short toast; any other code is ignored.
 */
package com.lanmerix.ew5.uc;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ecHandler extends Handler {

    protected static int CODE_SUCCESS = 0;
    protected static int CODE_FAILED = 1;
    protected static int CODE_CANCEL = -1;

    private ew5Activity mContext;

    public ecHandler(Activity context){
        // Because of this cast, the given Activity must be an ew5Activity, otherwise construction
        // throws ClassCastException.
        mContext = (ew5Activity) context;

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == MessageCode.GETUUID){
            // For this code, msg.obj must hold a String.
            String uuid = (String) msg.obj;
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            ClipData clip = ClipData.newPlainText("text", uuid);
            cm.setPrimaryClip(clip);
            Toast.makeText(mContext, "ID已复制,可粘贴到其他地方", Toast.LENGTH_SHORT).show();
        }

    }

}
