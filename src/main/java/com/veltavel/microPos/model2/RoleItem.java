/*
 * Serializable role with id, name and an isSelector flag that defaults to false.
 */
package com.veltavel.microPos.model2;

import java.io.Serializable;

public class RoleItem implements Serializable {
    public String roleId;
    public String roleName;
    public boolean isSelector;
}
