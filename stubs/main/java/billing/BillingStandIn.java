// Stand-in for the payment service the checkout would reach (no payment SDK or order endpoint can
// be had here). It takes the order and answers unpaid; only a test's own call may make it answer paid.
package billing;

/** The checkout's payment service. */
public final class BillingStandIn {
    public enum Outcome { PAID, UNPAID }

    private static volatile boolean answerPaid;

    private BillingStandIn() {
    }

    /** For tests only: whether the next payments are answered as paid. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /** Asks for payment of one order; the answer is unpaid unless a test set it otherwise. */
    public static Outcome pay(String orderNo, String productId, double amount, String payMethod) {
        if (orderNo == null || orderNo.isEmpty() || amount <= 0) {
            return Outcome.UNPAID;
        }
        return answerPaid ? Outcome.PAID : Outcome.UNPAID;
    }
}
