/*
 * Tag record with string tagId and name, an int type and an isSelector boolean defaulting to
 * false.
 */
package com.veltavel.microPos.team;

public class TagItem
{

	public String tagId;

	public String name;

	public int type;

	public boolean isSelector;

}
