package unnamed;

/** One order as the order records and the order detail show it (times in epoch milliseconds). */
public final class MemberOrder {
    public final String orderId;
    public final String productName;
    public final double amount;
    public final String payMethod;
    public final long createTime;
    public final long payTime;

    public MemberOrder(String orderId, String productName, double amount, String payMethod, long createTime, long payTime) {
        this.orderId = orderId;
        this.productName = productName;
        this.amount = amount;
        this.payMethod = payMethod;
        this.createTime = createTime;
        this.payTime = payTime;
    }
}
