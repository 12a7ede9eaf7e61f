// Stand-in for MarqueeView (com.sunfusheng.marqueeview, not served): an item that gives its own marquee text.
package com.sunfusheng.marqueeview;

public interface IMarqueeItem {
    CharSequence marqueeMessage();
}
