// Stand-in for the Alibaba IM SDK (not served by any registry): the auto-login state the app resets on logout.
package com.alibaba.mobileim.login;

public enum YWLoginState {
	idle
}
