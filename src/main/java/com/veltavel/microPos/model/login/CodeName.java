/*
 * A Serializable pair of string code and name; UserInfoPage keeps a list of these.
 */
package com.veltavel.microPos.model.login;

import java.io.Serializable;

public class CodeName implements Serializable {

    public String code;
    public String name;
}
