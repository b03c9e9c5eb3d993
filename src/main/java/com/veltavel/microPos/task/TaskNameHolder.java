/*
 * Plain holder for one mutable name string, null until assigned.
 */
package com.veltavel.microPos.task;

public class TaskNameHolder
{
     public String name;
}
