/*
 * Two float values, guestemployee and storeStaff, each 0.0 until set.
 */
package com.veltavel.microPos.team;

public class StaffSalesRatio
{
     public float guestemployee;

     public float storeStaff;
}
