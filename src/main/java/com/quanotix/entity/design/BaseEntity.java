/*
 * Abstract Serializable base with int TRUE and FALSE constants; getBaseId returns 0 unless
 * overridden.
 */
package com.quanotix.entity.design;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable {
    public static final int TRUE = 1;
    public static final int FALSE = 0;

    public long getBaseId() {
        return 0;
    }
}
