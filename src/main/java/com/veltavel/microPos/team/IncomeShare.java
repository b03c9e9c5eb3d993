/*
 * Holds three float values in snake_case fields, each 0.0 until assigned.
 */
package com.veltavel.microPos.team;

public class IncomeShare
{
     public float captain_income;

     public float independent_task;

     public float sales_task;
}
