package com.mivorio.dev518376.app490889;

/**
 * An entry that an ItemStore keeps by index. ItemStore uses it as a type only, so it has no
 * members.
 */
public class Item {
}
