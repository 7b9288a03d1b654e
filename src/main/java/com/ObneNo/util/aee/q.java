package com.ObneNo.util.aee;

/**
 * Told of each connectivity change that l registers it for.
 */
public interface q {
    public abstract void a(s info);
}
