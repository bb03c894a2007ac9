/*
 * Callback receiving, in one call, the list of selected IM contacts.
 */
package com.torlanex.jgimaiqu.alibaichuan.sample;

import com.alibaba.mobileim.contact.IYWContact;

import java.util.List;

public interface ISelectContactListener {

	void onSelectCompleted(List<IYWContact> contactList);
}
