/*
 * Constant names match the lowercase R inner class names, so toString gives names such as layout
 * for R$layout.
 */
package com.seldatix.framework.resloader;

public enum ResourceType {
    id, layout, string, drawable, attr, dimen, array, color, menu, raw, style, anim
}
