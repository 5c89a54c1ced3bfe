/*
 * Stand-in for the carrier billing SDK, which can't be had here. It charges nobody: doBilling
 * answers BILLING_UNPAID, unless a test has called payNext() just before. exit shows a plain
 * confirm/cancel dialog.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;

public class GameInterface {

	public static final int BILLING_PAID = 1;
	public static final int BILLING_UNPAID = 2;

	/** Receives the outcome of one doBilling call. */
	public interface BillingCallback {
		void onResult(int result, String payCode);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	private static boolean payNext = false;
	private static String lastPayCode = null;

	public static void initializeApp(Activity activity) {
	}

	/** The two flags and the extra text are the caller's; the stand-in does not use them. */
	public static void doBilling(Activity activity, boolean flag1, boolean flag2, String payCode,
			String extra, BillingCallback callback) {
		lastPayCode = payCode;
		int result = payNext ? BILLING_PAID : BILLING_UNPAID;
		payNext = false;
		callback.onResult(result, payCode);
	}

	/** For tests only: the next doBilling answers BILLING_PAID. */
	public static void payNext() {
		payNext = true;
	}

	/** The pay code of the latest doBilling call. */
	public static String lastPayCode() {
		return lastPayCode;
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity)
				.setMessage("退出游戏?")
				.setCancelable(false)
				.setPositiveButton("确定", (dialog, which) -> callback.onConfirmExit())
				.setNegativeButton("取消", (dialog, which) -> callback.onCancelExit())
				.show();
	}
}
