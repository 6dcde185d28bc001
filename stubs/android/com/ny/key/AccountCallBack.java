// Stand-in for the account-keys service (a sign-in service that can't be had here).
package com.ny.key;

public interface AccountCallBack {
    void zijieInfro(String ak, String sk);

    void error();
}
