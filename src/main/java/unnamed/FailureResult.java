/*
 * A stateless failure value of InitResult: any two instances are equal, they share one fixed hash
 * code, and each prints as Failure with a fixed Chinese message.
 */
package unnamed;

public final class FailureResult implements InitResult {
    @Override
    public int hashCode() {
        return 1121386969;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof FailureResult;
    }

    @Override
    public String toString() {
        // 生成 Failure(message=通讯域名初始化失败)
        StringBuilder most = new StringBuilder();
        most.append("Failure(");

        {
            String value = "通讯域名初始化失败";
            most.append("message=");
            most.append(value);
        }


        most.append(")");
        return most.toString();
    }
}
