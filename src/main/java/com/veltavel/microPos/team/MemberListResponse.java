/*
 * Holds a list of MemberInfo records under data, null if never set.
 */
package com.veltavel.microPos.team;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class MemberListResponse extends BaseResponse
{
	public List<MemberInfo> data;
}
