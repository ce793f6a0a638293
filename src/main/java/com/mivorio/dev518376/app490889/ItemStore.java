/*
 * Declares indexed read and write access to Item values by integer position.
 */
package com.mivorio.dev518376.app490889;

public interface ItemStore {
    Item get(int index);
    void put(int index, Item item);
}
