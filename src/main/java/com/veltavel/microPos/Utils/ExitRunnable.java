/*
 * Adapts a CashierExitHelper to Runnable: run() calls exit() on the helper passed to create.
 */
package com.veltavel.microPos.Utils;

final class ExitRunnable implements Runnable {
  private final CashierExitHelper host;

  private ExitRunnable(CashierExitHelper host) {
    this.host = host;
  }

  public static Runnable create(CashierExitHelper host) {
    return new ExitRunnable(host);
  }

  @Override
  public void run() {
    host.exit();
  }
}
