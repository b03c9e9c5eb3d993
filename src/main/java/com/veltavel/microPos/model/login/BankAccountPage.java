/*
 * A response whose payload is one account record with ids, the aliapyNo and aliapyName fields,
 * bank name, number, holder and branch, and creation and update times, all stored as strings.
 */
package com.veltavel.microPos.model.login;

import com.veltavel.microPos.model.BaseResponse;

public class BankAccountPage extends BaseResponse {

    public BankAccount data;

  public class BankAccount{
      public String id;
      public String empId;
      public String aliapyNo;
      public String aliapyName;
      public String bankName;
      public String bankNo;
      public String bankUserName;
      public String bankBranchName;
      public String createTime;
      public String updateTime;

    }

}
