/*
 * Stand-in for the 4399 recharge SDK's order (see cn.m4399.operate.SingleOperateCenter).
 */
package cn.m4399.recharge;

public class RechargeOrder {
	private final String orderId;
	private final String money;
	private final String productName;

	public RechargeOrder(String orderId, String money, String productName) {
		this.orderId = orderId;
		this.money = money;
		this.productName = productName;
	}

	@Override
	public String toString() {
		return "RechargeOrder[" + orderId + ", " + money + ", " + productName + "]";
	}
}
