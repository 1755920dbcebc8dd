// Stand-in for the host (Blaze3D renderer): keeps what is written to it, draws nothing.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** A buffer's bytes. */
public final class GpuBuffer implements AutoCloseable {
    private final String label;
    private final int usage;
    private final ByteBuffer bytes;
    private boolean closed;
    public GpuBuffer(String label, int usage, int size) { this.label = label; this.usage = usage; bytes = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder()); }
    public String label() { return label; }
    public int usage() { return usage; }
    public int size() { return bytes.capacity(); }
    /** The whole buffer as a slice. */
    public GpuBufferSlice slice() { return new GpuBufferSlice(this, 0, bytes.capacity()); }
    public ByteBuffer contents() { return bytes.duplicate().order(ByteOrder.nativeOrder()); }
    public boolean isClosed() { return closed; }
    @Override public void close() { closed = true; }
}
