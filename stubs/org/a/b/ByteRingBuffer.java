package org.a.b;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;

/**
 * Stand-in for the vendor's byte ring buffer (not a public library), written from its callers in
 * battery/device/ConsoleTunnel: put(byte) puts, get() takes the oldest byte, isEmpty() tells whether
 * it is empty, capacity() is the capacity, occupied() the bytes held and remaining() the free room.
 */
public class ByteRingBuffer
{
    private final byte[] ring;
    private int head;
    private int count;

    public ByteRingBuffer(int capacity)
    {
        ring = new byte[capacity];
    }

    public synchronized void put(byte b)
    {
        if (count == ring.length)
        {
            throw new BufferOverflowException();
        }
        ring[(head + count++) % ring.length] = b;
    }

    public synchronized boolean isEmpty()
    {
        return count == 0;
    }

    public synchronized byte get()
    {
        if (count == 0)
        {
            throw new BufferUnderflowException();
        }
        byte b = ring[head];
        head = (head + 1) % ring.length;
        count--;
        return b;
    }

    public int capacity()
    {
        return ring.length;
    }

    public synchronized int occupied()
    {
        return count;
    }

    public synchronized int remaining()
    {
        return ring.length - count;
    }
}
