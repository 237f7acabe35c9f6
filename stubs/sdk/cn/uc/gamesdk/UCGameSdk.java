// Stand-in for the game SDK (sign-in, billing, exit): the real SDK is a service that cannot be had
// here. It lets the game's code run: its sign-in opens local sessions, its billing answers unpaid.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UCGameSdk {
    private static UCGameSdk sdk = new UCGameSdk();
    /** Sessions that sign-in opened: sid to account id. */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private boolean initialised;
    private boolean paid;
    private String accountId;

    private UCGameSdk() {
    }

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    /** The account of a session that sign-in opened, or null. */
    public static String accountOf(String sid) {
        return sid == null ? null : sessions.get(sid);
    }

    public synchronized void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public synchronized void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Sends an event on the main thread to each receiver's methods that subscribe to it. */
    public void send(final int event, final Object data) {
        final List<SDKEventReceiver> targets;
        synchronized (this) {
            targets = new ArrayList<>(receivers);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SDKEventReceiver receiver : targets) {
                for (Method method : receiver.getClass().getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    // Copies of a method that the host's instrumentation adds carry '$' in their names.
                    if (subscribe == null || subscribe.event() != event || method.getName().contains("$")) {
                        continue;
                    }
                    try {
                        method.setAccessible(true);
                        if (method.getParameterCount() == 1) {
                            method.invoke(receiver, data);
                        } else {
                            method.invoke(receiver);
                        }
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        Object gameParams = params == null ? null : params.get("gameParams");
        if (gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0) {
            initialised = true;
            send(1, null);
        } else {
            send(2, "gameParams has no game id");
        }
    }

    /** Sign-in: opens a session for this device's account and sends its sid. */
    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        if (accountId == null) {
            accountId = String.valueOf(100000000 + new Random().nextInt(900000000));
        }
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, accountId);
        send(4, sid);
    }

    /** Billing: answers unpaid, unless a test made it answer paid. */
    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        if (!paid) {
            send(8, "billing is not available");
            return;
        }
        Bundle order = new Bundle();
        for (String key : new String[]{"cp_order_id", "order_amount", "product_name"}) {
            order.putString(key, String.valueOf(params.get(key)));
        }
        send(7, order);
    }

    /** For tests only: makes billing answer paid. */
    public void answerPaid(boolean paid) {
        this.paid = paid;
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> send(15, "exit"))
                .setNegativeButton("取消", (dialog, which) -> send(16, "cancel"))
                .show();
    }

    private void checkReady(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (!initialised) {
            throw new AliNotInitException();
        }
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }
}
