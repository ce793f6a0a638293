package com.mivorio.dev518376.app490889;

import java.util.Arrays;

/**
 * Cache of reusable elements, indexed directly when the array covers the whole collection, or by
 * position modulo the array length otherwise, with positions recording which slot holds which
 * index.
 */
public abstract class ElementCache<E> {

    private E[] elements;
    private int[] positions;
    private int size;
    private int capacityHint;
    private int chunkSize;

    /**
     * @param chunkSize the step by which the arrays grow, and the smallest sparse array
     */
    protected ElementCache(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    protected abstract E[] newElementArray(int size);
    protected abstract E createElement();
    protected abstract void recycleElement(E element);


    /**
     * Grows the backing arrays if needed and records the collection size.
     *
     * @param capacityHint The capacity hint helping determine whether we should allocate a dense array or a sparse array.
     * @param size the size of the collection
     */

    public final void ensureCapacity(int capacityHint, int size) {
        if (elements != null && capacityHint > elements.length) {
            // Rounds up to the next multiple of chunkSize above the hint, e.g. a hint of 25 with
            // chunkSize 10 gives 30.
            int newSize = chunkSize * (capacityHint / chunkSize + 1);
            if (positions != null) {
                if (elements.length < positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                }
                E[] newElements = newElementArray(newSize);
                int[] newPositions = new int[newSize];
                Arrays.fill(newPositions, -1);
                for (int i = 0; i < positions.length; i++) {
                    int position = positions[i];
                    // Occupied slots are rehashed by position modulo the new size; of colliding
                    // entries the last one stays and the earlier one is recycled.
                    if (position != -1) {
                        int n = position % newSize;
                        if (newElements[n] != null) {
                            recycleElement(newElements[n]);
                        }
                        newElements[n] = elements[i];
                        newPositions[n] = position;
                    } else {
                        E element = elements[i];
                        if (element != null) {
                            recycleElement(element);
                        }
                    }
                }
                elements = newElements;
                positions = newPositions;
            } else if (elements != null) {
                E[] newElements = newElementArray(newSize);
                System.arraycopy(elements, 0, newElements, 0, elements.length);
                elements = newElements;
            }
        }
        if (elements == null) {
            // A collection that fits the hint gets a dense array without positions; a larger one
            // gets a sparse array with every slot marked -1.
            if (size <= Math.max(capacityHint, this.capacityHint)) {
                elements = newElementArray(Math.max(size, capacityHint));
                positions = null;
            } else {
                int newSize = Math.max(capacityHint, chunkSize);
                elements = newElementArray(newSize);
                positions = new int[newSize];
                Arrays.fill(positions, -1);
            }
        }
        this.size = size;
    }

    /**
     * Always returns null; it only fills or recycles the slot for the position.
     */
    public final E obtainElement(int position) {
        ensureCapacity(elements != null ? elements.length : chunkSize, size);
        if (elements!=null) {
            if (elements.length >= size) {
                if (elements[position] == null) {
                    elements[position] = createElement();
                }
            } else {
                int n = position % elements.length;
                if (elements[n] != null) {
                    if (positions == null || positions[n] != position) {
                        recycleElement(elements[n]);
                    }
                } else {
                    elements[n] = createElement();
                }
                if (positions != null) {
                    positions[n] = position;
                }
            }
        }
        return null;
    }
}
