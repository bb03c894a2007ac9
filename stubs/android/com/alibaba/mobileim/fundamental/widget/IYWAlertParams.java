// Stand-in for the Alibaba IM SDK (not served by any registry): the settings of a chat dialog.
package com.alibaba.mobileim.fundamental.widget;

public interface IYWAlertParams {
}
