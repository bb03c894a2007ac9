// Stand-in for the Alibaba IM SDK (not served by any registry): a chat contact.
package com.alibaba.mobileim.contact;

public interface IYWContact {
}
