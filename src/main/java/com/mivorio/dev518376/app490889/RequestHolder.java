package com.mivorio.dev518376.app490889;

import com.bumptech.glide.f.b_2;

/**
 * Holds the Glide request of a target that keeps none itself.
 */
public final class RequestHolder {
    /**
     * Null until setRequest is called. getRequest returns the last value set.
     */
    private b_2 request;

    public void setRequest(b_2 request) {
        this.request = request;
    }

    public b_2 getRequest() {
        return request;
    }
}
