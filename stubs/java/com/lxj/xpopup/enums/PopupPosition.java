// Stand-in for XPopup 2.x's PopupPosition: where a popup opens next to its anchor (below it).
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Bottom
}
