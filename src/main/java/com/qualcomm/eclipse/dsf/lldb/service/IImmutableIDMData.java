package com.qualcomm.eclipse.dsf.lldb.service;

/**
 * Creates an immutable copy of the data.
 */
public interface IImmutableIDMData {
    /**
     * Returns Object, so callers must cast the result to the concrete type.
     */
    public Object createImmutable();
}
