package at.ner.lepsWorld3Plus;

import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

/**
 * Receives the outcome of the billing started in LepsWorld3.toPay. Only a paid result unlocks the
 * item of the latest buyInApp, through addPoP; any other result leaves the shop as it is.
 */
public class PayCallback implements GameInterface.BillingCallback {

	@Override
	public void onResult(int result, String payCode) {
		if (result == GameInterface.BILLING_PAID) {
			LepsWorld3.addPoP(LepsWorld3.payID);
		} else {
			Log.d("LW3InApps", "not paid: " + payCode + " result " + result);
		}
	}
}
