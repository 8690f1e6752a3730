// Stand-in for a mobile payment SDK (not the real SDK): no payment is made; every payment answers unpaid
// (result status 4000). Only a test's own call to answerPaidForTest(true) makes it answer paid (9000).
package billing;

import java.util.UUID;

/**
 * The pay screen asks this stand-in to pay an order and writes the answer back to the order. The
 * result status codes are those the app keeps on orders: 9000 paid, 8000 processing, 4000 failed.
 */
public final class PayStandIn {
	public static final int STATUS_PAID = 9000;
	public static final int STATUS_UNPAID = 4000;
	/** Payment route recorded on the order (uof_fromPayment) for payments made here. */
	public static final int PAYMENT_ROUTE = 1;

	private static volatile boolean sAnswerPaid = false;

	private PayStandIn() {
	}

	/** For tests only: makes later payments answer paid (true) or unpaid again (false). */
	public static void answerPaidForTest(boolean paid) {
		sAnswerPaid = paid;
	}

	/** Pays amount for the order; answers unpaid unless a test asked for paid. */
	public static PayResult pay(double amount) {
		if (sAnswerPaid && amount > 0) {
			return new PayResult(STATUS_PAID, "T" + UUID.randomUUID().toString().replace("-", "").substring(0, 20));
		}
		return new PayResult(STATUS_UNPAID, "");
	}

	/** One payment's answer: its status code and, when paid, the payment's trade number. */
	public static final class PayResult {
		public final int resultStatus;
		public final String tradeNo;

		PayResult(int resultStatus, String tradeNo) {
			this.resultStatus = resultStatus;
			this.tradeNo = tradeNo;
		}

		public boolean isPaid() {
			return resultStatus == STATUS_PAID;
		}
	}
}
