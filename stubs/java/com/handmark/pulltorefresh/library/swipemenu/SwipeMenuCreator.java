// Stand-in for the swipe-menu add-on of the pull-to-refresh library, which is served nowhere:
// the app fills each row's menu through this callback.
package com.handmark.pulltorefresh.library.swipemenu;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
