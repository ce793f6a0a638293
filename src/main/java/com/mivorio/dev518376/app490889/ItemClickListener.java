package com.mivorio.dev518376.app490889;

/**
 * Told which item of a list or grid the user tapped.
 */
public interface ItemClickListener {
    /**
     * Position counts from 0 in list order. A tap on the grid's fifth cell gives 4.
     */
    void onItemClick(int position);
}
