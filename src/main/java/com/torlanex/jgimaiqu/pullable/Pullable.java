package com.torlanex.jgimaiqu.pullable;

/**
 * 一个可以感受<b>下拉（Pull down）</b>或<b>上拉（Pull up）<b/>的View需要实现的接口
 * 
 */
public interface Pullable {
	/**
	 * 判断是否可以下拉,如果不需要下拉功能可以直接return false
	 * 
	 * @return true如果可以下拉否则返回false
	 */
	public boolean canPullDown();

	/**
	 * 判断是否可以上拉,如果不需要上拉功能可以直接return false
	 * 
	 * @return true如果可以上拉否则返回false
	 */
	public boolean canPullUp();
}
