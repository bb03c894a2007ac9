/*
 * Callback whose implementation fills the SwipeMenu passed to create.
 */
package com.torlanex.jgimaiqu.menu;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
