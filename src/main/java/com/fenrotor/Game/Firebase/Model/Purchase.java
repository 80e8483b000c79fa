/*
 * One purchase: uid, product id, whether the transaction succeeded, and the purchase time as text.
 * toMap puts the four fields in a new HashMap under their own names, which the stored record then
 * uses as its keys.
 */
package com.fenrotor.Game.Firebase.Model;

import java.util.HashMap;
import java.util.Map;

public class Purchase {
	public String uid;
	public String productID;
	public boolean transactionStatus;
	public String purchaseTime;

	public Purchase(String uid, String productID, boolean transactionStatus, String purchaseTime) {
		this.uid = uid;
		this.productID = productID;
		this.transactionStatus = transactionStatus;
		this.purchaseTime = purchaseTime;
	}

	public Map<String, Object> toMap() {
		Map<String, Object> result = new HashMap<>();
		result.put("uid", uid);
		result.put("productID", productID);
		result.put("transactionStatus", transactionStatus);
		result.put("purchaseTime", purchaseTime);
		return result;
	}
}
