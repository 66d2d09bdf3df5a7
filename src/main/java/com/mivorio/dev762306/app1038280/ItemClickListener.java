package com.mivorio.dev762306.app1038280;

/**
 * Told the adapter position of a clicked item.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
