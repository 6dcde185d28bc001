// Stand-in for the account-keys service (a sign-in service that can't be had here):
// answers the keys of this machine's system properties keyinfro.ak and keyinfro.sk, else error().
package com.ny.key;

public class KeyInfro {
    public static void getAcccount(String app, boolean debug, String channel, AccountCallBack callBack) {
        String ak = System.getProperty("keyinfro.ak");
        String sk = System.getProperty("keyinfro.sk");
        if (ak == null || sk == null) {
            callBack.error();
        } else {
            callBack.zijieInfro(ak, sk);
        }
    }
}
