/*
 * Declares close and read-timeout operations that throw no checked exceptions.
 */
package com.ObneNo.network;

public interface ConnectInterface {
    public abstract void close();

    public abstract void setSoTimeout(int timeout);
}
