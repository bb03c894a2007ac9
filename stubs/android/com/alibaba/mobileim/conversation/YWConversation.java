// Stand-in for the Alibaba IM SDK (not served by any registry): a conversation.
package com.alibaba.mobileim.conversation;

public interface YWConversation {
}
