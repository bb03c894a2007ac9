// Stand-in for the Alibaba IM SDK (not served by any registry): the account an IM login is made with;
// the stand-in login needs none of it.
package com.alibaba.mobileim;

public class YWLoginParam {
	public static YWLoginParam createLoginParam(String userId, String password) {
		return new YWLoginParam();
	}
}
