// Stand-in for the Alibaba IM SDK (not served by any registry): the hook point its UI customisations are made for.
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
