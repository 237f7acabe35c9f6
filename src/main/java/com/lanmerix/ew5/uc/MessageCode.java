/*
 * Integer codes carried in Message.what for messages inside the app; ecHandler acts only on
 * GETUUID and ignores the others.
 */
package com.lanmerix.ew5.uc;

/**
 * 消息码，用于APP内通信
 */
public class MessageCode
{
    public static final int GETUUID = 104;
    public static final int SEND_MESSAGE1 = 102;
    public static final int SEND_MESSAGE2 = 103;
    public static final int ALIPAYINSTALL = 105;
    public static final int SEND_UPDATE = 106;
    public static final int SEND_NOTICE = 107;
}
