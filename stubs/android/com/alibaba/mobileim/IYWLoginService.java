// Stand-in for the Alibaba IM SDK (not served by any registry): sign-in to the chat service is not rebuilt;
// login and logout answer onSuccess on the main thread.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {

	void login(YWLoginParam param, IWxCallback callback);

	void logout(IWxCallback callback);
}
