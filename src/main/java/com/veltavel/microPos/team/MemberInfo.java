/*
 * Plain member record used by MemberInfoResponse and MemberListResponse; mobiel is a long, state
 * an int, the rest strings.
 */
package com.veltavel.microPos.team;

public class MemberInfo
{
	public String userId;

	public String headImge;

	public String nickname;

	public long mobiel;

	public String userPayTotal;

	public String point;

	public String gold;

	public String price;

	public String time;

	public int state;
}
