/*
 * Wraps a single MemberInfo under data, the type MemberListResponse holds in a list.
 */
package com.veltavel.microPos.team;

import com.veltavel.microPos.model.BaseResponse;

public class MemberInfoResponse extends BaseResponse
{
	public MemberInfo data;
}
