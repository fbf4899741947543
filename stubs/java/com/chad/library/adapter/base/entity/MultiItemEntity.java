// Stand-in for BRVAH 2.9 (com.github.CymChad:BaseRecyclerViewAdapterHelper) MultiItemEntity, which the registry does not serve.
package com.chad.library.adapter.base.entity;

/**
 * An item that tells a multi-type adapter which layout type it takes.
 */
public interface MultiItemEntity {
    int getItemType();
}
