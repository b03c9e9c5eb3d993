/*
 * Listener with two methods, each given a LoginUser record.
 */
package com.veltavel.microPos.callback;

import com.veltavel.microPos.database.LoginUser;

public interface MorePhoneListener {
    void chooseMorePhone(LoginUser phonefile);

    void deleteMorePhone(LoginUser phonefile);
}
