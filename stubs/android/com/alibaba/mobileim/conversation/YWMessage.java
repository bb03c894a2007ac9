// Stand-in for the Alibaba IM SDK (not served by any registry): a chat message (passed as an Intent extra).
package com.alibaba.mobileim.conversation;

import java.io.Serializable;

public interface YWMessage extends Serializable {

	String getConversationId();
}
