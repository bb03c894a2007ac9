// Stand-in for the Alibaba IM SDK (not served by any registry): the signed-in user and app key a chat runs as.
package com.alibaba.mobileim.utility;

import java.io.Serializable;

public class UserContext implements Serializable {
	private final String userId;
	private final String appKey;

	public UserContext(String userId, String appKey) {
		this.userId = userId;
		this.appKey = appKey;
	}
}
